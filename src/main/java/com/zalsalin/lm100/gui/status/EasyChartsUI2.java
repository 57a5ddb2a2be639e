/*
 * Shows a live loudness chart for one LM100 device: a base line chart carries three overlay charts
 * from ChartFactory (short-term, infinite and channel), with a legend strip, clear and pause/run
 * buttons, and a panel of options that can be shown or hidden. The clear and pause buttons only
 * set flags on the device's chart model. The model observer registered in the constructor reacts
 * to those flags by rebuilding the overlays through resetCharts and by swapping the pause/run
 * icon. A one-second Swing timer repaints the base chart once the UI is activated, and shutdown
 * stops it. Checkbox adapters send item events to handlers that toggle overlay lines and channel
 * value labels, and the capture button saves the chart as JPEG or PNG.
 */
package com.zalsalin.lm100.gui.status;

import com.zalsalin.lm100.LM100;
import com.zalsalin.lm100.gui.setup.charts.ImagePathUI;
import com.zalsalin.lm100.gui.status.multichart.ChartFactory;
import com.zalsalin.lm100.gui.status.multichart.MultiChartUI;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;
import com.zalsalin.unirem.gui.BaseInfoPanel;
import com.objectplanet.chart.Chart;
import com.objectplanet.chart.LineChart;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.RenderedImage;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public class EasyChartsUI2 extends AbstractDeviceUI {
	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * The host chart: the overlays are attached to it, and it is the component placed on screen
	 * and captured, so it is created once and never replaced.
	 */
	LineChart baseChart;

	/**
	 * The three overlay fields are replaced on every resetCharts, so the checkbox handlers always
	 * act on the overlays currently attached.
	 */
	LineChart shortChart;

	LineChart longChart;

	LineChart chanChart;

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	JPanel toolPanel = new JPanel();

	GridBagLayout gridBagLayout3 = new GridBagLayout();

	GridLayout gridLayout1 = new GridLayout();

	Border border1;

	GridBagLayout gridBagLayout2 = new GridBagLayout();

	JPanel legendPanel = new JPanel();

	GridBagLayout gridBagLayout4 = new GridBagLayout();

	JCheckBox cbChannels = new JCheckBox();

	JCheckBox cbInfinite = new JCheckBox();

	JCheckBox cbShortTerm = new JCheckBox();

	JLabel jLabel1 = new JLabel();

	JLabel jLabel2 = new JLabel();

	JLabel jLabel3 = new JLabel();

	JCheckBox cbChanNum = new JCheckBox();

	/**
	 * A titled "Chart Controls" wrapper around legendPanel; the options toggle swaps it into
	 * toolCardPanel in place of the legend strip.
	 */
	BaseInfoPanel legendPanel1 = new BaseInfoPanel();

	JButton captureButton = new JButton();

	JButton multiChartButton = new JButton();

	CardLayout toolCard;

	BaseInfoPanel mainPanel = new BaseInfoPanel();

	JButton clearChartButton = new JButton();

	/**
	 * The icon shows what a click will do: pause while the chart runs, run while it is paused; the
	 * chart model observer keeps it in step.
	 */
	JButton chartPauseRunButton = new JButton();

	JPanel chartPanel;

	private static final ImageIcon CLEAR_CHART_ICON = new ImageIcon(EasyChartsUI2.class
			.getResource("/toolbarButtonGraphics/general/New16.gif"));

	private static final ImageIcon RUN_CHART_ICON = new ImageIcon(EasyChartsUI2.class
			.getResource("/toolbarButtonGraphics/media/Play16.gif"));

	private static final ImageIcon PAUSE_CHART_ICON = new ImageIcon(EasyChartsUI2.class
			.getResource("/toolbarButtonGraphics/media/Pause16.gif"));

	private final Runnable chartRunner = new Runnable() {
		public void run() {
			baseChart.repaint();
		}
	};

	/**
	 * Fires every 1000 ms and queues chartRunner on the event thread, so the chart redraws about
	 * once a second however often data arrives. It is not started here; setActive starts it.
	 */
	private final Timer chartRepainter = new Timer(1000, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(chartRunner);
		}
	});

	/**
	 * Observers are registered before jbInit builds the charts. An exception from jbInit is
	 * printed and swallowed, so the panel may be only partly built.
	 */
	public EasyChartsUI2(Device device) {
		super(device, "Loudness Chart");
		addModel(((LM100) device).getModelStore().chartModel, new Observer() {
			public void update(Observable o, Object arg) {
				// resetCharts clears the reset flag when it finishes, so a later notification does
				// not rebuild the charts again unless the flag is set anew.
				if (((LM100) device).getModelStore().chartModel.isChartForReset()) {
					resetCharts();

				}
				if (((LM100) device).getModelStore().chartModel.isChartForPausing()) {
					// Comparing icons first avoids setting the same icon again on every model
					// notification.
					if (!chartPauseRunButton.getIcon().equals(RUN_CHART_ICON))
						chartPauseRunButton.setIcon(RUN_CHART_ICON);
				} else if (!chartPauseRunButton.getIcon().equals(PAUSE_CHART_ICON))
					chartPauseRunButton.setIcon(PAUSE_CHART_ICON);

			}
		});
		addModel(((LM100) device).getModelStore().loudnessLoggingModel, new Observer() {
			public void update(Observable o, Object arg) {
			}
		});

		try {
			jbInit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void setActive(boolean b) {
		super.setActive(b);
		// Activation starts the timer only if it is not already running. This method never stops
		// it; only shutdown does.
		if (b && !chartRepainter.isRunning())
			chartRepainter.restart();
	}

	@Override
	public void shutdown() {
		chartRepainter.stop();
		super.shutdown();
	}

	/**
	 * The order matters: chart data is reset before the charts are created, and the overlays must
	 * exist before the legend swatches and checkbox colours read their sample colours.
	 */
	void jbInit() throws Exception {
		chartPanel = new JPanel();
		ChartFactory.instance().resetChartData((LM100) this.device);
		baseChart = ChartFactory.instance().createBaseChart((LM100) device);
		shortChart = ChartFactory.instance().createShortTermLoudnessChart((LM100) device);
		longChart = ChartFactory.instance().createLongTermLoudnessChart((LM100) device);
		chanChart = ChartFactory.instance().createChannelChart((LM100) device);

		// Exactly three overlays are added in this order, because resetCharts removes index 0
		// three times on the assumption that these are the only overlays.
		baseChart.addOverlayChart(shortChart);
		baseChart.addOverlayChart(longChart);
		baseChart.addOverlayChart(chanChart);

		baseChart.setLegendColor(0, chanChart.getSampleColor(0));
		mainPanel.setTitle("Loudness Chart");
		this.border1 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		this.setLayout(borderLayout1);
		legendPanel.setLayout(gridBagLayout4);
		this.cbShortTerm.setSelected(true);

		this.cbChannels.setText("");
		this.cbChannels.addItemListener(new EasyChartsUI2_cbChannels_itemAdapter(this));
		this.cbInfinite.setSelected(true);
		this.cbShortTerm.setText("");
		this.cbShortTerm.addItemListener(new EasyChartsUI2_cbShortTerm_itemAdapter(this));
		this.cbInfinite.setText("");
		this.cbInfinite.addItemListener(new EasyChartsUI2_cbInfinite_itemAdapter(this));
		this.jLabel1.setText("Short-term");
		this.jLabel2.setText("Infinite");
		this.jLabel3.setText("Channels");
		// opaques
		this.legendPanel.setOpaque(false);
		this.cbChanNum.setOpaque(false);

		this.cbChanNum.setMargin(new Insets(1, 1, 1, 1));
		this.cbChanNum.setSelected(true);
		this.cbChanNum.setText("Channel numbers");
		this.cbChanNum.addItemListener(new EasyChartsUI2_cbChanNum_itemAdapter(this));
		this.captureButton.setText("Capture");
		this.captureButton.addActionListener(new EasyChartsUI2_captureButton_actionAdapter(this));
		multiChartButton.setText("Multi-chart");
		multiChartButton.addActionListener(new EasyChartsUI2_multiChartButton_actionAdapter(this));

		// Toggling swaps the single CENTER child of toolCardPanel: selected shows the controls
		// panel legendPanel1, deselected shows the legend strip. removeAll comes first because
		// BorderLayout keeps only one component per region.
		final JToggleButton jtb = new JToggleButton("Options >>");
		final JPanel toolCardPanel = new JPanel();
		JPanel legPan = new JPanel();
		final JPanel legContainerPan = new JPanel();
		jtb.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					jtb.setText("Options <<");
					toolCardPanel.removeAll();
					toolCardPanel.add(legendPanel1, BorderLayout.CENTER);
				} else {
					jtb.setText("Options >>");
					toolCardPanel.removeAll();
					toolCardPanel.add(legContainerPan, BorderLayout.CENTER);
				}
			}

		});
		JPanel jtbPanel = new JPanel();
		jtbPanel.setOpaque(false);
		jtbPanel.setLayout(new BorderLayout());
		jtbPanel.add(jtb, BorderLayout.SOUTH);
		jtbPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		this.toolPanel.setLayout(new BorderLayout());
		this.toolCard = new CardLayout();
		toolCardPanel.setLayout(new BorderLayout());

		// Each swatch is a 10x10 square in its overlay's first sample colour. The colours are read
		// once here and are not refreshed by resetCharts.
		JPanel shortLeg = new JPanel();
		shortLeg.setPreferredSize(new Dimension(10, 10));
		shortLeg.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		shortLeg.setBackground(shortChart.getSampleColor(0));
		legPan.add(shortLeg);

		legPan.add(new JLabel("Short-term   "));

		JPanel infinLeg = new JPanel();
		infinLeg.setPreferredSize(new Dimension(10, 10));

		infinLeg.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		infinLeg.setBackground(longChart.getSampleColor(0));
		legPan.add(infinLeg);
		legPan.add(new JLabel("Infinite   "));

		JPanel chanLeg = new JPanel();
		chanLeg.setPreferredSize(new Dimension(10, 10));

		chanLeg.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		chanLeg.setBackground(chanChart.getSampleColor(0));
		legPan.add(chanLeg);
		legPan.add(new JLabel("Channel"));

		clearChartButton.setToolTipText("Clear the chart");
		clearChartButton.setIcon(CLEAR_CHART_ICON);
		clearChartButton.setMargin(new Insets(2, 2, 2, 2));

		// Only raises the reset flag; the actual rebuild happens when the chart model observer
		// sees isChartForReset and calls resetCharts.
		clearChartButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {

				((LM100) device).getModelStore().chartModel.setResetFlag(true);

			}
		});
		JPanel legButtonPan = new JPanel();
		legButtonPan.setLayout(new GridLayout(0, 2, 5, 5));

		legButtonPan.add(clearChartButton);

		chartPauseRunButton.setToolTipText("Starts/stops the chart");
		chartPauseRunButton.setIcon(PAUSE_CHART_ICON);
		chartPauseRunButton.setMargin(new Insets(2, 2, 2, 2));

		chartPauseRunButton.addActionListener(new ActionListener() {

			// Flips the model's pause flag; the button icon is changed by the model observer, not
			// here.
			public void actionPerformed(ActionEvent arg0) {

				if (((LM100) device).getModelStore().chartModel.isChartForPausing())
					((LM100) device).getModelStore().chartModel.setPauseFlag(false);

				else
					((LM100) device).getModelStore().chartModel.setPauseFlag(true);

			}
		});
		legContainerPan.setOpaque(false);
		legContainerPan.setLayout(new BorderLayout(5, 5));
		legContainerPan.add(legPan, BorderLayout.CENTER);
		legContainerPan.add(legButtonPan, BorderLayout.EAST);

		legButtonPan.add(chartPauseRunButton);
		legButtonPan.setOpaque(false);
		legPan.setOpaque(false);
		toolCardPanel.setOpaque(false);
		toolCardPanel.add(legContainerPan, BorderLayout.CENTER);

		this.legendPanel1.add(this.legendPanel, BorderLayout.CENTER);
		toolPanel.add(jtbPanel, BorderLayout.WEST);
		toolPanel.add(toolCardPanel, BorderLayout.CENTER);
		this.add(toolPanel, BorderLayout.SOUTH);

		// Grid layout: rows 0, 1 and 2 are short-term, infinite and channels. Column 0 holds the
		// checkboxes, column 1 the labels, column 2 the channel-numbers box and column 3 the
		// buttons, with Capture spanning rows 0 and 1.
		legendPanel.add(jLabel1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		legendPanel.add(jLabel3, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		legendPanel.add(cbChanNum, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		legendPanel.add(cbChannels, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		legendPanel.add(cbShortTerm, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		legendPanel.add(captureButton, new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		legendPanel.add(cbInfinite, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		legendPanel.add(jLabel2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		legendPanel.add(multiChartButton, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		this.legendPanel1.setTitle("Chart Controls");

		this.toolPanel.setBackground(Color.white);
		// Each checkbox takes its overlay's colour, so the checkbox also works as a legend swatch.
		this.cbShortTerm.setBackground(shortChart.getSampleColor(0));
		this.cbInfinite.setBackground(longChart.getSampleColor(0));
		this.cbChannels.setBackground(chanChart.getSampleColor(0));
		// This is the only checkbox selected after its listener is attached, so it fires
		// cbChannels_itemStateChanged at build time, which applies highlight and label style to
		// chanChart. The other boxes were selected before their listeners were added.
		this.cbChannels.setSelected(true);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(baseChart, BorderLayout.CENTER);

		toolCardPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		mainPanel.add(panel, BorderLayout.CENTER);
		this.add(mainPanel, BorderLayout.CENTER);

		this.setBorder(this.border1);

	}

	/**
	 * Rebuilds the overlays with fresh data and then reapplies the current checkbox states, so the
	 * new overlays match what the user has ticked. It is called from the chart model observer when
	 * the reset flag is set.
	 */
	public void resetCharts() {

		ChartFactory.instance().resetChartData((LM100) this.device);

		shortChart = ChartFactory.instance().createShortTermLoudnessChart((LM100) device);
		longChart = ChartFactory.instance().createLongTermLoudnessChart((LM100) device);
		chanChart = ChartFactory.instance().createChannelChart((LM100) device);

		// Each removal at index 0 shifts the rest down, so three removals take off the three
		// overlays added earlier.
		baseChart.removeOverlayChart(0);
		baseChart.removeOverlayChart(0);
		baseChart.removeOverlayChart(0);

		baseChart.addOverlayChart(shortChart);
		baseChart.addOverlayChart(longChart);
		baseChart.addOverlayChart(chanChart);
		chanChart.setSampleHighlightOn(0, this.cbChannels.isSelected());
		shortChart.setSeriesLineOn(0, this.cbShortTerm.isSelected());
		longChart.setSeriesLineOn(0, this.cbInfinite.isSelected());

		// Label style 1 is used only when both channels and channel numbers are ticked; every
		// other combination gets style 3, the same rule the two checkbox handlers apply.
		if (this.cbChannels.isSelected() && cbChanNum.isSelected()) {

			chanChart.setValueLabelStyle(1);

		} else {

			chanChart.setValueLabelStyle(3);

		}

		((LM100) device).getModelStore().chartModel.setResetFlag(false);
	}

	/**
	 * Style 1 when ticked, 3 when cleared; cbChannels disables this box while channels are off,
	 * which keeps the user from choosing it then.
	 */
	void cbChanNum_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {

			chanChart.setValueLabelStyle(1);

		} else {

			chanChart.setValueLabelStyle(3);

		}

	}

	/**
	 * Turning channels on restores the label style from cbChanNum and re-enables it. Turning
	 * channels off forces style 3 and greys out cbChanNum but keeps its selection, so that choice
	 * comes back when channels return.
	 */
	void cbChannels_itemStateChanged(ItemEvent e) {
		boolean enabled = e.getStateChange() == ItemEvent.SELECTED;
		chanChart.setSampleHighlightOn(0, enabled);

		if (enabled) {
			if (cbChanNum.isSelected()) {
				chanChart.setValueLabelStyle(1);
			} else
				chanChart.setValueLabelStyle(3);

			cbChanNum.setEnabled(true);

		}

		else {
			chanChart.setValueLabelStyle(3);
			cbChanNum.setEnabled(false);
		}

	}

	/**
	 * Shows or hides series 0 of the short-term overlay to match the checkbox.
	 */
	void cbShortTerm_itemStateChanged(ItemEvent e) {
		shortChart.setSeriesLineOn(0, e.getStateChange() == ItemEvent.SELECTED);
	}

	/**
	 * Shows or hides series 0 of the infinite overlay to match the checkbox.
	 */
	void cbInfinite_itemStateChanged(ItemEvent e) {
		longChart.setSeriesLineOn(0, e.getStateChange() == ItemEvent.SELECTED);
	}

	/**
	 * Registers this device's charts with the shared multi-chart window first, then shows that
	 * window.
	 */
	void multiChartButton_actionPerformed(ActionEvent e) {
		MultiChartUI.instance().addDeviceCharts((LM100) this.device);
		MultiChartUI.instance().showMultiChart();

	}

	/**
	 * Renders the base chart, overlays included, at its current on-screen size. The chooser opens
	 * in the chart directory stored in the device's preferences, or in the default directory when
	 * none is stored.
	 */
	void captureButton_actionPerformed(ActionEvent e) {
		Image image = baseChart.getImage(baseChart.getWidth(), baseChart.getHeight());

		JFileChooser jfc = new JFileChooser(PreferencesManager.instance().getDevicePreferences(device, ImagePathUI.class).get(ImagePathUI.PREF_CHART_DIR, null));
		jfc.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {

			public String getDescription() {
				return "JPEG files (*.jpg, *.jpeg)";
			}

			public boolean accept(File f) {
				if (f.isDirectory())
					return true;
				String fName = f.getName().toLowerCase();
				if (fName.endsWith(".jpg") || fName.endsWith(".jpeg"))
					return true;
				else
					return false;
			}
		});
		jfc.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {

			public String getDescription() {
				return "PNG files (*.png)";
			}

			public boolean accept(File f) {
				if (f.isDirectory())
					return true;
				String fName = f.getName().toLowerCase();
				if (fName.endsWith(".png"))
					return true;
				else
					return false;
			}
		});
		// With the accept-all filter removed, the active filter is always the JPEG or PNG one, so
		// the format can be chosen from the description prefix.
		jfc.setAcceptAllFileFilterUsed(false);

		int ans = jfc.showSaveDialog(this);
		if (ans == JFileChooser.APPROVE_OPTION) {
			File fSel = jfc.getSelectedFile();
			boolean saved = false;
			javax.swing.filechooser.FileFilter ff = jfc.getFileFilter();
			// lower-cased only for the extension check
			String fSelName = fSel.getName().toLowerCase();
			// The format follows the chosen filter, not the typed name: "level.png" saved under
			// the JPEG filter becomes "level.png.jpg".
			if (ff.getDescription().startsWith("JPEG")) {
				// The extension is appended to the name as typed, keeping its case: "Mix" becomes
				// "Mix.jpg", while "MIX.JPG" is kept as it is because the check is
				// case-insensitive.
				if (!(fSelName.endsWith(".jpeg") || fSelName.endsWith(".jpg"))) {
					fSel = new File(fSel.getParent(), fSel.getName() + ".jpg");
				}
				try {
					// ImageIO.write returns false when it has no writer for the image and format,
					// which leaves saved false.
					saved = ImageIO.write((RenderedImage) image, "jpg", fSel);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else if (ff.getDescription().startsWith("PNG")) {
				if (!(fSelName.endsWith(".png"))) {
					fSel = new File(fSel.getParent(), fSel.getName() + ".png");
				}
				try {
					saved = ImageIO.write((RenderedImage) image, "png", fSel);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			// Reached both when the write threw and when it returned false, and the message names
			// the final file path including any appended extension.
			if (!saved) {
				JOptionPane.showMessageDialog(this, "The chart could not be saved to " + fSel + ".", "Capture", JOptionPane.ERROR_MESSAGE);
			}
		}

	}

}
