package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.util;

import java.io.IOException;
import java.net.InetAddress;

import com.briberia.adapters.agent.densite.exceptions.DensiteException;
import com.briberia.adapters.agent.densite.exceptions.DensiteInvalidRemoteCardIdException;
import com.briberia.adapters.agent.densite.exceptions.DensiteMessageNotHandledException;
import com.briberia.adapters.agent.densite.exceptions.DensiteRemoteCardAbsentException;

/** What the wall asks of the cards of a Densite frame through its controller. */
public interface DensiteHelper {

    /** Saves the settings of the card in that slot of the frame of that controller. */
    void saveRestorePoint(InetAddress densiteControllerIPAddress, int densiteSlotId)
            throws DensiteMessageNotHandledException, IOException, DensiteInvalidRemoteCardIdException,
            DensiteRemoteCardAbsentException, DensiteException;

    /** Saves the settings of this card. */
    void saveRestorePointForCurrentCard() throws DensiteMessageNotHandledException, IOException,
            DensiteInvalidRemoteCardIdException, DensiteRemoteCardAbsentException, DensiteException;

    /** Sets the SDI index of the card in that slot, rebooting it when asked. */
    void setSDIIndexConfiguration(InetAddress densiteControllerIPAddress, int densiteSlotId, short sdiIndex,
            boolean reboot) throws DensiteException;
}
