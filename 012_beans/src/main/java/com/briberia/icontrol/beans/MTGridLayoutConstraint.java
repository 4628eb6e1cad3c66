/*
 * Holds a component's cell position and span for MTGridLayout, plus links to the constraints whose
 * area begins exactly at its right and bottom edges, which the layout uses to close rounding gaps.
 */
package com.briberia.icontrol.beans;

import java.util.Collection;
import java.util.Iterator;

/**
 * This contraints class has to be used in conjunction with the MTGridLayout one.
 *
 */
public class MTGridLayoutConstraint
{

    public int line;
    public int col;
    public int nbLines;
    public int nbCols;

    public MTGridLayoutConstraint rightSideConstraint;
    public MTGridLayoutConstraint bottomSideConstraint;

    public MTGridLayoutConstraint(int _line, int _col, int _lines, int _cols)
    {

        line = _line;
        col = _col;
        nbLines = _lines;
        nbCols = _cols;

    }

    /**
     * Links this constraint and each given one in both directions: c takes this as its right
     * neighbour when col equals c.col + c.nbCols (c at col 3 spanning 1, this at col 4), and the
     * same by lines for bottom. Only the edge coordinate is compared, and an existing link is
     * never replaced.
     */
    public void checkNeighbours(Collection constraintsColl)
    {
        Iterator it = constraintsColl.iterator();
        while (it.hasNext())
        {
            MTGridLayoutConstraint c = (MTGridLayoutConstraint)it.next();
            if (c.rightSideConstraint == null)
            {
                int rightC = c.col + c.nbCols;
                if ((col - rightC) == 0) c.rightSideConstraint = this;
            }
            if (c.bottomSideConstraint == null)
            {
                int bottomC = c.line + c.nbLines;
                if ((line - bottomC) == 0) c.bottomSideConstraint = this;
            }
            if (rightSideConstraint == null)
            {
                int rightThis = col + nbCols;
                if ((c.col - rightThis) == 0) rightSideConstraint = c;
            }
            if (bottomSideConstraint == null)
            {
                int bottomThis = line + nbLines;
                if ((c.line - bottomThis) == 0) bottomSideConstraint = c;
            }
        }
    }


}
