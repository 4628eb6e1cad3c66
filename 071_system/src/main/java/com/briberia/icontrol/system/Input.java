package com.briberia.icontrol.system;

/**
 * Represents an input on an equipment.  An input
 * can connect to one output.
 */
public interface Input extends Port {
    public Output[] getConnectedOutputs();
    public boolean isConnectedTo(Output output);
    public String[] getSrcAlias();
    
    public int getInputNo();
}
