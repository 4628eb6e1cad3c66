/*
 * Exclusion-editing variant that marks only the cell matching the crosspoint value's source and
 * destination, drawing a cross where the router already holds an exclusion and a preset outline
 * otherwise.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.icontrol.routers.common.Crosspoint;

import java.awt.Graphics;

//////////////////////////////////////////////////////////////////
//CLASS EXCLUSION CROSSPOINT EDITOR			        //
//////////////////////////////////////////////////////////////////

/**
 * Cell editor/renderer for single crosspoints.
 */
public class ExclusionCrosspointEditor extends CrosspointEditor
{
    protected void paintComponent(Graphics g)
    {
        paintCellBorder(g);
        if (m_value instanceof Crosspoint 
        && m_src==((Crosspoint)m_value).getSource()
        && m_dst==((Crosspoint)m_value).getDest())
        {
            if(m_router.getExclusion(m_src,m_dst)!=null)
                paintExcluded(g);
            else
                paintPresetCell(g);
        }
        else
        {
            // Every other cell shows the plain background.
            paintUnselected(g);
        }
   }
}
