/*
 * Holds preset slider descriptions and copies them with labels built from a prefix, a suffix or a
 * channel number. The copies keep the template's range, steps, nominal value and unit, and change
 * only the name. createParams then wraps each slider in an MTParameter for use as a parameter
 * list.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

public class VAHelper {

	/**
	 * The empty name makes channel labels from createAudioSliders(count) plain, such as "CH 1".
	 */
	public static final MTSliderInfo LEVEL_AUDIO_SLIDER		= new MTSliderInfo("",-96,12,0.5, 10, 0.0, LEX.GenericUnits[4]);

	public static final MTSliderInfo COARSE_AUDIO_SLIDER		= new MTSliderInfo(LEX.GenericTitles[74],0,2000, 1, 200, 0.0, LEX.GenericUnits[1]);
	
	public static final MTSliderInfo FINE_AUDIO_SLIDER			= new MTSliderInfo(LEX.GenericTitles[75],-100,100, 1, 30, 0.0, LEX.GenericUnits[8]);	
		
	public static final MTSliderInfo HUE_SLIDER					= new MTSliderInfo(LEX.GenericTitles[104],-180.0,180.0, 1.0, 10, 0.0, "degrees");
	
	public static final MTSliderInfo VERTICAL_TIMING_SLIDER		= new MTSliderInfo(LEX.GenericTitles[52],-8.0,7.0, 1.0, 2, 0.0, LEX.GenericUnits[7]);
	
	public static final MTSliderInfo SD_VERTICAL_TIMING_SLIDER	= new MTSliderInfo(LEX.GenericTitles[52]+" SD",-8.0,7.0, 1.0, 2, 0.0, LEX.GenericUnits[7]);
	
	public static final MTSliderInfo HD_VERTICAL_TIMING_SLIDER	= new MTSliderInfo(LEX.GenericTitles[52]+" HD",-16.0,15.0, 1.0, 5, 0.0, LEX.GenericUnits[7]);
	
	public static final MTSliderInfo HORIZONTAL_TIMING_SLIDER	= new MTSliderInfo(LEX.GenericTitles[53],0.0,170.0, 1.0, 5, 0.0, LEX.GenericUnits[2]);
	
	public static final MTSliderInfo SD_HORIZONTAL_TIMING_SLIDER	= new MTSliderInfo(LEX.GenericTitles[53]+" SD",0.0,170.0, 1.0, 5, 0.0,  LEX.GenericUnits[2]);

	public static final MTSliderInfo HD_HORIZONTAL_TIMING_SLIDER	= new MTSliderInfo(LEX.GenericTitles[53]+" HD",0.0,170.0, 1.0, 5, 0.0, LEX.GenericUnits[2]);
		
	
	private VAHelper() {}
	
	/**
	 * The copy is labelled prefix + suffix + template name, so the suffix comes before the name;
	 * with no prefix or suffix the label equals the template's name.
	 */
	public static MTSliderInfo createVideoSlider(MTSliderInfo template) {
		return createSlider("", "", template);
	}
	
	public static MTSliderInfo createVideoSlider(String prefix, MTSliderInfo template) {
		return createSlider(prefix, "", template);
	}
	
	public static MTSliderInfo createVideoSlider(String prefix, String suffix, MTSliderInfo template) {
		return createSlider(prefix, suffix, template);
	}

	public static MTSliderInfo[] createAudioSliders(int count) {
		return createSliders(count, "CH ", "", LEVEL_AUDIO_SLIDER);
	}
	
	public static MTSliderInfo[] createAudioSliders(int count, MTSliderInfo template) {
		// The " " suffix separates number and name, so a template named "Gain" gives "CH 1 Gain".
		return createSliders(count, "CH ", " ", template);
	}
	
	public static MTSliderInfo[] createAudioSliders(int count, String prefix) {
		return createSliders(count, prefix, "", LEVEL_AUDIO_SLIDER);
	}
	
	public static MTSliderInfo[] createAudioSliders(int count, String prefix, String suffix, MTSliderInfo template) {
		return createSliders(count, prefix, suffix, template);
	}
	
	/**
	 * Returns one parameter per slider in the same order; an empty array gives an empty array and
	 * a null one throws NullPointerException.
	 */
	public static MTParameter[] createParams(MTSliderInfo[] sliders) {
		MTParameter[] params = null;
		int size = 0;
		
		size = sliders.length;
		params = new MTParameter[size];
		for (int i=0; i<size; i++) {
			params[i] = new MTParameter(sliders[i], 21, true, 1);
		}
		return params;								
	}
	
	private static MTSliderInfo createSlider(String prefix, String suffix, MTSliderInfo template) {
		MTSliderInfo slider = null;
		String label 		= null;
		
		// StringBuffer appends a null prefix or suffix as the text "null".
		label = new StringBuffer().append(prefix).append(suffix).append(template.name).toString();
		slider = new MTSliderInfo(label, template.min, template.max, template.step, template.fstep, template.nominal, template.unit);
		return slider;								
	}
	
	/**
	 * Channels are numbered from 1. For example, count 2, prefix "CH ", suffix " " and name
	 * "Level" give "CH 1 Level" and "CH 2 Level". A count of 0 returns an empty array, and a
	 * negative one throws NegativeArraySizeException.
	 */
	private static MTSliderInfo[] createSliders(int count, String prefix, String suffix, MTSliderInfo template) {
		MTSliderInfo[] sliders 	= null;
		String label 			= null;
		int ch					= 0;
		
		sliders = new MTSliderInfo[count];
		for (int i=0; i<count; i++) {
			ch = i+1;
			label = new StringBuffer().append(prefix).append(ch).append(suffix).append(template.name).toString();
			sliders[i] = new MTSliderInfo(label, template.min, template.max, template.step, template.fstep, template.nominal, template.unit);
		}
		return sliders;								
	}
}
