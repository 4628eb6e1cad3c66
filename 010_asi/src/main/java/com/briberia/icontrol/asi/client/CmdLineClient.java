/*
 * Console front end for the AsiClient connection: the super constructor blocks until the named
 * service is found on the host, then the instance registers itself as its own event listener. It
 * also switches off five event names in its ListenerAdapter. readStdin turns each input line into
 * a command word plus whitespace-separated arguments and routes it to getCmd, the listen switches,
 * the AsiControl calls, a key=value threshold map or a plain sendCmd. The event callbacks print
 * what they receive to standard output.
 */
package com.briberia.icontrol.asi.client;

import com.briberia.common.util.ListenerAdapter;
import com.briberia.icontrol.asi.AsiEventListener;
import com.briberia.icontrol.asi.ConfigData;
import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ProgramData;
import com.briberia.icontrol.asi.TR101290Data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RMISecurityManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class CmdLineClient extends AsiClient implements AsiEventListener {
  private static final Logger log = Logger.getLogger(CmdLineClient.class);
  
  /**
   * Holds the on/off switches per event name; isListening, listenOn and listenOff delegate to it.
   */
  ListenerAdapter   m_ListenerAdapter     = new ListenerAdapter();
  
  
  public CmdLineClient(String Host, String name) {
    super(Host, name);
    log.info("<init> - Created CmdLineClient");
    
    // Registered only after the super constructor has returned with a proxy.
    setAsiEventListener(this);
    // turn off these default events
    String arg[] = new String[]{"tsStats","IOData","ConfigData","ProgramData","TR101290"};
    // These event names can be switched back on with the listenOn console command.
    listenOff(arg);
  }
  
  
  public void serviceStateChanged(Object [] states)
  {
    super.serviceStateChanged(states);
  }

  
  
  /***********  CmdLineClient: methods   ****************/
  public void readStdin() {
    // Loops until "quit" or end of input; lines are read from System.in.
    boolean quitFlag = false;

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    // RemoteException is an IOException, so a failing remote call lands in the outer catch and
    // ends the read loop.
    try {
      while (quitFlag==false) {
        System.out.print("> ");
        String inString = in.readLine();
        // readLine returns null at end of input, which ends the loop.
        if (inString == null) {
          break;
        }
  
        StringTokenizer st = new StringTokenizer(inString);
        // Get type and data
        String cmd= "";
        Vector args = new Vector();
        boolean isGet = false;
        try {
          cmd = st.nextToken();
          if (cmd.equals("quit")) {
            quitFlag = true;
            // continue goes back to the loop test, which now sees quitFlag set.
            continue;
          }
          if (cmd.equals("get")) {
            isGet = true;
          }
          // nextToken throws once the tokens run out, so this loop always ends in the catch block,
          // where the command is dispatched.
          while (true) {
            args.add(st.nextToken());
          }
        }
        catch (Exception e){
          try {
          // Errors from get, including a missing argument, are swallowed and nothing is printed.
          if (isGet) {
            try {
              String arg1 = (String)args.elementAt(0);
              Object objRet = getCmd(arg1);
              System.out.println("GET: "+objRet);
            } 
            catch (Exception e1) {
            }
            
          }
          else if (cmd.equals("listenOn")) {
            int num = args.size();
            String [] arg = new String[num];
            for (int i=0; i < num; ++i)
              arg[i]=(String)args.elementAt(i);
            listenOn(arg);
          }
          else if (cmd.equals("listenOff")) {
            int num = args.size();
            String [] arg = new String[num];
            for (int i=0; i < num; ++i)
              arg[i]=(String)args.elementAt(i);
            listenOff(arg);
          }
          else if (cmd.equals("streamingOn")) {
        	// Arguments are io, sid and bitRate in that order; a missing or non-numeric one throws
        	// a RuntimeException reported below.
        	int io = Integer.parseInt((String)args.elementAt(0));
            int sid = Integer.parseInt((String)args.elementAt(1));
          	int bitRate = Integer.parseInt((String)args.elementAt(2));
          	String res = m_AsiControlProxy.streamingOn(io, sid, bitRate);
          	System.out.println(res);
          }
          else if (cmd.equals("streamingOff")) {
        	  int io = Integer.parseInt((String)args.elementAt(0));
              int sid = Integer.parseInt((String)args.elementAt(1));
              m_AsiControlProxy.streamingOff(io, sid);
          }
          else if (cmd.equals("thumbnailOn")) {
        	  int io = Integer.parseInt((String)args.elementAt(0));
              int sid = Integer.parseInt((String)args.elementAt(1));
              int secPerFrame = Integer.parseInt((String)args.elementAt(2));
              m_AsiControlProxy.thumbnailOn(io, sid, secPerFrame);
          }
          else if (cmd.equals("thumbnailOff")) {
        	  int io = Integer.parseInt((String)args.elementAt(0));
              int sid = Integer.parseInt((String)args.elementAt(1));
              m_AsiControlProxy.thumbnailOff(io, sid);
          }
          else if (cmd.equals("thumbnailOff")) {
        	  int io = Integer.parseInt((String)args.elementAt(0));
              int sid = Integer.parseInt((String)args.elementAt(1));
              m_AsiControlProxy.thumbnailOff(io, sid);
          }
          else if (cmd.equals("TR101290") || cmd.equals("ThresholdSetup")) {
              // Example: "TR101290 2 a=1 b=5" sends parameter "2:TR101290" with the map {a=1, b=5}
              // as String values; a pair without "=" throws and is reported as invalid.
              String io = (String)args.elementAt(0);
          	  List list = args.subList(1, args.size());
          	  HashMap vals = new HashMap();
          	  for (Iterator iter = list.iterator(); iter.hasNext();) {
          		String[] keyVal = ((String)iter.next()).split("=");
          		vals.put(keyVal[0], keyVal[1]);
              }
          	  sendCmd(io + ":" + cmd, vals);
          }
          else {
            // Example: "foo 5" sends "5", "foo 1 2" sends Object[]{"1", "2"}, and "foo" alone
            // sends null.
            if (args.size() == 1) {
              sendCmd(cmd, args.get(0));
            }
            else if (args.size() > 1) {
              sendCmd(cmd, args.toArray());
            }
            else {
              sendCmd(cmd,null);
            }
          }
          }
          catch (RuntimeException e3) {
            // Catches bad argument counts and number formats from the branches above and keeps the
            // loop running.
            System.out.println("Invalid arguments for " + cmd + ": " + e3);
          }
        }
      }
    }
    catch (IOException e2) {
    }  
  }

  
  /**
   * Prints the received transport stream statistics, one line per entry.
   */
  public void tsStats(Object[] cstats) {
    for (int i=0; i < cstats.length; ++i) {
      System.out.println(i+"["+cstats[i]+"]");
    }    
  }
  
 
  public void IOData(String IOec, IOData event) {
    // IOec is the part of the notification name before the first colon.
    System.out.println(IOec+"] "+event);     
  }

  public void ProgramData(String IOec, String change, ProgramData event) {
    System.out.println(IOec+"] "+change+"\n"+event);     
  }

  public void ConfigData(String IOec, ConfigData event) {
    System.out.println(IOec+"] "+event);
  }

  public void TR101290(String configuration, TR101290Data trData) {
      System.out.println(configuration + "] --------------\n"+ trData);
  }
  
  
  public boolean isListening(String event) {
    return m_ListenerAdapter.isListening(event);
  }
  
  public void listenOn(String event) {
    m_ListenerAdapter.listenOn(event);
  }
  
  public void listenOff(String event) {
    m_ListenerAdapter.listenOff(event);
  }

  
  public void listenOn(String[] events) {
    m_ListenerAdapter.listenOn(events);
  }
  
  public void listenOff(String[] events) {
    m_ListenerAdapter.listenOff(events);
  }
  
  
  
  
  /**
   * Expects the host as args[0] and the service name as args[1]; a missing argument throws and is
   * reported as the usage line.
   */
  public static void main(String[] args) {
    BasicConfigurator.configure();
    
    if (System.getSecurityManager() == null) {
      // The security manager is installed before the constructor starts the lookup.
      System.setSecurityManager(new RMISecurityManager());
    }
    try {
      CmdLineClient cmdClient = new CmdLineClient(args[0], args[1]);
      cmdClient.readStdin();  
    }
    catch (Exception e) {
      System.out.println("Usage TestClient host name");
    }
    // Exits the JVM once readStdin returns, whether by quit, end of input or a remote failure.
    System.exit(0);
  }    
}
