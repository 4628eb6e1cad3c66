package com.briberia.icontrol.generalAVInterfaces;

import java.rmi.RemoteException;

import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceStateListener;

/**
 * A routing switcher's proxy: its levels, sources and destinations, their labels, and the
 * crosspoints between them. Levels, sources and destinations are numbered from 0.
 */
public interface RoutingSwitcherInterface {

    /** Connects the source to the destinations on each of the levels. */
    public void connectCrossPoint(int[] level, int source, int[] destination) throws RemoteException, ParameterException;

    /** The source connected to each destination, by level. */
    public int[][] getAllCrossPointsStatus();

    /** The source connected to the destination on the level. */
    public int getConnectedSource(int level, int destination) throws ParameterException;

    public String getDestinationLabel(int level, int index) throws ParameterException;

    /** The destination labels, by level. */
    public String[][] getDestinationLabels();

    public String[] getDestinationLabels(int level) throws ParameterException;

    public String getLevelLabel(int level) throws ParameterException;

    public String[] getLevelLabels();

    /** The number of sources and of destinations, by level. */
    public int[][] getMatrixLayout();

    public String getRoutingSwitcherName();

    public String getSourceLabel(int level, int index) throws ParameterException;

    /** Names the source on the level. */
    public void setSourceLabel(int level, int source, String label);

    /** Names the destination on the level. */
    public void setDestinationLabel(int level, int destination, String label);

    /** The source labels, by level. */
    public String[][] getSourceLabels();

    public String[] getSourceLabels(int level) throws ParameterException;

    /** Whether the source is connected to the destination on the level. */
    public boolean testCrossPointConnection(int level, int source, int destination) throws ParameterException;

    /** The aliases of the source on the level. */
    public String[] getSrcAliases(int level, int source);

    /** The aliases of the destination on the level. */
    public String[] getDestAliases(int level, int destination);

    /** Connects the level's free source to the destination. */
    public void connectFreeSource(int level, int destination);

    /** The service's administration object. */
    public Object getAdmin() throws RemoteException;

    /** Starts the state updates this proxy receives. */
    public void addServiceStateListener(ServiceStateListener listener) throws RemoteException;

    /** Stops the state updates this proxy receives. */
    public void removeServiceStateListener() throws RemoteException;
}
