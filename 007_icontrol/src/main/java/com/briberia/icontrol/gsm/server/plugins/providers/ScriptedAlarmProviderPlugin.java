/*
 * Publishes one alarm for this plug-in, built from a configured name and folder path, and runs a
 * user-written JavaScript body that can publish further alarms through the shared GSM scope.
 * setConfiguration replaces the descriptor, destroys the objects kept from the previous script
 * run, wraps the script as a function and calls it with the GSM scope, the plug-in's own read-only
 * alarm and a logger. It then dispatches the plug-in's own alarm as normal if the script returned,
 * or critical if it threw. init rebuilds the configuration from an XML element whose attributes
 * hold the name and path and whose CDATA holds the script; save writes that same format. Objects
 * reported through addSlave are kept in slaveSet until destroyScriptElements destroys them on
 * reconfiguration or destroy.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.js.GSMAlarm;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrappedException;
import org.w3c.dom.CDATASection;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * <p>An alarm provider plug-in that allows easy creation of alarms
 *    using JavaScript.</p>
 */
public class ScriptedAlarmProviderPlugin implements AlarmProviderPlugin, Master {

   private static final Logger log =
      Logger.getLogger(ScriptedAlarmProviderPlugin.class);

   /**
    * Starting folder for newly created plug-ins.
    */
   public static final String[] DEFAULT_PATH = { "Alarm scripts" };

   /**
    * Our persistent references to {@link Destroyable} slave variables that
    * must be manually destroyed.
    */
   private final Set slaveSet = new HashSet();

   /**
    * Descriptor of this plug-in's own status alarm; null until the first setConfiguration, and its
    * URI is derived from the configured name.
    */
   private AlarmDescriptor myDescriptor;

   /**
    * The scope in which our script is run.
    */
   protected Scriptable jsScope;

   /**
    * Script shown for a new plug-in until a configuration replaces it; whatever is stored here
    * becomes the body of the populate function built in setConfiguration.
    */
   private String script =
      "/*\n"
      + "  Starting points for the script:\n"
      + "  \n"
      + "    Local environment:\n"
      + "       alarm    The plug-in's own alarm, can be used to reflect success\n"
      + "       log      A logger object that can be used to log information in gsm.log\n"
      + "  \n"
      + "    Globals:\n"
      + "       gsm       Used to add basic/virtual alarms, etc.\n"
      + "       navigator Used to access general functions, routers, other GSMs, ...\n"
      + "  \n"
      + "  See documentation for more information.\n"
      + "*/\n\n"
      + "/*\n"
      + " The following sample script publishes two 'OR' virtual alarms\n"
      + " (Alarm #1 and Alarm #2) in the same folder, each with the same\n"
      + " two sub-alarms.\n"
      + "*/\n\n"
      + "var alarm = {\n"
      + "\tpath: \"My folder/My subfolder\",\n"
      + "\tmode: \"OR\"\n"
      + "};\n\n"
      + "var subs = [\n"
      + "\t\"alarm://uri1\",\n"
      + "\t\"alarm://uri2\"\n"
      + "];\n\n"
      + "for (var i=1; i<=2; i++) {\n"
      + "   alarm.name = \"Alarm #\" + i;\n"
      + "   gsm.addVirtualAlarm(alarm, subs);\n"
      + "}\n\n";

   /**
    * Set by init; setConfiguration and destroy dereference it, so init must run before either.
    */
   private GSMServer gsm;

   /**
    * Gives each plug-in its own object, created inside the shared GSM scope, to hold the script's
    * alarm and log variables so they are not written into the shared scope; exit in finally
    * balances enter.
    */
   public ScriptedAlarmProviderPlugin() {
      try {
         Context cx = Context.enter();
         jsScope = cx.newObject(GSMServer.jsScope, "Object");
      }
      finally {
         Context.exit();
      }
   }

   public String toString() {
      if (myDescriptor!=null)
         return "Alarm script - " + myDescriptor.getFriendlyName(null);
      else
         return "Alarm script";
   }


   // Configuration methods...

   public synchronized Object getConfiguration(Object key) {

      ScriptedAlarmProviderPluginUIFactory.Config config =
         new ScriptedAlarmProviderPluginUIFactory.Config();

      // This is the configuration object so myDescriptor should
      // *not* be null but....
      config.path =
         myDescriptor!=null ? myDescriptor.getPath() : null;
      config.name =
         myDescriptor!=null ? myDescriptor.getFriendlyName(null) : null;
      config.script = script;

      return config;
   }

   public void setConfiguration(Object key, Object configuration) {
      setConfiguration(key, configuration, true);
   }

