/*
 * Shows Dolby Digital metadata for an LM100 device in a two-column Swing form, and lets the user
 * save that metadata to a file. The constructor takes the input-status and Dolby Digital models
 * from the device's model store, builds the form, and registers the panel as an observer of both
 * models. On each notification, update() reads both models. If the input is Dolby Digital it fills
 * the labels; otherwise it blanks them. Static helpers turn raw codes into display text through
 * lookup tables, and turn line-mode and RF-mode profile codes into decibels.
 */
package com.zalsalin.lm100.gui.status;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.DolbyDigitalModel;
import com.zalsalin.lm100.model.InputStatusModel;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;
import com.zalsalin.unirem.gui.ButtonedBaseInfoPanel;
import com.zalsalin.unirem.gui.URFrame;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DolbyDigitalMetadataUI extends AbstractDeviceUI implements Observer {
   
    private static final double LOG_10_OF_2 = 0.3010299956639812;
    private static final double LOG_10_OF_32 = 1.505149978319906;
    private static final double LOG_10_OF_64 = 1.806179973983887;
    
    /**
     * The "##" pattern prints no fraction digits and rounds half-even, so a profile of -6.02 dB
     * shows as "-6" and 5.88 dB shows as "6".
     */
    private DecimalFormat nf = new DecimalFormat("##");

    /**
     * Both models are shared with the device's model store, and update() reads their current
     * values rather than anything passed in the notification.
     */
    private InputStatusModel ism;
    private DolbyDigitalModel ddModel;

    JLabel lfeChannelLabel = new JLabel();
    JLabel dataRateLabel = new JLabel();
    JLabel bitstreamModeLabel = new JLabel();
    JLabel lineModeProfileLabel = new JLabel();
    JLabel rfModeProfileLabel = new JLabel();
    JLabel lineModeProfile2Label = new JLabel();
    JLabel rfModeProfile2Label = new JLabel();
    JLabel centerDownmixLabel = new JLabel();
    JLabel surroundDownmixLabel = new JLabel();
    JLabel dolbySurroundLabel = new JLabel();
    JLabel dualMonoMDLabel = new JLabel();
    JLabel tsDelayWordLabel = new JLabel();
    JLabel formatLabel = new JLabel();
    JLabel streamNumberLabel = new JLabel();
    ButtonedBaseInfoPanel baseInfoPanel1 = new ButtonedBaseInfoPanel(); 
    JLabel dialnormLabel = new JLabel();
    JLabel dialnorm2Label = new JLabel();
    JLabel channelModeLabel = new JLabel();

    /**
     * Indexed by the acmod code, so code 0 ("1+1") is the case update() uses to enable the
     * second-channel fields. The trailing "N/A" makes code 8 read the same as an out-of-range
     * code.
     */
    private static final String[] ACMOD_STRINGS = { "1+1", "1/0", "2/0", "3/0", "2/1", "3/1", "2/2", "3/2", "N/A" };
    /**
     * Indexed by the data-rate code, e.g. code 8 gives "128". Update appends " kbps" even to the
     * "N/A" entry, so code 19 shows "N/A kbps".
     */
    private static final String[] DATA_RATE_STRINGS = { "32", "40", "48", "56", "64", "80", "96", "112", "128", "160",
            "192", "224", "256", "320", "384", "448", "512", "576", "640", "N/A" };

    private static final String[] BITSTREAM_MODE_STRINGS = { "Main: Complete Main", "Main: Music & Effects", "Assc: Visually Imp.", "Assc: Hearing Imp.", "Assc: Dialog",
            "Assc: Commentary", "Assc: Emergency", "Assc: Voice Over", "Main: Svc. Karaoke", "N/A" };
    private static final String[] C_MIX_LEVEL_STRINGS = { "-3 dB", "-4.5 dB", "-6 dB", "Reserved", "N/A" };
    private static final String[] SUR_MIX_LEVEL_STRINGS = { "-3 dB", "-6 dB", "-\u221e dB", "Reserved", "N/A" };
    private static final String[] DOLBY_SUR_STRINGS = { "Not Indicated", "No", "Yes", "Reserved", "N/A" };
    
    /**
     * Index 0 shows "?" and index 5 shows "N/A", the same text as an out-of-range type.
     */
    private static final String[] STREAM_TYPE_STRINGS = { "?", "Pro 16-bit Channel 1", "Pro 16-bit Channel 2", "Pro 32-bit", "Consumer", "N/A" };
    
    private static final ImageIcon saveIcon = new ImageIcon(DolbyDigitalMetadataUI.class
            .getResource("/toolbarButtonGraphics/general/Save16.gif"));
    
    private static final String SEP = System.getProperty("file.separator");
    
    /**
     * This preference key is read and written in the device preferences node obtained for
     * DolbyEMetadataUI.class, not for this class.
     */
    public static final String PREF_DD_MD_PATH = "dd_md_path";
    

    /**
     * The casts to LM100 happen before the try block, so a non-LM100 device throws here. Building
     * the labels before addModel means no notification reaches update() before the labels are in
     * the form. A failure in either step is only printed, which can leave the panel unregistered.
     */
    public DolbyDigitalMetadataUI(Device device) {
        super(device, "Dolby Digital Metadata");
        this.ism = ((LM100) device).getModelStore().inputStatusModel;
        this.ddModel = ((LM100) device).getModelStore().dolbyDigitalModel;
    
        try {
            jbInit();
            super.addModel(this.ism, this);
            super.addModel(this.ddModel, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }         
    }

    /**
     * With two label/value column pairs, each two append calls fill one row from left to right.
     * Reordering the appends moves fields between rows and breaks the box-drawing prefixes, which
     * rely on the second-channel entries sitting in the right column of three consecutive rows.
     */
    void jbInit() throws Exception {

        FormLayout layout = new FormLayout(
                "pref, 3dlu, 70dlu:grow, 6dlu, pref, 3dlu, 50dlu:grow", // cols
                "");
        
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        
        builder.setDefaultDialogBorder();
        // A zero line gap packs the rows with no extra vertical space between them.
        builder.setLineGapSize(Sizes.ZERO);
        
        builder.append("Dialnorm:", dialnormLabel);
        builder.append("Center Downmix:", centerDownmixLabel);
        builder.append("Channel Mode:", channelModeLabel);
        builder.append("Surround Downmix:", surroundDownmixLabel);
        builder.append("LFE Channel:", lfeChannelLabel);
        builder.append("Dolby Surround:", dolbySurroundLabel);
        builder.append("Data Rate:", dataRateLabel);
        builder.append("Dual Mono MD:", dualMonoMDLabel);
        builder.append("Bitstream Mode:", bitstreamModeLabel);
        builder.append("  \u251C 2nd ch Dialnorm:", dialnorm2Label);
        builder.append("Line Mode Profile:", lineModeProfileLabel);
        builder.append("  \u251C 2nd ch Line Mod Pro:", lineModeProfile2Label); 
        builder.append("RF Mode Profile:", rfModeProfileLabel);
        builder.append("  \u2514 2nd ch RF Mod Pro:", rfModeProfile2Label);
           
        builder.append("T/S Word Delay:", tsDelayWordLabel);
        builder.append("Format:", formatLabel);
        builder.append("Stream #:", streamNumberLabel);

        baseInfoPanel1.setTitle("Dolby Digital Metadata");
        JButton button = baseInfoPanel1.getButton();
        button.setMargin(new Insets(2, 2, 2, 2));
        button.setIcon(saveIcon);
        button.setToolTipText("Save Dolby Digital metadata to a file.");
        // The save flow proposes the last saved path, or else a default under the user's home
        // directory. It saves the model's metadata to the chosen file and remembers that file's
        // absolute path.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFileChooser jfc = new JFileChooser();
                jfc.setDialogTitle("Save Metadata");

                Preferences prefs = PreferencesManager.instance().getDevicePreferences(getDevice(),
                        DolbyEMetadataUI.class);
                
                String path =  prefs.get(PREF_DD_MD_PATH, 
                        System.getProperty("user.home")  + SEP +
                        "Dolby Laboratories" + SEP +
                        "Universal Remote" + SEP +
                        "LM100" + SEP +
                        getDevice().getUserName() + SEP +
                        "Logs" + SEP +
                        "Metadata" + SEP +
                        "Dolby Digital Metadata.txt");

                File f = new File(path);
                // Creating the parent directories first lets the chooser open inside the proposed
                // folder even on first use.
                f.getParentFile().mkdirs();
                jfc.setSelectedFile(f);

                int ans = jfc.showSaveDialog(URFrame.instance());
                if (ans == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = jfc.getSelectedFile();
                    
                    try {
                        ddModel.saveMetadataToFile(selectedFile);
                        
                        prefs = PreferencesManager.instance().getDevicePreferences(getDevice(),
                                DolbyEMetadataUI.class);

                        // This line only runs after saveMetadataToFile returns normally. A
                        // FileNotFoundException jumps to the dialog, so a failed save does not
                        // become the next default.
                        prefs.put(PREF_DD_MD_PATH, selectedFile.getAbsolutePath());
                    }  catch (FileNotFoundException e) {
                        JOptionPane.showMessageDialog(URFrame.instance(), "Unable to save metadata to file: " + e.getLocalizedMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
                        e.printStackTrace();
                    }
                    
                }
            }
        });
        
        this.setLayout(new java.awt.BorderLayout(5, 5));
        
        JPanel p = builder.getPanel();
        p.setBackground(Color.white);
        p.setOpaque(true);
        baseInfoPanel1.add(p, BorderLayout.CENTER);
        this.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.add(baseInfoPanel1, BorderLayout.CENTER);
        
    }

    /**
     * Both observables and setActive call this method, setActive passing nulls, so both arguments
     * are ignored and the labels are rebuilt from the models each time.
     */
    public void update(Observable obs, Object arg) {

       
        // Every field depends on the input being Dolby Digital, so any other input format falls
        // through to blank().
        if (ism.getInputFormat() == InputStatusModel.IF_DOLBY_DIGITAL) {
            
            // dialnorm
            if (ddModel.getDialNorm() == -32) {
                // A dialnorm of -32 is treated as having no value; any other value prints as an
                // integer, e.g. -27 gives "-27 dB".
                dialnormLabel.setText("N/A");
            } else {
                dialnormLabel.setText(ddModel.getDialNorm() + " dB");
            }

            // linemode
            lineModeProfileLabel.setText(nf.format(convertLineModeValue(ddModel.getLineModeProfile())) + " dB");
            
            // rfmode
            rfModeProfileLabel.setText(nf.format(convertRFModeValue(ddModel.getRFModeProfile())) + " dB");
            
            // surround mode
            surroundDownmixLabel.setText(getSurroundMixString(ddModel.getSurroundDownmix()));
            
            // center mode
            centerDownmixLabel.setText(getCentreMixString(ddModel.getCentreDownmix()));

            // audio stream mode
            bitstreamModeLabel.setText(getBitstreamModeString(ddModel.getBitStream()));
            
            // channel mode (aka audio configuration mode)
            channelModeLabel.setText(getACModString(ddModel.getACMod()));

            // data rate
            dataRateLabel.setText(getDataRateString(ddModel.getDataRate()) + " kbps");

            // dolby surround mode
            dolbySurroundLabel.setText(getDolbySurroundString(ddModel.getDolbySurround()));
            
            // LFE chan (low frequency effects enabled)
            lfeChannelLabel.setText(ddModel.getLFEOn() == 1 ? "Enabled" : "Disabled");
            
            // timestamp burst delay word
            tsDelayWordLabel.setText(ism.getTimeStampBurstDelay() == 1001 ? "N/A" : "" + ism.getTimeStampBurstDelay());
            
            // stream Type
            formatLabel.setText(getStreamTypeString(ddModel.getStreamType()));
            
            // stream number
            streamNumberLabel.setText(ddModel.getStreamID() == 8 ? "N/A" : ddModel.getStreamID() + "");
        
            // Only acmod 0, shown as "1+1", carries second-channel dialnorm and profiles. Every
            // other channel mode shows "N/A" for those three fields.
            if (ddModel.getACMod() == 0) {
                // dialnorm
                if (ddModel.get2ndChanDialNorm() == -32) {
                    dialnorm2Label.setText("N/A");
                } else {
                    dialnorm2Label.setText(ddModel.get2ndChanDialNorm() + " dB");
                }
    
                // linemode
                lineModeProfile2Label.setText(nf.format(convertLineModeValue(ddModel.get2ndChanLineModeProfile())) + " dB");
                
                // rfmode
                rfModeProfile2Label.setText(nf.format(convertRFModeValue(ddModel.get2ndChanRFModeProfile())) + " dB");
            } else {
                dialnorm2Label.setText("N/A");
                lineModeProfile2Label.setText("N/A");
                rfModeProfile2Label.setText("N/A");
            }
        } else {
            blank();
        }

    }

    /**
     * Clears the decoded values so that readings from an earlier Dolby Digital input do not stay
     * on screen after the format changes.
     */
    private void blank() {
            dialnormLabel.setText("N/A");
            lineModeProfileLabel.setText("N/A");
            rfModeProfileLabel.setText("N/A");
            dialnorm2Label.setText("N/A");
            lineModeProfile2Label.setText("N/A");
            rfModeProfile2Label.setText("N/A");
            surroundDownmixLabel.setText("N/A");
            centerDownmixLabel.setText("N/A");
            bitstreamModeLabel.setText("N/A");
            channelModeLabel.setText("N/A");
            dataRateLabel.setText("N/A");
            dolbySurroundLabel.setText("N/A");
            lfeChannelLabel.setText("N/A");
            tsDelayWordLabel.setText("N/A");
            formatLabel.setText("N/A");
            streamNumberLabel.setText("N/A");
    }
    
    @Override
    public void setActive(boolean active) {
        
        super.setActive(active);
        
        // kick the panels when we are set active.
        if (active) {
            // Pushes the current model state into the labels at once instead of waiting for the
            // next model notification.
            update(null, null);
        }           
    }
    
   /**
    * Treats the code as a 3-bit signed shift in the top bits and a 5-bit mantissa with an implied
    * 0x20 bit, giving 32..63. The result is 20·log10(mantissa/64) plus 6.02 dB per shift step
    * above -1. For example, 0 gives x=0 and y=32, so -6.02 + 6.02 = 0 dB. 0xE0 gives x=-1 and
    * y=32, so -6.02 dB.
    */
   public static double convertLineModeValue(int value) {

        // signed shift bits
        int x = (value >> 5);
        // For codes 0..255, shift values 4..7 are the negatives -4..-1 in 3-bit two's complement.
        if (x > 3) {
            x = x - 8;
        }

        // level bits
        int y = (value & 0x001f) | 0x0020;
        // 20 * log10(64)
        double ydb = 20.0 * log10(y) - 36.12359947967774;

        // 20 * log10(2) per step
        return (x + 1) * 6.020599913279624 + ydb;
    }
    
   /**
    * This works like the line-mode decoding, but with a 4-bit signed shift and a 4-bit mantissa
    * made 16..31 by the implied 0x10 bit, measured against 32. For example, 0 gives 0 dB and 0xF0
    * gives x=-1 and y=16, so -6.02 dB.
    */
   public static double convertRFModeValue(int value) {

        // signed shift bits
        int x = (value >> 4);
        // Shift values 8..15 are the negatives -8..-1 in 4-bit two's complement.
        if (x > 7) {
            x = x - 16;
        }
        
        // level bits
        int y = (value & 0x000f) | 0x0010;
        // 20 * log10(32)
        double ydb = 20.0 * log10(y) - 30.102999566398122;

        // 20 * log10(2) per step
        return (x + 1) * 6.020599913279624 + ydb;
    }   
     
     /**
      * Both callers OR in an implied bit, so the argument here is at least 16 and the logarithm is
      * always finite.
      */
     private static double log10(double value) {
         return Math.log(value) / Math.log(10);
     }    

    /**
     * Each lookup helper returns the table entry when the index is in range and "N/A" otherwise,
     * so negative codes read like the tables' own trailing "N/A" entry. For example, bsmod 4 gives
     * "Assc: Dialog".
     */
    public static String getBitstreamModeString(int bsmod) {
        if (bsmod >= 0 && bsmod < BITSTREAM_MODE_STRINGS.length) {
            return BITSTREAM_MODE_STRINGS[bsmod];
        } else {
            return "N/A";
        }
    }

    
    /**
     * For example, code 18 gives "640", the last real rate.
     */
    public static String getDataRateString(int rate) {
        if (rate >= 0 && rate < DATA_RATE_STRINGS.length) {
            return DATA_RATE_STRINGS[rate];
        } else {
            return "N/A";
        }
    }
    
    /**
     * For example, acmod 7 gives "3/2".
     */
    public static String getACModString(int acmod) {
        if (acmod >= 0 && acmod <  ACMOD_STRINGS.length) {
            return ACMOD_STRINGS[acmod];
        } else {
            return "N/A";
        }
    }
    
    /**
     * For example, code 2 gives the infinity label, -∞ dB, and code 3 gives "Reserved".
     */
    public static String getSurroundMixString(int smix) {
        if (smix >= 0 && smix < SUR_MIX_LEVEL_STRINGS.length) {
            return SUR_MIX_LEVEL_STRINGS[smix];
        } else {
            return "N/A";
        }
    }
    
    /**
     * For example, code 1 gives "-4.5 dB".
     */
    public static String getCentreMixString(int cmix) {
        if (cmix >= 0 && cmix < C_MIX_LEVEL_STRINGS.length) {
            return C_MIX_LEVEL_STRINGS[cmix];
        } else {
            return "N/A";
        }
    }
    
    /**
     * For example, code 2 gives "Yes" and code 0 gives "Not Indicated".
     */
    public static String getDolbySurroundString(int dsmod) {
        if (dsmod >= 0 && dsmod < DOLBY_SUR_STRINGS.length) {
            return DOLBY_SUR_STRINGS[dsmod];
        } else {
            return "N/A";
        }
    }
    
    /**
     * For example, type 4 gives "Consumer", and type 6 falls outside the table and gives "N/A".
     */
    public static String getStreamTypeString(int type) {
        if (type >= 0 && type < STREAM_TYPE_STRINGS.length) {
            return STREAM_TYPE_STRINGS[type];
        } else {
            return "N/A";
        }
    }
    
}
