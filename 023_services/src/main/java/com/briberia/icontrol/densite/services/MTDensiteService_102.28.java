package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;

public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
		RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
		AR_ConverterListener, MillisCountTimerClient {
	/**
	 * Each descriptor is paired with a byte holding its last published state. It starts at 0, and
	 * a check only yields 10 or 25, so the first check always dispatches.
	 */
	private AlarmDescriptor	alarmBGain;
	private byte			alarmBGain_val;
	private AlarmDescriptor	alarmRGain;
	private byte			alarmRGain_val;
	private AlarmDescriptor	alarmGOffset;
	private byte			alarmGOffset_val;
	private AlarmDescriptor	alarmBOffset;
	private byte			alarmBOffset_val;
	private AlarmDescriptor	alarmROffset;
	private byte			alarmROffset_val;
	
	/**
	 * Static, so every instance shares one tolerance.
	 */
	private static double							TOLERANCE_PERCENT;
	
	/**
	 * Each process method checks against its own _INFO slider and must store the returned state,
	 * or the same change is dispatched again.
	 */
	private void processBGainAlarm(int val) {
		alarmBGain_val = checkToleranceAlarm(alarmBGain, alarmBGain_val, val, "vBGain_INFO");
	}

	private void processRGainAlarm(int val) {
		alarmRGain_val = checkToleranceAlarm(alarmRGain, alarmRGain_val, val, "vRGain_INFO");
	}

	private void processGOffsetAlarm(int val) {
		alarmGOffset_val = checkToleranceAlarm(alarmGOffset, alarmGOffset_val, val, "vOffsetG_INFO");
	}

	private void processBOffsetAlarm(int val) {
		alarmBOffset_val = checkToleranceAlarm(alarmBOffset, alarmBOffset_val, val, "vOffsetB_INFO");
	}

	private void processROffsetAlarm(int val) {
		alarmROffset_val = checkToleranceAlarm(alarmROffset, alarmROffset_val, val, "vOffsetR_INFO");
	}

	// Raises the alarm when the value is further from the slider's nominal position
	// than TOLERANCE_PERCENT of the slider range; returns the new alarm state.
	private byte checkToleranceAlarm(AlarmDescriptor alarm, byte curVal, int val, String keyI) {
		MTParameter pI = (MTParameter) parameters.get(keyI);
		// With no slider parameter, the state is returned unchanged and nothing is dispatched.
		if (pI != null) {
			MTSliderInfo sl = (MTSliderInfo) pI.getValue();
			if (pI != null) {
				// val is in step units. For example, min 0, max 200, step 2 and nominal 100 give
				// range 100 and nominal 50, so val 60 is a 10% gap.
				double range = (sl.max - sl.min) / sl.step;
				double nominal = (sl.nominal - sl.min) / sl.step;
				double gapPercent = 100.0 * Math.abs(val - nominal) / range;
				byte nVal = 10;
				if (gapPercent > TOLERANCE_PERCENT) {
					nVal = 25;
				}
				// Dispatches only on a state change, carrying both the old and new values.
				if (nVal != curVal) {
					Alarm al = new AlarmImpl(alarm, curVal, nVal, System.currentTimeMillis());
					curVal = nVal;
					AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[] { al });
				}
			}
		}
		return curVal;
	}

}
