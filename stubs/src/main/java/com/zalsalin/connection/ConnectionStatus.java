// Stand-in for the Universal Remote's connection library (com.zalsalin.connection), which no registry serves.
package com.zalsalin.connection;

public enum ConnectionStatus {
	DISCONNECTED, CONNECTING, CONNECTED, ERROR
}
