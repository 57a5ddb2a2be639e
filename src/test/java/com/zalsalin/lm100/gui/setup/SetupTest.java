package com.zalsalin.lm100.gui.setup;

import static com.zalsalin.lm100.gui.status.LoudnessChartTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalsalin.lm100.LM100Link;
import com.zalsalin.lm100.gui.util.JDRadioButton;
import com.zalsalin.lm100.gui.util.JTreeTable;

import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The setup tree; and the value rules of the remote control models it rests on. */
public class SetupTest {

	@Test
	public void settingsReachTheDeviceAndComeBackIntoControlAndTree() throws Exception {
		// Each test gets its own link, started here and closed when the block ends, even after a
		// failed assert.
		try (LM100Link link = new LM100Link("1.4.0.7").start()) {
			JTreeTable tree = showSetup(link);

			AbstractSetupMenuUI latency = open(tree, "Monitor Control", "PCM Latency");
			JSpinner spinner = find(latency, JSpinner.class, s -> true);
			// Swing state is changed on the event thread, and invokeAndWait returns only once the
			// value is set, so expect polls after the change.
			SwingUtilities.invokeAndWait(() -> spinner.setValue(25));
			expect(link, tree, latency, "25 ms", "moncp", "pcm_latency", 25);
			assertEquals(25, spinner.getValue());

			AbstractSetupMenuUI phase = open(tree, "Alarm Control", "Phase Error");
			JCheckBox box = find(phase, JCheckBox.class, c -> true);
			SwingUtilities.invokeAndWait(box::doClick);
			expect(link, tree, phase, "Enabled", "alcp", "phase_error_enable", 1);
			assertTrue(box.isSelected());

			AbstractSetupMenuUI metadata = open(tree, "System Log", "Metadata Log");
			SwingUtilities.invokeAndWait(find(metadata, JCheckBox.class, c -> true)::doClick);
			expect(link, tree, metadata, "Enabled", "logcp", "metadata_logging", 1);

			// RF menus: at once in open menus, in others at the next status update once opened (the LM100's clock ticks)
			link.type("set syssp feature_id 1");
			// Both menus must appear: one under the already open Alarm Control, and the top-level
			// Set Top Box Control.
			LM100Link.await(() -> child(tree, "Alarm Control", "RF Input Loss") != null && child(tree, "Set Top Box Control") != null, 3000);
			open(tree, "Input Control", "Input Source");
			// This status update is what lets the just opened Input Control gain its RF menu.
			link.type("set syssp ss_time 1");
			LM100Link.await(() -> child(tree, "Input Control", "RF Tuning Mode") != null, 3000);
		}
	}

	@Test
	public void remoteModelsMapDeviceValues() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7").start()) {
			JTreeTable tree = showSetup(link);
			// spinner: tenths of a dB on the wire, negative as 16-bit two's complement; a step is rounded, not cut
			AbstractSetupMenuUI dt = open(tree, "Alarm Control", "Input Clipping", "Digital Threshold");
			RemoteSpinnerNumberModel dtModel = (RemoteSpinnerNumberModel) find(dt, JSpinner.class, s -> true).getModel();
			link.type("set alcp digital_clip_level_thres -199");
			// -199 tenths is -19.9. The model holds a Double, so an Integer would never equal it.
			LM100Link.await(() -> Double.valueOf(-19.9).equals(dtModel.getValue()), 3000);
			SwingUtilities.invokeAndWait(() -> dtModel.setValue(dtModel.getNextValue())); // -19.799999999999997
			// Rounded, -19.799999999999997 is -198 tenths, where cutting would give -197; -198 &
			// 0xffff = 65338 is the word on the wire.
			expect(link, tree, dt, "-19.8 dBFS", "alcp", "digital_clip_level_thres", -198 & 0xffff);

			// inverted check box: device 0 means ticked
			AbstractSetupMenuUI track = open(tree, "Alarm Control", "Track Measurement");
			JCheckBox box = find(track, JCheckBox.class, c -> true);
			link.type("set alcp alarm_mode 1");
			expect(link, tree, track, "Disabled", "alcp", "alarm_mode", 1);
			assertFalse(box.isSelected());
			SwingUtilities.invokeAndWait(box::doClick);
			expect(link, tree, track, "Enabled", "alcp", "alarm_mode", 0);
			assertTrue(box.isSelected());

