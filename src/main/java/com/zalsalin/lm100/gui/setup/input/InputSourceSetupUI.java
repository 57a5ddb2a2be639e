/*
 * Presents the input source as four radio buttons bound to the input control model's source group.
 * It watches the system status model so the two RF choices are visible only while an RF card is
 * reported. The panel and buttons are created on the first getMainPanel call, and each selection
 * the group reports writes the button's full label into the setup tree summary.
 */
package com.zalsalin.lm100.gui.setup.input;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteButtonEvent;
import com.zalsalin.lm100.gui.setup.RemoteButtonEventListener;
import com.zalsalin.lm100.gui.setup.RemoteButtonGroup;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.gui.util.JDRadioButton;
import com.zalsalin.unirem.device.Device;

import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public class InputSourceSetupUI extends AbstractSetupMenuUI {
    RemoteButtonGroup inputSourceButtonGroup;
    JPanel mainPanel;

    JDRadioButton isRF;
    JDRadioButton isAnalog;
    JDRadioButton isDigital;
    JDRadioButton isRFDigital;

    public InputSourceSetupUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Input Source", model);
        // installOptsObserver is a field initializer, which runs before this line, so the observer
        // registered here is not null.
        super.addModel(((LM100)device).getModelStore().systemStatusModel, installOptsObserver);

    }
    // RF choices are shown only when an RF card is installed
    private Observer installOptsObserver = new Observer() {
		public void update(Observable obs, Object arg) {
			// The observer changes isRF and isRFDigital, which are created in getMainPanel, so it
			// depends on the panel existing when the status model notifies.
			if(((LM100) device).getModelStore().systemStatusModel.isRFCardInstalled()) {
				isRF.setVisible(true);
				isRFDigital.setVisible(true);
			}
			else {
				isRF.setVisible(false);
				isRFDigital.setVisible(false);
			}
		}
    };

    protected JPanel getMainPanel() {
        if(mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setLayout(new GridLayout(4,1));

            isRF = new JDRadioButton("RF");
            isAnalog = new JDRadioButton("Analog");
            isDigital = new JDRadioButton("Digital");
            isRFDigital = new JDRadioButton("RF/Digital");

            inputSourceButtonGroup = ((LM100)device).getModelStore().inputControlModel.getInputSourceGroup();

            // Device values are 0 Digital, 1 Analog, 2 RF/Digital and 3 RF. The panel adds the
            // buttons in this value order, not in the order they are registered.
            inputSourceButtonGroup.add(isAnalog, 1);
            inputSourceButtonGroup.add(isDigital, 0);
            inputSourceButtonGroup.add(isRFDigital, 2);
            inputSourceButtonGroup.add(isRF, 3);

			inputSourceButtonGroup.addButtonEventListener(new RemoteButtonEventListener() {
				public void buttonSelected(RemoteButtonEvent evt) {
			        // These buttons are made with a single label, so the full text is used, e.g.
			        // "RF/Digital".
			        setSummaryValue(evt.getButton().getText());
				}
			});

            mainPanel.add(isDigital);
            mainPanel.add(isAnalog);
            mainPanel.add(isRFDigital);
            mainPanel.add(isRF);
        }
        return mainPanel;
    }

    public void setActive(boolean b) {
        super.setActive(b);
        if(b) {
        	inputSourceButtonGroup.forceUpdate();
        }
    }
}
