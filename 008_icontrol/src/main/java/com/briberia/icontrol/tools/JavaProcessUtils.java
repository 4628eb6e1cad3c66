package com.briberia.icontrol.tools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class provides utilities fo launching new Java processes.
 * 
 * <p>The {@link #execute(String, String, String, Properties, String[], String[])}
 * method provides a simple way to start a new Java process and allows you to
 * define the initial classpath, the initial java properties and the application
 * arguments.</p>
 * 
 * <p>The {@link #launchApplication(String, String, String, String[], Map)} method is
 * an more advanced method for launching applications. Each application can have the following
 * three configuration files:</p>
 * <ul>
 * 		<li>$main_class.classpath - this file contains each element of the 
 * 			classpath, one classpath element by line.</li>
 * 		<li>$main_class.properties - this file provides the default Java 
 * 			properties for the application.
 * 		<li>$main_class.vmargs - this file provides the VM arguments for the
 *  		application, one argument by line.</li>
 * </ul>
 * <p>The default java properties can also be overriden by the system Java properties before
 * launching the application.</p>
 * <p>The VM arguments and the properties files also have the possibility to
 * reference some global variables. For example, 
 * <code>log4j.appender.R.File = ${var_name}/iRouter.log</code> will replace <code>${var_name}</code> by
 * the value passed in parameter for <code>var_name</code> when the properties are loaded.</p>
 */
public class JavaProcessUtils
{
	/** Logger for this class */
	private static final Logger log = Logger.getLogger(JavaProcessUtils.class);

	/** properties file suffix */
	private static final String PROPERTIES_FILE_SUFFIX = ".properties";
	/** classpath file suffix */
	private static final String CLASS_PATH_FILE_SUFFIX = ".classpath";
	/** VM parameters file suffix */
	private static final String VM_PARAMETERS_FILE_SUFFIX = ".vmargs";
	
	/** The remoteIP property used in some java bean configurations */
	public static final String REMOTE_IP_PROPERTY = "remoteIP";
	
	/** IP address property variable */
	private static final String IP_ADDRESS_PROPERTY_VARIABLE = "appServerIpAddress";
	
	/** Classpath separator depending on OS */
	private static final String CLASSPATH_SEPARATOR = System.getProperty("path.separator");
	/** Flag indicating whenther the Java application is running within eclipse */
	private static final boolean IN_ECLIPSE = Boolean.getBoolean("eclipse");
	/** Indicates whether sub processes should inherit the classpath defined by
	 * the system property "java.class.path". Default is <code>false</code>, unless
	 * the application is running inside eclipse, or the system property "inheritClasspath" is true */
	private static final boolean INHERIT_CLASS_PATH = IN_ECLIPSE || Boolean.getBoolean("inheritClasspath");
	/** Indicates that sub proceses IO should be piped to the current process */
	private static final boolean LOG_SUB_PROCESS_IO = true;
	/** Indicates the timeout when reading remote files */
	private static final int REMOTE_VM_ARGUMENTS_TIMEOUT = 1000;

	/** The folder that will be used for all the application logs */
	private static final String LOG_FOLDER = IN_ECLIPSE? "logs" : "../logs";
	/** File encoding */
	private static final String ENCODING = "ISO-8859-1";
	/** Pattern for detecting variables */
	private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{(\\w+)\\}");
	
	/** Icontrol version property */
	public static final String ICONTROL_VERSION_PROPERTY = "icontrol.version";
	/** Icontrol version */
	public static final String ICONTROL_VERSION = System.getProperty(ICONTROL_VERSION_PROPERTY) == null? "0" : System.getProperty(ICONTROL_VERSION_PROPERTY);

	
	/** The expected URL for getting remote application VM arguements
	 * This URL format will provide the appllication ID for the given class name */
	private static final String REMOTE_APPLICATION_VM_ARGUMENTS_FORMAT = "http://%s/%s.vmargs";
	

	// ((( ------------------------------------------------------------------
	// (((( Process execution
	// (((( ------------------------------------------------------------------

	
	/**
	 * Create a new process. The name of the java executable is extracted from
	 * the javaHome parameter.
	 * @param fullyQualifiedClassName the fully qualified class name containing
	 * the main function to execute in the new process.
	 * @param javaHome the path to the home of the Java install.
	 * @param classPath the Java classpath containing the executed classes and required dependencies.
	 * @param javaProperties the java properties are provided to the java executable one by one with the
	 * option '-D'.
	 * @param vmArguments arguments provided to the JVM, these arguments normally
	 * contain options starting with '-X'.
	 * @param programArguments arguments provided to the Java application
	 * @return the created process or <code>null</code> if an error occurs
	 */
    public static Process execute(String fullyQualifiedClassName,
                                  String javaHome,
                                  String classPath,
                                  Properties javaProperties,
                                  String[] vmArguments,
                                  String[] programArguments)
    {
    	if (javaHome == null)
    		javaHome = System.getProperty("java.home");
    	if (classPath == null)
    		classPath = System.getProperty("java.class.path");
    	if (javaProperties == null)
    		javaProperties = System.getProperties();
    		
        String separator = System.getProperty("file.separator");
        String path = javaHome + separator + "bin" + separator + "java";
        
        List<String> commandList = new ArrayList<String>();
        commandList.add(path);
        if (vmArguments != null)
        	commandList.addAll(Arrays.asList(vmArguments));
        commandList.add("-cp");
        commandList.add(classPath);
        commandList.addAll(convertPropertiesToVmArguments(javaProperties));
        commandList.add(fullyQualifiedClassName);
        if (programArguments != null)
        	commandList.addAll(Arrays.asList(programArguments));
            
        ProcessBuilder processBuilder = new ProcessBuilder(commandList);
        
        log.info("Starting process with main class: " + fullyQualifiedClassName + ".");
        
        try
		{
            Process process = processBuilder.start();
            return process;
		}
		catch (IOException e)
		{
			log.error("Unable to create a process with class " + fullyQualifiedClassName + ".", e);
			return null;
		}
    }
    
	/**
	 * Convert a java properties instance to a list of VM arguments defines
	 * with the option -D value.
	 * For example, the properties: { key1=value1, key2=value2 }
	 * are converted in the following VM arguments:
	 * -Dkey1=value1 -Dkey2=value2
	 * @param properties 
	 * @return a list of VMs arguments defined with the "-D" option
	 */
	public static List<String> convertPropertiesToVmArguments(Properties properties)
	{
		List<String> arguments = new ArrayList<String>();
		for (Iterator<Map.Entry<Object, Object>> iterator = properties.entrySet().iterator(); iterator.hasNext();)
		{
			Entry<Object, Object> entry = iterator.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			arguments.add("-D" + key + "=" + value);
		}
		return arguments;
	}

	/**
	 * Launch an application by searching for the default configuration files (*.vmargs, 
	 * *.classpath, *.properties).
	 * @param mainClass the main class to execute. Each application must have configuration
	 * 			files with the main class as a prefix in their names.
	 * @param ipAddress an address that can be used to contact the server.
	 */
	public static void launchApplication(String mainClass, String applicationId, String ipAddress, String[] programArguments, Map<String, String> propertyVariables)
	{
		launchApplication(mainClass, applicationId, ipAddress, programArguments, propertyVariables, new HashMap<String, String>());
	}
	
	/**
	 * Launch an application by searching for the default configuration files (*.vmargs, 
	 * *.classpath, *.properties).
	 * @param mainClass the main class to execute. Each application must have configuration
	 * 			files with the main class as a prefix in their names.
	 * @param applicationId the ID of the executed application (i.e. service, client, RMI proxy).
	 * 			This value is used to name the output logs of the process.
	 * @param ipAddress an address that can be used to contact the server.
	 * @param programArguments 
	 */
	public static void launchApplication(String mainClass, String applicationId, String ipAddress, String[] programArguments, Map<String, String> propertyVariables, Map<String, String> propertyOverrides)
	{
		if (StringUtils.isEmpty(mainClass))
			throw new IllegalArgumentException("launchApplication - The parameter mainClass cannot have the value " + mainClass + ".");
		if (StringUtils.isEmpty(applicationId))
			throw new IllegalArgumentException("launchApplication - The parameter applicationId cannot have the value " + applicationId + ".");
		if (StringUtils.isEmpty(ipAddress))
			throw new IllegalArgumentException("launchApplication - The parameter ipAddress cannot have the value " + ipAddress + ".");
		
		// --- Load classpath
		String classPathFileResourcePath = "/" + mainClass.replaceAll("\\.", "/") + CLASS_PATH_FILE_SUFFIX;
		String classPath = loadClassPath(classPathFileResourcePath);
        // Need to handle added jar files that are not included in the .classpath
        if (classPath != null)
        {
            classPath += CLASSPATH_SEPARATOR + "jwrapper_utils.jar";
            classPath += CLASSPATH_SEPARATOR + "ant.jar" + CLASSPATH_SEPARATOR + "antlr.jar" + CLASSPATH_SEPARATOR + "ant-launcher.jar";
        }
        log.info("Loaded classpath: " + classPath);
		
        // --- Inherit classpath if current application is running in eclipse
        if (classPath != null && INHERIT_CLASS_PATH)
        {
        	classPath += CLASSPATH_SEPARATOR + System.getProperty("java.class.path");
            log.info("Final classpath: " + classPath);
        }
		
		// === Load default properties
		Properties properties = new Properties();
		if (propertyVariables == null)
			propertyVariables = new HashMap<String, String>();

		// --- Add the remoteIP property
		if (ipAddress != null)
		{
			properties.setProperty(REMOTE_IP_PROPERTY, ipAddress);
			propertyVariables.put(IP_ADDRESS_PROPERTY_VARIABLE, ipAddress);
		}
		properties.setProperty(ICONTROL_VERSION_PROPERTY, ICONTROL_VERSION);
	
		// --- Add properties from a file
		String propertiesFileResourcePath = "/" + mainClass.replaceAll("\\.", "/") + PROPERTIES_FILE_SUFFIX;
		loadJavaProperties(properties, propertiesFileResourcePath, propertyVariables);
		log.info("Loaded properties: " + properties);
		
		// --- Load the system Java properties for the current class
		Properties systemProperties = System.getProperties();
		for (Iterator<Entry<Object, Object>> iterator = systemProperties.entrySet().iterator(); iterator.hasNext();)
		{
			Entry<Object, Object> entry = iterator.next();
			String key = (String) entry.getKey();
			if (key.startsWith(mainClass + "."))
			{
				String childPropertyKey = key.substring(mainClass.length() + 1, key.length());
				properties.setProperty(childPropertyKey, (String) entry.getValue());
			}
		}
		
		// --- Override java properties
		if (propertyOverrides != null && !propertyOverrides.isEmpty())
		{
			log.info("Properties overrides: " + propertyOverrides);
			for (String key : propertyOverrides.keySet())
				properties.setProperty(key, propertyOverrides.get(key));
		}
		
		log.info("Final properties: " + properties);
		
		// === Load VM arguments from a file
		String vmArgumentsFileResourcePath = "/" + mainClass.replaceAll("\\.", "/") + VM_PARAMETERS_FILE_SUFFIX;
		Map<String, String> vmArgumentVariables = new HashMap<String, String>();
		vmArgumentVariables.put(IP_ADDRESS_PROPERTY_VARIABLE, ipAddress);
		String[] localVmArguments = loadVmArguments(vmArgumentsFileResourcePath, vmArgumentVariables);
		if (localVmArguments != null)
			log.info("Loaded local VM arguments: " + Arrays.asList(localVmArguments));

		// --- Load VM arguments from the remote server
		String[] remoteVmArguments = getRemoteVmArgsForApplication(mainClass, ipAddress);

		List<String> vmArguments = new ArrayList<String>();
		if (localVmArguments != null)
			vmArguments.addAll(Arrays.asList(localVmArguments));
		if (remoteVmArguments != null)
			vmArguments.addAll(Arrays.asList(remoteVmArguments));
		
		// --- Execute process
		Process process = execute(mainClass,
					  null,
					  classPath,
					  properties,
					  vmArguments.toArray(new String[vmArguments.size()]),
					  programArguments);

		new ProcessOutputLogger(process, applicationId, LOG_FOLDER);
	}

	/**
	 * Get the VM arguments defined in the remote server for the given service class name
	 * @param applicationClassName the fully qualified class name (ex: com.briberia.icontrol.client.HelloWorldClient)
	 * @param ipAddress the IP address used to connect to the remote server
	 * @return an array of remote VM arguments for a service or <code>null</code> if no
	 * remote VM arguments could be loaded.
	 */
	public static String[] getRemoteVmArgsForApplication(String applicationClassName, String ipAddress)
	{
		// --- Load VM arguments from the remote server
		InputStream remoteVmArgumentInputStream = getRemoteVmArgsForApplication(applicationClassName, ipAddress, REMOTE_VM_ARGUMENTS_TIMEOUT);
		
		String[] remoteVmArguments = null;
		if (remoteVmArgumentInputStream == null)
		{
			log.info("Unable to load remote VM arguments.");
		}
		else
		{
			Map<String, String> vmArgumentVariables = new HashMap<String, String>();
			vmArgumentVariables.put(IP_ADDRESS_PROPERTY_VARIABLE, ipAddress);
			remoteVmArguments = loadVmArguments(remoteVmArgumentInputStream, vmArgumentVariables);
			if (remoteVmArguments != null)
				log.info("Loaded remote VM arguments: " + Arrays.asList(remoteVmArguments));
		}
		return remoteVmArguments;
	}
	
	/**
	 * Convenience method for getting the VM arguments defined in the remote server for a given application class name
	 * @param applicationClassName the fully qualified class name (ex: com.briberia.icontrol.client.HelloWorldClient)
	 * @param remoteIp the IP address used to connect to the remote server
	 * @return an InputStream of vmargs or <code>null</code> if no remote VM arguments could be found
	 */
	private static InputStream getRemoteVmArgsForApplication(String applicationClassName, String remoteIp, int timeout)
	{
		if ((remoteIp != null && !StringUtils.isEmpty(remoteIp)))
		{
			String applicationName = null;
			if (IControlApplications.IC_NAVIGATOR.getMainClass().equals(applicationClassName))
				applicationName = IControlApplications.IC_NAVIGATOR.getId();
			else if (IControlApplications.IC_WEB.getMainClass().equals(applicationClassName))
				applicationName = IControlApplications.IC_WEB.getId();
			else if (IControlApplications.IC_WEB_CREATOR.getMainClass().equals(applicationClassName))
				applicationName = IControlApplications.IC_WEB_CREATOR.getId();
			else if (IControlApplications.IC_DATA_MANAGEMENT.getMainClass().equals(applicationClassName))
				applicationName = IControlApplications.IC_DATA_MANAGEMENT.getId();
			else if (IControlApplications.IROUTER_CONFIGURATOR.getMainClass().equals(applicationClassName))
				applicationName = IControlApplications.IROUTER_CONFIGURATOR.getId();
			else if (IControlApplications.IROUTER_MANAGER.getMainClass().equals(applicationClassName))
				applicationName = IControlApplications.IROUTER_MANAGER.getId();
            else if (IControlApplications.IROUTER.getMainClass().equals(applicationClassName))
            {
                applicationName = IControlApplications.IROUTER.getId();
            }
			else
			{
				log.warn("getRemoteVmArgsForApplication - Unkown application for class " + applicationClassName+ ". Make sure you use applications defined in the MappedApplications enum.");
				return null;
			}
			
			URL remoteFileUrl = null;
			try
			{
				remoteFileUrl = new URL(String.format(REMOTE_APPLICATION_VM_ARGUMENTS_FORMAT, remoteIp, applicationName));
				URLConnection connection = remoteFileUrl.openConnection();
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
				return connection.getInputStream();
			}
			catch (SocketTimeoutException e)
			{
				log.warn("getRemoteVmArgsForApplication - Timeout while connecting to " + remoteIp + ".");
			}
			catch (UnknownHostException e)
			{
				// The host cannot be resolved, so return null without logging the exception.
				log.warn("getRemoteVmArgsForApplication - URL " + remoteFileUrl.toExternalForm() + " does not exist.");
			}
			catch (FileNotFoundException e)
			{
				log.error("getRemoteVmArgsForApplication - File not found " + remoteFileUrl + ".");
			}
			catch (IOException e)
			{
				log.error("getRemoteVmArgsForApplication - Error while obtaining stream to remote file + " + applicationName + " for " + remoteIp + ".", e);
			}
		}
		return null;
	}
	


	// ((( ------------------------------------------------------------------
	// (((( Internal helpers
	// (((( ------------------------------------------------------------------

	
	/**
	 * Load a list of classpaths from a classpath resource. Each line holds one classpath
	 * element; the lines are joined with the platform path separator.
	 * @param classPathFileResourcePath the path describing the url in the format url(.sub)+(/subdir)*
	 * @return the classpath loaded from the resource file or null if no file could be found
	 */
	private static String loadClassPath(String classPathFileResourcePath)
	{
		InputStream classPathInputStream = null;
		try
		{
			classPathInputStream = JavaProcessUtils.class.getResourceAsStream(classPathFileResourcePath);
			if (classPathInputStream == null)
			{
				log.error("Classpath resource file not found " + classPathFileResourcePath + ".");
			}
			else
			{
				String lines = IOUtils.toString(classPathInputStream, ENCODING);
				lines = lines.replaceAll("\r", "");     // Remove carriage returns
				lines = lines.replaceAll("(?m)^\\s+", ""); // Trim left
				lines = lines.replaceAll("(?m)\\s+$", ""); // Trim right
				lines = lines.replaceAll("(?m)^#.*$", ""); // Remove comments
				return lines.replaceAll("\n", CLASSPATH_SEPARATOR);
			}
		}
		catch (IOException e)
		{
			log.error("Unable to load the classpath resource " + classPathFileResourcePath + ".", e);
		}
		finally
		{
			if (classPathInputStream != null)
				try { classPathInputStream.close(); } catch (Exception e) { }
		}
		
		return null;
	}
	
	/**
	 * Load Java properties from a resource file ending with the ".properties"
	 * suffix.  This method also replaces any variables in the Java properties.
	 * @param properties the properties to which the properties from the
	 * file are added. Existing properties are overriden.
	 * @param propertiesFileResourcePath the path describing the url in the format url(.sub)+(/subdir)*
	 * @param propertyVariables the values of the variables that can be substituted in the properties
	 */
	private static void loadJavaProperties(Properties properties, String propertiesFileResourcePath, Map<String, String> propertyVariables)
	{
		InputStream propertiesInputStream = null;
		try
		{
			propertiesInputStream = JavaProcessUtils.class.getResourceAsStream(propertiesFileResourcePath);
			if (propertiesInputStream == null)
			{
				log.error("Properties resource not found: " + propertiesFileResourcePath + ".");
			}
			else
			{
				List<Object> keysToRemove = new ArrayList<Object>();

				properties.load(propertiesInputStream);
				
				for (Iterator<?> keyIterator = properties.keySet().iterator(); keyIterator.hasNext();)
				{
					String key = (String) keyIterator.next();

					String value = properties.getProperty(key);
					value = replaceVariable(value, propertyVariables);
					
					if (value != null)
						properties.setProperty(key, value);
					else
						keysToRemove.add(key);
				}
				
				for (Iterator<?> keyIterator = keysToRemove.iterator(); keyIterator.hasNext();)
					properties.remove(keyIterator.next());
			}
		}
		catch (IOException e)
		{
			log.error("Unable to load the properties resource " + propertiesFileResourcePath + ".", e);
		}
		finally
		{
			if (propertiesInputStream != null)
				try { propertiesInputStream.close(); } catch (IOException e) { }
		}
	}
	
	/**
	 * Replace variables in this string by thoses described in variableValues. If no variables
	 * are used, the string is unchanged. Variables missing from variableValues are looked up
	 * in the system properties.
	 * @param stringWithVariable a string that can contain ${variableName} occurrences
	 * @param variableValues a map of values
	 * @return a string in which all referenced variables have values or <code>null</code> if
	 * one of the variables has no value
	 */
	private static String replaceVariable(String stringWithVariable, Map<String, String> variableValues)
	{
		List<String> variables = new ArrayList<String>();
		Matcher matcher = VARIABLE_PATTERN.matcher(stringWithVariable);
		while (matcher.find())
			variables.add(matcher.group(1));
		
		for (Iterator<String> variableIterator = variables.iterator(); variableIterator.hasNext();)
		{
			String variableName = variableIterator.next();
			String variableValue = variableValues.get(variableName);
			if (variableValue == null)
				variableValue = System.getProperty(variableName);
			
			if (variableValue == null)
			{
				log.warn("Variable " + variableName + " value is not defined.");
				return null;
			}
				
			stringWithVariable = stringWithVariable.replaceAll("\\$\\{" + variableName + "\\}", Matcher.quoteReplacement(variableValue));
		}
		
		return stringWithVariable;
	}
	
	/**
	 * Load VM arguments from a file ending with the suffix ".vmargs".
	 * This method also replaces any variables in the arguments.
	 * @param vmArgumentsFileResourcePath the path describing the url in the format url(.sub)+(/subdir)*
	 * @param variableValues the map of variables that can be substituted in the vm arguments.
	 */
	private static String[] loadVmArguments(String vmArgumentsFileResourcePath, Map<String, String> variableValues)
	{
		// --- Open input stream
		InputStream vmArgumentsInputStream = JavaProcessUtils.class.getResourceAsStream(vmArgumentsFileResourcePath);
		if (vmArgumentsInputStream == null)
		{
			log.error("VM arguments resource not found: " + vmArgumentsFileResourcePath + ".");
			return null;
		}

		return loadVmArguments(vmArgumentsInputStream, variableValues);
	}
	
	/**
	 * Load VM arguments from an input stream containing one argument per line.
	 * This method also replaces any variables in the arguments.
	 * @param vmArgumentsInputStream the input stream
	 * @param variableValues the map of variables that can be substituted in the vm arguments.
	 */
	private static String[] loadVmArguments(InputStream vmArgumentsInputStream, Map<String, String> variableValues)
	{
		String[] vmArguments = loadVmArguments(vmArgumentsInputStream);
		if (vmArguments == null)
			return null;

		for (int i = 0; i < vmArguments.length; i++)
		{
			String newValue = replaceVariable(vmArguments[i], variableValues);
			if (newValue == null)
				newValue = "";
			vmArguments[i] = newValue;
		}
		
		return vmArguments;
	}

	/**
	 * Load VM arguments from an input stream containing one argument per line.
	 * Empty lines and comment lines are ignored. The stream is closed afterwards.
	 * @param vmArgumentsInputStream the input stream
	 */
	private static String[] loadVmArguments(InputStream vmArgumentsInputStream)
	{
		try
		{
			// --- Load stream to string, replace carriage returns and comment lines
			String lines = IOUtils.toString(vmArgumentsInputStream, ENCODING);
			lines = lines.replaceAll("\r", "");     // Remove carriage returns
			lines = lines.replaceAll("(?m)^\\s+", ""); // Trim left
			lines = lines.replaceAll("(?m)\\s+$", ""); // Trim right
			lines = lines.replaceAll("(?m)^#.*$", ""); // Remove comments
			return StringUtils.split(lines, "\r\n");
		}
		catch (IOException e)
		{
			log.error("Unable to load the VM arguments resource.", e);
		}
		finally
		{
			if (vmArgumentsInputStream != null)
				try { vmArgumentsInputStream.close(); } catch (IOException e) { }
		}
		
		return null;
	}
}
