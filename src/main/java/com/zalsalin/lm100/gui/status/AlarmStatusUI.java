/*
 * Shows counters for eight alarm types, each with a Clear button, plus a Clear All button, in one
 * titled form. The alarm model drives update, which writes every count as a zero-padded number. A
 * second observer on the system status model shows or hides the RF overmodulation and RF input
 * loss rows, depending on whether an RF card is installed. Each button sends a fixed byte code to
 * the alarm model's clearAlarm.
 */
package com.zalsalin.lm100.gui.status;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.model.AlarmStatusModel;
import com.zalsalin.lm100.model.SystemStatusModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;
import com.zalsalin.unirem.gui.BaseInfoPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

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

public class AlarmStatusUI extends AbstractDeviceUI implements Observer {
    private AlarmStatusModel asm;
    private SystemStatusModel iom;

    /**
     * Counts are padded to at least three digits, e.g. 7 becomes "007" and 1234 stays "1234".
     */
    private NumberFormat formatter = new DecimalFormat("000");
    BaseInfoPanel alarmsPanel = new BaseInfoPanel();

    JLabel inputClippingCount = new JLabel();
    JLabel overLevelCount = new JLabel();
    JLabel aesInputLossCount = new JLabel();
    JLabel phaseErrorCount = new JLabel();
    JLabel dialnormLevelCount = new JLabel();
    JButton clearAllButton = new JButton();
    JButton clearOverLevelButton;
    JButton clearInputClippingButton;
    JButton clearPhaseErrorButton;
    JButton clearAESInputLossButton;
    JButton clearUnderLevelButton;
    JButton clearDialnormButton;
    JButton clearOverModButton;
    JButton clearRFInputLossButton;
    JLabel underLevelCount = new JLabel();
    JLabel rfOvermodLabel = new JLabel();
    JLabel rfOverModCount = new JLabel();
    JLabel rfInputLossLabel = new JLabel();
    JLabel rfInputLossCount = new JLabel();

    public AlarmStatusUI(Device device) {
        super(device, "Alarm Status");
        asm = ((LM100)device).getModelStore().alarmStatusModel;
        iom = ((LM100)device).getModelStore().systemStatusModel;
        try {
            jbInit();
            super.addModel(asm, this);
            // The RF rows change visibility only when the system status model notifies. setActive
            // does not re-run this check.
            super.addModel(iom, new Observer() {
                public void update(Observable obs, Object arg) {
                    if (iom.isRFCardInstalled()) {
                        rfOverModCount.setVisible(true);
                        rfOvermodLabel.setVisible(true);
                        rfInputLossCount.setVisible(true);
                        rfInputLossLabel.setVisible(true);
                        clearRFInputLossButton.setVisible(true);
                        clearOverModButton.setVisible(true);
                    } else {
                        rfOverModCount.setVisible(false);
                        rfOvermodLabel.setVisible(false);
                        rfInputLossCount.setVisible(false);
                        rfInputLossLabel.setVisible(false);
                        clearRFInputLossButton.setVisible(false);
                        clearOverModButton.setVisible(false);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setActive(boolean b) {
        super.setActive(b);

        if (b)
            update(null, null);
    }

    void jbInit() throws Exception {
        // The codes are 8 to 15 for the single alarms and 16 for Clear All. This replaces the
        // plain button created at the field declaration.
        clearAllButton = new ClearAlarmButton("Clear All Alarms", (byte) 16);
        clearOverLevelButton = new ClearAlarmButton("Clear", (byte) 10);
        clearInputClippingButton = new ClearAlarmButton("Clear", (byte) 8);
        clearPhaseErrorButton = new ClearAlarmButton("Clear", (byte) 13);
        clearAESInputLossButton = new ClearAlarmButton("Clear", (byte) 14);
        clearUnderLevelButton = new ClearAlarmButton("Clear", (byte) 11);
        clearDialnormButton = new ClearAlarmButton("Clear", (byte) 12);
        clearOverModButton = new ClearAlarmButton("Clear", (byte) 9);
        clearRFInputLossButton = new ClearAlarmButton("Clear", (byte) 15);

        rfOvermodLabel.setText("RF Overmodulation:");
        rfInputLossLabel.setText("RF Input Loss:");

        // Use a simple form layout whose rows are
        // appended for each field
        FormLayout layout = new FormLayout("pref, 10dlu, pref, pref:grow, fill:pref",
            // rows appended on building form...
            "");

        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        // Add the fields to the form
        builder.append("Input Clipping:", inputClippingCount, clearInputClippingButton);
        builder.append(rfOvermodLabel, rfOverModCount, clearOverModButton);
        builder.append("Over Level:", overLevelCount, clearOverLevelButton);
        builder.append("Under Level:", underLevelCount, clearUnderLevelButton);
        builder.append("Dialnorm:", dialnormLevelCount, clearDialnormButton);
        builder.append("Phase Error:", phaseErrorCount, clearPhaseErrorButton);
        builder.append("Digital Input Loss:", aesInputLossCount, clearAESInputLossButton);
        builder.append(rfInputLossLabel, rfInputLossCount, clearRFInputLossButton);
        builder.appendRow("25dlu");
        builder.nextRow();
        // An extra row 25 dialog units high holds Clear All in column 5, under the per-row Clear
        // buttons.
        builder.add(clearAllButton, new CellConstraints(5, builder.getRow()));

        JPanel topPanel = builder.getPanel();
        topPanel.setBackground(Color.white);
        topPanel.setOpaque(true);
        alarmsPanel.setTitle("Alarm Counts");
        alarmsPanel.add(topPanel, BorderLayout.CENTER);

        // Create the outer panel with a border
        setLayout(new BorderLayout(5,5));
        add(alarmsPanel, BorderLayout.CENTER);
        setBorder(new EmptyBorder(5, 5, 5, 5));
    }

    public void update(Observable obs, Object arg) {
        aesInputLossCount.setText("" + formatter.format(asm.getDigInputLossCount()));
        dialnormLevelCount.setText("" + formatter.format(asm.getDialnormLevelCount()));
        overLevelCount.setText("" + formatter.format(asm.getOverLevelCount()));
        underLevelCount.setText("" + formatter.format(asm.getUnderLevelCount()));
        phaseErrorCount.setText("" + formatter.format(asm.getPhaseErrorCount()));
        inputClippingCount.setText("" + formatter.format(asm.getClipCount()));
        // The RF counts are written even when their rows are hidden, so they are current once an
        // RF card is reported.
        rfInputLossCount.setText("" + formatter.format(asm.getRFInputLossCount()));
        rfOverModCount.setText("" + formatter.format(asm.getModOverloadCount()));
    }

    /**
     * The byte code goes unchanged to the alarm model in the device's model store.
     */
    private void clearAlarm(byte alarm) {
        ((LM100)device).getModelStore().alarmStatusModel.clearAlarm(alarm);
    }

    /**
     * As an inner class, the button can call clearAlarm on the enclosing panel. The id is final so
     * the anonymous listener can capture it.
     */
    class ClearAlarmButton extends JButton {
        private static final long serialVersionUID = 1L;

        ClearAlarmButton(String text, final byte buttonID) {
            super(text);

            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    clearAlarm(buttonID);
                }
            });
        }
    };
}
