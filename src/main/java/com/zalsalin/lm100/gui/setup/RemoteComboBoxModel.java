package com.zalsalin.lm100.gui.setup;

import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterUpdateEvent;
import com.zalsalin.parameter.ParameterUpdateListener;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * ComboBoxModel that is associated with a Parameter.
 */
public class RemoteComboBoxModel extends DefaultComboBoxModel {


    private Parameter param;


    public RemoteComboBoxModel() {
        super();
    }


    public RemoteComboBoxModel(Object items[]) {
        super(items);
    }


    public RemoteComboBoxModel(Vector v) {
        super(v);
    }


    /**
     * Sets the parameter associated with this guy
     *
     * @param newParam  The parameter to use
     */
    public void setParameter(Parameter newParam) {
        if (param != null) {
            param.removeUpdateListener(pul);
        }
        param = newParam;
        param.addUpdateListener(pul);
    }


    /**
     * To set the selected item we send its index to the parameter
     * instead of selecting it directly.
     */
    public void setSelectedItem(Object item) {
        // The parameter holds the index of the item, not the item. Nothing is selected locally
        // here.
        int index = super.getIndexOf(item);
        param.sendNewValue(index);
    }


    /**
     * Called when we receive a parameter update.
     *
     * @param item  The new item, should be an Object from the ComboBox
     */
    public void remoteSetSelectedItem(Object item) {
        // Calls super directly, so an incoming value is shown without being sent back to the
        // parameter.
        super.setSelectedItem(item);
    }


    public void forceUpdate() {
        int selIndex = (Integer)param.getValue();
        // DefaultComboBoxModel returns null for an out-of-range index, which clears the selection.
        remoteSetSelectedItem(super.getElementAt(selIndex));
    }


    /**
     * Detaches this model from its parameter
     */
    public void shutdown() {
        if (param != null) {
            param.removeUpdateListener(pul);
        }
        param = null;
    }


    private ParameterUpdateListener pul = new ParameterUpdateListener() {
        public void parameterUpdated(ParameterUpdateEvent e) {
            int selIndex = ((Integer)e.getNewValue()).intValue();
            // Same as forceUpdate: the value is an item index, and an out-of-range index selects
            // null.
            remoteSetSelectedItem(RemoteComboBoxModel.super.getElementAt(selIndex));
        }
    };

}
