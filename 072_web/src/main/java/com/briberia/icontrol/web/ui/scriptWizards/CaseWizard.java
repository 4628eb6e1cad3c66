/*
 * Supplies a fixed JavaScript switch skeleton over status, with one commented case per status
 * value and a default. It offers no dialog: getDialog returns null, and getScriptText returns the
 * same constant whatever scope or script text is set.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import java.awt.Window;

import javax.swing.JDialog;

public class CaseWizard implements ScriptWizard {
   private static final String generatedScript = "switch (status) {\n" +
      "   case NORMAL:\n" +
      "      // Handle normal status\n" +
      "      break;\n" +
      "   case MINOR:\n"+
      "      // Handle minor error status\n"+
      "      break;\n"+
      "   case MAJOR:\n" +
      "      // Handle major error status\n"+
      "      break;\n"+
      "   case CRITICAL:\n" +
      "      // Handle critical error status\n" +
      "      break;\n" +
      "   case UNKNOWN:\n" +
      "      // Handle unknown status\n" +
      "      break;\n" +
      "   case DISABLED:\n" +
      "      // Handle disabled alarm\n" +
      "      break;\n" +
      "   case NON_EXISTENT:\n" +
      "      // Handle missing alarm\n" +
      "      break;\n" +
      "   case PENDING:\n" +
      "      // Handle pending alarm\n" +
      "      break;\n" +
      "   default:\n" +
      "      // Some other (future?) value\n" +
      "      break;\n" +
      "}\n";

   /**
    * No input is needed, so null is returned in place of a dialog.
    */
   public JDialog getDialog(Window owner) {
      return null;
   }

   public String getScriptText() {
      return generatedScript;
   }

   public void setParentScope(String scope) {
      
   }
   
   public void setScriptText(String scriptText) {
   }
}
