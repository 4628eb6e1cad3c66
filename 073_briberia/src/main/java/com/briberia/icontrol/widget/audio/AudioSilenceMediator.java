/*
 * Drives the silence-alarm colours of a stereo audio meter view from the meter's audio format, PCM
 * or Dolby E. Two AudioAlarmModel and AudioAlarmMediator pairs feed the view: one for the mono or
 * left indicator, one for the right stereo indicator. setPCMAudioStatus and setDolbyAudioStatus
 * compare their inputs with remembered last values. On a change they clean both alarm models, then
 * either point them at a silenceLeft or silenceRight property URI built from the meter model's
 * src, or force a fixed status byte. init subscribes to "src" changes and clean unsubscribes; both
 * reset the remembered state, so the next status call is always treated as a change.
 */
package com.briberia.icontrol.widget.audio;

import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.widget.alarm.AlarmMediator;
import com.briberia.icontrol.widget.audio.AudioMeterModel.AudioSourceFormat;
import com.briberia.miro.audio.AudioChannelEnum;
import com.briberia.miro.audio.StereoAudioMeter;
import com.briberia.monako.data.entity.AudioData.AudioFormat;
import com.briberia.monako.data.spi.URIManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URISyntaxException;

import org.apache.commons.lang.StringUtils;

/**
 * Mediator, which is able to determine whether an audio element should be gray or not
 * according to PCM or Dolby E audio type.
 */
public class AudioSilenceMediator {
	/**
	 * Alarm mediator tied to one side of the view. MONO writes the model's status colour to the
	 * mono error colour, STEREO_SECONDARY_CHANNEL writes it to the stereo right error colour, and
	 * any other side value updates nothing.
	 */
	private final class AudioAlarmMediator extends AlarmMediator {
		public static final int MONO = 0;
		public static final int STEREO_SECONDARY_CHANNEL = 1;

		private int side = MONO;

		public AudioAlarmMediator(AudioAlarmModel aModel, int aSide) {
			super(aModel);
			side = aSide;
		}

		/**
		 * Casts the alarm model back to AudioAlarmModel, since the constructor only ever passes
		 * that type, to read its status colour.
		 */
		protected void updateCurrentState() {
			switch(side) {
			case MONO: view.setMonoErrorColor(((AudioAlarmModel)getAlarmModel()).getStatusColor()); break;
			case STEREO_SECONDARY_CHANNEL: view.setStereoRightErrorColor(((AudioAlarmModel)getAlarmModel()).getStatusColor()); break;
			}
		}

		/**
		 * Left empty, so latch-state changes never reach the view.
		 */
		protected void updateCurrentLatchState() {
		}
	}

