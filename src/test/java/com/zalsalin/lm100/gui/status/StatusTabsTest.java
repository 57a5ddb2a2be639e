/*
 * Checks that the AES input, error, alarm and system status tabs show the values typed into the
 * simulated device, both when the values arrive before a tab opens and when they change while it
 * is open. It reuses statusPane, type and expect from MetadataTest, selects each tab on the event
 * thread and waits for its labels. For the system tab it gathers every label text under the tab
 * and looks for the expected firmware, card and latency texts, wherever they sit.
 */
package com.zalsalin.lm100.gui.status;

import static com.zalsalin.lm100.gui.status.MetadataTest.expect;
import static com.zalsalin.lm100.gui.status.MetadataTest.statusPane;
import static com.zalsalin.lm100.gui.status.MetadataTest.type;

import com.zalsalin.lm100.LM100Link;
import com.zalsalin.lm100.model.SystemStatusModel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The AES, Error, Alarm and System Status tabs show the device's current values when opened. */
public class StatusTabsTest {

	@Test
	public void statusTabsShowDeviceValues() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7").start()) {
			StatusPane pane = statusPane(link);
			type(link, "insp digin_lock 1", "insp digin_sample_rate 2", "aisp prof_bit 1", "aisp non_audio 1", "aisp emph 4",
					"aisp samp_freq 1", "errsp system_error 3", "errsp dd_crc_err_count 7", "alsp clip_ctr 12",
					"alsp phase_error_ctr 3", "syssp firmware_version 1.4.0.7", "syssp latency 12", "syssp feature_id 2");
			SystemStatusModel sys = link.models().systemStatusModel; // followed from the start: its values are in before the tab opens
			// Waits until the model holds all three values before any tab is opened, so the tabs
			// are checked on values that are already present.
			LM100Link.await(() -> sys.getInstalledCardNumber() == 2 && sys.getLatency() == 12 && "1.4.0.7".equals(sys.getFirmwareVersion()), 3000);

			AESInputStatusUI aes = pane.aESInputStatusUI1;
			open(pane, aes);
			expect(aes.inputLabel, "Locked", aes.sampleRateLabel, "48 kHz", aes.bit0Label, "Professional", aes.bit1Label, "Non-audio",
					aes.emphasisLabel, "No emphasis", aes.sampleFrequencyLabel, "48 kHz");
			ErrorStatusUI err = pane.errorStatusUI1;
			open(pane, err);
			// Counts are expected padded to three digits, so 7 shows as 007 and, below, 12 as 012.
			expect(err.errorText, "Selected Dolby E program does not exist in the input bitstream", err.dolbyDigitalCRCLabel, "007");
			AlarmStatusUI alarm = pane.alarmStatusUI1;
			open(pane, alarm);
			expect(alarm.inputClippingCount, "012", alarm.phaseErrorCount, "003");
			open(pane, pane.status);
			List<String> texts = texts(pane.status, new ArrayList<String>());
			// A missing text fails with the full list of texts found, which shows what was
			// displayed instead.
			for (String s : Arrays.asList("1.4.0.7", "Cat537", "+12 ms")) {
				if (!texts.contains(s)) {
					throw new AssertionError(s + " not shown in " + texts);
				}
			}
		}
	}

	@Test
	public void unlockedDigitalInputShowsNA() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7").start()) {
			StatusPane pane = statusPane(link);
			AESInputStatusUI aes = pane.aESInputStatusUI1;
			open(pane, aes);
			type(link, "aisp samp_freq 1", "insp digin_lock 1");
			expect(aes.inputLabel, "Locked", aes.sampleFrequencyLabel, "48 kHz");
			// Dropping the lock is expected to turn both rates into N/A, even though samp_freq
			// still holds 1.
			type(link, "insp digin_lock 0");
			expect(aes.inputLabel, "Not locked", aes.sampleFrequencyLabel, "N/A", aes.sampleRateLabel, "N/A");
		}
	}

	private static void open(StatusPane pane, Component tab) throws Exception {
		SwingUtilities.invokeAndWait(() -> pane.jTabbedPane1.setSelectedComponent(tab));
	}

	/**
	 * Collects label texts depth-first into out and returns it; because of the else-if, the
	 * children of a JLabel are never searched.
	 */
	private static List<String> texts(Container c, List<String> out) {
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel) {
				out.add(((JLabel) k).getText());
			} else if (k instanceof Container) {
				texts((Container) k, out);
			}
		}
		return out;
	}
}
