/*
 * Draws a row of eight bar meters beside a shared scale for one device, and keeps their labels,
 * channel mapping and range in step with the device's models. Changes to the meter model go to
 * updateStatus, which copies each mapped channel's level and hat value into its bar no more often
 * than the Sensitivity preference allows. Changes to the input status, Dolby Digital, Dolby E,
 * loudness and control models go to updateLabels. It picks the scale range, the slot labels and
 * the slot-to-channel map currentChanNums, then redraws. currentChanNums is the state the two
 * paths share.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.fldisplay.meters.Bar;
import com.zalsalin.lm100.gui.fldisplay.meters.BarScale;
import com.zalsalin.lm100.gui.setup.metering.MeteringSetupUI;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.lm100.model.DolbyDigitalModel;
import com.zalsalin.lm100.model.DolbyEModel;
import com.zalsalin.lm100.model.InputStatusModel;
import com.zalsalin.lm100.model.LoudnessModel;
import com.zalsalin.lm100.model.MeterModel;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Displays bar graph (meter) display
 */
public class MeterUI extends BaseFLDisplayPanel2
{
    /**
     * Labels for the eight bar slots when two channels are shown: slots 0 and 1 carry labels and
     * the rest are blank.
     */
    private final static String[] TWO_CHAN_NAMES =
            {"L", "R", " ", " ", " ", " ", " ", " "};

    /**
     * Meter model channel for each bar slot, parallel to TWO_CHAN_NAMES; -1 marks a slot with no
     * channel, which updateStatus parks at the bar's minimum.
     */
    private final static int[] TWO_CHAN_CHANS =
            {0, 1, -1, -1, -1, -1, -1, -1};

    /**
     * All-blank labels used with MONO_CHAN_CHANS, where only slot 0 carries a channel.
     */
    private final static String[] MONO_CHAN_NAMES =
            {" ", " ", " ", " ", " ", " ", " ", " "};

    private final static int[] MONO_CHAN_CHANS =
            {0, -1, -1, -1, -1, -1, -1, -1};

    /**
     * Slot labels indexed by the Dolby Digital model's ACMod value 0 to 8, eight slots per row;
     * slot 3 is the LF slot, whose label and channel updateLabels overrides from the LFE flag.
     */
    private final static String[][] DD_CHAN_NAMES =
            {
            {"L", "R", " ", "LF", " ", " ", " ", " "},
            {" ", " ", "C", "LF", " ", " ", " ", " "},
            {"L", "R", " ", "LF", " ", " ", " ", " "},
            {"L", "R", "C", "LF", " ", " ", " ", " "},
            {"L", "R", " ", "LF", "S", " ", " ", " "},
            {"L", "R", "C", "LF", "S", " ", " ", " "},
            {"L", "R", " ", "LF", "Ls", "Rs", " ", " "},
            {"L", "R", "C", "LF", "Ls", "Rs", " ", " "},
            {" ", " ", " ", " ", " ", " ", " ", " "}
            };

    /**
     * Slot labels indexed by the Dolby E model's program config 0 to 24; row 24 is all blank.
     */
    private final static String[][] DE_CHAN_NAMES =
            {
            {"L", "R", "C", "LF", "Ls", "Rs", "L", "R"},
            {"L", "R", "C", "LF", "Ls", "Rs", "C", "C"},
            {"L", "R", "C", "S", "L", "R", "C", "S"},
            {"L", "R", "C", "S", "L", "R", "L", "R"},
            {"L", "R", "C", "S", "L", "R", "C", "C"},
            {"L", "R", "C", "S", "C", "C", "C", "C"},
            {"L", "R", "L", "R", "L", "R", "L", "R"},
            {"L", "R", "L", "R", "L", "R", "C", "C"},
            {"L", "R", "L", "R", "C", "C", "C", "C"},
            {"L", "R", "C", "C", "C", "C", "C", "C"},
            {"C", "C", "C", "C", "C", "C", "C", "C"},
            {"L", "R", "C", "LF", "Ls", "Rs", " ", " "},
            {"L", "R", "C", "S", "L", "R", " ", " "},
            {"L", "R", "C", "S", "C", "C", " ", " "},
            {"L", "R", "L", "R", "L", "R", " ", " "},
            {"L", "R", "L", "R", "C", "C", " ", " "},
            {"L", "R", "C", "C", "C", "C", " ", " "},
            {"C", "C", "C", "C", "C", "C", " ", " "},
            {"L", "R", "C", "S", " ", " ", " ", " "},
            {"L", "R", "L", "R", " ", " ", " ", " "},
            {"L", "R", "C", "C", " ", " ", " ", " "},
            {"C", "C", "C", "C", " ", " ", " ", " "},
            {"L", "R", "C", "LF", "Ls", "Rs", "Bl", "Br"},
            {"L", "R", "C", "LF", "Ls", "Rs", "Le", "Re"},
            {" ", " ", " ", " ", " ", " ", " ", " "}};

