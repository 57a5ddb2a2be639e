/*
 * On each action event, builds a three-byte packet whose last byte depends on the owner's selected
 * program and sends it through the device connection's protocol.
 */
package com.zalsalin.lm100.gui.status;

import com.zalsalin.lm100.protocol.LM100Protocol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgramDescriptionRequestListener implements ActionListener {
	final DolbyEMetadataUI owner;
	
	ProgramDescriptionRequestListener( DolbyEMetadataUI ui ) { this.owner = ui; }
	
	public void actionPerformed(ActionEvent e) {
		LM100Protocol p = (LM100Protocol) owner.dem.getDevice().getConnection().getProtocol();
		byte[] pkt = new byte[3];
		pkt[0] = 22;
		pkt[1] = -127;
		// command byte for the currently shown program
		pkt[2] = (byte) (9 + owner.currentProg - 1);
		p.sendData(pkt);
	}

}
