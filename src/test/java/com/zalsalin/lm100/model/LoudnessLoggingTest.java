package com.zalsalin.lm100.model;

import static org.junit.Assert.assertEquals;

import com.zalsalin.lm100.LM100Link;
import com.zalsalin.lm100.gui.setup.charts.LogPathUI;
import com.zalsalin.lm100.gui.setup.charts.LogPeriodUI;
import com.zalsalin.unirem.PreferencesManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** J5: loudness logging. */
public class LoudnessLoggingTest {

	/** The log folder and period, set as the setup's controls store them. */
	public static File logTo(LM100Link link, int periodSec) {
		File logs = new File(link.dir, "logs");
		PreferencesManager.instance().getDevicePreferences(link.lm100, LogPathUI.class).put(LogPathUI.PREF_LOUD_DIR, logs.getPath());
		PreferencesManager.instance().getDevicePreferences(link.lm100, LogPeriodUI.class).putInt(LogPeriodUI.PREF_PERIOD_IDX, 0);
		PreferencesManager.instance().getDevicePreferences(link.lm100, LogPeriodUI.class).putInt(LogPeriodUI.PREF_PERIOD_SEC, periodSec);
		return logs;
	}

	/** The lines of the one log in the folder whose name ends so. */
	public static List<String> log(File dir, String end) {
		try {
			File[] f = dir.listFiles((d, n) -> n.endsWith(end));
			return f == null || f.length != 1 ? Collections.emptyList() : Files.readAllLines(f[0].toPath());
		} catch (Exception e) {
			return Collections.emptyList();
		}
	}

	@Test
	public void shortAndInfiniteLogsGrowWithTheDevicesLoudness() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			File logs = logTo(link, 1);
			link.start();
			link.type("set insp input_format 1");
			link.type("set lmsp short_loudness 700");
			link.type("set lmsp integ_loudness 650");
			awaitRows(logs, ",,,Digital,,All,,-24.5,", ",,,Digital,,All,-29.2,");
			LM100Link.await(() -> log(logs, "_short.csv").size() > 3 && log(logs, "_infin.csv").size() > 3, 3000);
			assertEquals("Date/Time,Timecode,Channel Surf,Active Input,Broadcast Channel,Audio Channel,Loudness (with speech),Loudness (without speech),Dialnorm", log(logs, "_short.csv").get(0));
			assertEquals("Date/Time,Timecode,Channel Surf,Active Input,Broadcast Channel,Audio Channel,Loudness,Dialnorm", log(logs, "_infin.csv").get(0));
		}
	}

	/** Waits for the last rows of the short-term and infinite logs to end so (null: not looked at). */
	static void awaitRows(File logs, String shortEnd, String infinEnd) throws InterruptedException {
		LM100Link.await(() -> last(log(logs, "_short.csv")).endsWith(shortEnd) && (infinEnd == null || last(log(logs, "_infin.csv")).endsWith(infinEnd)), 4000);
	}

	static String last(List<String> lines) {
		return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
	}

	@Test
	public void rowsFollowDialogueResultDialnormAndSignal() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			File logs = logTo(link, 1);
			link.start();
			for (String c : new String[] { "insp input_format 2", "ddmsp dialnorm 27", "mscp svo 1", "lmsp svo_result 2",
					"lmsp short_loudness 700", "lmsp short_total_loudness 600", "lmsp integ_loudness 650" }) {
				link.type("set " + c);
			}
			awaitRows(logs, ",Digital,,All,-24.5,,-27", ",Digital,,All,-29.2,-27");
			link.type("set lmsp svo_result 0");
			awaitRows(logs, ",Digital,,All,No Dialogue,-33.9,-27", null);
			link.type("set insp input_format 0");
			awaitRows(logs, ",Digital,,,,,", ",Digital,,,,");
		}
	}
}
