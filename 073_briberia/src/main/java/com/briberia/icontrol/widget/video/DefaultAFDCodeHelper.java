package com.briberia.icontrol.widget.video;

import com.briberia.monako.data.types.AFD;
import com.briberia.monako.data.types.VideoFormats;

/**
 * Supplies the default AFD code when none is read, per HD or SD format.
 */
public class DefaultAFDCodeHelper
{
    private final AspectRatioModel model;
    private AFD lastHDAFD = AFD.AFD_NONE;
    private AFD lastSDAFD = AFD.AFD_NONE;

    /**
     * DefaultAFDCodeHelper constructor
     * 
     */
    public DefaultAFDCodeHelper(AspectRatioModel model)
    {
        this.model = model;
    }

    /**
     * A non-null read AFD is returned and remembered for its HD or SD family. A null one gets the
     * model's default, where AFD_KEEP_LAST yields the remembered code, or AFD_NONE if none is
     * remembered yet. A null format counts as SD.
     */
    public AFD checkAFDCode(VideoFormats format,
                            AFD readAfd)
    {
        AFD returnValue = readAfd;

        if(format != null && format.isHD())
        {
            // If actual AFD is null then get default
            if(readAfd == null)
            {
                returnValue = model.getDefaultHDAfdCode();

                // If default is 'KEEP LAST' then get last AFD for this format
                if(returnValue == AFD.AFD_KEEP_LAST)
                    returnValue = lastHDAFD;

            }
            // else save
            else
                lastHDAFD = readAfd;

        }
        else
        {
            // If actual AFD is null then get default
            if(readAfd == null)
            {
                returnValue = model.getDefaultSDAfdCode();

                // If default is 'KEEP LAST' then get last AFD for this format
                if(returnValue == AFD.AFD_KEEP_LAST)
                    returnValue = lastSDAFD;

            }
            // else save
            else
                lastSDAFD = readAfd;
        }

        return returnValue;
    }
}
