/*
 * Keeps one file per proxy token, into which it writes either a serialized PersistentData object
 * or a UTF-8 XML string. Each write replaces the whole file, so the two formats overwrite each
 * other. A file holding XML makes readServiceAttributes fail into null. The constructor creates an
 * empty file, and both readers treat zero length as no data. Failures surface as false or null
 * rather than exceptions.
 */
package com.briberia.icontrol.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * A DAO that stores metadata in a file.
 *
 */
public class FileServiceAttributesDAO implements ServiceAttributesDAO {
	
	private static final Logger log =  Logger.getLogger(FileServiceAttributesDAO.class);
	/**Hold on to the file where we'll be endeavoring to save.*/
    protected transient File serviceAttributesFile = null;
  
    private String proxyToken;
	  /**
     * Create the file if it does not exist.
     * 
     * @param proxyToken token of the proxy which needs to store metadata.
     */
    public FileServiceAttributesDAO(String proxyToken) {
        // When the property is unset, the file is resolved against the working directory.
        String parentDir = System.getProperty("icontrol.services.metadataPersistenceDirectory");
        this.proxyToken = proxyToken;
        if (parentDir != null) {
        	serviceAttributesFile = new File(parentDir, proxyToken);
        } else {
          serviceAttributesFile = new File (proxyToken);
        }
        
        
        try {
            if (!serviceAttributesFile.exists())
            {
                // Creating the file up front lets the readers test its length instead of whether
                // it exists. A failure here is only logged.
                serviceAttributesFile.createNewFile();
            }
        } catch (IOException e) {
        	log.error( "FileServiceMetadataDAO", e);
        }
    }
    
	@Override
    public boolean writeServiceAttributes(PersistentData state){
        try {
            // FileOutputStream truncates the file, so the previous state is lost even if
            // writeObject then fails.
            ObjectOutputStream out  = new ObjectOutputStream (new FileOutputStream(serviceAttributesFile));
            out.writeObject(state);
            out.flush();
            out.close();
            return true;
        } catch (IOException ex) {
            return false;
        }
    }
    



	@Override
    public PersistentData readServiceAttributes(){
    	
    	// A file created but never written returns null here instead of reaching ObjectInputStream
    	// on an empty stream.
    	if (serviceAttributesFile.length() == 0) {
    		return null;
    	}
    	
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream (serviceAttributesFile));
            PersistentData state = (PersistentData) in.readObject();
            in.close();
            return state;    
        } catch (FileNotFoundException fe) {
            return null; 
        } catch (ClassNotFoundException ce) {
            return null; 
        } catch (IOException ioe) {
            return null; 
        }
    } 
    
    
    public String getProxyToken(){
    	return proxyToken;
    }

	public boolean writeData(String xmlData) {
		try {
			// Stores the raw string with UTF-8 encoding and replaces any serialized state written
			// earlier.
			Writer fw =	new OutputStreamWriter(new FileOutputStream(serviceAttributesFile), "UTF-8");
			fw.write(xmlData);    
			fw.flush();
			fw.close();
		} catch (Exception exc) {
			log.error( "writeData", exc);
			return false;
		}
		return true;
	}

	public InputSource getInputSource() {
		InputSource inSourse = null;
		
		// Passing the file URL as the system id lets the parser open the file itself. It returns
		// null when nothing has been written.
		if (serviceAttributesFile.length() != 0) {
			try {
				inSourse = new InputSource(serviceAttributesFile.toURI().toURL().toString());	
			} catch (Exception e) {
				log.error( "getInputStream - " , e);
			}
		}
		
		return inSourse;
	}

}
