/*
 * A package-private DefaultComboBoxModel subclass that adds no members of its own.
 */
package com.zalsalin.lm100.gui.fldisplay;

import javax.swing.DefaultComboBoxModel;

class AutoDefaultComboBoxModel extends DefaultComboBoxModel
{
}
