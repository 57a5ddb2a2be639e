package com.zalsalin.lm100.gui.setup;

import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterUpdateEvent;
import com.zalsalin.parameter.ParameterUpdateListener;

import javax.swing.JToggleButton;

/**
 * A ButtonModel for JCheckBoxes that are associated with Parameters.
 */
public class RemoteCheckboxModel extends JToggleButton.ToggleButtonModel {

    private Parameter param;

    /**
     * When true, the box shows the opposite of the parameter, and clicks send the opposite of the
     * box.
     */
    private boolean invert = false;


    public RemoteCheckboxModel() {
        this(false);
    }


    public RemoteCheckboxModel(boolean invert) {
        this.invert = invert;
    }


    /**
     * Sets the parameter associated with this button model
     *
     * @param newParam  The new parameter to use
     */
    public void setParameter(Parameter newParam) {
        if (param != null) {
            param.removeUpdateListener(puListener);
        }
        param = newParam;
        param.addUpdateListener(puListener);
    }


    /**
     * Refreshes the selection from the current parameter value.
     */
    public void forceUpdate() {
        int paramVal = (Integer)param.getValue();
        // Any nonzero value counts as checked; 0 is unchecked.
        if (paramVal == 0) {
            remoteSetSelected(false);
        } else {
            remoteSetSelected(true);
        }
    }


    /**
     * Sends the boolean value to the parameter.
     *
     * @param rhs  The boolean value to set
     */
    public void setSelected(boolean rhs) {
        // Not applied locally; the box changes only when the parameter reports back. With invert
        // true, checking sends false.
        param.sendNewValue(rhs ^ invert);
    }


    /**
     * Called through the ParameterUpdateListener whenever the parameter changes.
     */
    public void remoteSetSelected(boolean b) {
        // With invert true, a nonzero parameter leaves the box unchecked.
        super.setSelected(b ^ invert);
    }


    /**
     * Detaches this model from its parameter
     */
    public void shutdown() {
        if (param != null) {
            param.removeUpdateListener(puListener);
        }
        param = null;
    }


    private ParameterUpdateListener puListener = new ParameterUpdateListener() {
        public void parameterUpdated(ParameterUpdateEvent e) {
            // The parameter value must be an Integer or the cast throws.
            int paramVal = (Integer)e.getNewValue();
            if (paramVal == 0) {
                remoteSetSelected(false);
            } else {
                remoteSetSelected(true);
            }
        }
    };

}
