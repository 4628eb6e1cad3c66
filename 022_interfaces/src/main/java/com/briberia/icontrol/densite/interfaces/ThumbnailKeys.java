/*
 * Names the thumbnail keys as strings, eleven base keys followed by eleven _INFO keys, as
 * constants only.
 */
package com.briberia.icontrol.densite.interfaces;

public interface ThumbnailKeys {

	/**
	 * The E key resolves to "vThumb_M". The E, F, Q, R and TS values and RTSP_STRING_THUMBNAIL
	 * equal the same-named constants in the SCP and VCP interfaces.
	 */
	public static final  String THUMBNAIL_E = "vThumb_M";
	public static final  String THUMBNAIL_F = "vThumb_F";
	public static final  String THUMBNAIL_Q = "vThumb_Q";
	public static final  String THUMBNAIL_R = "vThumb_R";
	public static final  String THUMBNAIL_S = "vThumb_S";
	public static final  String THUMBNAIL_TS = "vThumb_TS";
    public static final  String THUMBNAIL_TYPE = "vThumb_Type";
    public static final  String THUMBNAIL_RESTART = "vThumb_Restart";
    public static final  String RTSP_STRING_THUMBNAIL = "rtspURL_Thumb";
    public static final  String THUMBNAIL_C_0 = "vThumb_C_0";
    public static final  String THUMBNAIL_C_1 = "vThumb_C_1";

	/**
	 * Each _INFO key is its base key's value with "_INFO" appended, in the same order, so
	 * "vThumb_C_0" gives "vThumb_C_0_INFO".
	 */
	public static final  String THUMBNAIL_E_INFO = "vThumb_M_INFO";
	public static final  String THUMBNAIL_F_INFO = "vThumb_F_INFO";
	public static final  String THUMBNAIL_Q_INFO = "vThumb_Q_INFO";
	public static final  String THUMBNAIL_R_INFO = "vThumb_R_INFO";
	public static final  String THUMBNAIL_S_INFO = "vThumb_S_INFO";
	public static final  String THUMBNAIL_TS_INFO = "vThumb_TS_INFO";
    public static final  String THUMBNAIL_TYPE_INFO = "vThumb_Type_INFO";
    public static final  String THUMBNAIL_RESTART_INFO = "vThumb_Restart_INFO";
    public static final  String RTSP_STRING_THUMBNAIL_INFO = "rtspURL_Thumb_INFO";
    public static final  String THUMBNAIL_C_0_INFO = "vThumb_C_0_INFO";
    public static final  String THUMBNAIL_C_1_INFO = "vThumb_C_1_INFO";
}
