/*
 * Places components on a grid of nbLines by nbCols equal cells, each covering the cells given by
 * its MTGridLayoutConstraint. addLayoutComponent stores each constraint and links it to adjacent
 * ones; invalidateLayout divides the container's inner size into cells, sets every stored
 * component's bounds and keeps that size for preferredLayoutSize. Swing calls invalidateLayout
 * whenever the container is invalidated, so layoutContainer has nothing left to do.
 */
package com.briberia.icontrol.beans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This layout simulates a regular grid one but there is the possibility to specify colspan and rowspan.
 *
 */
public class MTGridLayout implements LayoutManager2
{
    
    public int nbLines = 2;
    public int nbCols = 4;
    
    /**
     * Inner size (container size minus insets) from the last invalidateLayout; both are 0 until it
     * first runs.
     */
    private int w;
    private int h;
    
    /**
     * Maps each component to its MTGridLayoutConstraint; a component added without such a
     * constraint is never stored, so it is never positioned.
     */
    private HashMap composants = new HashMap();    
    
    /**
     * Only the three-argument constructor sets this; when set, adding or removing a component lays
     * the container out again at once.
     */
    private Container parent;
    
    public MTGridLayout()
    {
    }
    
    /** Creates a new instance of MTGridLayout */
    public MTGridLayout(Container parent, int lines, int cols)
    {
        this.nbLines = lines;
        this.nbCols = cols;
        this.parent = parent;
    }

    public MTGridLayout(int lines, int cols)
    {
        this.nbLines = lines;
        this.nbCols = cols;
    }
    
    
    public void layoutContainer(Container target) 
    {
    }
    
    public Dimension minimumLayoutSize(Container target) 
    {
        return new Dimension(0,0);
    }
    
    /**
     * Returns the inner size computed by the last invalidateLayout plus the target's insets,
     * and just the insets before the first one.
     */
    public Dimension preferredLayoutSize(Container target) 
    {
        Insets insets = target.getInsets();
        return new Dimension(w + insets.left + insets.right, h + insets.top + insets.bottom);
    }
    
    public void removeLayoutComponent(Component comp) 
    {
        composants.remove(comp);
        if (parent != null) invalidateLayout(parent);
    }
    
    public void invalidateLayout(Container target)
    {
        Insets insets = target.getInsets();
        w = target.getWidth() - insets.left - insets.right;
        h = target.getHeight() - insets.top - insets.bottom;
        
        // Cell sizes are fractional and each edge is floored on its own, so a span can end short
        // of the next cell. With w=10 and nbCols=4, wCell=2.5: col 1 spanning 1 gets x=2 and
        // wid=2, ending at 4, while col 2 starts at floor(5)=5.
        double wCell = w*1.0/nbCols;
        double hCell = h*1.0/nbLines;
        
        Iterator it = this.composants.keySet().iterator();
        
        
        while (it.hasNext())
        {
            Component comp = (Component)it.next();
            MTGridLayoutConstraint cons = (MTGridLayoutConstraint)this.composants.get(comp);
            if (cons != null)
            {
                int x = (int)Math.floor(cons.col*wCell);
                int y = (int)Math.floor(cons.line*hCell);
                int hei = (int)Math.floor(cons.nbLines*hCell);
                int wid = (int)Math.floor(cons.nbCols*wCell);
                // Stretch up to the neighbour to fill rounding gaps
                MTGridLayoutConstraint rightC = cons.rightSideConstraint;
                // A positive gap up to the right neighbour's start is closed by widening, so wid
                // in the example above becomes 3; overlaps are left unchanged.
                if (rightC != null)
                {
                    int leftC = (int)Math.floor(rightC.col*wCell);
                    if ((leftC - (x+wid)) > 0) wid = leftC - x;
                }
                MTGridLayoutConstraint bottomC = cons.bottomSideConstraint;
                if (bottomC != null)
                {
                    int topC = (int)Math.floor(bottomC.line*hCell);
                    if ((topC - (y+hei)) > 0) hei = topC - y;
                }
                // Insets only shift the origin; the cells come from the inner size alone.
                comp.setBounds(insets.left + x, insets.top + y, wid,hei);
            }
        }
                             
        target.doLayout();
    }
    
    public float getLayoutAlignmentX(Container target) 
    {
        return 0.0f;
    }
    
    public float getLayoutAlignmentY(Container target) 
    {
        return 0.0f;
    }
    
    public void addLayoutComponent(Component comp, Object constraints) 
    {
        if ((constraints != null) && (constraints instanceof MTGridLayoutConstraint))
        {
            MTGridLayoutConstraint c = (MTGridLayoutConstraint)constraints;
            c.checkNeighbours(composants.values());
            composants.put(comp, constraints);
        }
        if (parent != null) invalidateLayout(parent);
    }
   
    public Dimension maximumLayoutSize(Container target) 
    {
        return new Dimension(1000000,1000000);
    }
    
    public void addLayoutComponent(String name, Component comp) 
    {
    }

    
}
