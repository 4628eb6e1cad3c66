package com.briberia.icontrol.virtual.data;

import com.briberia.icontrol.service.MirandaLongID;

/**
 * A virtual procamp: its name and logical path, and the video procamp, audio procamp and audio
 * delay services it controls (their ids, names and AES settings).
 */
public class MTProcampData extends MTVirtualData {

    private static final long serialVersionUID = 1L;

    public String procampName;
    public String logicalPath;

    public MirandaLongID videoProcamp_id;
    public String videoName;

    public MirandaLongID audioProcamp_id;
    public String audioName;
    public Object audio_aes;

    public MirandaLongID audioDelay_id;
    public String delayName;
    public Object delay_aes;
}
