/*
 * Holds one clip's playback settings: a video body element, an audio body element, the loop count,
 * the V joint, the end-of-clip behavior and how audio and video of unequal length are handled. A
 * clip is built either from a Properties map read from the card or as a new, dirty clip with only
 * a uid. The clip also serves as its own two-column tree table model: the root is the clip, its
 * children are string-labelled property rows plus the two element groups, and cell edits in
 * setValueAt become setter calls. The dirty flag, shared by all setters and both inner classes,
 * decides whether commit rebuilds the Properties and passes them to the card.
 */
package com.briberia.icontrol.densite.apps.hmp.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Properties;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.TreeTableModel;

/**
 * TreeTableModel: root node: the Clip Children: VideoElement AudioElement
 */
public class Clip implements TreeTableModel
{
    /** The class logger. */
    private static final Logger log = Logger.getLogger(Clip.class);

    /** Formatter of duration to hundredths of seconds. */
    private static final DecimalFormat HUNDREDTHS_FORMAT = new DecimalFormat("0.00");

    /**
     * bodyLoop value for continuous play; getDuration reports -1 for it, and the duration texts
     * show it as "Indefinite" or "per loop".
     */
    public static final int LOOP_FOREVER = 0;

    /**
     * Also acts as a plain play count of one, since values above it are repeat counts that
     * getTotalDuration multiplies by.
     */
    public static final int LOOP_NONE = 1;

    /**
     * Audio/video length mismatch modes, kept in audioEndBehavior and saved under
     * AUDIO_VIDEO_LENGTH_MISMATCH.
     */
    public static final int MISMATCH_AUDIO_FOLLOWS_VIDEO = 0;

    /**
     * Forced whenever the video body is exactly one frame long, both on essence change and on
     * edits of the audio rows.
     */
    public static final int MISMATCH_VIDEO_HOLD = 1;

    public static final int AUDIO_END_BEHAVIOR_DEFAULT = MISMATCH_AUDIO_FOLLOWS_VIDEO;

    /**
     * End-of-clip behaviors, written under END_CLIP_BEHAVIOR; getValueAt maps each one to its
     * display text.
     */
    public static final int END_BEHAVIOR_BLACK = 0x00;

    public static final int END_BEHAVIOR_HOLD_LAST_FRAME = 0x01;

    public static final int END_BEHAVIOR_CUE_FIRST_FRAME = 0x02;

    /**
     * Used when the loaded END_CLIP_BEHAVIOR is negative and when an edited value matches none of
     * the three labels.
     */
    public static final int END_BEHAVIOR_DEFAULT = END_BEHAVIOR_HOLD_LAST_FRAME;

    /**
     * Notifies listeners of name, bodyLoop, essence and audioEndBehavior changes, and of the video
     * element's hold and fade changes.
     */
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    /**
     * Display name, also returned by toString; setName calls equals on the current value, so that
     * value must be non-null when setName runs.
     */
    String name;

    /**
     * Optional element played once before the body; getDuration adds its total only when it is
     * set.
     */
    private VideoElement videoHead;

    /**
     * Main video element; as an inner class instance it reads card and writes dirty and pcs of
     * this clip.
     */
    VideoElement videoBody = new VideoElement();

    /**
     * V joint in frames; setBodyVJoint keeps it at zero or above, and a new video essence caps it
     * at half the body duration.
     */
    int bodyVJoint = 0;

    /**
     * Either LOOP_FOREVER or the number of times the body plays.
     */
    int bodyLoop = LOOP_NONE;

    int positionX = 0;

    int positionY = 0;

    /**
     * Optional element played once after the body, counted by getDuration like the head.
     */
    private VideoElement videoTail;

    /**
     * Audio element; its essence may be null, meaning the clip has no audio.
     */
    AudioElement audioBody = new AudioElement();

    /**
     * One of the MISMATCH_ values, read and written through AudioElement load and save.
     */
    private int audioEndBehavior = AUDIO_END_BEHAVIOR_DEFAULT;

    private int audioFadeIn = 0;

    private int audioFadeOut = 0;

    private boolean timecodeEnabled = false;

    private boolean metadataEnabled = false;

    // --------- HMP protocol fields ------------------------------------------
    private int endBehavior = END_BEHAVIOR_DEFAULT;

    /**
     * Set through setUID; commit does not write it into the properties.
     */
    int uid;

    /**
     * Held in milliseconds while DATE holds seconds, so load multiplies by 1000 and commit divides
     * by 1000.
     */
    long lastModified;

    /**
     * Read from CHECKSUM and written back unchanged by each commit.
     */
    int checksum;

    /**
     * True when there are changes not yet sent to the card; commit does nothing while it is false.
     */
    boolean dirty;

    /** The parent Card. */
    private transient Card card;

    /**
     * Only one <code>EventListenerList</code> object is used for every event
     * type.
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Builds a clip from stored attributes. NAME, DATE, END_CLIP_BEHAVIOR, CHECKSUM, BODY_LOOP and
     * BODY_V_JOINT must all be present and numeric where parsed, or a NumberFormatException
     * escapes. The clip starts not dirty.
     */
    public Clip( final Card card, final Properties props )
    {
        super();
        // Must be set before the element loads below, which look up essences in the card.
        this.card = card;

        name                   = props.getProperty("NAME");
        // DATE is in seconds; a value of 5 becomes 5000 ms.
        lastModified           = Long.parseLong(props.getProperty("DATE")) * 1000L;
        endBehavior            = Integer.parseInt(props.getProperty("END_CLIP_BEHAVIOR"));
        // Only negative values are replaced; positive values outside the three constants are kept
        // and later shown as "Unknown".
        if (endBehavior < 0) 
        {
            endBehavior = END_BEHAVIOR_DEFAULT;
        }
        checksum   = Integer.parseInt(props.getProperty("CHECKSUM"));
        bodyLoop   = Integer.parseInt(props.getProperty("BODY_LOOP"));
        bodyVJoint = Integer.parseInt(props.getProperty("BODY_V_JOINT"));

        // The video load reads the VIDEO_BODY keys and the BODY_ hold and fade keys; the audio
        // load reads AUDIO and the mismatch mode.
        videoBody.load(props, "BODY");
        audioBody.load(props);
    }

