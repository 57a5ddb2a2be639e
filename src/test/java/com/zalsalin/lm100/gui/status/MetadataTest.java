/*
 * Checks the two metadata tabs of the status pane by typing parameter values into a simulated
 * device and waiting until the labels show the expected texts. It then saves a metadata report
 * through the file chooser and checks the written file. Programs outside the configuration,
 * missing values and a mode without a second channel are expected to show N/A. The helpers
 * statusPane, expect and type are also used by StatusTabsTest.
 */
package com.zalsalin.lm100.gui.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.lm100.LM100Link;
import com.zalsalin.unirem.PreferencesManager;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The Dolby E and Dolby Digital metadata tabs and their saved reports. */
public class MetadataTest {

	@Test
	public void dolbyEMetadataShowsPickedProgramAndSaves() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7").start()) {
			DolbyEMetadataUI ui = statusPane(link).dolbyEMetadataUI2; // the tab shown at start
			type(link, "insp input_format 3", "desp bit_depth 2", "demsp program_config 0", "demsp frame_rate 3",
					"demsp_ac3_pgm0 dialnorm 27", "demsp_ac3_pgm1 dialnorm 20", "demsp_ac3_pgm1 acmod 2",
					"demsp pgm1_desc_text Stereo mix");
			// Program 2 shows the values typed for pgm1, so pgm1 dialnorm 20 is expected as -20 dB
			// and its description in quotes.
			SwingUtilities.invokeAndWait(ui.program2Button::doClick);
			expect(ui.programDescription, "\"Stereo mix\"", ui.dialnormLabel, "-20 dB", ui.progConfigLabel, "5.1+2",
					ui.bitDepthLabel, "24 bit", ui.frameRateLabel, "25 fps", ui.channelModeLabel, "2/0");

