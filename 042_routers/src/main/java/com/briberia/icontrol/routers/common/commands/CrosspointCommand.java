package com.briberia.icontrol.routers.common.commands;

/**
 * <p>Represents a command to be send to the router
 * to crosspoint <code>source</code> to <code>dest</code>
 * at a particular <code>level</code></p>
 * 
 */
public interface CrosspointCommand extends RouterCommand {
    /**
     * Source, destination and level are plain ints; the implementation does no range checking.
     */
    public int getSource();
    public void setSource(int source);
    public int getDest();
    public void setDest(int dest);
    public int getLevel();
    public void setLevel(int level);
}
