package com.briberia.icontrol.densite.interfaces;

/**
 * <p>Interfaccia associata al modulo <b>LineScopeKeys</b>.
 * Definisce le variabili per il line grabber</p>
 * 
 */
public interface LineScopeKeys {
	
	/**
	 * Line grabber settings share the "vLineGrabber" prefix. The stream key below uses the
	 * "rtspURL_" prefix, like other stream keys.
	 */
	public static final String LINE_GRABBER_LINE = "vLineGrabberLine";
	public static final String LINE_GRABBER_RATE = "vLineGrabberRate";
	public static final String LINE_GRABBER_ENABLE = "vLineGrabberEnable";
	public static final String LINE_GRABBER_FIELD = "vLineGrabberField";
	public static final String RTSP_STRING_LINE_GRABBER = "rtspURL_LineGrabber";

}
