package com.zalsalin.lm100.gui.setup;

import com.zalsalin.lm100.gui.TitledDisplayPanel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Abstract class used by setup pane classes to integrate into the tree nav menu
 */
public abstract class AbstractSetupMenuUI extends TitledDisplayPanel implements SetupMenuUI {

	/**
	 * The node stores this panel as its user object, which is how tree code gets back from a node
	 * to its panel.
	 */
	protected DefaultMutableTreeNode rootNode;
	/**
	 * Starts empty and is cached even when there is no model to notify.
	 */
	private String summaryText = ""; // cache last summary value

	private AbstractTreeTableModel model;

	public AbstractSetupMenuUI(Device dev, String displayTitle,
			AbstractTreeTableModel model) {
		super(dev, displayTitle);
		rootNode = new DefaultMutableTreeNode(this); // allows access from tree node back to this obj
		this.model = model;
	}

	/**
	 * @see SetupMenuUI#getTreeNode()
	 */
	public DefaultMutableTreeNode getTreeNode() {
		return rootNode;
	}

	/**
	 * @return the treeTableModel used to render the nav menu containing this
	 *         panel
	 */
	public AbstractTreeTableModel getTreeTableModel() {
		return model;
	}

	/**
	 * Adds a setup menu element UI to the tree hierarchy and notifies the
	 * treeTable model, if any.
	 * 
	 * @param ui
	 *            the menu item to add as a subitem of this one
	 */
	public void addSetupMenuUI(AbstractSetupMenuUI ui) {
		// Without a model the node is still attached; only the insert notification is skipped.
		if (model != null) {
			Object[] path = rootNode.getPath();
			// Read before the add, so this is the index the new child will take. With 3 children
			// it is 3.
			int[] childIndicies = { rootNode.getChildCount() };
			Object[] children = { ui.getTreeNode() };
			// Inserted before the event is fired, so listeners see the node already in place.
			rootNode.add(ui.getTreeNode());

			// better notify the model something's changed...
			model.fireTreeNodesInserted(this, path, childIndicies, children);

		} else {
			rootNode.add(ui.getTreeNode());
		}

		// A child added under an active parent is activated too, so it does not miss updates.
		if (isActive()) {// ensure you get updates
			ui.setActive(true);
		}
	}

	/**
	 * Inserts a child node at a given position.
	 * 
	 * @param ui
	 *            the new menu item
	 * @param pos
	 *            the new menu item index in the menu tree hierarcy beneath this
	 *            one
	 */
	public void insertSetupMenuUI(AbstractSetupMenuUI ui, int pos) {
		// pos must be between 0 and the current child count, or the insert throws before any event
		// is fired.
		if (model != null) {
			Object[] path = rootNode.getPath();
			int[] childIndicies = { pos };
			Object[] children = { ui.getTreeNode() };
			rootNode.insert(ui.getTreeNode(), pos);

			// better notify the model something's changed...
			model.fireTreeNodesInserted(this, path, childIndicies, children);

		} else {
			rootNode.insert(ui.getTreeNode(), pos);
		}

		if (isActive()) {// ensure you get updates
			ui.setActive(true);
		}
	}

	public String toString() {
		// The default tree renderer shows a node via its user object's toString, so this is the
		// label in the nav menu.
		return getDisplayTitle();
	}

	/**
	 * setActive
	 * 
	 * Activates or deactivates this menu item without recursing into the
	 * children menu items.
	 */
	public void setActive(boolean b) {
		setActive(b, false);
	}

	/**
	 * activates or deactivates this menu item, then all the children menu
	 * items of this guy if {@code recurse} is true .
	 * 
	 * @param active
	 *            whether this menu is currently active
	 * @param recurse
	 *            whether to recurse the activation down the menu hierarchy
	 */
	public void setActive(boolean active, boolean recurse) {
		super.setActive(active);

		// Only direct children are reached. They get the one-argument form, which does not recurse
		// further. Every child's user object must be an AbstractSetupMenuUI, or the cast throws.
		if (recurse) {
			Enumeration children = getTreeNode().children();
			while (children.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
				((AbstractSetupMenuUI) node.getUserObject()).setActive(active);
			}
		}
	}

	/**
	 * Returns the summary text
	 */
	public String getSummaryValue() {
		return summaryText;
	}

	/**
	 * Set summary value, broadcast value to model observers
	 */
	public void setSummaryValue(String v) {
		// Stored before notifying, so listeners reading getSummaryValue see the new text.
		summaryText = v;
		SummaryDataEvent event = new SummaryDataEvent(this, v);
		if (model != null) {
			model.summaryDataChanged(event);
		}
	}

	/**
	 * Init this setup menu panel
	 */
	protected void initialise() {
		setLayout(new BorderLayout());

		add(getTitlePanel(), BorderLayout.NORTH);

		setBackground(Color.white);
		// A FlowLayout wrapper at WEST keeps the main panel at its preferred size instead of
		// stretching it. Both panels are transparent so the white background shows through.
		JPanel p = new JPanel();
		p.setOpaque(false);
		JPanel subp = getMainPanel();
		if (subp != null) {
			subp.setOpaque(false);
			p.add(subp);
		}
		add(p, BorderLayout.WEST);
	}

}
