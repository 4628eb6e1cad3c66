/*
 * Holds one integer status code, starts as UNKNOWN, and maps each code to a display name and a
 * colour.
 */
package com.briberia.icontrol.asi;

import java.awt.Color;

public class State {

/*
Value	Meaning
WARNING	0
ERROR	1
NORMAL	2
UNKNOWN	3
PENDING	4
DISABLED	5
LATCHED	6
*/
    public static final int WARNING = 0;
    public static final int ERROR = 1;
    public static final int NORMAL = 2;
    public static final int UNKNOWN = 3;
    public static final int PENDING = 4;
    public static final int DISABLED = 5;
    public static final int LATCHED = 6;

    public static final int FIRST = 0;
    public static final int LAST = 6;

    /**
     * Indexed directly by state code, so the entries must stay in the same order as the constants
     * from FIRST to LAST.
     */
    public static final Color[] g_Color = new Color[]{Color.YELLOW, // warning
            Color.RED, // error
            Color.GREEN, // normal
            Color.GRAY, // unknown
            Color.WHITE, //pending
            Color.BLACK, //disabled
            Color.ORANGE, // latched
    };

    private int m_State = UNKNOWN;

    public State() {
    }

    /**
     * A value outside 0 to 6 is ignored and the state stays UNKNOWN.
     */
    public State(final int val) {
        if (val >= FIRST && val <= LAST) {
            m_State = val;
        }
    }

    public State(final String val) {
        // If parsing fails, the state keeps its UNKNOWN default.
        try {
            m_State = Integer.parseInt(val);
        } catch (Exception e) {
        }
    }

    public void setState(final int state) {
        m_State = state;
    }

    public int getState() {
        return m_State;
    }

    public static String getStateAsString(final int in_state) {
        switch (in_state) {
            case WARNING:
                return "WARNING";
            case ERROR:
                return "ERROR";
            case NORMAL:
                return "NORMAL";
            case UNKNOWN:
                return "UNKNOWN";
            case PENDING:
                return "PENDING";
            case DISABLED:
                return "DISABLED";
            case LATCHED:
                return "LATCHED";
        }
        // Codes outside the seven constants map to an empty string.
        return "";
    }

    public Color getColor() {
        // Looks up the colour by array index; for example, ERROR (1) gives red.
        return g_Color[m_State];
    }
}
