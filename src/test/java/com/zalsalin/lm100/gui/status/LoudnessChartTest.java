/*
 * Checks the Loudness Chart tab end to end and holds helpers that the other status and setup tests
 * reuse, such as a depth-first component search and a reflective field reader. The test shows the
 * main UI in a frame and feeds a short-term loudness value. It then works the short-term check
 * box, Clear, Pause/Run, Capture and Multi-chart controls, checking each effect in both the
 * ChartModel and the rendered chart image. Clear swaps the model's chart data, so most steps poll
 * for a new data object instead of reading the state at once.
 */
package com.zalsalin.lm100.gui.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.zalsalin.lm100.LM100Link;
import com.zalsalin.lm100.gui.setup.charts.ImagePathUI;
import com.zalsalin.lm100.model.ChartModel;
import com.zalsalin.lm100.model.LoudnessLoggingTest;
import com.zalsalin.unirem.PreferencesManager;
import com.objectplanet.chart.ChartData;
import com.objectplanet.chart.GenericChart;
import com.objectplanet.chart.LineChart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The Loudness Chart tab. */
public class LoudnessChartTest {

	/** The first component under c, c included, of the class that passes the test. */
	public static <T> T find(Component c, Class<T> cls, Predicate<T> p) {
		// Tests c itself before its children, so the result is the first match in depth-first
		// pre-order.
		if (cls.isInstance(c) && p.test(cls.cast(c))) {
			return cls.cast(c);
		}
		// A non-container has no children; the first non-null result from a child ends the search,
		// and null means nothing under c matched.
		for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T t = find(k, cls, p);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static boolean hasRed(EasyChartsUI2 ui) {
		// Renders the chart afresh at its current size and scans every pixel for red.
		return red((BufferedImage) ui.baseChart.getImage(ui.baseChart.getWidth(), ui.baseChart.getHeight()));
	}

	/** True when the image shows the short-term line (red). */
	static boolean red(BufferedImage i) {
		// Compares only the low 24 RGB bits, ignoring alpha, so only exactly pure red pixels count
		// and shaded pixels do not.
		return Arrays.stream(i.getRGB(0, 0, i.getWidth(), i.getHeight(), null, 0, i.getWidth())).anyMatch(p -> (p & 0xffffff) == 0xff0000);
	}

	/** A field's value, read through its declaring class. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Class<?> c, String name, Object o) {
		try {
			// getDeclaredField looks only in class c, not in its superclasses, which is why
			// callers pass the declaring class, such as GenericChart for data.
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			// A missing or unreadable field fails the test as an AssertionError instead of a
			// checked exception.
			throw new AssertionError(e);
		}
	}

	/** Clicks Clear and waits until the tab has put new data in place. */
	static void clear(EasyChartsUI2 ui, ChartModel chart) throws Exception {
		ChartData old = chart.getShortLoudnessData();
		SwingUtilities.invokeAndWait(ui.clearChartButton::doClick);
		// Clear may finish after the click returns, so this polls until the data object differs
		// from the old one and the model no longer reports a pending reset.
		LM100Link.await(() -> chart.getShortLoudnessData() != old && !chart.isChartForReset(), 2000);
	}

	static int samples(ChartModel chart) {
		return chart.getShortLoudnessData().getSampleLabels().length;
	}

	@Test
	public void chartFollowsLoudnessAndItsControlsWork() throws Exception {
		try (LM100Link link = new LM100Link("1.4.0.7")) {
			LoudnessLoggingTest.logTo(link, 1);
			File images = new File(link.dir, "images");
			images.mkdirs();
			// Points the chart-image folder preference at a fresh folder before start, and the
			// capture step below expects the chooser to open there.
			PreferencesManager.instance().getDevicePreferences(link.lm100, ImagePathUI.class).put(ImagePathUI.PREF_CHART_DIR, images.getPath());
			link.start();
			JFrame frame = new JFrame();
			EasyChartsUI2 ui = find((Component) link.lm100.getMainUI(), EasyChartsUI2.class, u -> true);
			SwingUtilities.invokeAndWait(() -> {
				((JTabbedPane) ui.getParent()).setSelectedComponent(ui);
				frame.add((Component) link.lm100.getMainUI());
				frame.pack();
				frame.setVisible(true);
			});
			ChartModel chart = link.models().chartModel;
			link.type("set insp input_format 1");
			link.type("set lmsp short_loudness 700");
			LM100Link.await(() -> {
				double[] v = chart.getShortLoudnessData().getSampleValues(0);
				// Waits until the newest short-term sample is within 0.01 of -24.46, the value
				// this test expects for the typed short_loudness 700.
				return v.length > 0 && Math.abs(v[v.length - 1] + 24.46) < 0.01;
			}, 4000);
			assertTrue(hasRed(ui));

			// the short-term check box hides its line, also in the charts Clear makes anew
			SwingUtilities.invokeAndWait(ui.cbShortTerm::doClick);
			// The line is hidden right after the click, and it stays hidden on the new data that
			// Clear puts in place.
			assertFalse(hasRed(ui));
			clear(ui, chart);
			assertFalse(hasRed(ui));
			SwingUtilities.invokeAndWait(ui.cbShortTerm::doClick);
			LM100Link.await(() -> samples(chart) > 1, 3000);
			assertTrue(hasRed(ui));

			// Pause stops the chart, Run starts it again
			Icon pauseIcon = ui.chartPauseRunButton.getIcon();
			SwingUtilities.invokeAndWait(ui.chartPauseRunButton::doClick);
			assertTrue(chart.isChartForPausing());
			// The count is taken after pausing and must be the same 1.5 s later.
			int n = samples(chart);
			Thread.sleep(1500);
			assertEquals(n, samples(chart));
			assertNotSame(pauseIcon, ui.chartPauseRunButton.getIcon());
			SwingUtilities.invokeAndWait(ui.chartPauseRunButton::doClick);
			LM100Link.await(() -> samples(chart) > n, 2000);
			LM100Link.await(() -> ui.chartPauseRunButton.getIcon() == pauseIcon, 1000);

			// Capture opens in the image folder and writes a PNG of the chart
			SwingUtilities.invokeLater(ui.captureButton::doClick);
			JFileChooser[] fc = new JFileChooser[1];
			// The predicate stores the chooser it finds in fc[0] as a side effect, so the window
			// search also hands back the chooser.
			LM100Link.await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && (fc[0] = find(w, JFileChooser.class, f -> true)) != null), 3000);
			assertEquals(images.getCanonicalFile(), fc[0].getCurrentDirectory().getCanonicalFile());
			SwingUtilities.invokeAndWait(() -> {
				// Chooses the PNG filter and the bare name loudness; the read below expects the
				// file to be written as loudness.png.
				fc[0].setFileFilter(Arrays.stream(fc[0].getChoosableFileFilters()).filter(f -> f.getDescription().startsWith("PNG")).findFirst().get());
				fc[0].setSelectedFile(new File(images, "loudness"));
				fc[0].approveSelection();
			});
			// An empty task run on the event thread returns only after the tasks queued before it,
			// such as those from the approval, have run.
			SwingUtilities.invokeAndWait(() -> { });
			BufferedImage png = ImageIO.read(new File(images, "loudness.png"));
			assertEquals(ui.baseChart.getWidth(), png.getWidth());
			assertTrue(red(png));

			// Multi-chart opens its window; each Clear starts its three lines again on the new data, in the legend's colours
			int observers = chart.countObservers();
			SwingUtilities.invokeAndWait(ui.multiChartButton::doClick);
			Frame multi = Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && "Multi-chart".equals(f.getTitle())).findFirst().get();
			// overlays is a private field of LineChart, read by reflection; the same list object
			// is re-read as the chart refills it.
			List<LineChart> lines = field(LineChart.class, "overlays", find(multi, LineChart.class, c -> true));
			// Seven Clears in a row check that each one rebuilds exactly three lines on the new
			// data, rather than adding more lines each time.
			for (int i = 0; i < 7; i++) {
				clear(ui, chart);
				LM100Link.await(() -> lines.size() == 3 && field(GenericChart.class, "data", lines.get(0)) == chart.getShortLoudnessData(), 2000);
				assertEquals(Color.blue, lines.get(0).getSampleColor(0));
			}

