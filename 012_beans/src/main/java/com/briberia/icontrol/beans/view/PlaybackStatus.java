/*
 * Shows the playback state of a clip list as a Swing grid: the next and loaded list names at the
 * top, an eight-row window onto the clip array, and the current position and total duration at the
 * bottom. After bindTo supplies a service item, the component pulls starting values through the
 * proxy's getParameter and registers one PropertyChangeListener per parameter key, keeping each in
 * bindings so unbind can remove it. Each listener compares the new value with a cached field to
 * skip repeats, then calls a public setter that rewrites labels. setSelectedClipID picks which
 * slice of clipDetails is shown (viewportOffset) and which row is highlighted (viewportSlot).
 * Without the rcp200 system property, the constructor fixes the size and fills the grid with
 * generated clips that a background thread steps through.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.osgi.instances.ClipDetail;
import com.briberia.icontrol.osgi.instances.ClipListDetail;
import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * <p>Title: PlaybackStatus</p>
 * <p>Description: The Playback Status UI component.</p>
 */
public class PlaybackStatus extends JComponent {

    private static final long serialVersionUID = 201008231703001L;

    private static final Logger log = Logger.getLogger(PlaybackStatus.class);

    /**
     * Logged by the constructor so the running build can be identified in the debug log.
     */
    public static final String VERSION = "0.2.11";

    /**
     * Fixed width and height applied only when the rcp200 property is not set.
     */
    private static final int DEFAULT_WIDTH = 400;
    private static final int DEFAULT_HEIGHT = 290;
    private static final String IMAGE_PATH = "/com/briberia/icontrol/images/pbs";

    /**
     * Header and footer rows share one grey, column titles are darker, clip rows use NORMAL, and
     * the highlighted row uses SELECTED.
     */
    private static final Color HEADER = new Color(200,200,200);
    private static final Color FOOTER = HEADER;
    private static final Color TITLE = new Color(166,166,166);
    private static final Color NORMAL = new Color(220,220,220);
    private static final Color SELECTED = new Color(196,196,255);
    private static final Color EMPTY = new Color(233,233,233);

    /**
     * Shown in the list-name rows until a name arrives; clip slots are blanked with a single space
     * rather than empty text, and time fields start from the zero time code.
     */
    private static final String DEFAULT_EMPTY_TEXT = "<empty>";
    private static final String DEFAULT_CLEAR_TEXT = " ";
    private static final String DEFAULT_DURATION = "00:00:00:00";

    /**
     * Number of visible clip rows; every per-slot label array is this long, and the slot setters
     * ignore any index outside 0 to SLOTS-1.
     */
    private static final int SLOTS = 8;

    /**
     * Both stay null until the five-argument bindTo runs; every register method and parameter
     * fetch checks them and then does nothing or returns its default.
     */
    private JiniServiceItem serviceItem;
    private MTGenericAccess proxy;

    private JLabel nextClipList;
    private JLabel loadedClipList;
    private JLabel[] clipID;
    private JLabel[] clipName;
    private JLabel[] clipLoops;
    private JLabel[] clipDuration;
    private JLabel currentPosition;
    private JLabel totalDuration;

    /**
     * Last value each listener applied, used to skip repeated events; clearCachedData puts back
     * these same starting values, so the next event is always shown.
     */
    private String cachedNextClipList = "";
    private String cachedLoadedClipList = "";
    private String cachedTotalDuration = "";
    private int cachedClipID = -1;
    private int cachedCurrentClipLoopCount = 0;

    /**
     * Full clip list in service order, or null when there is none; getClipListSize reports 0 for
     * null.
     */
    private ClipDetail[] clipDetails;
    /**
     * Index into clipDetails of the clip shown in slot 0; slot s shows clipDetails[viewportOffset
     * + s].
     */
    private int viewportOffset = 0;
    /**
     * Slot whose row is currently coloured as selected, or -1 when no row is highlighted.
     */
    private int viewportSlot = -1;
    /**
     * Clip being played; getSelectedClipIndex finds it by reference, so it must be one of the
     * objects held in clipDetails.
     */
    private ClipDetail selectedClip = null;
    /**
     * When false, the selected row is painted NORMAL, so nothing looks highlighted, but
     * viewportSlot is still tracked.
     */
    private boolean showSelection = true;
    /**
     * Stays true until a selection lands on index 0, or until setMaxLoopCounts marks at least one
     * earlier clip as fully played.
     */
    private boolean firstLoad = true;

    /**
     * Maps each parameter key to the listener registered for it; unbind walks this map to remove
     * the listeners.
     */
    private Map bindings;

    public PlaybackStatus() {
        log.debug("Creating a PlaybackStatus (v"+VERSION+")");

        bindings = new HashMap();

        // Boolean.getBoolean is true only when the system property rcp200 equals "true"; in every
        // other case the component gets the fixed desktop size and a red outline.
        if(!Boolean.getBoolean("rcp200")) {
            log.debug("Using desktop!");
            Dimension d = new Dimension(DEFAULT_WIDTH,DEFAULT_HEIGHT);
            setBorder(BorderFactory.createLineBorder(Color.RED,1));
            setMinimumSize(d);
            setMaximumSize(d);
            setPreferredSize(d);
        } else {
            log.debug("Using RCP-200!");
        }

        // init the view
        initBackground(this);

        // init the panel
        initPlaybackStatus();

        // Generated data is loaded only in desktop mode, so a component hosted under rcp200 starts
        // with empty slots.
        if(!Boolean.getBoolean("rcp200")) {
            // init with fake-data
            initWithFakeData(11,2);
        }
    }

    private void initBackground(JComponent panel) {
        // Opaque with a white background, so the white shows in the one-pixel gaps between cells.
        panel.setBackground(Color.WHITE);
        panel.setOpaque(true);
    }

