/*
 * Drives a stereo audio meter widget from live audio data: the model's source URI is bound through
 * the data service, each incoming Audio sample is turned into peak, VU and phase percentages, and
 * these are pushed to the StereoAudioMeter view. An audio scale, bound separately, supplies the
 * labels, zone colours, ballistics and the dB-to-percent mapping; until one arrives, samples are
 * only stored in lastData, and they are replayed once a scale is set. A second binding tracks
 * which monitoring output listens to this source and colours the meter to match. Model property
 * changes either update the view directly or re-run handle on lastData. initialize must run before
 * any data arrives, and clean undoes its bindings.
 */
package com.briberia.icontrol.widget.audio;

import com.briberia.adapters.agent.audioout.dao.AudioMonitoringConfigurationHelper;
import com.briberia.adapters.agent.audioout.data.AudioMonitoringUriGenerator;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.scaling.ScalerManager;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.miro.audio.AudioChannelEnum;
import com.briberia.miro.audio.StereoAudioMeter;
import com.briberia.monako.data.Audio;
import com.briberia.monako.data.AudioBallistic;
import com.briberia.monako.data.AudioScale;
import com.briberia.monako.data.AudioType;
import com.briberia.monako.data.ChannelLineupProvider;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.AudioMonitoring;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.dsi.plug.dao.UserDataManager;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Scriptable;

public class AudioMeterUI extends KaleidoWidgetUI implements DataListener{

