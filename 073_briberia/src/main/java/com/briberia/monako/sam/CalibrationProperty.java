/*
 * Models a property that carries an optional status, which counts as a threshold when that status
 * reports isThreshold, plus an editable-text flag. Instances are filled from XML by reading the
 * editableText attribute and then handing the same element to the inherited property format.
 * Equality compares the inherited descriptive fields and the two flags, while the status is left
 * out of both equals and hashCode. The visit methods register the instance with whichever
 * container is passed in, through that container's addCalibration.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A calibration is a special {@link Property property} that supports an additional threshold 
 * status property. 
 */
public class CalibrationProperty extends AbstractProperty implements
        Calibration, XMLSerializable {
    /** @see java.io.Serializable */
    private static final long serialVersionUID = -5540780817934792088L;

    /** factory for serializing calibration property to XML */
    protected final static XMLFormat<CalibrationProperty> CALIBRATION_XML_FORMAT = new XMLFormat<CalibrationProperty>(
            CalibrationProperty.class) {

        public void read(javolution.xml.XMLFormat.InputElement xml,
                CalibrationProperty calibration) throws XMLStreamException {
            // A missing editableText attribute yields false, which matches the field's initial
            // value.
            calibration.setEditableText(xml.getAttribute("editableText", false));
            
            // The inherited format runs second on the same element, so id, name, min, max and the
            // other shared fields come from this element too.
            AbstractProperty.PROPERTY_XML_FORMAT.read(xml, calibration);
        }
        
        public void write(
                CalibrationProperty calibration, javolution.xml.XMLFormat.OutputElement xml)
                throws XMLStreamException {
        }
    };
    
    /**
     * Holds either a plain status or a threshold status. setStatus and setThreshold both write
     * this one field, so setting one replaces the other.
     */
    private StatusProperty status;
    private boolean editableText = false;
    
    public CalibrationProperty() {
        super();
    }

    /**
     * Leaves editableText false. The status may be null, in which case hasThreshold reports false
     * and getThreshold returns null.
     */
    public CalibrationProperty(StatusProperty theStatus) {
        status = theStatus;
    }

    /**
     * Returns null when there is no status or the status is not a threshold. Otherwise it returns
     * the stored status cast to ThresholdStatusProperty.
     */
    public final ThresholdStatusProperty getThreshold() {
        if (hasThreshold()) {
            return (ThresholdStatusProperty) status;
        }
        return null;
    }

    public final void setThreshold(ThresholdStatusProperty threshold) {
        status = threshold;
    }

    /**
     * A null status counts as having no threshold, so callers need no null check first.
     */
    public final boolean hasThreshold() {
        return (status != null && status.isThreshold());
    }

    public boolean isCalibration() {
        return true;
    }

    public StatusProperty getStatus() {
        return status;
    }

    public void setStatus(StatusProperty status) {
        this.status = status;
    }
    
    public boolean isEditableText() {
        return editableText;
    }

    public void setEditableText(boolean editableText) {
        this.editableText = editableText;
    }

    /**
     * Return Hash Code value for object
     * 
     * @return int
     * @see Object#hashCode()
     */
    public int hashCode() {
        // Uses seed 17 and multiplier 37. Every value hashed here is also compared in equals, so
        // two equal calibrations always hash alike. The status is not part of the hash.
        HashCodeBuilder hsb = new HashCodeBuilder(17, 37);
        hsb
            .append(this.getId())
            .append(this.getName())
            .append(this.getDescription())
            .append(this.getMin())
            .append(this.getMax())
            .append(this.getInitial())
            .append(this.getGroup())
            .append(this.getUnit())
            .append(this.isVisible())
            .append(this.getApplyAllGroup())
            .append(this.getPath())
            .append(this.getXEditCategory());
        return hsb.toHashCode();
    }

    /**
     * Determine if two objects are equivalent.
     * 
     * @param o
     *            Object
     * @return boolean
     * @see Object#equals(Object)
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, so a subclass instance can equal a plain CalibrationProperty.
        if (!(o instanceof CalibrationProperty)) {
            return false;
        }
        CalibrationProperty c = (CalibrationProperty) o;
        // StringUtils.equals treats two null strings as equal, so ids that are unset on both sides
        // match.
        if (!StringUtils.equals(c.getId(), this.getId())) {
            return false;
        }
        if (!StringUtils.equals(c.getName(), this.getName())) {
            return false;
        }
        if (!StringUtils.equals(c.getDescription(), this.getDescription())) {
            return false;
        }
        if (c.getMin() != this.getMin()) {
            return false;
        }
        if (c.getMax() != this.getMax()) {
            return false;
        }
        if (c.getInitial() != this.getInitial()) {
            return false;
        }
        if (!StringUtils.equals(c.getGroup(), this.getGroup())) {
            return false;
        }
        if (!StringUtils.equals(c.getUnit(), this.getUnit())) {
            return false;
        }
        if (c.isVisible() != this.isVisible()) {
            return false;
        }
        if (!StringUtils.equals(c.getApplyAllGroup(), this.getApplyAllGroup())) {
            return false;
        }
        if (c.isApplyAllVisible() != this.isApplyAllVisible()) {
            return false;
        }
        if (!StringUtils.equals(c.getPath(), this.getPath())) {
            return false;
        }
        if (!StringUtils.equals(c.getXEditCategory(), this.getXEditCategory())) {
            return false;
        }
        // The status is never compared, so two calibrations that differ only in their threshold
        // are equal.
        if (c.isEditableText() != this.isEditableText()) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.Model#visit(com.briberia.monako.sam.AbstractProbingDataGroup)
     */
    public void visit(AbstractProbingDataGroup v) {
        // Double dispatch: the container passed in receives this calibration through its own
        // addCalibration. The same pattern repeats for entities, prototypes and devices below.
        v.addCalibration(this);
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.Model#visit(com.briberia.monako.sam.Entity)
     */
    public void visit(Entity v) {
        v.addCalibration(this);
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.Model#visit(com.briberia.monako.sam.EntityPrototype)
     */
    public void visit(EntityPrototype v) {
        v.addCalibration(this);
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.Model#visit(com.briberia.monako.sam.Device)
     */
    public void visit(Device v) {
        v.addCalibration(this);
    }
}
