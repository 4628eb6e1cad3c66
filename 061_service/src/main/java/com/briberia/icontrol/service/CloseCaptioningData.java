package com.briberia.icontrol.service;

import java.io.Serializable;

/*
 * ATTENTION! DONT chage this file structure.
 * 
 * And please don't have any methods implemented.
 *
 */

public class CloseCaptioningData implements Serializable
{
	/**
	 * Objects are serialized field by field, so renaming, retyping or reordering fields breaks
	 * exchange with existing peers.
	 */
	public int mVideoInputID;
	public int mChannelID;
	public int mRow;
	public int mColl;
	public String mData[];
	public int mScrollStyle;
	
	// Additional formatting parameters
	public int mWidth;
	public int mHeight;
	public boolean mVisible;
	
	/**
	 * IDs and scroll style start at -1. mData stays null until filled in. Width is 32 and height
	 * is 1.
	 */
	public CloseCaptioningData()
	{
		mVideoInputID = -1;
		mChannelID = -1;
		mRow = 0;
		mColl = 0;
		mData = null;
		mScrollStyle = -1;
		mWidth = 32; 
		mHeight = 1;
		mVisible = true; 
	}

}
