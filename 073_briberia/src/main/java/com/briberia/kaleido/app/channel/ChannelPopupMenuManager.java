package com.briberia.kaleido.app.channel;

import com.briberia.kaleido.app.HeadFrame;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;

import java.awt.Point;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class allows to toggle a PopupMenu depending on the location of the mouse cursor.
 * 
 */
public class ChannelPopupMenuManager {

    private static final Log log = LogFactory.getLog(ChannelPopupMenuManager.class);
    private ChannelPopupState currentState;
    private HeadFrame rootFrame;
    private final BeanDAO<ChannelBean> dao;

    public ChannelPopupMenuManager(HeadFrame rootFrame) {
        this.rootFrame = rootFrame;

        // A failure to get the DAO is rethrown unchecked, so construction fails instead of leaving
        // the final dao unset.
        try {
            // we need a DAO for Channels!
            dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);

        } catch (DAOException ex) {
            throw new RuntimeException("Cannot retrieve the channel dao!", ex);
        } catch (DAOManagerException ex) {
            throw new RuntimeException("Cannot retrieve the DAOFactory!", ex);
        }

        // Initialize with the no popup state
        resetState();
    }

    /** Moves to the next state and shows the channel popup for it */
    public void toggleChannelPopupMenu(int x, int y) {
        // If there are no available Channels we cannot toggle them
        // and so the PopupMenu will never be available!

        try {
            // The root node is fetched on every toggle, so channels added later enable toggling
            // without a new manager.
            DAONode root = dao.getRootNode();

            // A null or empty child array leaves the current state unchanged and shows nothing.
            if (root.getChildren() != null && root.getChildren().length != 0) {
                // OK the root node has sub-nodes (not necessarily Channels!)
                Point p = new Point(x, y);
                // The states shown decide from the widget under the mouse, not from this point.
                currentState = currentState.getNextState(p);
                currentState.showChannelPopupMenu();
            }

        } catch (DAOException ex) {
            // The DAO error is logged and swallowed, so the state stays as it was.
            log.error("toggleChannelPopupMenu - Cannot get the Channel root node! The Channel toggling won't work.", ex);
        }
    }

    /** Reset the internal state of the manager */
    public void resetState() {
        // Drops any previous state. The next toggle starts again from the widget lookup.
        this.currentState = new NoPopupState(this);
    }

    public HeadFrame getRootFrame() {
        return rootFrame;
    }
}
