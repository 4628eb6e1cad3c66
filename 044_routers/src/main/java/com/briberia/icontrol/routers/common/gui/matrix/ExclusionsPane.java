/*
 * Wraps an ExclusionManager with Save and Revert buttons and binds it to a RouterClient.
 * setRouterClient moves the manager's listener from the old client's property handler to the new
 * one, passes the client's router to the manager, and enables the buttons only while a client is
 * set. Save writes the edited exclusions to the router, and Revert reloads them from it,
 * discarding unsaved edits.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ExclusionsPane extends JPanel
                            implements PropertyChangeListener {
    private final static Logger log = Logger.getLogger (ExclusionsPane.class);
    
    protected RouterClient m_client = null;

    protected AbstractAction m_saveAction = new AbstractAction () {
                public void actionPerformed (ActionEvent ev) {
                    handleSave ();
                }
            };
    protected AbstractAction m_revertAction = new AbstractAction () {
                public void actionPerformed (ActionEvent ev) {
                    handleRevert ();
                }
            };

    JPanel m_buttonPanel = new JPanel();
    JButton m_saveButton = new JButton (m_saveAction);
    JButton m_revertButton = new JButton (m_revertAction);
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel m_buttonsPad = new JPanel();
    JPanel m_exclPanel = new JPanel();
    JPanel m_exclPad = new JPanel();
    /**
     * Exclusion editor; client events are registered on it directly rather than on this pane.
     */
    ExclusionManager m_content = new ExclusionManager();
    JPanel m_northPane = new JPanel();

    public ExclusionsPane() {
        try {
            jbInit();
        } catch(Exception e) {
            log.error ("<init>", e);
        }
    }

    public void showLogo (boolean val) {
        m_content.showLogo (val);
    }

    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        
        // Equal minimum, preferred and maximum sizes fix both buttons at 70 by 27 pixels.
        m_saveButton.setMaximumSize(new Dimension(70, 27));
        m_saveButton.setMinimumSize(new Dimension(70, 27));
        m_saveButton.setPreferredSize(new Dimension(70, 27));
        m_saveButton.setText(Resource.getString("ExclusionsPane_Save"));

        m_revertButton.setMaximumSize(new Dimension(70, 27));
        m_revertButton.setMinimumSize(new Dimension(70, 27));
        m_revertButton.setPreferredSize(new Dimension(70, 27));
        m_revertButton.setText(Resource.getString("ExclusionsPane_Revert"));
        m_buttonPanel.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        m_buttonsPad.setLayout(new BorderLayout());
        m_exclPanel.setLayout(new BorderLayout());
        m_exclPad.setLayout(new BorderLayout());
        this.setOpaque(false);
        m_northPane.setLayout(new BorderLayout());
        m_northPane.setOpaque(false);
        this.add(m_exclPanel, BorderLayout.CENTER);
        m_exclPanel.add(m_exclPad, BorderLayout.CENTER);
        m_exclPad.add(m_content, BorderLayout.CENTER);
        this.add(m_northPane, BorderLayout.NORTH);
        m_northPane.add(m_buttonsPad, BorderLayout.CENTER);
        m_buttonsPad.add(m_buttonPanel, BorderLayout.CENTER);
        m_buttonPanel.add(m_saveButton, null);
        m_buttonPanel.add(m_revertButton, null);
    }

    /**
     * Forwards events to the manager for callers that registered this pane instead of the manager.
     */
    public void propertyChange (PropertyChangeEvent ev) {
        m_content.propertyChange (ev);
    }

    public void setRouter (LogicalRouter router) {
        m_content.routerChanged (router);
    }

    /**
     * Detaching first stops the old client's events from reaching the manager and clears its
     * router, and a null client disables both buttons. If the new client's router is still null,
     * the manager has no router until that client's init event arrives through the listener.
     */
    public void setRouterClient (RouterClient client) {
        if (m_client != null) {
            m_client.getPropertyHandler().removePropertyChangeListener (m_content);
            m_content.routerChanged (null);
        }
        m_client = client;
        boolean validClient = m_client != null;

        if (validClient) {
            m_client.getPropertyHandler().addPropertyChangeListener (m_content);
            if (m_client.getRouter() != null)
                setRouter (m_client.getRouter());
        }

        // Until the first call, both actions keep AbstractAction's default enabled state.
        m_saveAction.setEnabled (validClient);
        m_revertAction.setEnabled (validClient);
    }

    /**
     * Replaces the router's exclusions with the manager's model; does nothing without a router.
     */
    private void handleSave () {
        m_content.saveExclusions ();
    }

    /**
     * Reloads the exclusions from the router, dropping unsaved edits.
     */
    private void handleRevert () {
        m_content.initExclusions ();
    }
}
