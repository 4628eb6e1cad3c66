package com.briberia.icontrol.solo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Solo start's embedded lookup: LookupStarter.startTransient starts a lookup service in this
 * JVM that a client finds by unicast on this machine and registers services with.
 */
public class LookupStarterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void transientLookupTakesRegistrations() throws Exception {
        File logDir = tmp.newFolder("reggie");
        new File(logDir, "stale").createNewFile();

        LookupStarter.startTransient(logDir.getPath());

        // the transient lookup keeps nothing: the old log folder is removed
        assertFalse(logDir.exists());

        ServiceRegistrar registrar = new LookupLocator("jini://localhost").getRegistrar(10000);
        Entry[] attrs = { new Name("lookup-starter-test") };
        registrar.register(new ServiceItem(null, "a service", attrs), Lease.FOREVER);

        ServiceTemplate byName = new ServiceTemplate(null, null, new Entry[] { new Name("lookup-starter-test") });
        assertEquals("a service", registrar.lookup(byName));
    }
}
