// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.log;

import com.zalsalin.unirem.device.Device;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * The host's event log. It keeps the entries, prints each as one line on the console, writes a device's
 * entries also to a file while that device has an additional log, and tells its listeners of each entry.
 */
public class LogManager {

	private static Logger logger = Logger.getLogger(LogManager.class);

	private static final LogManager INSTANCE = new LogManager();

	private final List<LogEntry> entries = new ArrayList<LogEntry>();
	private final List<LogUpdateListener> listeners = new CopyOnWriteArrayList<LogUpdateListener>();
	private final Map<Device, PrintWriter> additionalLogs = new HashMap<Device, PrintWriter>();

	public static LogManager instance() {
		return INSTANCE;
	}

	public void addEntry(LogEntry entry) {
		String line = toLine(entry);
		synchronized (this) {
			entries.add(entry);
			System.out.println(line);
			PrintWriter out = additionalLogs.get(entry.getOwner());
			if (out != null) {
				out.println(line);
			}
		}
		LogEvent evt = new LogEvent(this, entry);
		for (LogUpdateListener l : listeners) {
			l.logEntryAdded(evt);
		}
	}

	public void addEntries(List<LogEntry> list) {
		for (LogEntry entry : list) {
			addEntry(entry);
		}
	}

	public synchronized void removeDeviceEntries(Device device) {
		for (Iterator<LogEntry> it = entries.iterator(); it.hasNext();) {
			if (it.next().getOwner() == device) {
				it.remove();
			}
		}
	}

	public void addLogEventListener(LogUpdateListener l) {
		listeners.add(l);
	}

	public void removeLogEventListener(LogUpdateListener l) {
		listeners.remove(l);
	}

	/** From now until stopAdditionalLog, writes the device's entries also to a new file in the folder. */
	public synchronized void addAdditionalLog(Device device, File folder) {
		stopAdditionalLog(device);
		String name = new SimpleDateFormat("yyyyMMdd_HH'h'mm'm'ss's'").format(new Date()) + "_events.txt";
		File file = new File(folder, name);
		try {
			folder.mkdirs();
			additionalLogs.put(device, new PrintWriter(new FileWriter(file), true));
			logger.info("Writing the event log of " + device + " also to " + file.getAbsolutePath());
		} catch (IOException e) {
			logger.error("Cannot write event log file " + file.getAbsolutePath(), e);
		}
	}

	public synchronized void stopAdditionalLog(Device device) {
		PrintWriter out = additionalLogs.remove(device);
		if (out != null) {
			out.close();
		}
	}

	/** Timestamp (with the timecode if any), category, owner, description and details, tab separated. */
	private static String toLine(LogEntry entry) {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%tF %<tT", entry.getTimestamp()));
		if (entry.getTimecode() != null) {
			sb.append(" TC ").append(entry.getTimecode());
		}
		sb.append('\t').append(entry.getCategory());
		sb.append('\t').append(entry.getOwner() == null ? "Universal Remote" : entry.getOwner().getUserName());
		sb.append('\t').append(entry.getDescription());
		if (entry.getDetails() != null && !"".equals(entry.getDetails())) {
			sb.append('\t').append(entry.getDetails());
		}
		return sb.toString();
	}
}
