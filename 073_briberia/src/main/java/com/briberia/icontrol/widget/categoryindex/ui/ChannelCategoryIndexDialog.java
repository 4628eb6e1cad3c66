package com.briberia.icontrol.widget.categoryindex.ui;

import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.channel.ChannelBean;

import java.awt.Component;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * Category index dialog used to assign a channel source to a model.
 */
public class ChannelCategoryIndexDialog extends CategoryIndexDialog<String> {

    /**
     * Dialog title.
     */
    private static final String TITLE = "Assign Source";

    /**
     * The model updated with the selected channel.
     */
    private GenericModel model;

    /**
     * Open dialogs mapped by room name.
     */
    private static final Map<String, ChannelCategoryIndexDialog> dialogMap = Collections.synchronizedMap(new HashMap<String, ChannelCategoryIndexDialog>());

    /** Static initializer. Init the destination resolver. */
    static {
        // This runs once, when the class is loaded. init() exists only to trigger this loading.
        DestinationResolver.init();
    }

    /** Forces class loading so that the static initializer runs. */
    public static void init() {
        // nothing => we are here for the side-effect...
    }

    /**
     * Show the channel Dialog for the given component and room with the given
     * model.
     *
     * @param component the dialog container.
     * @param model the associated model.
     */
    public static synchronized void show(final Component component, final GenericModel model) {
        // Resolve the destination
        final String destinationString = ChannelCategoryIndexDialog.getDestination(model);

        // Init the new dialog (not modal)
        final ChannelCategoryIndexDialog dialog = new ChannelCategoryIndexDialog(component, model);

        // Each room keeps at most one registered dialog. An earlier dialog for the same room is
        // cleaned up before the new one is stored.
        final String roomName = getRoomName(component);
        // If the roomName is null, the window is not attached to a room and
        // the dialog is not registered.
        if (roomName != null) {
            final ChannelCategoryIndexDialog oldDialog = dialogMap.get(roomName);
            if (oldDialog != null) {
                // Close the previous dialog of this room.
                oldDialog.cleanup();
            }
            // Put dialog in the window/dialog map.
            dialogMap.put(roomName, dialog);
        }

        // Look for the channel DAO
        final BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);

        // List the channels
        final List<String> channelPaths = new ArrayList<String>();
        try {
            log.debug("Loading channel meta info...");
            final List<DAOEntityInfo> channelInfos = dao.getAllXmlBeanMetaInfo();
            log.debug("Building path list...");
            for (final DAOEntityInfo channelInfo : channelInfos) {
                // This uses the same "path/name" form that take() splits at the last "/".
                final String path = getNormalizedPath(channelInfo.getPath(), channelInfo.getFriendlyName());
                channelPaths.add(path);
            }
            log.debug("Channel path list built.");
        }
        catch (final Exception e) {
            log.error("Unable to load channel list.", e);
            // If the channel list cannot be loaded, no dialog is shown.
            return;
        }

