/*
 * Panel with a null layout that places one inner panel at absolute bounds. The four setters only
 * store values, and addPanel applies them, so it must be called after the setters.
 */
package com.briberia.icontrol.routers.common.gui;

import javax.swing.JPanel;

public class DividerPanel extends JPanel
{
    private int m_startX;
    private int m_startY;    
    private int m_width;    
    private int m_height;

    private JPanel panel = new JPanel();
        
    public DividerPanel()
    {
        setLayout(null);       
    }
    
    public void setStartX(int val)
    {
        m_startX = val;
    }
    
    public void setStartY(int val)
    {
        m_startY = val;
    }

    public void setWidth(int val)
    {
        m_width = val;
    }
    
    public void setHeight(int val)
    {
        m_height = val;
    }    
    
    public void addPanel()
    {
        // Any value that was never set stays 0, so the inner panel is zero-sized. Calling this
        // again moves and re-adds the same inner panel.
        panel.setBounds(m_startX, m_startY, m_width, m_height);
        add(panel, null);
    }
}
