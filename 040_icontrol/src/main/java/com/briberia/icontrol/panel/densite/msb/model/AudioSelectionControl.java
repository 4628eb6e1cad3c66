/*
 * Contract for models that list selectable channels by selection type and write a chosen channel
 * into an MSB command.
 */
package com.briberia.icontrol.panel.densite.msb.model;

import com.briberia.icontrol.service.msb.MSBCommand;

public interface AudioSelectionControl
{
	public String[] getChannels(int selType);
	public int getSelectedChannel(int selType);
	
	public boolean updateMSBRelationCommand(MSBCommand msbCommand, int selectionType, int selectedItem);
}
