package com.briberia.adapters.agent.densite.status;

/**
 * <p>Binary StatusID tailored for video systems, with:<br/> 
 * <br>    - 8 bits of Video ID.</br>
 * <br>    - 3 bits for Audio ID.</br>
 * <br>    - 10 bits for Inside entity Property ID.</br></p>
 * 
 *
 */
public class DensiteStatusIDImpl implements DensiteStatusID {
	/**
	 * Layout for audio/video: video bits 23-16, audio bits 15-13, property bits 9-0; other types
	 * put the entity at bits 10 and up.
	 */
	private static final int VIDEO_BIT_ORDER = 16;
	private static final int AUDIO_BIT_ORDER = 13;
	private static final int ENTITY_BIT_ORDER = 10;
	/**
	 * The status id raw value.
	 */
	private final int statusID;
	
	/**
	 * The constructor.
	 * @param theValue
	 * @throws Exception 
	 */
	public DensiteStatusIDImpl(byte[] theValue) throws Exception {
		super();
		// Needs at least three bytes, most significant first; & 0xFF undoes sign extension of
		// negative bytes.
		byte b0 = theValue[0];
		byte b1 = theValue[1];
		byte b2 = theValue[2];
		statusID = ((b0 & 0xFF) << 16 | (b1 & 0xFF) << 8 | (b2 & 0xFF)) & 0xFFFFFF;
	}

	/**
	 * The constructor.
	 * @param theStatusType
	 * @param theVideoID
	 * @param theAudioID
	 * @param theEntityID
	 * @param thePropertyID
	 */
	public DensiteStatusIDImpl(StatusType theStatusType, int theVideoID, 
			int theAudioID, int theEntityID, int thePropertyID) {
		super();
		switch (theStatusType) {
		case audio:
		case video:
			// Video and audio IDs are not masked before shifting; an audio ID above 7 overlaps the
			// video bits. Example: video 5, audio 2, property 7 gives 0x054007.
			statusID = (theVideoID << VIDEO_BIT_ORDER | theAudioID << AUDIO_BIT_ORDER |
					(thePropertyID & 0x3FF)) & 0xFFFFFF;
			break;
		default:
			// Example: entity 3, property 5 gives 3 << 10 | 5 = 0xC05.
			statusID = (theEntityID << ENTITY_BIT_ORDER | (thePropertyID & 0x3FF)) & 0xFFFFFF;
			break;
		}
	}
	
	public DensiteStatusIDImpl(int theValue) throws Exception {
		super();
		// Only the low 24 bits are kept; e.g. 0x12345678 becomes 0x345678.
		statusID = theValue  & 0xFFFFFF;
	}
	/**
	 * @return the videoID
	 */
	public int getVideoID() {
		return (statusID >> VIDEO_BIT_ORDER) & 0xFF;
	}

	/**
	 * @return the audioID
	 */
	public int getAudioID() {
		return (statusID>> AUDIO_BIT_ORDER) & 0x7;
	}

	/**
	 * @return the statusID
	 */
	public int getStatusID() {
		return statusID;
	}

	/**
	 * @return the propertyID
	 */
	public int getPropertyID() {
		return statusID & 0x3FF;
	}
	/**
	 * Retrieve the binary value of the status ID, most significant byte first.
	 * @return
	 */
	public byte[] getBinValue() {
		// Inverse of the byte[] constructor: 0x054007 gives {0x05, 0x40, 0x07}.
		byte[] bin = new byte[3];
		bin[2] = (byte) (statusID & 0xFF);
		bin[1] = (byte) ((statusID >> 8) & 0xFF);
		bin[0] = (byte) ((statusID >> 16) & 0xFF);
		
		return bin;
	}
	/**
	 * @return the entityID
	 */
	public int getEntityID() {
		// Fourteen bits, so for audio/video IDs this also includes the video and audio fields.
		return (statusID >> ENTITY_BIT_ORDER) & 0x3FFF;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" entityID=").append(getEntityID());
		buffer.append(" propertyID=").append(getPropertyID());
				
		return buffer.toString();
	}
}
