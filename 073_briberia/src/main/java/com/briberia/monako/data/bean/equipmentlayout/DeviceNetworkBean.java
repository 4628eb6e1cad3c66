package com.briberia.monako.data.bean.equipmentlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The links between the ports of the devices.
 */
public class DeviceNetworkBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private List<LinkBean> linkBeans = new ArrayList<LinkBean>();

    public List<LinkBean> getLinkBeans() {
        return linkBeans;
    }

    public void setLinkBeans(List<LinkBean> linkBeans) {
        this.linkBeans = linkBeans;
    }

    public void addLinkBeans(LinkBean linkBean) {
        linkBeans.add(linkBean);
    }
}
