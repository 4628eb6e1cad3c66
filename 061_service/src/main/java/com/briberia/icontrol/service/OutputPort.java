package com.briberia.icontrol.service;

/**
 * A SystemPort used as an output port.
 */
public class OutputPort
    extends SystemPort
{
    /**
     * Serialized form version; changing it stops previously serialized ports from being read.
     */
    public static final long serialVersionUID = 350L;

    /**
     * Creates an instance of this class.
     */
    public OutputPort()
    {
    }


    /**
     * Creates an instance of this class initialized with the
     * providing localPortID.
     * 
     * @param localPortID
     *            a String containing the ID of the local port that this class
     *            is to represent.
     */
    public OutputPort(String localPortID)
    {
        // The port ID is handed to SystemPort unchanged; this subclass adds no state of its own.
        super(localPortID);
    }


    /**
     * Creates an instance of this class initialized with the
     * providing equipment ID, level ID, and port ID.
     * 
     * @param equipment
     *            a String containing the ID of the equipment that this class
     *            is to represent.
     * @param level
     *            a String containing the ID of the level on the equipment that
     *            this class is to represent.
     * @param port
     *            a String containing the ID of the port the level on the
     *            equipment that this class is to represent.
     */
    public OutputPort(String equipment,
                      String level,
                      String port)
    {
        // Arguments pass to SystemPort in equipment, level, port order.
        super(equipment, level, port);
    }
}
