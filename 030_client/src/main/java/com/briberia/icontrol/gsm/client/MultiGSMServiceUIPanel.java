/*
 * Lists the GSM entries from the shared discovery list model on the left and shows the service UI
 * of the selected entry in the center. A selection change reaches valueChanged, which turns the
 * entry into a component and swaps it in through setCurrentServiceUI. A change to the list model
 * reaches checkList through the ListDataListener methods, and checkList reselects the last chosen
 * entry or clears the selection. lastSelectedEntry is the state these two paths share. The center
 * component is always child index 1 of this panel. Each replaced component, and the one shown when
 * clean is called, goes through cleanUI.
 */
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
 * Lists the discovered GSMs and shows the service UI of the selected one
 */
public class MultiGSMServiceUIPanel extends JPanel
                                 implements ListSelectionListener, ListDataListener
{
	private static final long serialVersionUID = -4658246514417774787L;
	
	private static final Logger log = Logger.getLogger(MultiGSMServiceUIPanel.class);

    private JPanel serviceUIPanel;
    protected JList gsmList;
    private JScrollPane listPanel;

    protected JComponent currentServiceUI;
    /**
     * Shown in the center whenever nothing is selected. The same instance is reused each time, and
     * it is child index 1 until the first real selection.
     */
    JLabel defaultLabel = new JLabel("<html>Please make your selection.<br><br>If there is no general status manager<br>service available.  Make sure GSM is<br>configured properly and has been<br>started.</html>");

    // last seen entry on selection
    protected GSMDiscovery.GSMEntry lastSelectedEntry;

    public MultiGSMServiceUIPanel()
    {
        // The components are built before index 0 is selected because setSelectedIndex calls
        // valueChanged at once, and that needs gsmList and the center slot to be in place.
        initComponents();

        // auto-select the first one, if it exists
        if(gsmList.getModel().getSize() > 0)
            gsmList.setSelectedIndex(0);
    }

    private void initComponents()
    {
        this.setLayout(new BorderLayout());

        listPanel = new JScrollPane();

        // The model belongs to the discovery singleton, so entries can appear or vanish while this
        // panel is on screen; the data listener added below handles that.
        gsmList = new JList(GSMDiscovery.getInstance().getListModel());
        gsmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        gsmList.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));

        listPanel.setViewportView(gsmList);
        // Adding the scroll pane first and the label second puts the label at child index 1, the
        // index that setCurrentServiceUI removes.
        this.add(listPanel, BorderLayout.WEST);
        this.add(defaultLabel, BorderLayout.CENTER);

        gsmList.addListSelectionListener(this);
        gsmList.getModel().addListDataListener(this);
    }

    /**
     * This fires anytime the selection changes.
     */
    public synchronized void valueChanged(ListSelectionEvent e)
    {
        // Intermediate events during a mouse drag are ignored, so a UI is built only for the final
        // selection.
        if(e.getValueIsAdjusting())
        {
            log.debug("valueChanged - valueIsAdjusting");
            return;
        }
        log.debug("valueChanged");

        // ELEMENT IN LIST
        GSMDiscovery.GSMEntry newSelectedEntry = (GSMDiscovery.GSMEntry)gsmList.getSelectedValue();

        // No change in ELEMENT 
        if(newSelectedEntry == lastSelectedEntry)
        {
            // The test is by identity, so only the very same entry object counts as no change; an
            // equal but distinct object would rebuild its UI.
            log.debug("valueChanged - no change");
            return;
        }

        // NEW ELEMENT
        lastSelectedEntry = newSelectedEntry;

        // NOTHING SELECTED
        if(lastSelectedEntry == null)
        {
            log.debug("valueChanged - nothing selected");
            // lastSelectedEntry is now null, so a later checkList clears the selection instead of
            // trying to restore one.
            setCurrentServiceUI(defaultLabel);
            return;
        }

        // SELECTED ELEMENT (No ServiceItem)
        if(lastSelectedEntry.serviceItem == null)
        {
            JComponent comp = new JLabel("Not available.");
            setCurrentServiceUI(comp);
            return;
        }

        // SELECTED ELEMENT (ServiceItem cached)
        JComponent comp = getServiceUIComponent(lastSelectedEntry.serviceItem);
        // Nothing is cached between selections: going back to an entry builds a fresh component
        // from its ServiceItem.
        setCurrentServiceUI(comp);
    }

    /**
     * Expects the center component to be child index 1; remove(1) followed by add puts the new
     * child back at that index.
     */
    private void setCurrentServiceUI(JComponent child)
    {
        // Manage null value
        if(child == null)
            child = new JLabel("Not available.");

        // clean out old
        remove(1);

        // do the add
        log.debug("setCurrentServiceUI - adding serviceUI");
        add(child, BorderLayout.CENTER);

        // Clean the current before replacing it
        JComponent oldServiceUI = currentServiceUI;
        // currentServiceUI is switched before the old UI is cleaned, so cleanUI runs on a
        // component that is already off the panel.
        currentServiceUI = child;
        cleanUI(oldServiceUI);        
        
        // Removing and adding children does not lay out again by itself, so validate and repaint
        // are needed here and on the parent, whose size may depend on the new child.
        validate();
        repaint();
        
        // notify parent
        Container parent = this.getParent();
        if(parent != null)
        {
            parent.validate();
            parent.repaint();
        }
        
        // notify listeners
        firePropertyChange("serviceUI", oldServiceUI, currentServiceUI);
    }

    /**
     * Looks up both the AdminUI and the MainUI role each time it is called. With only MainUI
     * available, that panel is returned. With neither, a text label is returned. Once AdminUI
     * exists, a tabbed pane with Main and Admin tabs is returned.
     */
    protected JComponent getServiceUIComponent(ServiceItem si)
    {
        // returns null if not setup, called each time...
        JComponent adminPanel = getServiceUIComponent(si, "net.jini.lookup.ui.AdminUI");
        JComponent mainPanel = getServiceUIComponent(si, "net.jini.lookup.ui.MainUI");

        if(adminPanel == null)
        {
            if(mainPanel == null)
            {
                JLabel label = new JLabel("GSM Service UI not available");
                return label;
            }
            return mainPanel;
        }

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Main", mainPanel);
        tabs.addTab("Admin", adminPanel);
        Dimension size = tabs.getPreferredSize();
        // Twenty pixels are added to the tab pane's preferred height to leave room for the tab
        // strip.
        size.height += 20;  // Tabs take minimum height
        tabs.setPreferredSize(size);
        return tabs;
    }

    /**
     * We special-case cleaning up AlarmTrees here
     * */
    protected void cleanUI(JComponent ui)
    {
        // Only an AlarmTree itself, or an AlarmTree that is a direct child of a JTabbedPane, gets
        // clean(); any other component is left as it is.
        if(ui == null)
            return;

        if(ui instanceof AlarmTree)
        {
            ((AlarmTree)ui).clean();
            return;
        }
        else if(ui instanceof JTabbedPane)
        {
            // Visit children... looking for Tab.AlarmTree
            Component components[] = ui.getComponents();
            for(int i = 0; i < components.length; ++i)
            {
                if(components[i] instanceof AlarmTree)
                {
                    ((AlarmTree)components[i]).clean();
                }
            }
            return;
        }
    }

    /**
     * Cleans up the currently displayed service UI
     */
    public void clean()
    {
        // The dialog calls this when its window closes, because the component being shown is not
        // replaced at that point and so never reaches cleanUI on its own.
        cleanUI(currentServiceUI);
    }

    public void addNotify()
    {
        super.addNotify();
        // The constructor already registered this listener. Removing it before adding it keeps a
        // panel that is shown again from being registered twice.
        gsmList.getModel().removeListDataListener(this);
        gsmList.getModel().addListDataListener(this);
    }

    public void removeNotify()
    {
        // Unregistering stops the shared model from calling checkList on a panel that is no longer
        // displayed.
        gsmList.getModel().removeListDataListener(this);
        super.removeNotify();
    }

    
    /**
     * Returns the component from the first UIDescriptor whose role matches and whose toolkit is
     * "javax.swing". If unmarshalling that factory fails, the error is logged and the search goes
     * on to later attributes. Returns null when nothing matches.
     */
    private static JComponent getServiceUIComponent(ServiceItem si, String role)
    {
        JComponent result = null;
        Entry[] attributes = si.attributeSets;
        for(int i = 0; i < attributes.length; i++)
        {
            Entry attribute = attributes[i];
            if(attribute instanceof UIDescriptor)
            {
                try
                {
                    UIDescriptor uiDesc = (UIDescriptor)attribute;
                    if(uiDesc.role.equals(role) && uiDesc.toolkit.equals("javax.swing"))
                    {
                        MarshalledObject marshalledFactory = uiDesc.factory;
                        // MarshalledObject.get deserializes the factory, which can throw
                        // ClassNotFoundException or IOException; those are the two exceptions
                        // caught below.
                        JComponentFactory componentFactory = (JComponentFactory)marshalledFactory.get();
                        result = componentFactory.getJComponent(si);
                        return result;
                    }
                }
                catch(ClassNotFoundException cnfe)
                {
                    log.error("getServerUIComponent", cnfe);
                }
                catch (IOException ioxcpt)
                {
                    log.error("getServerUIComponent", ioxcpt);
                }
            }
        }
        return result;
    }

    // ListDataListener
    public void intervalAdded(ListDataEvent e)
    {
        // All three kinds of list change are handled the same way, by checkList.
        checkList();
    }

    // ListDataListener
    public void intervalRemoved(ListDataEvent e)
    {
        checkList();
    }

    // ListDataListener
    public void contentsChanged(ListDataEvent e)
    {
        checkList();
    }

    /**
     * Called anytime the LIST MODEL changes
     * If the previously selected element is still in the list,
     * select it again
     *
     * Invariants here:
     *   gsmList is visible, and not null
     */

    protected synchronized void checkList()
    {
        // Snapshot of the entry shown before the model changed.
        GSMDiscovery.GSMEntry previousSelected = lastSelectedEntry;

        // If empty list, remove selection
        if(gsmList.getModel().getSize() <= 0)
        {
            // If a row was still selected, clearing the selection fires valueChanged, which shows
            // the default label.
            gsmList.clearSelection();
            return;
        }

        // If no previously selected entry, clear selection
        if(previousSelected == null)
        {
            gsmList.clearSelection();
            repaint();
            return;
        }

        // Try to reselect the same entry, if its there
        ListModel dm = gsmList.getModel();
        for(int i = 0, c = dm.getSize(); i < c; i++)
        {
            // The match uses equals and not the old index. For example, if the entry was at index
            // 2 and an earlier entry was removed, it is found at index 1 and selected there.
            if(previousSelected.equals(dm.getElementAt(i)))
            {
                gsmList.setSelectedIndex(i);
                gsmList.ensureIndexIsVisible(i);
                repaint();
                return;  // found the guy
            }
        }

        // Did not find the same entry, remove selection
        gsmList.clearSelection();
        repaint();
    }
}
