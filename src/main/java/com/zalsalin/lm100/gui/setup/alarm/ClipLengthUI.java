/*
 * Setup menu for the input clip length in samples: a spinner on the alarm control model's shared
 * clip length model, with the summary set to the value plus " samples" on each change and on
 * activation.
 */
package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.RemoteSpinnerNumberModel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.unirem.device.Device;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ClipLengthUI extends AbstractSetupMenuUI {
   JPanel mainPanel;
   RemoteSpinnerNumberModel icLengthSNM;

   public ClipLengthUI (Device dev, AbstractTreeTableModel model) {
      super(dev, "Clip Length", model);
   }

   protected JPanel getMainPanel() {
      if (mainPanel == null) {
         mainPanel = new JPanel();

         JSpinner icLength = new JSpinner();

         AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
         icLengthSNM = acm.getInputClipLengthSNM();
         icLength.setModel(icLengthSNM);
         // Listens on the JSpinner rather than on the model; the spinner relays its model's
         // changes, so updates from either side reach the summary.
         icLength.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               // E.g. value 50 gives summary "50 samples".
               setSummaryValue(icLengthSNM.getValue() + " samples");
            }
         });

         mainPanel.add(icLength);
         mainPanel.add(new JLabel("samples   (10...200 samples, multiples of 10)"));
      }

      return mainPanel;
   }

   public void setActive (boolean b) {
      super.setActive(b);
      // icLengthSNM is assigned in getMainPanel, so the panel must exist first; only activation
      // refreshes the summary.
      if (b) {
         icLengthSNM.forceUpdate();
         setSummaryValue(icLengthSNM.getValue() + " samples");
      }
   }
}
