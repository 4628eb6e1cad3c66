package com.briberia.icontrol.system;

/**
 * Represents an output on an equipment.  An
 * output can be used by one or more inputs.
 */
public interface Output extends Port {
    /**
     * One output may feed several inputs, so several connections.
     */
    public Input[] getConnectedInputs();
    public boolean isConnectedTo(Input input);
    public String[] getDestAlias();
    
    public int getOutputNo();
    
    public boolean isAutoUpdateOutput();
}
