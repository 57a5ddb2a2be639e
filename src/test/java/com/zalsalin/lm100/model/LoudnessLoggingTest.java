/*
 * Checks that the loudness logging model writes a short-term log and an infinite log as CSV files,
 * and that their rows follow values typed into an LM100Link. Each test first stores the log folder
 * and period with logTo, then starts the link, types set commands and waits for fresh rows with
 * awaitRows. It then turns the model off before reading the files back with log, and the
 * assertions check the header and the last row.
 */
package com.zalsalin.lm100.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.lm100.LM100Link;
import com.zalsalin.lm100.gui.setup.charts.LogPathUI;
import com.zalsalin.lm100.gui.setup.charts.LogPeriodUI;
import com.zalsalin.unirem.PreferencesManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** Loudness logging. */
public class LoudnessLoggingTest {

	/** The log folder and period, set as the setup's controls store them. */
	public static File logTo(LM100Link link, int periodSec) {
		// The folder is only named here and is not created. The third test depends on the logging
		// making it once the path can be made.
		File logs = new File(link.dir, "logs");
		PreferencesManager.instance().getDevicePreferences(link.lm100, LogPathUI.class).put(LogPathUI.PREF_LOUD_DIR, logs.getPath());
		PreferencesManager.instance().getDevicePreferences(link.lm100, LogPeriodUI.class).putInt(LogPeriodUI.PREF_PERIOD_IDX, 0);
		PreferencesManager.instance().getDevicePreferences(link.lm100, LogPeriodUI.class).putInt(LogPeriodUI.PREF_PERIOD_SEC, periodSec);
		return logs;
	}

	/** The lines of the one log in the folder whose name ends so. */
	public static List<String> log(File dir, String end) {
		try {
			// A folder that does not exist makes listFiles return null. That case, no match and
			// more than one match all give an empty list, so a size or endsWith assertion fails
			// instead of throwing.
			File[] f = dir.listFiles((d, n) -> n.endsWith(end));
			return f == null || f.length != 1 ? Collections.emptyList() : Files.readAllLines(f[0].toPath());
		} catch (Exception e) {
			// A file that cannot be read also counts as no log.
			return Collections.emptyList();
		}
	}

	/** Waits for the logging model to write two more rows, the second one after what the device sent before. */
	public static void awaitRows(LM100Link link) throws InterruptedException {
		AtomicInteger rows = new AtomicInteger();
		// Only SHORT_MEASURE_EVENT counts, and every other event adds 0. Waiting for two rows
		// means the second one was written after the commands typed before the call.
		link.models().loudnessLoggingModel.addObserver((m, e) -> rows.addAndGet(e == LoudnessLoggingModel.SHORT_MEASURE_EVENT ? 1 : 0));
		LM100Link.await(() -> rows.get() >= 2, 4000);
	}

	static String last(List<String> lines) {
		// The empty string keeps endsWith checks on an empty log from throwing.
		return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
	}

	@Test
	public void shortAndInfiniteLogsGrowWithTheDevicesLoudness() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			File logs = logTo(link, 1);
			link.start();
			link.type("set insp input_format 1");
			link.type("set lmsp short_loudness 700");
			link.type("set lmsp integ_loudness 650");
			awaitRows(link);
			link.models().loudnessLoggingModel.setActive(false); // closes the logs
			// Both lists must hold more than two lines, the header and at least two rows.
			List<String> shortLog = log(logs, "_short.csv"), infinLog = log(logs, "_infin.csv");
			assertTrue(shortLog.size() > 2 && infinLog.size() > 2);
			assertEquals("Date/Time,Timecode,Channel Surf,Active Input,Broadcast Channel,Audio Channel,Loudness (with speech),Loudness (without speech),Dialnorm", shortLog.get(0));
			assertEquals("Date/Time,Timecode,Channel Surf,Active Input,Broadcast Channel,Audio Channel,Loudness,Dialnorm", infinLog.get(0));
			// Read against the headers, the short row has an empty Timecode and Channel Surf,
			// Digital as Active Input, All as Audio Channel, nothing with speech, -24.5 without
			// speech and no Dialnorm. The infinite row has -29.2 as Loudness.
			assertTrue(last(shortLog).endsWith(",,,Digital,,All,,-24.5,") && last(infinLog).endsWith(",,,Digital,,All,-29.2,"));
		}
	}

	@Test
	public void rowsFollowDialogueResultDialnormAndSignal() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			File logs = logTo(link, 1);
			link.start();
			// With these values the short log is expected to show No Dialogue in the with-speech
			// column, -33.9 without speech and -27 as Dialnorm.
			for (String c : new String[] { "insp input_format 2", "ddmsp dialnorm 27", "mscp svo 1", "lmsp svo_result 0", "lmsp short_total_loudness 600" }) {
				link.type("set " + c);
			}
			awaitRows(link);
			// After input format 0, the rows still name Digital, but the Audio Channel, loudness
			// and Dialnorm columns go empty, as the last assertion checks.
			link.type("set insp input_format 0");
			awaitRows(link);
			link.models().loudnessLoggingModel.setActive(false);
			List<String> shortLog = log(logs, "_short.csv");
			assertTrue(shortLog.stream().anyMatch(r -> r.endsWith(",Digital,,All,No Dialogue,-33.9,-27")));
			assertTrue(last(shortLog).endsWith(",Digital,,,,,") && last(log(logs, "_infin.csv")).endsWith(",Digital,,,,"));
		}
	}

	@Test
	public void loggingGoesOnWhenTheLogFolderCannotBeMadeAndWritesOnceItCan() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			File logs = logTo(link, 1), file = new File(link.dir, "file");
			// The plain file stands where a folder is needed, so the path set next cannot be made.
			// The rows awaited below show that logging goes on anyway.
			file.createNewFile();
			PreferencesManager.instance().getDevicePreferences(link.lm100, LogPathUI.class).put(LogPathUI.PREF_LOUD_DIR, new File(file, "logs").getPath());
			link.start();
			awaitRows(link);
			PreferencesManager.instance().getDevicePreferences(link.lm100, LogPathUI.class).put(LogPathUI.PREF_LOUD_DIR, logs.getPath());
			// The test waits for the folder to hold two files before it counts rows; one of them
			// must end in _short.csv for the check below.
			LM100Link.await(() -> logs.list() != null && logs.list().length == 2, 2000);
			awaitRows(link);
			link.models().loudnessLoggingModel.setActive(false);
			assertTrue(log(logs, "_short.csv").size() > 1);
		}
	}
}
