package com.briberia.icontrol.gsm.server.plugins.providers.snmp;

import com.adventnet.afp.log.LogConfigFileReader;
import com.adventnet.afp.log.LogConfigFileWriter;
import com.adventnet.afp.log.LogConfigReader;
import com.adventnet.afp.log.LogConfigWriter;
import com.adventnet.afp.log.LogException;
import com.adventnet.afp.log.LogFactory;
import com.adventnet.afp.log.LoggerProperties;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.utils.LogInterface;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Encapsulates log helper functions for this SNMP plugin.  The primary, 
 * instance specific, parts of SNMP logging are managed by this helper class.
 * Snmp-specific parts that apply to all instances are statically
 * configured.
 * <p>Note: SNMP is handled by the AdventNet library, which uses
 * its own logging config system.
 */
public class SnmpLogHelper {
	
	private static final Logger log = Logger.getLogger(SnmpLogHelper.class);
	
	private final SnmpTarget snmpTarget;
	private MsgLogger msgLogger;
	/**
	 * Static and shared by all helpers: it is created once and added only to the target of the
	 * first helper that starts action logging.
	 */
	private static LoggerProperties loggerParams;
	
	
	/**
	 * Construct me with my snmp target.
	 * @param target - SNMP target instance I'm bound to.
	 */
	public SnmpLogHelper(SnmpTarget target) {
		log.info("<init>");
		snmpTarget = target;
	}
	
	/**
	 * @return my SNMP target
	 */
	public SnmpTarget getSnmpTarget() {
		return snmpTarget;
	}
	
	/**
	 * Setup SNMP message (LogInterface) logging.
	 * You must stop this with {@link #stopLogging()}.
	 */
	public synchronized void startMsgLogging() {
		if (log.isInfoEnabled()) {
			log.info("startMsgLogging - " + getSnmpTarget());
		}
		
		// Created once per helper and reused each time message logging is restarted.
		if (msgLogger == null) {
			msgLogger = createMsgLogger();
		}
		getSnmpTarget().addLogClient(msgLogger);
	}
	
	/**
	 * Setup SNMP action logging.
	 * You must stop this with {@link #stopLogging()}.
	 * <p>Note: the logger parameters are statically configured
	 * and are only created once.
	 */
	public synchronized void startActionLogging() {
		if (log.isInfoEnabled()) {
			log.info("startActionLogging - " + getSnmpTarget());
		}
		
		// Later helpers skip the whole block, so no other target is given the action log client.
		if (loggerParams == null) {
			loggerParams = createActionLogger();
			try {
				getSnmpTarget().addLogClient(loggerParams);
			} catch (LogException x) {
				log.error("startActionLogging - log error", x);
			} catch (Exception x) {
				log.error("startActionLogging - unknown error", x);
			}
		}
	}

	
	/**
	 * Stop logging on the SNMP target.
	 */
	public void stopLogging() {
		if (log.isInfoEnabled()) {
			log.info("stopLogging - " + getSnmpTarget());
		}
		// Runs without the lock that the start methods hold.
		getSnmpTarget().removeLogClient();
	}

	/**
	 * Create msg logger, override if you want to customize it.
	 * @return the MsgLogger I create
	 */
	protected MsgLogger createMsgLogger() {
		return new MsgLogger();
	}

