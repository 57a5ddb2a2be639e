// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem;

import com.zalsalin.connection.Connection;
import com.zalsalin.connection.ConnectionManager;
import com.zalsalin.lm100.LM100;
import com.zalsalin.unirem.device.ConsoleSTBController;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.DeviceManager;
import com.zalsalin.unirem.device.ui.DeviceUI;
import com.zalsalin.unirem.gui.URFrame;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The host's start, and no more: loads the LM100 plug-in on the serial port named on the command line,
 * connects, and shows the device's screens until the window is closed.
 * Usage: UniversalRemote &lt;serial port&gt; [baud rate, e.g. 19.2k] [protocol] [SMPTE unit id, e.g. 0x8280]
 */
public class UniversalRemote {

	public static boolean debugEnabled = false;

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("Usage: UniversalRemote <serial port> [baud rate] [protocol] [unit id]");
			System.exit(2);
		}
		final LM100 lm100 = new LM100();
		Preferences prefs = PreferencesManager.instance().getDevicePreferences(lm100);
		prefs.put("cxonSerialPort", args[0]);
		if (args.length > 1) {
			prefs.put("cxonSerialSpeed", args[1]);
		}
		if (args.length > 2) {
			prefs.put("cxonProtocol", args[2]);
		}
		if (args.length > 3) {
			prefs.putInt("cxonSMPTEUnitID", Integer.decode(args[3]));
		}
		DeviceManager.instance().addDevice(lm100);
		DeviceManager.instance().addDevice(new ConsoleSTBController());

		if (!connect(lm100, new ConnectionManager())) {
			System.out.println("The LM100 could not be connected.");
			System.exit(1);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				show(lm100);
			}
		});
	}

	/** Connects the device, printing the connection manager's status lines; true when the link is up. */
	public static boolean connect(Device device, ConnectionManager m) {
		Connection connection = device.getConnection();
		connection.setDevice(device);
		return connection.connect(m);
	}

	/** Activates the device and shows its main and setup screens in the host window, active. */
	public static void show(final Device device) {
		device.activate();
		JTabbedPane tabs = new JTabbedPane();
		tabs.add((Component) device.getMainUI(), device.getMainUI().getDisplayTitle());
		tabs.add((Component) device.getSetupUI(), device.getSetupUI().getDisplayTitle());
		device.getMainUI().setActive(true);
		device.getSetupUI().setActive(true);
		JFrame frame = URFrame.instance();
		frame.setTitle("Universal Remote - " + device.getUserName());
		frame.getContentPane().add(tabs);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				device.deactivate();
				device.getConnection().disconnect();
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
	}
}
