/*
 * Finds the Path objects linking two ports, for each pairing of Input and Output ends.
 */
package com.briberia.icontrol.system;

public interface PathFinder {
    public Path[] getPaths(Input from, Output to);
    public Path[] getPaths(Output from, Output to);
    public Path[] getPaths(Input from, Input to);
    public Path[] getPaths(Output from, Input to);
}