    /**
     * New clip with a generated name, e.g. "Clip 7" for uid 7, marked dirty so its attributes are
     * sent on the first commit.
     */
    public Clip( final Card card, final int uid )
    {
        super();
        this.card = card;
        setUID(uid);
        this.name  = "Clip " + uid;
        this.dirty = true;
    }

    /**
     * Rebuilds the complete attribute set from the current fields and hands it to the card. It
     * does not reset dirty itself; setValueAt clears the flag before each edit.
     */
    public void commit() throws IOException
    {
        if (!dirty)
        {
            log.debug("commit - nothing to do");
        }
        else
        {
            log.info("commit clip " + name);

            //---------- HMP protocol properties ------------------------------
            final Properties props = new Properties();
            // Fixed protocol version value written with every commit.
            props.setProperty("VERSION", "100");
            props.setProperty("NAME", name);

            videoBody.save(props, "BODY");
            props.setProperty("END_CLIP_BEHAVIOR", String.valueOf(endBehavior));
            // Every commit stamps the current time, then writes it in whole seconds.
            lastModified = System.currentTimeMillis();
            props.setProperty("DATE", String.valueOf(lastModified / 1000L));
            props.setProperty("CHECKSUM", String.valueOf(checksum));
            // In frames, or -1 when the body loops forever.
            props.setProperty("OVERALL_DURATION", String.valueOf(getDuration()));

            props.setProperty("BODY_LOOP", String.valueOf(bodyLoop));

            props.setProperty("BODY_V_JOINT", String.valueOf(bodyVJoint));

            // Writes AUDIO and AUDIO_VIDEO_LENGTH_MISMATCH, both as empty strings when there is no
            // audio essence.
            audioBody.save(props);

            //---------- HMP protocol commit ----------------------------------
            card.updateClipAttributes(this, props);
        }
    }

    public int getUID()
    {
        return uid;
    }

    public void setUID( final int uid )
    {
        this.uid = uid;
    }

    ///////////////////////
    // Vid Main Elments
    //////////////////////
    public int getVideoFormat()
    {
        // Dereferences the video essence, so a clip without one throws NullPointerException here.
        return videoBody.getFormat();
    }

    public int getVideoHeadDuration()
    {
        // Gives -1 whatever the clip holds.
        return -1;
    }

    public VideoEssence getVideoBodyEssence()
    {
        return videoBody.essence;
    }

    public AudioEssence getAudioBodyEssence()
    {
        return audioBody.essence;
    }

    /**
     * Swaps the video essence and keeps each essence's clips set in step: the old essence drops
     * this clip and the new one gains it. Passing the same UID, or null over null, changes nothing
     * and leaves dirty false. Otherwise fades and V joint are re-clamped to the new duration, the
     * change is fired, and a one-frame body forces MISMATCH_VIDEO_HOLD.
     */
    private void setVideoBodyEssence( final VideoEssence essence )
    {
        log.info("DEBUG- setVideoBodyEssence");

        final VideoEssence oldEssence = videoBody.essence;
        // Check if applicable.
        if (oldEssence != null && essence != null && oldEssence.getUID() == essence.getUID())
        {
            dirty = false;
            return;
        }
        if (oldEssence == null && essence == null)
        {
            dirty = false;
            return;
        }

        // Removing first means the old essence no longer lists this clip once the swap is done.
        if (videoBody.essence != null)
        {
            videoBody.essence.clips.remove(this);
        }
        videoBody.essence = essence;
        if (videoBody.essence != null)
        {
            videoBody.essence.clips.add(this);
        }
        // Just update and check consistency with clip fields.
        videoBody.setFadeIn(videoBody.fadeIn);
        videoBody.setFadeOut(videoBody.fadeOut);
        // Caps the joint at half the body, e.g. 40 becomes 25 for a 50-frame body.
        setBodyVJoint(Math.min(getBodyVJoint(), videoBody.getDuration() / 2));

        pcs.firePropertyChange("videoEssenceBody", oldEssence, essence);
        if (videoBody.getDuration() == 1)
        {
            log.info("force Audio End Behavior to Video Holds until audio ends");
            setAudioEndBehavior(MISMATCH_VIDEO_HOLD);
        }
        // Set even if none of the re-clamps above changed a value, because the essence itself
        // changed.
        dirty = true;
    }

    /**
     * Audio version of setVideoBodyEssence with the same no-change checks and clips set handling,
     * but without any clamping or mismatch forcing.
     */
    private void setAudioBodyEssence( final AudioEssence essence )
    {
        log.info("DEBUG- setAudioBodyEssence");

        final AudioEssence oldEssence = audioBody.essence;
        // Check if applicable.
        if (oldEssence != null && essence != null && oldEssence.getUID() == essence.getUID())
        {
            dirty = false;
            log.info("DEBUG- setAudioBodyEssence -1");
            return;
        }
        if (oldEssence == null && essence == null)
        {
            log.info("DEBUG- setAudioBodyEssence -2");
            dirty = false;
            return;
        }

        if (audioBody.essence != null)
        {
            audioBody.essence.clips.remove(this);
            log.info("DEBUG- setAudioBodyEssence -3");
        }
        audioBody.essence = essence;
        if (audioBody.essence != null)
        {
            audioBody.essence.clips.add(this);
            log.info("DEBUG- setAudioBodyEssence -4");
        }
        log.info("DEBUG- setAudioBodyEssence: 5");

        pcs.firePropertyChange("audioEssenceBody", oldEssence, essence);
        dirty = true;
    }

    /**
     * Gives -1 when there is no video essence.
     */
    public int getVideoBodyUID()
    {
        return videoBody.essence != null ? videoBody.essence.getUID() : -1;
    }

    /* No tail */
    public int getVideoTailDuration()
    {
        // Always 0.
        return 0;
    }

    public int getAudioBodyUID()
    {
        // Gives -1 when there is no audio essence.
        return audioBody.essence != null ? audioBody.essence.getUID() : -1;
    }