   private void setConfiguration(Object key, Object configuration,
      boolean doSave) {


      // Only the null key is supported; any other key is rejected before the configuration is
      // touched.
      if (key!=null)
         throw new IllegalArgumentException("Unknown configuration key: "
            + key);


      ScriptedAlarmProviderPluginUIFactory.Config config =
         (ScriptedAlarmProviderPluginUIFactory.Config)configuration;


      // The descriptor URI is built from the name, so a rename first unpublishes the old
      // descriptor; with an unchanged name the same URI is rebuilt and simply re-added.
      if (myDescriptor!=null
         && !myDescriptor.getFriendlyName("en_US").equals(config.name))
      {
         gsm.removeAlarmDescriptors(new AlarmDescriptor[] { myDescriptor },
                                    this, System.currentTimeMillis());
      }
      try {
         myDescriptor = new AlarmDescriptorImpl(
            URI.create("alarm://scripted/"
               + URLEncoder.encode(config.name, "UTF-8")),
            config.name,
            config.path!=null ? config.path : new String[] { "Scripted alarms" },
            "Scripted alarm",
            URI.create("alarm://scripted"));
      }
      catch (UnsupportedEncodingException xcpt) {
         log.error("setConfiguration - UTF-8 encoding missing!", xcpt);
      }
      gsm.addAlarmDescriptors(new AlarmDescriptor[] { myDescriptor },
                                 this, System.currentTimeMillis());

      script = config.script;


      // Starts as critical and becomes normal only if the script returns without throwing; the
      // finally block dispatches whichever value it holds.
      byte pluginStatus = Alarm.LEVEL_CRITICAL;

      try {
         // This plug-in is pushed as master before any script code runs and popped in finally,
         // pairing with the pushMaster/popMaster calls in destroyScriptElements.
         JSUtils.pushMaster(this);
         Context cx = Context.enter();

         // When changing scripts, let's make sure all the old script's
         // terminus are properly discarded.
         destroyScriptElements();

         Scriptable scriptGSM = GSMServer.jsScope;
         // A fresh alarm object is made in the plug-in's own scope on each call and set read-only
         // before the script can see it.
         GSMAlarm scriptAlarm =
            (GSMAlarm)cx.newObject(jsScope, "GSMAlarm");
         scriptAlarm.setReadOnly(true);

         // activateAlarms is given a single descriptor, so index 0 of currentStatus is this
         // plug-in's alarm.
         scriptAlarm.setAlarm(gsm.activateAlarms(null,
            new AlarmDescriptor[] { myDescriptor }, null)
               .currentStatus[0]);
         jsScope.put("alarm", jsScope, scriptAlarm);
         Object jsLogger = Context.javaToJS(
            Logger.getLogger("scriptedAlarm." + config.name), jsScope);
         jsScope.put("log", jsScope, jsLogger);

         String source = "function populate(was_gsm, alarm, log) {\n"
               + script
               + "\n}";

         // Compiled in the shared GSM scope and named after the friendly name, which is the source
         // name reported in script errors; it is then called with the plug-in scope as both scope
         // and this.
         Function funct = cx.compileFunction(scriptGSM, source,
            myDescriptor.getFriendlyName(null),
            0, null);
         funct.call(cx, jsScope, jsScope, new Object[] {
            scriptGSM, scriptAlarm, jsLogger
         });

         pluginStatus = Alarm.LEVEL_NORMAL;
      }
      catch (WrappedException xcpt) {
         log.error("setConfiguration - unwrapping script exception", xcpt);
         throw new RuntimeException("Exception in script "
            + xcpt.sourceName()
            + " at "
            + xcpt.lineNumber()
            + ":"
            + xcpt.columnNumber()
            + (xcpt.lineSource()!=null ? "\n\t" + xcpt.lineSource() : "")
            + "\n"
            + xcpt.getMessage());
      }
      catch (EcmaError xcpt) {
         // A JavaScript runtime error gets the same message layout as a wrapped Java exception.
         log.error("setConfiguration - unwrapping script exception", xcpt);
         throw new RuntimeException("Exception in script "
            + xcpt.sourceName()
            + " at "
            + xcpt.lineNumber()
            + ":"
            + xcpt.columnNumber()
            + (xcpt.lineSource()!=null ? "\n\t" + xcpt.lineSource() : "")
            + "\n"
            + xcpt.getMessage());
      }
      catch (RuntimeException xcpt) {
         // Any other runtime failure is logged and rethrown unchanged; the finally block still
         // dispatches the critical status first.
         log.error("setConfiguration", xcpt);
         // Propagate RuntimeExceptions to the caller.
         throw xcpt;
      }
      finally {
         Context.exit();
         JSUtils.popMaster();

         // Send a quick status update about the scripts condition
         try {
            // The previous level is given as unknown; errors here are only logged so they cannot
            // replace an exception already thrown from the script.
            gsm.dispatchAlarms(new Alarm[] {
               new AlarmImpl(myDescriptor, Alarm.LEVEL_UNKNOWN, pluginStatus, System.currentTimeMillis())
            }, this);
         }
         catch (GSMServer.PluginNotOwnerException xcpt) {
            log.error("setConfiguration", xcpt);
         }
         catch (Throwable t) {
            log.error("setConfiguration - exception dispatching script status", t);
            // Intentionally do not rethrow.
         }
      }

      // init passes false so loading a saved configuration does not ask for a save.
      if (doSave)
         gsm.requestSave(this);
   }


