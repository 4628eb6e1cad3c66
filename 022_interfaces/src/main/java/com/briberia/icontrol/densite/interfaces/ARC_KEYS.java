/*
 * Gathers string keys for aspect ratio, AFD, crop, size and anamorphic settings; fields are
 * implicitly public static final, and TILT and PAN hold the vertical and horizontal position keys.
 */
package com.briberia.icontrol.densite.interfaces;

public interface ARC_KEYS
{

	static final String AFD_VALUE_SMPTE	= "dAFDValueSMPTE";
	static final String VID_ASPECT_RATIO_INPUT	= "vAspectRatioIn";
	static final String VID_ASPECT_RATIO_OUTPUT = "vAspectRatioOut";
	static final String VID_ASPECT_RATIO_PRESET =  "vAspectRatioPreset";
	static final String TILT	= "vVpos_IC";
	static final String PAN	= "vHpos_IC";
	static final String VCROP= "vVcrop";
	static final String HCROP = "vHcrop"; 
	static final String SIDE_PANELS= "vHSize";
	static final String LETTER_BOX= "vVSize";     
	static final String ANAMORPHIC = "vAna";

}