    private JLabel header(String text) {
        return label(text,HEADER);
    }

    private JLabel footer(String text) {
        return label(text,FOOTER);
    }

    private JLabel clipID(String text) {
        return clipID(text,NORMAL);
    }

    /**
     * Fixes the ID column at 40 by 19 pixels so long text cannot widen it.
     */
    private JLabel clipID(String text, Color color) {
        JLabel label = label(text,color);
        Dimension d = new Dimension(40,19);
        label.setMinimumSize(d);
        label.setMaximumSize(d);
        label.setPreferredSize(d);
        return label;
    }

    private JLabel name(String text) {
        return name(text,NORMAL);
    }

    /**
     * Fixes the name column at 110 by 19 pixels, so long names are clipped rather than stretching
     * the grid.
     */
    private JLabel name(String text, Color color) {
        JLabel label = label(text,color);
        Dimension d = new Dimension(110,19);
        label.setMinimumSize(d);
        label.setMaximumSize(d);
        label.setPreferredSize(d);
        return label;
    }

    private JLabel label(String text) {
        return label(text,NORMAL);
    }

    /**
     * Every cell is a centred, opaque label with a 2-pixel padding; setOpaque is needed or the
     * background colour would not be painted.
     */
    private JLabel label(String text, Color color) {
        JLabel label = new JLabel(text,JLabel.CENTER);
        label.setBackground(color);
        label.setOpaque(true);
        label.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        return label;
    }

    private GridBagConstraints getConstraints(int x, int y) {
        return getConstraints(x,y,1);
    }

    /**
     * Cells fill their area and all get weight 1, so extra space is shared evenly; the 1-pixel
     * insets leave the white grid lines between cells.
     */
    private GridBagConstraints getConstraints(int x, int y, int w) {
        GridBagConstraints con = new GridBagConstraints();
        con.gridx=x;
        con.gridy=y;
        con.gridwidth=w;
        con.gridheight=1;
        con.fill=GridBagConstraints.BOTH;
        con.ipadx=0;
        con.ipady=0;
        con.insets=new Insets(1,1,1,1);
        con.anchor=GridBagConstraints.CENTER;
        con.weightx=1;
        con.weighty=1;
        return con;
    }

    // default is used when this component is used w/o initialization and is the initial state of the control
    protected void initPlaybackStatus() {
        JLabel label = null;

        // Four columns; rows are 0 next list, 1 loaded list, 2 column titles, 3 to 10 the eight
        // clip slots, 11 current position and 12 total duration.
        setLayout(new GridBagLayout());
        setBackground(Color.WHITE);
        setOpaque(true);

        int row = 0;

        // Label and value each span two of the four columns.
        add(header("Next Clip List"), getConstraints(0,row,2));
        nextClipList = header(DEFAULT_EMPTY_TEXT);
        add(nextClipList, getConstraints(2,row,2));

        label = header("Loaded Clip List");
        add(label, getConstraints(0,++row,2));
        loadedClipList = header(DEFAULT_EMPTY_TEXT);
        add(loadedClipList, getConstraints(2,row,2));

        label = label("ID",TITLE);
        add(label, getConstraints(0,++row));
        label = label("Name",TITLE);
        add(label, getConstraints(1,row));
        label = label("Loops",TITLE);
        add(label, getConstraints(2,row));
        label = label("Duration",TITLE);
        add(label, getConstraints(3,row));

        // initialize the 8 slots for clip populations
        clipID = new JLabel[SLOTS];
        clipName = new JLabel[SLOTS];
        clipLoops = new JLabel[SLOTS];
        clipDuration = new JLabel[SLOTS];
        // The row counter is pre-incremented, so slot i lands on grid row 3 + i.
        for(int i = 0; i < SLOTS; i++) {
            clipID[i] = clipID(DEFAULT_CLEAR_TEXT);
            clipName[i] = name(DEFAULT_CLEAR_TEXT);
            clipLoops[i] = label(DEFAULT_CLEAR_TEXT);
            clipDuration[i] = label(DEFAULT_CLEAR_TEXT);

            add(clipID[i], getConstraints(0,++row));
            add(clipName[i], getConstraints(1,row));
            add(clipLoops[i], getConstraints(2,row));
            add(clipDuration[i], getConstraints(3,row));
        }

        label = footer("Current Position");
        add(label, getConstraints(0,++row,2));
        currentPosition = footer(DEFAULT_DURATION);
        add(currentPosition, getConstraints(2,row,2));

        label = footer("Total Duration");
        add(label, getConstraints(0,++row,2));
        totalDuration = footer(DEFAULT_DURATION);
        add(totalDuration, getConstraints(2,row,2));
    }

    /**
     * Each fetch-and-register pair has its own try, so a failure for one parameter does not stop
     * the others; fetching first puts the current value on screen before any change event arrives.
     */
    protected void initServiceBindings() {

        // register only what's needed
        try {
            // Fetches and draws the whole clip list first, so the clip ID fetched next can find
            // its clip and scroll to it.
            getClipListDetails();
            registerClipListDetailsHandler();
        } catch(Exception e) {
            log.debug("Error:",e);
        }

        try {
            getCurrentClipID();
            registerLoadedClipListIDHandler();
        } catch(Exception e) {
            log.debug("Error:",e);
        }

        try {
            getCurrentClipLoopCount();
            registerCurrentLoopCountHandler();
        } catch(Exception e) {
            log.debug("Error:",e);
        }

        // register these for completeness
        try {
            registerNextClipListHandler();
        } catch(Exception e) {
            log.debug("Error:",e);
        }

        try {
            registerLoadedClipListHandler();
        } catch(Exception e) {
            log.debug("Error:",e);
        }

        try {
            registerCurrentPositionHandler();
        } catch(Exception e) {
            log.debug("Error:",e);
        }

        try {
            registerTotalDurationHandler();
        } catch(Exception e) {
            log.debug("Error:",e);
        }
    }

