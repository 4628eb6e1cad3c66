/*
 * Keeps a router's levels and notifies listeners when labels, aliases, groups, level states, locks
 * or text messages change. Reads and writes go through the shared m_levels collection under its
 * monitor; array getters return one entry per level, in iteration order. Each setter first updates
 * the matching Level and then calls a send or handle method while still holding the lock, so
 * listener code runs inside it. Each send method calls the single listener slot filled by a set
 * method, if that slot has one, and then fires the same command to every listener of that type
 * added to the listener list. Subclasses supply getNumberOfDestinations and call the protected
 * send methods for changes they detect themselves.
 */
package com.briberia.icontrol.routers.common.service;

import com.briberia.common.util.EventListenerList;
import com.briberia.common.util.EventListenerList.Callback;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.Router;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.listeners.DestAliasListener;
import com.briberia.icontrol.routers.common.listeners.DestGroupListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.LevelLabelListener;
import com.briberia.icontrol.routers.common.listeners.LevelStateListener;
import com.briberia.icontrol.routers.common.listeners.LockListener;
import com.briberia.icontrol.routers.common.listeners.RouterListener;
import com.briberia.icontrol.routers.common.listeners.SourceAliasListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
import com.briberia.icontrol.routers.common.listeners.SrcGroupListener;
import com.briberia.icontrol.routers.common.listeners.TextMessageCommandListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * common router class
 * 
 */
public abstract class RouterImpl implements Router {

    /* *************** Listeners - start ************************* */
    private boolean deletable = true;
    /**
     * These flags start true and are only stored and returned by their accessors; no method in
     * this class checks them before changing names or levels.
     */
    private boolean generalInfoEditable = true;
    private boolean levelsEditable = true;

    /**
     * The slot listener from setLevelListener is called before the listeners added with
     * addLevelListener. A listener both set and added, for example through setRouterListener and
     * addRouterListener, receives each command twice.
     */
    protected void sendLevelState(LevelStateCommand cmd) {
        // handle levelListener
        if (m_levelListener != null) {
            m_levelListener.handleLevelState(cmd);
        }
        // The callback wraps the same command object for every LevelStateListener registration, so
        // listeners should not change it.
        listeners.fireEvent(LevelStateListener.class, new Callback<LevelStateListener>() {
            @Override
            public void invoke(LevelStateListener listener) {
                listener.handleLevelState(cmd);
            }
        });
    }

    /**
     * Single-command form: each listener gets one handleSourceLabel call per change.
     */
    protected void sendSourceLabelChange(SourceLabelCommand cmd) {
        // handle labelListener
        if (m_sourceLabelListener != null) {
            m_sourceLabelListener.handleSourceLabel(cmd);
        }
        listeners.fireEvent(SourceLabelListener.class, new Callback<SourceLabelListener>() {
            @Override
            public void invoke(SourceLabelListener listener) {
                listener.handleSourceLabel(cmd);
            }
        });
    }

    /**
     * Batch form: the whole collection goes to each listener in one call instead of one call per
     * command, and the same collection instance is shared by all of them.
     */
    protected void sendSourceLabelChange(final Collection<SourceLabelCommand> labelCommands) {
        // handle labelListener
        if (m_sourceLabelListener != null) {
            m_sourceLabelListener.handleSourceLabel(labelCommands);
        }
        listeners.fireEvent(SourceLabelListener.class, new Callback<SourceLabelListener>() {
            @Override
            public void invoke(SourceLabelListener listener) {
                listener.handleSourceLabel(labelCommands);
            }
        });
    }

    protected void sendSourceAliasChange(SourceAliasCommand cmd) {
        // handle aliasListener
        if (m_sourceAliasListener != null) {
            m_sourceAliasListener.handleSourceAlias(cmd);
        }
        listeners.fireEvent(SourceAliasListener.class, new Callback<SourceAliasListener>() {
            @Override
            public void invoke(SourceAliasListener listener) {
                listener.handleSourceAlias(cmd);
            }
        });
    }

    /**
     * Batch form of the source alias notification; the collection is passed to every listener as
     * is.
     */
    protected void sendSourceAliasChange(final Collection<SourceAliasCommand> sourceAliases) {
        // handle aliasListener
        if (m_sourceAliasListener != null) {
            m_sourceAliasListener.handleSourceAlias(sourceAliases);
        }
        listeners.fireEvent(SourceAliasListener.class, new Callback<SourceAliasListener>() {
            @Override
            public void invoke(SourceAliasListener listener) {
                listener.handleSourceAlias(sourceAliases);
            }
        });
    }

