/*
 * Turns a router's crosspoint state into alarms, one per configured destination output, whose
 * level depends on whether the connected source is in that output's normal or warning set.
 * setConfiguration parses the script parameters into the rules map, resolves the router through
 * discovery, publishes descriptors and dispatches initial statuses. After that, discovery
 * callbacks republish when the router appears, mark every alarm 40 when it is removed or errors,
 * and changeCrosspoint dispatches one alarm per crosspoint change. The rules, router, levelID and
 * location fields are shared by configuration and callbacks, and descriptors are rebuilt from them
 * on every call. init must run first, because gsm is used by every dispatch.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.CrosspointListener;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.RouterDiscovery;
import com.briberia.icontrol.gsm.common.RouterDiscoveryFactoryIcontrol;
import com.briberia.icontrol.gsm.common.RouterDiscoveryInterface;
import com.briberia.icontrol.gsm.common.RouterDiscoveryListener;
import com.briberia.icontrol.gsm.common.RouterInterface;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.service.MirandaLongID;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;
import org.xmldb.api.modules.XMLResource;

/**
 * A Plugin that monitors router crosspoints for alarms.
 *
 * Each configured output gets an alarm whose status depends on whether its
 * connected input is one of the designated "normal" or "warning" inputs.
 */
public class RouterXmonPlugin implements AlarmProviderPlugin, RouterDiscoveryListener, CrosspointListener {
    
    private static final Logger log = Logger.getLogger(RouterXmonPlugin.class);
    
    /**
     * Compared by reference in setConfiguration, so only passing this exact constant as the key
     * skips gsm.requestSave; an equal string from elsewhere still saves.
     */
    private static final String FROM_STARTUP = "FROM STARTUP";
    
    /**
     * Index into each output's two-element array of input sets: 0 holds normal inputs, 1 holds
     * warning inputs.
     */
    private static final int XPOINT_NORMAL = 0;
    private static final int XPOINT_WARNING = 1;
    
    
    /**
     * Obtained at construction; init registers this plugin as router and crosspoint listener on it
     * and destroy removes both.
     */
    private RouterDiscoveryInterface discovery = RouterDiscoveryFactoryIcontrol.getInstance().getRouterDiscovery();
    
    //plugin config
    private GSMServer gsm;
    private String routerID; //long ID
    private String location; //optional
    private int levelID; //level number
    /**
     * Null until the first "parameters" configuration, which unregisterAlarms uses to mean nothing
     * was published; keys are 0-based outputs.
     */
    private Map<Integer, Set<Integer>[]> rules; //output -> [normalInputs, warningInputs]
    
    //discovery related
    private RouterDiscovery.Router router;
    
    /**
     * Lazily created and reused by getCurrentStatus, which is synchronized because every call
     * writes into this one slot.
     */
    AlarmDescriptor[] currentStatusHelperArray;
    
    
    public String toString() {
        return "XMon - " + routerID;
    }
    
    /**
     * Returns null for every key; configuration is only pushed in through setConfiguration.
     */
    public synchronized Object getConfiguration(Object key) {
        return null;
    }
    
    private void unregisterAlarms() {
        if(log.isDebugEnabled()) log.debug("unregisterAlarms - " + this);
        // Descriptors are rebuilt from the current routerID, location and level, so this must run
        // before those fields are overwritten or the server would be asked to remove URIs it never
        // had.
        if(rules != null) {
            gsm.removeAlarmDescriptors(getAlarmDescriptors(), this, System.currentTimeMillis());
        }
    }
    
