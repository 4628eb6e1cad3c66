package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelConfiguratorEquipment;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Defines GUI for physical levels management.
 */
public class PhysicalLevelsPane extends JPanel
{
    
    PhysicalRouterData m_data = null;
    PropertyChangeSupport m_changer = null;

    JScrollPane jScrollPane1 = new JScrollPane();
    JList m_levelsList = new JList(new DefaultListModel());
    JPanel jPanel2 = new JPanel();
    JButton m_addLevel = new JButton();
    JButton m_removeLevel = new JButton();
    
    /**
     * Free source ID passed to a newly created level.
     */
    private final int FREE_SOURCE_ID = -1;

    /**
     * Constructor.
     * @param changer <code>PropertyChangeSupport</code> needed for firing changed properties.
     */
    public PhysicalLevelsPane(PropertyChangeSupport changer)
    {
        m_changer = changer;
        jbInit();
    }
    
    private void jbInit()
    {
        this.setLayout(new BorderLayout());
        jScrollPane1.setPreferredSize(new Dimension(250, 115));
        // The buttons below are placed with setBounds, which takes effect only because this panel
        // has no layout manager.
        jPanel2.setLayout(null);
        m_addLevel.setText("Add level...");
        m_addLevel.setBounds(new Rectangle(8, 23, 121, 27));
        m_addLevel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_addLevel_actionPerformed(e);
                }
            });
        m_removeLevel.setToolTipText("");
        m_removeLevel.setText("Remove level");
        m_removeLevel.setBounds(new Rectangle(8, 73, 121, 27));
        m_removeLevel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_removeLevel_actionPerformed(e);
                }
            });

        this.add(jScrollPane1, BorderLayout.WEST);
        this.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(m_addLevel, null);
        jPanel2.add(m_removeLevel, null);
        jScrollPane1.getViewport().add(m_levelsList, null);

        // selection listener that controls remove button state
        m_levelsList.addListSelectionListener(new ListSelectionListener()
            {
                // Changes only the remove button. The add button and the list's enabled state are
                // left as setRouter set them.
                public void valueChanged(ListSelectionEvent e)
                {
                    // return if levels are not editable
                    if (m_data == null || !m_data.isLevelsEditable())
                    {
                        return;
                    }

                    // check if there are any selected values
                    Object[] selection = m_levelsList.getSelectedValues();

                    // if no selection, disable remove button
                    if (selection.length == 0)
                    {
                        m_removeLevel.setEnabled(false);
                        return;
                    }
                    
                    // check if any of selected values cannot be deleted
                    for (int i = 0; i < selection.length; i++)
                    {
                        // get level
                        PhysicalLevelData level = (PhysicalLevelData) selection[i];
                        
                        // if level cannot be deleted, disable remove button
                        if (!level.isDeletable())
                        {
                            m_removeLevel.setEnabled(false);
                            return;
                        }
                    }
                    
                    // enable remove button for all deletable values
                    m_removeLevel.setEnabled(true);
                }
            });
    }
    
    
    /**
     * Sets router data to the panel.
     * @param data Router data to show.
     */
    public void setRouter(PhysicalRouterData data)
    {
        // Null data counts as not editable, so an empty pane has its list and both buttons
        // disabled.
        boolean levelsEditable = data != null && data.isLevelsEditable();
        
        // first, set stored data to this newly selected value
        m_data = data;
        
        // second, synchronize table content with data levels
        DefaultListModel model = (DefaultListModel) m_levelsList.getModel();
        // The list is cleared even for null data, so no previous router's levels remain.
        model.removeAllElements();
        if (data != null)
        {
            Iterator iter = data.getLevels().iterator();
            while (iter.hasNext())
            {
                // The selected values that m_removeLevel_actionPerformed removes from getLevels()
                // are these same objects.
                model.addElement(iter.next());
            }
        }
        
        // third, disable or enable table
        m_levelsList.setEnabled(levelsEditable);
        m_addLevel.setEnabled(levelsEditable);
        m_removeLevel.setEnabled(levelsEditable);
    }
    
    
    /**
     * Builds a level from the manager's first frame type, lets the user edit it, and commits it
     * only if the dialog is confirmed. Cancelling leaves the router unchanged.
     */
    void m_addLevel_actionPerformed(ActionEvent e)
    {
        // get current router manager
        RouterManagerData manager = DataManager.getInstance().getCurrentRouterManager();
        
        // get first frame type
        Iterator iter = manager.getFrameTypes().values().iterator();
        // With no frame types defined, clicking Add does nothing.
        if (iter.hasNext())
        {
            FrameType ft = (FrameType) iter.next();
            
            // create data
            String[] sources = new String[ft.getNumberOfSources()];
            String[] dests = new String[ft.getNumberOfDestinations()];
            // Each source and destination starts with an empty alias array.
            String[][] srcAliases = new String[sources.length][0];
            String[][] destAliases = new String[dests.length][0];
            for (int i = 0; i < sources.length; i++)
            {
                // Default names are 1-based. A frame type with 3 sources yields "1", "2", "3".
                sources[i] = Integer.toString(i + 1);
            }
            for (int i = 0; i < dests.length; i++)
            {
                dests[i] = Integer.toString(i + 1);
            }
            
            // create a new level
            int levelID = DataManager.getInstance().getCurrentRouterManager().getUniquePhysicalLevelID();
            // Existing frame IDs 0 and 2 give frame ID 3 and the name "Level 3".
            int frameID = getUniquePhysicalFrameID();
            PhysicalLevelData level = new PhysicalLevelData(
                "Level " + frameID,  // name
                levelID,             // level ID
                sources,             // sources
                dests,               // destinations
                frameID,             // frame ID
                0,   // level indexInFrame
                ft,  // frame type
                FREE_SOURCE_ID,      // free source ID
                srcAliases,          // source aliases
                destAliases);        // destination aliases
            
            // mark this as a new level
            level.setNew(true);

            // create PhysicalLevelDialog and show the level
            Window window = (Window) getTopLevelAncestor();
            // The dialog needs a Frame or Dialog owner, so the top-level window is cast to
            // whichever it is.
            PhysicalLevelDialog dialog = (window instanceof Frame)
                ? new PhysicalLevelDialog((Frame) window, m_data, level)
                : new PhysicalLevelDialog((Dialog) window, m_data, level);

            // The level is added to the router before its equipment is built from it. The router
            // is marked modified and announced last.
            if (dialog.showDialog())
            {
                // add it to the data
                m_data.getLevels().add(level);
                
                // create a router configurator user interface
                PhysicalRouterLevelConfiguratorEquipment routerEquipment =
                    new PhysicalRouterLevelConfiguratorEquipment(m_data, level);
                
                // add equipment to the current network model
                DataManager.getInstance().getCurrentSystemGraph().addEquipment(routerEquipment);

                // set router data as modified and notify the change
                m_data.setModified(true);
                // With a null old value, PropertyChangeSupport always fires. PhysicalRouterPane
                // handles this event by calling setRouter again, which rebuilds the list.
                m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED", null, m_data);
            }
        }
    }
    
    
    /**
     * This method returns the first free ID for a frame within a physical router.
     * @return First free unique ID for a new frame.
     */
    private int getUniquePhysicalFrameID()
    {
        // Starting at -1 makes the first frame of a router without levels get ID 0.
        int maxFrameID = -1;
        Iterator iter = m_data.getLevels().iterator();
        while (iter.hasNext())
        {
            PhysicalLevelData data = (PhysicalLevelData) iter.next();
            
            // get max frame ID
            if (data.getFrameId() > maxFrameID)
            {
                maxFrameID = data.getFrameId(); 
            }
         }
        
        // return next unique frame ID
        return (maxFrameID + 1);
    }

    
    /**
     * Each selected level is removed and announced on its own. A single router change then
     * follows, and its handling rebuilds the list.
     */
    void m_removeLevel_actionPerformed(ActionEvent e)
    {
        Object[] selection = m_levelsList.getSelectedValues();
        Collection levels = m_data.getLevels();
        for (int i = 0; i < selection.length; i++)
        {
            PhysicalLevelData level = (PhysicalLevelData) selection[i];
            levels.remove(level);
            
            // notifies others listening for removal of this level
            m_changer.firePropertyChange("MAIN_FRAME_PHYSICAL_LEVEL_REMOVED", null, level);
        }    
        m_data.setModified(true);
        m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED", null, m_data);
    }
}
