/*
 * Runs as a worker thread that takes ContributionData messages from its own MTQueue and, when no
 * newer message is already waiting, writes the changed source names, ME contributions and output
 * routings into the shared KalypsoCore. It then reads the resulting change flags back from the
 * core and reports output labels, preview/program tallies and input labels to the KalypsoAgent.
 * The core is updated before any notification, and the core's change flags are cleared only after
 * all three notification passes have read them. shutdown sets the stop flag and closes the queue;
 * the loop also ends when get is interrupted or reports the queue closed.
 */
package com.briberia.adapters.agent.kalypso.core;

import com.briberia.adapters.agent.kalypso.KalypsoAgent;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.tools.MTQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TallyCalculationTread extends Thread {
	private static final Log log = LogFactory
			.getLog(TallyCalculationTread.class);
	/**
	 * Created in the constructor and owned by this thread; other code reaches it through
	 * getCurrentQueue to post messages.
	 */
	private MTQueue mQueue = null;
	protected KalypsoCore mKalypsoCore = null;
	protected KalypsoAgent mService = null;
	/**
	 * Set by shutdown and checked at the top of each loop pass; run sets it back to false when it
	 * starts.
	 */
	private boolean stop;

	public TallyCalculationTread(KalypsoAgent iService, KalypsoCore mKalypsoCore) {
		mService = iService;
		this.mKalypsoCore = mKalypsoCore;
		mQueue = new MTQueue();
	};

	public void shutdown() {
		stop = true;
		mQueue.close();
	}

	public void run() {
		stop = false;
		ContributionData lMessage;
		log.debug("Starting Tally Calculation thread...");
		while (!stop) {
			try {
				lMessage = (ContributionData) mQueue.get();
				// Only the most recent message in the queue is processed
				if (mQueue.isEmpty()) {
					log.debug("TallyCalculationTread  received new message !!!!");
					initTallys(lMessage);
					processNotification();
				}
			} catch (InterruptedException ie) {
				log.error("run - the MTQueue was interrupted ", ie);
				break;
			} catch (MTQueue.Closed closed) {
				log.error("run - the MTQueue was closed ", closed);
				break;
			} catch (Exception ex) {
				log.error("run - An error occured while processing a message",
						ex);
			}
		}
		log.debug("Stopped Tally Calculation thread");
	}

	/**
	 * Applies source names, then ME contributions, then outputs. Program and preview outputs are
	 * recomputed only when some output entry changed. An exception in any step skips the remaining
	 * steps and is logged only at debug level.
	 */
	public void initTallys(ContributionData iData) {
		ContributionData lData = iData;
		try {
			initSourceNameChanges(lData.getSourceNameList());
			initMEContributionChanges(lData.getMEContributionList());
			if (initOutputChanges(lData.getOutputContributionList())) {
				log.debug("output init received");
				mKalypsoCore.findProgAndPrevOutputs();
			}
		} catch (Exception ex) {
			log.debug(" initTallys ", ex);
		}

	}

	public boolean initOutputChanges(OutputContribution[] iOutputContribution)
			throws ParameterException {
		OutputContribution[] lOutputContributionList = iOutputContribution;
		OutputContribution lOutputContribution = null;
		KalypsoCore lKalypsoCore = mKalypsoCore;
		int lSourceID = 0;
		int lPysicalOut = 0;
		boolean lChanged = false;

		// Returns true if at least one entry was flagged as changed; unchanged entries leave the
		// core untouched.
		for (int i = 0; i < lOutputContributionList.length; i++) {
			lOutputContribution = lOutputContributionList[i];

			if (lOutputContribution.isChanged()) {
				lChanged = true;
				for (int j = 1; j <= 8; j++) {
					// Each entry covers eight physical outputs numbered from 1: entry i maps to
					// i*8+1 through i*8+8, so entry 2 sets outputs 17 to 24 from source slots 1 to
					// 8.
					lPysicalOut = i * 8 + j;
					lSourceID = lOutputContribution.getSourceID(j);
					lKalypsoCore.setNodeChild(lPysicalOut, lSourceID);
				}

			}
		}
		return lChanged;

	}

	public boolean initMEContributionChanges(MEContribution[] iMEContribution)
			throws ParameterException {
		MEContribution[] lMEContributionList = iMEContribution;
		MEContribution lMEContribution = null;
		KalypsoCore lKalypsoCore = mKalypsoCore;
		int lSourceID = 0;
		short lInEffect = 20000;
		short lPreSet = 20001;
		short lPlaySt = 20002;
		short lMlm = 20003;
		short lPlayStep = 20004;
		short lParaStep = 20005;
		short lInEffectFV = 20006;
		short lParaFV = 20007;
		short lContribution8 = 20008;
		short lContribution9 = 20009;
		short lStoreName = 20010;
		short lstillMemory = 20011;
		short lj = 0;
		boolean lchanged = false;

		for (int i = 0; i < lMEContributionList.length; i++) {
			lMEContribution = lMEContributionList[i];

			if (lMEContribution.isChanged()) {
				lchanged = true;
				// Entry i covers six node numbers, 93+6i through 98+6i, so entry 0 covers 93..98
				// and entry 1 covers 99..104. For each node, all twelve codes from 20000 to 20011
				// are read and set as children keyed by that code.
				for (int j = 93 + (1 + 5) * i; j <= (98 + 6 * i); j++) {
					lj = (short) j;
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lInEffect);
					lKalypsoCore.setNodeChild(j, lSourceID, lInEffect);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lPreSet);
					lKalypsoCore.setNodeChild(j, lSourceID, lPreSet);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lPlaySt);
					lKalypsoCore.setNodeChild(j, lSourceID, lPlaySt);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lMlm);
					lKalypsoCore.setNodeChild(j, lSourceID, lMlm);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lPlayStep);
					lKalypsoCore.setNodeChild(j, lSourceID, lPlayStep);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lParaStep);
					lKalypsoCore.setNodeChild(j, lSourceID, lParaStep);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lInEffectFV);
					lKalypsoCore.setNodeChild(j, lSourceID, lInEffectFV);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lParaFV);
					lKalypsoCore.setNodeChild(j, lSourceID, lParaFV);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lContribution8);
					lKalypsoCore.setNodeChild(j, lSourceID, lContribution8);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lContribution9);
					lKalypsoCore.setNodeChild(j, lSourceID, lContribution9);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lStoreName);
					lKalypsoCore.setNodeChild(j, lSourceID, lStoreName);
					lSourceID = lMEContribution.getMeContributionSourceID(lj,
							lstillMemory);
					lKalypsoCore.setNodeChild(j, lSourceID, lstillMemory);

				}

			}
		}
		return lchanged;

	}

	public boolean initSourceNameChanges(SourceName[] iSourceName)
			throws ParameterException {
		SourceName[] lSourceNameList = iSourceName;
		SourceName lSourceName = null;
		KalypsoCore lKalypsoCore = mKalypsoCore;
		boolean lChanged = false;

		// The array index becomes the key in the core, and processInputNotification later uses
		// that key as the input number.
		for (int i = 0; i < lSourceNameList.length; i++) {
			lSourceName = lSourceNameList[i];

			if (lSourceName.isChanged()) {
				lChanged = true;
				lKalypsoCore.setSourceNameMsg(i, lSourceName);
			}
		}
		return lChanged;

	}

	public void initStillstoreChanges(StillStoreContribution[] iStillStoreContribution) {

	}

	public void initExternalProcessContributionChanges(
			ExternalProcessContribution[] iExternalProcessContribution) {

	}

	/**
	 * Output labels and tallies both read isOutputChanged, so clearChanges must run after them. An
	 * exception skips every later step, including clearChanges, which leaves the flags set.
	 */
	public void processNotification() {
		try {
			processOutputNotification();
			processTally();
			processInputNotification();
			mKalypsoCore.clearChanges();
		} catch (Exception ex) {
			log.warn(" processNotification ", ex);
		}
	}

	public void processInputNotification() throws ParameterException {
		KalypsoCore lKalypsoCore = mKalypsoCore;
		SourceName lSourceName = null;
		// Scans inputs 0 to 128 inclusive and skips any without a stored name. Each forwarded name
		// is reset so it is not sent again on the next message.
		for (int i = 0; i <= 128; i++) {
			lSourceName = lKalypsoCore.getSourceNameMsg(i);
			if (lSourceName != null && lSourceName.isChanged()) {
				mService.setInputLabel(i, lSourceName.getName());
				lSourceName.reset();
			}
		}
	}

	public void processOutputNotification() throws ParameterException {
		boolean changed;
		for (int i = 1; i <= mKalypsoCore.getNumOfPhysicalOutputs(); i++) {
			changed = mKalypsoCore.isOutputChanged(i);

			if (log.isDebugEnabled()) {
				log.debug("Output changed: " + changed);
			}

			// Fills label slots 0 to 3 from the core's label codes 10002, 10003, 10001 and 10004,
			// in that order.
			if (changed) {				
				mService.setOutputLabel(i, 0, mKalypsoCore.getOutputLabel(i,
						10002));
				mService.setOutputLabel(i, 1, mKalypsoCore.getOutputLabel(i,
						10003));
				mService.setOutputLabel(i, 2, mKalypsoCore.getOutputLabel(i,
						10001));

				mService.setOutputLabel(i, 3, mKalypsoCore.getOutputLabel(i,
						10004));

			}

		}

	}

	public void processTally() throws ParameterException {
		boolean lProcessPreviewTally = false;
		boolean lProcessprogramTally = false;

		// A feed's tallies are rebuilt only if at least one of its outputs changed; the first
		// match ends the search.
		for (int i = 0; i < mKalypsoCore.mProgramOutputNumber.size(); i++) {
			if (mKalypsoCore
					.isOutputChanged((Integer) mKalypsoCore.mProgramOutputNumber
							.get(i))) {
				lProcessprogramTally = true;
				break;
			}
		}
		for (int i = 0; i < mKalypsoCore.mPreviewOutputNumber.size(); i++) {
			if (mKalypsoCore
					.isOutputChanged((Integer) mKalypsoCore.mPreviewOutputNumber
							.get(i))) {
				lProcessPreviewTally = true;
				break;
			}
		}
		if (lProcessPreviewTally || lProcessprogramTally) {
			// Every input 0..128 gets an explicit true or false, so inputs that left a feed have
			// their tally cleared. Index 0 carries the preview tally and index 1 the program
			// tally.
			for (int i = 0; i <= 128; i++) {
				if (lProcessPreviewTally) {
					if (mKalypsoCore.isInputPartOfPreviewFeed(i)) {
						mService.setTally(i, 0, true);
					} else
						mService.setTally(i, 0, false);
				}
				if (lProcessprogramTally) {
					if (mKalypsoCore.isInputPartOfProgramFeed(i)) {
						mService.setTally(i, 1, true);
					} else
						mService.setTally(i, 1, false);
				}
			}
		}
	}

	public MTQueue getCurrentQueue() {
		return mQueue;
	}

	/**
	 * Delegates to the core only; the queue and any messages still waiting in it are left as they
	 * are.
	 */
	public void reset() {
		mKalypsoCore.reset();
	}
	
}
