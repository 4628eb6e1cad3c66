package com.briberia.icontrol.virtual.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A composed virtual service: its name, logical path and the controls of the services it is
 * made of.
 */
public class MTCompositeData extends MTVirtualData {

    private static final long serialVersionUID = 1L;

    private String name;
    private String logicalPath;
    private List servicesList = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogicalPath() {
        return logicalPath;
    }

    public void setLogicalPath(String logicalPath) {
        this.logicalPath = logicalPath;
    }

    public List getServicesList() {
        return servicesList;
    }

    public void setServicesList(List servicesList) {
        this.servicesList = servicesList;
    }
}
