package com.briberia.icontrol.service.mbd;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * A macro block file writer base class.
 *
 * Holds the listener notified about written data.
 */
public class MacroBlockFileWriter 
{
    /**
     * Only the listener fields are shared with subclasses; this logger serves createDirectory
     * alone.
     */
    private static Logger log = Logger.getLogger(MacroBlockFileWriter.class);
  

    protected Listener listener;

    
    
    /**
     * The listener registers for all notifications of newly written data to file.
     */
    public interface Listener
    {
        /**
         * Called once per 25 data bytes; data holds 25 values followed by 4 alarm bytes, worst is
         * the largest unsigned value, and alarm is 1 if any alarm bit is set.
         */
        public void setNewData(MacroBlockFileWriter mbFileWriter, byte[] data, byte worst, byte alarm,
                               long insertPosition, long newInsertPosition,long insertTime);


        /**
         * The current content of the specified range is replied to listeners
         * so they can replace their data.
         *
         */
        public void replaceData(MacroBlockFileWriter mbFileWriter, byte[] data, byte[] alarms,
                                long insertPosition, long newInsertPosition,long insertTime);

        
    }

    /**
     *  Attach a new event listener to all internal events.
     *
     * @param listener to fire all notifications
     *
     */
    public void setListener(Listener listener)
    {
        // Only one listener is held; a new one replaces the old, and null turns notifications off.
        this.listener = listener;
    }

    //==================================================================================================================
    // Utility methods
    //==================================================================================================================

    protected boolean createDirectory(String directory)
    {
        try
        {
            File f = new File(directory);
            // Any existing path counts, whether file or directory; mkdir makes only the last path
            // element.
            if (f.exists())
                return true;
            return f.mkdir();
        }
        catch (Exception e)
        {
            log.error("createDirectory", e);
            return false;
        }
    }

}
//==================================================================================================================
// end of MacroBlockFileWriter.java
//==================================================================================================================
