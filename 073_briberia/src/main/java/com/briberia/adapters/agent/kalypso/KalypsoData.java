/*
 * Holds one Output per physical output and one Source per source id, all bound to the same alarm
 * dispatcher, and routes label and tally calls to them by array index. Indexes are 0-based and are
 * not range-checked here, so an index outside the arrays throws ArrayIndexOutOfBoundsException.
 */
package com.briberia.adapters.agent.kalypso;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KalypsoData implements Serializable {
	private static final Log log = LogFactory.getLog(KalypsoData.class);

	private static final int MAX_PHYSICAL_OUTPUTS = 48;
	/**
	 * 129 entries cover source ids 0 through 128.
	 */
	private static final int MAX_SOURCE_IDS = 129;
	public static final int MAX_LABEL_LEVELS = 4;
	public static final int LEFT_TALLY = 0;
	public static final int RIGHT_TALLY = 1;

	private Output[] outputs;
	private Source[] sources;

	public KalypsoData(String baseURI, AlarmDispatcher alarmDispatcher,
			int sourceNb, int outputNb) {
		outputs = new Output[outputNb];
		for (int i = 0; i < outputNb; i++) {
			outputs[i] = new Output(baseURI, i, alarmDispatcher);
		}
		sources = new Source[sourceNb];
		for (int i = 0; i < sourceNb; i++) {
			sources[i] = new Source(baseURI, i, alarmDispatcher);
		}
	}

	public KalypsoData(String baseURI, AlarmDispatcher alarmDispatcher) {
		this(baseURI, alarmDispatcher, MAX_SOURCE_IDS, MAX_PHYSICAL_OUTPUTS);
	}

	public void setOutputLabel(int iOutputIndex, int iLevel, String iLabel) {
		outputs[iOutputIndex].setOuput(iLevel, iLabel);
	}

	public void setTally(int iSourceId, int iTallyId, boolean iValue) {
		// Only 0 selects the left tally; any other id, including PROGRAM_TALLY, goes to the right
		// one.
		if (iTallyId == LEFT_TALLY) {
			sources[iSourceId].setLeftTally(iValue);
		} else {
			sources[iSourceId].setRightTally(iValue);
		}
	}

	public boolean getTally(int iSourceId, int iTallyId) {
		if (iTallyId == LEFT_TALLY) {
			return sources[iSourceId].getLeftTally();
		} else {
			return sources[iSourceId].getRightTally();
		}
	}

	public void setSourceLabel(int iSourceId, String iLabel) {
		sources[iSourceId].setSourceLabel(iLabel);
	}

	public String getSourceLabel(int iSourceId) {
		return sources[iSourceId].getSourceLabel();
	}

	/**
	 * PREVIEW_TALLY matches LEFT_TALLY and PROGRAM_TALLY matches RIGHT_TALLY, because that is how
	 * setTally and getTally treat the ids.
	 */
	public static final int PROGRAM_TALLY = 1;
	public static final int PREVIEW_TALLY = 0;

}
