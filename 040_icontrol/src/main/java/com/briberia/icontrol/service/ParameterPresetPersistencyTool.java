/*
 * Saves and loads lists of ParameterMap presets as text files inside a per-card directory whose
 * name is the token ID plus "_PRESETS". createDirectoryForCard must succeed before writeData will
 * write anything. writeData turns each preset into one line of the form name&key$value#key$value#,
 * with a trailing '&' when the preset is current. readPresistantData parses those lines back into
 * new ParameterMap objects. Each method reports failure through its return value (false or null)
 * and logs the error instead of throwing.
 */
package com.briberia.icontrol.service;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ParameterPresetPersistencyTool {

    private static final Logger log = Logger.getLogger(ParameterPresetPersistencyTool.class);

    /**
     * The directory path is relative, so it resolves against the process working directory, e.g.
     * token "7" gives "7_PRESETS".
     */
    private final static String PRESESTS = "_PRESETS";
    
    /**
     * Returns true when the path already exists; mkdir creates only the last path level, so the
     * working directory must already exist.
     */
    public static boolean createDirectoryForCard(String tokenID)
    {
        try
        {
            File f = new File(tokenID+PRESESTS);
            if (f.exists()==true)
                return true;
            
            return f.mkdir();
        }
        catch (Exception e)
        {
            log.error("createDirectoryForCard",e);
            return false;
        }
   
    }
    
    /**
     * Returns false without writing when the card directory is missing, and returns false if any
     * element is not a ParameterMap or any value is not an Integer.
     */
    public static boolean writeData(String tokenID,String fileName,Vector data)
    {
        try
        {
            File f = new File(tokenID+PRESESTS);
            
            if (f.exists()==false)
                return false;
            
            // FileOutputStream truncates an existing file, so each call replaces every preset
            // previously stored under fileName.
            FileOutputStream fos = new FileOutputStream(new File(f,fileName));
            // Uses the platform default charset, the same one readPresistantData reads with.
            BufferedWriter bufW = new BufferedWriter(new OutputStreamWriter(fos));
            
            for (int i=0;i<data.size();i++)
            {
                ParameterMap pm = (ParameterMap) data.get(i);     
                
                //write a string for this preset
                StringBuffer sb=new StringBuffer();
                
                //write preset name
                sb.append(pm.name);
                // A preset name must not contain '&', since the reader takes everything before the
                // first '&' as the name.
                sb.append("&");
                
                Iterator it = pm.mapContents.keySet().iterator();
                while (it.hasNext()) {
                    String key=(String)it.next();
                    Integer val=(Integer)pm.mapContents.get(key);
                 
                    // Keys must not contain '$' and values are written in decimal, e.g. key "gain"
                    // with value 3 becomes "gain$3#".
                    sb.append(key);
                    sb.append("$");
                    sb.append(val.intValue());
                    sb.append("#");         
                }
                
                // The current flag is encoded only by this trailing '&', e.g. a current preset "A"
                // holding {gain=3} is written as "A&gain$3#&".
                if (pm.isCurrent)
                    sb.append("&");
           
                bufW.write(sb.toString()+"\n");
            }

            bufW.flush();
                      
            // A close failure is only logged; everything was already flushed, so the method still
            // reports success.
            try
            {
                bufW.close();
                fos.close();
            }
            catch (IOException ioe)
            {
                log.error("writeData",ioe);
            }
            
            return true;
        }
        catch (Exception e)
        {
            log.error("writeData",e);
            return false;
        }
    }
    
    /**
     * Returns null when the directory or file is missing or any line fails to parse; an empty file
     * yields an empty Vector.
     */
    public static Vector readPresistantData(String tokenID,String fileName)
    {

        try
        {

            File f = new File(tokenID+PRESESTS);
            
            if (f.exists()==false)
                return null;
            
            File f2 = new File(f,fileName);
            if (f2.exists()==false)
                return null;
            
            FileInputStream fis = new FileInputStream(f2);
            BufferedReader bufR = new BufferedReader(new InputStreamReader(fis));
     
            Vector ret = new Vector();
            String line=null;
            while ((line=bufR.readLine())!=null)
            {
                ParameterMap pm = new ParameterMap();
               
                // A line without '&' gives -1 here, the substring call throws, and the whole read
                // returns null.
                int idxStart = line.indexOf('&');
                pm.name = line.substring(0,idxStart);

                // idxDiese starts at the '&' and then tracks the last '#', so each search begins
                // just after the previous pair.
                int idxDiese =idxStart;
                while (true)
                {
                    // Trace for "A&gain$3#&": '$' at 6 gives key "gain", '#' at 8 gives value "3",
                    // and the next search from 9 finds no '$', so the loop ends.
                    int idx$ = line.indexOf('$',idxDiese+1);
                    if (idx$==-1)
                        break;

                    String p = line.substring(idxDiese+1,idx$);
                    // A missing '#' leaves -1 here, so the next substring throws and the read
                    // returns null.
                    idxDiese = line.indexOf('#',idx$+1);
                    
                    // A non-numeric value raises NumberFormatException, which is caught below and
                    // turns the result into null.
                    Integer val = new Integer(line.substring(idx$+1,idxDiese));
                    pm.mapContents.put(p,val);
                }
                
                //a trailing '&' marks the current preset
                if (line.indexOf('&',idxDiese+1)!=-1)
                    pm.isCurrent=true;
               
                ret.add(pm);
            }
      
            // A close failure is only logged because all lines have already been parsed into ret.
            try
            {
                bufR.close();
                fis.close();
            }
            catch (IOException ioe)
            {
                log.error("readPresistantData",ioe);
            }
            return ret;
        }
        catch (Exception e)
        {
            log.error("readPresistantData",e);
            return null;
        }
        
    }
}
