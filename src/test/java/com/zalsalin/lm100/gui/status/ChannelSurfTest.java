/*
 * Exercises channel surfing in STBModel with a console set-top-box controller that is registered
 * once, when the class loads. One test runs a whole surf through the setup tree and status pane,
 * checking that the LM100's own input follows each channel and that the log records digital
 * channels. The other drives the model directly with a stub STBControl to check the visiting
 * order, and that a resumed surf runs on a single thread. Both tests store their link in a field
 * so the @After method can remove the controller preference saved for the device.
 */
package com.zalsalin.lm100.gui.status;

import static com.zalsalin.lm100.gui.status.LoudnessChartTest.find;
import static com.zalsalin.lm100.gui.setup.SetupTest.open;
import static com.zalsalin.lm100.gui.setup.SetupTest.param;
import static com.zalsalin.lm100.gui.setup.SetupTest.showSetup;
import static com.zalsalin.lm100.model.LoudnessLoggingTest.awaitRows;
import static com.zalsalin.lm100.model.LoudnessLoggingTest.log;
import static com.zalsalin.lm100.model.LoudnessLoggingTest.logTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.lm100.LM100Link;
import com.zalsalin.lm100.gui.util.JTreeTable;
import com.zalsalin.lm100.model.STBModel;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.ConsoleSTBController;
import com.zalsalin.unirem.device.DeviceManager;

import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Channel surfing with a set-top-box controller; and the order in which channels are visited. */
public class ChannelSurfTest {

	/** The set-top-box controller the host registers, keeping the channels it is told. */
	static final List<Integer> told = new CopyOnWriteArrayList<Integer>();
	/**
	 * Still does the console controller's own work, but also records each channel in told, so
	 * tests can compare the channels sent, in order.
	 */
	static final ConsoleSTBController STB = new ConsoleSTBController() {
		public void setChannel(int channel) {
			super.setChannel(channel);
			told.add(channel);
		}
	};
	static {
		// The static block adds the controller to the shared DeviceManager once, so it is offered
		// in the setup combo for every test in the class.
		DeviceManager.instance().addDevice(STB);
	}

	private LM100Link link;

	@After
	public void forgetController() {
		if (link != null) {
			PreferencesManager.instance().getDevicePreferences(link.lm100, STBModel.class).remove("STBController");
		}
	}

	@Test
	public void surfingTellsTheControllerEachChannelAndTheInputFollows() throws Exception {
		try (LM100Link link = this.link = new LM100Link("1.4.0.7")) {
			File logs = logTo(link, 1);
			// a controller chosen before that the host no longer has is left out
			PreferencesManager.instance().getDevicePreferences(link.lm100, STBModel.class).put("STBController", "Gone");
			link.start();
			JTreeTable tree = showSetup(link);
			link.type("set syssp feature_id 1");
			StatusPane pane = find((Container) link.lm100.getMainUI(), StatusPane.class, p -> true);
			// stbControl1 is polled rather than read at once, because it is expected to appear
			// only after feature_id 1 reaches the status pane.
			LM100Link.await(() -> pane.stbControl1 != null, 3000);
			STBControl surf = pane.stbControl1;

			JComboBox<?> combo = find(open(tree, "Set Top Box Control", "Controller"), JComboBox.class, c -> true);
			SwingUtilities.invokeAndWait(() -> {
				combo.setSelectedItem(STB);
				find(combo.getParent(), JButton.class, b -> b.getText().equals("Apply")).doClick();
			});
			LM100Link.await(() -> surf.stbController.getText().equals("STB Controller"), 3000);

			List<Object> inputs = new CopyOnWriteArrayList<Object>();
			link.lm100.getParameterDocument().getKeyword("incp").getParameter("input_source").addUpdateListener(e -> inputs.add(e.getNewValue()));
			// Clears channels from earlier use, so only this surf's channels are counted.
			told.clear();
			SwingUtilities.invokeAndWait(() -> {
				surf.analogueChannelList.setText("5");
				surf.digitalChannelList.setText("7-8");
				surf.dwellTime.setText("1");
				// Analogue list 5, digital list 7 to 8, a dwell time of 1 and auto mode: the
				// asserts below expect analogue 5 on the LM100's own tuner first, then digital 7
				// and 8 sent to the controller.
				surf.lm100Mode.setSelectedIndex(STBModel.STB_MODE_AUTO_REM);
				surf.channelSurfButton.doClick();
			});
			LM100Link.await(() -> Integer.valueOf(5).equals(param(link, "incp", "cable_rf_ch")) && surf.chanlTypeLabel.getText().equals("Analog"), 4000);
			LM100Link.await(() -> surf.chanNumber.getText().equals("007") && surf.chanlTypeLabel.getText().equals("Digital"), 3000);
			// Exactly two channels reach the controller, so the analogue channel 5 is never sent
			// to it.
			LM100Link.await(() -> told.size() == 2, 2000);
			assertEquals(Arrays.asList(7, 8), told);
			assertEquals(Arrays.asList(3, 0), inputs); // RF for the LM100's own tuner, digital for the set-top box
			awaitRows(link);
			link.models().loudnessLoggingModel.setActive(false); // closes the logs
			// Matches a short-term log row that records surfing as enabled on digital channel 7 or
			// 8.
			assertTrue(log(logs, "_short.csv").stream().anyMatch(r -> r.matches(".*,Enabled,Digital,[78],.*")));
		}
	}