	/**
	 * Rebuilds the whole mediator when the meter model's src changes. clean runs first to remove
	 * this listener, clean both models and reset state; init then re-adds the listener and
	 * re-initialises the mediators.
	 */
	private final class PropertyChangeListenerImpl implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            if ((evt.getPropertyName().equals("src"))) {
			    clean();
			    init();
            }
        }
    };

	private AudioMeterModel model;
	private PropertyChangeListener propertyChangeListener = new PropertyChangeListenerImpl();
	private AudioAlarmModel monoModel;
    private AudioAlarmModel stereoModel;

    private AudioAlarmMediator monoController;
    private AudioAlarmMediator stereoController;

    private StereoAudioMeter view;

    /**
     * These last* fields remember the previous status call so that repeated identical calls do
     * nothing. lastDolbyProgram starts at -1 and lastAudioChannel at null so that the first PCM
     * call differs from them.
     */
    private AudioSourceFormat lastFormat = AudioSourceFormat.AUTO;
    private AudioFormat lastLeftFormat = AudioFormat.Unavailable;
    private AudioFormat lastRightFormat = AudioFormat.Unavailable;
    private int lastDolbyProgram = -1;
    private AudioChannelEnum lastAudioChannel;
    private boolean lastDolbyValidity = false;

    /**
     * Only builds the two alarm models and mediators. Nothing is registered until init is called.
     */
    public AudioSilenceMediator(AudioMeterModel aModel, StereoAudioMeter aView) {
		super();
		monoModel = new AudioAlarmModel();
		stereoModel = new AudioAlarmModel();
		monoController = new AudioAlarmMediator(monoModel, AudioAlarmMediator.MONO);
		stereoController = new AudioAlarmMediator(stereoModel, AudioAlarmMediator.STEREO_SECONDARY_CHANNEL);

        this.model = aModel;
        this.view = aView;
    }

    public void init() {
        if(model != null) model.addPropertyChangeListener(propertyChangeListener);
        monoController.init();
        stereoController.init();
        // Both indicators start at status -3 after init, and at -4 after clean.
        resetStatus((byte) -3);
		resetState();
    }

    public void clean() {
    	if(model != null) model.removePropertyChangeListener(propertyChangeListener);
    	monoController.clean();
    	stereoController.clean();
    	monoModel.clean();
    	stereoModel.clean();
        resetStatus((byte) -4);
		resetState();
    }

    /**
     * Resets state memory
     */
    private void resetState() {
    	this.lastFormat = AudioSourceFormat.AUTO;
        this.lastDolbyProgram = -1;
        this.lastAudioChannel = null;
        this.lastDolbyValidity = false;
    }

    /**
     * Updates information about PCM audio status (silence, dolby-e, etc)
     *
     * @param dolbyProgram selected Dolby program
     * @param audioChannel selected audio channel
     * @param leftFormat format of the left channel
     * @param rightFormat format of the right channel
     */
	public void setPCMAudioStatus(
	        int dolbyProgram,
            AudioChannelEnum audioChannel,
            AudioFormat leftFormat,
            AudioFormat rightFormat
    ) {
        // If this is a change, reset all alarms and update statuses
	    if(   !lastFormat.equals(AudioSourceFormat.PCM)
	       || lastDolbyProgram != dolbyProgram
	       || !audioChannel.equals(lastAudioChannel)
           || !lastLeftFormat.equals(leftFormat)
           || !lastRightFormat.equals(rightFormat) )
        {
            // The new inputs are stored before branching, so calling again with the same arguments
            // skips this whole block.
            this.lastFormat = AudioSourceFormat.PCM;
            this.lastDolbyProgram = dolbyProgram;
            this.lastAudioChannel = audioChannel;
            this.lastLeftFormat = leftFormat;
            this.lastRightFormat = rightFormat;
            // Cleaning both models drops any previously assigned silence source before a new one
            // or a fixed status is set.
            monoModel.clean();
            stereoModel.clean();

            // Any non-zero Dolby program, for example 2, forces status 30 on both indicators and
            // assigns no silence source.
            if(dolbyProgram != 0){
                resetStatus((byte) 30);
                return;
            }else if (
                    !audioChannel.equals(AudioChannelEnum.LEFT) &&
                    !audioChannel.equals(AudioChannelEnum.RIGHT) &&
                    !audioChannel.equals(AudioChannelEnum.STEREO)) {
                // A channel other than LEFT, RIGHT or STEREO also forces status 30 on both
                // indicators.
                resetStatus((byte) 30);
                return;
            }
            else{

                // If src is blank, both models stay cleaned, with no new source and no status set.
                String src = model.getSrc();

                if (StringUtils.isNotBlank(src)) {

                    try {

                        // A single LEFT or RIGHT channel is always shown on the mono indicator.
                        // The stereo model is left cleaned.
                        if (audioChannel.equals(AudioChannelEnum.LEFT) && !leftFormat.isMultiChannel()) {
                                    String alarmSource = URIManager.getURIEncoder().encodeURIPropertyId(URITreeNode.create(src), "silenceLeft").toString();
                                    monoModel.setSrc(alarmSource);
                        } else if (audioChannel.equals(AudioChannelEnum.RIGHT) && !rightFormat.isMultiChannel()) {
                                    // RIGHT also uses monoModel, but with the silenceRight
                                    // property id.
                                    String alarmSource = URIManager.getURIEncoder().encodeURIPropertyId(URITreeNode.create(src), "silenceRight").toString();
                                    monoModel.setSrc(alarmSource);
                       } else if (audioChannel.equals(AudioChannelEnum.STEREO)) {

                                    // In STEREO each side is decided separately. For example, a
                                    // multichannel left format with a PCM right format gives
                                    // status 10 on the mono indicator and a silenceRight source on
                                    // the stereo indicator.
                                    if (!leftFormat.isMultiChannel()) {
                                        String monoSource = URIManager.getURIEncoder().encodeURIPropertyId(URITreeNode.create(src), "silenceLeft").toString();
                                        monoModel.setSrc(monoSource);
                                    } else {
                                        resetMonoOrLeftStatus((byte) 10);
                                    }

                                    if (!rightFormat.isMultiChannel()) {
                                        String stereoSource = URIManager.getURIEncoder().encodeURIPropertyId(URITreeNode.create(src), "silenceRight").toString();
                                        stereoModel.setSrc(stereoSource);
                                    } else {
                                        resetStereoStatus((byte) 10);
                                    }

                       }
                       else {
                           // Also reached for LEFT or RIGHT when that channel's format is
                           // multichannel, so both indicators get status 10.
                           resetStatus((byte) 10);
                       }
                    } catch (URISyntaxException e) {
                        // If the silence property URI cannot be encoded, both indicators fall back
                        // to status 30.
                        resetStatus((byte) 30);
                    }
                }
            }
        }
    }

    /**
     * Updates information about Dolby E audio status: Valid or NO-Valid
     */
    public void setDolbyAudioStatus(boolean dolbyValidity) {
        // Example trace: after init, a call with true switches the format to DOLBY_E and sets
        // status 10. A second call with true does nothing. A later call with false sets status 30.
        boolean changed = false;

        // If this is a change, reset alarms, and set status, valid or not valid
        if (!this.lastFormat.equals(AudioSourceFormat.DOLBY_E)) {
            this.lastFormat = AudioSourceFormat.DOLBY_E;

            monoModel.clean();
            stereoModel.clean();

            changed = true;
        }

        if (changed || this.lastDolbyValidity != dolbyValidity) {
            this.lastDolbyValidity = dolbyValidity;
            if (this.lastDolbyValidity)
                resetStatus((byte) 10);
            else
                resetStatus((byte) 30);
        }

    }

    /**
     * Resets status (on mono and stereo)
     */
    private void resetStatus(byte status) {
    	// Applies the same status byte to the mono/left indicator and then to the right indicator.
    	resetMonoOrLeftStatus(status);
    	resetStereoStatus(status);
    }

    /**
     * Resets status for mono or left channel
     */
    private void resetMonoOrLeftStatus(byte status) {
        // The model's Alarm is fetched, its current states are replaced, and it is passed back
        // through setStatus so the model holds the new value.
        Alarm monoAlarm = monoModel.getStatus();
        monoAlarm.setCurrentStates(status);
        monoModel.setStatus(monoAlarm);
    }

    /**
     * Resets status for right stereo channel
     */
    private void resetStereoStatus(byte status) {
        Alarm stereoAlarm = stereoModel.getStatus();
        stereoAlarm.setCurrentStates(status);
        stereoModel.setStatus(stereoAlarm);
    }

}
