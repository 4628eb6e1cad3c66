package com.briberia.icontrol.service;

import net.jini.admin.JoinAdmin;

/**
 * Admin interface for Miranda services.
 */

public interface MirandaAdminService_I extends JoinAdmin
{
	
}
