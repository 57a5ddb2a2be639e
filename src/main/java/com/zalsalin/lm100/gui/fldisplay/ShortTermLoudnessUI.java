/*
 * Renders short-term loudness from the short loudness model, switching layout according to whether
 * SVO is enabled and which SVO result is reported. updateStatus first picks the level, sub-level,
 * flashing and ear animation. It then chooses the units by checking the ear, input format,
 * analogue reference, measurement scale and measurement type in priority order, and finally sets
 * the channel description.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.unirem.device.Device;

/**
 * Front panel UI for short-term loudness display.
 */
public class ShortTermLoudnessUI extends SVOLoudnessUI {

  public static final String DISPLAY_NAME = "Short-term Loudness";
          
  public ShortTermLoudnessUI(Device device) {
    super(device, DISPLAY_NAME);    
    super.setModel(((LM100)device).getModelStore().shortLoudnessModel);
  }

  /**
   * Called when model contents change.  Updates the display values.
   */
  public void updateStatus() {
    if ( sourceModel.isInputSignalPresent() ) {
      boolean svoEnabled = controlModel.isSVOEnabled();
      int svoResult = model.getSVOResult();
      // A result of 2 is treated like SVO being off, so the plain single-level layout is shown.
      if ( svoEnabled && svoResult != 2 ) {
        switch(svoResult) {
          case 0: // no dialogue
            setEarVisible(false);
            setFlashEnabled(false);
            setMode(FOUR_LINE_MODE);
            setLine1Text("No");
            setLine2Text("Dialogue");
            setSubLevel( format(model.getSubValue()));
            break;
          // Result 1 shows both level and sub-level, with flashing enabled.
          case 1: 
            setEarVisible(false);
            setFlashEnabled(true);
            setMode(THREE_LINE_SUB_MODE);
            setLevel( format(model.getValue()) );
            setSubLevel( format(model.getSubValue()) );
            break;
          case 3: // animated ear
            setEarVisible(true);
            setFlashEnabled(false);
            setMode(THREE_LINE_SUB_MODE);          
            setLevel("");
            setSubLevel(" ");
            break;
          // Any other result blanks both values but keeps whatever mode was last set.
          default:
            setEarVisible(false);
            setFlashEnabled(false);
            
            setLevel(" ");
            setSubLevel(" ");
            break;
        } // end switch
      } else {
        // SVO off or inactive for some other reason
        setEarVisible(false);
        setFlashEnabled(false);
        setMode(THREE_LINE_NO_SUB_MODE);
        setLevel( format(model.getValue()) );
      }

      int inputFormat = sourceModel.getInputFormat();      
      // Units are chosen top to bottom. The ear case blanks them first. Input format 4 then gets
      // dBu or dBr depending on the analogue reference. Next comes the relative scale, then ITU,
      // then EBU, and last the per-format table indexed by inputFormat.
      if ( svoEnabled && svoResult == 3 ) {
        // ear is showing; hide units
        setUnits(" ");
      }
      else if ( inputFormat == 4 ) {
        if ( inputControlModel.getAlogARef() == 0 ) {
          setUnits("dBu");
        }
        else {
          setUnits("dBr");
        }
      }
      else if ( controlModel.getMeasurementScale() == ControlModel.SCALE_REL ) {
        // relative scale
        if ( controlModel.getMeasurementType() == ControlModel.MEASURE_LEQA ) {
          setUnits("dB");
        }
        else
          setUnits("LU");
      }
      else if ( controlModel.getMeasurementType() == ControlModel.MEASURE_ITU ||
          controlModel.getMeasurementType() == ControlModel.MEASURE_ITU_2 ) {
        setUnits("LKFS");
      }
      else if ( controlModel.getMeasurementType() == ControlModel.MEASURE_EBU ) {
        setUnits("LUFS");
      }
      else {
        setUnits(UNIT_STRINGS[inputFormat]);
      }

      setDescription( this.getChannelDesc(model.getChannelValue()) );
    } else { // input signal not present
      setUnits(" ");
      setDescription( " " );
      setLevel( " " );
      
      setLine2Text(" ");
    }

  }

}
