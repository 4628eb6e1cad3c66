package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.util.ScriptableProperty;

import java.awt.Component;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JDialog;

import org.mozilla.javascript.Scriptable;

/**
 * This class represents the backing implementation of a single UI Type in the
 * web site creator. Each abstract type implementation provides a String
 * representation of itself, a GUI component capable of getting input for that
 * type, and a default value.
 */
public abstract class AbstractType implements Comparable, Serializable {

    public abstract int getStyle();

    public abstract String getType();

    /**
     * No alternate type names by default; subclasses return a set of extra names for themselves.
     */
    public Collection getAlternateTypes() {
        return Collections.EMPTY_SET;
    }

    public abstract Object getDefaultValue();

    public String toXMLAttribute(Object value) {
        return String.valueOf(value);
    }

    public abstract Component getEditor(JDialog owner, Object value);

    /**
     * Puts the property's default value, not its current value, into the scope under the
     * property's name.
     */
    public void addToScope(ScriptableProperty property, Scriptable scope) {
        System.err.println( "AbstractType.addToScope - " + property );
        scope.put(property.getName(), scope, property.getDefaultValue());
    }

    public String toString() {
        return getType();
    }

    /**
     * Orders by style first. Style 0 sorts before every other style. Otherwise names are compared
     * alphabetically.
     */
    public int compareTo(Object obj) {
        AbstractType other = (AbstractType) obj;

        // Equal styles
        if (other.getStyle() == getStyle()) {
            return getType().compareTo(other.getType());
        }

        // Style 0 sorts first
        else if (other.getStyle() == 0) {
            return 1;
        }

        else if (getStyle() == 0) {
            return -1;
        }

        // Different styles, compare names instead
        else {
            return getType().compareTo(other.getType());
        }
    }
}
