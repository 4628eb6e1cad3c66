package com.briberia.monako.sam;

import com.briberia.monako.data.State;
import com.briberia.monako.data.StateValue;

import org.apache.commons.lang.StringUtils;

// States are cached to make parsing once.
/**
 * This class merely avoid to test the type of constraint and parse the states.
 */
public final class StateConstraint extends AbstractModel implements Constraint {

    /** The list of state separated by a comma. */
    private String states;

    /** Storage of the states for quick access. */
    private State[] statesLookup = new State[0];

    /**
     * A state constraint is never a range: isRange is false and isState is true.
     */
    @Override
    public final boolean isConstraint() {
        return true;
    }

    public final boolean isRange() {
        return false;
    }

    public final boolean isState() {
        return true;
    }

    public final String getStates() {
        return states;
    }

    public final void setStates(final String aStates) {
        // The non-blank rule is only enforced when assertions are enabled; otherwise a blank value
        // is parsed as given.
        assert StringUtils.isNotBlank(aStates) : "The states argument can not be blanck";

        this.states = aStates;

        // Update the state lookup array to optimise further access.
        this.statesLookup = StateValue.parseStates(this.states);

        // Each call rebuilds the lookup, so it always matches the current states string.
        assert StatusProperty.containsNonNullStates(this.statesLookup) : "setStates - Was not able to create a " +
        "state array for states '" + aStates + "'. This can cause improper operation of the runtime application.";
    }

    /**
     * Empty, not null, until setStates is called.
     */
    public final State[] getStatesLookup() {
        return statesLookup;
    }

    @Override
    public String toString() {
        return toString("   ");
    }

    /**
     * Only the id is printed, not the states.
     */
    @Override
    public String toString(final String indent) {

        StringBuffer result = new StringBuffer();
        final String newLine = System.getProperty("line.separator");

        result.append(indent);
        result.append(StateConstraint.class.getName());
        result.append(" [");
        result.append(" id='");
        result.append(getId());
        result.append("'");
        result.append("]");
        result.append(newLine);
        return result.toString();
    }
}
