package com.briberia.adapter.vroom.config;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.data.IPv4Address;
import com.briberia.adapter.vroom.data.InetInterfaceConfigBean;
import com.briberia.adapter.vroom.data.MachineConfigBean;
import com.briberia.adapter.vroom.exceptions.InvalidIPException;
import com.briberia.adapter.vroom.server.mbeans.KxSystemProperties;
import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.net.Duplex;
import com.briberia.commons.net.InetInterfaceLinkMode;
import com.briberia.monako.resources.FrameModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The system settings of this machine as the configuration pages and the Densite menu edit them:
 * read from the frame's administration service (XAdminMBean, over JMX on this machine), changed
 * here, and handed back to it to apply. Not ready while the service can't be reached.
 */
public class ConfigurationFacadeImpl implements ConfigurationFacade {

    private static final Log log = LogFactory.getLog(ConfigurationFacadeImpl.class);

    /** The port of the JMX connector of the administration service on this machine. */
    public static final String XADMIN_PORT_PROPERTY = "com.briberia.adapter.vroom.xadminPort";

    private static final long TIMEOUT = 1000;

    private static final InetInterfaceLinkMode AUTO = new InetInterfaceLinkMode(true, -1, Duplex.unknown);

    private static final InetInterfaceLinkMode HALF_DUPLEX_100MB = new InetInterfaceLinkMode(false, 100, Duplex.half);

    /** The modes of an Ethernet link that can be chosen. */
    private static final List<InetInterfaceLinkMode> LINK_MODES = Arrays.asList(AUTO, HALF_DUPLEX_100MB,
        new InetInterfaceLinkMode(false, 100, Duplex.full), new InetInterfaceLinkMode(false, 10, Duplex.half),
        new InetInterfaceLinkMode(false, 10, Duplex.full), new InetInterfaceLinkMode(false, 1000, Duplex.half),
        new InetInterfaceLinkMode(false, 1000, Duplex.full));

    private XAdminMBean xadmin;

    private KxSystemProperties properties;

    /** A setting outside the machine's network settings changed. */
    private boolean systemChanged;

    public void init() {
        try {
            xadmin = JmxConnectionManager.getInstance().getMBeanProxy(
                MBeanUtils.getURL("127.0.0.1", System.getProperty(XADMIN_PORT_PROPERTY, "8086")), XAdminMBean.MBEAN_NAME,
                XAdminMBean.class, TIMEOUT);
            reloadConfigurations();
        } catch (Exception e) {
            log.warn("The administration service can't be reached: the configuration is not ready. " + e);
            xadmin = null;
            properties = null;
        }
    }

    public void cleanup() {
        xadmin = null;
        properties = null;
    }

    public boolean isReady() {
        return properties != null;
    }

    public void reloadConfigurations() throws Exception {
        if (xadmin == null) {
            throw new VroomException("The configuration is not ready.");
        }
        KxSystemProperties current = xadmin.getCurrentConfiguration();
        current.getMachineConfig().clearChanged();
        properties = current;
        systemChanged = false;
    }

    private KxSystemProperties current() throws VroomException {
        if (properties == null) {
            throw new VroomException("The configuration is not ready.");
        }
        return properties;
    }

    private MachineConfigBean machine() throws VroomException {
        return current().getMachineConfig();
    }

