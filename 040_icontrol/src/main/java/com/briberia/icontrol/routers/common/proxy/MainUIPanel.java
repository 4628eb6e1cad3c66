/*
 * Shows two buttons that open a router's web pages through the Java Web Start BasicService. The
 * constructor reads the ServiceHost, MirandaShortID and Name attributes from the service item and
 * works out the host address once. Each button then builds an http URL from that address, a
 * view-specific path and the encoded router name. Failures are only logged.
 */
package com.briberia.icontrol.routers.common.proxy;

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

/**
 * Panel that displays the routing ui for the router proxies' implementations
 */
public class MainUIPanel extends JPanel implements MainUI {
	private static final long serialVersionUID = -3469133222301878808L;
	private static final Logger log = Logger.getLogger(MainUIPanel.class);

	private ServiceHost serviceHost;
	private MirandaShortID mirandaShortID;
	private Name name;
	
	private String ip;
	
	public MainUIPanel(ServiceItem item) {
		super();
		// When several attributes of one type are present, the last one in the array is kept,
		// because each match overwrites the field.
		for (int i = 0; i < item.attributeSets.length; i++) {
			if (item.attributeSets[i] instanceof ServiceHost) {
				serviceHost = (ServiceHost) item.attributeSets[i];
			} else if (item.attributeSets[i] instanceof MirandaShortID) {
				mirandaShortID = (MirandaShortID) item.attributeSets[i];
			} else if (item.attributeSets[i] instanceof Name) {
				name = (Name) item.attributeSets[i];
			}
		}
		// This must run after the attribute loop, since it reads the fields that the loop fills;
		// both buttons reuse the result.
		ip = getHostAddress();
		JButton matrixButton = new JButton("Matrix");
		matrixButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				launchMatrix();
			}
		});
		JButton singleBusButton = new JButton("Single Bus");
		singleBusButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				launchSingleBus();
			}
		});
		add(matrixButton);
		add(singleBusButton);
	}
	
	private String getHostAddress() {
		if (serviceHost != null) {
			return serviceHost.address.getHostAddress();
		} else if (mirandaShortID != null && mirandaShortID.shortId != null
				&& mirandaShortID.shortId.indexOf('_') >= 0) {
			return mirandaShortID.shortId.substring(0, mirandaShortID.shortId.indexOf('_'));
		} else {
			return null;
		}
	}
	
	private void launchMatrix() {
		// With no Name attribute there is no router path to build, so the click does nothing.
		if (name == null)
			return;
		try {
			// The name stays within one path segment: a space in it becomes "%20".
			String doc = "http://" + ip + "/router/matrix/1/RouterManager/" +
						URLEncoder.encode(name.name, "UTF-8").replace("+", "%20");
			log.info("launchMatrix - doc=" + doc);
			// BasicService is available only when running under Java Web Start; elsewhere the
			// lookup throws UnavailableServiceException, which is logged like the other failures.
			BasicService s = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
	    	s.showDocument(new URL(doc));
		}
		catch(UnavailableServiceException xcpt) {
			log.error("launchMatrix", xcpt);
		}
		catch(MalformedURLException xcpt) {
			log.error("launchMatrix", xcpt);
		} catch (UnsupportedEncodingException e) {
			log.error("launchMatrix", e);
		}
	}

	private void launchSingleBus() {
		if (name == null)
			return;
		try {
			// This differs from the matrix URL only in the singlebus segment. For example, the
			// name "A&B" gives ".../singlebus/1/RouterManager/A%26B".
			String doc = "http://" + ip + "/router/singlebus/1/RouterManager/" +
						URLEncoder.encode(name.name, "UTF-8").replace("+", "%20");
			log.info("launchSingleBus - doc=" + doc);
			BasicService s = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
	    	s.showDocument(new URL(doc));
		}
		catch(UnavailableServiceException xcpt) {
			log.error("launchSingleBus", xcpt);
		}
		catch(MalformedURLException xcpt) {
			log.error("launchSingleBus", xcpt);
		} catch (UnsupportedEncodingException e) {
			log.error("launchSingleBus", e);
		}
	}
}
