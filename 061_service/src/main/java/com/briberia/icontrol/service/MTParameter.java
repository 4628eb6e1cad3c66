/*
 * Holds one parameter value with a type code, an enabled flag, an access permission and an
 * optional name and key. Every convenience constructor funnels into the four-argument constructor.
 * Each one boxes a primitive and picks the matching type code, and defaults to enabled and
 * READ_WRITE. The typed getters cast the stored value, so callers must read it with the getter
 * that matches how it was built. toString and getMTChoiceInfo only inspect the current fields.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;
import java.util.Map;

/**
 * Simple data structure to act as a generic key-value pair with some additional
 * data fields.
 * 
 */
public class MTParameter implements Serializable, MTParamType {

    private static final long serialVersionUID = -4705970248443236315L;

    /**
     * No constructor sets the key; it stays null until setKey is called.
     */
    protected Object key;

    protected Object value;

    /**
     * Like key, only set through setName; toString prints "null" until then.
     */
    protected String name;

    /**
     * One of the data type codes below, or 12 for map values, which has no named constant.
     */
    protected int type;

    protected boolean enabled;

    /**
     * Expected to be READ_ONLY, READ_WRITE or WRITE_ONLY; any other value is kept as given and
     * shown as "?/?" by toString.
     */
    protected int permission;

    // possible data types
    public static final int INTEGER = 1;

    public static final int LONG = 2;

    public static final int DOUBLE = 3;

    public static final int STRING = 4;

    public static final int BOOLEAN = 5;

    public static final int WINDOW = 6;

    public static final int MTRECT = 7;

    public static final int MTCOLOR = 8;

    public static final int MTEDH_ERR = 9;

    /**
     * The data type codes run from 1 to 10; the access codes below reuse 1 to 3 but live in a
     * separate field, so the overlap is harmless.
     */
    public static final int FLOAT = 10;

    // parameter access rights
    public static final int READ_ONLY = 1;

    public static final int READ_WRITE = 2;

    public static final int WRITE_ONLY = 3;

    public MTParameter(Object val, int type) {
        this(val, type, true, READ_WRITE);
    }

    public MTParameter(Object val, int type, int permission) {
        this(val, type, true, permission);
    }

    /**
     * The value and the type code are stored as given with no check that they agree. For example,
     * (new Long(5), INTEGER) is accepted here, but getIntValue then fails.
     */
    public MTParameter(Object val, int type, boolean enabled, int permission) {
        this.value = val;
        this.type = type;
        this.enabled = enabled;
        this.permission = permission;
    }

    public MTParameter(String val) {
        this(val, STRING, true, READ_WRITE);
    }

    // type 12 marks a map value
    public MTParameter(Map<?, ?> map) {
        // Map values get type code 12, which toString reports as "object".
        this(map, 12, true, READ_WRITE);
    }

    public MTParameter(String val, int permission) {
        this(val, STRING, true, permission);
    }

    public MTParameter(String val, boolean enabled, int permission) {
        this(val, STRING, enabled, permission);
    }

    public MTParameter(int val) {
        // The primitive is boxed as Integer so that getIntValue's cast succeeds; the long,
        // boolean, double and float constructors pair their own wrappers with their getters the
        // same way.
        this(new Integer(val), INTEGER, true, READ_WRITE);
    }

    public MTParameter(int val, int permission) {
        this(new Integer(val), INTEGER, true, permission);
    }

    public MTParameter(int val, boolean enabled, int permission) {
        this(new Integer(val), INTEGER, enabled, permission);
    }

    public MTParameter(long val) {
        this(new Long(val), LONG, true, READ_WRITE);
    }

    public MTParameter(long val, int permission) {
        this(new Long(val), LONG, true, permission);
    }

    public MTParameter(long val, boolean enabled, int permission) {
        this(new Long(val), LONG, enabled, permission);
    }

    public MTParameter(boolean val) {
        this(new Boolean(val), BOOLEAN, true, READ_WRITE);
    }

    public MTParameter(boolean val, int permission) {
        this(new Boolean(val), BOOLEAN, true, permission);
    }

    public MTParameter(boolean val, boolean enabled, int permission) {
        this(new Boolean(val), BOOLEAN, enabled, permission);
    }

    public MTParameter(double val) {
        this(new Double(val), DOUBLE, true, READ_WRITE);
    }

