/*
 * Runs a manager service that keeps a set of Ethernet communicators, one per target IP, each
 * described by a tagged text record such as "<ip>…</ip><mode>…</mode><name>…</name>". main sets
 * the manager id and config file name and then builds the starter, whose constructor starts a
 * worker thread. That thread joins the Jini community, loads the records from the properties file,
 * starts a communicator for each record and raises a process alarm. It then loops on a queue,
 * writing the file on each "store" message and refreshing memory figures whenever queue.get(30000)
 * times out. Callers change the set through setParameter, and communicators report link changes
 * through connectionStatus; both paths rewrite the record's mode tag, publish a pair of health
 * alarms for the target and push changed values to proxies through the staging table.
 */
package com.briberia.icontrol.densite.starter;

import com.briberia.icontrol.densite.communicator_eth.MTDensiteEth;
import com.briberia.icontrol.densite.communicator_eth.MTDensiteEthListener;
import com.briberia.icontrol.densite.services.MTDensiteFrame;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import com.briberia.icontrol.gsm.device.SimpleAlarm;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.MTProtocolInterface;
import com.briberia.icontrol.service.MTUpdateInterface;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.PropertiesHelper;
import com.briberia.icontrol.tools.ServerPrivilegeManager;
import com.briberia.streaming.tools.media.MTRegisterTask;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.security.auth.login.LoginException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteStarter extends MTGenericService implements MTProtocolInterface, Runnable, MTDensiteEthListener {
    static {
        // Loads shared properties once, when the class is first loaded, ahead of main and the
        // constructor.
        PropertiesHelper.load();
    }

    private static Logger log = Logger.getLogger(MTDensiteStarter.class);

    // ready for the alarm
    HashMap alarmDesriptors = new HashMap(); // AlarmDescriptor
    /**
     * Legacy descriptor per target IP, paired with the one in alarmDesriptors; both maps are
     * filled in createGsmAlarm and emptied in removeEthAlarm.
     */
    HashMap alarmDesriptors_Legacy = new HashMap(); // AlarmDescriptor
    /**
     * Last alarm level dispatched per target IP; a missing entry makes processEthAlarm do nothing
     * for that IP.
     */
    HashMap oldAlarmStatus = new HashMap(); // Integer
    
    Thread queueThread;

    /**
     * Hand-off from setParameter and callback threads to the worker thread; a "store" string asks
     * for the file to be written.
     */
    MTQueue queue;

    /**
     * Target IP mapped to its tagged record; the same object is published as "target_list" and
     * written to the config file. Null until getPersistenceData runs on the worker thread.
     */
    Properties communicators = null;

    /**
     * Target IP mapped to its running MTDensiteEth; connectionStatus ignores IPs that are absent
     * here.
     */
    Hashtable myServices = new Hashtable();

    /**
     * True only while restart_communicators runs, letting start_communicator accept IPs that are
     * already present in communicators.
     */
    boolean initialization = false;

    /**
     * Host part of the Jini token and of the alarm URI, chosen in registerToJini.
     */
    private String prefix;

    private URI alarmURI;

    private SimpleAlarm processAlarm = null;

    private static final String CONFIG_FILE_NAME = "densite_eth";

    private static final String CONFIG_FILE_EXT = ".dat";

    /**
     * Replaced in main by "densite_eth_<id>.dat" when a manager id is given; it is a relative
     * name, so it resolves against the working directory.
     */
    private static String c_file_name = CONFIG_FILE_NAME + CONFIG_FILE_EXT;

    private static String sdp_path = "/usr/local/movies/";

    /**
     * Set from the first program argument; appended to the Jini token, service name, alarm URI and
     * process alarm name.
     */
    private static String managerId = "";

    /**
     * MTDensiteStarter constructor. Starts the queue thread and registers a shutdown hook.
     * 
     * @throws java.rmi.RemoteException
     */
    public MTDensiteStarter() throws RemoteException {
        parameters = new HashMap(11);

        // The queue must exist before the thread starts, because run reads it straight away.
        queue = new MTQueue();

        log.info("<init> - Densite Manager 2.0 started...");

        // run executes on this thread in an endless loop; the constructor returns right after
        // starting it.
        queueThread = new Thread(this, "MTDensiteStarter");
        queueThread.start();

        try {
            // On JVM exit, stops every communicator, removes the process alarm and then stops the
            // service.
            Runtime.getRuntime().addShutdownHook(
                    new Thread("MTDensiteStarter shutdown hook") {
                        public void run() {
                            log.info("MTDensiteStarter: SHUTDOWN HOOK : " + new Date());
                            Enumeration ips = myServices.keys();
                            MTDensiteEth service;
                            try {
                                while (ips.hasMoreElements()) {
                                    service = (MTDensiteEth) myServices.get(ips
                                            .nextElement());
                                    service.stopCommunicator(true);
                                }
                            } catch (Exception exc) {
                                log.error("MTDensiteStarter shutdown hook stopping services", exc);
                            }

                            removeStatus();

                            // properly terminate Jini threads (the Solo's cleanup may have stopped
                            // this service already)
                            stopCommand();
                        }
                    });
        } catch (Exception exc) {
            log.error("MTDensiteStarter shutdown hook", exc);
        }

    }

    /**
     * Fills the published parameters with defaults: the target list, empty message strings,
     * placeholder change values, and JVM memory and version figures. Both branches store
     * communicators; the check only decides whether the update is logged. Must follow
     * getPersistenceData so that target_list holds the loaded records.
     */
    protected void initControlParameters() {
        if (communicators != null && communicators.keys() != null) {
            parameters.put("target_list", communicators);
            log.info("updating target list ...");
        } else
            parameters.put("target_list", communicators);

        parameters.put("warning_message", "no warnings");
        parameters.put("error_message", "no errors");
        parameters.put("info_message", "no infos");

        parameters.put("target_added", "cc");
        parameters.put("target_removed", "cc");
        parameters.put("target_changed", "cc");

        // Memory is reported in kilobytes by integer division, e.g. 5,000,000 bytes gives "4882
        // KB".
        parameters.put("total_memory", String.valueOf(Runtime.getRuntime()
                .totalMemory() / 1024)
                + " KB");

        parameters.put("free_memory", String.valueOf(Runtime.getRuntime()
                .freeMemory() / 1024)
                + " KB");

        parameters.put("comments", System.getProperty("java.vm.version")
                + " on " + System.getProperty("os.name") + " "
                + System.getProperty("os.version"));

        parameters.put("raw_data_routing", "enabled");
    }

    public void run() {
        // Order matters: registerToJini sets prefix and alarmURI, which the process alarm uses
        // below, and getPersistenceData creates communicators, which restart_communicators reads.
        // Each step is caught separately so that one failure does not stop the others.
        registerToJini();

        try {
            getPersistenceData();
        } catch (Exception exc) {
            log.error("run - getPersistenceData", exc);
        }
        try {
            initControlParameters();
        } catch (Exception exc) {
            log.error("run - initControlParameters", exc);
        }
        try {
            restart_communicators();
        } catch (Exception exc) {
            log.error("run - restart_communicators", exc);
        }
        
        //Alarm
        try {
            // The alarm name combines id and host, e.g. managerId "2" and prefix "host1" give
            // "DensiteManager2 on host1". If the URI fails to parse, processAlarm stays null and
            // both normal() here and removeStatus skip it.
            processAlarm = new SimpleAlarm(alarmURI, "DensiteManager" + managerId + " on " + prefix, new String[] {"Health monitoring", "Managers"}, "Densite Manager", new URI("health://manager"));
        } catch (URISyntaxException e) {
            log.error("run - creating process alarm", e);
        }
        if (processAlarm != null) processAlarm.normal();

        while (true) {
            try {
                // A null result is treated as a timeout and triggers a memory refresh; any other
                // object except the string "store" (in any case) is dropped.
                java.lang.Object rec = queue.get(30000);

                if (rec != null) {
                    if (rec instanceof String) {
                        String msg = (String) rec;

                        // Writing only here keeps every file write on this one thread, so requests
                        // from other threads never write concurrently.
                        if (msg.compareToIgnoreCase("store") == 0) {
                            store();
                        }
                    }
                } else { // timeout
                    updateJVMParameters();
                }
            } catch (InterruptedException ex) {
                log.error("run - interrupted ", ex);
            }
        }
    }

    /**
     * Stages fresh memory figures and pushes them to proxies; if staging throws, the method
     * returns without notifying.
     */
    protected synchronized void updateJVMParameters() {
        try {
            Runtime runtime = Runtime.getRuntime();
            addSST("total_memory", String.valueOf(runtime.totalMemory() / 1024)
                    + " KB");
            addSST("free_memory", String.valueOf(runtime.freeMemory() / 1024)
                    + " KB");
        } catch (Exception exc) {
            return;
        }

        notify_Proxy();
    }

    /**
     * Picks the host prefix from icontrol.longid.prefix, then icontrol.server.hostname, then the
     * local host name, and builds the Jini token and display name from it. Example: prefix "host1"
     * and managerId "2" give token "host1_DensiteManager2" and name "DensiteManager2_host1"; with
     * icontrol.solo set to true they stay "host1_DensiteManager" and "DensiteManager". Any failure
     * is logged and run goes on.
     */
    protected void registerToJini() {
        try {
            prefix = System.getProperty("icontrol.longid.prefix");
            if (prefix == null) {
                prefix = System.getProperty("icontrol.server.hostname");
            }
            if (prefix == null) {
                prefix = InetAddress.getLocalHost().getHostName(); // won't get ip address
            }
            String token = prefix + "_DensiteManager";
            String name = "DensiteManager";

            if (!Boolean.getBoolean("icontrol.solo")) {
                token += managerId;
                name += managerId + "_" + prefix;
            }


            // create server
            initService(token, this);

            // ready for the alarm
            try {
                alarmURI = new URI("health://manager/" + prefix + "_Densite" + managerId);
            } catch (URISyntaxException ex) {
                log.error("registerToJini", ex);
            }

            // register to jini
            Entry[] atrib = new Entry[] {
                    new Name(name),
                    // this is a service manager therefore we have another logical path
                    new BasicServiceType("tools.MTDensiteStarter"),
                    new LogicalPath("Logical sorting!@#$Managers!@#$"),
                    new MirandaLongID(token), new MirandaShortID(token),
                    new ServiceInfo("Densite Manager",
                            "Miranda Technologies Inc.",
                            "Miranda Technologies Inc.", "2.00",
                            "Densite Manager", "0"), new OverallAlarm(alarmURI)};

            // The proxy wraps this service with an empty map and is published together with the
            // entries above.
            Object proxy = new MTGenProxy(this, new HashMap());

            joinJiniCommunity(atrib, proxy);
        } catch (Exception exc) {
            log.error("registerToJini", exc);
        }
    }

    // service callback
    public Object getParameter(Object key) {
        // Reads the merged view that notify_Proxy keeps up to date; unknown keys return null.
        return (parameters.get(key));
    }

    // service callback
    public void stopService() {
        stopCommand();
    }

    /**
     * Removes the process alarm, and does nothing if it was never created.
     */
    private void removeStatus() {
        if (processAlarm != null) {
            processAlarm.remove();
        }
    }

    /**
     * Dispatches on the command key. For "add", "remove" and "reset" the value is a tagged record
     * and the IP comes from its ip tag; for "standby" and "online" the whole value is used as the
     * IP. Non-String values and other keys are ignored.
     */
    public void setParameter(Object key, String type, Object val) {
        if (key.equals("add")) {
            if (val instanceof String) {
                String stringValue = (String) val;
                String ip = parseFor("ip", stringValue);
                start_communicator(ip, stringValue);
            }
        }
        else if (key.equals("remove")) {
            if (val instanceof String) {
                String ip = parseFor("ip", (String) val);
                log.warn("densite starter: remove " + ip);
                remove_communicator(ip);
            }
        }
        else if (key.equals("reset")) {
            if (val instanceof String) {
                String ip = parseFor("ip",(String) val);
                log.warn("densite starter: reset communicator "+ ip );
                reset_communicator(ip);
            }
        }
        else if (key.equals("standby")) {
            if (val instanceof String) {
                try {
                    log.warn("densite starter: standby " + val);
                    standby_communicator((String) val);
                }
                catch (Exception exc) {log.error("setParameter 1",exc);}
            }
        }
        else if (key.equals("online")) {
            if (val instanceof String) {
                try {
                    log.warn("densite starter : online " + val);
                    online_communicator((String) val);
                }
                catch (Exception exc) {
                    log.error("setParameter 2",exc);
                }
            }
        }
    }

    protected boolean verifyData(String d) {
        return (true);
    }

    /**
     * Outside startup, an IP already in communicators is rejected with a warning. Otherwise the
     * record is saved and queued for storage, the communicator is built, its alarm pair is
     * registered and the listener is set; it is started unless its mode tag is "standby", in which
     * case its alarm is set to level -1 instead. It is put into myServices last, so
     * connectionStatus ignores any callback it makes before that point.
     */
    protected void start_communicator(String targetIP, String target) {
        log.warn("start_communicator - on " + targetIP + "; init="
                + initialization);
        if ((!initialization) && communicators.containsKey(targetIP)) {
            log.info("start_communicator - The service already exists!!!!");
            addSST("warning_message", "The communicator on " + targetIP
                    + " is already running !");
            notify_Proxy();
        } else {
            try {
                String m = parseFor("mode", target);
                storePersistenceData(targetIP, target);
                MTDensiteEth eth = new MTDensiteEth(target);

                //Alarm
                createGsmAlarm(eth, targetIP);

                eth.setMTDensiteEthListener(this);

                if (!m.equals("standby")) {
                    eth.stateManager.start();
                } else {
                	// Works only because createGsmAlarm already stored level 40 for this IP; -1
                	// differs from it, so a pair of alarms is dispatched.
                	processEthAlarm(targetIP, -1);
                }
                myServices.put(targetIP, eth);

                addSST("warning_message", "...");
                notify_Proxy();
            } catch (Exception exc) {
                log.error("start_communicator", exc);
            }
        }
    }

    /**
     * Ignored for unknown IPs. Drops the target from both maps and announces it, then removes the
     * communicator, its alarms and its listener, and queues a file write. A failure in
     * stateManager.remove is logged and the rest of the cleanup still runs.
     */
    protected void remove_communicator(String ip) {
        if (communicators.containsKey(ip)) {
            try {
                addSST("warning_message", "...");

                MTDensiteEth ee = (MTDensiteEth) myServices.get(ip);
                String dd = (String) communicators.remove(ip);
                ee = (MTDensiteEth) myServices.remove(ip);

                addSST("target_removed", dd);
                notify_Proxy();

                try {
                    ee.stateManager.remove();
                }
                catch (Exception exc) {
                    log.error("remove_communicator - 1",exc);
                }

                //Alarm
                removeEthAlarm(ip);
                
                queue.send("store");
                ee.setMTDensiteEthListener(null);
                addSST("info_message", "\"Remove\" command for " + ip
                        + " executed");
                notify_Proxy();
            } catch (Exception exc) {
                log.error("remove_communicator - 2",exc);
            }
        }
    }

    /**
     * Sends the reset on a new thread so the caller is not held up; the "executed" message goes
     * out right away, before the reset finishes, and is sent even if starting the thread failed.
     */
    protected void reset_communicator(String ip) {
        if (communicators.containsKey(ip)) {
            try {
                addSST("warning_message", "...");
                notify_Proxy();

                String dd = (String) communicators.get(ip);
                final MTDensiteEth ee = (MTDensiteEth) myServices.get(ip);
                
                // run the reset on a separate thread
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            ee.stateManager.reset();
                        } catch (Exception exc) {
                            log.error("reset_communicator", exc);
                        }
                        return;
                    }
                };
                new Thread(r).start();
            }
            catch (Exception exc) {log.error("reset_communicator ",exc);}
            
            addSST("info_message", "\"Reset\" command for " + ip + " executed.");
            notify_Proxy();
        }
    }

    /**
     * Marks the record's mode as standby and sets its alarm to -1 before asking the communicator
     * to stand by, so the new mode is published even if standby throws. The changed record is then
     * queued for storage.
     */
    protected void standby_communicator(String ip) {
        if (communicators.containsKey(ip)) {
            try {
                addSST("warning_message", "...");
                
                String dd = (String)communicators.get(ip);
                MTDensiteEth ee = (MTDensiteEth)myServices.get(ip);
                dd = replaceTagValue(dd, "mode", "standby");
                communicators.put(ip, dd);
                processEthAlarm(ip, -1);
                addSST("target_changed", dd);
                notify_Proxy();
                log.debug("standby_communicator - PROXY NOTIFIED");
                
                try {
                    ee.stateManager.standby();
                    addSST("info_message", "\"Standby\" command for " + ip + " executed.");
                    notify_Proxy();
                }
                catch (Exception exc) {log.error("standby_communicator",exc);}
                
                queue.send("store");
            }
            catch (Exception exc) {log.error("standby_communicator 1- ",exc);}
        }
    }

    /**
     * Same steps as standby_communicator, with mode "online" and alarm level 10; because the mode
     * is no longer "standby", later connectionStatus callbacks for this IP take effect again.
     */
    protected void online_communicator(String ip) {
        if (communicators.containsKey(ip)) {
            try {
                addSST("warning_message", "...");
                
                String dd = (String)communicators.get(ip);
                MTDensiteEth ee = (MTDensiteEth)myServices.get(ip);
                dd = replaceTagValue(dd, "mode", "online");
                communicators.put(ip, dd);
                addSST("target_changed", dd);
                processEthAlarm(ip, 10);
                notify_Proxy();
                
                try {
                    ee.stateManager.online();
                    addSST("info_message", "\"Online\" command for " + ip + " executed.");
                    notify_Proxy();
                }
                catch (Exception exc) {
                    log.error("online_communicator ",exc);
                }
                queue.send("store");
            }
            catch (Exception exc) {
                log.error("online_communicator ",exc);
            }
        }

    }

    /**
     * Records the target in memory and announces it at once; the file write happens later on the
     * worker thread.
     */
    protected void storePersistenceData(String ip, String c_name) {
        communicators.put(ip, c_name);
        addSST("target_added", c_name);
        notify_Proxy();
        queue.send("store");
    }

    /**
     * Called only from run. Republishes communicators as target_list and rewrites the whole file
     * from it; a write failure is logged, and the file is written again at the next "store".
     */
    protected void store() {
        try {
            parameters.remove("target_list");
            parameters.put("target_list", communicators);
        } catch (Exception exc) {
            log.error("storePersistenceData 0- " + exc.getMessage());
        }
        
        try {
            FileOutputStream ostream = new FileOutputStream(new File(
                    c_file_name));
            communicators.store(ostream, "densite communicators");
            ostream.close();
        } catch (Exception exc) {
            log.error("storePersistenceData 1", exc);
        }
    }

    /**
     * Starts from an empty set on every call, so a missing or unreadable file leaves no targets;
     * validate then fills in missing names.
     */
    protected void getPersistenceData() {
        communicators = new Properties();

        try {
            FileInputStream istream = new FileInputStream(new File(
                    c_file_name));
            communicators.load(istream);
            istream.close();
        } catch (Exception exc) {
            log.error("getPersistenceData - " + exc.getMessage(), exc);
        }
        
        validate();
    }
    /**
     * Gives each record with an absent or empty name tag the name "Densite" plus a running number
     * starting at 1, e.g. two unnamed records become Densite1 and Densite2 in Hashtable key order.
     * The logged count is the next number that would be used.
     */
    protected void validate() {
        int replaced = 1;
        if (communicators!=null) {
            Enumeration e = communicators.keys();
            while (e.hasMoreElements()) {
                String key = (String)e.nextElement();
                String el = communicators.getProperty(key);
                String name = parseFor("name",el);
                if (name==null || name.length()<=0) {
                    String ret = replaceTagValue(el, "name", "Densite"+replaced++);
                    communicators.put(key,ret);
                }
            }
        }
        log.info("validate - replaced " + replaced);
    }

    /**
     * Starts every saved target with initialization set, so start_communicator skips its duplicate
     * check for IPs that come from the file itself.
     */
    protected void restart_communicators() {
        log.info("restart_communicators");
        initialization = true;
        try {
            Enumeration e = communicators.keys();
            while (e.hasMoreElements()) {
                String ip = (String)e.nextElement();
                start_communicator(ip, (String)communicators.get(ip));
                try {
                    if (e.hasMoreElements()) {
                        // Math.random() is below 1, so the wait is 500 to 10499 ms; it is skipped
                        // after the last target.
                        int slp = 500 + (int)(Math.random()*10000);
                        Thread.sleep(slp);
                    }
                    // Extra fixed delay in ms from the system property
                    // icontrol.densite.start.delay, applied after every target, including the
                    // last.
                    Integer extraSleepTime = Integer.getInteger("icontrol.densite.start.delay");
                    if (extraSleepTime != null) {
                        Thread.sleep(extraSleepTime.intValue());
                    }
                } catch (Exception exc) {
                    log.error("restart_communicators", exc);
                }
            }
        } catch (Exception exc) {
            log.error("restart_communicators", exc);
        }
        initialization = false;
    }

    public void addUpdateListener(MTUpdateInterface x) {
    }

    /**
     * Sets up privileges and logging, then reads optional arguments: the manager id and an SDP
     * path. The starter is built inside a login action; if login fails, security is disabled and
     * the same action runs without a login.
     */
    public static void main(String[] args) {
        PrivilegeManager.initProperties(null);
        ServerPrivilegeManager pm = new ServerPrivilegeManager();
        PrivilegeManager.setInstance(pm);

        Log4JHelper.configureEx();
        Log4JHelper.redirectStandardOutputs();

        try {
            MTRegisterTask.doRegister(MTRegisterTask.RTPClass);
        } catch (Exception exc) {
            log.error("main 0- " + exc.getMessage());
        }

        if (args.length > 0) {
            managerId = args[0];
            MTDensiteFrame.managerID = managerId;
            // Example: id "3" gives "densite_eth_3.dat", so several managers on one host keep
            // separate files.
            c_file_name = CONFIG_FILE_NAME + '_' + managerId + CONFIG_FILE_EXT;
            if (args.length > 1) {
                sdp_path = args[1];
            }
        }

        PrivilegedAction action = new PrivilegedAction() {
            public Object run() {
                PrivilegeManager pm = PrivilegeManager.getInstance();

                log
                        .info("Logged in as user "
                                + pm.getUID());

                try {
                    new MTDensiteStarter();
                } catch (Exception exc) {
                    log.error("main", exc);
                }

                return (null);
            }
        };
        try {
            pm.login(action, null);
        } catch (LoginException le) {
            log.error("Could not login", le);
            log
                    .error("Will start the server anyway, but with security disabled");
            PrivilegeManager.getInstance().enableSecurity(false);
            action.run();
        }
    }

    public String parseFor(String dataName, String buffer) {
        if (buffer == null) return (null);
        int beginIndex = buffer.indexOf('<' + dataName + '>');
        int endIndex = buffer.indexOf("</" + dataName + '>');

        if (beginIndex == -1 || endIndex == -1)
            return (null);
        // dataName.length() + 2 skips the tag and its angle brackets, e.g. "<mode>" is 4 + 2 = 6
        // characters.
        return (buffer.substring(beginIndex + dataName.length() + 2, endIndex));
    }

    /**
     * Replaces the text between the first opening and closing tag with newValue and leaves the
     * rest unchanged; returns null if either tag is missing, so a record without the tag cannot be
     * rewritten.
     */
    public String replaceTagValue(String buffer, String tagName, String newValue) {
        if (buffer == null) return (null);
        StringBuffer str_buf = new StringBuffer(buffer);

        int beginIndex = buffer.indexOf('<' + tagName + '>');
        int endIndex = buffer.indexOf("</" + tagName + '>');

        if (beginIndex == -1 || endIndex == -1)
            return (null);
        else {
            str_buf = str_buf.delete(
                                     beginIndex + tagName.length() + 2,
                                     endIndex);
            str_buf = str_buf.insert(
                                     beginIndex + tagName.length() + 2,
                                     newValue);
            log.info("replaceTagValue : " + str_buf);
            return (str_buf.toString());
        }
    }

    /**
     * Listener callback from a communicator. Ignored for unknown IPs, for records without a mode
     * tag and for targets in standby. Status 0 sets mode "error" and alarm level 30, status 1 sets
     * "online" and level 10, and statuses 2 and 4 are only logged; any other status in the
     * non-standby branch still notifies proxies. These mode changes are not queued for storage
     * here; they reach the file at the next "store".
     */
    public void connectionStatus(String ip,int status) {
        if (myServices.get(ip) != null) {
            String dd = (String)communicators.get(ip);
            String oldStatus = parseFor("mode",dd);
            log.info("-------- connectionStatus " + ip
                    + " oldStatus " + oldStatus);

            if (oldStatus == null) return;

            if (!oldStatus.equals("standby")) {
                if (status == 0) { // connection failed
                    dd = replaceTagValue(dd, "mode", "error");
                    communicators.put(ip, dd);
                    addSST("target_changed", dd);
                    processEthAlarm(ip, 30);
                    parameters.remove("target_list");
                    parameters.put("target_list", communicators);
                } else if (status == 1) { // connection ok
                    dd = replaceTagValue(dd, "mode", "online");
                    processEthAlarm(ip, 10);
                    communicators.put(ip, dd);
                    addSST("target_changed", dd);
                    parameters.remove("target_list");
                    parameters.put("target_list", communicators);
                } else if (status == 2) {
                    log.warn("densite manager status is RAW_DATA_NOT_ROUTED, streaming not available from " + ip);
                } else if (status == 4) {
                    log.warn("connectionStatus - iControl Solo FAILED to disable raw data routing, streaming is available from " + ip);
                }
                notify_Proxy();
            }
        }
    }

    /**
     * Stages a value in the inherited ServiceStateTable; it reaches parameters and proxies only at
     * the next notify_Proxy.
     */
    private void addSST(Object key, Object val) {
        synchronized (ServiceStateTable) {
            ServiceStateTable.put(key, val);
        }
    }

    /**
     * Copies all staged values into parameters, notifies listeners, then clears the staging table,
     * so values staged before one call go out together. Locks are taken in the order
     * ServiceStateTable, then parameters.
     */
    private void notify_Proxy() {
        synchronized (ServiceStateTable) {
            synchronized (parameters) {
                parameters.putAll(ServiceStateTable);
            }
        }
        notifyProxyListeners();
        synchronized (ServiceStateTable) {
            ServiceStateTable.clear();
        }
    }

    private void createGsmAlarm(MTDensiteEth eth, String targetIP) {
        String usedIP = eth.getUsedIP();
        String uri = "health://" + usedIP + "/densite/" + eth.getFrameName();
        String[] directory = {"Health monitoring", "Densite frame " + eth.getFrameName() + " on " + usedIP};
        AlarmDescriptor desc = null;
        AlarmDescriptor desc_legacy = null;
        try {
        	desc = new AlarmDescriptorImpl(new URI(uri + "/dEthConnectionStatus"), "Eth Connection Status", directory, "MTDensiteEth", new URI(uri));
        	desc_legacy = new AlarmDescriptorImpl(new URI(uri), "Eth Connection Status (legacy)", directory, "MTDensiteEth", new URI(uri));
        } catch (URISyntaxException e1) {
            log.error("discover - creating alarm descriptor", e1);
            return;
        }
        alarmDesriptors.put(targetIP, desc);
        oldAlarmStatus.put(targetIP, new Integer(40));
        alarmDesriptors_Legacy.put(targetIP, desc_legacy);
        AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(new AlarmDescriptor[] {desc, desc_legacy});
    }

    /**
     * Dispatches the current and legacy alarms only when the level changes, both with the same old
     * level, new level and timestamp, then records the new level. Example: with 40 stored, a call
     * with 10 sends 40 to 10 and stores 10; a second call with 10 sends nothing.
     */
    private void processEthAlarm(String targetIP, int aLevel) {
        Integer old = (Integer)oldAlarmStatus.get(targetIP);
        if (old != null) {
            int oldLevel = old.intValue();
            if (oldLevel != aLevel) {
                long t = System.currentTimeMillis();
                AlarmImpl alarm = new AlarmImpl((AlarmDescriptor)alarmDesriptors.get(targetIP), oldLevel, aLevel, t);
                AlarmImpl alarm_legacy = new AlarmImpl((AlarmDescriptor)alarmDesriptors_Legacy.get(targetIP), oldLevel, aLevel, t);
                AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[] {alarm, alarm_legacy});
                oldAlarmStatus.put(targetIP, new Integer(aLevel));
            }
        }
    }

    /**
     * Forgets the level first so that any later processEthAlarm for this IP does nothing, then
     * unregisters both descriptors and drops them from the maps.
     */
    private void removeEthAlarm(String targetIP) {
        oldAlarmStatus.remove(targetIP);
        AlarmPublisher.getInstance().getLocalAlarmRegistry().removeAlarmDescriptors( new AlarmDescriptor[] {
                (AlarmDescriptor)alarmDesriptors.get(targetIP), (AlarmDescriptor)alarmDesriptors_Legacy.get(targetIP)}
        );
        alarmDesriptors.remove(targetIP);
        alarmDesriptors_Legacy.remove(targetIP);
    }

}
