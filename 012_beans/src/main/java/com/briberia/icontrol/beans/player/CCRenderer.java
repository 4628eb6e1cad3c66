package com.briberia.icontrol.beans.player;

import java.util.Vector;

/**
 * Draws closed captions on either the player or a thumbnail. Text is placed from an anchor x, with
 * a fixed width per column and a fixed height per row.
 */
public interface CCRenderer
{
    //--------------------------------------------------------------------------
    /**
     * method createCCRenderer
     *
     * @param playerMode: true (CC on player) or false (CC on thumbnail)
     */
    //--------------------------------------------------------------------------
    public void createCCRenderer(boolean playerMode);

    //--------------------------------------------------------------------------
    /**
     * method setCCParameters
     *
     * @param xpos: x position where the cc is anchored
     * @param colWidth: character width
     * @param rowHeight: line height
     */
    //--------------------------------------------------------------------------
    public void setCCParameters(int xpos, int colWidth, int rowHeight);

    public void clearCC();

    public void newData(Vector dataPacket);

    public void setTransformEnabled(boolean b);


}
