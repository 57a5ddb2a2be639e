/*
 * Shows a device's error state in a panel, with a current-condition message on top and a grid of
 * error counters below, each with a Clear button. The constructor takes the error-status model
 * from the device's model store, builds the layout in jbInit, and then registers the panel as an
 * observer of that model. From then on, each model notification and each activation runs update,
 * which re-reads every counter and the system error code into the labels. Clear buttons send a
 * counter id back to the same model's clearError.
 */
package com.zalsalin.lm100.gui.status;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.ErrorStatusModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;
import com.zalsalin.unirem.gui.BaseInfoPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ErrorStatusUI extends AbstractDeviceUI implements Observer {
	/**
	 * The error-status model taken from the device's model store. update reads it; clearError
	 * reaches the same store again through the device.
	 */
	private ErrorStatusModel ems;

	/**
	 * Pads counts to at least three digits, so 7 shows as "007" while 1234 prints in full as
	 * "1234".
	 */
	private NumberFormat formatter = new DecimalFormat("000");

	/**
	 * Indexed directly by the system error code from the model: code 0 means no error, and codes 1
	 * to 8 map to the messages in order.
	 */
	private static final String[] ERROR_STRINGS = {
		"No Errors",
		"Input format does not match selected decode format",
		"Unsupported input sample rate",
		"Selected Dolby E program does not exist in the input bitstream",
		"No valid bitstream on the selected AES3 channel",
		"Invalid bitstream",
		"No signal present on the selected input",
		"Metadata specifies more channels than Dolby E program configuration",
		"The unit must be returned to the factory for calibration"
	};

	BaseInfoPanel errorConditionPanel = new BaseInfoPanel();
	BaseInfoPanel errorCountsPanel = new BaseInfoPanel();

	JLabel errorText = new JLabel();
	JLabel aes3ParityLabel = new JLabel();
	JLabel aes3CodingLabel = new JLabel();
	JLabel aes3ConfidenceLabel = new JLabel();
	JLabel aes3CCRCLabel = new JLabel();
	JButton clearDolbyDigitalCRCButton;
	JButton clearDolbyECRCButton;
	JButton clearAES3CodingButton;
	JButton clearAES3CCRCButton;
	JButton clearAES3ConfidenceButton;
	JButton clearAES3ParityButton;
	JButton clearDolbyEDiscontinuityButton;
	JButton clearAllButton;

	JLabel dolbyDigitalCRCLabel = new JLabel();
	JLabel dolbyEDiscontinuityLabel = new JLabel();
	JLabel dolbyECRCLabel = new JLabel();
	JLabel frameDiscontLabel = new JLabel();

 	/**
 	 * Any exception from jbInit or addModel is printed and swallowed, so construction itself does
 	 * not fail on them.
 	 */
 	public ErrorStatusUI(Device device) {
		super(device, "Error Status");
		ems = ((LM100)device).getModelStore().errorStatusModel;
		try {
  			jbInit();
  			// Registering only after jbInit means the labels and buttons already exist when
  			// notifications arrive.
  			super.addModel(ems, this);
   		} catch(Exception ex) {
  			ex.printStackTrace();
  		}
	}

 	void jbInit() throws Exception {
 		// the byte is the id of the error counter that the button clears on the device
 		clearDolbyDigitalCRCButton = new ClearErrorButton("Clear", (byte) 2);
 		clearDolbyECRCButton = new ClearErrorButton("Clear", (byte) 1);
 		clearAES3CodingButton = new ClearErrorButton("Clear", (byte) 3);
 		clearAES3CCRCButton = new ClearErrorButton("Clear", (byte) 6);
 		clearAES3ConfidenceButton = new ClearErrorButton("Clear", (byte) 4);
 		clearAES3ParityButton = new ClearErrorButton("Clear", (byte) 5);
 		clearDolbyEDiscontinuityButton = new ClearErrorButton("Clear", (byte) 29);
 		// Id 7 is the one sent for clearing all errors, the same id clearAllButton_actionPerformed
 		// sends.
 		clearAllButton = new ClearErrorButton("Clear All Errors", (byte) 7);

         setLayout(new BorderLayout(5,5));

 		// One stretching column and no row specs, so DefaultFormBuilder adds rows as components
 		// are appended.
 		FormLayout topLayout = new FormLayout("pref:grow", "");
 		DefaultFormBuilder topBuilder = new DefaultFormBuilder(topLayout);
 		topBuilder.setDefaultDialogBorder();
 		topBuilder.setLineGapSize(Sizes.ZERO);
 		topBuilder.append(errorText);

 		final String layoutSpecification = "pref, 10dlu, pref, pref:grow, fill:pref";		// "LABEL GAP DATA WEIGHT BUTTON"
		FormLayout bottomLayout = new FormLayout(layoutSpecification, "");
   		DefaultFormBuilder bottomBuilder = new DefaultFormBuilder(bottomLayout);
   		bottomBuilder.setDefaultDialogBorder();

   		// Following the column order in layoutSpecification, each row puts the label first, the
   		// count in the data column and the Clear button in the fifth column.
   		bottomBuilder.append("Dolby E CRC:", dolbyECRCLabel, clearDolbyECRCButton);
   		// This row has no Clear button of its own; nextRow moves on so the following counter
   		// starts a fresh row.
   		bottomBuilder.append("  \u2514 Frame Error Count:", frameDiscontLabel);
   		bottomBuilder.nextRow();

   		bottomBuilder.append("Dolby Digital CRC:", dolbyDigitalCRCLabel, clearDolbyDigitalCRCButton);
   		bottomBuilder.append("AES3 Coding:", aes3CodingLabel, clearAES3CodingButton);
   		bottomBuilder.append("AES3 Confidence:", aes3ConfidenceLabel, clearAES3ConfidenceButton);
   		bottomBuilder.append("AES3 Parity:", aes3ParityLabel, clearAES3ParityButton);
   		bottomBuilder.append("AES3 CCRC:", aes3CCRCLabel, clearAES3CCRCButton);
   		bottomBuilder.append("Dolby E Discontinuity:", dolbyEDiscontinuityLabel, clearDolbyEDiscontinuityButton);
   		// An extra 25dlu row gives the Clear All button space below the counters. The button is
   		// placed by explicit constraints in column 5, the button column, so it lines up with the
   		// per-counter Clear buttons.
   		bottomBuilder.appendRow("25dlu");
   		bottomBuilder.nextRow();
   		bottomBuilder.add(clearAllButton, new CellConstraints(5, bottomBuilder.getRow()));

   		JPanel topPanel = topBuilder.getPanel();
   		topPanel.setBackground(Color.white);
   		topPanel.setOpaque(true);
   		errorConditionPanel.add(topPanel, BorderLayout.CENTER);
   		errorConditionPanel.setTitle("Error Condition");

   		JPanel bottomPanel = bottomBuilder.getPanel();
   		bottomPanel.setBackground(Color.white);
   		bottomPanel.setOpaque(true);
   		errorCountsPanel.add(bottomPanel, BorderLayout.CENTER);
   		errorCountsPanel.setTitle("Error Counts");

   		add(errorConditionPanel, BorderLayout.NORTH);
   		add(errorCountsPanel, BorderLayout.CENTER);

   		setBorder(new EmptyBorder(5,5,5,5));
 	}

 	/**
 	 * Ignores both arguments and reads every value fresh from ems, which is why setActive can call
 	 * it with nulls.
 	 */
 	public void update(Observable obs, Object arg) {
 		aes3CCRCLabel.setText(formatter.format(ems.getAESCCRCCount()));
 		aes3CodingLabel.setText(formatter.format(ems.getAESCodeCount()));
 		aes3ConfidenceLabel.setText(formatter.format(ems.getAESConfidenceCount()));
 		aes3ParityLabel.setText(formatter.format(ems.getAESParityCount()));
 		dolbyDigitalCRCLabel.setText(formatter.format(ems.getDolbyDCRCCount()));
 		dolbyECRCLabel.setText(formatter.format(ems.getDolbyECRCCount()));
 		dolbyEDiscontinuityLabel.setText(formatter.format(ems.getDEFrameDiscontinuityCount()));
 		frameDiscontLabel.setText(formatter.format(ems.getDEFrameCount()));

		// A code outside the table shows "N/A" through getErrorString instead of throwing.
		errorText.setText(getErrorString(ems.getSystemError()));
	}

 	@Override
 	public void setActive(boolean b) {
 		super.setActive(b);
 		// Refreshes on activation so the labels show current values without waiting for the next
 		// model notification.
 		if (b) {
 			update(null, null);
 		}
 	}

	/**
	 * For example, code 8 gives the last message, while 9 or -1 fails the bounds check and gives
	 * "N/A".
	 */
	public static String getErrorString(int error) {
		if (error >= 0 && error < ERROR_STRINGS.length)
			return ERROR_STRINGS[error];
		else
			return "N/A";
	}

	/**
	 * Sends id 7, the same id the Clear All button's own listener sends.
	 */
	void clearAllButton_actionPerformed(ActionEvent e) {
		clearError((byte) 7);
	}

    /**
     * Looks the model up through the device's store on each call instead of using the cached ems.
     */
    private void clearError(byte error) {
        ((LM100)device).getModelStore().errorStatusModel.clearError(error);
    }

    /**
     * A button that forwards its fixed id to clearError when clicked; the id is final so the
     * anonymous listener can capture it.
     */
    class ClearErrorButton extends JButton {
    	private static final long serialVersionUID = 1L;
    	ClearErrorButton(String text, final byte buttonID) {
    		super(text);
    		addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent event) {
    				clearError(buttonID);
    			}
    		});
    	}
    }
}
