/*
 * Six video resolution codes from 0 to 5 index VIDEO_RESOLUTION_NAME, and MAX_VIDEO_RESOLUTION_NUM
 * equals that array's length.
 */
package com.briberia.icontrol.densite.interfaces;

public interface VideoResolution 
{
	int X480i59 = 0;
	int X576i50 = 1;
	int X1080i59 = 2;
	int X1080i50 = 3;
	int X720p59 = 4;
	int X720p50 = 5;
	int MAX_VIDEO_RESOLUTION_NUM = 6;
	
	
	String[] VIDEO_RESOLUTION_NAME = 
	{
		"SD525",
		"SD625",
		"HD1080i59",
		"HD1080i50",
		"HD720p59",
		"HD720p50"		
	};
}
