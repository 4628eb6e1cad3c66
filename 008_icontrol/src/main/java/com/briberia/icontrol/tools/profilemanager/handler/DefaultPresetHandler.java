/*
 * Performs a preset load or save with two sends over the operation's proxy. First it sends the
 * user preset index as dUserMode, then it sends 1 to dLoadConfig or dSaveConfig, whichever
 * getOpType picks from the operation's option.
 */
package com.briberia.icontrol.tools.profilemanager.handler;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.tools.profilemanager.PresetUtils;

import org.apache.log4j.Logger;

/**
   <p>Sends the user preset index as dUserMode, then sends 1 to the
      load or save parameter of the operation.
   </p>
*/


public class DefaultPresetHandler extends PresetHandlerBase
   {
   private static final Logger log = Logger.getLogger(DefaultPresetHandler.class);


   public DefaultPresetHandler()
      {
      this(null);
      }
   public DefaultPresetHandler(String name)
      {
      super(name);
      }

   public Object execute(PresetOperation op) throws Exception
      {
      if (log.isInfoEnabled()) log.info("execute - " + op);

      // Both lookups throw IllegalArgumentException before anything is sent, so a bad preset id or
      // option leaves the device untouched.
      Integer       index = getPresetIndex(op);
      final String  opType  = getOpType(op);
      final MTGenericAccess proxy = (MTGenericAccess)op.getProxy();

      if (log.isDebugEnabled()) log.debug("execute - " + opType + " - " + index + " - " + proxy);
      PresetUtils.changePresetExecute(proxy, "dUserMode", index);
      PresetUtils.changePresetExecute(proxy, opType,  new Integer(1));

      return this;
      }
   }
