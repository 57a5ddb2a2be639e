/*
 * Parent menu grouping the alarm setting menus; its own panel is an empty filler. It builds and
 * adds nine child menus in a fixed order, then watches the system status model. The first time
 * that model reports an installed RF card, it creates three RF menus, inserts them among the
 * others and stops watching.
 */
package com.zalsalin.lm100.gui.setup.alarm;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.FillerPanel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public class AlarmControlUI extends AbstractSetupMenuUI {
   JPanel filler;
   InputClippingMenuUI clipUI;
   RFOverModUI rfOverModUI;
   DigitalLoudnessRefUI digRefUI;
   AnalogLoudnessRefUI alofRefUI;
   RFLoudnessRefUI rfRefUI;
   OverLevelUI overLevelUI;
   UnderLevelUI underLevelUI;
   DialnormLevelUI dialnormUI;
   DigitalInputLossUI digUI;
   RFInputLossUI rfUI;
   PhaseErrorUI phaseUI;
   TrackMeasurementUI trackUI;

   public AlarmControlUI (Device device, AbstractTreeTableModel model) {
      super(device, "Alarm Control", model);
      clipUI = new InputClippingMenuUI(device, model);
      digRefUI = new DigitalLoudnessRefUI(device, model);
      alofRefUI = new AnalogLoudnessRefUI(device, model);
      overLevelUI = new OverLevelUI(device, model);
      underLevelUI = new UnderLevelUI(device, model);
      dialnormUI = new DialnormLevelUI(device, model);
      digUI = new DigitalInputLossUI(device, model);
      phaseUI = new PhaseErrorUI(device, model);
      trackUI = new TrackMeasurementUI(device, model);

      addSetupMenuUI(clipUI);
      addSetupMenuUI(digRefUI);
      addSetupMenuUI(alofRefUI);
      addSetupMenuUI(overLevelUI);
      addSetupMenuUI(underLevelUI);
      addSetupMenuUI(dialnormUI);
      addSetupMenuUI(digUI);
      addSetupMenuUI(phaseUI);
      addSetupMenuUI(trackUI);

      // installOptsObserver is set by a field initializer, which has already run before this body,
      // so a non-null observer is passed even though it is declared further down.
      super.addModel(((LM100)device).getModelStore().systemStatusModel, installOptsObserver);
   }

   protected JPanel getMainPanel() {
      if (filler == null) {
         filler = new FillerPanel();
      }

      return filler;
   }

   /**
    * rfOverModUI, rfRefUI and rfUI stay null until this observer sees the RF card.
    */
   private Observer installOptsObserver = new Observer() {
      public void update (Observable obs, Object arg) {
         if (((LM100) device).getModelStore().systemStatusModel.isRFCardInstalled()) {
            rfOverModUI = new RFOverModUI(device, getTreeTableModel());
            rfRefUI = new RFLoudnessRefUI(device, getTreeTableModel());
            rfUI = new RFInputLossUI(device, getTreeTableModel());

            // Each index counts the RF menus already inserted: if indexes are list positions,
            // rfOverModUI lands after the clipping menu at 1, rfRefUI after the analog reference
            // at 4, and rfUI after digital input loss at 9.
            insertSetupMenuUI(rfOverModUI, 1);
            insertSetupMenuUI(rfRefUI, 4);
            insertSetupMenuUI(rfUI, 9);

            // Stops observing so a later status update cannot insert the RF menus twice; if no
            // update ever reports the card, they never appear.
            removeModel(((LM100) device).getModelStore().systemStatusModel);
         }
      }
   };
}
