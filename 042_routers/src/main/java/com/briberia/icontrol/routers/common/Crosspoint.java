package com.briberia.icontrol.routers.common;

/**
 * A route from one source to one destination over a set of level ids.
 */
public interface Crosspoint {
    public int getSource();

    public void setSource(int source);

    public int getDest();

    public void setDest(int dest);

    public void setLevels(int[] levelIDs);

    public int[] getLevels();

    /**
     * This method must be overridden in the implementation.
     *
     */
    public boolean equals(Object o);
}
