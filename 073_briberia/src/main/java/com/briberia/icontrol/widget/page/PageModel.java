package com.briberia.icontrol.widget.page;

import com.briberia.icontrol.web.region.Layout;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RootLayout;
import com.briberia.commons.util.ui.Utils;
import com.briberia.icontrol.widget.config.ViewerConfig;
import com.briberia.icontrol.widget.image.ImageModel;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.model.RegionZoneRepository;
import com.briberia.icontrol.widget.smilParser.LayoutSmilParser;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.icontrol.widget.zone.ZoneModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.hsqldb.lib.StringUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * It holds the page properties and its associated zones
 * 
 * The page source is a URL (to a file or http request)
 * 
 */
public class PageModel extends GenericModel {
	private static final Logger log = Logger.getLogger(PageModel.class);

	public static String PAGE_SOURCE_CHANGED = "pageSourceURL";

	protected RegionZoneRepository regionZoneRepository = new RegionZoneRepository();
	private URL background;
	private long lastModified;
	private Region bgRegion;
	private Layout layout;
	protected Vector<ZoneModel> orderedZones = new Vector<ZoneModel>();
	protected URL pageSourceURL;
	private String onLoadEventHandler;
	private String onUnloadEventHandler;
	private String onInitEventHandler;
	private Point viewPosition = new Point(0,0);
	private boolean addToHistory = true;
	private Color backgroundColor;
	private Double pageVersion = 3.0;


	public PageModel() {
	}

	public PageModel(Node node, Layout layout) {
		super(node);
		this.layout = layout;
	}

	/**
	 * 
	 * @param document
	 * @param region
	 * @return Element
	 */
    @Override
    public Element getElement(Document document, String region){
    	return null;
    }

	public Layout getLayout() {
		return(layout);
	}

	public RootLayout getRootLayout() {
		return(getLayout().getRootLayout());
	}
	
	@Override
	public void clean() {
		log.debug("clean - cleaning PageModel");
		
		List<ZoneModel> myZones = orderedZones;
		if (null != myZones) {
		    orderedZones = null;
    		synchronized (myZones) {
    			Iterator<ZoneModel> it = myZones.iterator();
    			while (it.hasNext()) {
    				final ZoneModel zoneModel = it.next();
    				
    				if (zoneModel != null) {
    				    try {
    				        zoneModel.clean();
    				    } 
                        catch (final Throwable xcpt) {
                            log.error("clean.<Runnable 2>.run", xcpt);
                        }
    				}
    			}
    			myZones.clear();
    		}
		}
	}

	public List<ZoneModel> getOrderedZones() {
		return (orderedZones);
	}

	/**
	 * Stores the zone at the position given by its region's z-index.
	 * @param zoneModel
	 */
	protected void addOrderedZone(ZoneModel zoneModel) {
		int zIndex = zoneModel.getRegion().getZindex();

		if (zIndex >= orderedZones.size()) {
			orderedZones.setSize(zIndex + 1);
		}
		orderedZones.set(zIndex, zoneModel);
	}

	public Region getBackgroundRegion() {
		return (bgRegion);
	}

	public void setBackground(URL backGround) {
		this.background = backGround;
	}
 
	public URL getBackground() {
		return (background);
	}

    /**
	 * @param lastModified the lastModified to set
	 */
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * @return the lastModified
	 */
	public long getLastModified() {
		return lastModified;
	}

	/**
     * @return the bounds of the background region, empty if there is none
     */
	public Rectangle getBackgroundBounds() {
		Rectangle bounds = new Rectangle();
		if (bgRegion != null) {
			bgRegion.getBounds(bounds);
		}
		return(bounds);
	}

	public Dimension getSize() {
        RootLayout rootLayout = getRootLayout();
		return rootLayout != null ? rootLayout.getSize() : null;
	}

	public Region getRegion(String aRegionName) {
		return (getLayout().getRegion(aRegionName));
	}

    /**
     * 
     * @param zoneModel
     * @return the Region associated with the ZoneModel
     */
	public Region getRegionOf(ZoneModel zoneModel) {
		return (regionZoneRepository.getRegion(zoneModel));
	}

	/**
	 * @return the page source URL as text, or null if there is none
	 */
	public String getDescription() {
		if (pageSourceURL != null) {
			return(pageSourceURL.toString());
		}
		return(null);
	}

	/**
     * @return the pageSourceURL
     */
    public URL getPageSourceURL() {
        return pageSourceURL;
    }
    
