package com.briberia.icontrol.virtual.data;

/**
 * A virtual procamp: its name and logical path, and the video procamp, audio procamp and audio
 * delay services it controls (their ids, names and AES settings).
 */
public class MTProcampData extends MTVirtualData {

    private static final long serialVersionUID = 1L;

    public String procampName;
    public String logicalPath;

    public String videoProcamp_id;
    public String videoName;

    public String audioProcamp_id;
    public String audioName;
    public Object audio_aes;

    public String audioDelay_id;
    public String delayName;
    public Object delay_aes;
}
