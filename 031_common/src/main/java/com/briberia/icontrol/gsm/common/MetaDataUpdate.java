/*
 * Serializable carrier pairing a metadata query and custom data with a result; a Throwable result
 * marks failure, and getError's cast needs hasError first.
 */
package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

public final class MetaDataUpdate implements Serializable {
	private static final long serialVersionUID = 330L;

	public MetaDataValues metaDataQuery;
	public Object customData;

	// a Throwable on error
	public Object result;

	public boolean hasError() {
		return (result instanceof Throwable);
	}

	public Throwable getError() {
		return (Throwable) result;
	}
}
