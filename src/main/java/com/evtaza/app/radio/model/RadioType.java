/*
 * Enum of six kinds of radio item, carrying no extra data.
 */
package com.evtaza.app.radio.model;

public enum RadioType {
	PUBLIC_LOVSTAMP,
	PRIVATE_LOVSTAMP,
	FEATURED_VIDEO,
	FEATURED_AUDIO,
	FEATURED_SONG,
	QUESTION_LOVSTAMP
}
