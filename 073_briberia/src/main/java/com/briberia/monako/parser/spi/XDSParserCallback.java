package com.briberia.monako.parser.spi;

import com.briberia.monako.data.types.XDSDataModel;

/**
 * Interface for a user-implemented callback to receive XDS data.
 *
 */
public interface XDSParserCallback {
	public void handle(XDSDataModel model);
	/**
	 * Overload that also passes an XDS data class alongside the model.
	 */
	public void handle(XDSDataModel.XDSDataClass type, XDSDataModel model);
}
