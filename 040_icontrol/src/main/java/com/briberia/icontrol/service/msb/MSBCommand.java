/*
 * Holds one audio and video routing request as plain public fields: an audio triple of slot,
 * source channel and destination channel, a video slot, a signal-type code for each, three NTSC
 * setup flags and a DVB flag. Callers fill it through the constructors or setters, which write the
 * values straight into those fields with no checks. As an MTParamInfo it also answers the
 * parameter-info calls, using the inherited name and isActive. Equality compares only some of the
 * fields, while clone copies all of the fields declared in this class.
 */
package com.briberia.icontrol.service.msb;

import com.briberia.icontrol.service.MTParamInfo;

import java.io.Serializable;

public class MSBCommand extends MTParamInfo implements Serializable {
	private static final long serialVersionUID = 8912887686595091688L;

	// video types
	public static final int VIDEO_ANALOG = 1;
	/**
	 * Video and audio type codes reuse the numbers 1 to 3, so a code means something only together
	 * with the field that holds it.
	 */
	public static final int VIDEO_SDI    = 2;
	public static final int VIDEO_DVB    = 3;
	
	// audio types
	public static final int AUDIO_ANALOG = 1;
	public static final int AUDIO_AES    = 2;
	public static final int AUDIO_SDI    = 3;
	
	//also used for no connection
	public static final int AV_UNKNOWN   = 0;


	/**
	 * audio[0] = slot or -1
	 * audio[1] = source  or -1
	 * audio[2] = destination or -1
	 */
	public int[] audio = {-1, -1, -1};
	/**
	 * audio = AUDIO_ANALOG / AUDIO_AES
	 */
	public int audioType = AV_UNKNOWN;

	/**
	 * video = VIDEO_ANALOG / VIDEO_SDI
	 */
	public int videoType = AV_UNKNOWN;
	
	public int videoSlot = -1; // or -1 if Audio only

	/**
	 * For NTSC / SDSDi cards ONLY:
	 * -1 : unused
	 * 0  : OFF
	 * 1  : ON
	 */
	public int setup_ap = -1;
	/**
	 * This flag and the next use the same -1, 0, 1 encoding as setup_ap.
	 */
	public int setup_l21 = -1;
	public int setup_vbi = -1;

	public int killAudio = -1;  // unused

	/**
	 * For SDI only
	 */
	public boolean dvb; // dvb-asi specific command
	
	/**
	 * Leaves every field at its declared default: the audio entries and videoSlot are -1, both
	 * types are AV_UNKNOWN, the setup flags are -1 and dvb is false.
	 */
	public MSBCommand()
	{
	}
	
	/**
	 * Fills the audio array in the order slot, source, destination, while the setup flags and
	 * killAudio stay -1 and dvb stays false.
	 */
	public MSBCommand(int audSlot, int audSrcChan, int audDestChan, int vidSlot, int audSigType, int vidSigType)
	{
		this.audio[0] = audSlot;
		this.audio[1] = audSrcChan;
		this.audio[2] = audDestChan;
		this.videoSlot = vidSlot;
		this.audioType = audSigType;
		this.videoType = vidSigType;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// Starting from a new instance gives the copy its own audio array, and each entry is then
		// copied one by one.
		MSBCommand clne = new MSBCommand();
		clne.audio[0] = this.audio[0];
		clne.audio[1] = this.audio[1];
		clne.audio[2] = this.audio[2];
		clne.videoSlot = this.videoSlot;
		clne.audioType = this.audioType;
		clne.videoType = this.videoType;
		clne.setup_ap = this.setup_ap;
		clne.setup_l21 = this.setup_l21;
		clne.setup_vbi = this.setup_vbi;
		clne.killAudio = this.killAudio;
		clne.dvb = this.dvb;
		return clne;
	}
	
	/**
	 * Sets  a audio connection
	 */
	public void setAudio(int audSlot, int audSrcChan, int audDestChan, int audSigType)
	{
		// Replaces all three audio entries and the type at once, whereas setAudioSource keeps the
		// current channels.
		audio[0] = audSlot;
		audio[1] = audSrcChan;
		audio[2] = audDestChan;
		audioType = audSigType;
	}
	
	public void setAudioSource(int audSlot, int audSigType)
	{
		// Leaves audio[1] and audio[2] unchanged, so channels set earlier are kept when the source
		// changes.
		this.audio[0] = audSlot;
		this.audioType = audSigType;
	}

	public void setAudioSourceChannel(int audSrcChan)
	{
		this.audio[1] = audSrcChan;
	}
	
	public void setAudioDestinationChannel(int audDestChan)
	{
		this.audio[2] = audDestChan;
	}
	
	public void setAudioSignalType(int audSigType)
	{
		this.audioType = audSigType;
	}
	
	public void setVideoSource(int vidSlot, int vidSigType)
	{
		this.videoSlot = vidSlot;
		this.videoType = vidSigType;
	}
	
	public void setVideoSignalType(int vidSigType)
	{
		this.videoType = vidSigType;
	}
	
	public String getRCPString(Object obj) {
		// The argument is not used: an inactive parameter reads "N/A" and an active one reads as
		// an empty string.
		if (!isActive)
		{
			return "N/A";
		}
		
		return "";
	}

	public String getShortString(Object obj) {
		return getRCPString(obj);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.service.MTParamInfo#getParameterInfo()
	 */
	public String getParameterInfo() {
		// For the name "x" on an active parameter this yields <parameterInfo name="x"
		// isActive="true"/>.
		return "<parameterInfo name=\"" + name + "\" isActive=\"" + isActive + "\"/>";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.service.MTParamInfo#getValueFromString(java.lang.String)
	 */
	public Object getValueFromString(String v) {
		return null;
	}

	public String toString() {
		// A default instance prints MSBCommand[V:-1, A:-1, S:-1, D:-1, AP:-1, L21:-1, VBI:-1,
		// Kill:-1], and the type codes and dvb are not shown.
		return "MSBCommand[V:" + this.videoSlot + ", A:" + this.audio[0] + ", S:" + this.audio[1] + ", D:"
				+ this.audio[2] + ", AP:" + this.setup_ap + ", L21:" + this.setup_l21 + ", VBI:" + this.setup_vbi
				+ ", Kill:" + this.killAudio + "]";
	}

	public boolean equals(Object obj) {
		// Two commands are equal when videoSlot and all three audio entries match, while the
		// types, setup flags, killAudio and dvb are ignored. The argument must be a non-null
		// MSBCommand, because it is cast and read directly.
		MSBCommand x = (MSBCommand) obj;

		if (x.videoSlot != this.videoSlot)
			return false;

		if (x.audio[0] != this.audio[0])
			return false;

		if (x.audio[1] != this.audio[1])
			return false;
			
		if (x.audio[2] != this.audio[2])
			return false;			

		return true;
	}
}
