package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.AudioShuffler;
import com.briberia.monako.sam.hat.AudioShufflerProp;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;

/**
 * LOCAL implementation of an audio shuffler property.
 *
 */
public class LocalAudioShufflerProp extends LocalControlProp implements AudioShufflerProp {

    /**
     * Constructor.
     * @param theDescriptor Descriptor
     * @param theParent     Parent block
     * @param theProp       Control property
     */
    public LocalAudioShufflerProp(Descriptor theDescriptor, Block theParent, AudioShuffler theProp) {
        // All behavior is inherited from LocalControlProp.
        super(theDescriptor, theParent, theProp);
    }

    @Override
    public void visit(HATVisitor visitor) {
        // Double dispatch: calls the visitor overload for this exact type.
        visitor.accept(this);
    }
}
