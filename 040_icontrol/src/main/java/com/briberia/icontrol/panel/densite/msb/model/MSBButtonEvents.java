/*
 * Declares the property names that the button models pass to PropertyChangeSupport, so listeners
 * can tell events apart by these strings; each value equals its constant's name.
 */
package com.briberia.icontrol.panel.densite.msb.model;

public interface MSBButtonEvents {

	/**
	 * Interface fields are implicitly public, static and final, which is why the models read them
	 * as MSBButtonEvents.X.
	 */
	static final String SLOT_EVENT = "SLOT_EVENT";
	static final String LABEL_EVENT = "LABEL_EVENT";
	static final String NAME_EVENT = "NAME_EVENT";
	static final String TITLE_EVENT = "TITLE_EVENT";
	static final String STATUS_EVENT = "STATUS_EVENT";
	
	// Events for Black&Silence Button Panel
	static final String CP_VIDEO_EVENT = "CP_VIDEO_EVENT";
	static final String CP_AUDIO_EVENT = "CP_AUDIO_EVENT";
	static final String CP_PRESET_VIDEO_EVENT = "CP_PRESET_VIDEO_EVENT";
	static final String CP_PRESET_AUDIO_EVENT = "CP_PRESET_AUDIO_EVENT";

	/**
	 * The model fires BREAK_AWAY_EVENT and PRESET_MODE_EVENT with a Boolean, and DESTINATION_EVENT
	 * with an Integer channel.
	 */
	static final String BREAK_AWAY_EVENT = "BREAK_AWAY_EVENT";
	static final String PRESET_MODE_EVENT = "PRESET_MODE_EVENT";
	
	static final String CHANNELS_EVENT = "CHANNELS_EVENT";
	static final String SOURCE_EVENT = "SOURCE_EVENT";
	static final String DESTINATION_EVENT = "DESTINATION_EVENT";
	static final String SCAN_DURATION_EVENT = "SCAN_DURATION_EVENT";
	static final String EXCLUDED_EVENT = "EXCLUDED_EVENT";
	
	static final String SETUP_AP_EVENT = "SETUP_AP_EVENT";
	static final String SETUP_L21_EVENT = "SETUP_L21_EVENT";
	static final String SETUP_VBI_EVENT = "SETUP_VBI_EVENT";
	static final String SIGNALS_EVENT = "SIGNALS_EVENT";
	
	static final String SIGNAL_EVENT = "SIGNAL_EVENT";
	
	static final String DVB_SUPPORT_EVENT = "DVB_SUPPORT_EVENT";
	static final String DVB_ENABLE_EVENT = "DVB_ENABLE_EVENT";
}
