/*
 * Stores per-card relation data as text files. A directory named by the card token plus "_MSB"
 * holds one file per dependent card token. createDirectoryForCard must run before
 * writePersistentData, which returns false if that directory is absent. Each map entry becomes a
 * "key$value" line, and reading parses both halves as Integer, so only integer keys and values
 * survive a round trip. Errors are logged and returned as false or null, not thrown.
 */
package com.briberia.icontrol.densite.services.relation.msb;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class MSBPersistence {
    static String MSB = "_MSB";
    /**
     * Log
     */
    private final static Logger log = Logger.getLogger(MSBPersistence.class);

    /**
     * Returns true if the directory already exists; otherwise it returns the result of mkdir,
     * which creates only the last path component.
     */
    public static boolean createDirectoryForCard(String tokenID){
        try{
            File dir = new File(tokenID + MSB);
            if (dir.exists()) return true;
            return dir.mkdir();
        }
        catch (Exception e){
            log.error("createDirectoryForCard", e);
            return false;
        }

    }

    /**
     * Writes each entry of the map as a "key$value" line
     */
    public static boolean writePersistentData(String tokenID, String dependentCardToken, HashMap data){
        try{
            File dir = new File(tokenID + MSB);
            if (!dir.exists())  return false;
            // Replaces any existing file for this dependent card.
            FileOutputStream fos = new FileOutputStream(new File(dir, dependentCardToken));
            BufferedWriter bufW = new BufferedWriter(new OutputStreamWriter(fos));

            Iterator it = data.keySet().iterator();
            while (it.hasNext()){
                Object keyObject = it.next();
                String key = keyObject.toString();
                // Keys must not contain '$', because reading splits each line at the first one. A
                // null value throws here, and the method returns false.
                String entry = key + "$" + data.get(keyObject).toString();
                bufW.write(entry + '\n');
            }
            bufW.flush();
            bufW.close();
            return true;
        }
        catch (Exception e){
            log.error("writePresistantData", e);
            return false;
        }
    }

    
    public static HashMap readPersistentData(String tokenID, String dependentCardToken){
        try{
            File dir = new File(tokenID + MSB);
            // A missing directory or file gives null, the same result as a read error.
            if (!dir.exists())  return null;
            File file = new File(dir, dependentCardToken);
            if (!file.exists())  return null;
            FileInputStream fis = new FileInputStream(file);
            BufferedReader bufR = new BufferedReader(new InputStreamReader(fis));

            HashMap ret = new HashMap();
            String line;
            while ((line=bufR.readLine()) != null){
                // For example, "3$17" gives key 3 and value 17. A line without '$' gives -1, so
                // substring throws and the whole read returns null.
                int separatorIndex = line.indexOf('$');
                String key = line.substring(0, separatorIndex);
                String value = line.substring(separatorIndex+1, line.length());
                ret.put(new Integer(key), new Integer(value));
            }
            bufR.close();
            return ret;
        }
        catch (Exception e){
            log.error("readPersistentData", e);
            return null;
        }
    }
}