			// closed, it leaves Clear and Pause/Run to the tab; reopened, a Clear starts its three lines once
			for (int round = 0; round < 2; round++) {
				// Sends a closing event, as closing the window by hand would.
				SwingUtilities.invokeAndWait(() -> multi.dispatchEvent(new WindowEvent(multi, WindowEvent.WINDOW_CLOSING)));
				clear(ui, chart);
				SwingUtilities.invokeAndWait(ui.chartPauseRunButton::doClick);
				LM100Link.await(() -> ui.chartPauseRunButton.getIcon() != pauseIcon, 1000);
				SwingUtilities.invokeAndWait(ui.chartPauseRunButton::doClick);
				LM100Link.await(() -> ui.chartPauseRunButton.getIcon() == pauseIcon, 1000);
				if (round == 0) {
					SwingUtilities.invokeAndWait(ui.multiChartButton::doClick);
					clear(ui, chart);
					List<LineChart> again = field(LineChart.class, "overlays", find(multi, LineChart.class, c -> true));
					// once: the first window's observer has gone
					LM100Link.await(() -> again.size() == 3 && field(GenericChart.class, "data", again.get(0)) == chart.getShortLoudnessData()
							&& Color.blue.equals(again.get(0).getSampleColor(0)), 2000);
					// Exactly one more observer than before the first window, so the closed
					// window's observer was removed.
					assertEquals(observers + 1, chart.countObservers());
				}
			}
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
