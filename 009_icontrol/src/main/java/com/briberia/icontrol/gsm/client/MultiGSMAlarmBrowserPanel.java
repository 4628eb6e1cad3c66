/*
 * Shows the discovered GSM services on the left and, for the selected one, an alarm tree built
 * from the factory in its AlarmTreeRole UI descriptor. Unless buttons are disabled, OK stores the
 * tree's selected descriptors in selectedAlarmDescriptors and Cancel leaves them alone; both then
 * close the owner dialog. setDefaultURI asks each GSM in list order to activate a given URI,
 * selects the first one that reports it, and expands its tree to the alarm. dispose and the
 * owner's windowClosed listener both clean the current tree.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMServer;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListModel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

public class MultiGSMAlarmBrowserPanel extends MultiGSMServiceUIPanel 
implements AlarmDescriptorPicker {

    private static final long serialVersionUID = 8667109075927477947L;

    private static final Logger log = Logger
	.getLogger(MultiGSMAlarmBrowserPanel.class);

    /**
     * Descriptors stored by OK or setAlarmDescriptors; null means nothing chosen, which
     * getAlarmDescriptors turns into an empty array.
     */
    AlarmDescriptor[] selectedAlarmDescriptors;

    private JDialog owner;
    /**
     * When true no OK/Cancel buttons are added, so a selection can only arrive through
     * setAlarmDescriptors.
     */
    private boolean disableButtons;

    public MultiGSMAlarmBrowserPanel(JDialog owner, boolean disableButtons,
	    String defaultURI) {
	super();
	this.owner = owner;
	if (null != owner) {
	    // Closing the owner by any route, including the window's own close box, cleans the current
	    // service UI.
	    owner.addWindowListener(new WindowAdapter() {
		public void windowClosed(WindowEvent e) {
		    clean();
		}
	    });
	}
	// Must be assigned before selectDefaultGSM, because selecting an entry builds the tree at once
	// and initializeAlarmTree reads this flag.
	this.disableButtons = disableButtons;
	// preselect first GSM in list, if any
	super.selectDefaultGSM();

	// The default URI is only tried when at least one GSM has been discovered.
	if (gsmList.getModel().getSize() > 0) {
	    if (defaultURI != null && !defaultURI.equals("")) {
		setDefaultURI(defaultURI);
	    }
	} 
    }

    /**
     * Replaces the superclass's Main/Admin UI lookup so that only the alarm tree is shown.
     */
    protected JComponent getServiceUIComponent(ServiceItem si) {
	return getAlarmTree(si);
    }

    /**
     * Returns null when the service has no AlarmTreeRole descriptor or its factory cannot be
     * unmarshalled; the superclass then shows a "Not available." label.
     */
    private JComponent getAlarmTree(ServiceItem si) {
	JComponent alarmTreeComponent = null;
	MarshalledObject alarmTreeFactory = getAlarmTreeFactory(si);
	if (alarmTreeFactory != null) {
	    try {
		JComponentFactory factory = ((JComponentFactory) getAlarmTreeFactory(
			si).get());
		alarmTreeComponent = factory.getJComponent(si);
		// A JLabel result is taken as a placeholder message, so it gets no buttons.
		if (!(alarmTreeComponent instanceof JLabel)) {
		    // make sure buttons panel is properly initialized
		    initializeAlarmTree(alarmTreeComponent);
		}
	    } catch (ClassNotFoundException cnfe) {
		log.error("getAlarmTree", cnfe);
	    } catch (IOException ioe) {
		log.error("getAlarmTree", ioe);
	    }
	}
	return alarmTreeComponent;
    }

    private AlarmTree getCurrentAlarmTree() {
	if (currentServiceUI instanceof AlarmTree) {
	    return (AlarmTree) currentServiceUI;
	}
	return null;
    }

    private void initializeAlarmTree(JComponent alarmTreeComponent) {
	AlarmTree alarmTree = ((AlarmTree) alarmTreeComponent);
	if (!disableButtons ) {
	    JPanel topButtons = alarmTree.getButtonsPanel();
	    // A 32-pixel strut separates the tree's own buttons from OK and Cancel.
	    topButtons.add(Box.createHorizontalStrut(32));
	    JButton okButton = new JButton("OK");
	    okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    AlarmTree alarmTree = getCurrentAlarmTree();
		    if (alarmTree != null) {
			AlarmDescriptor[] selections = null;
			// Any Throwable from the multi-selection call switches to the single-selection method,
			// and a null result there becomes an empty array rather than null.
			try {
			    selections = alarmTree
				    .getSelectedAlarmDescriptors();
			} catch (Throwable x) {
			    // fall back to the legacy single-selection method
			    log
				    .warn("initializeAlarmTree - " + x
					    + " - using legacy method");
			    AlarmDescriptor d = alarmTree
				    .getSelectedAlarmDescriptor();
			    selections = (d == null) ? new AlarmDescriptor[0]
				    : new AlarmDescriptor[] { d };
			}
			// Only reached when an AlarmTree is showing; otherwise the earlier selection is kept,
			// yet the dialog still closes.
			selectedAlarmDescriptors = selections;
		    }
		    dispose();
		}
	    });
	    topButtons.add(okButton);
	    JButton cancelButton = new JButton("Cancel");
	    cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Cancel leaves selectedAlarmDescriptors unchanged.
		    dispose();
		}
	    });
	    topButtons.add(cancelButton);
	}
    }

    /**
     * The first UIDescriptor whose role matches wins; unlike the superclass lookup, its toolkit is
     * not checked.
     */
    private MarshalledObject getAlarmTreeFactory(ServiceItem si) {
	// Find AlarmTree Role
	Entry[] entry = si.attributeSets;
	for (int i = 0; i < entry.length; i++) {
	    if (entry[i] instanceof UIDescriptor) {
		UIDescriptor uiDesc = (UIDescriptor) entry[i];
		if (uiDesc.role.equals("com.briberia.icontrol.gsm.AlarmTreeRole")) {
		    return uiDesc.factory;
		}
	    }
	}
	return null;
    }

    public AlarmDescriptor[] getAlarmDescriptors() {
	if (selectedAlarmDescriptors == null) {
	    return new AlarmDescriptor[0];
	}
	// Returns the stored array itself, not a copy.
	return selectedAlarmDescriptors;
    }

    public void setAlarmDescriptors(AlarmDescriptor descriptors[]) {
	if (descriptors == null || descriptors.length == 0) {
	    // An empty array is stored as null, so both cases read back as "no selection".
	    selectedAlarmDescriptors = null;
	} else {
	    selectedAlarmDescriptors = descriptors;
	}
    }

    public void setActionEnabled(boolean enabled) {
    }

    public boolean isActionEnabled() {
	return false;
    }

    /**
     * The owner is nulled after disposal, so later calls only clean; disposing it also fires its
     * windowClosed listener, which cleans a second time.
     */
    public void dispose() {
	clean();
	if (null != owner) {
	    owner.dispose();
	    owner = null;
	}
    }

    public void setDefaultURI(String aURI) {
	if (aURI == null || "".equals(aURI)) {
	    return;
	}
	try {

	    // Built once before the loop; a malformed URI skips the whole search and goes to the catch
	    // below.
	    final AlarmDescriptor scrollTo = new AlarmDescriptorImpl(aURI);
	    ListModel model = gsmList.getModel();
	    for (int i = 0; i < model.getSize(); i++) {
		GSMDiscovery.GSMEntry entry = (GSMDiscovery.GSMEntry) model.getElementAt(i);
		final ServiceItem si = entry.serviceItem;
		AlarmProducer.SubscriptionResult s = null;
		try {
		    // Worker.post runs the remote activateAlarms call on a worker thread while the Swing
		    // event queue keeps being served; any exception moves on to the next GSM.
		    s = (AlarmProducer.SubscriptionResult) Worker.post(new Task() {
			    public Object run() throws RemoteException {
				return 
				((GSMServer)si.service).activateAlarms(null, 
					new AlarmDescriptor[] { scrollTo }, 
					null);
			    }
		    });
		} catch (Exception remote) {
		    log.error("setDefaultURI - error scrolling to node in tree: bad GSM", remote);
		    continue;
		}
		Alarm[] currentStatus = s.currentStatus;
		// A GSM counts as holding the alarm only when its first status exists and its state is not
		// -3. Example: if GSM A returns null currentStatus and GSM B returns a status in state 0,
		// A is skipped and B is selected.
		if (currentStatus == null  || 
			currentStatus[0]==null || 
			currentStatus[0].getState() == -3 ) { 
		    continue;
		}	

		// found GSM - select it in the list
		gsmList.setSelectedValue(entry, true);

		// resolve URI wildcards (if any) against real object returned by GSM 
		AlarmDescriptor resolvedScrollTo = currentStatus[0].getDescriptor();

		// use reflection to access AlarmTree's expandPath 
		// method, using "resolvedScrollTo" as the description argument
		Object t = getCurrentAlarmTree();
		// Selecting the entry notifies valueChanged synchronously and replaces currentServiceUI,
		// so the tree fetched here belongs to the GSM just selected.
		if (t!=null) {
		    // Only the public expandPath(AlarmDescriptor) and setURIText(String) of the tree's
		    // runtime class are used; if either is missing or fails, a warning is logged.
		    Class alarmTreePanelClass = t.getClass();
		    try {
			Method expandPath = 
			    alarmTreePanelClass.
			    getMethod("expandPath",
				    new Class[] { AlarmDescriptor.class });
			expandPath.invoke(t, new Object[] { resolvedScrollTo }); 
			// select text
			Method setURIText = 
			    alarmTreePanelClass.
			    getMethod("setURIText",
				    new Class[] { String.class });
			setURIText.invoke(t, new Object[] { aURI });
		    } catch (Exception xcpt) {
			log.warn("setDefaultURI - could not select alarm", xcpt );
		    }
		}
	        else {
		    log.warn("setDefaultURI - Lost the tree!");
	        }
		// The search ends at the first matching GSM, even when expanding the tree failed.
		return;
	    }
	} catch (URISyntaxException uriExc) {
	    // Nothing is selected when the URI cannot be parsed.
	    log.error("setDefaultURI - error scrolling to node in tree: bad URI: "+ aURI);
	}
    }
}
