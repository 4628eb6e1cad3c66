/*
 * Translates between the serializable PhysicalPort and LogicalPort values exchanged with remote
 * clients and the live Port objects of the system graph held by the RouterManager. Incoming
 * PhysicalPort values are resolved by converToPort, first by equipment UUID and then by input or
 * output port ID. They are handed to SystemGraphAnalyser for reachability or routing, and the
 * results are rebuilt for the client with convertToPhysicalPort. Logical lookups walk the
 * manager's logical routers and their levels: the mapping lookups match a router by name, and the
 * logical port lookups match a port against each level's source or destination mapping arrays. The
 * only state is the RouterManager given at construction, which is read anew on every call.
 */
package com.briberia.icontrol.system.remote;

import com.briberia.icontrol.routers.common.service.LogicalLevel;
import com.briberia.icontrol.routers.common.service.LogicalLevelImpl;
import com.briberia.icontrol.routers.common.service.LogicalRouterImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.NotReachableException;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.Port;
import com.briberia.icontrol.system.SystemGraphAnalyser;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This class provides all the remote methods needed to create routes and work with logical
 * router levels from a distance. They are exposed through the
 * {@link RemoteSystemGraphAnalyserMBean} interface.
 * <p>
 * All remote methods operate on physical ports. Both physical and logical port instances
 * carry an 'internal' flag indicating whether the underlying port is internal or not.  
 *
 */
public class RemoteSystemGraphAnalyser implements RemoteSystemGraphAnalyserMBean {

/*-------------------------------------------------[ Constants ]---------------------------------------------------*/

	private static final Logger log = Logger.getLogger(RemoteSystemGraphAnalyser.class);

/*------------------------------------------------[ Private Fields ]-------------------------------------------------*/

	private final RouterManager routerManager;

/*--------------------------------------------------[ Constructors ]-------------------------------------------------*/

