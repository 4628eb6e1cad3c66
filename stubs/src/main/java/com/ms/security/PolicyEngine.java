/*
 * Stand-in for com.ms.security.PolicyEngine, the permission check of applets in Microsoft's
 * virtual machine (no registry serves it): outside that machine the Java security manager
 * decides, so the assertion does nothing.
 */
package com.ms.security;

public final class PolicyEngine {
    private PolicyEngine() {
    }

    public static void assertPermission(PermissionID permission) {
    }
}
