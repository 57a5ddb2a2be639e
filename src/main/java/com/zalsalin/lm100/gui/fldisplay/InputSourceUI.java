package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.status.DolbyDigitalMetadataUI;
import com.zalsalin.lm100.gui.status.DolbyEMetadataUI;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.lm100.model.DolbyDigitalModel;
import com.zalsalin.lm100.model.DolbyEModel;
import com.zalsalin.lm100.model.InputControlModel;
import com.zalsalin.lm100.model.InputStatusModel;
import com.zalsalin.lm100.model.LoudnessModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.gui.ClockEvent;
import com.zalsalin.unirem.gui.ClockListener;
import com.zalsalin.unirem.gui.Flasher;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public class InputSourceUI extends BaseFLDisplayPanel2
{

	/**
	 * Indexed by the sample-rate code from the input status model; getPCMSampleRateString checks
	 * the bounds.
	 */
	private static final String[] PCM_SAMPLE_RATES = {"32 kHz", "44.1 kHz", "48 kHz",	"88.2 kHz",	"96 kHz", "Unknown", "N/A"};

	private InputStatusModel isModel;
	private DolbyDigitalModel ddModel;
	private DolbyEModel deModel;
	private ControlModel controlModel;
	private LoudnessModel loudModel;
	private InputControlModel inputControlModel;
	JPanel cardPanel = new JPanel();
	private static final String PATTERN = "00";
	private final DecimalFormat format = new DecimalFormat(PATTERN);
	private ClockListener buttonFlashObserver = new ClockListener()
	{
		public void tick(ClockEvent evt)
		{
			if (pausedMode)
			{
				enableLine4AltMode(false);
				
			}
		}

		public void tock(ClockEvent evt)
		{
			if (pausedMode)
			{
				enableLine4AltMode(true);
			}
		}
	};
	public static final String DISPLAY_NAME = "Input Source";

	private Observer controlModelObserver = new Observer()
	{
		public void update(Observable obs, Object arg)
		{
			updateStatus();
		}
	};
	private Observer isModelObs = new Observer()
	{
		public void update(Observable obs, Object arg)
		{
			updateStatus();
		}
	};

	private Observer loudModelObs = new Observer()
	{
		public void update(Observable obs, Object arg)
		{
			updateStatus();
		}
	};

	private Observer deModelObs = new Observer()
	{
		public void update(Observable obs, Object arg)

		{
			updateStatus();
		}
	};

	private Observer ddModelObs = new Observer()
	{
		public void update(Observable obs, Object arg)
		{
			updateStatus();
		}
	};

	/**
	 * Set and cleared only in updateStatus, and read by the flash listener.
	 */
	private boolean pausedMode = false;

	public InputSourceUI(Device device)
	{
		super(device, DISPLAY_NAME);
		isModel = ((LM100)device).getModelStore().inputStatusModel;
		ddModel = ((LM100)device).getModelStore().dolbyDigitalModel;
		deModel = ((LM100)device).getModelStore().dolbyEModel;
		controlModel = ((LM100)device).getModelStore().controlModel;
		loudModel = ((LM100)device).getModelStore().shortLoudnessModel;
		inputControlModel = ((LM100)device).getModelStore().inputControlModel;
		jbInit();
		// The input control model reuses isModelObs. Both observers only call updateStatus, so the
		// effect is the same.
		super.addModel(inputControlModel, isModelObs);
		super.addModel(loudModel, loudModelObs);
		super.addModel(isModel, isModelObs);
		super.addModel(ddModel, ddModelObs);
		super.addModel(deModel, deModelObs);
		super.addModel(controlModel, controlModelObserver);
		setMode(FOUR_LINE_MODE);
		setJustifyMode(2);
		setAltLine4Text("paused");
	}

	void jbInit()
	{}

	/**
	 * Codes outside the table return a single space: 2 gives "48 kHz" and 7 gives " ".
	 */
	public static String getPCMSampleRateString(int rate)
	{
		if (rate >= 0 && rate < PCM_SAMPLE_RATES.length)
		{
			return PCM_SAMPLE_RATES[rate];
		}
		else
		{
			return " ";
		}
	}
	
	public void updateStatus()
	{
		// digital source
		if (isModel.getActiveSource() == InputStatusModel.AS_AES)
		{
			int inputFormat = isModel.getRawInputFormat();
			switch (inputFormat)
			{
				case 0:
					int activeSource = isModel.getActiveSource();
					if (activeSource == InputStatusModel.AS_AES)
						setLine1Text("Digital");
					else if (activeSource == InputStatusModel.AS_ANALOGUE)
						setLine1Text("Analog");
					else if (activeSource == InputStatusModel.AS_RF)
						setLine1Text("RF");
					else
						setLine1Text("Unknown");
					setLine2Text("No Input");
					setLine3aText(" ");
					setLine3bText(" ");
					break;
				case 1:
					setLine1Text("PCM");
					setLine2Text(getPCMSampleRateString(isModel.getSampleRate()));
					setLine3aText(" ");
					setLine3bText(" ");
					break;
				case 2:
					setLine1Text("Dolby");
					setLine2Text("Digital");
					String threeLeft = "";
					threeLeft = DolbyDigitalMetadataUI.getACModString(ddModel.getACMod());
					if (ddModel.getLFEOn() == 1)
					{
						threeLeft += "L";
					}
					setLine3aText(threeLeft);
					setLine3bText(DolbyDigitalMetadataUI.getDataRateString(ddModel.getDataRate()) + " Kbps");
					break;
				case 3:
					setLine1Text("Dolby E");
					setLine2Text(DolbyEMetadataUI.getProgConfigString(deModel.getProgConfig()));
					setLine3aText(DolbyEMetadataUI.getBitDepthString(deModel.getBitDepth()));
					// The program number is prefixed with P, so 3 gives "P3".
					setLine3bText("P" + deModel.getProgNum());
					break;
				case 4:
					setLine1Text("Analog");
					setLine2Text(" ");
					setLine3aText(" ");
					setLine3bText(" ");
					break;

				case 5:
					if (isModel.getRFCarrier() == 1)
					{
						setLine1Text("RF Ch " + Integer.toString(inputControlModel.getCurrentChannel()));
						if (inputControlModel.getTuningMode() == InputControlModel.TM_OFF_AIR)
						{
							setLine2Text("Off-Air");
						}
						else
						{
							setLine2Text("Cable");
						}

						// SAP needs both the second-language option enabled in input control and a
						// second language reported by input status. Otherwise channel mode 0 reads
						// Mono and any other value reads Stereo.
						if (inputControlModel.isRFSecondLanguage() && isModel.getRFSecondLang() == 1)
						{
							setLine3aText("SAP");
						}
						else
						{
							if (isModel.getRFChannelMode() == 0)
							{
								setLine3aText("Mono");
							}
							else
							{
								setLine3aText("Stereo");
							}
						}
					}
					else
					{
						setLine1Text("RF Ch" + Integer.toString(inputControlModel.getCurrentChannel()));
						setLine2Text("No Input");
						setLine3aText(" ");
					}
					setLine3bText(" ");
					break;
				case 6:
					setLine1Text("NULL");
					setLine2Text("data");
					setLine3aText(" ");
					setLine3bText(" ");
					break;
				case 7:
					setLine1Text("Pause");
					setLine2Text("data");
					setLine3aText(" ");
					setLine3bText(" ");
					break;
				default:
					setLine1Text(" ");
					setLine2Text(" ");
					setLine3aText(" ");
					setLine3bText(" ");
					break;
			}

		}
		else
		{
			int inputFormat = isModel.getInputFormat();
			switch (inputFormat)
			{
				case 4:
					setLine1Text("Analog");
					setLine2Text(" ");
					setLine3aText(" ");
					setLine3bText(" ");
					break;
				case 5:
					if (isModel.getRFCarrier() == 1)
					{
						setLine1Text("RF Ch " + Integer.toString(inputControlModel.getCurrentChannel()));

						if (inputControlModel.getTuningMode() == InputControlModel.TM_OFF_AIR)
						{
							setLine2Text("Off-Air");
						}
						else
						{
							setLine2Text("Cable");
						}

						if (inputControlModel.isRFSecondLanguage() && isModel.getRFSecondLang() == 1)
						{
							setLine3aText("SAP");
						}
						else
						{
							if (isModel.getRFChannelMode() == 0)
							{
								setLine3aText("Mono");
							}
							else
							{
								setLine3aText("Stereo");
							}
						}
					}
					else
					{
						setLine1Text("RF Ch" + Integer.toString(inputControlModel.getCurrentChannel()));
						setLine2Text("No Input");
						setLine3aText(" ");
					}
					setLine3bText(" ");
					break;
				default:
					break;
			}
		}
		// Each field is zero-padded to two digits, so 1 h 5 min 9 s reads "01:05:09".
		String time = format.format(loudModel.getHours()) + ":" + format.format(loudModel.getMinutes()) + ":" + format.format(loudModel.getSeconds());
		int measurementMode = controlModel.getMeasurementMethod();
		int svoResult = loudModel.getSVOResult();

		if (isModel.isInputSignalPresent())
		{
			if (measurementMode == 1)
				setLine4Text(time);
			else if ((controlModel.isSVOEnabled() && (svoResult == 0 || svoResult == 1)))
				setLine4Text(time);
			else
				setLine4Text(" ");

			if (controlModel.isRunning())
			{
				// The listener is removed before alternate mode is switched off, so no later tock
				// turns it back on.
				Flasher.instance().removeHalfRateTickListener(buttonFlashObserver);
				pausedMode = false;
				enableLine4AltMode(false);
			}
			else
			{
				pausedMode = true;
				// This runs on every update while measurement is stopped, adding the same listener
				// again each time.
				Flasher.instance().addHalfRateTickListener(buttonFlashObserver);
			}
		}
		else
			setLine4Text(" ");
	}
}
