/*
 * Holds font attribute maps keyed by TextAttribute, each giving a family and a point size in the
 * form Font's map-based constructor accepts. The static block fills them once when the class
 * loads, and they stay public and mutable.
 */
package com.briberia.icontrol.beans;

import java.awt.font.TextAttribute;
import java.util.Hashtable;
import java.util.Map;

public class MTBeanConstantsStruct {
   // fonts
	public static Map map_Default_Default = new Hashtable();
	
   public static Map map_SansSerif_10 = new Hashtable();
   public static Map map_SansSerif_9 = new Hashtable();
   public static Map map_SansSerif_8 = new Hashtable();

   static {
   	map_Default_Default.put( TextAttribute.FAMILY, "Default");
   	map_Default_Default.put( TextAttribute.SIZE, new Float(10));
   	
      map_SansSerif_10.put(TextAttribute.FAMILY, "SansSerif");
      map_SansSerif_10.put(TextAttribute.SIZE, new Float(10));
      map_SansSerif_9.put(TextAttribute.FAMILY, "SansSerif");
      map_SansSerif_9.put(TextAttribute.SIZE, new Float(9));
      map_SansSerif_8.put(TextAttribute.FAMILY, "SansSerif");
      map_SansSerif_8.put(TextAttribute.SIZE, new Float(8));
   }
}
