/*
 * Logs a failed file playback as an error framework entry with id 10004, stamped with the current
 * time when it is created.
 */
package com.zalsalin.lm100.log.fileplayer;

import com.zalsalin.unirem.log.LogEntryCategories;
import com.zalsalin.unirem.log.framework.FrameworkLogEntry;

import java.io.File;
import java.util.Calendar;

public class FilePlayingErrorLog extends FrameworkLogEntry {
	private File file;
	private Exception exception;
	
	public FilePlayingErrorLog(File file, Exception exception)
	{
		super(10004, LogEntryCategories.ERROR, Calendar.getInstance());
		this.file = file;
		this.exception = exception;
	}
	
	@Override
	public String getDescription() {
		return "File Play Error";
	}

	@Override
	public String getDetails() {
		// Built on each call from the file's absolute path and the exception's localized message,
		// e.g. "/media/a.wav (read failed)".
		return file.getAbsolutePath() + " (" + exception.getLocalizedMessage() + ")";
	}
}
