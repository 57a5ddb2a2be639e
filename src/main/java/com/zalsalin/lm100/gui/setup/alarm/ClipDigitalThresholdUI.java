/*
 * Setup menu for the digital input clipping threshold: a spinner over the alarm control model's
 * shared threshold model with a fixed dBFS label. Unlike the analog menus, the unit never changes,
 * so the summary is the model value followed by " dBFS", refreshed on each model change and on
 * activation.
 */
package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.unirem.device.Device;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ClipDigitalThresholdUI extends AbstractSetupMenuUI {
   JPanel mainPanel;
   RemoteSpinnerNumberModel icDtSNM;

   public ClipDigitalThresholdUI (Device dev, AbstractTreeTableModel model) {
      super(dev, "Digital Threshold", model);
   }

   protected JPanel getMainPanel() {
      if (mainPanel == null) {
         mainPanel = new JPanel();
         JSpinner icDigitalThreshold = new JSpinner();

         AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
         icDtSNM = acm.getDigClipLevThreshSNM();
         icDigitalThreshold.setModel(icDtSNM);

         mainPanel.add(icDigitalThreshold);
         mainPanel.add(new JLabel ("dBFS   (-20.0...0.0 dBFS, steps of 0.1 dB)"));

         Dimension d = icDigitalThreshold.getPreferredSize();
         // Widens the spinner by 15 pixels while keeping its height.
         icDigitalThreshold.setPreferredSize(new Dimension((int) d.getWidth() + 15, (int) d.getHeight()));

         icDtSNM.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               // The value's string form is used as is, e.g. -3.5 becomes "-3.5 dBFS".
               setSummaryValue(icDtSNM.getValue() + " dBFS");
            }
         });

      }

      return mainPanel;
   }

   public void setActive (boolean b) {
      super.setActive(b);
      // icDtSNM is assigned in getMainPanel, which must run before activation.
      if (b) {
         icDtSNM.forceUpdate();
         setSummaryValue(icDtSNM.getValue() + " dBFS");
      }
   }
}
