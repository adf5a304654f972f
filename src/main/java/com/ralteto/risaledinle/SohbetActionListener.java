/*
 * MainActivity implements this. playSes toggles playback of a row's recording, and download
 * fetches it; the pressed button is passed along.
 */
package com.ralteto.risaledinle;

import android.widget.ImageButton;

import com.ralteto.risaledinle.model.LinkModel;

/**
 * What a catalogue row's buttons ask of the screen that shows the list.
 */
public interface SohbetActionListener {

	public void playSes(LinkModel linkModel);

	public void download(LinkModel linkModel, ImageButton indirButton);
	
}
