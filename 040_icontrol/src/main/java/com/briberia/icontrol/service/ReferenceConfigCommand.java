/*
 * Immutable-by-convention message naming a zero-based frame slot, a card name and one of four
 * notification types; ReferenceConfigurationManager.processCommand dispatches on the type.
 */
package com.briberia.icontrol.service;

public class ReferenceConfigCommand
{
	/**
	 * The notification codes that processCommand switches on; any other value is ignored there.
	 */
	public static final int ANNOUNCE_NOTIFICATION = 0;
	public static final int REMOVE_NOTIFICATION = 1;
	public static final int ADD_TO_REF_NOTIFICATION = 2;
	public static final int REMOVE_FROM_REF_NOTIFICATION = 3;
	
	/**
	 * Zero-based index; the manager adds 1 to form its property key and indexes its status array
	 * directly with it.
	 */
	public int slot;
	public String cardName;
	public int notificationType;
	
	public ReferenceConfigCommand (int slot, String cardName, int notificationType)
	{
		this.slot = slot;
		this.cardName = cardName;
		this.notificationType = notificationType;
	}
	
	public String toString()
	{
		return "ReferenceConfigCommand [" + slot + "],[" + cardName + "] : " + getNotif();
	}
	
	private String getNotif()
	{
		switch (notificationType)
		{
			case ANNOUNCE_NOTIFICATION : return "ANNOUNCE_NOTIFICATION";
			case REMOVE_NOTIFICATION : return "REMOVE_NOTIFICATION";
			case ADD_TO_REF_NOTIFICATION : return "ADD_TO_REF_NOTIFICATION";
			case REMOVE_FROM_REF_NOTIFICATION : return "REMOVE_FROM_REF_NOTIFICATION";
			// Reached only for a code outside the four constants, so toString still returns text.
			default : return "OUPS!!";
		}
	}
}
