package standin.executive;

import com.briberia.adapter.vroom.proxy.mbeans.WallControlService;
import com.briberia.adapter.vroom.proxy.mbeans.WallControlServiceMBean;
import com.briberia.commons.lang.Serviceable;

import java.lang.management.ManagementFactory;
import java.util.Arrays;

import javax.management.ObjectName;
import javax.management.StandardMBean;

/*
 * Stand-in for the frame's service host (the executive, a host program that the code doesn't
 * hold): it starts one service, an agent or the gateway, the way the host starts each of its
 * services, with its parameters as key=value strings, and stops it when the program ends.
 *
 *   ServiceHost CLASS [key=value ...]
 *
 * The agents dispatch their alarms to the JMX server that com.briberia.adapters.vroom.jmxurl
 * names, and bind to the address com.briberia.executive.machine.inetaddress (127.0.0.1 here).
 * Like the frame's host, it holds the card's wall control service (the WallControlService
 * stand-in), which the wall's heads ask on the host's JMX port.
 */
public final class ServiceHost {

    private ServiceHost() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("usage: ServiceHost CLASS [key=value ...]");
            return;
        }
        if (System.getProperty("com.briberia.executive.machine.inetaddress") == null) {
            System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
        }
        ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(WallControlService.getInstance(),
                WallControlServiceMBean.class) { }, new ObjectName(WallControlServiceMBean.MBEAN_NAME));
        final Serviceable service = (Serviceable) Class.forName(args[0]).newInstance();
        service.start(Arrays.copyOfRange(args, 1, args.length));
        System.out.println(args[0] + " started; press Enter to stop it");
        Runtime.getRuntime().addShutdownHook(new Thread("ServiceHost stop") {
            public void run() {
                service.stop();
            }
        });
        if (System.in.read() < 0) {
            // no input to wait on: run until the program is ended
            Thread.currentThread().join();
        }
        System.exit(0);
    }
}
