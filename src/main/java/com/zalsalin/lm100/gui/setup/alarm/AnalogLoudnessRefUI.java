/*
 * Setup menu for the analog loudness reference level: a spinner bound to a shared spinner model
 * from the alarm control model, plus a unit label. Its summary and label switch between dBu and
 * dBr according to the analog reference setting in the input control model. They are recomputed
 * when the spinner value changes, when the input control model notifies, and on activation.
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

public class AnalogLoudnessRefUI extends AbstractSetupMenuUI {
   JPanel mainPanel;
   RemoteSpinnerNumberModel alogRLSNM;
   JLabel unitLabel;

   public AnalogLoudnessRefUI (Device dev, AbstractTreeTableModel model) {
      super(dev, "Analog Loudness Ref.", model);
   }

   protected JPanel getMainPanel() {
      if (mainPanel == null) {
         mainPanel = new JPanel();
         JSpinner alogRefLevel = new JSpinner();

         AlarmControlModel acm = ((LM100) device).getModelStore().alarmControlModel;
         // The spinner model comes from the alarm control model rather than a new instance, so the
         // spinner edits that shared value.
         alogRLSNM = acm.getAlogRefLevSNM();
         alogRefLevel.setModel(alogRLSNM);

         unitLabel = new JLabel ("dBu   (-20...+22 dBu)");

         mainPanel.add(alogRefLevel);
         mainPanel.add(unitLabel);

         Dimension d = alogRefLevel.getPreferredSize();
         // Adds 15 pixels to the spinner's width while keeping its height.
         alogRefLevel.setPreferredSize(new Dimension((int) d.getWidth() + 15, (int) d.getHeight()));

         // Listeners are attached only when the panel is first built, so they are registered once.
         addModel(((LM100)device).getModelStore().inputControlModel, new Observer() {
            public void update (Observable obs, Object arg) {
               updateSummaryText();
            }
         });

         alogRLSNM.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               updateSummaryText();
            }
         });

      }

      return mainPanel;
   }

   private void updateSummaryText() {
      int aref = ((LM100)device).getModelStore().inputControlModel.getAlogARef();
      // A reference of 0 selects absolute units; e.g. value 4 gives summary "4 dBu", and any other
      // reference gives "4 dBr".
      if (aref == 0) {
         setSummaryValue(alogRLSNM.getValue() + " dBu");
         unitLabel.setText("dBu   (-20...+22 dBu)");
      } else {
         setSummaryValue(alogRLSNM.getValue() + " dBr");
         unitLabel.setText("dBr   (-20...+22 dBr)");
      }
   }

   public void setActive (boolean b) {
      super.setActive(b);
      // Only activation refreshes; alogRLSNM is set in getMainPanel, which must have run first.
      if (b) {
         alogRLSNM.forceUpdate();
         updateSummaryText();
      }
   }
}
