/*
 * Checks user presets in two ways: through the setup UI against a simulated device, and by feeding
 * raw preset-name replies straight into PresetsModel. The first test saves a preset while
 * measure_scale holds 1, waits for the name to appear on both the save and recall buttons, sets
 * the value to 0, and recalls the preset to get 1 back. The second test records what the model
 * tells its observers and which names it keeps.
 */
package com.zalsalin.lm100.gui.setup.presets;

import static com.zalsalin.lm100.model.SystemLogTest.awaitWindow;
import static com.zalsalin.lm100.gui.status.LoudnessChartTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalsalin.connection.DefaultDataObject;
import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.LM100Link;
import com.zalsalin.lm100.gui.setup.SavePresetDialog;
import com.zalsalin.lm100.model.PresetsModel;
import com.zalsalin.parameter.Parameter;

import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Saving and recalling the user presets. */
public class PresetsTest {

	@Test
	public void savedPresetIsNamedOnTheButtonsAndRecallRestoresItsSettings() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			link.start();
			SwingUtilities.invokeAndWait(() -> link.lm100.getSetupUI().setActive(true));
			SavePresetUI save = find((Container) link.lm100.getSetupUI(), SavePresetUI.class, c -> true);
			RecallPresetUI recall = find((Container) link.lm100.getSetupUI(), RecallPresetUI.class, c -> true);
			SwingUtilities.invokeAndWait(() -> { // as selecting them in the setup tree does
				save.setActive(true);
				recall.setActive(true);
			});
			Parameter scale = link.lm100.getParameterDocument().getKeyword("mscp").getParameter("measure_scale");
			link.type("set mscp measure_scale 1");
			LM100Link.await(() -> Integer.valueOf(1).equals(scale.getValue()), 2000);

			// invokeLater rather than invokeAndWait, because the click opens a modal dialog that
			// would block until closed; awaitWindow then finds that dialog.
			SwingUtilities.invokeLater(() -> save.saveButtons[1].doClick());
			SavePresetDialog dialog = (SavePresetDialog) awaitWindow(w -> w instanceof SavePresetDialog);
			// Button index 1 is the second preset, hence the number 2 in the title.
			assertEquals("Save Preset 2", dialog.getTitle());
			SwingUtilities.invokeAndWait(() -> {
				find(dialog, JTextField.class, c -> true).setText("Studio A");
				find(dialog, JButton.class, b -> "Save".equals(b.getText())).doClick();
			});
			LM100Link.await(() -> "Studio A".equals(save.saveButtons[1].getText()) && "Studio A".equals(recall.recallButtons[1].getText()), 2000);

			link.type("set mscp measure_scale 0");
			LM100Link.await(() -> Integer.valueOf(0).equals(scale.getValue()), 2000);
			SwingUtilities.invokeAndWait(() -> recall.recallButtons[1].doClick());
			LM100Link.await(() -> Integer.valueOf(1).equals(scale.getValue()), 2000);
		}
	}

	@Test
	public void presetNameRepliesNameTheirPresetAndBadRepliesAreIgnored() {
		LM100 lm100 = new LM100();
		PresetsModel model = new PresetsModel(lm100);
		List<Object> told = new CopyOnWriteArrayList<Object>();
		model.addObserver((o, arg) -> told.add(arg));
		// Each reply is a preset-number byte followed by the name; of these five, only the replies
		// for presets 3 and 4 are expected to be reported, so the zero-number, number-5 and
		// empty-name replies must be dropped.
		for (String reply : new String[] { "\3News\0x", "\4Late", "\0Z\0", "\5Z\0", "\2\0" }) { // preset number, name
			byte[] data = ("\u0081" + reply).getBytes(StandardCharsets.ISO_8859_1);
			lm100.getConnection().getProtocol().fireDataReceived(new DefaultDataObject(0x81, data.length, data));
		}
		// The observer receives the preset number as its argument, once for each accepted reply,
		// in arrival order.
		assertEquals(List.of(3, 4), told);
		assertEquals("News", model.getPresetName(3));
		assertEquals("Late", model.getPresetName(4));
		assertNull(model.getPresetName(2));
	}
}
