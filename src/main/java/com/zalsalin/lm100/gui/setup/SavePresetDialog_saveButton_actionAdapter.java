/*
 * Forwards Save button action events to the dialog's saveButton_actionPerformed, letting the
 * dialog's handler act as an ActionListener.
 */
package com.zalsalin.lm100.gui.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SavePresetDialog_saveButton_actionAdapter implements ActionListener {
    SavePresetDialog adaptee;

    SavePresetDialog_saveButton_actionAdapter(SavePresetDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.saveButton_actionPerformed(e);
    }
}
