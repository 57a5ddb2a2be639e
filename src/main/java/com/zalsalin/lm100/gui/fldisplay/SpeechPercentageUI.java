/*
 * Front-panel panel for speech percentage mode, built on BaseFLDisplayPanel2 and taking a device.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.unirem.device.Device;

/**
 * UI for speech percentage mode
 */
public class SpeechPercentageUI extends BaseFLDisplayPanel2 {
  public SpeechPercentageUI(Device d) {
    
  }
  
  public void updateStatus() {
    
  }
 
}
