/*
 * Starts the router service from the command line: the first argument is the configuration file
 * and an optional second one is the data refresh period. init has to finish before the config
 * saver and the data update sender are started.
 */
package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.system.ICRouterRuntimeEquipmentFactory;

import org.apache.log4j.Logger;

/**
 * Main class to start the routers service
 * 
 */
public class RouterMain {
    private static final Logger log = Logger.getLogger(RouterMain.class);

    public void init(String fileName) throws Exception {
        // Sets the factory property before the configuration is loaded, so it is already in place
        // for any lookup the load makes.
        System.setProperty("com.briberia.icontrol.system.EquipmentFactoryManager.factoryImpl", ICRouterRuntimeEquipmentFactory.class.getName());
        RouterManager.getInstance().loadRouterConfig(fileName);
        RouterManager.getInstance().start();
    }

    public static void main(String[] args) {
        // Any other argument count only logs the usage line and starts nothing.
        if (args.length < 1 || args.length > 2) {
            log.info("main - Parameter is configuration file");
        }
        else {
            RouterMain rm = new RouterMain();
            try {
                rm.init(args[0]);
                log.info("main - system ready");
                RouterManager.getInstance().startConfigSaver(args[0]);
                // Defaults to 30000 when only the file is given. A non-numeric second argument
                // throws NumberFormatException, which is logged below after init and the config
                // saver have already started.
                long refreshDataTime = 30000;
                if (args.length == 2) {
                    refreshDataTime = Long.parseLong(args[1]);
                }
                RouterManager.getInstance().startDataUpdateSender(refreshDataTime);
            }
            catch (Exception e) {
                log.error("main", e);
            }
        }
    }
}
