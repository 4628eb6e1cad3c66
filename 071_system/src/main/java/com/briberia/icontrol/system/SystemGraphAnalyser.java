package com.briberia.icontrol.system;

import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.system.impl.BruteForcePathFinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This class performs various operations on the equipment graph.
 */
public class SystemGraphAnalyser {

	/**
	 * Static helper only; the private constructor blocks instantiation.
	 */
	private SystemGraphAnalyser() {}

    /**
     * Represents a real infrastructure connection between two ports.
     */
    public static class Crosspoint {
		/*
		Description: This class represents a real infrastructure connection between two ports.
		*/
		
    	private Equipment equipment;
    	private Input input;
    	private Output output;

		/**
		 * Class constructor.
		 * 
		 * @param equipment the equipment where the crosspoint is located
		 * @param input the crosspoint input
		 * @param output the crosspoint output
		 */
    	public Crosspoint(Equipment equipment, Input input, Output output) {
    		this.equipment = equipment;
    		this.input = input;
    		this.output = output;
    	}
		
		/**
		 * Get the crosspoint equipment.
		 * 
		 * @return the equipment where the crosspoint is located
		 */
    	public Equipment getEquipment() {
    		return equipment;
    	}

		/**
		 * Get the connection's input port.
		 * 
		 * @return the crosspoint input
		 */
    	public Input getInput() {
    		return input;
    	}
		
		/**
		 * Get the connection presentation's output port.
		 * 
		 * @return the crosspoint output
		 */
    	public Output getOutput() {
    		return output;
    	}
    }

    /**
     * Send source changed event to all ports on the equipment graph connected to the source. 
     *
     * @param source A port on the equipment graph.
     */
    public static void propagateSourceChangedEvent(Port source) {
        propagateSourceChangedEvent(source,new HashSet());
    }

    /**
     * Depth-first walk. A port is added to scannedPorts before its neighbours are visited, so
     * cycles end and each reachable port gets the event once. Recursion depth grows with path
     * length.
     */
    private static void propagateSourceChangedEvent(Port source,Set scannedPorts) {

        Equipment equipment = source.getEquipment();

        source.sendSourceChangedEvent();
        scannedPorts.add(source);

        // From an input, the walk moves to the outputs on the same equipment that currently use
        // it. From an output, it moves to the inputs wired to it. Any port that is not an Input is
        // cast to Output.
        if (source instanceof Input) {
            Output out[] = equipment.getOutputsUsingInput((Input)source);
            for (int x=0;x<out.length;x++)
                if (!scannedPorts.contains(out[x]))
                    propagateSourceChangedEvent(out[x],scannedPorts);
        } else {
            Output output = (Output)source;
            Input insA[] = output.getConnectedInputs();
            for (int x=0;x<insA.length;x++) {
                Input input = insA[x];
                if (!scannedPorts.contains(input))
                    propagateSourceChangedEvent(input,scannedPorts);
            }
        }
    }

    /**
     * Send text message event to all ports on the equipment graph connected to the source. 
     *
     * @param source A port on the equipment graph.
     * @param cmd Text message command.
     */
    public static void propagateTextMessageEvent(Port source,TextMessageCommand cmd) {
        propagateTextMessageEvent(source,new HashSet(),cmd);
    }

    /**
     * Same traversal as propagateSourceChangedEvent, with the same command passed to every port.
     */
    private static void propagateTextMessageEvent(Port source,Set scannedPorts,TextMessageCommand cmd) {

        Equipment equipment = source.getEquipment();

        source.sendTextMessageEvent(cmd);
        scannedPorts.add(source);

        if (source instanceof Input) {
            Output out[] = equipment.getOutputsUsingInput((Input)source);
            for (int x=0;x<out.length;x++)
                if (!scannedPorts.contains(out[x]))
                    propagateTextMessageEvent(out[x],scannedPorts,cmd);
        } else {
            Output output = (Output)source;
            Input insA[] = output.getConnectedInputs();
            for (int x=0;x<insA.length;x++) {
                Input input = insA[x];
                if (!scannedPorts.contains(input))
                    propagateTextMessageEvent(input,scannedPorts,cmd);
            }
        }
    }

	/**
	 * Connect the two specified ports if possible. The method finds best path and uses it to connect the two ports.
	 * 
	 * @param source one of the ports to connect 
	 * @param destination other of the ports to connect
     * @exception NotReachableException if the specified ports cannot be connected through this equipment graph
	 */
    public static void connect(Port source, Port destination) throws NotReachableException {
        // Find path

        Path path = getPath(source,destination);
        if (path==null)
            throw new NotReachableException();

        // Connect crosspoints

        connect(path);
    }

