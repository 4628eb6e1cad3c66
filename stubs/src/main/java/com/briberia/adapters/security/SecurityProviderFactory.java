/*
 * Stand-in for the wall's sign-in service (the security provider that holds users, credentials
 * and rights), which is not part of this code. It knows no user: every user lookup fails as an
 * unknown user, so callers take their own path for rooms opened without a user.
 */
package com.briberia.adapters.security;

import com.briberia.monako.dao.NotFoundException;

public final class SecurityProviderFactory {

    private static final SecurityProviderMBean instance = new SecurityProviderMBean() {

        public UserRoomContext getUserRoomContext(String userUid, String roomUuid) throws NotFoundException {
            throw new NotFoundException("unknown user " + userUid);
        }

        public String getUserUid(int userHash) {
            return null;
        }
    };

    private SecurityProviderFactory() {
    }

    public static SecurityProviderMBean getInstance() {
        return instance;
    }
}
