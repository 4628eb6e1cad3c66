/*
 * Declares the remote operations that a router's smart proxy offers for changing its configuration
 * and routing. These cover identity, source, destination and level labels, crosspoints, locks,
 * exclusions, salvos, source and destination groups, monitoring outputs, router views, and
 * automatic label updates. Every method is declared to throw RemoteException, so each caller must
 * handle a failed remote call. The interface also inherits the MirandaService_RI and ProxyAccessor
 * contracts.
 */
package com.briberia.icontrol.routers.common.proxy;

import com.briberia.icontrol.generalAVInterfaces.ProxyAccessor;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.RouterView;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.service.MirandaService_RI;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;

/**
 * Interface implemented by the smart proxy for the Router. Allows to modify the Router Configuration
 */
public interface RouterProxy_RI extends MirandaService_RI, ProxyAccessor {		

	public abstract void setRouterId(int id)
					throws RemoteException;
	
	public abstract void setRouterName(String name)
					throws RemoteException;

	/**
	 * The plural label setters replace a whole level's labels from one array, while the singular
	 * forms change one indexed entry on that level.
	 */
	public abstract void setSourceLabels(int level, String[] source)
					throws RemoteException;

	public abstract void setSourceLabel(int level, int source, String label)
	        		throws RemoteException;
	
    public abstract void setDestLabels(int level, String[] dest)
					throws RemoteException;

	public abstract void setDestLabel(int level, int dest, String label)
					throws RemoteException;

	public abstract void setLevelLabel(int level, String label)
					throws RemoteException;

	public abstract void setLevelEnabled(int level, boolean enabled)
					throws RemoteException;

	/**
	 * Takes a salvo by group and salvo name; emptySalvo and date are passed along with the
	 * request.
	 */
	public abstract void takeSalvo(String group, String salvoName, boolean emptySalvo, Calendar date)
					throws RemoteException;

	/**
	 * There are six crosspoint overloads: one destination with a source array, paired destination
	 * and source arrays, or a collection named levelKeyDests_ArrayListSource. Each comes in a
	 * plain form and in a form that adds an owner and a date.
	 */
	public abstract void setCrosspoints(int level, int dest, int[] source)
					throws RemoteException;

	public abstract void setCrosspoints(int level, int[] dests, int[] sources)
					throws RemoteException;

	public abstract void setCrosspoints(Collection levelKeyDests_ArrayListSource)
					throws RemoteException;

	public abstract void setCrosspoints(int level, int dest, int[] source, String owner, Calendar date)
					throws RemoteException;
	
	public abstract void setCrosspoints(int level, int[] dests, int[] sources, String owner, Calendar date)
					throws RemoteException;

	public abstract void setCrosspoints(Collection levelKeyDests_ArrayListSource, String owner, Calendar date)
					throws RemoteException;

	/**
	 * Locks name an owner and a date. The lock and unlock methods each accept either one level or
	 * an array of levels, and unlocking takes no owner.
	 */
	public abstract void lockCrosspoints(int level, int[] dests, String owner, Calendar date)
					throws RemoteException;

	public abstract void lockCrosspoints(int[] levels, int[] dests, String owner, Calendar date)
					throws RemoteException;

	public abstract void unlockCrosspoints(int level, int[] dests)
					throws RemoteException;

	public abstract void unlockCrosspoints(int[] levels, int[] dests)
					throws RemoteException;

	/**
	 * An exclusion is set with an owner for one level and destination against a source array, and
	 * it is removed by level and destination alone.
	 */
	public abstract void setExclusion(int level, int dest, int[] sources, String owner)
					throws RemoteException;

	public abstract void removeExclusion(int level, int dest)
					throws RemoteException;
	
	/**
	 * Destination groups, source groups and salvos are added as objects under a category string
	 * but removed by category and name.
	 */
	public abstract void addDestGroup(String groupCat, DestGroup group)
					throws RemoteException;

	public abstract void removeDestGroup(String groupCat, String groupName)
					throws RemoteException;

	public abstract void addSalvo(String salvoCat, Salvo salvo)
					throws RemoteException;

	public abstract void removeSalvo(String salvoCat, String salvoName)
					throws RemoteException;

	public abstract void addMonitor(MonitoringOutput output)
					throws RemoteException;

	public abstract void removeMonitor(MonitoringOutput output)
					throws RemoteException;

	public abstract void setMonitorCurrentDest(MonitoringOutput output, int level, int dest)
					throws RemoteException;

	/**
	 * Unlike the other monitor setters, this one returns an int.
	 */
	public abstract int setMonitorState(MonitoringOutput output, int level, boolean state)
					throws RemoteException;

	public abstract void setMonitorSource(MonitoringOutput output, int level, int source)
					throws RemoteException;

	public abstract void addRouterView(RouterView view)
					throws RemoteException;

	public abstract void removeRouterView(RouterView view)
					throws RemoteException;

	public abstract void removeSrcGroup(String groupCat, String groupName)
					throws RemoteException;

	public abstract void addSrcGroup(String groupCat, SrcGroup group)
					throws RemoteException;

	/**
	 * The matching getter reads back the automatic label update flag set here.
	 */
	public abstract void setAutoUpdateLabels(boolean autoUpdate)
					throws RemoteException;

	public abstract boolean isAutoUpdateLabels()
					throws RemoteException;

}
