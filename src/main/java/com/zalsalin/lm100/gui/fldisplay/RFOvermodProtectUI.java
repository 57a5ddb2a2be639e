/*
 * Shows on a four-line front-panel display which Dolby E programs have a particular AC-3 metadata
 * flag set, and lists those programs. A change in the Dolby E model or the input status model runs
 * updateStatus, and so does activating the panel, so each time the text is rebuilt from both
 * models' current state.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.DolbyEModel;
import com.zalsalin.lm100.model.InputStatusModel;
import com.zalsalin.unirem.device.Device;

import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

/**
 * Reports state of automatic RF Overmodulation Protection
 *
 */
public class RFOvermodProtectUI extends BaseFLDisplayPanel2 {
  private DolbyEModel deModel;
  private InputStatusModel isModel;
  
  public RFOvermodProtectUI(Device device) {
    super(device, "RF Overmod Protect");
    deModel = ((LM100)device).getModelStore().dolbyEModel;
    super.addModel(deModel, new Observer() {
      public void update(Observable obs, Object arg) {
        updateStatus();
      }
    });

    isModel = ((LM100)device).getModelStore().inputStatusModel;
    addModel(isModel, new Observer() {
      public void update(Observable obs, Object arg) {
        updateStatus();
      }
    });

    setMode(FOUR_LINE_MODE);
    setJustifyMode(0);
  }

  public void updateStatus() {
    // input format 3 is Dolby E
    if ( isModel.getInputFormat() == InputStatusModel.IF_DOLBY_E ) {
      boolean overmodEnabled = false;
      StringBuffer sb = new StringBuffer();
      for( int prog=1; prog<=8; prog++ ) {
        // A program counts when its AC-3 metadata value at index 6 equals 1. For example, if
        // programs 2 and 5 match, sb becomes "2,5".
        if ( deModel.getAC3MetadataForProgram(prog, 6)==1) {
          // The flag also decides the separator, so a comma goes in front of every matching
          // program after the first.
          if ( !overmodEnabled ) {
            // First one detected
            overmodEnabled = true;
          }
          else {
            sb.append(",");
          }
          sb.append(prog);
        }
      }
      
      if ( overmodEnabled ) {
        setBackground(new Color(225,34,34));
        setTextColour(Color.BLACK);
        setLine1Text("RF Ovmod Prot");
        setLine2Text("Dolby E Progs:");
        setLine4Text(sb.toString());
      }
      else {
        setBackground(Color.BLACK);
        setTextColour(FG_COLOUR);
        clearText();
        setLine1Text("RF Ovmod Prot");
        setLine2Text("Disabled");
      }
    }
    else {
      setBackground(Color.BLACK);
      setTextColour(FG_COLOUR);
      clearText();
      setLine1Text("RF Ovmod Prot");
      setLine2Text("N/A");
    }
  }
  
  @Override
  public void setActive(boolean b) {
    super.setActive(b);
    updateStatus();
  }  
}