    public void setPageSourceURL(URL url) throws Exception {
    	/* 
    	 * If url is a local path, then openConnection does not fail
    	 * when the page cannot be found and getInputStream raises an 
    	 * exception instead.
    	 */
    	URLConnection conn = url.openConnection();
    	setPageSourceURL(conn);
    }

	public void setPageSourceURL(URLConnection urlConnection) throws Exception {
        URL oldValue = pageSourceURL;
		// this is the URL that we arrived at and may be different from
		// what the referring page thought it was.
		pageSourceURL = urlConnection.getURL();

		long t0 = System.currentTimeMillis();
		loadXMLFileDOM(urlConnection);
		long t1 = System.currentTimeMillis();
		log.info("loadXMLFile - model loaded in " + (t1 - t0) / 1000.0 + " seconds");
        firePropertyChange(PAGE_SOURCE_CHANGED, oldValue, pageSourceURL);
    }
	
	public String getOnLoadEventHandler() {
		return(onLoadEventHandler);
	}

	public String getOnUnloadEventHandler() {
		return(onUnloadEventHandler);
	}

	public void setOnLoadEventHandler(String script) {
		String oldValue = onLoadEventHandler;
		this.onLoadEventHandler = script;
        firePropertyChange("onLoadEventHandler", oldValue, script);
	}

	public void setOnUnloadEventHandler(String script) {
		String oldValue = onUnloadEventHandler;
		this.onUnloadEventHandler = script;
        firePropertyChange("onUnloadEventHandler", oldValue, script);
	}

	public String getOnInitEventHandler() {
		return(onInitEventHandler);
	}

	public void setOnInitEventHandler(String script) {
		String oldValue = onInitEventHandler;
		this.onInitEventHandler = script;
        firePropertyChange("onInitEventHandler", oldValue, script);
	}

	/**
	 * Initialize the existing page model object.
	 * @param urlConnection
	 * @throws Exception
	 */
	protected void loadXMLFileDOM(URLConnection urlConnection) throws Exception {
		// ensure that namespaces are understood by the parser.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		if(!factory.isNamespaceAware()) {
			log.info("loadXMLFileDOM - Enabling namespaces");
			factory.setNamespaceAware(true);
		}
		// do not resolve external entities
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch(ParserConfigurationException e) {
			log.error("loadXMLFileDOM - could not disable external entities");
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputStream is = urlConnection.getInputStream();
		Document document = builder.parse(is);
		// close the stream
		try {
			is.close();
		} catch(Exception e) {
			log.error("loadXMLFileDOM - could not close stream");
		}
		// close the connection if we opened an http connection
		if(urlConnection instanceof HttpURLConnection) {
			try {
				((HttpURLConnection) urlConnection).disconnect();
			} catch(Exception e) {
				log.error("loadXMLFileDOM - could not disconnect");
			}
		}

		// find the root node (smil:smil) and get the body element node (smil:body)

		NodeList documentNodes = document.getChildNodes();
		for(int i=0; i < documentNodes.getLength(); i++ ) {
			Node node = documentNodes.item(i);

			// Find the smil tag and get the body subnodes.
			// Afterwards the loadNode function is called.
			if( node.getNodeName().equals("smil:smil") ) {
			    super.processScriptableProperties(node);
				
				initEventHandlers(node);
				
				// color if defined
				NamedNodeMap smilNodeAttributes = node.getAttributes();
				Node smilNodeAttribute = null;
				smilNodeAttribute = smilNodeAttributes.getNamedItem("backgroundColor");
				if( smilNodeAttribute != null && !smilNodeAttribute.getNodeValue().equals("") ) {
					setBackgroundColor(Utils.textToColor(smilNodeAttribute.getNodeValue()));
				}

				// version property
				smilNodeAttribute = smilNodeAttributes.getNamedItem("version");
				if( smilNodeAttribute != null ) {
					pageVersion = new Double(smilNodeAttribute.getNodeValue());
				}

				LayoutSmilParser layoutSmilParser = new LayoutSmilParser(node);
				layout = layoutSmilParser.getLayout();

				// TODO need remove from repository - of there is a failure here
				// we have problem
				ZoneModel zone = regionZoneRepository.getZoneModel(layout, "background");
				addOrderedZone(zone);
				List<Node> parentWidgetNodes = layoutSmilParser.getBodyNodes();
				layoutSmilParser = null;

				// process the template nodes.
				while (!parentWidgetNodes.isEmpty()) {
					Node widgetNode = parentWidgetNodes.get(0);
					loadNode(widgetNode);
					// The loadNode() does not remove the widget node.
					widgetNode.getParentNode().removeChild(widgetNode);
					parentWidgetNodes.remove(0);
				} // end while
				break;
			} // end if
		} // end for
	}

