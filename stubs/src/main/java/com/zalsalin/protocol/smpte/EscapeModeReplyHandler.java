// Stand-in for the Universal Remote's protocol library (com.zalsalin.protocol.smpte), which no registry serves.
package com.zalsalin.protocol.smpte;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Reads a device's reply to an escape mode request. */
public interface EscapeModeReplyHandler {

	boolean handleReply(byte[] dataSent, DataOutputStream dataOut, DataInputStream dataIn) throws IOException;
}
