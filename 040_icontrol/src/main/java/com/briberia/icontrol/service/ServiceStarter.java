/*
 * Reads a comma-separated configuration file that names service classes and service instances,
 * then creates each instance by reflection. processFile fills two static tables, one mapping
 * aliases to classes and one mapping service names to Service records, and registers serial_port
 * lines with FakeCommDriver. startServices then walks the service table and calls each class's
 * constructor. main sets a default property, initialises FakeCommDriver, processes the file given
 * as its only argument and then starts the services. The static initialiser loads the properties
 * before the logger is created.
 */
package com.briberia.icontrol.service;

import com.briberia.common.comm.FakeCommDriver;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.PropertiesHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This is the Command Line interface to the Service Starter.
 */
public class ServiceStarter {

    /**
     * Assigned in the static block, after PropertiesHelper.load has run.
     */
    private static final Logger log;

    /**
     *  This class holds all the information needed to start a service.
     */
    static class Service {

        /**
         * The id of the class
         */
        public String m_Alias;

        /**
         * The unique name of the service
         */
        public String m_Name;

        /**
         * The protocol that the class can speak
         */
        public String m_Proto;

        /**
         * Extra paramerters for the service
         */
        public String[] m_Extra;

        /**
         * The instantiated service
         */
        public Object m_Service;


       /**
        *  Convenience constructor for setting all the parameters
        *  @param anAlias The alias (class) for the service
        *  @param aName   The unique name of the service
        *  @param aProto  The service's protocol
        */
        public Service(String anAlias,String aName,String aProto)
        {
            m_Alias = anAlias;
            m_Name = aName;
            m_Proto = aProto;
        }

    } // class Service

    /**
     * g_AliasTbl maps a trimmed alias to its loaded Class. g_ServiceTbl maps a service name to its
     * Service record.
     */
    private static Hashtable g_AliasTbl;
    private static Hashtable g_ServiceTbl;

    static {
        PropertiesHelper.load();
        log = Logger.getLogger(ServiceStarter.class);
        g_AliasTbl = new Hashtable();
        g_ServiceTbl = new Hashtable();
    }


    /**
     *  Attempts to start each of the services defined by the services hash.
     */
    static void startServices()
    {
        // Hashtable values come in no defined order, so services start in no set order. A failure
        // for one service is logged and the loop goes on.
        Iterator iter = g_ServiceTbl.values().iterator();
        while (iter.hasNext()) {
            try {
                Service aService = (Service)iter.next();
                Class aClass = (Class)g_AliasTbl.get(aService.m_Alias);
                // A service whose alias was never defined is skipped.
                if (aClass == null)
                {
                    log.error("startServices - Can't find an alias for the service: "
                                    + aService.m_Name);
                    continue;
                }
                Class[] paramTypes = null;
                Object[] params = null;
                // With extras the constructor is (proto, name, extras); without them it is (proto,
                // name). For example, "service,x,s1,tcp,a" calls the constructor with ("tcp",
                // "s1", {"a"}).
                if (aService.m_Extra != null) {
                    paramTypes = new Class[3];
                    paramTypes[0] = String.class;
                    paramTypes[1] = String.class;
                    paramTypes[2] = String[].class;
                    params = new Object[3];
                    params[0] = aService.m_Proto;
                    params[1] = aService.m_Name;
                    params[2] = aService.m_Extra;
                } else {
                    paramTypes = new Class[2];
                    paramTypes[0] = String.class;
                    paramTypes[1] = String.class;
                    params = new Object[2];
                    params[0] = aService.m_Proto;
                    params[1] = aService.m_Name;
                }
                // getDeclaredConstructor finds a constructor declared by that class itself,
                // whatever its access, but never an inherited one.
                Constructor aCons = aClass.getDeclaredConstructor(paramTypes);
                aService.m_Service = aCons.newInstance(params);
            } catch (Exception e) {
                log.error("startServices - Could not start a service.",e);
            }
        }
    }

    static void stopServices()
    {
    }

