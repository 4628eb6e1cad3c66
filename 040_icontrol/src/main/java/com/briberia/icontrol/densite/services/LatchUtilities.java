/*
 * Stores per-card latch and persistent data as files in a directory named from the token ID plus a
 * suffix, which resolves against the working directory when the token is a relative path. Callers
 * first create the directory with createDirectoryForCard; every save and read method then reports
 * failure (false or null) when it is missing, rather than creating it. A client latch file holds a
 * millisecond timestamp followed by raw ints, and computeClientLatchData reads it back and
 * reconciles it against times the caller supplies. Map data is kept either as key$value text lines
 * in a file named "data" or as one serialized object in a file the caller names. Exceptions are
 * logged and turned into the return value, not rethrown.
 */
package com.briberia.icontrol.densite.services;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class LatchUtilities
{
	static Logger log = Logger.getLogger(LatchUtilities.class);
	/**
	 * Suffix appended to the token ID to name the directory that every reader and writer here
	 * uses.
	 */
	static String LATCH = "_LATCH";
	/**
	 * Suffix for the separate directory made by createBinDirectoryForCard.
	 */
	static String BINLATCH = "_BINLATCH";
	/**
	 * Name of the text file written by writePresistantData and read by readPresistantData.
	 */
	static String DATA = "data";
	static String BINDATA = "bindata";


	/**
	 * Returns true when the path already exists or mkdir succeeds; exists() is also true for a
	 * plain file of that name, which then counts as success, and mkdir creates only the last
	 * level, so it returns false when the parent directory is missing.
	 */
	public static boolean createDirectoryForCard(String tokenID)
	{
		try
		{
			File f = new File(tokenID + LATCH);

			if (f.exists())
			{
				return true;
			}

			return f.mkdir();
		}
		catch (Exception e)
		{
			log.error("createDirectoryForCard - ", e);
		}

		return false;
	}

	/**
	  * @param tokenID
	  * @return boolean true if the directory exists or if the mkdir() doesn't fail
	  */
	public static boolean createBinDirectoryForCard(String tokenID)
	{
		try
		{
			// Same outcomes as createDirectoryForCard, including the plain-file and missing-parent
			// cases, but for the BINLATCH suffix.
			File f = new File(tokenID + BINLATCH);

			if (f.exists())
			{
				return true;
			}

			return f.mkdir();
		}
		catch (Exception e)
		{
			log.error("createDirectoryForCard - ", e);
		}

		return false;
	}

	/**
	 * Save in the _LATCH directory a file with the name "ipClient" containing the latch data.
	 * "ipClient" is the IP address of the client, "xx.xx.xx.xx" for example.
	 * The content of this file is a long (System.currentTimeMillis()) followed by the outData values.
	 * @param tokenID
	 * @param ipClient
	 * @param outData
	 */
	public static boolean saveClientLatchData(
		String tokenID,
		String ipClient,
		int[] outData)
	{
		try
		{
			File f = new File(tokenID + LATCH);

			if (!f.exists())
			{
				return false;
			}

			// Opening without append replaces any earlier file for this client, so only the latest
			// snapshot is kept; ipClient is used as the file name inside the latch directory.
			FileOutputStream fos = new FileOutputStream(new File(f, ipClient));
			DataOutputStream dos = new DataOutputStream(fos);

			// Layout is an 8-byte big-endian timestamp and then 4 bytes per value, so three values
			// give a 20-byte file; computeClientLatchData reads the fields back in this order.
			dos.writeLong(System.currentTimeMillis());

			for (int i = 0; i < outData.length; i++)
			{
				dos.writeInt(outData[i]);
			}

			try
			{
				dos.close();
				fos.close();
			}
			catch (IOException ioe)
			{
				log.error("saveClientLatchData - ", ioe);
			}

		}
		catch (Exception e)
		{
			log.error("saveClientLatchData - ", e);

			return false;
		}

		return true;
	}

	/**
	 * Variable 'inData' contains the client latch values in return
	 * @param tokenID
	 * @param ipClient
	 * @param currentLatch
	 * @param inData
	 * @param startupServiceTime
	 */
	public static boolean computeClientLatchData(
		String tokenID,
		String ipClient,
		long[] currentLatch,
		int[] inData,
		long startupServiceTime)
	{
		long utc = 0;

		try
		{
			// Both the directory and the client file must exist; if either is missing the method
			// returns false and inData is left untouched.
			File f = new File(tokenID + LATCH);

			if (!f.exists())
			{
				return false;
			}

			f = new File(f, ipClient);

			if (!f.exists())
			{
				return false;
			}

			FileInputStream fis = new FileInputStream(f);
			DataInputStream dis = new DataInputStream(fis);

			// utc is the save time recorded by saveClientLatchData; the loop reads exactly
			// inData.length ints, so a file holding fewer makes readInt throw and the method
			// return false, while any extra ints are ignored.
			utc = dis.readLong();

			// currentLatch must have at least inData.length entries, or indexing it throws and the
			// method returns false.
			for (int i = 0; i < inData.length; i++)
			{
				// With utc=1000: a stored 0 with currentLatch[i]=1500 gives 1; a stored 1 with
				// startupServiceTime=2000 gives 0; a stored 0 with currentLatch[i]=800, or a
				// stored 1 with startupServiceTime=500, keeps the stored value. Any stored value
				// other than 0 or 1 is copied unchanged.
				int value = dis.readInt();

				// If the currentLatch value is more recent than the utc time,
				// then the currentLatch value must be written
				if ((value == 0) && (currentLatch[i] > utc))
				{
					inData[i] = 1;
				}
				else
				{
					// If the latch is activated or stay activated but startupTime is more recent than utc
					// then the currentLatch value must be reseted
					if ((value == 1) && (startupServiceTime > utc))
					{
						inData[i] = 0;
					}
					else
					{
						inData[i] = value;
					}
				}
			}

			// A failure while closing is only logged; the reconciled inData is already filled and
			// the method still returns true.
			try
			{
				dis.close();
				fis.close();
			}
			catch (IOException ioe)
			{
				log.error("computeClientLatchData - ", ioe);
			}

		}
		catch (Exception e)
		{
			log.error("computeClientLatchData - ", e);

			return false;
		}

		return true;
	}

	/**
	 * Replaces the DATA file with one line per map entry, in the map's iteration order. Keys must
	 * be Strings and values Integers, or the cast throws and the method returns false. A null map
	 * also returns false. Because the reader splits each line at its first '$', keys must not
	 * contain '$' to come back intact.
	 */
	public static boolean writePresistantData(String tokenID, Map data)
	{
		try
		{
			File f = new File(tokenID + LATCH);

			if (!f.exists())
			{
				log.error("writePresistantData - failed: persistent data folder not found for " + tokenID);

				return false;
			}

			log.info("writePresistantData - saving persistent data for " + tokenID);

			FileOutputStream fos = new FileOutputStream(new File(f, DATA));
			// Uses the platform default charset, as the reader in readPresistantData does.
			BufferedWriter bufW = new BufferedWriter(new OutputStreamWriter(fos));

			Iterator it = data.keySet().iterator();

			while (it.hasNext())
			{
				Object k = it.next();
				// For example, key "gain" with value 3 becomes the line "gain$3".
				String x = (String) k + "$" + String.valueOf(((Integer) data.get(k)).intValue());
				bufW.write(x + "\n");

				if (log.isDebugEnabled())
				{
					log.debug("writePresistantData " + x + "  for " + tokenID);
				}

			}

			bufW.flush();

			try
			{
				bufW.close();
				fos.close();
			}
			catch (IOException ioe)
			{
				log.error("writePresistantData - ", ioe);
			}

		}
		catch (Exception e)
		{
			log.error("writePresistantData - ", e);

			return false;
		}

		return true;

	}

	/**
	 * Serializes the whole map as one object into filename inside the latch directory, replacing
	 * any earlier file; a map holding a non-serializable entry makes writeObject throw and the
	 * method return false.
	 */
	public static boolean writePresistantObject(String tokenID, Map data, String filename)
	{
		try
		{
			File f = new File(tokenID + LATCH);

			if (!f.exists())
			{
				log.error("writePresistantData - failed: persistent data folder not found for " + tokenID);

				return false;
			}

			log.info("writePresistantData - saving persistent data for " + tokenID);

			FileOutputStream fos = new FileOutputStream(new File(f, filename));
			ObjectOutputStream oos = new ObjectOutputStream(fos);

			oos.writeObject(data);
			oos.flush();

			try
			{
				oos.close();
				fos.close();
			}
			catch (IOException ioe)
			{
				log.error("writePresistantData - ", ioe);
			}

		}
		catch (Exception e)
		{
			log.error("writePresistantData - ", e);

			return false;
		}

		return true;

	}

	/**
	 * Rebuilds the map written by writePresistantData, giving String keys and Integer values.
	 * Returns an empty map for an empty file. Returns null when the folder or file is missing, or
	 * on any read or parse error.
	 */
	public static HashMap readPresistantData(String tokenID)
	{
		try
		{
			File f = new File(tokenID + LATCH); //folder LATCH

			if (!f.exists())
			{
				log.warn("readPersistantData - persistent data folder not found for " + tokenID);

				return null;
			}

			File f2 = new File(f, DATA);

			if (!f2.exists())
			{
				log.warn("readPersistantData - persistent data file not found for " + tokenID);

				return null;
			}

			FileInputStream fis = new FileInputStream(f2);
			BufferedReader bufR = new BufferedReader(new InputStreamReader(fis));

			String line;

			HashMap ret = new HashMap();

			while ((line = bufR.readLine()) != null)
			{
				// A line without '$' gives idx -1, so substring throws and the whole read returns
				// null; a line "a$b$1" yields key "a" and value "b$1", which fails to parse and
				// also gives null.
				int idx = line.indexOf('$');

				String key = line.substring(0, idx);
				String value = line.substring(idx + 1, line.length());

				ret.put(key, new Integer(value));

				if (log.isDebugEnabled())
				{
					log.debug("readPresistantData - " + key + "  ,  " + value + "  for " + tokenID);
				}

			}

			try
			{
				bufR.close();
				fis.close();
			}
			catch (IOException ioe)
			{
				log.error("readPresistantData - ", ioe);
			}

			return ret;

		}
		catch (Exception e)
		{
			log.error("readPresistantData - ", e);
		}

		return null;
	}

	/**
	 * Reads back the single object written by writePresistantObject; returns null when the folder
	 * or file is missing, when deserialization fails, or when the stored object is not a HashMap.
	 */
	public static HashMap readPresistantObject(String tokenID, String filename)
	{
		try
		{
			File f = new File(tokenID + LATCH); //folder LATCH

			if (!f.exists())
			{
				log.warn("readPersistantData - persistent data folder not found for " + tokenID);

				return null;
			}

			File f2 = new File(f, filename);

			if (!f2.exists())
			{
				log.warn("readPersistantData - persistent data file not found for " + tokenID);

				return null;
			}

			FileInputStream fis = new FileInputStream(f2);
			ObjectInputStream ois = new ObjectInputStream(fis);

			HashMap ret = new HashMap();
			ret = (HashMap) ois.readObject();

			try
			{
				ois.close();
				fis.close();
			}
			catch (IOException ioe)
			{
				log.error("readPresistantData - ", ioe);
			}

			return ret;

		}
		catch (Exception e)
		{
			log.error("readPresistantData - ", e);
		}

		return null;
	}
}
