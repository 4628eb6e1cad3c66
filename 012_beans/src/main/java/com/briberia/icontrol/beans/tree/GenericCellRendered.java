/*
 * Maps a tree cell's value and state to an int icon code, with three reserved state codes.
 */
package com.briberia.icontrol.beans.tree;

public interface GenericCellRendered {

    public int NORMAL=1000;
    public int CLOSED=1001;
    public int OPENED=1002;
    
    public int getCellState(Object value, boolean selected, boolean expanded, boolean leaf);
}
