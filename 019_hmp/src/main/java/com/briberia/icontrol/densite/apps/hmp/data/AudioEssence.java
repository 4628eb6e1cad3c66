/*
 * Holds the catalogue record for one audio clip file on a card: its name, size, duration, channel
 * count, timestamp and description. A record is built either for a fresh uid, which names the file
 * "<uid>.wav" and marks it for upload, or from a Properties set read back from the card.
 * putPropertiesFile turns the fields back into that same key set and stores it as "<uid>.aat" in
 * the card's audio area over the given FTP client. It then re-registers the record in the card's
 * audio map and asks the card to reload its audio list. Records sort by uid.
 */
package com.briberia.icontrol.densite.apps.hmp.data;

import com.enterprisedt.net.ftp.FTPClient;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class AudioEssence implements Comparable {
    private static final Logger log = Logger.getLogger(
        AudioEssence.class);
    private Card card;
    private int uid;
    /**
     * Clips that use this essence; getClips returns this live set, not a copy.
     */
    Set clips = new HashSet();
    /**
     * Set only by the uid constructor, and no setter here changes it, so putPropertiesFile writes
     * nothing for records loaded from properties.
     */
    private boolean dirty = false;
    private String filename;
    private int version;
    private long fileSize;
    private float duration;
    private int channelCount;
    private long lastModified;
    private String description;
    int riff_ChunkID; // "RIFF"
    int riff_ChunkSize;
    int riff_Format; // "WAVE"
    int fmt_ChunkID; // "fmt"
    int fmt_ChunkSize;
    int fmt_AudioFormat;
    int fmt_NumChannels;
    int fmt_SampleRate;
    int fmt_ByteRate;
    int fmt_BlockAlign;
    int fmt_BitsPerSample;
    int fmt_ext_Size;
    int fmt_ext_ValidBitsPerSample;
    int fmt_ext_ChannelMask;
    byte[] fmt_ext_SubFormat;
    int fact_ChunkID; // "fact"
    int fact_ckSize;
    int fact_SampleLength;
    int data_ChunkID; // "data"
    int data_ChunkSize;
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    /**
     * A fresh record's filename follows the uid, e.g. uid 42 gives "42.wav"; the other fields keep
     * their defaults until set.
     */
    public AudioEssence(Card card, int uid) {
        this.card = card;
        setUID(uid);
        filename = uid + ".wav";
        dirty = true;
    }

    /**
     * The uid is not taken from props; it stays 0 until setUID is called.
     */
    public AudioEssence(Card card, Properties props) {
        this.card = card;
        loadProperties(props);
    }

    /**
     * Every numeric key must be present and parseable, or a NumberFormatException is thrown.
     * DATE is stored in seconds and kept here in milliseconds.
     */
    public void loadProperties(Properties props) {
        filename = props.getProperty("NAME");
        version = Integer.parseInt(props.getProperty("VERSION"));
        fileSize = Long.parseLong(props.getProperty("FILE_SIZE"));
        duration = Float.parseFloat(props.getProperty("DURATION"));
        channelCount = Integer.parseInt(props.getProperty("NB_CHANNELS"));
        lastModified = Long.parseLong(props.getProperty("DATE")) * 1000;
        description = props.getProperty("DESCRIPTION");
    }

    /**
     * Side effect: lastModified is reset to now, then written truncated to whole seconds. VERSION
     * is always written as "100", whatever the version field holds. filename and description must
     * be non-null, because Properties rejects null values with a NullPointerException.
     */
    public Properties getNewAudioPropertyList() {
        Properties props = new Properties();
        props.setProperty("NAME", filename); // internally, just filename
        props.setProperty("VERSION", "100");
        props.setProperty("FILE_SIZE", String.valueOf(fileSize));
        props.setProperty("DURATION", String.valueOf(duration));
        props.setProperty("NB_CHANNELS", String.valueOf(channelCount));
        lastModified = System.currentTimeMillis();
        props.setProperty("DATE", String.valueOf(lastModified / 1000));
        props.setProperty("DESCRIPTION", description);

        return props;
    }

    public void putPropertiesFile(FTPClient ftp)
        throws IOException {
        if (!dirty) {
            return;
        }
        Properties props = getNewAudioPropertyList();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        props.store(baos, " Last updated " + new Date());

        // The upload comes first, so if it throws, the map and list below are left as they were.
        card.putFile("audio", getUID() + ".aat",
            new ByteArrayInputStream(baos.toByteArray()), ftp);

        // resort
        card.audios.put(new Integer(getUID()), this);
        // Putting the record back under the same uid replaces any earlier entry before the card
        // reloads its audio essences.
        card.reloadAudioEssences();
    }

    public void setUID(int uid) {
        this.uid = uid;
    }

    public int getUID() {
        return uid;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int count) {
        channelCount = count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        // The change is announced through the card's listener support, not this object's, so
        // listeners added through the methods below do not receive "audioDescription".
        card.pcs.firePropertyChange("audioDescription", old, description);
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Two decimals, e.g. 3.456 becomes "3.46 sec".
     */
    public String getDurationDescription() {
        DecimalFormat df = new DecimalFormat("0.00");
        String stime = df.format(duration);
        return stime + " sec";
    }

    public Set getClips() {
        return clips;
    }

    public String toString() {
        // uid -1 and uid 10000 show as the placeholder "---" instead of uid and description.
        if ((this.uid == 10000) || (uid == -1)) {
            return "---";
        }

        return "[" + uid + "] " + description;
    }

    public void addPropertyChangeListener(String property,
        PropertyChangeListener l) {
        pcs.addPropertyChangeListener(property, l);
    }

    public void removePropertyChangeListener(String property,
        PropertyChangeListener l) {
        pcs.removePropertyChangeListener(property, l);
    }

    //Adds a PropertyChangeListener to the listener list. The listener is registered for all properties.
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    //Removes a PropertyChangeListener from the listener list.
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    /**
     * Orders by uid ascending, e.g. uid 3 before uid 12. A null argument returns -1, and any
     * non-audio object is ordered by hash code.
     */
    public int compareTo(Object o) {
        if (o instanceof AudioEssence) {
            AudioEssence other = (AudioEssence) o;
            return new Integer(getUID()).compareTo(new Integer(other.getUID()));
        }

        if (o == null) {
            return -1;
        }

        // compare hashcode only, may not be consistent with equals
        return new Integer(hashCode()).compareTo(
            new Integer(o.hashCode()));
    }
}
