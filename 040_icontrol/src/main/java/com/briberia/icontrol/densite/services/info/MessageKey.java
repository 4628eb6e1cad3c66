/*
 * Pairs a parameter key with the bytes to send for it.
 */
package com.briberia.icontrol.densite.services.info;

public class MessageKey {
    
	public String key;
	public byte[] b;
	
	public MessageKey(String key,byte[] b)
	{
		this.key = key;
		this.b = b;
	}
}
