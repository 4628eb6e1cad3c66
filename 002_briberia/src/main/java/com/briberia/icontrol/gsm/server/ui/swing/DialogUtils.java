package com.briberia.icontrol.gsm.server.ui.swing;

/**
 * The dialog helpers of the alarm server's windows: those of the common GUI package, under the
 * name these windows use.
 */
public class DialogUtils extends com.briberia.icontrol.common.gui.DialogUtils {

    protected DialogUtils() {
    }
}
