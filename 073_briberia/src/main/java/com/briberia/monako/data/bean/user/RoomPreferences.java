package com.briberia.monako.data.bean.user;

import java.util.ArrayList;
import java.util.List;

/**
 * Preferences that apply in a room.
 */
public class RoomPreferences implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private List<Preference> preferences = new ArrayList<Preference>();

    public List<Preference> getPreferences() {
        return preferences;
    }

    public void setPreferences(List<Preference> preferences) {
        this.preferences = preferences;
    }

    /** The preference of the given name, or null when none is set. */
    public Preference lookupPreference(String name) {
        for (Preference preference : preferences) {
            if (name != null && name.equals(preference.getName())) {
                return preference;
            }
        }
        return null;
    }
}
