/*
 * Builds the lookup entries for a card service and picks its service type from the parsed firmware
 * major version. A major version above 3 switches the card to a firmware warning panel and blocks
 * updates. Major version 3 with a middle version above 5 marks the service deprecated. Channels 4
 * to 7 are enabled only for rear type 7, and channels 0 to 3 are always off.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_65 extends MTDensiteService_42
{
  private final static int SUPPRTED_MAJOR2 = 3;

  private final static int SUPPRTED_MIDDLE2 = 5;

  public MTDensiteService_65() throws RemoteException
  {
  }

  protected Entry[] getEntries()
  {
    Entry tmp[] = new Entry[5];
    tmp[0] = new Name("UAP-1781");
    tmp[1] = new Comment("Universal Audio Processor");

    // Slot 2 is left empty here and is filled by the version check below.
    tmp[3] = new MirandaServiceStatus("OK");

    tmp[4] = new ServiceInfo("UAP1781",
        "Miranda Technologies Inc.",
        "Miranda Technologies Inc.",
        "2.00",
        "UAP1781",
        "0768-9800-300 [3.5.0] (fw: " + firmware_version + ")");

    // The version is parsed after the info entry is built, so the firmware text in that entry
    // comes from firmware_version as it stands at this point.
    parseVersion();

    // Example: major 2 gives serviceVersion 1, major 3 gives 2, and major 4 takes the else branch
    // with serviceVersion -1.
    if (SUPPRTED_MAJOR2 >= majorVersion) {
      if (majorVersion < 3) {
        serviceVersion = 1;
        tmp[2] = new BasicServiceType("densite.UAP1781_42");
      } else if (majorVersion == 3) {
        serviceVersion = 2;
        tmp[2] = new BasicServiceType("densite.UAP1781_42_2");
      }

      // Example: version 3.6 is marked deprecated, while 3.5 is not.
      if (3 == majorVersion && SUPPRTED_MIDDLE2 < middleVersion) {
        deprecated = true;
      }
    }
    else {
      serviceVersion = -1;
      tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
      canProcessUpdate = false;
    }

    return tmp;
  }

  protected void initValidChannels()
  {
    validChannels[0] = false;
    validChannels[1] = false;
    validChannels[2] = false;
    validChannels[3] = false;

    // A zero rear byte gives rearType 7 and enables channels 4 to 7. Any other byte gives 8, which
    // leaves all eight channels off.
    validChannels[7] = validChannels[6] = validChannels[5] = validChannels[4] =
        rearType == 7;
  }

  protected void readRearType(byte value)
  {
    if (value == 0)
      rearType = 7;
    else
      rearType = 8;
  }
}
