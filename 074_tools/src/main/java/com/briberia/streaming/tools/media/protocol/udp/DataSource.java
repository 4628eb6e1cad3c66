/*
 * UDP data source that hands its locator to the FFMPEG-backed base class. If the locator's host
 * resolves to a multicast address, multicast and reuse query options are appended first.
 * setLocator, which the locator constructor also calls, keeps the final string for getUrlName.
 */
package com.briberia.streaming.tools.media.protocol.udp;

import com.briberia.streaming.tools.media.protocol.DataSourceFFMPEG;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.media.MediaLocator;
import javax.media.protocol.Positionable;
import javax.media.protocol.PullSourceStream;

public class DataSource extends DataSourceFFMPEG implements Positionable {
	
	
	private String urlString = "";
			
	public DataSource()
	{
		super();
	}

	public DataSource(MediaLocator ml) 
	{
		super(ml);
		setLocator(ml);
	}
	
	
	public void setLocator(MediaLocator ml) 
	{
		try 
		{
			urlString = ml.toString();
			if (isMulticastAddress(urlString)){
				if (urlString.indexOf("?") >= 0)
					urlString += "&";
				else
					urlString += "?";
				urlString += "multicast=1&reuse=1";
			}
			System.out.println("UDP: source: " + urlString);
		}
		catch (Exception e){};
		// Any failure above is swallowed, so the base class receives whatever urlString holds,
		// normally the unmodified locator string.
		super.setLocator(new MediaLocator(urlString));
	};
 
	
			
	public String getUrlName() {
		return urlString;
	}
	
	public PullSourceStream[] getStreams() {
	    return new PullSourceStream[1];
	  }
	
	
	/**
	 * Determines whether the specified endpoint denotes an IP multicast
	 * address or not.
	 *  
	 * @param urlString urlString to check for multicast address
	 * @return <tt>true</tt> if <tt>address</tt> represents an IP multicast
	 * address; otherwise, <tt>false</tt>
	 */
	private boolean isMulticastAddress(String urlString)
	{
		String authority = null;
		try{
			authority = new URI(urlString).getAuthority();
			if (authority.startsWith("@"))
				authority = authority.replaceFirst("@", "");
			StringTokenizer st = new StringTokenizer(authority, ":");
			if (st.countTokens() <= 0)
				return false;
			InetAddress address = InetAddress.getByName(st.nextToken());
			return address.isMulticastAddress();
			}
		catch(URISyntaxException e){return false;	}
		catch(UnknownHostException e)	{return false;}
	}

}
