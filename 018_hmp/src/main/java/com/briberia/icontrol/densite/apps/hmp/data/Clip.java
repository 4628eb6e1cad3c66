package com.briberia.icontrol.densite.apps.hmp.data;

import com.briberia.icontrol.densite.apps.hmp.U;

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
 * HMP Clip model.
 * 
 * Properties:
 * 
 * <pre>
 *   bodyLoop
 *   name
 *   audioEndBehavior
 *   audioEssenceBody
 *   videoEssenceBody
 * </pre>
 */
public class Clip implements TreeTableModel {

	private static final Logger log = Logger.getLogger(Clip.class);

	private static final DecimalFormat HUNDREDTHS_FORMAT = new DecimalFormat(
	        "0.00");

	/**
	 * Notifies listeners of property changes.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/**
	 * Unique identifier.
	 */
	int uid;

	/**
	 * Name.
	 */
	String name;

	/**
	 * Good ol' checksum.
	 */
	int checksum;

	/**
	 * Last updated (ms since Jan 1, 1970).
	 */
	long lastModified;

	public static final int LOOP_FOREVER = 0;

	public static final int LOOP_NONE = 1;

	public static final int MISMATCH_AUDIO_FOLLOWS_VIDEO = 0;

	public static final int MISMATCH_VIDEO_HOLD = 1;

	public static final int AUDIO_END_BEHAVIOR_DEFAULT = MISMATCH_AUDIO_FOLLOWS_VIDEO;

	public static final int END_BEHAVIOR_BLACK = 0;

	public static final int END_BEHAVIOR_HOLD_LAST_FRAME = 1;

	public static final int END_BEHAVIOR_CUE_FIRST_FRAME = 2;

	public static final int END_BEHAVIOR_DEFAULT = END_BEHAVIOR_HOLD_LAST_FRAME;

	private VideoElement videoHead;

	/**
	 * The clip body video.
	 */
	VideoElement videoBody = new VideoElement();

	/**
	 * Modified dynamically if essence selection causes the V fill/key
	 * frame offsets to be out of range.
	 */
	int bodyVJoint = 0;

	/**
	 * The audio body.
	 */
	AudioElement audioBody = new AudioElement();

	int bodyLoop = LOOP_NONE;

	private VideoElement videoTail;

	private int audioEndBehavior = AUDIO_END_BEHAVIOR_DEFAULT;

	/**
	 * The end frame behavior.
	 */
	private int endBehavior = END_BEHAVIOR_DEFAULT;

	/**
	 * "Fade in" the audio body by N frames.
	 */
	private int audioFadeIn = 0;

	/**
	 * "Fade out" the audio body by N frames.
	 */
	private int audioFadeOut = 0;

	/**
	 * Set to true if timecode generation is enabled on the clip.
	 */
	private boolean timecodeEnabled = false;

	/**
	 * Set to true if metadata is injected into the video of the clip.
	 */
	private boolean metadataEnabled = false;

	/**
	 * This clip belongs to this card.
	 */
	private transient Card card;

	protected EventListenerList listenerList = new EventListenerList();

	/**
	 * Reconstitute the clip.
	 * 
	 * @param card
	 *            the clip's card.
	 * @param props
	 *            the clip attributes
	 */
	public Clip(Card card, Properties props) {

		this.card = card;

		name = props.getProperty("NAME");

		// DATE is stored in seconds
		lastModified = Long.parseLong(props.getProperty("DATE")) * 1000L;

		// These keys are required. Integer.parseInt throws NumberFormatException if any of them is
		// missing or not numeric.
		endBehavior = Integer.parseInt(props.getProperty("END_CLIP_BEHAVIOR"));
		// A negative stored value is replaced by the default, hold last frame.
		if (endBehavior < 0) {
			endBehavior = Clip.END_BEHAVIOR_DEFAULT;
		}

		checksum = Integer.parseInt(props.getProperty("CHECKSUM"));

		bodyLoop = Integer.parseInt(props.getProperty("BODY_LOOP"));

		bodyVJoint = Integer.parseInt(props.getProperty("BODY_V_JOINT"));

		// Essences are looked up in the card, so the card's essence maps must be filled before a
		// clip is reconstituted.
		videoBody.load(props, "BODY");

		audioBody.load(props);
	}

	/**
	 * Construct new clip.
	 * 
	 * @param card
	 *            the clip's card
	 * @param uid
	 *            the clip's unique ID
	 */
	public Clip(Card card, int uid) {

		this.card = card;

		setUID(uid);

		// A new clip is named from its UID, for example "Clip 7".
		name = "Clip " + uid;

		/**
		 * Declares this clip in a dirty state.
		 */
		this.dirty = true;
	}

	boolean dirty;

	/**
	 * Save property file to HMP.
	 */
	public void commit() throws IOException {

		if (!dirty) {
			log.debug("commit - nothing to do");
			return;
		}

		log.info("commit clip " + name);

		Properties props = new Properties();

		props.setProperty("VERSION", "100");

		props.setProperty("NAME", name);

		videoBody.save(props, "BODY");

		props.setProperty("END_CLIP_BEHAVIOR", String.valueOf(endBehavior));

		// lastModified is refreshed on every write. DATE truncates it to whole seconds, so 1234567
		// ms becomes 1234.
		lastModified = System.currentTimeMillis();

		// DATE is in seconds
		props.setProperty("DATE", String.valueOf(lastModified / 1000L));

		// I am not going to tally up any kind of checksum.
		props.setProperty("CHECKSUM", String.valueOf(checksum));

		// A clip looping forever writes -1 here.
		props.setProperty("OVERALL_DURATION", String.valueOf(getDuration()));

		props.setProperty("BODY_LOOP", String.valueOf(bodyLoop));

		props.setProperty("BODY_V_JOINT", String.valueOf(bodyVJoint));

		audioBody.save(props);

		card.updateClipAttributes(this, props);
	}

	/**
	 * Get the unique ID for this clip.
	 * 
	 * @return unique ID
	 */
	public int getUID() {

		return uid;
	}

	public void setUID(int uid) {

		this.uid = uid;
	}

	/**
	 * Format of the video body.
	 */
	public int getVideoFormat() {

		return videoBody.getFormat();
	}

	/**
	 * Duration of the video head.
	 */
	public int getVideoHeadDuration() {

		return -1;
	}

	public VideoEssence getVideoBodyEssence() {

		return videoBody.essence;
	}

