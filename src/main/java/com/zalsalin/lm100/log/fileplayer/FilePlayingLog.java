/*
 * Logs the start or stop of file playback as an info framework entry, stamped with the current
 * time when it is created. The state picks both the id and the description.
 */
package com.zalsalin.lm100.log.fileplayer;

import com.zalsalin.unirem.log.LogEntryCategories;
import com.zalsalin.unirem.log.framework.FrameworkLogEntry;

import java.io.File;
import java.util.Calendar;

public class FilePlayingLog extends FrameworkLogEntry {
	public static enum Type {
		START, STOP
	}

	private File file;
	private Type state;
	
	public FilePlayingLog(File file, Type state)
	{
		// START gives id 10002, and any other state, here STOP, gives 10003.
		super(10002 + (state == Type.START ? 0 : 1),
				LogEntryCategories.INFO, Calendar.getInstance());
		this.file = file;
		this.state = state;
	}
	
	@Override
	public String getDescription() {
		return (state == Type.START ? "Started" : "Stopped") + " file playback";
	}

	@Override
	public String getDetails() {
		return file.getAbsolutePath();
	}
}
