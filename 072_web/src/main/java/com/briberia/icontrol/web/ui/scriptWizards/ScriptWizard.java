/*
 * Contract shared by the script wizards: a dialog to collect input, the script text to read back,
 * and setters for existing script and parent scope. The constants hold wizard kind names and
 * fragments that wizards concatenate into script lines.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.briberia.icontrol.web.util.Properties;

import java.awt.Window;

import javax.swing.JDialog;

public interface ScriptWizard extends Properties {

   public static final String CASE_WIZARD = "caseWizard";
   public static final String FOR_WIZARD = "forWizard";
   public static final String PLAYER_WIZARD = "playerWizard";
   public static final String WINDOW_WIZARD = "windowWizard";
   public static final String ZONE_WIZARD = "zoneWizard";
   public static final String MOUSE_WIZARD = "mouseWizard";
   public static final String CONNECT_CROSS_WIZARD = "connectCrosspointWizard";
   public static final String FUNCTION_WIZARD = "functionWizard";
   public static final String SERVICE_PANEL_WIZARD = "servicePanelWizard";
   public static final String NAVIGATOR_WIZARD = "navigatorWizard";
   public static final String BUTTON_WIZARD = "buttonWizard";

   /**
    * END_LINE is SEMI_COLON followed by CR_LF, and APOST is a double quote that wraps ids, keys
    * and values.
    */
   public static final String DOCUMENT = "document.";
   public static final String GET_ELEM = "getElementById";
   public static final String CLOSE_BRACKET = ")";
   public static final String OPEN_BRACKET = "(";
   public static final String DOT = ".";
   public static final String APOST = "\"";
   public static final String COMMA = ", ";
   public static final String SEMI_COLON = ";";
   public static final String CR_LF = "\n";
   public static final String END_LINE = ";\n";
   public static final String LEFT_SQUARE = "[";
   public static final String RIGHT_SQUARE = "]";

   /**
    * PlayerWizard requires the owner to be a WebSiteCreator and returns a new dialog on each call.
    */
   public JDialog getDialog(Window owner);

   /**
    * PlayerWizard returns null here until a dialog's OK has produced a script.
    */
   public String getScriptText();

   public void setScriptText(String text);

   public void setParentScope(String text);

}
