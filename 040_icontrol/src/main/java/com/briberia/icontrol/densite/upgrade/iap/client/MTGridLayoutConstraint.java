package com.briberia.icontrol.densite.upgrade.iap.client;

import java.io.Serializable;

/**
 * Class Description: This Class is a constraint for the MTGridLayout
 * it helps to place the Card into the Panor Grid
 */

public class MTGridLayoutConstraint implements Serializable
{
   // constraint definition fields
   int line;
   /**
    * line and col are the zero-based starting cell; nbLines and nbCols are the span in cells.
    */
   int col;
   int nbLines;
   int nbCols;
   
   // constructor
   public MTGridLayoutConstraint(int l,int c,int nl, int nc)
   {
      line = l; col=c;      
      nbLines=nl;
      nbCols=nc;
   }
   
   // to String
   public java.lang.String toString()
   {
       return "LayCons line["+line+"] col["+col+"] nLines["+nbLines+"] nbCols["+nbCols+"]";
   }
}
