/*
 * Builds the device's setup screen: a horizontal split with a two-column tree table of setup menus
 * on the left and a card-layout panel on the right that shows one menu at a time. Each piece is
 * created lazily by its getter, and the constructor builds them all through initialise. Each menu
 * node inserted into the tree model has its menu panel added as a card named by the menu's class
 * string. Expanding or selecting a node then shows that card and activates the menu, while
 * activating the whole pane is passed on to the root menu and to the selected menu.
 */
package com.zalsalin.lm100.gui.setup;

import com.zalsalin.lm100.gui.setup.measurement.MeasurementControlUI;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.lm100.gui.util.JTreeTable;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * UI panel showing a tree of setup menus next to the currently selected setup menu.
 */
public class SetupPane extends AbstractDeviceUI {
    
    BorderLayout borderLayout1 = new BorderLayout();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    
    // Main panel for this pane...
    private JSplitPane mainPanel;
    // Panel to put the tree of control grouping panels in...
    private JScrollPane treePanel;
    // Panel to put currently selected control group into.
    private JPanel setupPanel;
    
    /**
     * Built with its listeners in getTree; setActive reads this field directly, so it relies on
     * the constructor having built it.
     */
    private JTreeTable tree;
    private AbstractTreeTableModel treeModel;
    private DefaultMutableTreeNode rootNode;
    private CardLayout cardLayout;
    /**
     * Supplies the tree's root node through getTreeNode; built on first use with the shared tree
     * model.
     */
    private RootMenuUI rootMenu;
    
    /**
     * Set up and initialise the GUI.
     */
    public SetupPane (Device device) {
        super(device, "LM100 Main Setup");
        // Must follow the super call: it builds the split pane, tree, model and root menu through
        // the lazy getters.
        initialise();
    }
    
    private RootMenuUI getRootMenu() {
        if (rootMenu == null) {
            // getTreeModel is evaluated first, so the model and its insertion listener exist
            // before RootMenuUI is given the model.
            rootMenu = new RootMenuUI(device, getTreeModel());
        }
        return rootMenu;
    }
    
    /**
     * Get the gui in a state ready to interact with the user.
     */
    protected void initialise() {
        setLayout(new BorderLayout());
        add(getMainPanel(), BorderLayout.CENTER);
        
        // Card names are class strings, so this shows the measurement menu only if a node of that
        // class has already been inserted; CardLayout.show does nothing for a name it does not
        // know.
        getSetupLayout().show(getSetupPanel(), MeasurementControlUI.class.toString());
    }
    
