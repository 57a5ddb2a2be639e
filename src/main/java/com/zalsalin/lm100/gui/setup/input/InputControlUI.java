/*
 * Builds the Input Control branch of the setup tree, attaching five child pages at construction.
 * An observer on the system status model appends three RF pages once an RF card is reported, then
 * unregisters itself so they are added only once. The branch's own page is an empty filler panel.
 */
package com.zalsalin.lm100.gui.setup.input;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.FillerPanel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public class InputControlUI extends AbstractSetupMenuUI {
    public InputControlUI(Device device, AbstractTreeTableModel treeTableModel) {
        super(device, "Input Control", treeTableModel);
        sourceUI = new InputSourceSetupUI(device, treeTableModel);
        decodeUI = new DecodeFormatUI(device, treeTableModel);
        deUI = new DEProgramSetupUI(device, treeTableModel);
        aes3ChanUI = new AES3ChanSelectUI(device, treeTableModel);
        calUI = new AnalogInputCalibrationUI(device, treeTableModel);
        
        addSetupMenuUI(sourceUI);
        addSetupMenuUI(decodeUI);
        addSetupMenuUI(deUI);
        addSetupMenuUI(aes3ChanUI);
        addSetupMenuUI(calUI);
        
        // Field initializers run right after super() returns, so installOptsObserver is already
        // set here even though it is declared below the constructor.
        super.addModel(((LM100)device).getModelStore().systemStatusModel, installOptsObserver);
    }
    
    // adds the RF menus once an RF card is reported, then stops observing
    private Observer installOptsObserver = new Observer() {
		public void update(Observable obs, Object arg) {
			if(((LM100)device).getModelStore().systemStatusModel.isRFCardInstalled()) {
				rfModeUI = new RFTuningModeSetupUI(device, getTreeTableModel());
				chanUI = new RFChannelUI(device, getTreeTableModel());
				sapUI = new SAPSetupUI(device, getTreeTableModel());
				// The RF pages are appended after the five fixed children, so they come last in
				// the branch.
				addSetupMenuUI(rfModeUI);
				addSetupMenuUI(chanUI);
				addSetupMenuUI(sapUI);
				// Dropping the observer here stops later status updates from adding the RF pages a
				// second time.
				removeModel(((LM100)device).getModelStore().systemStatusModel);
			}
		}
    };
        
    protected JPanel getMainPanel() {
        if(filler == null) {
            filler = new FillerPanel();
        }
        return filler;
    }

    // ========== DECLARATIONS ==============
    private FillerPanel filler;
    
    private InputSourceSetupUI sourceUI;
    private DecodeFormatUI decodeUI;
    private DEProgramSetupUI deUI;
    private AES3ChanSelectUI aes3ChanUI;
    private AnalogInputCalibrationUI calUI;
    private RFTuningModeSetupUI rfModeUI;
    private RFChannelUI chanUI;
    private SAPSetupUI sapUI;
}
