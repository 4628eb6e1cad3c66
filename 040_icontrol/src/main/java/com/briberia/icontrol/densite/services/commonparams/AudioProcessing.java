/*
 * Builds and caches, for one service and device, the per-channel slider descriptions, parameters
 * and tolerance alarms for audio level, coarse delay and fine delay. Slider ranges are chosen from
 * the prefix of the device name. Each array is built lazily for all channels on first access and
 * then reused. The parameter and alarm getters first call the matching info getter so the info
 * arrays exist. A per-channel visibility flag then decides which channels enter the alarm groups
 * and tolerance handler groups. Channel indexes must lie in 0 to count-1; any other index throws
 * from the array access.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;

public class AudioProcessing {
	/**
	 * Number of audio channels; it sets the length of every lazily built per-channel array.
	 */
	private int count = 0;
	private MTGenericService service;
	/**
	 * Device name whose leading text picks the slider ranges through isDevice; when null, every
	 * device test is false and the VAHelper defaults are used.
	 */
	private String device;
	private MTSliderInfo[] audioLevelInfo;
	private MTSliderInfo[] audioCoarseDelayInfo;
	private MTSliderInfo[] audioFineDelayInfo;
	private MTParameter[] audioLevelParam;
	private MTParameter[] audioCoarseDelayParam;
	private MTParameter[] audioFineDelayParam;
	private OverallStatusSupportedAlarm[] audioLevelAlarm;
	private OverallStatusSupportedAlarm[] audioCoarseDelayAlarm;
	private OverallStatusSupportedAlarm[] audioFineDelayAlarm;
	/**
	 * Per-channel visibility; null means no channel has been hidden yet, so all channels count as
	 * visible.
	 */
	private boolean[] showChannel;
	
	/**
	 * Blocks construction without a service, device and channel count, which every lazy builder
	 * relies on.
	 */
	private AudioProcessing() { }

	public AudioProcessing(MTGenericService service, String device, int count) {
		this.service = service;
		this.count = count;
		this.device = device;
	}
	
	public int getChannelCount() {
		return count;
	}
	
	public MTSliderInfo getAudioLevelInfo(int channel) {
		// The first call builds sliders for all channels at once; later calls only index the
		// cached array. For an XVP-1801 the level range is -96 to 12 in steps of 0.5.
		if(audioLevelInfo == null) {
			if(isXVP1801()) {
				audioLevelInfo = VAHelper.createAudioSliders(count, new MTSliderInfo("", -96.0D, 12.0D, 0.5D, 10, 0.0D, LEX.GenericUnits[4]));
			} else {
				audioLevelInfo = VAHelper.createAudioSliders(count, VAHelper.LEVEL_AUDIO_SLIDER);
			}
		}
		return audioLevelInfo[channel];
	}
	
	public MTSliderInfo getCoarseDelayInfo(int channel) {
		if(audioCoarseDelayInfo == null) {
			// The first matching prefix wins. For example, device "DAP-1781-B" fails the AAP, XVP
			// and both UAP tests and gets a range of -250 to 2400.
			if(isAAP1741()) {
				audioCoarseDelayInfo = VAHelper.createAudioSliders(count, new MTSliderInfo(LEX.GenericTitles[74], -100.0D, 2400.0D, 1.0D, 30, 0.0D, LEX.GenericUnits[8]));
			} else if(isXVP1801()){
				audioCoarseDelayInfo = VAHelper.createAudioSliders(count, new MTSliderInfo(LEX.GenericTitles[74], 0D, 2000.0D, 1.0D, 200, 0.0D, LEX.GenericUnits[1]));
			} else if(isUAP1781()) {
				audioCoarseDelayInfo = VAHelper.createAudioSliders(count, new MTSliderInfo(LEX.GenericTitles[74], 0D, 2400.0D, 1.0D, 30, 0.0D, LEX.GenericUnits[8]));
			} else if(isUAP1783()) {
				audioCoarseDelayInfo = VAHelper.createAudioSliders(count, new MTSliderInfo(LEX.GenericTitles[74], -100.0D, 2400.0D, 1.0D, 30, 0.0D, LEX.GenericUnits[8]));
			} else if(isDAP1781()) {
				audioCoarseDelayInfo = VAHelper.createAudioSliders(count, new MTSliderInfo(LEX.GenericTitles[74], -250.0D, 2400.0D, 1.0D, 30, 0.0D, LEX.GenericUnits[8]));
			} else {
				audioCoarseDelayInfo = VAHelper.createAudioSliders(count, VAHelper.COARSE_AUDIO_SLIDER);
			}
		}
		return audioCoarseDelayInfo[channel];
	}
	
	public MTSliderInfo getFineDelayInfo(int channel) {
		if(audioFineDelayInfo == null) {
			// AAP-1741 and UAP-1783 share a symmetric range of -47 to 47, while FRS-1103 and
			// UAP-1781 below start at 0.
			if(isAAP1741() || isUAP1783()) {
				audioFineDelayInfo = VAHelper.createAudioSliders(count, new MTSliderInfo(LEX.GenericTitles[75], -47.0D, 47.0D, 1.0D, 30, 0.0D, LEX.GenericUnits[8]));
			} else if(isXVP1801()) {
				audioFineDelayInfo = VAHelper.createAudioSliders(count, new MTSliderInfo(LEX.GenericTitles[75], -100D, 100D, 1.0D, 30, 0.0D, LEX.GenericUnits[8]));
			} else if(isFRS1103() || isUAP1781()) { 
				audioFineDelayInfo = VAHelper.createAudioSliders(count, new MTSliderInfo(LEX.GenericTitles[75], 0.0D, 47.0D, 1.0D, 30, 0.0D, LEX.GenericUnits[8]));
			} else {
				audioFineDelayInfo = VAHelper.createAudioSliders(count, VAHelper.FINE_AUDIO_SLIDER);
			}
		}
		return audioFineDelayInfo[channel];
	}


	public MTParameter getAudioLevelParam(int channel) {
		if(audioLevelParam == null) {
			// Called only to make sure audioLevelInfo exists, because createParams reads the whole
			// info array rather than one channel.
			getAudioLevelInfo(0);
			audioLevelParam = VAHelper.createParams(audioLevelInfo);
		}
		return audioLevelParam[channel];
	}
	
	public MTParameter getCoarseDelayParam(int channel) {
		if(audioCoarseDelayParam == null) {
			// Same trigger as for levels, so the parameters follow the device-specific coarse
			// ranges.
			getCoarseDelayInfo(0);
			audioCoarseDelayParam = VAHelper.createParams(audioCoarseDelayInfo);
		}
		return audioCoarseDelayParam[channel];
	}
	
	public MTParameter getFineDelayParam(int channel) {
		if(audioFineDelayParam == null) {
			// Ensures the fine delay info array exists before parameters are derived from it.
			getFineDelayInfo(0);
			audioFineDelayParam = VAHelper.createParams(audioFineDelayInfo);
		}
		return audioFineDelayParam[channel];
	}
	
	public OverallStatusSupportedAlarm getAudioLevelAlarm(int channel) {
		if(audioLevelAlarm == null) {
			// One tolerance alarm per channel is created by the service from that channel's slider
			// info. The first iteration also builds the info array if needed.
			audioLevelAlarm = new OverallStatusSupportedAlarm[count];
			for(int i=0; i<count; i++) {
				audioLevelAlarm[i] = service.createToleranceAlarm(getAudioLevelInfo(i), device);
			}
		}
		return audioLevelAlarm[channel];
	}
	
	public OverallStatusSupportedAlarm getCoarseDelayAlarm(int channel) {
		if(audioCoarseDelayAlarm == null) {
			// Built from the coarse delay slider info of each channel, so the alarm limits follow
			// the device-specific range.
			audioCoarseDelayAlarm = new OverallStatusSupportedAlarm[count];
			for(int i=0; i<count; i++) {
				audioCoarseDelayAlarm[i] = service.createToleranceAlarm(getCoarseDelayInfo(i), device);
			}
		}
		return audioCoarseDelayAlarm[channel];
	}
	
	public OverallStatusSupportedAlarm getFineDelayAlarm(int channel) {
		if(audioFineDelayAlarm == null) {
			audioFineDelayAlarm = new OverallStatusSupportedAlarm[count];
			for(int i=0; i<count; i++) {
				audioFineDelayAlarm[i] = service.createToleranceAlarm(getFineDelayInfo(i), device);
			}
		}
		return audioFineDelayAlarm[channel];
	}
	
	/**
	 * Synchronized with isChannelVisible. On first use every channel is marked visible, so hiding
	 * one channel leaves the others shown.
	 */
	public synchronized void showChannel(int i, boolean show) {
		if(showChannel == null) {
			showChannel = new boolean[count];
			for(int k=0; k<count; k++) {
				showChannel[k] = true;
			}
		}
		this.showChannel[i] = show;
	}
	
	public synchronized boolean isChannelVisible(int i) {
		// Until showChannel has been called, every channel reports as visible.
		return showChannel != null ? showChannel[i] : true;
	}
	
	
	public ServiceAlarmGroup getAudioProcessingAlarmGroup() {
		return getAudioProcessingAlarmGroup("Audio Processing", "ap");
	}

	/**
	 * Nests the levels group and the fixed delay group under the given key and label; the two
	 * subgroups come from the builders below.
	 */
	public ServiceAlarmGroup getAudioProcessingAlarmGroup(String label, String key) {
		ServiceAlarmGroup alarmGroup = new ServiceAlarmGroup(key, label);
		ServiceAlarmGroup levelGroup = getAudioLevelAlarmGroup();
		ServiceAlarmGroup delayGroup = getFixedDelayAlarmGroup();
		if(levelGroup != null) {
			alarmGroup.addAlarmGroup(levelGroup);
		}
		if(delayGroup != null) {
			alarmGroup.addAlarmGroup(delayGroup);
		}
		return alarmGroup;
	}
	
	public ServiceAlarmGroup getAudioLevelAlarmGroup() {
		return getAudioLevelAlarmGroup("Levels", "apLevels");
	}
	
	public ServiceAlarmGroup getAudioLevelAlarmGroup(String label, String key) {
		ServiceAlarmGroup alarmGroup = new ServiceAlarmGroup(key, label);
		// Forces all level alarms to exist, because the loop reads the cached array directly
		// instead of calling the getter per channel.
		getAudioLevelAlarm(0);
		for(int i=0; i<count; i++) {
			if(showChannel == null || showChannel[i]) {
				alarmGroup.addLeafAlarm(audioLevelAlarm[i]);
			}
		}
		return alarmGroup;
	}
	
	public ServiceAlarmGroup getFixedDelayAlarmGroup() {
		return getFixedDelayAlarmGroup("Fixed Delay", "apDelays");
	}
	
	public ServiceAlarmGroup getFixedDelayAlarmGroup(String label, String key) {
		ServiceAlarmGroup alarmGroup = new ServiceAlarmGroup(key, label);
		// Both the coarse and the fine alarm arrays must exist before the loop. Each visible
		// channel adds its coarse alarm and then its fine alarm.
		getCoarseDelayAlarm(0);
		getFineDelayAlarm(0);
		for(int i=0; i<count; i++) {
			if(showChannel == null || showChannel[i]) {
				alarmGroup.addLeafAlarm(audioCoarseDelayAlarm[i]);
				alarmGroup.addLeafAlarm(audioFineDelayAlarm[i]);
			}
		}
		return alarmGroup;
	}

	public ServiceParameterToleranceGroup getToleranceHandlerGroup() {
		return getToleranceHandlerGroup("Audio Processing", "ap");
	}

	/**
	 * Same structure as the alarm groups, but holds parameter tolerances; note that the label
	 * comes before the key in this constructor.
	 */
	public ServiceParameterToleranceGroup getToleranceHandlerGroup(String label, String key) {
		ServiceParameterToleranceGroup alarmGroup = new ServiceParameterToleranceGroup(label, key);
		ServiceParameterToleranceGroup levelGroup = getAudioLevelToleranceHandlerGroup();
		ServiceParameterToleranceGroup delayGroup = getFixedDelayToleranceHandlerGroup();
		if(levelGroup != null) {
			alarmGroup.addServiceParameterToleranceGroup(levelGroup);
		}
		if(delayGroup != null) {
			alarmGroup.addServiceParameterToleranceGroup(delayGroup);
		}
		return alarmGroup;
	}
	
	public ServiceParameterToleranceGroup getAudioLevelToleranceHandlerGroup() {
		return getAudioLevelToleranceHandlerGroup("Levels", "apLevels");
	}
	
	public ServiceParameterToleranceGroup getAudioLevelToleranceHandlerGroup(String label, String key) {
		ServiceParameterToleranceGroup alarmGroup = new ServiceParameterToleranceGroup(label, key);
		// Ensures the level info array exists before it is indexed directly inside the loop.
		getAudioLevelInfo(0);
		for(int i=0; i<count; i++) {
			if(showChannel == null || showChannel[i]) {
				// Each visible channel's level info is registered under that channel's entry in
				// the XVP1801_0073Interface key table, whatever the device.
				alarmGroup.addLeafParameterTolerance(XVP1801_0073Interface.AUDIO_LVL_KEYS[i], audioLevelInfo[i]);
			}
		}
		return alarmGroup;
	}
	
	public ServiceParameterToleranceGroup getFixedDelayToleranceHandlerGroup() {
		return getFixedDelayToleranceHandlerGroup("Fixed Delay", "apDelays");
	}
	
	public ServiceParameterToleranceGroup getFixedDelayToleranceHandlerGroup(String label, String key) {
		ServiceParameterToleranceGroup alarmGroup = new ServiceParameterToleranceGroup(label, key);
		// Both delay info arrays must exist before the loop reads them directly.
		getCoarseDelayInfo(0);
		getFineDelayInfo(0);
		for(int i=0; i<count; i++) {
			if(showChannel == null || showChannel[i]) {
				// Each visible channel adds its coarse and then its fine tolerance, keyed by the
				// per-channel coarse and fine key tables.
				alarmGroup.addLeafParameterTolerance(XVP1801_0073Interface.AUDIO_DLY_C_KEYS[i], audioCoarseDelayInfo[i]);
				alarmGroup.addLeafParameterTolerance(XVP1801_0073Interface.AUDIO_DLY_F_KEYS[i], audioFineDelayInfo[i]);
			}
		}
		return alarmGroup;
	}

	private boolean isDEC() {
		return isDevice("DEC-");
	}
	private boolean isFRS1103() {
		return isDevice("FRS-1103");
	}
	private boolean isDAP1781() {
		return isDevice("DAP-1781");
	}
	private boolean isAAP1741() {
		return isDevice("AAP-1741");
	}
	private boolean isUAP1781() {
		return isDevice("UAP-1781");
	}
	private boolean isUAP1783() {
		return isDevice("UAP-1783");
	}
	private boolean isXVP1801() {
		return isDevice("XVP-1801");
	}
	/**
	 * Prefix match: "UAP-1783" matches "UAP-1783-X" but not "UAP-1781"; a null device matches no
	 * card.
	 */
	private boolean isDevice(String card) {
		return ((device != null) && (device.startsWith(card)));
	}
}
