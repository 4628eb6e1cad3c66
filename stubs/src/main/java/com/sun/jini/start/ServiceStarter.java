/*
 * Stand-in for the Jini 1 service starter call ServiceStarter.create(args, starterClass,
 * implClass, resourcename) that the lookup starters make. It stands in place of River's
 * com.sun.jini.start.ServiceStarter (whose main is not used here): it calls the starter class's
 * static create(logDir) in this JVM and sets the groups named in the arguments.
 */
package com.sun.jini.start;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.jini.admin.Administrable;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.lookup.DiscoveryAdmin;

/**
 * Starts a service through the static create(String logDir) of its starter class.
 */
public class ServiceStarter {

    protected ServiceStarter() {
    }

    /**
     * Starts a service.
     *
     * @param args              { codebase, policy file, log folder, group ... }; "public" stands for
     *                          the public group
     * @param starterClassName  class with a static create(String logDir) returning the proxy
     * @param implClassName     the service's implementation class, for messages
     * @param resourcename      the name of the service, for messages
     * @return the service's proxy, or null if it could not be started (the reason is printed)
     */
    public static Object create(String[] args, String starterClassName, String implClassName, String resourcename) {
        if (args == null || args.length < 3) {
            System.err.println(resourcename + ": usage: codebase policy logDir [group ...]");
            return null;
        }
        try {
            Class<?> starter = Class.forName(starterClassName);
            Method create = starter.getMethod("create", String.class);
            Object proxy = create.invoke(null, args[2]);
            if (args.length > 3 && proxy instanceof ServiceRegistrar) {
                String[] groups = new String[args.length - 3];
                for (int i = 3; i < args.length; i++) {
                    groups[i - 3] = "public".equals(args[i]) ? "" : args[i];
                }
                Object admin = ((Administrable) proxy).getAdmin();
                ((DiscoveryAdmin) admin).setMemberGroups(groups);
            }
            return proxy;
        } catch (InvocationTargetException e) {
            System.err.println(resourcename + ": " + implClassName + " could not be started");
            e.getTargetException().printStackTrace();
        } catch (Exception e) {
            System.err.println(resourcename + ": " + starterClassName + " could not be started");
            e.printStackTrace();
        }
        return null;
    }
}