	/** 
	 * Constructor. 
	 */
	public RemoteSystemGraphAnalyser(RouterManager routerManager) {
		// Supplies both the logical routers and the system graph, so every lookup sees the
		// mappings as they stand at call time.
		this.routerManager = routerManager;
	}

/*----------------------------------------------------[ Methods ]----------------------------------------------------*/

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean#getOutputMapping(java.lang.String, int, int)
	 */
	@SuppressWarnings("unchecked")
	public PhysicalPort getOutputMapping(String logicalRouterName, int logicalLevel, int outputNo) {
		// The raw Iterator cast is what the unchecked suppression covers. Routers are scanned in
		// iteration order, and only the first whose name equals logicalRouterName is examined.
		Iterator<LogicalRouterImpl> routers = (Iterator) routerManager.getLogicalRouters().iterator();
		while (routers.hasNext()) {
			LogicalRouterImpl router = routers.next();
			if (router.getRouterName().equals(logicalRouterName)) {
				// A missing level falls through to the break and the method returns null. An empty
				// mapping slot gives a null Output, which convertToPhysicalPort passes through as
				// null.
				LogicalLevel ll = (LogicalLevel)router.getLevel(logicalLevel);
				if (ll != null) {
					Output output = ll.getLDestMapping(outputNo);
					return convertToPhysicalPort(output);
				}
				// Stops at the first name match even when it lacks the level, so a later router
				// with the same name is never tried.
				break;
			}
		}

		// Reached when no router has the given name or the matching router has no such level.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean#getInputMapping(java.lang.String, int, int)
	 */
	@SuppressWarnings("unchecked")
	public PhysicalPort getInputMapping(String logicalRouterName, int logicalLevel, int inputNo) {
		// Mirrors getOutputMapping but reads the level's source mapping, so the same null cases
		// apply.
		Iterator<LogicalRouterImpl> routers = (Iterator) routerManager.getLogicalRouters().iterator();
		while (routers.hasNext()) {
			LogicalRouterImpl router = routers.next();
			if (router.getRouterName().equals(logicalRouterName)) {
				LogicalLevel ll = (LogicalLevel)router.getLevel(logicalLevel);
				if (ll != null) {
					Input input = ll.getLSourceMapping(inputNo);
					return convertToPhysicalPort(input);
				}
				break;
			}
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean#getReachablePhysicalInputs(com.briberia.icontrol.system.remote.PhysicalPort)
	 */
	public PhysicalPort[] getReachablePhysicalInputs(PhysicalPort remotePort) {
		// converToPort yields null for unknown equipment, an unknown port ID or a type that is
		// neither INPUT nor OUTPUT. Here that gives null, unlike getConnectedPorts, which answers
		// with an empty array.
		Port port = converToPort(remotePort);
		if (port == null) {
			log.warn("Port with uuid '" + remotePort.getPortID() + "' could not be found.");
			return null;
		}

		Input[] reachables = SystemGraphAnalyser.getReachableInputs(port);
		// The result is one to one with the analyser's array and in the same order. Each entry is
		// typed INPUT explicitly because every element is an Input.
		PhysicalPort[] remoteables = new PhysicalPort[reachables.length];
		for (int x=0; x < reachables.length; x++) {
			Input input = reachables[x];
			Equipment equipment = input.getEquipment();

			remoteables[x] = new PhysicalPort(PhysicalPort.INPUT, 
											  equipment.getUUID(),
											  equipment.getFriendlyName(),
											  input.getID(), 
											  input.getFriendlyName(), 
											  input.getLabel(),
											  input.isInternalPort());
		}
		
		return remoteables;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean#getReachablePhysicalOutputs(com.briberia.icontrol.system.remote.PhysicalPort)
	 */
	public PhysicalPort[] getReachablePhysicalOutputs(PhysicalPort remotePort) {
		Port port = converToPort(remotePort);
		if (port == null) {
			log.warn("Port with uuid '" + remotePort.getPortID() + "' could not be found.");
			return null;
		}

		// Same conversion as for inputs, with each entry typed OUTPUT.
		Output[] reachables = SystemGraphAnalyser.getReachableOutputs(port);
		PhysicalPort[] remoteables = new PhysicalPort[reachables.length];
		for (int x=0; x < reachables.length; x++) {
			Output output = reachables[x];
			Equipment equipment = output.getEquipment();

			remoteables[x] = new PhysicalPort(PhysicalPort.OUTPUT, 
											  equipment.getUUID(),
											  equipment.getFriendlyName(),
											  output.getID(), 
											  output.getFriendlyName(), 
											  output.getLabel(),
											  output.isInternalPort());
		}
		
		return remoteables;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean#connect(com.briberia.icontrol.system.remote.PhysicalPort, com.briberia.icontrol.system.remote.PhysicalPort)
	 */
	public void connect(PhysicalPort sourceRemotePort, PhysicalPort destinationRemotePort) throws NotReachableException {
		// The source is resolved before the destination. If either cannot be found, the method
		// logs and returns without routing and without throwing, so only
		// SystemGraphAnalyser.connect raises NotReachableException.
		Port source = converToPort(sourceRemotePort);
		if (source == null) {
			log.warn("Source port with uuid '" + sourceRemotePort.getPortID() + "' could not be found.");
			return;
		}

		Port destination = converToPort(destinationRemotePort);
		if (destination == null) {
			log.warn("Destination port with uuid '" + destinationRemotePort.getPortID() + "' could not be found.");
			return;
		}

		SystemGraphAnalyser.connect(source, destination);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean#getConnectedPorts(com.briberia.icontrol.system.remote.PhysicalPort)
	 */
	public PhysicalPort[] getConnectedPorts(PhysicalPort kxiPort) {

		// An unresolved port and an unconnected port both yield an empty array. Each connected
		// port's type is inferred by convertToPhysicalPort.
		Port port = converToPort(kxiPort);
		if (port != null && port.isConnected()) {
			Port[] connected = port.getConnectedPorts();
			PhysicalPort[] pconnected = new PhysicalPort[connected.length];
			for (int x=0; x < connected.length; x++) {
				pconnected[x] = convertToPhysicalPort(connected[x]);
			}
			
			return pconnected;
		}

		// return empty array if port is null or not connected
		return new PhysicalPort[0];  
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean#getLogicalPort(com.briberia.icontrol.system.remote.PhysicalPort)
	 */
	public LogicalPort getLogicalPort(PhysicalPort remotePort) {
		Port port = converToPort(remotePort);
		if (port == null) {
			return null;
		}

		// Anything that is not an Input is cast to Output. converToPort only returns what
		// equipment.getInput or equipment.getOutput give back.
		if (port instanceof Input) {
			return getLogicalPort((Input)port);

		} else {
			return getLogicalPort((Output)port);
		}
	}

	/**
	 * Locates a logical port by finding out if the specified output belongs to 
	 * some level of a router.
	 */
	private LogicalPort getLogicalPort(Output output) {
		// Scans every router and every level and returns the first match. The slot index becomes
		// the logical port number and also indexes the label array, so labels must be at least as
		// long as the mapping. For example, an output found at index 3 of a level's destination
		// mapping gives logicalPortNo 3 with labels[3].
		Iterator<LogicalRouterImpl> routers = (Iterator) routerManager.getLogicalRouters().iterator();
		while (routers.hasNext()) {
			LogicalRouterImpl router = routers.next();
			Iterator<LogicalLevelImpl> levels = (Iterator) router.getLevels().iterator();
			while (levels.hasNext()) {
				LogicalLevelImpl level = levels.next();
				Output[] destinations = level.getLDestMapping();
				String[] labels = level.getDestLabels();
				for (int x=0; x < destinations.length; x++) {
					// The null check skips unmapped slots, and a match relies on Output.equals.
					if (destinations[x] != null && destinations[x].equals(output)) {
						return new LogicalPort(router.getRouterId(), router.getRouterName(), 
								level.getLevelId(), level.getLevelName(), x, labels[x], 
								convertToPhysicalPort(output));
					}
				}
			}
		}

		// no luck found
		return null;		
	}

	/**
	 * Locates a logical port by finding out if the specified input belongs to 
	 * some level of a router.
	 */
	private LogicalPort getLogicalPort(Input input) {
		// Same scan as for outputs but over source mappings and source labels; it returns null
		// when no level maps the input.
		Iterator<LogicalRouterImpl> routers = (Iterator) routerManager.getLogicalRouters().iterator();
		while (routers.hasNext()) {
			LogicalRouterImpl router = routers.next();
			Iterator<LogicalLevelImpl> levels = (Iterator) router.getLevels().iterator();
			while (levels.hasNext()) {
				LogicalLevelImpl level = levels.next();
				Input[] sources = level.getLSourceMapping();
				String[] labels = level.getSourceLabels();
				for (int x=0; x < sources.length; x++) {
					if (sources[x] != null && sources[x].equals(input)) {
						return new LogicalPort(router.getRouterId(), router.getRouterName(), 
								level.getLevelId(), level.getLevelName(), x, labels[x], 
								convertToPhysicalPort(input));
					}
				}
			}
		}

		// no luck found
		return null;		
	}

	/**
	 * Locate and obtain the actual KXI port instance (hence its owner equipment). 
	 */
	private Port converToPort(PhysicalPort remotePort) {
		// Ports are only reachable through their owning equipment, so an unknown UUID stops the
		// lookup before the port ID is used.
		Equipment equipment = routerManager.getSystemGraph().getEquipment(remotePort.getEquipmentUUID());
		if (equipment == null) {
			log.warn("Equipment with uuid '" + remotePort.getEquipmentUUID() + "' could not be found.");
			return null;
		}

		// The port type decides which collection of the equipment is searched with the port ID.
		if (remotePort.isInput()) {
			return equipment.getInput(remotePort.getPortID());

		} else if (remotePort.isOutput()) {
			return equipment.getOutput(remotePort.getPortID());

		} else {
			return null;
		}
	}

	/**
	 * Assemble physical port information to send to remote clients.
	 */
	private PhysicalPort convertToPhysicalPort(Port port) {
		// Null passes through, so empty mapping slots reach the remote client as null instead of
		// failing.
		if (port == null) {
			return null;
		}

		Equipment equipment = port.getEquipment();
		// The type is inferred, and any port that is not an Input is reported as OUTPUT. Equipment
		// and port friendly names and labels are copied so the client can display them without
		// further calls.
		PhysicalPort physicalPort = new PhysicalPort(port instanceof Input ? PhysicalPort.INPUT : PhysicalPort.OUTPUT, 
											         equipment.getUUID(),
												     equipment.getFriendlyName(), 
												     port.getID(),
											         port.getFriendlyName(),
												     port.getLabel(),
												     port.isInternalPort());

		return physicalPort;
	}
	
	/** 
	 * Does nothing. 
	 */
	public void poke() {
		// does nothing
	}
}
