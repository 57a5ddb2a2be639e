// Stand-in for the Universal Remote's connection library (com.zalsalin.connection), which no registry serves.
package com.zalsalin.connection;

/** Receives the messages whose key equals getKey(). */
public interface DataEventListener {

	void dataReceived(DataEvent e);

	int getKey();
}