    private static IPv4Address address(String text) throws InvalidIPException {
        try {
            return new IPv4Address(text);
        } catch (IllegalArgumentException e) {
            throw new InvalidIPException("The IP address " + text + " is invalid.");
        }
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getSystemName() throws Exception {
        return current().getSystemName();
    }

    public void setSystemName(String systemName) throws Exception {
        systemChanged |= !same(systemName, current().getSystemName());
        current().setSystemName(systemName);
    }

    public boolean isSystemFrameRate50Hz() throws Exception {
        return current().isSystemFrameRate50Hz();
    }

    public void setSystemFrameRate50Hz(boolean systemFrameRate50Hz) throws Exception {
        systemChanged |= systemFrameRate50Hz != current().isSystemFrameRate50Hz();
        current().setSystemFrameRate50Hz(systemFrameRate50Hz);
    }

    public String getFrameIpAddress() throws Exception {
        return machine().getSystemAddress().getIpAddress().getIPString();
    }

    public void setFrameIpAddress(String frameIpAddress) throws Exception {
        machine().getSystemAddress().setIpAddress(address(frameIpAddress));
    }

    public String getNetworkMask() throws Exception {
        return machine().getNetworkMask().getIPString();
    }

    public void setNetworkMask(String networkMask) throws Exception {
        machine().setNetworkMask(address(networkMask));
    }

    public String getNetworkGateway() throws Exception {
        return machine().getNetworkGateway().getIPString();
    }

    public void setNetworkGateway(String networkGateway) throws Exception {
        machine().setNetworkGateway(address(networkGateway));
    }

    public List<InetInterfaceLinkMode> getSupportedLinkModes() throws Exception {
        return new ArrayList<InetInterfaceLinkMode>(LINK_MODES);
    }

    public InetInterfaceLinkMode getConfiguredLinkMode() throws Exception {
        InetInterfaceLinkMode linkMode = machine().getLinkMode();
        return linkMode == null ? AUTO : linkMode;
    }

    public void setConfiguredLinkMode(InetInterfaceLinkMode linkMode) throws Exception {
        if (!LINK_MODES.contains(linkMode)) {
            throw new VroomException("The link mode " + linkMode + " is not supported.");
        }
        machine().setLinkMode(linkMode);
    }

    public boolean isUse100MbHalfDuplex() throws Exception {
        return HALF_DUPLEX_100MB.equals(getConfiguredLinkMode());
    }

    public void setUse100MbHalfDuplex(boolean use100MbHalfDuplex) throws Exception {
        if (use100MbHalfDuplex) {
            setConfiguredLinkMode(HALF_DUPLEX_100MB);
        } else if (isUse100MbHalfDuplex()) {
            setConfiguredLinkMode(AUTO);
        }
    }

    /** The output cards of the machine, in their order. */
    private List<InetInterfaceConfigBean> outputCards() throws VroomException {
        List<InetInterfaceConfigBean> cards = new ArrayList<InetInterfaceConfigBean>();
        for (InetInterfaceConfigBean config : machine().getInetInterfaceConfigs()) {
            if (config.getCardType() == FrameModel.CardType.OUTPUT) {
                cards.add(config);
            }
        }
        return cards;
    }

    private InetInterfaceConfigBean outputCard(int index) throws VroomException {
        List<InetInterfaceConfigBean> cards = outputCards();
        if (index < 0 || index >= cards.size()) {
            throw new VroomException("There is no output card " + index + ".");
        }
        return cards.get(index);
    }

    /** The output card of this hard id (its slot). */
    private InetInterfaceConfigBean outputCardForHardId(int hardId) throws VroomException {
        for (InetInterfaceConfigBean card : outputCards()) {
            if (card.getSlotNumber() == hardId) {
                return card;
            }
        }
        throw new VroomException("There is no output card of hard id " + hardId + ".");
    }

    public int getOutputCardCount() throws Exception {
        return outputCards().size();
    }

    public int getConfiguredOutputCardCount() throws Exception {
        int count = 0;
        for (InetInterfaceConfigBean card : outputCards()) {
            if (card.getIpAddress().getAddress() != 0) {
                count++;
            }
        }
        return count;
    }

    public String getOutputCardIp(int index) throws Exception {
        return outputCard(index).getIpAddress().getIPString();
    }

    /** The address of the output card of this hard id (the role that the menu entries name). */
    public String getOutputCardIp(String hardId) throws Exception {
        return getOutputCardIpForHardId(Integer.parseInt(hardId.trim()));
    }

    public String getOutputCardName(int index) throws Exception {
        return outputCard(index).getName();
    }

    public String getOutputCardHardId(int index) throws Exception {
        return String.valueOf(outputCard(index).getSlotNumber());
    }

    public int getOutputCardIdByHardId(String hardId) throws Exception {
        return outputCards().indexOf(outputCardForHardId(Integer.parseInt(hardId.trim())));
    }

    public void setOutputCardIp(int index, String address) throws Exception {
        outputCard(index).setIpAddress(address(address));
    }

    public void setOutputCardIp(String hardId, String ipAddress) throws Exception {
        setOutputCardIpForHardId(Integer.parseInt(hardId.trim()), ipAddress);
    }

    public void setOutputCardIpForHardId(int hardId, String ipAddress) throws Exception {
        outputCardForHardId(hardId).setIpAddress(address(ipAddress));
    }

    public String getOutputCardIpForHardId(int hardId) throws Exception {
        return outputCardForHardId(hardId).getIpAddress().getIPString();
    }

    public boolean isChanged() throws Exception {
        MachineConfigBean machine = machine();
        return systemChanged || machine.isChanged() || machine.isDensiteDataChanged();
    }

    public void applyChanges() throws Exception {
        apply(false);
    }

    public void forceApplyChanges() throws Exception {
        apply(true);
    }

    private void apply(boolean force) throws Exception {
        xadmin.applyConfiguration(current(), force);
        reloadConfigurations();
    }

    public String getProperty(String key, String defaultValue) throws Exception {
        return current().getProperties().getProperty(key, defaultValue);
    }

    /** Notes the federation of this name (its path) as enabled, or forgets it. */
    public void updateFederation(String strFriendlyName, String strName, String strPath, boolean enable)
        throws Exception {
        String key = "federation." + strName;
        if (enable) {
            current().getProperties().setProperty(key, strPath);
            current().getProperties().setProperty(key + ".friendlyName", strFriendlyName);
        } else {
            current().getProperties().remove(key);
            current().getProperties().remove(key + ".friendlyName");
        }
        systemChanged = true;
    }

    /** Fails when two of the machine's addresses (its own and its cards') are the same. */
    public void checkForDuplicateIP() throws Exception {
        Set<IPv4Address> seen = new HashSet<IPv4Address>();
        List<IPv4Address> addresses = new ArrayList<IPv4Address>();
        addresses.add(machine().getSystemAddress().getIpAddress());
        for (InetInterfaceConfigBean config : machine().getInetInterfaceConfigs()) {
            addresses.add(config.getIpAddress());
        }
        for (IPv4Address address : addresses) {
            if (address.getAddress() != 0 && !seen.add(address)) {
                throw new InvalidIPException("The IP address " + address + " is already used.");
            }
        }
    }

    @Override
    public String toString() {
        return "ConfigurationFacadeImpl[ready=" + isReady() + ", systemChanged=" + systemChanged + "]";
    }
}
