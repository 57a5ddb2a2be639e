// Stand-in for the Universal Remote host program (com.zalsalin.unirem), which no registry serves.
package com.zalsalin.unirem.device;

import com.zalsalin.connection.Connection;
import com.zalsalin.parameter.ParameterDocument;
import com.zalsalin.protocol.ParameterRegister;
import com.zalsalin.unirem.device.ui.DeviceUI;

/** A device that the Universal Remote drives. */
public interface Device {

	String getDeviceName();

	String getUserName();

	Connection getConnection();

	ParameterDocument getParameterDocument();

	ParameterRegister getParameterRegister();

	void activate();

	void deactivate();

	boolean isSerial();

	boolean isEthernet();

	DeviceUI getMainUI();

	DeviceUI getSetupUI();
}
