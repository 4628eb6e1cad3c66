/*
 * Decodes the serial stream byte by byte into framed messages and hands each complete payload to
 * the matching ContributionPacket. On a consistency message it queues a deep copy of all
 * contribution data for the tally calculation thread. invalidateAllData resets parser,
 * contribution data and thread together, either on an initialize message or when the optional
 * timeout fires.
 */
package com.briberia.adapters.agent.kalypso;

import com.briberia.adapters.agent.kalypso.core.ContributionData;
import com.briberia.adapters.agent.kalypso.core.ContributionPacket;
import com.briberia.adapters.agent.kalypso.core.TallyCalculationTread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KalypsoParser {
	public static final int INVALID = -8;

	public static final int INITIALIZE = 0x1;

	public static final int DATA_CONSIST = 0x2;

	public static final int ME_CONTRIBUTION = 0x8;

	public static final int EXTERNAL_PROG_CONTRIBUTION = 0x9;

	public static final int STILL_STORE_CONTRIBUTION = 0xa;

	public static final int OUTPUT_STATUS = 0xb;

	public static final int SOURCE_NAME = 0xc;

	public static final int UPDATE = 0xd;

	public static final int TOTAL_MASSAGE_COUNT = 269;

	private static final Log log = LogFactory.getLog(KalypsoParser.class);

	private Timer mTimeOutTimer = null;
	
	protected boolean mTimeOutCheck;
	protected int baudrate;
	private short mCurentChar = 0;

	private int mLastChar = 0;

	private int mMessageCode = INVALID;

	private short mByteReceived = 0;

	private int mInstance = -1;


	private boolean mTagFound = false;

	boolean mDataConsistant = false;

	/**
	 * Cleared by any frame that fails validation and restored only by invalidateAllData, since a
	 * consistency message needs it to be true already.
	 */
	boolean mMessageValid = true;

	/**
	 * Holds the current frame: the second header byte at index 0, followed by the payload.
	 */
	short[] mesageBuff = new short[1000];

	protected ContributionData mContributionData = null;

	private boolean mDataChanged = false;
	private boolean mPassed = false;

	protected TallyCalculationTread mTallyCalculationTread;

	public KalypsoParser(TallyCalculationTread mTallyCalculationTread,
			boolean mTimeOutCheck, int baudrate, ContributionData contibutionData) {
		super();
		mContributionData = contibutionData;
		this.mTallyCalculationTread = mTallyCalculationTread;

		this.mTimeOutCheck = mTimeOutCheck;
		this.baudrate = baudrate;
	}

	public synchronized void processData(int iReceivedByte) {
		mCurentChar = (short) iReceivedByte;

		// a header byte is sent twice in a row: high nibble is the message code, low nibble the instance
		if ((iReceivedByte > 0x80) && (mCurentChar == mLastChar)) {

			// For example, 0xD2 received twice gives code 0xD (UPDATE) and instance 2
			// (DATA_CONSIST). mLastChar is not updated here, so a third identical byte is again
			// read as a header, and so is any repeated byte above 0x80 inside a payload.
			mMessageCode = (mCurentChar >> 4);
			mInstance = (mCurentChar & 0x0F);
			mByteReceived = 0;
			mTagFound = true;
		} else {
			mLastChar = mCurentChar;
		}

		if (mTagFound) {


			// INITIALIZE and DATA_CONSIST clear mTagFound, but the rest of this call still stores
			// the header byte; the bytes after it are ignored until the next header.
			if (mMessageCode == UPDATE) {
				switch (mInstance) {
				case INITIALIZE:
					log.debug("Received INITIALIZE message");
					invalidateAllData();
					mDataConsistant = false;
					break;
				case DATA_CONSIST:
					log.debug("Received DATA_CONSIST message");
					if (allDataValid()) {
						mDataConsistant = true;
						processAllTally();
						mMessageValid = true;
					} else {
						log.debug("allDataValid() = false");
					}
					mTagFound = false;
					break;
				default:
					break;
				}
			}
			else if (mMessageCode < SOURCE_NAME)
			{
				// Contribution and output-status headers mark the data inconsistent until the next
				// successful DATA_CONSIST.
				mDataConsistant = false;
			}

			if (mMessageCode != INVALID) {
				// Guard for codes with no length, 0xE and 0xF, whose byte count never matches:
				// after 1000 bytes the index wraps back to 0.
				if (mByteReceived >= mesageBuff.length) {
					log.warn("Received " + mesageBuff.length
							+ " bytes without valid header");
					mByteReceived = 0;
				}
				mesageBuff[mByteReceived] = mCurentChar;
				// A frame is complete when the index equals the payload length, so an ME
				// contribution stores 24 bytes and its packet gets a count of 23.
				if (mByteReceived == messageLengh(mMessageCode)) {
					processTally();
					mTagFound = false;
				} else {
					mByteReceived++;
				}
			}
		}
	}

	/**
	 * Synchronized so that a timeout reset from the Swing timer thread cannot interleave with
	 * processData.
	 */
	protected synchronized void invalidateAllData() {
		mTagFound = false;
		mDataConsistant = false;
		mPassed = false;
		mDataChanged = false;
		mMessageValid = true;
		mContributionData.resetData();
		mTallyCalculationTread.reset();
	}

	private void restartTimeOutTimer() {
		if (mTimeOutCheck) {
			if (mTimeOutTimer == null) {
				// Created once and restarted after each valid frame. The delay in ms is 76800 /
				// baudrate * 100, rounded: 200 at 38400 baud, 800 at 9600. It does not repeat, so
				// one silent interval triggers one reset.
				mTimeOutTimer = new Timer((int)(76800.0 / (double)baudrate*100.0 +0.5), new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						log.warn(" Timer out well reset all data "+ (int)(76800.0 / (double)baudrate*100.0 +0.5));
						invalidateAllData();
					}
				});
				mTimeOutTimer.setRepeats(false);
			}
			log.debug("Restart timeout timer");
			mTimeOutTimer.restart();
		}
	}

	/**
	 * Gives the payload length after the header byte for each message code; unknown codes return
	 * INVALID, which no byte count ever equals.
	 */
	protected int messageLengh(int iMessageCode) {
		switch (iMessageCode) {
		case ME_CONTRIBUTION:
			return 23;
		case EXTERNAL_PROG_CONTRIBUTION:
			return 21;
		case STILL_STORE_CONTRIBUTION:
			return 3;
		case OUTPUT_STATUS:
			return 10;
		case SOURCE_NAME:
			return 19;
		case UPDATE:
			return 1;
		default:
			return INVALID;
		}
	}

	private void processTally() {
		log.debug("processTally");
		boolean lValid = true;
		if (mMessageCode == ME_CONTRIBUTION) {
			lValid = processMEContributionData();
		} else if (mMessageCode == SOURCE_NAME) {
			lValid = processSourceNameData();
		} else if (mMessageCode == OUTPUT_STATUS) {
			lValid = processOutputstatus();
		} else if (mMessageCode == STILL_STORE_CONTRIBUTION) {
			lValid = processStillStoreContributionData();
		} else if (mMessageCode == EXTERNAL_PROG_CONTRIBUTION) {
			processExternalontributionData();
		}

		if (log.isDebugEnabled()) {
			log.debug("lValid=" + lValid);
		}

		if (!lValid) {
			if (mMessageValid)
				mMessageValid = false;
		} else {
			restartTimeOutTimer();
		}
	}

	private boolean processMEContributionData() {
		int lInstance = mInstance - 1;
		boolean lReturn = false;
		ContributionPacket mContributionPacket = null;

		// Instances 1 to 4 map to ME contribution slots 0 to 3; any other instance is logged and
		// reported as invalid.
		if ((mInstance >= 1 && mInstance <= 4)) {
			mContributionPacket = mContributionData.getMEContributionList()[lInstance];
			lReturn = mContributionPacket.init(mesageBuff, mByteReceived);
			if (mContributionPacket.isChanged() && !mDataChanged)
				mDataChanged = true;
		}

		else {
			log.warn("Received MEContribution instance error " + mInstance
					+ " instance must be between 1 and 4 inclusively.");
		}

		return lReturn;
	}

	/**
	 * Returns false while a failed frame is outstanding and true once a first snapshot has been
	 * sent; otherwise it asks the contribution data whether every packet is valid.
	 */
	private boolean allDataValid() {
		if (!mMessageValid)
			return false;
		if (mPassed)
			return true;

		return mContributionData.isAllDataValid();
	}

	private void processAllTally() {
		log.debug("processAllTally:"+mDataChanged);
		if (mDataChanged) {
			// A deep copy is queued so the calculation thread works on a snapshot that further
			// parsing cannot change; the first copy after a reset is flagged to initialise the
			// prev and prog outputs.
			ContributionData lClonedData = (ContributionData) mContributionData
					.deepClone();
			if (!mPassed) {
				lClonedData.setInitPrevAndProgOutputs(true);
				mPassed = true;
			}
			mTallyCalculationTread.getCurrentQueue().send(lClonedData);
			mContributionData.resetChangeFlags();
			mDataChanged = false;
		}

	}

	private boolean processSourceNameData() {
		int lInstance = mInstance;
		boolean lReturn = false;
		if (lInstance == 1) {
			// The source id is the first payload byte; ids 0 to 128 index the source name list,
			// and an id outside that range leaves the result false.
			short lSourceID = mesageBuff[1];
			ContributionPacket mContributionPacket = null;

			if ((lSourceID >= 0 && lSourceID <= 128)) {
				mContributionPacket = mContributionData.getSourceNameList()[lSourceID];
				lReturn = mContributionPacket.init(mesageBuff, mByteReceived);
				if (mContributionPacket.isChanged() && !mDataChanged)
					mDataChanged = true;
			}

		} else {
			// Instances other than 1 are ignored but count as valid, so they do not block
			// consistency.
			log.debug(" Recei Alias SourceName this Packet is not treated");
			lReturn = true;
		}
		return lReturn;
	}

	private boolean processOutputstatus() {
		int lInstance = mInstance - 1;
		boolean lReturn = false;
		ContributionPacket mContributionPacket = null;

		// Valid instances run from 1 to the contribution data's output count and are stored at
		// index instance minus one.
		if ((mInstance >= 1 && mInstance <= mContributionData.nbOutputContribution)) {
			mContributionPacket = mContributionData.getOutputContributionList()[lInstance];
			lReturn = mContributionPacket.init(mesageBuff, mByteReceived);
			if (mContributionPacket.isChanged() && !mDataChanged)
				mDataChanged = true;
		}

		else {
			log.warn("Received Outp instance error " + mInstance
					+ " instance must be between 1 and "
					+ mContributionData.nbOutputContribution);

		}

		return lReturn;
	}

	private boolean processStillStoreContributionData() {
		int lInstance = mInstance - 1;
		boolean lReturn = false;
		ContributionPacket mContributionPacket = null;

		// Only instance 1 is accepted; any other instance returns false, which marks the message
		// invalid.
		if ((mInstance == 1)) {
			mContributionPacket = mContributionData.getStillStoreList()[lInstance];
			lReturn = mContributionPacket.init(mesageBuff, mByteReceived);
			if (mContributionPacket.isChanged() && !mDataChanged)
				mDataChanged = true;
		}

		return lReturn;
	}

	private boolean processExternalontributionData() {
		int lInstance = mInstance - 1;
		boolean lReturn = false;
		ContributionPacket mContributionPacket = null;

		if ((mInstance == 1 || mInstance == 2)) {
			mContributionPacket = mContributionData
					.getStillExternalProcessContributionList()[lInstance];
			lReturn = mContributionPacket.init(mesageBuff, mByteReceived);
			if (mContributionPacket.isChanged() && !mDataChanged)
				mDataChanged = true;
		}

		return lReturn;
	}
}
