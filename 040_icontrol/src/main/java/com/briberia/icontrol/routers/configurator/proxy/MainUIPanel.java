/*
 * Shows a single button that opens a router configuration web page for a Jini service. The
 * constructor picks the host, short ID and name attributes out of the service item and resolves
 * the host address once. The button handler then builds the page URL from that address and the
 * name, and asks the JNLP BasicService to show it.
 */
package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.ServiceHost;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.Name;
import net.jini.lookup.ui.MainUI;

import org.apache.log4j.Logger;

public class MainUIPanel extends JPanel implements MainUI {

	private static final Logger log = Logger.getLogger(MainUIPanel.class);
	
    private static final long serialVersionUID = 7828694016011238289L;

	private ServiceHost serviceHost;
	private MirandaShortID mirandaShortID;
	private Name name;
	private String ip;
	
    public MainUIPanel(ServiceItem item) {
        // When several attributes share a type, the last one in the array is the one kept.
        for (int i = 0; i < item.attributeSets.length; i++) {
            if (item.attributeSets[i] instanceof ServiceHost)
                serviceHost = (ServiceHost) item.attributeSets[i];
            else if (item.attributeSets[i] instanceof MirandaShortID)
                mirandaShortID = (MirandaShortID) item.attributeSets[i];
            else if (item.attributeSets[i] instanceof Name)
                name = (Name) item.attributeSets[i];
        }
        // The address is resolved only here, so it reflects the attributes as they were at
        // construction.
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
        // A ServiceHost attribute takes precedence, and the short ID is only a fallback.
        if (serviceHost != null) {
            return serviceHost.address.getHostAddress();
        } else if (mirandaShortID != null && mirandaShortID.shortId != null
                && mirandaShortID.shortId.indexOf('_') >= 0) {
            // the short id starts with the host address, followed by '_'
            return mirandaShortID.shortId.substring(0, mirandaShortID.shortId.indexOf('_'));
        } else {
            // Null when neither attribute yields an address; for example, a short ID of "abc" has
            // no '_' and gives null.
            return null;
        }
    }
    
    private void launchConfigurator() {
    	// With no address or no name, clicking the button does nothing.
    	if (ip != null && name != null) {
    		try {
    	        // The name is encoded to stay within one path segment; for example, "Router A"
    	        // becomes "Router%20A".
    	        String doc = "http://" + ip + "/router/config/1/" + URLEncoder.encode(name.name, "UTF-8").replace("+", "%20");
    	        log.info("launchConfigurator - doc=" + doc);
    	        // Outside a JNLP client the lookup throws UnavailableServiceException, which is
    	        // caught below and only logged.
    	        BasicService s = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
    	        // Failures here are only written to the log, and the user sees no message.
    	        s.showDocument(new URL(doc));
    		} catch (UnavailableServiceException xcpt) {
    			log.error("launchConfigurator", xcpt);
    		} catch (MalformedURLException xcpt) {
    			log.error("launchConfigurator", xcpt);
    		} catch (UnsupportedEncodingException e) {
    			log.error("launchConfigurator", e);
			}
    	}
    }
}
