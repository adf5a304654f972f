package com.ralteto.risaledinle.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Pauses and resumes the given MediaPlayer as music-stream audio focus is lost and regained.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	
	AudioManager mAudioManager;
	MediaPlayer mp;
	Context mContext;

	public AudioFocusHelper(Context ctx, MediaPlayer mp) {
		mContext = ctx;
		this.mp = mp;
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}
	
	/** Requests audio focus.
	@return true if focus was gained, false otherwise. */
	public boolean requestFocus() {
		
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(this,
		AudioManager.STREAM_MUSIC,
		AudioManager.AUDIOFOCUS_GAIN);
	}
	
	/** Abandon the audio focus. */
	public boolean abandonFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			// Only starts the player if it is not already playing, so a repeated gain does not
			// restart anything.
			case AudioManager.AUDIOFOCUS_GAIN:
			// resume playback
			if(mp.isPlaying() == false) {
				mp.start();
			}
			break;
			case AudioManager.AUDIOFOCUS_LOSS:
			// lost focus for an unbounded amount of time:
			// stop playback
			playerPause();
			break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// lost focus for a short time
			playerPause();
			break;
			// Even when ducking would be allowed, playback is paused rather than lowered.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// lost focus for short time, playback is paused as well
			playerPause();
			break;
		}
	}

	private void playerPause() {
		mp.pause();
	}

}
