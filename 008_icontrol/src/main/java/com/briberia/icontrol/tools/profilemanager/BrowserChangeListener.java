/*
 * Notified when a directory node's attribute changes, with the original and new values.
 */
package com.briberia.icontrol.tools.profilemanager;

public interface BrowserChangeListener {
	public void nodeValueChanged(ProfileManagerDirectoryNode node,
			int originalNodeValue, Object attr, Object newValue);
}
