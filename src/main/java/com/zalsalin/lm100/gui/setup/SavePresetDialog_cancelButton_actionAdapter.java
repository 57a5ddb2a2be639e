/*
 * Forwards Cancel button action events to the dialog's cancelButton_actionPerformed, letting the
 * dialog's handler act as an ActionListener.
 */
package com.zalsalin.lm100.gui.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SavePresetDialog_cancelButton_actionAdapter implements ActionListener {
    SavePresetDialog adaptee;

    SavePresetDialog_cancelButton_actionAdapter(SavePresetDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}