    public void setConfiguration(Object key, Object configuration) {
        if("parameters".equals(key)) {
            //unregister all alarms
            unregisterAlarms();
            
            Scriptable params = (Scriptable)configuration;
            if(log.isDebugEnabled()) {
                Object[] ids = params.getIds();
                for (int i = 0; i < ids.length; i++) {
                    //this does not support Integer IDs
                    log.debug("setConfiguration - parameters[" + ids[i] + "] = " + params.get((String)ids[i], params));
                }
            }
            
            routerID = toString(params.get("routerID", params));
            
            // Null when discovery does not know the router yet; routerAdded fills it in later and
            // republishes.
            router = (RouterDiscovery.Router)discovery.getRouter(new MirandaLongID(routerID));
            
            Object locationObject = params.get("location", params);
            // Anything other than a String, including a missing value, clears the location so the
            // descriptor URI has no location part.
            if(locationObject instanceof String) {
                location = (String)locationObject;
            } else {
                log.warn("setConfiguration - location is not a String, using no location");
                location = null;
            }
            
            Object levelObject = params.get("level", params);
            // Fractional numbers are truncated by intValue, e.g. 2.7 becomes level 2.
            if(levelObject instanceof Number) {
                levelID = ((Number)levelObject).intValue();
            } else {
                log.warn("setConfiguration - level is not a number, using level 0");
                levelID = 0;
            }
            
            // A fresh map drops every rule from the previous configuration before the normal and
            // warning sections are read.
            rules = new HashMap<>();
            
            read(params.get("normal", params), XPOINT_NORMAL);
            read(params.get("warning", params), XPOINT_WARNING);
            
            // Descriptors are added before statuses are dispatched so the server knows every alarm
            // it then receives.
            publish();
            dispatchStatuses();
        }
        if(key != RouterXmonPlugin.FROM_STARTUP) gsm.requestSave(this);
    }
    
    private AlarmDescriptor[] getAlarmDescriptors() {
        // Filled in keySet order; the dispatch methods iterate the same keySet, so alarm i and
        // descriptor i refer to the same output while rules is unchanged.
        AlarmDescriptor ads[] = new AlarmDescriptor[rules.size()];
        
        int i = 0;
        for(int output : rules.keySet()) {
            ads[i] = getAlarmDescriptor(output);
            ++i;
        }
        
        return ads;
    }
    
    private void publish() {
        gsm.addAlarmDescriptors(getAlarmDescriptors(), this, System.currentTimeMillis());
    }
    
    private void dispatchStatuses() {
        Alarm[] alarms = new Alarm[rules.size()];
        int i=0;
        long now = System.currentTimeMillis();
        boolean exceptionLogged = false;
        
        for (int output : rules.keySet()) {
            
            Set<Integer>[] sets = rules.get(output);
            
            // Stays 30 when the connected input is in neither set or the output has no sets.
            byte status = 30;
            
            if(router != null) {
                try {
                    //the router numbers outputs and inputs from 1, the rules from 0
                    Integer currentInput = new Integer(router.getConnectedSource(levelID, output + 1) - 1);
                    
                    //type 0: index 0
                    //type 1: index 1
                    //neither: keeps the default status
                    if(sets != null) {
                        // Normal is tested before warning, so an input listed in both sets ends as
                        // 20, the same precedence changeCrosspoint uses. Example: rule output 0
                        // asks the router about output 1; a connected source 5 becomes input 4,
                        // which is then looked up in the sets.
                        if(sets[XPOINT_NORMAL] !=null && sets[XPOINT_NORMAL].contains(currentInput))
                            status = 10;
                        if(sets[XPOINT_WARNING] != null && sets[XPOINT_WARNING].contains(currentInput))
                            status = 20;
                    }
                } catch(ArrayIndexOutOfBoundsException xcpt) {
                    //getConnectedSource called for non-existing level
                    log.warn(
                            "dispatchStatuses - could not resolve level, router may not be initialized yet",
                            (exceptionLogged ? null : xcpt) //supress exception after first
                    );
                    // Only the first failure carries the stack trace; later outputs log the
                    // message alone but each still gets status 40.
                    exceptionLogged = true;
                    status = 40;
                }
            } else {
                // With no router every output reports 40, the same value dispatchUnknowns sends.
                status = 40;
            }
            
            AlarmDescriptor desc = getAlarmDescriptor(output);
            // The old status comes from the server through getCurrentStatus, one activateAlarms
            // call per output.
            alarms[i] = new AlarmImpl(desc, getCurrentStatus(desc), status, now);
            
            ++i;
        }
        
        try {
            // An ownership failure is logged and not rethrown, so configuration and callbacks
            // carry on.
            gsm.dispatchAlarms(alarms, this);
        } catch (GSMServer.PluginNotOwnerException e) {
            log.error("dispatchStatuses", e);
        }
    }
    
    /**
     * Sends 40 for every configured output without consulting the router; used after the router is
     * removed or reports an error.
     */
    private void dispatchUnknowns() {
        Alarm[] alarms = new Alarm[rules.size()];
        int i=0;
        long now = System.currentTimeMillis();
        for (int output : rules.keySet()) {
            AlarmDescriptor desc = getAlarmDescriptor(output);
            alarms[i] = new AlarmImpl(desc, getCurrentStatus(desc), (byte) 40, now);
            ++i;
        }
        
        try {
            gsm.dispatchAlarms(alarms, this);
        } catch (GSMServer.PluginNotOwnerException e) {
            log.error("dispatchUnknowns", e);
        }
    }
    
