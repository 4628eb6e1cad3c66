package com.briberia.icontrol.panel.tools.profile;

/**
 * A listener that receive a notification each time the selected profile is changed in
 * the table.
 */
public interface ProfileSelectionListener
{
	/**
	 * Notify that the profile has been changed.
	 * 
	 * @param profile newly selected profile.
	 */
	public void profileSelectionChanged (String profile);
}
