package com.briberia.icontrol.tools;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.net.SyslogAppender;

/**
 * Log4j helper class used to initialize the log4j configuration at startup.
 */
public class Log4JHelper
{
    public static final String LOG4J_PROPERTY = "log4j.configuration";
    public static final String LOG4J_ENV_VAR = "ICONTROL_LOG4J_DEBUG";

    /**
     * Seconds. getPollingPeriod turns this into 120000 ms when no valid "log4j.polling.period"
     * property is set.
     */
    private static final long DEFAULT_POLLING_PERIOD = 2 * 60;

    private Log4JHelper()
    {}

    protected static void log_info(Object msg)
    {
        log(msg, Priority.INFO);
    }

    protected static void log_warn(Object msg)
    {
        log(msg, Priority.WARN);
    }

    protected static void log(Object msg, Priority level)
    {
        Logger logger = Logger.getLogger(Log4JHelper.class);
        logger.log(level, msg);
    }

    /**
     * These are set once by redirectStandardOutputs and never reset. They keep the console streams
     * reachable after System.out and System.err point at log4j.
     */
    private static PrintStream originalSystemErr;
    private static PrintStream originalSystemOut;

    public static PrintStream getOriginalSystemErr()
    {
        return originalSystemErr;
    }

    public static PrintStream getOriginalSystemOut()
    {
        return originalSystemOut;
    }

    /**
     * Call this as soon as possible in your program
     * 
     * @param log4jConfigFile
     *            location of a file containing log4j properties, can be null to
     *            use default
     * 
     */
    public static void configure(String log4jConfigFile)
    {
        // get polling value
        long period = getPollingPeriod();

        if (log4jConfigFile != null)
        {
            System.out.println("Log4JHelper.configure - Loading config file '"
                    + log4jConfigFile + '\'');
            try
            {
                // if the config file is indicated, check if it exists
                File chkFile = new File(log4jConfigFile);

                // A missing file falls back to the console setup rather than leaving log4j
                // unconfigured. The warning is logged after configuring so it has an appender to
                // reach. An existing file is reloaded whenever it changes, checked every period
                // ms.
                if (!chkFile.exists())
                {
                    BasicConfigurator.configure();
                    log_warn("configure - Config file '" + log4jConfigFile
                            + "' not found!");
                }
                else
                {
                    // load configuration and watch it
                    PropertyConfigurator.configureAndWatch(log4jConfigFile,
                            period);

                    // log the configuration polling period
                    log_info("configure - Log4J configuration file watch period (ms): "
                            + period);
                }
            }
            catch (Exception e)
            {
                // Any failure here, not only a missing file, ends in the console setup with the
                // same warning.
                BasicConfigurator.configure();
                log_warn("configure - Config file '" + log4jConfigFile
                        + "' not found!");
            }
        }
        else
        {
            // use basic configuration when no config file given
            BasicConfigurator.configure();
        }
    }

    public static void redirectStandardOutputs()
    {
        // This makes redirection happen once. A second call would otherwise record the log streams
        // themselves as the original ones.
        if (originalSystemErr != null)
        {
            // already redirected
            return;
        }

        originalSystemErr = System.err;
        originalSystemOut = System.out;

        /**
         * The default implementation on a line-by-line basis
         */
        class LogOutputStream extends OutputStream
        {
            /**
             * Lines go to the "System" logger, so they can be routed or silenced apart from other
             * categories.
             */
            private final Logger systemLog = Logger.getLogger("System");

            private StringBuffer buffer = new StringBuffer(256);

            private Level level;

            public LogOutputStream(Level level)
            {
                this.level = level;
            }

            // synchronized so we don't mess up buffer if a calls hit us from 2
            // different threads.
            public synchronized void write(int b)
            {
                // Each byte becomes one char. A line is logged only when '\n' or '\r' arrives, and
                // text without a terminator stays in the buffer. For "ok\r\n", '\r' logs "ok" and
                // '\n' then meets an empty buffer and logs nothing.
                switch (b)
                {
                case '\n':
                case '\r':
                    writeBuffer();
                    break;
                default:
                    buffer.append((char) b);
                }
            }

            private void writeBuffer()
            {
                switch (buffer.length())
                {
                case 0:
                    // no-op / ignore
                    return;
                case 1:
                    switch (buffer.charAt(0))
                    {
                    // ignore a mini-log message, usually \r\n
                    case '\n':
                    case '\r':
                        buffer.setLength(0);
                        return;
                    }
                }
                systemLog.log(level, buffer.toString());
                buffer.setLength(0);
            }
        }

        // INFO for System.out and ERROR for System.err keep the two streams apart in the log.
        System.setOut(new PrintStream(new LogOutputStream(Level.INFO)));
        System.setErr(new PrintStream(new LogOutputStream(Level.ERROR)));
    }