    /**
     * Connect the ports on the specified path using its crosspoints.
     * @param path - path to connect.
     * @throws NotReachableException if the specified path cannot be connected.
     */
    public static void connect(Path path) throws NotReachableException {
        // Crosspoints are made in path order. An exception from equipment.connect stops the loop,
        // and the earlier crosspoints have already been applied.
        List crosspoints = getCrosspoints(path);
        for (int x=0;x<crosspoints.size();x++) {
            Crosspoint cp = (Crosspoint)crosspoints.get(x);
            cp.getEquipment().connect(cp.getInput(),cp.getOutput());
        }
    }

    /**
     * Find sequence of crosspoints along the specified path.
     * @param path - Path within the equipment graph.
     * @return List of Crosspoint objects.
     * @throws InvalidPathException if the specified path is invalid (input cannot actually connect to output).
     */
    public static List getCrosspoints(Path path) throws InvalidPathException {

        // An Input followed by an Output on the same equipment makes a crosspoint. An Output
        // followed by an Input must already be cabled. Example: [I1@A, O1@A, I2@B, O2@B] gives
        // (A,I1,O1) and (B,I2,O2), and O1 must be connected to I2. A leading output or trailing
        // input makes no crosspoint, and an empty path gives an empty list.
        List crosspoints = new ArrayList();
        Output lastOutput = null;
        Input lastInput = null;
        Port ports[] = path.getPorts();

        for (int x=0;x<ports.length;x++) {
            Port port = ports[x];
            if (port instanceof Input) {

                Input input = (Input)port;
                if (lastOutput!=null) {
                    if (!lastOutput.isConnectedTo(input)) {
                        throw new InvalidPathException(
                            "Output "+lastOutput+" is not connected to input "+input
                        );
                    }
                    // Cleared so the cabling check applies only to the input right after this
                    // output.
                    lastOutput=null;
                }
                
                // If two inputs come in a row, the later one replaces the earlier one unchecked.
                lastInput = input;
                
            } else {
                
                Output output = (Output)port;
                if (lastInput!=null) {
                    if (!lastInput.getEquipment().equals(output.getEquipment())) {
                        throw new InvalidPathException(
                            "Input "+lastInput+" can't be connected to output "+output+
                            " since they are not on the same equipment."
                        );
                    }
                    crosspoints.add(new Crosspoint(
                        output.getEquipment(),
                        lastInput, // path is valid, no need to check
                        output
                    ));
                    // Cleared so an output with no fresh input before it adds no crosspoint.
                    lastInput = null;
                }
                
                lastOutput = output;
            }
        }

        return crosspoints;
    }

    /**
     * Get the best path from the source to destination.
     *
     * @param source One of the path ports.
     * @param destination Other path ports.
     * @return the best path between the specified ports or null if it is impossible to connect the ports -
     *         the source and destination is not reachable one from another.
     */
    public static Path getPath(Port source,Port destination) {

        Path paths[] = getPaths(source,destination);

        // Null means the ports are not reachable from each other; connect() turns this into
        // NotReachableException.
        if (paths.length==0)
            return null;

        // Sorts in place by Path's natural order; the first element is taken as the best path.
        Arrays.sort(paths);
        if (paths.length>0)
            return paths[0];
        else
            return null;
    }

    /**
     * Get all paths between ports.
     *
     * @param source One of the path ports.
     * @param destination Other of the path ports.
     * @return all paths from source to destination through the equipment graph.
     */
    public static Path[] getPaths(Port source,Port destination) {
        // A new finder per call, dispatched on the four input/output combinations. Any non-Input
        // port is treated as an Output.
        BruteForcePathFinder pf = new BruteForcePathFinder();
        if (source instanceof Input) {
            if (destination instanceof Input) {
                return pf.getPaths((Input)source,(Input)destination);
            } else {
                return pf.getPaths((Input)source,(Output)destination);
            }
        } else {
            if (destination instanceof Input) {
                return pf.getPaths((Output)source,(Input)destination);
            } else {
                return pf.getPaths((Output)source,(Output)destination);
            }
        }
    }
    
    /**
     * Get reachable inputs for the specified input or output port.
     *
     * @param port - input or output port.
     * @return reachable inputs.
     */
    public static Input[] getReachableInputs(Port port) {
        return getReachableInputs(port,new AllowAllSystemGraphFilter());
    }