    /**
     * Does nothing when no service item is bound, so the key is then absent from bindings.
     */
    protected void registerClipListDetailsHandler() throws RemoteException,InterruptedException {
        PropertyChangeListener pcl = null;
        final String key = "dClipListDetail";

        if(serviceItem != null) {
            log.debug("Registering event handler on param '"+key+"'");
            // Unlike the other listeners, this one has no cache check; every event rebuilds the
            // clip array and the slots.
            pcl = new PropertyChangeListener() {
                    public void propertyChange(final PropertyChangeEvent pce) {
                        ClipListDetail value = (ClipListDetail)pce.getNewValue();
                        log.debug("Property changed for '"+pce.getPropertyName()+"', value = '"+value+"'");
                        // After the rebuild, the cached values are reset so the next name, clip
                        // ID, loop or duration event is applied even if it equals the value shown
                        // before.
                        updateClipListData(value);

                        // clear loaded clip data (preload)
                        clearCachedData();
                    }
                };
            // The listener is stored under its parameter key so unbind can remove it; registering
            // the same key twice keeps only the newer listener in the map.
            serviceItem.jsFunction_addServiceStateListener(pcl,key);
            bindings.put(key,pcl);
        }
    }


    protected void registerNextClipListHandler() throws RemoteException,InterruptedException {
        PropertyChangeListener pcl = null;
        final String key = "dNextClipListName";

        if(serviceItem != null) {
            log.debug("Registering event handler on param '"+key+"'");
            pcl = new PropertyChangeListener() {
                    public void propertyChange(final PropertyChangeEvent pce) {
                        String value = (String)pce.getNewValue();
                        // Null values and values equal to the last one shown are ignored; the
                        // cache is updated only after the label is set.
                        if(value != null && ! cachedNextClipList.equals(value)) {
                            log.debug("Property changed for '"+pce.getPropertyName()+"', value = '"+value+"'");
                            // this-event only deals with:
                            //  - setting the next clip-list
                            setNextClipList(value);

                            cachedNextClipList = value;
                        }
                    }
                };
            serviceItem.jsFunction_addServiceStateListener(pcl,key);
            bindings.put(key,pcl);
        }
    }

    protected void registerLoadedClipListHandler() throws RemoteException,InterruptedException {
        PropertyChangeListener pcl = null;
        final String key = "dLoadedClipListName";

        if(serviceItem != null) {
            log.debug("Registering event handler on param '"+key+"'");
            pcl = new PropertyChangeListener() {
                    public void propertyChange(final PropertyChangeEvent pce) {
                        String value = (String)pce.getNewValue();
                        // Same filter as the next-list handler: nulls and repeats are dropped.
                        if(value != null && ! cachedLoadedClipList.equals(value)) {
                            log.debug("Property changed for '"+pce.getPropertyName()+"', value = '"+value+"'");
                            // this-event only deals with:
                            //  - setting the loaded clip-list
                            setLoadedClipList(value);
                            cachedLoadedClipList = value;
                        }
                    }
                };
            serviceItem.jsFunction_addServiceStateListener(pcl,key);
            bindings.put(key,pcl);
        }
    }


    protected void registerCurrentPositionHandler() throws RemoteException,InterruptedException {
        PropertyChangeListener pcl = null;
        final String key = "dCurrentPlaybackPosition";

        if(serviceItem != null) {
            log.debug("Registering event handler on param '"+key+"'");
            // No cache here: every position event, including a null value, goes straight to the
            // label.
            pcl = new PropertyChangeListener() {
                    public void propertyChange(final PropertyChangeEvent pce) {
                        String value = (String)pce.getNewValue();
                        log.debug("Property changed for '"+pce.getPropertyName()+"', value = '"+value+"'");
                        // this-event only deals with:
                        //  - setting the time-code data
                        setCurrentPosition(value);
                    }
                };
            serviceItem.jsFunction_addServiceStateListener(pcl,key);
            bindings.put(key,pcl);
        }
    }

    protected void registerLoadedClipListIDHandler() throws RemoteException,InterruptedException {
        PropertyChangeListener pcl = null;
        final String key = "dCurrentClipID";

        if(serviceItem != null) {
            log.debug("Registering event handler on param '"+key+"'");
            pcl = new PropertyChangeListener() {
                    public void propertyChange(final PropertyChangeEvent pce) {
                        Integer value = (Integer)pce.getNewValue();
                        if(value != null) {
                            int i = value.intValue();
                            // Only a changed ID reselects; the same ID arriving twice does not
                            // scroll or reset loop counts again.
                            if(i != cachedClipID) {
                                log.debug("Property changed for '"+pce.getPropertyName()+"', value = '"+value+"'");
                                // this-event only deals with:
                                //  - setting the selected clip
                                setSelectedClipID(i);
                                // The loop cache is reset so the next clip's first count is
                                // applied; if the old clip ended at 1 and the new one reports 1,
                                // it would otherwise be skipped.
                                cachedClipID = i;
                                // reset loop data
                                cachedCurrentClipLoopCount = 0;
                            }
                        }
                    }
                };
            serviceItem.jsFunction_addServiceStateListener(pcl,key);
            bindings.put(key,pcl);
        }
    }

