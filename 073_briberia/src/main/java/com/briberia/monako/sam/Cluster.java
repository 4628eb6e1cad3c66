package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>Cluster</code> represents the highest hierarchy level of all system abstraction. Cluster
 * represents a memory and corresponds to the memory header. 
 * <p>
 * A cluster is a collection of all the frames of a device and device specific memory regions.
 * <p>
 * A cluster is made of 2 parts : 
 * <ul>
 *   <li>A memory header, whose size is given by {@link #getSize()}</li>
 *   <li>A memory buffer, whose size is given by {@link #getBufferSize()}</li>
 * </ul>
 */
public class Cluster extends Device implements XMLSerializable {
    /** factory for serializing cluster to XML */
    protected final static XMLFormat<Cluster> CLUSTER_XML_FORMAT = 
        new XMLFormat<Cluster>(Cluster.class) {
            public void read(javolution.xml.XMLFormat.InputElement xml, Cluster cluster)
                throws XMLStreamException {
                // Absent size or bufferSize attributes give 0.
                cluster.setSize(xml.getAttribute("size", 0));
                cluster.setBufferSize(xml.getAttribute("bufferSize", 0));
                // Own attributes are read before the device format, as Javolution requires
                // attributes ahead of nested elements.
                DEVICE_XML_FORMAT.read(xml, cluster);
            }

            public void write(Cluster cluster, javolution.xml.XMLFormat.OutputElement xml)
                throws XMLStreamException {
            }
        };
    private static Log log = LogFactory.getLog(Cluster.class);

    public static final String BUFFER_SIZE_PROPERTY_NAME = "bufferSize";
    public static final String REGISTRY_SIZE_PROPERTY_NAME = "registrySize";
    public static final String DATA_TYPE_NAME = "ClusterData";
    public static final String[] DATA_TYPE_NAMES = new String[] { DATA_TYPE_NAME };
    /**
     * Backed by DATA_TYPE_NAMES. getValidTypeNamesList returns this same list.
     */
    public static final List<String> DATA_TYPE_LIST = Arrays.asList(Cluster.DATA_TYPE_NAMES);
    
    /**
     * Declared header size, checked against the span computed from computeAbsoluteLastIndex.
     */
    private int size;
    private int bufferSize;
    private List<Frame> frames = new ArrayList<Frame>();

    public Cluster() {
        this.setName("cluster");
    }

    public void addFrame(Frame theFrame) {
        this.frames.add(theFrame);
    }

    /**
     * @return a list of all slots from all frames
     */
    public List<Slot> getAllSlots() {
        // Builds a new list on each call holding the slots of every frame, in frame order.
        // Changing it does not touch the frames.
        List<Slot> result = new ArrayList<Slot>();
        for(int i = 0; i < frames.size(); i ++ ) {
            Frame slots = frames.get(i);
            result.addAll(slots.getSlots());
        }
        return result;
    }

    /**
     * @return Returns the size of the memory header.
     */
    public int getSize() {
        return size;
    }

    /**
     * @param size The size of the memory header to set.
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * @return true if the memory header is large enough to contain all properties
     * @throws MetaModelException if the memory header is too small
     */
    public boolean checkMemoryHeaderSize() throws MetaModelException {
        // Returns true or throws; false is never returned.
        boolean result = false;
        // Required is relative to the cluster's own offset. A last index of 155 with offset 100
        // requires 55, so a size of 50 throws.
        int required = computeAbsoluteLastIndex() - offset;

        if (getSize() < required) {
            result = false;
            String errorMsg = "The memory header size is too small for required capacity: " + getSize() + "<" + required;
            if (log.isDebugEnabled()) {
                log.fatal(errorMsg);
            }
            throw new MetaModelException(errorMsg);
        } else {
            result = true;
        }
        if (log.isDebugEnabled()) {
            log.debug("Actual required memory header capacity is " + required + " while declared size is " + getSize());
        }
        return result;
    }

    /**
     * @return the maximum absolute offset for all properties eventually contained by slot of this cluster.
     */
    public int computeAbsoluteLastIndex() {
        // The cluster's own probing properties count too. With no frames the result is offset plus
        // their largest offset.
        int maxIndex = offset + getProbingPropertiesMaxOffset();
        for (Frame frame : frames) {
            final int frameBaseIdx = offset + frame.getOffset();
            for (Slot slot : frame.getSlots()) {
                // Absolute position is cluster offset + frame offset + slot offset + the slot's
                // largest property offset, e.g. 100 + 20 + 5 + 30 = 155.
                final int frameMaxIndex = frameBaseIdx + slot.getOffset() + slot.getProbingPropertiesMaxOffset();
                maxIndex = Math.max(maxIndex, frameMaxIndex);
            }
        }
        return maxIndex;
    }

    /**
     * @return a string representation of this
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return this.toString("    ");
    }

    /**
     * @param indent the indent to prepend to the result
     * @return a string representation of this
     */
    public String toString(String indent) {
        StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        String tab = "    ";
        String level1 = indent + tab;
        String level2 = level1 + tab;
        String itemSeparator = ", ";

        result.append(indent);
        result.append(Cluster.class.getName());
        result.append(" { ");
        result.append("offset=");
        result.append(this.offset);
        result.append(itemSeparator);
        result.append("bufferSize: ");
        result.append(this.bufferSize);
        result.append(itemSeparator);
        // The device part and each frame are nested two indent levels deeper than indent.
        result.append(super.toString(level2));

        for (Frame frame : frames) {
            result.append(frame.toString(level2));
        }
        result.append(newLine);
        result.append(indent);
        result.append("} // ");
        result.append(Cluster.class.getName());
        result.append(newLine);
        return result.toString();
    }

    /**
     * @return Returns the frames.
     */
    public List<Frame> getFrames() {
        // Live list, shared with addFrame and with callers.
        return frames;
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.ProbingDataGroup#getType()
     */
    public String getType() {
        return DATA_TYPE_NAME;
    }

    
    public DataClassEnum getDataType() {
        return DataClassEnum.CLUSTER;
    }
    
    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.ProbingDataGroup#getValidTypeNames()
     */
    public String[] getValidTypeNames() {
        return DATA_TYPE_NAMES;
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.ProbingDataGroup#getValidTypeNamesList()
     */
    public List<String> getValidTypeNamesList() {
        return DATA_TYPE_LIST;
    }

    /**
     * @return Returns the size of the buffer part.
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * @param bufferSize The size of the buffer part to set.
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.sam.Model#accept(com.briberia.monako.sam.SamVisitor)
     */
    public void accept(SamVisitor v) {
        // Double dispatch: the visitor's visit(Cluster) overload handles this cluster.
        v.visit(this);
    }
    
    /* (non-Javadoc)
     * @see com.briberia.monako.sam.Model#visit(com.briberia.monako.sam.Equipment)
     */
    public void visit(Equipment v) {
        v.setCluster(this); 
    }
}
