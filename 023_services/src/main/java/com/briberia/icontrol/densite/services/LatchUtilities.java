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
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Stores per-card data in a directory named tokenID + "_LATCH", relative to the working directory.
 * It holds one file per client, named by IP, plus a "data" file for the persistent map.
 */
public class LatchUtilities  
{
    static Logger log = Logger.getLogger(LatchUtilities.class);
    static String LATCH = "_LATCH";
    static String DATA = "data";
    /**
     * A directory is created to save the latch data information.
     * 
     * @return true when the operation was successfully completed
     */
    public static boolean createDirectoryForCard(String tokenID)
    {
        try
        {
            
            File f = new File(tokenID + LATCH);
            // An existing entry counts as success.
            if (f.exists() == true)
            {
                return true;
            }

            // mkdir creates only the last path level, so the parent must already exist.
            return f.mkdir();
        } catch (Exception e) {
            log.error("createDirectoryForCard - ", e);
        }
        return false;
    }
    
    /**
     * The integers are written to disk, preceded by the current time.
     * 
     * @param tokenID is used like directory name
     * @param ipClient IP address is used like client file name
     * @param outData raw data
     * @return true on success
     */
    public static boolean saveClientLatchData(String tokenID, String ipClient, int[] outData )
    {
        try
        {
            File f = new File(tokenID + LATCH);
            if (f.exists() == true)
            {
                FileOutputStream fos = new FileOutputStream(new File(f,ipClient));
                DataOutputStream dos = new DataOutputStream(fos);
                dos.writeLong(System.currentTimeMillis());
                for (int i=0; i<outData.length; i++)
                    dos.writeInt(outData[i]);
                try
                {
                    dos.close();
                    fos.close();
                }
                catch (IOException ioe)
                {
                    log.error("saveClientLatchData - ", ioe);
                }
                // Reported as success even when closing failed.
                return true;
            }
        }
        catch (Exception e)
        {
            log.error("saveClientLatchData - ", e);
        }
        return false;
    }
    
    
    /**
     * Reads the saved client data into inData and corrects each entry:
     *      0 becomes 1 when the latch is newer than the saved time
     *      1 becomes 0 when the service started after the saved time
     * 
     * @param tokenID is used like directory name
     * @param ipClient IP address is used like client file name
     * @param currentLatch the latch global data, in UTC 
     * @param inData receives the corrected data
     * @param startupServiceTime the service startUp time in UTC
     * @return true on success
     */
    public static boolean computeClientLatchData(String tokenID, String ipClient, long[] currentLatch, int[] inData, long startupServiceTime )
    {
        try
        {
            File f = new File(tokenID + LATCH);
            if (f.exists() == true)
            {
                f = new File(f,ipClient);
                if (f.exists() == false)
                {
                    return false;
                }
                FileInputStream fis = new FileInputStream(f);
                DataInputStream dis = new DataInputStream(fis);
                long utc = dis.readLong();
                for (int i=0; i<inData.length; i++)
                {
                    inData[i] = dis.readInt();
                    if ((inData[i] == 0) && ((currentLatch[i] )> utc ))
                    {
                        inData[i] = 1;
                    }
                    else
                    if ((inData[i] == 1) && ((startupServiceTime)> utc ))
                    {
                        inData[i] = 0;
                    }
                }
                try
                {
                    dis.close();
                    fis.close();
                }
                catch (IOException ioe)
                {
                    log.error("computeClientLatchData - ", ioe);
                }
                return true;
            }
        }
        catch (Exception e)
        {
            log.error("computeClientLatchData - ", e);
        }
        return false;
    }
    
    // Each entry of the map (String key, Integer value) is written
    // as one line: key$value
    public static boolean writePresistantData(String tokenID, HashMap data )
    {
        try
        {
            File f = new File(tokenID + LATCH);
            if (f.exists() == true)
            {
                log.info("writePresistantData - saving persistent data for "+tokenID);
                FileOutputStream fos = new FileOutputStream(new File(f,DATA));
                BufferedWriter bufW = new BufferedWriter(new OutputStreamWriter(fos));
                Iterator it = data.keySet().iterator();
                while (it.hasNext())
                {
                    Object k = it.next();
                    String x = (String) k+"$"+String.valueOf(((Integer) data.get(k)).intValue());
                    bufW.write(x+"\n");
                    if (log.isDebugEnabled())
                        log.debug("writePresistantData "+x+"  for "+tokenID);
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
                return true;
            }
            else
            {
                log.error("writePresistantData - failed: persistent data folder not found for "+tokenID);
            }
        }
        catch (Exception e)
        {
            log.error("writePresistantData - ", e);
        }
        return false;
    }
    
    /**
     * Reverse work of writePresistantData
     */
    public static HashMap readPresistantData(String tokenID )
    {
        HashMap ret;
        try
        {
            File f = new File(tokenID + LATCH);
            if (f.exists() == true)
            {
                File f2 = new File(f,DATA);
                if ( f2.exists() == false)
                {
                    log.warn("readPersistantData - persistent data file not found for "+tokenID);
                    return null;
                }
                FileInputStream fis = new FileInputStream(f2);
                BufferedReader bufR = new BufferedReader( new InputStreamReader(fis));
                ret = new HashMap();
                String line;
                while ((line = bufR.readLine()) != null)
                {
                    // key$value
                    int idx = line.indexOf('$');
                    // Splits at the first '$', so a key containing '$' does not read back as
                    // written.
                    String key = line.substring(0, idx);
                    String value = line.substring(idx+1, line.length());
                    ret.put(key,new Integer(value));
                    if (log.isDebugEnabled())
                        log.debug("readPresistantData - "+key+"  ,  "+value +"  for "+tokenID);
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
            else
            {
                log.warn("readPersistantData - persistent data folder not found for "+tokenID);
            }
        }
        catch (Exception e)
        {
            log.error("readPresistantData - ", e);
        }
        return null;
    }

}
