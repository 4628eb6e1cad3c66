/*
 * Syncs MSBRelationData with lookup attributes: a ShortLabel entry's text becomes the name and a
 * SourceID entry's text becomes the title.
 */
package com.briberia.icontrol.densite.services.tools;

import com.briberia.icontrol.service.ShortLabel;
import com.briberia.icontrol.service.SourceID;
import com.briberia.icontrol.service.msb.MSBRelationData;

import net.jini.core.entry.Entry;

public class MSBServiceEntryVerifier {

  public static boolean verifyAttributes(MSBRelationData msbData, Entry[] ent) {
    // Returns true if any field changed; a later entry of the same type overwrites an earlier one.
    boolean ret = false;

    // Check for new attributes
    for (int i = 0; i < ent.length; i++) {
      if (ent[i] instanceof ShortLabel) {
        String label = ((ShortLabel) ent[i]).shortLabel;
        // getName() must be non-null here, or this throws NullPointerException.
        if (!msbData.getName().equals(label)) {
          msbData.setName(label);
          ret = true;
        }
      } else if (ent[i] instanceof SourceID) {
        String sourceId = ((SourceID) ent[i]).sourceID;
        if (!msbData.getTitle().equals(sourceId)) {
          msbData.setTitle(sourceId);
          ret = true;
        }
      }
    }

    return ret;
  }
}
