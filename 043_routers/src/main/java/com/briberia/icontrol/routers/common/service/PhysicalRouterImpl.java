package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.LockImpl;
import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.commands.ConnectFreeSourceCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.LockCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Implementation of the <code>PhysicalRouter</code>.
 * <br/>
 * In the command dispatching process , default implementation 
 * for the <code>DestLabelCommand</code>, <code>SourceLabelCommand</code>,
 * <code>LockCommand</code>, and <code>ConnectFreeSourceCommand</code> is provided.
 * <br/>
 * Implementation for the <code>CrosspointCommand</code> should be  
 * done in the sub class. 
 */
public abstract class PhysicalRouterImpl extends RouterImpl
    implements PhysicalRouter {

    /**
    * dest number.
    */
    private int m_dstNumber = 0;

    /**
    * Logger.
    */
    private static final Logger log =
        Logger.getLogger(PhysicalRouterImpl.class);

    /**
    * See <code>PhysicalRouter</code> interface docs.
    * @see PhysicalRouter#getNumberOfDestinations.
    * @return Largest number of destinations among the levels of this router.
    */
    public int getNumberOfDestinations() {
        return m_dstNumber;
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.
    * Recalculate number of contacts etc.
    * @see PhysicalRouter#addLevel(Level).
    * @param level adds level to the list.
    * @return void.
    */
    public void addLevel(Level level) {
        // The list change and the recount happen under one lock, so code synchronized on m_levels
        // never sees the new list with the old count.
        synchronized (m_levels) {
            super.addLevel(level);
            recalcContactNumbers();
        }
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.
    * @see PhysicalRouter#removeLevel(Level).
    * @param level needs to be removed from the list (if exists).
    * @return void.
    */
    protected void removeLevel(Level level) {
        synchronized (m_levels) {
            super.removeLevel(level);
            recalcContactNumbers();
        }
    }

    /**
    * Recalculate number of contacts etc.
    * @return void.
    */
    private void recalcContactNumbers() {
        synchronized (m_levels) {
            // Keeps the largest destination count of any level, not a sum: levels with 16 and 32
            // destinations give 32. With no levels the count is 0.
            int maxDst = 0;
            Iterator<Level> iter = m_levels.iterator();
            while (iter.hasNext()) {
                Level level = iter.next();

                if (level.getNumberOfDestinations() > maxDst) {
                    maxDst = level.getNumberOfDestinations();
                }
            }
            m_dstNumber = maxDst;
        }
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.
    * @see PhysicalRouter#getLevelFromFrameID(int).
    * @param frameId frame id.
    * @return PhysicalLevel.
    */
    public Level getLevelFromFrameID(int frameId) {
        // Returns the first level whose frame id matches, or null if none. Every level must be a
        // PhysicalLevel or the cast throws.
        Iterator<Level> iter = m_levels.iterator();
        while (iter.hasNext()) {
            PhysicalLevel level = (PhysicalLevel) iter.next();
            if (level.getFrameId() == frameId) {
                return level;
            }
        }
        return null;
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.
    * Iterate throw levels collection and get all frame ids.
    * @see PhysicalRouter#getFrameIds().
    * @return int[].
    */
    public int[] getFrameIds() {
        synchronized (m_levels) {
            // Position i of the result belongs to the i-th level in iteration order, the same
            // order used by getMatrixIds and the device id methods.
            int[] result = new int[m_levels.size()];
            Iterator<Level> iter = m_levels.iterator();
            int i = 0;
            while (iter.hasNext()) {
                PhysicalLevel level = (PhysicalLevel) iter.next();
                result[i++] = level.getFrameId();
            }
            return result;
        }
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.
    * Iterate throw levels collection and get all matrix ids.
    * @see PhysicalRouter#getMatrixIds().
    * @return int[].
    */
    public int[] getMatrixIds() {
        synchronized (m_levels) {
            int[] result = new int[m_levels.size()];
            Iterator<Level> iter = m_levels.iterator();
            int i = 0;
            while (iter.hasNext()) {
                PhysicalLevel level = (PhysicalLevel) iter.next();
                result[i++] = level.getMatrixId();
            }
            return result;
        }
    }

    /**
    * Crosspoint command dispatching.<br/> 
    * Implementation of this method should be done in sub classes.
    * @param firstCommand first command in the collection to process.
    * @param commands collection of terminal commands.
    * @return result.
    */
    protected abstract boolean handleCrosspointCommand(RouterCommand firstCommand, Iterator commands);

    /**
    * Lock command dispatching.
    * If there is a level with this ID, process elements from the collection.
    * <br/>
    * Pass each command to the RouterManager, meanwhile, remove command object from the collection.
    * @param firstCommand first command in the collection to process.
    * @param commands collection of terminal commands.
    * @return result.
    */
    protected boolean handleLockCommand(RouterCommand firstCommand,
        Iterator commands) {

        if (firstCommand instanceof LockCommand) {
            LockCommand cmd = (LockCommand) firstCommand;
            synchronized (m_levels) {

                do {
                    Level level = getLevel(cmd.getLock().getLevel());
                    if (level != null) {
                        RouterManager.getInstance().handleLock(cmd);
                        // Removes the command last returned by the iterator. On the first pass
                        // that is firstCommand, which dispatchCommands already read with next().
                        // Commands whose level is not found stay in the collection.
                        commands.remove();
                    }
                    // Every following element is cast to LockCommand, so the batch must hold only
                    // lock commands; any other type throws ClassCastException.
                    cmd = commands.hasNext() ? ((LockCommand) commands.next())
                                             : null;
                } while (cmd != null);
            }

            return true;
        }

        return false;
    }

    /**
    * Connect Free source command dispatching.<br/>  
    * For each command whose level exists, process elements from the collection.
    * <br/>
    * Call the connectFreeSource method with the level id and destination id, 
    * meanwhile, remove command object from the collection. 
    * @param firstCommand first command in the collection to process.
    * @param commands collection of terminal commands.
    * @return true if the commands were handled.
    */
    protected boolean handleConnectFreeSourceCommand(RouterCommand firstCommand,
        Iterator commands) {

        if (firstCommand instanceof ConnectFreeSourceCommand) {
            ConnectFreeSourceCommand cmd = (ConnectFreeSourceCommand) firstCommand;

            synchronized (m_levels) {

                do {
                    Level level = getLevel(cmd.getLevelId());
                    // Only commands whose level exists are executed and removed; the others stay
                    // in the collection.
                    if (level != null) {
                        connectFreeSource(cmd.getLevelId(), cmd.getDestId());
                        commands.remove();
                    }
                    cmd = commands.hasNext()
                            ? ((ConnectFreeSourceCommand) commands.next())
                            : null;
                } while (cmd != null);
            }

            return true;
        }

        return false;
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.<br/>
    * dispatch commands to the first handler that accepts them.
    * @see #handleCrosspointCommand(RouterCommand,Iterator).
    * @see #handleLockCommand(RouterCommand,Iterator).
    * @see #handleDestLabelCommand(RouterCommand,Iterator).
    * @see #handleSourceLabelCommand(RouterCommand,Iterator).
    * @see #handleConnectFreeSourceCommand(RouterCommand,Iterator)
    * @param commands collection to be handled.
    * @return void.
    */
    public void dispatchCommands(Collection commands) {

        Iterator iter = commands.iterator();

        // Only the type of the first command picks a handler, and that handler consumes the rest
        // of the batch. An empty collection does nothing, and a first command that no handler
        // accepts leaves the collection unchanged.
        if (iter.hasNext()) {
            RouterCommand cmd = (RouterCommand) iter.next();

            // Crosspoint handling comes from the subclass and is tried first; the handlers below
            // run only when it returns false.
            if (handleCrosspointCommand(cmd, iter)) {
                return;
            }

            if (handleLockCommand(cmd, iter)) {
                return;
            }

            if (handleDestLabelCommand(cmd, iter)) {
                return;
            }

            if (handleSourceLabelCommand(cmd, iter)) {
                return;
            }

            if (handleConnectFreeSourceCommand(cmd, iter)) {
                return;
            }
        }
    }

    /**
    * Destination label command dispatching.
    * If there is a level with this ID, process elements from the collection.
    * <br/>
    * Call <code>Level</code> interface method - setDestLabel(),
    * <code>PhisicalRouter</code> interface method - setDestLabel().
    * @param firstCommand first command in the collection to process.
    * @param commands collection of terminal commands.
    * @return result.
    */
    protected boolean handleDestLabelCommand(RouterCommand firstCommand,
        Iterator commands) {
        if (firstCommand instanceof DestLabelCommand) {
            DestLabelCommand cmd = (DestLabelCommand) firstCommand;
            synchronized (m_levels) {

                do {
                    int levelId = cmd.getLevelId();
                    Level level = getLevel(levelId);
                    if (level != null) {
                        int[] destIds = cmd.getDestIds();
                        String[] labels = cmd.getLabels();
                        // labels is indexed by the same positions as destIds, so it must be at
                        // least as long. Each label is stored on the level and then passed to this
                        // router's setDestLabel.
                        for (int i = 0; i < destIds.length; i++) {
                            level.setDestLabel(destIds[i], labels[i]);
                            setDestLabel(levelId, destIds[i], labels[i]);
                        }
                        commands.remove();
                    }
                    cmd = commands.hasNext()
                            ? ((DestLabelCommand) commands.next())
                            : null;
                } while (cmd != null);

            }
            return true;
        }
        return false;
    }

    /**
    * Source label command dispatching.
    * If there is a level with this ID, process elements from the collection.
    * <br/>
    * Call <code>Level</code> interface method - setSourceLabel(),
    * <code>PhisicalRouter</code> interface method - setSourceLabel().
    * @param firstCommand first command in the collection to process.
    * @param commands collection of terminal commands.
    * @return result.
    */
    protected boolean handleSourceLabelCommand(RouterCommand firstCommand,
        Iterator commands) {
        if (firstCommand instanceof SourceLabelCommand) {
            SourceLabelCommand cmd = (SourceLabelCommand) firstCommand;
            synchronized (m_levels) {

                do {
                    int levelId = cmd.getLevel();
                    Level level = getLevel(levelId);
                    if (level != null) {
                        int[] sourceIds = cmd.getSourceIds();
                        String[] labels = cmd.getLabels();
                        // labels is indexed by the same positions as sourceIds, so it must be at
                        // least as long. Each label is stored on the level and then passed to this
                        // router's setSourceLabel.
                        for (int i = 0; i < sourceIds.length; i++) {
                            level.setSourceLabel(sourceIds[i], labels[i]);
                            setSourceLabel(levelId, sourceIds[i], labels[i]);
                        }
                        commands.remove();
                    }
                    cmd = commands.hasNext()
                            ? ((SourceLabelCommand) commands.next())
                            : null;
                } while (cmd != null);

            }
            return true;
        }
        return false;
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.<br/> 
    * Get port properties.
    * @return Properties.
    */
    public abstract Properties getPortProperties();

    /**
    * See <code>PhysicalRouter</code> interface docs.<br/>
    * Send initial router updates.<br/>  
    * Crosspoints, labels, lock updates  are sent if router supports it.
    * @see #sendSourceLabelChange(SourceLabelCommand).
    * @see #sendDestLabelChange(DestLabelCommand).
    * @see #isAutomaticLabelsUpdateEnabled():true.
    * @see #isPhysicalLockingEnabled():true.
    * @return void.
    */
    public void sendInitialUpdates() {
        Collection commands = new LinkedList();
        // Commands are built while holding the levels lock and sent afterwards under the
        // RouterManager lock, so this method never holds both locks at once.
        synchronized (m_levels) {

            Iterator<Level> iter = m_levels.iterator();
            while (iter.hasNext()) {
                Level level = iter.next();
                int[] status = level.getStatus();
                for (int dest = 0; dest < status.length; dest++) {
                    // status has one entry per destination, used as the source connected to it, so
                    // a level with 32 destinations yields 32 crosspoint commands.
                    CrosspointCommand cp = new CrosspointCommandImpl(
                            status[dest], dest, level.getLevelId());
                    commands.add(cp);
                }
            }
        }

        RouterManager rm = RouterManager.getInstance();
        synchronized (rm) {
            Iterator iter = commands.iterator();

            // The sending flag is set only while this batch is handled, and the finally block
            // clears it even if a handler throws.
            rm.setSending(true);
            try {
                while (iter.hasNext()) {
                    CrosspointCommand cmd = (CrosspointCommand) iter.next();
                    rm.handleCrosspoint(cmd);
                }
            } finally {
                rm.setSending(false);
            }
        }

        // Label updates are sent only when a subclass enables them; the default is false.
        if (isAutomaticLabelsUpdateEnabled()) {
            commands = new LinkedList();

            synchronized (m_levels) {

                Iterator<Level> iter = m_levels.iterator();
                while (iter.hasNext()) {
                    Level level = iter.next();

                    String[] labels = level.getSourceLabels();

                    // Source ids are the array positions 0..n-1, so label i is sent for source i;
                    // 4 labels give ids {0, 1, 2, 3}.
                    int[] src = new int[labels.length];
                    for (int i = 0; i < src.length; i++) {
                        src[i] = i;
                    }

                    SourceLabelCommand cp = new SourceLabelCommandImpl(src,
                            level.getLevelId(), labels);
                    commands.add(cp);
                }
            }

            synchronized (rm) {

                Iterator iter = commands.iterator();

                rm.setSending(true);
                try {
                    while (iter.hasNext()) {
                        SourceLabelCommand cmd = (SourceLabelCommand) iter.next();

                        sendSourceLabelChange(cmd);
                    }
                } finally {
                    rm.setSending(false);
                }
            }

            // The source label commands have been sent, so the list is reused for destination
            // labels.
            commands.clear();
            synchronized (m_levels) {

                Iterator<Level> iter = m_levels.iterator();
                while (iter.hasNext()) {
                    Level level = iter.next();
                    String[] labels = level.getDestLabels();

                    int[] dest = new int[labels.length];
                    for (int i = 0; i < dest.length; i++) {
                        dest[i] = i;
                    }

                    DestLabelCommand cp = new DestLabelCommandImpl(dest,
                            level.getLevelId(), labels);
                    commands.add(cp);
                }
            }

            synchronized (rm) {

                Iterator iter = commands.iterator();

                rm.setSending(true);
                try {
                    while (iter.hasNext()) {
                        DestLabelCommand cmd = (DestLabelCommand) iter.next();

                        sendDestLabelChange(cmd);
                    }

                } finally {
                    rm.setSending(false);
                }
            }
        }

        // Lock updates are also opt-in, through isPhysicalLockingEnabled.
        if (isPhysicalLockingEnabled()) {
            // The list is emptied even when label updates were skipped, because it may still hold
            // the crosspoint commands sent above. Without this, those commands would be cast to
            // LockCommand below and throw ClassCastException.
            commands.clear();
            synchronized (m_levels) {
                Iterator<Level> iter = m_levels.iterator();
                while (iter.hasNext()) {
                    Level level = iter.next();
                    boolean[] status = new boolean[0];
                    for (int dest = 0; dest < status.length; dest++) {
                        LockCommand cp = new LockCommandImpl(new LockImpl(
                                    dest, level.getLevelId(), null, null),
                                status[dest] ? 0 : 1);
                        commands.add(cp);
                    }
                }
            }

            synchronized (rm) {
                Iterator iter = commands.iterator();

                rm.setSending(true);
                try {
                    while (iter.hasNext()) {
                        LockCommand cmd = (LockCommand) iter.next();
                        rm.handleLock(cmd);
                    }
                } finally {
                    rm.setSending(false);
                }
            }
        }
    }

    /**
    * If physical locking enabled.
    * @return false by default.
    */
    protected boolean isPhysicalLockingEnabled() {
        return false;
    }

    /**
    * If <code>Labels</code> updates automatically.
    * @return false by default.
    */
    protected boolean isAutomaticLabelsUpdateEnabled() {
        return false;
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.<br/>
    * Get level from levelId, than get a <code>FrameType</code>.<br/> 
    * <code>FrameType</code> represents frames available on physical routers. 
    * @param levelId level id.
    * @return type.
    */
    public FrameType getFrameType(int levelId) {

        FrameType type;
        synchronized (m_levels) {
            PhysicalLevel level = (PhysicalLevel) getLevel(levelId);
            // An unknown level id gives null here rather than an exception.
            type = level != null ? level.getFrameInfo() : null;
        }
        return type;
    }

    /**
    * Clear the pending status.
    * @return void.
    */
    public void handleQueueReset() {
        synchronized (m_levels) {
            Iterator<Level> iter = m_levels.iterator();
            while (iter.hasNext()) {
                // Every level must be a PhysicalLevel. Pending status is cleared on all of them
                // under one hold of the levels lock.
                PhysicalLevel level = (PhysicalLevel) iter.next();
                level.clearPendingStatus();
            }
        }
    }

    /**
    * Merge properties.
    * @param source1 source1.
    * @param source2 source2.
    * @return byte[]
    */
    protected byte[] merge(byte[] source1, byte[] source2) {
        byte[] result;

        // A null or empty first array returns the second array itself, not a copy; an empty second
        // array likewise returns the first one.
        if (source1 == null || source1.length == 0) {
            result = source2;
            return result;
        }

        if (source2.length == 0) {
            result = source1;
            return result;
        }

        // The result is the two arrays end to end: lengths 3 and 2 give 5 bytes, with source2
        // starting at index 3.
        result = new byte[source1.length + source2.length];
        System.arraycopy(source1, 0, result, 0, source1.length);
        System.arraycopy(source2, 0, result, source1.length, source2.length);

        return result;
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.<br/> 
    * @see PhysicalRouter#getFreeSourceId(int).
    * @param levelId - level id to find free source.
    * @return free source id
    */
    public int getFreeSourceId(int levelId) {
        int freeSourceId;
        synchronized (m_levels) {
            Level level = getLevel(levelId);
            PhysicalLevel pLevel = (PhysicalLevel) level;
            freeSourceId = pLevel.getFreeSourceId();
        }
        return freeSourceId;
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.<br/>
    * @see PhysicalRouter#getDestAliases().
    * @param levelId - level id.
    * @return two-dimensional dest aliases array.(CrosspointsConnector).
    */
    public String[][] getDestAliases(int levelId) {
        synchronized (m_levels) {
            Level level = getLevel(levelId);
            PhysicalLevel pLevel = (PhysicalLevel) level;
            return pLevel.getDestAliases();
        }
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.<br/>
    * get source alias for specified level.
    * @see PhysicalRouter#getSrcAliases();
    * @param levelId - level id.
    * @return two-dimensional source aliases array.(CrosspointsConnector)
    */
    public String[][] getSrcAliases(int levelId) {
        synchronized (m_levels) {
            Level level = getLevel(levelId);
            PhysicalLevel pLevel = (PhysicalLevel) level;
            return pLevel.getSrcAliases();
        }
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.<br/>
    * Get level according to the levelID. If level exist and is a <code>PhysicalLevel</code>, 
    * get FreeSourceID first, if free source is found, create a CrosspointCommand.<br/> 
    * Add this command to arraylist, process them.
    * @see PhysicalRouter#connectFreeSource(int,int).
    * @param levelId level id.
    * @param dest destination id.
    * @return void.
    */
    public void connectFreeSource(int levelId, int dest) {
        synchronized (m_levels) {
            Level level = getLevel(levelId);
            // A missing level, or one that is not a PhysicalLevel, is ignored without logging.
            if (level != null && level instanceof PhysicalLevel) {
                PhysicalLevel pLevel = (PhysicalLevel) level;

                int freeSourceId = pLevel.getFreeSourceId();

                // -1 means the level has no free source. The destination is then left as it is and
                // only a warning is logged.
                if (freeSourceId != -1) {
                    CrosspointCommandImpl crosspointCommandImpl = new CrosspointCommandImpl(
                            freeSourceId, dest, levelId);

                    // Handlers expect an iterator that has already returned the first command, so
                    // this one-element list's iterator is moved past it. A remove() in the
                    // subclass then drops that command, and hasNext() is false, so no other
                    // command follows.
                    ArrayList list = new ArrayList();
                    list.add(crosspointCommandImpl);
                    Iterator commands = list.iterator();
                    commands.next();
                    handleCrosspointCommand(crosspointCommandImpl, commands);

                } else {
                    log.warn("connectFreeSource - no free source defined");
                }
            }
        }
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.<br/>
    * Iterate throw levels collection, get all destination device IDs.
    * @see PhysicalRouter#getDestDeviceIds().
    * @return two dimensional array.
    */
    public int[][] getDestDeviceIds() {
        synchronized (m_levels) {
            int[][] result = new int[m_levels.size()][];
            Iterator<Level> iter = m_levels.iterator();
            int i = 0;
            while (iter.hasNext()) {
                Level level = iter.next();
                result[i++] = level.getDestDeviceIds();
            }
            return result;
        }
    }

    /**
    * See <code>PhysicalRouter</code> interface docs.<br/>
    * Iterate throw levels collection, get all source device IDs.
    * @see PhysicalRouter#getSrcDeviceIds().
    * @return two dimensional array.
    */
    public int[][] getSrcDeviceIds() {
        synchronized (m_levels) {
            int[][] result = new int[m_levels.size()][];
            int i = 0;
            Iterator<Level> iter = m_levels.iterator();
            while (iter.hasNext()) {
                Level level = iter.next();
                result[i++] = level.getSrcDeviceIds();
            }
            return result;
        }
    }
}
