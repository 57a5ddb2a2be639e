/*
 * Shows the device clock and lets the user set it. getMainPanel builds a date spinner, a Set
 * button and a current-time label, and registers an observer that calls doDate whenever the system
 * status model changes. Set adds the local zone offset to the spinner value before passing it to
 * the model. setActive(true) shows a placeholder until the next model update arrives. getMainPanel
 * must run before doDate or setActive, because the label and formatters are created there.
 */
package com.zalsalin.lm100.gui.setup.system;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class SystemTimeUI extends AbstractSetupMenuUI {

    JPanel mainPanel;
    SpinnerDateModel timeModel;
    DateFormat dateFormatter;
    JLabel currentTimeLabel;
    DateFormat timeFormatter;

    public SystemTimeUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Time/Date", model);
    }

    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout(5, 5));

            timeModel = new SpinnerDateModel();

            // The label uses the default locale's date-time format. The summary uses a 24-hour
            // clock with no leading zero on the hour, e.g. "9:05" or "14:30".
            dateFormatter = DateFormat.getDateTimeInstance();
            timeFormatter = new SimpleDateFormat("H:mm");

            JSpinner unitHours = new JSpinner();
            unitHours.setModel(timeModel);
            // The spinner edits on a 12-hour clock with an AM/PM marker.
            unitHours.setEditor(new JSpinner.DateEditor(unitHours,
                    "  MMM dd, yyyy hh:mm:ss a "));

            mainPanel.add(unitHours, BorderLayout.CENTER);

            JButton setTimeButton = new JButton("Set");
            mainPanel.add(setTimeButton, BorderLayout.EAST);

            setTimeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Date newDate = timeModel.getDate();

                    Calendar cal = new GregorianCalendar();
                    cal.setTime(newDate);
                    // The offset is the zone's raw offset, plus its DST savings when the chosen
                    // date falls in daylight time. For example, in a zone at UTC-5 with no DST,
                    // the offset is -18,000,000 ms, so 10:00 local (15:00 UTC) is sent as an
                    // instant reading 10:00 in UTC.
                    TimeZone tz = TimeZone.getDefault();
                    int offset = tz.getRawOffset();
                    if (tz.inDaylightTime(newDate)) {
                        offset += tz.getDSTSavings();
                    }
                    cal.add(Calendar.MILLISECOND, offset);
                    ((LM100) device).getModelStore().systemStatusModel.setTimeDate(cal.getTime());
                }
            });

            // Each change to the system status model refreshes both the label and the summary
            // through doDate.
            super.addModel(((LM100) device).getModelStore().systemStatusModel, new Observer() {
                public void update(Observable arg0, Object arg1) {
                    doDate();
                }
            }, false);

            currentTimeLabel = new JLabel();

            mainPanel.add(currentTimeLabel, BorderLayout.NORTH);

        }


        return mainPanel;
    }

    public void doDate() {
        // getSystemTime returns an object whose getTime gives the Date. That Date is formatted
        // twice: in full for the label and as hours and minutes for the summary.
        Date d = ((LM100) device).getModelStore().systemStatusModel.getSystemTime().getTime();
        currentTimeLabel.setText(dateFormatter.format(d));
        setSummaryValue(timeFormatter.format(d));
    }

    public void setActive(boolean b) {
        super.setActive(b);

        // The placeholder stays until the model next notifies the observer and doDate overwrites
        // it.
        if (b)
            currentTimeLabel.setText("Retreiving...");
    }
}
