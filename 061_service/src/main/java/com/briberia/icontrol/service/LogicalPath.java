package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * <code>LogicalPath</code> defines an Jini serializable object with a logical path name.  
 */
public class LogicalPath extends AbstractEntry {

   public static final long serialVersionUID = 0;

   private static final String LOGICAL_VIEW_PATH = "logical view";

   public String logicalPath;

   public LogicalPath()
   {
     super();
   }

   public LogicalPath(String logicalPath)
   {
      this.logicalPath = logicalPath;
   }

   public String toString2()
   {
      return logicalPath;
   }

   public String[] getSeparatedPath() {
      return LogicalPath.getSeparatedPath(logicalPath);
   }

   public static String getFormattedStringPath(String path)
   {
      // In the replacement, \\$ yields a literal dollar sign; a bare $ would be read as a group
      // reference. A null path throws NullPointerException here.
      String convertedString = new String(path.replaceAll("/","!@#\\$"));
      
      StringBuffer newPathBuffer = new StringBuffer();

      // Example: "a/b" becomes "!@#$a!@#$b!@#$", with the separator forced at both ends.
      if(!convertedString.startsWith("!@#$"))
         newPathBuffer.append("!@#$");
      
      newPathBuffer.append(convertedString);

      if(!convertedString.endsWith("!@#$"))
         newPathBuffer.append("!@#$");

      //ignore the "logical view" root in a path; the root alone results in a null path
      if(newPathBuffer.toString().toLowerCase().indexOf("!@#$" + LOGICAL_VIEW_PATH) == 0)
      {
         // Because the string is already formatted the root is surrounded by separators (!@#$)
         newPathBuffer.delete(0, "!@#$".length() + LOGICAL_VIEW_PATH.length());

         if(newPathBuffer.toString().equals("!@#$"))
            return null;
      }

      return newPathBuffer.toString();
   }

   public static String[] getSeparatedPath(String path) {
      if(path == null)
         return null;

      // $ is escaped because it is an end anchor in regular expressions. split drops trailing
      // empty elements, so "!@#$a!@#$b!@#$" gives ["", "a", "b"].
      String[] pathElements = path.split("!@#\\$");
         
      String[] ret = null;
      
      if(pathElements != null)
      {
         // Element 0, the empty text before the leading separator, is skipped, leaving ["a", "b"].
         ret = new String[Math.max(pathElements.length - 1, 0)];
         for(int i=1;i<pathElements.length;++i)
            ret[i-1] = pathElements[i];
      }
      
      return ret;
         
   }
}
//End of class
