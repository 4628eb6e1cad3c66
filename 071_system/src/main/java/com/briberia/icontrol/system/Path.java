/*
 * Holds an ordered sequence of ports as one route through the graph.
 */
package com.briberia.icontrol.system;

/**
 * Contains a sequence of Input and Output
 * ports that represent a path through the
 * system graph.
 */
public class Path implements Comparable<Path> {
    private final Port[] ports;

    public Path(Port[] ports) {
        this.ports = ports;
    }

    public Port[] getPorts() {
        return ports;
    }

    /**
     * Two paths are equal when they have the same length and, at each position, ports with the
     * same ID on equipment with the same UUID; port object identity is not compared.
     */
    public boolean equals(Object obj) {
        if(!(obj instanceof Path)) {
            return false;
        }
        Path p = (Path) obj;
        if(p.ports.length != ports.length) {
            return false;
        }
        for(int x=0; x<ports.length; x++) {
            if(!ports[x].getID().equals(p.ports[x].getID()) ||
               !ports[x].getEquipment().getUUID().equals(p.ports[x].getEquipment().getUUID())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Orders paths by port count alone, so sorting puts shorter paths first; two different paths
     * of equal length compare as 0.
     */
    public int compareTo(Path p) {
        return ports.length - p.ports.length;
    }

    /**
     * Joins the ports with arrows, so three ports a, b, c print as "a -> b -> c".
     */
    public String toString() {
        if(ports.length == 0) {
            return "[]";
        } else {
            StringBuffer buf = new StringBuffer(ports[0].toString());
            for(int x=1; x<ports.length; x++) {
                buf.append(" -> ").append(ports[x]);
            }
            return buf.toString();
        }
    }
}
