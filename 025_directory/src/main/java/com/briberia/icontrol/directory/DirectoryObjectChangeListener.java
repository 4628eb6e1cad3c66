package com.briberia.icontrol.directory;

import java.util.Map;

/**
 * This interface will receive notifications whenever objects are modified in 
 * the directory
 */
public interface DirectoryObjectChangeListener {

	/**
	 * Directory Object was modified.
	 * 
	 * @param dobj Directory object which was modified
	 * @param modifiedItems the modification items
	 */
	public void objectChanged(DirectoryObject dobj, Map modifiedItems);
	
	/**
	 * Directory Object will be deleted from the directory, still not done,
	 * can be accessed and handle garbage
	 * 
	 * @param dobj Directory object which will be deleted
	 */
	public void objectWillBeDeleted(DirectoryObject dobj);
}
