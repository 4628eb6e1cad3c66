/*
 * Runs one virtual alarm, whose status and text come from a set of sub alarms, as a server plugin.
 * Configuration arrives through setConfiguration, either from a client or from init, which parses
 * the persisted XML into a Config and replays it with the FROM_STARTUP key. setConfiguration
 * removes dropped sub alarms, rebuilds and republishes the descriptor, refreshes metadata, adds
 * the configured sub alarms and asks the server to save. save writes the same XML shape that init
 * reads, so attribute names and encodings must change together. getConfiguration, setConfiguration
 * and save lock the plugin before the sub alarm map.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.MetaDataUpdate;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.MultiGSMWrapper;
import com.briberia.icontrol.gsm.server.core.VirtualAlarm;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * Plugin holding a single VirtualAlarm; init must run first, since every other method dereferences
 * virtualAlarm and most use gsm.
 */
public class VirtualAlarmPlugin implements AlarmProviderPlugin {

    private static final Logger log = Logger.getLogger(VirtualAlarmPlugin.class);

    // Property that represents the sub alarm/virtual alarm status cycle-checking behaviour
    public final static String CHECK_CYCLE_PROPERTY_NAME = "com.briberia.icontrol.gsm.virtualAlarm.checkCycle_new";

    // Cycle checking of sub alarms is only done when this system property is set to true.
    protected static boolean CHECK_CYCLE = Boolean.getBoolean("com.briberia.icontrol.gsm.virtualAlarm.checkCycle_new");

    /**
     * Server handed to init; used for wrapper lookups, save requests, log plugin lookups and
     * self-destruction in checkCycle.
     */
    protected GSMServer gsm;

    /**
     * Mirrored into descriptor type bit 0x20 and written to the forIncident attribute on save.
     */
    protected boolean forIncident=false;

    /**
     * One-shot alarm stored by the alarm-decoration key; the next full configuration applies its
     * mode and clears it.
     */
    protected Alarm decorationValue;

    /**
     * Created in init with this plugin as owner; holds the descriptor, logic strings, metadata and
     * sub alarm map.
     */
    public VirtualAlarm virtualAlarm;

    @Override
    public String toString() {
        return virtualAlarm.toString();
    }

    /**
     * Answers a few control keys, per-descriptor status queries, and otherwise returns a Config
     * snapshot.
     */
    public synchronized Object getConfiguration(Object key) {
        if("subAlarms".equals(key)) {
            Set<AlarmDescriptor> set = new HashSet<AlarmDescriptor>();
            Map<AlarmDescriptor,VirtualAlarm.SubAlarm> virtualAlarmSubAlarms = virtualAlarm.getSubAlarms();
            synchronized (virtualAlarmSubAlarms) {
                for (AlarmDescriptor desc : virtualAlarmSubAlarms.keySet()) {
                    set.add(desc);
                    // A sub alarm with the virtualAlarm scheme is another plugin of this kind, so
                    // its own subAlarms answer is merged in; that plugin repeats this for its
                    // nested virtual alarms, flattening the whole tree into one set.
                    if ( "virtualAlarm".equals( desc.getURI().getScheme() ) ) {
                        try {
                            //special case - we want to check if it's a VirtualAlarm contributor, and if so add their children as well.
                            final com.briberia.icontrol.gsm.common.GSMServer gw = gsm.getMultiGSMWrapper();
                            final PluginHandle plugin = gw.getAlarmProviderPlugin(desc);
                            // The cast relies on the other plugin answering subAlarms with a Set
                            // of descriptors, as this method does.
                            final Set<AlarmDescriptor> subAlarms = (Set<AlarmDescriptor>)gw.getPluginConfiguration(plugin,"subAlarms");
                            if(subAlarms!=null) {
                                set.addAll(subAlarms);
                            }
                        } catch (RemoteException xcpt) {
                            // On a remote failure the nested entries are skipped, but the set
                            // still holds every direct sub alarm.
                            log.error("getConfiguration - key=subAlarms",xcpt);
                        }
                    }
                }
            }
            return set;
        }
        if("descriptor".equals(key)) return virtualAlarm.getAlarmDescriptor();
        if("forIncident".equals(key)) return new Boolean(forIncident);
        // Always reports decoration support; the matching key in setConfiguration stores the alarm
        // to decorate with.
        if("alarm-decoration".equals(key)) {
            return Boolean.TRUE;
        }
        // A descriptor key returns that sub alarm's current status, or 0 when it is not a sub
        // alarm of this alarm.
        if(key instanceof AlarmDescriptor) {
            VirtualAlarm.SubAlarm subalarm = virtualAlarm.getSubAlarms().get(key);
            if(subalarm!=null) return new Integer(subalarm.getCurrentStatus());
            return new Integer(0);
        }

        // Any other key, null included, yields a Config in the shape setConfiguration consumes, so
        // a client can read, edit and write it back.
        VirtualAlarmPluginUIFactory.Config config = new VirtualAlarmPluginUIFactory.Config();
        config.statusLogic = virtualAlarm.statusLogic;
        config.textLogic = virtualAlarm.textLogic;
            
        final AlarmDescriptor myDescriptor = virtualAlarm.getAlarmDescriptor();
        // The descriptor is null until the first full configuration, leaving path and name null.
        config.path = myDescriptor!=null? myDescriptor.getPath(): null;
        config.name = myDescriptor!=null? myDescriptor.getFriendlyName(null):null;
        config.noLog = AlarmHelper.isLogDisabled(myDescriptor);
        config.forIncident = forIncident;
        config.metaDataValues = virtualAlarm.getMetadata();
        Map<AlarmDescriptor,VirtualAlarm.SubAlarm> subAlarms = virtualAlarm.getSubAlarms();
        synchronized(subAlarms) {
            for(AlarmDescriptor desc:subAlarms.keySet()) {
                VirtualAlarm.SubAlarm subAlarm = subAlarms.get(desc);
                // The contributed status is stored, not the current status, because that is what
                // setConfiguration and save expect per descriptor.
                config.subAlarms.put(desc,new Integer(subAlarm.getContributedStatus()));
            }
        }
        return config;
    }

