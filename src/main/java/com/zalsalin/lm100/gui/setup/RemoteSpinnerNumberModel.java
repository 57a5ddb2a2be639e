/*
 * Binds a spinner to a remote Parameter. Local edits are not stored: they are scaled, rounded to
 * an Integer and sent to the parameter. Parameter updates come back through a listener, are
 * divided by the scale and applied on the Swing event thread. The spinner therefore shows a new
 * value only after the parameter reports it, and setParameter must be called before any edit can
 * be sent.
 */
package com.zalsalin.lm100.gui.setup;

import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterUpdateEvent;
import com.zalsalin.parameter.ParameterUpdateListener;

import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * SpinnerNumberModel that is associated witih one of the Setup Parameters.
 * This will proxy the new values over to the parameter if they're set
 * from the UI.
 */
public class RemoteSpinnerNumberModel extends SpinnerNumberModel {


    private static Logger logger = Logger.getLogger(RemoteSpinnerNumberModel.class);


    private Parameter param;

    /**
     * Multiplier between the spinner's units and the parameter's integer units; it is 1 unless a
     * constructor with a scale argument is used.
     */
    private double scale = 1.;


    public RemoteSpinnerNumberModel(Number value,
                                    Comparable minimum,
                                    Comparable maximum,
                                    Number stepSize) {
        super(value, minimum, maximum, stepSize);
    }


    public RemoteSpinnerNumberModel(int value,
                                    int minimum,
                                    int maximum,
                                    int stepSize) {
        // Delegates with a scale of 1, so int values are sent and received unchanged.
        this(value, minimum, maximum, stepSize, 1);
    }


    public RemoteSpinnerNumberModel(short value,
                                    short minimum,
                                    short maximum,
                                    short stepSize) {
        // Boxing into Short makes the spinner's value a Short, which remoteSetValue checks for so
        // that remote updates keep that type.
        this(  new Short(value)
             , new Short(minimum)
             , new Short(maximum)
             , new Short(stepSize)
        );
    }


    public RemoteSpinnerNumberModel(int value,
                                    int minimum,
                                    int maximum,
                                    int stepSize,
                                    int scale) {
        super(value, minimum, maximum, stepSize);
        this.scale = scale;
    }


    public RemoteSpinnerNumberModel(double value,
                                    double minimum,
                                    double maximum,
                                    double stepSize) {
        this(value, minimum, maximum, stepSize, 1.0);
    }


    public RemoteSpinnerNumberModel(double value,
                                    double minimum,
                                    double maximum,
                                    double stepSize,
                                    double scale) {
        super(value, minimum, maximum, stepSize);
        this.scale = scale;
    }


    /**
     * Sets the parameter associated with this item, negotiates the
     * listeners.
     *
     * @param newParam The parameter to use
     */
    public void setParameter(Parameter newParam) {
        // The listener moves from the old parameter to the new one, so the model follows only one
        // parameter at a time; newParam must be non-null because addUpdateListener is called on
        // it.
        if (param != null) {
            param.removeUpdateListener(pul);
        }
        param = newParam;
        param.addUpdateListener(pul);
    }


    /**
     * Sends the scaled value through the parameter
     *
     * @param value  The new value
     */
    public void setValue(Object value) {

        // Null and non-Number values throw IllegalArgumentException. The spinner's own value is
        // never set here; it changes only when the parameter echoes the value back through pul.
        if (value != null && value instanceof Number) {
            // Example: with scale 10, a spinner value of 2.35 gives 23.5, which is rounded to 24
            // and sent as Integer 24.
            double d = ((Number)value).doubleValue() * scale;
            Number scaledNum = new Integer((int)Math.round(d));
            if (param != null) {
                param.sendNewValue(scaledNum);
            } else {
                // With no parameter, for example after shutdown, the edit is logged and dropped.
                logger.error("Attempted to send value when no parameter was set");
            }
        } else {
            throw new IllegalArgumentException("illegal value");
        }
    }


    /**
     * This is called when the ParameterUpdateListener
     * fires a new update.  The value is applied on the
     * Swing event thread.
     *
     * @param value The value received from the parameter
     */
    public void remoteSetValue(Object value) {

        Runnable r = new Runnable() {
            public void run() {
                if (value instanceof Number) {

                    Number num = (Number)value;

                    // Reverses the send scaling from the value's short form: with scale 10, a
                    // received 24 gives 2.4.
                    double numVal = num.shortValue() / scale;

                    // The new boxed type matches the type already held, so a Double model gets
                    // 2.4, while a Short or Integer model gets the cast value with the fraction
                    // dropped.
                    if (RemoteSpinnerNumberModel.super.getValue() instanceof java.lang.Double) {
                        RemoteSpinnerNumberModel.super.setValue(new Double(numVal));
                    } else if (RemoteSpinnerNumberModel.super.getValue() instanceof java.lang.Short) {
                        RemoteSpinnerNumberModel.super.setValue(new Short((short)numVal));
                    } else {
                        RemoteSpinnerNumberModel.super.setValue(new Integer((int)numVal));
                    }
                }
            }
        };

        // Deferring to the event thread means the model and its change listeners are only updated
        // on the Swing thread, whatever thread delivered the update.
        SwingUtilities.invokeLater(r);
    }


    public void forceUpdate() {
        // Pulls the parameter's current value through the same path as an update; does nothing
        // before setParameter or after shutdown.
        if (param != null) {
            remoteSetValue(param.getValue());
        }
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
            // The cast requires the parameter to deliver Integer values; anything else throws
            // ClassCastException inside the listener.
            Integer newVal = (Integer)e.getNewValue();
            remoteSetValue(newVal);
        }
    };
}
