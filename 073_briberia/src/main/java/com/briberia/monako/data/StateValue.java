package com.briberia.monako.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A state of a model property: a key and a name. The models write a property's states as
 * "key name" pairs split by commas ("0 normal,1 error"); parseStates turns them into a lookup
 * array indexed by key, with null where no state has the key.
 */
public class StateValue implements State, Serializable {

    private static final long serialVersionUID = 1L;

    /** The state of a value that could not be read. */
    public static final StateValue INVALID = new StateValue((short) -1, "invalid");

    /** The false state of a two-state (boolean) property. */
    public static final StateValue FALSE = new StateValue((short) 0, "false");

    private final short key;

    private final String name;

    public StateValue(short key, String name) {
        this.key = key;
        this.name = name;
    }

    public short getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /** The states of the text, indexed by key; null for a blank text. */
    public static State[] parseStates(String text) {
        List<StateValue> states = parse(text, false);
        return states == null ? null : toLookup(states, new State[lookupSize(states)]);
    }

    /** Reads "key name" pairs; returns null for a blank text. */
    static List<StateValue> parse(String text, boolean choices) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        List<StateValue> result = new ArrayList<StateValue>();
        for (String item : text.split(",")) {
            String entry = item.trim();
            if (entry.length() == 0) {
                continue;
            }
            int sep = entry.indexOf(' ');
            if (sep < 0) {
                throw new IllegalArgumentException("A state is written \"key name\", got: " + entry);
            }
            short key = Short.parseShort(entry.substring(0, sep).trim());
            String name = entry.substring(sep + 1).trim();
            result.add(choices ? new ChoiceValue(key, name) : new StateValue(key, name));
        }
        return result;
    }

    static int lookupSize(List<StateValue> states) {
        int size = 0;
        for (StateValue state : states) {
            if (state.key < 0) {
                throw new IllegalArgumentException("A state key can not be negative: " + state.key);
            }
            size = Math.max(size, state.key + 1);
        }
        return size;
    }

    static <S extends State> S[] toLookup(List<StateValue> states, S[] lookup) {
        for (StateValue state : states) {
            @SuppressWarnings("unchecked")
            S s = (S) state;
            lookup[state.key] = s;
        }
        return lookup;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StateValue && ((StateValue) o).key == key
                && (name == null ? ((StateValue) o).name == null : name.equals(((StateValue) o).name));
    }

    @Override
    public int hashCode() {
        return key * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return key + " " + name;
    }
}
