/*
 * Stand-in for the embedded Xindice XML:DB driver (org.apache.xindice, not served by a registry),
 * which the Solo start names for the alarm server's store ("xmldb:xindice-embed://"). It hands on
 * to the alarm server's own file-based XML:DB database (gsm.server.core.xmldb): each collection is
 * a folder under the database home, the xindice.db.home setting (the working folder if unset).
 */
package org.apache.xindice.client.xmldb;

import java.io.File;

import org.xmldb.api.base.Collection;
import org.xmldb.api.base.XMLDBException;

public class DatabaseImpl extends com.briberia.icontrol.gsm.server.core.xmldb.DatabaseImpl {

    private final String home;

    public DatabaseImpl() {
        File dir = new File(System.getProperty("xindice.db.home", System.getProperty("user.dir"))).getAbsoluteFile();
        dir.mkdirs();
        home = dir.getPath();
    }

    public String getName() {
        return "xindice-embed";
    }

    /** A collection path such as /db/miranda/gsm names a folder under the database home. */
    public synchronized Collection getCollection(String uri, String username, String password) throws XMLDBException {
        String prefix = getName() + "://";
        String path = uri.substring(prefix.length());
        if (!path.startsWith(home)) {
            uri = prefix + home + path;
        }
        return super.getCollection(uri, username, password);
    }
}
