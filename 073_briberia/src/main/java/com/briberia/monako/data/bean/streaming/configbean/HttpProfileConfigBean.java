package com.briberia.monako.data.bean.streaming.configbean;

/**
 * One profile of an HLS master stream: its URL, name and bandwidth, the master it belongs to and
 * the number of backups.
 */
public class HttpProfileConfigBean extends NetworkStreamConfigBean {

    private static final long serialVersionUID = 1L;

    private String URL;
    private String profileName;
    private String bandwidth;
    private String masterUrl;
    private String masterParams;
    private int backupCount;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(String bandwidth) {
        this.bandwidth = bandwidth;
    }

    public String getMasterUrl() {
        return masterUrl;
    }

    public void setMasterUrl(String masterUrl) {
        this.masterUrl = masterUrl;
    }

    public String getMasterParams() {
        return masterParams;
    }

    public void setMasterParams(String masterParams) {
        this.masterParams = masterParams;
    }

    public int getBackupCount() {
        return backupCount;
    }

    public void setBackupCount(int backupCount) {
        this.backupCount = backupCount;
    }

    /** Takes the path of the master stream's settings, under which the profile stands. */
    public void updateInformation(HttpConfigBean master) {
        setPath(master.getPath());
    }
}
