package com.briberia.icontrol.system.remote;

import com.briberia.icontrol.system.NotReachableException;

import org.apache.commons.lang.ClassUtils;

/**
 * This is the 'interface' for {@link RemoteSystemGraphAnalyser}.
 * 
 */
public interface RemoteSystemGraphAnalyserMBean {

/*-------------------------------------------------[ Constants ]---------------------------------------------------*/

	public static final String MBEAN_NAME = ClassUtils.getPackageName(RemoteSystemGraphAnalyserMBean.class) + ":name=SystemGraphAnalyser"; 

/*----------------------------------------------------[ Methods ]----------------------------------------------------*/

	/**
	 * Find the output port that is currently related to the <var>outputNo</var> logical
	 * level output on the specified logical level of the logical router with <var>logicalRouterName</var>.
	 */
	PhysicalPort getOutputMapping(String logicalRouterName, int logicalLevel, int outputNo);
	
	/**
	 * Find the input port that is currently related to the <var>inputNo</var> logical
	 * level input on the specified logical level of the logical router with <var>logicalRouterName</var>.
	 */
	PhysicalPort getInputMapping(String logicalRouterName, int logicalLevel, int inputNo);
	
	/**
	 * Find all the physical input ports that can be reached or routed to starting from the 
	 * specified <var>remotePort</var>. 
	 */
	PhysicalPort[] getReachablePhysicalInputs(PhysicalPort remotePort);

	/**
	 * Find all the physical output ports that can be reached or routed to starting from the 
	 * specified <var>remotePort</var>. 
	 */
	PhysicalPort[] getReachablePhysicalOutputs(PhysicalPort remotePort);

	/**
	 * Route from the <var>sourceRemotePort</var> to the <var>destinationRemotePort</var>.
	 * 
	 * @throws NotReachableException If cannot route between source  
	 * 	and destination.
	 */
	void connect(PhysicalPort sourceRemotePort, PhysicalPort destinationRemotePort) throws NotReachableException;

	/**
	 * Returns the connected ports to the specified local <var>kxiPort</var>.
	 * <p>
	 * If the supplied local <var>kxiPort</var> is not connected the
	 * array returned is empty. 
	 */
	PhysicalPort[] getConnectedPorts(PhysicalPort kxiPort);
	
	/**
	 * Obtain the logical destination or source port of a router associated with 
	 * the specified <var>remotePort</var>. A port may or may not currently have 
	 * an association with a logical port. If no relationship can be found <code>null</code>
	 * is returned.
	 *  
	 * @param remotePort A physical port instance that is to be searched for.
	 * @return The matrix, level and port information associated with <var>remotePort</var>
	 * 	or <code>null</code> if none.
	 */
	LogicalPort getLogicalPort(PhysicalPort remotePort);
	
	/** 
	 * Does nothing. 
	 */
	void poke();
	
}
