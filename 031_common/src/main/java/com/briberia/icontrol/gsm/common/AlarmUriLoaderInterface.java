/*
 * Supplies the AlarmUriInterface implementation used to build and parse alarm URIs.
 */
package com.briberia.icontrol.gsm.common;

public interface AlarmUriLoaderInterface {
	AlarmUriInterface getUriFactory();
}
