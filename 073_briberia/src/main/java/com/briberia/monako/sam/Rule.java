package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A Rule is an object evaluated to a property status.
 */
public final class Rule extends AbstractModel implements Model, XMLSerializable {

    private String normalize;
    private String denormalize;
    private String min;
    private String max;
    private String limit;

    /**
     * Reading only: any absent attribute leaves its field null, and write emits nothing, so
     * serializing a Rule through this format carries none of its fields.
     */
    protected static final XMLFormat<Rule> RULE_XML_FORMAT = new XMLFormat<Rule>(Rule.class) {

        @Override
        public void read(final InputElement xml, final Rule rule) throws XMLStreamException {
            // The Rule's own attributes are read before delegating because Javolution requires
            // attributes to be read before any nested element.
            rule.setNormalize(xml.getAttribute("normalize", null));
            rule.setDenormalize(xml.getAttribute("denormalize", null));
            rule.setMin(xml.getAttribute("min", null));
            rule.setMax(xml.getAttribute("max", null));
            rule.setLimit(xml.getAttribute("limit", null));
            AbstractModel.MODEL_XML_FORMAT.read(xml, rule);
        }

        public void write(final Rule pie, final OutputElement xml) throws XMLStreamException {
        }
    };

    /**
     * Returns the expression evaluated to the normalized status.
     *
     * @return the normalize expression.
     */
    public String getNormalize() {
        return normalize;
    }

    /**
     * Sets the expression evaluated to the normalized status.
     *
     * @param normalize The normalize expression.
     */
    public void setNormalize(final String normalize) {
        this.normalize = normalize;
    }

    /**
     * Returns the expression evaluated to the denormalized status.
     *
     * @return the denormalize expression.
     */
    public String getDenormalize() {
        return denormalize;
    }

    /**
     * Sets the expression evaluated to the denormalized status.
     *
     * @param denormalize The denormalize expression.
     */
    public void setDenormalize(final String denormalize) {
        this.denormalize = denormalize;
    }

    /**
     * Limit is only stored; nothing in this class uses it.
     */
    public void setLimit(final String limit) {
        this.limit = limit;
    }

    /**
     * Sets the name of the expression used to compute the minimum of the rule.
     *
     * @param min The name of the expression that evaluates to the minimum.
     */
    public void setMin(final String min) {
        this.min = min;
    }

    public void setMax(final String max) {
        this.max = max;
    }

    /**
     * Returns the name of the expression used to compute the minimum of the rule.
     *
     * @return The name of the expression.
     */
    public String getMin() {
        return this.min;
    }

    public String getMax() {
        return this.max;
    }

    public String getLimit() {
        return this.limit;
    }

    /**
     * Only min and max are printed, each only when non-null. For example, min "a" with max null
     * prints "min=a, ", and both null print an empty indented line.
     */
    @Override
    public String toString(final String indent) {
        StringBuffer result = new StringBuffer();
        final String newLine = System.getProperty("line.separator");

        final String tab = "   ";
        final String level1 = indent + tab;

        result.append(indent);
        result.append(Rule.class.getName());
        result.append(" {");
        result.append(newLine);

        result.append(super.toString(level1));

        result.append(level1);
        if (min != null) {
            result.append("min=");
            result.append(min);
            result.append(", ");
        }
        if (max != null) {
            result.append("max=");
            result.append(max);
        }
        result.append(newLine);

        result.append(indent);
        result.append("} //");
        result.append(Rule.class.getName());
        result.append(newLine);
        return result.toString();
    }

    /**
     * Adding itself lets the RuleSet mark this rule as its initial one when the ids match.
     */
    @Override
    public void visit(RuleSet v) {
        v.addRule(this);
    }

}
