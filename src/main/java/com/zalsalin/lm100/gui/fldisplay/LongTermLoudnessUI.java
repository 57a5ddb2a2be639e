/*
 * Shows the long-term speech loudness value with its units and channel description. EBU and ITU-2
 * measurement types get a "--" placeholder. For other types, the SVO state selects a no-dialogue
 * message, a flashing value, an ear icon or the plain value. Units are then chosen from the input
 * format, measurement scale and measurement type.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.unirem.device.Device;

public class LongTermLoudnessUI extends SVOLoudnessUI
{

	public static final String DISPLAY_NAME = "Inf. Loud. (Speech)";

	public LongTermLoudnessUI(Device device)
	{
		super(device, DISPLAY_NAME);
		super.setModel(((LM100)device).getModelStore().longLoudnessModel);
	}

	public void updateStatus()
	{
		if (sourceModel.isInputSignalPresent())
		{
			if (controlModel.getMeasurementType() == ControlModel.MEASURE_EBU || controlModel.getMeasurementType() == ControlModel.MEASURE_ITU_2)
			{
				setEarVisible(false);
				setFlashEnabled(false);
				setUnits(" ");
				setDescription(" ");
				setLevel("--");
				setLine2Text(" ");
			}
			else
			{
				
				boolean svoEnabled = controlModel.isSVOEnabled();

				int svoResult = model.getSVOResult();
				// Result 2, or SVO disabled, shows the value without flashing.
				if (svoEnabled && svoResult  != 2)
				{
					switch (svoResult )
					{
						case 0:
							setEarVisible(false);
							setFlashEnabled(false);
							setMode(FOUR_LINE_MODE);
							setLine1Text("No");
							setLine2Text("Dialogue");
							break;
						case 1:
							setEarVisible(false);
							setFlashEnabled(true);
							setMode(THREE_LINE_SUB_MODE);
							setLevel(format(model.getValue()));
							break;
						case 3:
							setEarVisible(true);
							setFlashEnabled(false);
							setMode(THREE_LINE_SUB_MODE);
							setLevel("");
							break;
						default:
							setEarVisible(false);
							setFlashEnabled(false);
							setLevel(" ");
					}
				}
				else
				{
					setEarVisible(false);
					setFlashEnabled(false);
					setMode(THREE_LINE_NO_SUB_MODE);
					setLevel(format(model.getValue()));
				}
				int inputFormat = sourceModel.getInputFormat();

				// Results 0 and 3 show no number, so the units are blanked too.
				if (svoEnabled && (svoResult  == 3 || svoResult  == 0))
				{
					setUnits(" ");
				}
				else
				{
					// analog input
					if (inputFormat == 4)
					{
						// Analog reference 0 reads dBu; any other value reads dBr.
						if (inputControlModel.getAlogARef() == 0)
						{
							setUnits("dBu");
						}
						else
						{
							setUnits("dBr");
						}
					}
					else
					{
						if (controlModel.getMeasurementScale() == ControlModel.SCALE_REL)
						{
							if (controlModel.getMeasurementType() == ControlModel.MEASURE_LEQA)
							{
								setUnits("dB");
							}
							else
							{
								setUnits("LU");
							}
						}
						else
						{
							if (controlModel.getMeasurementType() == ControlModel.MEASURE_ITU || controlModel.getMeasurementType() == ControlModel.MEASURE_ITU_2) 
							{
								setUnits("LKFS");
							}
							else if (controlModel.getMeasurementType() == ControlModel.MEASURE_EBU)
							{
								setUnits("LUFS");
							}
							else
							{
								// The table is indexed by input format, so PCM (1) gives dBFS. The
								// code must lie in 0 to 7, or the lookup throws.
								setUnits(UNIT_STRINGS[inputFormat]);
							}
						}
					}
				}
				// Set for every SVO result, including the no-dialogue layout.
				setDescription(getChannelDesc(model.getChannelValue()));
			}
		}
		else
		{

			setUnits(" ");
			setDescription(" ");
			setLevel(" ");
			setLine2Text(" ");
		}

	}
}
