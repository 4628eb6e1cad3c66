package com.briberia.icontrol.panel.tools.alarm;

import java.awt.Component;

import javax.swing.Action;

/**
 * Status codes for taskCompleted: PASSED is 0, FAILED is -1.
 */
public interface AlarmConfigCaller {
    int PASSED = 0;
	int FAILED = -1;
	void taskCompleted(int status); //the status is 0 when no error occurs
    Component getParentComponent();
	Action getExtraAction();

}
