/*
 * Collects equipment and connection records and writes them out as one UTF-8 XML document.
 * saveConfig(String) writes to a temporary file and swaps it in, saveConfig(OutputStream) wraps
 * the stream in a writer, and saveConfig(PrintWriter, int) writes the content, sorting both lists
 * in place first.
 */
package com.briberia.icontrol.system.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Configuration data representing system graph.
 */
public class SystemGraphData implements Serializable {

    private static final long serialVersionUID = -1370936292504036322L;
    
    private final List<EquipmentData> equipments = new ArrayList<EquipmentData>();
    private final List<ConnectionData> connections = new ArrayList<ConnectionData>();

	public SystemGraphData() {
	}

	public void addEquipment(EquipmentData equipment) {
        equipments.add(equipment);
    }

    /**
     * Returns the live list, so the caller sees the reordering that saveConfig applies.
     */
    public List<EquipmentData> getEquipments() {
        return equipments;
    }

	public void addConnection(ConnectionData connection) {
	    connections.add(connection);
    }

    public void addConnections(Collection<ConnectionData> connections) {
        this.connections.addAll(connections);
    }

    public List<ConnectionData> getConnections() {
        return connections;
    }

    public void saveConfig(String fileName) throws IOException {
        boolean ok = false;
        // Written beside the target as the name plus ".tmp"; the target is touched only after a
        // complete write without errors, so a failed write leaves the existing file as it was.
        File tmpFile = new File(fileName+".tmp");
        try {
            OutputStream os = new FileOutputStream(tmpFile.getCanonicalPath());
            ok = saveConfig(os);
        } finally {
            if (ok) {
                File origFile = new File(fileName);
                if (!origFile.exists() || origFile.delete()) {
                    if (!tmpFile.renameTo(origFile)) {
                        throw new IOException("Could not rename " + tmpFile + " to " + origFile);
                    }
                }
            }
        }
    }

    public boolean saveConfig(OutputStream os) throws IOException {
        boolean ok = false;
        // PrintWriter does not throw on write errors, so checkError after the write is what turns
        // a failed write into an IOException; the writer and the stream are closed in both cases.
        PrintWriter out = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
        try {
            saveConfig(out);
            if (out.checkError()) {
                throw new IOException("Error writing configuration");
            }
            ok = true;
        } finally {
            if (out!=null) out.close();
            if (os!=null) os.close();
        }
        return ok;
    }

    public void saveConfig(PrintWriter out) {
        saveConfig(out, 0);
    }

	public void saveConfig(PrintWriter out, int offset) {

        // The embedded newline plus println leaves a blank line after the declaration; offset
        // indents only the child elements, not the declaration or the graph tags.
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

        out.println("<graph>");

            // Sorting with the records' compareTo gives the same file for the same contents
            // whatever order they were added in.
            Collections.sort(equipments);
            for (Iterator<EquipmentData> equipmementsIter = equipments.iterator(); equipmementsIter.hasNext();) {
                EquipmentData equipment = equipmementsIter.next();
                equipment.saveConfig(out, offset + 2);
            }

            Collections.sort(connections);
            for (Iterator<ConnectionData> connectionsIter = connections.iterator(); connectionsIter.hasNext();) {
                ConnectionData connection = connectionsIter.next();
                connection.saveConfig(out, offset + 2);
            }

        out.println("</graph>");
    }
}
