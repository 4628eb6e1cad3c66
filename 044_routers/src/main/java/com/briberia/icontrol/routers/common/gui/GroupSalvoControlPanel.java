package com.briberia.icontrol.routers.common.gui;

import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaSoundFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Provides a panel with a combo box of items and Save, New, Rename and
 * Delete buttons. Subclasses implement the actions.
 */
public abstract class GroupSalvoControlPanel
    extends JPanel
{
    private static final Logger log =
        Logger.getLogger(GroupSalvoControlPanel.class);

    private JButton m_save = new JButton("Save");
    private JButton m_new = new JButton("New");
    private JButton m_delete = new JButton("Delete");
    private JButton m_rename = new JButton("Rename");
    private JComboBox m_combo = new JComboBox();

    /**
     * Prompt shared by the New and Rename input dialogs.
     */
    private final String MESSAGE = Resource.getString("ENTER_NAME_MESSAGE");

    private ActionListener m_renameActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent event)
        {
            rename_actionPerformed(event);
        }
    };

    private ActionListener m_newActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent event)
        {
            new_actionPerformed(event);
        }
    };

    private ActionListener m_comboActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent event)
        {
            combo_play_actionPerformed(event);
        }
    };

    private ActionListener m_saveActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent event)
        {
              save_play_actionPerformed(  event);
        }
    };

    private ActionListener m_deleteActionListener = new ActionListener()
    {
          public void actionPerformed(ActionEvent event)
          {
            delete_play_actionPerformed(  event);
          }
    };

    /**
     * Default public constructor
     *
     */
    public GroupSalvoControlPanel()
    {
        // Layout failures are logged and swallowed, so the panel may be only partly built.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            log.error("GroupSalvoControlPanel",e);
        }
    }

    /**
     * Lays out the buttons and combo box and attaches their listeners
     */
    private void jbInit() throws Exception
    {
        // Columns from left to right are Save, combo, New, Rename and Delete.
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        m_save.addActionListener(m_saveActionListener);
        add(m_save, gbc);

        m_combo.addActionListener(m_comboActionListener);
        gbc.gridx++;
        // Only the combo takes extra width.
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(m_combo, gbc);
        // Weight is reset so the buttons keep their preferred width. Fill stays HORIZONTAL but has
        // no extra space to use.
        gbc.weightx = 0;

        m_new.addActionListener(m_newActionListener);
        gbc.gridx++;
        add(m_new, gbc);

        m_rename.addActionListener(m_renameActionListener);
        gbc.gridx++;
        add(m_rename, gbc);

        m_delete.addActionListener(m_deleteActionListener);
        gbc.gridx++;
        add(m_delete, gbc);
    }

    public void setSaveEnabled(boolean val)
    {
    	m_save.setEnabled(val);
    }
    
    /**
     * Replaces every item. Removing and adding can change the combo selection and fire its action
     * listener, which plays the click and calls combo_actionPerformed during a reload.
     */
    public void setList(Collection col)
    {
    	Iterator iter = col.iterator();
    	m_combo.removeAllItems();    	
    	while(iter.hasNext())
    	{
    		m_combo.addItem(iter.next());
    	}
    }
    
    public void addItem(Object item)
    {
    	m_combo.addItem(item);
    }
    
    public void setSelectedItem(Object item)
    {
    	m_combo.setSelectedItem(item);
    }
    
    public Object getSelectedItem()
    {
    	return m_combo.getSelectedItem();
    }
    
    public void removeAllItems()
    {
        m_combo.removeAllItems();    	
    }
    
    public void removeItem(Object item)
    {
    	m_combo.removeItem(item);
    }

    public int getItemCount()
    {
        return m_combo.getItemCount();
    }
    
    /**
     * Receives null when the user cancels the input dialog, so implementations must handle null.
     */
    public abstract void newItem(Object name);

    /**
     * name is null on cancel. selected is null when the combo is empty.
     */
    public abstract void renameItem(Object name, Object selected);
	
    /**
     * Plays a click and asks for the name of a new item
     * @param event The triggering action event
     */                    
    public void new_actionPerformed(ActionEvent event)
    {
        MirandaSoundFactory.play("ClickSound");
		newItem(
				JOptionPane.showInputDialog(getParent(), MESSAGE)
		);
    }

    /**
     * Plays a click and asks for a new name for the selected item
     * @param event The triggering action event
     */           
    public void rename_actionPerformed(ActionEvent event)
    {
        MirandaSoundFactory.play("ClickSound");
        renameItem(
         	JOptionPane.showInputDialog(getParent(), MESSAGE),
        	m_combo.getSelectedItem()
        );
    }

    /**
     * Plays a click and forwards to delete_actionPerformed
     * @param event The triggering action event
     */    
    public void delete_play_actionPerformed(ActionEvent event)
    {
        // The click plays before the subclass acts. No confirmation is asked here.
        MirandaSoundFactory.play("ClickSound");
    	delete_actionPerformed(event);
    }

    public abstract void delete_actionPerformed(ActionEvent event);

    /**
     * Plays a click and forwards to save_actionPerformed
     * @param event The triggering action event
     */
    public void save_play_actionPerformed(ActionEvent event)
    {
        MirandaSoundFactory.play("ClickSound");
    	save_actionPerformed(event);
    }

    public abstract void save_actionPerformed(ActionEvent event);    
    
    /**
     * Plays a click and forwards to combo_actionPerformed
     * @param event The triggering action event
     */    
    public void combo_play_actionPerformed(ActionEvent event)
    {
        MirandaSoundFactory.play("ClickSound");        
        combo_actionPerformed(event);        
    }

    public abstract void combo_actionPerformed(ActionEvent event);    
}
