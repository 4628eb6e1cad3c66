/*
 * Models a head device as a device block, typed through getHead, and registers the head's probing
 * control properties at construction.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.HeadBlock;
import com.briberia.monako.sam.hat.Registry;

public final class LocalHeadBlock extends AbstractDeviceBlock implements HeadBlock {
    
    /** 
     * <code>LocalHeadBlock</code> - constructor. 
     */
    public LocalHeadBlock(int theIndex, URINode theURI, String theUID, Head theHead, Block theParent, Registry theRegistry) {
       super(theIndex, theURI, theUID, theHead, theParent, theRegistry);
        // Runs after the superclass constructor, so the block's index and registry are set up
        // before the head's controls are inserted.
        insertProbingProperties(theIndex, theHead.getControls());
    }

    public void visit(HATVisitor v) {
        v.accept(this);
    }

    public boolean isHeadBlock() {
        return true;
    }
    
    public final Head getHead() {
       // The cast holds because the constructor passes a Head as the device.
       return (Head) getDevice();
    }
     
}