	public VideoEssence getKeyBodyEssence() {

		return videoBody.essence_key;
	}

	public AudioEssence getAudioBodyEssence() {

		return audioBody.essence;
	}

	/**
	 * Point the video fill (or key) frames to the given video essence.
	 */
	private boolean setVideoBodyEssence(VideoEssence essence, boolean is_key) {

		log.info( "DEBUG- setVideoBodyEssence" );
	
		/**
		 * Clear or change the video essence.
		 */
		VideoEssence oldEssence;
		
		if (is_key)
			oldEssence = videoBody.essence_key;
		else
			oldEssence = videoBody.essence;

		// Picking the same essence (by UID) is a no-op. Clearing dirty makes the commit in
		// setValueAt skip the write.
		if (oldEssence != null && essence != null
		        && oldEssence.getUID() == essence.getUID()) {
			dirty = false;
			return false;
		}

		if (oldEssence == null && essence == null) {
			dirty = false;
			return false;
		}

		if (is_key) {
			if (essence != null) {
				// A key can only be checked against a fill, so these comparisons expect
				// videoBody.essence to be set before a key is chosen.
				if (essence.getDurationInSeconds() != videoBody.essence.getDurationInSeconds()) {
					U.errmsg( "Cannot select Key Essence, Clip duration doesn't match Fill Essence" );
					
					dirty = false;
					return false;
				}
				if (essence.getFormat() != videoBody.essence.getFormat()) {
					U.errmsg( "Cannot select Key Essence, Clip format doesn't match Fill Essence" );
					
					dirty = false;
					return false;
				}

				if (essence.getFrameRate() != videoBody.essence.getFrameRate()) {
					U.errmsg( "Cannot select Key Essence, Clip frame rate doesn't match Fill Essence" );
					
					dirty = false;
					return false;			
				}
			} 	
			videoBody.essence_key = essence;
		}
		else
		{
			videoBody.essence = essence;
			
			// if we attach a new video as fill, we detach the key, if attached
			if (videoBody.essence_key != null) {
				videoBody.essence_key.clips.remove(this);
			}
			videoBody.essence_key = null;
		}

		if (oldEssence != null) {
			oldEssence.clips.remove(this);
		}

		if (essence != null) {
			essence.clips.add(this);
		}

		/**
		 * Point to the new video essence and re-adjust fade-in/fade-out.
		 */
		videoBody.setFadeIn(videoBody.fadeIn);
		videoBody.setFadeOut(videoBody.fadeOut);

		/**
		 * The V joint floats with the fill duration.
		 */
		setBodyVJoint(Math.min(getBodyVJoint(), videoBody.getDuration() / 2));

		pcs.firePropertyChange("videoEssenceBody", oldEssence, essence);

		/**
		 * If the video body lasts a single frame, the audio end behavior is
		 * forced to MISMATCH_VIDEO_HOLD.
		 */
		if (videoBody.getDuration() == 1) {
			log.info("force Audio End Behavior to Video Holds until audio ends");
			setAudioEndBehavior(MISMATCH_VIDEO_HOLD);
		}

		dirty = true;
		return true;
	}

	/**
	 * Point the audio frames to the given audio essence.
	 */
	private void setAudioBodyEssence(AudioEssence essence) {

		 log.info( "DEBUG- setAudioBodyEssence" );
		 
		AudioEssence oldEssence = audioBody.essence;

		if (oldEssence != null && essence != null
		        && oldEssence.getUID() == essence.getUID()) {
			dirty = false;
			 log.info( "DEBUG- setAudioBodyEssence -1" );
			return;
		}

		if (oldEssence == null && essence == null) {
			 log.info( "DEBUG- setAudioBodyEssence -2" );			
			dirty = false;
			return;
		}

		if (audioBody.essence != null) {
			audioBody.essence.clips.remove(this);
			 log.info( "DEBUG- setAudioBodyEssence -3" );
		}

		audioBody.essence = essence;
		if (audioBody.essence != null) {
			audioBody.essence.clips.add(this);
			 log.info( "DEBUG- setAudioBodyEssence -4" );
		}

		 log.info( "DEBUG- setAudioBodyEssence: 5" );

		pcs.firePropertyChange("audioEssenceBody", oldEssence, essence);

		dirty = true;
	}

	public int getVideoBodyUID() {

		// -1 stands for "no essence".
		return videoBody.essence != null ? videoBody.essence.getUID() : -1;
	}

	public int getAudioBodyUID() {

		return audioBody.essence != null ? audioBody.essence.getUID() : -1;
	}

	/**
	 * NOT including head or tail.
	 */
	public String getTotalDurationDescription() {

		switch (bodyLoop) {
		case LOOP_FOREVER:
			return "Indefinite";
		default:
			if (audioBody.essence == null
			        || getAudioEndBehavior() == MISMATCH_AUDIO_FOLLOWS_VIDEO) {
				// use video duration for total duration
				return HUNDREDTHS_FORMAT
				        .format(getVideoBody().getTotalDuration(bodyLoop)
				                / getFrameRate())
				        + " sec";
			} else if (getAudioEndBehavior() == MISMATCH_VIDEO_HOLD) {

				/*
				 * The longer of video and audio is used: with 5 frames of
				 * video fill and 125 frames of audio, 125 frames are used;
				 * with 120 frames of video fill and 60 frames of audio, 120
				 * frames are used.
				 */

				double videoTimeSeconds = (double) getVideoBodyDuration()
				        / getFrameRate();
				// getAudioDuration is already in seconds, and the video frames were divided by the
				// frame rate above, so both sides compare in seconds.
				double audioTimeSeconds = (double) getAudioDuration();
				double totalTimeSeconds = videoTimeSeconds > audioTimeSeconds ? videoTimeSeconds
				        : audioTimeSeconds;

				/**
				 * Factor in the loop count and the hold frames.
				 */
				totalTimeSeconds *= bodyLoop;
				totalTimeSeconds += (double) (videoBody.getHoldFirst() + videoBody
				        .getHoldLast())
				        / getFrameRate();
				return HUNDREDTHS_FORMAT.format(totalTimeSeconds) + " sec";

			} else {
				return "0.00 sec";
			}
		}

	}

	public double getFieldRate() {

		return videoBody.getFieldRate();
	}

	public double getFrameRate() {

		return videoBody.getFrameRate();
	}

