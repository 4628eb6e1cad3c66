/*
 * Opens a window that hosts the configuration panel for one tree item. The panel class name comes
 * from the item's node type; the class is loaded by name, created reflectively and initialised
 * with the item's service proxy before it is added to the frame. The created flag records whether
 * all of that worked, and cleanup releases the panel and disposes the window.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.panel.DirectoryNodeListener;
import com.briberia.icontrol.panel.PanelInterface;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.TreeItem;
import com.briberia.icontrol.web.util.Utils;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CardPanel extends JFrame implements Properties {

	private final static Logger log = Logger.getLogger(CardPanel.class);
	/**
	 * Static, so the icon resource is loaded by the first instance and reused by every later
	 * window.
	 */
	private static ImageIcon imageIcon=null;
	private boolean created = false;
	private JPanel cardPanel = null;	

	//CONSTRUCTOR
	public CardPanel(TreeItem ti) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		// Builds the title from the item's name and slot; a name "Router" in slot 3 gives "Router
		// [Slot: 3]".
		super(ti.name+ " [Slot: "+ti.slot+ ']');

		//init image icon
		if(imageIcon==null) {
			imageIcon = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/web/images/logos/iControlWebsite16.jpg"));
		}
		if (imageIcon != null) {
			setIconImage(imageIcon.getImage());
		}

		// A class name that cannot be loaded makes loadClass throw ClassNotFoundException, which
		// leaves the constructor.
		String panelName = Utils.getConfigPanel(ti.nodeType);
		
		//get an appropriate classloader and then load the configpanel class locally...
		ClassLoader loader = this.getClass().getClassLoader();

		@SuppressWarnings("unchecked")
		Class configClass = loader.loadClass(panelName);

		// newInstance needs an accessible no-argument constructor, and the cast fails if the class
		// does not implement PanelInterface.
		PanelInterface cardType = (PanelInterface) configClass.newInstance();
		Object proxy = ti.serviceItem.service;
		// The directory node is handed over before init, so a listener panel already has it while
		// it initialises against the proxy.
		if(cardType instanceof DirectoryNodeListener) {
			DirectoryNode dn = new DirectoryNode();
			dn.id   = ti.mirandaID;
			dn.name = panelName;
			dn.setProxy(proxy);
			((DirectoryNodeListener)cardType).setDirectoryNode(dn);
		}
		// Without a proxy nothing is added to the frame, and created stays false.
		if (proxy != null && cardType!=null ) {
			try {
				cardType.init(proxy);
			}
			catch (Exception e) {
				log.warn("serviceFound - The Configuration Panel specified for this service is invalid",e);
				JOptionPane.showMessageDialog(this, "The Configuration Panel specified for this service is invalid", "IControlWeb", JOptionPane.WARNING_MESSAGE);
				// Returning here leaves created false and the content pane empty, so isCreated
				// tells callers not to rely on this window.
				return;
			}
			// The cast requires the loaded panel class to also be a JPanel.
			cardPanel = (JPanel) cardType;
			//add to the frame
			getContentPane().add(cardPanel);
			created = true;
		} else {
			log.warn("<init> - proxy="+proxy+"; cardType="+cardType);
		}
	}
	
	//Clean the Panel before deletion (calling the exit methods necessary)
	public void cleanup() {
		//Release the services in the panel
		if(cardPanel instanceof PanelInterface) {
			((PanelInterface)cardPanel).removeConfigPanel();
			log.debug("cleanup - removeConfigPanel");
		}

		// Reset so that isCreated reports false once the panel has been released.
		created = false;
		cardPanel = null;
		this.setVisible(false);
		this.dispose();
	}

	public boolean isCreated()
	{
		return created;
	}
}
