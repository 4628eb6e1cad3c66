/*
 * Draws one cell of the routing matrix table, where the column is a source and the row a
 * destination, and answers the table's editor calls without ever starting an edit. The renderer
 * call stores the cell's source, destination, value and router. paintComponent then reads
 * crosspoint status, exclusions, locks and monitor outputs from that router to choose between a
 * crossed-out cell, a solid cell, per-level bars and preset outlines. One panel instance serves
 * every cell, so its position and value fields hold whichever cell was handed over last.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.routers.common.Crosspoint;
import com.briberia.icontrol.routers.common.Exclusion;
import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

//////////////////////////////////////////////////////////////////
//CLASS CROSSPOINT EDITOR			        //
//////////////////////////////////////////////////////////////////

/**
 * Cell editor/renderer for single crosspoints.
 */
public class CrosspointEditor extends JPanel implements TableCellRenderer, TableCellEditor
{
	private static final long serialVersionUID = 831259923159965303L;

	/**
	 * Caps the per-level grid at eight cells; levels beyond the eighth get no bar in
	 * paintRealLevels.
	 */
	private static final int MAXIMUM_NUMBER_OF_LEVEL = 8;

	/**
	 * Inset in pixels between the cell edge and its drawn content; the fill methods use the same 3
	 * as a literal.
	 */
	protected transient int m_borderWidth=3;

    protected transient EventListenerList listeners = new EventListenerList();

    protected transient Object m_value;
    
    protected transient LogicalRouter m_router;

    protected transient int m_src=0;

    protected transient int m_dst=0;
    
    /**
     * Whether the current destination is a monitoring output; recomputed at the start of every
     * paint and used to pick colours.
     */
    protected transient boolean m_monitor=false;
    
    /**
     * Constructor.
     */

    public CrosspointEditor()
    {
        super();
        setBorder(null);
    }

    /**
     * Renderer method.
     */
    public Component getTableCellRendererComponent(
      JTable table, 
      Object value, 
      boolean isSelected, 
      boolean hasFocus, 
      int row,
      int column)
      
    {
        // Columns index sources and rows destinations; the table's model must be a
        // GenericMatrixModel, otherwise this cast fails.
        m_src=column;
        m_dst=row;
        m_value=value;
        m_router = ((GenericMatrixModel)table.getModel()).getRouter();
        return this;
    }

    /**
     * Editor method.
     */
    public Component getTableCellEditorComponent(
      JTable table, 
      Object value, 
      boolean isSelected, 
      int row,
      int column)
    {
        m_src=column;
        m_dst=row;
        // The router is only replaced when the value itself is a LogicalRouter; otherwise the one
        // from the last render stays in use.
        if (value instanceof LogicalRouter)
            m_router = (LogicalRouter)value;
            
        m_value = value;
        return this;
    }

    public void removeCellEditorListener(CellEditorListener listener)
    {
        listeners.remove(
            CellEditorListener.class, 
            listener);
    }

    public void addCellEditorListener(CellEditorListener listener)
    {
        listeners.add(
            CellEditorListener.class, 
            listener);
    }

    public void cancelCellEditing()
    {
        fireEditingCanceled();
    }

    public boolean stopCellEditing()
    {
        fireEditingStopped();
        return true;
    }

    public boolean shouldSelectCell(EventObject ev)
    {
        return true;
    }

    public boolean isCellEditable(EventObject ev)
    {
        // Returning false makes JTable refuse to start editing this cell, so in use this class
        // only renders.
        return false;
    }

    public Object getCellEditorValue()
    {
        return m_value;
    }

    protected void fireEditingStopped()
    {
        listeners.fireEvent(
            CellEditorListener.class, 
            new EventListenerList.Callback() {
                    // Created on the first listener and then shared by all listeners of this one
                    // notification.
                    ChangeEvent ce;

                    public void invoke(EventListener listener) {
                        if (ce == null) {
                            ce = new ChangeEvent(CrosspointEditor.this);
                        }
                        ((CellEditorListener)listener).editingStopped(ce);
                    }
                });
    }

    protected void fireEditingCanceled()
    {
        listeners.fireEvent(
            CellEditorListener.class, 
            new EventListenerList.Callback() {
                    ChangeEvent ce;

                    public void invoke(EventListener listener) {
                        if (ce == null) {
                            ce = new ChangeEvent(CrosspointEditor.this);
                        }
                        ((CellEditorListener)listener).editingCanceled(ce);
                    }
                });
    }
    
    /**
     * Scans the monitor list for an output whose destination equals dst; the iterator is consumed,
     * so each call needs a fresh one.
     */
    protected boolean isMonitoringOutput(Iterator monitors, int dst)
    {
        while(monitors.hasNext())
            if (((MonitoringOutput)monitors.next()).getDest()==dst)
                return true;
        
        return false;
    }

