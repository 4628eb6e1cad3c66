package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This abstract class contains common functionality of all data groups.
 */
public abstract class AbstractDataGroup extends AbstractModel implements
		DataGroup, XMLSerializable {

	/**
	 * A data group adds no attributes of its own, so reading is the plain model read.
	 */
	protected final static XMLFormat<AbstractDataGroup> DATA_GROUP_XML_FORMAT = new XMLFormat<AbstractDataGroup>(
			AbstractDataGroup.class) {

		@Override
		public void read(javolution.xml.XMLFormat.InputElement xml,
				AbstractDataGroup dataGroup) throws XMLStreamException {
			AbstractModel.MODEL_XML_FORMAT.read(xml, dataGroup);
		}

		@Override
		public void write(AbstractDataGroup dataGroup,
				javolution.xml.XMLFormat.OutputElement xml)
				throws XMLStreamException {
		}

	};

	private static Log log = LogFactory.getLog(AbstractDataGroup.class);

	// The properties of this data group
	private Map<String, Property> properties = new LinkedHashMap<String, Property>();

	// The constraints of this data group; will be lazily constructed
	private Map<String, Constraint> constraints;

	/**
	 * 
	 * @see DataGroup#isDataGroup()
	 */
	public boolean isDataGroup() {
		return true;
	}

	/**
	 * 
	 * @see DataGroup#getProperties()
	 */
	public List<Property> getProperties() {
		// Returns a copy in insertion order. Changing the list does not change this group.
		return new ArrayList<Property>(properties.values());
	}

	/**
	 * 
	 * @see DataGroup#getPropertyArray()
	 */
	public Property[] getPropertyArray() {
		// Same insertion order as getProperties.
		return properties.values().toArray(
				new Property[properties.values().size()]);
	}

	/**
	 * Prints the data group as an XML like string
	 * 
	 * {@inheritDoc}
	 * 
	 * @see DataGroup#toString()
	 */
	public String toString() {
		return toString("    ");
	}

	/**
	 * Prints the data group as an XML like string
	 * 
	 * @param indent
	 *            The character prefix string used for indentation of the
	 *            newly generated string
	 * 
	 * @see DataGroup#toString(java.lang.String)
	 */
	public String toString(String indent) {

		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		String tab = "    ";
		String level1 = indent + tab;
		String level2 = level1 + tab;

		// indent
		result.append(indent);
		// open tag
		result.append(AbstractDataGroup.class.getName());
		// start body
		result.append(" {");
		result.append(newLine);

		// parent
		result.append(super.toString(level2));
		// attributes
		for (Property element : properties.values()) {
			result.append(element.toString(level1));
		}
		// children
		if (constraints != null) {
			// Constraints are kept in a HashMap, so they print in no particular order, unlike
			// properties.
			for (Constraint element : constraints.values()) {
				result.append(element.toString(level1));
			}
		}

		// indent
		result.append(newLine);
		result.append(indent);
		// end body
		result.append("} // ");
		// close tag
		result.append(AbstractDataGroup.class.getName());
		result.append(newLine);

		return result.toString();
	}

	/**
	 * 
	 * @see DataGroup#getProperty(java.lang.String)
	 */
	public Property getProperty(String theId) {
		return properties.get(theId);
	}

	/**
	 * 
	 * @see DataGroup#addProperty(com.briberia.monako.sam.Property)
	 */
	public void addProperty(Property aProperty) {
		// Asserts run only with assertions enabled. Without them, a null argument fails at getId
		// below.
		assert aProperty != null : "Missing mandatory property argument";

		// The duplicate check runs only when warn logging is on. The replacement happens either
		// way.
		if (log.isWarnEnabled()) {
			if (getProperty(aProperty.getId()) != null) {
				log.warn("Found an existing property with id '"
						+ aProperty.getId() + "' in data group with Id '"
						+ getId() + "'; overriding it with the newly found");
			}
		}

		// Re-adding an existing id replaces the property but keeps its original position, because
		// LinkedHashMap keeps the first insertion order.
		putProperty(aProperty);
	}

	/**
	 * 
	 * @see DataGroup#addConstraint(com.briberia.monako.sam.Constraint)
	 */
	public void addConstraint(Constraint aConstraint) {
		assert aConstraint != null : "Missing mandatory constraint argument";

		if (log.isWarnEnabled()) {
			if (getConstraint(aConstraint.getId()) != null) {
				log.warn("Found an existing constraint with id '"
						+ aConstraint.getId() + "' in data group with Id '"
						+ getId() + "'; overriding it with the newly found");
			}
		}

		// The constraints map is created lazily. Every reader treats null as empty, so the map
		// stays null until the first constraint is added.
		if (constraints == null) {
			constraints = new HashMap<String, Constraint>();
		}
		constraints.put(aConstraint.getId(), aConstraint);
	}

	/**
	 * 
	 * @return The underlying data type for this data group
	 * 
	 * @see DataGroup#getDataType()
	 */
	public abstract DataClassEnum getDataType();

	/**
	 * 
	 * @see DataGroup#getConstraint(java.lang.String)
	 */
	public Constraint getConstraint(String theId) {
		// Returns null when there are no constraints or the id is unknown.
		Constraint result = null;

		if (constraints != null) {
			result = constraints.get(theId);
		}

		return result;
	}

	/**
	 * 
	 * @see DataGroup#getConstraintArray()
	 */
	public Constraint[] getConstraintArray() {
		Constraint[] result = null;

		if (constraints != null) {
			result = constraints.values().toArray(
					new Constraint[constraints.values().size()]);
		}
		else {
			// Returns an empty array, never null, before any constraint is added.
			result = new Constraint[0];
		}

		return result;
	}

	/**
	 * 
	 * @see DataGroup#getConstraints()
	 */
	public List<Constraint> getConstraints() {
		List<Constraint> result = null;

		if (constraints != null) {
			result = new ArrayList<Constraint>(constraints.values());
		}
		else {
			result = new ArrayList<Constraint>();
		}

		return result;
	}

	/**
	 * 
	 * @return True if the rule set id is null or if a rule set is found with
	 *         such an id.
	 */
	private boolean validateRuleSet(String theId) {

		// A null id counts as valid; only a non-null id that is not registered fails.
		if (theId != null && getRuleSet(theId) == null) {
			return false;
		}

		return true;
	}

	/**
	 * Internally puts the property in the map; also validates and sets the
	 * normalization rule set if defined
	 * 
	 * @param aProperty
	 */
	private void putProperty(Property aProperty) {
		assert aProperty != null : "Missing mandatory property argument";
		// A blank id is rejected only when assertions are enabled.
		assert StringUtils.isNotBlank(aProperty.getId()) : "The property is missing mandatory id argument";

		properties.put(aProperty.getId(), aProperty);

		String id = aProperty.getNormalizationRuleSet();
		if (id != null) {
			// Precondition: the named rule set must already be registered through addRuleSet. The
			// lookup below uses the shared static registry and dereferences the result.
			assert validateRuleSet(id) : "Invalid rule set id "
					+ aProperty.getNormalizationRuleSet();

			RuleSet rs = getRuleSet(id);
			aProperty.setRuleSet(rs);

			Rule r = rs.getInitialRule();
			// Without an initial rule, any normalization rule the property already has is left
			// unchanged.
			if (r != null) {
				aProperty.setNormalizationRule(r);
			}
		}
	}

	public abstract String getType();

	/**
	 * Used for customized validations of various data group subclasses
	 */
	public abstract String[] getValidTypeNames();

	/**
	 * Used for customized validations of various data group subclasses
	 */
	public abstract List<String> getValidTypeNamesList();

	/**
	 * 
	 * @see AbstractModel#isProbing()
	 */
	public boolean isProbing() {
		return false;
	}

}
