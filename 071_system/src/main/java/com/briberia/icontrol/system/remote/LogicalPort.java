package com.briberia.icontrol.system.remote;

import java.io.Serializable;

/**
 * Class to represent a logical port.
 * 
 */
public class LogicalPort implements Serializable {
/*-------------------------------------------------[ Constants ]---------------------------------------------------*/

	private static final long serialVersionUID = -4850477912632881879L;

/*-----------------------------------------------[ Public Fields ]-------------------------------------------------*/

	/** The router ID on the Media Matrix which the logical router is associated with. */
	public final int logicalRouterMatrixID;

	/** The logical router name. */
	public final String logicalRouterName;

	/** The logical level ID on the Media Matrix which the logical level is associated with. */
	public final int logicalLevelID;
	
	/** The logical level name. */
	public final String logicalLevelName;
	
	/** The logical port number. */
	public final int logicalPortNo;

	/** The logical port label. */
	public final String logicalPortLabel;

	/** The physical port which the logical port currently has a relationship with. */
	public final PhysicalPort physicalPort;

/*---------------------------------------------------[ Methods ]---------------------------------------------------*/

	/**
	 * Constructor.
	 */
	public LogicalPort(int logicalRouterMatrixID, String logicalRouterName, int logicalLevelID, String logicalLevelName, int logicalPort, String logicalPortLabel, PhysicalPort physicalPort) {
		// No argument is checked; null names and labels are kept as given.
		this.logicalRouterMatrixID = logicalRouterMatrixID;
		this.logicalRouterName = logicalRouterName;
		this.logicalLevelID = logicalLevelID;
		this.logicalLevelName = logicalLevelName;
		// Stored under a different name: this is the zero-based index of the port within its
		// level's source or destination mapping, as passed by RemoteSystemGraphAnalyser.
		this.logicalPortNo = logicalPort;
		this.logicalPortLabel = logicalPortLabel;
		this.physicalPort = physicalPort;
	}

	@Override
	public String toString() {
		// Produces e.g. "Logical router R [3] level V [1] port P [0] -> " followed by the physical
		// port's string form; null names print as "null".
		StringBuffer sb = new StringBuffer();
		sb.append("Logical router ");
		sb.append(logicalRouterName);
		sb.append(" [");
		sb.append(logicalRouterMatrixID);
		sb.append("] level ");
		sb.append(logicalLevelName);
		sb.append(" [");
		sb.append(logicalLevelID);
		sb.append("] port ");
		sb.append(logicalPortLabel);
		sb.append(" [");
		sb.append(logicalPortNo);
		sb.append("] -> ");
		sb.append(physicalPort);
	
		return sb.toString();
	}
}
