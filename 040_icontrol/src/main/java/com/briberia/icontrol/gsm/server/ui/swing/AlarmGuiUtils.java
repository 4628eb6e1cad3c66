/*
 * Fills popup menus for a selection in the alarm tree. A single non-folder alarm gets the alarm
 * actions for its current status from AlarmHelper. Folders and multiple selections get common
 * folder actions and mode actions, separated by a line. Whether alarm scheduling is supported is
 * checked by reflection, and the classes it looks up are cached in static fields.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

public final class AlarmGuiUtils {

    private static final Logger log = Logger.getLogger(AlarmGuiUtils.class);

    /**
     * URI scheme that marks a descriptor as a folder rather than an alarm.
     */
    public static final String FOLDER_SCHEME = "folderStatus";

    private AlarmGuiUtils() {
    }

    public static JPopupMenu addDefaultActions(Component parent, JPopupMenu menu, Collection objects, GSMServer gsm) {

        // Only a one-element collection yields a single object. Two selected alarms, for example,
        // give null and so get the folder actions.
        Object singleObject = (objects.size() == 1) ? objects.iterator().next() : null;
        AlarmDescriptor desc = singleObject instanceof AlarmDescriptor ? (AlarmDescriptor) singleObject
                : null;

        if (desc == null || isAlarmFolder(desc)) {
            // folder selected
            addDefaultFolderActions(menu, objects);
        } else {
            int status = AlarmRenderer.getInstance().getCurrentStatus(desc, gsm);
            AlarmHelper.addDefaultAlarmActions(menu, desc, status);
        }
        return menu;
    }

    public static boolean isAlarmFolder(AlarmDescriptor desc) {
        // A null descriptor counts as no folder.
        return desc != null ? FOLDER_SCHEME.equals(desc.getURI().getScheme()) : false;
    }

    /**
     * Loaded on first use by isSchedulingSupported and kept. A failed load leaves them null, so
     * the next call tries again.
     */
    private static Class alarmHelperClass;

    private static Class alarmSchedulingHelperClass;

    public static JPopupMenu addDefaultFolderActions(JPopupMenu menu, Collection folderList) {
        Action[] commons;
        Action[] extras;

        if (isSchedulingSupported()) {
            commons = AlarmHelper.createCommonFolderActions(folderList);
            extras = AlarmHelper.createModeFolderActions(folderList);
        } else {
            // Without scheduling support the folder actions get a List, and the collection is
            // copied when it is not one already.
            List newList = folderList instanceof List ? (List) folderList : new ArrayList(folderList);
            commons = AlarmHelper.createCommonFolderActions(newList);
            extras = AlarmHelper.createModeFolderActions(newList);
        }
        for (int i = 0; i < commons.length; i++) {
            menu.add(commons[i]);
        }
        // The separator is added even when one of the two groups is empty.
        menu.addSeparator();
        for (int i = 0; i < extras.length; i++) {
            menu.add(extras[i]);
        }

        return menu;
    }

    /**
     * Returns true if alarm scheduling is supported
     * 
     * @return true if support for alarm scheduling is available
     */
    public static boolean isSchedulingSupported() {
        boolean ok = false;
        try {
            if (alarmHelperClass == null) {
                alarmHelperClass = classForName("com.briberia.icontrol.gsm.client.AlarmHelper");
            }
            if (alarmSchedulingHelperClass == null) {
                alarmSchedulingHelperClass = classForName("com.briberia.icontrol.gsm.client.AlarmSchedulingHelper");
            }
            // Supported only when AlarmHelper is a subtype of AlarmSchedulingHelper. Any load
            // failure, caught as Throwable, reports false.
            ok = alarmSchedulingHelperClass.isAssignableFrom(alarmHelperClass);

        } catch (Throwable x) {
            log.info("scheduling not supported - " + x);
        }
        return ok;
    }

	/** Loads a class by name, turning a missing class into a NoClassDefFoundError. */
	static Class classForName(String className)
	{

		try 
		{
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) 
		{
			// The Error keeps the original exception as its cause and needs no throws clause, and
			// the catch in isSchedulingSupported still receives it.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
