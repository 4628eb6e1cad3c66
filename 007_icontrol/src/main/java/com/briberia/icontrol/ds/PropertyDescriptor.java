package com.briberia.icontrol.ds;

/**
 * Describes one property of the records of a table: its id, display name, description and type.
 */
public class PropertyDescriptor {
    private final String id;
    private final String name;
    private final String description;
    private final PropertyType type;

    public PropertyDescriptor(String id, String name, String description, PropertyType type) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public PropertyType getType() {
        return type;
    }

    public String toString() {
        return id + ":" + type.getValueClass().getName();
    }
}
