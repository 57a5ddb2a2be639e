package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.DolbyDigitalModel;
import com.zalsalin.lm100.model.DolbyEModel;
import com.zalsalin.lm100.util.LM100Utilities;
import com.zalsalin.unirem.device.Device;

import java.util.Observable;
import java.util.Observer;

/**
 * Base class for True Peak front panel UI.
 */
public abstract class TruePeakLoudnessUI extends PeakLoudnessUI {

  // These models.  We get hold of them so that we can refine the 
  // displayed source channel info based on their metadata.
  private DolbyEModel demsp;
  private DolbyDigitalModel ddmsp;
  
  public TruePeakLoudnessUI(Device device, String title) {
    super(device, title);
  }
  
  @Override
  protected void initialise() {    
    demsp = ((LM100)device).getModelStore().dolbyEModel;
    ddmsp = ((LM100)device).getModelStore().dolbyDigitalModel;

    // One observer serves both metadata models, since either can change the channel name shown.
    Observer o = new Observer() {
      public void update(Observable o, Object arg) {
        updateStatus();
      }
    };
    
    super.addModel(demsp, o);
    super.addModel(ddmsp, o);
  }
  
  /** @return channel ID relevant to this panel, or a negative value if none */
  protected abstract int getChannelID();
  
  /**
   * Called when model contents change.  Updates the display values.
   */
  @Override
  public void updateStatus() {
    // Without a signal, level, units and description are all blanked.
    if ( !sourceModel.isInputSignalPresent()) {
      setLevel(" ");
      setUnits(" ");
      setDescription(" ");
    }
    else {
      setLevel( format(model.getValue()) );
      int chanID = getChannelID();
      // Units appear whenever a signal is present, even when no channel is shown.
      setUnits("dB TP");
      // A negative channel ID means this panel has no single channel, so the description is blank.
      if ( chanID >= 0 ) {
        // Stays "..." when the metadata or channel ID falls outside the channel map.
        String chanStr = "...";
        switch (sourceModel.getInputFormat()) {
          case 2: // Dolby Digital
            int acMod = ddmsp.getACMod(); 
            // Both the row (metadata value) and the column (channel ID) are bounds-checked before
            // the lookup.
            if (acMod < LM100Utilities.DOLBY_D_CH_MAP.length &&
                chanID < LM100Utilities.DOLBY_D_CH_MAP[acMod].length) {
              chanStr = LM100Utilities.DOLBY_D_CH_MAP[ddmsp.getACMod()][chanID]; 
            }
            break;
          case 3: // Dolby E
            int progConfig = demsp.getProgConfig(); 
            if (progConfig < LM100Utilities.DOLBY_E_CH_MAP.length &&
                chanID < LM100Utilities.DOLBY_E_CH_MAP[demsp.getProgConfig()].length) {
              chanStr = LM100Utilities.DOLBY_E_CH_MAP[progConfig][chanID];
            }
            break;
          case 5:
            // Only a channel value of 5 uses the RF mono map; any other value falls through to the
            // PCM map.
            if ( model.getChannelValue() == 5 ) {
              // single mono output from RF Mono mode
              if ( chanID < LM100Utilities.RFMONO_CH_MAP.length) {
                chanStr = LM100Utilities.RFMONO_CH_MAP[chanID];         
              }
              break;
            }
            // fall through (drops through into default)
          default:
              if ( chanID < LM100Utilities.PCM_CH_MAP.length) {
                chanStr = LM100Utilities.PCM_CH_MAP[chanID];         
              }
            break;
        }
        // For example, a channel name of "L" gives "peak (L)".
        setDescription("peak (" + chanStr + ")");  
      }
      else {
        setDescription(" ");
      }
    }
  }

}
