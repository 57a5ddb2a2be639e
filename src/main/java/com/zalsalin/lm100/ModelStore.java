/*
 * Holds every data model for one LM100 and switches them on and off as a group. The constructor
 * builds each model against the device and adds most of them to modelList. activate, deactivate
 * and setUpdateIntervalMillis then walk that list in insertion order. The public fields give UI
 * code direct access to individual models; for example, InfoGrid watches systemStatusModel.
 */
package com.zalsalin.lm100;

import com.zalsalin.lm100.model.AESInputStatusModel;
import com.zalsalin.lm100.model.AlarmControlModel;
import com.zalsalin.lm100.model.AlarmStatusModel;
import com.zalsalin.lm100.model.ChartModel;
import com.zalsalin.lm100.model.ControlModel;
import com.zalsalin.lm100.model.DolbyDigitalModel;
import com.zalsalin.lm100.model.DolbyEModel;
import com.zalsalin.lm100.model.ErrorStatusModel;
import com.zalsalin.lm100.model.InputControlModel;
import com.zalsalin.lm100.model.InputStatusModel;
import com.zalsalin.lm100.model.LinkStatsModel;
import com.zalsalin.lm100.model.LoggingControlModel;
import com.zalsalin.lm100.model.LoudnessLoggingModel;
import com.zalsalin.lm100.model.LoudnessModel;
import com.zalsalin.lm100.model.MeterModel;
import com.zalsalin.lm100.model.MonitorControlModel;
import com.zalsalin.lm100.model.PresetsModel;
import com.zalsalin.lm100.model.STBModel;
import com.zalsalin.lm100.model.SessionInfoModel;
import com.zalsalin.lm100.model.SystemLogModel;
import com.zalsalin.lm100.model.SystemStatusModel;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;
import com.zalsalin.unirem.device.model.DeviceModel;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class ModelStore {

	private static Logger logger = Logger.getLogger(ModelStore.class);

	/**
	 * The models in this list are the only ones reached by activate, deactivate and
	 * setUpdateIntervalMillis. sessionInfoModel is created in the constructor but is not added
	 * here.
	 */
	private final List<AbstractDeviceModel> modelList;

	/**
	 * Public and assigned only in the constructor, so UI code can reach each model directly once
	 * the store exists.
	 */
	public InputStatusModel inputStatusModel;
	public LoudnessModel shortLoudnessModel;
	public LoudnessModel longLoudnessModel;
	public LoudnessModel peakLoudnessModel;
	public LoudnessModel maxPeakLoudnessModel;
	public LoudnessModel maxTruePeakLoudnessModel;
	public LoudnessModel currentTruePeakLoudnessModel;
	public LoudnessModel dialnormLoudnessModel;
	public LoudnessModel nonSVOLoudnessModel;
	public LoudnessModel momentaryMaxModel;
	public LoudnessModel loudnessRangeModel;
	public ControlModel controlModel;
	public ErrorStatusModel errorStatusModel;
    public AlarmStatusModel alarmStatusModel;
	public DolbyDigitalModel dolbyDigitalModel;
	public DolbyEModel dolbyEModel;
	public AESInputStatusModel aesModel;
	public SystemStatusModel systemStatusModel;
	public InputControlModel inputControlModel;
	public MonitorControlModel monitorControlModel;
    public AlarmControlModel alarmControlModel;
	public LoggingControlModel loggingControlModel;
	public PresetsModel presetsModel;
	public SystemLogModel systemLogModel;
	public STBModel stbModel;
	public LoudnessLoggingModel loudnessLoggingModel;
	public ChartModel chartModel;
	public SessionInfoModel sessionInfoModel;
	public MeterModel meterModel;
	public LinkStatsModel linkStatsModel;
	
	private LM100 device;

	/**
	 * The cast means a non-LM100 device fails here with a ClassCastException. Each LoudnessModel
	 * is told which reading to track by its second argument, so ten instances share one class.
	 */
	public ModelStore(Device device) {
		modelList = new LinkedList<AbstractDeviceModel>();
		
		this.device = (LM100) device;
		
		systemLogModel = new SystemLogModel(device);
		inputStatusModel = new InputStatusModel(device);
		shortLoudnessModel = new LoudnessModel(device, "short_loudness");
		longLoudnessModel = new LoudnessModel(device, "integ_loudness");
		maxPeakLoudnessModel = new LoudnessModel(device, "max_peak_mtr");
		maxTruePeakLoudnessModel = new LoudnessModel(device, "max_peak_itu_mtr");
		peakLoudnessModel = new LoudnessModel(device, "peak_mtr");
		currentTruePeakLoudnessModel = new LoudnessModel(device, "peak_itu_mtr");
		dialnormLoudnessModel = new LoudnessModel(device, "suggested_dialnorm");
		nonSVOLoudnessModel = new LoudnessModel(device, "non_speech_loudness");
		
		controlModel = new ControlModel(device);
		
		errorStatusModel = new ErrorStatusModel(device);
		alarmStatusModel = new AlarmStatusModel(device);
		dolbyDigitalModel = new DolbyDigitalModel(device);
		dolbyEModel = new DolbyEModel(device);
		aesModel = new AESInputStatusModel(device);
		systemStatusModel = new SystemStatusModel(device);
		
		inputControlModel = new InputControlModel(device);
		monitorControlModel = new MonitorControlModel(device);
		alarmControlModel = new AlarmControlModel(device);
		loggingControlModel = new LoggingControlModel(device);
		presetsModel = new PresetsModel(device);
		stbModel = new STBModel(device);
		loudnessLoggingModel = new LoudnessLoggingModel(device);
		
		chartModel = new ChartModel(device);
		sessionInfoModel = new SessionInfoModel(device);
		meterModel = new MeterModel(device);
		
		momentaryMaxModel = new LoudnessModel(device, "momentary_max");
		loudnessRangeModel = new LoudnessModel(device, "loudness_range");
		linkStatsModel = new LinkStatsModel(device);
		
		// This order is the order in which the loops below initialise, shut down and retime the
		// models.
		modelList.add(systemLogModel);
		
		modelList.add(inputStatusModel);
		modelList.add(shortLoudnessModel);
		modelList.add(longLoudnessModel);
		modelList.add(peakLoudnessModel);
		modelList.add(currentTruePeakLoudnessModel);
		modelList.add(maxPeakLoudnessModel);
		modelList.add(maxTruePeakLoudnessModel);
		modelList.add(dialnormLoudnessModel);
		modelList.add(nonSVOLoudnessModel);
		modelList.add(momentaryMaxModel);
		modelList.add(loudnessRangeModel);
		
		modelList.add(controlModel);
	    
		modelList.add(errorStatusModel);
		modelList.add(alarmStatusModel);
		modelList.add(dolbyDigitalModel);
		modelList.add(dolbyEModel);
		modelList.add(aesModel);
		modelList.add(systemStatusModel);
		modelList.add(inputControlModel);
		modelList.add(monitorControlModel);
		modelList.add(alarmControlModel);
		modelList.add(loggingControlModel);
		modelList.add(presetsModel);
		modelList.add(stbModel);
		modelList.add(loudnessLoggingModel);
		modelList.add(chartModel);
		modelList.add(meterModel);
		
		modelList.add(linkStatsModel);
		
		if(logger.isInfoEnabled()) {
			logger.info("ModelStore(): initialised.");
		}
	}

	/**
	 * Called on every LM100.activate, including after a deactivate has shut the models down. Each
	 * model is re-initialised first and then has throttling turned on.
	 */
	public void activate() {
		Iterator<AbstractDeviceModel> iter = modelList.iterator();
		
		while(iter.hasNext()) {
			DeviceModel mod = iter.next();
			mod.initialise();
			mod.setThrottleEnabled(true);
		}
	}
	
	/**
	 * Stops each listed model. A later activate() initialises them again.
	 */
	public void deactivate() {
		Iterator<AbstractDeviceModel> iter = modelList.iterator();
		
		while(iter.hasNext()) {
			DeviceModel mod = iter.next();
			mod.shutdown();
		}
	}

    /**
     * Applies one refresh interval to every listed model. No range check is made, so zero or
     * negative values are passed straight on.
     */
    public void setUpdateIntervalMillis(int millis) {
        Iterator<AbstractDeviceModel> iter = modelList.iterator();

		while(iter.hasNext()) {
			DeviceModel mod = iter.next();
			// The long factor makes the product use 64-bit arithmetic. For example, 5000 ms gives
			// 5,000,000,000 ns, which would overflow an int. Likewise 250 ms becomes 250,000,000
			// ns.
			mod.setUpdateIntervalNanos(1000L*1000L * millis);
		}
    }

}
