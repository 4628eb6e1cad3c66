/*
 * Supplies the text UMD widget's display name and popup text-change label from the TextUMDUI
 * bundle; the name is read once at class initialization, the label on each call.
 */
package com.briberia.icontrol.widget.umd;

import java.util.ResourceBundle;

public class TextUMDUI extends UMDUI {
    private static ResourceBundle i18n = ResourceBundle.getBundle("TextUMDUI");
    private static String widgetName =  i18n.getString("com.briberia.icontrol.widget.TextUMDUI.widgetName");


    protected String getTextChange() {
        return i18n.getString("com.briberia.icontrol.widget.TextUMDUI.popupmenu.textchange");
    }

    public String getWidgetName(){
        return widgetName;
    }
}
