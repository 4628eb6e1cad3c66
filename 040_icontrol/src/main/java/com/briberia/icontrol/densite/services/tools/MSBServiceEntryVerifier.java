/*
 * Copies ShortLabel and SourceID entry values into an MSBRelationData's name and title, and
 * reports whether any field changed.
 */
package com.briberia.icontrol.densite.services.tools;

import com.briberia.icontrol.service.ShortLabel;
import com.briberia.icontrol.service.SourceID;
import com.briberia.icontrol.service.msb.MSBRelationData;

import net.jini.core.entry.Entry;

public class MSBServiceEntryVerifier {
	public static boolean verifyAttributes(MSBRelationData msbData, Entry[] ent) {
		// Turns true once any entry changes a field, and stays false for an empty array.
		boolean ret = false;
		
		for (int i = 0; i < ent.length; i++) {
			if(ent[i] instanceof ShortLabel) {
				String str = ((ShortLabel)ent[i]).shortLabel;
				// If several entries share a type, the last one's value is the one kept.
				if(!msbData.getName().equals(str)){
					msbData.setName(str);
					ret = true;
				}				
			} else if (ent[i] instanceof SourceID) {
				String str =((SourceID)ent[i]).sourceID;
				if(!msbData.getTitle().equals(str)){
					msbData.setTitle(str);
					ret = true;
				}
			}
		}
		
		return ret;
	}	
}
