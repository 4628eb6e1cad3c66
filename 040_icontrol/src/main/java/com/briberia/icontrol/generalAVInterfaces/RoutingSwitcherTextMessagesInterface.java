package com.briberia.icontrol.generalAVInterfaces;

import java.rmi.RemoteException;

import com.briberia.icontrol.routers.common.listeners.RouterMessageListener;
import com.briberia.icontrol.service.ParameterException;

/**
 * A routing switcher that reports the text messages of a take to a listener.
 */
public interface RoutingSwitcherTextMessagesInterface {

    public void connectCrossPoint(int[] level, int source, int[] destination, RouterMessageListener textMessageListener)
            throws RemoteException, ParameterException;
}
