package com.zalsalin.lm100.gui.setup;

import com.zalsalin.lm100.gui.util.JDRadioButton;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterUpdateEvent;
import com.zalsalin.parameter.ParameterUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonModel;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * Keeps radio buttons mutually exclusive by following a remote parameter, not a Swing ButtonGroup.
 * A click only sends a value; the selection moves when the update comes back.
 */
public class RemoteButtonGroup {

	private static Logger logger = Logger.getLogger(RemoteButtonGroup.class);

    private Parameter param;

    /**
     * The two maps are inverses. Adding a second button with the same value makes the newer one
     * the one selected remotely, while the older one still sends that value when clicked.
     */
    private final Map<Integer, RemoteToggleButtonModel> valueToButtonModelMap  = new HashMap();

    private final Map<RemoteToggleButtonModel, Integer> modelToValueMap     = new HashMap();

    private RemoteToggleButtonModel selectedButton;

    private final List<RemoteButtonEventListener> listenerList          = new ArrayList();

    /**
     * Creates a RemoteToggleButtonModel and associates it with the JDRadioButton parameter.
     * The value passed in is linked to the parameter value so when updates
     * come in it will select this button based on the parameter value.
     * 
     * @param b The JDRadioButton to use with this model
     * @param value The Integer value that will select this button
     */
    public void add(JDRadioButton b, Integer value) {

        RemoteToggleButtonModel rtbm = new RemoteToggleButtonModel();

        // Swapping the model is what turns local clicks into parameter sends.
        b.setModel(rtbm);
        rtbm.setButton(b);
        valueToButtonModelMap.put(value, rtbm);
        modelToValueMap.put(rtbm, value);
    }

    /**
     * Sets the parameter associated with this button group.  We add a ParameterUpdateListener
     * and automatically set the correct item when a new value comes in.
     * 
     * @param newParam The parameter
     */
    public void setParameter(Parameter newParam) {
        // Moves the listener to the new parameter so the old one no longer drives the buttons.
        // newParam must not be null.
        if (param != null) {
            param.removeUpdateListener(pul);
        }
        param = newParam;
        param.addUpdateListener(pul);
    }
    /**
     * add RemoteButtonEvent listener
     */
    public void addButtonEventListener(RemoteButtonEventListener l) {
    	listenerList.add(l);
    }

    /**
     * remove RemoteButtonEvent listener
     */
    public void removeButtonEventListener(RemoteButtonEventListener l) {
    	listenerList.remove(l);
    }

    /**
	 * Deallocs any resources associated with this button group.
	 */
    public void shutdown() {
      	if ( param != null ) param.removeUpdateListener(pul);
      	param = null;
    }

    /**
     * Fires a button update event.
     */
    protected void fireButtonSelected(JDRadioButton b) {
    	for (RemoteButtonEventListener rbel : listenerList) {
    		// A fresh event per listener, each with this group as source.
    		RemoteButtonEvent event = new RemoteButtonEvent(this, b);
    		rbel.buttonSelected(event);
    	}
    }


    /**
     * Based on the ButtonModel passed in, sends the corresponding value to the parameter.
     *
     * @param m  The ButtonModel to select
     */
    public void setSelected(ButtonModel m, boolean b) {
        // Deselection is ignored; only the selected side sends a value. setParameter must have
        // been called first, or a click throws.
        if (b) {
            Object value = modelToValueMap.get(m);
            if (value != null) {
                param.sendNewValue(value); // pass the selected value to the remote param
            } else {
                logger.warn("No param value associated with this button model [" + m + "]");
            }
        }
    }
    /**
     * Returns the currently selected button
     */
    public JDRadioButton getSelectedButton() {
    	if (selectedButton != null)
    		return selectedButton.getButton();
    	return null;
    }


    /**
     * Remotely selects the buttons that corresponds to the value passed in.
     *
     * @param val The parameter value that will trigger this button
     */
    protected void remoteSelect(final Object val) {
        // The map key must be an Integer to match values given to add.
        RemoteToggleButtonModel bm = valueToButtonModelMap.get(val);
        if (bm == null) {
            logger.warn("No button model associated with this param value [" + param + "]");
        } else if (!bm.equals(selectedButton)) {
        	// The old button is cleared before the new one is set, so at most one reads as
        	// selected.
        	if (selectedButton != null)
        		selectedButton.remoteSetSelected(false);
            bm.remoteSetSelected(true);
            selectedButton = bm;
        }
    }



    /**
     * Applies the parameter's current value without waiting for an update; it must be an Integer.
     */
    public void forceUpdate() {
        Integer newVal = (Integer)param.getValue();
        remoteSelect(newVal);
    }

    /**
     * The ParameterUpdateListener.  Listens for
     * param changes and selects the appropriate  button.
     */
    private final ParameterUpdateListener pul = new ParameterUpdateListener() {
        public void parameterUpdated(ParameterUpdateEvent e) {
            Integer newVal = (Integer)e.getNewValue();
            remoteSelect(newVal);
        }
    };
    /**
     * The RemoteToggleButtonModel. We proxy our selections to a parameter.
     */

    class RemoteToggleButtonModel extends JToggleButton.ToggleButtonModel {
    	
    	JDRadioButton button;
    	
    	public JDRadioButton getButton() { return button; }
    	
    	public void setButton(JDRadioButton b) {
    		button = b;
    	}
    	
        /**
         * Local selections are passed on to the parameter instead of
         * changing the selection directly.
         */
        public void setSelected(boolean b) {
            // Does not call super, so a click never changes the state directly.
            RemoteButtonGroup.this.setSelected(this, b);
        }


        public void remoteSetSelected(boolean b) {
            // Only a real state change is applied, and only the newly selected side fires the
            // event.
            if (b != super.isSelected()) {
                super.setSelected(b);
                if (b) // notify listeners of the newly selected button
                	fireButtonSelected(button);
            }
        }
    }


}
