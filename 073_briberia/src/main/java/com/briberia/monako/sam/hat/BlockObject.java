/*
 * Common base for tree nodes and their properties: each one reports its kind, accepts a
 * HATVisitor, and links upward through a settable parent.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Model;

/**
 * Represents a node in the Hardware Abstraction Tree. <br>
 */
public interface BlockObject
{
    public void visit(HATVisitor theVisitor);
    public boolean isBlockProperty();
    public boolean isBlock();

    public Model getModel();
    public Descriptor getDescriptor();
    public BlockObject getParent();
    public void setParent(BlockObject parent);

    public String getPath();
    public boolean isSnmpAvailable();
}
