package com.briberia.icontrol.security;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The privilege manager that a program gets when it set none up.
 */
public class PrivilegeManagerTest {

    @Test
    public void theManagerThatNoOneSetRunsWithoutSecurity() {
        PrivilegeManager before = PrivilegeManager.getInstance();
        boolean enabled = PrivilegeManager.isSecurityEnabled();
        // as the class starts: security on and no manager set
        before.enableSecurity(true);
        PrivilegeManager.setInstance(null);
        try {
            PrivilegeManager.getInstance();
            assertFalse(PrivilegeManager.isSecurityEnabled());
        } finally {
            PrivilegeManager.setInstance(before);
            before.enableSecurity(enabled);
        }
    }
}
