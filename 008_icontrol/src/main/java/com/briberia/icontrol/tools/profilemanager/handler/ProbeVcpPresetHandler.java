package com.briberia.icontrol.tools.profilemanager.handler;

/**
   same as {@link ProbePresetHandler}, but loads
   using an object value of 0
*/


public class ProbeVcpPresetHandler extends ProbePresetHandler
   {
   public ProbeVcpPresetHandler()
      {
      this(null);
      }

   public ProbeVcpPresetHandler(String name)
      {
      super(name);
      }


   /**
    * Only the load value differs; save is inherited and still sends the index to SAVE_IN_USER.
    */
   @Override
   protected Object getLoadValue()
      {
      return new Integer(0);
      }
   }
