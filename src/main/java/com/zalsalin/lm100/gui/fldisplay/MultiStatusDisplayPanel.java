/*
 * Hosts several display panels in a CardLayout and lets a combo box pick which one shows.
 * panelList and the combo model hold the panels and their titles at the same indexes, and each
 * card is registered under its title, so titles act as keys across all three. Choosing an item
 * calls switchDisplay, which makes that panel active, shows its card, refreshes it and stores its
 * title in the device preferences. getMainPanel must run before switchDisplay, since it creates
 * cardLayout; addDisplayPanel does this.
 */
package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.gui.AbstractDisplayPanel;
import com.zalsalin.lm100.gui.TitledDisplayPanel;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Provides a multi-panel display controled by a pull down box.<br>
 * Panels can be added or removed at will.
 */
public class MultiStatusDisplayPanel extends TitledDisplayPanel
{
    private JPanel titlePanel;
    private JPanel mainPanel;

    /**
     * Titles in the same order as panelList; combo index i selects panelList.get(i).
     */
    protected DefaultComboBoxModel titleComboModel;
    protected List<AbstractDisplayPanel> panelList = new ArrayList<AbstractDisplayPanel>();

    private CardLayout cardLayout; // to switch displays
    protected JComboBox titleCombo;

    /**
     * Primary constructor.
     *
     */
    public MultiStatusDisplayPanel(Device dev, String panelName)
    {
        super(dev, panelName);
    }


    /**
     * Add a display panel to the end of the list.
     *
     * @param panel
     */
    public void addDisplayPanel(AbstractDisplayPanel panel)
    {
        // Appending means inserting at the current size.
        addDisplayPanel(panel, panelList.size());
    }


    /**
     * Add a display panel
     *
     * @param panel
     * @param pos The position in the list (0 = first)
     */
    public void addDisplayPanel(AbstractDisplayPanel panel, int pos)
    {
        // pos must lie in 0..size, as List.add throws otherwise; the list and the combo model
        // receive the panel at the same position.
        panelList.add(pos, panel);

        getTitleComboModel().insertElementAt(panel.getDisplayTitle(), pos);

        getMainPanel().add(panel, panel.getDisplayTitle());
    }


    /**
     * Remove the named panel
     */
    public void removeDisplayPanel(String display_name)
    {
        // Only the first panel with a matching title is removed; the loop stops on a match, so the
        // iterator is not advanced after the list changes.
        Iterator iter = panelList.iterator();
        boolean found = false;
        while ( !found && iter.hasNext() )
        {
            AbstractDisplayPanel panel = (AbstractDisplayPanel) iter.next();
            if (panel.getDisplayTitle().equals(display_name))
            {
                found = true;
                // remove from combo box and main panel
                panelList.remove(panel);
                getTitleComboModel().removeElement(display_name);
                getMainPanel().remove(panel);
            }
        }
    }


    protected JPanel getTitlePanel()
    {
        if (titlePanel == null)
        {
            titlePanel = new JPanel();
            titlePanel.setLayout(new BorderLayout());

            titlePanel.setBackground(FlourescentDisplayPanel.FG_COLOUR);

            titlePanel.add(getTitleCombo(), BorderLayout.CENTER);
        }

        return titlePanel;
    }

    /**
     * Creates and returns the contents of the combo box used to
     * select a channel view
     */
    protected JComboBox getTitleCombo()
    {
        if (titleCombo == null)
        {
            titleCombo = new JComboBox();
            titleCombo.setModel(getTitleComboModel());

            titleCombo.addItemListener(new ItemListener() 
            {
                public void itemStateChanged(ItemEvent e) 
                {
                    // The combo also fires DESELECTED for the old item; only SELECTED triggers a
                    // switch, and the old panel is deactivated first.
                    if (e.getStateChange() == ItemEvent.SELECTED) 
                    {
                        if (getActiveDisplay() != null)
                            getActiveDisplay().setActive(false);

                        int selIdx = titleCombo.getSelectedIndex();

                        switchDisplay(selIdx);
                    }
                }
            });

            titleCombo.setForeground(Color.BLACK);
            titleCombo.setBackground(AbstractDisplayPanel.FG_COLOUR);

            titleCombo.setFont(new Font("Dialog", Font.BOLD, 12));
            titleCombo.setMaximumRowCount(10);

            titleCombo.setRenderer(new PanelComboCellRenderer());

            titleCombo.setFocusable(false);
        }

        return titleCombo;
    }


    protected void switchDisplay(int comboIdx)
    {
        // switch panels
        setActiveDisplay( panelList.get(comboIdx) );
        // The new panel is active only if this container is active.
        getActiveDisplay().setActive(this.isActive());
        cardLayout.show(getMainPanel(), getActiveDisplay().getDisplayTitle());
        getActiveDisplay().updateStatus();

        // save in preferences
        Preferences prefs = PreferencesManager.instance().getDevicePreferences(device, MultiStatusDisplayPanel.class);
        prefs.put("MSD "+getDisplayTitle(), getActiveDisplay().getDisplayTitle());
    }


    /**
     * Set the given panel to be the selected panel.
     *
     * @param title The panel title
     */
    public void setSelectedPanel(String title)
    {
        // An unknown title gives -1 from getIndexOf and falls back to the first panel.
        int idx = getTitleComboModel().getIndexOf(title);
        if (idx < 0 || idx >= getTitleComboModel().getSize())
            getTitleCombo().setSelectedIndex(0);
        else
            getTitleCombo().setSelectedItem(title);
    }


    protected DefaultComboBoxModel getTitleComboModel()
    {
        if (titleComboModel == null)
        {
            titleComboModel = new AutoDefaultComboBoxModel();
        }

        return titleComboModel;
    }


    protected JPanel getMainPanel()
    {
        if (mainPanel == null)
        {
            mainPanel = new JPanel();

            // cardLayout is created only here, so switchDisplay relies on getMainPanel having run.
            cardLayout = new CardLayout();
            mainPanel.setLayout( cardLayout );
        }

        return mainPanel;
    }

}
