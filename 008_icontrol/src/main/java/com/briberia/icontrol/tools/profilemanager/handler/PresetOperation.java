package com.briberia.icontrol.tools.profilemanager.handler;

/**
   <p>Implementations should be immutable</p>

   @see PresetHandler
*/
public interface PresetOperation
   {
   /**
    * Handlers switch on these values; others are rejected by getOpType or only logged by
    * ProbePresetHandler.
    */
   int OPTION_LOAD = 1;
   int OPTION_SAVE = 2;

   static String PARAM_SET = "SET";


   /** @return maybe null */
   public Object getProxy();
   public int getOption();
   public Integer getPresetId();
   }
