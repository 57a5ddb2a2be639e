/*
 * Checks how the device's system log reaches the host's LogManager as typed LogEntry objects, and
 * what Clear Log in the setup removes. Every entry the LogManager adds while a test runs lands in
 * added, through a listener registered per test instance and removed after each test. The first
 * test drives a running LM100Link and its setup UI. The next two feed 0x84 dump messages that they
 * build themselves straight into the protocol of a bare LM100 whose SystemLogModel has been
 * initialised. They also call LogFactory directly to map message numbers to entry classes.
 */
package com.zalsalin.lm100.model;

import static com.zalsalin.lm100.gui.status.LoudnessChartTest.field;
import static com.zalsalin.lm100.gui.status.LoudnessChartTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalsalin.connection.DefaultDataObject;
import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.LM100Link;
import com.zalsalin.lm100.gui.fldisplay.LoudnessUI;
import com.zalsalin.lm100.gui.setup.log.SystemLogUI;
import com.zalsalin.lm100.log.LogFactory;
import com.zalsalin.lm100.log.alarm.LoudnessAboveThresholdAlarmLogEntry;
import com.zalsalin.lm100.log.info.MeasurementResetInfoLogEntry;
import com.zalsalin.lm100.log.info.SystemBootInfoLogEntry;
import com.zalsalin.lm100.log.periodic.ShorttermPeriodicLogEntry;
import com.zalsalin.lm100.util.LM100Utilities;
import com.zalsalin.unirem.log.LogEntry;
import com.zalsalin.unirem.log.LogManager;
import com.zalsalin.unirem.log.LogUpdateListener;
import com.zalsalin.util.Timecode;

import java.awt.Container;
import java.awt.Window;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The device's system log in the host's log; Clear Log. */
public class SystemLogTest {

	/**
	 * A CopyOnWriteArrayList lets the listener add entries while the test polls and reads the
	 * list.
	 */
	private final List<LogEntry> added = new CopyOnWriteArrayList<LogEntry>();
	private final LogUpdateListener listener = e -> added.add(e.getLogEntry());

	{
		// JUnit makes a new instance for each test method, so each test registers its own listener
		// and starts with an empty list.
		LogManager.instance().addLogEventListener(listener);
	}

	@After
	public void removeListener() {
		LogManager.instance().removeLogEventListener(listener);
	}

	@Test
	public void deviceLogBecomesTypedHostEntriesAndClearLogClearsIt() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			link.start();
			LM100Link.await(() -> added.size() == 1, 2000); // the log dump at start
			assertTrue(added.get(0) instanceof SystemBootInfoLogEntry);
			// A typed log line with message 1002 and a count of 3 is expected to become an
			// above-threshold alarm owned by this device. Its meter value, 1200, is shown through
			// dBConvert with a sign and one decimal.
			link.type("log 1002 3 1200 0 0 0 0 0 1 1");
			LM100Link.await(() -> added.size() == 2, 2000);
			LogEntry alarm = added.get(1);
			assertTrue(alarm instanceof LoudnessAboveThresholdAlarmLogEntry);
			assertEquals(link.lm100, alarm.getOwner());
			assertEquals("Count: 3, Meter: " + String.format("%+.1f", LM100Utilities.dBConvert(1200)) + " LU", alarm.getDetails());

