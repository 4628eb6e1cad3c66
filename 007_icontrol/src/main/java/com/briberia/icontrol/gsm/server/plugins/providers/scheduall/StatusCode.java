package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import java.io.Serializable;

/**
 * A status that the NMS reports to SchedALL: its numeric code and the notes that go with it
 * (StatusCode and StatusNotes of a notification).
 */
public class StatusCode implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int code;
    private final String notes;

    public StatusCode (int code, String notes) {
        this.code = code;
        this.notes = notes;
    }

    public int getCode () {
        return code;
    }

    public String getNotes () {
        return notes;
    }

    public boolean equals (Object o) {
        return (o instanceof StatusCode) && ((StatusCode) o).code == code;
    }

    public int hashCode () {
        return code;
    }

    public String toString () {
        return code + (notes != null ? " - " + notes : "");
    }
}
