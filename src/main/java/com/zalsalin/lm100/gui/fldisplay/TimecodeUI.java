package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.InputStatusModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.util.Timecode;

import java.util.Observable;
import java.util.Observer;

/**
 * UI for Timecode mode
 *
 */
public class TimecodeUI extends BaseFLDisplayPanel2 {
  protected InputStatusModel inspModel; 
  protected Observer inputStatusObs;
  
  public static final String DISPLAY_NAME = "Timecode";
          
  public TimecodeUI(Device device) {
    super(device, DISPLAY_NAME);
    inputStatusObs = new Observer() {
      public void update(Observable obs, Object arg) {
        inputStatusUpdate();
      }
    };    
    inspModel = ((LM100)device).getModelStore().inputStatusModel;
    super.addModel(inspModel, inputStatusObs);    

    setMode(FOUR_LINE_MODE);
    setJustifyMode(0);
  }
  
  /**
   * Called when model contents change.  Updates the display values.
   */
  private void inputStatusUpdate() {
    Timecode tc = inspModel.getTimecode();
    
    // Unlocked timecode shows asterisks and N/A. Locked timecode with an invalid frame rate shows
    // asterisks and the raw rate. Otherwise the time is shown with the rate, marked DF or NDF
    // according to the drop-frame flag.
    if ( !tc.isLocked() ) {
      setLine2Text("**:**:**:**");
      setLine4Text("N/A");
    }
    else if ( !tc.isFrameRateValid() ) {
      setLine2Text("**:**:**:**");
      setLine4Text( tc.getFrameRate() );
    }
    else {
      setLine2Text( tc.toString() );
      if ( tc.isDropFrame() ) {
        setLine4Text(tc.getFrameRate() + "fps DF");
      }
      else {
        setLine4Text(tc.getFrameRate() + "fps NDF");
      }        
    }
  }
  
  public void updateStatus() {
    inputStatusUpdate();
  }
}
