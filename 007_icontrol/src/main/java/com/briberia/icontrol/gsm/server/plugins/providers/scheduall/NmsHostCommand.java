package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

/**
 * NMS Host command interface.
 * The command content is contained in members exposed by {@link NmsHostCommandData}.
 * Execution logic is placed within the command itself.
 * <p>
 * 
 */
public interface NmsHostCommand
{

    /**
     * The interface defines this name but does not use it itself.
     */
    public final static String ROOT_NAME = "NMSHost";

    /**
     * Getter for command type
     * 
     * @return
     */
    public String getType ();

    /**
     * Getter for command description
     * 
     * @return
     */
    public String getDescription ();

    /**
     * Executes command
     * 
     * @return
     */
    public NmsHostResult execute ();
}
