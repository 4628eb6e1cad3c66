package com.briberia.icontrol.widget;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.briberia.commons.lang.NativeInfo;

/**
 * A widget model with a name (its "name" attribute), and a monitor wall router destination (its
 * "monitorWallRouterDestination" child) that a mediator follows when it names this frame or none.
 * release() drops the destination; restore() takes back the one loaded.
 */
public abstract class NamedModel extends CustomizableModel {

    public static final String NAME_TAG = "name";

    public static final String MONITOR_WALL_ROUTER_DESTINATION_TAG = "monitorWallRouterDestination";

    private String name = "";

    /** The head the model shows on: the executive's head number setting, else 0. */
    private int headNumber = Integer.getInteger("com.briberia.executive.headnumber", 0);
    /** The slot of the head the model is built for: encoded on the building thread by its head. */
    private final int slotNumber = com.briberia.icontrol.widget.util.UIUtils.decodeSlotNumber();

    private MonitorWallRouterDestination monitorWallRouterDestination;

    private MonitorWallRouterDestination firstMonitorWallRouterDestination;

    private transient MonitorWallRouterDestinationMediator monitorWallRouterDestinationMediator;

    public NamedModel() {
        super();
    }

    public NamedModel(Node aNode) {
        super(aNode);
        Node nameNode = aNode.getAttributes() == null ? null : aNode.getAttributes().getNamedItem(NAME_TAG);
        name = nameNode == null ? "" : nameNode.getNodeValue();
        if (aNode instanceof Element) {
            NodeList nodes = ((Element) aNode).getElementsByTagName(MONITOR_WALL_ROUTER_DESTINATION_TAG);
            if (nodes.getLength() > 0) {
                MonitorWallRouterDestination destination = new MonitorWallRouterDestination(nodes.item(0));
                String frame = destination.getFrameReference();
                if (StringUtils.isEmpty(frame) || StringUtils.equals(frame, NativeInfo.getFrameName())) {
                    firstMonitorWallRouterDestination = destination;
                    setMonitorWallRouterDestination(destination);
                } else {
                    monitorWallRouterDestination = destination;
                }
            }
        }
    }

    public void completeElement(Document doc, Element element) {
        super.completeElement(doc, element);
        if (doc == null || element == null) {
            return;
        }
        Attr attr = doc.createAttribute(NAME_TAG);
        attr.setValue(name == null ? "" : name);
        element.setAttributeNode(attr);
        if (monitorWallRouterDestination != null) {
            Element destinationNode = doc.createElement(MONITOR_WALL_ROUTER_DESTINATION_TAG);
            monitorWallRouterDestination.completeElement(doc, destinationNode);
            element.appendChild(destinationNode);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        firePropertyChange(NAME_TAG, old, name);
    }

    public int getHeadNumber() {
        return headNumber;
    }

    public int getSlotNumber() {
        return slotNumber;
    }

    public void setHeadNumber(int headNumber) {
        this.headNumber = headNumber;
    }

    public MonitorWallRouterDestination getMonitorWallRouterDestination() {
        return monitorWallRouterDestination;
    }

    public synchronized void setMonitorWallRouterDestination(MonitorWallRouterDestination destination) {
        MonitorWallRouterDestination old = this.monitorWallRouterDestination;
        if (monitorWallRouterDestinationMediator != null) {
            monitorWallRouterDestinationMediator.clean();
            monitorWallRouterDestinationMediator = null;
        }
        this.monitorWallRouterDestination = destination;
        if (destination != null) {
            monitorWallRouterDestinationMediator = new MonitorWallRouterDestinationMediator(destination, this);
        }
        firePropertyChange(MONITOR_WALL_ROUTER_DESTINATION_TAG, old, destination);
    }

    public void clean() {
        super.clean();
        if (monitorWallRouterDestinationMediator != null) {
            monitorWallRouterDestinationMediator.clean();
        }
    }

    public void release() {
        super.release();
        setMonitorWallRouterDestination(null);
    }

    public void restore() {
        super.restore();
        setMonitorWallRouterDestination(firstMonitorWallRouterDestination);
    }
}
