/*
 * Base for writers that report blocks to one optional Listener: setNewData passes a new block with
 * its worst value and alarm flag, and replaceData passes a rewritten span with its alarm bitmap.
 * Both calls also pass start and end positions and a time.
 */
package com.briberia.icontrol.service.mbd;

import java.io.File;

import org.apache.log4j.Logger;

public class MacroBlockFileWriter
{
    private static Logger log = Logger.getLogger(MacroBlockFileWriter.class);

    protected Listener listener;

    public void setListener(Listener newListener)
    {
    	listener = newListener;
    }

    /**
     * Returns true if the path exists or mkdir creates it. Only the last level is created, and an
     * exception is logged and returns false.
     */
    protected boolean createDirectory(String directory)
    {
    	try
    	{
    		File dir = new File(directory);
    		if (dir.exists())
    			return true;

    		return dir.mkdir();
    	}catch(Exception e)
    	{
    		log.error("createDirectory",e);
    	}

    	return false;

    }
    
    public interface Listener {
        void setNewData(MacroBlockFileWriter writer, byte[] data, byte worst,
                byte alarm, long startPosition, long endPosition, long time);

        void replaceData(MacroBlockFileWriter writer, byte[] data,
                byte[] alarms, long startPosition, long endPosition, long time);
    }
    
}
