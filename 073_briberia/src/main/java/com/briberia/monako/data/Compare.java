package com.briberia.monako.data;

/**
 * The comparisons a threshold status makes between a value and its threshold. A comparison is
 * named by its tag (gt, ge, lt, le, eq, ne, or the signs >, >=, <, <=, ==, !=) and coded by a
 * value for the device.
 */
public enum Compare {
    GT("gt", ">", (byte) 1), GE("ge", ">=", (byte) 2), LT("lt", "<", (byte) 3), LE("le", "<=", (byte) 4),
    EQ("eq", "==", (byte) 5), NE("ne", "!=", (byte) 6);

    private final String tag;
    private final String sign;
    private final byte value;

    private Compare(String tag, String sign, byte value) {
        this.tag = tag;
        this.sign = sign;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public byte getValue() {
        return value;
    }

    /** The comparison of the tag or sign, or null when there is none. */
    public static Compare getComparator(String tag) {
        if (tag == null) {
            return null;
        }
        String t = tag.trim();
        for (Compare c : values()) {
            if (c.tag.equalsIgnoreCase(t) || c.sign.equals(t)) {
                return c;
            }
        }
        return null;
    }

    /** Whether the value stands as this comparison says to the threshold. */
    public boolean compare(int value, int threshold) {
        switch (this) {
        case GT:
            return value > threshold;
        case GE:
            return value >= threshold;
        case LT:
            return value < threshold;
        case LE:
            return value <= threshold;
        case EQ:
            return value == threshold;
        default:
            return value != threshold;
        }
    }
}
