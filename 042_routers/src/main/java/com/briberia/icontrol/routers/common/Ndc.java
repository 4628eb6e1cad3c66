/*
 * Lookups for an Ndc: per-level matrix and level ids, protocol names by index, and a name.
 */
package com.briberia.icontrol.routers.common;

public interface Ndc {
    public int getMatrixId(int levelId);

    public int getLevelId(int levelId);

    public String getName();

    public String getProtocolName(int levelId);

    public int getIndexOfProtocol(String protocol);
}
