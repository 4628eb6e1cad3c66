/*
 * Collapses every text model callback (whole model, row change or append, pen row change or
 * append) into one textModelChanged notification on the shared DTVCCData for a fixed service
 * number; row, index and length arguments are ignored.
 */
package com.briberia.monako.map.basic.helper;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.types.TextModelChangeListener;

public final class TextModelChangeListenerImpl implements
		TextModelChangeListener {
	private final DTVCCData data;
	private final int serviceNumber;
	
	public TextModelChangeListenerImpl(DTVCCData data, int serviceNumber) {
		super();
		this.data = data;
		this.serviceNumber = serviceNumber;
	}
	
	/**
	 * Single path for all five callbacks, so every kind of change results in the same
	 * notification.
	 */
	private final void handleUpdate() {
		data.textModelChanged(serviceNumber);		
	}

	public final void onModelChanged() {
		handleUpdate();
	}

	public final void onRowChanged(int row) {
		handleUpdate();		
	}

	public final void onRowAppended(int row, int index, int length) {
		handleUpdate();	
	}

	public void onPenRowChanged(int row) {
		handleUpdate();		
	}

	public void onPenRowAppended(int row, int index, int length) {
		handleUpdate();	
	}
}
