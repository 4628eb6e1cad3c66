/*
 * Works out which alarms to add and which to remove when one alarm configuration replaces another.
 * The constructor only copies the two arrays. The first call to any of the four getters runs
 * check() once. If both arrays are non-null, check() cancels out descriptors found in both and
 * replaces each array with what is left. If exactly one array is null, no difference is taken:
 * both flags stay true and the arrays are returned as given.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class AlarmConfigurationChange {

    private static final Logger log = Logger.getLogger(AlarmConfigurationChange.class);

    private AlarmDescriptor[] oldAlarms = null;

    private AlarmDescriptor[] newAlarms = null;

    /**
     * Set after the first check(), so the arrays are replaced only once even when several getters
     * are called; check() is synchronized so concurrent first calls cannot both run the diff.
     */
    private boolean checked = false;

    private boolean activate = true;

    private boolean deactivate = true;

    /**
     * create a new change of configuration.
     * 
     * @param oldAlarms
     *            the alarms of the previous configuration
     * @param newAlarms
     *            the alarms of the new configuration
     */
    public AlarmConfigurationChange(AlarmDescriptor[] oldAlarms, AlarmDescriptor[] newAlarms) {
        if (oldAlarms != null)
            this.oldAlarms = oldAlarms.clone();
        if (newAlarms != null)
            this.newAlarms = newAlarms.clone();
    }

    private synchronized void check() {
        if (!checked) {
            if (newAlarms != null && oldAlarms != null) {
                // Copied into ArrayLists because Arrays.asList views are fixed-size and would
                // reject remove().
                List<AlarmDescriptor> removeList = new ArrayList<AlarmDescriptor>(Arrays.asList(oldAlarms));
                List<AlarmDescriptor> addList = new ArrayList<AlarmDescriptor>(Arrays.asList(newAlarms));

                // alarms present in both configurations need neither adding nor removing
                for (Iterator<AlarmDescriptor> i = addList.iterator(); i.hasNext();) {
                    AlarmDescriptor toAdd = i.next();

                    try {
                        if (removeList.contains(toAdd)) {
                            i.remove();
                            // List.remove drops only the first equal element, so duplicates pair
                            // off one by one: old [A,A] and new [A] leave removals [A] and no
                            // additions.
                            removeList.remove(toAdd);
                        }
                    } catch (Exception ex) {
                        log.error("check (toAdd=" + toAdd + " ) - ", ex);

                    }
                }

                // Example: old [A,B] and new [B,C] give additions [C] and removals [A], so both
                // flags stay true. When nothing is left to add, newAlarms keeps the full original
                // array, so canActivate() must be consulted before getAlarmsToAdd().
                if (addList.size() == 0) {
                    activate = false;
                } else {
                    newAlarms = addList.toArray(new AlarmDescriptor[0]);
                }

                if (removeList.size() == 0)
                    deactivate = false;
                else {
                    oldAlarms = removeList.toArray(new AlarmDescriptor[0]);
                }
            } else if (newAlarms == null && oldAlarms == null) {
                activate = false;
                deactivate = false;
            }

            // done check the configuration
            checked = true;
        }
    }

    public boolean canDeactivate() {
        check();
        return deactivate;
    }

    public boolean canActivate() {
        check();
        return activate;
    }

    public AlarmDescriptor[] getAlarmsToRemove() {
        check();
        return oldAlarms;
    }

    public AlarmDescriptor[] getAlarmsToAdd() {
        check();
        return newAlarms;
    }

}