    public static void configureEx()
    {
        configureEx(null, null);
    }

    /**
     * Configure Log4J without default configuration.
     * 
     * @param appHomeFolder
     *            A specification of the application's folder in the user's home
     *            directory where log files are written. If there's no RollingFileAppender
     *            with an absolute pathname given, it will be prefixed by the
     *            app folder. If null is provided, the appender paths are left
     *            unchanged.
     */
    public static void configureEx(String appHomeFolder)
    {
        configureEx(null, appHomeFolder);
    }

    /**
     * Configure Log4J with default configuration.
     * 
     * @param log4jConf
     *            A log4j configuration file to be used when no log4j
     *            configuration file is specified by the
     *            "log4j.configuration" system property.
     */
    public static void configureEx(URL log4jConf)
    {
        configureEx(log4jConf, null);
    }

    /**
     * This method searches for a log4j configuration file in this order: 1.
     * URL specified in the "log4j.configuration" system property, or a
     * resource of that name in the classpath. If the property is set, no
     * further source is tried. 2. A default URL as a parameter. 3. Use
     * BasicConfigurator.configure()
     * 
     */
    public static void configureEx(URL log4jConf, String appHomeFolder)
    {
        String config = System.getProperty(LOG4J_PROPERTY);
        if (config != null)
        {
            try
            {
                System.out
                        .println("Log4JHelper.configureEx - Loading config file '"
                                + config + '\'');

                URL url = null;
                try
                {
                    // A plain name such as "log4j.properties" has no protocol and is rejected
                    // here. It is then looked up on the classpath below.
                    url = new URL(config);
                }
                catch (MalformedURLException mue)
                {
                    System.err
                            .println("Log4JHelper.configureEx - malformed URL");
                }

                if (url == null)
                {
                    // attempt to load the log4j configuration file from the
                    // system classpath
                    url = Log4JHelper.class.getClassLoader().getResource(config);
                }

                if (url == null)
                {
                    // the configuration file could not be located
                    throw new IllegalArgumentException(
                            "Invalid value specified in system property "
                                    + LOG4J_PROPERTY);

                }

                loadConfig(url, appHomeFolder);
                return;
            }
            catch (Exception e)
            {
                // Once the property is set, a failure ends here with log4j left unconfigured.
                // Neither the default URL nor the console fallback is tried.
                System.out.println("Log4JHelper.configureEx"
                        + " - Failed to load config file '" + config + "' ("
                        + e.getMessage() + ")");
                return;
            }
        }

        if (log4jConf != null)
        {
            System.out.println("Log4JHelper.configureEx"
                    + " - Loading default config file '" + log4jConf + "'");
            try
            {
                loadConfig(log4jConf, appHomeFolder);
                return;
            }
            catch (Exception e)
            {
                System.err.println("Log4JHelper.configureEx"
                        + " - Failed to load default config file '" + log4jConf
                        + "' (" + e.getMessage() + ")");
            }
        }

        BasicConfigurator.configure();
        // Root level INFO drops the DEBUG output that the basic console setup would otherwise
        // show.
        Logger.getRootLogger().setLevel(Level.INFO);
        log_info("configureEx - Using log4j.BasicConfigurator");
    }