	/**
	 * Display the video body duration.
	 */
	public String getVideoBodyDurationDescription() {

		switch (bodyLoop) {
		case LOOP_FOREVER:
			return HUNDREDTHS_FORMAT
			        .format(getVideoBodyDuration() / getFrameRate())
			        + " sec / loop";
		case LOOP_NONE:
			return HUNDREDTHS_FORMAT
			        .format(getVideoBodyDuration() / getFrameRate())
			        + " sec";
		default:
			// Frames times loops is an int product, divided by the frame rate afterwards. For
			// example, 100 frames × 3 loops / 25 gives "12.00 sec for 3 loops".
			return HUNDREDTHS_FORMAT.format(getVideoBodyDuration() * bodyLoop
			        / getFrameRate())
			        + " sec for " + bodyLoop + " loops";
		}

	}

	/**
	 * Calculate the body duration to display in GUI.
	 */
	public String getBodyDurationDescription() {

		String duration = "0.00 sec"; // default

		// Audio essence is not defined.
		if (audioBody.essence == null) {
			duration = getVideoBodyDurationDescription();
		}

		// Audio follows Video.
		else if (getAudioEndBehavior() == MISMATCH_AUDIO_FOLLOWS_VIDEO) {
			duration = getVideoBodyDurationDescription();
		}

		/*
		 * The longer of video and audio is used: with 5 frames of video fill
		 * and 125 frames of audio, 125 frames are used; with 120 frames of
		 * video fill and 60 frames of audio, 120 frames are used.
		 */
		else if (getAudioEndBehavior() == MISMATCH_VIDEO_HOLD) {

			double videoTimeSeconds = (double) getVideoBodyDuration()
			        / getFrameRate();
			double audioTimeSeconds = (double) getAudioDuration();
			double displayTime = videoTimeSeconds > audioTimeSeconds ? videoTimeSeconds
			        : audioTimeSeconds;

			// round it off
			duration = HUNDREDTHS_FORMAT.format(displayTime);

			// how many loops?
			switch (bodyLoop) {
			case LOOP_FOREVER:
				duration += " sec / loop";
				break;
			case LOOP_NONE:
				duration += " sec";
				break;
			default:
				duration = HUNDREDTHS_FORMAT.format(displayTime * bodyLoop)
				        + " sec for " + bodyLoop + " loops";
				break;
			}
		}
		return duration;
	}

	/**
	 * Duration of the video body.
	 */
	public int getVideoBodyDuration() {

		return videoBody.getDuration();
	}

	/**
	 * Max line count used by this clip.
	 * 
	 * note - uses the key essence format when key is 1, otherwise the fill
	 * essence format.
	 * 
	 * note - interlace inconsequential.
	 */
	public int getVideoBodyMaxLines(int key) {

		int max_line_count = 0;
		int sw = 0;

		// Only key == 1 selects the key essence, which must then be present.
		if (key == 1) {
			sw = videoBody.getKeyFormat();
		} else {
			sw = videoBody.getFormat();
		}

		// Format codes not listed here give a count of 0.
		switch (sw) {
		case 0:
			max_line_count = 525;
			break;

		case 1:
			max_line_count = 625;
			break;

		case 2:
			max_line_count = 1125;
			break;

		case 3:
			max_line_count = 1125;
			break;

		case 4:
			max_line_count = 750;
			break;

		case 5:
			max_line_count = 750;
			break;
		}

		return max_line_count;
	}

	/**
	 * Max pixel count used by this clip.
	 * 
	 * note - uses the key essence format when key is 1, otherwise the fill
	 * essence format.
	 * 
	 * note - interlace inconsequential.
	 */

	public int getVideoBodyMaxPixels(int key) {

		int max_line_count = 0;
		int sw = 0;

		// Get fill or key format.
		if (key == 1) {
			sw = videoBody.getKeyFormat();
		} else {
			sw = videoBody.getFormat();
		}

		switch (sw) {
		case 0:
			max_line_count = 1716;
			break;

		case 1:
			max_line_count = 1728;
			break;

		case 2:
			max_line_count = 2200;
			break;

		case 3:
			max_line_count = 2640;
			break;

		case 4:
			max_line_count = 1650;
			break;

		case 5:
			max_line_count = 1980;
			break;
		}

		return max_line_count;
	}

	/**
	 * Duration of the video tail.
	 */
	public int getVideoTailDuration() {

		return 0;
	}

	/**
	 * Total video duration. Does not consider external audio.
	 */
	public int getDuration() {

		// -1 marks an unbounded duration, since LOOP_FOREVER has no end.
		if (bodyLoop == LOOP_FOREVER) {
			return -1;
		}

		// The head and tail play once each. Only the body is multiplied by the loop count.
		int frames = (videoHead != null ? videoHead.getTotalDuration(1) : 0)
		        + videoBody.getTotalDuration(bodyLoop)
		        + (videoTail != null ? videoTail.getTotalDuration(1) : 0);
		log.debug("getDuration - " + frames + " frames");
		return frames;
	}

	/**
	 * The end frame behavior.
	 */
	public int getEndBehavior() {

		return endBehavior;
	}

	/**
	 * The end frame behavior.
	 */
	public void setEndBehavior(int endBehavior) {

		this.endBehavior = endBehavior;
	}

	/**
	 * The V joint delimits the start of the key frames during body playback.
	 */
	public int getBodyVJoint() {

		return bodyVJoint;
	}

	/**
	 * The V joint delimits the start of the key frames during body playback.
	 */
	public void setBodyVJoint(int vJoint) {

		// Negative joints clamp to 0. dirty is set only when the value actually changes.
		if (vJoint < 0) {
			vJoint = 0;
		}
		dirty = dirty | (bodyVJoint != vJoint);
		bodyVJoint = vJoint;
	}

	/**
	 * Play the clip body N times.
	 */
	public int getBodyLoop() {

		return bodyLoop;
	}

	/**
	 * Play the clip body N times.
	 */
	public void setBodyLoop(int loop) {

		// Negative counts become LOOP_NONE, while 0 stays LOOP_FOREVER.
		if (loop < 0) {
			loop = LOOP_NONE;
		}
		dirty = dirty | (bodyLoop != loop);

		int oldValue = bodyLoop;
		bodyLoop = loop;
		pcs.firePropertyChange("bodyLoop", oldValue, loop);
	}

	/**
	 * Get clip's last modified (ms since Jan 1, 1970).
	 */
	public long getLastModified() {

		return lastModified;
	}

