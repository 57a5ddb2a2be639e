/*
 * Radio button that keeps a second, alternate text beside its label and is made non-opaque so the
 * container's background shows through.
 */
package com.zalsalin.lm100.gui.util;

import javax.swing.JRadioButton;

/**
 * convenient radio w/alternate text
 *
 */
public class JDRadioButton extends JRadioButton {

    private String altText;

    public JDRadioButton(String main, String alt) {
        super(main);
        altText = alt;
        setOpaque(false);
    }

    public JDRadioButton(String main) {
        // A button given only a label gets an empty alternate text.
        this(main, "");
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String text) {
        altText = text;
    }
}
