/*
 * Reads and changes the resolution settings and automatic-detection flag of a head, saving them
 * through the room bean DAO, and runs a confirm-or-revert flow around a change. All state is
 * static and keyed by head ID: setResolution with mustConfirm records the UUID to revert to, and
 * testResolution, run later on the Swing event thread, asks the user in a timed dialog. OK drops
 * the recorded UUID; any other answer makes restoreResolution switch back and mark the head as
 * restored, and the next testResolution call reports the revert once and clears that mark.
 */
package com.briberia.kaleido.app.config;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.icontrol.widget.util.KXDialog;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.kaleido.app.HeadFrame;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.types.CursorSize;
import com.briberia.monako.data.util.BeanComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResolutionHelper {

    private static final Log log = LogFactory.getLog(ResolutionHelper.class);
    /**
     * Head ID to the UUID of the settings to switch back to; an entry means a change is waiting
     * for confirmation.
     */
    private static final Map<Integer, String> previousResolutionForHeadId = Collections.synchronizedMap(new HashMap<Integer, String>());
    /**
     * Head IDs whose change was reverted and not yet reported by testResolution.
     */
    private static final Set<Integer> restoredHead = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Cursor size read just before a head's last resolution change, reapplied by testResolution.
     */
    private static final Map<Integer, CursorSize> lastCursorSize = Collections.synchronizedMap(new HashMap<Integer, CursorSize>());

    /**
     * Sets the resolution for the currently loaded room.
     *
     * @param headFrame
     * @param newResolutionSettings
     * @param mustConfirm
     *
     * @return true if the operation succeeded, false otherwise
     */
    public static synchronized boolean setResolution(HeadFrame headFrame, ResolutionSettingsBean newResolutionSettings, boolean mustConfirm) {
        // Delegates with the bean's UUID; a null bean throws NullPointerException here, outside
        // the catch that turns failures into false.
        return setResolution(headFrame, newResolutionSettings.getUUID(), mustConfirm);
    }

    /**
     * Any exception below, including the null UUID check, is logged and turned into false.
     */
    private static synchronized boolean setResolution(HeadFrame headFrame, String newResolutionSettingsUuid, boolean mustConfirm) {
        try {
            if (newResolutionSettingsUuid == null) {
                throw new Exception("The resolution setting UUID is null.");
            }

            // Read from the frame's in-memory room, while the write below goes to a room freshly
            // retrieved from the DAO.
            ResolutionSettingsBean previousResolution = getResolutionSettings(headFrame);

            // Setting the current UUID again returns true without writing or recording anything to
            // revert.
            if (previousResolution != null && StringUtils.equals(previousResolution.getUUID(), newResolutionSettingsUuid)) {
                return true;
            }

            int headId = getHeadId(headFrame);
            String roomBeanUuid = headFrame.getRoom().getUUID();
            BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
            RoomBean roomBean = dao.retrieve(roomBeanUuid);

            // Saved before the change so testResolution can reapply the cursor size afterwards; a
            // null size leaves any earlier entry in place.
            if (UIUtils.decodeCursorSize() != null) {
                lastCursorSize.put(headId, UIUtils.decodeCursorSize());
            }

            HeadBean headBean = roomBean.getHeadFromAnyLayer(getHeadId(headFrame), NativeInfo.getFrameName());

            headBean.setResolutionSettingsUuid(newResolutionSettingsUuid);
            // Cleared before the update, so a change made without confirmation drops an older
            // pending revert; a revert through restoreResolution removes its own entry here.
            previousResolutionForHeadId.remove(headId);
            dao.update(roomBean);

            // Recorded only after the update succeeded and only when there was a previous setting.
            // Example: head 3 on A, setResolution(B, true) leaves {3: A}; restoreResolution then
            // calls setResolution(A, false), which empties the map and marks head 3 restored.
            if (mustConfirm && previousResolution != null) {
                previousResolutionForHeadId.put(headId, previousResolution.getUUID());
            }

            return true;

        } catch (Exception e) {
            log.error("Unable to change resolution.", e);
            return false;
        }
    }

    /**
     * Gets the {@link ResolutionSettingsBean} of the desired head frame.
     *
     * @param headFrame
     *
     * @return the resolution settings
     */
    public static ResolutionSettingsBean getResolutionSettings(HeadFrame headFrame) throws Exception {
        // Uses the frame's in-memory room; returns null when the head has no settings UUID, and
        // lets lookup errors propagate to the caller.
        HeadInfo headInfo = headFrame.getHeadProxy().getHeadInfo();
        HeadBean headBean = headFrame.getRoom().getHeadFromAnyLayer(headInfo.getHeadID(), NativeInfo.getFrameName());

        String currentResolutionUuid = headBean.getResolutionSettingsUuid();

        if (currentResolutionUuid == null) {
            return null;
        }

        BeanDAO<ResolutionSettingsBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION);
        ResolutionSettingsBean currentResolutionSettings = dao.retrieve(currentResolutionUuid);

        return currentResolutionSettings;
    }

    /**
     * Returns true if the automatic resolution detection has been activated.
     *
     * @param headFrame
     *
     * @return the setting
     */
    public static boolean isAutomaticResolutionDetection(HeadFrame headFrame) {
        HeadInfo headInfo = headFrame.getHeadProxy().getHeadInfo();
        HeadBean headBean = headFrame.getRoom().getHeadFromAnyLayer(headInfo.getHeadID(), NativeInfo.getFrameName());

        return headBean.isAutomaticResolutionDetection();
    }

    /**
     * Sets the automatic resolution detection parameter if it has changed.
     *
     * @param headFrame
     * @param automaticResolutionDetection
     *
     * @return true if the operation succeeded, false otherwise
     */
    public static synchronized boolean setAutomaticResolutionDetection(HeadFrame headFrame, boolean automaticResolutionDetection) {
        try {
            // An unchanged value returns true without a DAO write; the comparison reads the
            // in-memory room through isAutomaticResolutionDetection.
            if (isAutomaticResolutionDetection(headFrame) == automaticResolutionDetection) {
                return true;
            }

            String roomBeanUuid = headFrame.getRoom().getUUID();
            BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
            // The flag is set on a room retrieved from the DAO, and that whole room is saved.
            RoomBean roomBean = dao.retrieve(roomBeanUuid);

            HeadBean headBean = roomBean.getHeadFromAnyLayer(getHeadId(headFrame), NativeInfo.getFrameName());
            headBean.setAutomaticResolutionDetection(automaticResolutionDetection);

            dao.update(roomBean);

            return true;

        } catch (Exception e) {
            log.error("Unable to change automatic resolution detection setting.", e);
            return false;
        }
    }

    /**
     * Restores the previous resolution if any.
     *
     * @param headFrame
     */
    public static synchronized void restoreResolution(HeadFrame headFrame) {
        int headId = getHeadId(headFrame);

        // Passes mustConfirm false so the revert itself needs no confirmation; the head is marked
        // restored even when setResolution returns false.
        if (previousResolutionForHeadId.containsKey(headId)) {
            setResolution(headFrame, previousResolutionForHeadId.get(headId), false);
            restoredHead.add(headId);
        }
    }

    /**
     * Returns true if a new resolution is waiting for confirmation.
     *
     * @param headFrame
     *
     * @return if a new resolution is waiting for confirmation
     */
    public static boolean isNewResolution(HeadFrame headFrame) {
        // Exceptions from the head ID lookup are logged and give false, so callers get an answer
        // instead of an exception.
        try {
            int headId = getHeadId(headFrame);

            return previousResolutionForHeadId.containsKey(headId);

        } catch (Exception e) {
            log.error("The head frame is not loaded yet.", e);
        }

        return false;
    }

    /**
     * Returns true if the previous resolution has been restored.
     *
     * @param headFrame
     *
     * @return the result
     */
    public static boolean isResolutionRestored(HeadFrame headFrame) {
        // Same handling as isNewResolution: a failed head ID lookup is logged and reads as not
        // restored.
        try {
            int headId = getHeadId(headFrame);

            return restoredHead.contains(headId);

        } catch (Exception e) {
            log.error("The head frame is not loaded yet.", e);
        }

        return false;
    }

    /**
     * Confirms the new resolution by removing the previous value to restore, if any.
     *
     * @param headFrame
     */
    public static void setNewResolutionOK(HeadFrame headFrame) {
        // Confirming drops the revert target; with no pending entry this does nothing. Unlike the
        // query methods, lookup errors propagate.
        int headId = getHeadId(headFrame);

        previousResolutionForHeadId.remove(headId);
    }

    /**
     * Removes the restored resolution flag if any.
     *
     * @param headFrame
     */
    public static void clearRestoreFlag(HeadFrame headFrame) {
        int headId = getHeadId(headFrame);

        restoredHead.remove(headId);
    }

    /**
     * Gets the head ID of the desired head frame.
     *
     * @param headFrame
     *
     * @return the unique head ID
     */
    public static int getHeadId(HeadFrame headFrame) {
        // Every static map in this class is keyed by this ID.
        HeadInfo headInfo = headFrame.getHeadProxy().getHeadInfo();

        return headInfo.getHeadID();
    }

    private static CursorSize getLastCursorSize(int headId) {
        return lastCursorSize.get(headId);
    }

    /**
     * Gets all the resolutions, sorted.
     *
     * @return the list of all resolutions
     */
    public static List<ResolutionSettingsBean> getAllResolutions() {
        BeanDAO<ResolutionSettingsBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION);
        // Copied into a new list so the sort works on a list this method owns.
        List<ResolutionSettingsBean> resolutions = new ArrayList<ResolutionSettingsBean>(dao.getAllBeans());

        Collections.sort(resolutions, new BeanComparator());

        return resolutions;
    }

    /**
     * Gets the requested resolution.
     *
     * @param uuid
     *
     * @return the resolution bean
     */
    public static ResolutionSettingsBean getResolutionByUUID(String uuid) {
        // Returns null for a null UUID and for any exception in the lookup, which is swallowed
        // without logging.
        if (uuid == null) {
            return null;
        }

        try {
            BeanDAO<ResolutionSettingsBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION);
            ResolutionSettingsBean resolution = dao.retrieve(uuid);

            return resolution;

        } catch (Exception e) {
        }

        return null;
    }

    public static synchronized void resetResolution(HeadFrame... headFrames) {
        // Looked up once for all frames, even when no frames are passed, which may create the
        // default.
        ResolutionSettingsBean defaultResolution = getDefaultResolution();

        if (defaultResolution == null) {
            log.error("Unable to reset the resolution.");
            return;
        }

        // Each frame gets the default with no confirmation and detection off; a failure for one
        // frame is logged inside those calls and the loop goes on.
        for (HeadFrame headFrame : headFrames) {
            setResolution(headFrame, defaultResolution.getUUID(), false);
            setAutomaticResolutionDetection(headFrame, false);
        }
    }

    private static ResolutionSettingsBean getDefaultResolution() {
        ResolutionSettingsBean defaultResolution = ResolutionManager.getDefaultResolutionSettings();

        try {
            // A null UUID means the default has not been stored yet, so it is created and the same
            // object returned; a null result from ResolutionManager also ends in the catch, giving
            // null.
            if (defaultResolution.getUUID() == null) {
                log.error("The default resolution doesn't exist, it must be created.");

                BeanDAO<ResolutionSettingsBean> resolutionDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION);

                resolutionDao.create(defaultResolution);
            }

            return defaultResolution;

        } catch (Exception e) {
            log.error("Unable to add the default resolution.", e);
        }

        return null;
    }

    /**
     * Queues the check on the Swing event thread and returns at once.
     */
    public static void testResolution(final HeadFrame headFrame) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (ResolutionHelper.isNewResolution(headFrame)) {
                    // Reapplies the cursor size saved before the change, when there is one.
                    CursorSize cursorSize = ResolutionHelper.getLastCursorSize(ResolutionHelper.getHeadId(headFrame));

                    if (cursorSize != null) {
                        UIUtils.encodeCursorSize(cursorSize); // to restore the cursor size
                    }

                    // Timed question dialog with 15 as its countdown value; its result decides
                    // between keeping and reverting.
                    KXDialog.Option answer =
                            KXDialog.showTimedDialog(
                            headFrame,
                            "<html>The display resolution has been adjusted.<br>If you can read this text, click OK to continue.<br><br>Reverting in $time second$s.</html>",
                            "Display Configuration Test",
                            KXDialog.Type.NORMAL,
                            KXDialog.QUESTION_ICON,
                            15,
                            new KXDialog.Option[]{
                                KXDialog.Option.OK,
                                KXDialog.Option.CANCEL
                            });

                    // Any result other than OK reverts; restoreResolution also marks the head
                    // restored, which the next call reports.
                    if (answer != KXDialog.Option.OK) {
                        ResolutionHelper.restoreResolution(headFrame);

                    } else {
                        ResolutionHelper.setNewResolutionOK(headFrame);
                    }
                } else if (ResolutionHelper.isResolutionRestored(headFrame)) {
                    CursorSize cursorSize = ResolutionHelper.getLastCursorSize(ResolutionHelper.getHeadId(headFrame));

                    if (cursorSize != null) {
                        UIUtils.encodeCursorSize(cursorSize); // to restore the cursor size
                    }

                    KXDialog.showMessageDialog(headFrame, "The resolution settings have been reverted.", "Resolution Settings", KXDialog.Type.WARNING, KXDialog.WARNING_ICON);
                    ResolutionHelper.clearRestoreFlag(headFrame);
                }
            }
        });
    }
}