	/**
	 * Routes each model property change by name. Format, channel-override and Dolby program
	 * changes have no direct view setter, so they replay the last sample through handle to redraw
	 * with the new settings. Source and scale URI changes rebind the data service listeners.
	 */
	private class PropertyChangeListenerImpl implements PropertyChangeListener, Serializable{
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String propertyName = evt.getPropertyName();
			if (log.isDebugEnabled()){
				log.debug("propertyChange - "+propertyName+'='+evt.getNewValue());
			}
			if (propertyName.equals("audioChannel")){
				view.setAudioChannel((AudioChannelEnum)evt.getNewValue());
			}
			else if (propertyName.equals("audioChannelOverride")){
				if (lastData!=null){
					handle(lastData, null);
				}
			}			
			else if (propertyName.equals("dolbyProgram")){
				if (lastData!=null){
					handle(lastData, null);
				}
			}
			else if (propertyName.equals("audioFormat")){
				if (lastData!=null){
					handle(lastData, null);
				}
			}
			else if (propertyName.equals("audioScaleUri")){
				// The old URI comes from the event and the new one from the model, so the model
				// must already hold the new value when it fires this event.
				unBindAudioScale(((AudioScaleURI)evt.getOldValue()).getUri());
				bindAudioScale(model.getAudioScaleUri().getUri());
			}
			else if (propertyName.equals("inPhaseColor")){
				Color c = (Color)evt.getNewValue();
				if (c != null){  
					view.setInPhaseColor(c);
				}
			}
			else if (propertyName.equals("labelsColor")){
				Color c = (Color)evt.getNewValue();
				if (c != null){  
					view.setLabelsColor(c);
				}
			}
			else if (propertyName.equals("labelsEnabled")){
				view.setLabelsEnabled(model.isLabelsEnabled());
			}
			else if (propertyName.equals("orientation")){
				view.setOrientationAngle(model.getOrientation());				
			}
			else if (propertyName.equals("outOfPhaseColor")){
				Color c = (Color)evt.getNewValue();
				if (c != null){  
					view.setOutOfPhaseColor(c);
				}
			}
			else if (propertyName.equals("phaseZoneLimit")){
				view.setPhaseZoneLimit(model.getPhaseZoneLimit());
			}
			else if (propertyName.equals("phasemeterEnabled")){
				view.setPhaseMeterEnabled(model.isPhasemeterEnabled());
			}
			else if (propertyName.equals("src")){
				// Unregisters the old source before binding the new one, so the stale listener and
				// its monitoring binding are released first.
				String oldSource = (String)evt.getOldValue();
				unRegister(oldSource);
				register((String)evt.getNewValue());
			}
			else if (propertyName.equals("ticksEnabled")){
				view.setTicksEnabled(model.isTicksEnabled());
			}
			else if (propertyName.equals("transparency")){
				view.setTransparency(model.getTransparency().getTransparency());
			}
			else if (propertyName.equals("monitoringEnabled")){
				view.enableMonitoring(model.isMonitoringEnabled());
			}
		}
	}
	
	/** 
	 * Called when the audio scale has been changed.
	 */
	public void setAudioScale(AudioScale aAudioScale) {
		// The scale is stored before anything else because normalizeAudioLevel and handle both
		// read the audioScale field.
		audioScale = aAudioScale;
		view.setLabels(audioScale.getLabelsPosition(), audioScale.getLabels());
		view.setTicksPosition(audioScale.getTicksPosition());
		
		AudioBallistic ballistic = audioScale.getBallistic();
		// Peak bars are shown for the PEAK, PEAK_VU, LOUDNESS and PEAK_LOUDNESS ballistics, and VU
		// bars for VU and PEAK_VU. PEAK_VU therefore shows both.
		view.setShowPeak (ballistic.equals(AudioBallistic.PEAK)
				||
				ballistic.equals(AudioBallistic.PEAK_VU)
				||
				ballistic.equals(AudioBallistic.LOUDNESS)
				|| 
				ballistic.equals(AudioBallistic.PEAK_LOUDNESS)
				);
		view.setShowVu   (ballistic.equals(AudioBallistic.VU) 
					|| 
					ballistic.equals(AudioBallistic.PEAK_VU));
		
		view.setLowerZoneColor(audioScale.getBottomZoneColor());
		view.setMiddleZoneColor(audioScale.getMiddleZoneColor());
		view.setUpperZoneColor(audioScale.getTopZoneColor());
		view.setLowerZoneLimit(audioScale.getLowerZoneLimit());
		// The view's middle zone limit takes the scale's upper zone limit.
		view.setMiddleZoneLimit(audioScale.getUpperZoneLimit());
		
		// refresh the audiometer
		if (lastData != null){
			handle(lastData, null);
		}
	}
	
	/**
	 * Builds the class simple name plus the identity hash in hex, used to tell meter instances
	 * apart in the get-data listener's log output.
	 */
	private String getInstanceDescription(){
		return this.getClass().getSimpleName()+'@'+Integer.toHexString(this.hashCode());
	}
	
	/**
	 * Receives audio scale data from the data service, or the default scale pushed directly by
	 * bindAudioScale, and applies it through setAudioScale. Losing the scale keeps the last one in
	 * use.
	 */
	private class AudioScaleListener implements DataListener{
		@Override
		public void handle(Data aTheData, Object aTheArgument) {
			assert aTheData instanceof AudioScale : "The received data is not an audio scale!";
			AudioScale aAudioScale = (AudioScale)aTheData;
			setAudioScale(aAudioScale);
		}
		public void handleDataLoss(URINode aTheLostData) {
			// noop
		}
	}
	/**
	 * Colours the meter after the monitoring output that last listened to this audio in the
	 * model's room. audioUri records the monitoring URI it was bound to so unRegister can unbind
	 * it later.
	 */
	private class AudioMonitoringListener implements DataListener{
		private URINode audioUri;
		public AudioMonitoringListener(){
			
		}
		@Override
		public void handle(Data data, Object theArgument) {
			assert data instanceof AudioMonitoring;
			AudioMonitoring audioMon = (AudioMonitoring)data;
			String outputMonitoringUri = audioMon.getLastAssociatedOutput(model.getRoomUUID());
			log.debug("handle - Audio '"+model.getSrc()+"' is listened on '"+outputMonitoringUri+"'");
			// A configured colour for the output wins; otherwise the helper's default colour is
			// used. A null output clears the monitoring colour.
			if (outputMonitoringUri != null){
				Color outputColor = AudioMonitoringConfigurationHelper.getAudioMonitoringColor(outputMonitoringUri);
				if (outputColor == null){
					outputColor = AudioMonitoringConfigurationHelper.DEFAULT_OUTPUT_MONITORING_COLOR;
				}
				log.debug("handle - Will set Audio Monitoring Color to "+outputColor);
				view.setMonitoringColor(outputColor);
			}
			else{
				view.setMonitoringColor(null);
			}
		}
		@Override
		public void handleDataLoss(URINode aTheLostData) {
			view.setMonitoringColor(null);
		}
		public URINode getAudioUri() {
			return audioUri;
		}
		public void setAudioUri(URINode audioUri) {
			this.audioUri = audioUri;
		}
	}
	/**
	 * Shared by every instance through the class logger.
	 */
	private static final Log log = LogFactory.getLog(AudioMeterUI.class);
	
	private AudioMeterModel model;
	private StereoAudioMeter view;
	private AudioScale audioScale;
	/**
	 * Created lazily by getDataServiceInterface; read it only through that method.
	 */
	private DataServiceInterface dsi;

	private final PropertyChangeListenerImpl modelEventListener;
	private final AudioScaleListener audioScaleListener;
	/**
	 * Created once in the constructor and reused across source changes; only its audioUri changes.
	 */
	private AudioMonitoringListener     audioMonitoringListener = null;

	/** The last Audio data bound */
	private Data lastData;

	private AudioSilenceMediator silenceController;

	/**
	 * Loaded once per class, so the widget name below is resolved from the AudioMeterUI bundle
	 * when the class is initialised.
	 */
	private static ResourceBundle i18n = ResourceBundle.getBundle("AudioMeterUI");

	private static String widgetName = i18n.getString("com.briberia.icontrol.widget.audioMeterUI.widgetName");
	
	/**
	 * Matches sources using the streaming scheme. For these, register derives the monitoring URI
	 * from the fetched data's URI instead of from the source string.
	 */
	private static final String STREAMING_URI_PATTERN = "miranda\\.streaming://.*";
	
	/**
	 * Wraps this widget's data binding for one URI and forwards callbacks only while binded is
	 * true. The flag and the forwarding share this listener's monitor, so once unbind has cleared
	 * the flag, no later callback reaches the meter even if the service delivers one during
	 * unbinding.
	 */
	private class AudioMeterUIListener implements DataListener{
		private final URINode dataURI;
		private boolean binded ;
		
		public AudioMeterUIListener(URINode dataURI){
			this.dataURI = dataURI;
			this.binded = false;
		}
		public void bind() throws DataServiceException {
			// The flag is set before binding so that a callback delivered during bindListener is
			// already forwarded.
			synchronized (this) {
				this.binded = true;
			}
			getDataServiceInterface().bindListener(dataURI, this, null);
		}
		public void unbind() throws DataServiceException {
			synchronized (this) {
				this.binded = false;
			}
			getDataServiceInterface().unBindListener(dataURI, this);
		}
		@Override
		public void handle(Data theData, Object theArgument) {
			synchronized (this) {
				if (binded){
					// The widget's handle runs while this listener's lock is held, so callbacks
					// for one binding are processed one at a time.
					AudioMeterUI.this.handle(theData, theArgument);
				}
			}

		}
		@Override
		public void handleDataLoss(URINode lostDataURI) {
			synchronized (this) {
				if (binded){
					AudioMeterUI.this.handleDataLoss(lostDataURI);
				}
			}
		}
		public final URINode getUri(){
			return dataURI;
		}
		
	}
	
	/**
	 * Used only for streaming sources. It fetches the audio data once, then derives the monitoring
	 * URI from that data's URI and binds the shared monitoring listener to it.
	 */
	private class AudioMonitoringGetDataListener implements DataListener{
		private final URINode dataURI;
		private boolean binded ;
		
		public AudioMonitoringGetDataListener(URINode dataURI){
			this.dataURI = dataURI;
			this.binded = false;
		}
		public Data getData() throws DataServiceException {
			if (log.isInfoEnabled()){
				log.info("getData - "+this+" to "+dataURI);
			}
			synchronized (this) {
				this.binded = true;
			}
			// The listener is passed with the request, and handle may also be called by register
			// with the returned data, so the monitoring bind can run from either path.
			return getDataServiceInterface().getData(this, dataURI);
		}
		public void unbind() throws DataServiceException {
			if (log.isInfoEnabled()){
				log.info("unbind - "+this+" from "+dataURI);
			}
			synchronized (this) {
				this.binded = false;
			}
			getDataServiceInterface().unBindListener(dataURI, this);
		}
		@Override
		public void handle(Data data, Object theArgument) {
			synchronized (this) {
				if (binded){
					try {
						// Failures to bind are logged and not rethrown, so the meter still works
						// without a monitoring colour.
						URINode audioMonitoringUri = AudioMonitoringUriGenerator.getAudioMonitoringUri(data.getURI());
						audioMonitoringListener.setAudioUri(audioMonitoringUri);
						getDataServiceInterface().bindListener(audioMonitoringUri, audioMonitoringListener, DataClassEnum.AUDIO_MONITORING);
					} catch (DataServiceException e) {
						log.error("Unable to bind this audiometer to its AudioMonitoring data", e);
					}
				}
			}
		}
		public final URINode getUri(){
			return dataURI;
		}
		@Override
		public void handleDataLoss(URINode aTheLostData) {
		}
		@Override
		public String toString() {
			return super.toString()+" on "+getInstanceDescription()+" - binded = "+binded;
		}
	}

	private AudioMonitoringGetDataListener audioGetDataListener;
	/** Listener binding this audiometer to its audio data. */
	private AudioMeterUIListener          audioMeterListener = null;

	/**
	 * The listeners are created before initGUI and before initialize, so property events and scale
	 * callbacks always find them non-null.
	 */
	public AudioMeterUI(){
		super("KAudioMeter");
		this.modelEventListener = new PropertyChangeListenerImpl(); 
		this.audioScaleListener = new AudioScaleListener(); 
		this.audioMonitoringListener = new AudioMonitoringListener();
		initGUI();
	}

	private void initGUI(){
		this.setLayout(new BorderLayout());
		this.view = new StereoAudioMeter();
		view.setName("StereoMeter");
		Font font = new Font("Monospaced", Font.PLAIN, 10);
		// Stretch font to scaling value
		font = ScalerManager.getProvider().getUIScaledFont(font);
		if (NativeInfo.isAXO()) {
			font = new Font("Monospaced", Font.PLAIN, 8);
		}
		view.setFont(font);
		this.add(view,BorderLayout.CENTER);
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
        // The meter view always fills the whole widget, placed at its own origin.
        view.setBounds(0, 0, width, height);
	}
		
	@Override
	public void handle(Data data, Object argument) {
		// Stored even when no scale is set yet, so setAudioScale and property changes can replay
		// it.
		lastData = data;
		
		if (lastData instanceof Audio){

			Audio audioData = (Audio)lastData;
			
			if (audioScale != null){

				// Resolves the format: AUTO stays AUTO only when both channels carry multichannel
				// audio and otherwise falls back to PCM, keeping the model's Dolby program. An
				// explicit PCM forces the program to 0. For example, AUTO with a PCM left channel
				// and the model at program 2 resolves to PCM with program 2, which takes the
				// zeroed-view branch below.
				AudioMeterModel.AudioSourceFormat resolvedFormat = model.getAudioFormat(); 
				int resolvedDolbyProgram  = model.getDolbyProgram();
				if (AudioMeterModel.AudioSourceFormat.AUTO.equals(resolvedFormat)){
					if (audioData.getLeftFormat().isMultiChannel() && audioData.getRightFormat().isMultiChannel()){
						// both channels are multichannel: keep AUTO
					}
					else{
						resolvedFormat = AudioMeterModel.AudioSourceFormat.PCM;
					}
				}
				else if (AudioMeterModel.AudioSourceFormat.PCM.equals(resolvedFormat)){
					resolvedDolbyProgram = 0;
				}
				
				// A null model format shows an empty meter with phase 1 and reports a non-valid
				// Dolby status.
				if (resolvedFormat == null){
					setView(0, 0, 0, 0, 1);
					silenceController.setDolbyAudioStatus(false);
				}
				else if (resolvedFormat.equals(AudioMeterModel.AudioSourceFormat.PCM)){
					// Each level goes through normalizeAudioLevel for a dB value and then through
					// the scale's getPercentLevel to get the bar position.
					float leftPeak  = audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getPeakLeft(), audioData.getZeroRefLeft(),  audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
					float rightPeak = audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getPeakRight(), audioData.getZeroRefRight(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
					float leftVu	= audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getVuLeftLevel(), audioData.getZeroRefLeft(),  audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
					float rightVu	= audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getVuRightLevel(), audioData.getZeroRefRight(),  audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));

					// A channel that carries multichannel audio cannot be metered as PCM, so its
					// bars are pinned at 100.
					if (audioData.getLeftFormat().isMultiChannel()){
						leftVu = 100;
						leftPeak = 100;
					}
					if (audioData.getRightFormat().isMultiChannel()){
						rightVu = 100;
						rightPeak = 100;
					}

					float phase	= audioData.getPhase();
					
					// Phase is only shown in stereo. Mono channels pass phase 1 and leave the
					// right bars at 0, and any non-zero Dolby program blanks the meter in PCM
					// mode.
					if (resolvedDolbyProgram == 0){
						if (model.getAudioSourceChannel().equals(AudioChannelEnum.RIGHT)){
							setView(rightPeak, 0, rightVu, 0, 1);
						}
						else if (model.getAudioSourceChannel().equals(AudioChannelEnum.LEFT)){
							setView(leftPeak, 0, leftVu, 0, 1);
						}
						else if (model.getAudioSourceChannel().equals(AudioChannelEnum.STEREO)){
							setView(leftPeak, rightPeak, leftVu, rightVu, phase);
						}
						else{
							setView(0, 0, 0, 0, 1);
						}
					}
					else{
						setView(0, 0, 0, 0, 1);
					}
					
					silenceController.setPCMAudioStatus(resolvedDolbyProgram, model.getAudioSourceChannel(), audioData.getLeftFormat(), audioData.getRightFormat());
				}
				else if (resolvedFormat.equals(AudioMeterModel.AudioSourceFormat.DOLBY_E)){
					// Dolby E metering needs both channels to report the DolbyE format; otherwise
					// the meter is blanked and the Dolby status is reported false.
					if (audioData.getLeftFormat().equals(AudioData.AudioFormat.DolbyE) && audioData.getRightFormat().equals(AudioData.AudioFormat.DolbyE)){

						if (model.getAudioSourceChannel().equals(AudioChannelEnum.STEREO)){
							float leftPeak  = audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelPeak(resolvedDolbyProgram, AudioChannelSpaceLocation.LEFT), audioData.getZeroRefLeft(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
							float rightPeak = audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelPeak(resolvedDolbyProgram, AudioChannelSpaceLocation.RIGHT), audioData.getZeroRefRight(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
							float leftVu	= audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelVu(resolvedDolbyProgram, AudioChannelSpaceLocation.LEFT), audioData.getZeroRefLeft(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
							float rightVu	= audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelVu(resolvedDolbyProgram, AudioChannelSpaceLocation.RIGHT), audioData.getZeroRefRight(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
							setView(leftPeak, rightPeak, leftVu, rightVu, 1);
							
							// In stereo, only the left assignment's validity is checked for the
							// silence status.
							silenceController.setDolbyAudioStatus(audioData.isMultiChannelAssignmentValid(resolvedDolbyProgram, AudioChannelSpaceLocation.LEFT));
						}
						else {
							// A mono selection is mapped to a space location, and the left zero
							// reference is used whatever the channel.
							float peak 	= audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelPeak(resolvedDolbyProgram, convertToSpaceLocation(model.getAudioSourceChannel())), audioData.getZeroRefLeft(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
							float vu 	= audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelVu(resolvedDolbyProgram, convertToSpaceLocation(model.getAudioSourceChannel())), audioData.getZeroRefLeft(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
							setView(peak, 0, vu, 0, 1);

							silenceController.setDolbyAudioStatus(audioData.isMultiChannelAssignmentValid(resolvedDolbyProgram, convertToSpaceLocation(model.getAudioSourceChannel())));
						}
					}
					else{
						setView(0, 0, 0, 0, 1);
						silenceController.setDolbyAudioStatus(false);
					}
				}
				else if (resolvedFormat.equals(AudioMeterModel.AudioSourceFormat.AUTO)){
					if (model.getAudioSourceChannel().equals(AudioChannelEnum.STEREO)){
						float leftPeak  = audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelPeak(resolvedDolbyProgram, AudioChannelSpaceLocation.LEFT), audioData.getZeroRefLeft(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
						float rightPeak = audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelPeak(resolvedDolbyProgram, AudioChannelSpaceLocation.RIGHT), audioData.getZeroRefRight(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
						float leftVu	= audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelVu(resolvedDolbyProgram, AudioChannelSpaceLocation.LEFT), audioData.getZeroRefLeft(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
						float rightVu	= audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelVu(resolvedDolbyProgram, AudioChannelSpaceLocation.RIGHT), audioData.getZeroRefRight(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
						float phase	= audioData.getPhase();
						setView(leftPeak, rightPeak, leftVu, rightVu, phase);

						// Undecoded multichannel metadata means no Dolby E signal on this channel,
						// and the status is then reported as true, so no Dolby assignment fault is
						// raised.
						if (!audioData.isMultiChannelMetadataDecoded()){
							// this channel is not receiving a Dolby E signal
							silenceController.setDolbyAudioStatus(true);
						}
						else{
							silenceController.setDolbyAudioStatus(audioData.isMultiChannelAssignmentValid(resolvedDolbyProgram, AudioChannelSpaceLocation.LEFT));
						}
					}
					else {
						float peak 	= audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelPeak(resolvedDolbyProgram, convertToSpaceLocation(model.getAudioSourceChannel())), audioData.getZeroRefLeft(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
						float vu 	= audioScale.getPercentLevel(normalizeAudioLevel(audioData.isDigital(), audioData.getMultiChannelVu(resolvedDolbyProgram, convertToSpaceLocation(model.getAudioSourceChannel())), audioData.getZeroRefLeft(), audioData.getZeroVuDBFS(), audioData.getZeroVuDBU()));
						setView(peak, 0, vu, 0, 1);

						if (!audioData.isMultiChannelMetadataDecoded()){
							// this channel is not receiving a Dolby E signal
							silenceController.setDolbyAudioStatus(true);
						}
						else{
							silenceController.setDolbyAudioStatus(audioData.isMultiChannelAssignmentValid(resolvedDolbyProgram, convertToSpaceLocation(model.getAudioSourceChannel())));
						}
					}
				}
			}	
		}
		else if(data instanceof ChannelLineupProvider){
			setView(0, 0, 0, 0, 1);
			silenceController.setDolbyAudioStatus(false);
		}
	}
	
	@Override
	public void handleDataLoss(URINode lostDataURI) {
		// Clearing lastData stops later scale or property changes from replaying stale levels.
		lastData = null;
		setView(0, 0, 0, 0, 1);
		silenceController.setDolbyAudioStatus(false);
	}

	/**
	 * Maps each named channel to the Dolby space location of the same name. Any other value, such
	 * as STEREO, logs a warning and returns null; handle reaches this only for non-stereo
	 * channels.
	 */
	public static AudioChannelSpaceLocation convertToSpaceLocation(AudioChannelEnum ch) {
		if (ch.equals(AudioChannelEnum.CENTER)){
			return AudioChannelSpaceLocation.CENTER;
		}
		else if (ch.equals(AudioChannelEnum.LEFT)){
			return AudioChannelSpaceLocation.LEFT;
		}
		else if (ch.equals(AudioChannelEnum.LEFT_BACK_SURROUND)){
			return AudioChannelSpaceLocation.LEFT_BACK_SURROUND;
		}
		else if (ch.equals(AudioChannelEnum.LEFT_EXTRA)){
			return AudioChannelSpaceLocation.LEFT_EXTRA;
		}
		else if (ch.equals(AudioChannelEnum.LEFT_SURROUND)){
			return AudioChannelSpaceLocation.LEFT_SURROUND;
		}
		else if (ch.equals(AudioChannelEnum.LOW_FREQUENCY_EFFECT)){
			return AudioChannelSpaceLocation.LOW_FREQUENCY_EFFECT;
		}
		else if (ch.equals(AudioChannelEnum.MONO_SURROUND)){
			return AudioChannelSpaceLocation.MONO_SURROUND;
		}
		else if (ch.equals(AudioChannelEnum.RIGHT)){
			return AudioChannelSpaceLocation.RIGHT;
		}
		else if (ch.equals(AudioChannelEnum.RIGHT_BACK_SURROUND)){
			return AudioChannelSpaceLocation.RIGHT_BACK_SURROUND;
		}
		else if (ch.equals(AudioChannelEnum.RIGHT_EXTRA)){
			return AudioChannelSpaceLocation.RIGHT_EXTRA;
		}
		else if (ch.equals(AudioChannelEnum.RIGHT_SURROUND)){
			return AudioChannelSpaceLocation.RIGHT_SURROUND;
		}
		else {
			log.warn("convertToSpaceLocation - Cannot convert AudioChannel "+ch+" to its space location equivalent.");
		}
		
		return null;
	}
	
	/**
	 *  
	 * @param monoOrStereoLeftPeak value to display on the mono/stereo-left meter in 100% zone. A 0 value means no display.
	 * @param stereoRightPeak value to display on the stereo-right meter.
	 * @param monoOrStereoLeftVu value to display on the mono/stereo-left Vu meter in 100% zone. A 0 value means no display.
	 * @param stereoRightVu value to display on the stereo-right Vu meter.
	 * @param phase value to display on the phase meter.
	 */
	public void setView(float monoOrStereoLeftPeak, float stereoRightPeak, float monoOrStereoLeftVu, float stereoRightVu, float phase) {
		// All three values are set before the single repaint, so the view never draws a
		// half-updated state.
		view.setPeak(monoOrStereoLeftPeak, stereoRightPeak);
		view.setVu(monoOrStereoLeftVu, stereoRightVu);
		view.setPhase(phase);
		view.repaintAudioBar(); 
	}
	
	/**
	 * Turns a level into a whole dB value for the current scale. The float is truncated toward
	 * zero, so -20.7 becomes -20. Digital scales use that value unchanged. On an analog scale,
	 * digital input adds zeroVuDBFS plus 24; for example, -20.7 with zeroVuDBFS -18 gives -20 - 18
	 * + 24 = -14. Analog input subtracts the channel's zero reference, then adds zeroVuDBU plus
	 * 24; for example, -10 with offset 4 and zeroVuDBU 4 gives 14. Callers must have a scale set
	 * first, since this reads audioScale.
	 */
	private int normalizeAudioLevel(boolean isInputDigital, float aLevelInDBFS, int dBuTodBFSOffset, int zeroVuDBFS, int zeroVuDBU){
		int dbValue = 0;

		if (isInputDigital){
			if (audioScale.getAudioType() == AudioType.ANALOG){
				dbValue = (int)aLevelInDBFS + zeroVuDBFS + 24;
			}
			else{
				dbValue = (int)aLevelInDBFS;
			}
		}
		else{
			if (audioScale.getAudioType() == AudioType.ANALOG){
				dbValue = (int)aLevelInDBFS - dBuTodBFSOffset + zeroVuDBU + 24;
			}
			else{
				dbValue = (int)aLevelInDBFS;
			}
		}

		return dbValue;
	}
	
	/**
	 * Synchronized so that concurrent first calls from listener threads obtain the service only
	 * once.
	 */
	private synchronized DataServiceInterface getDataServiceInterface(){
		if (dsi == null){
			dsi = DSIManager.getDSIFactory().getDataService();
		}
		return dsi;
	}
	
	@Override
	public void initialize(GenericModel aModel, Dimension adimension, Scriptable jsScope) {
		super.initialize(aModel,adimension, jsScope);
		log.debug("initialize(AudioMeterModel, Scriptable) - start");

		model = (AudioMeterModel)aModel;		
		model.addPropertyChangeListener(modelEventListener);		
		// With a blank URI or a failed bind, this applies the default scale synchronously before
		// the view setup below.
		bindAudioScale(model.getAudioScaleUri().getUri());
	    view.setTicksEnabled(model.isTicksEnabled());		
	    if (model.getLabelsColor() != null) 
	    	view.setLabelsColor(model.getLabelsColor());
		view.setLabelsEnabled(model.isLabelsEnabled());		
		if (model.getInPhaseColor() != null) 
			view.setInPhaseColor(model.getInPhaseColor());
		view.setPhaseMeterEnabled(model.isPhasemeterEnabled());
		view.setPhaseZoneLimit(model.getPhaseZoneLimit());		
		view.setOrientationAngle(model.getOrientation());
		if (model.getOutOfPhaseColor() != null)
			view.setOutOfPhaseColor(model.getOutOfPhaseColor());
		view.setTransparency(model.getTransparency().getTransparency());
		view.setAudioChannel(model.getAudioChannel());
		view.enableMonitoring(model.isMonitoringEnabled());
		
		silenceController  = new AudioSilenceMediator(model, view);
		silenceController.init();
		register(model.getSrc());
	}



	/**
	 * Binds the data listener for the source, replacing any previous one, then binds the shared
	 * monitoring listener. Non-streaming sources derive the monitoring URI from the source URI
	 * itself. Streaming sources fetch the data first and derive it from the data's URI. All
	 * failures end in the outer catch and are only logged, so a bad source leaves the widget
	 * unbound without throwing.
	 */
	private void register(String source) {
		try{
			if (StringUtils.isNotEmpty(source)){
				URINode uri = URITreeNode.create(source);
				try {
					if (audioMeterListener == null){
						audioMeterListener = new AudioMeterUIListener(uri);
						audioMeterListener.bind();
					}
					else{
						audioMeterListener.unbind();
						// Reaching this branch means register was called without a matching
						// unRegister, for example when the old source did not match.
						log.warn("The audio meter was still binded. We will unbind it, create a new listener and bind it to the new data"+uri);
						audioMeterListener = new AudioMeterUIListener(uri);
						audioMeterListener.bind();
					}
				} catch (DataServiceException e) {
					log.error("Unable to bind this audiometer to "+uri, e);
					throw e;
				}

				if (audioMonitoringListener!=null){
					
					boolean streamingUri = uri != null && uri.toString().matches(STREAMING_URI_PATTERN);
					if (!streamingUri){
						try {
							
							URINode audioMonitoringUri = AudioMonitoringUriGenerator.getAudioMonitoringUri(uri);
							audioMonitoringListener.setAudioUri(audioMonitoringUri);
							getDataServiceInterface().bindListener(audioMonitoringUri, audioMonitoringListener, DataClassEnum.AUDIO_MONITORING);
						} catch (DataServiceException e) {
							log.error("Unable to bind this audiometer to its AudioMonitoring data", e);
						}
					}
					else{
						try {
							if (audioGetDataListener!=null){
								audioGetDataListener.unbind();
								log.warn("The audio monitoring get data listener was still binded. We will unbind it, create a new listener and bind it to the new data: "+uri);
							}
							audioGetDataListener = new AudioMonitoringGetDataListener(uri);
							Data audioData = audioGetDataListener.getData();
							if (audioData != null){
								audioGetDataListener.handle(audioData, null);
							}
						} catch (DataServiceException e) {
							log.error("Unable to bind the audioGetDataListener to "+uri, e);
							throw e;
						}

					}
				}
			}
		}
		catch(Exception e){
			log.error("Unable to initialize audiometer", e);
		}
	}

	/**
	 * A blank name, or a bind failure, falls back to the user-data default scale, delivered
	 * directly through the scale listener. Any other exception is logged, and the meter stays
	 * without a scale, only storing samples.
	 */
	private void bindAudioScale(String aName) {
		try{
			DataListener listener = audioScaleListener;		
			if (StringUtils.isNotBlank(aName)){
				URINode uri = URITreeNode.create(aName);
				try {
					getDataServiceInterface().bindListener(uri, listener, DataClassEnum.AUDIO_SCALE);
				} catch (DataServiceException e) {
					log.warn("bindAudioScale - Unable to bind this audiometer to the audio scale"+uri+". We will use a Default one",e);
					Data data = UserDataManager.getFactory().getDefaultUserData(DataClassEnum.AUDIO_SCALE);
					// Fall back to the default audio scale
					audioScaleListener.handle(data, null);
				}
			}
			else{
				log.warn("bindAudioScale - No audioscale has been bound to this audiometer, we will use a default audioscale.");
				Data data = UserDataManager.getFactory().getDefaultUserData(DataClassEnum.AUDIO_SCALE);
				
				// Fall back to the default audio scale
				audioScaleListener.handle(data, null);
			}
		}
		catch (Exception e){
			log.error("bindaudioScale - An error occured while binding our audiometer to its audioscale.", e);
		}
	}
	
	@Override
	public void clean() {
		super.clean();
		log.debug("clear audio meter UI...");
		model.removePropertyChangeListener(modelEventListener);
		unRegister(model.getSrc());		
		unBindAudioScale(model.getAudioScaleUri().getUri());
		silenceController.clean();
	}
	/**
	 * The data and get-data listeners are only unbound when their URI equals the given source, so
	 * a stale source leaves them in place. The view is still blanked, here with phase 0. The
	 * monitoring listener is unbound from whatever URI it last used, whatever the source. Failures
	 * to unbind the get-data listener are ignored and leave it in place.
	 */
	private void unRegister(String source){
		if(StringUtils.isNotEmpty(source)){
			URINode uri = URITreeNode.create(source);
			try {
				if (audioMeterListener!=null && audioMeterListener.getUri().equals(uri)){
					audioMeterListener.unbind();
					audioMeterListener = null;
				}
				setView(0, 0, 0, 0, 0);
			} catch (DataServiceException e) {
				log.error("Unable to unbind this audiometer from its data source",e);
			}
			if (audioGetDataListener!=null && audioGetDataListener.getUri().equals(uri)){
				try {
					audioGetDataListener.unbind();
					audioGetDataListener = null;
				} catch (DataServiceException ex) {
				}
			}
			if(audioMonitoringListener!= null){
				try {
					if(audioMonitoringListener.getAudioUri() != null){
						getDataServiceInterface().unBindListener(audioMonitoringListener.getAudioUri(), audioMonitoringListener);
					}
					view.setMonitoringColor(null);
				} catch (DataServiceException e) {
					log.error("Unable to unbind this audiometer from its AudioMonitoringSource",e);
				}
			}
		}
	}	
	
	/**
	 * Unbinds the scale listener from the given URI without clearing the audioScale field, so the
	 * last scale stays in effect until another one arrives.
	 */
	private void unBindAudioScale(String source){
		if(StringUtils.isNotEmpty(source)){
			try {
				getDataServiceInterface().unBindListener(URITreeNode.create(source), audioScaleListener);
			} catch (DataServiceException e) {
				log.error("Unable to unRegister this audiometer from its audio scale",e);
			}
		}
	}
	@Override
	public String getWidgetName(){
		// Comes from the AudioMeterUI resource bundle, loaded once for the class.
		return widgetName;
	}
}
