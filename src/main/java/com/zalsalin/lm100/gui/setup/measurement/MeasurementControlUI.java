/*
 * Parent setup page for seven measurement sub-pages. It builds each sub-page on the same device
 * and tree-table model and attaches it with addSetupMenuUI. Its own panel is a FillerPanel created
 * on first request. Sub-pages that watch the control model register their observers in their own
 * constructors, so constructing this page also sets up those observers.
 */
package com.zalsalin.lm100.gui.setup.measurement;

import com.zalsalin.lm100.gui.setup.AbstractSetupMenuUI;
import com.zalsalin.lm100.gui.setup.FillerPanel;
import com.zalsalin.lm100.gui.util.AbstractTreeTableModel;
import com.zalsalin.unirem.device.Device;

import javax.swing.JPanel;

public class MeasurementControlUI extends AbstractSetupMenuUI {

	MeasurementMethodUI methodUI;
	MeasurementWindowUI windowUI;
	MeasurementScaleUI scaleUI;
	ChannelSelectUI chanUI;
	DialogueIntelligenceUI diUI;
	MeasurementTypeUI typeUI;
	JPanel mainPanel;
	MeasurementResolutionUI resolutionUI;

	public MeasurementControlUI(Device device, AbstractTreeTableModel model) {
		super(device, "Measurement Control", model);

		methodUI = new MeasurementMethodUI(device, model);
		windowUI = new MeasurementWindowUI(device, model);
		scaleUI = new MeasurementScaleUI(device, model);
		chanUI = new ChannelSelectUI(device, model);
		diUI = new DialogueIntelligenceUI(device, model);
		typeUI = new MeasurementTypeUI(device, model);
		resolutionUI = new MeasurementResolutionUI(device, model);
		// The order of these addSetupMenuUI calls, starting with type, is separate from the
		// construction order above.
		addSetupMenuUI(typeUI);
		addSetupMenuUI(methodUI);
		addSetupMenuUI(windowUI);
		addSetupMenuUI(scaleUI);
		addSetupMenuUI(chanUI);
		addSetupMenuUI(diUI);
		addSetupMenuUI(resolutionUI);
	}

	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			// The panel is created once and reused on later calls.
			mainPanel = new FillerPanel();
		}
		return mainPanel;
	}
}
