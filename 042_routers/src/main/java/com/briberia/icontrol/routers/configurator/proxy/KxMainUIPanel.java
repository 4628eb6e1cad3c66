/*
 * Swing panel used as a service's main UI. It collects the ServiceHost, short id and Name entries
 * from a service item, derives an IP address once at construction, and shows one button that opens
 * the router configurator for that address and name. The address comes from the ServiceHost entry
 * when present, otherwise from the part of the short id before the first underscore.
 */
package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.routers.configurator.client.gui.RouterStarter;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.ServiceHost;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.Name;
import net.jini.lookup.ui.MainUI;

public class KxMainUIPanel extends JPanel implements MainUI {

    private static final long serialVersionUID = 7828694016011238289L;

    private ServiceHost serviceHost;
    private MirandaShortID mirandaShortID;
    private Name name;
    private String ip;


    /**
     * Creates a panel, taking the host, short id and name from the service item attributes.
     */
    public KxMainUIPanel(ServiceItem item) {
        super();

        // When several entries of one type exist, the last one wins; the else-if chain lets each
        // entry fill at most one field.
        for (int i = 0; i < item.attributeSets.length; i++) {
            if (item.attributeSets[i] instanceof ServiceHost) {
                serviceHost = (ServiceHost) item.attributeSets[i];
            } else if (item.attributeSets[i] instanceof MirandaShortID) {
                mirandaShortID = (MirandaShortID) item.attributeSets[i];
            } else if (item.attributeSets[i] instanceof Name) {
                name = (Name) item.attributeSets[i];
            }
        }
        
        // Computed once, so later changes to the attributes are not reflected.
        ip = getHostAddress();
        
        JButton configuratorButton = new JButton("Router Manager Configurator");
        configuratorButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				launchConfigurator();
			}
        	
        });
        add(configuratorButton);


    }

	private String getHostAddress() {
		if (serviceHost != null) {
            return serviceHost.address.getHostAddress();
        } else {
            // the short id starts with the host address, followed by '_'
            if (mirandaShortID != null && mirandaShortID.shortId != null
            		&& mirandaShortID.shortId.indexOf('_') >= 0) {
            	return mirandaShortID.shortId.substring(0, mirandaShortID.shortId.indexOf('_'));
            } else {
            	return null;
            }
        }
	}

	
   /**
    * Without an address or a Name attribute the button does nothing.
    */
   private void launchConfigurator() {
	   if (ip != null && name != null) {
		   RouterStarter.startRouterConfigurator(ip, name.name);
	   } 
   }	

}
