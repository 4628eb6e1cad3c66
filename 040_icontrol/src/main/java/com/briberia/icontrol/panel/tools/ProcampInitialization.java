/*
 * Lists video proc amp, audio proc amp and audio delay services found through Jini lookup in three
 * combo boxes, and copies the user's choices into a shared MTProcampData. The constructor starts
 * an MTLookupLocatorExt, which reports services back through serviceAdded, serviceRemoved and
 * removeAll. serviceAdded turns each ServiceItem into a DirectoryNode via constructDirectoryNode
 * and adds it to every list whose proxy interface it implements. Audio services appear once per
 * audio pair, so one service can own several entries that share a service ID. refreshData reads
 * the selected nodes into the data object.
 */
package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.common.gui.swings.JExtendedComboBox;
import com.briberia.icontrol.generalAVInterfaces.AudioDelayProcAmp_I;
import com.briberia.icontrol.generalAVInterfaces.AudioProcAmp_I;
import com.briberia.icontrol.generalAVInterfaces.VideoProcAmp_I;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MTReferenceAtom;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;
import com.briberia.icontrol.virtual.data.MTProcampData;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class ProcampInitialization extends MTRefreshPanel implements
        MTNotifyInterfaceExt {

    private static final long serialVersionUID = 5869323713731062161L;

    private static final Logger log = Logger
            .getLogger(ProcampInitialization.class);

    /**
     * Receives the selected ids, names and audio pair labels only when refreshData runs.
     */
    MTProcampData data = null;

    /**
     * Assigned either on a background thread or in the constructor, depending on the connection
     * property; stays null if building the locator throws.
     */
    MTLookupLocatorExt mtl = null;

    /**
     * Delimiter set for getLastPathComponent; StringTokenizer treats each of these four characters
     * as a separate delimiter, not the whole string as one.
     */
    public final static String SEPARATOR = "!@#$";

    private JPanel jPanel1;

    private JLabel jLabel1;

    private JPanel jPanel2;

    private JComboBox videoProcamps;

    private JPanel jPanel3;

    private JLabel jLabel4;

    private JPanel jPanel4;

    private JComboBox audioProcamps;

    private JPanel jPanel5;

    private JLabel jLabel5;

    private JPanel jPanel6;

    private JComboBox audioDelay;

    public ProcampInitialization(MTProcampData data) {
        super();

        this.data = data;

        initComponents();

        try {
            // Lookup matches only services of this interface type; if the class cannot be loaded,
            // the outer catch logs it and the lists stay empty.
            Class[] types = { Class.forName("com.briberia.icontrol.service.MTGenericAccess") };

            final ServiceTemplate st = new ServiceTemplate(null, types, null);
            // When this property is set, discovery uses the named remote connection on a separate
            // thread, so the constructor returns without waiting; otherwise the locator is built
            // inline with the flag true.
            final String remote = System
                    .getProperty("icontrol.navigator.connection");
            if (remote != null) {
                new Thread("Procamp initialization discovery") {
                    public void run() {
                        try {
                            mtl = new MTLookupLocatorExt(st,
                                    ProcampInitialization.this, remote);
                        } catch (Exception exc) {
                            log.error("<init>.<Thread>.run - look-up exception",
                                    exc);
                        }
                    }
                }.start();
            }
            else
                mtl = new MTLookupLocatorExt(st, this, true);
        } catch (Exception exc) {
            log.error("<init>", exc);
        }
    }

    public void refreshData() {
        log.debug("refreshData");

        // Each selection is null when its list is empty; a null selection leaves the matching data
        // fields with their previous values.
        DirectoryNode vdn = (DirectoryNode) videoProcamps.getSelectedItem();
        DirectoryNode adn = (DirectoryNode) audioProcamps.getSelectedItem();
        DirectoryNode ddn = (DirectoryNode) audioDelay.getSelectedItem();

        if (vdn != null) {
            data.videoProcamp_id = vdn.id;
            data.videoName = vdn.name;
        }

        if (adn != null) {
            data.audioProcamp_id = adn.id;
            data.audioName = adn.name;
            // For audio entries extra holds the pair label, for example AudioPair_2 or
            // AudioPair_all, and it is stored as the AES selection.
            data.audio_aes = adn.extra;
        }
        if (ddn != null) {
            data.audioDelay_id = ddn.id;
            data.delay_aes = ddn.extra;
            data.delayName = ddn.name;
        }
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        videoProcamps = new JExtendedComboBox();
        jPanel3 = new JPanel();
        jLabel4 = new JLabel();
        jPanel4 = new JPanel();
        audioProcamps = new JExtendedComboBox();
        jPanel5 = new JPanel();
        jLabel5 = new JLabel();
        jPanel6 = new JPanel();
        audioDelay = new JExtendedComboBox();

        // Three rows, one per device kind. Each row puts a label above a nested JPanel, whose
        // default FlowLayout keeps the combo box at its 230 by 26 preferred size instead of
        // stretching it.
        setLayout(new GridLayout(3, 0));

        jPanel1.setLayout(new GridLayout(2, 1));

        jLabel1.setText("Video proc amp cards:");
        jPanel1.add(jLabel1);

        videoProcamps.setPreferredSize(new Dimension(230, 26));
        jPanel2.add(videoProcamps);

        jPanel1.add(jPanel2);

        add(jPanel1);

        jPanel3.setLayout(new GridLayout(2, 1));

        jLabel4.setText("Audio proc amp cards:");
        jPanel3.add(jLabel4);

        audioProcamps.setPreferredSize(new Dimension(230, 26));
        jPanel4.add(audioProcamps);

        jPanel3.add(jPanel4);

        add(jPanel3);

        jPanel5.setLayout(new GridLayout(2, 1));

        jLabel5.setText("Audio delay cards:");
        jPanel5.add(jLabel5);

        audioDelay.setPreferredSize(new Dimension(230, 26));
        jPanel6.add(audioDelay);

        jPanel5.add(jPanel6);

        add(jPanel5);

        // Each of the three listeners shows the id of the newly selected node as the tooltip.
        // Deselection events are ignored, so the tooltip keeps the last id.
        videoProcamps.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    DirectoryNode dn = (DirectoryNode) ie.getItem();
                    if (dn != null)
                        videoProcamps.setToolTipText(dn.id);
                }
            }
        });
        audioProcamps.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    DirectoryNode dn = (DirectoryNode) ie.getItem();
                    if (dn != null)
                        audioProcamps.setToolTipText(dn.id);
                }
            }
        });
        audioDelay.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    DirectoryNode dn = (DirectoryNode) ie.getItem();
                    if (dn != null)
                        audioDelay.setToolTipText(dn.id);
                }
            }
        });
    }

    // *********************************************************************************************
    // MTNotifyInterfaceExt methods

    public void serviceAdded(ServiceItem serviceItem, String ip) {
        log.debug("serviceAdded");

        // Null means the service's ServiceInfo name is Lookup; such a service gets no entry in any
        // list.
        DirectoryNode dn = constructDirectoryNode(serviceItem);
        if (dn == null)
            return;

        // audio services get one entry per audio pair, plus one for all pairs
        if (dn.proxy instanceof VideoProcAmp_I)
            videoProcamps.addItem(dn);

        // The first entry reuses dn itself, labelled AudioPair_1; further pairs get clones that
        // carry their own label. If getAudioPairs returns 3, the list gains AudioPair_1,
        // AudioPair_2, AudioPair_3 and AudioPair_all. With 1 or fewer pairs it gains only
        // AudioPair_1 and no all-pairs entry.
        if (dn.proxy instanceof AudioProcAmp_I) {
            dn.extra = "AudioPair_1";
            audioProcamps.addItem(dn);

            AudioProcAmp_I p = (AudioProcAmp_I) dn.proxy;
            int pairs = p.getAudioPairs();
            log.debug("serviceAdded - audio pairs=" + pairs);
            if (pairs > 1) {
                for (int i = 2; i <= pairs; i++) {
                    try {
                        // Object.clone copies the fields shallowly, so the clone keeps the same
                        // proxy and sid, and serviceRemoved later removes it together with the
                        // first entry.
                        DirectoryNode temp = (DirectoryNode) dn.getClone();
                        temp.extra = "AudioPair_" + i;
                        audioProcamps.addItem(temp);
                    } catch (Exception exc) {
                        log.error("serviceAdded", exc);
                    }
                }
                try {
                    DirectoryNode temp = (DirectoryNode) dn.getClone();
                    temp.extra = "AudioPair_all";
                    audioProcamps.addItem(temp);
                } catch (Exception exc) {
                    log.error("serviceAdded", exc);
                }
            }
        }
        // Same expansion as the audio proc amp list. A proxy that implements both audio interfaces
        // is added to both lists as the same dn object.
        if (dn.proxy instanceof AudioDelayProcAmp_I) {
            dn.extra = "AudioPair_1";
            audioDelay.addItem(dn);

            AudioDelayProcAmp_I p = (AudioDelayProcAmp_I) dn.proxy;
            int pairs = p.getAudioPairs();
            if (pairs > 1) {
                for (int i = 2; i <= pairs; i++) {
                    try {
                        DirectoryNode temp = (DirectoryNode) dn.getClone();
                        temp.extra = "AudioPair_" + i;
                        audioDelay.addItem(temp);
                    } catch (Exception exc) {
                        log.error("serviceAdded", exc);
                    }
                }
                try {
                    DirectoryNode temp = (DirectoryNode) dn.getClone();
                    temp.extra = "AudioPair_all";
                    audioDelay.addItem(temp);
                } catch (Exception exc) {
                    log.error("serviceAdded", exc);
                }
            }
        }
    }

    /**
     * Changes to a known service are not shown; its entries keep the attributes read when it was
     * added.
     */
    public void serviceChanged(ServiceItem serviceItem, String ip) {
    }

    public void serviceRemoved(ServiceID serviceID, String ip) {

        // find the service with the ID in the video proc amp list
        for (int i = 0; i < videoProcamps.getItemCount(); i++) {
            // Stops at the first match, since serviceAdded creates one video entry per service.
            DirectoryNode temp = (DirectoryNode) videoProcamps.getItemAt(i);
            if (temp.sid.equals(serviceID)) {
                videoProcamps.removeItem(temp);
                break;
            }
        }

        // remove every entry (one per audio pair) of the service from the audio proc amp list
        for (int i = 0; i < audioProcamps.getItemCount(); i++) {
            DirectoryNode temp = (DirectoryNode) audioProcamps.getItemAt(i);
            if (temp.sid.equals(serviceID)) {
                audioProcamps.removeItem(temp);
                // Removing an item shifts later items down one index, so i steps back to recheck
                // the same position. For entries A1, A2, Aall, B with sid A, the loop removes A1,
                // A2 and Aall all at index 0 and then keeps B.
                i--;
            }
        }

        // remove every entry (one per audio pair) of the service from the audio delay list
        for (int i = 0; i < audioDelay.getItemCount(); i++) {
            DirectoryNode temp = (DirectoryNode) audioDelay.getItemAt(i);
            if (temp.sid.equals(serviceID)) {
                audioDelay.removeItem(temp);
                i--;
            }
        }
    }

    /**
     * Overrides Container.removeAll: it empties the three lists but keeps the labels and combo
     * boxes in the panel.
     */
    public void removeAll() {
        videoProcamps.removeAllItems();
        audioProcamps.removeAllItems();
        audioDelay.removeAllItems();
    }

    private DirectoryNode constructDirectoryNode(ServiceItem si) {
        DirectoryNode dn = new DirectoryNode();
        dn.proxy = si.service;
        // Stays NONE when there is no status entry or its field cannot be read.
        dn.globalStatus = "NONE";
        dn.sid = si.serviceID;

        Entry[] entry = si.attributeSets;
        for (int k = 0; k < entry.length; k++) {
            if (entry[k] == null)
                log.debug("constructDirectoryNode - Entry " + k + " is null");
            else if (entry[k] instanceof net.jini.lookup.entry.ServiceInfo) {
                // A Name entry always overwrites the name, while ServiceInfo fills it only when it
                // is still empty, so Name wins whatever the entry order.
                if (dn.name == null)
                    dn.name = ((net.jini.lookup.entry.ServiceInfo) entry[k]).name;

                // Services whose name is Lookup are dropped by returning null; this test runs only
                // when a ServiceInfo entry is present.
                if (dn.name.equals("Lookup"))
                // lookup services are not listed
                {
                    return null;
                }
            } else if (entry[k] instanceof net.jini.lookup.entry.Name)
                dn.name = ((net.jini.lookup.entry.Name) entry[k]).name;
            else if (entry[k] instanceof BasicServiceType)
                dn.type = ((BasicServiceType) entry[k]).type;
            else if (entry[k] instanceof com.briberia.icontrol.service.MTReferenceAtom)
                dn.reference = ((com.briberia.icontrol.service.MTReferenceAtom) entry[k]).value;
            else {
                // Other entry classes are matched by their simple name, the part after the last
                // dot, and read through a public field by reflection. A missing or inaccessible
                // field is ignored, and the default value is kept.
                String name = entry[k].getClass().getName();
                name = name.substring(name.lastIndexOf('.') + 1);

                if (name.equals("MirandaShortID")) {
                    try {
                        Field f = entry[k].getClass().getField("shortId");
                        dn.shortID = f.get(entry[k]).toString();
                    } catch (IllegalAccessException ie) {
                    } catch (NoSuchFieldException nsfe) {
                    }
                } else if (name.equals("MirandaLongID")) {
                    try {
                        Field f = entry[k].getClass().getField("longId");
                        // The long id becomes dn.id, which later serves as the tooltip text and
                        // the stored proc amp id.
                        dn.id = f.get(entry[k]).toString();
                    } catch (IllegalAccessException ie) {
                    } catch (NoSuchFieldException nsfe) {
                    }
                } else if (name.equals("DeviceStatus")
                        || name.equals("MirandaServiceStatus")) {
                    try {
                        Field f = entry[k].getClass().getField("Status");
                        dn.globalStatus = f.get(entry[k]).toString();
                    } catch (IllegalAccessException ie) {
                    } catch (NoSuchFieldException nsfe) {
                    }
                } else if (entry[k] instanceof LogicalPath)
                    dn.logicalPath = (LogicalPath) entry[k];
            }
        }
        return dn;
    }

    /**
     * Returns the last token of path, or null when path is empty or holds only delimiter
     * characters; for Rack!@#$Slot3 it returns Slot3.
     */
    protected String getLastPathComponent(String path) {
        String ret = null;
        StringTokenizer st = new StringTokenizer(path, ProcampInitialization.SEPARATOR);
        while (st.hasMoreTokens()) {
            ret = st.nextToken();
        }
        return ret;
    }

    /**
     * One list entry per service, or per audio pair of a service. It is an inner class so that
     * toString can call getLastPathComponent.
     */
    class DirectoryNode implements Cloneable {
        public String id;

        public String shortID;

        public String name;

        public LogicalPath logicalPath;

        public String type;

        public String globalStatus;

        public Object proxy;

        public ServiceID sid;

        /**
         * Value of an MTReferenceAtom entry; null when the service has none.
         */
        public Boolean reference = null;

        /**
         * Empty for video entries; audio and delay entries hold the pair label. It must not be
         * null, because toString calls length on it.
         */
        public String extra = "";

        /**
         * Builds the display text from the name, the last logical-path component and extra, adding
         * each only when present and separating them with spaces. Name Card, path Rack!@#$Slot3
         * and extra AudioPair_2 give "Card Slot3 AudioPair_2". Without a name the text starts with
         * a space.
         */
        public String toString() {
            StringBuffer ret = new StringBuffer();
            if (name != null)
                ret.append(name);

            if (logicalPath != null)
                ret.append(' ').append(getLastPathComponent(logicalPath.logicalPath));
            if (extra.length() > 0)
                ret.append(' ').append(extra);

            return ret.toString();
        }

        /**
         * Exposes the protected Object.clone so the outer class can copy nodes; the copy is
         * shallow.
         */
        public Object getClone() throws CloneNotSupportedException {
            return clone();
        }
    }
}