    /**
     * Batch form of the destination alias notification, called with the slot listener first and
     * then the list.
     */
    protected void sendDestAliasChange(final Collection<DestAliasCommand> destAliases) {
        // handle aliasListener
        if (m_destAliasListener != null) {
            m_destAliasListener.handleDestAlias(destAliases);
        }
        listeners.fireEvent(DestAliasListener.class, new Callback<DestAliasListener>() {
            @Override
            public void invoke(DestAliasListener listener) {
                listener.handleDestAlias(destAliases);
            }
        });
    }

    /**
     * Only the slot field m_sourceGroupListener and the SrcGroupListener registrations from
     * addSrcGroupListener or addRouterListener are reached here.
     */
    protected void sendSrcGroupChange(SrcGroupCommand cmd) {
        // handle srcGroupListener
        if (m_sourceGroupListener != null) {
            m_sourceGroupListener.handleSrcGroup(cmd);
        }
        listeners.fireEvent(SrcGroupListener.class, new Callback<SrcGroupListener>() {
            @Override
            public void invoke(SrcGroupListener listener) {
                listener.handleSrcGroup(cmd);
            }
        });
    }

    protected void sendDestLabelChange(DestLabelCommand cmd) {
        // handle labelListener
        if (m_destLabelListener != null) {
            m_destLabelListener.handleDestLabel(cmd);
        }
        listeners.fireEvent(DestLabelListener.class, new Callback<DestLabelListener>() {
            @Override
            public void invoke(DestLabelListener listener) {
                listener.handleDestLabel(cmd);
            }
        });
    }

    protected void sendDestLabelChange(final Collection<DestLabelCommand> labelCommands) {
        // handle labelListener
        if (m_destLabelListener != null) {
            m_destLabelListener.handleDestLabel(labelCommands);
        }
        listeners.fireEvent(DestLabelListener.class, new Callback<DestLabelListener>() {
            @Override
            public void invoke(DestLabelListener listener) {
                listener.handleDestLabel(labelCommands);
            }
        });
    }

    /**
     * Reaches m_destGroupListener, if not null, and then DestGroupListener registrations made
     * through addDestGroupListener or addRouterListener.
     */
    protected void sendDestGroupChange(DestGroupCommand cmd) {
        // handle dstGroupListener
        if (m_destGroupListener != null) {
            m_destGroupListener.handleDestGroup(cmd);
        }
        listeners.fireEvent(DestGroupListener.class, new Callback<DestGroupListener>() {
            @Override
            public void invoke(DestGroupListener listener) {
                listener.handleDestGroup(cmd);
            }
        });
    }

    protected void sendDestAliasChange(DestAliasCommand cmd) {
        // handle dstAliasListener
        if (m_destAliasListener != null) {
            m_destAliasListener.handleDestAlias(cmd);
        }
        listeners.fireEvent(DestAliasListener.class, new Callback<DestAliasListener>() {
            @Override
            public void invoke(DestAliasListener listener) {
                listener.handleDestAlias(cmd);
            }
        });
    }

    /**
     * Unlike the other send methods there is no slot listener, so only listeners added with
     * addLockListener receive lock changes; addRouterListener does not register for them.
     */
    protected void sendLockChange(LockCommand cmd) {
        // handle lockListener
        listeners.fireEvent(LockListener.class, new Callback<LockListener>() {
            @Override
            public void invoke(LockListener listener) {
                listener.handleLock(cmd);
            }
        });
    }

    /**
     * The slot listener comes from setTextMessageListener, which setRouterListener also fills.
     */
    protected void sendTextMessageChange(TextMessageCommand cmd) {
        // handle textMessageListener
        if (m_textMessageListener != null) {
            m_textMessageListener.handleTextMessageCommand(cmd);
        }
        listeners.fireEvent(TextMessageCommandListener.class,
                new Callback<TextMessageCommandListener>() {
                    @Override
                    public void invoke(TextMessageCommandListener listener) {
                        listener.handleTextMessageCommand(cmd);
                    }
                });
    }

