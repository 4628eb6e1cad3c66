/*
 * Starts a service in this JVM by loading a starter class through a class loader built from a
 * classpath and a codebase, calling that class's static create method by reflection, and returning
 * the proxy it yields. createTransient parses the arguments and hands off to doCreateTransient,
 * which checks the required system settings, installs an RMI security manager and swaps the
 * thread's context class loader around the reflective call. A ServiceRegistrar proxy then gets its
 * member groups set, and any other proxy gets groups and locators. handleReflectionException
 * prints the messages for failures, rethrowExceptionTransient rethrows them, and createTransient
 * turns any exception into a null result.
 */
package com.briberia.icontrol.socket.relay.test;

import com.sun.jini.start.ClassLoaderUtil;
import com.sun.jini.start.HTTPDStatus;
import com.sun.jini.start.ParsedArgs;
import com.sun.jini.start.ServiceStarter;
import com.sun.jini.start.StartUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLClassLoader;
import java.rmi.MarshalledObject;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;

import net.jini.core.lookup.ServiceRegistrar;

public class CustomTransientLookup extends ServiceStarter {
    /** Signal if an invocation exception occurred */
	private static boolean invocationTargetException = false;

	/**
	 * Create a transient service
	 * @param args
	 * @param starterClassName
	 * @param classpath
	 * @param codebase
	 * @param resourcename
	 * @param validateHttpCodebase
	 * @return the proxy for the service
	 */
	public static Object createTransient(
		String[] args,
		String starterClassName,
		String classpath,
		String codebase,
		String resourcename,
		boolean validateHttpCodebase) {
		StartUtil startUtil = new StartUtil(resourcename);
		ParsedArgs parsedArgs = startUtil.parseTransientArgs(args);
		// A null from parseTransientArgs means the arguments were not accepted, so usage is
		// printed and nothing is started.
		if (parsedArgs == null) {
			startUtil.printTransientUsage();
			return null;
		}
		try {

			return doCreateTransient(
				parsedArgs,
				starterClassName,
				classpath,
				codebase,
				startUtil,
				true,
				validateHttpCodebase);

		} catch (Exception e) {
			if (invocationTargetException == false) {
				e.printStackTrace();
			}
			return null;

		}
	}