    /**
     * Configure Log4J and syslog. Use when a configuration file is not
     * know in advance, and rely on discovering it in architecurally prepared places.
     * This method also configures an extra SyslogAppender.
     *
     * @param configPath Configuration path within a specific module UBR
     * @param appFolder User home directory relative application folder
     * @param facility syslog facility
     * @param hostIP syslog hostname
    **/
    public static void configureApplication(String configPath,
        String appFolder, String facility, String hostIP) {

        // The file-based setup comes first. The syslog appender is then added to the root on top
        // of whatever that produced, including the console fallback.
        configureApplication(configPath, appFolder);

        // Create syslog appender
        SyslogAppender syslogAppender = new SyslogAppender();
        syslogAppender.setName("syslog");
        syslogAppender.setFacility(facility);
        // This makes log4j print the facility name in
        // the message string. 
        syslogAppender.setFacilityPrinting(true);
        syslogAppender.setSyslogHost(hostIP);
        syslogAppender.setLayout(
            new PatternLayout("%d [%t] %-5p %c %x - %m%n"));

        Logger.getRootLogger().addAppender(syslogAppender);
    }

    /**
     * Configure Log4J without any default log4j configuration file.
     * Use when a configuration file is not
     * know in advance, and rely on discovering it in architecurally prepared places.
     *
     * @param configPath Configuration path within a specific module UBR
     * @param appFolder User home directory relative application folder
    **/
    public static void configureApplication(String configPath, String appFolder) {
        // Unlike configureEx, appFolder is first made a path under the user's home by getAppHome.
        // Also, a set but unreadable property does not stop the search.
        URL url = getConfigUrl(configPath);
        if (url != null) {
            try {
                String appHome = getAppHome(appFolder);
                loadConfig(url, appHome);
                return;
            } catch (Exception e) {
                System.err.println("Log4JHelper - load failed: " + e);
            }
        }
        // Reached when no configuration was found or loading it threw.
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.INFO);
        log_info("configureEx - Using log4j.BasicConfigurator");
    }

    /**
     * Configure Log4J without any default log4j configuration file.
     * Use instead of {@link #configureEx()} if you don't know what 
     * file or what application folder you will have at build time.
     *
    **/
    public static void configureApplication() {
        configureApplication(null, null);
    }

    /**
     * Get the absolute path of the app home folder, based on a system
     * property
     */
    public static String getAppHome(String appFolder) {
        if (appFolder == null) {
            return null;
        }
        // Example: appFolder "app" with user.home "/home/u" gives "/home/u/app" on Unix.
        StringBuffer str = new StringBuffer(System.getProperty("user.home"));
        str.append(File.separator);
        str.append(appFolder);
        return str.toString();
    }

    /**
     * Locate the log4j configuration: the system property first, then the
     * web context, the classpath and finally the local file system.
    **/
    public static URL getConfigUrl(String configPath) {
        URL url = null;
        String loc = getLog4jConfigName();
        // The property must hold a complete URL here, because validateUrl rejects a bare classpath
        // name. On failure the search goes on to the other places.
        if (loc != null) {
            url = validateUrl(loc);
            if (url != null) {
                System.out.println("Log4JHelper"
                    + " - [property] configuration path: " + url);
                return url;
            }
        }

        // With no configPath, only the property is consulted and null is returned.
        if (configPath != null) {

            String fileName = UrlUtils.getFileName(configPath);
            url = getWebConfigLocation(fileName);
            if (url != null) {
                System.out.println("Log4JHelper"
                    + " - [web] configuration path: " + url);
                return url;
            }

            // Class.getResource resolves a name without a leading '/' relative to this class's
            // package.
            url = Log4JHelper.class.getResource(configPath);
            if (url != null) {
                System.out.println("Log4JHelper"
                    + " - [lib] configuration path: " + url);
                return url;
            }

            File file = new File(configPath);
            if (file.exists()) {
                try {
                    url = file.toURL();
                } catch (MalformedURLException x) {
                    System.err.println("Log4JHelper"
                        + " - malformed URL: " + file);
                }
                if (url != null)  {
                    System.out.println("Log4JHelper"
                        + " - [local] configuration path: " + url);
                    return url;
                }
            }
        }    
        System.err.println("Log4JHelper - unknown configuration path");
        // Null when nothing was found.
        return url;
    }
    
    /**
     * Returns the log4j configuration name from the "log4j.configuration"
     * system property, allowing a separate debugging configuration file.
     * 
     * If the 'ICONTROL_LOG4J_DEBUG' environment variable is set to "true", then
     * for each log4j configuration file, a new variant is assumed to exist.
     * For example, if 'log4j.properties' is the configuration filename from
     * the system property, then a debugging configuration file is
     * assumed named 'log4j_debug.properties' to exist. The variant debugging 
     * config file must be in the same directory as the standard log4 file.
     * 
     *  Otherwise the system property value is returned unchanged, or null
     *  if it is not set.
     */
    private static String getLog4jConfigName() {

    	String log4jConfig = System.getProperty(LOG4J_PROPERTY);

    	// Boolean.valueOf is true only for "true" in any letter case. An unset variable counts as
    	// false.
    	if (log4jConfig != null && Boolean.valueOf(System.getenv(LOG4J_ENV_VAR))) {

    		// attempt to translate the property filename to a debugging version of the same file name
    		// this will fail if the separation is anything other than '.' between the filename and extension or has a different extension.

        	int index = log4jConfig.lastIndexOf(".properties");

    		if (index != -1) {
    			// Example: "conf/log4j.properties" becomes "conf/log4j_debug.properties".
    			String debugLog4jConfig = log4jConfig.substring(0, index) + "_debug.properties";

    			return debugLog4jConfig;
    		} else {
    			System.err.println("Wrong log4j file extension: " 
    					+ log4jConfig + ".");
    			
    			return log4jConfig;
    		}

    	} else if (log4jConfig != null) {
    		return log4jConfig;

    	} else {
    		return null;
    	}
    }    

    
    /**
     * Read once when the class loads, so later changes to "web.context" are not seen.
     */
    public static final String WEB_CONTEXT = System.getProperty("web.context");
    
    public static URL getWebConfigLocation(String fileName) {
        String href = WEB_CONTEXT;
        if (href == null) {
            return null;
        }
        StringBuffer str = new StringBuffer(href);
        if (!href.endsWith("/")) {
            str.append("/");
        }
        str.append(fileName);
        String strValue = str.toString();
        URL url = validateUrl(strValue);
        return url;
    }

    private static URL validateUrl(String strValue) {
        URL url = null;
        try {
            url = new URL(strValue);
        } catch (MalformedURLException x) {
            System.err.println("Log4JHelper"
                + " - malformed URL: " + strValue);
            return null;
        }
        try {
            // Opening and closing the stream proves the resource is readable now. For a network
            // URL this makes a connection.
            url.openStream().close();
        } catch (IOException x) {
            System.err.println("Log4JHelper"
                + " - unreadable configuration: " + url);
            return null;
        }
        return url;
    }

    protected static void loadConfig(URL url, String appHomeFolder) {
        // The folder is created before configuring so that files placed in it can be opened, both
        // by the configuration and when setAppHomeFolder reopens appenders.
        createAppHomeFolder(appHomeFolder);
        // Only a local file is watched for changes. Any other URL is read once.
        if (UrlUtils.isLocalFile(url)) {
            String file;
            try {
                file = new File(url.toURI()).getPath();
            } catch (URISyntaxException e) {
                file = url.getFile();
            } catch (IllegalArgumentException e) {
                file = url.getFile();
            }
            System.out.println("Log4JHelper - local file: " + file);
            long period = getPollingPeriod();
            PropertyConfigurator.configureAndWatch(file, period);
            log_info("Log4JHelper"
                    + " - configuration file watch period: " + period + "ms");            
        }
        else {
            PropertyConfigurator.configure(url);
        }
        // This runs after configuration because only then does the root logger hold the appenders
        // to rewrite.
        setAppHomeFolder(appHomeFolder);
    }

    /**
     * Create the system's local application folder if it doesn't exist.
     */
    protected static void createAppHomeFolder(String appHomeFolder) {
        if (appHomeFolder != null) {
            String home = System.getProperty("user.home");
            // Paths starting with "/" or with the home path are taken as they are. For example,
            // "app" with home "/home/u" becomes "/home/u/app". A failed mkdirs is only reported,
            // and loading carries on.
            if ((home != null) && (!appHomeFolder.startsWith("/"))
                && (!appHomeFolder.startsWith(home))) {
                // make relative to the users home folder
                appHomeFolder = home + "/" + appHomeFolder;
            }
            File dir = new File(appHomeFolder);
            // Create the folder if it does not exist
            if (!dir.exists()) {
                boolean ok = dir.mkdirs();
                if (!ok) {
                    System.err.println("Log4JHelper"
                        + " - failed to create: " + dir.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Get the configuration polling period (in seconds) set for log4j, based on
     * a system property. If an error occurs, default is kept. The value is
     * returned in milliseconds.
     */
    public static long getPollingPeriod() {
 
        long period;

        String pollingPeriod = System.getProperty("log4j.polling.period");
        try {
            // Long.parseLong throws NumberFormatException for a missing (null) or non-numeric
            // value, so both fall back to the default. Example: "30" gives 30000 ms.
            period = Long.parseLong(pollingPeriod);
        } catch (NumberFormatException e) {
            period = DEFAULT_POLLING_PERIOD;
        }
        period *= 1000; // in ms
        return period;
    }

    /**
     * Make the files of the root logger's RollingFileAppenders relative to
     * the given folder.
     */
    public static void setAppHomeFolder(String appHomeFolder) {
        if (appHomeFolder == null) {
            System.out.println("Log4JHelper - app home folder unspecified");
            return;
        }

        String logFile = null;

        String home = System.getProperty("user.home");
        // Resolved against the user's home the same way createAppHomeFolder does.
        File homeFolder = ((home != null) && (!appHomeFolder.startsWith("/"))
            && (!appHomeFolder.startsWith(home)))
            ? new File(home, appHomeFolder) : new File(appHomeFolder);
        // Only the root logger's appenders are examined, and only RollingFileAppenders among them.
        Enumeration appenders = Logger.getRootLogger().getAllAppenders();
        while (appenders.hasMoreElements()) {
            Object appender = appenders.nextElement();
            if (appender instanceof RollingFileAppender) {
                RollingFileAppender fileAppender = (RollingFileAppender) appender;

                // Make sure that the RollingFileAppender's file path is set to
                // something absolute and unambiguous and that the appender is
                // reinitialized

                File appenderFile = new File(fileAppender.getFile());
                if (!appenderFile.isAbsolute()) {
                    // Example: "logs/app.log" with folder "/home/u/app" becomes
                    // "/home/u/app/logs/app.log". Absolute paths are left alone.
                    String absolutePath = new File(homeFolder, fileAppender
                        .getFile()).getAbsolutePath();
                    fileAppender.setFile(absolutePath);
                    // setFile only records the name; activateOptions opens the new file.
                    fileAppender.activateOptions();
                }

                // With several appenders, the last one seen is the one reported.
                logFile = fileAppender.getFile();
            }
        }
        if (logFile != null) {
            System.out.println("Log4JHelper - logging to " + logFile);
        } else {
            System.out.println("Log4JHelper - unknown log file");
        }
    }
}
