/*
 * Forwards pause button clicks to the ControlUI it was created for.
 */
package com.zalsalin.lm100.gui.fldisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//-------------------------------------------------------------------------------------
//Class to react to the Pause button.
//-------------------------------------------------------------------------------------
class  ControlUI_pauseButton_actionAdapter  implements  ActionListener{
        private  ControlUI  adaptee;
        
        ControlUI_pauseButton_actionAdapter(ControlUI adaptee) {
                this.adaptee = adaptee;
        }
        /**
         * Passes the event straight through; all pause handling, including the model toggle, lives
         * in ControlUI.
         */
        public void actionPerformed(ActionEvent e) {
      	adaptee.pauseButton_actionPerformed(e);
        }
}
