package com.briberia.icontrol.socket.relay;

import java.io.IOException;
import java.rmi.server.RMISocketFactory;

import org.apache.log4j.BasicConfigurator;

/**
 * This class is used to launch any java application with a RMISocketFactory
 * installed.
 * The arguments must be:
 *    1- The name of the class of the RMISocketFactory to use.
 *    2- The name of the class of the MAIN application to launch. 
 *    3+ The arguments to pass to the main application.
 *    
 *    Example: java RMISocketFactoryApplicationLauncher RMISocketFactoryTcpIpProxy MyAppServer argument1 argument1
 */
public class RMISocketFactoryApplicationLauncher {

    static {
        // Console logging is set up before the factory or the application is loaded.
        BasicConfigurator.configure(); 
    }

    public static void main(String[] args) {
        
        // First, we take the parameters
        if (args.length < 2) {
        System.out.println("You must specify at least the RMISocketFactory and the main class as parameters.");
        return;
        }

        String rmiSocketFactoryName = args[0];
        String mainClassName = args[1];
        
        // Creates RMI socket factory instance.
        RMISocketFactory rmiSocktFactory;
        try {
        // The factory class needs an accessible no-argument constructor. Any failure here ends the
        // launcher.
        rmiSocktFactory  = ( RMISocketFactory )
        Class.forName( rmiSocketFactoryName ).newInstance();
        System.out.println("RMI socket factory: " + rmiSocketFactoryName + " created.");
        } catch (Exception e) {
        System.err.println("Unable to create the RMI socket factory: " + rmiSocketFactoryName + ".");
        e.printStackTrace();
        // end of the program
        return;
        }

        // Install the RMI socket factory
        try {
        // The factory must be installed before the application starts, so its RMI sockets use it.
        // It can be set only once per JVM; a second call throws IOException.
        RMISocketFactory.setSocketFactory( rmiSocktFactory );
        System.out.println("RMI socket factory: " + rmiSocketFactoryName + " installed.");
        } catch (IOException e) {
        System.err.println("Unable to set the RMI socket factory: " + rmiSocketFactoryName + ".");
        e.printStackTrace();
        // end of the program
        return;
        }
        
        // We format the application arguments
        String[] mainArgs = new String[args.length-2];
        // Everything after the first two arguments goes to the application. With exactly two
        // arguments it gets an empty array.
        System.arraycopy(args, 2, mainArgs, 0, mainArgs.length);
        
        // And we launch the application
        try {
        // main is static, so the target is null. Exceptions thrown by the application's main
        // arrive wrapped and are reported below.
        Class.forName( mainClassName ).getMethod("main", new Class[] { String[].class} ).invoke( null, new Object[] { mainArgs } );
        // end of the program
        return;
        } catch (Exception e) {
        System.err.println("Unable to launch the main class: " + mainClassName + ".");
        e.printStackTrace();
        // end of the program
        return;
        }

    }
    
}
