package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.MeasurementBlockProperty;

/**
 * Class LocalMeasurementProp implements the local
 * measurement block property layer
 * class.
 */
public class LocalMeasurementProp extends AbstractBlockProperty implements MeasurementBlockProperty {

    /**
     * Constructor, simply chain it to the AbstractBlockProperty constructor.
     */
    public LocalMeasurementProp(Descriptor theDescriptor, Block theParent, MeasurementProperty theProp) {
        super(theDescriptor, theParent, theProp);
    }

    public void visit(HATVisitor visitor) {
        visitor.accept(this);    
    }

    public MeasurementProperty getMeasurementProperty()
    {
            // The constructor only accepts a MeasurementProperty, which is passed up as the held
            // property, so this cast holds.
            return (MeasurementProperty)property;
    }
    
}
