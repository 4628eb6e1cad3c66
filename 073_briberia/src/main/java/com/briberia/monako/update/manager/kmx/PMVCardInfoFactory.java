/*
 * Maps a PMV frame slot to a PMVCardInfo, using the model's hostname for that slot.
 */
package com.briberia.monako.update.manager.kmx;

import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.update.logging.UpdateLogger;

public class PMVCardInfoFactory extends KMXCardInfoFactory {

    public PMVCardInfoFactory(FrameModel model) {
        super(model);
    }

    public KMXCardInfo getCardInfo(int hardSlotId, String rootPath, UpdateLogger logger) {
        String cardHostname = getModel().getHostname(hardSlotId);

        // A slot with no hostname yields null, and cardAdded then tracks nothing for that slot.
        if(cardHostname == null) {
            return null;
        }

        return new PMVCardInfo(cardHostname, hardSlotId, rootPath, logger);
    }
}
