package com.briberia.monako.data.bean.user;

import com.briberia.monako.data.bean.Bean;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A user: the rooms the user may use (all of them, or those the permissions name).
 */
public class UserContextBean extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean allRoomsAccess;

    public boolean isAllRoomsAccess() {
        return allRoomsAccess;
    }

    public void setAllRoomsAccess(boolean allRoomsAccess) {
        this.allRoomsAccess = allRoomsAccess;
    }

    private Collection<Permission> userRoomAccess = new ArrayList<Permission>();

    public Collection<Permission> getUserRoomAccess() {
        return userRoomAccess;
    }

    public void setUserRoomAccess(Collection<Permission> userRoomAccess) {
        this.userRoomAccess = userRoomAccess;
    }

    /** The MD5 digest of the credentials, in lower-case hexadecimal, as stored credentials are kept. */
    public static String MD5Credentials(String credentials) {
        if (credentials == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(credentials.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
