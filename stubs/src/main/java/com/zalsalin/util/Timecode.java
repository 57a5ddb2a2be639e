// Stand-in for the Universal Remote util library (com.zalsalin.util), which no registry serves.
package com.zalsalin.util;

/**
 * An SMPTE timecode hh:mm:ss:ff as a device reads it, with the frame rate, drop frame flag and whether the
 * reader is locked to it. Timecodes compare and are equal by their time (hours, minutes, seconds, frames) only.
 */
public class Timecode implements Comparable<Timecode> {

	/**
	 * Frame rates by the device's frame rate index, coded as the plug-in's Dolby E frame rate codes
	 * (0 reserved, 1 23.98, 2 24, 3 25, 4 29.97, 5 30); the indices that timecode takes are an assumption.
	 */
	private static final String[] FRAME_RATES = { null, "23.98", "24", "25", "29.97", "30" };

	private int hours;
	private int mins;
	private int seconds;
	private int frames;
	private int frameRateIdx;
	private boolean dropFrame;
	private boolean locked;

	public Timecode() {
	}

	public Timecode(int hours, int mins, int seconds, int frames) {
		this.hours = hours;
		this.mins = mins;
		this.seconds = seconds;
		this.frames = frames;
	}

	public Timecode(Timecode tc) {
		this(tc.hours, tc.mins, tc.seconds, tc.frames);
		frameRateIdx = tc.frameRateIdx;
		dropFrame = tc.dropFrame;
		locked = tc.locked;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public void setMins(int mins) {
		this.mins = mins;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public void setFrames(int frames) {
		this.frames = frames;
	}

	public void setFrameRateIdx(int frameRateIdx) {
		this.frameRateIdx = frameRateIdx;
	}

	public void setDropFrame(boolean dropFrame) {
		this.dropFrame = dropFrame;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isDropFrame() {
		return dropFrame;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isFrameRateValid() {
		return frameRateIdx > 0 && frameRateIdx < FRAME_RATES.length;
	}

	/** The frame rate in frames per second, e.g. "29.97", or "Invalid" when the index is not a known rate. */
	public String getFrameRate() {
		return isFrameRateValid() ? FRAME_RATES[frameRateIdx] : "Invalid";
	}

	/** The whole seconds from other to this timecode, frames left out; negative if this is earlier. */
	public int roughDifference(Timecode other) {
		return totalSeconds() - other.totalSeconds();
	}

	private int totalSeconds() {
		return (hours * 60 + mins) * 60 + seconds;
	}

	public int compareTo(Timecode other) {
		int diff = roughDifference(other);
		return diff != 0 ? Integer.signum(diff) : Integer.compare(frames, other.frames);
	}

	public boolean equals(Object o) {
		return o instanceof Timecode && compareTo((Timecode) o) == 0;
	}

	public int hashCode() {
		return totalSeconds() * 32 + frames;
	}

	/** hh:mm:ss:ff */
	public String toString() {
		return String.format("%02d:%02d:%02d:%02d", hours, mins, seconds, frames);
	}
}
