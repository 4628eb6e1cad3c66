/*
 * Holds a descriptor's network name: parse reads exactly length bytes and decodes them with the
 * platform default charset.
 */
package com.briberia.icontrol.asi.mpegts;

/**
 * MPEGT2 Descriptor - Network name
 */
public class NetworkNameDescriptor extends Descriptor
{
	public String networkName = "";
	
	public NetworkNameDescriptor( short tag, short ln )
	{
		super(tag, ln);
	}

	public void parse( BitStreamReader bsr )
	{
		byte[] arr = bsr.getData(length);
		networkName = new String(arr);
	}
	
	public String toString()
	{
		String sz = super.toString();
		
		sz += "\nNetworkName=" + networkName;
		
		return sz;
	}
}
