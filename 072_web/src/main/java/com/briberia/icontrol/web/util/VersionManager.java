/*
 * Hands out versioned widget names of the form name~$N and tracks the highest number issued so
 * far. The tracking is a single shared map from a slash-normalised path key to an Integer.
 * registerVersion seeds the map from files that already exist and keeps only the largest number
 * seen for each key. getVersion then derives the next name from the map. clear empties the map so
 * that numbering starts again.
 */
package com.briberia.icontrol.web.util;

import com.briberia.icontrol.web.site.WidgetFileManager;

import java.io.File;
import java.util.HashMap;

/**
 * 
 * 
 * A class used to manage the generated widgets.
 * 
 *
 */
public class VersionManager {
    
    /**
     * Maps path strings with forward slashes to the last version Integer recorded, usually under a
     * key of the form parent/name.mwf.
     */
    private HashMap hm = new HashMap();
    /**
     * The single instance, created by the first call to getInstance.
     */
    private static VersionManager vm = null;
    private VersionManager() {
        
    }
    
    
    public static VersionManager getInstance() {
        if (vm == null) {
            vm = new VersionManager();
        }
        
        return vm;
    }
    
    /**
     * An unversioned name gets ~$0 the first time, then ~$(n+1). A ~$ name without a dot gets .0
     * appended, and a dotted name gets the number after its prefix increased.
     */
    public String getVersion(File aFile) {
        String id = WidgetFileManager.getInstance().extractWidgetName(aFile.getName());
        int index = id.indexOf("~$");
        
        String key;
        Integer entry;
        if (index == -1) {
            // Backslashes become slashes so that Windows and Unix paths produce the same key.
            key = aFile.toString().replaceAll("\\\\","/");
            
            entry = (Integer)hm.get(key);
            if ( entry == null) {
                hm.put(key,new Integer(0));
                return new StringBuffer(id).append("~$").append(0).toString();
            } else {
                StringBuffer sb = new StringBuffer(id).append("~$").append(entry.intValue()+1);
                // The incremented number is stored under the key of the newly named file,
                // parent/id~$(n+1).mwf, not under the key that was read.
                hm.put(new StringBuffer(aFile.getParent().toString().replaceAll("\\\\","/")).append("/").append(sb).append(".mwf").toString(),
                       new Integer(entry.intValue()+1));
                return sb.toString();
            }
        } else {
            // Everything after ~$ is taken; for id w~$3.2 this gives 3.2.
            String version = id.substring(index+2);
            index = version.indexOf('.');
            if (index == -1) {
                key = aFile.toString().replaceAll("\\\\","/");
                hm.put(key,new Integer(0));
                return new StringBuffer(id).append(".").append(0).toString();
            } else {
                // The prefix before the first dot of the whole id is used as the key stem, so
                // w~$3.2 gives w~$3.
                version = id.substring(0,id.indexOf('.'));
                key = new StringBuffer(aFile.getParent().toString().replaceAll("\\\\","/")).append("/").append(version).append(".mwf").toString();
                entry = (Integer)hm.get(key);
                
                hm.put(key,new Integer(entry.intValue()+1));
                return new StringBuffer(version).append('.').append(entry.intValue()+1).toString();
            }
        }
    }
    
    /**
     * Names without ~$ are ignored. For id w~$3, key parent/w.mwf is raised to 3 unless a larger
     * number is already stored.
     */
    public void registerVersion(File aFile) {
        if (aFile.getName().indexOf("~$") == -1 ) {
            return;
        }
        String id = WidgetFileManager.getInstance().extractWidgetName(aFile.getName());
        int index = id.indexOf("~$");
        
        String orignalName = id.substring(0,index);
        String version = id.substring(index+2);
        index = version.indexOf('.');
        int verNum = 0;
        String key;
        
        if (index == -1) {
            key = new StringBuffer(aFile.getParent().toString().replaceAll("\\\\","/")).append("/").append(orignalName).append(".mwf").toString();
            Integer entry = (Integer)hm.get(key);
            // A version that does not parse leaves verNum at 0.
            try {
                verNum = Integer.parseInt(version);
            } catch (Exception e) {}
            
            if (entry == null || verNum > entry.intValue()) {
                hm.put(key,new Integer(verNum));
            }
        } else {
            try {
                verNum = Integer.parseInt(version.substring(index+1));
            } catch (Exception e) {}
            
            // Dotted names are keyed by the id prefix before the first dot, with the number after
            // the dot as the version.
            version = id.substring(0,id.indexOf('.'));
            key = new StringBuffer(aFile.getParent().toString().replaceAll("\\\\","/")).append("/").append(version).append(".mwf").toString();
            Integer entry = (Integer)hm.get(key);
            
            if (entry == null || verNum > entry.intValue()) {
                hm.put(key,new Integer(verNum));
            }
        }
    }
    
    public void clear() {
        hm.clear();
    }
}