    /**
     * Builds the whole-clip length text. LOOP_FOREVER gives "Indefinite". With no audio, or with
     * audio following video, it is video frames over frame rate: 250 frames, 2 loops, holds of 10
     * and 15, at 25 fps give (500 + 25) / 25 = "21.00 sec". With video holding, each loop lasts
     * the longer of the video and the audio.
     */
    public String getTotalDurationDescription()
    {
        String duration = "Indefinite";

        switch (bodyLoop)
        {
        case LOOP_FOREVER:
            break;

        default:
            if (audioBody.essence == null || getAudioEndBehavior() == MISMATCH_AUDIO_FOLLOWS_VIDEO)
            {
                // The int frame total is divided by a double rate, so the division is
                // floating-point.
                duration = HUNDREDTHS_FORMAT.format(getVideoBody().getTotalDuration(bodyLoop) / getFrameRate()) + " sec";
            }
            else
            {
                if (getAudioEndBehavior() == MISMATCH_VIDEO_HOLD)
                {
                    // The body duration alone, without holds; the holds are added once after the
                    // loop multiply below.
                    double videoTotalDuration = (double) getVideoBodyDuration() / getFrameRate();
                    double audioDuration = getAudioDuration();
                    double totalDuration = (videoTotalDuration > audioDuration) ? videoTotalDuration : audioDuration;
                    // Example: video 100 frames at 25 fps is 4 s and audio is 6 s; with 2 loops
                    // and no holds this gives 6 × 2 = "12.00 sec".
                    duration = HUNDREDTHS_FORMAT.format(totalDuration * (double) bodyLoop
                            + ((double) (videoBody.getHoldFirst() + videoBody.getHoldLast()) / getFrameRate())) + " sec";
                }
                else
                {
                    // Any other mismatch value yields a zero length.
                    duration = "0.00 sec";
                }
            }
        }
        return duration;
    }

    public double getFieldRate()
    {
        return videoBody.getFieldRate();
    }

    public double getFrameRate()
    {
        return videoBody.getFrameRate();
    }

    /**
     * Text for the trimmed video body alone, excluding holds. A 100-frame body at 25 fps gives
     * "4.00 sec / loop" when looping forever, "4.00 sec" once, and for 3 loops "12.00 sec for 3
     * loops".
     */
    public String getVideoBodyDurationDescription()
    {
        String duration = "";

        switch (bodyLoop)
        {
        case LOOP_FOREVER:
        {
            duration = HUNDREDTHS_FORMAT.format(getVideoBodyDuration() / getFrameRate()) + " sec / loop";
            break;
        }
        case LOOP_NONE:
        {
            duration = HUNDREDTHS_FORMAT.format(getVideoBodyDuration() / getFrameRate()) + " sec";
            break;
        }
        default:
        {
            // Frames times loops is an int product, computed before the division by the double
            // frame rate.
            duration = HUNDREDTHS_FORMAT.format(getVideoBodyDuration() * bodyLoop / getFrameRate()) + " sec for " + bodyLoop + " loops";
        }
        }
        return duration;
    }

    /**
     * Per-loop body text. Without audio, or with audio following video, it reuses the video text.
     * With video holding it uses the longer of video and audio seconds. An unknown mismatch value
     * leaves "0.00 sec".
     */
    public String getBodyDurationDescription()
    {
        String duration = "0.00 sec";
        if (audioBody.essence == null)
        {
            duration = getVideoBodyDurationDescription();
        }
        else if (getAudioEndBehavior() == MISMATCH_AUDIO_FOLLOWS_VIDEO)
        {
            duration = getVideoBodyDurationDescription();
        }

        else if (getAudioEndBehavior() == MISMATCH_VIDEO_HOLD)
        {
            double videoTotalDuration = (double) getVideoBodyDuration() / getFrameRate();
            double audioDuration = getAudioDuration();
            double totalDuration = (videoTotalDuration > audioDuration) ? videoTotalDuration : audioDuration;
            // The suffix is appended next, except for counted loops, where the whole text is
            // rebuilt with the multiplied total.
            duration = HUNDREDTHS_FORMAT.format(totalDuration);

            switch (bodyLoop)
            {
            case LOOP_FOREVER:
            {
                duration += " sec / loop";
                break;
            }
            case LOOP_NONE:
            {
                duration += " sec";
                break;
            }
            default:
            {
                duration = HUNDREDTHS_FORMAT.format(totalDuration * bodyLoop) + " sec for " + bodyLoop + " loops";
            }
            }

        }
        return duration;
    }

    public int getVideoBodyDuration()
    {
        // Trimmed body frames only: no holds, no loops.
        return videoBody.getDuration();
    }

    /**
     * Returns its duration in frames.
     *
     * @return its duration, or <code>-1</code> if unlimited.
     */
    public int getDuration()
    {
        // Head and tail count once and the body counts bodyLoop times, each element adding its
        // holds once. With no head or tail, a 200-frame body, 3 loops and holds of 5 and 5, the
        // result is 600 + 10 = 610.
        if (bodyLoop == LOOP_FOREVER)
        {
            return -1;
        }

        int duration = 0;
        duration += videoHead != null ? videoHead.getTotalDuration(1) : 0;

        duration += videoBody.getTotalDuration(bodyLoop);

        duration += videoTail != null ? videoTail.getTotalDuration(1) : 0;

        log.debug("getDuration - " + duration + " frames");
        return duration;
    }

    public int getEndBehavior()
    {
        return endBehavior;
    }

    public void setEndBehavior( final int endBehavior )
    {
        // Accepts any value and neither marks the clip dirty nor fires an event; setValueAt sets
        // dirty itself for this row.
        this.endBehavior = endBehavior;
    }

    public int getBodyVJoint()
    {
        return bodyVJoint;
    }

    /**
     * Clamps negatives to 0 and adds no upper bound here. It only raises dirty, never clears it,
     * and fires no event.
     */
    public void setBodyVJoint( final int vJoint )
    {
        // Check for consistency.
        int constrainedVJoint = vJoint;
        if (constrainedVJoint < 0)
        {
            constrainedVJoint = 0;
        }

        dirty = (this.dirty) || (this.bodyVJoint != constrainedVJoint);
        this.bodyVJoint = constrainedVJoint;
    }