	/**
	 * Get clip name.
	 */
	public String getName() {

		return name;
	}

	public void setName(String newName) {

		final String oldName = name;

		name = newName;

		// The current name must not be null here, or equals throws.
		dirty = dirty || !oldName.equals(newName);

		pcs.firePropertyChange("name", oldName, newName);
	}

	public VideoElement getVideoBody() {

		return videoBody;
	}

	/**
	 * Gets info about audio essence for this clip.
	 * 
	 * @return an AudioElement
	 */
	public AudioElement getAudioBody() {

		return audioBody;
	}

	public int getAudioEndBehavior() {

		return audioEndBehavior;
	}

	public void setAudioEndBehavior(int audioEndBehavior) {

		dirty |= this.audioEndBehavior != audioEndBehavior;

		final int oldValue = this.audioEndBehavior;

		this.audioEndBehavior = audioEndBehavior;

		pcs.firePropertyChange("audioEndBehavior", oldValue, audioEndBehavior);
	}

	/**
	 * Gets the duration in seconds.
	 */
	public float getAudioDuration() {

		// This requires an audio essence. The duration callers test audioBody.essence for null
		// before reaching it.
		return audioBody.essence.getDuration();
	}

	public String toString() {

		return name;
	}

	public class AudioElement {

		AudioEssence essence;

		public String toString() {

			return "Audio";
		}

		public String getName() {

			if (essence == null) {
				return "---";
			} else {
				return essence.toString();
			}
		}

		public void load(Properties props) {

			final String bodyUIDProperty = props.getProperty("AUDIO");

			// An empty AUDIO value and an absent one both leave the clip without audio. A
			// non-numeric value throws NumberFormatException.
			if (bodyUIDProperty != null && bodyUIDProperty.equalsIgnoreCase("")) {
				essence = null; // need this, pohaps it has been de-referenced
			} else {
				essence = bodyUIDProperty != null ? (AudioEssence) card
				        .getAudioEssences().get(new Integer(bodyUIDProperty))
				        : null;
				if (essence != null) {
					essence.clips.add(Clip.this);

					essence.addPropertyChangeListener("audio",
					        new PropertyChangeListener() {

						        public void propertyChange(
						                PropertyChangeEvent evt) {

							        /*
									 * Detach and re-attach the essence.
									 */
							        AudioEssence savedEssence = essence;
							        // Detaching and re-attaching fires two audioEssenceBody
							        // events, old to null and then null to saved, and leaves dirty
							        // true.
							        setAudioBodyEssence(null);
							        setAudioBodyEssence(savedEssence);
						        }
					        });
				}
			}

			// AUDIO_VIDEO_LENGTH_MISMATCH is saved empty when there is no audio. Parsing that
			// empty value keeps the current behavior.
			audioEndBehavior = parseInt(props
			        .getProperty("AUDIO_VIDEO_LENGTH_MISMATCH"),
			        audioEndBehavior);

			// A stored negative value selects MISMATCH_VIDEO_HOLD, not the default
			// AUDIO_FOLLOWS_VIDEO.
			if (audioEndBehavior < 0) {
				audioEndBehavior = MISMATCH_VIDEO_HOLD;
			}
		}

		public void save(Properties props) {

			// With no audio essence, both keys are written as empty strings.
			props.setProperty("AUDIO", essence == null ? "" : String
			        .valueOf(essence.getUID()));
			props.setProperty("AUDIO_VIDEO_LENGTH_MISMATCH",
			        essence == null ? "" : String.valueOf(audioEndBehavior));
		}
	}

	public class VideoElement {

		public static final int TYPE_HEAD = 1;

		public static final int TYPE_BODY = 2;

		public static final int TYPE_TAIL = 4;

		private int type = TYPE_BODY;

		/** The source asset. fill*/
		VideoEssence essence;

		/** essence for key propertis*/
		VideoEssence essence_key;

		/** Modify as a function of video duration changes. */
		private int start = 0;

		private int stop = 0;

		private int holdFirst = 0;

		private int holdLast = 0;

		private int fadeIn = 0;

		private int fadeOut = 0;

		// positions for fill

		private int positionX1 = 0;

		private int positionY1 = 0;

		// and position for key
		private int positionX2 = 0;

		private int positionY2 = 0;

		public int getPositionX1() {

			return positionX1;
		}

		public void setPositionX1(int position) {

			final int oldValue = this.positionX1;

			this.positionX1 = position;

			pcs.firePropertyChange("positionX1", oldValue, position);
		}

		public int getPositionY1() {

			return positionY1;
		}

		public void setPositionY1(int position) {

			final int oldValue = this.positionY1;

			this.positionY1 = position;

			pcs.firePropertyChange("positionY1", oldValue, position);
		}

		// ********************

		public int getPositionX2() {

			return positionX2;
		}

		public void setPositionX2(int position) {

			final int oldValue = this.positionX2;

			this.positionX2 = position;

			pcs.firePropertyChange("positionX2", oldValue, position);
		}

		public int getPositionY2() {

			return positionY2;
		}

		public void setPositionY2(int position) {

			final int oldValue = this.positionY2;

			this.positionY2 = position;

			pcs.firePropertyChange("positionY2", oldValue, position);
		}
		// ********************		
		
		public int getFormat() {

			return essence.getFormat();
		}

		public int getKeyFormat() {

			return essence_key.getFormat();
		}

		public int getDuration() {

			// This is the essence length minus the start and end trims, or 0 with no essence. With
			// 100 frames, start 5 and stop 10, it is 85.
			return essence != null ? essence.getDuration() - start
			        - stop : 0;
		}

		public int getTotalDuration(int count) {

			// Holds are added once, whatever the count. With 100 frames, count 2, holdFirst 5 and
			// holdLast 10, the total is 215 frames.
			return getDuration() * count + holdFirst + holdLast;
		}

		public double getFieldRate() {

			// With no essence, the field rate defaults to 59.94 and isInterlaced is true, so
			// getFrameRate gives 59.94 / 2 = 29.97.
			return essence != null ? essence.getFieldRate() : 59.94;
		}

		public double getFrameRate() {

			return essence != null ? essence.getFrameRate()
			        : getFieldRate() / getFieldsPerFrame();
		}

