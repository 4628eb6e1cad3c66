/*
 * Declares the logical view of a level. It maps each source and destination index to a system
 * Input or Output and back to an index, and gives free-source and alias access.
 */
package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;

public interface LogicalLevel extends Level {

    Input getLSourceMapping(int source);

    public void setLSourceMapping(int source, Input logicalMapping);

    Output getLDestMapping(int dest);

    public void setLDestMapping(int dest, Output logicalMapping);

    int getPSourceMapping(Input input);

    int getPDestMapping(Output output);

    public int getFreeSourceId(int levelId);

    public void setFreeSourceId(int levelId, int srcId);

    public String[] getSrcAliases(int source);

    public String[] getDestAliases(int dest);

    public void connectFreeSource(int source, int dest);

    /**
     * The alias setters take a String[][] for one index, while the matching getters return a
     * String[].
     */
    public void setSrcAliases(int source, String[][] aliases);

    public void setDestAliases(int dest, String[][] aliases);
    
    
}
