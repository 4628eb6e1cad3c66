package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;

import org.apache.log4j.Logger;

/**
 * This class contains helper functions for RCP200 density manager.
 *
 * It contains helper functions to:
 * <ul>
 * <li>Fetch frame list (from density manager)</li>
 * <li>Send actions & parameters to frames (put online, standby, reset, etc.)</li>
 * <li>Implement local proxy</li>
 * <li>Register for service updates</li>
 * </ul>
 */
public class FrameListHelper {

    /** See Log4j for more information. */
    private static Logger log = null;

    /** The Jini SOLO id of RCP200. */
    private static final String SOLO_LONG_ID = "SOLO_DensiteManager";

    /** The default timeout. */
    private static final int DEFAULT_DELAY = 5000;

    /**
     * This is a local proxy to the density manager, so we can
     * send parameters (commands like 'standby', 'online', 'reset', etc.)
     * to the density manager and/or frames connected/online.
     */
    private MTGenProxy proxy = null;

    /**
     * The class constructor.
     */
    public FrameListHelper() {
        // The logger is static but assigned here, so every method that logs relies on an instance
        // having been constructed first.
        Log4JHelper.configureApplication();
        log = Logger.getLogger(FrameListHelper.class);

        if (Boolean.getBoolean("rcp200")) {

            // Initialise the proxy to the density manager
            proxy = (MTGenProxy) initProxy(SOLO_LONG_ID);

            // Register for updates
            registerForUpdates();
        }
    }

    /**
     * Fetch a list of frames from the density manager.
     *
     * @param proxy the density manager proxy.
     * @return a List, containing zero, one or more frames into it.
     */
    public synchronized List getFrames(MTGenProxy proxy) {
        List list = null;

        log.debug("Fetching list...");
        if (proxy != null) {
            try {
                log.debug("Fetching list: " + proxy.getParameter("target_list").getClass().getName());
                Object o = proxy.getParameter("target_list");
                // The values of the Properties, not the keys, are taken as XML frame ids. Each
                // value must be a String. A null result means no proxy, a parameter that is not a
                // Properties, or a failure. An empty list means the manager reported no frames.
                if (o instanceof Properties) {
                    Properties targets = (Properties) o;
                    Enumeration enume = targets.elements();
                    FrameItem frame = null;
                    String id = null;
                    int i = 0;
                    list = new ArrayList();
                    while (enume.hasMoreElements()) {
                        id = (String) enume.nextElement();
                        frame = new FrameItem(id);
                        list.add(frame);
                    }
                    // Sort the list
                    Collections.sort(list);
                }
            } catch (Exception e) {
                log.error("Error: ", e);
            }
        }
        log.debug("Got " + (list != null ? list.size() : "no") + " items");

        return list;
    }

    /**
     * Method that handles ALL commands. Commands supported are:
     *
     * <ul>
     *  <li>add [IP_ADDRESS] <NAME> -- Add the frame having the IP and name</li>
     *  <li>remove [INDEX] -- Remove the specified instance</li>
     *  <li>standby [INDEX] -- Put the chosen frame 'standby'</li>
     *  <li>online [INDEX] -- Put the chosen frame 'online'</li>
     *  <li>reset [INDEX] -- Put the chosen frame 'reset'</li>
     *  <li>list -- List all frames on manager</li>
     *
     * </ul>
     *
     * @param args the command line arguments.
     */
    public void start(String[] args) {
        log.debug("Starting RCP200 Densite Manager...");

        // No arguments prints usage and returns without waiting.
        if (args != null && args.length > 0) {

            String command = args[0].trim().toLowerCase();

            log.debug("Command = '" + command + "'");

            if (command.equals("add")) {
                addFrame(args);

            } else if (command.equals("rem")) {
                removeFrame(args);

            } else if (command.equals("remove")) {
                removeFrame(args);

            } else if (command.equals("standby")) {
                standbyFrame(args);

            } else if (command.equals("online")) {
                onlineFrame(args);

            } else if (command.equals("reset")) {
                resetFrame(args);

            } else if (command.equals("list")) {
                listManager(args);

            } else {
                // Only an unrecognised command exits, with status 1.
                log.debug("Unknown command '" + command + "', leaving!");

                System.exit(1);
            }

            // Wait for nothing
            waitForNothing(DEFAULT_DELAY);

        } else {
            printUsage();
        }
    }

