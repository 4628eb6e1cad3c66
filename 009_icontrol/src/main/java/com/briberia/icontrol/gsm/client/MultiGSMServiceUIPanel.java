package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.GSMDiscovery;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.rmi.MarshalledObject;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

/**
 * The MultiGSMServiceUIPanel is a panel that allows (a user) to browse
 * different GSM service user interfaces.
 * <p>
 * This particular implementation creates a panel with a JList of discovered
 * GSM entries on the left-hand side. When the user selects one of the GSMs in
 * the list, the appropriate admin and main UI will be shown in the right-hand
 * side of the panel.
 */
public class MultiGSMServiceUIPanel extends JPanel implements
	ListSelectionListener, ListDataListener {

    private static final long serialVersionUID = -4658246514417774787L;

    private static final Logger log = Logger
	    .getLogger(MultiGSMServiceUIPanel.class);

    protected JList gsmList;
    private JScrollPane listPanel;
    protected JComponent currentServiceUI;

    JLabel defaultLabel = new JLabel(
    	"<html>Please make your selection.<br><br>" +
    	"If there is no General Status Manager<br>" +
    	"service available, make sure GSM is<br>" +
    	"configured properly and has been<br>" +
	"started.</html>");
    
    // last selected entry, used to detect changes and restore the selection
    protected GSMDiscovery.GSMEntry lastSelectedEntry;

    public MultiGSMServiceUIPanel() {
	super();
	initComponents();
    }

    private void initComponents() {
	setLayout(new BorderLayout());

	listPanel = new JScrollPane();
	// The model comes from the shared GSMDiscovery instance, so every panel lists the same
	// entries.
	gsmList = new JList(GSMDiscovery.getInstance().getListModel());
	gsmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	gsmList.setFont(new Font("Dialog", Font.PLAIN, 12));
	listPanel.setViewportView(gsmList);

	add(listPanel, BorderLayout.WEST);
	// defaultLabel becomes child index 1 (the list is index 0). setCurrentServiceUI relies on this
	// when it calls remove(1).
	add(defaultLabel, BorderLayout.CENTER);

	gsmList.addListSelectionListener(this);
	gsmList.getModel().addListDataListener(this);
    }

    /**
     * ListSelectionListener Interface
     */
    public synchronized void valueChanged(ListSelectionEvent e) {
	// Ignores intermediate events while a selection is still being dragged.
	if (e.getValueIsAdjusting()) {
	    log.debug("valueChanged - valueIsAdjusting");
	    return;
	}

	log.debug("valueChanged");
	GSMDiscovery.GSMEntry newSelectedEntry = (GSMDiscovery.GSMEntry) gsmList.getSelectedValue();
	// Identity comparison. Re-selecting the same object, as checkList does, keeps the current UI
	// instead of rebuilding it.
	if (newSelectedEntry == lastSelectedEntry) {
	    log.debug("valueChanged - no change");
	    return; // no change
	}

	lastSelectedEntry = newSelectedEntry;

	if (lastSelectedEntry == null ) {
	    log.debug("valueChanged - nothing selected");
	    setCurrentServiceUI(defaultLabel);
        } else if (lastSelectedEntry.serviceItem == null) {
	    JComponent comp = new JLabel("Not available.");
	    setCurrentServiceUI(comp);
        } else {
	    JComponent comp = getServiceUIComponent(lastSelectedEntry.serviceItem);
	    setCurrentServiceUI(comp);
	} 
	return;
    }

    private void setCurrentServiceUI(JComponent child) {
	// Substituting a label keeps the center slot filled, so a later remove(1) still hits the
	// service UI.
	if (child == null) {
	    child = new JLabel("Not available.");
	}

	// Removes the center component, which must stay at index 1 given the add order in
	// initComponents.
	remove(1);

	log.debug("setCurrentServiceUI - adding serviceUI");
	add(child, BorderLayout.CENTER);

	JComponent oldServiceUI = currentServiceUI;
	currentServiceUI = child;

	// clean up after previous ui
	cleanUI(oldServiceUI);

	validate();
	repaint();

	// The parent is revalidated too, because the new component's preferred size can differ from
	// the old one's.
	Container parent2 = getParent();
	if (parent2 != null) {
	    parent2.validate();
	    parent2.repaint();
	}
	firePropertyChange("serviceUI", oldServiceUI, currentServiceUI);
    }

    /**
     * Returns the UI Components to display for the given service item. The
     * default implementation of this method recognizes
     * <code>UIDescriptors</code> with the roles
     * <code>net.jini.lookup.ui.MainUI</code> and
     * <code>net.jini.lookup.ui.AdminUI</code>. If an AdminUI component is
     * present, a JTabbedPane combining both components is returned, otherwise
     * the MainUI component.
     * <p>
     * If the AdminUI and MainUI factories return null, a label is displayed
     * instead.
     * 
     * @param si ServiceItem for which to return UI
     */
    protected JComponent getServiceUIComponent(ServiceItem si) {
    	JComponent adminPanel = getServiceUIComponent(si,
    	"net.jini.lookup.ui.AdminUI");
    	JComponent mainPanel = 
    		getServiceUIComponent(si, "net.jini.lookup.ui.MainUI");
	if (adminPanel == null) {
	    if (mainPanel == null) {
		JLabel label = new JLabel("GSM Service UI not available");
		return label;
	    }
	    return mainPanel;
	}

	JTabbedPane tabs = new JTabbedPane();
	tabs.addTab("Main", mainPanel);
	tabs.addTab("Admin", adminPanel);
	
	// enlarge preferred height of the tabbed pane by 20 pixels
	Dimension size = tabs.getPreferredSize();
	// For example, a preferred height of 300 becomes 320.
	size.height += 20;
	tabs.setPreferredSize(size);

	return tabs;
    }

    protected void cleanUI(JComponent ui) {
	if (ui==null) { return; }
	// Only an AlarmTree itself, or a direct child of a JTabbedPane, gets cleaned.
	if (ui instanceof AlarmTree) {
	    ((AlarmTree) ui).clean();
	} else if (ui instanceof JTabbedPane) {
	    // Clean UI, if there is an AlarmTree among components
	    Component[] components = ui.getComponents();
	    for (int i = 0; i < components.length; i++) {
		if (components[i] instanceof AlarmTree) {
		    ((AlarmTree) components[i]).clean();
		}
	    }
	}
    }
    
    public void clean() {
	cleanUI(currentServiceUI);
    }

    public void addNotify() {
	super.addNotify();
	gsmList.getModel().removeListDataListener(this);
	gsmList.getModel().addListDataListener(this);
    }

    public void removeNotify() {
	gsmList.getModel().removeListDataListener(this);
	super.removeNotify();
    }
    
    private static JComponent getServiceUIComponent(ServiceItem si, String role) {
	JComponent result = null;
	Entry[] attributes = si.attributeSets;
	for (int i = 0; i < attributes.length; i++) {
	    Entry attribute = attributes[i];
	    if (attribute instanceof UIDescriptor) {
		try {
		    UIDescriptor uiDesc = (UIDescriptor) attribute;
		    // The first descriptor matching both the role and the javax.swing toolkit wins. A
		    // factory that fails to load is logged and the search goes on.
		    if (uiDesc.role.equals(role) && uiDesc.toolkit
			    .equals("javax.swing")) {
			MarshalledObject marshalledFactory = uiDesc.factory;
			JComponentFactory componentFactory = (JComponentFactory) marshalledFactory
				.get();
			result = componentFactory.getJComponent(si);
			// Returns even when the factory yields null; later descriptors are not tried.
			return result;
		    }
		} catch (ClassNotFoundException e) {
		    log.error("getServerUIComponent", e);
		} catch (IOException ioxcpt) {
		    log.error("getServerUIComponent", ioxcpt);
		}
	    }
	}
	return result;
    }

    /***************************************************************************
     * ListDataListener interface
     **************************************************************************/
    public void intervalAdded(ListDataEvent e) {
	checkList();
    }

    public void intervalRemoved(ListDataEvent e) {
	checkList();
    }

    public void contentsChanged(ListDataEvent e) {
	checkList();
    }

    /**
     * called when the list model changes
     */
    protected synchronized void checkList() {
	// Runs after every model change and restores the last selection by equals(), because its index
	// may have shifted.
	if (gsmList.getModel().getSize() <= 0) {
	    // clear selection
	    gsmList.clearSelection();
	} else {
	    if (lastSelectedEntry == null) {
		gsmList.clearSelection();
	    } else {
		// check if still there
		ListModel dm = gsmList.getModel();
		int c = dm.getSize();
		for (int i = 0; i < c; i++) {
		    if (lastSelectedEntry.equals(dm.getElementAt(i))) {
			// found it
			gsmList.setSelectedIndex(i);
			gsmList.ensureIndexIsVisible(i);
			repaint();
			return;
		    }
		}
		// not found
		gsmList.clearSelection();
	    }
	    repaint();
	}
    }

    /**
     * select first GSM in list, if any
     * @return this, so you can do things like:
     * <tt>add(new MultiGSMServiceUIPanel().selectDefaultGSM());</tt>
     */
    public MultiGSMServiceUIPanel selectDefaultGSM() {
	// Selecting fires valueChanged straight away, so the first GSM's UI is built before this
	// returns. An empty list selects nothing.
	if (gsmList.getModel().getSize() > 0) {
	    gsmList.setSelectedIndex(0);
	}
	return this;
    }
}
