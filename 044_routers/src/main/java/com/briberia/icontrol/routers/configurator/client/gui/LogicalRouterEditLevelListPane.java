/*
 * Lists the levels of one logical router and lets the user add and remove them. setRouterData
 * loads the router's levels into the list model and enables the controls from the router's
 * levels-editable flag. Add builds a new level with the next free ID and the router's current
 * source and destination counts, then shows it in LogicalLevelEditDialog. The level joins the
 * router only if that dialog is confirmed. Remove deletes the selected levels from both the router
 * and the list. Each change flags the router modified and is announced through the shared
 * PropertyChangeSupport.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Editor for levels in a logical router
 */
public class LogicalRouterEditLevelListPane extends JPanel
{

    private PropertyChangeSupport m_changer = null;

    private LogicalRouterData m_data = null;

    private final JPanel jPanel1 = new JPanel();

    private final JButton m_addLevel = new JButton();

    private final JButton m_removeLevel = new JButton();

    private final JScrollPane jScrollPane1 = new JScrollPane();

    /**
     * Its DefaultListModel holds the LogicalLevelData objects themselves, so the selected values
     * can be cast back to levels.
     */
    private final JList m_levelsList;

    static final int MAX_LEVEL = 7;

    public LogicalRouterEditLevelListPane(PropertyChangeSupport changer)
    {
        m_changer = changer;
        m_levelsList = new JList(new DefaultListModel());
        jbInit();
    }

    private void jbInit()
    {

        jPanel1.setLayout(null);
        this.setLayout(new BorderLayout());
        m_addLevel.setText("Add level...");
        m_addLevel.setBounds(new Rectangle(8, 20, 121, 27));
        m_addLevel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addLevel_actionPerformed(e);
            }
        });
        m_removeLevel.setToolTipText("");
        m_removeLevel.setText("Remove level");
        m_removeLevel.setBounds(new Rectangle(8, 63, 121, 27));
        m_removeLevel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeLevel_actionPerformed(e);
            }
        });
        // BorderLayout.WEST uses this preferred width, so the list column is 260 pixels wide, and
        // the button panel takes the remaining CENTER space.
        jScrollPane1.setPreferredSize(new Dimension(260, 164));
        this.setPreferredSize(new Dimension(25, 24));
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(m_removeLevel, null);
        jPanel1.add(m_addLevel, null);
        this.add(jScrollPane1, BorderLayout.WEST);
        jScrollPane1.getViewport().add(m_levelsList, null);
        m_levelsList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // When levels cannot be edited, the Remove button is left as setRouterData set it.
                if (!m_data.isLevelsEditable())
                {
                    return;
                }
                Object[] selection = m_levelsList.getSelectedValues();
                if (selection.length == 0)
                {
                    m_removeLevel.setEnabled(false);
                    return;
                }
                // Remove is enabled only if every selected level reports itself deletable. One
                // non-deletable level in a multiple selection disables it.
                for (int i = 0; i < selection.length; i++)
                {
                    LogicalLevelData level = (LogicalLevelData) selection[i];
                    if (!level.isDeletable())
                    {
                        m_removeLevel.setEnabled(false);
                        return;
                    }
                }
                m_removeLevel.setEnabled(m_data.isLevelsEditable());
            }
        });
    }

    public void setRouterData(LogicalRouterData data)
    {
        // A null router is ignored, so the previous router and its list stay in place.
        if (data == null)
        {
            return;
        }
        boolean levelsEditable = data.isLevelsEditable();
        DefaultListModel model = (DefaultListModel) m_levelsList.getModel();
        // The model is cleared before m_data is replaced, and refilled in the router's own level
        // order.
        model.removeAllElements();
        m_data = data;
        Iterator iter = data.getLevels().iterator();
        while (iter.hasNext())
            model.addElement(iter.next());
        m_levelsList.setEnabled(levelsEditable);
        m_addLevel.setEnabled(levelsEditable);
        m_removeLevel.setEnabled(levelsEditable);
    }

    void addLevel_actionPerformed(ActionEvent e)
    {
        int sources, dests;
        sources = m_data.getNumberOfSources();
        dests = m_data.getNumberOfDestinations();
        int levelID = getUniqueLogicalLevelID();
        // The level starts with the router's current source and destination counts, and is named
        // after its ID, for example "Level 3".
        LogicalLevelData level = new LogicalLevelData("Level " + levelID, levelID, sources, dests);
        level.setNew(true);
        Window window = (Window) this.getTopLevelAncestor();
        LogicalLevelEditDialog dialog;
        // The dialog is built with whichever owner type the top-level ancestor has, a Frame or a
        // Dialog.
        if (window instanceof Frame)
            dialog = new LogicalLevelEditDialog((Frame) window, m_data, level);
        else
            dialog = new LogicalLevelEditDialog((Dialog) window, m_data, level);
        // If the dialog is cancelled, the new level is dropped and the router is left untouched.
        // Only the changed event is fired here, while removal also fires the selected event.
        if (dialog.showDialog())
        {
            m_data.addLevel(level);
            m_data.setModified(true);
            m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED", null, m_data);
        }
    }

    /**
     * Returns one more than the highest existing level ID, so gaps are never reused. IDs 0, 2 and
     * 5 give 6, and a router with no levels gives 0.
     */
    private int getUniqueLogicalLevelID()
    {
        int maxLevelID = -1;
        Iterator<LogicalLevelData> iter = m_data.getLevels().iterator();
        while (iter.hasNext())
        {
            LogicalLevelData data = iter.next();
            if (data.getLevelId() > maxLevelID)
            {
                maxLevelID = data.getLevelId();
            }
        }
        return maxLevelID + 1;
    }

    void removeLevel_actionPerformed(ActionEvent e)
    {
        // Remove from list
        DefaultListModel model = (DefaultListModel) m_levelsList.getModel();
        // The selection is copied into an array first, so removing elements from the model inside
        // the loop does not change which levels are visited.
        Object[] selection = m_levelsList.getSelectedValues();
        for (int i = 0; i < selection.length; i++)
        {
            m_data.removeLevel((LogicalLevelData) selection[i]);
            model.removeElement(selection[i]);

        }
        // The router is flagged modified and both events are fired even if nothing was selected.
        m_data.setModified(true);
        m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED", null, m_data);
        m_changer.firePropertyChange("MAIN_FRAME_ROUTER_SELECTED", null, m_data);
    }

}
