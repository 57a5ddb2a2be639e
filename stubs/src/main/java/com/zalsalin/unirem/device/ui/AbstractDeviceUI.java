// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.device.ui;

import com.zalsalin.unirem.device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * A device's screen. The models it shows are kept with their observers; while the screen is active the
 * observers are on their models, so showing a screen starts the updates it shows and hiding it stops them.
 */
public abstract class AbstractDeviceUI extends JPanel implements DeviceUI {

	protected Device device;
	private String displayTitle;
	private boolean active;
	private final List<Object[]> models = new ArrayList<Object[]>();

	public AbstractDeviceUI(Device device, String displayTitle) {
		this.device = device;
		this.displayTitle = displayTitle;
	}

	public Device getDevice() {
		return device;
	}

	public String getDisplayTitle() {
		return displayTitle;
	}

	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean b) {
		if (b == active) {
			return;
		}
		active = b;
		for (Object[] pair : new ArrayList<Object[]>(models)) {
			if (b) {
				((Observable) pair[0]).addObserver((Observer) pair[1]);
			} else {
				((Observable) pair[0]).deleteObserver((Observer) pair[1]);
			}
		}
	}

	public void addModel(Observable model, Observer observer) {
		addModel(model, observer, false);
	}

	/** Keeps the pair; with updateNow an active screen's observer is also told the model's current state at once. */
	public void addModel(Observable model, Observer observer, boolean updateNow) {
		models.add(new Object[] { model, observer });
		if (active) {
			model.addObserver(observer);
			if (updateNow) {
				observer.update(model, null);
			}
		}
	}

	public void removeModel(Observable model) {
		for (Object[] pair : new ArrayList<Object[]>(models)) {
			if (pair[0] == model) {
				models.remove(pair);
				model.deleteObserver((Observer) pair[1]);
			}
		}
	}

	public void shutdown() {
		setActive(false);
		models.clear();
	}
}
