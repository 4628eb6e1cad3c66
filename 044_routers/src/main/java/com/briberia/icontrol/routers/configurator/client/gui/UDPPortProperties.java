/*
 * A panel for editing a physical router's host and UDP port, using the same "ipaddress" and
 * "ipport" keys of the router's port Properties as the TCP panel. Loading happens in setRouter.
 * Each focus loss on a field copies both texts back into that Properties object, sets the router
 * modified and fires MAIN_FRAME_ROUTER_CHANGED on the shared PropertyChangeSupport, so the static
 * tree is rebuilt and repainted.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.PhysicalRouterData;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeSupport;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class UDPPortProperties extends JPanel {

	private static final long serialVersionUID = 340L;

    private static final Logger log = Logger.getLogger(UDPPortProperties.class);

    private PropertyChangeSupport m_changer;
	private PhysicalRouterData m_router;
	private Properties m_properties;
    
    /**
     * False only during setProperties, so loading values from a router never counts as an edit.
     */
    private boolean m_doNotify = true;
    
    JLabel hostLabel = new JLabel();
    JLabel portLabel = new JLabel();
    JTextField m_hostName = new JTextField();
    JTextField m_hostPort = new JTextField();


    public UDPPortProperties(PropertyChangeSupport changer) {
		m_changer = changer;
		jbInit();
	}
	
	private void jbInit() {
		
		hostLabel.setText("Router host name/IP address");
		portLabel.setText("UDP/IP port");
		
        // Fixes a 150-pixel preferred width while keeping the field's natural height.
        m_hostName.setPreferredSize(new Dimension(150,(int)m_hostName.
                getPreferredScrollableViewportSize().getHeight()));
        m_hostName.addFocusListener(new FocusAdapter() {
        		@Override
				public void focusLost(FocusEvent e) {
					markChanged();
				}
        });
		
        m_hostPort.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				markChanged();
			}
		});

		JPanel parametersPanel = new JPanel( new GridBagLayout());
        setLayout(new FlowLayout(FlowLayout.LEFT));
        
        add( parametersPanel);
        
        // The constraints object is reused. Column 0, rows 0 and 1, takes the labels; gridx and
        // gridy are then reset to place the fields beside them.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets( 5, 5, 5, 5);
        c.anchor = GridBagConstraints.LINE_START;
        c.fill   = GridBagConstraints.HORIZONTAL;
        c.gridx  = 0;            
        c.gridy  = 0;
        parametersPanel.add( hostLabel, c);
        c.gridy ++;
        parametersPanel.add( portLabel, c);
        c.gridx = 1;
        c.gridy = 0;
        parametersPanel.add( m_hostName, c);
        c.gridy ++;
        parametersPanel.add( m_hostPort, c);
	}

	/**
	 * With null, m_properties is dropped and both fields become read-only, while the old text
	 * stays on screen.
	 */
	public void setRouter(PhysicalRouterData router) {
		m_router = router;
		boolean enabled;
		if (m_router != null) {
			setProperties(m_router.getPortProperties());
			enabled = m_router.isGeneralInfoEditable();
		} else {
			m_properties = null;
			enabled = false;
		}
		m_hostName.setEditable(enabled);
		m_hostPort.setEditable(enabled);
	}
	
	private void setProperties(Properties props) {
        m_doNotify = false;
        m_properties = props;
		// Defaults to empty text when a key is absent.
		String host = props.getProperty("ipaddress","");
		String port = props.getProperty("ipport","");
		m_hostPort.setText(port);
		m_hostName.setText(host);
        m_doNotify = true;				
	}
	
	/**
	 * Writes into the Properties object last passed to setProperties, overwriting both keys each
	 * time.
	 */
	private void readProperties(Properties props) {
		props.setProperty("ipaddress",m_hostName.getText());
		props.setProperty("ipport",m_hostPort.getText());
	}	
	
	
	/**
	 * Fires even when nothing was typed, since any focus loss triggers it. It does nothing but log
	 * when no router is set.
	 */
	private void markChanged() {
		log.info("mark changed");
		if (m_doNotify && m_router != null) {	
			readProperties(m_properties);
			m_router.setModified(true);
			m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED", null, m_router);
		}
	}

}
