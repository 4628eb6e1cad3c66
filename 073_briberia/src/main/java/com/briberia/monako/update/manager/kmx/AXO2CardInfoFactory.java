package com.briberia.monako.update.manager.kmx;

import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.update.logging.UpdateLogger;

public class AXO2CardInfoFactory extends KMXCardInfoFactory
{
    public AXO2CardInfoFactory( FrameModel model)
    {
        super(model);
    }

    /** 
     * 
     * @param hardSlotId card slot number
     * @param newSoftwareArchivePath root directory for the new software archive
     * extracted from the USB thumb drive that will be used to update the card 
     * @param logger logger passed to the created card info
     *
     * @return a card info object to handle the card in the specified slot 
     * or <b>null</b> if this slot is empty 
     */
    @Override
    public KMXCardInfo getCardInfo(int hardSlotId, String newSoftwareArchivePath, UpdateLogger logger)
    {
        // A null hostname means the slot is empty; the method then returns null, so callers must
        // handle a missing card.
        final String cardHostname = getModel().getHostname( hardSlotId );
        if( cardHostname == null )
            return null; //card is not present
        // Slot 9 gives a video card info and slot 10 a GFX one.
        if ( isGfxCard(hardSlotId) )
            return new Axo2GfxCardInfo(cardHostname, hardSlotId, newSoftwareArchivePath, logger);
        else
            return new Axo2VideoCardInfo(cardHostname, hardSlotId, newSoftwareArchivePath, logger);

    }

    /**
     * AXO2 slots 10 and above are Gfx
     */
    private static boolean isGfxCard(final int hardSlotId)
    {
        return hardSlotId >= 10;
    }
}
