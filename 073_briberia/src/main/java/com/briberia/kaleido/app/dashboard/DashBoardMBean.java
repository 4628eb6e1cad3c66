/*
 * Remote management interface for delivering dashboard events, registered under this package's
 * name plus name=DashBoard.
 */
package com.briberia.kaleido.app.dashboard;

import com.briberia.commons.management.Pokable;

import org.apache.commons.lang.ClassUtils;

public interface DashBoardMBean extends Pokable {

	public static final String MBEAN_NAME = ClassUtils.getPackageName(DashBoardMBean.class) + ":name=DashBoard";
	
	void handleDashBoardEvent(DashBoardEvent event);
	
}
