/*
 * Lets the user pick and store the folder for chart images, saved in this device's preferences
 * under PREF_CHART_DIR. getMainPanel builds the panel once. In that panel, the browse button fills
 * the text field from a folder chooser, Apply checks the typed path and saves it, and Reset
 * reloads the saved value. setActive reloads the stored path into the field and the summary each
 * time the menu becomes active, so it expects getMainPanel to have built pathField first. When
 * nothing is stored, every read falls back to one default folder under the home directory that
 * ends in the device user name and Charts.
 */
package com.zalsalin.lm100.gui.setup.charts;

import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImagePathUI extends AbstractSetupMenuUI {

	private static final ImageIcon folderIcon = new ImageIcon(LogPathUI.class
			.getResource("/toolbarButtonGraphics/general/Open24.gif"));

	/**
	 * Platform path separator, used to join the default folder's parts.
	 */
	private static final String SEP = System.getProperty("file.separator");

	public static final String PREF_CHART_DIR = "IMG chart dir";

	Preferences prefs = PreferencesManager.instance().getDevicePreferences(device, this.getClass());

	JPanel mainPanel;

	JTextField pathField;

	public ImagePathUI(Device dev, AbstractTreeTableModel model) {
		super(dev, "Chart Image Directory", model);
	}

	protected JPanel getMainPanel() {
		// Built lazily; later calls return the same panel and keep the same pathField.
		if(mainPanel == null){

			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout(5,5));

			pathField = new JTextField();
			final JButton browseButton = new JButton(folderIcon);
			final JButton applyButton = new JButton("Apply");
			final JButton resetButton = new JButton("Reset");

			mainPanel.add(pathField, BorderLayout.CENTER);
			mainPanel.add(browseButton, BorderLayout.EAST);

			JPanel subPan = new JPanel();
			subPan.add(applyButton);
			subPan.add(resetButton);
			subPan.setOpaque(false);

			pathField.setPreferredSize(new Dimension(350,0));

			mainPanel.add(subPan, BorderLayout.SOUTH);

			browseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					JFileChooser jfc = new JFileChooser();

					// The chooser opens at the saved folder, or at the default when none is saved;
					// the field's current text is not used here.
					String path = prefs.get(PREF_CHART_DIR, System.getProperty("user.home")+SEP+"Dolby Laboratories"+SEP+
							                                "Universal Remote"+SEP+"LM100"+SEP+
							                                getDevice().getUserName()+SEP+"Charts");

					jfc.setCurrentDirectory(new File(path));
					jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int ans = jfc.showSaveDialog(mainPanel);
					// Cancelling leaves the field as it was, and a chosen folder is not saved
					// until Apply is pressed.
					if(ans == JFileChooser.APPROVE_OPTION)
						pathField.setText(jfc.getSelectedFile().toString());
				}
			});

			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					String path = pathField.getText();
					File dir = new File(path);
					// A missing folder is created only if the user answers yes; declining falls
					// through to the check below, which then rejects the path.
					if(!dir.exists()){
						int ans = JOptionPane.showConfirmDialog(mainPanel, "The path "+dir.getAbsolutePath()+" does not exist.  Create?", "Create Directory", JOptionPane.YES_NO_OPTION);
						if(ans == JOptionPane.YES_OPTION)
							dir.mkdirs();
					}
					// Only a folder that exists and can be read and written is saved; the field is
					// rewritten in absolute form, so a relative entry such as charts becomes the
					// full path under the working directory.
					if(dir.isDirectory() && dir.canRead() && dir.canWrite()){
						prefs.put(PREF_CHART_DIR, dir.getAbsolutePath());
						pathField.setText(dir.getAbsolutePath());
						setSummaryValue(pathField.getText());
					} else {
						JOptionPane.showMessageDialog(mainPanel, "Selected path is not valid.");
					}
				}
			});

			resetButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Reset throws away unsaved text and shows the stored folder, falling back to
					// the default only if nothing was ever applied.
					pathField.setText(prefs.get(PREF_CHART_DIR, System.getProperty("user.home")+SEP+"Dolby Laboratories" +
															  SEP+"Universal Remote"+SEP+"LM100"+SEP+
															  getDevice().getUserName()+SEP+"Charts"));
					setSummaryValue(pathField.getText());
				}
			});

		}
		return mainPanel;
	}

	public void setActive(boolean active) {
		super.setActive(active);
		if (active) {
			pathField.setText(
					prefs.get(PREF_CHART_DIR, System.getProperty("user.home")+SEP+"Dolby Laboratories"+SEP
										 		 +"Universal Remote"+SEP+"LM100"+SEP
										 		 +getDevice().getUserName()+SEP+"Charts")
					);

			setSummaryValue(pathField.getText());
		}
	}

}
