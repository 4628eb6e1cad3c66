package com.briberia.icontrol.gsm.common;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;

/**
 * Remote interface that GSMDiscovery matches by type in its lookup template. Callers should expect
 * RemoteException from every method, since any call may cross the network. The same interface also
 * produces and consumes alarms, through AlarmProducer and AlarmConsumer.
 */
public interface GSMServer extends AlarmProducer, AlarmConsumer {
    /**
     * Method getAlarmConsumerPlugins
     *
     * @param sd AlarmDescriptor
     *
     * @return PluginHandle[]
     *
     * @throws RemoteException
     */
    public PluginHandle[] getAlarmConsumerPlugins(AlarmDescriptor sd) throws
            RemoteException;

    /**
     * @param groupPath String
     * @return AlarmTemplate[]
     * @throws RemoteException
     */
    public AlarmTemplate[] getAlarmTemplates(String groupPath) throws
            RemoteException;

    /**
     * Method getAlarmProviderPluginDescriptors
     *
     * @return PluginDescriptor[]
     *
     * @throws RemoteException
     */
    public PluginDescriptor[] getAlarmProviderPluginDescriptors() throws
            RemoteException;

    /**
     * Method getAlarmConsumerPluginDescriptors
     *
     * @return PluginDescriptor[]
     *
     * @throws RemoteException
     */
    public PluginDescriptor[] getAlarmConsumerPluginDescriptors() throws
            RemoteException;

    /**
     * Method instantiatePlugin
     *
     * @param plugin PluginDescriptor
     *
     * @return PluginHandle
     *
     * @throws RemoteException
     */
    public PluginHandle instantiatePlugin(PluginDescriptor plugin) throws
            RemoteException;

    /**
     * Method destroyPlugin
     *
     * @param plugin PluginHandle
     *
     * @throws RemoteException
     */
    public void destroyPlugin(PluginHandle plugin) throws RemoteException;

    /**
     * Method getAlarmProviderPlugins
     *
     * @return PluginHandle[]
     *
     * @throws RemoteException
     */
    public PluginHandle[] getAlarmProviderPlugins() throws RemoteException;

    /**
     * Method getAlarmProviderPlugin
     *
     * @param alarmDescriptor AlarmDescriptor
     *
     * @return PluginHandle
     *
     * @throws RemoteException
     */
    public PluginHandle getAlarmProviderPlugin(AlarmDescriptor alarmDescriptor) throws
            RemoteException;

    /**
     * Method getPluginUIFactory
     *
     * @param plugin PluginHandle
     * @param name String
     *
     * @return MarshalledObject
     *
     * @throws RemoteException
     */
    public MarshalledObject getPluginUIFactory(PluginHandle plugin, String name) throws
            RemoteException;

    /**
     * Overload of getPluginUIFactory that takes a bundle path and a bundle name instead of a
     * single name.
     */
    public MarshalledObject getPluginUIFactory(PluginHandle plugin,
                                               String bundlePath,
                                               String bundleName) throws
            RemoteException;

    /**
     * @param handle PluginHandle
     * @param key Object
     * @return Object
     * @throws RemoteException
     */
    public Object getPluginConfiguration(PluginHandle handle, Object key) throws
            RemoteException;

    /**
     * @param handle PluginHandle
     * @param key Object
     * @param cfg Object
     * @throws RemoteException
     */
    public void setPluginConfiguration(PluginHandle handle, Object key,
                                       Object cfg) throws RemoteException;

    /**
     * @return AlarmFolder
     * @throws RemoteException
     */
    public AlarmFolder getTreeRoot() throws RemoteException;

    /**
     * @param af AlarmFolder
     * @return Object[]
     * @throws RemoteException
     */
    public Object[] getChildrenOf(AlarmFolder af) throws RemoteException;

    /**
     * Method addAlarmDescriptors
     *
     * @param sources AlarmDescriptor[]
     *
     * @throws RemoteException
     */
    public void addAlarmDescriptors(AlarmDescriptor[] sources) throws
            RemoteException;

    /**
     * Method removeAlarmDescriptors
     *
     * @param sources AlarmDescriptor[]
     *
     * @throws RemoteException
     */
    public void removeAlarmDescriptors(AlarmDescriptor[] sources) throws
            RemoteException;
}