	/**
	 * Create action logger, override if you want to customize it.
	 * <p>This sets up a LoggerProperties based on sys. props,
	 * and then loads the logging config file, if it exists.
	 * @return the LoggerProperties I create
	 */
	protected LoggerProperties createActionLogger() {
		final LoggerProperties loggerProp = new LoggerProperties(
				"SNMP", 
				System.getProperty("icontrol.gsm.snmp.logging.logFile", "gsm-snmp.log")); 
		 loggerProp.setClassName("com.adventnet.utils.SnmpLoggerImpl");
		 // The same property and default of 1 also set the level in loadFromConfigFile.
		 loggerProp.setLogLevel(Integer.getInteger("icontrol.gsm.snmp.logging.logLevel", 1));
		 loggerProp.addCustomProperty("LOGTYPE", System.getProperty("icontrol.gsm.snmp.logging.logType", "DEBUG"));
		 loggerProp.addCustomProperty("LogDirectory", System.getProperty("icontrol.gsm.snmp.logging.logDir", "/usr/local/iControl/bin/log"));
		 loggerProp.addCustomProperty("MaxLineCount", System.getProperty("icontrol.gsm.snmp.logging.MaxLineCount", "50000"));
		 loggerProp.addCustomProperty("MaxFileCount", System.getProperty("icontrol.gsm.snmp.logging.MaxFileCount", "100"));
		 final String configFile = System.getProperty("icontrol.gsm.snmp.logging.configFile", "/usr/local/iControl/bin/conf/gsm-snmp-logging.xml");
		// The config file is optional. A load failure is only logged as a warning, and loggerProp
		// is returned either way, unchanged by the file.
		if (new File(configFile).exists()) {
			try {
				loadFromConfigFile(configFile);
			} catch (LogException x) {
				log.warn("createActionLogger - failed to load config: " + configFile, x);
			}
		}
		return loggerProp;
	}
	
	
	/**
	 * Initializes the AdventNet log factory from the given config file and
	 * sets the level of the configured logger.
	 * 
	 * @param configFile
	 * @throws LogException
	 */
	private void loadFromConfigFile(String configFile) throws LogException {

	    if (log.isInfoEnabled()) {
	        log.info("loadFromConfigFile - " + configFile);
	    }
	    LogConfigReader reader = 
	    	new LogConfigFileReader(configFile);
	    LogConfigWriter writer = 
	    	new LogConfigFileWriter(configFile);
	    
	    if (log.isInfoEnabled()) {
	        log.info("loadFromConfigFile - log reader results: " + 
	                reader.getLoggerProperties() + " / " + 
	                reader.getLogWriterProperties());
	    }
	    LoggerProperties[] loggerProps =
	    	reader.getLoggerProperties();
	    // The log factory is initialised only when the file yields at least one logger definition.
	    if ( (loggerProps == null) || (loggerProps.length < 1) ) {
	        log.warn("loadFromConfigFile - failed to parse config");
	    } else {
	    	LogFactory factory = LogFactory.getInstance();
		    factory.init(reader, writer);
		    // The logger name comes from a system property and defaults to "GsmSnmpLogger".
		    String loggerName = System.getProperty("icontrol.gsm.snmp.logging.name", "GsmSnmpLogger");
		    com.adventnet.afp.log.Logger logger = factory.getLogger(loggerName);
		    int logLevel = Integer.getInteger("icontrol.gsm.snmp.logging.logLevel", 1);
		    logger.setLogLevel(logLevel);	    	
	    }
	}
	
	/**
	 * Internal simple implementation of the LogInterface, for
	 * transport logging.
	 */
	private final class MsgLogger implements LogInterface {
		
		/**
		 * Create me, noting to which target I am bound.
		 */
		public MsgLogger() {
			if (log.isInfoEnabled()) {
				log.info("MsgLogger - " + getSnmpTarget());
			}
		}
		
		/* (non-Javadoc)
		 * @see com.adventnet.utils.LogInterface#dbg(java.lang.String)
		 */
		public void dbg(String msg) {
		    // Debug messages are only logged when debug is enabled.
		    if (log.isDebugEnabled()) {
				log.debug("msg.dbg - " + msg);
			}
		}

		/* (non-Javadoc)
		 * @see com.adventnet.utils.LogInterface#err(java.lang.String)
		 */
		public void err(String msg) {
		    log.error("msg.err - " + msg);
		}

		/* (non-Javadoc)
		 * @see com.adventnet.utils.LogInterface#out(java.lang.String)
		 */
		public void out(String msg) {
		    if (log.isInfoEnabled()) {
				log.info("msg.out - " + msg);
			}
			// Also printed to standard output, whatever the log level.
			System.out.println("SnmpLogHelper.msg: " + msg);
		}
	}
	
}
