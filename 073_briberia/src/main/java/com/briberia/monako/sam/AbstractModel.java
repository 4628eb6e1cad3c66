package com.briberia.monako.sam;

import com.briberia.monako.sam.util.PathFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * This abstract *tag* class contains the common fields id, name and
 * description, which are business properties of the concrete model nodes, and
 * provides the tag, the concrete XML tag identifying the corresponding XML file
 * element.
 */
public abstract class AbstractModel implements Model, XMLSerializable,
		SamVisitor {

	/**
	 * Attributes are read first and nested elements last, because Javolution allows attributes
	 * only before nested elements.
	 */
	protected final static XMLFormat<AbstractModel> MODEL_XML_FORMAT = new XMLFormat<AbstractModel>(
			AbstractModel.class) {

		@Override
		public void read(javolution.xml.XMLFormat.InputElement xml,
				AbstractModel model) throws XMLStreamException {
			model.setId(xml.getAttribute("id", null));
			model.setName(xml.getAttribute("name", null));
			model.setDescription(xml.getAttribute("description", null));
			model.setGroup(xml.getAttribute("group", null));
			// highPriority is set only when the attribute is present, so hasHighPriority can tell
			// an absent attribute from an explicit false.
			if (xml.getAttribute("highPriority", (String) null) != null) {
				model.setHighPriority(xml.getAttribute("highPriority", false)); // default
																				// value
																				// is
																				// false
			}
			model.setNormalizationRuleSet(xml.getAttribute(
					"normalizationRuleSet", null));
			model.setPath(xml.getAttribute("path", null));
			model.setPathFormated(xml.getAttribute("pathFormated", false));
			model.setSnmpAvailable(xml.getAttribute("snmpAvailable", false));
			// The -2 default matches the field initializer, so a missing attribute leaves the
			// value unchanged.
			model.setSubSampling(xml.getAttribute("subSampling", -2));
			model.setVisible(xml.getAttribute("visible", true));

			// Every nested element must be a SamVisitor, otherwise the cast throws
			// ClassCastException. Each one is attached through this model's accept.
			while (xml.hasNext()) {
				SamVisitor visitor = (SamVisitor) xml.getNext();
				model.accept(visitor);
			}
		}

		@Override
		public void write(AbstractModel model,
				javolution.xml.XMLFormat.OutputElement xml)
				throws XMLStreamException {
		}

	};

	// This map contains all rule sets indexed by id
	private final static Map<String, RuleSet> ruleSets = Collections
			.synchronizedMap(new HashMap<String, RuleSet>(1));

	// The id of this model node
	private String id;

	// The name of this model node
	private String name;

	// The (data source) path of this model node
	private String path;

	// The flag specifying if the path should be specially treated
	private boolean pathFormated = false;

	// The (business) description of this model node
	private String description;

	// The (business) group of this model node
	private String group;

	// The id of the rule set available for this property
	private String normalizationRuleSet;

	// The flag value marking if the property should be visible
	private boolean visible = true;

	// The flag value marking if the property is SNMP available
	private boolean snmpAvailable = false;

	// The flag value marking if the property has high priority
	private Boolean highPriority = null;

	// The sub sampling parameter
	private int subSampling = -2;

	/**
	 * 
	 * @see Model#getTag()
	 */
	public String getTag() {
		// The tag is the simple class name, so renaming a subclass changes its tag.
		return toTag(getClass());
	}

	/**
	 * This method is used to retrieve the tag (name) associated with a class
	 * object.
	 * 
	 * @param theClass
	 *            The class object for which we will retrieve the tag
	 * @return the tag associated with the input class object
	 */
	public static String toTag(Class<?> theClass) {
		if (theClass == null)
			return null;

		return theClass.getSimpleName();
	}

	/**
	 * 
	 * @see Model#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @see Model#setName(java.lang.String)
	 */
	public void setName(String aName) {
		name = aName;
	}

	/**
	 * 
	 * @see Model#getPath()
	 */
	public String getPath() {
		if (path == null) {
			// With no explicit path, the path is derived from the name, e.g. name "cpu" gives
			// "cpu/". A null name gives "null/".
			return getName() + '/';
		}

		// Formatting applies only to an explicitly set path, never to the derived one.
		if (isPathFormated())
			return PathFormat.getInstance().format(path);

		return path;
	}

	/**
	 * 
	 * @see Model#setPath(java.lang.String)
	 */
	public void setPath(String aPath) {
		path = aPath;
	}

	/**
	 * 
	 * @return True if the path should be formatted through PathFormat
	 */
	public boolean isPathFormated() {
		return pathFormated;
	}

	/**
	 * 
	 * @see AbstractModel#isPathFormated()
	 */
	public void setPathFormated(boolean aBoolean) {
		pathFormated = aBoolean;
	}

	/**
	 * Prints the model as an XML like string
	 * 
	 * {@inheritDoc}
	 * 
	 * @see Model#toString()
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
	 * @see Model#toString(java.lang.String)
	 */
	public String toString(String indent) {

		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");

		// indent
		result.append(indent);
		// open tag
		result.append(AbstractModel.class.getName());
		// start body
		result.append(" { ");
		result.append("path=");
		// Prints the effective path, derived or formatted, not the raw field.
		result.append(getPath());
		result.append(", ");

		if (id != null) {
			result.append("id=");
			result.append(id);
			result.append(", ");
		}

		if (name != null) {
			result.append("name=");
			result.append(name);
			result.append(", ");
		}

		result.append("tag=");
		result.append(getTag());

		if (description != null) {
			result.append(", description=");
			result.append(description);
		}
		// end body
		result.append("} // ");
		// close tag
		result.append(AbstractModel.class.getName());
		result.append(newLine);

		return result.toString();
	}

	/**
	 * 
	 * @see Model#getDescription()
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 
	 * @see Model#setDescription(java.lang.String)
	 */
	public void setDescription(String aDescription) {
		description = aDescription;
	}

	/**
	 * 
	 * @see Model#getId()
	 */
	public final String getId() {
		return id;
	}

	/**
	 * 
	 * @see Model#setId(java.lang.String)
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 
	 * @see Model#getGroup()
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * 
	 * @see Model#setGroup(java.lang.String)
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Returns false; redefine if needed!
	 * 
	 * @see Model#isDataGroup()
	 */
	public boolean isDataGroup() {
		return false;
	}

	/**
	 * Returns false; redefine if needed!
	 * 
	 * @see Model#isProbing()
	 */
	public boolean isProbing() {
		return false;
	}

	/**
	 * Returns false; redefine if needed!
	 * 
	 * @see Model#isConstraint()
	 */
	public boolean isConstraint() {
		return false;
	}

	/**
	 * Returns false; redefine if needed!
	 * 
	 * @see Model#isProperty()
	 */
	public boolean isProperty() {
		return false;
	}

	/**
	 * 
	 * @see Model#addRuleSet(com.briberia.monako.sam.RuleSet)
	 */
	public void addRuleSet(RuleSet theRuleSet) {
		// The rule set map is static and shared by every model. The lock makes the check-then-put
		// atomic; the map's own synchronization covers single calls only.
		synchronized (ruleSets) {
			// Avoid overwriting an existing rule set
			if (ruleSets.get(theRuleSet.getId()) == null) {
				ruleSets.put(theRuleSet.getId(), theRuleSet);
			}
		}
	}

	/**
	 * 
	 * @see Model#getAllAvailableRuleSets()
	 */
	public List<RuleSet> getAllAvailableRuleSets() {
		return new ArrayList<RuleSet>(ruleSets.values());
	}

	/**
	 * 
	 * @see Model#getRuleSet(java.lang.String)
	 */
	public RuleSet getRuleSet(String theId) {
		return ruleSets.get(theId);
	}

	/**
	 * 
	 * @see Model#clearRuleSet()
	 */
	public void clearRuleSet() {
		// Clears the registry shared by all models, not only rule sets added through this
		// instance.
		ruleSets.clear();
	}

	/**
	 * 
	 * @see Model#getNormalizationRuleSet()
	 */
	public String getNormalizationRuleSet() {
		return normalizationRuleSet;
	}

	/**
	 * 
	 * @see Model#setNormalizationRuleSet(java.lang.String)
	 */
	public void setNormalizationRuleSet(String theNormalizationRuleSet) {
		normalizationRuleSet = theNormalizationRuleSet;
	}

	/**
	 * 
	 * @see Model#isVisible()
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * 
	 * @see Model#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * 
	 * @see Model#isSnmpAvailable()
	 */
	public boolean isSnmpAvailable() {
		return snmpAvailable;
	}

	/**
	 * 
	 * @see Model#setSnmpAvailable(boolean)
	 */
	public void setSnmpAvailable(boolean snmpAvailable) {
		this.snmpAvailable = snmpAvailable;
	}

	/**
	 * 
	 * @see Model#isHighPriority()
	 */
	public boolean isHighPriority() {
		// Callers must check hasHighPriority first: unboxing an unset value throws
		// NullPointerException.
		return highPriority;
	}

	/**
	 * 
	 * @see Model#setHighPriority(boolean)
	 */
	public void setHighPriority(boolean highPriority) {
		this.highPriority = highPriority;
	}

	/**
	 * 
	 * @see Model#hasHighPriority()
	 */
	public boolean hasHighPriority() {
		return this.highPriority != null;
	}

	/**
	 * 
	 * @see Model#getSubSampling()
	 */
	public int getSubSampling() {
		return subSampling;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see Model#setSubSampling(int)
	 */
	public void setSubSampling(int subSampling) {
		this.subSampling = subSampling;
	}

	/**
	 * Here the static type of this is AbstractModel, so the visitor's visit(AbstractModel)
	 * overload runs. The typed overloads are reached only from an accept that passes a more
	 * specific type.
	 */
	public void accept(SamVisitor v) {
		v.visit(this);
	}

	public void visit(AbstractModel v) {
		// By default a model accepts no container. Subclasses override the overloads for the
		// containers they can be added to; any other pairing fails loudly with both class names.
		throw new RuntimeException(this.getClass().getName()
				+ " must visit " + v.getClass().getName());
	}

	public void visit(AbstractProbingDataGroup v) {
		throw new RuntimeException(this.getClass().getName()
				+ " must visit " + v.getClass().getName());
	}

	public void visit(Device v) {
		throw new RuntimeException(this.getClass().getName()
				+ " must visit " + v.getClass().getName());
	}

	public void visit(Cluster v) {
		throw new RuntimeException(this.getClass().getName()
				+ " must visit " + v.getClass().getName());
	}

	public void visit(Frame v) {
		throw new RuntimeException(this.getClass().getName()
				+ " must visit " + v.getClass().getName());
	}

	public void visit(Entity v) {
		throw new RuntimeException(this.getClass().getName()
				+ " must visit " + v.getClass().getName());
	}

	public void visit(EntityPrototype v) {
		throw new RuntimeException(this.getClass().getName()
				+ " must visit " + v.getClass().getName());
	}

	public void visit(Cardware v) {
		throw new RuntimeException(this.getClass().getName()
				+ " must visit " + v.getClass().getName());
	}

	public void visit(Equipment v) {
		throw new RuntimeException(this.getClass().getName()
				+ " must visit " + v.getClass().getName());
	}

	public void visit(RuleSet v) {
		throw new RuntimeException(this.getClass().getName()
				+ " must visit " + v.getClass().getName());
	}

}
