/*
 * Describes one routing command for an MSB card: which video slot, and which audio slot, source
 * channel and destination channel to connect, with signal-type codes and extra setup values.
 * Callers build it with the constructor or setters, copy it with clone, and compare it with
 * equals, which matches only the routing and ignores the type codes and setup values.
 */
package com.briberia.icontrol.service.msb;

import com.briberia.icontrol.service.MTParamInfo;

import java.io.Serializable;

public class MSBCommand extends MTParamInfo implements Serializable
{
	/**
	 * Codes for videoType; the audio codes below reuse the same numbers, so a value means
	 * something only together with the field that holds it.
	 */
	public static final int VIDEO_ANALOG = 1;
	public static final int VIDEO_SDI = 2;
	public static final int VIDEO_DVB = 3;
	
	public static final int AUDIO_ANALOG = 1;
	public static final int AUDIO_AES = 2;
	public static final int AUDIO_SDI = 3;
	
	/**
	 * 0 is the starting value of both audioType and videoType, so a command whose types were never
	 * set reads as unknown.
	 */
	public static final int AV_UNKNOWN = 0;
	
	private static final long serialVersionUID = 8912887686595091688L;
	
	/**
	 * Index 0 holds the audio slot, 1 the source channel and 2 the destination channel; -1 marks a
	 * part not yet set.
	 */
	public int[] audio = new int[] {-1,-1,-1};
	
	public int audioType = 0;
	public int videoType = 0;
	
	public int videoSlot = -1;
	
	/**
	 * -1 means the setup value was not given; these values are copied by clone and printed by
	 * toString but ignored by equals.
	 */
	public int setup_ap =  -1;
	public int setup_l21 = -1;
	public int setup_vbi = -1;
	public int killAudio = -1;
	
	public boolean dvb;
	
	/**
	 * Default constructor.
	 */
	public MSBCommand()
	{
		
	}

	public MSBCommand(int audSlot, int audSrcChan, int audDestChan, int vidSlot, int audSigType, int vidSigType) 
	{
		audio[0] = audSlot;
		audio[1] = audSrcChan;
		audio[2] = audDestChan;
		
		videoSlot = vidSlot;
		
		audioType = audSigType;
		videoType = vidSigType;
	}
	
	public Object clone()
	{
		// Starting from a new instance gives the copy its own audio array, so changing one
		// command's channels later does not touch the other.
		MSBCommand clne = new MSBCommand();
		
		clne.audio[0] = audio[0];
		clne.audio[1] = audio[1];
		clne.audio[2] = audio[2];
		
		clne.videoSlot = videoSlot;
		
		clne.audioType = audioType;
		clne.videoType = videoType;
		
		clne.setup_ap = setup_ap;
		clne.setup_l21 = setup_l21;
		clne.setup_vbi = setup_vbi;
		clne.killAudio = killAudio;
		clne.dvb = dvb;
		
		return clne;
	}
	
	public void setAudio(int audSlot, int audSrcChan, int audDestChan, int audSigType)
	{
		audio[0] = audSlot;
		audio[1] = audSrcChan;
		audio[2] = audDestChan;
		
		audioType = audSigType;
	}
	
	public void setAudioSource(int audSlot, int audSigType)
	{
		audio[0] = audSlot;
		audioType = audSigType;
	}
	
	public void setAudioSourceChannel(int audSrcChan)
	{
		audio[1] = audSrcChan;
	}
	
	public void setAudioDestinationChannel(int audDestChan)
	{
		audio[2] = audDestChan;
	}
	
	public void setAudioSignalType(int audSigType)
	{
		audioType = audSigType;
	}
	
	public void setVideoSource(int vidSlot, int vidSigType)
	{
		videoSlot = vidSlot;
		videoType = vidSigType;
	}
	
	public void setVideoSignalType(int vidSigType)
	{
		videoType = vidSigType;
	}
	
	public String getRCPString(Object val)
	{
		// The text depends only on the inherited isActive flag; val is not read.
		if(!isActive)
		{
			return "N/A";
		}
		else
		{
			return "";
		}
	}
	
	public String getShortString(Object val)
	{
		return getRCPString(val);
	}
	
	public String getParameterInfo()
	{
		// For example, name A1 and an active state give <parameterInfo name="A1"
		// isActive="true"/>.
		return "<parameterInfo name=\"" +  name + "\" isActive=\"" + isActive
		+ "\"/>";
	}
	
	public Object getValueFromString(String v)
	{
		return null;
	}
	
	public String toString()
	{
		return "MSBCommand[V:" + videoSlot + ", A:" + audio[0] + ", S:" + audio[1] + ", D:" + audio[2] + ", AP:" + setup_ap + ", L21:" + setup_l21 + ", VBI:" + setup_vbi + ", Kill:" + killAudio + "]";
	}
	
	public boolean equals(Object obj)
	{
		// Two commands with the same video slot and the same audio triple are equal even if their
		// signal types or setup values differ.
		MSBCommand x =(MSBCommand)obj;
		
		return (x.videoSlot == videoSlot) && (x.audio[0] == audio[0]) && (x.audio[1] == audio[1]) && (x.audio[2] == audio[2]);
	}
}