        log.debug("Loading current source...");
        // Get the current channel path
        String currentChannelPath = "";
        // A failure here only logs, and the dialog still opens with an empty source.
        try {
            final URI currentChannelUri = model.getChannelURI();
            if (currentChannelUri != null) {
                final String uuid = BeanURIEncoderManager.getURIEncoder().getBeanUUID(currentChannelUri);
                if ((uuid != null) && (!StringUtils.isEmpty(uuid))) {
                    final ChannelBean currentChannelBean = dao.retrieve(uuid);
                    currentChannelPath = getNormalizedPath(currentChannelBean.getPath(), currentChannelBean.getFriendlyName());
                }
            }
        }
        catch (final Exception e) {
            log.error("Unable to retrieve the current channel path.", e);
        }
        log.debug("Current source loaded.");
        dialog.show(channelPaths, destinationString, currentChannelPath);
    }

    /**
     * Close the dialog.
     *
     * @param roomName the room name to access the appropriate dialog.
     */
    public static synchronized void hide(final String roomName) {
        log.debug("Closing ChannelCategoryIndexDialog for room: " + roomName);
        final ChannelCategoryIndexDialog dialog = dialogMap.get(roomName);
        if (dialog != null) {
            log.debug("The dialog was open.");
            // if not null cleanup the dialog
            dialog.cleanup();

            // The entry is removed only for a dialog that was registered; unknown room names are
            // ignored.
            dialogMap.remove(roomName);
        }
    }

    /**
     * Tells whether the dialog is visible or not.
     *
     * @param component the component container.
     * @return true if this dialog is visible, false otherwise.
     */
    public static boolean isDialogOpenForThisRoom(final Component component) {
        final String roomName = getRoomName(component);
        if (roomName == null) {
            return false;
        }

        final ChannelCategoryIndexDialog dialog = dialogMap.get(roomName);
        if (dialog == null) {
            return false;
        }
        return dialog.isVisible();
    }

    /**
     * Retrieves the room name from the root frame of the dialog container.
     *
     * @param component container.
     * @return Room name of the root frame, or null if unavailable.
     */
    public static String getRoomName(final Component component) {
        final Component headFrame = SwingUtilities.getRoot(component);
        String roomName = null;
        // The match is by simple class name only. The method must be public and take no arguments.
        // A non-String result fails the cast, and that failure is caught and logged like the
        // others.
        if (headFrame.getClass()
                .getSimpleName()
                .equals("HeadFrame")) {
            try {
                roomName = (String) headFrame.getClass()
                        .getMethod("getRoomFriendlyName")
                        .invoke(headFrame);
            }
            catch (final Exception e) {
                log.error("Unable to get the room name.", e);
            }
        }
        else {
            log.error("Unable to get the room name: the root component is not the HeadFrame.");
        }
        return roomName;
    }

    /**
     * Get the path + friendlyName using "/" as path delimiter.
     *
     * @param path the source path.
     * @param name the source name.
     * @return the normalized path.
     */
    public static String getNormalizedPath(String path, final String name) {
        // A null or empty path yields the name alone, without a leading "/". For example,
        // ("News/Sports", "CNN") gives "News/Sports/CNN".
        if (path == null) {
            path = "";
        }

        // Add the delimiter only if the path is not empty
        if (path.length() != 0) {
            path = path + "/";
        }
        path = path + name;

        return path;
    }

    /** The choices are the normalized paths already. */
    @Override
    public String getNormalizedPath(final String path) {
        return path;
    }

    /**
     * Get the destination description from the DestinationResolver.
     *
     * @param model the model.
     * @return destination description.
     */
    private static String getDestination(final GenericModel model) {
        return DestinationResolver.getDestination(model);
    }

    /**
     * Create a new ChannelCategoryIndexDialog.
     *
     * @param component the dialog container.
     * @param model associated model.
     */
    private ChannelCategoryIndexDialog(final Component component, final GenericModel model) {
        super(component);
        this.model = model;
    }

    /** {@inheritDoc} */
    @Override
    public void take() {
        final String result = getResult();
        if (result != null) {
            try {
                // Find the bean UUID.
                final BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
                // Look for the last / to extract the friendly name and the
                // path.
                final int index = result.lastIndexOf("/");
                // This is the inverse of getNormalizedPath. "News/CNN" gives path "News" and name
                // "CNN", and a result without "/" gives path "" and the whole result as the name.
                final String path = index == -1 ? "" : result.substring(0, index);
                final String name = index == -1 ? result : result.substring(index + 1);
                final String uuid = dao.getUUID(path, name);
                // Create the URI from UUID.
                final URI channelURI = BeanURIEncoderManager.getURIEncoder().getBeanURI(BeanClassEnum.CHANNEL, uuid);
                // Set the source.
                model.setChannelURI(channelURI);
                // The source label changes only after the model accepted the URI. Any exception
                // before this point leaves the label unchanged.
                setSource(result);
            }
            catch (final Exception exception) {
                log.error("Unable to set channel.", exception);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getTitle() {
        return TITLE;
    }
}