			PreferencesManager.instance().getDevicePreferences(link.lm100, DolbyEMetadataUI.class)
					.put(DolbyEMetadataUI.PREF_DE_MD_PATH, new File(link.dir, "default.txt").getPath());
			// The report is returned once it contains P8 Description Text, which this test treats
			// as its last line, so a half-written file is not checked.
			String text = save(ui.proMetadataPanel.getButton(), new File(link.dir, "de.txt"), "P8 Description Text");
			assertTrue(text, text.contains("Program configuration: 5.1+2"));
			assertTrue(text, text.contains("P1 dialnorm:           -27 dB"));
			assertTrue(text, text.contains("P2 dialnorm:           -20 dB"));
			assertTrue(text, text.contains("P2 channel mode:       2/0"));
			assertTrue(text, text.contains("P2 Description Text:   Stereo mix"));
		}
	}

	@Test
	public void dolbyEProgramOutsideConfigurationOrWithoutDialnormShowsNA() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7").start()) {
			DolbyEMetadataUI ui = statusPane(link).dolbyEMetadataUI2;
			type(link, "insp input_format 3", "demsp program_config 11", "demsp_ac3_pgm0 dialnorm 32", "demsp_ac3_pgm0 acmod 7");
			expect(ui.channelModeLabel, "3/2", ui.progConfigLabel, "5.1", ui.dialnormLabel, "N/A"); // 5.1: one program
			SwingUtilities.invokeAndWait(ui.program2Button::doClick);
			// Configuration 11 is expected to hold one program, so program 2 has neither a
			// configuration nor a channel mode.
			assertEquals("N/A", ui.progConfigLabel.getText());
			assertEquals("N/A", ui.channelModeLabel.getText());
		}
	}

	@Test
	public void dolbyDigitalMetadataShowsAndSaves() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7").start()) {
			StatusPane pane = statusPane(link);
			DolbyDigitalMetadataUI ui = pane.dolbyDigitalMetadataUI2;
			type(link, "insp input_format 2", "ddmsp datarate 15", "ddmsp acmod 7", "ddmsp lfeon 1", "ddmsp dialnorm 27",
					"ddmsp bsmod 2", "ddsp stream_type 4", "ddsp stream_id 1");
			SwingUtilities.invokeAndWait(() -> pane.jTabbedPane1.setSelectedComponent(ui));
			expect(ui.dialnormLabel, "-27 dB", ui.streamNumberLabel, "1", ui.channelModeLabel, "3/2", ui.lfeChannelLabel, "Enabled",
					ui.dataRateLabel, "448 kbps", ui.bitstreamModeLabel, "Assc: Visually Imp.", ui.formatLabel, "Consumer");

			PreferencesManager.instance().getDevicePreferences(link.lm100, DolbyEMetadataUI.class)
					.put(DolbyDigitalMetadataUI.PREF_DD_MD_PATH, new File(link.dir, "default.txt").getPath());
			String text = save(ui.baseInfoPanel1.getButton(), new File(link.dir, "dd.txt"), "Stream #:");
			assertTrue(text, text.contains("Dialnorm:                        -27 dB"));
			assertTrue(text, text.contains("Channel mode:                    3/2"));
			assertTrue(text, text.contains("Data rate:                       448 kbps"));
			assertTrue(text, text.contains("Format:                          Consumer"));
		}
	}

	@Test
	public void dolbyDigitalDualMonoAndMissingValues() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7").start()) {
			StatusPane pane = statusPane(link);
			DolbyDigitalMetadataUI ui = pane.dolbyDigitalMetadataUI2;
			SwingUtilities.invokeAndWait(() -> pane.jTabbedPane1.setSelectedComponent(ui));
			type(link, "insp input_format 2", "ddmsp acmod 0", "ddmsp dialnorm 32", "ddmsp dialnorm2 20",
					"ddmsp dynrng2 0x20", "ddmsp compr2 0xf0", "ddsp stream_id 8");
			expect(ui.dialnorm2Label, "-20 dB", ui.rfModeProfile2Label, "-6 dB", ui.lineModeProfile2Label, "6 dB",
					ui.channelModeLabel, "1+1", ui.dialnormLabel, "N/A", ui.streamNumberLabel, "N/A");
			link.type("set ddmsp acmod 2"); // not dual mono: no second channel
			expect(ui.channelModeLabel, "2/0", ui.dialnorm2Label, "N/A");
		}
	}

	static StatusPane statusPane(LM100Link link) {
		return LoudnessChartTest.find((Container) link.lm100.getMainUI(), StatusPane.class, p -> true);
	}

	/** Waits until each label shows its text (pairs of label, text). */
	static void expect(Object... labelsAndTexts) throws Exception {
		try {
			LM100Link.await(() -> {
				for (int i = 0; i < labelsAndTexts.length; i += 2) {
					// Calling equals on the expected text makes a null label text count as a
					// mismatch, not an exception.
					if (!labelsAndTexts[i + 1].equals(((JLabel) labelsAndTexts[i]).getText())) {
						return false;
					}
				}
				return true;
			}, 3000);
		} catch (AssertionError e) {
			for (int i = 0; i < labelsAndTexts.length; i += 2) {
				assertEquals(labelsAndTexts[i + 1], ((JLabel) labelsAndTexts[i]).getText());
			}
		}
	}

	static void type(LM100Link link, String... sets) {
		for (String s : sets) {
			link.type("set " + s);
		}
	}

	/** Presses the save button, chooses the file in the chooser as the user does, and returns what was written. */
	private static String save(JButton button, File file, String lastLine) throws Exception {
		// invokeLater because the button opens a modal chooser; the chooser is then found among
		// the showing windows.
		SwingUtilities.invokeLater(button::doClick);
		JFileChooser[] chooser = new JFileChooser[1];
		LM100Link.await(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (chooser[0] = LoudnessChartTest.find(w, JFileChooser.class, f -> true)) != null) {
					return true;
				}
			}
			return false;
		}, 5000);
		SwingUtilities.invokeAndWait(() -> {
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
		});
		// Polls because the file can be written after approval returns; read gives empty text
		// while the file is missing or unreadable.
		LM100Link.await(() -> file.exists() && read(file).contains(lastLine), 3000);
		return read(file);
	}

	private static String read(File f) {
		try {
			// Decodes with the platform's default charset.
			return new String(Files.readAllBytes(f.toPath()));
		} catch (Exception e) {
			// Any read failure counts as empty text, so the polling above keeps waiting instead of
			// failing at once.
			return "";
		}
	}
}
