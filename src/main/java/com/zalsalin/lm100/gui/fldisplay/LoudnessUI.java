package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.lm100.model.InputControlModel;
import com.zalsalin.lm100.model.InputStatusModel;
import com.zalsalin.lm100.model.LoudnessModel;
import com.zalsalin.unirem.device.Device;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

public abstract class LoudnessUI extends BaseFLDisplayPanel2
{
	/**
	 * Null until a subclass calls setModel.
	 */
	protected LoudnessModel model;

	protected InputStatusModel sourceModel;
	protected InputControlModel inputControlModel;
	protected ControlModel controlModel;
	protected static final String HIGH_PATTERN = "+#0.0;-#0.0";
	protected static final String NORMAL_PATTERN = "+00;-00";

	protected static final DecimalFormat NORMAL_FORMAT = new DecimalFormat(NORMAL_PATTERN);
	protected static final DecimalFormat HIGH_FORMAT = new DecimalFormat(HIGH_PATTERN);
	/**
	 * Indexed by input format code, with eight entries for codes 0 to 7.
	 */
	protected static final String[] UNIT_STRINGS = 
	{
		"dBFS", 	// NOT USED
		"dBFS", 	// PCM
		"dBFS", 	// DOLBY_DIGITAL
		"dBFS", 	// DOLBY E
		"dBr", 		// ANALOG
		"dBr", 		// RF
		"", 		// NULL
		"" 			// PAUSED
	};

	private static final String[] CHANNEL_STRINGS = 
	{
		"LeqA (All)",
		"LeqA (L)",
		"LeqA (R)",
		"LeqA (L/R)",
		"LeqA (C)",
		"LeqA (mono)",
	};

	private static final String[] ITU_1_CHANNEL_STRINGS = 
	{
		"ITU-1 (All)",
		"ITU-1 (L)",
		"ITU-1 (R)",
		"ITU-1 (L/R)",
		"ITU-1 (C)",
		"ITU-1 (mono)",
	};

	private static final String[] ITU_2_CHANNEL_STRINGS = 
	{
		"ITU-2 (All)",
		"ITU-2 (L)",
		"ITU-2 (R)",
		"ITU-2 (L/R)",
		"ITU-2 (C)",
		"ITU-2 (mono)",
	};

	private static final String[] EBU_CHANNEL_STRINGS = 
	{
		"EBU (All)",
		"EBU (L)",
		"EBU (R)",
		"EBU (L/R)",
		"EBU (C)",
		"EBU (mono)",
	};

	private static final String[] SHORT_CHANNEL_STRINGS = 
	{
		"All",
		"L",
		"R",
		"L/R",
		"C",
		"Mono",
	};

	JLabel subLevel = new JLabel();

	protected Observer inputControlObs = new Observer()
	{
		public void update(Observable obs, Object arg)
		{
			inputControlUpdate();
		}
	};

	protected Observer inputStatusObs = new Observer()
	{
		public void update(Observable obs, Object arg)
		{
			inputStatusUpdate();
		}
	};

	protected Observer loudnessObs = new Observer()
	{
		public void update(Observable obs, Object arg)
		{
			loudnessUpdate();
		}
	};

	protected Observer controlObs = new Observer()
	{
		public void update(Observable o, Object arg)
		{
			updateStatus();
		}
	};

	public LoudnessUI(Device device, String displayTitle)
	{
		super(device, displayTitle);
		sourceModel = ((LM100)device).getModelStore().inputStatusModel;
		inputControlModel = ((LM100)device).getModelStore().inputControlModel;
		controlModel = ((LM100)device).getModelStore().controlModel;
		super.addModel(inputControlModel, inputControlObs);
		super.addModel(sourceModel, inputStatusObs);
		super.addModel(controlModel, controlObs);

	}

	public void setLevel(String level)
	{
		setLine1Text(level);
	}

	public void setSubLevel(String level)
	{
		setLine3aText(level);
	}

	public void setDescription(String description)
	{
		setLine4Text(description);
	}

	public void setUnits(String units)
	{
		setLine3bText(units);
	}

	/**
	 * Stores the model and registers it, so loudness changes also reach updateStatus. The
	 * subclasses shown call this from their constructor or from initialise.
	 */
	protected void setModel(LoudnessModel model)
	{
		this.model = model;
		super.addModel(model, loudnessObs);
	}

	protected void loudnessUpdate()
	{
		updateStatus();
	}

	protected void inputStatusUpdate()
	{
		updateStatus();
	}

	protected void inputControlUpdate()
	{
		updateStatus();
	}

	/**
	 * Double.MAX_VALUE marks "no value" and prints "N/A". Resolution 0 prints whole numbers, so
	 * -23.4 gives "-23". Any other resolution prints one decimal, so -23.4 gives "-23.4" and 5
	 * gives "+5.0".
	 */
	public String format(double val)
	{
		String s;
		if (val != Double.MAX_VALUE)
		{
			if (controlModel.getMeasurementResolution() == 0)
			{
				s = NORMAL_FORMAT.format(val);
			}
			else
			{
				s = HIGH_FORMAT.format(val);	
			}
		}
		else
		{
			s = "N/A";
		}
		return s;
	}

	public String getChannelDesc(int channelDesc)
	{
		String s;
		// Compared against raw codes: 2 picks ITU-1, 1 picks ITU-2, 0 picks EBU, and anything else
		// picks LeqA. Type 0 with channel 3 gives "EBU (L/R)", and channel codes outside 0 to 5
		// give "".
		int measurementType = controlModel.getMeasurementType();

		if (measurementType == 2)
		{
			if (channelDesc >= 0 && channelDesc < ITU_1_CHANNEL_STRINGS.length)
			{
				s = ITU_1_CHANNEL_STRINGS[channelDesc];
			}
			else
			{
				s = ""; //$NON-NLS-1$
			}
		}
		else if (measurementType == 1)
		{
			if (channelDesc >= 0 && channelDesc < ITU_2_CHANNEL_STRINGS.length)
			{
				s = ITU_2_CHANNEL_STRINGS[channelDesc];
			}
			else
			{
				s = ""; //$NON-NLS-1$
			}
		}
		else if (measurementType == 0)
		{
			if (channelDesc >= 0 && channelDesc < EBU_CHANNEL_STRINGS.length)
			{
				s = EBU_CHANNEL_STRINGS[channelDesc];
			}
			else
			{
				s = ""; //$NON-NLS-1$
			}
		}
		else
		{
			if (channelDesc >= 0 && channelDesc < CHANNEL_STRINGS.length)
			{
				s = CHANNEL_STRINGS[channelDesc];
			}
			else
			{
				s = ""; //$NON-NLS-1$
			}
		}
		return s;
	}

	/**
	 * Static lookup without a measurement prefix: 4 gives "C", and out-of-range codes give "".
	 */
	public static String getShortChannelDesc(int channelDesc)
	{
		String s;
		if (channelDesc >= 0 && channelDesc < SHORT_CHANNEL_STRINGS.length)
		{
			s = SHORT_CHANNEL_STRINGS[channelDesc];
		}
		else
		{
			s = ""; //$NON-NLS-1$
		}
		return s;
	}

}
