/*
 * Holds the catalogue record for one video clip file on a card and derives its timing from a fixed
 * table of six broadcast formats. The static arrays are indexed by format number, and a static
 * block turns each format's width, height and rate into an encoder bytes-per-pixel factor. A
 * record comes either from a Properties set read from the card or from a fresh uid that names the
 * file "<uid>.mj2". That constructor, setFormat and setDescription mark the record dirty. The
 * essence file is uploaded with putEssenceFile. The attribute set either goes to the card through
 * commit or is written as "<uid>.vat" by putPropertiesFile, which then re-registers the record
 * with the card.
 */
package com.briberia.icontrol.densite.apps.hmp.data;

import com.enterprisedt.net.ftp.FTPClient;
import com.briberia.icontrol.vtr.TimeCode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class VideoEssence implements Comparable {
    private static final Logger log = Logger.getLogger(VideoEssence.class);
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_SD_525 = 0;
    public static final int FORMAT_SD_625 = 1;
    public static final int FORMAT_1080_59_94i = 2;
    public static final int FORMAT_1080_50i = 3;
    public static final int FORMAT_720_59_94p = 4;
    public static final int FORMAT_720_50p = 5;
    /**
     * Highest valid index into every FORMAT_ array; FORMAT_UNKNOWN (-1) is not a valid index.
     */
    public static final int LAST_FORMAT = 5;
    public static final String[] FORMAT_STRINGS = new String[] {
            "SD 525", "SD 625", "1080i 59.94", "1080i 50", "720p 59.94",
            "720p 50"
    };

    /**
     * Frame rate -- yes, it is a field rate (two fields is a frame) if a line formats
     * is an interlaced format
     */
    public static final double[] FORMAT_FIELD_RATES = new double[] {
            59.94, 50, 59.94, 50, 59.94, 50
    };
    public static final int[] FORMAT_WIDTHS = new int[] {
            720, 720, 1920, 1920, 1280, 1280
    };
    public static final int[] FORMAT_HEIGHTS = new int[] {
            486, 576, 1080, 1080, 720, 720
    };

    /**
     * Encoder bytes per pixel per frame, as strings, indexed by format
     */
    private static final String[] ENCODER_RATES = new String[LAST_FORMAT + 1];

    static {
        for (int i = 0; i <= LAST_FORMAT; i++) {
            // Width 720 (both SD formats) gets 25 MiB per second; every HD format gets 100 MiB per
            // second.
            final double ENCODER_MBYTES_PER_SECOND =
                    (FORMAT_WIDTHS[i] == 720 ? 25.0 : 100.0) * 1024 * 1024;
            // Bytes per second are divided by frames per second, then by the pixels in one frame.
            // Interlaced formats halve the field rate to get frames, while the 720-line formats
            // are progressive and use the rate as is. For SD 525: 26214400 / (59.94 / 2) / 720 /
            // 486 ≈ 2.4997. For 720p 59.94: 104857600 / 59.94 / 1280 / 720 ≈ 1.8982.
            final double bytesPerPixel = ENCODER_MBYTES_PER_SECOND /
                    (FORMAT_FIELD_RATES[i] / (FORMAT_HEIGHTS[i] == 720 ? 1 : 2)) /
                    FORMAT_WIDTHS[i] / FORMAT_HEIGHTS[i];
            // Kept as text, which getEncoderRateFactor hands out unchanged.
            ENCODER_RATES[i] = String.valueOf(bytesPerPixel);
        }
    }

    private int uid;
    private String filename;
    private int duration; //  in "format frames"
    private long fileSize;
    private long thumbnailOffset;
    private TimeCode tc;
    /**
     * Starts unknown, but every rate, name and table lookup needs a value from 0 to LAST_FORMAT;
     * any other value makes the array access throw ArrayIndexOutOfBoundsException.
     */
    private int format = FORMAT_UNKNOWN;
    private int width;
    private int height;
    private long lastModified;
    private String description;
    private int version;
    /**
     * Set by the uid constructor, setFormat and setDescription, and never cleared here; commit and
     * putPropertiesFile do nothing while it is false.
     */
    private boolean dirty = false;
    private Card card;
    Set clips = new HashSet();
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    public VideoEssence(Card card, Properties props) {
        this.card = card;
        loadProperties(props);
    }

    /**
     * A missing or non-numeric value for any numeric key throws NumberFormatException. DATE is
     * held in seconds and converted to milliseconds. Width and height come from the stored keys
     * rather than from the format table. The uid is not set here and stays 0 until setUID is
     * called.
     */
    public void loadProperties(Properties props) {
        filename = props.getProperty("NAME");
        fileSize = Long.parseLong(props.getProperty("FILE_SIZE"));
        duration = Integer.parseInt(props.getProperty("DURATION"));
        format = Integer.parseInt(props.getProperty("FORMAT"));
        width = Integer.parseInt(props.getProperty("RASTER_SIZE_H"));
        height = Integer.parseInt(props.getProperty("RASTER_SIZE_V"));
        lastModified = Long.parseLong(props.getProperty("DATE")) * 1000;
        description = props.getProperty("DESCRIPTION");
        version = Integer.parseInt(props.getProperty("VERSION"));
    }

    /**
     * e.g. uid 7 gives "7.mj2"; format stays unknown until setFormat is called.
     */
    public VideoEssence(Card card, int uid) {
        this.card = card;
        setUID(uid);
        filename = uid + ".mj2";
        dirty = true;
    }

    public int getFormat() {
        return format;
    }

    public void setUID(int uid) {
        this.uid = uid;
    }

    public String toString() {
        return "[" + uid + "] " + description;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Counts fields instead of frames when the format is interlaced.
     *
     * @return double  Duration in seconds
     */
    public double getDurationInSeconds() {
        // Example: 100 frames of 1080i 59.94 are 200 fields, and 200 / 59.94 ≈ 3.337 s; 100 frames
        // of 720p 59.94 give 100 / 59.94 ≈ 1.668 s.
        int nbF = duration * (isInterlaced() ? 2 : 1);
        return (double) nbF / getFieldRate();
    }

    public String getDurationDescription() {
        DecimalFormat df = new DecimalFormat("0.00");
        int nbf = duration * (isInterlaced() ? 2 : 1);
        // Counts below 2 take the singular word, e.g. one frame of 1080i 50 is 2 fields / 50,
        // giving "1 frame, 0.04 sec".
        return duration +
                (duration < 2 ? " frame, " : " frames, ") +
                df.format((double) nbf / getFieldRate()) + " sec";
    }

    public String getFilename() {
        return filename;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getHeight() {
        return height;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getUID() {
        return uid;
    }

    public int getWidth() {
        return width;
    }

    public String getFormatString() {
        return FORMAT_STRINGS[format];
    }

    public double getFieldRate() {
        return FORMAT_FIELD_RATES[format];
    }

    public double getFrameRate() {
        // The interlaced field rate is halved, e.g. 59.94 fields per second give 29.97 frames per
        // second.
        return getFieldRate() / (isInterlaced() ? 2 : 1);
    }

    public boolean isInterlaced() {
        // Only the 720-line formats are progressive; 486, 576 and 1080 lines all count as
        // interlaced.
        return FORMAT_HEIGHTS[format] != 720;
    }

    /**
     * Builds the attribute set, which refreshes lastModified, and hands it to the card for upload
     * instead of writing the .vat file here.
     */
    public void commit(FTPClient ftp) throws IOException {
        if (!dirty) {
            log.debug("commit - nothing to do");
            return;
        }
        Properties props = getNewVideoPropertyList();
        card.updateVideoAttributes(this, props, ftp);
    }

    public void putPropertiesFile(FTPClient ftp) throws IOException {
        if (!dirty) {
            log.debug("commit - nothing to do");
            return;
        }
        Properties props = getNewVideoPropertyList();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        props.store(baos, " Last updated " + new Date());

        // The upload comes first, so if it throws, the card's map and list below are left as they
        // were.
        card.putFile("video", getUID() + ".vat",
            new ByteArrayInputStream(baos.toByteArray()), ftp);

        // resort
        card.videos.put(new Integer(getUID()), this);
        card.reloadVideoEssences();
    }

    /**
     * Registers the record in the card's video map and reloads the list without uploading
     * anything, whether or not the record is dirty.
     */
    public void putNewEssence() {
        // resort
        card.videos.put(new Integer(getUID()), this);
        card.reloadVideoEssences();
    }

    /**
     * Side effect: lastModified is reset to now and written truncated to seconds. VERSION is
     * always "100", whatever the version field holds. filename and description must be non-null,
     * or Properties throws a NullPointerException.
     */
    public Properties getNewVideoPropertyList() {
        Properties props = new Properties();
        props.setProperty("NAME", filename); // internally, just filename
        props.setProperty("VERSION", "100");
        props.setProperty("FILE_SIZE", String.valueOf(fileSize));
        props.setProperty("DURATION", String.valueOf(duration));
        props.setProperty("FORMAT", String.valueOf(format));
        props.setProperty("RASTER_SIZE_H", String.valueOf(width));
        props.setProperty("RASTER_SIZE_V", String.valueOf(height));
        lastModified = System.currentTimeMillis();
        props.setProperty("DATE", String.valueOf(lastModified / 1000));
        props.setProperty("DESCRIPTION", description);
        return props;
    }

    /**
     * Uploads the essence under its own filename, then signals completion through done so that a
     * thread waiting on that array wakes once done[0] is true. The flag is set and the notify sent
     * under the array's lock, which is what wait/notify needs to wake the waiter. A null done
     * skips the signal.
     */
    public void putEssenceFile(InputStream is, FTPClient ftp,
            boolean[] done) {
        card.putFile("video", filename, is, ftp);
        if (done != null) {
            assert done.length > 0;
            synchronized (done) {
                done[0] = true;
                done.notifyAll();
            }
        }
    }

    public void setFormat(int format) {
        int old = this.format;
        this.format = format;
        // Width and height follow the format table, overwriting any raster size loaded from
        // properties.
        width = FORMAT_WIDTHS[format];
        height = FORMAT_HEIGHTS[format];
        // Goes to this object's own listeners, unlike the description change. No event is sent
        // when the format is unchanged, since PropertyChangeSupport skips equal old and new
        // values.
        pcs.firePropertyChange("format", old, format);
        dirty = true;
    }

    public void setFileSize(long size) {
        this.fileSize = size;
    }

    public void setDuration(int frames) {
        duration = frames;
    }

    public void setDescription(String desc) {
        String old = description;
        description = desc;
        // Announced through the card's listener support under "videoDescription", so listeners
        // added to this object do not see it.
        card.pcs.firePropertyChange("videoDescription", old, desc);
        dirty = true;
    }

    public Set getClips() {
        return clips;
    }

    public String getEncoderRateFactor() {
        return ENCODER_RATES[format];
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
     * Orders by uid ascending, e.g. uid 3 before uid 12; any other type is ordered by hash code.
     */
    public int compareTo(Object o) {
        if (o instanceof VideoEssence) {
            VideoEssence other = (VideoEssence) o;
            return new Integer(getUID()).compareTo(new Integer(other.getUID()));
        }
        // compare hashcode only, may not be consistent with equals
        return new Integer(hashCode()).compareTo(
                new Integer(o.hashCode()));
    }
}