    protected void paintComponent(Graphics g){

        m_monitor = isMonitoringOutput(m_router.getMonitors(), m_dst);
        // The code treats srcs as the source routed to this destination on each level, in the same
        // order as getLevelIds.
        int[] srcs = m_router.getCrosspointStatus(m_dst);
        boolean preset=false;
        
        // paint a border for the cells
        paintCellBorder(g);
        
        // try and get an exlusion
        Exclusion exclusion = m_router.getExclusion(m_src, m_dst);
        // An exclusion overrides everything else: the cell shows only the border and a cross.
        if (exclusion!=null)
        {
        	// its excluded: draw a cross over the cell
            paintExcluded(g);
            return;
        }
        
        // default to deselected
        paintUnselected(g);
        
        // A Crosspoint value marks a preset; when it covers as many levels as the router has it
        // gets the whole-cell outline, else one outline per included level.
        if (m_value instanceof Crosspoint)
        {
            preset = true;
            if (m_router.getLevelIds().length==((Crosspoint)m_value).getLevels().length)
                paintPresetCell(g);
            else
                paintPresetLevels(g, srcs, (Crosspoint)m_value);
        }
        
        // check if this channel has been selected
        boolean none = true;
        // none stays true only if no level of this destination is routed to the current source.
        for (int i=0;i < srcs.length; i++)
        {
            if (srcs[i] == m_src)
            {
                none = false;
                break;
            }
        }

        // A preset enters here as well, so a preset cell with no live route still goes through the
        // level drawing below.
        if (!none || preset)
        {    
        	// some level are selected so check if all levels
            boolean all = true;
            for (int i=0;i < srcs.length; i++)
            {
                if (srcs[i] != m_src)
                {
                    all = false;
                    break;
                }
            }

            // A solid cell needs every level routed to this source and the locks to be
            // all-or-nothing; e.g. with 4 levels on this source and 2 of 4 levels locked, it falls
            // through to per-level bars.
            if (all)
            {  
                
                boolean allLocked = isAllLevelsLocked();
                boolean allUnlocked = isAllLevelsUnocked();
                
                if (allLocked || allUnlocked)
                {
                    paintRealCell(g, allLocked);
                    return;
                }
            }
            
            // Mixed routing or partial locking: one bar for each level that routes to this source.
            paintRealLevels(g, srcs);
             
        }
        else
        {
            // no level connected to this source
            paintUnselected(g);
        }
    }

    protected void paintRealLevels(Graphics g, int[] srcs)
    {
        if (m_router==null) return;
        
        Graphics2D g2 = (Graphics2D)g;
    		
        int x=m_borderWidth;
        int y=m_borderWidth;
        int[] levelIDs = m_router.getLevelIds();
        
        int levelsCnt = levelIDs.length;
        if (levelsCnt==0) return;
        if (levelsCnt>MAXIMUM_NUMBER_OF_LEVEL) levelsCnt=MAXIMUM_NUMBER_OF_LEVEL;
        
        // One to four levels fit in one row; e.g. 8 levels give numRows=2 and numCols=4, and 5
        // levels give 2 rows of 3 cells with one left empty.
        int numRows = 1+levelsCnt/5;
        int numCols = (levelsCnt/numRows)+levelsCnt%numRows;
        
        // Each bar gets an equal share of the inset area; a 45-pixel-wide cell with 4 columns
        // gives (45-6)/4 = 9 pixels per bar.
        int barW=(int)(this.getSize().getWidth()-(2*m_borderWidth))/numCols;
        int barH=(int)(this.getSize().getHeight()-(2*m_borderWidth))/numRows;
                
        for(int i=0;i<levelsCnt;i++)
        {
            // Expects srcs to hold at least levelsCnt entries; level i sits at column i%numCols
            // and row i/numCols.
            if (srcs[i] == m_src)
            {
                // A level locked on this destination uses the lock colour, others the colour keyed
                // by level index.
                g2.setColor(Resource.getColor(
                    isLocked(m_dst, levelIDs[i]) ? "ColorLock" : "ColorLevel"+i));
                int cols = (i%numCols);
                int rows = (i/numCols);
                g2.fill3DRect(x+cols*barW, y+rows*barH, barW, barH, true);
            }
        }
    }
    
    /**
     * Matches locks by level ID, not by position, so callers pass levelIDs[i].
     */
    private boolean isLocked(int dst, int level)
    {
        Iterator it = m_router.getDestLocks(dst).iterator();
        while(it.hasNext())
            if (((Lock)it.next()).getLevel() == level)
                return true;
        
        return false;
    }
    
