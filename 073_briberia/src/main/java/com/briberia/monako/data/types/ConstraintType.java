package com.briberia.monako.data.types;

/**
 * A constraint on the values that an entity accepts, as its model declares it.
 */
public abstract class ConstraintType {

    private final String id;
    private final String name;
    private final String description;
    private final String group;

    protected ConstraintType(String id, String name, String description, String group) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.group = group;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getGroup() {
        return group;
    }

    /** Whether the constraint accepts the given value. */
    public abstract boolean accepts(int value);
}
