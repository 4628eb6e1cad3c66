package com.briberia.streaming.tools.rtsp;

/**
 * Class that represents server announced SDP media track fields of interest
 */
public class TrackInfo {
	protected String media;
	protected String codec;
	protected String trackID;
	protected String[] attributes;
	protected int localPort;
	protected int serverPort;

	/**
	 * @param media
	 *            = SDP "m=" field = media type
	 * @param codec
	 *            = SDP "a=rtpmap:" = RTP codec (e.g. H264/90000)
	 * @param trackID
	 *            = SDP "a=control:" ID of this media track
	 * @param localPort
	 *            = intended local port
	 * @param serverPort
	 *            = server port
	 */
	public TrackInfo(String media, String codec, String trackID, int localPort, int serverPort) {
		// Tracks built this way have null attributes, which hasAttribute and toString both accept.
		this(media, codec, trackID, null, localPort, serverPort);
	}

	
	public TrackInfo(String media, String codec, String trackID, String[] attributes, int localPort, int serverPort) {
		this.media = media;
		this.codec = codec;
		this.trackID = trackID;
		this.attributes = attributes;
		this.localPort = localPort;
		this.serverPort = serverPort;
	}

	/**
	 * @return = SDP "m=" field = media type
	 */
	public String getMedia() {
		return media;
	}

	/**
	 * @return = SDP "a=rtpmap:" field = RTP codec
	 */
	public String getCodec() {
		return codec;
	}

	/**
	 * @return = SDP "a=xxxx" fields of this track
	 */
	public String[] getAttributes() {
		// Returns the stored array itself, not a copy. It is null for tracks made with the
		// five-argument constructor.
		return attributes;
	}

	/**
	 * @return = SDP "a=control:" field = ID of this track
	 */
	public String getTrackID() {
		return trackID;
	}

	public int getLocalPort() {
		return localPort;
	}

	public int getServerPort() {
		return serverPort;
	}

	/**
	 * Searches the SDP a-fields for the given {@code matchAttr} (case-insensitive
	 * exact match)
	 * 
	 * @return true if {@code matchAttr} was detected inside the SDP a-field list
	 */
	public boolean hasAttribute(String matchAttr){
		if(attributes == null)return false;
		for(int i = 0 ; i < attributes.length ; i++){
			// Compares whole entries only: "recvonly" matches "RECVONLY", but "control" does not
			// match "control:trackID=1". A null matchAttr yields false.
			if(attributes[i].equalsIgnoreCase(matchAttr)) return true ;
		}
		return false;
	}
	
	@Override
	public String toString() {
		String str = "TrackInfo[media=\"" + media + "\", codec=\"" + codec + "\", trackID=\"" + trackID + "\", localPort="
				+ localPort + ", serverPort=" + serverPort;
		// Each attribute is appended as ", a=<value>" before the closing bracket, e.g. "...,
		// serverPort=0, a=recvonly]".
		if (attributes != null && attributes.length != 0) {
			for (int i = 0; i < attributes.length; i++) {
				str += ", a=" + attributes[i];
			}
		}
		return str + "]";
	}

}