	@Test
	public void channelsAlternateBetweenTheAnalogueAndDigitalLists() throws Exception {
		try (LM100Link link = this.link = new LM100Link("1.4.0.7").start()) {
			STBModel model = link.models().stbModel;
			List<String> visited = new CopyOnWriteArrayList<String>();
			Set<Thread> surfers = ConcurrentHashMap.newKeySet();
			STBControl[] ui = new STBControl[1];
			// Records each channel as the first letter of its source plus the number (analogue 5
			// as A5) together with the reporting thread; it is built on the event thread because
			// it is a Swing component.
			SwingUtilities.invokeAndWait(() -> ui[0] = new STBControl(link.lm100) {
				public void setCurrentChannel(String source, int num) {
					visited.add(source.charAt(0) + "" + num);
					surfers.add(Thread.currentThread());
				}
			});
			model.setController(STB);
			model.setUI(ui[0]);
			// A 50 ms dwell keeps the visits below quick.
			model.setDwellTime(50);
			// Each pass is expected to visit the analogue list, then the digital list, then start
			// over: [5] and [7, 8] give A5, D7, D8, A5, D7, and an empty list is skipped, as the
			// next two cases show.
			assertEquals(Arrays.asList("A5", "D7", "D8", "A5", "D7"), surf(model, visited, new int[] { 5 }, new int[] { 7, 8 }, 5));
			assertEquals(Arrays.asList("D7", "D7"), surf(model, visited, new int[0], new int[] { 7 }, 2));
			assertEquals(Arrays.asList("A5", "A6", "A5"), surf(model, visited, new int[] { 5, 6 }, new int[0], 3));

			// resumed while the stopped surf still waits out its dwell time, one surf goes on
			model.setDwellTime(300);
			// Surfs a single channel and stops, leaving the stopped surf inside its 300 ms dwell.
			surf(model, visited, new int[] { 5 }, new int[0], 1);
			surfers.clear();
			model.resumeSurfing();
			// 700 ms spans more than two dwells of 300 ms, long enough for a second surfing thread
			// to appear in surfers.
			Thread.sleep(700);
			model.stopSurfin();
			assertEquals(1, surfers.size());
		}
	}

	/** The first channels visited by a surf over the lists. */
	private static List<String> surf(STBModel model, List<String> visited, int[] analogue, int[] digital, int n) throws Exception {
		// Clearing visited and setting both lists before start makes visited hold only this surf's
		// channels; it may hold more than n by the time the stop takes effect, hence the subList.
		visited.clear();
		model.setAnalogueChannels(analogue);
		model.setDigitalChannels(digital);
		model.startSurfin();
		LM100Link.await(() -> visited.size() >= n, 3000);
		model.stopSurfin();
		return visited.subList(0, n);
	}
}
