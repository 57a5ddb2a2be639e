/*
 * Drives the Charting & Logging setup page over a simulated device link and checks that its log
 * folder, logging period and time-label mode reach the models. The test sets system status values
 * by typed commands, then opens the setup page and expands its tree node on the Swing thread. It
 * changes each control on the event thread and polls the models with LM100Link.await, because the
 * settings are applied elsewhere. It ends by stopping logging and reading the two CSV logs written
 * to the new folder.
 */
package com.zalsalin.lm100.gui.setup.charts;

import static com.zalsalin.lm100.gui.status.LoudnessChartTest.find;
import static org.junit.Assert.assertTrue;

import com.zalsalin.lm100.LM100Link;
import com.zalsalin.lm100.gui.util.JTreeTable;
import com.zalsalin.lm100.model.ChartModel;
import com.zalsalin.lm100.model.LoudnessLoggingTest;
import com.zalsalin.unirem.device.ui.DeviceUI;

import java.awt.Component;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The Charting & Logging setup. */
public class ChartingSetupTest {

	/**
	 * Returns the newest sample label of the short-term chart data, or an empty string when there
	 * are no samples yet, so polling before the first sample never throws.
	 */
	static String lastLabel(ChartModel chart) {
		String[] l = chart.getShortLoudnessData().getSampleLabels();
		return l.length == 0 ? "" : l[l.length - 1];
	}

	@Test
	public void loggingAndChartFollowTheSettings() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			LoudnessLoggingTest.logTo(link, 1);
			// Sets a timecode of hours 1, minutes 2, seconds 3 and frames 4, which the timecode
			// mode later shows as 01:02:03:04.
			for (String c : new String[] { "syssp feature_id 6", "insp tc_hours 1", "insp tc_minutes 2", "insp tc_seconds 3", "insp tc_frames 4" }) {
				link.type("set " + c);
			}
			link.start();
			Component setup = (Component) link.lm100.getSetupUI();
			ChartingSetup cs = find(setup, ChartingSetup.class, u -> true);
			SwingUtilities.invokeAndWait(() -> {
				((DeviceUI) setup).setActive(true);
				find(setup, JTreeTable.class, t -> true).getTree().expandPath(new TreePath(cs.getTreeNode().getPath()));
			});

			// a new log folder: the logs go on there
			File logs2 = new File(link.dir, "logs2");
			logs2.mkdirs();
			SwingUtilities.invokeAndWait(() -> {
				cs.logUI.pathField.setText(logs2.getPath());
				find(cs.logUI, AbstractButton.class, b -> "Apply".equals(b.getText())).doClick();
			});
			// Two files are expected in the new folder, matching the _short and _infin logs read
			// at the end.
			LM100Link.await(() -> logs2.list().length == 2, 2000); // settings reach the model on the preferences' own thread
			LoudnessLoggingTest.awaitRows(link);

			// a new period
			SwingUtilities.invokeAndWait(() -> cs.periodUI.periodCombo.setSelectedIndex(1));
			LM100Link.await(() -> link.models().loudnessLoggingModel.getLogginInterval() == 10, 2000);

			// with a time card reported the timestamp mode is offered, and the chart's time labels follow it
			ChartModel chart = link.models().chartModel;
			link.type("set syssp ss_time 15");
			// Waits for the page's tree node to gain a fourth child, which this test takes as the
			// sign that the timestamp mode is offered.
			LM100Link.await(() -> cs.getTreeNode().getChildCount() == 4, 2000);
			SwingUtilities.invokeAndWait(cs.timeModeUI.modeTimecode::doClick);
			LM100Link.await(() -> lastLabel(chart).equals("01:02:03:04"), 3000);
			SwingUtilities.invokeAndWait(cs.timeModeUI.modeTimeOfDay::doClick);
			LM100Link.await(() -> lastLabel(chart).matches("\\d\\d:\\d\\d:\\d\\d"), 3000);
			link.type("set syssp ss_time 16"); // later system status keeps the mode chosen
			// Records the label count first, so that waiting for more than one extra sample proves
			// the labels checked were made after the new status arrived.
			int n = chart.getShortLoudnessData().getSampleLabels().length;
			LM100Link.await(() -> chart.getShortLoudnessData().getSampleLabels().length > n + 1, 3000);
			assertTrue(lastLabel(chart).matches("\\d\\d:\\d\\d:\\d\\d"));
			link.models().loudnessLoggingModel.setActive(false); // closes the logs
			assertTrue(LoudnessLoggingTest.log(logs2, "_short.csv").size() > 2 && LoudnessLoggingTest.log(logs2, "_infin.csv").size() > 2);
		}
	}
}
