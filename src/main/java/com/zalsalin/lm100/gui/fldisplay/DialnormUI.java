/*
 * Drives the dialnorm readout of the front-panel display from the input status and the source's
 * metadata. The Dolby Digital and Dolby E models are registered alongside the inherited ones, and
 * every change from them lands in updateStatus. updateStatus picks a layout by input format code:
 * PCM and RF show N/A, Dolby Digital and Dolby E show the dialnorm they carry, and analog shows
 * the loudness model's suggested value, subject to the SVO state. Values are always printed as
 * whole numbers, whatever the resolution setting.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.DolbyDigitalModel;
import com.zalsalin.lm100.model.DolbyEModel;
import com.zalsalin.unirem.device.Device;

import java.util.Observable;
import java.util.Observer;

public class DialnormUI extends SVOLoudnessUI
{
	private DolbyDigitalModel ddModel;
	private DolbyEModel deModel;
	protected Observer deModelObs = new Observer()
	{
		public void update(Observable obs, Object arg)
		{
			deModelUpdate();
		}
	};

	protected Observer ddModelObs = new Observer()
	{
		public void update(Observable obs, Object arg)
		{
			ddModelUpdate();
		}
	};
	public static final String DISPLAY_NAME = "Dialnorm";

	public DialnormUI(Device device)
	{
		super(device, DISPLAY_NAME);
		ddModel = ((LM100)device).getModelStore().dolbyDigitalModel;
		deModel = ((LM100)device).getModelStore().dolbyEModel;
		super.addModel(ddModel, ddModelObs);
		super.addModel(deModel, deModelObs);
		// The dialnorm loudness model becomes the inherited model field, which only the analog
		// branch of updateStatus reads.
		super.setModel(((LM100)device).getModelStore().dialnormLoudnessModel);
		
	}

	protected void deModelUpdate()
	{
		updateStatus();
	}

	protected void ddModelUpdate()
	{
		updateStatus();
	}

	public void updateStatus()
	{
		double roundedVal = 0;
		// Without a signal only level, units and description are blanked, and mode and title keep
		// their last state. Format codes outside 1 to 5 change nothing at all.
		if (sourceModel.isInputSignalPresent())
		{
			int inputFormat = sourceModel.getInputFormat();
			// PCM or RF input
			if (inputFormat == 1 || inputFormat == 5)
			{
				setEarVisible(false);
				setFlashEnabled(false);
				setDisplayTitle("Dialnorm");
				setMode(FOUR_LINE_MODE);
				setLine1Text("N/A");
				setLine2Text(" ");
				setUnits(" ");
			} 
			// Dolby Digital
			else if (inputFormat == 2)
			{
				setEarVisible(false);
				setFlashEnabled(false);
				setDisplayTitle("Dialnorm");
				setDescription("dialnorm");
				setMode(THREE_LINE_NO_SUB_MODE);
				roundedVal = ddModel.getDialNorm();
				setLevel(format(roundedVal));
				setUnits(" ");
			}
			// Dolby E
			else if (inputFormat == 3)
			{
				setEarVisible(false);
				setFlashEnabled(false);
				setDisplayTitle("Dialnorm");
				setDescription("dialnorm");
				setMode(THREE_LINE_NO_SUB_MODE);
				// The value read is the one the Dolby E model returns for index 0.
				roundedVal = deModel.getAC3MetadataForCurrentProgram(0);
				setLevel(format(roundedVal));
				setUnits(" ");
			}
			// analog
			else if (inputFormat == 4)
			{

				setDescription("suggested dn");
				// Double.MAX_VALUE is kept as the no-value sentinel so that format still prints
				// N/A. Other values are rounded to whole numbers, so -23.6 becomes -24.0.
				roundedVal = model.getValue() == Double.MAX_VALUE ? Double.MAX_VALUE : Math.round(model.getValue());
				boolean svoEnabled = controlModel.isSVOEnabled();
				int svoResult  = model.getSVOResult ();
				// SVO result 2, or SVO switched off, falls through to the plain value layout
				// below.
				if (svoEnabled && (svoResult  != 2))
				{
					switch (svoResult )
					{
						case 0:
							setEarVisible(false);
							setFlashEnabled(false);
							setMode(FOUR_LINE_MODE);
							setLine1Text("No");
							setLine2Text("Dialogue");
							setUnits(" ");
							setDescription(" ");
							break;
						case 1:
							setEarVisible(false);
							setFlashEnabled(true);
							setMode(THREE_LINE_SUB_MODE);
							setLevel(format(roundedVal));
							setUnits(" ");
							break;
						case 3:
							setEarVisible(true);
							setFlashEnabled(false);
							setMode(THREE_LINE_SUB_MODE);
							setLevel("");
							setUnits(" ");
							setDescription(" ");
							break;
						// Any other result blanks the text but leaves the display mode as it was.
						default:
							setEarVisible(false);
							setFlashEnabled(false);
							setLevel(" ");
							setUnits(" ");
							setDescription(" ");
					}
				}
				else
				{
					setEarVisible(false);
					setFlashEnabled(false);
					setMode(THREE_LINE_NO_SUB_MODE);
					setLevel(format(roundedVal));
					setUnits(" ");
				}
			}
		}
		else
		{
			setLevel(" ");
			setUnits(" ");
			setDescription(" ");
		}
	}


	/**
	 * Overrides the inherited formatter to always use the two-digit signed pattern, so -27.0 gives
	 * "-27" and 4.0 gives "+04" at either resolution. Double.MAX_VALUE gives "N/A".
	 */
	public String format(double val)
	{
		String s;
		if (val != Double.MAX_VALUE)
		{
			s = NORMAL_FORMAT.format(val);
		}
		else
		{
			s = "N/A";
		}
		return s;
	}


}
