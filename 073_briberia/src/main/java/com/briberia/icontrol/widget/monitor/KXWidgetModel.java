/*
 * Widget model for monitor-wall output that reads its destination, channel, name and region from a
 * layout node. It either builds child zones for the sub-regions of its region or, when a location
 * attribute is set, loads its page from that widget URL. The node-and-layout constructor hands the
 * node to the superclass and then runs processChildNodes. setMonitorWallRouterDestination owns the
 * mediator: each change cleans the old mediator before building one for the new destination. The
 * first loaded channel and destination are kept so that release can clear both and restore can put
 * them back.
 */
package com.briberia.icontrol.widget.monitor;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.icontrol.web.region.InvalidRegionAlignmentException;
import com.briberia.icontrol.web.region.Layout;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RootLayout;
import com.briberia.icontrol.widget.MonitorWallRouterDestination;
import com.briberia.icontrol.widget.MonitorWallRouterDestinationMediator;
import com.briberia.icontrol.widget.Releasable;
import com.briberia.icontrol.widget.page.PageModel;
import com.briberia.icontrol.widget.smilParser.LayoutSmilParser;
import com.briberia.icontrol.widget.zone.ZoneModel;
import com.briberia.monako.data.spi.URIManager;

import java.awt.Dimension;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Widget model that can be bound to a monitor wall router destination.
 *
 */
public class KXWidgetModel extends WidgetModel implements Releasable {

    private MonitorWallRouterDestination monitorWallRouterDestination;
    /**
     * Built only by setMonitorWallRouterDestination for a non-null destination. It is transient,
     * so it is not serialized with the model.
     */
    private transient MonitorWallRouterDestinationMediator monitorWallRouterDestinationMediator;

    /** XML selector for widget properties node */
    private static final String WIDGET_PROPERTIES_NODE = "miranda:widgetProperties";
    /** XML selector for custom properties node */
    private static final String CUSTOM_PROPERTIES_NODE = "miranda:customProperties";

    private static final Logger log = Logger.getLogger(PageModel.class);

    // values first loaded, brought back by restore()
    private URI firstChannel;
	/**
	 * Stays null unless the parsed destination's frame reference is empty or matches NativeInfo's
	 * frame name, and in that case restore leaves the model without a destination.
	 */
	private MonitorWallRouterDestination firstMonitorWallRouterDestination;
	private RootLayout rootLayout;
	private String regionName;

    public KXWidgetModel(Node node, Layout layout) throws Exception {
        super(node, layout);
        this.processChildNodes(node);
    }

    // nothing to do, until serialize is called
    public KXWidgetModel() {
        super();
    }

    /**
     * Reads the monitor wall router destination, the channel, the name and
     * the region name from the given node.
     */
    public void processNode(Node aNode) {
        super.processNode(aNode);

        // getElementsByTagName searches all descendants, so only the first
        // monitorWallRouterDestination anywhere under the node is used.
        NodeList nodes = ((Element) aNode).getElementsByTagName("monitorWallRouterDestination");
        if (nodes.getLength() > 0) {
            Node monitorWallDestinationNode = nodes.item(0);
            this.monitorWallRouterDestination = new MonitorWallRouterDestination(monitorWallDestinationNode);
            String monitorWallRouterDestinationFrameName = this.monitorWallRouterDestination.getFrameReference();
            // A destination is adopted only when it names no frame or names this frame. A
            // different frame reference gets no mediator and is not kept as the first destination.
            if (StringUtils.isEmpty(monitorWallRouterDestinationFrameName) || StringUtils.equals(monitorWallRouterDestinationFrameName, NativeInfo.getFrameName())) {
                this.firstMonitorWallRouterDestination = this.monitorWallRouterDestination;
                this.setMonitorWallRouterDestination(this.monitorWallRouterDestination);
            }
        }

        NamedNodeMap attrs = aNode.getAttributes();
        // create channelURI, a first class citizen
        Node channelURINode = attrs.getNamedItem("channelURI");
        if (channelURINode != null) {
            String rawUri = channelURINode.getNodeValue();
            try {
                // The parsed channel is kept only as the value restore returns to; an unparsable
                // value leaves firstChannel unchanged.
                this.firstChannel = new URI(rawUri);
            } catch (URISyntaxException ex) {
                // ignored: the first channel stays unset
            }
        }

        this.initEventHandlers(aNode);

        // A missing or empty name attribute both give the empty name, which WidgetRuntimeUI treats
        // as having no script-visible name.
        Node nameNode = attrs.getNamedItem("name");
        if (nameNode  != null && (!nameNode.getNodeValue().equals(""))){
        	setName(nameNode.getNodeValue());
        }else{
        	setName("");
        }

        // set it
        this.regionName = LayoutSmilParser.getRegionName(aNode);
    }

