/*
 * Wraps another AlarmDispatcher and fills in missing alarm fields from the device before
 * forwarding. The path comes from the alarm URI's path, with the device uid replaced by the device
 * name. The name comes from the URI fragment and deviceClass from the device name. deviceURI comes
 * from the base URI, which is resolved once, at construction. The shorter dispatch overloads all
 * call the full one with fixed values; dispatchAlarms and unregister are forwarded unchanged, and
 * poke does nothing.
 */
package com.briberia.adapters.agent.spi;

import com.briberia.adapters.generic.UriResolver;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.net.URI;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResolvingAlarmDispatcher implements AlarmDispatcher {
    private static final Log log = LogFactory.getLog(ResolvingAlarmDispatcher.class);
    
    private final AlarmDispatcher delegate;
    private final String deviceName;
    private final String deviceUID;
    /**
     * Resolved once in the constructor; it is null if resolution failed, and then a dispatch
     * without a deviceURI forwards null.
     */
    private final String resolvedBaseURI;

    public ResolvingAlarmDispatcher(AlarmDispatcher delegate, String deviceName, String deviceUID, String baseURI) {
        super();
        this.delegate = delegate;
        this.deviceName = deviceName;
        this.deviceUID = deviceUID;
        this.resolvedBaseURI = getResolvedUri(baseURI);
    }

    public void poke() {}
    
    public void dispatch(String theURI, int theAlarmState) {
        // The fixed state, type and null fields are passed through as given; the blank fields are
        // filled in by the full overload.
        dispatch(theURI, null, theAlarmState, null, null, null, null, 1);        
    }
            
    public void dispatch(String theURI, String theAlarmText) {
        dispatch(theURI, null, 10, theAlarmText, null, null, null, 4);
    }
    
    public void dispatch(String theURI, int theAlarmState, String theAlarmText) {
        dispatch(theURI, null, theAlarmState, theAlarmText, null, null, null, 1);
    }

    public void dispatch(String theURI, String name, int theAlarmState, String theAlarmText, String[] path,
    	String deviceClass, String deviceURI, int type) {
    	
        // URI.create throws IllegalArgumentException for invalid syntax and NullPointerException
        // for null, so theURI must be a valid URI string.
        URI uri = URI.create(theURI);
        
        if (path == null || path.length == 0)
            path = getPathFromUri(uri);    		
    	
        if (StringUtils.isEmpty(name)) 
            name = getNameFromUri(uri);     		
    	
        if (StringUtils.isEmpty(deviceClass))
            deviceClass = deviceName;
        
        if (StringUtils.isEmpty(deviceURI))
            deviceURI = resolvedBaseURI;
        
        if (log.isDebugEnabled())
            log.debug("dispatch - URI:"+theURI + " name:"+name+" alarmState:"+theAlarmState+" alarmText:"+theAlarmText+" path:"+StringUtils.join(path, "/")
                    +" deviceClass:"+deviceClass+" deviceURI:"+deviceURI+" typeype:"+type);

        delegate.dispatch(theURI, name, theAlarmState, theAlarmText, path, deviceClass, deviceURI, type);
        
    }
    
    public void dispatchAlarms(Alarm[] signal) {
        delegate.dispatchAlarms(signal);
    }


    public void unregister(String baseURI) {
        delegate.unregister(baseURI);        
    }

    private String [] getPathFromUri(URI uri) {
        if (uri == null) {
            return new String [] {this.deviceName};
        }

        // defaultString turns a missing path (as in an opaque URI like "urn:x") into "", and split
        // drops empty tokens, so "/abc123/temp" yields ["abc123","temp"].
        String[] path = StringUtils.split(StringUtils.defaultString(uri.getPath()), '/');
        
        // Replace the device uid by the device name
        int i = 0;
        for (String pathElement : path) {
            // Every element equal to the uid is replaced, not only the first one.
            if (StringUtils.equals(pathElement, deviceUID))
                path[i] = this.deviceName;
            i++;
        }
        
        // An empty or root path falls back to a single element, the device name.
        if (path.length == 0)
            path = new String [] {this.deviceName};
        
        return path;
    }
    
    private String getNameFromUri(URI uri) {
        if (uri == null) return null;
        
        // Null when the URI has no '#' part; dispatch then forwards a null name.
        return uri.getFragment();
    }
    
    private String getResolvedUri(String uri) {
        
        String result = null;

        try {
            UriResolver resolver = new UriResolver();
            // Any failure, including a null or malformed baseURI, is logged and yields null, so
            // construction itself never fails on resolution.
            result = resolver.getResolvedURI(new URI(uri)).toString();
        }
        catch(Exception e) {
           log.warn("getResolvedURI - Error resolving URI "+uri, e);
        }
        
        return result;
    }
}