    /**
     * Single-slot listeners: each holds at most one listener, a set method replaces it and passing
     * null clears it. They are transient, so they are not written out if the object is serialized.
     */
    private transient DestLabelListener m_destLabelListener = null;
    private transient DestAliasListener m_destAliasListener = null;
    private transient DestGroupListener m_destGroupListener = null;

    private transient SourceLabelListener m_sourceLabelListener = null;
    private transient SourceAliasListener m_sourceAliasListener = null;
    private transient SrcGroupListener m_sourceGroupListener = null;

    private transient LevelLabelListener m_levelLabelListener = null;
    private transient LevelStateListener m_levelListener = null;
    private transient TextMessageCommandListener m_textMessageListener = null;

    /**
     * Replaces the destination label slot rather than adding to the list; use addDestLabelListener
     * for several listeners.
     */
    public void setDestLabelListener(DestLabelListener listener) {
        m_destLabelListener = listener;
    }

    /**
     * Adds to the listener list for DestLabelListener; removeDestLabelListener undoes this but
     * does not touch the slot.
     */
    public void addDestLabelListener(DestLabelListener listener) {
        listeners.add(DestLabelListener.class, listener);
    }

    public void setDestAliasListener(DestAliasListener listener) {
        m_destAliasListener = listener;
    }

    public void addDestAliasListener(DestAliasListener listener) {
        listeners.add(DestAliasListener.class, listener);
    }

    public void setSourceAliasListener(SourceAliasListener listener) {
        m_sourceAliasListener = listener;
    }

    public void addDestGroupListener(DestGroupListener listener) {
        listeners.add(DestGroupListener.class, listener);
    }

    public void removeDestLabelListener(DestLabelListener listener) {
        listeners.remove(DestLabelListener.class, listener);
    }

    public void removeDestAliasListener(DestAliasListener listener) {
        listeners.remove(DestAliasListener.class, listener);
    }

    public void removeDestGroupListener(DestGroupListener listener) {
        listeners.remove(DestGroupListener.class, listener);
    }

    public void setSourceLabelListener(SourceLabelListener listener) {
        m_sourceLabelListener = listener;
    }

    public void addSourceAliasListener(SourceAliasListener listener) {
        listeners.add(SourceAliasListener.class, listener);
    }

    public void addSrcGroupListener(SrcGroupListener listener) {
        listeners.add(SrcGroupListener.class, listener);
    }

    public void removeSrcGroupListener(SrcGroupListener listener) {
        listeners.remove(SrcGroupListener.class, listener);
    }

    public void addSourceLabelListener(SourceLabelListener listener) {
        listeners.add(SourceLabelListener.class, listener);
    }

    public void removeSourceLabelListener(SourceLabelListener listener) {
        listeners.remove(SourceLabelListener.class, listener);
    }

    public void removeSourceAliasListener(SourceAliasListener listener) {
        listeners.remove(SourceAliasListener.class, listener);
    }

    public void setLevelLabelListener(LevelLabelListener listener) {
        m_levelLabelListener = listener;
    }

    public void addLevelLabelListener(LevelLabelListener listener) {
        listeners.add(LevelLabelListener.class, listener);
    }

    public void removeLevelLabelListener(LevelLabelListener listener) {
        listeners.remove(LevelLabelListener.class, listener);
    }

    /**
     * Fills the slot that sendLevelState calls first.
     */
    public void setLevelListener(LevelStateListener listener) {
        m_levelListener = listener;
    }

    public void addLevelListener(LevelStateListener listener) {
        listeners.add(LevelStateListener.class, listener);
    }

    public void removeLevelListener(LevelStateListener listener) {
        listeners.remove(LevelStateListener.class, listener);
    }

    public void addLockListener(LockListener listener) {
        listeners.add(LockListener.class, listener);
    }

    public void removeLockListener(LockListener listener) {
        listeners.remove(LockListener.class, listener);
    }

    public void setTextMessageListener(TextMessageCommandListener listener) {
        m_textMessageListener = listener;
    }

    public void addTextMessageListener(TextMessageCommandListener listener) {
        listeners.add(TextMessageCommandListener.class, listener);
    }

    public void removeTextMessageListener(TextMessageCommandListener listener) {
        listeners.remove(TextMessageCommandListener.class, listener);
    }