    /**
     * Retires the published alarm, then drops every sub alarm; used by destroy.
     */
    protected void unregisterAlarms() {
        log.info("unregisterAlarms - " + this);
        virtualAlarm.retire();
        virtualAlarm.removeAllSubAlarms();
    }

    /**
     * Three control keys return early; any other key must carry a
     * VirtualAlarmPluginUIFactory.Config or the cast below throws.
     */
    public void setConfiguration(Object key, Object configuration) {
        if("alarm-decoration".equals(key)) {
            decorationValue = (Alarm)configuration;
            return;
        }
        if("recalculate".equals(key)) {
            virtualAlarm.recalculateStatus(null);
            return;
        }
        if("pushMetaDataToLogPlugin".equals(key)) {
            pushMetaDataToLogPlugin();
            return;
        }

        VirtualAlarmPluginUIFactory.Config config = (VirtualAlarmPluginUIFactory.Config)configuration;
        synchronized(this) {
            virtualAlarm.statusLogic = config.statusLogic;
            virtualAlarm.textLogic = config.textLogic;
            Map<AlarmDescriptor,VirtualAlarm.SubAlarm> subAlarms = virtualAlarm.getSubAlarms();
            Set<AlarmDescriptor> oldAlarmSet;
            synchronized(subAlarms) {
                // Copied under the map lock so the diff below iterates a private snapshot;
                // iter.remove only edits this copy.
                oldAlarmSet = new HashSet<AlarmDescriptor>(subAlarms.keySet());
            }
            // Example: old {A, B, C} and new {B, D} removes A and C here; B and D are both passed
            // to addSubAlarms further down.
            if(oldAlarmSet.size() > 0) {
                // remove alarms that are in oldAlarmSet but not in config.subAlarms
                Iterator<AlarmDescriptor> iter=oldAlarmSet.iterator();

                List<AlarmDescriptor> alarmsToDeregister = new ArrayList<AlarmDescriptor>();
                while(iter.hasNext()) {
                    AlarmDescriptor desc = iter.next();
                    if(!config.subAlarms.containsKey(desc)) {
                        alarmsToDeregister.add(desc);
                        log.info("setConfiguration - removing alarm "+desc+" from "+this);
                        iter.remove();
                    }
                }
                int oldAlarmCount = alarmsToDeregister.size();
                if(oldAlarmCount>0) {
                    AlarmDescriptor oldAlarms[] = alarmsToDeregister.toArray(new AlarmDescriptor[oldAlarmCount]);
                    // Dropped sub alarms are removed in one batch call.
                    virtualAlarm.removeSubAlarms(oldAlarms);
                }
            }

            AlarmDescriptor newDescriptor = null;
            try {
                // Type bits: 1 when the text logic is the literal string null, else 5; 0x10 adds
                // noLog and 0x20 adds forIncident. Example: text logic set, noLog true,
                // forIncident false gives 5 | 0x10 = 21.
                int type = "null".equals(config.textLogic)? 1: 5;
                if(config.noLog) type|=0x10;
                forIncident=config.forIncident;
                if(config.forIncident) type|=0x20;
                URI myURI = new URI("virtualAlarm://" + URLEncoder.encode(config.name, "UTF-8"));
                // A missing path falls back to DEFAULT_PATH.
                newDescriptor = new AlarmDescriptorImpl(myURI, config.name, config.path != null ? config.path : DEFAULT_PATH, "Virtual alarm", myURI, type);
            } catch (UnsupportedEncodingException e) {
                // If either exception is caught, newDescriptor stays null for the comparison
                // below.
                log.error("setConfiguration",e);
            } catch (URISyntaxException e) {
                log.error("setConfiguration",e);
            }

            // Three cases: equals reports a different descriptor, so the old one is retired and
            // the new one set; equal but with a changed type or path, so the new one is set
            // without retiring; otherwise nothing is republished.
            boolean updated = true;
            if( virtualAlarm.getAlarmDescriptor()==null || !virtualAlarm.getAlarmDescriptor().equals(newDescriptor) ) {
                virtualAlarm.retire();
                virtualAlarm.setAlarmDescriptor(newDescriptor);
            } else if(virtualAlarm.getAlarmDescriptor().getType() != newDescriptor.getType() || !Arrays.equals(virtualAlarm.getAlarmDescriptor().getPath(), newDescriptor.getPath())) {
                virtualAlarm.setAlarmDescriptor(newDescriptor);
            } else {
                updated = false;    // Avoid re-publishing the same values.
            }

            // Init metadata
            initMetadata(config.metaDataValues);
            // Runs after initMetadata so the log plugin receives the URI and class of the
            // descriptor just installed.
            pushMetaDataToLogPlugin();

            // Publishes only when a descriptor was installed above.
            if(updated) virtualAlarm.publish();

            // Register new alarms
            byte[] contributions = new byte[config.subAlarms.size()];
            // Parallel arrays: descriptors[i] and contributions[i] describe the same sub alarm.
            AlarmDescriptor[] descriptors = new AlarmDescriptor[contributions.length];
                
            int i=0;
            // i advances in the loop header, so both arrays are filled in the map's iteration
            // order.
            for(Iterator<AlarmDescriptor> iter=config.subAlarms.keySet().iterator(); iter.hasNext(); i++) {
                descriptors[i] = iter.next();
                // byteValue keeps the low byte of the Integer; a contribution of -1 skips the
                // cycle check, while startup entries with no contribution attribute carry -2 and
                // are checked.
                contributions[i] = config.subAlarms.get(descriptors[i]).byteValue();
                // A detected cycle throws out of this loop before addSubAlarms, so none of the
                // listed sub alarms are added, while the removals and descriptor changes above
                // stay in effect.
                if(CHECK_CYCLE && contributions[i]!=-1) checkCycle(descriptors[i], newDescriptor, key);
            }
            // Every configured entry is passed, including ones that were already present.
            virtualAlarm.addSubAlarms(descriptors, contributions);
            if(decorationValue!=null) {
                // Only the mode part of the stored alarm's current states is kept; the new alarm
                // carries that mode, the stored previous states and principal, and the current
                // time.
                final byte mode = OpMode.modePart(decorationValue.getCurrentStates());
                final Alarm decoratedAlarm = new AlarmImpl(decorationValue.getDescriptor(), decorationValue.getPreviousStates(), OpMode.encodeModeStatus(mode), decorationValue.getPrincipal(), System.currentTimeMillis());
                // Cleared before changeMode so the decoration is applied once.
                decorationValue = null;
                virtualAlarm.changeMode(decoratedAlarm);
            }
        }
        // Template creation is only logged.
        if(config.createTemplate) log.warn("setConfiguration - TODO: Create template: "+config.templateName);
        // A reference comparison: init passes this same constant, so replaying persisted
        // configuration does not schedule another save.
        if(key!=FROM_STARTUP) gsm.requestSave(this);
    }