    /**
     * Get reachable inputs for the specified input or output port.
     *
     * @param port - input or output port.
     * @param filter - filter to apply to graph nodes and connections.
     * @return reachable inputs.
     */
    public static Input[] getReachableInputs(Port port,SystemGraphFilter filter) {

        List toScanInputs = new LinkedList();

        // An input seeds the scan itself, even if its equipment would be filtered. An output seeds
        // the inputs its equipment can assign to it, but only when that equipment is allowed.
        if(port instanceof Input){
            toScanInputs.add(port);
        } else if (filter.allow(port.getEquipment())) {
            Input ar1[] = port.getEquipment().getInputsAssignableToOutput((Output)port);
            addArrayToCollection(ar1, toScanInputs);
        }

        return getReachableInputs(toScanInputs,filter);
    }

    /**
     * Get all inputs on the specified equipment and inputs reachable from them.
     *
     * @param equipment The equipment whose inputs are scanned.
     * @return all inputs on the specified equipment and inputs reachable from them.
     */
    public static Input[] getReachableInputs(Equipment equipment) {
        return getReachableInputs(equipment,new AllowAllSystemGraphFilter());
    }

    /**
     * Get all inputs on the filtered specified equipment and inputs reachable from them.
     *
     * @param equipment The equipment whose inputs are scanned.
     * @param filter - filter to apply to graph nodes and connections.
     * @return all inputs on the specified equipment and inputs reachable from them.
     */
    public static Input[] getReachableInputs(Equipment equipment,SystemGraphFilter filter) {

        List toScanInputs = new LinkedList();

        if (filter.allow(equipment)) { 
            addArrayToCollection(equipment.getInputs(), toScanInputs);
        }

        return getReachableInputs(toScanInputs,filter);
    }
    
    /**
     * Breadth-first worklist. reachableInputs is both the visited set and the result, so
     * duplicates queued twice are dropped when dequeued. Result order is unspecified.
     */
    private static Input[] getReachableInputs(List toScanInputs,SystemGraphFilter filter) {

        Set reachableInputs = new HashSet();

        while (!toScanInputs.isEmpty()) {

            // remove(0) on a LinkedList takes the head in constant time, giving FIFO order.
            Input input = (Input)toScanInputs.remove(0);
            if (!filter.allow(input)) {
                continue;
            }
            if (reachableInputs.contains(input)) {
                continue;
            }
            reachableInputs.add(input);

            Connection connections[] = input.getConnections();
            for (int x=0; x<connections.length; x++) {

                Connection con = connections[x];

                // Null slots in the connection array are skipped.
                if (con==null) {
                    continue;
                }

                // Every hop must pass the filter on the connection, the far equipment and the far
                // output. If any check fails, that branch is pruned.
                if (!filter.allow(con)) {
                    continue;
                }

                Output output = con.getOutput();

                if (!filter.allow(output.getEquipment())) {
                    continue;
                }

                if (!filter.allow(output)) {
                    continue;
                }

                // From the far output, the inputs its equipment can assign to it are queued for
                // scanning.
                Input newAccessibleInputs[] = output.getEquipment().getInputsAssignableToOutput(output);
                addArrayToCollection(newAccessibleInputs,toScanInputs);
            }
        }

        return (Input[])reachableInputs.toArray(new Input[reachableInputs.size()]);
    }

    private static void addArrayToCollection(Object[] objects, Collection col) {
        for (int x=0;x<objects.length;x++)
            col.add(objects[x]);
    }
    
    /**
     * Get reachable outputs for the specified input or output port.
     *
     * @param port - input or output port.
     * @return reachable outputs.
     */
    public static Output[] getReachableOutputs(Port port) {
        // No filter is applied here. An input seeds the outputs on its equipment that accept it,
        // and an output seeds itself.
        List toScanOutputs = new LinkedList();

        if (port instanceof Input) {
            Output reachableOutputs[] = ((Input)port).getEquipment().getOutputsAcceptingInput((Input)port);
            addArrayToCollection(reachableOutputs,toScanOutputs);
        } else {
            toScanOutputs.add(port);
        }

        return getReachableOutputs(toScanOutputs);
    }

    /**
     * Worklist like the input scan. Each hop goes from an output to its cabled inputs, then to the
     * outputs that accept those inputs.
     */
    private static Output[] getReachableOutputs(List toScanOutputs){
        Set accessibleOutputs = new HashSet();

        while (!toScanOutputs.isEmpty()) {

            Output output = (Output)toScanOutputs.remove(0);

            if (accessibleOutputs.contains(output))
                continue;

            accessibleOutputs.add(output);

            Input inputs[] = output.getConnectedInputs();

            for (int x=0;x<inputs.length;x++) {

                Input input = inputs[x];

                Output newAccessibleOutputs[] = input.getEquipment().getOutputsAcceptingInput(input);
                addArrayToCollection(newAccessibleOutputs,toScanOutputs);
            }
        }

        return (Output[])accessibleOutputs.toArray(new Output[accessibleOutputs.size()]);
    }

}