    /**
     * Fills seven slots with the same listener. The destination and source group slots are not
     * filled here, so group changes reach this listener only if it is also added through
     * addRouterListener.
     */
    public void setRouterListener(RouterListener listener) {
        setDestLabelListener(listener);
        setSourceLabelListener(listener);
        setLevelLabelListener(listener);
        setLevelListener(listener);
        setTextMessageListener(listener);
        setDestAliasListener(listener);
        setSourceAliasListener(listener);
    }

    /**
     * Registers the listener in the list for nine listener types but not LockListener.
     * removeRouterListener removes the same nine, so the two calls should be used as a pair.
     */
    public void addRouterListener(RouterListener listener) {
        addDestLabelListener(listener);
        addSourceLabelListener(listener);
        addDestGroupListener(listener);
        addSrcGroupListener(listener);
        addLevelLabelListener(listener);
        addDestAliasListener(listener);
        addSourceAliasListener(listener);
        addLevelListener(listener);
        addTextMessageListener(listener);
    }

    /**
     * Mirrors addRouterListener. The slot fields filled by setRouterListener stay as they are;
     * clear them with the set methods and null.
     */
    public void removeRouterListener(RouterListener listener) {
        removeDestLabelListener(listener);
        removeSourceLabelListener(listener);
        removeDestGroupListener(listener);
        removeSrcGroupListener(listener);
        removeLevelLabelListener(listener);
        removeDestAliasListener(listener);
        removeSourceAliasListener(listener);
        removeLevelListener(listener);
        removeTextMessageListener(listener);
    }

    // embedded eventQueue handling
    private transient EventListenerList listeners = new EventListenerList();

    // *************** Listeners - end ************************* */

    protected int m_id;
    protected String m_name;
    /**
     * Ordered list of levels: its iteration order decides the index of each level in every array
     * this class returns. It is also the monitor that every level access in this class locks on.
     */
    protected Collection<Level> m_levels;

    public int getRouterId() {
        return m_id;
    }

    public void setRouterId(int id) {
        m_id = id;
    }

    /**
     * Starts with an empty list, so every array getter returns a zero-length array until addLevel
     * is called.
     */
    public RouterImpl() {
        super();
        m_levels = new ArrayList<>();
    }

    public String getRouterName() {
        return m_name;
    }

    public void setRouterName(String name) {
        m_name = name;
    }

    /**
     * Returns the live collection, not a copy; a caller iterating it while another thread calls
     * addLevel or removeLevel should synchronize on it as the methods here do.
     */
    public Collection<Level> getLevels() {
        return m_levels;
    }

    /**
     * Builds one status per level for the given destination; a null entry in the list gives -1.
     * For levels [A, null, B] and dest 3 the result is [A.getDestStatus(3), -1,
     * B.getDestStatus(3)].
     */
    public int[] getCrosspointStatus(int dest) {
        int[] result = null;
        synchronized (m_levels) {
            result = new int[m_levels.size()];
            Iterator<Level> iter = m_levels.iterator();
            int i = 0;
            while (iter.hasNext()) {
                Level level = iter.next();
                result[i++] = level != null ? level.getDestStatus(dest) : -1;
            }
        }
        return result;
    }

    /**
     * add a level to this router
     * 
     * @param level
     */
    public void addLevel(Level level) {
        // Appends without checking for duplicates, so the new level takes the next array index and
        // the same level added twice appears twice.
        synchronized (m_levels) {
            m_levels.add(level);
        }
    }

    /**
     * remove a level to this router
     * 
     * @param level
     */
    protected void removeLevel(Level level) {
        // Removes one equal entry; levels after it move down by one index in every array getter.
        synchronized (m_levels) {
            m_levels.remove(level);
        }
    }

    /**
     * Row i holds what level i's getStatus returns, so rows can differ in length between levels.
     */
    public int[][] getAllCrosspointsStatus() {
        int[][] result;
        synchronized (m_levels) {
            int maxSize = m_levels.size();
            result = new int[maxSize][];
            Iterator<Level> iter = m_levels.iterator();
            int i = 0;
            while (iter.hasNext()) {
                Level level = iter.next();
                result[i++] = level.getStatus();
            }
        }
        return result;
    }