    protected void registerCurrentLoopCountHandler() throws RemoteException,InterruptedException {
        PropertyChangeListener pcl = null;
        final String key = "dCurrentClipLoopCount";

        if(serviceItem != null) {
            log.debug("Registering event handler on param '"+key+"'");
            pcl = new PropertyChangeListener() {
                    public void propertyChange(final PropertyChangeEvent pce) {
                        Integer value = (Integer)pce.getNewValue();
                        if(value != null) {
                            int i = value.intValue();
                            // Counts equal to the cached one are dropped, so a repeated count does
                            // not rewrite the slot.
                            if(i != cachedCurrentClipLoopCount) {
                                log.debug("Property changed for '"+pce.getPropertyName()+"', value = '"+value+"'");
                                // this-event only deals with:
                                //  - setting the current clip loop count
                                setCurrentClipLoopCount(i);

                                cachedCurrentClipLoopCount = i;
                            }
                        }
                    }
                };
            serviceItem.jsFunction_addServiceStateListener(pcl,key);
            bindings.put(key,pcl);
        }
    }

    protected void registerTotalDurationHandler() throws RemoteException,InterruptedException {
        PropertyChangeListener pcl = null;
        final String key = "dTotalPlaybackDuration";

        if(serviceItem != null) {
            log.debug("Registering event handler on param '"+key+"'");
            pcl = new PropertyChangeListener() {
                    public void propertyChange(final PropertyChangeEvent pce) {
                        String value = (String)pce.getNewValue();
                        // Nulls and repeats are ignored, as in the list-name handlers.
                        if(value != null && ! cachedTotalDuration.equals(value)) {
                            log.debug("Property changed for '"+pce.getPropertyName()+"', value = '"+value+"'");
                            // this-event only deals with:
                            //  - setting the total duration
                            setTotalDuration(value);

                            cachedTotalDuration = value;
                        }
                    }
                };
            serviceItem.jsFunction_addServiceStateListener(pcl,key);
            bindings.put(key,pcl);
        }
    }

    /**
     * Puts back the same starting values the fields are declared with; -1 is an ID that positive
     * clip IDs never match.
     */
    private void clearCachedData() {
        log.debug("Clearing cached data...");
        cachedNextClipList = "";
        cachedLoadedClipList = "";
        cachedTotalDuration = "";
        cachedClipID = -1;
        cachedCurrentClipLoopCount = 0;
    }

    //-------------------------------------------
    // BIND BY HAND...
    //-------------------------------------------
    private void initNextClipList() {
        String text = getStringParameter("dNextClipListName",DEFAULT_EMPTY_TEXT);
        nextClipList.setText(text);
    }

    private void initLoadedClipList() {
        String text = getStringParameter("dLoadedClipListName",DEFAULT_EMPTY_TEXT);
        loadedClipList.setText(text);
    }

    private void initCurrentPosition() {
        String text = getStringParameter("dCurrentPlaybackPosition",DEFAULT_DURATION);
        currentPosition.setText(text);
    }

    private void initTotalDuration() {
        String text = getStringParameter("dTotalPlaybackDuration",DEFAULT_DURATION);
        totalDuration.setText(text);
    }

    private String getStringParameter(String key) {
        return getStringParameter(key,null);
    }

    private int getIntParameter(String key) {
        return getIntParameter(key,0);
    }

    /**
     * Returns the supplied default when there is no proxy, no parameter or any exception
     * (including a non-String value); a parameter whose value is null yields null, not the
     * default.
     */
    private String getStringParameter(String key, String value) {
        MTParameter param = null;
        String val = value;
        log.debug("Fetching param string '"+key+"'");

        try {
            if(proxy != null) {
                param = (MTParameter)proxy.getParameter(key);
            }

            if(param != null) {
                log.debug("Parameter = "+param);
                val = (String)param.getValue();
                log.debug("Value = '"+val+"'");
            }
        } catch(Exception e) {
            log.error("Error: ",e);
        }

        return val;
    }

    protected int []getPreloadConfig() {
        // Returns null when the parameter is missing or cannot be read as an int array.
        int []array = getIntArrayParameter("dPreloadConfig",null);
        // Logs only the array reference; the loop below logs each element.
        log.debug("Preload config = "+array);
        if(array != null) {
            for(int i = 0; i < array.length; i++) {
                log.debug(" value "+i+": "+array[i]);
            }
        }
        return array;
    }

    /**
     * Only logs the choice values of the parameter key; only RemoteException is caught here, so
     * other runtime errors reach the caller.
     */
    protected void getPreloadConfigInfo() {
        MTParameter param = null;
        MTChoiceInfo info = null;
        String []values = null;

        try {
            if(proxy != null) {
                param = (MTParameter)proxy.getParameter("dPreloadConfig_INFO");
            }

            if(param != null) {
                info = param.getMTChoiceInfo();
            }

            if(info != null) {
                values = info.getValues();
                log.debug("Received level values: "+info);

                // Each choice value is logged with its index.
                for(int i = 0; i < values.length; i++) {
                    log.debug(" - Value["+i+"] = "+values[i]);
                }
            }
        } catch(RemoteException e) {
            log.debug("Error: ",e);
        }
    }

    /**
     * Fetches the clip list details from the service and refreshes the view with them.
     */
    private ClipListDetail getClipListDetails() {
        // Returns null when there is no proxy or parameter or the fetch fails; the view is
        // refreshed only for a non-null list.
        MTParameter param = null;
        ClipListDetail details = null;
        String key = "dClipListDetail";
        log.debug("Fetching param string '"+key+"'");

        try {
            if(proxy != null) {
                param = (MTParameter)proxy.getParameter(key);
            }

            if(param != null) {
                details = (ClipListDetail)param.getValue();
                log.debug("Value = '\n"+details+"'");
                if(details != null) {
                    updateClipListData(details);
                }
            }
        } catch(Exception e) {
            log.error("Error: ",e);
        }

        return details;
    }

    protected int getCurrentClipID() {
        // Defaults to -1, and only positive IDs select a clip, so a missing parameter or an ID of
        // 0 leaves the selection untouched.
        int uid = getIntParameter("dCurrentClipID",-1);
        log.debug("Current clip ID = "+uid);
        if(uid > 0) {
            setSelectedClipID(uid);
        }
        return uid;
    }

