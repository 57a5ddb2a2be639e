package com.zalsalin.lm100.model;

import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;
import com.objectplanet.chart.ChartData;

/**
 * Model holding the link statistics chart data.
 */
public class LinkStatsModel extends AbstractDeviceModel {
	/** chart data for the bps, mps and buffer series */
	private ChartData bpsData = new ChartData(3,100);

	/**
	 * These are the series indices passed to addSample. The chart data is built with 3 series, so
	 * only 0 to 2 are valid.
	 */
	public static final int BPS 	= 0;
    public static final int MPS 	= 1;
    public static final int BUFFER	= 2;

    
	public LinkStatsModel(Device d) {
		super(d);
		
		// set up the series labels
		bpsData.setSeriesLabel(BPS, "bps");
        bpsData.setSeriesLabel(MPS, "mps");
        bpsData.setSeriesLabel(BUFFER, "buf");
	}

	/**
	 * This model takes no device parameters. Its data arrives only through addSample.
	 */
	public Parameter[] getParameterList() {
		return null;
	}
	
	public void addSample(int series, double val) {
		bpsData.appendSampleValue(series, val, false);
		// Marks the model changed after every appended sample.
		setChanged();
	}
	
	public ChartData getBPSChartData() { return bpsData; }
	

}