	protected void initEventHandlers(Node node) {
		NamedNodeMap smilNodeAttributes = node.getAttributes();
		Node smilNodeAttribute = null;
		smilNodeAttribute = smilNodeAttributes.getNamedItem("onLoad");
		if (smilNodeAttribute != null) {
			setOnLoadEventHandler(smilNodeAttribute.getNodeValue());
		}
		smilNodeAttribute = smilNodeAttributes.getNamedItem("onUnload");
		if (smilNodeAttribute != null) {
			setOnUnloadEventHandler(smilNodeAttribute.getNodeValue());
		}
		smilNodeAttribute = smilNodeAttributes.getNamedItem("onInit");
		if (smilNodeAttribute != null) {
			setOnInitEventHandler(smilNodeAttribute.getNodeValue());
		}
	}

	public ZoneModel addZoneModel(Region region) {
		// layout updated - this is internal only - no change to DOM
		// TODO need to remove from layout region on failure here
			layout.addRegion(region);
			// TODO need to remove from repository on failure here
			ZoneModel zone = regionZoneRepository.getZoneModel(layout, region.getName());
			addOrderedZone(zone);
		return zone;
	}

	public void removeZoneModel(ZoneModel zone) {
		Region region = regionZoneRepository.removeZoneModel(zone);
		
		// layout updated - this is internal only - no change to DOM
		layout.removeRegion(region);
		int index = orderedZones.indexOf(zone);
		if (index >= 0) {
			orderedZones.set(index, null);
		}
	}

	protected void loadNode(Node node) throws Exception {
		if (node != null && node.getAttributes() != null) {
			String regionName = LayoutSmilParser.getRegionName(node);
			GenericModel model = null;
			ZoneModel zoneModel = null;
			if (!StringUtil.isEmpty(regionName)) {
				zoneModel = regionZoneRepository.getZoneModel(getLayout(), regionName);
				if (zoneModel != null) {
					addOrderedZone(zoneModel);
				}
			}		
			
			// TODO need to let a page extend the WidgetConfig class
			// so that the page can decide if the mimeType is valid 
			// Clean up. See WidgetConfig.
			// Create the widget model to contain the content
			ViewerConfig pageConfig = ViewerConfig.getInstance();
			model = pageConfig.createContentModel(node.getNodeName(), node, layout);
			if (model == null) {
				if (node.getNodeName().equals("smil:text")){
					Node nodeAction = node.getAttributes().getNamedItem("action");
					String nodeActionValue = nodeAction.getNodeValue();
					model = pageConfig.createContentModel(nodeActionValue, node, layout);	
				} 
				else if (node.getNodeName().equals("smil:img")) {
					// Checks if this image is a legacy background image
					ImageModel imagemodel = new ImageModel(node);
					if (imagemodel.getImage() != null) {
						model = imagemodel;
						Region imageRegion = getLayout().getRegion(regionName);

							if (imageRegion != null && imageRegion.getZindex() == 0) {
								bgRegion = imageRegion;
								background = imagemodel.getSource();
								if (bgRegion.getFit() == -1) {
									bgRegion.setFit(0);
								}
							}
					}
				}
			}
			if (model == null) {			
				// Log error
				if (!StringUtil.isEmpty(regionName)){
					log.error("loadNode - Unable to create content model for region "+regionName);
				} else {
					log.error("loadNode - The node "+node.getNodeName()+" is not handled.");
				}
			}
			
			if (model != null && pageVersion < 2.){
				updateLegacyColors(model, node);
			}

			if ((zoneModel != null) && (model != null)) {
				zoneModel.setContentModel(model);
			}
		}
	}

	/*
	 * viewPosition
	 */
	public void setViewPosition(Point viewPosition) {
		this.viewPosition = viewPosition;
	}

	public Point getViewPosition() {
		return viewPosition;
	}

	public void setAddToHistory(boolean addToHistory) {
		this.addToHistory = addToHistory;
	}

	public boolean getAddToHistory() {
		return addToHistory;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	/**
	 * Converts colors from previous versions of the page format
	 * to the newer format specified by version 2.0.
	 * @param model {@link GenericModel} holding the node's display settings
	 * @param node DOM {@link Node} containing the model's original attributes
	 */
	void updateLegacyColors(GenericModel model, Node node){
		UIUtils.updateLegacyColors(model, node);
	}
}