    protected void paintPresetLevels(Graphics g, int[] srcs, Crosspoint cp)
    {
        if (m_router==null || m_value==null) return;
        
        Graphics2D g2 = (Graphics2D)g;
    		
        int x=m_borderWidth;
        int y=m_borderWidth;
        
        // The grid here is sized from the number of status entries, while the loop below walks the
        // router's level IDs capped at eight.
        int levelsCnt = srcs.length;
        if (levelsCnt==0) return;

        
        int numRows = 1+levelsCnt/5;
        int numCols = (levelsCnt/numRows)+levelsCnt%numRows;
        Dimension size = this.getSize();
        
        int barW=(int)(size.getWidth()-(2*m_borderWidth))/numCols;
        int barH=(int)(size.getHeight()-(2*m_borderWidth))/numRows;
        
        int[] levels = cp.getLevels();
            
        int[] levelIDs = m_router.getLevelIds();
        int length = (levelIDs.length>MAXIMUM_NUMBER_OF_LEVEL) ? 
                        MAXIMUM_NUMBER_OF_LEVEL : levelIDs.length; 
            
        for(int i=0;i<length;i++)
        {
            Color colorLevel_i = Resource.getColor("ColorLevel"+i);
            int cols = (i%numCols);
            int rows = (i/numCols);
            
            // Each router level that the preset includes gets a two-pixel outline in its level
            // colour around a black interior.
            for(int j=0;j<levels.length;j++)
            {
                if (levels[j] == levelIDs[i])
                {
                    g2.setColor(colorLevel_i);
                    g2.drawRect(x+cols*barW, y+rows*barH, barW-1, barH-1);
                    g2.drawRect(x+cols*barW+1, y+rows*barH+1, barW-3, barH-3);
                    g2.setColor(Color.BLACK);
                    g2.fillRect(x+cols*barW+2, y+rows*barH+2, barW-4, barH-4);
                }
            }
        }
    }

    protected void paintRealCell(Graphics g, boolean locked)
    {
        // Lock colour takes priority over monitor colour, which takes priority over the plain
        // selection colour.
        g.setColor(Resource.getColor(
            locked ? "ColorLock" : (m_monitor ? "ColorMonitor" : "ColorSelect")));
        
        Dimension size = this.getSize();
        
        g.fillRect(
             3,
             3, 
              (int)size.getWidth()-6,
              (int)size.getHeight()-6);
    }
    
    protected void paintPresetCell(Graphics g)
    {
        g.setColor(Resource.getColor("ColorSelect"));
        Dimension size = this.getSize();
        
        int width = (int)size.getWidth();
        int height = (int)size.getHeight();
        
        // Two nested rectangles form a two-pixel ring in the selection colour, and the black fill
        // starting at 5 leaves the ring visible, setting a preset apart from a solid live route.
        g.drawRect(3, 3, 
          width-7, 
          height-7);
        
        g.drawRect(4, 4, 
          width-9, 
          height-9);
          
        g.setColor(Color.BLACK);
        
        g.fillRect(
          5, 
          5, 
          width-10, 
          height-10);
    }

    protected void paintUnselected(Graphics g)
    {
        // Monitoring outputs keep their monitor colour even where nothing is routed.
        g.setColor(Resource.getColor(m_monitor ? "ColorMonitor" : "ColorMatrixCell"));
        Dimension size = this.getSize();
        g.fillRect(3, 3, 
          (int)size.getWidth()-6,
          (int)size.getHeight()-6);    	
    }
    
    protected void paintExcluded(Graphics g){
        g.setColor(Color.WHITE);
        Dimension size = this.getSize();
        int width = (int)size.getWidth();
        int height = (int)size.getHeight();

        // Only the white diagonals are drawn, on top of the bezel already painted.
        g.drawLine(0, 0, width, height);
        g.drawLine(0, height, width, 0);
    }

    protected void paintCellBorder(Graphics g)
    {
        Color color = Resource.getColor("ColorMatrixCell");
        Color darker = color.darker();
        Color brighter = color.brighter();
        Dimension size = this.getSize();

        // Bezel around the whole cell built from shades of the cell colour; the content methods
        // draw inside it from the 3-pixel inset.
        BasicGraphicsUtils.drawBezel(g, 0, 0, (int)size.getWidth(), (int)size.getHeight(), 
          false, false, darker, darker.darker(), brighter, brighter.brighter());
    }
    
    private boolean isAllLevelsLocked()
    {
        if (m_router==null) return false;
        Iterator it = m_router.getDestLocks(m_dst).iterator();
        int cnt=0;
        while(it.hasNext())
        {
            cnt++;
            it.next();
        }
        
        // Counts lock entries only, not which levels they are on; e.g. 2 locks on a 2-level router
        // give true.
        return (cnt == m_router.getLevelIds().length);
    }
    
    private boolean isAllLevelsUnocked()
    {
        if (m_router==null) return false;
        Iterator it = m_router.getDestLocks(m_dst).iterator();
        // True when the destination has no locks; with isAllLevelsLocked this limits the solid
        // cell to the all-or-nothing cases. Both return false when no router is set.
        if (it!=null)
            return !it.hasNext();
            
        return true;
    }
}
