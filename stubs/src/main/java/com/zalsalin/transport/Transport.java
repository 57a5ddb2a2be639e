// Stand-in for the Universal Remote's transport library (com.zalsalin.transport), which no registry serves.
package com.zalsalin.transport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The byte link under a connection. A read that times out returns -1. */
public interface Transport {

	void open() throws IOException;

	void close();

	DataInputStream getDataInputStream();

	DataOutputStream getDataOutputStream();

	boolean rxOverflow() throws IOException;

	boolean sigBreak() throws IOException;

	boolean sigFrameError() throws IOException;

	boolean sigParityErr() throws IOException;

	boolean sigOverrun() throws IOException;
}
