/*
 * Stand-in for com.ms.security.PermissionID, the permission names of applets in Microsoft's
 * virtual machine (no registry serves it).
 */
package com.ms.security;

public final class PermissionID {
    public static final PermissionID NETIO = new PermissionID("NETIO");
    public static final PermissionID PROPERTY = new PermissionID("PROPERTY");
    public static final PermissionID FILEIO = new PermissionID("FILEIO");
    public static final PermissionID THREAD = new PermissionID("THREAD");

    private final String name;

    private PermissionID(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
