/*
 * Gives MSBAdapter the Jini JoinManager for attribute checks and reports whether service
 * initialization has finished.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;

import net.jini.lookup.JoinManager;

public interface MSBAdapterParent extends MSBRelationInterface 
{
	JoinManager getJoinManager();

	boolean isServiceInitialized();
}
