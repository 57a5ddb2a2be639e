package com.zalsalin.lm100.gui.setup.log;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.log.LogManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Parent page of the logging setup pages. Its own panel only offers clearing the log.
 */
public class SystemLogUI extends AbstractSetupMenuUI {

	JPanel mainPanel;
	
	PeriodicLoudnessUI periodicUI;
	MetadataLogUI metadataUI;
	BitstreamCRCLogUI bitstreamUI;
	SystemOKLogUI sysOKUI;
	TrackingMeasurementLogUI trackUI;
	
	TimeStampModeUI tsModeUI;
	InternalTimeSyncUI syncUI;
	
	public SystemLogUI(Device device, AbstractTreeTableModel model) {
		super(device, "System Log",model);
		
		// These five sub-pages are always present and are appended in this order.
		periodicUI = new PeriodicLoudnessUI(device,model);
		metadataUI = new MetadataLogUI(device,model);
		bitstreamUI = new BitstreamCRCLogUI(device,model);
		sysOKUI = new SystemOKLogUI(device,model);
		trackUI = new TrackingMeasurementLogUI(device, model);
		
		//only add the above ones to the sub-menu for now.
		//add the timecard ones when we know a time card is connected
		//to the system
		addSetupMenuUI(periodicUI);
		addSetupMenuUI(metadataUI);
		addSetupMenuUI(bitstreamUI);
		addSetupMenuUI(sysOKUI);
		addSetupMenuUI(trackUI);
		
		//also add an observer to systemstatusmodel
		//so we know when the time card comes in
		
		addModel(((LM100)device).getModelStore().systemStatusModel,new Observer(){
			// This can fire many times. It acts only once the status reports a time card
			// installed, then unregisters itself so the two pages are not inserted twice.
			public void update (Observable o, Object arg){
				if (((LM100)device).getModelStore().systemStatusModel.isTimeCardInstalled()){
					//time card was just plugged in
					tsModeUI = new TimeStampModeUI(device,getTreeTableModel());
					// Uses getTreeTableModel() because the constructor's model parameter is not
					// visible inside this listener.
					syncUI = new InternalTimeSyncUI(device,getTreeTableModel());
                    
					// Placed at positions 0 and 1, ahead of the five pages added in the
					// constructor.
					insertSetupMenuUI(tsModeUI,0);
					insertSetupMenuUI(syncUI,1);
					
					//we can remove ourself
					removeModel(((LM100)device).getModelStore().systemStatusModel);
				}
			}
		});

	}
	
	protected JPanel getMainPanel(){
		if (mainPanel == null){
			mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			JButton clearButton = new JButton("Clear Log");
			mainPanel.add(clearButton);
			
			//checkbox to also clear the Universal Remote's own event log
			final JCheckBox clearLocalLog = new JCheckBox("Remove entries from Universal Remote's Event Log too");
			mainPanel.add(clearLocalLog);
			clearLocalLog.setOpaque(false);
			
			clearButton.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Nothing is cleared unless the user answers Yes; No or closing the dialog
					// does nothing.
					int ans = JOptionPane.showConfirmDialog(mainPanel, "Are you sure?", "Clear System Log", JOptionPane.YES_NO_OPTION);
					if (ans == JOptionPane.YES_OPTION) {
						((LM100)device).getModelStore().loggingControlModel.clearLog();
						// The Universal Remote's own event entries for this device are removed
						// only when the box is ticked, and only after the device log has been
						// cleared.
						if (clearLocalLog.isSelected()) 
							LogManager.instance().removeDeviceEntries(getDevice());
					}
				}
				
			});
		}
		return mainPanel;
	}
}