    /**
     * The loop has no exit. An interrupt is logged and sleeping resumes.
     */
    private void waitForNothing(long delay) {
        while (true) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ie) {
                log.error("Error: ", ie);
            }
        }
    }

    private void printUsage() {
        log("");
        log(" Usage: COMMAND");
        log("");
        log(" WHERE: ");
        log("");
        log("    add [IP_ADDRESS] <NAME>         Add the frame having the IP and name");
        log("    remove [INDEX]                  Remove the specified instance");
        log("    standby [INDEX]                 Put the chosen frame 'standby'");
        log("    online [INDEX]                  Put the chosen frame 'online'");
        log("    reset [INDEX]                   Put the chosen frame 'reset'");
        log("    list                            List all frames on manager");
        log("");
        log("");
        log(" Note: If you don't specify a 'NAME', then 'RCP-200' will be used.");
        log("");
    }

    /**
     * Initialise a proxy to a given Jini long ID. See com.briberia.icontrol.service.MirandaLongID
     * for more information about 'long ID'. This function makes a 5 seconds wait on the proxy
     * initialisation, before to timeout and to return control to the user.
     *
     * @param longID the Jini long ID (see com.briberia.icontrol.service.MirandaLongID for more info).
     * @return the proxy, an Object, and <b>null</b> if the proxy wasn't initialised in the given timeout.
     */
    public Object initProxy(String longID) {
        // The lookup wait defaults to DEFAULT_DELAY, 5000 ms.
        return initProxy(longID, DEFAULT_DELAY);
    }

    /**
     * Initialise a proxy to a given Jini long ID. See com.briberia.icontrol.service.MirandaLongID
     * for more information about 'long ID'. This function waits the given delay on the proxy
     * initialisation, before to timeout and to return control to the user.
     *
     * @param longID the Jini long ID (see com.briberia.icontrol.service.MirandaLongID for more info).
     * @param delay the number of milliseconds to wait to have the proxy initialised.
     * @return the proxy, an Object, and <b>null</b> if the proxy wasn't initialised in the given timeout.
     */
    public Object initProxy(String longID, int delay) {
        // The lookup defaults to the local host.
        return initProxy(longID, "127.0.0.1", delay);
    }

    /**
     * Initialise a proxy to a given Jini long ID. See com.briberia.icontrol.service.MirandaLongID
     * for more information about 'long ID'. This function makes a 5 seconds wait on the proxy
     * initialisation, before to timeout and to return control to the user.
     *
     * @param longID the Jini long ID (see com.briberia.icontrol.service.MirandaLongID for more info).
     * @param ipAddress the IP address used for the lookup.
     * @return the proxy, an Object, and <b>null</b> if the proxy wasn't initialised in the given timeout.
     */
    public Object initProxy(String longID, String ipAddress) {
        return initProxy(longID, ipAddress, DEFAULT_DELAY);
    }

    /**
     * Initialise a proxy to a given Jini long ID. See com.briberia.icontrol.service.MirandaLongID
     * for more information about 'long ID'. This function waits the given delay on the proxy
     * initialisation, before to timeout and to return control to the user.
     *
     * @param longID the Jini long ID (see com.briberia.icontrol.service.MirandaLongID for more info).
     * @param ipAddress the IP address used for the lookup.
     * @param delay the number of milliseconds to wait to have the proxy initialised.
     * @return the proxy, an Object, and <b>null</b> if the proxy wasn't initialised in the given timeout.
     */
    public synchronized Object initProxy(String longID, String ipAddress, int delay) {
        MTNotifyInterfaceExt serviceListener = null;
        MTLookupLocatorExt locator = null;
        ServiceTemplate template = null;
        MirandaLongID lid = null;
        Entry[] attributes = null;
        // A one-element array lets the anonymous listener hand the discovered service back to this
        // method. It stays null when nothing matches before the wait ends, and null is then what
        // the method returns.
        Object[] wrapper = {null};

        log.debug("Initializing proxy for long ID: '" + longID + "', delay = " + delay);

        try {
            if (longID != null) {
                lid = new MirandaLongID(longID);
            }

            if (lid != null)
                attributes = new Entry[] {lid};

            template = new ServiceTemplate(null, null, attributes);

            serviceListener = getServiceListener(wrapper);

            locator = new MTLookupLocatorExt(template, serviceListener, ipAddress);

            // Wait for discovery
            synchronized (this) {
                try {
                    // wait(0) would block with no time limit, so a zero delay is turned into a 10
                    // second wait. The wait releases this object's monitor, which lets the
                    // listener's synchronized block run and call notify() as soon as a matching
                    // service arrives.
                    wait(delay != 0 ? delay : 10000); // 10 seconds if no delay was given
                } catch (InterruptedException ie) {
                    log.error("Wait interrupted: ", ie);
                }
            } // end of sync
        } catch (IOException ioe) {
            log.error("Error: ", ioe);
        } finally {
            // The locator is reset whether or not a service was found, so lookup does not continue
            // after this method returns.
            if (locator != null)
                locator.resetLocator();
        }

        log.debug("Leaving with proxy: " + ((wrapper != null && wrapper.length > 0) ? wrapper[0] : "null"));

        return wrapper[0];
    }

    private MTNotifyInterfaceExt getServiceListener(Object[] wrapper) {
        MTNotifyInterfaceExt serviceListener = new MTNotifyInterfaceExt() {

            // An added service is handled like a changed one, so the first arrival completes
            // initProxy.
            public void serviceAdded(ServiceItem item, String ip) {
                log.debug("Service added!");
                serviceChanged(item, ip);
            }

            public void serviceRemoved(ServiceID sid, String ip) {
                log.debug("Service removed!");
            }

            public void serviceChanged(ServiceItem item, String ip) {
                log.debug("Service changed!");

                if (item != null && item.service != null) {
                    // The result is stored before notify() so that the waiting initProxy sees it
                    // when it wakes. A removal does not clear it.
                    wrapper[0] = item.service;

                    synchronized (FrameListHelper.this) {
                        FrameListHelper.this.notify();
                    }
                }
            }
        };
        return serviceListener;
    }

    /**
     * Return an XML representation of a frame. The ID is
     * somewhere in the following format:
     *
     * <pre>
     * <densiteIdentification>
     * <ip>value</ip>
     * <name>value</name>
     * <serverType>standalone</serverType>
     * <primaryIP>value</primaryIP>
     * <mode>value</mode>
     * </densiteIdentification>
     * </pre>
     *
     * This contains all information about a frame, being it in standby, in
     * error or online.
     *
     * @param ip the frame IP address.
     * @param name the frame name.
     * @return a String containing XML data about the frame.
     */
    public String getFrameID(String ip, String name) {
        // Defaults are an empty primaryIP and mode "online".
        return getFrameID(ip, name, "", "online");
    }

    /**
     * Return an XML representation of a frame. The ID is
     * somewhere in the following format:
     *
     * <pre>
     * <densiteIdentification>
     * <ip>value</ip>
     * <name>value</name>
     * <serverType>standalone</serverType>
     * <primaryIP>value</primaryIP>
     * <mode>value</mode>
     * </densiteIdentification>
     * </pre>
     *
     * This contains all information about a frame, being it in standby, in
     * error or online.
     *
     * @param ip the frame IP address.
     * @param name the frame name.
     * @param isOnline the online status of the frame (true).
     * @return a String containing XML data about the frame.
     */
    public String getFrameID(String ip, String name, boolean isOnline) {
        // false maps to "standby". There is no boolean form for "error".
        return getFrameID(ip, name, "", isOnline ? "online" : "standby");
    }

    /**
     * Return an XML representation of a frame. The ID is
     * somewhere in the following format:
     *
     * <pre>
     * <densiteIdentification>
     * <ip>value</ip>
     * <name>value</name>
     * <serverType>standalone</serverType>
     * <primaryIP>value</primaryIP>
     * <mode>value</mode>
     * </densiteIdentification>
     * </pre>
     *
     * This contains all information about a frame, being it in standby, in
     * error or online.
     *
     * @param ip the frame IP address.
     * @param name the frame name.
     * @param primaryIP the primary IP address.
     * @return a String containing XML data about the frame.
     */
    public String getFrameID(String ip, String name, String primaryIP) {
        return getFrameID(ip, name, primaryIP, "online");
    }

    /**
     * Return an XML representation of a frame. The ID is
     * somewhere in the following format:
     *
     * <pre>
     * <densiteIdentification>
     * <ip>value</ip>
     * <name>value</name>
     * <serverType>standalone</serverType>
     * <primaryIP>value</primaryIP>
     * <mode>value</mode>
     * </densiteIdentification>
     * </pre>
     *
     * This contains all information about a frame, being it in standby, in
     * error or online.
     *
     * @param ip the frame IP address.
     * @param name the frame name.
     * @param primaryIP the primary IP address.
     * @param isOnline the online status of the frame (true).
     * @return a String containing XML data about the frame.
     */
    public String getFrameID(String ip, String name, String primaryIP, boolean isOnline) {
        return getFrameID(ip, name, primaryIP, isOnline ? "online" : "standby");
    }

    /**
     * Return an XML representation of a frame. The ID is
     * somewhere in the following format:
     *
     * <pre>
     * <densiteIdentification>
     * <ip>value</ip>
     * <name>value</name>
     * <serverType>standalone</serverType>
     * <primaryIP>value</primaryIP>
     * <mode>value</mode>
     * </densiteIdentification>
     * </pre>
     *
     * This contains all information about a frame, being it in standby, in
     * error or online.
     *
     * @param ip the frame IP address.
     * @param name the frame name.
     * @param primaryIP the primary IP address.
     * @param mode the mode (online, standby, error).
     * @return a String containing XML data about the frame.
     */
    public String getFrameID(String ip, String name, String primaryIP, String mode) {
        // Values are inserted without escaping, and a null argument becomes the text "null". For
        // example, ip "x" and name "A" give
        // <densiteIdentification><ip>x</ip><name>A</name><serverType>standalone</serverType><primaryIP></primaryIP><mode>online</mode></densiteIdentification>.
        String densiteIdentification = "<densiteIdentification>";
        densiteIdentification += "<ip>";
        densiteIdentification += ip;
        densiteIdentification += "</ip>";

        densiteIdentification += "<name>";
        densiteIdentification += name;
        densiteIdentification += "</name>";

        densiteIdentification += "<serverType>";
        densiteIdentification += "standalone";
        densiteIdentification += "</serverType>";

        densiteIdentification += "<primaryIP>";
        densiteIdentification += primaryIP;
        densiteIdentification += "</primaryIP>";

        densiteIdentification += "<mode>";
        densiteIdentification += mode;
        densiteIdentification += "</mode>";

        densiteIdentification += "</densiteIdentification>";

        return densiteIdentification;
    }

    private void addFrame(String[] args) {
        String ip = null;
        String name = "RCP200";
        String full = null;

        log.debug("Adding frame...");

        // Without an IP argument, ip stays null and the XML carries the text "null".
        if (args.length > 1)
            ip = args[1].trim();

        if (args.length > 2)
            name = args[2].trim();

        // This is the same name_ip form that FrameItem.toString() produces. It is only logged.
        full = name + "_" + ip;

        log.debug(" >> IP   = " + ip);
        log.debug(" >> Name = " + name);
        log.debug(" >> Full = " + full);

        if (proxy != null) {
            try {
                log.debug("Sending parameter");

                String id = getFrameID(ip, name);
                log.debug("Arg (frame id): " + id);

                proxy.setParameter("add", "set", id);
                log.debug("Sent");
            } catch (RemoteException re) {
                log.debug("Error: ", re);
            }
        }
    }

    public void addFrame(MTGenProxy proxy, String ip, String name) {
        // Frames added without a status are added online.
        addFrame(proxy, ip, name, true); // default should be 'true'
    }

    public void addFrame(MTGenProxy proxy, String ip, String name, boolean isOnline) {
        log.debug("Sending parameter");

        String id = getFrameID(ip, name, isOnline);

        setFrameActionWithID(proxy, "add", id);
    }

    public void removeFrame(MTGenProxy proxy, String id) {
        setFrameActionWithID(proxy, "remove", id);
    }

    private void removeFrame(String[] args) {
        FrameItem frame = null;
        List list = null;
        int index = -1;
        String s = null;

        log.debug("Removing frame...");

        if (args.length > 1) {
            s = args[1].trim();

            // A leading '@' selects by position in the sorted frame list. Any other text is
            // matched as a substring of each frame id. The full XML id of the frame that is found
            // is what gets sent.
            if (s.startsWith("@")) {
                frame = seekByIndex(s.substring(1));
            } else {
                frame = seekByString(s);
            }
        } else {
            log.debug("Don't know what to remove!");
        }

        if (proxy != null && frame != null) {
            try {
                log.debug("Sending parameter");

                log.debug("Arg (id): " + frame.getID());

                proxy.setParameter("remove", "set", frame.getID());
                log.debug("Sent");
            } catch (RemoteException re) {
                log.debug("Error: ", re);
            }
        }
    }

    private FrameItem seekByString(String s) {
        FrameItem result = null;
        FrameItem item = null;
        List list = null;
        String id = null;

        log.debug("Seeking by string!");

        if (s != null && s.length() > 0)
            list = getFrames(proxy);

        if (list != null && list.size() > 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                item = (FrameItem) it.next();
                // This is a plain substring test on the whole XML id, so text can match a name, an
                // IP or a mode. The first match in sorted order wins.
                if (item.searchFor(s)) {
                    result = item;
                    break;
                }
            }
        }

        // Show
        log.debug("DMI: " + (result != null ? result.getID() : "null"));

        return result;
    }

    private FrameItem seekByIndex(String s) {
        FrameItem result = null;
        List list = null;
        int index = -1;

        log.debug("Seeking by index!");

        if (s != null && s.length() > 0)
            index = Integer.parseInt(s.trim());

        if (index >= 0)
            list = getFrames(proxy);

        // The index counts into the same sorted list that getFrames returns. "@0" is the frame
        // whose name comes first. A negative or out-of-range index gives null, and nothing is
        // sent.
        if (list != null && list.size() > 0) {
            if (index >= 0 && index < list.size()) {
                result = (FrameItem) list.get(index);
            }
        }

        // Show
        log.debug("DMI: " + (result != null ? result.getID() : "null"));

        return result;
    }

    /**
     * id is an XML frame id. Only its <ip> value reaches the manager.
     */
    public void standbyFrame(MTGenProxy proxy, String id) {
        setFrameActionWithIP(proxy, "standby", id);
    }

    private void standbyFrame(String[] args) {
        log.debug("Putting frame in standby...");

        if (proxy != null) {
            try {
                log.debug("Sending parameter");

                // args[1] must exist. The raw text is sent as given, with no lookup in the frame
                // list, unlike remove.
                proxy.setParameter("standby", "set", args[1]);
                log.debug("Sent");
            } catch (RemoteException re) {
                log.debug("Error: ", re);
            }
        }
    }

    /**
     * id is an XML frame id. Only its <ip> value reaches the manager.
     */
    public void onlineFrame(MTGenProxy proxy, String id) {
        setFrameActionWithIP(proxy, "online", id);
    }

    private void onlineFrame(String[] args) {
        log.debug("Putting frame online...");

        if (proxy != null) {
            try {
                log.debug("Sending parameter");

                // args[1] must exist, and it is sent unchanged.
                proxy.setParameter("online", "set", args[1]);
                log.debug("Sent");
            } catch (RemoteException re) {
                log.debug("Error: ", re);
            }
        }
    }

    /**
     * The whole id string is sent, not only the IP.
     */
    public void resetFrame(MTGenProxy proxy, String id) {
        setFrameActionWithID(proxy, "reset", id);
    }

    private void resetFrame(String[] args) {
        log.debug("Reseting frame...");

        if (proxy != null) {
            try {
                log.debug("Sending parameter");

                // args[1] must exist, and it is sent unchanged.
                proxy.setParameter("reset", "set", args[1]);
                log.debug("Sent");
            } catch (RemoteException re) {
                log.debug("Error: ", re);
            }
        }
    }

    /**
     * The argument is parsed as an XML frame id, and only the value of its <ip> tag is sent. An id
     * without that tag sends null. The send runs on its own thread, so this returns before the
     * call completes, and a RemoteException is only logged. A null proxy, action or ip does
     * nothing.
     */
    public synchronized void setFrameActionWithIP(final MTGenProxy proxy, final String action, final String ip) {
        if (proxy != null) {
            if (action != null) {
                if (ip != null) {

                    new Thread("Proxy '" + action + "' action") {
                        @Override
                        public void run() {
                            try {
                                FrameItem item = new FrameItem(ip);

                                log.debug("Sending '" + action + "' parameter");

                                log.debug("Frame IP: " + item.getIP());

                                proxy.setParameter(action, "set", item.getIP());
                                log.debug("Sent");
                            } catch (RemoteException re) {
                                log.debug("Error: ", re);
                            }
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * This sends the id string unchanged on a separate thread and returns at once. A null proxy,
     * action or id does nothing.
     */
    public synchronized void setFrameActionWithID(final MTGenProxy proxy, final String action, final String id) {
        if (proxy != null) {
            if (action != null) {
                if (id != null) {

                    new Thread("Proxy '" + action + "' action") {
                        @Override
                        public void run() {
                            try {
                                log.debug("Sending '" + action + "' parameter");
                                log.debug("Frame id: " + id);

                                proxy.setParameter(action, "set", id);
                                log.debug("Sent");
                            } catch (RemoteException re) {
                                log.debug("Error: ", re);
                            }
                        }
                    }.start();
                }
            }
        }
    }

    private void listManager(String[] args) {
        log.debug("Listing manager...");

        if (proxy != null) {
            // The frame count appears only in getFrames' debug log.
            List list = getFrames(proxy);
        }
    }

    private void log(String msg) {
        // This writes to standard output, so usage text appears whatever the Log4j configuration
        // is.
        System.out.println(msg);
    }

    public void registerForUpdates(ServiceStateListener ssl) {
        try {
            log.debug("Registering for updates...");

            // With no proxy this throws, and the exception is only logged.
            proxy.addServiceStateListener(ssl);
        } catch (Exception e) {
            log.error("Error: ", e);
        }
    }

    private void registerForUpdates() {
        registerForUpdates(new ServiceStateListener() {
            public void serviceStateChanged(Object states[]) {
                String SERVICE_CHANGE_NOTIFICATION_TYPE = null;

                // The last String seen stays current for the elements that follow. For example,
                // {"target_added", x} where x is not a String calls targetAdded() twice. Unknown
                // strings dispatch nothing.
                for (int i = 0; i < states.length; i++) {
                    if (states[i] instanceof String)
                        SERVICE_CHANGE_NOTIFICATION_TYPE = (String) states[i];
                    if (SERVICE_CHANGE_NOTIFICATION_TYPE != null) {
                        if ("target_added".equals(SERVICE_CHANGE_NOTIFICATION_TYPE))
                            targetAdded();
                        else if ("target_removed".equals(SERVICE_CHANGE_NOTIFICATION_TYPE))
                            targetRemoved();
                        else if ("target_changed".equals(SERVICE_CHANGE_NOTIFICATION_TYPE))
                            targetChanged();
                        else if ("warning_message".equals(SERVICE_CHANGE_NOTIFICATION_TYPE))
                            warningMessage();
                        else if ("info_message".equals(SERVICE_CHANGE_NOTIFICATION_TYPE))
                            infoMessage();
                    }
                }
            }
        });
    }

    private void targetAdded() {
        log.debug("Target has been added");
    }

    private void targetRemoved() {
        log.debug("Target has been removed");
    }

    private void targetChanged() {
        log.debug("Target has changed");
    }

    private void warningMessage() {
        log.debug("Warning message");
    }

    private void infoMessage() {
        log.debug("Info message");
    }

    public class FrameItem implements Comparable, Comparator {

        public static final int STATUS_ONLINE = 0x01;
        public static final int STATUS_STANDBY = 0x02;
        public static final int STATUS_ERROR = 0x03;
        private String status;
        private String name;
        private String ip;
        private String mode;
        private String id;

        public FrameItem(String id) {
            this.id = id;
            parseID();
        }

        /**
         * A tag that is missing leaves its field unchanged. After setID(), a field can keep the
         * value from the previous id.
         */
        protected void parseID() {
            log.debug("Parsing: " + id);

            String dataName = null;
            int beginIndex = -1;
            int endIndex = -1;

            // Name
            dataName = "name";

            if (id == null)
                return;

            beginIndex = id.indexOf("<" + dataName + ">");
            endIndex = id.indexOf("</" + dataName + ">");
            if (beginIndex != -1 && endIndex != -1) {
                // The content starts after the tag's name plus its two angle brackets. For "<ip>"
                // found at index b, the value starts at b + 2 + 2. Only the first occurrence of
                // each tag is read. "<primaryIP>" never matches "<ip>" because the search includes
                // the '<' and the case differs.
                name = id.substring(beginIndex + dataName.length() + 2, endIndex);
            }

            // IP
            dataName = "ip";
            if (id == null)
                return;

            beginIndex = id.indexOf("<" + dataName + ">");
            endIndex = id.indexOf("</" + dataName + ">");
            if (beginIndex != -1 && endIndex != -1) {
                ip = id.substring(beginIndex + dataName.length() + 2, endIndex);
            }

            // Mode
            dataName = "mode";
            if (id == null)
                return;

            beginIndex = id.indexOf("<" + dataName + ">");
            endIndex = id.indexOf("</" + dataName + ">");
            if (beginIndex != -1 && endIndex != -1) {
                mode = id.substring(beginIndex + dataName.length() + 2, endIndex);
            }
        }

        public String getID() {
            return id;
        }

        public void setID(String id) {
            this.id = id;
            parseID();
        }

        /**
         * A missing or unrecognised mode counts as online.
         */
        public int getStatus() {
            if (mode == null) {
                return STATUS_ONLINE;
            } else {
                if (mode.equals("error")) {
                    return STATUS_ERROR;
                } else if (mode.equals("standby")) {
                    return STATUS_STANDBY;
                } else if (mode.equals("online")) {
                    return STATUS_ONLINE;
                } else {
                    return STATUS_ONLINE;
                }
            }
        }

        /**
         * A null search string never matches.
         */
        public boolean searchFor(String s) {
            String id = null;
            boolean result = false;

            if (s != null)
                id = getID();
            if (id != null) {
                // If 's' is contained in 'id', then we have a match
                result = id.indexOf(s) >= 0;
            }
            return result;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIP() {
            return ip;
        }

        public void setIP(String ip) {
            this.ip = ip;
        }

        @Override
        public String toString() {
            return name + "_" + ip;
        }

        /**
         * This overload takes a String and compares against name_ip. It does not override
         * Object.equals.
         */
        public boolean equals(String other) {
            log.debug("Equals: " + this.toString().equals(other));

            return this.toString().equals(other);
        }

        /**
         * Frames are ordered by name, ignoring case, then by IP compared with case. Both fields
         * must have been parsed from the id, because neither is checked for null here.
         */
        public int compareTo(Object obj) {
            FrameItem f1 = this;
            FrameItem f2 = (FrameItem) obj;

            int comparison = 0;

            String n1 = f1.name.toLowerCase();
            String n2 = f2.name.toLowerCase();

            comparison = n1.compareTo(n2);

            if (comparison == 0) {
                // If the names match, then compare on IP
                String ip1 = f1.ip;
                String ip2 = f2.ip;
                comparison = ip1.compareTo(ip2);
            }

            return comparison;
        }

        /**
         * Comparator and Comparable share the same order.
         */
        public int compare(Object o1, Object o2) {
            FrameItem f1 = (FrameItem) o1;
            FrameItem f2 = (FrameItem) o2;

            return f1.compareTo(f2);
        }
    }

    public static void main(String[] args) {
        FrameListHelper mgr = new FrameListHelper();
        mgr.start(args);
    }
}