    /**
     *  Attempts to process the aFile that contains the commands to start the
     *  various services.
     *  @param aFile The file path to setup
     *  @return true on succesfull processing
     */
    static boolean processFile(String aFile)
    {
        FileReader aFile_;
        try {
            // If the file cannot be opened, the method returns false and no table is changed.
            aFile_ = new FileReader(aFile);
        } catch (Exception e) {
            log.error("processFile - Cannot open file " + aFile + " for reading.");
            return false;
        }
        BufferedReader aReader = new BufferedReader(aFile_);
        int line = 0;
        try {
            while (aReader.ready())
            {
                String aLine = aReader.readLine();
                line++;
                // The line type is chosen by prefix, for example "alias, x, some.Class". A line
                // that matches no prefix, such as a blank line, is ignored.
                if (aLine.startsWith("alias"))
                {
                    String[] tokens = aLine.split(",");
                    if (tokens.length < 3)
                    {
                        log.error("processFile - Line " + line + " - Not enough elements in the alias definition");
                        continue;
                    }
                    Class aClass = null;
                    String className = tokens[2].trim();
                    try {
                        // The class is loaded here, so a bad class name is reported against its
                        // own line.
                        aClass = Class.forName(className);
                    } catch (Exception e) {
                        log.error("processFile - Line " + line + " - Class is not valid: " + className,e);
                        continue;
                    }
                    String alias = tokens[1].trim();
                    // When an alias appears twice, the first definition is kept.
                    if (g_AliasTbl.get(alias) != null)
                    {
                        log.error("processFile - Line " + line + "] Alias is already defined: " + alias);
                        continue;
                    }
                    g_AliasTbl.put(alias,aClass);
                    log.debug("processFile - Processed alias: " + alias + " " + className);
                } else if (aLine.startsWith("service"))
                {
                    String[] tokens = aLine.split(",");
                    // Expected form is "service, alias, name, proto" followed by any number of
                    // extras. A duplicate name keeps the first definition.
                    if (tokens.length < 4)
                    {
                        log.error("processFile - Line " + line + "] Not enough elements in the service definition");
                        continue;
                    }
                    String serviceName = tokens[2].trim();
                    if (g_ServiceTbl.get(serviceName) != null)
                    {
                        log.error("processFile - Line " + line + "] Service is already defined: " + serviceName);
                        continue;
                    }
                    String alias = tokens[1].trim();
                    String proto = tokens[3].trim();
                    Service aService = new Service(alias,serviceName,proto);
                    g_ServiceTbl.put(serviceName,aService);
                    // The service is only recorded at this point; it is created later in
                    // startServices.
                    log.info("processFile - Started service: " + alias + " " + serviceName + " " + proto);
                    // For "service,x,s1,tcp,a,b" there are 6 tokens, so num is 2 and m_Extra is
                    // {"a","b"}. With exactly four tokens m_Extra stays null.
                    int num = tokens.length - 4;
                    if (num > 0)
                    {
                        aService.m_Extra = new String[num];
                        for (int i = 0; i<num; i++)
                        {
                            aService.m_Extra[i] = tokens[4+i].trim();
                        }
                    }
                } else if (aLine.startsWith("serial_port"))
                {
                    String[] tokens = aLine.split(",");
                    if (tokens.length < 2)
                    {
                        log.error("processFile - Line " + line + "] Not enough elements in the serial_port definition");
                        continue;
                    }
                    String serialPort = tokens[1].trim();
                    try {
                        // Expected form is "serial_port, name". A failure is logged and reading
                        // goes on.
                        FakeCommDriver.instance.addSerialPort(serialPort);
                    } catch (Exception e) {
                        log.error("processFile - Line " + line + "] Could not add serial port: " + serialPort,e);
                    }
                }
            }
        } catch (Exception e) {
            // An exception here stops reading the remaining lines, but the method still returns
            // true, so the entries read so far are started.
            log.warn("processFile - unhandled exception",e);
            // ignore the exception for now
        }
        return true;
    }

    /**
     *  Reads the configuration file and starts the services it defines
     *  @param args the configuration file path
     */
    public static void main(String[] args)
    {
        Log4JHelper.configureEx();
        // The default applies only when no value was supplied on the command line.
        if (System.getProperty("icontrol.java.generic.properties") == null)
	{
            System.setProperty("icontrol.java.generic.properties","/usr/local/iControl/bin/conf/java_generic.properties");
	}
        for (int i = 0; i < args.length; i++)
        {
            log.debug("main - " + i + " - " + args[i]);
        }
        // Exactly one argument, the configuration file path, is accepted.
        if (args.length != 1)
        {
            log.fatal("main - Usage: config_file");
            return;
        }
        try {
			FakeCommDriver.init();
		} catch (Throwable e) {
			// A failure is logged at info level and startup goes on.
			log.info("main - Fake comm port failure",e);
		}
        // startServices runs even when the file could not be opened. With empty tables it starts
        // nothing.
        if (!processFile(args[0]))
        {
            log.fatal("main - Could not process the file!");
        }
        startServices();
    }

}
