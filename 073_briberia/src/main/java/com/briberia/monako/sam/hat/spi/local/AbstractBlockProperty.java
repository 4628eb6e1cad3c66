package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Model;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.Descriptor;

/**
 * Wraps a Property, and the same Property also serves as this object's model.
 */
public abstract class AbstractBlockProperty extends AbstractBlockObject implements BlockProperty {

    /** Reference to the represented Property */
    protected Property property;

    public AbstractBlockProperty(Descriptor theDescriptor, BlockObject theParent, Property theProp) {
	super(theParent, theProp);
	descriptor = theDescriptor;
	property = theProp;
    }

    /**
     * @return always false
     */
    public boolean isBlock() {
	return false;
    }

    /**
     * @return always true
     */
    public boolean isBlockProperty() {
	return true;
    }

    /**
     * Returns the Property being
     * wrapped by this BlockProperty.
     * 
     * @return the Property represented by this
     *         BlockProperty.
     */
    public Property getProperty() {
	return property;
    }
    
    /**
     * Only the wrapped property changes. The model stays the one given to the constructor, so
     * getModel() and getPath() still refer to the original.
     */
    public Property setProperty(Property aProperty) {
       this.property = aProperty;
       return aProperty;
    }

    public String getXEditCategory() {
	return property.getXEditCategory();
    }

    public String getApplyAllGroup() {
	return property.getApplyAllGroup();
    }

    public boolean isApplyAllVisible() {
	return property.isApplyAllVisible();
    }

    public String toString() {
	return getClass().getName() + " { descriptor=" + descriptor + " }";
    }

    /**
     * Builds the dot-separated id path from the profile root down to this
     * property, or returns an empty string when no calibration profile applies.
     */
    @Override
    public String getProfileIdPath() {

	// Walks up from this property, prepending each model id. It returns "" as soon as an Entity
	// does not use a calibration profile. At the profile root it returns the ids collected below
	// the root, without the root's own id: root, then card "c", then property "p" gives "c.p".
	StringBuffer result = new StringBuffer();
	BlockObject blockObject = this;
	Model model = blockObject.getModel();
	while (model != null) {

	    // Models that are not an Entity only contribute their id and never stop the walk.
	    if (model instanceof Entity) {

		Entity entity = (Entity) model;

		if (!entity.isUsingCalibrationProfile()) {
		    return "";
		}
		if (entity.isProfileRoot()) {
		    return result.toString();
		}
	    }
	    if (result.length() == 0) {
		result.append(model.getId());
	    } else {
		result.insert(0, model.getId() + ".");
	    }
	    blockObject = blockObject.getParent();
	    if (blockObject != null) {
		model = blockObject.getModel();
	    } else {
		model = null;
	    }
	}
	// if we have not found root we declare that we should not be using profile
	return "";
    }

}