		public void load(Properties props, String key) {

			final String bodyUIDProperty = props.getProperty("VIDEO_" + key);

			// The key essence UID is stored under KEY_<key>, next to VIDEO_<key> for the fill.
			final String bodyFillUIDProperty = props.getProperty("KEY_" + key,
			        null);

			essence = bodyUIDProperty != null ? (VideoEssence) card
			        .getVideoEssences().get(new Integer(bodyUIDProperty)) : null;
			essence_key = bodyFillUIDProperty != null ? (VideoEssence) card
			        .getVideoEssences().get(new Integer(bodyFillUIDProperty))
			        : null;
			if (essence != null) {
				essence.clips.add(Clip.this);

				essence.addPropertyChangeListener("format",
				        new PropertyChangeListener() {

					        public void propertyChange(PropertyChangeEvent evt) {

						        /*
								 * Detach and re-attach the fill essence.
								 */
						        VideoEssence savedEssence = essence;						        		
						        // Clearing the fill also sets essence_key to null. So a format
						        // change on the fill essence drops any attached key, and only the
						        // fill is re-attached.
						        setVideoBodyEssence(null, false);
						        setVideoBodyEssence(savedEssence, false);
					        }
				        });
			}

			if (essence_key != null) {
				essence_key.clips.add(Clip.this);

				essence_key.addPropertyChangeListener("format_key",
				        new PropertyChangeListener() {

					        public void propertyChange(PropertyChangeEvent evt) {

						        /*
								 * Detach and re-attach the key essence.
								 */
						        VideoEssence savedEssence = essence_key;						        		
						        // The re-attach passes through the key checks again. If the key no
						        // longer matches the fill in duration, format or frame rate, it is
						        // rejected.
						        setVideoBodyEssence(null, true);
						        setVideoBodyEssence(savedEssence, true);
					        }
				        });
			}

			// Positions are optional and default to 0. A present but non-numeric value throws.
			positionX1 = Integer.parseInt(props.getProperty("FILL_POSITION_X",
			        "0"));

			positionY1 = Integer.parseInt(props.getProperty("FILL_POSITION_Y",
			        "0"));
			
			positionX2 = Integer.parseInt(props.getProperty("KEY_POSITION_X",
	        "0"));
			
			positionY2 = Integer.parseInt(props.getProperty("KEY_POSITION_Y",
			        "0"));
			
			

			holdFirst = parseInt(props.getProperty(key + "_HOLD_FIRST"),
			        holdFirst);
			holdLast = parseInt(props.getProperty(key + "_HOLD_LAST"), holdLast);
			fadeIn = parseInt(props.getProperty(key + "_FADE_IN"), fadeIn);
			fadeOut = parseInt(props.getProperty(key + "_FADE_OUT"), fadeOut);

			start = parseInt(props.getProperty("VIDEO_" + key + "_START"),
			        start);

			int ess_duration = essence != null ? essence.getDuration() : 0;

			// STOP is stored as the inclusive index of the last frame played, while stop counts
			// the frames trimmed from the end. With a 100-frame essence and STOP=89, stop = 100 -
			// 89 - 1 = 10. A missing or unparsable STOP defaults to 99, which gives stop = 0.
			// Without an essence, ess_duration is 0 and a missing STOP gives 0.
			stop = ess_duration
			        - parseInt(props.getProperty("VIDEO_" + key + "_STOP"),
			                ess_duration - 1) - 1;
		}

		public void save(Properties props, String key) {

			if (essence != null) {

				props.setProperty("VIDEO_" + key, String.valueOf(essence
				        .getUID()));
				props.setProperty("VIDEO_" + key + "_DURATION", String
				        .valueOf(getDuration()));
				props.setProperty("VIDEO_" + key + "_START", String
				        .valueOf(start));
				// This is the inverse of the load conversion. With 100 frames and stop = 10 it
				// writes 89, so saving and reloading keeps the trim.
				props.setProperty("VIDEO_" + key + "_STOP", String
				        .valueOf(essence != null ? essence.getDuration()
				                - stop - 1 : 0));
				// The format entry is written only for the BODY element.
				if ("BODY".equals(key)) {
					props.setProperty("VIDEO_FORMAT", String.valueOf(essence
					        .getFormat()));
				}
			}

			if (essence_key != null) {
				props.setProperty("KEY_" + key, String.valueOf(essence_key
				        .getUID()));
				// The key is written with the fill's duration and start trim. The key STOP index
				// uses the key essence length with the fill's stop trim.
				props.setProperty("KEY_" + key + "_DURATION", String
				        .valueOf(getDuration()));
				props.setProperty("KEY_" + key + "_START", String
				        .valueOf(start));
				props.setProperty("KEY_" + key + "_STOP", String
				        .valueOf(essence_key != null ? essence_key
				                .getDuration()
				                - stop - 1 : 0));

				if ("BODY".equals(key)) {
					props.setProperty("KEY_FORMAT", String.valueOf(essence_key
					        .getFormat()));
				}
			}

			props.setProperty(key + "_HOLD_FIRST", String.valueOf(holdFirst));
			props.setProperty(key + "_HOLD_LAST", String.valueOf(holdLast));
			props.setProperty(key + "_FADE_IN", String.valueOf(fadeIn));
			props.setProperty(key + "_FADE_OUT", String.valueOf(fadeOut));

			props.setProperty("FILL_POSITION_X", String.valueOf(positionX1));
			props.setProperty("FILL_POSITION_Y", String.valueOf(positionY1));
			
			props.setProperty("KEY_POSITION_X", String.valueOf(positionX2));
			props.setProperty("KEY_POSITION_Y", String.valueOf(positionY2));
			
			
			
		}

		public String getName() {

			if (essence == null) {
				return "---";
			} else {
				return essence.toString();
			}
		}
		
		public String getName_Key() {

			if (essence_key == null) {
				return "---";
			} else {
				return essence_key.toString();
			}			
		}

		public String toString() {

			switch (type) {
			case TYPE_HEAD:
				return "Head";
			case TYPE_BODY:
				return "Body";
			case TYPE_TAIL:
				return "Tail";
			}

			return "Video essence";
		}

		public int getFadeIn() {

			return fadeIn;
		}

		public int getFadeOut() {

			return fadeOut;
		}

		public int getHoldFirst() {

			return holdFirst;
		}

		public int getHoldLast() {

			return holdLast;
		}

