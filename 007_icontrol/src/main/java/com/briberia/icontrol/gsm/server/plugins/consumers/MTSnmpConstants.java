/*
 * Holds SNMP-related string constants: a dot separator, the trap version labels v1 and v2c, and
 * dotted object identifiers. The private constructor prevents instances.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

public class MTSnmpConstants {
   public static final String DOT = ".";
   public static final String TRAP_V1 = "v1";
   public static final String TRAP_V2C = "v2c";
   public static final String OID_SYS_DESCRIPTION = "1.3.6.1.2.1.1.1.0";
   public static final String OID_SYS_OBJECT = "1.3.6.1.2.1.1.2.0";
   public static final String OID_SYS_UPTIME = "1.3.6.1.2.1.1.3.0";
   public static final String OID_TRAP_VARBIND = ".1.3.6.1.6.3.1.1.4.1.0";

   private MTSnmpConstants() {
   }
}
