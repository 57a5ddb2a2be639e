/*
 * Manages the device's four named presets through raw packets rather than parameters, which is why
 * getParameterList returns null. Load, save and name-request packets go out over the device
 * connection. Name replies arrive later through the listener registered in the constructor, which
 * stores each one in presetNames and notifies observers with the preset number. Because of this,
 * getPresetName returns null for a preset until its reply has been received.
 */
package com.zalsalin.lm100.model;

import com.zalsalin.connection.DataEvent;
import com.zalsalin.connection.DataEventListener;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.model.AbstractDeviceModel;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class PresetsModel extends AbstractDeviceModel {
    private static Logger logger = Logger.getLogger (PresetsModel.class);
    public static final int NUM_PRESETS = 4;
    
    public static final byte GET_PRESET_NAME_CMD = (byte) 0x15;
    public static final byte LOAD_PRESET_CMD = (byte) 0x14;
    public static final byte SAVE_PRESET_CMD = (byte) 0x13;

    private PresetName[] presetNames = new PresetName[NUM_PRESETS];

    
    public PresetsModel(Device device) {
        super (device);
        // Handles replies with key 0x81. A reply is dropped with a logged error if it is shorter
        // than two bytes, if its preset number is outside 1 to 4, or if its name is empty.
        getDevice().getConnection().addDataEventListener(new DataEventListener(){
            public void dataReceived(DataEvent e) {
                byte[] dataRxd = e.getData().getRawData();
                
                // 0x81 [preset number] [null-terminated preset name]
                if (dataRxd == null || dataRxd.length < 2) {
                    logger.error("getPresetNames(): preset name response too short");
                    return;
                }
                // The byte is signed, so values above 127 read as negative and fail the range
                // check below.
                int presetNumber = dataRxd[1];
                if (presetNumber < 1 || presetNumber > presetNames.length) {
                    logger.error("getPresetNames(): preset number out of range: " + presetNumber);
                    return;
                }
                int strLen = 0;
                // The name ends at the first zero byte or at the end of the data, whichever comes
                // first, so a reply without a terminator still yields a name.
                for (int idx=2; idx < dataRxd.length &&
                         dataRxd[idx] != 0x00; idx++) {
                    strLen++;
                }
                if (strLen < 1) {
                    logger.error("getPresetNames(): no null-terminated string was found in preset name; got >" +
                            new String(dataRxd,1,dataRxd.length-1) + "<");
                } else { 
                    PresetName presetName = new PresetName(presetNumber, new String(dataRxd,2,strLen));
                    presetNames[presetNumber-1] = presetName;

                    // alert observers...            
	     setChanged ();
                    notifyObservers(presetNumber);
                }
            }
            
            public int getKey() { return 0x81; }
            
        });
    }
    
    

    
    public Parameter[] getParameterList() { return null; }

    public void loadPreset(int presetNum) {
        byte[] packet = new byte[2];
        packet[0] = LOAD_PRESET_CMD;
        packet[1] = (byte)presetNum;
        getDevice().getConnection().sendData(packet);
    }

    public void savePreset(int presetNum, String presetName) {
        // The packet holds the command, the preset number, then up to 12 name bytes at offsets 2
        // to 13, and the zero fill leaves the remaining bytes as the terminator. For example,
        // "Studio" fills offsets 2 to 7, and offsets 8 to 14 stay zero.
        byte[] packet = new byte[15];
        Arrays.fill(packet, (byte)0);
        packet[0] = SAVE_PRESET_CMD;
        packet[1] = (byte)presetNum;
        System.arraycopy(presetName.getBytes(), 0, packet, 2, Math.min(12, presetName.length()));
        getDevice().getConnection().sendData(packet);
    }

    public void refreshPresetNames() {
        for (int i=1; i<=NUM_PRESETS; i++) {
            refreshPresetName(i);
        }
    }
    
    public void refreshPresetName(int presetNum) {
        byte[] data = new byte[2];
        data[0] = GET_PRESET_NAME_CMD;
        data[1] = (byte)presetNum;
        getDevice().getConnection().sendData(data); // send [Get Preset Name] to fill presetNames[]
    }

    public String getPresetName(int presetNum) {
        // presetNum is 1-based; values outside 1 to 4 throw ArrayIndexOutOfBoundsException.
        PresetName pn = presetNames[presetNum-1];
        return pn == null ? null : pn.getName();
    }
    

    public static class PresetName {
        int number;
        String name;

        PresetName(int number, String name) {
            this.number = number;
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }
    }
}
