package com.zalsalin.lm100.gui.status;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.SystemStatusModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;
import com.zalsalin.unirem.gui.BaseInfoPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Shows the firmware version, installed option card and latency of the device.
 */

public class SystemStatusUI extends AbstractDeviceUI implements Observer {
	private SystemStatusModel syssp;
	private JLabel versionLabel = new JLabel();
	private JLabel optionCardLabel = new JLabel();
	private JLabel latencyLabel = new JLabel();

	/**
	 * Creates a new SystemStatusUI instance showing the system status of the device specified.
	 * 
	 * @param dev
	 *            The device whose system status is displayed.
	 */
	public SystemStatusUI(Device dev) {
		super(dev, "System Status");

		// Build the UI
		setLayout(new BorderLayout(5, 5));
		setBorder(new EmptyBorder(5, 5, 5, 5));
		FormLayout topLayout = new FormLayout("pref, 3dlu, pref:grow", "");
		DefaultFormBuilder topBuilder = new DefaultFormBuilder(topLayout);
		topBuilder.setDefaultDialogBorder();
		topBuilder.setLineGapSize(Sizes.ZERO);
		topBuilder.append("Version:", versionLabel);
		topBuilder.append("Option Card:", optionCardLabel);
		topBuilder.append("Latency", latencyLabel);
		final JPanel topPanel = topBuilder.getPanel();

		topPanel.setBackground(Color.white);
		topPanel.setOpaque(true);
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(5, 5));

		topPanel.setOpaque(true);
		BaseInfoPanel infoPanel = new BaseInfoPanel();
		infoPanel.setTitle("System Status");
		infoPanel.add(topPanel, BorderLayout.CENTER);
		add(infoPanel, BorderLayout.CENTER);

		// Save the system status model
		syssp = ((LM100) device).getModelStore().systemStatusModel;

		// Observe the system status model and update the UI when we get notification
		super.addModel(syssp, this);
	}

	public void update(Observable o, Object arg) {
		versionLabel.setText(syssp.getFirmwareVersion());
		int latency = syssp.getLatency();
		// A latency of 101 is shown as N/A; any other value gets a plus and unit, e.g. 40 gives
		// "+40 ms".
		if (latency == 101) {
			latencyLabel.setText("N/A");
		} else {
			latencyLabel.setText("+" + Integer.toString(latency) + " ms");
		}

		// Card numbers not listed here leave the previous label text unchanged.
		switch (syssp.getInstalledCardNumber()) {
		case 0:
			optionCardLabel.setText("N/A");
			break;
		case 1:
			optionCardLabel.setText("Cat536");
			break;
		case 2:
			optionCardLabel.setText("Cat537");
			break;
		case 6:
			optionCardLabel.setText("Cat538");
			break;
		}
	}

	public void setActive(boolean b) {
		super.setActive(b);
		// Refreshes from the model on activation so the labels are current without waiting for the
		// next notification.
		if (b)
			update(null, null);
	}
}
