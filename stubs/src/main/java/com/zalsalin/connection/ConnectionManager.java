// Stand-in for the Universal Remote's connection library (com.zalsalin.connection), which no registry serves.
package com.zalsalin.connection;

/**
 * Follows a connection's start: the host's progress dialog is replaced by printing each status line.
 */
public class ConnectionManager {

	private int progress;

	public void setStatusText(String text) {
		System.out.println(text);
	}

	public void incrementProgress() {
		progress++;
	}

	public int getProgress() {
		return progress;
	}
}
