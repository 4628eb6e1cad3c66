/*
 * Holds an ordered list of rules plus the id of the rule to start from, read from the initial
 * attribute before the shared model fields. Each rule joins the set through its own visit method,
 * which calls addRule, and the set joins a device the same way.
 */
package com.briberia.monako.sam;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A RuleSet is set of rule to evaluate.
 */
public class RuleSet extends AbstractModel implements Model, XMLSerializable {
    
    private List<Rule> rules;
    
    private String initial;
    private Rule initialRule;
    
    protected static final XMLFormat<RuleSet> RULESET_XML_FORMAT = new XMLFormat<RuleSet>(RuleSet.class) {

        @Override
        public void read(final InputElement xml, final RuleSet rs) throws XMLStreamException {
            rs.setInitial(xml.getAttribute("initial", null));
            AbstractModel.MODEL_XML_FORMAT.read(xml, rs);
        }

        public void write(final RuleSet rs, final OutputElement xml) throws XMLStreamException {
        }
    };

    /**
     * The list is created on the first add, so getRules returns null for an empty set. The initial
     * rule is matched only here, so setInitial must come before the rules are added, and a later
     * rule with the same id replaces an earlier match.
     */
    public void addRule(Rule r) {
        if (rules == null) {
            rules = new ArrayList<Rule>();
        }
        rules.add(r);
        if (r.getId().equals(initial)) {
            initialRule = r;
        }
    }
    
    public List<Rule> getRules() {
        return rules;
    }
    
    public String getInitial() {
        return initial;
    }
    
    public void setInitial(String initial) {
        this.initial = initial;
    }
    
    /** Returns the initial Rule to evaluate first. */
    public Rule getInitialRule() {
        return initialRule;
    }

    @Override
    public void accept(SamVisitor v) {
        v.visit(this);
    }
    
    @Override
    public void visit(Device v) {
        v.addRuleSet(this);
    }

}
