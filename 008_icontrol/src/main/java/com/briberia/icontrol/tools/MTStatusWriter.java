/*
 * Holds the status of one service: enabled, mismatched with a token, referenced, and a name type.
 * It also keeps the writer and queues given to its constructor and hands them back through
 * getters. send only casts the message to MTMessageWrapper and logs REMOVE_FROM_REF commands. It
 * forwards nothing to the queues.
 */
package com.briberia.icontrol.tools;

import org.apache.log4j.Logger;

public class MTStatusWriter
		implements MTWriter {
	private static final Logger log = Logger.getLogger(MTStatusWriter.class);

	private boolean enabled;
	private boolean mismatched;
	private String mismatchedToken;
	private String nameType;
	private boolean referenced;
	private MTQueue ref_queue;
	private MTWriter validIncoming;
	private MTQueue validOutgoing;
	private MTQueue dummyQueue;

	public MTStatusWriter(boolean _enabled, MTWriter _incom_w, MTQueue _mtq, MTQueue ref) {
		enabled = _enabled;
		validIncoming = _incom_w;
		validOutgoing = _mtq;
		// Replaced by a new queue on each createDummyQueue call, so only the latest dummy queue is
		// kept.
		dummyQueue = new MTQueue();
		ref_queue = ref;
	}

	public MTQueue getRefQueue() {
		return ref_queue;
	}

	public void send(Object obj) {
		// Any object that is not an MTMessageWrapper throws ClassCastException here.
		MTMessageWrapper up = (MTMessageWrapper) obj;
		log.debug("send");
		switch (up.getCommandType()) {
			case MTMessageWrapper.REMOVE_FROM_REF:
				log.info("send - REMOVE_FROM_REF");
				break;
			default:
				break;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setStatus(boolean _enabled) {
		enabled = _enabled;
	}

	public MTWriter createDummyQueue() {
		dummyQueue = new MTQueue();
		return dummyQueue;
	}


	/**
	 * Returns the queue passed as the third constructor argument, typed as MTWriter.
	 */
	public MTWriter getValidReader() {
		return validOutgoing;
	}

	public MTWriter getValidWriter() {
		return validIncoming;
	}

	public boolean isMismatched() {
		return mismatched;
	}

	public void setMismatched(boolean _mismatched) {
		mismatched = _mismatched;
	}

	public String getMismatchedToken() {
		return mismatchedToken;
	}

	public void setMismatchedToken(String _mismatchedToken) {
		mismatchedToken = _mismatchedToken;
	}

	public String getNameType() {
		return nameType;
	}

	public void setNameType(String _nameType) {
		nameType = _nameType;
	}

	public void setReferenced(boolean ref) {
		referenced = ref;
	}

	public boolean isReferenced() {
		return referenced;
	}

}
