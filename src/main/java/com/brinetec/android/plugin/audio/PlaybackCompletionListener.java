package com.brinetec.android.plugin.audio;

import android.media.MediaPlayer;

/**
 * When playback ends, clears the shared RecordStatus.playing flag. The owner is stored but never
 * read.
 */
final class PlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener {
	PlaybackCompletionListener(RecordStatus owner) {
		super();
		this.owner = owner;
	}

	final RecordStatus owner;

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {

		if (RecordStatus.playing) {
			RecordStatus.playing = false;
		}
	}
}