    public int getBodyLoop()
    {
        return bodyLoop;
    }

    public void setBodyLoop( final int loop )
    {
        // Check for consistency.
        int constrainedLoop = loop;
        // A negative count becomes 1 (LOOP_NONE), while 0 stays as LOOP_FOREVER.
        if (constrainedLoop < 0)
        {
            constrainedLoop = 1;
        }

        dirty = (dirty) || (bodyLoop != constrainedLoop);
        final int oldValue = bodyLoop;
        bodyLoop = constrainedLoop;

        // PropertyChangeSupport skips the event when old and new are equal.
        pcs.firePropertyChange("bodyLoop", oldValue, constrainedLoop);

    }

    public long getLastModified()
    {
        return lastModified;
    }

    public String getName()
    {
        return name;
    }

    public void setName( final String name )
    {
        final String oldName = this.name;
        this.name = name;
        // dirty is raised only when the name really changes, and a dirty flag that is already set
        // stays set.
        dirty = (dirty) || (!oldName.equals(name));
        pcs.firePropertyChange("name", oldName, this.name);
    }

    public VideoElement getVideoBody()
    {
        return videoBody;
    }

    public AudioElement getAudioBody()
    {
        return audioBody;
    }

    public int getAudioEndBehavior()
    {
        return audioEndBehavior;
    }

    public void setAudioEndBehavior( final int audioEndBehavior )
    {
        // OR-ing keeps any earlier pending change marked.
        dirty |= this.audioEndBehavior != audioEndBehavior;
        final int oldAudioEndBehavior = this.audioEndBehavior;
        this.audioEndBehavior = audioEndBehavior;
        pcs.firePropertyChange("audioEndBehavior", oldAudioEndBehavior, audioEndBehavior);
    }

    public float getAudioDuration()
    {
        // Dereferences the audio essence; both duration texts check for audio before calling it,
        // and they compare the result with video seconds.
        return audioBody.essence.getDuration();
    }

    public String toString()
    {
        return name;
    }

    /////////////////////////////
    // Implementation of TreeTableModel interface
    ///////////////////////////////////////
    /** Top-level column contains the keys, the second contains the values. */
    public Class getColumnClass( final int col )
    {
        // Column 0 reports TreeTableModel so the tree renderer draws that column. Every index
        // other than 0 is treated as a String column.
        switch (col)
        {
        case 0:
            return TreeTableModel.class;

        case 1:
        default:
            return String.class;
        }
    }

    public int getColumnCount()
    {
        return 2;
    }

    public String getColumnName( final int col )
    {
        switch (col)
        {
        case 0:
            return "Property";

        case 1:
            return "Value";
        }
        // Any index other than 0 or 1 has no name.
        return null;
    }

    /**
     * Row nodes are the String literals returned by getChild, compared by identity. This works
     * because Java interns equal literals, so the same instance comes back. Column 0 shows the
     * node itself through its toString, and column 1 maps each row to display text, with "value"
     * as the fallback.
     */
    public Object getValueAt( final Object node, final int col )
    {
        if (col == 0)
        {
            return node;
        }

        if (node == "Clip name")
        {
            return name;
        }

        if (node == "End behavior")
        {
            switch (endBehavior)
            {
            case Clip.END_BEHAVIOR_BLACK:
                return "Black";
            case Clip.END_BEHAVIOR_HOLD_LAST_FRAME:
                return "Hold last frame";
            case Clip.END_BEHAVIOR_CUE_FIRST_FRAME:
                return "Cue first frame";
            }
            return "Unknown";
        }

        if (node == "Format")
        {
            return videoBody.essence != null ? videoBody.essence.getFormatString() : "Unknown";
        }

        // Group rows show an empty value cell.
        if (node instanceof VideoElement)
        {
            return "";
        }
        if (node == "Video essence")
        {
            return videoBody.getName();
        }

        if (node == "Hold first duration")
        {
            // Reads the inner class's private fields directly, which Java allows from the
            // enclosing class.
            return videoBody.holdFirst + " frames";
        }

        if (node == "Fade-in duration")
        {
            return videoBody.fadeIn + " frames";
        }

        if (node == "Hold last duration")
        {
            return videoBody.holdLast + " frames";
        }

        if (node == "Fade-out duration")
        {
            return videoBody.fadeOut + " frames";
        }

        if (node == "Play count")
        {
            // 0 shows "Continuous play", 1 "Once", 2 "Twice", and for example 5 shows "5 times".
            switch (bodyLoop)
            {
            case LOOP_FOREVER:
                return "Continuous play";
            case LOOP_NONE:
                return "Once";
            case LOOP_NONE + 1:
                return "Twice";
            default:
                return bodyLoop + " times";
            }
        }

        if (node == "V joint")
        {
            return bodyVJoint + " frames";
        }

        if (node instanceof AudioElement)
        {
            return "";
        }

        if (node == "Audio essence")
        {
            return audioBody.getName();
        }

        if (node == "Audio End behavior")
        {
            switch (audioEndBehavior)
            {
            case MISMATCH_AUDIO_FOLLOWS_VIDEO:
                return "Audio follows Video";
            case MISMATCH_VIDEO_HOLD:
                return "Video holds until Audio ends";
            default:
                return "Unknown";
            }
        }

        return "value";
    }

    public boolean isCellEditable( final Object node, final int col )
    {
        // Only the value column is editable. Group rows and Format never are, audio rows need both
        // card permissions, and every other row needs general editing permission.
        if (col != 1)
        {
            return false;
        }

        if (node instanceof VideoElement)
        {
            return false;
        }

        if (node instanceof AudioElement)
        {
            return false;
        }

        // Audio nodes also require audio editing to be allowed.
        if (node == "Audio essence" || node == "Audio End behavior")
        {
            return card.isEditingAllowed() && card.isAudioEditingAllowed();
        }

        if (node == "Format")
        {
            return false;
        }

        return card.isEditingAllowed();
    }