    /**
     * A null argument becomes an empty MetaDataValues; the URI and type are then replaced by the
     * descriptor's device URI and class, which ObjectUtils.toString turns into empty strings when
     * null.
     */
    protected void initMetadata(MetaDataValues newMeta) {
        if(newMeta==null) {
            newMeta=new MetaDataValues();
        }
        AlarmDescriptor ad = virtualAlarm.getAlarmDescriptor();
        if(ad!=null) {
            newMeta.setUri(ObjectUtils.toString(ad.getDeviceURI()));
            newMeta.setType(ObjectUtils.toString(ad.getDeviceClass()));
        } else {
            log.warn("initMetadata - alarm descriptor is null: "+virtualAlarm);
        }
        this.virtualAlarm.setMetadata(newMeta);
    }

    /**
     * Runs on the thread pool, so callers do not wait on the log plugin; nothing is sent when
     * metadata is null or no log plugin handle is found.
     */
    protected void pushMetaDataToLogPlugin() {
        // Push metadata to log plugin
        MetaDataValues meta = virtualAlarm.getMetadata();
        if(meta!=null) {
            final MetaDataUpdate update = new MetaDataUpdate();
            // The update carries the same metadata object held by the virtual alarm.
            update.metaDataQuery = meta;
            ThreadPool.start(new Runnable() {
                public void run() {
                    try {
                    // A null handle key with log-plugin asks the server for the log plugin's
                    // handle; the update object itself is then sent as the configuration key.
                    PluginHandle handle = (PluginHandle) gsm.getPluginConfiguration(null, "log-plugin");
                    if(handle!=null) gsm.getPluginConfiguration(handle, update);
                    } catch (RemoteException e) {
                        log.error("pushMetaDataToLogPlugin", e);
                    }
                }
            }, "VirtualAlarmPlugin - push metadata to log plugin");
        }
    }

