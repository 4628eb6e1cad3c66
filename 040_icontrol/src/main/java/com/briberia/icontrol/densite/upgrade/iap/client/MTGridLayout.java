package com.briberia.icontrol.densite.upgrade.iap.client;

import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeSupport;

/**
 * Class Description: This class is the LayOut used with the IAP Client.
 * Quite simply it is a grid layout (2X4 by default) that puts the components
 * in place according to their MTGridLayoutConstraint
 */

public class MTGridLayout implements java.awt.LayoutManager2, java.io.Serializable
{
   /**
    * Both must be positive, or invalidateLayout divides by zero.
    */
   public int nbLines = 2;// number of lines
   public int nbCols = 4;// number of columns

   // private variables
   int width,height;
   /**
    * Parallel lists: constraint i belongs to component i. Add and remove keep them aligned.
    */
   java.util.Vector comps = new java.util.Vector();
   java.util.Vector consts = new java.util.Vector();

   /** Creates new MTGridLayout */
   public MTGridLayout()
   {
   }

   /** Creates new MTGridLayout */
   public MTGridLayout(int l,int c)
   {
      nbLines = l;
      nbCols = c;
   }

   /** maximumLayoutSize */
   public java.awt.Dimension maximumLayoutSize(java.awt.Container target)
   {
      return new java.awt.Dimension(10000*100,10000*100);
   }
   
   /** invalidateLayout
    * @param c Conatiner
    */
   public void invalidateLayout(java.awt.Container c)
   {
      // get the container size
      width = c.getWidth();
      // All placement happens here; layoutContainer is empty. The size read here is also what
      // preferredLayoutSize returns.
      height = c.getHeight();
      // determine with height and width for a line/one col -- the division might not be exact, so keep a memory
      // of it, to add the reminder on the other lines
      int lWidth = width/nbCols;
      // Remainder pixels that do not divide evenly, e.g. width 803 with 4 columns gives lWidth 200
      // and 3 left over.
      int lWidthAddOne = width-(lWidth*nbCols);
      int lHeight = height/nbLines;
      int lHeightAddOne = height-(lHeight*nbLines);
      // determine the creations over already created components
      int x=0;
      int y=0;

      // Extra remainder pixels already given to cells, so that later components shift right or
      // down by them.
      int [][] arrayH = new int[nbLines][nbCols];
      int [][] arrayW = new int[nbLines][nbCols];

      for (int i=0;i<nbLines;i++)
      {
         for (int j=0;j<nbCols;j++)
         {
            arrayH[i][j] = 0;
            arrayW[i][j] = 0;
         }
      }

      // place all the components with layout/constraint
      // WARNING: all the components must have a layout/constraint
      // a component without is just not placed.
      for (int i=0;i<comps.size();i++)
      {
         // A null constraint leaves the component unplaced. Any other type throws
         // ClassCastException.
         MTGridLayoutConstraint lc = (MTGridLayoutConstraint)consts.get(i);
         java.awt.Component comp = (java.awt.Component)comps.get(i);
         if (lc != null)
         {
            // The remainder is shared in proportion to the span with integer division, e.g. 3
            // spare pixels, 4 columns, span 2 gives 2*3/4 = 1 extra pixel.
            int addLH = lc.nbLines*lHeightAddOne/nbLines;
            int addLW = lc.nbCols*lWidthAddOne/nbCols;
            // get x position from the buffers
            x=0;
            // lc.line and lc.col must lie inside the grid, or these lookups go out of range.
            for (int j=0;j<lc.col;j++)
            {
               x += arrayW[lc.line][j];
            }
            // get y position from the buffers
            y=0;
            for (int j=0;j<lc.line;j++)
            {
               y += arrayH[j][lc.col];
            }
            // E.g. col 1, span 2, lWidth 200, no offset gives x 200 and width 401.
            comp.setBounds(lc.col*lWidth+x,lc.line*lHeight+y,lc.nbCols*lWidth+addLW,lc.nbLines*lHeight+addLH);
            // update the arrays of correction
            for (int j=lc.col;j<(lc.col+lc.nbCols);j++)
            {
               // Spans past the grid edge are left out of the bookkeeping; the component still
               // gets its full span size.
               if (j>=nbCols) continue;
               // Height extras are recorded across every covered column of the first line; width
               // extras only at the starting column of each covered line.
               arrayH[lc.line][j] += addLH;
            }
            for (int j=lc.line;j<(lc.line+lc.nbLines);j++)
            {
               if (j>=nbLines) continue;
               arrayW[j][lc.col] += addLW;
            }
         }
      }

      // doLayout calls back into layoutContainer, which does nothing, so the bounds set above are
      // kept.
      c.doLayout();
   }
   /** getLayoutAlignmentY */
   public float getLayoutAlignmentY(java.awt.Container target)
   {
      return 0.0f;
   }
   /** addLayoutComponent to the Container with given constraint
    * @param comp
    * @param c
    */
   public void addLayoutComponent(java.awt.Component comp, java.lang.Object c)
   {
      comps.add(comp);
      consts.add(c);
   }
   /** getLayoutAlignmentX */
   public float getLayoutAlignmentX(java.awt.Container target)
   {
      return 0.0f;
   }
   /** preferredLayoutSize */
   public java.awt.Dimension preferredLayoutSize(java.awt.Container target)
   {
      // This is the size captured at the last invalidateLayout, 0 by 0 before the first one.
      return new java.awt.Dimension(width,height);
   }
   /** removeLayoutComponent */
   public void removeLayoutComponent(java.awt.Component comp)
   {
      int s = comps.indexOf(comp);
      if (s==-1)return;
      comps.remove(s);
      consts.remove(s);
   }
   /** minimumLayoutSize */
   public java.awt.Dimension minimumLayoutSize(java.awt.Container target)
   {
      return new java.awt.Dimension(0,0);
   }
   /** addLayoutComponent */
   public void addLayoutComponent(java.lang.String name, java.awt.Component comp)
   {
   }
   /** layoutContainer */
   public void layoutContainer(java.awt.Container parent)
   {
   }

   /**
    * Getter for property nbLines.
    * @return Value of property nbLines.
    */
   public int getNbLines()
   {
       return nbLines;
   }
   
   private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
   
   private VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);
   
   /**
    * Setter for property nbLines.
    * @param nbLines New value of property nbLines.
    */
   public void setNbLines(int nbLines) throws PropertyVetoException
   {
       int oldNbLines = this.nbLines;
       // A listener may veto by throwing before the assignment, leaving the value unchanged. The
       // new value takes effect at the next invalidateLayout. Writing the public field directly
       // fires no events.
       vetoableChangeSupport.fireVetoableChange("nbLines", oldNbLines, nbLines);
       this.nbLines = nbLines;
       propertyChangeSupport.firePropertyChange("nbLines", oldNbLines, nbLines);
   }
   
   /**
    * Getter for property nbCols.
    * @return Value of property nbCols.
    */
   public int getNbCols()
   {
       return nbCols;
   }
   
   /**
    * Setter for property nbCols.
    * @param nbCols New value of property nbCols.
    */
   public void setNbCols(int nbCols) throws PropertyVetoException
   {
       int oldNbCols = this.nbCols;
       vetoableChangeSupport.fireVetoableChange("nbCols", oldNbCols, nbCols);
       this.nbCols = nbCols;
       propertyChangeSupport.firePropertyChange("nbCols", oldNbCols, nbCols);
   }
   
}