    /**
     * Same layout as getAllCrosspointsStatus but filled from each level's getPreviousStatus.
     */
    public int[][] getAllCrosspointsPreviousStatus() {
        int[][] result;
        synchronized (m_levels) {
            int maxSize = m_levels.size();
            result = new int[maxSize][];
            Iterator<Level> iter = m_levels.iterator();
            int i = 0;
            while (iter.hasNext()) {
                Level level = iter.next();
                result[i++] = level.getPreviousStatus();
            }
        }
        return result;
    }

    public String[] getLevelLabels() {
        String[] result = null;
        synchronized (m_levels) {
            result = new String[m_levels.size()];
            Iterator<Level> iter = m_levels.iterator();
            int i = 0;
            while (iter.hasNext()) {
                Level level = iter.next();
                result[i++] = level.getLevelName();
            }
        }
        return result;
    }

    public int[] getLevelIds() {
        int[] result;
        synchronized (m_levels) {
            result = new int[m_levels.size()];
            Iterator<Level> iter = m_levels.iterator();
            int i = 0;
            while (iter.hasNext()) {
                Level level = iter.next();
                result[i++] = level.getLevelId();
            }
        }
        return result;
    }

    /**
     * Row i is level i's source label array; use getSourceLabels(levelId) to look up one level by
     * id instead of by position.
     */
    public String[][] getSourceLabels() {
        String[][] result = null;
        synchronized (m_levels) {
            result = new String[m_levels.size()][];
            int i = 0;
            Iterator<Level> iter = m_levels.iterator();
            while (iter.hasNext()) {
                Level level = iter.next();
                result[i++] = level.getSourceLabels();
            }
        }
        return result;
    }

    /**
     * Linear search by level id that returns the first match, or null if no level has that id. It
     * does not lock by itself; the methods here call it inside synchronized(m_levels), and outside
     * callers should do the same.
     */
    public Level getLevel(int levelId) {
        Iterator<Level> iter = m_levels.iterator();
        while (iter.hasNext()) {
            Level level = iter.next();
            if (level.getLevelId() == levelId) {
                return level;
            }
        }
        return null;
    }

    public String[] getSourceLabels(int levelId) {
        synchronized (m_levels) {
            Level level = getLevel(levelId);
            return level == null ? null : level.getSourceLabels();
        }
    }

    public String getSourceLabel(int level, int source) {
        synchronized (m_levels) {
            Level alevel = getLevel(level);
            return alevel == null ? null : alevel.getSourceLabel(source);
        }
    }

