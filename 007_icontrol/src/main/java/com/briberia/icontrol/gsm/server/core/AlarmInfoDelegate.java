/*
 * Builds a Swing tree model of the currently active alarms by walking the server's alarm folder
 * hierarchy from its root. Each folder and alarm descriptor is resolved to its current alarm
 * through a one-item activation call on the server. Folders whose own alarm is not active, or
 * which yield no children, are left out with their whole subtree. When a system property is set,
 * each returned alarm also gets an XML extraInfo text listing the consumer plugins registered for
 * it.
 */
package com.briberia.icontrol.gsm.server.core;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AlarmInfoDelegate {
   
   private static final Logger log = Logger.getLogger(AlarmInfoDelegate.class);
   
   /**
    * Read once at class load; Boolean.getBoolean is true only when the property's value is "true",
    * ignoring case.
    */
   private static final boolean INCLUDE_ACTIONS_INFO = Boolean.getBoolean("icontrol.gsm.alarminfo.includeActionsInfo");
   
   private final GSMServer gsm;
   
   AlarmInfoDelegate(GSMServer gsm) {
      this.gsm = gsm;
   }
   
   /**
    * If the root folder yields nothing, the model gets a null root. The model asks allowsChildren,
    * so folder nodes (created with true) and alarm nodes (created with false) stay distinguishable
    * even when a folder is empty.
    */
   public DefaultTreeModel getAlarmTree(boolean extended) {
      AlarmFolder folder = gsm.getTreeRoot();
      DefaultMutableTreeNode node = populateAlarmBranch(folder, extended);
      return new DefaultTreeModel(node, true);
   }

   private DefaultMutableTreeNode populateAlarmBranch(AlarmFolder folder, boolean extended) {
      AlarmDescriptor desc = AlarmHelper.getFolderAlarmDescriptor(folder);
      Alarm folderAlarm = getActiveAlarm(desc);
      // An inactive folder is dropped before its children are fetched, so nothing under it
      // appears.
      if (folderAlarm == null) return null;
      DefaultMutableTreeNode folderNode = null;
      Object[] children = null;
      try {
         // The negated extended flag is passed as the third argument to getChildrenOf.
         children = gsm.getChildrenOf(folder, true, !extended);
      } catch (Exception x) {
         // A failed lookup is logged and then handled like a folder with no children.
         log.error("populateAlarmBranch - can't retrieve children: " + folder, x);
      }
      // A folder with no children returns null even when its own alarm is active, so it vanishes
      // from its parent.
      if (children != null && children.length > 0) {
         folderNode = new DefaultMutableTreeNode(folderAlarm, true);
         for (int i = 0; i < children.length; i++) {
            Object obj = children[i];
            DefaultMutableTreeNode newNode = null;
            if (obj instanceof AlarmFolder) {
               newNode = populateAlarmBranch((AlarmFolder)obj, extended);
            } else if (obj instanceof AlarmDescriptor) {
               Alarm alarm = getActiveAlarm((AlarmDescriptor)obj);
               if (alarm != null) newNode = new DefaultMutableTreeNode(alarm, false);
            } else {
               log.warn("populateAlarmBranch " + folder + " - unexpected object: " + obj);
            }
            // Null results from skipped or empty sub-branches are simply not added.
            if (newNode != null) folderNode.add(newNode);
         }
      }
      return folderNode;
   }
   
   private Alarm getActiveAlarm(AlarmDescriptor desc) {
      if (desc == null) return null;
      // Only the first entry of currentStatus is used; an empty or null status means the alarm is
      // treated as absent.
      AlarmProducer.SubscriptionResult stat = gsm.activateAlarms(null, new AlarmDescriptor[]{desc}, null);
      if (stat.currentStatus != null && stat.currentStatus.length > 0) {
         Alarm alarm = stat.currentStatus[0];
         // An alarm in state -3 is treated as absent, like a missing one.
         if (alarm.getState() != -3) return decorateExtraInfo(alarm);
      }
      return null;
   }
   
   // attaches the consumer plugins registered for the alarm
   // (in the extraInfo tag)...
   private Alarm decorateExtraInfo(Alarm alarm) {
      // setExtraInfo exists only on AlarmImpl, so other alarm types come back unchanged.
      if (!(alarm instanceof AlarmImpl)) {
         log.warn("decorateExtraInfo - not an AlarmImpl: " + alarm);
         return alarm;
      }
      if (!INCLUDE_ACTIONS_INFO) {
         return alarm;
      }
      AlarmDescriptor desc = alarm.getDescriptor();
      PluginHandle[] plugins = gsm.getAlarmConsumerPlugins(desc);
      // With no plugins no extraInfo is set at all.
      if (plugins.length < 1) return alarm;
      try {
         Document doc = XmlUtil.createDomDocument();
         Element listNode = doc.createElement("actionList");
         for (int i = 0; i < plugins.length; i++) {
            Element node = doc.createElement("action");
            node.setAttribute("class", plugins[i].getClassName());
            node.setAttribute("description", plugins[i].getDescription());
            listNode.appendChild(node);
         }
         Element root = doc.createElement("extraInfo");
         root.setAttribute("version", "1.0");
         root.setAttribute("type", "alarmInfo");
         // The finished text has the form extraInfo(version, type, alarm URI) containing
         // actionList with one action element per plugin carrying its class name and description.
         root.setAttribute("alarm", desc.getURI().toString());
         
         root.appendChild(listNode);
         
         doc.appendChild(root);
         
         String info = XmlUtil.documentAsText(doc);
         ((AlarmImpl)alarm).setExtraInfo(info);
         if (log.isInfoEnabled()) {
            log.info("decorateExtraInfo - " + desc + ":\n" + info);
         }
      } catch (Exception x) {
         // On any XML failure the alarm is still returned, just without new extraInfo.
         log.error("decorateExtraInfo - failed", x);
      }
      return alarm;
   }

}
