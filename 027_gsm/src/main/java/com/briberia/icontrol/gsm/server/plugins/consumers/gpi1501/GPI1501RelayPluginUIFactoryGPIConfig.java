/*
 * Serializable per-GPI relay settings: a name, a configuration code, rule from/to values, a state,
 * an index, device and handle identifiers, and alarm descriptors.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.gpi1501;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.io.Serializable;

class GPI1501RelayPluginUIFactoryGPIConfig implements Serializable
{
	// Attributes
	private static final long serialVersionUID = 2623712189246094433L;
	public String mGPIName;
	public int mConfig;
	public int mRuleFrom;
	public int mRuleTo;
	public int mGPIState;
	public int mGPIIdx;
	public String mDeviceID;
	public String mHandleID;
	public AlarmDescriptor[] mAlarms;

	// Constructor
	protected GPI1501RelayPluginUIFactoryGPIConfig()
	{
		super();
		mGPIName = "";
		mConfig = -1;
		mRuleFrom = -1;
		mRuleTo = -1;
		// mGPIState starts at 2 while the other integer fields start at -1; mAlarms is never set
		// here and stays null.
		mGPIState = 2;
		mGPIIdx = -1;
		mDeviceID = "";
		mHandleID = "";
	}

}