    public MTParameter(double val, int permission) {
        this(new Double(val), DOUBLE, true, permission);
    }

    public MTParameter(double val, boolean enabled, int permission) {
        this(new Double(val), DOUBLE, enabled, permission);
    }

    public MTParameter(float val) {
        this(new Float(val), FLOAT, true, READ_WRITE);
    }

    public MTParameter(float val, int permission) {
        this(new Float(val), FLOAT, true, permission);
    }

    public MTParameter(float val, boolean enabled, int permission) {
        this(new Float(val), FLOAT, enabled, permission);
    }

    public MTParameter(Map<?, ?> val, boolean enabled, int permission) {
        this(val, 12, enabled, permission);
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object _key) {
        key = _key;
    }

    public Object getValue() {
        return value;
    }

    public int getIntValue() {
        return getIntValue(0);
    }

    public int getIntValue(int defaultValue) {
        // A null value yields the default. A value of another class, such as a Long from the long
        // constructor, throws ClassCastException rather than being converted.
        return value != null ? ((Integer) value).intValue() : defaultValue;
    }

    public long getLongValue() {
        // The default is 0L, so a null value reads as zero.
        return getLongValue((long) 0);
    }

    public long getLongValue(long defaultValue) {
        return value != null ? ((Long) value).longValue() : defaultValue;
    }

    public double getDoubleValue() {
        return getDoubleValue(0);
    }

    public double getDoubleValue(double defaultValue) {
        return value != null ? ((Double) value).doubleValue() : defaultValue;
    }

    public float getFloatValue() {
        return getFloatValue(0f);
    }

    public float getFloatValue(float defaultValue) {
        return value != null ? ((Float) value).floatValue() : defaultValue;
    }

    public String getStringValue() {
        // With no default supplied, a null value comes back as null rather than as an empty
        // string.
        return getStringValue(null);
    }

    public String getStringValue(String defaultValue) {
        return value != null ? (String) value : defaultValue;
    }

    public boolean getBoolValue() {
        return getBoolValue(false);
    }

    public boolean getBoolValue(boolean defaultValue) {
        return value != null ? ((Boolean) value).booleanValue() : defaultValue;
    }

    /**
     * Only the value changes; the type code keeps its old setting, so a getter chosen from getType
     * may no longer match the new value.
     */
    public void setValue(Object ob) {
        value = ob;
    }

    public String getName() {
        return name;
    }

    public void setName(String _name) {
        name = _name;
    }

    public int getType() {
        return type;
    }

    public void setType(int _type) {
        type = _type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean bo) {
        enabled = bo;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int _p) {
        permission = _p;
    }

    public String toString() {
        // The prefix plus the identity hash code tells apart parameters whose other fields print
        // the same.
        StringBuffer s = new StringBuffer("MTParameter@");
        s.append(this.hashCode());
        s.append(enabled ? ": enabled " : ": disabled ");
        switch (permission) {
        case READ_ONLY:
            s.append("r/o");
            break;
        case READ_WRITE:
            s.append("r/w");
            break;
        case WRITE_ONLY:
            s.append("w/o");
            break;
        default:
            s.append("?/?");
        }
        s.append(", name='");
        s.append(name);
        s.append("', type=");
        // Unknown codes, including 12 for maps, fall through to "object".
        switch (type) {
        case INTEGER:
            s.append("int");
            break;
        case LONG:
            s.append("long");
            break;
        case DOUBLE:
            s.append("double");
            break;
        case STRING:
            s.append("string");
            break;
        case BOOLEAN:
            s.append("boolean");
            break;
        case WINDOW:
            s.append("window");
            break;
        case MTRECT:
            s.append("rect");
            break;
        case MTCOLOR:
            s.append("color");
            break;
        case MTEDH_ERR:
            s.append("MTEDH_ERR");
            break;
        case FLOAT:
            s.append("float");
            break;
        default:
            s.append("object");
        }
        s.append(", value: ");
        // A null value is appended as the text "null".
        s.append(value);
        return s.toString();
    }

    public MTChoiceInfo getMTChoiceInfo() {
        MTChoiceInfo info = null;

        // Returns the value only when it is an MTChoiceInfo; any other value, or none, gives null.
        if (value != null && value instanceof MTChoiceInfo) {
            info = (MTChoiceInfo) value;
        }

        return info;
    }

}