    /**
     * Meter model channel per slot for each ACMod row, parallel to DD_CHAN_NAMES; for example
     * ACMod 7 maps slots L, R, C, LF, Ls, Rs to channels 0, 2, 1, 5, 3, 4.
     */
    private final static int[][] DD_CHAN_NUMS =
            {
            {0, 2, -1, 5, -1, -1, -1, -1},
            {-1, -1, 1, 5, -1, -1, -1, -1},
            {0, 2, -1, 5, -1, -1, -1, -1},
            {0, 2, 1, 5, -1, -1, -1, -1},
            {0, 2, -1, 5, 3, -1, -1, -1},
            {0, 2, 1, 5, 3, -1, -1, -1},
            {0, 2, -1, 5, 3, 4, -1, -1},
            {0, 2, 1, 5, 3, 4, -1, -1},
            {-1, -1, -1, -1, -1, -1, -1, -1}};

    /**
     * Meter model channel per slot for each program config, parallel to DE_CHAN_NAMES; eight-slot
     * rows read channels 0, 4, 1, 5, 2, 6, 3, 7 in slot order, six-slot rows 0, 3, 1, 4, 2, 5 and
     * four-slot rows 0, 2, 1, 3.
     */
    private final static int[][] DE_CHAN_NUMS =
            {
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 3, 1, 4, 2, 5, -1, -1},
            {0, 3, 1, 4, 2, 5, -1, -1},
            {0, 3, 1, 4, 2, 5, -1, -1},
            {0, 3, 1, 4, 2, 5, -1, -1},
            {0, 3, 1, 4, 2, 5, -1, -1},
            {0, 3, 1, 4, 2, 5, -1, -1},
            {0, 3, 1, 4, 2, 5, -1, -1},
            {0, 2, 1, 3, -1, -1, -1, -1},
            {0, 2, 1, 3, -1, -1, -1, -1},
            {0, 2, 1, 3, -1, -1, -1, -1},
            {0, 2, 1, 3, -1, -1, -1, -1},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {0, 4, 1, 5, 2, 6, 3, 7},
            {-1, -1, -1, -1, -1, -1, -1, -1}};

    private JPanel jPanel = null;

    /**
     * Bars in display order; entries stay null until getJPanel fills them.
     */
    private Bar[] barPanels = new Bar[8];
    /**
     * Read by updateStatus and replaced by updateLabels; it starts as the mono map until
     * updateLabels chooses one for the current input.
     */
    private int[] currentChanNums = MONO_CHAN_CHANS;

    private BarScale barScale = null;

    private MeterModel meterModel;
    private InputStatusModel inputStatusModel;
    private DolbyDigitalModel ddModel;
    private DolbyEModel deModel;
    private LoudnessModel loudModel;
    private ControlModel controlModel;

    /**
     * Minimum gap between meter refreshes; 0 lets every meter model update through.
     */
    private long meterUpdateIntervalNanos = 0;

    /**
     * Scale range last chosen by calculateScales and applied to every bar and to the scale.
     */
    private double currentScaleMin;

    private double currentScaleMax;


    public MeterUI(Device d)
    {
        super(d, "Meters");

        // Sensitivity lives in this device's metering setup preferences, so a listener keeps the
        // refresh interval current when it changes.
        final Preferences prefs = PreferencesManager.instance().getDevicePreferences(device, MeteringSetupUI.class);

        prefs.addPreferenceChangeListener(new PreferenceChangeListener() {

            public void preferenceChange(PreferenceChangeEvent _pce)
            {
                int sens = prefs.getInt("Sensitivity", 10);
                // Sensitivity 10 gives 0 ns, so nothing is throttled; sensitivity 5 gives 5 *
                // 20,000,000 = 100,000,000 ns, at most one refresh per 100 ms.
                meterUpdateIntervalNanos = (10-sens) * 20000000; // nanoseconds, 0 = 200ms update
            }
            });

        // Read once now as well, since the listener only fires on later changes.
        int sens = prefs.getInt("Sensitivity", 10);
        meterUpdateIntervalNanos = (10-sens) * 20000000; // nanoseconds, 0 = 200ms update

        // Meter model changes carry new levels, so they only refresh bar values.
        meterModel = ((LM100)d).getModelStore().meterModel;
        this.addModel(meterModel, new Observer() {
            public void update(Observable observable, Object obj) {
                updateStatus();
            }});

        // The remaining models can change the channel layout or the range, so they rebuild labels
        // and mapping through updateLabels.
        inputStatusModel = ((LM100)d).getModelStore().inputStatusModel;
        this.addModel(inputStatusModel, new Observer() {
            public void update(Observable observable, Object obj) {
                updateLabels();
            }});

        ddModel = ((LM100)d).getModelStore().dolbyDigitalModel;
        this.addModel(ddModel, new Observer() {
            public void update(Observable observable, Object obj) {
                updateLabels();
            }});

        deModel = ((LM100)d).getModelStore().dolbyEModel;
        this.addModel(deModel, new Observer() {
            public void update(Observable observable, Object obj) {
                updateLabels();
            }});

        loudModel = ((LM100)d).getModelStore().shortLoudnessModel;
        this.addModel(loudModel, new Observer() {
            public void update(Observable observable, Object obj) {
                updateLabels();
            }});

        controlModel = ((LM100)d).getModelStore().controlModel;
        this.addModel(controlModel, new Observer() {
            public void update(Observable observable, Object obj) {
                updateLabels();
            }});


        // Runs last so all models are set before updateLabels and updateStatus read them.
        initialize();

    }

    /**
     * This method initializes this.
     */
    private void initialize()
    {
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        this.add(this.getJPanel(), BorderLayout.CENTER);
        // Labels first, so currentChanNums and the bar ranges match the current input before the
        // first values are drawn.
        updateLabels();
        updateStatus();
    }

    /**
     * This method initializes jPanel
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel()
    {
        if (jPanel == null) {
            // Nine columns: the scale in the first column, followed by the eight bars in slot
            // order.
            GridLayout gridLayout2 = new GridLayout();
            jPanel = new JPanel();
            jPanel.setLayout(gridLayout2);
            gridLayout2.setRows(1);
            gridLayout2.setColumns(9);
            gridLayout2.setHgap(0);
            gridLayout2.setVgap(0);
            jPanel.add(this.getBarScale(), null);
            for (int i = 0; i < barPanels.length; i++) {
                Bar bp = new Bar();
                barPanels[i] = bp;
                jPanel.add(bp, null);
            }
            jPanel.setBackground(Color.black);
        }
        return jPanel;
    }

    /**
     * This method initializes barScale
     * @return com.zalsalin.lm100.gui.fldisplay.meters.BarScale
     */
    private BarScale getBarScale()
    {
        if (barScale == null) {
            barScale = new BarScale();
        }
        return barScale;
    }

    long lastTime = 0;
    /**
     * Refreshes bar values from the meter model, skipped when less than meterUpdateIntervalNanos
     * has passed since the last refresh that went through.
     */
    public void updateStatus()
    {
        long thisTime = System.nanoTime();
        if (thisTime-lastTime > meterUpdateIntervalNanos)
        {
            // With no signal or an unknown format every bar drops to -100 rather than keeping its
            // old level.
            if (!inputStatusModel.isInputSignalPresent() || inputStatusModel.getInputFormat() == InputStatusModel.IF_UNKNOWN) {
                silence();
            } else {
                for (int i = 0; i < barPanels.length; i++) {
                    int chanNum = currentChanNums[i];
                    if (chanNum >= 0) {
                        double val = meterModel.getChannelMeterValue(chanNum);
                        double hatVal = meterModel.getChannelMeterHatValue(chanNum);
                        barPanels[i].setValues(val, hatVal);
                    } else {
                        // Unmapped slots show nothing by sitting at their own minimum.
                        barPanels[i].setValues(barPanels[i].getMinimum(), barPanels[i].getMinimum());
                    }
                }
            }
            // Timestamp taken after drawing, so the interval counts from the end of the last
            // refresh; skipped calls do not move it.
            lastTime = System.nanoTime();
        }

    }

    /**
     * Sets every bar's value and hat to -100, below every minimum calculateScales can choose (the
     * lowest is -70).
     */
    private void silence() {
        for (int i = 0; i < barPanels.length; i++) {
            barPanels[i].setValues(-100.0, -100.0);
        }
    }

    /**
     * Rebuilds the scale range, slot labels and channel map from the control, input status, Dolby
     * and loudness models, then redraws values under the new layout.
     */
    private void updateLabels()
    {
        int measureType = controlModel.getMeasurementType();
        int inputFormat = inputStatusModel.getInputFormat();

        // Range is set before the labels so the bars have their new limits before updateStatus
        // writes values.
        calculateScales(measureType, inputFormat);

        for (int i = 0; i < barPanels.length; i++) {
            barPanels[i].setMinimum(currentScaleMin);
            barPanels[i].setMaximum(currentScaleMax);
            this.getBarScale().setMaximum(currentScaleMax);
            this.getBarScale().setMinimum(currentScaleMin);
        }

        // Input formats outside 0 to 5 leave labels and map as they were; so do out-of-range ACMod
        // or program config values in cases 2 and 3.
        switch (inputFormat) {
            case 0:
                // Format 0 also clears the bars before relabelling; otherwise it matches formats 1
                // and 4.
                silence(); // wipe meters
                for (int i = 0; i < barPanels.length; i++) {
                    barPanels[i].setTitleText(TWO_CHAN_NAMES[i]);
                }
                currentChanNums = TWO_CHAN_CHANS;
                break;

            case 1:
                for (int i = 0; i < barPanels.length; i++) {
                    barPanels[i].setTitleText(TWO_CHAN_NAMES[i]);
                }
                currentChanNums = TWO_CHAN_CHANS;
                break;

            case 2:
                int acmod = ddModel.getACMod();
                if (acmod >= 0 && acmod <= 8) {
                    for (int i = 0; i < barPanels.length; i++) {
                        barPanels[i].setTitleText(DD_CHAN_NAMES[acmod][i]);
                    }
                    // Copied because slot 3 is rewritten from the LFE flag; writing into the
                    // shared row would change DD_CHAN_NUMS for every later update.
                    currentChanNums = DD_CHAN_NUMS[acmod].clone();
                    // Example: ACMod 3 with LFE off shows L, R, C on channels 0, 2, 1 with slot 3
                    // unlabelled and -1; with LFE on, slot 3 reads channel 5.
                    boolean lfeon = ddModel.getLFEOn() == 1 ? true : false;
                    if (! lfeon) {
                        // make sure the LFE is blanked
                        barPanels[3].setTitleText("");
                        currentChanNums[3] = -1;
                    } else {
                        currentChanNums[3] = 5;
                    }
                }
                break;

            case 3:
                int progConfig = deModel.getProgConfig();
                if (progConfig >= 0 && progConfig <= 24) {
                    for (int i = 0; i < barPanels.length; i++) {
                        barPanels[i].setTitleText(DE_CHAN_NAMES[progConfig][i]);
                    }
                    // The shared row is used directly, as nothing here writes to it.
                    currentChanNums = DE_CHAN_NUMS[progConfig];
                }
                break;

            case 4:
                for (int i = 0; i < barPanels.length; i++) {
                    barPanels[i].setTitleText(TWO_CHAN_NAMES[i]);
                }
                currentChanNums = TWO_CHAN_CHANS;
                break;

            case 5:
                // Loudness channel value 5 selects the mono map, with channel 0 in slot 0 and no
                // labels; any other value shows the L/R pair.
                if (loudModel.getChannelValue() == 5) {
                    for (int i = 0; i < barPanels.length; i++) {
                        barPanels[i].setTitleText(MONO_CHAN_NAMES[i]);
                    }
                    currentChanNums = MONO_CHAN_CHANS;
                } else {
                    for (int i = 0; i < barPanels.length; i++) {
                        barPanels[i].setTitleText(TWO_CHAN_NAMES[i]);
                    }
                    currentChanNums = TWO_CHAN_CHANS;
                }
                break;
        }


        // refresh the bars so the new channel layout shows before new audio arrives
        updateStatus();



    }

    /**
     * Calculates the scaling min and max values based on the input format and metering type.
     * @param measureType The current measurement type, absolute or relative
     * @param inputFormat current input format
     */
    private void calculateScales(int measureType, int inputFormat) {
        // Every branch below sets both min and max, so these starting values are always replaced.
        double min = currentScaleMin;
        double max = currentScaleMax;
        double minAdjust = 0; // min is adjusted on grounds absolute/relative switch
        // Example: format 4 with type 0 gives -50 to 20; format 5 with type 2 gives -40 to 10; any
        // other format with type 1 gives -70 to 0.
        if (measureType == 0 || measureType == 1) {
            minAdjust = -10.0;
        }
        switch (inputFormat) {
            case 4 :
                min = -40.0+minAdjust;
                max = 20.0;
                break;
            case 5 :
                min = -40.0+minAdjust;
                max = 10.0;
                break;
            default:
                max = 0.0;
                min = -60.0 + minAdjust;
                break;
        }
        currentScaleMax = max;
        currentScaleMin = min;
    }

}
