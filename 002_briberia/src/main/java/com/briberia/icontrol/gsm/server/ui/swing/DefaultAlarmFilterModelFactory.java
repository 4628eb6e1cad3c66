/*
 * Supplies the alarm filter view with its tree model and fault-state list, both read by key from
 * the GSM server's plugin configuration. getGsmValue does the fetch, moving it off the Swing event
 * thread when needed. Both public methods log an error and return null when the value is missing
 * or has the wrong type.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.common.GSMServer;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.EventQueue;

import javax.swing.tree.TreeModel;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class DefaultAlarmFilterModelFactory implements AlarmFilterModelFactory
{
   private static final Logger log =
      Logger.getLogger(DefaultAlarmFilterModelFactory.class);

   public static final String KEY_ALARM_INFO_TREE=
      "alarmInfoTree";

   public static final String KEY_ALARM_INFO_TREE_EXTENDED=
      "alarmInfoTree-extended";

   private final GSMServer gsm;

   public DefaultAlarmFilterModelFactory(GSMServer gsm)
   {
      this.gsm = gsm;
   }

   public TreeModel getTreeModel()
   {
      // The system property must be set to "true" to pick the extended tree; any other value, or
      // no value, yields the plain key.
      String key =
         Boolean.getBoolean("icontrol.gsm.alarmfilterview.loadRouterXpoints")
         ? KEY_ALARM_INFO_TREE_EXTENDED
         : KEY_ALARM_INFO_TREE;

      Object value = getGsmValue(key);
      if(value instanceof TreeModel)
      {
         // Wrapped with no filter, so every node shows until a filter is set.
         return new DefaultFilterTreeModel((TreeModel)value);
      }
      else
      {
         log.error("getTreeModel - unexpected object: " + value);
         return null;
      }
   }

   public int[] getFaultStates()
   {
      Object value = getGsmValue("faultStates");
      if(value instanceof int[])
      {
         int[] states = (int[])value;
         if(log.isInfoEnabled())
         {
             log.info("getFaultStates - states: " + ArrayUtils.toString(states));
         }
         return states;
      }
      else
      {
         log.error("getFaultStates - unexpected object: " + value);
         return null;
      }
   }

   private Object getGsmValue(final String key)
   {
      Object value = null;
      try
      {
         // On the event dispatch thread, foxtrot's Worker.post runs the call on a worker thread
         // while the UI keeps processing events, and still returns the result here synchronously.
         if(EventQueue.isDispatchThread())
         {
            value = Worker.post(new Task()
            {
               public Object run() throws Exception
               {
                  return gsm.getPluginConfiguration(null, key);
               }
            });
         }
         else
         {
            value = gsm.getPluginConfiguration(null, key);
         }
      }
      catch(Exception x)
      {
         // Any failure is logged and null is returned, so callers see the same result as for a
         // missing key.
         log.error("getGsmValue - retrieving '" + key + "'", x);
      }
      return value;
   }

}
