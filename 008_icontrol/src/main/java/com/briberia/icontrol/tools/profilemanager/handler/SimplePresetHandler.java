/*
 * Performs a preset load or save with a single send: the user preset index goes as the value of
 * dLoadConfig or dSaveConfig, chosen by the operation's option.
 */
package com.briberia.icontrol.tools.profilemanager.handler;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.tools.profilemanager.PresetUtils;

import org.apache.log4j.Logger;

/**
   sends the user preset index to the load or save
   parameter of the operation
*/


public class SimplePresetHandler extends PresetHandlerBase
   {
   private static final Logger log = Logger.getLogger(SimplePresetHandler.class);


   public SimplePresetHandler()
      {
      this(null);
      }

   public SimplePresetHandler(String name)
      {
      super(name);
      }

   public Object execute(PresetOperation op) throws Exception
      {
      final MTGenericAccess proxy = (MTGenericAccess)op.getProxy();
      // Both helpers throw IllegalArgumentException on a bad option or preset id before anything
      // is sent.
      final String  opType  = getOpType(op);
      final Integer index = getPresetIndex(op);

      if (log.isDebugEnabled()) log.debug("execute - " + opType + " - " + index + " - " + proxy);
      PresetUtils.changePresetExecute(proxy, opType, index);
      return this;
      }
   }
