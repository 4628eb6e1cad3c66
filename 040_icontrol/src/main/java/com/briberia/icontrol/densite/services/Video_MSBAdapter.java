/*
 * Converts video MSB relation settings between a persisted map and a command object.
 * initializeParameters must run first, creating the command with all three NTSC setup flags on;
 * getMSBRelationCommand then updates that shared command from a map, and setMSBRelationCommand
 * turns a video command into a map and keeps it as the current command.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_Video;
import com.briberia.icontrol.service.msb.data.MSBRelationData_Video;

import java.util.HashMap;

public class Video_MSBAdapter extends MSBAdapter {

	protected Video_MSBAdapter(MSBAdapterParent parent)
	{
		super(parent);
	}

	protected void initializeParameters(String _remoteName,String _directory,String _baseFileName)
	{
		msbData = new MSBRelationData_Video(data.slot,_remoteName,_directory,_baseFileName);
		msbCommand = new MSBRelationCommand_Video(data.slot);
		((MSBRelationCommand_Video)msbCommand).setNTSC_AP_Setup(true);
		((MSBRelationCommand_Video)msbCommand).setNTSC_L21_Setup(true);
		((MSBRelationCommand_Video)msbCommand).setNTSC_VBI_Setup(true);
	}
	
	public MSBRelationCommand getMSBRelationCommand(HashMap map)
	{
		if (map!=null)
		{
			 // Each NTSC key must map to an Integer; 1 sets the flag and any other value clears
			 // it, e.g. vbi 0 turns VBI setup off.
			 int ap=((Integer)map.get(MSBPersistancyKeys.NTSC_SETUP_AP)).intValue();
			 int l21=((Integer)map.get(MSBPersistancyKeys.NTSC_SETUP_L21)).intValue();
			 int vbi=((Integer)map.get(MSBPersistancyKeys.NTSC_SETUP_VBI)).intValue();
			 ((MSBRelationCommand_Video)msbCommand).setNTSC_AP_Setup(ap==1);
			 ((MSBRelationCommand_Video)msbCommand).setNTSC_L21_Setup(l21==1);
			 ((MSBRelationCommand_Video)msbCommand).setNTSC_VBI_Setup(vbi==1);
			 
			 MSBTool.processGenericMSBParameters_Read(map, msbCommand);
		}
		
		// A null map leaves the command unchanged; the same shared instance is returned each time.
		return msbCommand;
	}
	
	public HashMap setMSBRelationCommand(MSBRelationCommand command)
	{
		// Other command types get null and leave the stored command as it was.
		if (command instanceof MSBRelationCommand_Video)
		{
			MSBRelationCommand_Video tmp=(MSBRelationCommand_Video)command;
			HashMap map=new HashMap();
			
			MSBTool.processGenericMSBParameters_Write(map, command);

			map.put(MSBPersistancyKeys.NTSC_SETUP_AP , new Integer(tmp.isNTSC_AP_Setup()?1:0));
			map.put(MSBPersistancyKeys.NTSC_SETUP_L21 , new Integer(tmp.isNTSC_L21_Setup()?1:0));
			map.put(MSBPersistancyKeys.NTSC_SETUP_VBI , new Integer(tmp.isNTSC_VBI_Setup()?1:0));
			
			if (map!=null)
				msbCommand=tmp;
			
			return map;
		}
		
		return null;
	}
}
