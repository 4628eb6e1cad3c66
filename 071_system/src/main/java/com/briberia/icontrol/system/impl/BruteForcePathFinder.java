package com.briberia.icontrol.system.impl;

import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.Path;
import com.briberia.icontrol.system.PathFinder;
import com.briberia.icontrol.system.Port;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang.ArrayUtils;

/**
 * Path finder that implements a path finding strategy by traversing from the destination towards source. 
 */
public class BruteForcePathFinder implements PathFinder {

	/**
	 * Gets the paths that route from specified input to specified output.
	 * 
	 * @param source the input.
	 * @param dest the output to connect the input to.
	 * @return the paths between the input and the output. Returns an empty array if no path is found.
	 */
	public Path[] getPaths(Input source, Output dest) {
		// A fresh stack and discovered-input set per call, so no search state carries over between
		// calls.
		java.util.List paths = new ArrayList(1);
		getPaths(new Stack(), new HashSet(), source, dest, paths);
		return (Path[]) paths.toArray(new Path[paths.size()]);
	}
	
	/**
	 * Returns all closed paths between source port and dest output. No closed paths are returned if 
	 * no paths between the source ports and the destination output. 
	 * @param source source port to include.
	 * @param dest destination port to include.
	 * @return all paths from source port to dest port that currently are closed. 
	 */
	public Path[] getPaths(Output source, Output dest) {
		// No paths if source port is not connected.
		if (!source.isConnected()) {
			return new Path[0];
		}
		
		java.util.List pathList = new ArrayList(1);
		Input[] inputs = source.getConnectedInputs();
		for (int x=0; x < inputs.length; x++) {
			Input input = inputs[x];
			// Each connected input gets its own stack and discovered set, so inputs reached in one
			// search are not hidden from the next.
			getPaths(new Stack(), new HashSet(), input, dest, pathList);			
		}
		
		Path[] paths = new Path[pathList.size()];
		Iterator pathIter = pathList.iterator();
		for (int x=0; pathIter.hasNext() ; x++) {
			Path path = (Path)pathIter.next();
			// The recursion returns paths that start at an input, so the source output is
			// prepended. For example, [in1, out2] becomes [source, in1, out2].
			Port[] ports = (Port[]) ArrayUtils.add(path.getPorts(), 0, source);
			paths[x] = new Path(ports);
		}

		return paths;
	}	

	/**
	 * Returns all closed paths between source input and dest input. No closed paths are returned if 
	 * no paths between the inputs. 
	 * @param source source input to include.
	 * @param dest destination input to include.
	 * @return all paths from source input to dest input that currently are closed. 
	 */
	public Path[] getPaths(Input source, Input dest) {
		// No paths if dest input is not connected.
		if (!dest.isConnected()) {
			return new Path[0];
		}
		
		java.util.List paths = new ArrayList(1);
		Stack portStack = new Stack();
		// dest sits at the bottom of the shared stack, so every found path ends at dest. Each
		// recursive call pops what it pushed, leaving the stack as [dest] between outputs.
		portStack.add(dest);
		Output[] outputs = dest.getConnectedOutputs();
		for (int x=0; x < outputs.length; x++) {
			Output output = outputs[x];
			getPaths(portStack, new HashSet(), source, output, paths);
		}
		
		return (Path[]) paths.toArray(new Path[paths.size()]);
	}

	/**
	 * Returns all closed paths between source port and dest port. No closed paths are returned if 
	 * no paths between the source ports and the destination port. 
	 * @param source source port to include.
	 * @param dest destination port to include.
	 * @return all paths from source port to dest port that currently are closed. 
	 */
	public Path[] getPaths(Output source, Input dest) {
		// No paths if source port is not connected.
		if (!source.isConnected()) {
			return new Path[0];
		}
		
		// No paths if dest port is not connected.
		if (!dest.isConnected()) {
			return new Path[0];
		}

		// Shortcut - test for a direct connection between source and dest ports: 
		if (source.isConnectedTo(dest)) {
			return new Path[] {
				new Path(new Port[]{source, dest})
			};
		}	

		Stack portStack = new Stack();
		portStack.add(dest);
		java.util.List pathList = new ArrayList(1);
		Input[] inputs = source.getConnectedInputs();
		Output[] outputs = dest.getConnectedOutputs();
		// Every pair of an input fed by source and an output feeding dest is searched, each pair
		// with a fresh discovered set.
		for (int x=0; x < inputs.length; x++) {
			for (int y=0; y < outputs.length; y++) {
				Input input = inputs[x];
				Output output = outputs[y];
				getPaths(portStack, new HashSet(), input, output, pathList);
			}
		}
		
		Path[] paths = new Path[pathList.size()];
		Iterator pathIter = pathList.iterator();
		for (int x=0; pathIter.hasNext() ; x++) {
			Path path = (Path)pathIter.next();
			// Prepends source. For example, [in1, out2, dest] becomes [source, in1, out2, dest].
			Port[] ports = (Port[]) ArrayUtils.add(path.getPorts(), 0, source);
			paths[x] = new Path(ports);
		}

		return paths;
	}
	
