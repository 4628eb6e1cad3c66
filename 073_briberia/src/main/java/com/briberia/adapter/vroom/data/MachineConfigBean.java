package com.briberia.adapter.vroom.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.briberia.commons.net.InetInterfaceLinkMode;

/**
 * The network settings of the machine: its own address (the system address) and those of its
 * cards. It is changed when a setting other than the Densite ones changed, and its Densite data
 * changed when those of the system address or of a card did.
 */
public class MachineConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private InetInterfaceConfigBean systemAddress = new InetInterfaceConfigBean();

    private final List<InetInterfaceConfigBean> inetInterfaceConfigs = new ArrayList<InetInterfaceConfigBean>();

    private boolean changed;

    private IPv4Address networkMask = new IPv4Address(0);

    private IPv4Address networkGateway = new IPv4Address(0);

    /** The mode of the machine's Ethernet link; null: negotiated automatically. */
    private InetInterfaceLinkMode linkMode;

    public InetInterfaceConfigBean getSystemAddress() {
        return systemAddress;
    }

    public void setSystemAddress(InetInterfaceConfigBean systemAddress) {
        this.systemAddress = systemAddress;
        changed = true;
    }

    public InetInterfaceConfigBean[] getInetInterfaceConfigs() {
        return inetInterfaceConfigs.toArray(new InetInterfaceConfigBean[inetInterfaceConfigs.size()]);
    }

    public void addInetInterfaceConfig(InetInterfaceConfigBean config) {
        inetInterfaceConfigs.add(config);
        changed = true;
    }

    public IPv4Address getNetworkMask() {
        return networkMask;
    }

    public void setNetworkMask(IPv4Address networkMask) {
        changed |= !networkMask.equals(this.networkMask);
        this.networkMask = networkMask;
    }

    public IPv4Address getNetworkGateway() {
        return networkGateway;
    }

    public void setNetworkGateway(IPv4Address networkGateway) {
        changed |= !networkGateway.equals(this.networkGateway);
        this.networkGateway = networkGateway;
    }

    public InetInterfaceLinkMode getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(InetInterfaceLinkMode linkMode) {
        changed |= linkMode == null ? this.linkMode != null : !linkMode.equals(this.linkMode);
        this.linkMode = linkMode;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isDensiteDataChanged() {
        if (systemAddress.isDensiteDataChanged()) {
            return true;
        }
        for (InetInterfaceConfigBean config : inetInterfaceConfigs) {
            if (config.isDensiteDataChanged()) {
                return true;
            }
        }
        return false;
    }

    /** Forgets the changes (once the settings are applied). */
    public void clearChanged() {
        changed = false;
        systemAddress.clearDensiteDataChanged();
        for (InetInterfaceConfigBean config : inetInterfaceConfigs) {
            config.clearDensiteDataChanged();
        }
    }
}
