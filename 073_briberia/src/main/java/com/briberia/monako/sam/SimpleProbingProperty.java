/*
 * A probing property whose isSimple always answers true; its XML reading is just the shared
 * probing-property format. Its visit overloads hand it to the visiting container (a group, frame,
 * prototype, entity or device) through that container's addSimpleProbingProperty.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A probing property flagged as simple.
 */
public class SimpleProbingProperty extends AbstractProbingProperty implements XMLSerializable {

	
    protected static final XMLFormat<SimpleProbingProperty> SIMPLE_XML_FORMAT = new XMLFormat<SimpleProbingProperty>(SimpleProbingProperty.class) {

        @Override
        public void read(final InputElement xml, final SimpleProbingProperty simple) throws XMLStreamException {
            AbstractProbingProperty.PROBING_PROPERTY_XML_FORMAT.read(xml, simple);
        }

        public void write(final SimpleProbingProperty status, final OutputElement xml) throws XMLStreamException {
        }
    };

	@Override
	public boolean isSimple() {
		return true;
	}
	
	/**
	 * Each overload registers this property with the container passed in; which one runs depends
	 * on the declared type of the argument.
	 */
	@Override
	public void visit(AbstractProbingDataGroup v) {
		v.addSimpleProbingProperty(this);
	}
	
	@Override
	public void visit(Frame v) {
		v.addSimpleProbingProperty(this);
	}
	
	@Override
	public void visit(EntityPrototype v) {
		v.addSimpleProbingProperty(this);
	}
	
	@Override
	public void visit(Entity v) {
		v.addSimpleProbingProperty(this);
	}

	@Override
	public void visit(Device v) {
		v.addSimpleProbingProperty(this);
	}	
}