    /**
     * Clears dirty, routes the edit by row to the matching setter or inline update, and then calls
     * commit, which sends attributes only if this edit set dirty. Rows not handled here return
     * before the commit. An IOException from commit is logged, not rethrown.
     */
    public void setValueAt( final Object value, final Object node, final int column )
    {
        if (column != 1)
        {
            return;
        }

        log.info("setValueAt - " + node + "=" + value);
        // Clearing here makes the later commit depend on this edit alone; re-entering the same
        // name, for example, commits nothing.
        dirty = false;

        if (node == "Clip name")
        {
            setName((String) value);
        }
        else if (node == "End behavior")
        {
            // Maps the chosen label back to a constant; unknown text falls back to
            // END_BEHAVIOR_DEFAULT.
            int tempVal = this.endBehavior;
            if ("Black".equals(value))
            {
                tempVal = END_BEHAVIOR_BLACK;
            }
            else if ("Cue first frame".equals(value))
            {
                tempVal = END_BEHAVIOR_CUE_FIRST_FRAME;
            }
            else if ("Hold last frame".equals(value))
            {
                tempVal = END_BEHAVIOR_HOLD_LAST_FRAME;
            }
            else
            {
                tempVal = END_BEHAVIOR_DEFAULT;
            }

            // An unchanged choice returns before the commit.
            if (tempVal == endBehavior)
            {
                return;
            }
            this.endBehavior = tempVal;
            dirty = true;
        }
        else if (node == "Video essence")
        {
            // The value must be a VideoEssence or null, or the cast throws ClassCastException.
            setVideoBodyEssence((VideoEssence) value);
        }
        else if ((((String) node).endsWith("duration")))
        {
            // Handles the four hold and fade rows, whose labels all end with "duration". Text that
            // is not a number throws NumberFormatException, which is not caught here.
            int intValue;
            if (value instanceof Integer)
            {
                intValue = ((Integer) value).intValue();
            }
            else
            {
                intValue = Integer.parseInt(value.toString());
            }

            if ("Hold first duration".equals(node))
            {
                getVideoBody().setHoldFirst(intValue);
            }
            else if ("Fade-in duration".equals(node))
            {
                getVideoBody().setFadeIn(intValue);
            }
            else if ("Hold last duration".equals(node))
            {
                getVideoBody().setHoldLast(intValue);
            }
            else if ("Fade-out duration".equals(node))
            {
                getVideoBody().setFadeOut(intValue);
            }
        }
        else if (node == "V joint")
        {
            // Goes through setBodyVJoint, so negatives become 0 but no half-duration cap applies
            // on this path.
            int intValue;
            if (value instanceof Integer)
            {
                intValue = ((Integer) value).intValue();
            }
            else
            {
                intValue = Integer.parseInt(value.toString());
            }
            setBodyVJoint(intValue);
        }
        else if (node == "Play count")
        {
            int intValue;
            if (value instanceof Integer)
            {
                intValue = ((Integer) value).intValue();
            }
            else
            {
                // Text entry may carry the display label instead of a number.
                try
                {
                    intValue = Integer.parseInt(value.toString());
                }
                catch (final Exception xcpt)
                {
                    // Could be "continuous".
                    intValue = "Continuous play".equals(value.toString()) ? LOOP_FOREVER : 1;
                }
            }
            // "Continuous play" becomes LOOP_FOREVER. Other text that does not parse ends up as 1,
            // which is LOOP_NONE.
            setBodyLoop(intValue);
        }

        else if (node == "Audio End behavior")
        {
            // A one-frame video body overrides the chosen value, so the user cannot switch to
            // "Audio follows Video" in that case.
            int tempVal = getAudioEndBehavior();
            if (videoBody.essence != null && videoBody.getDuration() == 1)
            {
                log.info("force Audio End Behavior to Video Holds until audio ends");
                tempVal = MISMATCH_VIDEO_HOLD;
            }
            else if ("Audio follows Video".equals(value))
            {
                tempVal = MISMATCH_AUDIO_FOLLOWS_VIDEO;
            }
            else if ("Video holds until Audio ends".equals(value))
            {
                tempVal = MISMATCH_VIDEO_HOLD;
            }
            else
            {
                // Unrecognised text falls back to audio following video.
                tempVal = MISMATCH_AUDIO_FOLLOWS_VIDEO;
            }

            setAudioEndBehavior(tempVal);

        }
        else if (node == "Audio essence")
        {
            // An AudioEssence whose toString is "---", the same text getName shows for no audio,
            // removes the clip's audio.
            if (value instanceof AudioEssence && ((AudioEssence) value).toString().equals("---"))
            {
                // deleting audio essence
                setAudioBodyEssence(null);
            }
            else
            {
                log.info("============Audio essence- je l'ai poigne");
                setAudioBodyEssence((AudioEssence) value);
                // Assigning audio to a one-frame video body forces the video to hold until the
                // audio ends.
                if (videoBody.essence != null && videoBody.getDuration() == 1)
                {
                    log.info("force Audio End Behavior to Video Holds until audio ends");
                    setAudioEndBehavior(MISMATCH_VIDEO_HOLD);
                }
            }
        }
        else
        {
            // Rows not handled above return without a commit.
            return;
        }

        try
        {
            commit();
        }
        catch (final IOException xcpt)
        {
            log.error("setValueAt", xcpt);
        }
    }

    /////////////////////////////
    // Implementation of TreeModel interface
    ///////////////////////////////////////

    public void addTreeModelListener( final TreeModelListener tml )
    {
        // Listeners are stored under the TreeModelListener class key, which the fire methods below
        // test for.
        listenerList.add(TreeModelListener.class, tml);
    }

