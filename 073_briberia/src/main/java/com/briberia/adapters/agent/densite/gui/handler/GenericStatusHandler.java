/*
 * Menu handler that listens to one data URI and shows its status as the entry tag followed by a
 * word. The constructor binds the listener. The data callback maps status codes to text, and the
 * inherited handle shows the result through getValue. If binding fails, the initial text stays in
 * place.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.adapters.agent.densite.status.DensiteStatusDispatcher;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.executive.NativeSupport;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.entity.GPI_LineData;
import com.briberia.monako.dsi.spi.DataServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GenericStatusHandler extends AbstractHandler implements MenuHandler, DataListener {

	private static final String TAG = "GenericStatusHandler";

	private static final Log log = LogFactory.getLog(GenericStatusHandler.class);

	private String value = "UNAVAILABLE";

	public GenericStatusHandler(AbstractEntry entry) {
		super(entry);
		// "${local}" in the entry URI becomes the slot id minus one, so slot 3 gives "2".
		String evaluatedUri = entry.getUri().replaceAll("\\$\\{local\\}", String.valueOf(NativeSupport.getOurSlotId() - 1));
		URINode uri = URITreeNode.create(evaluatedUri);
		try {
			dsi.bindListener(uri, this, null);
		} catch (DataServiceException e) {
			log.warn("cannot bind " + evaluatedUri);
		}
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	public String getValue() {
		return entry.getTag() + " " + value;
	}

	@Override
	public void handle(Data theData, Object theArgument) {
		// Code 10 maps to OFF for GPI line data and NORMAL for other data, 30 maps to ON or ERROR,
		// and any other code falls to the default text.
		int intValue = DensiteStatusDispatcher.getInstance().getValue(theData);
		if (theData instanceof GPI_LineData) {
			switch (intValue) {
			case 10:
				value = "OFF";
				break;
			case 30:
				value = "ON";
				break;
			default:
				value = "UNAVALABLE";
			}
		} else {
			switch (intValue) {
			case 10:
				value = "NORMAL";
				break;
			case 30:
				value = "ERROR";
				break;
			default:
				value = "UNAVALABLE";
			}
		}
	}

	@Override
	public void handleDataLoss(URINode theDataURI) {
		// nothing to do here
	}
}
