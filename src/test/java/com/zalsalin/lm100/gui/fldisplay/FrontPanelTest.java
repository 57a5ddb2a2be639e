package com.zalsalin.lm100.gui.fldisplay;

import static com.zalsalin.lm100.LM100Link.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.LM100Link;
import com.zalsalin.lm100.ModelStore;
import com.zalsalin.lm100.gui.InfoGrid;
import com.zalsalin.lm100.gui.setup.SessionSetupPanel;
import com.zalsalin.lm100.gui.setup.charts.LogPathUI;
import com.zalsalin.lm100.gui.setup.charts.LogPeriodUI;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.lm100.model.SessionInfoModel;
import com.zalsalin.lm100.util.LM100Utilities;
import com.zalsalin.parameter.ParameterDocument;
import com.zalsalin.protocol.ParameterRegister;
import com.zalsalin.unirem.PreferencesManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The front panel: display, measurement control, measurement session. */
public class FrontPanelTest {

	/** The components of a type under a root, in tree order. */
	static <T> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (Component c : root instanceof Container ? ((Container) root).getComponents() : new Component[0]) {
			found.addAll(find(c, type));
		}
		return found;
	}

	static List<String> texts(Component root) {
		return find(root, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
	}

	static JLabel label(Component root, String text) {
		return find(root, JLabel.class).get(texts(root).indexOf(text));
	}

	/** The texts of the display a panel shows. */
	static List<String> shown(MultiStatusDisplayPanel p) {
		return texts(p.panelList.get(p.titleCombo.getSelectedIndex()));
	}

	/** The button with the text, or with the action adapter of the class. */
	static JButton button(Component root, Object textOrAdapter) {
		return find(root, JButton.class).stream().filter(b -> textOrAdapter.equals(b.getText())
				|| textOrAdapter instanceof Class && ((Class<?>) textOrAdapter).isInstance(b.getActionListeners()[0])).findFirst().get();
	}

	static String icon(JButton b) {
		return ((ImageIcon) b.getIcon()).getDescription();
	}

	static Preferences prefs(Class<?> c) {
		return PreferencesManager.instance().getDevicePreferences(new LM100(), c);
	}

	/** Starts with the default displays; the Control panel shown (the fourth panel). */
	static ControlUI start(LM100Link link) throws Exception {
		prefs(MultiStatusDisplayPanel.class).clear();
		link.start();
		return find((Component) link.lm100.getMainUI(), ControlUI.class).stream().filter(ControlUI::isActive).findFirst().get();
	}

	/** An LM100 that is never connected, its models initialised: values are set as the receiver sets them. */
	static LM100 unconnected() throws Exception {
		LM100 lm100 = new LM100() {
			final ParameterDocument doc = new ParameterDocument(this, LM100.class.getResourceAsStream("LM100.xml"));
			final ModelStore store = new ModelStore(this);

			public ParameterDocument getParameterDocument() {
				return doc;
			}

			public ParameterRegister getParameterRegister() {
				return null;
			}

			public ModelStore getModelStore() {
				return store;
			}
		};
		lm100.getModelStore().activate();
		return lm100;
	}

	static void set(LM100 lm100, String keyword, String parameter, int raw) {
		lm100.getParameterDocument().getKeyword(keyword).getParameter(parameter).setValue(raw);
	}

	@Test
	public void panelsShowDeviceValuesInDbAndRememberTheChoice() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			start(link);
			List<MultiStatusDisplayPanel> panels = find((Component) link.lm100.getMainUI(), MultiStatusDisplayPanel.class);
			assertEquals("Max Smpl Pk / Reset", panels.get(4).titleCombo.getSelectedItem());
			MultiStatusDisplayPanel p = panels.get(1);
			link.type("set insp input_format 1");
			link.type("set lmsp short_loudness 700");
			await(() -> shown(p).containsAll(Arrays.asList("-24", "LUFS")), 2000);

			SwingUtilities.invokeAndWait(() -> p.titleCombo.setSelectedItem("Inf. Loud. (All)"));
			link.type("set lmsp non_speech_loudness 1000");
			await(() -> shown(p).containsAll(Arrays.asList("+04", "LUFS")), 2000);

			InfoGrid[] next = new InfoGrid[1];
			SwingUtilities.invokeAndWait(() -> next[0] = new InfoGrid(link.lm100));
			assertEquals("Inf. Loud. (All)", find(next[0], MultiStatusDisplayPanel.class).get(1).titleCombo.getSelectedItem());
		}
	}

	static void assertShows(BaseFLDisplayPanel2 ui, String... texts) {
		ui.updateStatus();
		assertTrue(texts(ui).toString(), texts(ui).containsAll(Arrays.asList(texts)));
	}

	@Test
	public void loudnessInDbScaledToTheReferenceWithItsUnitAndTimecode() throws Exception {
		assertEquals(25.211, LM100Utilities.dBConvert(1228), 1e-3);
		assertEquals(Double.MAX_VALUE, LM100Utilities.dBConvert(1229), 0);
		LM100 lm100 = unconnected();
		ShortTermLoudnessUI ui = new ShortTermLoudnessUI(lm100);
		set(lm100, "insp", "input_format", 1);
		set(lm100, "lmsp", "short_loudness", 700);
		set(lm100, "lmsp", "peak_mtr", 700);
		set(lm100, "alcp", "digital_ref_level", 0xffe8); // -24
		set(lm100, "mscp", "measure_scale", 1); // relative to the reference level; peaks stay absolute
		assertEquals(-0.458, lm100.getModelStore().shortLoudnessModel.getValue(), 1e-3);
		assertEquals(-24.458, lm100.getModelStore().peakLoudnessModel.getValue(), 1e-3);
		set(lm100, "mscp", "display_resolution", 1);
		assertShows(ui, "-0.5", "LU");
		set(lm100, "mscp", "measure_type", 3); // Leq(A)
		assertShows(ui, "-0.5", "dB");
		set(lm100, "insp", "input_format", 4); // analog
		assertShows(ui, "-0.5", "dBu");
		set(lm100, "incp", "analog_input_cal_aref", 1);
		set(lm100, "lmsp", "short_loudness", 4095);
		assertShows(ui, "N/A", "dBr");

		TimecodeUI tc = new TimecodeUI(lm100);
		set(lm100, "insp", "tc_unlock", 0);
		set(lm100, "insp", "tc_hours", 10);
		set(lm100, "insp", "tc_rate", 3);
		assertShows(tc, "10:00:00:00", "25fps NDF");
		set(lm100, "insp", "tc_unlock", 1);
		assertShows(tc, "**:**:**:**", "N/A");
		lm100.getModelStore().deactivate();
	}

	@Test
	public void pauseAndResetTellTheDeviceAndLedsFollowIt() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			ControlUI ui = start(link);
			ControlModel model = link.models().controlModel;
			JButton pause = button(ui, ControlUI_pauseButton_actionAdapter.class);
			List<Object> resets = new CopyOnWriteArrayList<Object>();
			link.lm100.getParameterDocument().getKeyword("mscp").getParameter("measure_reset").addUpdateListener(e -> resets.add(e.getNewValue()));

			SwingUtilities.invokeAndWait(pause::doClick);
			await(() -> !model.isRunning() && icon(pause).endsWith("pauseButtonOn.png"), 2000);
			await(() -> icon(pause).endsWith("pauseButtonOff.png"), 2000); // flashing
			SwingUtilities.invokeAndWait(pause::doClick);
			await(model::isRunning, 2000);
			Thread.sleep(700);
			assertTrue(icon(pause).endsWith("pauseButtonOff.png"));

			SwingUtilities.invokeAndWait(button(ui, ControlUI_resetButton_actionAdapter.class)::doClick);
			await(() -> resets.contains(1), 2000);

			JLabel alarm = label(ui, "Audio Alarm"), error = label(ui, "Error");
			link.type("set errsp error_flag 1");
			await(() -> error.getIcon() == ControlUI.LED_RED, 2000);
			link.type("set errsp error_flag 0");
			await(() -> error.getIcon() == ControlUI.LED_OFF, 2000);
			link.type("set alsp alarm_flag 1");
			await(() -> alarm.getIcon() == ControlUI.LED_YELLOW, 2000);
		}
	}

	/** The showing dialog that holds a component of the type. */
	static JDialog dialog(Class<?> holding) throws InterruptedException {
		JDialog[] found = new JDialog[1];
		await(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && !find(w, holding).isEmpty()) {
					found[0] = (JDialog) w;
				}
			}
			return found[0] != null;
		}, 2000);
		return found[0];
	}

	static JDialog pressSession(JButton session) throws Exception {
		SwingUtilities.invokeLater(session::doClick);
		return dialog(SessionSetupPanel.class);
	}

	static File[] logs(File folder) {
		return folder.listFiles((dir, name) -> name.endsWith("_short.csv") || name.endsWith("_infin.csv"));
	}

	@Test
	public void sessionWritesShortAndInfiniteLogsInTheChosenFolderUntilStopped() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			File folder = new File(link.dir, "session");
			folder.mkdirs();
			prefs(LogPathUI.class).put(LogPathUI.PREF_LOUD_DIR, link.dir.getPath());
			prefs(LogPeriodUI.class).putInt(LogPeriodUI.PREF_PERIOD_SEC, 1);
			JButton session = button(start(link), ControlUI_sessionButton_actionAdapter.class);
			link.type("set insp input_format 1");
			link.type("set lmsp short_loudness 700");
			link.type("set lmsp integ_loudness 810");

			JDialog options = pressSession(session);
			SwingUtilities.invokeLater(button(options, "...")::doClick);
			JFileChooser chooser = find(dialog(JFileChooser.class), JFileChooser.class).get(0);
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(folder);
				chooser.approveSelection();
			});
			SwingUtilities.invokeAndWait(button(options, "OK")::doClick);
			await(() -> logs(folder).length == 2 && icon(session).endsWith("sessionButtonOn.png"), 2000);
			Thread.sleep(1500);

			SwingUtilities.invokeAndWait(session::doClick);
			File[] files = logs(folder);
			long[] sizes = { files[0].length(), files[1].length() };
			for (File f : files) {
				List<String> lines = Files.readAllLines(f.toPath());
				assertTrue(f + ": " + lines, lines.size() >= 2 && lines.get(1).contains(f.getName().endsWith("short.csv") ? ",-24.5," : ",-14.1,"));
			}
			Thread.sleep(1200);
			assertEquals(sizes[0], files[0].length());
			assertEquals(sizes[1], files[1].length());
		}
	}

	static void spin(List<JSpinner> spinners, int first, Calendar time) {
		spinners.get(first).setValue(time.get(Calendar.HOUR_OF_DAY));
		spinners.get(first + 1).setValue(time.get(Calendar.MINUTE));
	}

	@Test
	public void startAndFinishAtATimeTakeTheNextSuchTimesAndPrimeTheSession() throws Exception {
		File folder = Files.createTempDirectory("session").toFile();
		prefs(LogPathUI.class).put(LogPathUI.PREF_LOUD_DIR, folder.getPath());
		LM100 lm100 = unconnected();
		ControlUI[] ui = new ControlUI[1];
		SwingUtilities.invokeAndWait(() -> ui[0] = new ControlUI(lm100));
		JButton session = button(ui[0], ControlUI_sessionButton_actionAdapter.class);
		Calendar past = Calendar.getInstance(); // the last session was weeks ago, 00:00 to 01:00, with surfing
		past.add(Calendar.DAY_OF_MONTH, -40);
		past.set(Calendar.HOUR_OF_DAY, 0);
		past.set(Calendar.MINUTE, 0);
		lm100.getModelStore().sessionInfoModel.setStartTime(past);
		lm100.getModelStore().sessionInfoModel.setFinishTime((Calendar) past.clone());
		lm100.getModelStore().sessionInfoModel.getFinishTime().add(Calendar.HOUR_OF_DAY, 1);
		lm100.getModelStore().sessionInfoModel.setSurfControl(true);
		Calendar start = Calendar.getInstance();
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		start.add(Calendar.MINUTE, 2);
		Calendar early = (Calendar) start.clone(), finish = (Calendar) start.clone();
		early.add(Calendar.MINUTE, -1);
		finish.add(Calendar.MINUTE, 90);

		JDialog options = pressSession(session);
		List<JRadioButton> radios = find(options, JRadioButton.class); // start now, at; finish manual, at
		List<JSpinner> spinners = find(options, JSpinner.class);
		JLabel duration = find(options, JLabel.class).get(texts(options).indexOf("Duration:") - 1);
		assertTrue(find(options, JCheckBox.class).get(2).isSelected());
		SwingUtilities.invokeAndWait(() -> {
			radios.get(1).doClick();
			radios.get(3).doClick();
		});
		// the times shown are taken as the next such times
		assertTrue(find(options, SessionSetupPanel.class).get(0).getUpdatedModel().getStartTime().after(Calendar.getInstance()));
		assertEquals("01:00", duration.getText());
		SwingUtilities.invokeAndWait(() -> {
			spin(spinners, 0, start);
			spin(spinners, 2, early);
		});
		assertEquals("23:59", duration.getText());
		SwingUtilities.invokeAndWait(() -> spin(spinners, 2, finish));
		assertEquals("01:30", duration.getText());
		SwingUtilities.invokeAndWait(button(options, "OK")::doClick);

		await(() -> icon(session).endsWith("sessionButtonOn.png"), 2000);
		SessionInfoModel chosen = lm100.getModelStore().sessionInfoModel;
		assertEquals(start.getTimeInMillis() / 1000, chosen.getStartTime().getTimeInMillis() / 1000);
		assertEquals(finish.getTimeInMillis() / 1000, chosen.getFinishTime().getTimeInMillis() / 1000);
		await(() -> icon(session).endsWith("sessionButtonOff.png"), 2000); // primed: flashing

		assertEquals(0, logs(folder).length);
		SwingUtilities.invokeAndWait(button(pressSession(session), "Cancel")::doClick); // calls the primed session off
		lm100.getModelStore().deactivate();
	}
}