    /**
     * Resolves children by node identity. The root has "Clip name", "Format", "End behavior", then
     * the video and audio groups; any index from 4 up, or a negative one, falls to the audio
     * group. The video group has seven rows and the audio group two. This order must stay in step
     * with getChildCount and with the labels getValueAt and setValueAt compare against.
     */
    public Object getChild( final Object node, final int index )
    {
        log.debug("getChild - node=" + node + ", index=" + index);
        if (node == getRoot())
        {
            switch (index)
            {
            case 0:
                return "Clip name";
            case 1:
                return "Format";
            case 2:
                return "End behavior";
            case 3:
                return videoBody;
            default:
                return audioBody;
            }
        }

        if (node == videoBody)
        {
            switch (index)
            {
            case 0:
                return "Video essence";
            case 1:
                return "Hold first duration";
            case 2:
                return "Fade-in duration";
            case 3:
                return "Hold last duration";
            case 4:
                return "Fade-out duration";
            case 5:
                return "Play count";
            case 6:
                return "V joint";
            }
        }

        if (node == audioBody)
        {
            switch (index)
            {
            case 0:
                return "Audio essence";
            case 1:
                return "Audio End behavior";
            }
        }

        log.error("getChild - OOPS! node=" + node + ", index=" + index);
        // Reached for label nodes and out-of-range indexes of the two groups.
        return null;
    }

    public int getChildCount( final Object node )
    {
        log.debug("getChildCount - " + node);
        if (node == getRoot())
        {
            // Five root children, matching the cases in getChild.
            return 5;
        }
        else if (node == videoBody)
        {
            return 7;
        }
        else if (node == audioBody)
        {
            return 2;
        }
        else
        {
            return 0;
        }
    }

    public int getIndexOfChild( final Object node, final Object childNode )
    {
        log.info("getIndexOfChild - " + node + " child " + childNode);
        return 0;
    }

    public Object getRoot()
    {
        // The clip is its own root, so getChild and getChildCount compare nodes against this.
        return this;
    }

    public boolean isLeaf( final Object node )
    {
        // Label strings have no children, so each label row is a leaf.
        final boolean leaf = getChildCount(node) == 0;
        log.debug("isLeaf - " + node + "? " + leaf);
        return leaf;
    }

    public void removeTreeModelListener( final TreeModelListener tml )
    {
        listenerList.remove(TreeModelListener.class, tml);
    }

    public void valueForPathChanged( final TreePath path, final Object value )
    {
        // Only logs; edits go through setValueAt.
        log.debug("valueForPathChanged - path: " + path + "; value: " + value);
    }