	/**
	 * With no location attribute, the widget is built from the layout. Each sub-region of this
	 * node's region gets a zone model from the repository, registered on first lookup, and is
	 * added in order.
	 */
	public void processChildNodes(Node node) {
        NamedNodeMap attrs = node.getAttributes();
        String location = "";

        Node locationNode = attrs.getNamedItem("location");
        location = (locationNode != null) ? locationNode.getNodeValue() : "";

		if( StringUtils.isEmpty(location)) {
			String regionName = LayoutSmilParser.getRegionName(node);
			Region region = this.getLayout().getRegion(regionName);

			// required: create the zone models for the sub-regions
			List<Region> subregions = this.getLayout().getSubRegions(regionName);
			for (Region subregion: subregions) {
				ZoneModel zoneModel = this.regionZoneRepository.getZoneModel(this.getLayout(), subregion.getName());
				if (zoneModel != null) {
					this.addOrderedZone(zoneModel);
				}
			}

			/*
			 * Iterate over the child nodes of the node, load those that
			 * correspond to sub-regions of this region, and detach each one.
			 */
			Node childNode = node.getFirstChild();
			// Only children whose region's parent is this node's region are loaded; a load failure
			// is logged and the walk continues.
			while (childNode != null) {
				String subregionName = LayoutSmilParser.getRegionName(childNode);
				Region subRegion = this.getLayout().getRegion(subregionName);
				if (subRegion != null && subRegion.getParent().equals(region)) {
					/* It's a Zone */
					try {
						this.loadNode(childNode);
					} catch (Exception e) {
						log.error("failed to load node.", e);
					}
				}
				/* Step to the next child node */
				Node nextChildNode = childNode.getNextSibling();
				// Every child is detached, whether loaded or not. The next sibling is captured
				// first because a removed node no longer has a sibling link to follow.
				childNode.getParentNode().removeChild(childNode);
				childNode = nextChildNode;
			}
		} else {
			// A non-empty location is taken as a widget archive URL, which setPageSourceURL
			// expands; a malformed URL or failed expansion is only logged.
			try {
				URL widgetURL = new URL(location);
				this.setPageSourceURL(widgetURL);
			} catch (Exception e) {
				log.error("failed to load url.", e);
			}
		}
	}

    /**
     * Add properties names and default values to the element. Updates monitorWallRouterDestination nodes.
     */
    public void completeElement(org.w3c.dom.Document doc, Element element) {
        super.completeElement(doc, element);

        if (doc == null || element == null) {
            return;
        }

        // update the monitorWallRouterDestination node
        if (this.monitorWallRouterDestination != null) {
            Element monitorWallDestinationNode = doc.createElement("monitorWallRouterDestination");
            this.monitorWallRouterDestination.completeElement(doc, monitorWallDestinationNode);
            element.appendChild(monitorWallDestinationNode);
        }
    }

	public void clean() {
		super.clean();
        if (this.monitorWallRouterDestinationMediator != null) {
            this.monitorWallRouterDestinationMediator.clean();
        }
	}

    public MonitorWallRouterDestination getMonitorWallRouterDestination() {
        return this.monitorWallRouterDestination;
    }

    /**
     * Synchronized so the swap that cleans the old mediator and builds the new one is not
     * interleaved. The change event is skipped by PropertyChangeSupport when the old and new
     * values are equal and non-null.
     */
    public synchronized void setMonitorWallRouterDestination(MonitorWallRouterDestination monitorWallRouterDestination) {
        MonitorWallRouterDestination oldMonitorWallRouterDestination = this.monitorWallRouterDestination;
        if (this.monitorWallRouterDestinationMediator != null) {
            this.monitorWallRouterDestinationMediator.clean();
            this.monitorWallRouterDestinationMediator = null;
        }
        this.monitorWallRouterDestination = monitorWallRouterDestination;
        if (monitorWallRouterDestination != null) {
            this.monitorWallRouterDestinationMediator = new MonitorWallRouterDestinationMediator(monitorWallRouterDestination, this);
        }
        this.firePropertyChange("monitorWallRouterDestination", oldMonitorWallRouterDestination, this.monitorWallRouterDestination);
    }

    public void release() {
    	// drop the destination and clear the channel; restore() brings back the first loaded values
    	setMonitorWallRouterDestination(null);
    	setChannelURI(URIManager.EMPTY);
    }

    public void restore() {
    	// firstChannel may be null if no channelURI attribute parsed, and the destination may be
    	// null if its frame did not match.
    	super.setChannelURI(this.firstChannel);
    	setMonitorWallRouterDestination(this.firstMonitorWallRouterDestination);
    }

	public RootLayout getRootLayout() {
		if ( this.getPageSourceURL() == null ) {
			return null;
		}
		return super.getRootLayout();
	}

	/**
	 * Size comes from the root layout when there is a page source, otherwise from the named
	 * region's dimension; a region alignment failure yields null.
	 */
	public Dimension getSize() {
		if ( this.getRootLayout() == null ) {
			// no page source: use the region's own dimension
			try {
				return this.getRegion(this.regionName).getDimension();
	        } catch (InvalidRegionAlignmentException xcpt) {
	            log.error("Failed to get region's dimension", xcpt);
	            return null;
	        }
		} else {
			return this.getRootLayout().getSize();
		}
	}

}