    // Detects alarm cycles caused by virtual alarms depending on one another
    protected void checkCycle(AlarmDescriptor subAlarmDesc, AlarmDescriptor virtualAlarmDesc, Object key) {
        // Only checked when the wrapper is a local MultiGSMWrapper
        if(gsm.getMultiGSMWrapper() instanceof MultiGSMWrapper) {
            // The check runs only when the server's wrapper is a MultiGSMWrapper; other wrappers
            // skip it.
            MultiGSMWrapper wrapper = (MultiGSMWrapper)gsm.getMultiGSMWrapper();
            // True when the wrapper reports that the sub alarm references this virtual alarm's
            // descriptor.
            if(wrapper.references(subAlarmDesc, virtualAlarmDesc)) {
                // During startup the plugin destroys itself first so a cyclic persisted
                // configuration does not leave it registered; a failure there is logged and the
                // exception below is still thrown.
                if(key==FROM_STARTUP) try {
                    // remove virtual alarm created in init during startup before throwing exception
                    gsm.destroyPlugin(this);
                } catch(RuntimeException xcpt) {
                    log.error("checkCycle - Can't destroy problem virtual alarm " + virtualAlarmDesc, xcpt);
                }
                throw new IllegalArgumentException("Adding '" + subAlarmDesc + "' would result in a cycle");
            }
        }
    }

