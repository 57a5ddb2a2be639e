/*
 * Shows Dolby E metadata for an LM100 device: frame-level values at the top and per-program values
 * for one selected program below. The panel observes the Dolby E model and the input status model,
 * and both trigger update(), which ignores its arguments. update() fills the labels only while the
 * input format is Dolby E and the selected program exists in the current program configuration,
 * and otherwise shows "N/A". The toggle buttons P1 to P8 change currentProg and refresh the view.
 * The save button writes the model's metadata to a file chosen by the user and remembers that path
 * in per-device preferences.
 */
package com.zalsalin.lm100.gui.status;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.DolbyEModel;
import com.zalsalin.lm100.model.InputStatusModel;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;
import com.zalsalin.unirem.gui.BaseInfoPanel;
import com.zalsalin.unirem.gui.ButtonedBaseInfoPanel;
import com.zalsalin.unirem.gui.URFrame;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class DolbyEMetadataUI extends AbstractDeviceUI implements Observer
{
	private static final ImageIcon saveIcon = new ImageIcon(DolbyEMetadataUI.class.getResource("/toolbarButtonGraphics/general/Save16.gif"));
	private static final String SEP = System.getProperty("file.separator");
	/**
	 * Key in this device's preferences for the last path that was saved successfully; the save
	 * dialog also uses it as the starting file.
	 */
	public static final String PREF_DE_MD_PATH = "de_md_path";

	/**
	 * Indexed by the model's program configuration value; the last entry, "N/A", is the fallback
	 * text.
	 */
	public static final String [] PROG_CONFIG_STRINGS =
		{ "5.1+2", "5.1+2x1", "4+4", "4+2x2", "4+2+2x1", "4+4x1", "4x2", "3x2+2x1",
		  "2x2+4x1", "2+6x1", "8x1", "5.1", "4+2", "4+2x1", "3x2", "2x2+2x1",
		  "2+4x1", "6x1", "4", "2+2", "2+2x1", "4x1", "7.1", "7.1 Screen", "N/A" };
	public static final String [] BIT_DEPTH_STRINGS = { "16 bit", "20 bit", "24 bit", "N/A" };
	/**
	 * Indexed by the model's frame rate code, so code 0 shows "Reserved" and code 3 shows "25
	 * fps".
	 */
	public static final String [] FRAME_RATE_STRINGS = { "Reserved", "23.98 fps", "24 fps", "25 fps", "29.97 fps", "30 fps", "50 fps", "59.94 fps", "60 fps" };
	public static final String [] LFE_STRINGS = { "Disabled", "Enabled", "N/A" };
	public static final String [] OVERMOD_STRINGS = { "Protection disabled", "Protected enabled", "N/A" };
	public static final String [] PROFILE_STRINGS = { "None", "Film, Standard",
	    "Film, Light", "Music, Standard", "Music, Light", "Speech", "Reserved", "N/A" };
	// number of programs for each entry of PROG_CONFIG_STRINGS
	public static final int [] NUM_PROGRAMS_PER_CONFIG =
		{2, 3, 2, 3, 4, 5, 4, 5, 6, 7, 8,
         1, 2, 3, 3, 4, 5, 6,
         1, 2, 3, 4, 
         1, 1, 0 };

	private DecimalFormat nf = new DecimalFormat("#.#");

	/**
	 * Package-private so ProgramDescriptionRequestListener can reach the device through it.
	 */
	DolbyEModel dem;
	private InputStatusModel ism;

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	ButtonGroup buttonGroup1 = new ButtonGroup();
	ButtonedBaseInfoPanel proMetadataPanel = new ButtonedBaseInfoPanel();
	JPanel proMetadataMainPanel = new JPanel();
	JLabel bitDepthLabel = new JLabel();
	JLabel frameRateLabel = new JLabel();
	JLabel progConfigLabel = new JLabel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	BaseInfoPanel programMetadataPanel = new BaseInfoPanel();
	JLabel lfeChannelLabel = new JLabel();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	JToggleButton program3Button = new JToggleButton();
	JToggleButton program2Button = new JToggleButton();
	JLabel centreDownmixLabel = new JLabel();
	GridLayout gridLayout1 = new GridLayout();
	JLabel rf0vProtectLabel = new JLabel();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	JToggleButton program6Button = new JToggleButton();
	JLabel surroundDownmixLabel = new JLabel();
	JToggleButton program5Button = new JToggleButton();
	JLabel bitstreamModeLabel = new JLabel();
	JToggleButton program7Button = new JToggleButton();
	JToggleButton program4Button = new JToggleButton();
	JToggleButton program1Button = new JToggleButton();
	JPanel programMetadataMainPanel = new JPanel();
	JLabel rfModeProLabel = new JLabel();
	JLabel dolbySurroundLabel = new JLabel();
	JToggleButton program8Button = new JToggleButton();
	JLabel lineModeProLabel = new JLabel();
	JLabel dialnormLabel = new JLabel();
	JLabel channelModeLabel = new JLabel();
	JPanel progButtonPanel = new JPanel();
	JPanel programStatusPanel = new JPanel();
	JLabel programDescription = new JLabel();

	/*
	 * Construction
	 */
	public DolbyEMetadataUI( Device device ) {
		super(device,"Dolby E Metadata");

		// The device must be an LM100; these casts run outside the try, so any other device type
		// makes the constructor throw.
		dem = ((LM100)device).getModelStore().dolbyEModel;
		ism = ((LM100)device).getModelStore().inputStatusModel;

		try {
			// Components are built before the observers are registered, so any notification finds
			// the labels and buttons already in place.
			jbInit();

			super.addModel( dem, this );
			// Changes to the input status are sent to the same update(), so a switch into or out
			// of Dolby E input refreshes or blanks the view.
			super.addModel( ism, new Observer() {
				public void update(Observable obs, Object arg) {
					DolbyEMetadataUI.this.update(null,null);
	            }				
			});
		} catch ( Exception ex ) {
			// If layout or registration fails, the trace is printed and the panel stays as far as
			// it was built.
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		// Label column, a 3dlu gap, then a value column that takes the extra width; each append
		// adds one row.
		FormLayout topLayout = new FormLayout("pref, 3dlu, pref:grow", "");
		DefaultFormBuilder topBuilder = new DefaultFormBuilder(topLayout);
		topBuilder.setDefaultDialogBorder();
		topBuilder.setLineGapSize(Sizes.ZERO);			// no vertical space between lines
		topBuilder.append("Program Configuration:", progConfigLabel);
		topBuilder.append("Bit Depth:", bitDepthLabel);
		topBuilder.append("Frame Rate:", frameRateLabel);
		JPanel topPanel = topBuilder.getPanel();
		
		// white opaque background on the panels
		topPanel.setBackground(Color.white);
		topPanel.setOpaque(true);
		proMetadataPanel.add(topPanel, BorderLayout.CENTER);
		
		proMetadataPanel.setTitle("Pro Metadata");
		JButton button = proMetadataPanel.getButton();
		button.setMargin(new Insets(2, 2, 2, 2));
		button.setIcon(saveIcon);
		button.setToolTipText("Save Dolby E metadata to a file.");
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event)
			{
				JFileChooser jfc = new JFileChooser();
				jfc.setDialogTitle("Save Metadata");
				// Uses the remembered path if one is stored, and otherwise a default file under
				// the user's home directory in a folder named after the device's user name.
				String path = PreferencesManager.instance().getDevicePreferences(getDevice(), DolbyEMetadataUI.class)
					.get(PREF_DE_MD_PATH, System.getProperty("user.home") + SEP + "Dolby Laboratories" +
							SEP + "Universal Remote" +  SEP + "LM100" + SEP + getDevice().getUserName() +
							SEP + "Logs" + SEP + "Metadata" + SEP +
							"Dolby E Metadata.txt");
				File f = new File(path);
				// Creates the folder so the chooser can open in it even on first use.
				f.getParentFile().mkdirs();
				jfc.setSelectedFile(f);

				int ans = jfc.showSaveDialog(URFrame.instance());
				if (ans == JFileChooser.APPROVE_OPTION) {
					File selectedFile = jfc.getSelectedFile();
					try {
	                    // The path is stored only after this call returns, so a failed save keeps
	                    // the previously remembered path.
	                    dem.saveMetadataToFile(selectedFile);
	    				Preferences prefs = PreferencesManager.instance().getDevicePreferences( getDevice(), DolbyEMetadataUI.class );
	    				prefs.put(PREF_DE_MD_PATH, selectedFile.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                    	// Only FileNotFoundException is caught here and reported to the user in a
                    	// dialog.
                    	JOptionPane.showMessageDialog(URFrame.instance(), "Unable to save metadata to file: " + 
                    			e.getLocalizedMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
                    	e.printStackTrace();
                    }
				}
			}
		});
		
		FormLayout bottomLayout = new FormLayout("pref, 3dlu, pref:grow", "");
		DefaultFormBuilder bottomBuilder = new DefaultFormBuilder(bottomLayout);
		bottomBuilder.setDefaultDialogBorder();
		bottomBuilder.setLineGapSize(Sizes.ZERO);			// no vertical space between lines
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(Color.white);
		buttonPanel.setOpaque(true);
		program1Button.setText("P1");
		program2Button.setText("P2");
		program3Button.setText("P3");
		program4Button.setText("P4");
		program5Button.setText("P5");
		program6Button.setText("P6");
		program7Button.setText("P7");
		program8Button.setText("P8");
		program1Button.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent event) { setProgNum(1); }});
		program2Button.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent event) { setProgNum(2); }});
		program3Button.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent event) { setProgNum(3); }});
		program4Button.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent event) { setProgNum(4); }});
		program5Button.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent event) { setProgNum(5); }});
		program6Button.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent event) { setProgNum(6); }});
		program7Button.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent event) { setProgNum(7); }});
		program8Button.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent event) { setProgNum(8); }});
		buttonPanel.add(program1Button);
		buttonPanel.add(program2Button);
		buttonPanel.add(program3Button);
		buttonPanel.add(program4Button);
		buttonPanel.add(program5Button);
		buttonPanel.add(program6Button);
		buttonPanel.add(program7Button);
		buttonPanel.add(program8Button);
		// Matches the initial value of currentProg, which is 1.
		program1Button.setSelected( true );

		bottomBuilder.appendSeparator();
		bottomBuilder.append("Dialnorm:", dialnormLabel);
		bottomBuilder.append("Channel Mode:", channelModeLabel);
		bottomBuilder.append("LFE Cannel:", lfeChannelLabel);
		bottomBuilder.append("Bitstream Mode:", bitstreamModeLabel);
		bottomBuilder.append("Line Mode Pro:", lineModeProLabel);
		bottomBuilder.append("RF Mode Pro:", rfModeProLabel);
		bottomBuilder.append("RF Overmod Protect:", rf0vProtectLabel);
		bottomBuilder.append("Center Downmix:", centreDownmixLabel);
		bottomBuilder.append("Surround Downmix:", surroundDownmixLabel);
		bottomBuilder.append("Dolby Surround:", dolbySurroundLabel);
		bottomBuilder.append("Program Description:", programDescription);
		JPanel bottomPanel = bottomBuilder.getPanel();
		bottomPanel.setBackground(Color.white);
		bottomPanel.setOpaque(true);

		programMetadataMainPanel.setLayout(new BorderLayout(0, 0));
		programMetadataMainPanel.add(bottomPanel, BorderLayout.CENTER);
		programMetadataMainPanel.add(buttonPanel, BorderLayout.NORTH);
		programMetadataPanel.add(programMetadataMainPanel, BorderLayout.CENTER);
		programMetadataPanel.setTitle("Program Metadata");

		setLayout(new BorderLayout(5, 5));		
		add(proMetadataPanel, BorderLayout.NORTH);
		add(programMetadataPanel, BorderLayout.CENTER);

		// Grouping makes the eight toggles mutually exclusive, so exactly one program button stays
		// selected after a click.
		buttonGroup1.add(program1Button);
		buttonGroup1.add(program2Button);
		buttonGroup1.add(program3Button);
		buttonGroup1.add(program4Button);
		buttonGroup1.add(program5Button);
		buttonGroup1.add(program6Button);
		buttonGroup1.add(program7Button);
		buttonGroup1.add(program8Button);

		setBorder(new EmptyBorder(5,5,5,5));
	}

	/**
	 * Activating the panel refreshes it at once from the models, and deactivating it clears every
	 * value to "N/A".
	 */
	@Override
	public void setActive(boolean b)
	{
		super.setActive(b);
		if ( b ) {
			update( null, null );
		} else {
			blank();
		}
	}

	/**
	 * Sets every value label to "N/A"; used when the panel is inactive, when the input is not
	 * Dolby E, and when the selected program is out of range for the configuration.
	 */
	private void blank()
	{
		progConfigLabel.setText("N/A");
		bitDepthLabel.setText("N/A");
		frameRateLabel.setText("N/A");
		dialnormLabel.setText("N/A");
		channelModeLabel.setText("N/A");
		lfeChannelLabel.setText("N/A");
		bitstreamModeLabel.setText("N/A");
		rf0vProtectLabel.setText("N/A");
		lineModeProLabel.setText("N/A");
		rfModeProLabel.setText("N/A");
		centreDownmixLabel.setText("N/A");
		surroundDownmixLabel.setText("N/A");
		dolbySurroundLabel.setText("N/A");
		programDescription.setText("N/A");
	}

	/**
	 * Selected program, counted from 1, and only set to 1 to 8 by the buttons; it is not reset
	 * when the configuration changes, and ProgramDescriptionRequestListener also reads it.
	 */
	int currentProg = 1;

	/**
	 * Reads both models from scratch on every call, so the order of notifications does not matter.
	 */
	public void update(Observable obs, Object arg)
	{
		if ( ism.getInputFormat() == InputStatusModel.IF_DOLBY_E ) {
			int progConfig = dem.getProgConfig();
			// An out-of-range selection blanks the top section as well; for example, progConfig 11
			// ("5.1") allows 1 program, so with P2 selected every field shows "N/A".
			if ( progConfig >= NUM_PROGRAMS_PER_CONFIG.length ||
				 currentProg > NUM_PROGRAMS_PER_CONFIG[progConfig] ) {
				// weird combination of progconfig and currentProg, just blank it
				blank();
			} else {
				// MAIN TOP SECTION
				progConfigLabel.setText(getProgConfigString(progConfig));
				bitDepthLabel.setText(getBitDepthString(dem.getBitDepth()));
	    		frameRateLabel.setText(getFrameRateString(dem.getFrameRate()));
				// MAIN BOTTOM SECTION
	    		int dialnorm = dem.getAC3MetadataForProgram(currentProg, 0);
				dialnormLabel.setText(formatDialnorm(dialnorm));
				channelModeLabel.setText(DolbyDigitalMetadataUI.getACModString(dem.getAC3MetadataForProgram(currentProg, 1)));
				lfeChannelLabel.setText(getLFEString(dem.getAC3MetadataForProgram(currentProg, 2)));
				bitstreamModeLabel.setText(DolbyDigitalMetadataUI.getBitstreamModeString(dem.getAC3MetadataForProgram(currentProg, 3)));
				rf0vProtectLabel.setText(getOvermodProtectString(dem.getAC3MetadataForProgram(currentProg, 6)));
				lineModeProLabel.setText(getProfileString(dem.getAC3MetadataForProgram(currentProg, 4)));
				rfModeProLabel.setText(getProfileString(dem.getAC3MetadataForProgram(currentProg, 5)));
				centreDownmixLabel.setText(DolbyDigitalMetadataUI.getCentreMixString(dem.getAC3MetadataForProgram(currentProg, 7)));
				surroundDownmixLabel.setText(DolbyDigitalMetadataUI.getSurroundMixString(dem.getAC3MetadataForProgram(currentProg, 8)));
				dolbySurroundLabel.setText(DolbyDigitalMetadataUI.getDolbySurroundString(dem.getAC3MetadataForProgram(currentProg, 9)));
				// Quotes make empty or space-padded descriptions visible.
				programDescription.setText("\"" + dem.getProgramDescriptionText(currentProg) + "\"");
			}
		} else {
			blank();
		}
	}

	/**
	 * Values above -32 are shown in dB, so -27 gives "-27 dB"; -32 and anything lower give "N/A".
	 */
	public static String formatDialnorm( int dialnorm )
	{
		if ( dialnorm > -32 ) {
			return dialnorm + " dB";
		}
		return "N/A";
	}

	/**
	 * This and the lookups below bounds-check the index and return "N/A" for negative or too-large
	 * codes instead of throwing.
	 */
	public static String getProgConfigString( int progConfig )
	{
		if ( progConfig >= 0 && progConfig < PROG_CONFIG_STRINGS.length )
			return PROG_CONFIG_STRINGS[progConfig];
		return "N/A";
	}

	public static String getBitDepthString( int bitdepth )
	{
		if ( bitdepth >= 0 && bitdepth < BIT_DEPTH_STRINGS.length )
			return BIT_DEPTH_STRINGS[bitdepth];
		return "N/A";
	}

	public static String getFrameRateString( int framerate )
	{
		if ( framerate >= 0 && framerate < FRAME_RATE_STRINGS.length )
			return FRAME_RATE_STRINGS[framerate];
		return "N/A";
	}

	public static String getOvermodProtectString( int overmod )
	{
		if ( overmod >= 0 && overmod < OVERMOD_STRINGS.length )
			return OVERMOD_STRINGS[overmod];
		return "N/A";
	}

	public static String getLFEString( int lfe )
	{
		if ( lfe >= 0 && lfe < LFE_STRINGS.length )
			return LFE_STRINGS[lfe];
		return "N/A";
	}

	/**
	 * Shared by the line mode and RF mode rows; code 1 gives "Film, Standard".
	 */
	public static String getProfileString( int profile )
	{
		if ( profile >= 0 && profile < PROFILE_STRINGS.length )
			return PROFILE_STRINGS[profile];
		return "N/A";
	}

	/**
	 * Clicking the already selected program does nothing; a new selection redraws at once from the
	 * current model values.
	 */
	private void setProgNum(int progNum) {
		if (currentProg != progNum) {
			currentProg = progNum;
			update( null, null );
		}
    }
}