    protected JSplitPane getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getTreePanel(), getSetupPanel());
            mainPanel.setDividerLocation(250);
            mainPanel.setDividerSize(8);
        }
        
        return mainPanel;
    }
    
    /**
     * Get the scroll pane for the collection of groups of controls.
     */
    private JScrollPane getTreePanel () {
        if (treePanel == null) {
            treePanel = new JScrollPane(getTree());
            treePanel.getViewport().setBackground(Color.white);
        }
        
        return treePanel;
    }
    
    /**
     * Get the panel to put groups of controls into.
     */
    private JPanel getSetupPanel () {
        if (setupPanel == null) {
            setupPanel = new JPanel();
            setupPanel.setLayout(getSetupLayout());
            // The minimum size lets the split divider shrink this side down to 100 pixels.
            setupPanel.setMinimumSize(new Dimension(100, 100));
            setupPanel.setPreferredSize(new Dimension(250, 100));
        }
        
        return setupPanel;
    }
    
    private CardLayout getSetupLayout () {
        if (cardLayout == null) {
            cardLayout = new CardLayout();
        }
        
        return cardLayout;
    }
    
    private JTreeTable getTree() {
        if(tree == null) {
            // The root must be set before the JTreeTable is built from the model, so the table
            // starts with the menu tree in place.
            getTreeModel().setRoot(getRootNode());
            tree = new JTreeTable(getTreeModel());
            // The root is hidden but handles are shown, so the root's children appear as top-level
            // entries that can still be expanded.
            tree.getTree().setRootVisible(false);
            tree.getTree().setShowsRootHandles(true);
            // Single selection keeps getLastSelectedPathComponent pointing at the one menu to
            // show.
            tree.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tree.getColumnModel().getColumn(0).setPreferredWidth(200);
            tree.getColumnModel().getColumn(1).setPreferredWidth(75);
            tree.getTree().setCellRenderer( new SetupTreeCellRenderer());
            
            tree.getTree().addTreeExpansionListener(new TreeExpansionListener() {
                public void treeExpanded(TreeExpansionEvent evt) {
                    // Expanding a node also brings up its menu card and activates it, so opening a
                    // branch acts like selecting it; each node's user object must be an
                    // AbstractSetupMenuUI or the cast fails.
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)evt.getPath().getLastPathComponent();
                    if (node != null) {
                        AbstractSetupMenuUI ui = (AbstractSetupMenuUI)node.getUserObject();
                        getSetupLayout().show(getSetupPanel(), ui.getClass().toString());
                        ui.setActive(true, true);
                    }
                }
                
                public void treeCollapsed(TreeExpansionEvent evt) {
                    // Collapsing deactivates the menu but leaves its card on screen.
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)evt.getPath().getLastPathComponent();
                    if (node != null) {
                        AbstractSetupMenuUI ui = (AbstractSetupMenuUI)node.getUserObject();
                        ui.setActive(false, true);
                    }
                }
            });
            
            tree.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    // Intermediate events while the selection is still changing are ignored, so
                    // the card is switched once per selection.
                    if  (tree.getSelectionModel().getValueIsAdjusting()) {
                        return;
                    }
                    
                    // Reads the tree's own selection rather than the event's row range; this is
                    // null when the selection was cleared.
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getTree().getLastSelectedPathComponent();
                    if (node != null) {
                        AbstractSetupMenuUI ui = (AbstractSetupMenuUI)node.getUserObject();
                        getSetupLayout().show(getSetupPanel(), ui.getClass().toString());
                        ui.setActive(true);
                    }
                }
            });
        }
        
        return tree;
    }
    
    private AbstractTreeTableModel getTreeModel() {
        if (treeModel == null) {
            treeModel = new SetupTreeTableModel();
            // Only insertions act: each inserted child's menu becomes a card named by its class
            // string. Changed, removed and structure events are ignored, so cards of removed nodes
            // stay in the panel.
            treeModel.addTreeModelListener(new TreeModelListener() {
                public void treeNodesChanged(TreeModelEvent e) {
                }
                
                public void treeNodesInserted (TreeModelEvent e) {
                    Object [] children = e.getChildren();
                    for (int i=0; i<children.length; i++) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)children[i];
                        AbstractSetupMenuUI ui = (AbstractSetupMenuUI)node.getUserObject();
                        getSetupPanel().add(ui,ui.getClass().toString());
                    }
                }
                
                public void treeNodesRemoved(TreeModelEvent e) {
                }
                
                public void treeStructureChanged(TreeModelEvent e) {
                }
            });
        }
        
        return treeModel;
    }
    
    private DefaultMutableTreeNode getRootNode() {
        if (rootNode == null) {
            // The root node comes from the root menu, which builds the root menu and the tree
            // model first if they do not exist yet.
            rootNode = getRootMenu().getTreeNode();
        }
        
        return rootNode;
    }
    
    
    /**
     * The tree must already exist, which the constructor ensures by building it through
     * initialise.
     */
    public void setActive (boolean b) {
        super.setActive(b);
        getRootMenu().setActive(b);
        // now work out which menu is selected and set it to be active/inactive to match
        Object sel = tree.getTree().getLastSelectedPathComponent();
        // Null when no menu is selected; otherwise the selected menu takes the same active state
        // as the pane.
        if (sel != null) {
            ((AbstractSetupMenuUI)((DefaultMutableTreeNode)sel).getUserObject()).setActive(b);
        }
    }
}