			// The setup UI is activated on the event thread before its components are searched.
			SwingUtilities.invokeAndWait(() -> link.lm100.getSetupUI().setActive(true));
			SystemLogUI ui = find((Container) link.lm100.getSetupUI(), SystemLogUI.class, c -> true);
			clearLog(ui, false);
			LM100Link.await(() -> ((List<?>) field(link.standIn.getClass(), "log", link.standIn)).isEmpty(), 2000);
			assertEquals(2, hostEntries(link.lm100));
			clearLog(ui, true);
			LM100Link.await(() -> hostEntries(link.lm100) == 0, 2000);
		}
	}

	/** Two entries made by hand after the layout, in one dump: every field lands where SystemLogModel reads it. */
	@Test
	public void logDumpEntriesAreReadFieldByField() {
		LM100 lm100 = initialisedModel();
		// Per dump, entry n gets 0x12345678 + n seconds in bytes 18-21. The first entry's
		// timestamp is therefore the base value in milliseconds, and the entries are expected to
		// arrive in dump order.
		fire(lm100, dump(0, new int[] { 0xd4, 0x47, 0x02, 0x03, 0x08, 0x48, 0x99, 0x01, 0x07, 0x07, 0x02, 0, 0x01, 0, 0, 0x44, 0x09, 0 },
				new int[] { 0xb8, 0x0b, 0, 0x58, 0x29, 0x19, 0xb0, 0x34, 0, 0, 0, 0, 0x02, 0, 0, 0, 0, 0 }));

		assertEquals(2, added.size());
		MeasurementResetInfoLogEntry r = (MeasurementResetInfoLogEntry) added.get(0); // 2004, bytes 0-1
		assertEquals(0x12345678L * 1000, r.getTimestamp().getTimeInMillis()); // bytes 18-21
		assertEquals(new Timecode(1, 10, 3, 4), r.getTimecode()); // bytes 8, 15-16
		assertEquals(LM100Utilities.dBConvert(1025), r.getMeter(), 1e-9); // coding_model_index, bytes 3-4
		assertEquals(LM100Utilities.dBConvert(0x199), r.getPeak(), 1e-9); // audio_type, bytes 6-7
		assertEquals(LM100Utilities.dBConvert(0x207), r.getTruepeak(), 1e-9); // d31v1, bytes 9-10
		assertEquals(2, r.getTruepeakChannel()); // tp_id, byte 5
		// preset 9 (bytes 1-2): a user reset; unit set 1 (byte 12), loud_t 1 (byte 5): LU
		assertTrue(r.getDetails().toString(), r.getDetails().toString().matches("Source: User, Meter: \\S+ LU, Peak: .*"));

		ShorttermPeriodicLogEntry s = (ShorttermPeriodicLogEntry) added.get(1); // 3000
		assertNull(s.getTimecode());
		assertEquals(9, s.getMeasurementMade()); // value3, bytes 4-5
		assertEquals(LoudnessUI.getShortChannelDesc(3), s.getAudioChannelString()); // audio_format, byte 7
		assertTrue(s.getDetails().toString(), s.getDetails().toString().endsWith(" dBu")); // unit set 2, loud_t 3
	}

	@Test
	public void badDumpSizesAddNothingAndTheMessageNumberPicksTheEntryClass() {
		LM100 lm100 = initialisedModel();
		// One entry with 3 extra bytes gives 1 + 22 + 6 + 3 = 32 bytes, not the 29 that one entry
		// needs, so the whole dump is dropped.
		fire(lm100, dump(3, new int[] { 0xd0, 0x07, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 })); // 3 bytes too many
		// Six bytes is the key plus 5, one byte short of a 6-byte log id, so not even an empty
		// dump is accepted.
		fire(lm100, new byte[] { (byte) 0x84, 0, 0, 0, 0, 0 }); // shorter than a log id
		assertTrue(added.toString(), added.isEmpty());

		// Each pair is a message number and the entry class name without its LogEntry suffix, or
		// null where createLogEntry returns null for that number.
		String[] expected = ("1007 RFInputLossAlarm, 2006 MeasurementTypeInfo, 3002 SystemOKPeriodic, 4010 DEAC3MetadataMissing, "
				+ "4018 DERFOverModEnabled, 5002 DEFrameDiscontError, 9002 StatusTimeoutSystemFail, 1008 null, 4019 null, 6000 null").split(", ");
		for (String x : expected) {
			int message = Integer.parseInt(x.substring(0, 4));
			// Only the message number varies; every other argument stays fixed, so the class
			// depends on the number alone.
			LogEntry e = LogFactory.createLogEntry(message, Calendar.getInstance(), null, 1, 900, 0, 900, 0, 900, 0, 0, 0, 1, lm100);
			assertEquals(x, e == null ? x.substring(0, 4) + " null" : message + " " + e.getClass().getSimpleName().replace("LogEntry", ""));
		}
	}

	/** A 0x84 dump of entries (bytes 0-17 given, the time 0x12345678 s on, least significant byte first), the log id, extra bytes. */
	private static byte[] dump(int extra, int[]... entries) {
		// Example: the key byte, 22 bytes per entry, the 6-byte log id and any extra bytes. One
		// entry with no extra bytes makes 1 + 22 + 6 = 29 bytes.
		byte[] d = new byte[1 + 22 * entries.length + 6 + extra];
		d[0] = (byte) 0x84;
		for (int n = 0; n < entries.length; n++) {
			for (int i = 0; i < 22; i++) {
				// Bytes 18-21 hold the time, least significant byte first. For n = 0, byte 18 gets
				// 0x78 with no shift and byte 21 gets 0x12 with a 24-bit shift. The log id and
				// extra bytes stay 0.
				d[1 + 22 * n + i] = (byte) (i < 18 ? entries[n][i] : (0x12345678 + n) >> (8 * (i - 18)));
			}
		}
		return d;
	}

	private static LM100 initialisedModel() {
		LM100 lm100 = new LM100();
		new SystemLogModel(lm100).initialise();
		return lm100;
	}

	private static void fire(LM100 lm100, byte[] data) {
		// The key is the first byte read as unsigned, so 0x84 gives 132 rather than -124. The
		// length is the whole array.
		lm100.getConnection().getProtocol().fireDataReceived(new DefaultDataObject(data[0] & 0xff, data.length, data));
	}

	/** Clicks Clear Log with the check box as given and answers Yes to the confirmation. */
	private static void clearLog(SystemLogUI ui, boolean hostToo) throws Exception {
		// The check box is set and waited for on the event thread so that the click that follows
		// sees it.
		SwingUtilities.invokeAndWait(() -> find(ui, AbstractButton.class, b -> b.getText().startsWith("Remove entries")).setSelected(hostToo));
		// invokeLater, because the click opens a modal dialog and waiting on it would block until
		// the dialog closed. The dialog is found by polling below instead.
		SwingUtilities.invokeLater(() -> find(ui, AbstractButton.class, b -> "Clear Log".equals(b.getText())).doClick());
		JDialog confirm = (JDialog) awaitWindow(w -> w instanceof JDialog && "Clear System Log".equals(((JDialog) w).getTitle()));
		SwingUtilities.invokeAndWait(() -> find(confirm, AbstractButton.class, b -> "Yes".equals(b.getText())).doClick());
	}

	/** Waits for a window (a modal dialog) to show. */
	public static Window awaitWindow(Predicate<Window> p) throws InterruptedException {
		Window[] found = new Window[1];
		// Each poll passes over every window. Found keeps the last showing match, or the earlier
		// one when nothing matches this time.
		LM100Link.await(() -> {
			for (Window w : Window.getWindows()) {
				found[0] = w.isShowing() && p.test(w) ? w : found[0];
			}
			return found[0] != null;
		}, 3000);
		return found[0];
	}

	/** The host log's entries of the device (the log shows no list of them). */
	private static long hostEntries(LM100 lm100) {
		// LogManager's private entries list is read by reflection. Only entries whose owner is
		// this very LM100 object are counted.
		return ((List<?>) field(LogManager.class, "entries", LogManager.instance())).stream().filter(e -> ((LogEntry) e).getOwner() == lm100).count();
	}
}