    /** A config section is an integer indexed array, whose values are either a single input number or an array of inputs */
    private void read(Object valueArray, int index) {
        // Missing or non-object sections are ignored. Example: normal = [3, [1, 2]] gives output 0
        // the normal input 3 and output 1 the normal inputs 1 and 2; non-integer keys at this
        // level are skipped.
        if (!(valueArray instanceof Scriptable)) return;
        
        Scriptable xpoints = (Scriptable)valueArray;
        
        Object[] ids = xpoints.getIds();
        for (int i = 0; i < ids.length; i++) {
            if(ids[i] instanceof Integer) {
                Integer outputInteger = (Integer)ids[i];
                
                Object scriptObject = xpoints.get(outputInteger.intValue(), xpoints); //disambiguate
                
                if (scriptObject instanceof Number) {
                    addRule(outputInteger, index, ((Number)scriptObject).intValue());
                } else {
                    // Any value that is not a Number must be a Scriptable array of numbers,
                    // otherwise the cast throws.
                    Scriptable scriptArray = (Scriptable)scriptObject;
                    Object[] scriptArrayIDs = scriptArray.getIds();
                    for (int j = 0; j < scriptArrayIDs.length; j++) {
                        Object input;
                        // Entries may be keyed by integer index or by string name; both are read
                        // and their values treated as input numbers.
                        if(scriptArrayIDs[j] instanceof Integer) {
                            input = scriptArray.get(((Integer)scriptArrayIDs[j]).intValue(), scriptArray);
                        } else {
                            input = scriptArray.get((String)scriptArrayIDs[j], scriptArray);
                        }
                        //add all input points
                        addRule(outputInteger, index, ((Number)input).intValue());
                    }
                }
            }
        }
    }
    
    private void addRule(Integer output, int index, int input) {
        Set<Integer>[] sets = rules.get(output);
        if(sets == null) {
            // The two-element array and each set are created only when a rule for that slot
            // arrives, so either slot may stay null, which every reader checks; duplicate inputs
            // collapse in the HashSet.
            sets = new Set[2];
            rules.put(output, sets);
        }
        if(sets[index] == null) {
            sets[index] = new HashSet<Integer>();
        }
        sets[index].add(new Integer(input));
    }
    
