package com.briberia.icontrol.security.gui;

import com.briberia.icontrol.directory.DirectoryException;

public interface Changeable {

	/**
	 * True when there are changes that commitChanges would write or dropChanges would discard.
	 */
	public boolean wasModified();

	/**
	* Commits all changes.
	*
	* @return        Whether anything was committed.
	*/
       public boolean commitChanges() throws DirectoryException;

	/**
	* Drops all changes.
	*/
       public void dropChanges();
}