	private static Object doCreateTransient(
		ParsedArgs parsedArgs,
		String starterClassName,
		String classpath,
		String codebase,
		StartUtil startUtil,
		boolean persistState,
		boolean validateHttpCodebase)
		throws IOException {

		// A null classpath or codebase falls back to the JVM's own setting, but the codebase must
		// still end up non-null and a security policy must be set before anything is loaded.
		if (classpath == null)
			classpath = System.getProperty("java.class.path");
		if (codebase == null)
			codebase = System.getProperty("java.rmi.server.codebase");
		String policyFile = System.getProperty("java.security.policy");
		String logDir = parsedArgs.getLogDir();
		if (codebase == null) {
			startUtil.print("codebase.null", null);
			return null;
		}
		if (policyFile == null) {
			startUtil.print("policy.null", null);
			return null;
		}
		if (persistState && logDir == null) {
			startUtil.print("logdir.null", null);
			return null;
		}
		if (validateHttpCodebase) {
			HTTPDStatus.httpdStatus(codebase, startUtil);
		}

		// load starter class and use its static create method
		URLClassLoader newClassLoader = null;
		Class starterClass = null;
		try {
			newClassLoader =
				ClassLoaderUtil.getCodebaseClassLoader(
					classpath,
					codebase,
					-1);
			starterClass = newClassLoader.loadClass(starterClassName);
		} catch (Exception e) {
			startUtil.print("starterclass.loadproblem", starterClassName);
			// rethrowExceptionTransient always throws, so the code below never runs with a null
			// starterClass.
			rethrowExceptionTransient(e);
		}
		System.setSecurityManager(new RMISecurityManager());

		Thread curThread = Thread.currentThread();
		ClassLoader oldClassLoader = curThread.getContextClassLoader();
		// create runs with the new loader as context loader, so classes it loads that way come
		// from the service's classpath; the caller's loader is put back right after the call and
		// again in the finally block on every exit path.
		curThread.setContextClassLoader(newClassLoader);

		Object proxy = null;
		try {
			try {
				Class[] argTypes = new Class[] { String.class };
				Object[] argVals = new Object[] { logDir };
				// With persistState the call is create(logDir); without it the no-argument
				// create() is looked up instead.
				if (!persistState) {
					argTypes = new Class[0];
					argVals = new Object[0];
				}
				Method starterMethod = starterClass.getMethod("create", argTypes);
				proxy = starterMethod.invoke(null, argVals);
			} catch (Exception e) {
				handleReflectionException(e, starterClassName, "create", startUtil);
				rethrowExceptionTransient(e);
			}
			curThread.setContextClassLoader(oldClassLoader);
			// The proxy is serialized and read back after the caller's context loader is restored,
			// so the caller gets a copy rather than the object create returned.
			proxy = new MarshalledObject(proxy).get();
			if (proxy instanceof ServiceRegistrar) {
				try {
					setLookupMemberGroups((ServiceRegistrar) proxy, parsedArgs.getGroups());
				} catch (Exception e) {
					startUtil.print("membergroups.problem", null);
					rethrowExceptionTransient(e);
				}
			} else {
				try {
					setGroupsAndLocators(
						proxy,
						parsedArgs.getGroups(),
						parsedArgs.getLocators());
				} catch (Exception e) {
					startUtil.print("joingroupslocs.problem", null);
					rethrowExceptionTransient(e);
				}
			}
		} catch (Exception e) {
			handleReflectionException(e, starterClassName, "create", startUtil);
			rethrowExceptionTransient(e);

		} finally {
			curThread.setContextClassLoader(oldClassLoader);
		}
		return proxy;
	}

	/**
	 * RemoteException and IOException are rethrown as checked exceptions and RuntimeException
	 * unchanged; anything else, such as NoSuchMethodException, becomes a new RuntimeException that
	 * carries only the original's toString, not its stack.
	 */
	private static void rethrowExceptionTransient(Throwable e)
		throws RemoteException, IOException {
		if (e instanceof RemoteException)
			throw (RemoteException) e;
		if (e instanceof java.io.IOException)
			throw (IOException) e;
		if (e instanceof RuntimeException)
			throw (RuntimeException) e;
		throw new RuntimeException(e.toString());
	}

	/**
	 * Each of the four reflection failure types prints a problem line naming classname.methodname
	 * plus one detail key; any other throwable prints nothing here. Only InvocationTargetException
	 * also prints the underlying exception's stack and sets the shared flag.
	 */
	private static void handleReflectionException(
		Throwable throwable,
		String classname,
		String methodname,
		StartUtil startUtil) {
		if (throwable instanceof IllegalArgumentException) {
			startUtil.print("reflectinvoke.problem", classname + "." + methodname);
			startUtil.print("reflectinvoke.illegalarg", null);
		} else if (throwable instanceof IllegalAccessException) {
			startUtil.print("reflectinvoke.problem", classname + "." + methodname);
			startUtil.print("reflectinvoke.illegalaccess", null);
		} else if (throwable instanceof InvocationTargetException) {
			startUtil.print("reflectinvoke.problem", classname + "." + methodname);
			startUtil.print("reflectinvoke.targetexception", null);
			InvocationTargetException e = (InvocationTargetException) throwable;

			e.getTargetException().printStackTrace();
			invocationTargetException = true;

		} else if (throwable instanceof NoSuchMethodException) {
			startUtil.print("reflectinvoke.problem", classname + "." + methodname);
			startUtil.print("reflect.nosuchmethod", null);
		}
	}

}
