/*
 * Shows the lock state and AES3 channel-status fields of the digital input in two titled form
 * panels. The input status model and the AES model are both observed by this panel, and any change
 * from either refreshes every label through update. When the input reports no lock, every field
 * except the lock line shows "N/A". The static helpers map raw codes to text through
 * bounds-checked tables, so any out-of-range code also yields "N/A".
 */
package com.zalsalin.lm100.gui.status;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.fldisplay.InputSourceUI;
import com.zalsalin.lm100.model.AESInputStatusModel;
import com.zalsalin.lm100.model.InputStatusModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;
import com.zalsalin.unirem.gui.BaseInfoPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AESInputStatusUI extends AbstractDeviceUI implements Observer {
    private InputStatusModel ism;
    private AESInputStatusModel aesModel;

    /**
     * Index 2 maps to "N/A", the same text the lookup returns for any code outside 0 to 2.
     */
    private static final String[] VALIDITY_STRINGS = new String[]{
        "Logic 0",    // 0
        "Logic 1",    // 1
        "N/A"         // 2
    };

    private static final String[] AUDIO_BIT_STRINGS = new String[]{
        "Audio",       // 0
        "Non-audio",   // 1
        "N/A"          // 2
    };

    private static final String[] LOCK_STRINGS = new String[]{
        "Locked",          // 0
        "Not locked",      // 1
        "N/A"
    };

    /**
     * Codes 0 to 3 name a sampling frequency, 4 is "Reserved", and 5 or any code outside 0 to 5
     * gives "N/A".
     */
    private static final String[] AES_SAMP_FREQ_STRINGS = new String[]{
        "Not indicated",  // 0
        "48 kHz",         // 1
        "44.1 kHz",       // 2
        "32 kHz",         // 3
        "Reserved",       // 4
        "N/A"             // 5
    };

    /**
     * The table is indexed directly by the code. For example, 6 gives the 50/15 µs text, while 8,
     * 9 and -1 all give "N/A".
     */
    private static final String[] EMPHASIS_STRINGS = new String[]{
        "Not indicated",   // 0
        "Reserved",        // 1
        "Reserved",        // 2
        "Reserved",        // 3
        "No emphasis",     // 4
        "Reserved",        // 5
        "50/15-\u00B5s emphasis",   // 6
        "CCITT J17 emphasis",       // 7
        "N/A"                       // 8
    };

    BaseInfoPanel aesPanel = new BaseInfoPanel();
    BaseInfoPanel channelPanel = new BaseInfoPanel();
    JLabel sampleRateLabel = new JLabel();
    JLabel inputLabel = new JLabel();
    JPanel aesMainPanel = new JPanel();
    JLabel validityBitLabel = new JLabel();
    JLabel bit1Label = new JLabel();
    JLabel sampleFrequencyLabel = new JLabel();
    JLabel bit0Label = new JLabel();
    JLabel frequencyModeLabel = new JLabel();
    JLabel emphasisLabel = new JLabel();
    JPanel channelMainPanel = new JPanel();

    public AESInputStatusUI(Device device) {
        super(device, "Digital Input Status");
        // Both models come from the device's model store, so the device must be an LM100, or the
        // cast fails.
        ism = ((LM100)device).getModelStore().inputStatusModel;
        aesModel = ((LM100)device).getModelStore().aesModel;

        try {
            // The layout is built before the observers are added, so update never runs on an
            // unbuilt panel. If jbInit throws, the exception is printed and no observer is
            // registered.
            jbInit();
            super.addModel(ism, this);
            super.addModel(aesModel, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        setLayout(new BorderLayout(5,5));
        setBorder(new EmptyBorder(5, 5, 5, 5));
        
        // Use a simple form layout for each of the two panels
        FormLayout topLayout = new FormLayout("pref, 3dlu, pref:grow",
            // rows will be appended
            "");

        DefaultFormBuilder topBuilder = new DefaultFormBuilder(topLayout);
        topBuilder.setDefaultDialogBorder();
        // A zero line gap keeps the rows tight against each other.
        topBuilder.setLineGapSize(Sizes.ZERO);
        topBuilder.append("Input:", inputLabel);
        topBuilder.append("Sample Rate:", sampleRateLabel);
        topBuilder.append("Validity Bit:", validityBitLabel);

        FormLayout bottomLayout = new FormLayout("pref, 3dlu, pref:grow",
            // rows will be appended
            "");

        DefaultFormBuilder bottomBuilder = new DefaultFormBuilder(bottomLayout);
        bottomBuilder.setDefaultDialogBorder();
        bottomBuilder.setLineGapSize(Sizes.ZERO);

        bottomBuilder.append("Bit-0:", bit0Label);
        bottomBuilder.append("Bit-1:", bit1Label);
        bottomBuilder.append("Emphasis:", emphasisLabel);
        bottomBuilder.append("Frequency Mode:", frequencyModeLabel);
        bottomBuilder.append("Sample Frequency:", sampleFrequencyLabel);


        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(5,5));
        JPanel topPanel = topBuilder.getPanel();
        topPanel.setBackground(Color.white);
        topPanel.setOpaque(true);
        aesPanel.setTitle("AES Status");
        aesPanel.add(topPanel, BorderLayout.CENTER);

        JPanel bottomPanel = bottomBuilder.getPanel();
        bottomPanel.setBackground(Color.white);
        bottomPanel.setOpaque(true);
        channelPanel.setTitle("Channel Status");

        channelPanel.add(bottomPanel, BorderLayout.CENTER);

        panel.add(aesPanel, BorderLayout.NORTH);
        panel.add(channelPanel, BorderLayout.CENTER);

        add(panel, BorderLayout.CENTER);
    }

    public void update(Observable obs, Object arg) {
        // A lock value of 0 means not locked, and any other value means locked.
        inputLabel.setText(ism.getDigInLock() == 0 ? "Not locked" : "Locked");

        if (ism.getDigInLock() != 0) {
            // The sample rate text comes from InputSourceUI's PCM rate helper, applied to the
            // input status model's rate.
            sampleRateLabel.setText(InputSourceUI.getPCMSampleRateString(ism.getSampleRate()));
            validityBitLabel.setText(getAES3ValidityString(aesModel.getAES3ValidityStatus()));
            // Only a value of 1 reads as "Professional". Every other value, including unknown
            // ones, reads as "Consumer".
            bit0Label.setText(aesModel.getAES3ProfBit() == 1 ? "Professional" : "Consumer");
            bit1Label.setText(getAESAudioString(aesModel.getAES3AudioBit()));
            emphasisLabel.setText(getEmphasisString(aesModel.getAES3Emphasis()));
            frequencyModeLabel.setText(getFreqLockString(aesModel.getAES3FreqLocked()));
            sampleFrequencyLabel.setText(getAESampFreqString(aesModel.getAES3SampleFreq()));
        } else {
            sampleRateLabel.setText("N/A");
            validityBitLabel.setText("N/A");
            bit0Label.setText("N/A");
            bit1Label.setText("N/A");
            emphasisLabel.setText("N/A");
            frequencyModeLabel.setText("N/A");
            sampleFrequencyLabel.setText("N/A");
        }
    }

    /**
     * Codes from 0 to 2 are looked up in the table. Negative or larger codes return "N/A" rather
     * than throwing.
     */
    public static String getAES3ValidityString(int valid) {
        if (valid >= 0 && valid < VALIDITY_STRINGS.length)
            return VALIDITY_STRINGS[valid];

        return "N/A";
    }

    public static String getAESAudioString(int audio) {
        if (audio >= 0 && audio < AUDIO_BIT_STRINGS.length)
            return AUDIO_BIT_STRINGS[audio];

        return "N/A";
    }

    public static String getEmphasisString(int emph) {
        if (emph >= 0 && emph < EMPHASIS_STRINGS.length)
            return EMPHASIS_STRINGS[emph];

        return "N/A";
    }

    public static String getFreqLockString(int lock) {
        if (lock >= 0 && lock < LOCK_STRINGS.length)
            return LOCK_STRINGS[lock];

        return "N/A";
    }

    public static String getAESampFreqString(int sf) {
        if (sf >= 0 && sf < AES_SAMP_FREQ_STRINGS.length)
            return AES_SAMP_FREQ_STRINGS[sf];

        return "N/A";
    }

    public void setActive(boolean b) {
        super.setActive(b);

        // The labels are refreshed from the current model values at once, without waiting for the
        // next notification.
        if (b)
            update(null, null);
    }
}
