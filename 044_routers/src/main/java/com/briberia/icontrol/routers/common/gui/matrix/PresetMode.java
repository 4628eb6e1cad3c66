/*
 * Lays out a titled two-by-two panel of preset controls and reports their use as property-change
 * events named by the string constants. Callers therefore listen with addPropertyChangeListener on
 * the panel rather than on the buttons. The preset toggle enables or disables Clear and Take and
 * fires PRESET_EVENT. Take, Clear and Auto-lock fire TAKE_EVENT, CLEAR_EVENT and LOCK_EVENT
 * through private listeners that forward to protected handlers, which subclasses can override. The
 * starting preset state comes from the MatrixView preset preference, read once in jbInit.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.gui.CustomButton;
import com.briberia.icontrol.routers.common.gui.CustomToggleButton;
import com.briberia.plaf.MirandaLookAndFeel;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class PresetMode extends JPanel
{
    private static final long serialVersionUID  =   -9103945557307697332L;
    /**
     * Property names under which this panel fires its events; listeners compare the event's
     * property name against these strings.
     */
    public static final String PRESET_EVENT         =   "PRESET_MODE_PRESET_EVENT";
    public static final String LOCK_EVENT           =   "PRESET_MODE_LOCK_EVENT";
    public static final String TAKE_EVENT           =   "PRESET_MODE_TAKE_EVENT";
    public static final String CLEAR_EVENT          =   "PRESET_MODE_CLEAR_EVENT";
    public static final String COMMENT_EVENT        =   "PRESET_MODE_COMMENT_EVENT";
    public static final String LOCK_TIMEOUT_EVENT   =   "PRESET_MODE_LOCK_TIMEOUT_EVENT";
    protected CustomToggleButton m_autoLock                                         =   new CustomToggleButton();
    protected CustomButton       m_take                                             =   new CustomButton();
    protected CustomButton       m_clear                                            =   new CustomButton();
    protected CustomToggleButton m_on                                               =   new CustomToggleButton();
    protected JTextField         m_comment                                          =   new JTextField();

    public boolean isPresetEnabled()
    {
    	return m_on.getModel().isSelected();
    }
    
    public boolean isLockEnabled()
    {
    	return m_autoLock.getModel().isSelected();
    }
    
    /**
     * Selecting a toggle button in code does not produce an ActionEvent, so the lock handler is
     * called directly to fire LOCK_EVENT with the new state. The handler ignores its argument, so
     * passing null is acceptable.
     */
    public void setAutoLock(boolean val)
    {
        m_autoLock.setSelected(val);
        
        lockActionPerformed(null);
    }
    
    /**
     * Listeners added here run alongside the internal listener that fires CLEAR_EVENT, and
     * removing them leaves that property event in place; the same holds for Take.
     */
    public void addClearActionListener(ActionListener listener)
    {
        m_clear.addActionListener(listener);
    }
    
    public void addTakeActionListener(ActionListener listener)
    {
        m_take.addActionListener(listener);
    }
    
    public void removeClearActionListener(ActionListener listener)
    {
        m_clear.removeActionListener(listener);
    }
    
    public void removeTakeActionListener(ActionListener listener)
    {
        m_take.removeActionListener(listener);
    }
    
    /**
     * Each anonymous listener only forwards to a protected handler, so overriding a handler
     * changes what happens without registering listeners again.
     */
    private ActionListener m_autoLockListener =   new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            lockActionPerformed(e);
        }
    };
    
    private ActionListener m_takeListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            takeActionPerformed(e);
        }
    }; 

    private ActionListener m_clearListener  =   new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            clearActionPerformed(e);
        }
    };
    
    private ActionListener m_presetListener =   new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            onActionPerformed(e);
        }
    };
    
    public PresetMode()
    {
        jbInit();
    }

    private void jbInit()
    {
        // The preference is read only here, to seed the preset toggle and the enabled state of
        // Clear and Take.
        boolean presetOn    =   MatrixView.GET_PRESET_PREFERENCE();
        
        
        setLayout(new GridLayout(2,2));
        setBorder(BorderFactory.createTitledBorder(Resource.getString("PresetSelector_PresetTitle")));
        setOpaque(false);

        
        m_autoLock.setText(Resource.getString("PresetSelector_Autolock"));
        m_autoLock.setForeground(Resource.getColor("ColorRedButtonText"));
        m_autoLock.addActionListener(m_autoLockListener);
        
        m_take.setEnabled(presetOn);
        m_take.setText(Resource.getString("PresetSelector_Take"));
        m_take.setForeground(Color.WHITE);
        m_take.setBackground(Color.RED);
        m_take.addActionListener(m_takeListener);
        
        
        m_clear.setForeground(Color.white);
        m_clear.setText(Resource.getString("PresetSelector_Clear"));
        m_clear.setEnabled(presetOn);
        m_clear.addActionListener(m_clearListener);
        
        m_on.setForeground(Color.WHITE);
        m_on.setText(Resource.getString("PresetSelector_Preset"));
        m_on.setSelected(presetOn);
        m_on.addActionListener(m_presetListener);
        

        // GridLayout fills row by row, so Auto-lock and Preset form the top row and Clear and Take
        // the bottom row.
        add(m_autoLock, null);
        add(m_on, null);
        add(m_clear, null);
        add(m_take, null);
    }

    /**
     * Clear and Take are usable only while the preset toggle is on. The old value is always the
     * inverse of the new one because firePropertyChange drops events whose old and new values are
     * equal; turning the toggle on fires FALSE to TRUE.
     */
    protected void onActionPerformed(ActionEvent e)
    {
        boolean selected    =   m_on.getModel().isSelected();
        
        m_clear.setEnabled(selected);
        m_take.setEnabled(selected);
    
        Boolean oldVal  =   selected ? Boolean.FALSE : Boolean.TRUE;
        Boolean newVal  =   selected ? Boolean.TRUE : Boolean.FALSE;
        firePropertyChange(PRESET_EVENT, oldVal, newVal);
    }
    
	/**
	 * Take and Clear carry no state, so the fixed false-to-true pair only ensures that the event
	 * is never suppressed as a no-change. Listeners should react to the property name, not to the
	 * values.
	 */
	protected void takeActionPerformed(ActionEvent e)
	{
		firePropertyChange(TAKE_EVENT, 
						   false,
						   true);
	}
	
	protected void clearActionPerformed(ActionEvent e)
	{
		firePropertyChange(CLEAR_EVENT,
						   false,
						   true);
	}
	
	/**
	 * Sends the toggle's current state as the new value and its negation as the old one, so every
	 * call fires, including the one made from setAutoLock.
	 */
	protected void lockActionPerformed(ActionEvent e)
	{
	    boolean autoLockSelected    =   m_autoLock.getModel().isSelected();
	    
		firePropertyChange(LOCK_EVENT, !autoLockSelected, autoLockSelected);
	}
    
    /**
     * Returns whatever text the comment field holds, which may be empty.
     */
    public String getLockComment()
    {
    	return m_comment.getText();
    }
    
    public boolean isPresetOn()
    {
        return m_on.isSelected();
    }

    /**
     * If the look-and-feel cannot be installed, the stack trace is printed and the panel still
     * opens with the default look.
     */
    public static void main(String[] args)
    {
        try
        {
            UIManager.setLookAndFeel(new MirandaLookAndFeel());
        }
        
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        PresetMode selector =   new PresetMode();
        JFrame frame    =   new JFrame();
        
        frame.getContentPane().add(selector);
        frame.setSize(400, 200);
        frame.setVisible(true);        
    }
}
