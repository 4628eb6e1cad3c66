/*
 * Shared colors and a title font attribute map for the panel UI: bus colors, selected and
 * unselected colors for the master, audio and video rows and their presets, and status colors.
 * Every selected state is red, and every unselected preset state falls back to the default
 * background. The font map is filled once in the static initializer.
 */
package com.briberia.icontrol.panel.densite.msb.ui;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

public class UIConstants {
	public static final Color defaultBgColor = new Color(82, 80, 81);
	/**
	 * Color.darker is applied twice, so 82,80,81 becomes 57,56,56 and then 39,39,39.
	 */
	public static final Color defaultArmedColor = defaultBgColor.darker().darker();
	public static final Color COLOR_VIDEO_BUS = new Color(107, 125, 181);
	public static final Color COLOR_AUDIO_BUS = new Color(173, 121, 90);
	
	public static final Color COLOR_MASTER_SELECTED = Color.RED;
	public static final Color COLOR_MASTER_UNSELECTED = defaultBgColor;
	public static final Color COLOR_MASTER_PRESET_SELECTED = Color.RED;
	public static final Color COLOR_MASTER_PRESET_UNSELECTED = defaultBgColor;

	public static final Color COLOR_AUDIO_SELECTED = Color.RED;
	public static final Color COLOR_AUDIO_UNSELECTED = COLOR_AUDIO_BUS;
	public static final Color COLOR_AUDIO_PRESET_SELECTED = Color.RED;
	public static final Color COLOR_AUDIO_PRESET_UNSELECTED = defaultBgColor;

	public static final Color COLOR_VIDEO_SELECTED = Color.RED;
	public static final Color COLOR_VIDEO_UNSELECTED = COLOR_VIDEO_BUS;
	public static final Color COLOR_VIDEO_PRESET_SELECTED = Color.RED;
	public static final Color COLOR_VIDEO_PRESET_UNSELECTED = defaultBgColor;

	public static final Color COLOR_STATUS_DISABLED = Color.gray;
	public static final Color COLOR_STATUS_OK = Color.green;
	public static final Color COLOR_STATUS_WARNING = Color.yellow;
	public static final Color COLOR_STATUS_ERROR = Color.red;

	
	/**
	 * Public, static and mutable, so any code that puts into this map changes the title style for
	 * every later user of it.
	 */
	public static Map textAttrTitle = new HashMap();
	
	static{
		textAttrTitle.put(TextAttribute.FAMILY, "SansSerif");
		textAttrTitle.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
		textAttrTitle.put(TextAttribute.FOREGROUND, Color.WHITE);
		textAttrTitle.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
		// TextAttribute.SIZE takes a Float in points.
		textAttrTitle.put(TextAttribute.SIZE, new Float(13.0f));

	}

}
