package com.briberia.icontrol.gsm.common;

/**
 * Interface which defines methods of router supporting switching from and
 * to URIs
 */
public interface UriFormatRouterInterface {

	/**
	 * Routers implementing this report their URI format as an int code.
	 */
	public abstract int getUriFormat();

}
