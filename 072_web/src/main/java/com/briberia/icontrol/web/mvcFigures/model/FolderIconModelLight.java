package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;

/**
 * Keeps the alarm folder and the status alarm descriptor in step.
 */
public class FolderIconModelLight extends SIModelLight {
	
	AlarmFolder newAlarmFolder = null;
	
	/** 
	 * Sets the alarm folder that contain the alarms that are to be used in this SI
	 */
	public void setAlarmFolder(AlarmFolder newAlarmFolder) {
		// A folder with a null path is ignored: neither the folder nor the descriptor changes. A
		// null folder clears both.
		if (newAlarmFolder!=null) {
		
			if (newAlarmFolder.getPath()!=null) {
				this.newAlarmFolder=newAlarmFolder;
				setAlarmDescriptor(AlarmHelper.getFolderAlarmDescriptor(newAlarmFolder));
			}
		} else {
			this.newAlarmFolder=null;
			setAlarmDescriptor(null);
		}
	}
	
	/**
	 * Returns the alarm folder that contain the alarms that are to be used in this SI
	 */
	public AlarmFolder getAlarmFolder() {
		return newAlarmFolder;
	}

	/**
	 * Set the given alarm descriptor as remote alarm descriptor and notify the change.
	 *
	 * @param newAlarmDescriptor
	 *     The new alarm descriptor.
	 */
	public synchronized void setAlarmDescriptor(AlarmDescriptor newAlarmDescriptor) {

		// The folder is rebuilt from the descriptor, so a folder set through setAlarmFolder is
		// replaced by the one makeAlarmFolder returns. A null or empty URI clears it.
		if (newAlarmDescriptor != null 
			&& newAlarmDescriptor.getURI() != null 
			&& !newAlarmDescriptor.getURI().toString().equals("")) {

			newAlarmFolder = AlarmHelper.makeAlarmFolder(newAlarmDescriptor);
			
		} else {
			newAlarmFolder = null;
		}
		super.setAlarmDescriptor(newAlarmDescriptor);
	}

}
