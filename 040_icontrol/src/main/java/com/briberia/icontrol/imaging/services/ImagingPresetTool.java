/*
 * Keeps preset files in a folder named after a token plus "_Presets", relative to the working
 * directory. It creates that folder, writes a one-byte preset file into it, and finds the next
 * free numbered name.
 */
package com.briberia.icontrol.imaging.services;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Help class to create presets for the service classes
 *
 */
public class ImagingPresetTool
{
	private static final Logger log = Logger.getLogger(ImagingPresetTool.class);
	private static final String PRESET = "_Presets";
	
	public static boolean createDirectoryForToken(String tokenID)
	{
		try
		{
			File f = new File(tokenID + PRESET);
			return ((f.exists()) ? true : f.mkdir());
		}
		catch (Exception e)
		{
		    log.error("createDirectoryForToken" , e);
			return false;
		}
	}
	
	public static boolean writePreset(String tokenID, String name, byte data)
	{
		FileOutputStream fos = null;
		try
		{
		    File f = new File(tokenID + PRESET);
			if (!f.exists())
			{
				return false;
			}
			// Creates or overwrites the named file; the stream is closed in finally even when the
			// write fails.
			fos = new FileOutputStream(new File(f,name));
			fos.write(data);
			fos.flush();
		}
		catch (Exception e)
		{
		    log.error("writePreset" , e);
			return false;
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					log.error("writePreset" , e);
				}
				fos = null;
			}
		}
		return true;
	}
	
	public static int getNextPresetID(String tokenID, String startName)
	{
		int id= -1;
		try
		{
			File f = new File(tokenID + PRESET);
			if (!f.exists())
			{
				return id;
			}
			boolean found = false;
			int testID = 0;
			// Probes startName_0, startName_1, and so on, and returns the first index with no
			// file. For example, with files p_0 and p_1 present and startName p, the result is 2.
			// It gives -1 when the folder is missing.
			while (!found)
			{
				String name = startName + "_" + testID;
				File file = new File(f,name);
				if (!file.exists())
				{
					found = true;
					id = testID; 
				}
				else
				{
					testID++;
				}
			}
		}
		catch (Exception e)
		{
			log.error("getNextPresetID" ,e );
		}
		
		return id;
	}
}
