/*
 * Starts the router manager process. When it runs on a licensed platform, main first checks the
 * feature licence and only continues if the status is active. init then loads the router
 * configuration into the RouterManager singleton, starts it, publishes a ConfigService for it and
 * opens protocol adapters that all forward commands to one shared command handler. After init
 * succeeds, main starts the config saver with the same file name and the data update sender with
 * an optional refresh period. stop tears down the adapters, the handler, the config service and
 * the manager, and a JVM shutdown hook calls it on exit.
 */
package com.briberia.icontrol.routers.configurator.service;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.ndac.router.protocol.network.NetworkModularSocketThreadServer;
import com.briberia.icontrol.ndac.router.protocol.nvision.NVisionNP0016SocketThreadServer;
import com.briberia.icontrol.ndac.router.protocol.nvision.NvisionNP0016UDPSocketThreadServer;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP02SocketThreadServer;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP08SocketThreadServer;
import com.briberia.icontrol.ndac.router.server.LocalRouterCommandHandler;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.system.ICRouterRuntimeEquipmentFactory;
import com.briberia.icontrol.socket.DatagramSocketThreadServer;
import com.briberia.icontrol.socket.SocketThreadServer;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.PropertiesHelper;
import com.briberia.licman.model.LicenseManager;

import java.net.InetAddress;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class ConfigMain {

    static {
        // Runs once when the class is loaded, before any instance exists, so the
        // Boolean.getBoolean read in the instance field initializer below happens after this load.
        PropertiesHelper.load();
    }

    private static final Logger log = Logger.getLogger(ConfigMain.class);

    public static final String LICENSE_FEATURE_ID = "5002";

    /**
     * Boolean.getBoolean is true only when the system property's value is "true", ignoring case.
     * startNDAC and stopNDAC both test this one flag, so the UDP adapter is stopped only when it
     * was started.
     */
    private boolean enableUDPNP0016 = Boolean.getBoolean("Enable_UDP_NP0016_NDAC");

    private ConfigService m_cs;

    /**
     * This single handler instance is passed to every adapter created in startNDAC.
     */
    private RouterCommandHandler commandHandler = new LocalRouterCommandHandler();
    private SocketThreadServer probelSWP08Adapter;
    private SocketThreadServer nvisionNP0016Adapter;
    private SocketThreadServer modularAdapter;
    private SocketThreadServer probelSWP02Adapter;

    private DatagramSocketThreadServer nvisionNP0016UDPAdapter;

    /**
     * init method
     * 
     * @param fileName configuration file name
     */
    public void init(String fileName) throws Exception
    {
        log.info("init - Running....");
        String hostIP;
        String hostName;

        // get the hostIP
        try
        {
            hostIP = InetAddress.getLocalHost().getHostAddress();
            hostName = InetAddress.getLocalHost().getHostName();
        }
        catch (Exception uhex)
        {
            log.error("init", uhex);
            // If either host lookup fails, startup continues with the loopback address and the
            // name localhost.
            hostIP = "127.0.0.1";
            hostName = "localhost";
        }

        // select the equipment factory implementation used for ICRouters
        System.setProperty("com.briberia.icontrol.system.EquipmentFactoryManager.factoryImpl",
                ICRouterRuntimeEquipmentFactory.class.getName());

        // The equipment factory property is set just above, before the configuration is loaded.
        // The manager must be loaded and started before ConfigService.init, which reads its name
        // and alarm URI.
        RouterManager.getInstance().loadRouterConfig(fileName);
        RouterManager.getInstance().start();

        m_cs = new ConfigService();
        m_cs.init(hostIP, hostName);

        // stop() sets commandHandler to null, so this gives the instance a fresh handler when init
        // runs again after a stop.
        if (commandHandler == null)
        {
            commandHandler = new LocalRouterCommandHandler();
        }

        startNDAC();

        // run a thread, which will clean up things on shutdown
        Runtime.getRuntime().addShutdownHook(new StopperThread());
    }

    /**
     * Starts NDAC server
     */
    private void startNDAC()
    {
        // Probel SW-P-08
        probelSWP08Adapter = new ProbelSWP08SocketThreadServer(commandHandler);
        // The four TCP adapters always start, each listening as soon as it is constructed.
        probelSWP08Adapter.listenSocket();

        // NVision NP-0016
        nvisionNP0016Adapter = new NVisionNP0016SocketThreadServer(commandHandler);
        nvisionNP0016Adapter.listenSocket();

        // Modular Protocol
        modularAdapter = new NetworkModularSocketThreadServer(commandHandler);
        modularAdapter.listenSocket();

        // Probel SW-P-02
        probelSWP02Adapter = new ProbelSWP02SocketThreadServer(commandHandler);
        probelSWP02Adapter.listenSocket();
        
        if (enableUDPNP0016) {
            // NVision NP-0016 via UDP
            nvisionNP0016UDPAdapter = new NvisionNP0016UDPSocketThreadServer(commandHandler);
            nvisionNP0016UDPAdapter.listenSocket();
        }
    }
    
    /**
     * Stops NDAC server
     */
    private void stopNDAC() {
        // The adapter fields are assigned only in startNDAC, so this must run after init has
        // started them.
        probelSWP08Adapter.stop();
        nvisionNP0016Adapter.stop();
        modularAdapter.stop();
        probelSWP02Adapter.stop();

        if (enableUDPNP0016) {
            nvisionNP0016UDPAdapter.stop();
        }
    }

    public void stop() {
        stopNDAC();

        // The adapters are stopped first, so none is still forwarding commands when the handler
        // they share is disposed.
        commandHandler.dispose();
        commandHandler = null;

        log.info("stop - Shutdown process...");
        if (m_cs != null) {
            m_cs.stop();
        }

        // The manager is stopped last, after everything that uses it.
        RouterManager.getInstance().stop();
    }

    /**
     * Class to control the shutdown of the config service
     */
    private class StopperThread extends Thread {
        /**
         * This is the JVM shutdown hook registered by init. It stops the four TCP adapters and
         * then calls stop(), which stops them again along with the UDP adapter, handler, config
         * service and manager.
         */
        public void run() {
            probelSWP08Adapter.stop();
            nvisionNP0016Adapter.stop();
            modularAdapter.stop();
            probelSWP02Adapter.stop();
            ConfigMain.this.stop();
        }
    }

    /**
     * main method
     * 
     * @param args configuration file name and optional data refresh time in milliseconds
     */
    public static void main(String[] args) {
        // A default log4j configuration is used only when none was given on the command line.
        if (System.getProperty("log4j.configuration") == null) {
            System.setProperty("log4j.configuration",
                    "com/briberia/icontrol/routers/log4j_rtr.properties");
        }

        Log4JHelper.configureEx();

        Log4JHelper.redirectStandardOutputs();

        // The licence check runs only on a licensed platform with a supported OS. Anywhere else,
        // startup goes straight to argument handling.
        if (LicenseManager.isRunningOnLicensedPlatform()
                && LicenseManager.isOsVersionSupported()) {
            // This default is kept only if getFeatureStatus throws. Since 7 matches none of the
            // values 1 to 4, it ends in the unknown-status branch and the service is not started.
            long featureStatus = 0x00000007;
            try {
                featureStatus = LicenseManager.getFeatureStatus(LICENSE_FEATURE_ID);
            } catch (Exception x) {
                log.error("main - license manager error", x);
            }

            // Only status 1 lets startup continue. For example, 2 logs "expired" and returns
            // without starting anything.
            if (featureStatus != 1L) {
                if (featureStatus == 2L) {
                    log.warn("main - Feature is expired. Service not started.");
                } else if (featureStatus == 3L) {
                    log.warn("main - Feature is inactive. Service not started.");
                } else if (featureStatus == 4L) {
                    log.warn("main - License manager unavailable. Service not started.");
                } else {
                    log.warn("main - License for feature found. Unknown status: " + featureStatus
                            + ". Service not started.");
                }

                // A non-daemon thread sleeping Long.MAX_VALUE keeps the JVM running after main
                // returns, even though no service was started.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(Long.MAX_VALUE);
                        } catch (InterruptedException x) {
                            log.error("main.run - interrupted", x);
                        }
                    }
                },
                        "Keep-alive after license failure").start();

                return;
            }
            log.info("main - Active license for feature " + LICENSE_FEATURE_ID + " found.");
        }

        // first parameter is the configuration file name, optional second one the refresh time
        if (args.length >= 1 && args.length <= 2)
        {
            // Exactly one or two arguments are accepted. Any other count only logs the usage
            // message in the else branch.
            ConfigMain cm = new ConfigMain();
            try
            {
                cm.init(args[0]);
                log.info("main - system ready");

                // The config saver and data update sender start only after init returns normally.
                // An exception in init skips both.
                RouterManager.getInstance().startConfigSaver(args[0]);

                // The refresh period defaults to 30000 ms. With args {"rtr.xml", "5000"} it
                // becomes 5000. A non-numeric second argument throws from parseLong after init has
                // already run, and the generic catch only logs it.
                long refreshDataTime = 30000;
                if (args.length == 2) {
                    refreshDataTime = Long.parseLong(args[1]);
                }

                RouterManager.getInstance().startDataUpdateSender(refreshDataTime);
            } catch (SAXException e) {
                // A SAXException often wraps the real cause, so the embedded exception is logged
                // when there is one.
                Exception ex = e.getException();
                log.error("main - SAX exception", (ex == null) ? e : ex);
            } catch (Exception e) {
                log.error("main", e);
            }
        }
        else {
            log.info("main - Parameter is configuration file");
        }
    }
}
