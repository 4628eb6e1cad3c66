package com.briberia.icontrol.panel.densite;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener that forwards clicks to the IRD3811_90_2 panel.
 */
class IRD3811_90_2MouseHandler extends MouseAdapter
{
    private final IRD3811_90_2 panel;

    IRD3811_90_2MouseHandler(IRD3811_90_2 panel)
    {
        this.panel = panel;
    }

    /**
     * 
     * 
     * @param me 
     */
    public void mouseClicked(MouseEvent me)
    {
        // Forwards every click, for any button or click count, to the panel.
        panel.alarmStatsMouseClicked(me);
    }
    
}
