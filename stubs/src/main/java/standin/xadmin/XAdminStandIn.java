package standin.xadmin;

import com.briberia.adapter.vroom.data.IPv4Address;
import com.briberia.adapter.vroom.data.MachineConfigBean;
import com.briberia.adapter.vroom.server.mbeans.KxSystemProperties;
import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.ServiceUtil;
import com.briberia.commons.lang.Serviceable;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Map;

import javax.management.ObjectName;
import javax.management.StandardMBean;

/*
 * Stand-in for the frame host's administration service (XAdmin, a host program that the code
 * doesn't hold; the real one applies the machine's network and system settings to its OS). In
 * the frame's service host it registers XAdminMBean (com.briberia.adapter.vroom.server.mbeans:
 * name=XAdmin) in this JVM's MBean server, which the admin realm, the densite agent's LCD menu
 * and the discovery agents reach over the host's JMX connector (this machine's port 8086). It
 * holds the settings in memory: the frame's address (address=, else the frame address,
 * com.briberia.native.frameIPAddress, 127.0.0.1 by default) with the mask of the interface that
 * holds it (mask=, else as this machine gives it), the gateway (gateway=, 0.0.0.0 by default) and
 * the host's name; it answers the admin password's MD5 digest given as password=; and
 * applyConfiguration keeps the settings it is given and prints them, touching nothing of the
 * machine.
 *
 *   ServiceHost standin.xadmin.XAdminStandIn [password=MD5HEX] [gateway=A.B.C.D] [address=A.B.C.D] [mask=A.B.C.D]
 */
public class XAdminStandIn implements XAdminMBean, Serviceable {

    private String adminPassword;

    private KxSystemProperties properties;

    private ObjectName name;

    public void start(String[] args) throws ServiceException {
        Map<String, String> params = ServiceUtil.convertStartParam(args);
        adminPassword = params.get("password");
        KxSystemProperties current = new KxSystemProperties();
        MachineConfigBean machine = current.getMachineConfig();
        try {
            InetAddress address = InetAddress.getByName(
                params.containsKey("address") ? params.get("address") : NativeInfo.getFrameIPAddress());
            machine.getSystemAddress().setIpAddress(new IPv4Address(address.getHostAddress()));
            machine.setNetworkMask(params.containsKey("mask") ? new IPv4Address(params.get("mask")) : mask(address));
            machine.setNetworkGateway(new IPv4Address(params.containsKey("gateway") ? params.get("gateway") : "0.0.0.0"));
            current.setSystemName(InetAddress.getLocalHost().getHostName());
        } catch (Exception e) {
            throw new ServiceException("The address, mask and gateway must be IPv4 addresses (" + e.getMessage() + ")", e);
        }
        machine.clearChanged();
        synchronized (this) {
            properties = current;
        }
        try {
            name = new ObjectName(MBEAN_NAME);
            // A subclass of ours, so that the MBean server reads the settings that a remote
            // applyConfiguration sends with this class loader, which holds KxSystemProperties.
            ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(this, XAdminMBean.class) { }, name);
        } catch (Exception e) {
            throw new ServiceException("Cannot register " + MBEAN_NAME, e);
        }
        print("XAdmin " + MBEAN_NAME + ":", current);
    }

    /** The mask of the machine's interface that holds this address (0.0.0.0 when none does). */
    private static IPv4Address mask(InetAddress address) throws Exception {
        NetworkInterface nif = NetworkInterface.getByInetAddress(address);
        if (nif != null) {
            for (InterfaceAddress ia : nif.getInterfaceAddresses()) {
                if (address.equals(ia.getAddress())) {
                    int prefix = ia.getNetworkPrefixLength();
                    return new IPv4Address(prefix == 0 ? 0 : -1 << (32 - prefix));
                }
            }
        }
        return new IPv4Address(0);
    }

    private static void print(String what, KxSystemProperties p) {
        MachineConfigBean machine = p.getMachineConfig();
        System.out.println(what + " address " + machine.getSystemAddress().getIpAddress() + ", mask "
            + machine.getNetworkMask() + ", gateway " + machine.getNetworkGateway() + ", link "
            + (machine.getLinkMode() == null ? "auto" : machine.getLinkMode()) + ", name " + p.getSystemName());
    }

    public void reload(String[] args) throws ServiceException {
        stop();
        start(args);
    }

    public void stop() {
        if (name != null) {
            try {
                ManagementFactory.getPlatformMBeanServer().unregisterMBean(name);
            } catch (Exception e) {
                // already gone
            }
            name = null;
        }
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public synchronized KxSystemProperties getCurrentConfiguration() {
        return properties;
    }

    public synchronized void applyConfiguration(KxSystemProperties properties, boolean force) {
        this.properties = properties;
        print("XAdmin applied" + (force ? " (forced):" : ":"), properties);
    }
}
