package com.zalsalin.lm100.gui.setup;

import com.zalsalin.unirem.gui.URFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for the name of the preset to save.
 */
public class SavePresetDialog extends JDialog {

	JPanel namePanel = new JPanel();
	JLabel nameLabel = new JLabel();
	JTextField nameField = new JTextField(12);
	JPanel buttonPanel = new JPanel();
	JButton saveButton = new JButton();
	JButton cancelButton = new JButton();

	private boolean save = false;

	public SavePresetDialog() {
		super(URFrame.instance(), true);
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		nameLabel.setText("Preset name:");
		saveButton.setText("Save");
		saveButton.addActionListener(new SavePresetDialog_saveButton_actionAdapter(this));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new SavePresetDialog_cancelButton_actionAdapter(this));
		namePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		namePanel.add(nameLabel);
		namePanel.add(nameField);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
		this.getContentPane().add(namePanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		this.getRootPane().setDefaultButton(saveButton);
	}

	public void setPresetName(String name) {
		nameField.setText(name);
		nameField.selectAll();
	}

	public String getPresetName() {
		return nameField.getText();
	}

	/**
	 * @return true if the dialog was closed with Save
	 */
	public boolean doSave() {
		return save;
	}

	void saveButton_actionPerformed(ActionEvent e) {
		save = true;
		setVisible(false);
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		save = false;
		setVisible(false);
	}
}
