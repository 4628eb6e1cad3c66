/*
 * Gives a plug-in a minimal control window: one toggle button, labelled Active and initially
 * selected, placed in a JFrame that is neither sized nor shown here. Each click sends the toggle's
 * current state to the remote GSMServer as the plug-in's configuration.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JToggleButton;

import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.log4j.Logger;

class TestPluginUIFactory implements JFrameFactory {

    private static final long serialVersionUID = -4043038264447477202L;

    private static final Logger log =
            Logger.getLogger(TestPluginUIFactory.class);

    /**
     * Passed to every setPluginConfiguration call; set only by the constructor.
     */
    PluginHandle handle = null;

    TestPluginUIFactory(PluginHandle handle) {
        this.handle = handle;
    }

    public JFrame getJFrame(Object roleObj) {
        final PluginUIRoleObject roleObject = (PluginUIRoleObject)roleObj;
        final GSMServer gsm = (GSMServer)roleObject.serviceItem.service;

        JFrame frame = new JFrame();
        final JToggleButton toggle = new JToggleButton("Active", true);
        toggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The boolean is autoboxed to a Boolean and sent directly on the event thread,
                    // so the UI waits for the remote call. A RemoteException is only logged, and
                    // the toggle keeps its new state.
                    gsm.setPluginConfiguration(handle, null, toggle.isSelected());
                } catch (RemoteException xcpt) {
                    log.error("getJFrame.<anonymous ActionListener>", xcpt);
                }
            }
        });
        frame.getContentPane().add(toggle);
        return frame;
    }
}
