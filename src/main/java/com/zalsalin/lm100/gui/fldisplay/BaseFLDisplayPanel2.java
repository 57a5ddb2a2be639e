package com.zalsalin.lm100.gui.fldisplay;

import com.zalsalin.lm100.gui.AbstractDisplayPanel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.gui.ClockEvent;
import com.zalsalin.unirem.gui.ClockListener;
import com.zalsalin.unirem.gui.Flasher;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * An abstract base class for all UI screens that appear on the front panel FL display.
 * It supports three modes:
 * 3 Line without sub-heading,
 * 3 line with sub heading,
 * 4-Line
 * 
 */

public abstract class BaseFLDisplayPanel2 extends AbstractDisplayPanel {

    /**
     * Values accepted by setMode. The panel starts in FOUR_LINE_MODE, which matches how
     * getMainPanel builds the rows.
     */
    public static final int THREE_LINE_NO_SUB_MODE = 0;
    public static final int THREE_LINE_SUB_MODE = 1;
    public static final int FOUR_LINE_MODE = 2;

    public static final Font SMALL_FONT  = new Font("Dialog", Font.BOLD, 20);
    public static final Font LARGE_FONT = new Font("Dialog", Font.BOLD, 56);

    /**
     * Guards setFlashEnabled, so clockListener is added to the Flasher at most once and removed
     * only when it was added.
     */
    private boolean flashEnabled = false;

    /**
     * Tracks which row-four card is showing, so enableLine4AltMode acts only when the requested
     * state differs.
     */
    private boolean line4AltMode = false;

    private int mode = FOUR_LINE_MODE;

    private ClockListener clockListener = new ClockListener() {

        public void tick(ClockEvent evt)
        {
            line1.setForeground(FlourescentDisplayPanel.BG_COLOUR);
        }

        public void tock(ClockEvent evt)
        {
            line1.setForeground(FlourescentDisplayPanel.FG_COLOUR);
        }
    };

    /**
     * All of these stay null until initialize runs getMainPanel, which creates the labels and
     * row-four panels.
     */
    private javax.swing.JLabel line1 = null;
    private javax.swing.JLabel line2 = null;
    private javax.swing.JLabel line3a = null;
    private javax.swing.JPanel line4Panel = null;
    private javax.swing.JLabel line4 = null;
    private javax.swing.JPanel mainPanel = null;
    private javax.swing.JLabel line3b = null;
    private javax.swing.JPanel line4CardPanel = null;
    private javax.swing.JPanel line4AltCardPanel = null;
    private javax.swing.JLabel altLine4 = null;
    private CardLayout line4CardLayout = null;

    /**
     * This method initializes
     * 
     */
    public BaseFLDisplayPanel2() {
        // Builds a panel with no device and an empty name.
        this(null, "");
    }

    /**
     * This method initializes
     * 
     */
    public BaseFLDisplayPanel2(Device device, String name) {
        super(device, name);
        // Must run here because every setter dereferences labels that initialize creates.
        initialize();
    }

