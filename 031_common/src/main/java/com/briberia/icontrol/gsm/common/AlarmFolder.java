package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

/**
 * Folders are compared by path, not by name or sort key.
 */
public interface AlarmFolder extends Serializable
{
	public String[] getPath();
	public String getFriendlyName(String locale);
	
	/** @return A unique sort key for a locale */
	public String getSortKey(String locale);
}
