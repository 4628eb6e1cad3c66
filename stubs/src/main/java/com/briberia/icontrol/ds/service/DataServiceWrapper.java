/*
 * Stand-in for the launcher of the Data Service (com.briberia.icontrol.ds), a separate server
 * whose code is not part of this program: the alarm server starts it in its own virtual machine
 * only when the system property com.briberia.icontrol.ds.startInGSM is true. This stand-in says
 * that it is missing and returns.
 */
package com.briberia.icontrol.ds.service;

import org.apache.log4j.Logger;

public class DataServiceWrapper implements Runnable {

    private static final Logger log = Logger.getLogger(DataServiceWrapper.class);

    public void run() {
        log.error("run - the Data Service is not part of this build; it is not started");
    }
}
