/*
 * Embeds a GroupMainPanel and binds it to a RouterClient, so the panel receives that client's
 * property events and is loaded with its router.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.gui.groups.GroupMainPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class GroupsPane
    extends JPanel
{
    private static final Logger log = Logger.getLogger(GroupsPane.class);

    RouterClient m_client = null;
    GroupMainPanel m_content = new GroupMainPanel();

    public GroupsPane()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            log.error("<init>", e);
        }
    }

    private void jbInit() throws Exception
    {
        this.setLayout(new BorderLayout());
        this.add(m_content, BorderLayout.CENTER);
    }

    /**
     * Moves the panel's listener from the old client to the new one, so it never hears two clients
     * at once. Passing null only detaches it. Router loading and handleInit happen only when the
     * client already has a router.
     */
    public void setRouterClient(RouterClient client)
    {
        if (m_client != null)
        {
            m_client.getPropertyHandler().removePropertyChangeListener(m_content);
        }
        m_client = client;
        if (m_client != null)
        {
            m_client.getPropertyHandler().addPropertyChangeListener(m_content);
            m_content.setRouterClient(client);
            if (m_client.getRouter() != null)
            {
                m_content.setRouter(m_client.getRouter());
                m_content.handleInit();
            }
        }
    }
}