		public void setFadeIn(int fadeIn) {

			if (fadeIn < 0) {
				fadeIn = 0;
			}

			// Fade-in may span at most half the body plus the hold-first frames. With 100 frames
			// and holdFirst 10, the largest fade-in is 60.
			fadeIn = Math.min(fadeIn, getDuration() / 2 + getHoldFirst());

			dirty = dirty | (this.fadeIn != fadeIn);

			final int oldValue = this.fadeIn;

			this.fadeIn = fadeIn;

			// The property name includes this element's toString, for example "fadeInBody", so
			// listeners must register with that suffix.
			pcs.firePropertyChange("fadeIn" + this, oldValue, fadeIn);
		}

		public void setFadeOut(int fadeOut) {

			if (fadeOut < 0) {
				fadeOut = 0;
			}

			// This is the same cap as the fade-in, using holdLast. With 100 frames and holdLast 0,
			// the fade-out is limited to 50.
			fadeOut = Math.min(fadeOut, getDuration() / 2 + getHoldLast());

			dirty = dirty | (this.fadeOut != fadeOut);

			final int oldValue = this.fadeOut;

			this.fadeOut = fadeOut;

			pcs.firePropertyChange("fadeOut" + this, oldValue, fadeOut);
		}

		public void setHoldFirst(int holdFirst) {

			if (holdFirst < 0) {
				holdFirst = 0;
			}

			dirty = dirty | (this.holdFirst != holdFirst);

			final int oldValue = this.holdFirst;
			this.holdFirst = holdFirst;
			// we need to update fadein/out too...
			setFadeIn(fadeIn);

			pcs.firePropertyChange("holdFirst" + this, oldValue, holdFirst);
		}

		public void setHoldLast(int holdLast) {

			if (holdLast < 0) {
				holdLast = 0;
			}

			dirty = dirty | (this.holdLast != holdLast);

			final int oldValue = this.holdLast;

			this.holdLast = holdLast;

			// update fade in and out
			setFadeOut(fadeOut);

			pcs.firePropertyChange("holdLast" + this, oldValue, holdLast);
		}

		/**
		 * Returns the number of fields per frame: 2 (interlace) or 1
		 * (progressive).
		 */
		public int getFieldsPerFrame() {

			return isInterlaced() ? 2 : 1;
		}

		/**
		 * Returns true if corresponding essence is interlaced; true when there
		 * is no essence.
		 */
		public boolean isInterlaced() {

			// With no essence the element counts as interlaced. This sets the default frame rate
			// to half the field rate.
			return essence != null ? essence.isInterlaced() : true;
		}
	}

	/**
	 * TreeTableModel interface ----------------------
	 */

	public Class getColumnClass(int column) {

		switch (column) {
		case 0:
			return TreeTableModel.class;
		case 1:
			return String.class;
		}
		return String.class;
	}

	public int getColumnCount() {

		return 2;
	}

	public String getColumnName(int index) {

		switch (index) {
		case 0:
			return "Property";
		case 1:
			return "Value";
		}
		return null;
	}

	/**
	 * Get cell at column 0 or 1.
	 */
	public Object getValueAt(Object node, int column) {

		if (column == 0) {
			return node;
		}
		// Nodes are matched by identity, not equals. This works because getChild returns the same
		// interned literals. A label typed here must be the exact literal used in getChild, or no
		// branch will ever match it.
		if ((Object) "Clip name" == node) {
			return name;
		}
		if ((Object) "End behavior" == node) {
			switch (endBehavior) {
			case END_BEHAVIOR_BLACK:
				return "Black";

			case END_BEHAVIOR_HOLD_LAST_FRAME:
				return "Hold last frame";

			case END_BEHAVIOR_CUE_FIRST_FRAME:
				return "Cue first frame";
			default:
				return "Unknown";
			}
		}

		if ((Object) "Format" == node) {
			return videoBody.essence != null ? videoBody.essence
			        .getFormatString() : "Unknown";
		}

		if (node instanceof VideoElement) {
			return "";
		}

		// fill

		if ((Object) "Video essence Output#1" == node) {
			return videoBody.getName();
		}

		// FILLx and FILLy
		if (node.toString().endsWith("X Pos Offset Output#1")) {
			return String.valueOf(videoBody.getPositionX1()) + " pixels";
		}

		if (node.toString().endsWith("Y Pos Offset Output#1")) {
			return String.valueOf(videoBody.getPositionY1()) + " lines";
		}

		// key		
		if ((Object) "Video essence Output#2" == node) {
			return videoBody.getName_Key();
		}

		// KEYx and KEYy
		if (node.toString().endsWith("X Pos Offset Output#2")) {
			return String.valueOf(videoBody.getPositionX2()) + " pixels";
		}

		if (node.toString().endsWith("Y Pos Offset Output#2")) {
			return String.valueOf(videoBody.getPositionY2()) + " lines";
		}
		
		
		
		
		// display frames in human-readable format: <number> frames
		if ((Object) "Hold first duration" == node) {
			return String.valueOf(videoBody.holdFirst) + " frames";
		}

		if ((Object) "Fade-in duration" == node) {
			return String.valueOf(videoBody.fadeIn) + " frames";
		}

		if ((Object) "Hold last duration" == node) {
			return String.valueOf(videoBody.holdLast) + " frames";
		}

		if ((Object) "Fade-out duration" == node) {
			return String.valueOf(videoBody.fadeOut) + " frames";
		}

		// display play count in human-readable format
		if ((Object) "Play count" == node) {
			switch (bodyLoop) {
			case LOOP_NONE:
				return "Once";
			case LOOP_FOREVER:
				return "Continuous play";
			case 2:
				return "Twice";
			default:
				return bodyLoop + " times";
			}
		}

		// display frames in human-readable format: <number> frames
		if ((Object) "V joint" == node) {
			return String.valueOf(bodyVJoint) + " frames";
		}

		// no value
		if (node instanceof AudioElement) {
			return "";
		}

		// audio
		if ((Object) "Audio essence" == node) {

			// the essence name is displayed instead of its UID
			return audioBody.getName();
		}
		if ((Object) "Audio End behavior" == node) {
			switch (audioEndBehavior) {
			case MISMATCH_AUDIO_FOLLOWS_VIDEO:
				return "Audio follows Video";

			case MISMATCH_VIDEO_HOLD:
				return "Video holds until Audio ends";

			default:
				return "Unknown";
			}
		}

		// should never happen
		return "value";
	}

