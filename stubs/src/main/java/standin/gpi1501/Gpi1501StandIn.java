package standin.gpi1501;

import com.briberia.adapters.agent.gpi1501.Gpi1501MBean;
import com.briberia.adapters.agent.gpi1501.GpiState;
import com.briberia.adapters.agent.gpi1501.GpioDirection;
import com.briberia.adapters.agent.gpi1501.Smpte309State;
import com.briberia.adapters.agent.gpi1501.TimestampSource;
import com.briberia.adapters.agent.gpi1501.uri.Gpi1501UriHelper;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.ServiceUtil;
import com.briberia.commons.lang.Serviceable;

import java.lang.management.ManagementFactory;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.StandardEmitterMBean;

/*
 * Stand-in for a GPI-1501 node and its handler in the frame's service host (a device; the handler
 * and the node's link are not in the code): it registers the handler's MBean,
 * com.briberia.adapters.agent.gpi1501.handler:name=NAME, in this JVM's MBean server, which the
 * wall's GPI manager reaches over the host's JMX connector (this machine's port 8086), and holds
 * the node's 8 GPIO lines: each output set is logged as the line the node would drive.
 *
 *   ServiceHost standin.gpi1501.Gpi1501StandIn [name=NAME] (the device's friendly name; GPI-1501 by default)
 */
public class Gpi1501StandIn extends NotificationBroadcasterSupport implements Gpi1501MBean, Serviceable {

    public static final String MBEAN_DOMAIN = "com.briberia.adapters.agent.gpi1501.handler";

    private final GpiState[] outStates = new GpiState[Gpi1501UriHelper.GPI_IO_AMOUNT];

    private final GpioDirection[] directions = new GpioDirection[Gpi1501UriHelper.GPI_IO_AMOUNT];

    private TimestampSource timestampSource = TimestampSource.None;

    private Smpte309State smpte309;

    private long sequence;

    private ObjectName name;

    public Gpi1501StandIn() {
        for (int i = 0; i < outStates.length; i++) {
            outStates[i] = GpiState.OFF;
            directions[i] = GpioDirection.output;
        }
    }

    public void start(String[] args) throws ServiceException {
        Map<String, String> params = ServiceUtil.convertStartParam(args);
        String device = params.containsKey("name") ? params.get("name") : "GPI-1501";
        try {
            name = new ObjectName(MBEAN_DOMAIN + ":name=" + device);
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            // A subclass of ours, so that the MBean server reads the GpiState of a remote call
            // with this class loader (as XAdminStandIn does).
            server.registerMBean(new StandardEmitterMBean(this, Gpi1501MBean.class, this) { }, name);
        } catch (Exception e) {
            throw new ServiceException("Cannot register " + MBEAN_DOMAIN + ":name=" + device, e);
        }
        System.out.println("GPI-1501 " + device + ": " + name);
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

    private void check(int index) {
        if (index < 0 || index >= outStates.length) {
            throw new IllegalArgumentException("No GPIO " + index + " (0 to " + (outStates.length - 1) + ")");
        }
    }

    public synchronized void setGpioOutState(int index, GpiState state) {
        check(index);
        outStates[index] = state;
        System.out.println("GPIO " + index + " out " + state);
        notifyChanged(Gpi1501UriHelper.GPI_IO + index + "#" + Gpi1501UriHelper.GPI_IO_OUT_CONTROL);
    }

    public synchronized GpiState getGpioOutState(int index) {
        check(index);
        return outStates[index];
    }

    public synchronized void setGpioDirection(int index, GpioDirection direction) {
        check(index);
        directions[index] = direction;
        notifyChanged(Gpi1501UriHelper.GPI_IO + index + "#" + Gpi1501UriHelper.GPI_IO_DIRECTION_FRAGMENT);
    }

    public synchronized GpioDirection getGpioOutDirection(int index) {
        check(index);
        return directions[index];
    }

    public void notifyChanged(String fragment) {
        sendNotification(new Notification(Gpi1501MBean.class.getName(), this, ++sequence, fragment));
    }

    public synchronized void setTimestampSource(TimestampSource source) {
        timestampSource = source;
    }

    public synchronized TimestampSource getTimestampSource() {
        return timestampSource;
    }

    public synchronized void setSmpte309(Smpte309State state) {
        smpte309 = state;
    }

    public synchronized Smpte309State getSmpte309() {
        return smpte309;
    }

    public void poke() {
    }
}
