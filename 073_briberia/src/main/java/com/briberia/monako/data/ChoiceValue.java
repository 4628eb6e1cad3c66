package com.briberia.monako.data;

import java.util.List;

/**
 * A choice of a model property, written like a state ("0 off,1 on").
 */
public class ChoiceValue extends StateValue implements Choice {

    private static final long serialVersionUID = 1L;

    public ChoiceValue(short key, String name) {
        super(key, name);
    }

    /** The choices of the text, indexed by key; null for a blank text. */
    public static Choice[] parseChoice(String text) {
        List<StateValue> choices = parse(text, true);
        return choices == null ? null : toLookup(choices, new Choice[lookupSize(choices)]);
    }
}