	/**
	 * Determines which cells are editable.
	 */
	public boolean isCellEditable(Object node, int column) {

		/*
		 * Only column 1 is editable; column 0 holds the immutable tree.
		 */
		if (column != 1) {
			return false;
		}

		// No values in video properties
		if (node instanceof VideoElement) {
			return false;
		}

		// No values for audio element
		if (node instanceof AudioElement) {
			return false;
		}

		/* both conditions must be met: */
		if ((Object) "Audio essence" == node
		        || (Object) "Audio End behavior" == node) {
			// Audio rows need both general editing and audio editing to be allowed on the card.
			return card.isEditingAllowed() && card.isAudioEditingAllowed();
		}

		// Format: no editing allowed
		if ((Object) "Format" == node) {
			return false;
		}

		/* only card-state condition must be met: */
		return card.isEditingAllowed();
	}

	public void setValueAt(Object aValue, Object node, int column) {

		int intValue = 0;

		if (column != 1) {
			return;
		}

		log.info("setValueAt - " + node + "=" + aValue);

		/*
		 * Update the local HMP variable.
		 */

		this.dirty = false;

		/*
		 * Clip name
		 */

		if ((Object) "Clip name" == node) {

			setName((String) aValue);
		}

		/*
		 * End behavior: black, last frame, or cue first frame.
		 */

		else if ((Object) "End behavior" == node) {

			int tempVal = endBehavior;

			if ("Black".equals(aValue)) {

				tempVal = END_BEHAVIOR_BLACK;
			} else if ("Cue first frame".equals(aValue)) {

				tempVal = END_BEHAVIOR_CUE_FIRST_FRAME;
			} else if ("Hold last frame".equals(aValue)) {

				tempVal = END_BEHAVIOR_HOLD_LAST_FRAME;
			} else {

				tempVal = END_BEHAVIOR_DEFAULT;
			}

			// An unchanged end behavior returns before commit.
			if (tempVal == endBehavior) {
				return;
			}

			endBehavior = tempVal;
			dirty = true;
		}

		/*
		 * Positions for fill and key
		 */
		else if (node.toString().endsWith("X Pos Offset Output#1")) {
			intValue = 0;
			if (aValue instanceof Integer) {
				intValue = ((Integer) aValue).intValue();
			} else
				intValue = Integer.parseInt(aValue.toString());

			videoBody.setPositionX1(intValue);
			dirty = true;

		} else if (node.toString().endsWith("X Pos Offset Output#2")) {
			intValue = 0;

			if (aValue instanceof Integer) {
				intValue = ((Integer) aValue).intValue();
			} else
				intValue = Integer.parseInt(aValue.toString());

			videoBody.setPositionX2(intValue);
			dirty = true;

		} else if (node.toString().endsWith("Y Pos Offset Output#1")) {
			intValue = 0;			
			
			if (aValue instanceof Integer) {
				intValue = ((Integer) aValue).intValue();
			} else
				intValue = Integer.parseInt(aValue.toString());

			videoBody.setPositionY1(intValue);
			dirty = true;
			
		} else if (node.toString().endsWith("Y Pos Offset Output#2")) {
			intValue = 0;
			
			if (aValue instanceof Integer) {
				intValue = ((Integer) aValue).intValue();
			} else
				intValue = Integer.parseInt(aValue.toString());
			
			videoBody.setPositionY2(intValue);
			dirty = true;
		}

		/*
		 * Video essence fill
		 */

		else if ((Object) "Video essence Output#1" == node) {

			setVideoBodyEssence((VideoEssence) aValue, false);
		}

		/*
		 * Video essence key
		 */

		else if ((Object) "Video essence Output#2" == node) {

			setVideoBodyEssence((VideoEssence) aValue, true);
		}

		else if (((String) node).endsWith("duration")) {

			intValue = 0;

			if (aValue instanceof Integer) {
				intValue = ((Integer) aValue).intValue();
			} else
				intValue = Integer.parseInt(aValue.toString());

			if ("Hold first duration".equals(node)) {

				getVideoBody().setHoldFirst(intValue);
			}

			else if ("Fade-in duration".equals(node)) {

				getVideoBody().setFadeIn(intValue);
			}

			else if ("Hold last duration".equals(node)) {

				getVideoBody().setHoldLast(intValue);
			}

			else if ("Fade-out duration".equals(node)) {

				getVideoBody().setFadeOut(intValue);
			}

		}

		// V joint
		else if ((Object) "V joint" == node) {
			intValue = 0;

			if (aValue instanceof Integer) {
				intValue = ((Integer) aValue).intValue();
			} else
				intValue = Integer.parseInt(aValue.toString());

			setBodyVJoint(intValue);
		}

		else if ((Object) "Play count" == node) {

			// "Continuous play" becomes 0 (LOOP_FOREVER), other text that does not parse 1 (LOOP_NONE), and
			// setBodyLoop turns negatives into LOOP_NONE.
			intValue = 1;

			if (aValue instanceof Integer) {
				intValue = ((Integer) aValue).intValue();
			} else
				try {
					intValue = Integer.parseInt(aValue.toString());
				} catch (Exception ex) {
					intValue = "Continuous play".equals(aValue.toString()) ? LOOP_FOREVER : 1;
				}

			setBodyLoop(intValue);
		}

		else if ((Object) "Audio End behavior" == node) {

			int tempVal = audioEndBehavior;

			/**
			 * If the video body lasts a single frame, the audio end behavior
			 * is forced to MISMATCH_VIDEO_HOLD.
			 */
			if (videoBody.essence != null && videoBody.getDuration() == 1) {
				log.info("force Audio End Behavior to Video Holds until audio ends");
				tempVal = MISMATCH_VIDEO_HOLD;
			} else if ("Audio follows Video".equals(aValue)) {

				tempVal = MISMATCH_AUDIO_FOLLOWS_VIDEO;
			}

			else if ("Video holds until Audio ends".equals(aValue)) {

				tempVal = MISMATCH_VIDEO_HOLD;
			}

			else {

				tempVal = AUDIO_END_BEHAVIOR_DEFAULT;
			}

			setAudioEndBehavior(tempVal);
		} else if ((Object) "Audio essence" == node) {

			/*
			 * If the user selects nothing (---), reset audioBody.essence to
			 * null.
			 */
			if (aValue instanceof AudioEssence
			        && (((AudioEssence) aValue).toString()).equals("---")) {
				setAudioBodyEssence(null);
			} else {
				// Process normally
				log.info( "============Audio essence- je l'ai poigne" );
				setAudioBodyEssence((AudioEssence) aValue);
	
					/**
					 * If the video body lasts a single frame, the audio end
					 * behavior is forced to MISMATCH_VIDEO_HOLD.
					 */
	
					 if (videoBody.essence != null) {
					 	if (videoBody.getDuration() == 1) {
							log.info("force Audio End Behavior to Video Holds until audio ends");
							setAudioEndBehavior(MISMATCH_VIDEO_HOLD);
						}
					}
			}
		} else {
			return;
		}

		// Push the changes to the card.
		try {
			commit();
		} catch (IOException ex) {
			log.error("setValueAt", ex);
		}
	}

