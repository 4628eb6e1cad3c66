/*
 * Defines thumbnail keys in two matching sets of ten. Each _INFO constant in the second set is the
 * same-named key from the first set with "_INFO" appended, for example THUMBNAIL_Q "vThumb_Q" and
 * THUMBNAIL_Q_INFO "vThumb_Q_INFO".
 */
package com.briberia.icontrol.densite.interfaces;

public interface ThumbnailKeys {

    /**
     * Key for thumbnail
     */
    String THUMBNAIL_E = "vThumb_M"; // enable
    String THUMBNAIL_F = "vThumb_F"; // format
    String THUMBNAIL_Q = "vThumb_Q"; // Quality
    String THUMBNAIL_R = "vThumb_R"; // Rate
    String THUMBNAIL_TS = "vThumb_TS"; // time stamp
    String THUMBNAIL_TYPE = "vThumb_Type"; // type
    String THUMBNAIL_RESTART = "vThumb_Restart"; // restart
    String RTSP_STRING_THUMBNAIL = "rtspURL_Thumb"; // Rtsp
    String THUMBNAIL_C_0 = "vThumb_C_0";
    String THUMBNAIL_C_1 = "vThumb_C_1";


    /**
     * Keep this block in step with the one above: a key added there needs an _INFO partner here
     * with the matching suffix.
     */
    String THUMBNAIL_E_INFO = "vThumb_M_INFO"; // enable
    String THUMBNAIL_F_INFO = "vThumb_F_INFO"; // format
    String THUMBNAIL_Q_INFO = "vThumb_Q_INFO"; // Quality
    String THUMBNAIL_R_INFO = "vThumb_R_INFO"; // Rate
    String THUMBNAIL_TS_INFO = "vThumb_TS_INFO"; // time stamp
    String THUMBNAIL_TYPE_INFO = "vThumb_Type_INFO"; // type
    String THUMBNAIL_RESTART_INFO = "vThumb_Restart_INFO"; // restart
    String RTSP_STRING_THUMBNAIL_INFO = "rtspURL_Thumb_INFO"; // Rtsp
    String THUMBNAIL_C_0_INFO = "vThumb_C_0_INFO";
    String THUMBNAIL_C_1_INFO = "vThumb_C_1_INFO";
}