    protected int getCurrentClipLoopCount() {
        // A count of 0 or the -1 default is not written to the view.
        int lc = getIntParameter("dCurrentClipLoopCount",-1);
        log.debug("Current clip loop count = "+lc);
        if(lc > 0) {
            setCurrentClipLoopCount(lc);
        }
        return lc;
    }

    /**
     * Returns the default when the proxy or parameter is absent, when the value is null, or when
     * any exception occurs, such as a non-Integer value.
     */
    private int getIntParameter(String key, int value) {
        MTParameter param = null;
        Integer val = null;
        int i = value;
        log.debug("Fetching param integer '"+key+"'");

        try {
            if(proxy != null) {
                param = (MTParameter)proxy.getParameter(key);
            }

            if(param != null) {
                log.debug("Parameter = "+param);
                val = (Integer)param.getValue();
            }

            if(val != null) {
                i = val.intValue();
                log.debug("Value = '"+i+"'");
            }
        } catch(Exception e) {
            log.error("Error: ",e);
        }

        return i;
    }

    private int []getIntArrayParameter(String key, int []values) {
        MTParameter param = null;
        Object val = null;
        int []i = values;
        log.debug("Fetching param integer '"+key+"'");

        try {
            if(proxy != null) {
                param = (MTParameter)proxy.getParameter(key);
            }

            if(param != null) {
                log.debug("Parameter = "+param);
                val = param.getValue();
            }

            if(val != null) {
                // The stored value must be an int array; any other type throws ClassCastException,
                // which is caught and leaves the default.
                i = (int [])val;
                log.debug("Value = '"+i+"'");
            }
        } catch(Exception e) {
            log.error("Error: ",e);
        }

        return i;
    }

    /**
     * Updated when the entries in the clip list change fundamentally.
     * Updates the internal ClipDetail array, for easier access.
     */
    private void updateClipListData(final ClipListDetail list) {
        // invokeAndWait wraps the Swing work, so when this method returns the slots and
        // clipDetails already reflect the new list.
        try {

            Runnable r = new Runnable() {
                    public void run() {
                        java.util.List<ClipDetail> details = null;
                        int size = 0;

                        // clear all entries first
                        clearAllClipEntries();
                        // clear the viewport-selection, minus the dim selection
                        clearViewportSelection();
                        // The old array is dropped before the new one is built, so an empty or
                        // null list leaves no clips and getClipListSize returns 0.
                        clipDetails = null;

                        if(list != null) {
                            details = list.getClipDetail();
                            size = list.getClipCount();
                        }

                        // The array is sized by getClipCount and filled in the order of
                        // getClipDetail.
                        if(details != null && size > 0) {
                            clipDetails = new ClipDetail[size];

                            int idx = 0;
                            for(ClipDetail clip : details) {
                                if(idx == 0) {
                                    // reset selected too
                                    selectedClip = clip;
                                }
                                // Called for every index, but setters ignore slots of SLOTS or
                                // above; with 11 clips, slots 0 to 7 show clips 0 to 7 and the
                                // rest exist only in the array.
                                setClipEntry(idx,clip);
                                clipDetails[idx] = clip;
                                ++idx;
                            }
                        }
                    }
                };

            // Off the event thread in desktop mode, the work is handed to the event thread and
            // this call waits for it; under rcp200, or when already on that thread, it runs
            // directly.
            if(!Boolean.getBoolean("rcp200") && ! EventQueue.isDispatchThread()) {
                SwingUtilities.invokeAndWait(r);
            } else {
                r.run();
            }
        } catch(InterruptedException e) {
            log.error("Error: ",e);
        } catch(InvocationTargetException e) {
            // Wraps any exception thrown inside the Runnable; it is logged, not rethrown.
            log.error("Error: ",e);
        }

    }

