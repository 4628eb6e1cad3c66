/*
 * Reads a comma-separated configuration file and starts the services it declares. processFile
 * fills two static tables, aliases mapping a name to a loaded class and services keyed by name
 * holding alias, protocol and extra arguments, while serial_port lines register ports with
 * FakeCommDriver. startServices then resolves each service's alias and builds an instance by
 * reflection, so it must run after processFile. main sets up logging and a default properties
 * path, initializes the fake comm driver, then calls the two in that order.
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

public class ServiceStarter
{
    private static final Logger	log;

    static
    {
	PropertiesHelper.load();
	log = Logger.getLogger(ServiceStarter.class);
    }

    /**
     * One service line: m_Alias selects the class, m_Name and m_Proto become constructor
     * arguments, m_Extra holds any fields after the fourth, and m_Service holds the built
     * instance.
     */
    static class Service
    {
	public String m_Alias;
	public String m_Name;
	public String m_Proto;
	public String[] m_Extra;

	public Object m_Service;

	public Service(final String anAlias, final String aName,
		       final String aProto)
	{
	    m_Alias = anAlias;
	    m_Name = aName;
	    m_Proto = aProto;
	}
    }

    /**
     * Alias name to Class, filled from alias lines; the first definition of a name wins.
     */
    private static Hashtable g_AliasTbl	= new Hashtable();

    /**
     * Service name to Service, filled from service lines; the first definition of a name wins.
     */
    private static Hashtable g_ServiceTbl = new Hashtable();

    static void startServices()
    {
	
	// Hashtable iteration order is unspecified, so services start in no fixed order.
	Iterator iter = g_ServiceTbl.values().iterator();
	while (iter.hasNext()) {
	    try {
		Service aService = (Service)iter.next();

		// look up all the aliases
		Class aClass =
		    (Class)g_AliasTbl.get(aService.m_Alias);
		// Aliases are resolved only here, so an alias line may come after the service line that
		// uses it.
		if (aClass == null) { // Alias was not found.
		    log.error("startServices - Can't find an alias for the service: "
			      + aService.m_Name);
		} else {
		    Class[] paramTypes = null;
		    Object[] params = null;
		    // With extra fields the class needs a (String proto, String name, String[] extra)
		    // constructor, otherwise (String proto, String name); proto comes first although it is
		    // the fourth field on the line.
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

		     // Any failure to find or run the constructor is logged and the loop goes on to the
		     // next service.
		     Constructor aCons =
	    	aClass.getDeclaredConstructor(paramTypes);
		     aService.m_Service =
			aCons.newInstance(params);
		}
	    } catch (Exception e) {
		log.error("startServices - Could not start a service.",
			      e);
	    }
	}
    }

    static void stopServices()
    {
    	
    }

    /**
     * Returns false only when the file cannot be opened; malformed lines are logged and skipped,
     * and a read error ends the loop but still returns true. Example: alias,foo,com.x.Foo then
     * service,foo,foo1,tcp,a,b defines service foo1 with extra arguments {"a","b"}.
     */
    static boolean processFile(final String file)
    {
	FileReader	aFile	= null;

	try {
	    aFile = new FileReader(file);
	} catch (Exception e) {
	    log.error("processFile - Cannot open file "
		      + file + " for reading.");
	    return false;
	}
	BufferedReader	aReader	=
	    new BufferedReader(aFile);

	int	line	= 0;

	try {
	    // ready() turns false once the input is exhausted at end of file, which ends the loop.
	    while (aReader.ready()) {
		String	aLine	= aReader.readLine();
		line++;

		// Lines are matched by prefix; any other line, blank ones included, is ignored.
		if (aLine.startsWith("alias")) { // process an alias
		    String[] tokens = aLine.split(",");
		    if (tokens.length < 3) { // need more elements!
			log.error("processFile - Line " + line
				    + " - Not enough elements in the alias definition");
			continue;
		    }

		    Class aClass = null;
		    String className = tokens[2].trim();
		    try {
			// The class must load when the alias is read; if it does not, the alias is dropped and
			// services using it fail to start later.
			aClass = Class.forName(className);
		    } catch (Exception e) { // we will not have a class...
			log.error("processFile - Line " + line
				      + " - Class is not valid: "
				      + className, e);
			continue;
		    }

		    String alias  = tokens[1].trim();
		    Class oldClass = (Class)g_AliasTbl.get(alias);
		    if (oldClass != null) { // Mixup can cause some problems.
			log.error("processFile - Line " 
				      + line + "] Alias is already defined: "
				      + alias);
			continue;
		    }
		    g_AliasTbl.put(alias, aClass);
		    log.debug("processFile - Processed alias: "
						 + alias + " "
						 + className);
		} else if (aLine.startsWith("service")) {
		    String[] tokens = aLine.split(",");
		    if (tokens.length < 4) {
			log.error("processFile - Line " + line
					  + "] Not enough elements in the service definition");
			continue;
		    }

		    String serviceName = tokens[2].trim();
		    Service oldService =
			(Service)g_ServiceTbl.get(serviceName);
		    if (oldService != null) {
			log.error("processFile - Line " + line
					  + "] Service is already defined: "
					  + serviceName);
			continue;
		    }
		    String alias = tokens[1].trim();
		    String proto = tokens[3].trim();
		    Service aService =
			new Service(alias, serviceName, proto);
		    g_ServiceTbl.put(serviceName, aService);
		    log.info("processFile - Started service: "
						+ alias + " "
						+ serviceName + " " + proto);

		    // Fields after the fourth become m_Extra; with exactly four fields m_Extra stays null
		    // and the two-argument constructor is used.
		    int num = tokens.length - 4;
		    if (num > 0) {
			aService.m_Extra = new String[num];
			for (int i = 0; i < num; i++) {
			    aService.m_Extra[i] = tokens[4 + i].trim();
			}
		    }
		} else if (aLine.startsWith("serial_port")) {
			String[] tokens = aLine.split(",");
			if (tokens.length < 2) {
				log.error("processFile - Line " + line
						  + "] Not enough elements in the serial_port definition");
				continue;
			}

			String serialPort = tokens[1].trim();

			try {
				// A port that cannot be added is logged and the remaining lines are still read.
				FakeCommDriver.instance.addSerialPort(serialPort);
			} catch (Exception e) {
				log.error("processFile - Line " + line + "] Could not add serial port: " + serialPort, e);
			}
		}
	    }
	} catch (Exception e) {
	    log.warn("processFile - unhandled exception", e);
	}
	return true;
    }

    public static void main(final String[] args)
    {
	Log4JHelper.configureEx();

	// The default applies only when the property is not already set, for example by -D on the
	// command line.
	if (System.getProperty("icontrol.java.generic.properties") == null) {
		System.setProperty("icontrol.java.generic.properties",
						   "/usr/local/iControl/bin/conf/java_generic.properties");
	}

	for (int i = 0; i < args.length; i++) {
	    log.debug("main - " + i + " - " + args[i]);
	}
	if (args.length != 1) {
	    log.fatal("main - Usage: config_file");
	    return;
	}

	try {
		// A failed fake driver init is logged and startup continues.
		FakeCommDriver.init();
	} catch (Throwable t) {
		log.info("main - Fake comm port failure", t);
	}


	// startServices runs even when the file could not be opened; the tables are then empty and
	// nothing starts.
	if (!ServiceStarter.processFile(args[0])) {
	    log.fatal("main - Could not process the file!");
	}

	ServiceStarter.startServices();
    }
}
