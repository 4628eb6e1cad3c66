/*
 * Value object for destination maps with type code 2; note that the constructor takes level
 * between the two arrays.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * <b>Implementation of the dest map command</b>
 *  
 */
public class DestMapCommandImpl implements DestMapCommand {
    int[] m_dests;
    int[] m_maps;
    int m_level;

    public DestMapCommandImpl(int[] dests, int level, int[] maps) {
        m_dests = dests;
        m_maps = maps;
        m_level = level;
    }

    public int[] getDestIds() {
        return m_dests;
    }

    public int[] getDestMaps() {
        return m_maps;
    }

    public int getLevel() {
        return m_level;
    }

    public int getType() {
        return 2;
    }
}
