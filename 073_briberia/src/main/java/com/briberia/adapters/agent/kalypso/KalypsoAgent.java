/*
 * Serial-port agent that feeds received bytes into a KalypsoParser and exposes the tally and label
 * state held in KalypsoData. init reads the start parameters, builds a KalypsoCore, starts the
 * tally calculation thread and picks an alarm dispatcher. It then creates the data model and
 * parser, and only after that marks the agent started; dataAvaillable drops input until then. stop
 * clears the flag and shuts the thread down.
 */
package com.briberia.adapters.agent.kalypso;

import com.briberia.adapters.agent.kalypso.core.ContributionData;
import com.briberia.adapters.agent.kalypso.core.KalypsoCore;
import com.briberia.adapters.agent.kalypso.core.KalypsoFactory;
import com.briberia.adapters.agent.kalypso.core.TallyCalculationTread;
import com.briberia.adapters.agent.spi.SerialAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KalypsoAgent extends SerialAgent implements SerialPortEventListener {

	private static final Log log = LogFactory.getLog(KalypsoAgent.class);

	protected TallyCalculationTread mTallyCalculationTread = null;

	protected KalypsoParser parser;

	protected String progOutputs;

	protected String prevOutputs;

	protected AlarmDispatcher alarmDispatcher;

	protected KalypsoData data;

	protected boolean started = false;

	protected int numOfPhysicalOutputs = 48;

	/**
	 * Static switch read by every later init: when true, alarms go to a FileAlarmDispatcher dump
	 * instead of the dispatcher from getAlarmDispatcher.
	 */
	public static boolean dontDispatchAlarm = false;

	public KalypsoAgent() {
		super();
	}

	/**
	 * Runs only the base initialisation, so parser and data stay unset and started stays false;
	 * incoming serial data is therefore ignored.
	 */
	public void initMinimal(Map params) throws ServiceException {
		super.init(params);
	}

	public void init(Map params) throws ServiceException {
		super.init(params);

		boolean mTimeOutCheck = false;
		// Parsed with Boolean semantics, so only a case-insensitive "true" enables the timeout
		// check; a missing value or any other text leaves it off.
		String timeOutCheckVal = (String) params.get("TimeoutCheck");
		if (timeOutCheckVal != null)
			mTimeOutCheck = new Boolean(timeOutCheckVal).booleanValue();
		progOutputs = (String) params.get("progout");
		if (progOutputs == null)
			throw new ServiceException(
					"KalypsoAgent must get a 'progout' start parameter");
		prevOutputs = (String) params.get("prevout");
		if (prevOutputs == null)
			throw new ServiceException(
					"KalypsoAgent must get a 'prevout' start parameter");
		KalypsoCore core = new KalypsoCore(progOutputs, prevOutputs,
				numOfPhysicalOutputs);
		mTallyCalculationTread = new TallyCalculationTread(this, core);
		mTallyCalculationTread.start();

		if (!dontDispatchAlarm)
			alarmDispatcher = getAlarmDispatcher();
		else
			alarmDispatcher = new FileAlarmDispatcher();

		data = new KalypsoData(getBaseURI(), alarmDispatcher);
		parser = new KalypsoParser(mTallyCalculationTread, mTimeOutCheck,
				getBaudRate(), new ContributionData(new KalypsoFactory()));

		// Set last so that dataAvaillable never reaches a parser that is still null.
		started = true;
		log.debug("Kalypso started");
	}

	public void stop() {
		super.stop();
		started = false;
		if (mTallyCalculationTread != null)
			mTallyCalculationTread.shutdown();

	}

	public void dataAvaillable(InputStream in) {
		if (!started)
			return;
		try {
			if (log.isDebugEnabled()) {
				log.debug("data available=" + in.available());
			}
			// A failure while reading or parsing one byte lands in the inner catch, so it is
			// logged and the loop moves on; only an IOException from available() ends the loop.
			while (in.available() > 0) {
				try {
					parser.processData(in.read());
				} catch (Exception e) {
					log.error("Error parsing Kalypso data", e);
				}
			}
		} catch (IOException ex) {
			log.error("Error while reading serial port", ex);
		}
	}

	public void setOutputLabel(int iOutputNumber, int iLevel, String iValue)
			throws ParameterException {
		// Output numbers are 1-based here and are converted to the 0-based index KalypsoData uses,
		// so output 48 at level 3 updates index 47.
		if ((iOutputNumber < 1) || (iOutputNumber > numOfPhysicalOutputs)) {
			throw new ParameterException("invalid physical output id= "
					+ iOutputNumber);
		}
		if ((iLevel >= KalypsoData.MAX_LABEL_LEVELS) || (iLevel < 0)) {
			throw new ParameterException("invalid iWhichTally= " + iLevel);
		} else {
			data.setOutputLabel(iOutputNumber - 1, iLevel, iValue);
		}
	}

	public void setInputLabel(int iSourceId, String iValue) {
		data.setSourceLabel(iSourceId, iValue);
	}

	public String getInputLabel(int iSourceId) {
		return data.getSourceLabel(iSourceId);
	}

	public boolean getTally(int iSourceId, int iTallyId) {
		return data.getTally(iSourceId, iTallyId);
	}

	public void setTally(int iSourceId, int iTallyId, boolean iValue) {
		data.setTally(iSourceId, iTallyId, iValue);
	}

}
