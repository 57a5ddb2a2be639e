// Stand-in for the Universal Remote's connection library (com.zalsalin.connection), which no registry serves.
package com.zalsalin.connection;

import java.util.EventObject;

public class DataEvent extends EventObject {

	private final DataObject data;

	public DataEvent(Object source, DataObject data) {
		super(source);
		this.data = data;
	}

	public DataObject getData() {
		return data;
	}
}
