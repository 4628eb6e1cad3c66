package com.briberia.icontrol.service;

/**
 * <code>InputPort</code> defines an Jini serializable object with all the properties for an Input
 */
public class InputPort extends SystemPort {

   public static final long serialVersionUID = 350L;

   /**
    * Adds no fields; each constructor only passes its arguments on to the matching SystemPort
    * constructor.
    */
   public InputPort() {
      super();
   }

   public InputPort(String localPortID) {
      super(localPortID);
   }


   public InputPort(String equipment, String level, String port) {
      super(equipment, level, port);
   }
}
//End of class