			// button group: one button for the device's value; a value without a button keeps the choice
			AbstractSetupMenuUI type = open(tree, "Measurement Control", "Measurement Type");
			JDRadioButton itu1 = find(type, JDRadioButton.class, b -> b.getAltText().equals("ITU-1"));
			JDRadioButton ebu = find(type, JDRadioButton.class, b -> b.getAltText().equals("EBU"));
			assertTrue(ebu.isSelected());
			link.type("set mscp measure_type 2");
			expect(link, tree, type, "ITU-1", "mscp", "measure_type", 2);
			assertTrue(itu1.isSelected());
			assertFalse(ebu.isSelected());
			// 9 has no button, so ITU-1 stays selected and the summary stays ITU-1.
			link.type("set mscp measure_type 9");
			LM100Link.await(() -> Integer.valueOf(9).equals(param(link, "mscp", "measure_type")), 3000);
			// The empty task runs only after the events already queued, so the group has seen 9
			// before the asserts.
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(itu1.isSelected());
			assertEquals("ITU-1", value(tree, type));
		}
	}

	/** Shows the setup screen active, as the host's start does, and returns its tree. */
	public static JTreeTable showSetup(LM100Link link) throws Exception {
		SwingUtilities.invokeAndWait(() -> link.lm100.getSetupUI().setActive(true));
		return find((Container) link.lm100.getSetupUI(), JTreeTable.class, t -> true);
	}

	/** Waits until the device holds the raw value and the menu's row in the tree's value column shows the summary. */
	static void expect(LM100Link link, JTreeTable tree, AbstractSetupMenuUI ui, String summary, String kw, String name, int raw)
			throws InterruptedException {
		// Device value and summary are checked in one poll, so neither passes on its own.
		LM100Link.await(() -> Integer.valueOf(raw).equals(param(link, kw, name)) && summary.equals(value(tree, ui)), 3000);
	}

	public static Object param(LM100Link link, String kw, String name) {
		return link.lm100.getParameterDocument().getKeyword(kw).getParameter(name).getValue();
	}

	static String value(JTreeTable tree, AbstractSetupMenuUI ui) {
		// A one-element array carries the result out of the lambda, which can capture only
		// effectively final locals.
		String[] v = new String[1];
		try {
			// Column 1 is the value column. The menu's row must be shown, since JTree gives -1 for
			// a path under a collapsed node.
			SwingUtilities.invokeAndWait(() -> v[0] = (String) tree.getValueAt(tree.getTree().getRowForPath(new TreePath(ui.getTreeNode().getPath())), 1));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return v[0];
	}

	/** The menu found by titles from the root, or null. */
	static AbstractSetupMenuUI child(JTreeTable tree, String... titles) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getTree().getModel().getRoot();
		// t indexes the titles and i the children of the current node. A title with no matching
		// child gives null, and among equal titles the first wins.
		for (int t = 0, i = 0; t < titles.length; i++) {
			if (i == node.getChildCount()) {
				return null;
			}
			DefaultMutableTreeNode c = (DefaultMutableTreeNode) node.getChildAt(i);
			if (titles[t].equals(((AbstractSetupMenuUI) c.getUserObject()).getDisplayTitle())) {
				node = c;
				t++;
				// Set to -1 so that the i++ starts the new node's children at 0.
				i = -1;
			}
		}
		return (AbstractSetupMenuUI) node.getUserObject();
	}

	/** Expands the tree down to the menu and selects its row, as the user clicks through. */
	public static AbstractSetupMenuUI open(JTreeTable tree, String... titles) throws Exception {
		AbstractSetupMenuUI ui = child(tree, titles);
		assertNotNull(String.join("/", titles), ui);
		TreePath path = new TreePath(ui.getTreeNode().getPath());
		// Expanding only the parent is enough for the menu's own row to show.
		SwingUtilities.invokeAndWait(() -> tree.getTree().expandPath(path.getParentPath()));
		SwingUtilities.invokeAndWait(() -> { }); // the table rows follow the tree
		SwingUtilities.invokeAndWait(() -> {
			int row = tree.getTree().getRowForPath(path);
			tree.setRowSelectionInterval(row, row);
		});
		return ui;
	}
}
