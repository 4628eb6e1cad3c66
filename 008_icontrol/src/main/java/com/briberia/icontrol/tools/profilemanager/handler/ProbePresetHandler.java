/*
 * Handles preset operations for the probe protocol by choosing one key and value from XcpDetails
 * and sending them over the operation's proxy. A load sends getLoadValue() to the USER_LOAD_PARAMS
 * entry selected by the preset index. A save sends the index itself to SAVE_IN_USER. Subclasses
 * change only the load value, by overriding getLoadValue.
 */
package com.briberia.icontrol.tools.profilemanager.handler;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.tools.profilemanager.PresetUtils;

import org.apache.log4j.Logger;

/**
   <p>Load: sends {@link #getLoadValue} to the user load parameter
      {@link XcpDetails#USER_LOAD_PARAMS} selected by the preset index.
   </p>
   <p>Save: sends the preset index to {@link XcpDetails#SAVE_IN_USER}.</p>
*/


public class ProbePresetHandler extends PresetHandlerBase
   {
   private static final Logger log = Logger.getLogger(ProbePresetHandler.class);


   public ProbePresetHandler()
      {
      this(null);
      }

   public ProbePresetHandler(String name)
      {
      super(name);
      }


   /**
    * Value written for a load is 1 here; ProbeVcpPresetHandler overrides it to send 0.
    */
   protected Object getLoadValue()
      {
      return new Integer(1);
      }

   public Object execute(PresetOperation op) throws Exception
      {
      Object key = null;
      Object value = null;
      final MTGenericAccess proxy   = (MTGenericAccess)op.getProxy();
      final Integer       index   = getPresetIndex(op);
      final int           option  = op.getOption();

      switch (option)
         {
         case PresetOperation.OPTION_LOAD: final String params[] = XcpDetails.USER_LOAD_PARAMS;
                                           final int p       = index.intValue();

                                           // Indexes outside 0..4 leave key null, so nothing is
                                           // sent; for example, index 2 selects dload_USER3, while
                                           // index 5 sends nothing.
                                           if ((p >= 0) && (p < params.length))
                                              {
                                              key   = params[p];
                                              value = getLoadValue();
                                              }
                                           break;
         case PresetOperation.OPTION_SAVE: key   = XcpDetails.SAVE_IN_USER;
                                           value = index;
                                           break;
         // An unknown option is only logged; key stays null and execute returns without sending.
         default:
            log.error("generate - invalid option: " + option);
            break;
         }

      if (log.isDebugEnabled())
         {
         log.debug("execute - " + key + " - " + value + " - " + proxy);
         }

      if (key != null)
         {
         PresetUtils.changePresetExecute(proxy, key, value);
         }

      return this;
      }
   }
