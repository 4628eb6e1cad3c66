/*
 * Registers an IO's control under key class "Common" and installs the multicast setters declared
 * here, which concrete subclasses implement. For example, key "2:Common:MulticastIP" resolves
 * through IO 2's map to this control and calls the subclass's setMulticastIP(val).
 */
package com.briberia.icontrol.asi.protocol;

import java.util.HashMap;

public abstract class CommonControl extends IOControl
{
	public static final String KEY_CLASS     = "Common";

	public static final String MulticastIP   = "MulticastIP";
	public static final String MulticastPort = "MulticastPort";


	public abstract boolean setMulticastIP(Object ip);
	public abstract boolean setMulticastPort(Object port);


	public CommonControl(int io, HashMap[] ioControlMap)
	{
		super(io, KEY_CLASS, ioControlMap);

		installMethods(CommonControl.class);
	}


	public String getKeyClass()
	{
		return KEY_CLASS;
	}
}
