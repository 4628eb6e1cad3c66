/*
 * Simulates an alarm provider: init reads alarm definitions from persistent XML, seeding a
 * built-in set of five when the store is empty, publishes them with two fixed text alarms,
 * dispatches initial normal states and starts a background thread. That thread sleeps a random
 * time below MAXIMUM_SLEEP_TIME milliseconds, picks a random alarm and a random level, and when
 * the level differs dispatches the change together with both text alarms carrying the changed
 * alarm's name. status keeps the last level of each alarm at the same index as alarms. destroy
 * sets shouldStop, interrupts the thread and unpublishes every descriptor; setConfiguration
 * publishes or unpublishes the XML-defined alarms according to a Boolean.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.SingleInstancePlugin;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Random;

import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * <p>A simple test alarm provider plug-in that constantly generates
 *    random states.</p>
 *
 * <p>This plug-in's initial setup consists of 2 devices with 5 alarms in
 *    total.</p>
 */

public class TestPlugin
   implements AlarmProviderPlugin, SingleInstancePlugin, Runnable
{

   /**
    * Exclusive upper bound for Random.nextInt, so each sleep lasts 0 to 1999 ms with the value
    * 2000.
    */
   public static int MAXIMUM_SLEEP_TIME = 2000;
  /**
   * Our initial setup.
   */
   private static final String initialSetup =
      "   <!--"
      + "      This is sample test data for the test alarm provider plug-in"
      + "      (com.briberia.icontrol.gsm.server.plugins.providers.TestPlugin)"
      + "   -->"
      + "   <alarms>"
      + "      <alarm>"
      + "         <uri>alarm://urn:icontrol:mySCP/freeze</uri>"
      + "         <name>freeze</name>"
      + "         <path>iControl/Imaging/Densit\u00e9/Live/SCP-1121</path>"
      + "         <device-type>SCP-1121</device-type>"
      + "         <device-uri>urn://urn:icontrol:SCP/</device-uri>"
      + "         <type>1</type>"
      + "      </alarm>"
      + "      <alarm>"
      + "         <uri>alarm://urn:icontrol:mySCP/loss</uri>"
      + "         <name>loss</name>"
      + "         <path>iControl/Imaging/Densit\u00e9/Live/SCP-1121</path>"
      + "         <device-type>SCP-1121</device-type>"
      + "         <device-uri>urn://urn:icontrol:SCP/</device-uri>"
      + "         <type>1</type>"
      + "      </alarm>"
      + "      <alarm>"
      + "         <uri>alarm://urn:icontrol:mySCP/luma</uri>"
      + "         <name>luma</name>"
      + "         <path>iControl/Imaging/Densit\u00e9/Live/SCP-1121</path>"
      + "         <device-type>SCP-1121</device-type>"
      + "         <device-uri>urn://urn:icontrol:SCP/</device-uri>"
      + "         <type>1</type>"
      + "      </alarm>"
      + "      <alarm>"
      + "         <uri>alarm://urn:icontrol:myACP/presence</uri>"
      + "         <name>presence</name>"
      + "         <path>iControl/Imaging/Densit\u00e9/Live/ACP-1721</path>"
      + "         <device-type>ACP-1721</device-type>"
      + "         <device-uri>urn://urn:icontrol:ACP/</device-uri>"
      + "         <type>1</type>"
      + "      </alarm>"
      + "      <alarm>"
      + "         <uri>alarm://urn:icontrol:myACP/level</uri>"
      + "         <name>level</name>"
      + "         <path>iControl/Imaging/Densit\u00e9/Live/ACP-1721</path>"
      + "         <device-type>ACP-1721</device-type>"
      + "         <device-uri>urn://urn:icontrol:ACP/</device-uri>"
      + "         <type>17</type>"
      + "      </alarm>"
      + "   </alarms>";

   /**
    * Holds one descriptor per alarm element, in document order, rebuilt by init.
    */
   private static final Logger log = Logger.getLogger(TestPlugin.class);

   /**
    * Our alarm descriptors.
    */
   private AlarmDescriptor[] alarms;

   /**
    * Text alarms
    */
   private AlarmDescriptor[] textAlarms = new AlarmDescriptor[] {
      new AlarmDescriptorImpl(URI.create("test://text"), "Test text alarm",
         new String[] { "iControl", "Imaging", "Densit\u00e9", "Live", "SCP-1121" },
         "SCP-1121", URI.create("urn://urn:icontrol:SCP/"),
         4),
      new AlarmDescriptorImpl(URI.create("test://text2"), "Test text alarm",
         new String[] { "iControl", "Imaging", "Densit\u00e9", "Live", "ACP-1721" },
         "ACP-1721", URI.create("urn://urn:icontrol:ACP/"),
         5)
   };


   /**
    * Our current status.
    */
   private byte[] status;

   /**
    * Our fake-events-producing thread.
    */
   private Thread thread;

   /**
    * Semaphore indicating that our thread should stop when it wakes up.
    */
   private boolean shouldStop;

   private GSMServer gsm;

   /**
    * Possible states our alarms can get.
    */
   public static final byte[] possibleStates = new byte[] {
      Alarm.LEVEL_NORMAL,
      Alarm.LEVEL_MINOR,
      Alarm.LEVEL_MAJOR,
      Alarm.LEVEL_CRITICAL
   };

   public String toString() {
      return "Test plug-in";
   }

/**
    * Initializes our persistent storage...
    *
    * At startup, finds all the alarm descriptors necessary and start an event
    * generator thread that will continuously pump new events once a while (from
    * 0 to 2s).
    */
   public boolean init(XMLResource persistentData, GSMServer gsm) {
      // Set first because createAlarmsAndRun and the generator thread use it.
      this.gsm = gsm;
      boolean needToSave = false;
      try {
         Object content = persistentData.getContent();
         if (log.isDebugEnabled())
            log.debug("init - " + content);
         // An empty store is seeded with the built-in setup and the method then returns true so
         // the caller saves it.
         if (content==null) {
            log.info("init - Initializing persistent data to factory defaults");
            persistentData.setContent(initialSetup);
            needToSave = true;
         }
         Node node = persistentData.getContentAsDOM();

         // The count sizes the descriptor array; each alarm is then addressed by its position.
         int alarmCount = XmlUtil.xpathInt(node, "count(//alarm)");

         alarms = new AlarmDescriptor[alarmCount];
         for (int i=0; i<alarmCount; i++) {
            // XPath positions start at 1, so i=0 reads //alarm[1]/; in the seeded layout all alarm
            // elements share one parent, so position n is the n-th alarm.
            String alarmXPath = "//alarm[" + (i+1) + "]/";

            // A missing type element falls back to 1.
            int type = XmlUtil.xpathInt(node, alarmXPath + "type", 1);
            alarms[i] = new AlarmDescriptorImpl(
               new URI(XmlUtil.xpathString(node, alarmXPath + "uri")),
               XmlUtil.xpathString(node, alarmXPath + "name"),
               AlarmImpl.stringToPath(
               XmlUtil.xpathString(node, alarmXPath + "path")),
               XmlUtil.xpathString(node, alarmXPath + "device-type"),
               new URI(XmlUtil.xpathString(node, alarmXPath + "device-uri")),
               type);
         }

         // Reached only when every descriptor was built; a URI or XPath failure leaves nothing
         // published and no thread started.
         createAlarmsAndRun();
      }
      catch (URISyntaxException xcpt) {
          log.error("init", xcpt);
      }
      catch (XMLDBException xcpt) {
         log.error("init",xcpt);
      }
      catch (XPathExpressionException xcpt) {
         log.error("init",xcpt);
      }
      return needToSave;
   }

   public void save(XMLResource persistentData) {
      // Nothing to save, we have a known persistent state all the time :-)
   }

   public void destroy(XMLResource persistentData) {
      // The interrupt wakes the thread from its sleep so it sees shouldStop at once instead of
      // after up to two seconds.
      shouldStop = true;
      thread.interrupt();

      // Unpublish our elements...
      long now = System.currentTimeMillis();
      gsm.removeAlarmDescriptors(alarms, this, now);
      gsm.removeAlarmDescriptors(textAlarms, this, now);

   }

   /**
    * Adds alarms to the GSM and starts the thread.
    */
   private void createAlarmsAndRun() {
      long now = System.currentTimeMillis();
      gsm.addAlarmDescriptors(alarms, this, now);
      gsm.addAlarmDescriptors(textAlarms, this, now);

      // For five alarms, status has length 5 and alarmEvents length 7, with the two text alarms at
      // indices 5 and 6.
      status = new byte[alarms.length];
      Alarm[] alarmEvents = new Alarm[alarms.length + textAlarms.length];
      for (int i=0; i<alarms.length; i++) {
         status[i] = Alarm.LEVEL_NORMAL;
         alarmEvents[i] = new AlarmImpl(alarms[i],
            Alarm.LEVEL_UNKNOWN, Alarm.LEVEL_NORMAL, now);
      }
      for (int i=0; i<textAlarms.length; i++)
         alarmEvents[i + alarms.length] = new AlarmImpl(textAlarms[i],
            "Initial value", now);

      try {
         gsm.dispatchAlarms(alarmEvents, this);
      }
      catch (GSMServer.PluginNotOwnerException e) {
         // Hey, we're a single instance plug-in, so this will never be thrown!
         log.error("createAlarmsAndRun", e);
      }
      // Started only after the initial normal states are dispatched, so every random change
      // follows a known starting level.
      thread = new Thread(this, "Test provider plug-in alarm generator");
      thread.start();
   }

   /**
    * The working routine of our test thread.
    *
    * Waits for a little while an changes one of our alarms state to some
    * random state.
    */
   public void run() {
      Random random = new Random();
      while (true) {
         try {
           Thread.sleep(random.nextInt(MAXIMUM_SLEEP_TIME));
         }
         catch (InterruptedException e) {
            // An interrupt only ends the current sleep; the stop flag checked next decides whether
            // the loop ends.
            log.debug("run - sleep interrupted", e);
         }
         if (shouldStop) {
            log.info("run - stopping");
            return;
         }

         // Picks only among the XML-defined alarms; the text alarms are never chosen directly.
         int alarmIndex = random.nextInt(alarms.length);

         byte newStatus = possibleStates[random.nextInt(possibleStates.length)];

         // Simulates a state change
         if (status[alarmIndex]!=newStatus) {
            long now = System.currentTimeMillis();
            try {
               // One dispatch carries the old and new level of the chosen alarm plus both text
               // alarms set to its English name.
               gsm.dispatchAlarms(new Alarm[] {
                  new AlarmImpl(alarms[alarmIndex],status[alarmIndex],
                  newStatus,now),
                  new AlarmImpl(textAlarms[0],alarms[alarmIndex].getFriendlyName("en_US"), now),
                  new AlarmImpl(textAlarms[1],alarms[alarmIndex].getFriendlyName("en_US"), now)
               }, this);
            }
            catch (GSMServer.PluginNotOwnerException e) {
               // Again, we're single instance so this will never happen.
               log.error("run", e);
            }
            // Recorded after the dispatch, so the next change to this alarm reports this level as
            // its previous one.
            status[alarmIndex] = newStatus;
         }
      }
   }

   public Object getConfiguration(Object key) {
      // Returns the descriptor array whatever the key.
      return alarms;
   }

   public void setConfiguration(Object key, Object config) {
      // The configuration must be a Boolean; true publishes the XML-defined alarms and false
      // unpublishes them, leaving the text alarms as they are.
      boolean activate = ((Boolean)config).booleanValue();
      if (!activate)
         gsm.removeAlarmDescriptors(alarms, this,
            System.currentTimeMillis());
      else
         gsm.addAlarmDescriptors(alarms, this,
            System.currentTimeMillis());
   }

   public Object getUIFactory(String toolkit, String role,
      PluginHandle pluginHandle)
   {
      if (!"javax.swing".equals(toolkit)) {
         log.warn("getUIFactory - currently only supports 'javax.swing' "
            + "toolkit, not '" + toolkit + '\'');
         return null;
      }
      return new TestPluginUIFactory(pluginHandle);
  }
}
