package com.briberia.icontrol.tools.profilemanager.handler;

/**
   <p>A preset handler will execute a function over a proxy, with all
      state inside the operation.
   </p>

   @see PresetOperation
*/
public interface PresetHandler
   {
   /**
      execute the appropriate protocol over the proxy

      @return the result of the operation
   */
   public Object execute(PresetOperation op) throws Exception;
   }
