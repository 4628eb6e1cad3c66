package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.web.mvcFigures.config.ViewerConfig;
import com.briberia.icontrol.web.region.Layout;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RootLayout;
import com.briberia.icontrol.web.site.Page;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * It contains all the ZoneModels defined in a SMIL page.
 * 
 */
public class PageModel extends GenericModel implements SiteVariables
{
	private final static Logger log = Logger.getLogger(PageModel.class);

	/**
	 * Property name fired by setPageSourceURL, with the old and new URL.
	 */
	public static String PAGE_SOURCE_CHANGED = "pageSourceURL";
	/** Keeps a reference with region-zone */
	private RegionZoneRepository regionZoneRepository = new RegionZoneRepository();
	/** This map keeps the bounds of the images represented inside the content figures */
	private Map mapImagePosition = new HashMap();

	/*
	 * URL of the page background image.
	 */
	private URL background;
	private long lastModified;
	private Region bgRegion;
	/** SMIL layout */
	private Layout layout;
	/** Site */
	protected Site site;

	/** contains the list of ZoneModel ordered by z-index */
	protected Vector orderedZones = new Vector();

	/** SMIL file URL */
	protected URL pageSourceURL;
	private String onLoadEventHandler;
	private String onUnloadEventHandler;
	private String onInitEventHandler;
	private Point viewPosition = new Point(0, 0);
	/**
	 * New pages are recorded in history unless this is turned off.
	 */
	private boolean addToHistory = true;
	private Color backgroundColor;
	private static Method methodupdateLegacyColors;
	static
	{
		try
		{
			// Support to update colors from version < 2.0 to 2.0
			// Reflection is used so the code works whether or not UIUtils is available
			final Class c = Class.forName("com.briberia.icontrol.widget.util.UIUtils");
			// If the class or method is absent, this field stays null and updateLegacyColors does
			// nothing.
			methodupdateLegacyColors = c.getMethod("updateLegacyColors", new Class[] { GenericModel.class, Node.class });
		}
		catch (final Exception xcpt)
		{
			// not found or error
		}
	}

	/**
	 * Default constructor, without associated SMIL file.
	 * 
	 */
	public PageModel()
	{
	}

	/**
	 * Builds this figure with the specified node.
	 * 
	 * @param node
	 *            DOM node
	 */
	public PageModel(final Node node)
	{
		super(node);
	}

	/**
	 * This page model does nothing when asked to restore itself using it's <code>Element</code>
	 * 
	 * @param document
	 *            the page document
	 * @param region
	 *            the region
	 * @return always null
	 */
	public Element getElement(final Document document, final String region)
	{
		// Always returns null, whatever document and region are given.
		return null;
	}

	public Site getSite()
	{
		return site;
	}

	/**
	 * @return Returns the layout.
	 */
	public Layout getLayout()
	{
		Layout result = null;
		if (layout == null)
		{
			log.debug("getLayout - Retrieve base layout since this page model doesn't have proper layout definition");
			final Layout baseLayout = Layout.getBaseLayout();
			assert (baseLayout != null) : "Invalid page model, either it should have layout definition or be embedded into another page model with one layout";
			result = baseLayout;
		}
		else
			result = layout;
		return result;
	}

	/**
	 * It just return the page <code>RootLayout</code>.
	 * 
	 * @return the page root layout
	 */
	public RootLayout getRootLayout()
	{
		return getLayout().getRootLayout();
	}

	public void clean()
	{
		log.debug("clean - cleaning PageModel");
		// Clean each zone, then clear the list
		final Vector myZones = orderedZones;
		if (myZones != null)
		{
			// The field is detached before the zones are cleaned, so after clean getOrderedZones
			// returns null rather than an empty list.
			orderedZones = null;
			synchronized (myZones)
			{
				for (final Iterator i = myZones.iterator(); i.hasNext();)
				{
					final ZoneModel zoneModel = (ZoneModel) i.next();
					if (zoneModel != null)
					{
						// A failure in one zone is only logged, so the remaining zones are still
						// cleaned and the list is still cleared.
						try
						{
							zoneModel.clean();
						}
						catch (final Throwable xcpt)
						{
							log.error("clean.<Runnable 2>.run", xcpt);
						}
					}
				}
				myZones.clear();
			}
		}

		mapImagePosition.clear();
	}

	/**
	 * Returns a ordered list of <code>ZoneModel</code>
	 * 
	 * @return a list containing <code>ZoneModel</code>
	 */
	public List getOrderedZones()
	{
		return orderedZones;
	}

