package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;

public class MTDensiteService_48 extends MTDensiteCardService2
		implements FRS1101_0048Interface, RGBGenericProcampListener,
		GenericControlParameterListener,
		MSBRelationInterface,
		Thumbnail_LineGrabber_Param_Listener,
		MTRawDataProducer,
		LightCCParserAlarmListener, XDSListener {

	private int ccValidityStatus = -3;
	private int[] wstValidityStatus = new int[]{
			-3,
			-3,
			-3,
			-3,
			-3,
			-3,
			-3,
			-3
	};
	/**
	 * Sized from the status array so that each WST index has its own alarm.
	 */
	private OverallStatusSupportedAlarm[] logID_wstServices = new OverallStatusSupportedAlarm[wstValidityStatus.length];
	private OverallStatusSupportedAlarm logID_ccValidity;
	private long[] latchParams = new long[54];

	// time alarm for CC and WST validity
    
    // TIME ALARM BEGIN METHODS




	class WST_TimerAlarm implements MillisCountTimerClient {
		int[] active = new int[]{
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0
		};
		int[] duration = new int[]{
				10,
				10,
				10,
				10,
				10,
				10,
				10,
				10
		};
		boolean[] started = new boolean[]{
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				false
		};

		WST_TimerAlarm() {
			// Registers one counter per duration entry, so counter indexes 0 to 7 match the WST
			// index.
			MillisCountTimer.register(this, duration.length);
		}

		/**
		 * Acts only when the status is not already 1, so a repeated timeout for the same page
		 * neither re-dispatches the alarm nor re-stamps the time.
		 */
		public synchronized void timeout(int idx) {
			if (wstValidityStatus[idx] != 1) {
				wstValidityStatus[idx] = 1;
                               // logging
               dispatchAlarm(logID_wstServices[idx], wstValidityStatus[idx]);
               // set time
               latchParams[45 + idx] = System.currentTimeMillis();

               synchronized (ServiceStateTable) {
                   ServiceStateTable.put(
                                 FRS1101_0048Interface.WST_PAGES_PRESENCE[idx],
                                 ServiceConstants.IntegerParams[convertLogToStatus(
                                       wstValidityStatus[idx])]
                                 );
               }
               // Runs after the table lock is released, once the new page state is stored.
               checkGlobal_Video(ServiceStateTable);
									notifyProxy();
			}
		}

		/**
		 * Does not restart a running count; the new value applies at the next startCount.
		 */
		synchronized void setDuration(int wstIdx, int d) {
			if (duration[wstIdx] != d) {
				duration[wstIdx] = d;
			}
		}

		/**
		 * forceIt re-applies the state even when it is unchanged, which restarts a running count.
		 */
		synchronized void setActive(int wstIdx, int act, boolean forceIt) {
			if (active[wstIdx] != act || forceIt) {
				active[wstIdx] = act;
				refresh(wstIdx, forceIt);
			}
		}

		synchronized void refresh(int wstIdx, boolean forceIt) {
			// Only 1 starts counting; any other value stops it.
			if (active[wstIdx] == 1) {
				startCount(wstIdx, forceIt);
			} else {
				stopCount(wstIdx, forceIt);
			}

		}

		void startCount(int wstIdx, boolean forceIt) {
			if (!started[wstIdx] || forceIt) {
				// Durations are in seconds, for example 10 becomes 10000 ms.
				MillisCountTimer.startCount(this, wstIdx, duration[wstIdx] * 1000);
				started[wstIdx] = true;
			}
		}

		void stopCount(int wstIdx, boolean forceIt) {
			if (started[wstIdx] || forceIt) {
				MillisCountTimer.stopCount(this, wstIdx);
				started[wstIdx] = false;
			}
		}

		void cleanUp() {
			MillisCountTimer.unregister(this);
		}
	}

	class CC_TimerAlarm implements MillisCountTimerClient {
		int active;
		int duration = 10;
		boolean started;

		CC_TimerAlarm() {
			// Only counter 0 is registered, so the timeout index is not used.
			MillisCountTimer.register(this, 1);
		}

		public void timeout(int CCindex) {
			if (ccValidityStatus != 1) {
				ccValidityStatus = 1;
				// Slot 40 holds the time of the CC timeout.
				latchParams[40] = System.currentTimeMillis();
                   // logging
               dispatchAlarm(logID_ccValidity, ccValidityStatus);

               synchronized (ServiceStateTable) {
                   ServiceStateTable.put("vCCValidity",
                                         ServiceConstants.IntegerParams[convertLogToStatus(ccValidityStatus)]);
               }
               checkGlobal_Video(ServiceStateTable);

									notifyProxy();
			}
		}

		void setDuration(int d) {
			if (duration != d) {
				duration = d;
			}
		}

		void setActive(int act, boolean forceIt) {
			if (active != act || forceIt) {
				active = act;
				refresh(forceIt);
			}
		}

		void refresh(boolean forceIt) {
			if (active == 1) {
				startCount(forceIt);
			} else {
				stopCount(forceIt);
			}

		}

		void startCount(boolean forceIt) {
			if (!started || forceIt) {
				MillisCountTimer.startCount(this, 0, duration * 1000);
				started = true;
			}
		}

		void stopCount(boolean forceIt) {
			if (started || forceIt) {
				MillisCountTimer.stopCount(this, 0);
				started = false;
			}
		}

		void cleanUp() {
			MillisCountTimer.unregister(this);
		}
	}

}
