/*
 * Setup menu with one checkbox stored as a per-device boolean preference under P_KEY. Ticking or
 * unticking the box writes the preference at once, and each setActive call reloads the box from
 * the preference, defaulting to unticked.
 */
package com.zalsalin.lm100.gui.setup.advanced;

import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * GUI used to control advanced settings such as serial port legacy mode.
 */
public class AdvancedSetupUI
        extends AbstractSetupMenuUI {
    
    private JPanel mainPanel;
    /**
     * The preference node is chosen by device and by this class, so each device keeps its own
     * setting.
     */
    private Preferences prefs =
            PreferencesManager.instance().getDevicePreferences(device, getClass());
    public static final String P_KEY = "LegacyMode";
    private JCheckBox legacyMode;
    
    
    public AdvancedSetupUI(Device dev, AbstractTreeTableModel model) {
        super(dev, "Advanced", model);
    }
    
    /**
     * Obtain or create, then return the panel used as the main display area for this GUI.
     * @return the main JPanel.
     */
    protected JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            
            legacyMode = new JCheckBox ("Enable serial port legacy mode");
            mainPanel.add(legacyMode);
            
            legacyMode.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // The listener fires on both select and deselect, so the stored value always
                    // matches the box.
                    boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
                    prefs.putBoolean(P_KEY, selected);
                }
            });
        }
        
        return mainPanel;
    }
    
    public void setActive (boolean active) {
        super.setActive(active);
        // legacyMode exists only after getMainPanel has run. If the stored value differs from the
        // box, setSelected fires the item listener, which writes the same value back.
        legacyMode.setSelected(prefs.getBoolean(P_KEY, false));
    }
}