    /*
     * Notify all listeners that have registered interest
     *
     * for notification on this event type. The event instance is lazily created
     *
     * using the parameters passed into the fire method.
     *
     * @see EventListenerList
     */
    protected void fireTreeNodesChanged( final Object source, final Object[] path, final int[] childIndices, final Object[] children )
    {
        // Guaranteed to return a non-null array
        final Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        TreeModelEvent event = null;
        // getListenerList returns pairs of class then listener, so i is the class slot and i + 1
        // the listener, stepping by 2.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
            {
                // Lazily create the event:
                if (event == null)
                {
                    // Built only if at least one TreeModelListener is registered, then the same
                    // instance is passed to every later one.
                    event = new TreeModelEvent(source, path, childIndices, children);
                }
                ((TreeModelListener) listeners[i + 1]).treeNodesChanged(event);
            }
        }
    }

    /**
     * Notify all listeners that have registered interest for notification on this
     * event type. The event instance is lazily created using the
     * <code>parent</code> and <code>childIndices</code> parameters.
     *
     * @see EventListenerList
     */
    protected void fireTreeNodesInserted( final Object source, final Object[] path, final int[] childIndices, final Object[] children )
    {
        // Guaranteed to return a non-null array
        final Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        TreeModelEvent event = null;
        // Same pair walk as fireTreeNodesChanged, calling treeNodesInserted.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
            {
                // Lazily create the event:
                if (event == null)
                {
                    event = new TreeModelEvent(source, path, childIndices, children);
                }
                ((TreeModelListener) listeners[i + 1]).treeNodesInserted(event);
            }
        }
    }

    /**
     * Notify all listeners that have registered interest for notification on this
     * event type. The event instance is lazily created using the
     * <code>parent</code> and <code>childIndices</code> parameters.
     *
     * @see EventListenerList
     */
    protected void fireTreeNodesRemoved( final Object source, final Object[] path, final int[] childIndices, final Object[] children )
    {
        // Guaranteed to return a non-null array
        final Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        TreeModelEvent event = null;
        // Same pair walk, calling treeNodesRemoved.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
            {
                // Lazily create the event:
                if (event == null)
                {
                    event = new TreeModelEvent(source, path, childIndices, children);
                }
                ((TreeModelListener) listeners[i + 1]).treeNodesRemoved(event);
            }
        }
    }

    /**
     * Notify all listeners that have registered interest for notification on this
     * event type. The event instance is lazily created using the
     * <code>parent</code> and <code>childIndices</code> parameters.
     *
     * @see EventListenerList
     */
    protected void fireTreeStructureChanged( final Object source, final Object[] path, final int[] childIndices, final Object[] children )
    {
        // Guaranteed to return a non-null array
        final Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        TreeModelEvent event = null;
        // Same pair walk, calling treeStructureChanged.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
            {
                // Lazily create the event:
                if (event == null)
                {
                    event = new TreeModelEvent(source, path, childIndices, children);
                }
                ((TreeModelListener) listeners[i + 1]).treeStructureChanged(event);
            }
        }
    }

    /**
     * A named listener receives only that property. Hold and fade events carry the element's
     * toString as a suffix, so the body's fade-in is fired as "fadeInBody".
     */
    public void addPropertyChangeListener( final String propertyName, final PropertyChangeListener listener )
    {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener( final String propertyName, final PropertyChangeListener listener )
    {
        pcs.removePropertyChangeListener(propertyName, listener);
    }

    public void addPropertyChangeListener( final PropertyChangeListener listener )
    {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener( final PropertyChangeListener listener )
    {
        pcs.removePropertyChangeListener(listener);
    }

    /**
     * Any exception, including the NumberFormatException from a null or non-numeric string,
     * returns the default: parseInt("x", 3) gives 3.
     */
    public static final int parseInt( final String string, final int defaultValue )
    {
        try
        {
            return Integer.parseInt(string);
        }
        catch (final Exception xcpt)
        {
            return defaultValue;
        }
    }

    // ///////////////// Inner classes ////////////////////////

    public class VideoElement
    {
        // HEAD, BODY, TAIL
        public static final int TYPE_HEAD = 1;

        /**
         * Distinct bit values for the three element kinds.
         */
        public static final int TYPE_BODY = 1 << 1;

        public static final int TYPE_TAIL = 1 << 2;

        /**
         * Assigned only at this initializer, so toString yields "Body".
         */
        private int type = TYPE_BODY;

        /**
         * Package-private so that Clip reads and swaps it directly.
         */
        VideoEssence essence;

        /**
         * Frames trimmed from the start of the essence.
         */
        private int start = 0;

        /**
         * Frames trimmed from the end, kept as a count, while the saved STOP key holds a
         * last-frame index.
         */
        private int stop = 0;

        private int holdFirst = 0;

        private int holdLast = 0;

        private int fadeIn = 0;

        private int fadeOut = 0;

        /**
         * Needs a non-null essence.
         */
        public int getFormat()
        {
            return essence.getFormat();
        }

        /**
         * Returns its duration in frames.
         *
         * @return its duration
         */
        public int getDuration()
        {
            // With no essence the element has no length. Otherwise, 300 essence frames with start
            // 10 and stop 20 give 270.
            if (essence == null)
            {
                return 0;
            }

            int duration = essence.getDuration();

            duration -= start;
            // stop is the number of frames cut from the end
            duration -= stop;

            return duration;
        }

        /**
         * Holds are added once whatever the loop count: 270 frames with loop 2 and holds of 5 and
         * 5 give 550. A loop of 0 leaves only the holds, which is why getDuration handles
         * LOOP_FOREVER before calling.
         */
        public int getTotalDuration( final int loop )
        {
            int duration = 0;
            duration += getDuration() * loop;

            duration += holdFirst;

            duration += holdLast;
            return duration;
        }

        public double getFieldRate()
        {
            // Without an essence, 59.94 fields per second is assumed.
            return essence != null ? essence.getFieldRate() : 59.94;
        }

        public double getFrameRate()
        {
            // Without an essence this is 59.94 / 2 = 29.97, since isInterlaced then reports true.
            return essence != null ? essence.getFrameRate() : getFieldRate() / getFieldsPerFrame();
        }

        /**
         * Resolves the essence by UID from the card, registers this clip in its clips set, and
         * listens for its format changes. It then reads holds and fades, keeping current values
         * for missing or bad keys, and converts the saved start and stop.
         */
        public void load( final Properties props, final String section )
        {
            // Look up video essence in card.
            final String bodyUIDProperty = props.getProperty("VIDEO_" + section);
            // A non-numeric UID makes the Integer constructor throw NumberFormatException; an
            // unknown UID leaves essence null.
            essence = bodyUIDProperty != null ? (VideoEssence) card.getVideoEssences().get(new Integer(bodyUIDProperty)) : null;
            if (essence != null)
            {
                essence.clips.add(Clip.this);
                // Now the format of the video essence can change - it can be
                // modified
                essence.addPropertyChangeListener("format", new PropertyChangeListener() {
                    public void propertyChange( final PropertyChangeEvent event )
                    {
                        // video format changed: reattach this clip to force a
                        // new duration computing
                        final VideoEssence ve = essence;
                        // Detaching first gets past the same-UID early return in
                        // setVideoBodyEssence, so reattaching re-clamps and fires with the new
                        // duration.
                        setVideoBodyEssence(null);
                        setVideoBodyEssence(ve);
                    }
                });
            }

            holdFirst = parseInt(props.getProperty(section + "_HOLD_FIRST"), holdFirst);
            holdLast = parseInt(props.getProperty(section + "_HOLD_LAST"), holdLast);
            fadeIn = parseInt(props.getProperty(section + "_FADE_IN"), fadeIn);
            fadeOut = parseInt(props.getProperty(section + "_FADE_OUT"), fadeOut);

            start = parseInt(props.getProperty("VIDEO_" + section + "_START"), start);
            final int duration = essence != null ? essence.getDuration() : 0;
            // Turns the saved last-frame index into a trim count: 300 frames with STOP 279 give
            // 300 − 279 − 1 = 20. A missing STOP defaults to the last frame and gives 0, and with
            // no essence this is 0 − (−1) − 1 = 0.
            stop = duration - parseInt(props.getProperty("VIDEO_" + section + "_STOP"), duration - 1) - 1;

        }

        /**
         * Essence keys are written only when an essence is set. Holds and fades are always
         * written.
         */
        public void save( final Properties props, final String section )
        {
            if (essence != null)
            {
                props.setProperty("VIDEO_" + section, String.valueOf(essence.getUID()));
                // Trimmed length, without holds.
                props.setProperty("VIDEO_" + section + "_DURATION", String.valueOf(getDuration()));

                // START is stored as is, while STOP is turned back into a last-frame index, e.g.
                // 300 frames with stop 20 give 279, which load reverses.
                props.setProperty("VIDEO_" + section + "_START", String.valueOf(start));

                // STOP holds the index of the last frame played
                props.setProperty("VIDEO_" + section + "_STOP", String.valueOf(essence != null ? essence.getDuration() - stop - 1 : 0));
                // The format key is written only for the body section.
                if ("BODY".equals(section))
                {
                    props.setProperty("VIDEO_FORMAT", String.valueOf(essence.getFormat()));
                }
            }

            props.setProperty(section + "_HOLD_FIRST", String.valueOf(holdFirst));
            props.setProperty(section + "_HOLD_LAST", String.valueOf(holdLast));

            props.setProperty(section + "_FADE_IN", String.valueOf(fadeIn));
            props.setProperty(section + "_FADE_OUT", String.valueOf(fadeOut));
        }

        /**
         * "---" stands for no essence; setValueAt uses the same text to detect audio removal.
         */
        public String getName()
        {
            if (essence == null)
            {
                return "---";
            }
            return essence.toString();
        }

        public String toString()
        {
            // Used as the tree label and as the suffix of hold and fade event names.
            switch (type)
            {
            case TYPE_HEAD:
                return "Head";
            case TYPE_BODY:
                return "Body";
            case TYPE_TAIL:
                return "Tail";
            }
            return "Video essence";
        }

        public int getFadeIn()
        {
            return fadeIn;
        }

        public int getFadeOut()
        {
            return fadeOut;
        }

        public int getHoldFirst()
        {
            return holdFirst;
        }

        public int getHoldLast()
        {
            return holdLast;
        }

        /**
         * Clamps to zero and to half the body plus the first hold: a 51-frame body with holdFirst
         * 10 limits a requested 40 to min(40, 25 + 10) = 35.
         */
        public void setFadeIn( final int fadeIn )
        {
            // Check for consistency.
            int constrainedFadeIn = fadeIn;
            if (constrainedFadeIn < 0)
            {
                constrainedFadeIn = 0;
            }
            constrainedFadeIn = Math.min(constrainedFadeIn, getDuration() / 2 + getHoldFirst());

            dirty = (dirty) || (this.fadeIn != constrainedFadeIn);
            final int oldValue = this.fadeIn;
            this.fadeIn = constrainedFadeIn;
            pcs.firePropertyChange("fadeIn" + this, oldValue, this.fadeIn);
        }

        /**
         * Mirrors setFadeIn, using holdLast: a 51-frame body with holdLast 0 limits a requested 40
         * to 25.
         */
        public void setFadeOut( final int fadeOut )
        {
            // Check for consistency.
            int constrainedFadeOut = fadeOut;
            if (constrainedFadeOut < 0)
            {
                constrainedFadeOut = 0;
            }
            constrainedFadeOut = Math.min(constrainedFadeOut, getDuration() / 2 + getHoldLast());

            dirty = (dirty) || (this.fadeOut != constrainedFadeOut);
            final int oldValue = this.fadeOut;
            this.fadeOut = constrainedFadeOut;
            pcs.firePropertyChange("fadeOut" + this, oldValue, this.fadeOut);
        }

        /**
         * Clamps to zero, then re-runs setFadeIn because the fade limit depends on this hold.
         * Lowering holdFirst from 20 to 0 with a 40-frame body and fadeIn 30 cuts fadeIn to 20.
         * The fadeIn event fires before the holdFirst event.
         */
        public void setHoldFirst( final int holdFirst )
        {
            // Check for consistency.
            int constrainedHoldFirst = holdFirst;
            if (constrainedHoldFirst < 0)
            {
                constrainedHoldFirst = 0;
            }

            dirty = (dirty) || (this.holdFirst != constrainedHoldFirst);
            final int oldValue = this.holdFirst;
            // Now set the hold.
            this.holdFirst = constrainedHoldFirst;
            // Fade-in is impacted.
            setFadeIn(this.fadeIn);
            pcs.firePropertyChange("holdFirst" + this, oldValue, constrainedHoldFirst);
        }

        /**
         * Mirror of setHoldFirst for the last hold, re-clamping fadeOut.
         */
        public void setHoldLast( final int holdLast )
        {
            // Check for consistency.
            int constrainedHoldLast = holdLast;
            if (constrainedHoldLast < 0)
            {
                constrainedHoldLast = 0;
            }

            dirty = (dirty) || (this.holdLast != constrainedHoldLast);
            final int oldValue = this.holdLast;
            this.holdLast = constrainedHoldLast;
            // Fade-out is impacted.
            setFadeOut(this.fadeOut);
            pcs.firePropertyChange("holdLast" + this, oldValue, constrainedHoldLast);
        }

        public int getFieldsPerFrame()
        {
            // Two fields per frame when interlaced, one otherwise.
            return isInterlaced() ? 2 : 1;
        }

        public boolean isInterlaced()
        {
            // No essence counts as interlaced, matching the 59.94-field default.
            return essence != null ? essence.isInterlaced() : true;
        }
    }

    /**
     * Holds the clip's audio essence reference and loads and saves the audio attributes, including
     * the outer clip's audioEndBehavior.
     */
    public class AudioElement
    {
        AudioEssence essence;

        public String toString()
        {
            return "Audio";
        }

        public String getName()
        {
            if (essence == null)
            {
                return "---";
            }
            return essence.toString();
        }

        public void load( final Properties props )
        {
            // Load UID for audio essence.
            final String bodyUIDProperty = props.getProperty("AUDIO");
            // An empty AUDIO value, which save writes when there is no audio, means the clip has
            // no audio essence.
            if (bodyUIDProperty != null && bodyUIDProperty.equalsIgnoreCase(""))
            {
                essence = null;
            }
            else
            {
                // A non-numeric UID throws NumberFormatException; an unknown one leaves essence
                // null.
                essence = bodyUIDProperty != null ? (AudioEssence) card.getAudioEssences().get(new Integer(bodyUIDProperty)) : null;
                if (essence != null)
                {
                    essence.clips.add(Clip.this);
                    // Now the format of the audio essence can change - listen
                    // to it.
                    essence.addPropertyChangeListener("audio", new PropertyChangeListener() {
                        public void propertyChange( final PropertyChangeEvent event )
                        {
                            // audio format changed: reattach this clip to
                            // force a new duration computing
                            final AudioEssence ae = essence;
                            // Clearing first gets past the same-UID early return, so reattaching
                            // fires the change again.
                            setAudioBodyEssence(null);
                            setAudioBodyEssence(ae);
                        }
                    });
                }
            }

            // The empty value saved for a clip without audio fails to parse, so the current mode
            // is kept. A negative mode becomes MISMATCH_VIDEO_HOLD.
            audioEndBehavior = parseInt(props.getProperty("AUDIO_VIDEO_LENGTH_MISMATCH"), audioEndBehavior);
            if (audioEndBehavior < 0)
            {
                audioEndBehavior = MISMATCH_VIDEO_HOLD;
            }

        }

        public void save( final Properties props )
        {
            props.setProperty("AUDIO", essence == null ? "" : String.valueOf(essence.getUID()));
            // Without audio the mode is saved empty, so a reload keeps the default mode.
            props.setProperty("AUDIO_VIDEO_LENGTH_MISMATCH", essence == null ? "" : String.valueOf(audioEndBehavior));
        }
    }

}
