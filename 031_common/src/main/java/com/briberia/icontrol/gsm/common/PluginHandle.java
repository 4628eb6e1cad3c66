/*
 * Serializable reference to a plugin, identified by class name and ID, with an editable
 * description that toString returns.
 */
package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

public class PluginHandle implements Serializable {

    private static final long serialVersionUID = 3621398559735867946L;
    String className;

    String ID;

    String description;

    /**
     * @param className
     * @param ID
     * @param description
     */
    public PluginHandle(String className, String ID, String description) {
        this.className = className;
        this.ID = ID;
        this.description = description;
    }

    public String getID() {
        return ID;
    }

    public String getClassName() {
        return className;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The argument is the receiver of equals, so a null className throws NullPointerException.
     */
    public boolean isA(String className) {
        return className.equals(this.className);
    }

    @Override
    public String toString() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    @Override
    public int hashCode() {
        // Uses only className and ID, the same fields equals compares, so setDescription does not
        // change a handle's identity.
        return className.hashCode() ^ ID.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PluginHandle)) {
            return false;
        }
        PluginHandle po = (PluginHandle) o;
        // The reference check short-cuts identical or both-null strings before equals is called.
        return (po.ID == this.ID || po.ID.equals(this.ID))
                && (po.className == this.className || po.className
                        .equals(this.className));
    }
}
