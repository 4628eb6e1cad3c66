package com.briberia.icontrol.generalAVInterfaces;

/**
 * A routing switcher whose sources and destinations have aliases: by level, by index, the
 * aliases of each.
 */
public interface RoutingSwitcherAliasInterface {

    public String[][][] getSourceAlias();

    public String[][][] getDestinationAlias();
}
