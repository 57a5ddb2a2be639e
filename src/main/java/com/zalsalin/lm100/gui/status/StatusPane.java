/*
 * Holds the LM100 status views as tabs. A tab gets setActive(true) only when it is selected, and
 * the previously selected tab is deactivated. The loudness chart and, once added, the channel
 * surfing tab are kept active whenever this pane itself is active. The channel surfing tab is
 * created only after the system status model reports an RF card. setActive passes the pane's state
 * to the current tab, the chart and the surfing tab.
 */
package com.zalsalin.lm100.gui.status;

import com.zalsalin.lm100.LM100;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class StatusPane extends AbstractDeviceUI {
	private AbstractDeviceUI currentUI;
	BorderLayout borderLayout1 = new BorderLayout();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	AESInputStatusUI aESInputStatusUI1;
	ErrorStatusUI errorStatusUI1;
	AlarmStatusUI alarmStatusUI1;
	EasyChartsUI2 chartUI1;
	DolbyDigitalMetadataUI dolbyDigitalMetadataUI2;
	DolbyEMetadataUI dolbyEMetadataUI2;
	STBControl stbControl1;
	SystemStatusUI status;
	FilePlayerUI filePlayer;

	/**
	 * The null check means the STBControl is created and added only once, however often the status
	 * model notifies.
	 */
	private Observer installOptsObserver = new Observer() {
		public void update(Observable obs, Object arg) {
			if (stbControl1 == null && ((LM100) device).getModelStore().systemStatusModel.isRFCardInstalled()) {
				stbControl1 = new STBControl(device);
				jTabbedPane1.add(stbControl1, "Channel Surfing");
				// Activated at once, whatever the pane's own active state, so surfing state is
				// tracked from the start.
				stbControl1.setActive(true);
			}
		}
	};

	public StatusPane(Device device) {
		super(device, "Main Status");

		aESInputStatusUI1 = new AESInputStatusUI(device);
		errorStatusUI1 = new ErrorStatusUI(device);
		alarmStatusUI1 = new AlarmStatusUI(device);
		chartUI1 = new EasyChartsUI2(device);
		dolbyDigitalMetadataUI2 = new DolbyDigitalMetadataUI(device);
		dolbyEMetadataUI2 = new DolbyEMetadataUI(device);
		filePlayer = new FilePlayerUI(device);
		status = new SystemStatusUI(device);

		// A failure while building the layout is printed rather than rethrown, so the pane is
		// still constructed.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jTabbedPane1.addChangeListener(new StatusPane_jTabbedPane1_changeAdapter(this));
		this.add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(dolbyEMetadataUI2, "Dolby E Metadata");
		jTabbedPane1.add(dolbyDigitalMetadataUI2, "Dolby Digital Metadata");
		jTabbedPane1.add(aESInputStatusUI1, "AES Status");
		jTabbedPane1.add(errorStatusUI1, "Error Status");
		jTabbedPane1.add(alarmStatusUI1, "Alarm Status");
		jTabbedPane1.add(status, "System Status");
		jTabbedPane1.add(chartUI1, "Loudness Chart");

		jTabbedPane1.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT );

		// Matches the tabbed pane, which selects the first tab that was added.
		currentUI = dolbyEMetadataUI2;

		// add to the device to check to see if the RF card is installed. If it is, then activate the channel surfing UI
		super.addModel(((LM100) device).getModelStore().systemStatusModel, installOptsObserver);

	}

	/**
	 * Runs only while the pane is active. Moving from the Error Status tab to the AES Status tab
	 * deactivates Error Status and activates AES Status.
	 */
	void jTabbedPane1_stateChanged(ChangeEvent e) {
		if (isActive()) {
			AbstractDeviceUI ui = (AbstractDeviceUI) jTabbedPane1.getSelectedComponent();

			// The chart and channel surfing tabs stay active when another tab is selected.
			if (currentUI != chartUI1 && currentUI != stbControl1) {
				currentUI.setActive(false);
			}

			// The chart is not activated here because setActive already keeps it in step with the
			// pane.
			if (ui != chartUI1) {
				ui.setActive(true);
			}

			currentUI = ui;
		}
	}

	@Override
	public void setActive(boolean b) {
		super.setActive(b);
		// Null only if jbInit failed before currentUI was assigned.
		if (currentUI != null) {
			currentUI.setActive(b);
		}
		chartUI1.setActive(b);
		if (stbControl1 != null) {
			stbControl1.setActive(b);
		}
	}
}
