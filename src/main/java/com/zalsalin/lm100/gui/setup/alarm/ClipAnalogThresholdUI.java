/*
 * Setup menu for the analog input clipping threshold, built lazily as a spinner on the alarm
 * control model's shared threshold spinner model beside a unit label. The input control model's
 * analog reference picks the unit: the summary value and the label read dBu when it is 0 and dBr
 * otherwise. The summary is recomputed on each change of the spinner model, on each input control
 * model notification, and when the menu is activated.
 */
package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ClipAnalogThresholdUI extends AbstractSetupMenuUI {
   JPanel mainPanel;
   RemoteSpinnerNumberModel icAtSNM;
   JLabel unitLabel;

   public ClipAnalogThresholdUI (Device dev, AbstractTreeTableModel model) {
      super(dev, "Analog Threshold", model);
   }

   protected JPanel getMainPanel() {
      if (mainPanel == null) {
         mainPanel = new JPanel();
         JSpinner icAnalogThreshold = new JSpinner();

         unitLabel = new JLabel("dBu   (-20...+22 dBu)");

         AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
         // Shared model from the alarm control model, so edits here change that stored threshold.
         icAtSNM = acm.getAlogClipLevThreshSNM();
         icAnalogThreshold.setModel(icAtSNM);

         mainPanel.add(icAnalogThreshold);
         mainPanel.add(unitLabel);

         Dimension d = icAnalogThreshold.getPreferredSize();
         icAnalogThreshold.setPreferredSize(new Dimension((int) d.getWidth() + 15, (int) d.getHeight()));

         // Observing the input control model makes the unit follow a change of analog reference
         // even when the threshold itself has not changed.
         addModel(((LM100)device).getModelStore().inputControlModel, new Observer() {
            public void update (Observable obs, Object arg) {
               updateSummaryText();
            }
         });

         icAtSNM.addChangeListener(new ChangeListener() {
           public void stateChanged(ChangeEvent e) {
            updateSummaryText();
           }
         });
      }

      return mainPanel;
   }

   private void updateSummaryText() {
      int aref = ((LM100)device).getModelStore().inputControlModel.getAlogARef();
      // Example: reference 1 and value -6 give summary "-6 dBr", and the label switches to the dBr
      // range.
      if (aref == 0) {
         setSummaryValue(icAtSNM.getValue() + " dBu");
         unitLabel.setText("dBu   (-20...+22 dBu)");
      } else {
         setSummaryValue(icAtSNM.getValue() + " dBr");
         unitLabel.setText("dBr   (-20...+22 dBr)");
      }
   }

   public void setActive (boolean b) {
      super.setActive(b);
      // icAtSNM and unitLabel are created in getMainPanel, so the panel must be built before
      // activation; deactivating leaves the summary as it was.
      if (b) {
         icAtSNM.forceUpdate();
         updateSummaryText();
      }
   }
}
