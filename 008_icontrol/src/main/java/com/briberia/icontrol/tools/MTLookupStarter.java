/*
 * Starts a Jini lookup service from the command line: it parses options, can start an HTTP class
 * server for a directory, and builds the RMI codebase from the given jars. It then clears the old
 * rmid log, launches rmid as an outside process, and clears the old lookup log. Last, it starts
 * the lookup through ServiceStarter. The codebase property must be set before it is read back for
 * the lookup arguments. The jar URLs only resolve if that class server, or another one on the same
 * port, serves the jars.
 */
package com.briberia.icontrol.tools;

import com.sun.jini.reggie.CreateLookup;
import com.sun.jini.start.ServiceStarter;
import com.sun.jini.tool.ClassServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class MTLookupStarter
{
        // Class used to create the lookup
        private static String starterClass = CreateLookup.class.getName();
        // The lookup implementation
        private static String implClass = "com.sun.jini.reggie.RegistrarImpl"; // not public in River
        // The resource name
        private static String resourcename = "lookup";

  /**
   * Start the lookup
   *
   * @param  args the argument for the lookup
   */
  public static void main(String[] args)
  {
    String lDir = null;
    int lPort = 8080;
    ArrayList lJar = new ArrayList();
    String lPolicy = "c:\\jini1_1\\policy\\policy.all";
    String lLogFile = "c:\\temp\\reggie";
    String lRmidLog = "c:\\temp\\rmid";
    String lRmid = "c:\\jdk1.3\\bin\\rmid.exe";

    // Each option takes the next argument by advancing i, so an option given last with no value
    // throws ArrayIndexOutOfBoundsException. A non-numeric -port throws NumberFormatException. Any
    // unknown argument prints the usage and returns before anything is started.
    for(int i = 0; i < args.length; i++)
    {
      String lArg = args[i];
      if(lArg.equals("-dir"))
        lDir = args[++i];
      else if(lArg.equals("-port"))
        lPort = Integer.parseInt(args[++i]);
      else if(lArg.equals("-jar"))
        lJar.add(args[++i]);
      else if(lArg.equals("-policy"))
        lPolicy = args[++i];
      else if(lArg.equals("-rmid"))
        lRmid = args[++i];
      else if(lArg.equals("-rmidlog"))
        lRmidLog = args[++i];
      else if(lArg.equals("-log"))
        lLogFile = args[++i];
      else
      {
        System.out.println("Usage: [-policy < file>] [-port <port>] [-dir <dir>] [-jar <jar1>] [-jar <jar2> ...]");
        System.out.println(" -policy < file>: Use the policy file (default c:\\jini1_1\\policy\\policy.all)");
        System.out.println(" -log < file>  : The log file to use for the lookup (default: c:\\Temp\\reggie)");
        System.out.println(" -rmidlog < file>: The log file to use for the rmid (default: c:\\Temp\\rmid)");
        System.out.println(" -rmid < file> : The complete path to the Rmid process (default: c:\\jdk1.3\\bin\\rmid.exe)");
        System.out.println(" -port <port> : To specify the port used for the HTTP server (default 8080)");
        System.out.println(" -dir <dir>   : The directory to show on the HTTP server");
        System.out.println(" -jar <jar>   : To set the codebase of the program.");
        System.out.println("                You can specify several jars on the codebase, for example:");
        System.out.println("                -jar icontrol.jar -jar kg2.jar");
        return;
      }
    }

    // Check if a directory exists: launch the HTTP server
    if(lDir != null)
    {
      // BindException must be caught before IOException because it is a subclass of it. A port
      // already in use is treated as a running server, and startup goes on.
      try
      {
        System.out.println("Launch the HTTP server for directory: " + lDir);
        new ClassServer(lPort, lDir, true, true).start();
      }
      catch(BindException ex)
      {
            // The port is already used
        System.out.println("The Port " + lPort + " is already used. We suppose that HTTP server is correctly started...");
      }
      catch(IOException ioex)
      {
        ioex.printStackTrace();
      }
    }

    // Get the host address
    String lIp;
    try
    {
      // If the local host name cannot be resolved, the codebase falls back to the loopback
      // address, so its URLs only work from this machine.
      InetAddress lHostName = InetAddress.getLocalHost();
      lIp = lHostName.getHostAddress();
    }
    catch(UnknownHostException ex)
    {
      lIp = "127.0.0.1";
    }

    // Build the codebase from the jars and set it as system property
    String lValue = "";
    if(lJar.size() != 0)
    {
      for(int i = 0; i < lJar.size(); i++)
        lValue = lValue + "http://" + lIp + ":" + lPort + "/" + lJar.get(i) + " ";
      System.out.println("Codebase = " + lValue);
      System.setProperty("java.rmi.server.codebase", lValue);
    }

    // Delete the log directory of rmid if it exists
    File lRmidDir = new File(lRmidLog);
    // The old rmid log is removed so rmid starts without state from an earlier run.
    if(lRmidDir.exists())
      delete(lRmidDir);

    // Launch rmid
    try
    {
      // Runtime.exec(String) splits the command on whitespace, so the rmid, policy and log paths
      // must not contain spaces. The process is not waited for, so the lookup start below may run
      // before rmid is ready.
      Runtime.getRuntime().exec(lRmid + " " + "-J-Djava.security.policy=" + lPolicy + " " + "-log " + lRmidLog);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

    // Delete the log directory of the lookup if it exists
    File lLookupDir = new File(lLogFile);
    if(lLookupDir.exists())
      delete(lLookupDir);

    // Start the lookup
    String lCodeBase = System.getProperty("java.rmi.server.codebase");
    // Passes the codebase, policy file, lookup log directory and "public" in that order. The
    // codebase may be null if no -jar was given and no property was set at launch.
    String[] lArgs = {lCodeBase, lPolicy, lLogFile, "public"};
    ServiceStarter.create(lArgs, starterClass, implClass, resourcename);
    System.out.println("Lookup started with codebase = " + lCodeBase);
  }


  /*****************************************************************************
   *
   * Delete a directory with all of the sub directories
   *
   ****************************************************************************/
  public static void delete(File lFile)
  {
    // Deletes depth-first: every child is removed before its directory, because File.delete fails
    // on a non-empty directory. Failures are only printed, never thrown, so a directory that
    // cannot be cleared stays in place.
    System.out.println("Delete the file: " + lFile);
    if(lFile.exists())
    {
      System.out.println("The File " + lFile + " exists!");
      if(lFile.isDirectory())
      {
        System.out.println("The File" + lFile + " is a directory!");
        String[] lElements = lFile.list();
        for(int i = 0; i < lElements.length; i++)
        {
          System.out.println(" Elements in file=" + lElements[i]);
          File lNewFile = new File(lFile, lElements[i]);
          delete(lNewFile);
        }

        // Verify the number of file in the directory
        String[] lEmptyList = lFile.list();
        if(lEmptyList.length > 0)
          System.out.println("Directory non empty!!!");

        // Now: delete the empty directory
        boolean lDeleted = lFile.delete();
        if(lDeleted)
          System.out.println("The directory " + lFile + " has been deleted.");
        else
          System.out.println("The directory " + lFile + " has not been deleted.");
      }
      else
      {
        System.out.println("The File " + lFile + " is a file!");
        boolean lDeleted = lFile.delete();
        if(lDeleted)
          System.out.println("The file " + lFile + " has been deleted.");
        else
          System.out.println("The file " + lFile + " has not been deleted.");
      }
    }
  }

}
