package com.briberia.monako.dao.config;

import com.briberia.monako.dao.constraints.DataConstraint;
import com.briberia.monako.dao.constraints.XMLConfiguredDataConstraint;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Constraint configuration details contained within a "constraint" element.
 */
public class ConstraintConfig {
	private static final String CLASS_ATTRIB = "class";

	private DataConstraint dataConstraint;

	/**
	 * ConstraintConfig constructor.
	 */
	public ConstraintConfig(Node aNode) throws InvalidConfigException {
		// Check if "class" attribute is present
		String classAttribute = ((Element) aNode).getAttribute(CLASS_ATTRIB);
		// getAttribute gives "" for a missing attribute, so the length check is the real presence
		// test.
		if ((classAttribute == null) || (classAttribute.length() == 0))
			throw new InvalidConfigException("Attribute " + CLASS_ATTRIB + " not found");

		// The class needs a public no-argument constructor. Any failure, including a class that is
		// not a DataConstraint, is wrapped in InvalidConfigException. init runs only after the
		// instance exists.
		try {
			// Find the factory class
			Class factoryClass = Class.forName(classAttribute);
			// Create an instance
			this.dataConstraint = (DataConstraint) factoryClass.newInstance();

			// Try to initialize the new constraint using info contained in the Element
			if (this.dataConstraint instanceof XMLConfiguredDataConstraint)
				((XMLConfiguredDataConstraint) this.dataConstraint).init((Element) aNode);
		} catch (Exception e) {
			throw new InvalidConfigException(e);
		}
	}

	/**
	 * Returns the configured {@link DataConstraint}.
	 */
	public DataConstraint getDataConstraint() {
		return this.dataConstraint;
	}

	/**
	 * Overwrites the configured {@link DataConstraint}.
	 */
	public void setDataConstraint(DataConstraint constraint) {
		this.dataConstraint = constraint;
	}
}