	/**
	 * Adds a <code>ZoneModel</code> to render with this page
	 * 
	 * @param zIndex
	 *            z-index of the ZoneModel
	 * @param zoneModel
	 */
	protected void addOrderedZone(final int zIndex, final ZoneModel zoneModel)
	{
		if (zIndex >= orderedZones.size())
		{
			// Growing the vector pads it with nulls, so the position of each zone equals its
			// z-index. Adding z-index 3 to an empty list gives size 4 with slots 0 to 2 null. A
			// later zone with the same z-index replaces the earlier one. Readers must skip null
			// slots, and a negative z-index makes set throw.
			orderedZones.setSize(zIndex + 1);
		}
		orderedZones.set(zIndex, zoneModel);
	}

	/**
	 * Gets the <code>Region</code> containing the page background color and/or background image
	 * 
	 * @return the <code>Region</code> of the PageModel background
	 */
	public Region getBackgroundRegion()
	{
		return bgRegion;
	}

	/**
	 * Sets the background image for the page
	 * 
	 * @param backGround
	 *            background image URL, it can be null
	 */
	public void setBackground(final URL backGround)
	{
		background = backGround;
	}

	/**
	 * Get the background image
	 * 
	 * @return the background image URL
	 */
	public URL getBackground()
	{
		return background;
	}

	/**
	 * Stores the last modified date of the page.
	 */
	public void setLastModified(final long lastModified)
	{
		this.lastModified = lastModified;
	}

	/**
	 * @see #setLastModified(long)
	 */
	public long getLastModified()
	{
		return lastModified;
	}

	/**
	 * Gets the bounds of the background <code>Region</code> of this model
	 * 
	 * @return a <code>Rectangle</code> with the background bounds, empty if there is no background region
	 */
	public Rectangle getBackgroundBounds()
	{
		// Never returns null. With no background region the result is an empty rectangle.
		final Rectangle bounds = new Rectangle();
		if (bgRegion != null)
		{
			bgRegion.getBounds(bounds);
		}
		return bounds;
	}

	/**
	 * It returns the current size of this PageModel
	 * 
	 * @return the page size
	 */
	public Dimension getSize()
	{
		final RootLayout rootLayout = getRootLayout();
		// Returns null when the layout has no root layout.
		return rootLayout != null ? rootLayout.getSize() : null;
	}

	/**
	 * Finds the region of the page having the specified name
	 * 
	 * @param aRegionName
	 *            the name of the region to find
	 * @return the <code>Region</code> found or null if not exist
	 */
	public Region getRegion(final String aRegionName)
	{
		return getLayout().getRegion(aRegionName);
	}

	/**
	 * return the region obj associated with the ZoneModel specified
	 * 
	 * @param zoneModel
	 *            a ZoneModel to query
	 * @return return the region obj associated with the ZoneModel specified
	 */
	public Region getRegionOf(final ZoneModel zoneModel)
	{
		return regionZoneRepository.getRegion(zoneModel);
	}

	/**
	 * Returns the bounds of the image of a particular figure
	 * 
	 * @return the bounds of a particular image
	 */
	public Rectangle getDimensionOfImage(final GenericModel genericModel)
	{
		return (Rectangle) (mapImagePosition.get(genericModel));
	}

	/**
	 * Returns the page source URL as the description of the figure
	 * 
	 * @return the description page
	 */
	public String getDescription()
	{
		// Requires a page source URL, which the default constructor does not set.
		return pageSourceURL.toString();
	}

	/**
	 * Returns the url page source
	 * 
	 * @return the url page source
	 */
	public URL getPageSourceURL()
	{
		return pageSourceURL;
	}

	/**
	 * Loads the SMIL file and creates all figures of each {@link ZoneModel}
	 * 
	 * @param pageSourceURL
	 *            URL of the new SMIL file
	 * @throws Exception
	 */
	public void setPageSourceURL(final URL pageSourceURL) throws Exception
	{
		// The site is resolved before parsing because loadNode builds links, images and widgets
		// against it.
		site = SiteManager.getSiteFactory().getSite(new Page(pageSourceURL));
		final URL oldValue = this.pageSourceURL;
		this.pageSourceURL = pageSourceURL;

		final long t0 = System.currentTimeMillis();
		loadXMLFileDOM(pageSourceURL);
		final long t1 = System.currentTimeMillis();

		// The milliseconds are divided by 1000D to give seconds, so 1250 ms logs as 1.25.
		log.info("loadXMLFile - model loaded in " + ((t1 - t0) / 1000D) + " seconds");

		// The event fires only after the load succeeds, so listeners see the fully built model. If
		// the load throws, the URL is already changed but no event fires.
		firePropertyChange(PAGE_SOURCE_CHANGED, oldValue, this.pageSourceURL);
	}