   public Object getUIFactory(String toolkit, String role,
      PluginHandle pluginHandle)
   {
      // Only the Swing toolkit is served; any other toolkit, including null, gets null.
      if (!"javax.swing".equals(toolkit)) {
         log.warn("getUIFactory - currently only supports 'javax.swing' "
            + "toolkit, not '" + toolkit + '\'');
         return null;
      }
      return new ScriptedAlarmProviderPluginUIFactory(pluginHandle);
   }


   // --------------------- Plugin lifecycle methods------------------------
   public boolean init(XMLResource persistentData, GSMServer gsm) {
      // Stored before anything else because setConfiguration below dereferences it.
      this.gsm = gsm;
      try {
         // With no stored content the plug-in stays unconfigured and myDescriptor stays null.
         if (persistentData.getContent()!=null) {
            try {
               Node node =
                  persistentData.getContentAsDOM().getFirstChild();

               ScriptedAlarmProviderPluginUIFactory.Config config =
                  new ScriptedAlarmProviderPluginUIFactory.Config();

               NamedNodeMap attributes = node.getAttributes();
               // The name is URL-decoded because save writes it URL-encoded.
               config.name = URLDecoder.decode(
                  attributes.getNamedItem("name").getNodeValue(), "UTF-8");
               // The path attribute holds the segments joined with '/', as written by save.
               config.path = AlarmImpl.stringToPath(
                  attributes.getNamedItem("path").getNodeValue());

               // Now, the tricky part: our script is located in the element's
               // CDATA section
               CDATASection cdata = (CDATASection)node.getFirstChild();
               // save splits any "]]>" in the script across several CDATA sections, so all CDATA
               // siblings are concatenated to restore the exact text.
               StringBuffer data = new StringBuffer(cdata.getData());
               for (Node n = cdata.getNextSibling(); n!=null; n = n.getNextSibling())
                  if (n instanceof CDATASection)
                     data.append(((CDATASection)n).getData());
               config.script = data.toString();

               setConfiguration(null, config, false);
            }
            catch (UnsupportedEncodingException e) {
               log.error("init", e);
            }
         }
      }
      catch(XMLDBException e) {
         log.error("init",e);
      }
      return false;
   }


   public synchronized void save(XMLResource persistentData) {
      if (myDescriptor==null) {
         log.warn("save - Can't save without descriptor, aborting");
         return;
      }
      try {
         // For example name "My alarm", path {"A","B"} and script "x()" are written as <alarm
         // name='My+alarm' path='A/B'><![CDATA[x()]]></alarm>.
         StringBuffer xml = new StringBuffer("<alarm name='");

         xml.append(URLEncoder.encode(myDescriptor.getFriendlyName(null),
            "UTF-8"))
            .append("' path='");

         String[] path = myDescriptor.getPath();

         if (path.length>0) {
            xml.append(StringEscapeUtils.escapeXml(path[0]));
            for (int i=1; i<path.length; i++)
               xml.append('/').append(StringEscapeUtils.escapeXml(path[i]));
         }

         // Each "]]>" in the script is split so that "a]]>b" is written as the sections "a]]" and
         // ">b", which init joins back together.
         xml.append("'><![CDATA[")
            .append(script.replaceAll("\\]\\]>", "]]]]><![CDATA[>"))
            .append("]]></alarm>");

         persistentData.setContent(xml.toString());
      }
      catch(UnsupportedEncodingException xcpt) {
         log.error("save", xcpt);
      }
      catch(XMLDBException xcpt) {
         log.error("save", xcpt);
      }
   }

   public void destroy(XMLResource persistentData) {
      // Only a configured plug-in has a descriptor to unpublish; script-created objects are
      // destroyed either way.
      if (myDescriptor!=null)
         gsm.removeAlarmDescriptors(new AlarmDescriptor[] { myDescriptor },
            this, System.currentTimeMillis());
      destroyScriptElements();
   }

   /**
    * Explicitely destroys the script-accessed elements of this plug-in.
    */
   private void destroyScriptElements() {
      try {
         JSUtils.pushMaster(this);
         synchronized (slaveSet) {
            Iterator iterator = slaveSet.iterator();
            while (iterator.hasNext()) {
               Object object = iterator.next();
               // The entry is removed through the iterator before destroy is called, so a destroy
               // that calls removeSlave finds it already gone and does not change the set under
               // the iterator.
               iterator.remove();
               if (object instanceof Destroyable)
                  ((Destroyable)object).destroy();
            }
         }
      }
      finally {
         JSUtils.popMaster();
      }
   }


   /*
    * Master methods
    */


   public void addSlave(Object slave) {
      // Every add and remove locks slaveSet, the same lock destroyScriptElements holds while
      // emptying it.
      synchronized (slaveSet) {
         slaveSet.add(slave);
      }
   }

   public void removeSlave(Object slave) {
      synchronized (slaveSet) {
         slaveSet.remove(slave);
      }
   }
}
