/*
 * Declares, as a Java RMI remote contract where every call throws RemoteException, the operations
 * a client invokes on a router proxy, on top of MirandaService_RI and ProxyAccessor. The calls
 * cover router identity and per-level labels, crosspoint changes with optional user name and
 * Calendar take time, crosspoint locks and exclusions, destination and source groups, salvos,
 * monitoring outputs, router views, free sources and aliases. Most calls address a level by int
 * number, while the group and salvo calls, including takeSalvo, address it by a String.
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

public interface RouterProxy_RI extends
        MirandaService_RI, ProxyAccessor {

    /**
     * Identity setters: the router gets an int id here and a String name in the next call.
     */
    public abstract void setRouterId(int id) throws RemoteException;

    public abstract void setRouterName(String name) throws RemoteException;

    /**
     * fills the source labels of a level
     */
    public abstract void setSourceLabels(int lvlNo, String[] sourceNames) throws RemoteException;

    /**
     * fills a source label of a level
     */
    public abstract void setSourceLabel(int lvlNo, int srcNo, String name) throws RemoteException;


    /**
     * Destination counterparts of the source label pair above: a whole array for a level, or one
     * label at an index.
     */
    public abstract void setDestLabels(int lvlNo, String[] destNames) throws RemoteException;

    public abstract void setDestLabel(int lvlNo, int destNo, String name) throws RemoteException;

    public abstract void setLevelLabel(int lvlNo, String name) throws RemoteException;


    /**
     * The boolean switches the level with the given number on or off.
     */
    public abstract void setLevelEnabled(int lvlNo, boolean levelEnableded) throws RemoteException;

    /**
     * takes a name salvo on the level specified
     */
    public abstract void takeSalvo(String name, String level, boolean vertical, Calendar takeTime) throws RemoteException;

    /**
     * Single-destination form: one dest on the level takes the whole int[] xpts.
     */
    public abstract void setCrosspoints(int level, int dest, int[] xpts) throws RemoteException;

    public abstract void setCrosspoints(int level, int dest, int[] xpts, String userName) throws RemoteException;

    /**
     * Array form: takes a dest array and a src array on one level in a single call.
     */
    public abstract void setCrosspoints(int level, int[] dest, int[] src) throws RemoteException;

    public abstract void setCrosspoints(int level, int[] dest, int[] src, String userName) throws RemoteException;

    /**
     * This form takes a raw Collection, so the signature does not fix its element type.
     */
    public abstract void setCrosspoints(Collection map) throws RemoteException;

    public abstract void setCrosspoints(Collection map, String userName) throws RemoteException;

    /**
     * These three overloads add a Calendar takeTime to the user-name forms; the shorter overloads
     * above leave out the user name, the take time or both.
     */
    public abstract void setCrosspoints(int level, int dest, int[] xpts, String userName, Calendar takeTime) throws RemoteException;

    public abstract void setCrosspoints(int level, int[] dest, int[] src, String userName, Calendar takeTime) throws RemoteException;

    public abstract void setCrosspoints(Collection map, String userName, Calendar takeTime) throws RemoteException;

    /**
     * Locks take either one level or an int[] of levels, together with the dest array, a user and
     * a Calendar expTime; the unlock pair takes the same level and dest shapes without user or
     * time.
     */
    public abstract void lockCrosspoints(int level, int[] dest, String user, Calendar expTime) throws RemoteException;

    public abstract void lockCrosspoints(int[] level, int[] dest, String user, Calendar expTime) throws RemoteException;

    public abstract void unlockCrosspoints(int level, int[] dest) throws RemoteException;

    public abstract void unlockCrosspoints(int[] level, int[] dest) throws RemoteException;

    /**
     * An exclusion is set with a source list and a user for one destination, but removed by level
     * and dest alone.
     */
    public abstract void setExclusion(int level, int dest, int[] src, String user) throws RemoteException;

    public abstract void removeExclusion(int level, int dest) throws RemoteException;

    /**
     * Groups and salvos are added as objects but removed by their String name, each on a level
     * given as a String.
     */
    public abstract void addDestGroup(String level, DestGroup group) throws RemoteException;

    public abstract void removeDestGroup(String level, String group) throws RemoteException;

    public abstract void addSalvo(String level, Salvo salvo) throws RemoteException;

    public abstract void removeSalvo(String level, String salvo) throws RemoteException;

    /**
     * Monitor calls pass the MonitoringOutput itself; setMonitorState takes a next state and a
     * skipVideo flag and returns an int.
     */
    public abstract void addMonitor(MonitoringOutput monitor) throws RemoteException;

    public abstract void removeMonitor(MonitoringOutput monitor) throws RemoteException;

    public abstract void setMonitorCurrentDest(MonitoringOutput monitor, int level, int dest) throws RemoteException;

    public abstract int setMonitorState(MonitoringOutput monitor, int nextState, boolean skipVideo) throws RemoteException;

    public abstract void setMonitorSource(MonitoringOutput monitor, int level, int src) throws RemoteException;

    public abstract void addRouterView(RouterView view) throws RemoteException;

    public abstract void removeRouterView(RouterView view) throws RemoteException;

    public abstract void removeSrcGroup(String level, String group) throws RemoteException;

    public abstract void addSrcGroup(String level, SrcGroup group) throws RemoteException;

    /**
     * The auto-update flag for labels has a matching getter, isAutoUpdateLabels.
     */
    public abstract void setAutoUpdateLabels(boolean autoUpdate) throws RemoteException;

    public abstract boolean isAutoUpdateLabels() throws RemoteException;

    /**
     * The free-source calls read, set and connect a source id, each keyed by lvlNo and destNo.
     */
    public abstract int getFreeSourceId(int lvlNo, int destNo) throws RemoteException;

    public abstract void setFreeSourceId(int lvlNo, int destNo, int srcno) throws RemoteException;

    public abstract void connectFreeSource(int lvlNo, int destNo) throws RemoteException;

    /**
     * Alias getters return a String[] for one port, while the setters take a String[][].
     */
    public abstract String[] getSrcAliases(int lvlNo, int srcNo) throws RemoteException;

    public abstract String[] getDestAliases(int lvlNo, int srcNo) throws RemoteException;

    public abstract void setSrcAliases(int lvlNo, int srcNo, String[][] aliases) throws RemoteException;

    public abstract void setDestAliases(int lvlNo, int destNo, String[][] aliases) throws RemoteException;


}