	/**
	 * Returns all non-cyclic paths between the source input and dest output. 
	 * Process:
	 * 	1. Get all inputs that can be assigned to dest
	 *  2. Check if any of those inputs are source. If yes, record a path.
	 * 	3. For every input that can be assigned to dest that isn't in discoveredInputs, 
	 * 		get outputs that are connected to those inputs and recursively call likewise until no 
	 *		more inputs are accumulated in discoveredInputs
	 *  
	 * 
	 * @param portStack stack of ports found that belong to the current path.
	 * @param discoveredInputs Set of already discovered inputs.
	 * @param source the input we're looking for as source input.
	 * @param dest the output we're currently investigating whether leads all the way back to source.
	 * @param foundPaths list of paths found
	 */
	private void getPaths(Stack portStack, Set discoveredInputs, Input source, Output dest, List foundPaths) {
		// dest already on the stack means this branch has looped back onto the current path, so
		// the search stops here.
		if (portStack.contains(dest)) {
			// Return if we already have added the destination port to the
			// path. Meaning we're traversing a cyclic path.
			return;
		}
				
		// Add current destination port to stack before finding out which inputs
		// it can be assigned to.
		portStack.push(dest);
		
		// Find inputs for current dest.
		Input[] inputs = dest.getEquipment().getInputsAssignableToOutput(dest);
		
		// Check if source exists. If so we have found a path.
		for (int x=0; x < inputs.length; x++) {
			Input input = inputs[x];
			// Checked against every assignable input before the discovered-set filter, so source
			// is recorded from any dest that reaches it, even if source was discovered earlier.
			if (input.equals(source)) {
				// Add current input to stack, create new path, and add path to path list, 
				// then pop input back off.
				portStack.push(input);
				Path newPath = createPath(portStack);
				// Popped right after the snapshot so the stack stays balanced for the loop below.
				portStack.pop();
				foundPaths.add(newPath);
			}
		}

		// For each input that isn't previously discovered, traverse upward!!!
		Set inputSet = new HashSet();
		for (int x=0; x < inputs.length; x++) {
			// The set drops duplicate inputs. Because discoveredInputs is shared by the whole
			// top-level search, each input is expanded at most once, and a later route reaching it
			// is not followed further.
			inputSet.add(inputs[x]);
		}

		// Remove previsously discovered inputs. 
		inputSet.removeAll(discoveredInputs);
		
		// Save new batch of discovered inputs.
		discoveredInputs.addAll(inputSet);

		// Traverse each input. 
		for (Iterator inputIter = inputSet.iterator(); inputIter.hasNext();) {
			Input input = (Input) inputIter.next();
			
			// See if portStack already contains current input. Saves re-traversal. 
			if (portStack.contains(input))
				continue;
		
			// Just continue with next input if current is not in an open connection.
			if (!input.isConnected()) {
				// An unconnected input has no upstream outputs, so it is skipped before being
				// pushed.
				continue;
			}

			// Put current input on path stack before finding our what outputs to traverse. 
			portStack.push(input);
			
			// Traverse all outputs that are connected to this input. 
			Output[] outputs = input.getConnectedOutputs();
			for (int y=0; y < outputs.length; y++) {
				Output output = outputs[y];
				getPaths(portStack, discoveredInputs, source, output, foundPaths);
			}			
		
			// Pop current input off the path stack once its outputs are traversed. 
			portStack.pop();
		}
		
		// Pop current destination port so that next search can be done.
		portStack.pop();
	}
	
	/**
	 * Creates a new path from specified stack of ports.
	 * @param portStack stack of ports, with the top of the stack indicating the last found port.
	 * @return a new path constructed from stack.
	 */
	private Path createPath(Stack portStack) {
		// Stack order is reversed. A stack holding, bottom to top, [out3, in2, out1, in0] gives
		// ports [in0, out1, in2, out3], so the path runs from source to destination.
		Port[] ports = new Port[portStack.size()];
		int x = portStack.size()-1;
		for (Iterator portsIter = portStack.iterator();
			portsIter.hasNext(); x--) {
			ports[x] = (Port) portsIter.next();
		}
		return new Path(ports);
	}
	
}
