/*
 * Joins MTGenericAccess with Remote so it can be exported over RMI.
 */
package com.briberia.icontrol.service;

import java.rmi.Remote;

public interface MTGenericAccessRemote extends MTGenericAccess, Remote
{
}
