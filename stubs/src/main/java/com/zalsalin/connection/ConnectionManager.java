// Stand-in for the Universal Remote's connection library (com.zalsalin.connection), which no registry serves.
package com.zalsalin.connection;

/**
 * Follows a connection's start: the host's progress dialog is replaced by printing each status line.
 */
public class ConnectionManager {

	public void setStatusText(String text) {
		System.out.println(text);
	}

	/** The progress bar has no stand-in: the status lines show how far the start got. */
	public void incrementProgress() {
	}
}
