package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

/**
 * Alarm folder
 * 
 */
public interface AlarmFolder extends Serializable {
	/** An array of (non-null) elements representing the path in the hierarchical structure of folders. */ 
	public String[] getPath();
	
	/**
	 * AlarmFolderImpl returns the last path element whatever the locale.
	 */
	public String getFriendlyName(String locale);
}