    /**
     * Also recolours altLine4 and the two-pixel top rule of row four, so any call here replaces
     * the default black-on-foreground look of the alternate card.
     */
    protected void setTextColour(Color colour) {

        line1.setForeground(colour);
        line2.setForeground(colour);
        line3a.setForeground(colour);
        line4.setForeground(colour);
        line3b.setForeground(colour);
        altLine4.setForeground(colour);
        line4Panel.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, colour));
    }

    public int getMode() {
        return mode;
    }

    /**
     * Sets the mode of the panel at runtime.
     * 
     * @param mode
     *            The mode which must be one of
     *            <code>BaseFLDisplayPanel2.THREE_LINE_NO_SUB_MODE</code>,
     *            <code>BaseFLDisplayPanel2.THREE_LINE_SUB_MODE</code>,
     *            <code>BaseFLDisplayPanel2.FOUR_LINE_MODE</code>
     * @throws IllegalArgumentException
     *             if the mode is not supported
     */
    public void setMode(int mode) {

        // Setting the current mode again does nothing and keeps the text. Switching to any other
        // mode clears all five main lines first.
        if (this.mode != mode) {
            this.mode = mode;
            clearText();

            if (mode == THREE_LINE_SUB_MODE) {
                line2.setVisible(false);
                line3a.setVisible(true);
                line1.setFont(LARGE_FONT);
                line3b.setHorizontalAlignment(SwingConstants.LEFT);

            } else if (mode == THREE_LINE_NO_SUB_MODE) {
                line2.setVisible(false);
                line3a.setVisible(false);
                line1.setFont(LARGE_FONT);
                line3b.setHorizontalAlignment(SwingConstants.CENTER);

            } else if (mode == FOUR_LINE_MODE) {
                line2.setVisible(true);
                line3a.setVisible(true);
                line1.setFont(SMALL_FONT);
                line3b.setHorizontalAlignment(SwingConstants.LEFT);

            } else {
                throw new IllegalArgumentException("Invalid mode numebr");
            }
        }
    }

    /**
     * Set the text on line 1
     */
    public void setLine1Text(String text) {
        line1.setText(text);
    }

    /**
     * Set the text on line 2
     */
    public void setLine2Text(String text) {
        line2.setText(text);
    }

    /**
     * Set the text on line 3a
     */
    public void setLine3aText(String text) {
        line3a.setText(text);
    }

    public void setLine3bText(String text) {
        line3b.setText(text);
    }

    public void setIcon(Icon icon) {
        line1.setIcon(icon);
    }

    public void setAltLine4Text(String text) {
        altLine4.setText(text);
    }

    public void setLine4Text(String text) {
        line4.setText(text);
    }

    /**
     * Switches row four by card name. The names must match those used when getLine4Panel added the
     * cards.
     */
    public void enableLine4AltMode(boolean enable) {

        if (enable != line4AltMode) {
            line4AltMode = enable;

            if (line4AltMode) {
                getLine4CardLayout().show(line4Panel, line4AltCardPanel.getName());

            } else {
                getLine4CardLayout().show(line4Panel, line4CardPanel.getName());
            }
        }
    }

    public void setFlashEnabled(boolean enabled) {
        if (enabled != flashEnabled) {
            flashEnabled = enabled;

            if (flashEnabled) {
                Flasher.instance().addHalfRateTickListener(clockListener);
            } else {
                Flasher.instance().removeHalfRateTickListener(clockListener);
                line1.setForeground(FG_COLOUR);
            }
        }
    }

    /** Sets the justification of lines 1, 2 and 3a */
    public void setJustifyMode(int justifyMode) {
        line1.setHorizontalAlignment(justifyMode);
        line2.setHorizontalAlignment(justifyMode);
        line3a.setHorizontalAlignment(justifyMode);
    }

    /**
     * Uses a single space rather than empty text, so each label keeps a text height and the rows
     * do not collapse. altLine4 is not cleared.
     */
    protected void clearText() {
        line1.setText(" ");
        line2.setText(" ");
        line3a.setText(" ");
        line3b.setText(" ");
        line4.setText(" ");
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        // Fixes the panel at 156 by 102 pixels on black. The main panel fills the centre.
        this.setLayout(new BorderLayout());
        this.setSize(156, 102);
        this.setBackground(Color.black);
        this.add(getMainPanel(), BorderLayout.CENTER);
    }

    /**
     * This method initializes line4Panel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getLine4Panel() {
        // Both cards are registered under the names their getters set. The normal card is shown
        // first, which matches line4AltMode starting as false.
        if (line4Panel == null) {
            line4Panel = new JPanel();
            line4Panel.setLayout(getLine4CardLayout());
            line4Panel.setOpaque(false);
            line4Panel.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, FG_COLOUR));

            line4Panel.add(getLine4CardPanel(), getLine4CardPanel().getName());
            line4Panel.add(getLine4AltCardPanel(), getLine4AltCardPanel().getName());

            getLine4CardLayout().show(line4Panel, line4CardPanel.getName());
        }
        return line4Panel;
    }

    /**
     * This method initializes mainPanel
     * 
     * @return javax.swing.JPanel
     */
    protected JPanel getMainPanel() {
        // The labels are created before any constraints are set, because setTextColour, clearText
        // and setMode need every label to exist.
        if (mainPanel == null) {
            line3b = new JLabel();
            line3a = new JLabel();
            line2 = new JLabel();
            line1 = new JLabel();
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            mainPanel = new JPanel();
            mainPanel.setLayout(new GridBagLayout());
            mainPanel.setOpaque(false);
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.weighty = 1.0D;
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.weightx = 1.0D;
            gridBagConstraints2.gridwidth = 2;
            gridBagConstraints2.anchor = GridBagConstraints.SOUTH;
            gridBagConstraints2.insets = new Insets(0, 2, 0, 2);
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 2;
            gridBagConstraints3.gridwidth = 1;
            gridBagConstraints3.weighty = 1.0D;
            gridBagConstraints3.weightx = 1.0D;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.anchor = GridBagConstraints.SOUTHEAST;
            gridBagConstraints3.insets = new Insets(0, 2, 0, 0);
            gridBagConstraints4.gridx = 1;
            gridBagConstraints4.gridy = 2;
            gridBagConstraints4.gridwidth = 1;
            gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.weightx = 1.0D;
            gridBagConstraints4.weighty = 1.0D;
            gridBagConstraints4.anchor = GridBagConstraints.SOUTHWEST;
            gridBagConstraints4.insets = new Insets(0, 5, 0, 2);
            gridBagConstraints6.gridx = 0;
            gridBagConstraints6.gridy = 1;
            gridBagConstraints6.weighty = 1.0D;
            gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints6.gridwidth = 2;
            gridBagConstraints6.anchor = GridBagConstraints.NORTH;
            gridBagConstraints6.insets = new Insets(0, 2, 0, 2);
            // Row four spans both columns at the bottom with no insets, so its matte top border
            // runs across the full width.
            gridBagConstraints11.gridx = 0;
            gridBagConstraints11.gridy = 3;
            gridBagConstraints11.weighty = 1.0D;
            gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints11.anchor = GridBagConstraints.SOUTH;
            gridBagConstraints11.gridwidth = 2;
            line1.setForeground(FG_COLOUR);
            line1.setText(" ");
            line1.setHorizontalAlignment(SwingConstants.CENTER);
            line1.setFont(SMALL_FONT);
            line2.setForeground(FG_COLOUR);
            line2.setText(" ");
            line2.setHorizontalAlignment(SwingConstants.CENTER);
            line2.setFont(SMALL_FONT);
            line3a.setText(" ");
            line3a.setHorizontalAlignment(SwingConstants.RIGHT);
            line3a.setForeground(FG_COLOUR);
            line3a.setFont(SMALL_FONT);
            line3b.setText(" ");
            line3b.setHorizontalAlignment(SwingConstants.LEFT);
            line3b.setForeground(FG_COLOUR);
            line3b.setFont(SMALL_FONT);
            mainPanel.add(line1, gridBagConstraints2);
            mainPanel.add(line2, gridBagConstraints6);
            mainPanel.add(line3a, gridBagConstraints3);
            mainPanel.add(line3b, gridBagConstraints4);
            // This call also creates line4 and altLine4, so every label exists once getMainPanel
            // returns.
            mainPanel.add(getLine4Panel(), gridBagConstraints11);

        }
        return mainPanel;
    }

    /**
     * This method initializes line4CardPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getLine4CardPanel() {
        if (line4CardPanel == null) {
            line4 = new JLabel();
            line4CardPanel = new JPanel();
            line4.setText(" ");
            line4.setHorizontalAlignment(SwingConstants.CENTER);
            line4.setFont(SMALL_FONT);
            line4CardPanel.setOpaque(false);
            line4CardPanel.setLayout(new BorderLayout());
            line4CardPanel.add(line4, BorderLayout.CENTER);
            line4.setForeground(FG_COLOUR);
            line4CardPanel.setName("line4Card");
        }
        return line4CardPanel;
    }

    /**
     * This method initializes line4AltCardPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getLine4AltCardPanel() {
        // The alternate card is left opaque with an FG_COLOUR background and black text, so row
        // four shows in inverse video when it is selected.
        if (line4AltCardPanel == null) {

            altLine4 = new JLabel();
            line4AltCardPanel = new JPanel();
            line4AltCardPanel.setLayout(new BorderLayout());
            line4AltCardPanel.setName("line4AltCard");
            altLine4.setHorizontalAlignment(SwingConstants.CENTER);
            altLine4.setFont(SMALL_FONT);
            altLine4.setText(" ");
            altLine4.setForeground(Color.black);
            line4AltCardPanel.add(altLine4, BorderLayout.CENTER);
            line4AltCardPanel.setBackground(FG_COLOUR);
        }
        return line4AltCardPanel;
    }

    /**
     * This method initializes line4CardLayout
     * 
     * @return java.awt.CardLayout
     */
    private CardLayout getLine4CardLayout() {
        // One CardLayout instance serves both getLine4Panel and enableLine4AltMode. A second
        // instance would not control the panel's cards.
        if (line4CardLayout == null) {
            line4CardLayout = new CardLayout();
        }
        return line4CardLayout;
    }
}