	public void addTreeModelListener(TreeModelListener evt) {

		listenerList.add(TreeModelListener.class, evt);
	}

	public Object getChild(Object parent, int index) {

		Object child;

		log.debug("getChild - node=" + parent + ", index=" + index);

		// These children must stay in step with getChildCount (5, 12, 2) and with the labels
		// tested in getValueAt. Any root index of 4 or more yields audioBody.
		if (parent == getRoot()) {
			switch (index) {

			case 0:
				child = (Object) "Clip name";
				break;

			case 1:
				child = (Object) "Format";
				break;

			case 2:
				child = (Object) "End behavior";
				break;

			case 3:
				child = videoBody;
				break;

			default:
				child = audioBody;
				break;
			}
		}

		/*
		 * Video element branch.
		 */
		else if (parent == videoBody) {
			switch (index) {

			case 0:
				child = (Object) "Video essence Output#1";
				break;

			case 1:
				child = (Object) "    X Pos Offset Output#1";
				break;

			case 2:
				child = (Object) "    Y Pos Offset Output#1";
				break;

			case 3:
				child = (Object) "Video essence Output#2";
				break;

			case 4:
				child = (Object) "    X Pos Offset Output#2";
				break;

			case 5:
				child = (Object) "    Y Pos Offset Output#2";
				break;

			case 6:
				child = (Object) "Hold first duration";
				break;

			case 7:
				child = (Object) "Fade-in duration";
				break;

			case 8:
				child = (Object) "Hold last duration";
				break;

			case 9:
				child = (Object) "Fade-out duration";
				break;

			case 10:
				child = (Object) "Play count";
				break;

			case 11:
				child = (Object) "V joint";
				break;
			default:
				child = null;
				break;
			}
		}

		/*
		 * Audio element branch.
		 */
		else if (parent == audioBody) {
			switch (index) {

			case 0:
				child = (Object) "Audio essence";
				break;

			case 1:
				child = (Object) "Audio End behavior";
				break;
			default:
				child = null;
			}
		}

		else {
			child = null;
		}

		if (child == null) {
			log.error("getChild - OOPS! node=" + parent + ", index=" + index);
		}

		return child;
	}

	public int getChildCount(Object parent) {

		log.debug("getChildCount - " + parent);
		int count;
		if (parent == getRoot()) {
			count = 5;
		} else if (parent == videoBody) {
			count = 12;
		} else if (parent == audioBody) {
			count = 2;
		} else {
			count = 0;
		}
		return count;
	}

	public int getIndexOfChild(Object parent, Object child) {

		log.info("getIndexOfChild - " + parent + " child " + child);
		// This always reports index 0, whatever the child.
		return 0;
	}

	public Object getRoot() {

		return this;
	}

	public boolean isLeaf(Object node) {

		final boolean leaf = getChildCount(node) == 0;
		log.debug("isLeaf - " + node + "? " + leaf);
		return leaf;
	}

	public void removeTreeModelListener(TreeModelListener l) {

		listenerList.remove(TreeModelListener.class, l);
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		
		log.debug("valueForPathChanged - path: " + path + "; value: "
		        + newValue);
	}

	protected void fireTreeNodesChanged(Object source, Object path[],
	        int childIndices[], Object children[]) {

		Object[] listeners = listenerList.getListenerList();

		TreeModelEvent e = null;

		// EventListenerList stores class/listener pairs, so the loop steps by 2 from the end,
		// calling the most recently added listener first. The event is built once, at the first
		// match.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {

			if (listeners[i] == TreeModelListener.class) {

				if (e == null) {
					e = new TreeModelEvent(source, path, childIndices, children);
				}

				((TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
			}
		}
	}

	protected void fireTreeNodesInserted(Object source, Object path[],
	        int childIndices[], Object children[]) {

		Object[] listeners = listenerList.getListenerList();

		TreeModelEvent e = null;

		for (int i = listeners.length - 2; i >= 0; i -= 2) {

			if (listeners[i] == TreeModelListener.class) {

				if (e == null) {
					e = new TreeModelEvent(source, path, childIndices, children);
				}

				((TreeModelListener) listeners[i + 1]).treeNodesInserted(e);
			}
		}
	}

	protected void fireTreeNodesRemoved(Object source, Object path[],
	        int childIndices[], Object children[]) {

		Object[] listeners = listenerList.getListenerList();

		TreeModelEvent e = null;

		for (int i = listeners.length - 2; i >= 0; i -= 2) {

			if (listeners[i] == TreeModelListener.class) {

				if (e == null) {
					e = new TreeModelEvent(source, path, childIndices, children);
				}

				((TreeModelListener) listeners[i + 1]).treeNodesRemoved(e);
			}
		}
	}

	protected void fireTreeStructureChanged(Object source, Object path[],
	        int childIndices[], Object children[]) {

		Object[] listeners = listenerList.getListenerList();

		TreeModelEvent e = null;

		for (int i = listeners.length - 2; i >= 0; i -= 2) {

			if (listeners[i] == TreeModelListener.class) {

				if (e == null) {
					e = new TreeModelEvent(source, path, childIndices, children);
				}

				((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
			}
		}
	}

	public void addPropertyChangeListener(String propertyName,
	        PropertyChangeListener listener) {

		pcs.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName,
	        PropertyChangeListener listener) {

		pcs.removePropertyChangeListener(propertyName, listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {

		pcs.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {

		pcs.removePropertyChangeListener(listener);
	}

	/**
	 * Parses an int, returning defaultValue if the input string is
	 * unparsable.
	 * 
	 * @param string
	 *            to parse.
	 * @param defaultValue
	 *            to return if the string can't be parsed.
	 */
	public static final int parseInt(String string, int defaultValue) {

		// Integer.parseInt rejects null with a NumberFormatException, so a missing property also
		// yields defaultValue.
		try {
			return Integer.parseInt(string);
		} catch (Exception ex) {
			return defaultValue;
		}
	}
}
