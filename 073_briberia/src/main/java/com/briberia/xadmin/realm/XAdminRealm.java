package com.briberia.xadmin.realm;

import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.management.MBeanUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.security.MessageDigest;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.RealmBase;
import org.apache.catalina.util.MD5Encoder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XAdminRealm extends RealmBase {

    private static final Log log = LogFactory.getLog(XAdminRealm.class);

    private final boolean offline;

    /**
     * Constructor; the realm runs offline when /tmp/nomaster exists
     * and is owned by the user running this realm or by root
     */
    public XAdminRealm( ) {
        File nomaster = new File( "/tmp/nomaster" );
        offline = nomaster.exists() && ownedByTrustedUser( nomaster );
    }

    private static boolean ownedByTrustedUser( final File file ) {
        try {
            final String owner = Files.getOwner( file.toPath(), LinkOption.NOFOLLOW_LINKS ).getName();
            return owner.equals( System.getProperty( "user.name" ) ) || owner.equals( "root" );
        } catch( Exception e ) {
            return false;
        }
    }

    /**
     * @return name of this realm
     */
    @Override
    protected String getName( ) {
        return "XAdmin Realm";
    }

    /**
     * Get password for a given username
     * @param username
     * @return the admin password, an empty string when offline, null if it cannot be retrieved
     */
    @Override
    protected String getPassword( final String username ) {
        if( offline ) {
            return "";
        }

        try {
            final XAdminMBean xadminMBean = JmxConnectionManager.getInstance().getMBeanProxy(
                            MBeanUtils.getURL(
                                    "127.0.0.1",
                                    "8086"
                            ),
                            XAdminMBean.MBEAN_NAME,
                            XAdminMBean.class,
                            1000
                    );

            return xadminMBean.getAdminPassword();
        } catch( Exception e ) {
            log.error( "Cannot get XAdminMBean", e );
            return null;
        }
    }

    /**
     * Try to authenticate the given pair username/password.
     * @param username (admin is the only valid one)
     * @param credentials
     * @return a Principal if authentication succeeded, null otherwise
     */
    @Override
    public Principal authenticate(
        final String username,
        final String credentials
    ) {
        if( offline ) {
            return getPrincipal( username);
        }

        if( username == null || ! username.equals( "admin" ) ) {
            return null;
        }

        if( credentials == null ) {
            return null;
        }

        try {
            final MessageDigest enc = MessageDigest.getInstance( "MD5" );
            final byte b[] = enc.digest( credentials.getBytes() );

            final MD5Encoder encoder = new MD5Encoder();
            String userMD5Password = encoder.encode( b );

            if( ! userMD5Password.equals( getPassword( username ) ) ) {
                return null;
            }

            return getPrincipal( username );
        } catch( Exception e ) {
            log.error( "Cannot digest password", e );
            return null;
        }
    }

    /**
     * Creates a xadmin principal for the user username
     * @param username (admin)
     * @return a principal or null if username is unknown
     */
    @Override
    protected Principal getPrincipal( final String username ) {
        if( username == null || ! username.equals( "admin" ) ) {
            return null;
        }

        List roles = new ArrayList( 1 );
        roles.add( "xadmin" );

        return new XAdminPrincipal( username, getPassword( username), roles );
    }

    /* ********************************************************************** */

    /**
     * XAdmin Principal
     */
    private class XAdminPrincipal extends GenericPrincipal {

        public XAdminPrincipal(
            final String username,
            final String password,
            final List roles
        ) {
            super( XAdminRealm.this, username, password, roles );
        }

        public String getName( ) {
            return "xadmin principal";
        }
    }

}