    /**
     * Builds items clips with IDs from 1000 upward, random loop counts of 1 to 3, and random
     * durations, then plays through them on a background thread.
     */
    private void initWithFakeData(int items,int selected) {
        java.util.List<ClipDetail> list = new ArrayList<ClipDetail>();
        ClipListDetail clips = new ClipListDetail();
        ClipDetail clip = null;

        log.debug("Initializing fake data...");
        Random rand = new Random(System.currentTimeMillis());

        for(int i = 0; i < items; i++) {
            clip = new ClipDetail();
            clip.setID(1000+i);
            clip.setCurrentLoop(0);
            clip.setLoopCount(rand.nextInt(3)+1);
            // Keeps the "00:00" prefix and adds two random fields; getTime(10) giving 7 and
            // getTime(60) giving 42 yields "00:00:07:42".
            clip.setDuration(DEFAULT_DURATION.substring(0,5)+getTime(10)+":"+getTime(60));
            clip.setName("Clip "+(i+1)+" jkaslkj asffd extra long title");
            list.add(clip);
        }

        // set the list
        clips.setClipDetail(list);

        updateClipListData(clips);


        // simulate playback through the list, forever
        new Thread() {
            @Override
            public void run() {
                // The loop has no exit; each pass selects every clip in turn, sets its count to 0,
                // then counts 1 up to its loop count. This thread calls the setters directly, not
                // through the event thread.
                boolean done = false;
                ClipDetail clip = null;
                while(!done) {

                    for(int i = 0; i < getClipListSize(); i++) {
                        clip = clipDetails[i];
                        setSelectedClipID(clip.getID());
                        setCurrentClipLoopCount(0);

                        for(int l = 1; l <= clip.getLoopCount(); l++) {
                            setCurrentClipLoopCount(l);
                            // Pauses 500 to 1499 milliseconds per loop step.
                            sleepx(rand.nextInt(1000)+500);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Returns a random value from 0 to max - 1 padded to two digits, so 5 becomes "05" and 42
     * stays "42".
     */
    private String getTime(int max) {
        Random rand = new Random(System.nanoTime());
        int m = rand.nextInt(max);
        return (m < 10) ? "0"+m : ""+m;
    }

    private void sleepx(long time) {
        // An interrupt or any other exception just ends the pause early.
        try { Thread.sleep(time); } catch(Exception e) { }
    }

    //-------------------------------------------
    // VIEW-PORT CONTROL
    //-------------------------------------------
    public void scrollToTop() {
        scrollViewportTo(0);
    }

    public void scrollToBottom() {
        // With 11 clips the offset becomes 3, so the slots show clips 3 to 10.
        scrollViewportTo(getClipListSize()-SLOTS);
    }

    /**
     * Blanks all slots and the highlight, then fills each slot from offset; slots past the end of
     * the list stay blank. Callers must set the highlight again afterwards.
     */
    public void scrollViewportTo(final int offset) {
        try {
            // update the view
            Runnable r = new Runnable() {
                    public void run() {
                        int idx = 0;

                        // clear all entries first
                        clearAllClipEntries();
                        // clear the viewport-selection, minus the dim selection
                        clearViewportSelection();

                        // Set on the thread that runs the Runnable, so it changes together with
                        // the slot text.
                        viewportOffset = offset;
                        for(int slot = 0; slot < SLOTS; slot++) {
                            idx = viewportOffset+slot;
                            if(idx < getClipListSize()) {
                                setClipEntry(slot,clipDetails[idx]);
                            }
                        }
                    }
                };

            // Same thread handoff as updateClipListData: it waits on the event thread in desktop
            // mode and runs inline otherwise.
            if(!Boolean.getBoolean("rcp200") && ! EventQueue.isDispatchThread()) {
                SwingUtilities.invokeAndWait(r);
            } else {
                r.run();
            }
        } catch(InterruptedException e) {
            log.error("Error: ",e);
        } catch(InvocationTargetException e) {
            log.error("Error: ",e);
        }
    }

    //-------------------------------------------
    // PUBLIC CONTROL METHODS
    //-------------------------------------------
    /**
     * Next clip list NAME (if there is one)
     */
    public void setNextClipList(String text) {
        nextClipList.setText(text);
    }

    /**
     * Reset the next clip list
     */
    public void clearNextClipList() {
        setNextClipList(DEFAULT_EMPTY_TEXT);
    }

    /**
     * Loaded clip list NAME
     */
    public void setLoadedClipList(String text) {
        loadedClipList.setText(text);
    }

    /**
     * Reset the loaded clip list
     */
    public void clearLoadedClipList() {
        setLoadedClipList(DEFAULT_EMPTY_TEXT);
    }

    /**
     * Changes only the model; the slot labels keep their old text until the slots are redrawn.
     */
    public void clearAllLoopCounters() {
        if(clipDetails != null) {
            for(int i = 0; i < getClipListSize(); i++) {
                clipDetails[i].setCurrentLoop(0);
            }
        }
    }

    /**
     * For HIGHLIGHTING purposes (and for loop purposes!) --
     * this is the ID to be active
     */
    public void setSelectedClipID(int id) {
        // idx stays -1 when the ID is not in the list, and selectedClip is then left null.
        int idx = -1;
        log.debug("Setting selected clip ID: "+id);

        // clear a selected clip can fill in its current loop count
        if(selectedClip != null) {
            // Before the selection moves, the clip that was playing is marked fully played by
            // setting its count to its loop total, which also rewrites its row if it is visible.
            setCurrentClipLoopCount(selectedClip.getLoopCount());
            selectedClip = null;
        }

        // if this is the first entry, I can reset all clip loop counters to zero
        if(clipDetails != null && clipDetails.length > 0 && clipDetails[0].getID() == id) {
            resetLoopCounts();
        }

        // ALWAYS HIGHLIGHT THE CURRENT &&
        // BRING THIS ITEM INTO THE VIEW
        if(clipDetails != null && getClipListSize() >= 1) {

            // Linear search by ID; the first match wins.
            for(int i = 0; i < getClipListSize(); i++) {
                if(clipDetails[i].getID() == id) {
                    selectedClip = clipDetails[i];
                    idx = i;
                    break;
                }
            }

            // On the first selection after start-up, clips before it are assumed played. If index
            // 3 is first selected, clips 0 to 2 get their full counts, 3 is returned, and
            // firstLoad becomes false.
            if(firstLoad) {
                if(idx == 0) {
                    firstLoad = false;
                } else if(idx > 0) {
                    // let's assume that everything has played, so we can set the max
                    // loop counts and over-ride the firstLoad flag if we had some to set!
                    firstLoad = (setMaxLoopCounts(idx) <= 0);
                }
            }

            // check if we need to scroll at all
            if(getClipListSize() < SLOTS) {
                // change the view to the top (if not already)
                scrollToTop();

                // and select the item in the view (clear any old viewport-selection)
                setViewportSelection(idx);
            } else {
                // I know how many to show, so I know where I want the selected one
                // if I don't need to scroll to a position, put the selected one there.
                int mid = (SLOTS/2);

                // In a list of 8 or more, indexes up to 4 show from the top; index 3 is
                // highlighted in slot 3.
                if(idx <= mid) {
                    // change the view to the top (if not already)
                    scrollToTop();

                    // set the selection as near the top as possible
                    setViewportSelection(idx);
                } else {
                    // we have more elements than can fit into the view
                    int max = (getClipListSize()-SLOTS);

                    // Tries to keep the selection in slot 4. With 20 clips and index 10, max is 12
                    // and the offset is 6, so clips 6 to 13 show with clip 10 in slot 4.
                    viewportOffset = (idx-mid);
                    if(viewportOffset < max) {
                        scrollViewportTo(idx-mid);
                        setViewportSelection(mid);
                    } else {
                        // must be viewing the last things.
                        scrollToBottom();
                        // Near the end the view stops at the bottom. With 20 clips and index 17
                        // the offset is 12, and the highlight goes to slot 17 - 12 = 5; with
                        // exactly 8 clips and index 5 it goes to slot 5.
                        setViewportSelection(idx-max);
                    }
                }
            }
        } else {
            // Without a list there is nothing to scroll, so only the highlight is removed.
            clearViewportSelection();
        }
    }

    /**
     * Reset all loop counts to zero. no optimization!
     */
    private void resetLoopCounts() {
        if(clipDetails != null) {
            log.debug("Reseting loop counts!");
            for(int i = 0; i < clipDetails.length; i++) {
                clipDetails[i].setCurrentLoop(0);
            }
        }
    }

    /**
     * Marks clips 0 to upTo - 1 as fully played and returns how many it marked: upTo when a list
     * exists, 0 otherwise.
     */
    private int setMaxLoopCounts(int upTo) {
        int count = 0;
        if(clipDetails != null) {
            log.debug("Maxing past loop counts!");
            for(int i = 0; i < upTo; i++) {
                log.debug("Seting loop-count for ID "+clipDetails[i].getID()+" to "+clipDetails[i].getLoopCount());
                clipDetails[i].setCurrentLoop(clipDetails[i].getLoopCount());
                count++;
            }
            log.debug("Set "+count+" itemst to max loop-count!");
        }
        return count;
    }

    /**
     * setViewportSelection(-1) repaints the old row as NORMAL but leaves viewportSlot unchanged,
     * since -1 is out of range; resetting it here is what records that nothing is highlighted.
     */
    public void clearViewportSelection() {
        setViewportSelection(-1);
        viewportSlot = -1;
    }

    /**
     * Repaints at most two rows: the old one back to NORMAL and the new one in the selection
     * colour.
     */
    public void setViewportSelection(int slot) {
        Color color = null;

        // Selecting the slot that is already highlighted changes nothing.
        if(slot == viewportSlot) {
            return;
        }

        // clear the old selection
        if(viewportSlot >= 0) {
            // Restores the previous row before the new one is coloured, so only one row is ever
            // highlighted.
            clipID[viewportSlot].setBackground(NORMAL);
            clipName[viewportSlot].setBackground(NORMAL);
            clipLoops[viewportSlot].setBackground(NORMAL);
            clipDuration[viewportSlot].setBackground(NORMAL);
        }

        // set the new selection
        if(slot >= 0 && slot < SLOTS) {
            // Out-of-range slots only clear; viewportSlot is updated only for a valid slot.
            color = (showSelection) ? SELECTED : NORMAL;
            viewportSlot = slot;

            clipID[viewportSlot].setBackground(color);
            clipName[viewportSlot].setBackground(color);
            clipLoops[viewportSlot].setBackground(color);
            clipDuration[viewportSlot].setBackground(color);
        }
    }


    /**
     * Total clips in list
     */
    public int getClipListSize() {
        // 0 when no list is loaded.
        return (clipDetails != null) ? clipDetails.length : 0;
    }

    //-------------------------------------------
    // CLIP LIST CONTROL METHODS
    //-------------------------------------------
    /**
     * Reset all clip list entries
     */
    public void clearAllClipEntries() {
        // Blanks the text of all eight slots; the row colours are left as they are.
        for(int i = 0; i < SLOTS; i++) {
            clearClipEntry(i);
        }
    }

    /**
     * Reset a single clip list entry
     */
    public void clearClipEntry(int idx) {
        clearClipID(idx);
        clearClipName(idx);
        clearClipLoops(idx);
        clearClipDuration(idx);
    }

    /**
     * Set a single clip list entry
     */
    public void setClipEntry(int idx, ClipDetail clip) {
        // The loops cell reads current over total, so a clip on its first of three loops shows "1
        // / 3".
        setClipID(idx,""+clip.getID());
        setClipName(idx,clip.getName());
        setClipLoops(idx,clip.getCurrentLoop()+" / "+clip.getLoopCount());
        setClipDuration(idx,clip.getDuration());
    }

    /**
     * Set a single clip list entry
     */
    public void setClipEntry(int idx, String id, String name, String loops, String duration) {
        // Fills a slot with text the caller has already formatted.
        setClipID(idx,id);
        setClipName(idx,name);
        setClipLoops(idx,loops);
        setClipDuration(idx,duration);
    }

    //
    // CLIP ID
    //
    // Reset a single clip list entry's ID
    public void clearClipID(int idx) {
        setClipID(idx,DEFAULT_CLEAR_TEXT);
    }

    public void setClipID(int idx, int id) {
        setClipID(idx,""+id);
    }

    public void setClipID(int idx, String value) {
        // Out-of-range indexes are ignored silently, so callers may pass array indexes beyond the
        // visible slots.
        if(idx >= 0 && idx < SLOTS) {
            clipID[idx].setText(value);
        }
    }

    //
    // CLIP NAME
    //
    // Reset a single clip list entry's NAME
    public void clearClipName(int idx) {
        setClipName(idx,DEFAULT_CLEAR_TEXT);
    }

    public void setClipName(int idx, String name) {
        if(idx >= 0 && idx < SLOTS) {
            clipName[idx].setText(name);
        }
    }

    //
    // CLIP LOOPS
    //
    // Reset a single clip list entry's LOOP
    public void clearClipLoops(int idx) {
        setClipLoops(idx,DEFAULT_CLEAR_TEXT);
    }

    public void setClipLoops(int idx, int value) {
        setClipLoops(idx,""+value);
    }

    public void setClipLoops(int slot, String value) {
        if(slot >= 0 && slot < SLOTS) {
            clipLoops[slot].setText(value);
        }
    }

    /**
     * Set the current play-loop count
     */
    public void setCurrentClipLoopCount(int current) {
        // Writes the count into the selected clip and, when that clip is in view, into the
        // highlighted row; this relies on viewportSlot being the row that shows the selected clip.
        ClipDetail clip = null;
        clip = getSelectedClip();

        if(clip != null) {
            clip.setCurrentLoop(current);

            // A clip scrolled out of view keeps its count in the model and shows it when scrolled
            // back.
            if(currentClipIsVisible()) {
                setClipLoops(viewportSlot,clip.getCurrentLoop()+" / "+clip.getLoopCount());
            }
        }
    }

    /**
     * Determine if the current clip is visible within the view-port
     */
    public boolean currentClipIsVisible() {
        // With offset 3, indexes 3 to 10 count as visible; an index of -1 (no selection) is never
        // visible.
        int idx = getSelectedClipIndex();
        return(idx >= viewportOffset && idx < viewportOffset + SLOTS);
    }

    /**
     * Get the current selected ClipDetail object
     */
    public ClipDetail getSelectedClip() {
        // safe check -- if clips is null, then there are no clips!
        return (clipDetails != null) ? selectedClip : null;
    }

    /**
     * Get the array index of the current selected ClipDetail object, or -1 if it does not exist in the array
     */
    public int getSelectedClipIndex() {
        int idx = -1;

        if(clipDetails != null && clipDetails.length > 0) {
            for(int i = 0; i < clipDetails.length; i++) {
                // Compares references, not IDs, so a clip equal to the selection but from another
                // list is not found.
                if(clipDetails[i] == selectedClip) {
                    idx = i;
                }
            }
        }

        return idx;
    }

    //
    // CLIP DURATION
    //
    // Reset a single clip list entry's DURATION
    public void clearClipDuration(int idx) {
        setClipDuration(idx,DEFAULT_CLEAR_TEXT);
    }

    public void setClipDuration(int idx, String value) {
        if(idx >= 0 && idx < SLOTS) {
            clipDuration[idx].setText(value);
        }
    }

    // FOOTER
    /**
     * CURRENT POSITION data
     */
    public void clearCurrentPosition() {
        // Restores the zero time code.
        setCurrentPosition(DEFAULT_DURATION);
    }

    public void setCurrentPosition(String text) {
        currentPosition.setText(text);
    }

    /**
     * TOTAL POSITION data
     */
    public void clearTotalDuration() {
        // Sets a single space rather than the zero time code that clearCurrentPosition uses.
        setTotalDuration(DEFAULT_CLEAR_TEXT);
    }

    public void setTotalDuration(String text) {
        totalDuration.setText(text);
    }

    //-------------------------------------------
    // BEAN BINDING METHODS
    //-------------------------------------------
    /**
     * Will be called by the iContol HMI after JavaBean instantiation, prior to invoking the 5 parameter bindTo method.
     * key: Configuration parameter key.
     * channel: Channel control is bound to.
     */
    public void bindTo(Object jsi, String paramKey, String channel) throws RemoteException,InterruptedException {
        // Only logs the key and channel; no state is changed.
        log.debug("Binding key '"+paramKey+"', channel "+channel+"...");
    }

    /**
     * Invokes the binding details associated with the specified component: name, channel, configured parameters.
     */
    public void bindTo(Object jsi, String name, String paramKey, String channelTab, String offset) throws RemoteException,InterruptedException {
        // Casts the item and its service; a wrong type throws ClassCastException, which is logged
        // and rethrown, so the fetch and listener setup are then skipped.
        try {
            serviceItem = (JiniServiceItem)jsi;
            proxy = (MTGenericAccess)serviceItem.getService();

            // Loads the current values and registers the listeners; each parameter's failure is
            // caught inside, so bindTo itself fails only on the casts.
            initServiceBindings();
            repaint();
        } catch(RuntimeException e) {
            log.error("bindTo - Error occurred while binding to the service", e);
            throw e;
        }
    }

    /**
     * Clears the cached data and removes all registered service listeners.
     */
    public void unbind() throws RemoteException,InterruptedException {
        // Clears the caches first, then removes each registered listener from the service item.
        PropertyChangeListener pcl = null;
        String param = null;
        Iterator it = null;
        Set set = null;
        log.debug("Cleaning up...");

        clearCachedData();

        if (!bindings.isEmpty()) {
            set = bindings.keySet();
            it = set.iterator();
            // Listeners whose removal throws stay in the map, so a later unbind can try them
            // again.
            log.debug("Have " + set.size() + " listeners to clean");

            while (it.hasNext()) {
                param = (String) it.next();
                if (param == null) {
                    continue;
                }

                pcl = (PropertyChangeListener) bindings.get(param);

                try {
                    if (pcl != null) {
                        log.debug("Removing listener for param: " + param);
                        serviceItem.jsFunction_removeServiceStateListener(pcl, param);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // from the key set during the loop.
                        it.remove();
                    }
                } catch (Exception e) {
                    log.error("Error: ", e);
                }
            }
        }

        log.debug("Completed cleanup!");
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D gx = (Graphics2D)g;

        super.paintComponent(g);

        // Turns on antialiasing for this Graphics2D after the standard painting has run.
        gx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    public static void main(String []args) {
        // Configures log4j from a fixed file, then shows the component alone in an 800 by 400
        // frame; without the rcp200 property it runs on generated clips.
        PropertyConfigurator.configure("c:\\miranda\\resources\\config\\log4j.conf");

        PlaybackStatus pbs = new PlaybackStatus();

        JFrame frame = new JFrame("Playback Status");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLayout(new FlowLayout());
        frame.add(pbs);
        frame.setSize(800,400);
        frame.setVisible(true);
    }
}
