/*
 * Visitor hook inspecting a schedule entry's properties, possibly throwing
 * ScheduleInvalidException.
 */
package com.briberia.icontrol.scheduling.management;

import com.briberia.icontrol.scheduling.ScheduleEntry;

public interface ScheduleVisitor {
    void visitProperties(ScheduleEntry obj) throws ScheduleInvalidException;
}
