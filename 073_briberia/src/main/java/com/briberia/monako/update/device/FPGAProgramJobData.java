package com.briberia.monako.update.device;

import java.util.ArrayList;

/**
 * Class which holds all the data for the job of updating firmware cards.
 * This class holds the header data as well as the information on what
 * slots are going to be updated. 
 *
 */
public class FPGAProgramJobData {

	/**
	 * Null until filled; one entry per slot to update.
	 */
	public ArrayList<FPGAProgramData> progData;
	public FPGAHeaderData headData;
	public String reportMessage;
	public boolean success;
	public boolean done;

	public FPGAProgramJobData() {
		progData = null;
		headData = null;
		reportMessage = "";
		success = false;
		done = false;
	}

	/**
	 * Empty until headData is set; covers only the header, not slots or results.
	 */
	public String toString() {
		String str = "";
		if (headData != null) str = headData.toString();
		return str;
	} 
}