    /**
     * Returns the Swing UI factory of this plugin.
     */
    public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
        // Any toolkit other than Swing gets null.
        if(!"javax.swing".equals(toolkit)) {
            log.warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '"+ toolkit + '\'');
            return null;
        }
        return RunningUIFactory.getInstance(true);
    }
    
    /**
     * Only stores the server and registers listeners; persistentData is not read and false is
     * always returned.
     */
    public boolean init(XMLResource persistentData, GSMServer gsmParam) {
        this.gsm = gsmParam;
        discovery.addListener(this);
        discovery.addCrosspointListener(this);
        return false;
    }
    
    /**
     * Nothing is written; configuration comes back later through setConfiguration.
     */
    public synchronized void save(XMLResource persistentData) {
        //do nothing
    }
    
    public void destroy(XMLResource persistentData) {
        if(log.isDebugEnabled()) log.debug("destroy - " + this);
        // Alarms are removed before the listeners are detached, while the descriptor fields are
        // still as published.
        unregisterAlarms();
        discovery.removeCrosspointListener(this);
        discovery.removeListener(this);
    }
    
    ////////////////////////////////////////////////////
    // router discovery
    ////////////////////////////////////////////////////
    
    public void routerAdded(RouterInterface routerInt) {
        RouterDiscovery.Router router = (RouterDiscovery.Router)routerInt;
        // Routers are matched by comparing routerID with the router's long ID string.
        if(routerID != null && routerID.equals(router.getLongID())) {
            this.router = router;
            // Published again because descriptors carry the router type, URI and level name, which
            // are only known once the router is present.
            publish();
            dispatchStatuses();
        }
    }
    
    /**
     * Changes are ignored; only add, remove, error and crosspoint events affect alarms.
     */
    public void routerChanged(RouterInterface router) {
    }
    
    public void routerError(RouterInterface routerInt) {
        RouterDiscovery.Router router = (RouterDiscovery.Router)routerInt;
        if(routerID != null && routerID.equals(router.getLongID())) {
            log.error("routerError - for router: " + router);
            // An error is handled exactly like removal: the router is dropped and every alarm goes
            // to 40.
            routerRemoved(router);
        }
    }
    
    public void routerRemoved(RouterInterface routerInt) {
        RouterDiscovery.Router router = (RouterDiscovery.Router)routerInt;
        if(routerID != null && routerID.equals(router.getLongID())) {
            this.router = null;
            dispatchUnknowns();
        }
    }
    
    public void changeCrosspoint(RouterInterface routerInt, int levelID, int output, int oldInput, int newInput, long timestamp) {
        RouterDiscovery.Router router = (RouterDiscovery.Router)routerInt;
        // Equality fails while this.router is null, so crosspoint events are ignored until the
        // router has been added.
        if(router.equals(this.router) && levelID == this.levelID) {
            byte oldStatus = 30;
            byte newStatus = 30;
            
            Integer outputInteger = new Integer(output);
            Integer oldInputInteger = new Integer(oldInput);
            Integer newInputInteger = new Integer(newInput);
            
            // Rules are looked up with the output number exactly as the event supplies it.
            Set<Integer>[] sets = rules.get(outputInteger);
            
            if(sets != null)
            {
                //type 0: index 0
                //type 1: index 1 - test this first, since this overwrites type 0
                
                if(sets[XPOINT_WARNING] != null && sets[XPOINT_WARNING].contains(oldInputInteger))
                    oldStatus = 20;
                else if(sets[XPOINT_NORMAL] != null && sets[XPOINT_NORMAL].contains(oldInputInteger))
                    oldStatus = 10;
                
                // The new status uses the same precedence as the old one. Example: warning {4},
                // normal {4, 5}: old input 5 gives 10, new input 4 gives 20.
                if(sets[XPOINT_WARNING] != null && sets[XPOINT_WARNING].contains(newInputInteger))
                    newStatus = 20;
                else if(sets[XPOINT_NORMAL] != null && sets[XPOINT_NORMAL].contains(newInputInteger))
                    newStatus = 10;
            }
            
            try {
                // A single alarm is dispatched for the changed output, even when old and new
                // status are equal.
                gsm.dispatchAlarms(
                        new Alarm[] {
                            new AlarmImpl(getAlarmDescriptor(output), oldStatus, newStatus, System.currentTimeMillis())
                        }, this);
            } catch (GSMServer.PluginNotOwnerException e) {
                log.error("changeCrosspoint", e);
            }
        }
    }
    
    ////////////////////////////////////////////////////
    // helpers
    ////////////////////////////////////////////////////
    
    private AlarmDescriptor getAlarmDescriptor(int output) {
        String locationPart;
        try {
            locationPart = location == null ? "" : URLEncoder.encode(location, "UTF-8") + ':';
        } catch (UnsupportedEncodingException xcpt) {
            log.error("getAlarmDescriptor - UTF-8 encoder not supported, will not encode location: " + location, xcpt);
            // Falls back to the raw location so a descriptor is still produced.
            locationPart = location + ':';
        }
        // The URI identifies the alarm; when the router is unknown, type and router URI fall back
        // to fixed text and urn: plus the routerID.
        return new AlarmDescriptorImpl(
                URI.create("xmon://" + locationPart + routerID + '/' + levelID + '/' + output),
                "destination " + (output + 1),
                new String[] {
                    "XMon", //$NON-NLS-1$
                    routerID,
                    router != null && router.getLevelName(levelID) != null
                        ? ("level " + levelID + " (" + router.getLevelName(levelID) + ')')
                        : ("level " + levelID) //$NON-NLS-1$
                },
                router == null ? "Unknown router type" : router.getRouterType(),
                router == null ? URI.create("urn:" + routerID) : router.getRouterURI(),
                1);
    }
    
    private static String toString(Object o) {
        // Null passes through, so a missing routerID parameter leaves routerID null.
        return o == null ? null : o.toString();
    }
    
    //reuses a single-element array instead of creating a new one at every call
    private synchronized byte getCurrentStatus(AlarmDescriptor desc) {
        if(currentStatusHelperArray == null) {
            currentStatusHelperArray = new AlarmDescriptor[1];
        }
        currentStatusHelperArray[0] = desc;
        // Asks the server for the state of just this descriptor and returns the first entry of the
        // result's currentStatus array.
        AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, currentStatusHelperArray, null);
        return result.currentStatus[0].getState();
    }
}
