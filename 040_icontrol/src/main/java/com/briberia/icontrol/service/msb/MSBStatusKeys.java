/*
 * Status codes run from -1 for none up to 3 for error, and MSBRelationCommand implements this
 * interface to use them unqualified.
 */
package com.briberia.icontrol.service.msb;

public interface MSBStatusKeys
{
	final static public int STATUS_NONE     = -1;
	final static public int STATUS_DISABLED = 0;
	final static public int STATUS_OK       = 1;
	final static public int STATUS_WARNING  = 2;
	final static public int STATUS_ERROR    = 3;
}
