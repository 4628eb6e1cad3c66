package com.briberia.common.util;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * A path of names, written as text with SEPARATOR after each name, the form of the logical
 * and network paths that services publish ("a!@#$b!@#$"). The first name stands for the root of
 * the tree the path is read in.
 */
public class GeneralPathRep implements Cloneable {

    public static final String SEPARATOR = "!@#$";

    private ArrayList<String> elements = new ArrayList<String>();

    /** Reads a path written by toString; text without a separator is one name. */
    public GeneralPathRep(String path) {
        if (path != null) {
            String[] parts = path.split("!@#\\$");
            for (int i = 0; i < parts.length; i++) {
                elements.add(parts[i]);
            }
        }
    }

    /** The names of the path's nodes, root first. */
    public GeneralPathRep(Object[] nodes) {
        for (int i = 0; i < nodes.length; i++) {
            elements.add(String.valueOf(nodes[i]));
        }
    }

    public GeneralPathRep(TreePath path) {
        this(path.getPath());
    }

    /** One name for the host: its name and, where it differs, its address. */
    public GeneralPathRep(InetAddress host) {
        String name = host.getHostName();
        String address = host.getHostAddress();
        elements.add(name.equals(address) ? address : name + " (" + address + ")");
    }

    public void addPath(String name) {
        elements.add(name);
    }

    public void removePath(int index) {
        elements.remove(index);
    }

    public int getSize() {
        return elements.size();
    }

    public Iterator getIterator() {
        return elements.iterator();
    }

    public Object clone() {
        try {
            GeneralPathRep copy = (GeneralPathRep) super.clone();
            copy.elements = new ArrayList<String>(elements);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        for (String name : elements) {
            buf.append(name).append(SEPARATOR);
        }
        return buf.toString();
    }
}
