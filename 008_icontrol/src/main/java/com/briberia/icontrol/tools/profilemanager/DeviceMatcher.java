/*
 * Picks, from candidate directory nodes, those that can stand in for a target node. A candidate is
 * compatible when its type equals the target's and, unless the system property
 * icontrol.profilemanager.import.allowAnyFirmware is true, its firmware does too.
 * findMatchProperties also requires the named bean properties to be equal. All comparisons use
 * null-safe equality, so two nulls match, and the property is read on every check, so changing it
 * takes effect at once.
 */
package com.briberia.icontrol.tools.profilemanager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

public class DeviceMatcher {
    private static final Logger log = Logger.getLogger(DeviceMatcher.class); 

    public DeviceMatcher() {
    }

    //
    //  MATCH: Device details
    //
    
    static ProfileManagerDirectoryNode findMatchProperties(ProfileManagerDirectoryNode toNode, Collection choices, String[] names) {
        // Returns the first candidate, in the collection's iteration order, that is compatible and
        // matches on every named property. It returns null for an empty collection or when nothing
        // matches.
        Iterator iter = choices.iterator();
        while (iter.hasNext()) {
            ProfileManagerDirectoryNode fromNode = (ProfileManagerDirectoryNode)iter.next();
            
            if (isDeviceCompatible(fromNode, toNode)) {
                Object[] fromValues = getPropertyValues(fromNode, names);
                Object[] toValues = getPropertyValues(toNode, names);
                if (isMatchValues(fromValues, toValues)) {
                    return fromNode;
                }
            }
        } 
        return null;
    }

    /**
     * Keeps the input order and yields an empty array when nothing is compatible.
     */
    static ProfileManagerDirectoryNode[] getCompatibles(ProfileManagerDirectoryNode toNode, ProfileManagerDirectoryNode[] fromNodes) {
        ArrayList list = new ArrayList();
        for (int i=0; i<fromNodes.length; i++) {
            if (isDeviceCompatible(fromNodes[i], toNode)) {
                list.add(fromNodes[i]);
            }
        }
        return (ProfileManagerDirectoryNode[])list.toArray(new ProfileManagerDirectoryNode[list.size()]);
    }
    
    static ProfileManagerDirectoryNode findCompatible(ProfileManagerDirectoryNode toNode, Collection choices) {
        Iterator iter = choices.iterator();
        while (iter.hasNext()) {
            ProfileManagerDirectoryNode fromNode = (ProfileManagerDirectoryNode)iter.next();
            if (isDeviceCompatible(fromNode, toNode)) {
                return fromNode;
            }
        } 
        return null;
    }
    
    //
    //  Low level Matching details
    //
    
    private static boolean isDeviceCompatible(ProfileManagerDirectoryNode fromNode, ProfileManagerDirectoryNode toNode) {
        Object[] fromValues = new Object[] { fromNode.type };
        Object[] toValues = new Object[] { toNode.type };
        
        // True only when the property is set to "true", case ignored.
        boolean allowAnyFirmware = Boolean.getBoolean("icontrol.profilemanager.import.allowAnyFirmware");
        
        if (!allowAnyFirmware) {
            fromValues = ArrayUtils.add(fromValues, fromNode.getFirmware());
            toValues = ArrayUtils.add(toValues, toNode.getFirmware());
        }
        
        // Example: equal types with firmware "1.0" against "1.1" give false unless the property is
        // set.
        return isMatchValues(fromValues, toValues);
    }

    private static boolean isMatchValue(Object fromValue, Object toValue) {
        return ObjectUtils.equals(fromValue, toValue);
    }

    /**
     * The loop runs over the length of fromValues; callers build both arrays from the same names,
     * so the lengths agree.
     */
    private static boolean isMatchValues(Object[] fromValues, Object[] toValues) {
        for (int i=0; i<fromValues.length; i++) {
            if (!isMatchValue(fromValues[i], toValues[i])) {
                return false; 
            }
        } 
        return true;
    }
    
    private static Object[] getPropertyValues(ProfileManagerDirectoryNode bean, String[] allNames) {
        Object[] values = new Object[allNames.length];
        
        for (int i=0; i<allNames.length; i++) {
            String name = allNames[i];
            try {
                values[i] = PropertyUtils.getProperty(bean, name);
            }
            catch (Exception x) {
                log.warn("getPropertyValues - failed at " + name + " - " + x);
            }
        }
        
        return values;
    }
    
}
