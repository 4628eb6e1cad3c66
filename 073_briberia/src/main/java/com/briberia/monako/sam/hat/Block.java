/*
 * Interface for a tree node that owns an ordered collection of BlockProperty entries and reports
 * its data group, registry, URI and index. Properties are added in batches at a begin position, in
 * array or raw List form, and come back as BlockProperty arrays. They can be looked up by URI, int
 * oid or string id, and removed by URI or cleared together. A set of boolean predicates tells
 * callers which kind of block they hold.
 */
package com.briberia.monako.sam.hat;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.StatusProperty;

import java.util.List;

/**
 * Represents a node in the Hardware Abstraction Tree. <br>
 */
public interface Block
        extends BlockObject
{

    public DataGroup getDataGroup();

    public Registry getRegistry();

    public URINode getURI();

    public int getIndex();

    public BlockProperty[] getProperties();

    public BlockProperty[] getStatusProperties();

    public BlockProperty[] getDetectedStatusProperties();

    /**
     * Probing properties, options, simple probing properties and statuses each have an array form
     * and a List form; calibration properties have only a List form. The List parameters are raw,
     * so element types are not checked at compile time.
     */
    public BlockProperty[] insertProbingProperties(int beginIndex,
                                                   ProbingProperty[] theProperties);

    public BlockProperty[] insertProbingProperties(int beginIndex,
                                                   List theProperties);

    public BlockProperty[] insertOptions(int beginIndex,
                                         Option[] theProperties);

    public BlockProperty[] insertOptions(int beginIndex,
                                         List theProperties);

    public BlockProperty[] insertCalibrationProperties(int beginIndex,
                                                       List theProperties);

    public BlockProperty[] insertSimpleProbingProperties(int beginIndex,
                                                         SimpleProbingProperty[] theProperties);

    public BlockProperty[] insertStatuses(int beginIndex,
                                          StatusProperty[] theProperties);

    public BlockProperty[] insertSimpleProbingProperties(int beginIndex,
                                                         List theProperties);

    /**
     * Unlike the other insert methods, the status forms take an int named as an object id rather
     * than a begin index, and insertStatus returns a single BlockProperty.
     */
    public BlockProperty insertStatus(int theOid,
                                      StatusProperty theProperty);

    public BlockProperty[] insertStatuses(int theOid,
                                          List theProperties);

    /**
     * This is the only insertion that pairs a property with an explicit URINode, the same kind of
     * key that removeProperty and getProperty(URINode) take.
     */
    public BlockProperty insertProperty(int insertionIndex,
                                        URINode theUri,
                                        Property theProperty);

    public void removeProperty(URINode theUri);

    public void clear();

    public BlockProperty getProperty(URINode theUri);

    public BlockProperty getProperty(int theOid);

    public BlockProperty getProperty(String theId);

    /**
     * Takes a fully qualified id, the value that Descriptor exposes through getFullyQualifiedId.
     */
    public int getPropertyIndex(String fullyQualifiedId);

    public boolean isClusterTable();

    public boolean isFrameTable();

    public boolean isDeviceBlock();

    public boolean isHeadBlock();

    public boolean isCardBlock();

    public boolean isSlotBlock();

    /**
     * isInnerBlock is public like its siblings, because every interface method is public even
     * without the modifier.
     */
    boolean isInnerBlock();
}
