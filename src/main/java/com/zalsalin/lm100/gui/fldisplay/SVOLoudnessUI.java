/*
 * Adds an animated ear icon to loudness panels, which subclasses switch on and off through
 * setEarVisible. Showing the ear blanks the level text and registers a listener with the shared
 * Flasher. Each tick and each tock advances the icon through four frames. Hiding the ear
 * unregisters the listener and removes the icon.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.gui.ClockEvent;
import com.zalsalin.unirem.gui.ClockListener;
import com.zalsalin.unirem.gui.Flasher;

import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;

/**
 * Abstract base class for loudness display panels with SVO support.
 */
public abstract class SVOLoudnessUI extends LoudnessUI {

  private boolean earVisible = false;
  private ImageIcon[] earImages = new ImageIcon[4];
  private int currentEarImage = 0;

  protected ControlModel controlModel;
  
  // ControlModel observer
  protected Observer controlModelObs = new Observer() {
    public void update(Observable obs, Object arg) {
      updateStatus();
    }
  };
      
  public SVOLoudnessUI(Device device, String title) {
    super(device, title);
    controlModel = ((LM100)device).getModelStore().controlModel;
    
    // load the animation frames
    earImages[0] = new ImageIcon(getClass().getResource("/images/ear1.png"));
    earImages[1] = new ImageIcon(getClass().getResource("/images/ear2.png"));
    earImages[2] = new ImageIcon(getClass().getResource("/images/ear3.png"));
    earImages[3] = new ImageIcon(getClass().getResource("/images/ear4.png"));
  }

  private ClockListener earAnimateObserver = new ClockListener() {
    public void tick(ClockEvent evt) { animateEar(); }
    public void tock(ClockEvent evt) { animateEar(); }
  };
  
  protected void setEarVisible(boolean visible) {
    // Acting only when the state changes stops the listener from being added twice, or removed
    // when it was never registered.
    if ( earVisible != visible ) {
      earVisible = visible;
      if ( earVisible ) {
        // start the ear animation
        currentEarImage = 0;
        setLevel("");
        Flasher.instance().addTickListener(earAnimateObserver);
      }
      else {
        Flasher.instance().removeTickListener(earAnimateObserver);
        setIcon(null);
      }
    }
  }
  
  private void animateEar() {
    if ( earVisible ) {
      // The post-increment modulo 4 cycles through frames 0,1,2,3,0 and so on, and showing the ear
      // again restarts the sequence at frame 0.
      setIcon(earImages[currentEarImage++ % 4]);
    }
  }
}