    /**
     * Only the javax.swing toolkit gets a factory; role is not consulted.
     */
    public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
        if(!"javax.swing".equals(toolkit)) {
            log.warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '"+toolkit+'\'');
            return null;
        }
        return new VirtualAlarmPluginUIFactory(pluginHandle);
    }

    /**
     * Used when a configuration has no path.
     */
    public static final String[] DEFAULT_PATH   = new String[] { "Virtual alarms" };
    /**
     * Sentinel key marking configuration replayed from persisted data; compared by reference in
     * setConfiguration and checkCycle.
     */
    public static final String FROM_STARTUP = "FROM STARTUP";
    /**
     * Creates the virtual alarm, then, when stored content exists, reads the first DOM child as
     * the alarm element and replays it through setConfiguration. Returns false on every path.
     */
    public boolean init(XMLResource persistentData, GSMServer gsmParam) {
        this.gsm = gsmParam;
        this.virtualAlarm = new VirtualAlarm(gsm, gsm.getMultiGSMAlarmRepository(), this);
        try {
            if(persistentData.getContent() != null) {
                try {
                    Node node=persistentData.getContentAsDOM().getFirstChild();
                    VirtualAlarmPluginUIFactory.Config config = new VirtualAlarmPluginUIFactory.Config();
                    NamedNodeMap attributes = node.getAttributes();
                    // URL-decoded to match the URLEncoder used by save; name, type and path are
                    // read without null checks, so they must be present.
                    config.name = URLDecoder.decode(attributes.getNamedItem("name").getNodeValue(), "UTF-8");
                    config.statusLogic = attributes.getNamedItem("type").getNodeValue();
                    Node textLogicAttribute = attributes.getNamedItem("text");
                    if(textLogicAttribute!=null) config.textLogic = textLogicAttribute.getNodeValue();
                    // save writes the path as segments joined by slashes, which stringToPath turns
                    // back into an array.
                    config.path = AlarmImpl.stringToPath(attributes.getNamedItem("path").getNodeValue());
                    Node incAttrib = attributes.getNamedItem("forIncident");
                    if(incAttrib!=null) {
                        String str=  incAttrib.getNodeValue();
                        config.forIncident=Boolean.valueOf(str).booleanValue();
                    }
                    Node noLogAttrib = attributes.getNamedItem("noLog");
                    if(noLogAttrib!=null) {
                        String str= noLogAttrib.getNodeValue();
                        config.noLog=Boolean.valueOf(str).booleanValue();
                    }

                    // Absent metadata attributes become empty strings through nodeValue.
                    config.metaDataValues = new MetaDataValues(
                            null,
                            nodeValue(attributes,"metaData_uri"),
                            nodeValue(attributes,"metaData_type"),
                            nodeValue(attributes,"metaData_label"),
                            nodeValue(attributes,"metaData_shortLabel"),
                            nodeValue(attributes,"metaData_source"),
                            nodeValue(attributes,"metaData_comments"),
                            nodeValue(attributes,"metaData_frame"),
                            nodeValue(attributes,"metaData_rack"),
                            nodeValue(attributes,"metaData_slot"),
                            nodeValue(attributes,"metaData_customInfo")
                    );
                    // Each child node is read as a subalarm element with attributes; save writes
                    // them back to back without text between them.
                    NodeList nodes = node.getChildNodes();
                    int numSubAlarms = nodes.getLength();
                    config.subAlarms = new HashMap<AlarmDescriptor,Integer>();
                    for(int i=0; i<numSubAlarms; i++) {
                        Node subAlarm = nodes.item(i);
                        attributes = subAlarm.getAttributes();
                        int contributedStatus;
                        Node contributionAttribute = attributes.getNamedItem("contribution");
                        if(contributionAttribute==null) {
                            // A missing contribution attribute is stored as -2.
                            contributedStatus = -2;
                        } else contributedStatus = Integer.parseInt(contributionAttribute.getNodeValue());
                        // Decoded to match the URL-encoded URI written by save.
                        String uri = URLDecoder.decode(attributes.getNamedItem("uri").getNodeValue(), "UTF-8");
                        config.subAlarms.put(new AlarmDescriptorImpl(uri), new Integer(contributedStatus));
                    }
                    // Do as if configuration was set from the client
                    setConfiguration(FROM_STARTUP, config);
                } catch (URISyntaxException e) {
                    log.error("init",e);
                } catch (UnsupportedEncodingException e) {
                    log.error("init",e);
                }
            }
        } catch (XMLDBException e) {
            log.error("init",e);
        }
        return false;
    }

    /**
     * Returns the attribute's value, or an empty string when it is absent.
     */
    private static final String nodeValue(NamedNodeMap attributes,String name) {
        Node node = attributes.getNamedItem(name);
        return node==null?"":node.getNodeValue();
    }

    /**
     * Writes the alarm as single-quoted XML attributes plus one subalarm child per sub alarm;
     * nothing is written when there is no descriptor yet.
     */
    public synchronized void save(XMLResource persistentData) {
        try {
            AlarmDescriptor myDescriptor = virtualAlarm.getAlarmDescriptor();
            MetaDataValues metaDataValues = virtualAlarm.getMetadata();
            if(myDescriptor==null) {
                log.warn("save - No alarm descriptor for "+virtualAlarm+", skipping");
                return;
            }
            final boolean noLog = AlarmHelper.isLogDisabled(myDescriptor);
            // The name is URL-encoded, other values XML-escaped; escapeXml returns null for null
            // input and StringBuilder appends that as the text null, which is the value the type
            // calculation in setConfiguration tests for text logic. noLog is read from the
            // descriptor, not from a field.
            StringBuilder xml = new StringBuilder("<alarm name='").append(URLEncoder.encode(myDescriptor.getFriendlyName(null), "UTF-8")).append("' type='").append(StringEscapeUtils.escapeXml(virtualAlarm.statusLogic)).append("' text='").append(StringEscapeUtils.escapeXml(virtualAlarm.textLogic)).append("' forIncident='").append(forIncident).append("' noLog='").append(noLog).append("' path='");
            String[] path = myDescriptor.getPath();
            // Segments are joined with slashes; an empty path writes an empty attribute.
            if(path.length > 0) {
                xml.append(StringEscapeUtils.escapeXml(path[0]));
                for(int i=1; i<path.length; ++i) {
                    xml.append('/').append(StringEscapeUtils.escapeXml(path[i]));
                }
            }
            // Null metadata fields are written as empty strings, matching what nodeValue returns
            // for absent attributes on load.
            if(metaDataValues!=null) {
                final String uri = metaDataValues.getUri();
                final String type = metaDataValues.getType();
                final String label = metaDataValues.getLabel();
                final String shortLabel = metaDataValues.getShortLabel();
                final String source = metaDataValues.getSource();
                final String comments = metaDataValues.getComments();
                final String frame = metaDataValues.getFrame();
                final String rack = metaDataValues.getRack();
                final String slot = metaDataValues.getSlot();
                final String customInfo = metaDataValues.getCustomInfo();
                xml.append("' metaData_uri='").append(uri==null?"":StringEscapeUtils.escapeXml(uri))
                    .append("' metaData_type='").append(type==null?"":StringEscapeUtils.escapeXml(type))
                    .append("' metaData_label='").append(label==null?"":StringEscapeUtils.escapeXml(label))
                    .append("' metaData_shortLabel='").append(shortLabel==null?"":StringEscapeUtils.escapeXml(shortLabel))
                    .append("' metaData_source='").append(source==null?"":StringEscapeUtils.escapeXml(source))
                    .append("' metaData_comments='").append(comments==null?"":StringEscapeUtils.escapeXml(comments))
                    .append("' metaData_frame='").append(frame==null?"":StringEscapeUtils.escapeXml(frame))                
                    .append("' metaData_rack='").append(rack==null?"":StringEscapeUtils.escapeXml(rack))                
                    .append("' metaData_slot='").append(slot==null?"":StringEscapeUtils.escapeXml(slot))                
                    .append("' metaData_customInfo='").append(customInfo==null?"":StringEscapeUtils.escapeXml(customInfo));                
            }
            xml.append("'>");
            Map<AlarmDescriptor,VirtualAlarm.SubAlarm> subAlarms = virtualAlarm.getSubAlarms();
            synchronized(subAlarms) {
                for(AlarmDescriptor desc:subAlarms.keySet()) {
                    VirtualAlarm.SubAlarm subAlarm = subAlarms.get(desc);
                    // Each entry keeps its contributed status and URL-encoded URI, the pair init
                    // parses back.
                    xml.append("<subalarm contribution='").append(subAlarm.getContributedStatus()).append("' uri='").append(URLEncoder.encode(desc.getURI().toString(), "UTF-8")).append("' />");
                }
            }
            xml.append("</alarm>");
            persistentData.setContent(xml.toString());
        } catch (UnsupportedEncodingException xcpt) {
            log.error("save",xcpt);
        } catch (XMLDBException xcpt) {
            log.error("save",xcpt);
        }
    }

    /**
     * persistentData is ignored; the plugin only retires its alarm and drops its sub alarms.
     */
    public void destroy(XMLResource persistentData) {
        log.info("destroy - "+this);
        unregisterAlarms();
    }

    /**
     * Delegates to the virtual alarm, so it depends on init having run.
     */
    public String getName() {
        return virtualAlarm.getName();
    }

}
