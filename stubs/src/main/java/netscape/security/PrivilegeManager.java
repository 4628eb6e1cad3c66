/*
 * Stand-in for netscape.security.PrivilegeManager, the privilege calls of applets in Netscape's
 * browser (no registry serves it): outside that browser there is no privilege to ask for, so the
 * calls do nothing.
 */
package netscape.security;

public final class PrivilegeManager {
    private PrivilegeManager() {
    }

    public static void enablePrivilege(String privilege) {
    }

    public static void revertPrivilege(String privilege) {
    }
}
