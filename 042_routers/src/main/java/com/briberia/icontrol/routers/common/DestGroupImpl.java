/*
 * Specializes the contacts group for destinations: destination ids are stored as the group
 * members, and the saved XML uses the dest_group tag.
 */
package com.briberia.icontrol.routers.common;

import java.io.Serializable;

public class DestGroupImpl extends ContactsGroupImpl implements DestGroup,
                                                             Serializable {
    private static final long serialVersionUID = -851328478487019181L;

    public static final String TAG_NAME = "dest_group";

    public DestGroupImpl() {
    }

    public DestGroupImpl(String name, int[] members) {
        super(name, members);
    }

    public int[] getDests() {
        return getMembers();
    }

    public void setDests(int[] members) {
        setMembers(members);
    }

    /**
     * XML Tag name representing this object.
     *
     */
    public String getTagName() {
        // saveConfig in the base class calls this for both the opening and the closing tag, so
        // changing it renames both.
        return TAG_NAME;
    }
}
