/*
 * Wraps a calibration property as a block property, so visitors reach it through their calibration
 * overload and callers get it back with its concrete type.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.CalibrationBlockProperty;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;

/**
 * LOCAL implementation of calibration  property
 *
 */
public class LocalCalibrationProp extends AbstractBlockProperty implements CalibrationBlockProperty {

    /**
     * Constructor.
     * @param theDescriptor Descriptor
     * @param theParent     Parent block
     * @param theProp       Calibration property
     */
    public LocalCalibrationProp(Descriptor theDescriptor, BlockObject theParent, CalibrationProperty theProp) {
        super(theDescriptor, theParent, theProp);
    }

    @Override
    public void visit(HATVisitor visitor) {
        visitor.accept(this);
    }

    @Override
    public final CalibrationProperty getCalibrationProperty() {
        // Relies on the wrapped property being the CalibrationProperty passed to the constructor.
        // Any other type would make this cast throw.
        return (CalibrationProperty)property;
    }
}
