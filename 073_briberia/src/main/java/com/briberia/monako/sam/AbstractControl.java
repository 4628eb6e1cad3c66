package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This abstract class provides basic functionality for all control property
 * types
 */
public abstract class AbstractControl extends AbstractProbingProperty
        implements Control, XMLSerializable {

	/**
	 * Only reading is defined here. The control's own attributes are read before delegating,
	 * because Javolution requires attributes to be read before any nested element, and the
	 * delegated format may go on to read nested elements.
	 */
	protected final static XMLFormat<AbstractControl> CONTROL_XML_FORMAT = new XMLFormat<AbstractControl>(
			AbstractControl.class) {

		@Override
		public void read(javolution.xml.XMLFormat.InputElement xml,
				AbstractControl control) throws XMLStreamException {
			// A missing attribute leaves the value null.
			control.setWriter(xml.getAttribute("writer", null));
			control.setWriterFactory(xml.getAttribute("writerFactory", null));
			AbstractProbingProperty.PROBING_PROPERTY_XML_FORMAT.read(xml,
					control);
		}

		@Override
		public void write(AbstractControl control,
				javolution.xml.XMLFormat.OutputElement xml)
				throws XMLStreamException {
		}

	};

    private static Log log = LogFactory.getLog(AbstractControl.class);

    private String writer;

    private String writerFactory;

    /**
     * 
     * @see Control#isControl()
     */
    public final boolean isControl() {
        return true;
    }

    /**
     * 
     * @see Control#getWriter()
     */
    public final String getWriter() {
        return this.writer;
    }

    /**
     * 
     * @see Control#setWriter(java.lang.String)
     */
    public final void setWriter(String writer) {
        this.writer = writer;
    }

    /**
     * 
     * @see Control#getWriterFactory()
     */
    public final String getWriterFactory() {
        return this.writerFactory;
    }

    /**
     * 
     * @see Control#setWriterFactory(java.lang.String)
     */
    public final void setWriterFactory(String writerFactory) {
        this.writerFactory = writerFactory;
    }

    /**
     * Always return false; having a control property resettable makes no sense
     * 
     * @see Control#hasResettable()
     */
    public boolean hasResettable() {
        return false;
    }

    /**
     * Always return false; having a control property resettable makes no sense
     * 
     * @see Control#isResettable()
     */
    public boolean isResettable() {
        return false;
    }

    /**
     * Has no effect; having a control property resettable makes no sense
     * 
     * @see Control#setResettable(boolean)
     */
    public void setResettable(boolean aBoolean) {
        // The argument is ignored, so the resettable flag stays false whatever is passed; the
        // warning points at the model definition.
        if (log.isWarnEnabled()) {
            log.warn("A control property can not be resettable; problem in meta-model");
        }
    }

    /**
     * 
     * @see Control#getPropertyCategory()
     */
    public DataCategories getPropertyCategory() {
        // Every control reports the same category, whatever its concrete type.
        return Control.CATEGORY;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see Control#toString()
     */
    public String toString() {
        return toString("    ");
    }

    /**
     * 
     * @param indent
     *            The character prefix string used for indentation of the
     *            newly generated string
     * 
     * @return An XML like representation of the control node
     * 
     * @see Control#toString(java.lang.String)
     */
    public abstract String toString(String indent);

    /**
     * Double dispatch: the container being visited gets this control added to it. Only these four
     * container types accept a control; any other container falls through to the AbstractModel
     * overloads, which throw.
     */
    public void visit(AbstractProbingDataGroup v) {
        v.addControl(this);
    }

    public void visit(Entity v) {
        v.addControl(this);
    }

    public void visit(Device v) {
        v.addControl(this);
    }

    public void visit(EntityPrototype v) {
        v.addControl(this);
    }
}
