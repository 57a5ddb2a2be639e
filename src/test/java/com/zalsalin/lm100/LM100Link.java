package com.zalsalin.lm100;

import com.zalsalin.connection.ConnectionManager;
import com.zalsalin.connection.ConnectionStatus;
import com.zalsalin.lm100.gui.setup.charts.LogPathUI;
import com.zalsalin.standin.LM100StandIn;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.UniversalRemote;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Test rig: a socat pseudo-terminal pair, the LM100 stand-in on one end and the LM100 plug-in on the other,
 * joined as the host's start joins them.
 */
public class LM100Link implements AutoCloseable {

	public final LM100 lm100 = new LM100();
	public final LM100StandIn standIn;
	public final List<String> status = new CopyOnWriteArrayList<String>();
	public final File dir;
	private final Process socat;

	/** A link whose device end runs the stand-in with the given firmware, or nothing when firmware is null. */
	public LM100Link(String firmware) throws Exception {
		dir = Files.createTempDirectory("lm100").toFile();
		File device = new File(dir, "device"), host = new File(dir, "host");
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + device, "pty,raw,echo=0,link=" + host).start();
		await(() -> device.exists() && host.exists(), 5000);
		PreferencesManager.instance().getDevicePreferences(lm100).put("cxonSerialPort", host.getPath());
		PreferencesManager.instance().getDevicePreferences(lm100, LogPathUI.class).put(LogPathUI.PREF_LOUD_DIR, new File(dir, "logs").getPath());
		standIn = firmware == null ? null : new LM100StandIn(device.getPath(), firmware);
		if (standIn != null) {
			standIn.start();
		}
	}

	/** Connects as the host's start does, keeping the status lines. */
	public boolean connect() {
		return UniversalRemote.connect(lm100, new ConnectionManager() {
			public void setStatusText(String text) {
				status.add(text);
			}
		});
	}

	/** Connects and activates the device, its models and screens (on the Swing thread). */
	public LM100Link start() throws Exception {
		if (!connect()) {
			throw new IllegalStateException("no link: " + status);
		}
		SwingUtilities.invokeAndWait(() -> {
			lm100.activate();
			lm100.getMainUI().setActive(true);
		});
		return this;
	}

	/** Types a command into the stand-in. */
	public void type(String line) {
		standIn.command(line);
	}

	public ModelStore models() {
		return lm100.getModelStore();
	}

	/** Waits until the condition holds, failing after the time given. */
	public static void await(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + millis + " ms");
			}
			Thread.sleep(20);
		}
	}

	public void close() throws Exception {
		if (lm100.getConnection().getConnectionStatus() != ConnectionStatus.DISCONNECTED) {
			if (lm100.getModelStore() != null) {
				SwingUtilities.invokeAndWait(lm100::deactivate);
			}
			lm100.getConnection().disconnect();
		}
		if (standIn != null) {
			standIn.close();
		}
		socat.destroy();
	}
}