    /**
     * Sends a command with ids 0 to n-1 for the whole array; for three labels the ids are {0, 1,
     * 2}. An unknown level id changes nothing and sends no event.
     */
    public void setSourceLabels(int levelId, String[] labels) {
        synchronized (m_levels) {
            Level level = getLevel(levelId);
            if (level != null) {
                level.setSourceLabels(labels);
                int[] ids = new int[labels.length];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = i;
                }
                sendSourceLabelChange(new SourceLabelCommandImpl(ids, levelId, labels));
            }
        }
    }

    /**
     * Sets one label and sends a command whose id and label arrays each have one element, for
     * example {5} and {"CAM 1"} for source 5.
     */
    public void setSourceLabel(int level, int source, String label) {
        synchronized (m_levels) {
            Level alevel = getLevel(level);
            if (alevel != null) {
                alevel.setSourceLabel(source, label);
                int[] sArr = new int[] { source };
                String[] labelArr = new String[] { label };
                sendSourceLabelChange(new SourceLabelCommandImpl(sArr, level, labelArr));
            }
        }
    }

    public String[][] getDestLabels() {
        String[][] result = null;
        synchronized (m_levels) {
            result = new String[m_levels.size()][];
            Iterator<Level> iter = m_levels.iterator();
            int i = 0;
            while (iter.hasNext()) {
                Level level = iter.next();
                result[i++] = level.getDestLabels();
            }
        }
        return result;
    }

    public String[] getDestLabels(int level) {
        synchronized (m_levels) {
            Level alevel = getLevel(level);
            return alevel == null ? null : alevel.getDestLabels();
        }
    }

    /**
     * Destination counterpart of setSourceLabels: the ids run from 0 to labels.length - 1, and
     * nothing is sent for an unknown level.
     */
    public void setDestLabels(int level, String[] labels) {
        synchronized (m_levels) {
            Level alevel = getLevel(level);
            if (alevel != null) {
                alevel.setDestLabels(labels);
                int[] ids = new int[labels.length];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = i;
                }
                sendDestLabelChange(new DestLabelCommandImpl(ids, level, labels));
            }
        }
    }

    /**
     * The one-element arrays are built before the label is stored; the change is sent only after
     * setDestLabel returns.
     */
    public void setDestLabel(int level, int dest, String label) {
        synchronized (m_levels) {
            Level alevel = getLevel(level);
            if (alevel != null) {
                int[] dArr = new int[] { dest };
                String[] labelArr = new String[] { label };
                alevel.setDestLabel(dest, label);
                sendDestLabelChange(new DestLabelCommandImpl(dArr, level, labelArr));
            }
        }
    }

    public String getDestLabel(int level, int dest) {
        synchronized (m_levels) {
            Level alevel = getLevel(level);
            return alevel != null ? alevel.getDestLabel(dest) : null;
        }
    }

    public String getLevelLabel(int level) {
        synchronized (m_levels) {
            Level alevel = getLevel(level);
            return alevel != null ? alevel.getLevelName() : null;
        }
    }

    /**
     * Builds a separate LevelLabelCommandImpl for the slot listener and for each listener in the
     * list, so no two listeners share a command object.
     */
    protected void handleLevelLabel(final int level, final String levelName) {
        if (m_levelLabelListener != null) {
            m_levelLabelListener.handleLevelLabel(new LevelLabelCommandImpl(level, levelName));
        }
        listeners.fireEvent(LevelLabelListener.class, new Callback<LevelLabelListener>() {
            @Override
            public void invoke(LevelLabelListener listener) {
                listener.handleLevelLabel(new LevelLabelCommandImpl(level, levelName));
            }
        });
    }

    /**
     * Renames the level and notifies while still holding the level lock; an unknown id is ignored.
     */
    public void setLevelLabel(int level, String levelName) {
        synchronized (m_levels) {
            Level alevel = getLevel(level);
            if (alevel != null) {
                alevel.setLevelName(levelName);
                handleLevelLabel(level, levelName);
            }
        }
    }

    /**
     * Entry i is level i's enabled flag, in the same order as getLevelIds and getLevelLabels.
     */
    public boolean[] getLevelsState() {
        boolean[] result;
        synchronized (m_levels) {
            result = new boolean[m_levels.size()];
            Iterator<Level> iter = m_levels.iterator();
            int i = 0;
            while (iter.hasNext()) {
                Level level = iter.next();
                result[i++] = level.isEnabled();
            }
        }
        return result;
    }

    /**
     * An unknown level id returns false, the same answer as a disabled level.
     */
    public boolean isLevelEnabled(int level) {
        synchronized (m_levels) {
            Level alevel = getLevel(level);
            return alevel != null ? alevel.isEnabled() : false;
        }
    }

    /**
     * The state sent is 0 for enabled and 1 for disabled, so setLevelEnabled(2, false) sends
     * LevelStateCommandImpl(2, 1).
     */
    public void setLevelEnabled(int level, boolean enabled) {
        synchronized (m_levels) {
            Level alevel = getLevel(level);
            if (alevel != null) {
                alevel.setEnabled(enabled);
                sendLevelState(new LevelStateCommandImpl(alevel.getLevelId(), enabled ? 0 : 1));
            }
        }
    }

    public abstract int getNumberOfDestinations();

    /**
     * Does nothing here; subclasses that own connections or threads override start and stop.
     */
    public void stop() {
    }

    public void start() {
    }

    /**
     * Returns false as soon as one level is disabled; with no levels it returns true.
     */
    public boolean isRouterOK() {
        synchronized (m_levels) {
            Iterator<Level> iter = m_levels.iterator();
            while (iter.hasNext()) {
                Level level = iter.next();
                if (!level.isEnabled()) {
                    return false;
                }
            }
            return true;
        }
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public boolean isGeneralInfoEditable() {
        return generalInfoEditable;
    }

    public void setGeneralInfoEditable(boolean generalInfoEditable) {
        this.generalInfoEditable = generalInfoEditable;
    }

    public boolean isLevelsEditable() {
        return levelsEditable;
    }

    public void setLevelsEditable(boolean levelsEditable) {
        this.levelsEditable = levelsEditable;
    }
}
