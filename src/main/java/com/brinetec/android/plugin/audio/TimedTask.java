/*
 * Waits the given number of seconds, then calls RecordStatus.stopRecording; if the sleep is
 * interrupted, it prints the trace and skips the stop.
 */
package com.brinetec.android.plugin.audio;

final class TimedTask implements Runnable {

	final RecordStatus owner;
	private final int seconds;

	TimedTask(RecordStatus owner, int seconds) {
		this.owner = owner;
		this.seconds = seconds;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(this.seconds * 1000);
			RecordStatus.stopRecording();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
