/*
 * Video card data on top of MSBRelationData that answers the VideoCardData calls with fixed
 * values.
 */
package com.briberia.icontrol.service.msb.data;

import com.briberia.icontrol.service.msb.MSBRelationData;

import java.io.Serializable;

public class MSBRelationData_Video extends MSBRelationData implements VideoCardData, Serializable
{
	private static final long serialVersionUID = 7013094903004922341L;

	public MSBRelationData_Video()
	{
		super();
	}
	
	/**
	 * @param slot
	 * @param name
	 * @param title
	 * @param label
	 */
	public MSBRelationData_Video(int slot, String name, String title, String label)
	{
		super(slot, name, title, label);
	}

	public int getNumberOfSignals()
	{
		// Reports zero signals, and because the two setters below discard their input, only a
		// subclass such as MSBRelationData_SDI can change these answers.
		return 0;
	}

	public String[] getSignalNames()
	{
		// Builds a new one-element array on each call, so a change a caller makes does not affect
		// later calls.
		return new String[]{"Video"};
	}

	public void setNumberOfSignals(int numberOfSignals)
	{		
	}

	public void setSignalNames(String[] signals)
	{
	}
}
