package com.briberia.icontrol.service;

import net.jini.admin.JoinAdmin;

/**
 * Remote admin interface for Miranda services.
 */

public interface MirandaAdminService_RI extends java.rmi.Remote, JoinAdmin
                                             
{

}
