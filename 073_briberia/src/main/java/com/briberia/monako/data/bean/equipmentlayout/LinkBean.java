package com.briberia.monako.data.bean.equipmentlayout;

/**
 * A link between two ports, named by their URIs.
 */
public class LinkBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String portAURI;
    private String portBURI;

    public String getPortAURI() {
        return portAURI;
    }

    public void setPortAURI(String portAURI) {
        this.portAURI = portAURI;
    }

    public String getPortBURI() {
        return portBURI;
    }

    public void setPortBURI(String portBURI) {
        this.portBURI = portBURI;
    }

    public LinkBean() {
    }

    public LinkBean(String portAURI, String portBURI) {
        this.portAURI = portAURI;
        this.portBURI = portBURI;
    }
}