	/**
	 * Get the event handler to execute when a page load
	 * 
	 * @return a String with the event handler
	 */
	public String getOnLoadEventHandler()
	{
		return onLoadEventHandler;
	}

	public String getOnUnloadEventHandler()
	{
		return onUnloadEventHandler;
	}

	/**
	 * This method is set by the smil tag <i>onLoad</i>
	 * 
	 * @param script
	 *            event handler to execute
	 */
	public void setOnLoadEventHandler(final String script)
	{
		final String oldValue = this.onLoadEventHandler;
		this.onLoadEventHandler = script;
		firePropertyChange("onLoadEventHandler", oldValue, this.onLoadEventHandler);
	}

	public void setOnUnloadEventHandler(final String script)
	{
		final String oldValue = this.onUnloadEventHandler;
		this.onUnloadEventHandler = script;
		firePropertyChange("onUnloadEventHandler", oldValue, this.onUnloadEventHandler);
	}

	/**
	 * Get the event handler set by the smil tag <i>onInit</i>.
	 * 
	 * @return a String with the event handler
	 */
	public String getOnInitEventHandler()
	{
		return onInitEventHandler;
	}

	/**
	 * This method is triggered by the smil tag <i>onInit</i>.
	 * 
	 * @param script
	 *            event handler to execute
	 */
	public void setOnInitEventHandler(final String script)
	{
		final String oldValue = this.onInitEventHandler;
		this.onInitEventHandler = script;
		firePropertyChange("onInitEventHandler", oldValue, this.onInitEventHandler);
	}

