/*
 * Enum of eight kinds of starting sound, carrying no extra data.
 */
package com.evtaza.app.radio.model;

public enum StartSoundType {
	MALE,
	FEMALE,
	ADVERTISEMENT,
	NEWS,
	COMEDY,
	PODCAST,
	MUSIC,
	AUDIO_BOOK
}
