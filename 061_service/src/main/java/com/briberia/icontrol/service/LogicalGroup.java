package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * <code>LogicalGroup</code> defines an Jini serializable object with a logical Group name.  
 */
public class LogicalGroup extends AbstractEntry {

   private static final long serialVersionUID = 3012395831157164201L;

   /**
    * Public object fields, as Jini entries require. A null group or function matches anything when
    * the entry is used as a lookup template.
    */
   public String group;

   public String function;

   public LogicalGroup()
   {}

   public LogicalGroup(String group, String function)
   {
      this.group = group;
      this.function = function;
   }
}
//End of class