	/**
	 * This method uses the SMIL declarative language to open the smil template that contains the definition for how
	 * content 'bodies' should be arranged on the screen when serve.
	 * 
	 * @param url
	 *            file used to deploy the configuration of the regions layout
	 * @exception Exception
	 *                happens when loading the xml dom file
	 */
	protected void loadXMLFileDOM(final URL url) throws Exception
	{
		//
		// Get name space aware factory
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		if (!factory.isNamespaceAware())
		{
			log.info("loadXMLFileDOM - Enabling namespaces");
			factory.setNamespaceAware(true);
		}
		// Do not resolve external entities
		try
		{
			// If the parser does not support these features the failure is only logged and parsing
			// continues.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (final ParserConfigurationException e)
		{
			log.warn("loadXMLFileDOM - could not disable external entities");
		}

		// Use the factory to create the dom builder
		final DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = null;
		// Parse the InputFile into a document
		final URLConnection conn = url.openConnection();
		final InputStream is = conn.getInputStream();
		document = builder.parse(is);
		try
		{
			is.close();
		}
		catch (final Exception e)
		{
			log.error("loadXMLFileDOM - could not close stream");
		}
		// If http connection, then disconnect
		if (conn instanceof HttpURLConnection)
		{
			try
			{
				((HttpURLConnection) conn).disconnect();
			}
			catch (final Exception e)
			{
				log.error("loadXMLFileDOM - could not disconnect");
			}
		}

		Node node;
		// default page version when none is specified
		double pageVersion = Double.parseDouble("3.00");
		// Retrieve all root nodes of the DOM document
		final NodeList documentNodes = document.getChildNodes();
		for (int i = 0; i < documentNodes.getLength(); i++)
		{
			node = documentNodes.item(i);
			if (node.getNodeName().equals("smil:smil"))
			{
				super.processScriptableProperties(node);
				Node smildAttr;
				final NamedNodeMap smilNodeAttributes = node.getAttributes();
				smildAttr = smilNodeAttributes.getNamedItem("onLoad");
				if (smildAttr != null)
				{
					setOnLoadEventHandler(smildAttr.getNodeValue());
				}

				smildAttr = smilNodeAttributes.getNamedItem("onUnload");
				if (smildAttr != null)
				{
					setOnUnloadEventHandler(smildAttr.getNodeValue());
				}

				smildAttr = smilNodeAttributes.getNamedItem("onInit");
				if (smildAttr != null)
				{
					setOnInitEventHandler(smildAttr.getNodeValue());
				}

				smildAttr = smilNodeAttributes.getNamedItem("backgroundColor");
				// An empty colour attribute is ignored and the previous background colour is kept.
				if (smildAttr != null && !smildAttr.getNodeValue().equals(""))
				{
					setBackgroundColor(Utils.textToColor(smildAttr.getNodeValue()));
				}

				// Get version and update model
				smildAttr = smilNodeAttributes.getNamedItem("version");
				if (smildAttr != null)
				{
					// convert to double
					pageVersion = Double.parseDouble(smildAttr.getNodeValue());
				}

				final NodeList smilNodes = node.getChildNodes();
				for (int j = 0; j < smilNodes.getLength(); j++)
				{
					// The node variable is reused for the child. The layout must come before the
					// body, because the break after the body stops the loop and any later layout
					// is never read.
					node = smilNodes.item(j);
					if (node != null && node.getNodeName().equals("smil:layout"))
					{
						layout = Layout.newLayout();
						layout.load(node);

						final Collection c = layout.getRegionsValues();
						for (final Iterator anIt = c.iterator(); anIt.hasNext();)
						{
							final Region region = (Region) anIt.next();
							// The repository returns the zone tied to this region name in this
							// layout, so the same region always maps to one zone.
							final ZoneModel zone = regionZoneRepository.getZoneModel(layout, region.getName());
							zone.setRegion(region);
							addOrderedZone(region.getZindex(), zone);
						}
						continue;
					}
					else if (node != null && node.getNodeName().equals("smil:body"))
					{
						final NodeList bodyNodes = node.getChildNodes();
						for (int k = 0; k < bodyNodes.getLength(); k++)
						{
							node = bodyNodes.item(k);
							// Whitespace and comment children are passed here too. For these
							// getAttributes returns null, so loadNode skips them.
							loadNode(node, pageVersion);
						}
						break;
					}
				}
				// Only the first root element named exactly "smil:smil" is processed. getNodeName
				// returns the qualified name, so a document using a different prefix is not
				// matched.
				break;
			}
		}
	}

	/**
	 * Adds a new {@link ZoneModel} for the specified region
	 * 
	 * @param region
	 *            the region to add
	 * @return the ZoneModel matching the region
	 */
	public ZoneModel addZoneModel(final Region region)
	{
		// Add the new region
		layout.addRegion(region);
		// Add the zone matching it
		final ZoneModel zone = regionZoneRepository.getZoneModel(layout, region.getName());
		zone.setRegion(region);

		// Update ordered list
		addOrderedZone(region.getZindex(), zone);

		return zone;
	}

	/**
	 * Deletes a {@link ZoneModel} and its region
	 * 
	 * @param zone
	 *            the zone model to delete
	 */
	public void removeZoneModel(final ZoneModel zone)
	{
		// Remove the pairs
		final Region region = regionZoneRepository.removeZoneModel(zone);

		// Remove the region
		layout.removeRegion(region);

		// Remove it from list
		final int index = orderedZones.indexOf(zone);
		if (index >= 0)
			orderedZones.set(index, null);
	}

	/**
	 * This method gets each node read from the DOM document tree and get the associated attribute for each node
	 * 
	 * @param node
	 *            current node read from the DOM document node
	 * @param pageVersion
	 *            page version, below 2.0 means legacy colors are updated
	 */
	protected void loadNode(Node node, final double pageVersion) throws Exception
	{
		// Groups are flattened by recursion. Nested groups load with the same page version,
		// straight into their regions.
		if (node != null && node.getNodeName().equals("miranda:group"))
		{
			final NodeList smilNodes = node.getChildNodes();
			for (int i = 0; i < smilNodes.getLength(); i++)
			{
				node = smilNodes.item(i);
				loadNode(node, pageVersion);
			}
		}
		else if (node != null && node.getAttributes() != null)
		{
			Node regionNode = node.getAttributes().getNamedItem("region");

			GenericModel model = null;
			ZoneModel zoneModel = null;

			// Create / retrieve the zone model
			if (regionNode != null)
			{
				// The lookup uses getLayout(), so a page without its own layout resolves regions
				// from the base layout.
				zoneModel = regionZoneRepository.getZoneModel(getLayout(), regionNode.getNodeValue());
				if (zoneModel != null)
				{
					// add to the ordered list regarding the zindex
					final Region region = regionZoneRepository.getRegion(zoneModel);
					addOrderedZone(region.getZindex(), zoneModel);
				}
			}

			// Get the global viewer config
			final ViewerConfig pageConfig = ViewerConfig.getInstance();
			// The viewer configuration gets first chance at every node. The built-in types below
			// are used only when it returns null.
			model = pageConfig.createContentModel(node.getNodeName(), node);
			if (model == null)
			{
				if (node.getNodeName().equals("smil:text"))
				{
					Node nodeAction = node.getAttributes().getNamedItem("action");
					if (nodeAction == null)
						model = new LinkModel(node, site);
					else
					{
						final String nodeActionValue = nodeAction.getNodeValue();
						model = pageConfig.createContentModel(nodeActionValue, node, site);
						if (model == null)
						{
							if (nodeActionValue.equals("panel"))
								model = new LinkModel(node, site);
							else if (nodeActionValue.equals("page"))
								model = new LinkModel(node, site);
							else if (nodeActionValue.equals("crosspoint"))
								model = new CrossPointSelectorModel(node, site);
							else if (nodeActionValue.startsWith("macro"))
							{
								// Every action beginning with "macro" other than "macroUMD"
								// becomes a status icon, and its text is upgraded according to the
								// page version.
								if (nodeActionValue.equals("macroUMD"))
									model = new UMDModel(node, site);
								else
								{
									model = new StatusIconModel(node, site);
									Utils.upgradeSIText((StatusIconModel) model, pageVersion);
								}
							}
							else
							{
								log.error("loadNode - could not create FigureModel with action " + nodeActionValue);
							}
						}
					}

					// store the bounds of the image region
					Rectangle rect = null;

					if (node != null)
					{
						rect = new Rectangle();
						// The image bounds come from a companion region whose name is the text
						// region name plus ".image", so "r1" uses "r1.image". Without it the
						// stored rectangle stays empty at 0,0,0,0.
						final Region region = regionNode == null ? null : getLayout().getRegion(regionNode.getNodeValue() + ".image");
						if (region != null)
							region.getBounds(rect);
					}
					// The associated figure keeps the bounds of the image it contains
					mapImagePosition.put(model, rect);
				}
				else if (node.getNodeName().equals("smil:video"))
				{
					model = new PlayerModel(node);
				}
				else if (node.getNodeName().equals("miranda:vtr"))
				{
					model = new VTRModel(node);
				}
				else if (node.getNodeName().equals("miranda:clock"))
				{
					model = new ClockModel(node);
				}
				else if (node.getNodeName().equals("miranda:page"))
				{
					try
					{
						final Node nodelink = node.getAttributes().getNamedItem("xlink:href");

						if (nodelink != null && !nodelink.getNodeValue().equals(""))
						{
							model = new PageModel();

							// The href is URL-decoded and resolved against the site's pages path.
							// The nested page is loaded completely, recursively, before this node
							// continues. Any failure leaves this node without a model.
							final URL url = new URL(site.getPagesPath(), URLDecoder.decode(nodelink.getNodeValue(),
									"UTF-8"));
							((PageModel) model).setPageSourceURL(url);
							((PageModel) model).processNode(node);
							log.debug("loadNode - loaded " + url);
						}
						else
						{
							log.warn("loadNode - No page specified");
						}
					}
					catch (final Exception e)
					{
						log.error("loadNode - Could not load page", e);
						model = null;
					}
				}
				else if (node.getNodeName().equals("miranda:zone_widget"))
				{
					try
					{
						final Node nodelink = node.getAttributes().getNamedItem("xlink:href");

						if (nodelink != null && !nodelink.getNodeValue().equals(""))
						{
							// Unlike miranda:widget, the zone_widget href is URL-decoded before it
							// is resolved.
							model = processWidget(URLDecoder.decode(nodelink.getNodeValue(), "UTF-8"));

							((WidgetModel) model).processNode(node);
						}
						else
						{
							log.warn("loadNode - No page specified");
						}
					}
					catch (final Exception e)
					{
						log.error("loadNode - Could not load page", e);
						model = null;
					}
				}
				else if (node.getNodeName().equals("miranda:navigator"))
				{
					model = new NavigatorModel(node);
				}
				else if (node.getNodeName().equals("miranda:panel"))
				{
					model = new ServicePanelModel(node);
				}
				else if (node.getNodeName().equals("miranda:global_log") || node.getNodeName().equals("miranda:service_log"))
				{
					model = new GSMLogViewerModel(node);
				}
				else if (node.getNodeName().equals("miranda:incident_log"))
				{
					model = new GSMIncidentViewerModel(node);
				}
				else if (node.getNodeName().equals("miranda:vnc"))
				{
					model = new VNCModel(node);
				}
				else if (node.getNodeName().equals("miranda:mib_browser"))
				{
					model = new MIBBrowserModel(node);
				}
				else if (node.getNodeName().equals("miranda:web_browser"))
				{
					model = new WebBrowserModel(node);
				}
				else if (node.getNodeName().equals("miranda:widget"))
				{
					try
					{
						Node nodelink = node.getAttributes().getNamedItem("location");

						if (nodelink != null && !nodelink.getNodeValue().equals(""))
						{
							model = processWidget(nodelink.getNodeValue());

							((WidgetModel) model).processNode(node);

							nodelink = node.getAttributes().getNamedItem("name");
							if (nodelink != null && !nodelink.getNodeValue().equals(""))
							{
								((WidgetModel) model).setName(nodelink.getNodeValue());
								log.debug("loadNode - set script name" + nodelink.getNodeValue());
							}
							else
							{
								((WidgetModel) model).setName("");
								// A missing name still sets an empty name on the widget.
								log.warn("loadNode - No script name specified");
							}
						}
						else
						{
							log.warn("loadNode - No widget specified");
						}
					}
					catch (final Exception e)
					{
						// Unlike the page branches, the model is not reset here. A widget created
						// before the failure stays attached to the zone.
						log.warn("loadNode - Loading widget failed", e);
					}
				}
				else if (node.getNodeName().equals("smil:img"))
				{
					final ImageModel imagemodel = new ImageModel(node, site);
					// An image that failed to load produces no model, which is logged as an error
					// below.
					if (imagemodel.getImage() != null)
					{
						model = imagemodel;
						Region imageRegion;

						final Node nodeRegion = node.getAttributes().getNamedItem("region");
						imageRegion = nodeRegion == null ? null : getLayout().getRegion(nodeRegion.getNodeValue());

						// An image in a region with z-index 0 becomes the page background. A fit
						// of -1 on that region is replaced with 0.
						if (imageRegion != null && imageRegion.getZindex() == 0)
						{
							bgRegion = imageRegion;
							background = imagemodel.getSource();

							if (bgRegion.getFit() == -1)
								bgRegion.setFit(0);
						}
					}
				}
				else if (node.getNodeName().equals("miranda:alarm_browser"))
				{
					model = new AlarmBrowserModel(node);
				}
				else if (node.getNodeName().equals("applet"))
				{
					model = new AppletModel(node);
				}
				else if (node.getNodeName().equals("miranda:alarmPanel"))
				{
					model = new AlarmPanelModel(node);
				}
			}

			if (model == null)
			{
				log.error("loadNode - Unable to create content model for region "
						+ (regionNode != null ? regionNode.getNodeValue() : null));
			}

			// Legacy colour conversion applies only to pages older than version 2.0, for example
			// "1.5". It runs after the model is built so it can see both the model and its node.
			if (model != null && pageVersion < 2.0)
				updateLegacyColors(model, node);

			// Add content model to the zone model
			if (zoneModel != null)
				zoneModel.setContentModel(model);
		}
	}

	public GenericModel processWidget(final String location) throws Exception
	{
		// The location is resolved against the site's widget location, so a relative path is
		// relative to it and an absolute URL replaces it.
		final URL widgetURL = new URL(site.getWidgetLocation(), location);

		final WidgetModel model = WidgetManager.getInstance().getWidgetFactory().getWidgetModel(widgetURL);
		log.debug("processWidget - done " + model.getPageSourceURL());
		return model;
	}

	public void setViewPosition(Point viewPosition)
	{
		this.viewPosition = viewPosition;
	}

	public Point getViewPosition()
	{
		return viewPosition;
	}

	public void setAddToHistory(boolean addToHistory)
	{
		this.addToHistory = addToHistory;
	}

	public boolean getAddToHistory()
	{
		return addToHistory;
	}

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(final Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	void updateLegacyColors(final GenericModel model, final Node node)
	{
		if (methodupdateLegacyColors == null)
			return;
		try
		{
			// The null target means the method is invoked as a static method.
			methodupdateLegacyColors.invoke(null, new Object[] { model, node });
		}
		catch (final Exception e)
		{
			log.warn("updateLegacyColors - could not be invoked to update colors from <2.0 to 2.0");
		}
	}
}
