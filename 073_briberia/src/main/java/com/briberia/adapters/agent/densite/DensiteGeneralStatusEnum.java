package com.briberia.adapters.agent.densite;

/**
 * Densite general status values
 */
public enum DensiteGeneralStatusEnum {
   /**
    * normal operation
    */
   normal (0), 
   /**
    * minor error
    */
   warning (1), 
   /**
    * major error
    */
   error (2), 
   /**
    * critical error
    */
   critical (3);
   
   /**
    * Code sent for this status; it rises with severity, from 0 for normal up to 3 for critical.
    */
   private final int value;
   
   DensiteGeneralStatusEnum (int value) {
      this.value = value;
   }
   
   /**
    * @return int value for this enum
    */
   public int getValue () {
      return value;
   }
}
