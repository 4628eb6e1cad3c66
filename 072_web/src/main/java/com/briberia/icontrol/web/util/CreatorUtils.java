package com.briberia.icontrol.web.util;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.FigureEnumerator;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.tools.audioscale.AudioScaleModel;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.figures.CrossPointSetFigure;
import com.briberia.icontrol.web.figures.MyImageFigure;
import com.briberia.icontrol.web.model.ModelLink;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.model.MyWidgetDrawing;
import com.briberia.icontrol.web.model.PlayerModel;
import com.briberia.icontrol.web.mvcFigures.model.AlarmPanelModel;
import com.briberia.icontrol.web.mvcFigures.model.AppletModel;
import com.briberia.icontrol.web.mvcFigures.model.ClockModel;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;
import com.briberia.icontrol.web.mvcFigures.model.UMDModel;
import com.briberia.icontrol.web.mvcFigures.model.VTRModel;
import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.site.WidgetFileManager;
import com.briberia.icontrol.web.site.impl.WidgetSite;
import com.briberia.icontrol.web.view.AlarmPanelView;
import com.briberia.icontrol.web.view.ClockView;
import com.briberia.icontrol.web.view.DeviceLink;
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.GroupFigureView;
import com.briberia.icontrol.web.view.ImageLink;
import com.briberia.icontrol.web.view.Link;
import com.briberia.icontrol.web.view.MacroButtonView;
import com.briberia.icontrol.web.view.PageLink;
import com.briberia.icontrol.web.view.PlayerView;
import com.briberia.icontrol.web.view.StatusIconView;
import com.briberia.icontrol.web.view.UMDView;
import com.briberia.icontrol.web.view.VTRView;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;
import com.briberia.icontrol.web.view.WidgetView;
import com.briberia.icontrol.web.view.ZoneView;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class providing helper functions to be used by the creator.
 */
public class CreatorUtils implements Properties, SiteVariables {

  private static final Logger log = Logger.getLogger(CreatorUtils.class);

  /**
   * Cloning an object through serialization.
   */
   public static Object clone(Object o) {
      // Any failure while writing is logged and leaves ois null, and the method then returns null.
      // The whole object graph must be Serializable. Transient fields come back with default
      // values, which is why initFigures exists.
      ObjectInputStream ois=null;
      try {
         ByteArrayOutputStream baos=new ByteArrayOutputStream();
         ObjectOutputStream oos=new ObjectOutputStream(baos);
         oos.writeObject(o);

         ByteArrayInputStream bais=new ByteArrayInputStream(baos.toByteArray());
         ois=new ObjectInputStream(bais);
       } catch (Exception e) {
        log.error("clone", e);
      }
      if (ois==null) {
        return null;
      }
      try {
        return ois.readObject();
      } catch (IOException e) {
        log.error("clone", e);
        return null;
      } catch (ClassNotFoundException e) {
        log.error("clone", e);
        return null;
      }
   }

  /**
   * Make a deep copy of the given figure.
   */
  public static Figure cloneFigure(Figure o) {
    // Returns null when the figure could not be serialized or read back.
    return (Figure)clone(o);
  }

  /**
   * Based on the distance of the figure locations from the origin.
   */
  public static Point getTopLeft(FigureEnumeration enumeration) {
    Point topLeft = null;
    while (enumeration.hasMoreElements()) {
      Figure f = enumeration.nextFigure();
      if (topLeft == null) {
        topLeft = f.displayBox().getLocation();
      } else {
        if (f.displayBox().getLocation().distance(0, 0)<topLeft.distance(0, 0)) {
          topLeft = f.displayBox().getLocation();
        }
      }
    }
    return topLeft;
  }

  /**
   * Kind of based on X and Y separatly.
   */
  public static Point getTopLeftCoord(FigureEnumeration enumeration) {
    // Takes the minimum of x and y separately. Boxes at (10,50) and (30,20) give (10,20), which
    // need not be the corner of any figure. Returns null for an empty enumeration.
    Point topLeft = null;
    while (enumeration.hasMoreElements()) {
      Figure f = enumeration.nextFigure();
      if (topLeft == null) {
        topLeft = f.displayBox().getLocation();
      } else {
        if (f.displayBox().getLocation().x<topLeft.x) {
          // getLocation returns a new Point, so changing topLeft never moves the first figure.
          topLeft.x = f.displayBox().getLocation().x;
        }
        if (f.displayBox().getLocation().y<topLeft.y) {
          topLeft.y = f.displayBox().getLocation().y;
        }
      }
    }
    return topLeft;
  }

  /**
   * Creates a drawing initialized from the given URL.
   */
  public static Drawing loadFromXML(URL page, Site site) throws Exception {
    URLConnection uc = page.openConnection();
    try {
      // Caching is turned off so that a page file changed since it was last read is fetched again.
      // Any exception from setUseCaches is ignored.
      uc.setUseCaches( false );
    } catch (Exception e) {
    }
    InputStream is = uc.getInputStream();

    return loadFromXML(is, site);
  }

  /**
   * Creates a drawing initialized from the given stream.
   */
  public static Drawing loadFromXML(InputStream page, Site site) throws Exception {
    // parse XML file and load elements in drawing
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // do not resolve external entities
    try {
      // If the parser rejects these features, the failure is only logged and parsing goes on with
      // the parser's own defaults.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (ParserConfigurationException e) {
      log.warn("loadFromXML - external entities could not be disabled", e);
    }
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document document = builder.parse(page);
    // The stream is closed only after a successful parse; if parse throws, this method does not
    // close it.
    page.close();

    return loadFromXML(document, site);
  }

  /**
   * Creates a drawing initialized from the given document.
   */
  private static Drawing loadFromXML(Document document, Site site) throws Exception {
    // A widget site gets a MyWidgetDrawing, so the script name and readable name read below have
    // somewhere to go.
    MyStandardDrawing drawing = null;
    if (site instanceof WidgetSite) {
      drawing = new MyWidgetDrawing();
    } else {
      drawing = new MyStandardDrawing();
    }
    // regionPosition maps a region id to its box. regionZone maps a region id to its zone in
    // layout order, as long as no body element has claimed it yet.
    HashMap regionPosition = new HashMap();
    LinkedHashMap regionZone = new LinkedHashMap();
    Vector drawingFigures = new Vector();
    Vector allProp = new Vector();

    // getting the documents children
    NodeList documentNodes = document.getChildNodes();

      // Node names are compared as literal prefixed strings. Only elements written with exactly
      // these prefixes are recognised, whatever namespace the prefix is bound to.
      for (int i=0; i<documentNodes.getLength(); i++) {
        Node node = documentNodes.item(i);

        // getting the smil root element
        if (node.getNodeName().equals("smil:smil")) {
          NamedNodeMap smilNodeAttributes = node.getAttributes();

          // set the EventHandler
          Node pageData = smilNodeAttributes.getNamedItem("onLoad");
          if (pageData != null) {
            drawing.setOnLoadEventHandler(pageData.getNodeValue());
          }
          pageData = smilNodeAttributes.getNamedItem("onUnload");
          if (pageData != null) {
            drawing.setOnUnloadEventHandler(pageData.getNodeValue());
          }
          pageData = smilNodeAttributes.getNamedItem("onInit");
          if (pageData != null) {
            drawing.setOnInitEventHandler(pageData.getNodeValue());
          }

          // set the background color
          pageData = smilNodeAttributes.getNamedItem("backgroundColor");
          // set background only if declared properly in file
          if (pageData!=null && !pageData.getNodeValue().equals("")) {
            // The empty-string check mirrors convert2XML, which writes "" when the drawing has no
            // background color.
            drawing.setBackgroundColor(Utils.textToColor(pageData.getNodeValue()));
          }

          pageData = smilNodeAttributes.getNamedItem("version");

          // the default version will be 3.0

          double pageVersion = Double.parseDouble("3.00");

          if (pageData!=null) {
            // Without a version attribute the page is treated as 3.0. A non-numeric version throws
            // NumberFormatException and the whole load fails. pageVersion is used only when
            // upgrading status icon text.
            pageVersion = Double.parseDouble(pageData.getNodeValue());
          }

          // set any widget specific data
          if (site instanceof WidgetSite) {
            // get the script name
            pageData = smilNodeAttributes.getNamedItem("scriptName");
            if (pageData!=null) {
              ((MyWidgetDrawing)drawing).setScriptName(pageData.getNodeValue());
            }
            // get the readable name
            pageData = smilNodeAttributes.getNamedItem("userReadableName");
            if (pageData!=null) {
              ((MyWidgetDrawing)drawing).setReadableName(pageData.getNodeValue());
            }
          }

          // Getting children node of the smil root : layout, body and params
          NodeList smilNodes = node.getChildNodes();
          for (int j=0; j<smilNodes.getLength(); j++) {
            node = smilNodes.item(j);

            // ****************************************************
            // Treating the head element...
            // ****************************************************
            if (node!=null && node.getNodeName().equals("smil:layout")) {
              NodeList layoutNodes = node.getChildNodes();

              // in the region elements we will find the user zones
              for (int k=0; k<layoutNodes.getLength(); k++) {
                node = layoutNodes.item(k);
                if (node.getNodeName().equals("smil:region")) {
                  NamedNodeMap nodeAttributes = node.getAttributes();
                  String region = nodeAttributes.getNamedItem("id").getNodeValue();
                  // All five region attributes are required. A missing one throws
                  // NullPointerException, a non-integer one throws NumberFormatException, and the
                  // load fails in both cases.
                  int x = Integer.parseInt(nodeAttributes.getNamedItem("left").getNodeValue());
                  int y = Integer.parseInt(nodeAttributes.getNamedItem("top").getNodeValue());
                  int width = Integer.parseInt(nodeAttributes.getNamedItem("width").getNodeValue());
                  int height = Integer.parseInt(nodeAttributes.getNamedItem("height").getNodeValue());
                  int zIndex = Integer.parseInt(nodeAttributes.getNamedItem("z-index").getNodeValue());
                  // ".image" regions are stored here too, so links can find the box of their
                  // image.
                  regionPosition.put(region, new Rectangle(x, y, width, height));
                  ZoneModel model = new ZoneModel();
                  // For example, "region.component3" gives the zone ID "component3", the reverse
                  // of the id built in convert2XML.
                  model.setZoneID(region.substring(region.indexOf("region.") + "region.".length()));
                  ZoneView zoneView = new ZoneView();
                  zoneView.setModel(model);
                  zoneView.displayBox(new Rectangle(x, y, width, height));
                  zoneView.setZValue(zIndex);
                  // Every region, including a link's ".image" region, first becomes a zone. Body
                  // elements that use a region remove its zone, and whatever is left is added to
                  // the drawing as plain zones.
                  regionZone.put(region, zoneView);

                  // get the user properties of the zone
                  zoneView.setScriptableProperties(loadScriptableProperties(node));
                }
              }
            }
            // ****************************************************
            // body, aka any user content element
            // ****************************************************
            else if (node!=null && node.getNodeName().equals("smil:body")) {
              // Getting children node of the smil body : components
              NodeList bodyNodes = node.getChildNodes();
              for (int k=0; k<bodyNodes.getLength(); k++) {
                // each NODE here is the description of one element, it can be a simple link
                // as well as a group of many widgets
                node = bodyNodes.item(k);
                loadNode(node, regionPosition, regionZone, drawingFigures, pageVersion, site);
              }
            }
            // ****************************************************
            // setting the user parameters
            // this block will get all the user selected data
            // for the page/widget.
            // ****************************************************
            else if (node!=null && node.getNodeName().equals("param")) {
              // geting the user given custom properties
              ScriptableProperty wp = new ScriptableProperty();
              NamedNodeMap map = node.getAttributes();

              // set the type
              Node att = map.getNamedItem("type");
              if (att!=null) {
                wp.setType(att.getNodeValue());
              }

              // set the name
              att = map.getNamedItem("name");
              if (att!=null) {
                wp.setName(att.getNodeValue());
              }

              // set the value
              att = map.getNamedItem("value");
              if (att!=null) {
                wp.setValue(att.getNodeValue());
              }

              // set the default value
              att = map.getNamedItem("defaultValue");
              if (att!=null) {
                wp.setDefaultValue(att.getNodeValue());
              }

              // set the alias status
              att = map.getNamedItem("alias");
              if (att!=null) {
                wp.setAlias(Boolean.valueOf(att.getNodeValue()));
              }

              // add the custom property
              allProp.add(wp);
            }
          }// end for
          // The params of the smil:smil element replace the drawing's scriptable properties.
          drawing.setScriptableProperties(allProp);
        }// end if
      }// end for

    // sort the drawingFigures and generate a drawing
    TreeMap orderedFigs = new TreeMap();
    FigureEnumeration anEnum = new FigureEnumerator(drawingFigures);
    while (anEnum.hasMoreElements()) {
      Figure f = anEnum.nextFigure();
      // The TreeMap is keyed by z-value. Figures are added to the drawing in ascending z order,
      // and a later figure with the same z-value takes the slot of the earlier one.
      orderedFigs.put(new Integer(f.getZValue()),f);
    }

    // add any unlinked zones to the drawing
    anEnum = new FigureEnumerator(new Vector(regionZone.values()));
    while (anEnum.hasMoreElements()) {
      Figure f = anEnum.nextFigure();
      // Zones claimed by a body element were removed from regionZone. Zones that no body element
      // referenced are added here as plain zones.
      orderedFigs.put(new Integer(f.getZValue()),f);
    }

    drawing.addAll(new FigureEnumerator(new Vector(orderedFigs.values())));

    return drawing;
  }

  /**
   * Load the given node of the DOM document based on the declared name space.
   * The node is placed in the given Vector of FigureViews.
   * @param node, the node
   * @param regionPosition a HashMap storing the region of the node
   * @param regionZone a LinkedHashMap storing the property of the zone
   * @param figureRoot the root of the figure tree
   * @throws Exception throw exception on any previous error
   */
  private static Rectangle loadNode(Node node,
                                    HashMap regionPosition,
                                    LinkedHashMap regionZone,
                                    Vector figureRoot,
                                    double pageVersion,
                                    Site site)  throws Exception {

    // we need to return the rectangle that represent the zone of the generated
    // figure, unless it is a "no display" thing like the map but like an image or
    // an external link
    Rectangle bounds = new Rectangle();

    // ****************************************************
    // Widget case
    // ****************************************************
    // load a widget
    if (node!=null && node.getNodeName().equals("miranda:widget")) {

      // we have to check to see if this widget already has a template;
      // if not, then we restore it from its file
      Node nodeLoc = node.getAttributes().getNamedItem("location");
      String loc = nodeLoc.getNodeValue();
      URL pathToWidget = null;
      // There are three bases for "location". A page of a widget site looks in its own Widgets
      // folder. A local site uses its widget location. A remote site uses the downloaded copy
      // under tmpDir, in download/<site name>/Widgets.
      if (site instanceof WidgetSite) {
        pathToWidget = new URL(site.getLocation(), "Widgets/"+loc);
      } else {
        if (MirandaPageMaker.getSite().isLocal()) {
          pathToWidget = new URL(MirandaPageMaker.getSite().getWidgetLocation(), loc);
        } else {
          pathToWidget = new URL(MirandaPageMaker.tmpDir.toURL(),
                                 "download/"+MirandaPageMaker.getSite().getName()+"/"+"Widgets"+"/"+loc);
        }
      }
      // A widget already cached by CreatorTemplates is reused. Otherwise it is restored from its
      // jar, and restoring registers it as a template.
      WidgetView figure = CreatorTemplates.getInstance().getWidgetTemplate(pathToWidget);

      if (figure==null) {
        // it isn't a widget already in the template list so
        // now we need to actually understand and restore it
        String widgetName = WidgetFileManager.getInstance().extractWidgetName(loc);
        try {
          figure = CreatorUtils.restoreWidget(new File(pathToWidget.getFile()), widgetName);
        } catch (Exception e) {
          // not getting restored properly, that is no good
          log.error("A widget could not be loaded.", e);
          ErrorDialog.showErrorDialog((Frame)null,
                                      "Could not load widget", "Could not load widget with name: "+widgetName+", but the page loading will continue", e);
        }
      }

      // now like a zone handle all the rest
      if (figure!=null) {
        // get the region if we have one...
        Node nodeRegion = node.getAttributes().getNamedItem("region");
        // get the attached box coord
        Rectangle figureBox = (nodeRegion!=null ? (Rectangle)regionPosition.get(nodeRegion.getNodeValue()) : new Rectangle(0 , 0 , 0 , 0));
        figure.displayBox(new Point(figureBox.x, figureBox.y), new Point(figureBox.x + figureBox.width, figureBox.y + figureBox.height));
        figureRoot.add(figure);
        bounds = figureBox;
        figure.displayBox(bounds);

        // here we set the Z-index of the widget
        // dis-associate a zone with its figure
        if (nodeRegion!=null) {
          // remove both claims the zone, so it is not added again as an unlinked zone, and
          // supplies the z-value to keep. Each region can be claimed by only one element; after
          // the remove, a second claim of the same region gets null here.
          int zIndex =  ((ZoneView) regionZone.remove(nodeRegion.getNodeValue())).getZValue();
          figure.setZValue(zIndex);
        }
        // for an empty widget there is no name issue
        Node name  = node.getAttributes().getNamedItem("name");
        // A widget without a name gets an empty script ID.
        figure.setScriptID(name==null ? "" : name.getNodeValue());

        // now we apply the user properties stored in the page to the
        // properties of the widget template
        Vector props = figure.getScriptableProperties();
        Vector userProps = loadScriptableProperties(node);
        for (Enumeration userPropEnum = userProps.elements(); userPropEnum.hasMoreElements();) {
          ScriptableProperty user = (ScriptableProperty) userPropEnum.nextElement();
          for (Enumeration propsEnum = props.elements(); propsEnum.hasMoreElements();) {
            ScriptableProperty wp = (ScriptableProperty) propsEnum.nextElement();
            // Only properties that also exist in the template receive the stored values. A stored
            // property the template does not know is dropped, and the template's property order is
            // kept.
            if (wp.getName().equals(user.getName())) {
              // copy the stored value and default value into the template property
              wp.setValue(user.getValue());
              wp.setDefaultValue(user.getDefaultValue());
              break;
            }
          }
        }
        figure.setScriptableProperties(props);
      } else {
        // the widget could not be loaded, keep its name on the zone instead
        Node nodeRegion = node.getAttributes().getNamedItem("region");
        Node name = node.getAttributes().getNamedItem("name");
        // When the widget could not be loaded, its name is kept on the zone. The zone stays in
        // regionZone and is added later as an unlinked zone, so the region and the name survive
        // the next save.
        if (nodeRegion!=null && name!=null) {
          ((ZoneView) regionZone.get(nodeRegion.getNodeValue())).setScriptID(name.getNodeValue());
        }
      }
    }
    // ****************************************************
    // Simple group
    // ****************************************************
    else if (node!=null && node.getNodeName().equals("miranda:group")) {
      // Getting children node of the smil node : components
      Vector groupFigures = new Vector();
      NodeList smilNodes = node.getChildNodes();
      for (int i = 0; i < smilNodes.getLength(); i++) {
        // Whitespace text nodes have no attributes and match no branch, so loadNode returns an
        // empty rectangle for them.
        node = smilNodes.item(i);
        // here we pass the figure list of the group
        Rectangle tmp = loadNode(node, regionPosition, regionZone, groupFigures, pageVersion, site);
        // here we should pass the coord of the current sub element in order to take into account inner group
        bounds.add(tmp);
      }
      // firstElement throws NoSuchElementException when no child produced a figure, so a group
      // needs at least one such child. The group takes the z-value of its first child.
      int zindex = ((Figure)groupFigures.firstElement()).getZValue();
      GroupFigureView group = new GroupFigureView();
      group.addAll(new FigureEnumerator(groupFigures));
      group.setZValue(zindex);
      group.displayBox(bounds);
      figureRoot.add(group);
    }
    // ****************************************************
    // Simple text
    // ****************************************************
    else if (node!=null && node.getNodeName().equals("smil:text")) {
      // getting the action link to know what to create
      Node nodeAction = node.getAttributes().getNamedItem("action");

      // An action of "macroUMD" gives a UMD. Any other action starting with "macro" gives a status
      // icon; save writes "macroStatusIcon" for those.
      if (nodeAction!=null && nodeAction.getNodeValue().startsWith("macro")) {
        // it is a macro (aka Status Icon or UMD)

        MacroButtonView figure;

        // but which one ?
        if (nodeAction.getNodeValue().startsWith("macroUMD")) {
          // wow, guess it is a UMD hey?
          figure = new UMDView(new UMDModel(node, site));
        } else {
          // this is just a status icon to add to the page
          figure = new StatusIconView(new StatusIconModel(node, site));
          // Status icon text is upgraded according to the version of the page it came from.
          Utils.upgradeSIText(((StatusIconModel)figure.getModel()), pageVersion);
        }

        // get the region if we have one...
        Node nodeRegion = node.getAttributes().getNamedItem("region");
        // get the attached box coord
        Rectangle figureBox = (nodeRegion!=null ? (Rectangle)regionPosition.get(nodeRegion.getNodeValue()) : new Rectangle(0 , 0 , 0 , 0));
        figure.displayBox(new Point(figureBox.x, figureBox.y), new Point(figureBox.x + figureBox.width, figureBox.y + figureBox.height));
        figureRoot.add(figure);
        bounds = figureBox;
        // dis-associate a zone with its figure
        if (nodeRegion!=null) {
          int zIndex =  ((ZoneView) regionZone.remove(nodeRegion.getNodeValue())).getZValue();
          figure.setZValue(zIndex);
          // The ".image" zone, if there is one, is dropped too, so it is not added later as a
          // stray zone.
          regionZone.remove(nodeRegion.getNodeValue()+".image");
        }
        // set the properties of the user.
        figure.setScriptableProperties(loadScriptableProperties(node));
      } else {
        // It is a link
        ImageLink figure = null;

        if (nodeAction!=null && nodeAction.getNodeValue().equals("crosspoint")) {
          // it is a CP figure
          figure = new CrossPointSetFigure();
        } else {
          // it is a simple link
          figure = new Link(new ModelLink());
        }

        // get the region if we have one...
        Node nodeRegion = node.getAttributes().getNamedItem("region");
        // get the attached box coord
        Rectangle figureBox = (nodeRegion!=null ? (Rectangle)regionPosition.get(nodeRegion.getNodeValue()) : new Rectangle(0 , 0 , 0 , 0));
        // and the image box as well
        Rectangle imageBox = (nodeRegion!=null ? (Rectangle)regionPosition.get(nodeRegion.getNodeValue()+".image") : null);

        // imageBox is null when the element has no region or there is no ".image" region for it.
        figure.init(node, site, figureBox, imageBox);
        figure.reDraw();
        figureRoot.add(figure);
        bounds = figureBox;

        // dis-associate a zone with its figure
        if (nodeRegion!=null) {
          int zIndex =  ((ZoneView) regionZone.remove(nodeRegion.getNodeValue())).getZValue();
          figure.setZValue(zIndex);
          // Removing the ".image" zone keeps the link's image area from coming back as a separate
          // zone.
          regionZone.remove(nodeRegion.getNodeValue()+".image");
        }
        // for an empty link there is no name issue, set the properties
        // of the user
        figure.setScriptableProperties(loadScriptableProperties(node));
      }
    }
    // ****************************************************
    // Video / Audio media player
    // ****************************************************
    // load a simple video
    else if (node!=null && node.getNodeName().equals("smil:video")) {
      // create a PlayerView from the given node
      // get the region if we have one...
      Node nodeRegion = node.getAttributes().getNamedItem("region");
      // get the attached box coord
      Rectangle figureBox = (nodeRegion!=null ? (Rectangle)regionPosition.get(nodeRegion.getNodeValue()) : new Rectangle(0 , 0 , 0 , 0));

      PlayerModel model = new PlayerModel();
      // The name is URL-decoded because getXMLElement URL-encodes it when saving.
      Node nodeName  = node.getAttributes().getNamedItem("name");
      // set the player name, empty if none is given
      model.setName(nodeName==null ? "" : URLDecoder.decode(nodeName.getNodeValue(),"UTF-8"));

      PlayerView figure = new PlayerView();
      figure.setModel(model);
      figure.init(node, site, figureBox);

      figureRoot.add(figure);
      bounds = figureBox;

      // dis-associate a zone with its figure
      if (nodeRegion!=null) {
        int zIndex =  ((ZoneView) regionZone.remove(nodeRegion.getNodeValue())).getZValue();
        figure.setZValue(zIndex);
        regionZone.remove(nodeRegion.getNodeValue()+".image");
      }
      // set the properties of the user.
      figure.setScriptableProperties(loadScriptableProperties(node));
    }
    // ****************************************************
    // Simple image
    // ****************************************************
    else if (node!=null && node.getNodeName().equals("smil:img")) {

      // create a BackgroundFigure from the given node
      Node nodeSrc = node.getAttributes().getNamedItem("src");
      Node nodeLoc = node.getAttributes().getNamedItem("location");
      // get the region if we have one...
      Node nodeRegion = node.getAttributes().getNamedItem("region");
      // get the attached box coord
      Rectangle figureBox = (nodeRegion!=null ? (Rectangle)regionPosition.get(nodeRegion.getNodeValue()) : new Rectangle(0 , 0 , 0 , 0));

      URL fImage = null;
      // A "widget" location resolves against the site location, and anything else against the
      // background path, matching what getXMLElement writes. An element without src gets a null
      // image.
      if (nodeLoc!=null && nodeLoc.getNodeValue().equals("widget")) {
        fImage = (nodeSrc!=null ? new URL(site.getLocation(), nodeSrc.getNodeValue()) : null);
      } else {
        // otherwise the image is relative to the background path
        fImage = (nodeSrc!=null ? new URL(site.getBackgroundPath(), nodeSrc.getNodeValue()) : null);
      }

      BackgroundFigure figure = new BackgroundFigure();
      // Inside a widget site the image is not treated as the page background.
      if (site instanceof WidgetSite) {
        figure.setPageBackground(false);
      }
      figure.setImage(fImage);
      figure.displayBox(new Point(figureBox.x, figureBox.y), new Point(figureBox.x + figureBox.width, figureBox.y + figureBox.height));
      figureRoot.add(figure);
      bounds = figureBox;

      // dis-associate a zone with its figure and set the Z-index
      if (nodeRegion!=null) {
        int zIndex =  ((ZoneView) regionZone.remove(nodeRegion.getNodeValue())).getZValue();
        figure.setZValue(zIndex);
      }
    }
    // ****************************************************
    // VTR
    // ****************************************************
    else if (node!=null && node.getNodeName().equals("miranda:vtr")) {
      // create a VTR figure from the given node
      VTRModel model = new VTRModel(node);
      // get the region if we have one...
      Node nodeRegion = node.getAttributes().getNamedItem("region");
      // get the attached box coord
      Rectangle figureBox = (nodeRegion!=null ? (Rectangle)regionPosition.get(nodeRegion.getNodeValue()) : new Rectangle(0 , 0 , 0 , 0));
      VTRView figure = new VTRView();
      figure.setModel(model);

      figure.displayBox(new Point(figureBox.x, figureBox.y), new Point(figureBox.x + figureBox.width, figureBox.y + figureBox.height));

      figureRoot.add(figure);
      bounds = figureBox;

      // dis-associate a zone with its figure and set the Z-index
      if (nodeRegion!=null) {
        int zIndex =  ((ZoneView) regionZone.remove(nodeRegion.getNodeValue())).getZValue();
        figure.setZValue(zIndex);
      }

      // set the properties of the user.
      figure.setScriptableProperties(loadScriptableProperties(node));
    }
    // ****************************************************
    // Clock
    // ****************************************************
    else if (node!=null && node.getNodeName().equals("miranda:clock")) {
      // create a Clock figure from the given node
      ClockModel model = new ClockModel(node);
      // get the region if we have one...
      Node nodeRegion = node.getAttributes().getNamedItem("region");
      // get the attached box coord
      Rectangle figureBox = (nodeRegion!=null ? (Rectangle)regionPosition.get(nodeRegion.getNodeValue()) : new Rectangle(0 , 0 , 0 , 0));

      ClockView figure = new ClockView();
      figure.setModel(model);

      figure.displayBox(new Point(figureBox.x, figureBox.y), new Point(figureBox.x + figureBox.width, figureBox.y + figureBox.height));

      figureRoot.add(figure);
      bounds = figureBox;

      // dis-associate a zone with its figure and set the Z-index
      if (nodeRegion!=null) {
        int zIndex =  ((ZoneView) regionZone.remove(nodeRegion.getNodeValue())).getZValue();
        figure.setZValue(zIndex);
      }

      // set the properties of the user.
      figure.setScriptableProperties(loadScriptableProperties(node));
    }
    // ****************************************************
    // alarmPanel
    // ****************************************************
    else if (node!=null && node.getNodeName().equals("miranda:alarmPanel")) {
      // create a AlarmPanel figure from the given node
      AlarmPanelModel model = new AlarmPanelModel(node);
      // get the region if we have one...
      Node nodeRegion = node.getAttributes().getNamedItem("region");
      // get the attached box coord
      Rectangle figureBox = (nodeRegion!=null ? (Rectangle)regionPosition.get(nodeRegion.getNodeValue()) : new Rectangle(0 , 0 , 0 , 0));

      AlarmPanelView figure = new AlarmPanelView();
      figure.setModel(model);
      figure.displayBox(new Point(figureBox.x, figureBox.y), new Point(figureBox.x + figureBox.width, figureBox.y + figureBox.height));

      figureRoot.add(figure);
      bounds = figureBox;

      // dis-associate a zone with its figure and set the Z-index
      if (nodeRegion!=null) {
        int zIndex =  ((ZoneView) regionZone.remove(nodeRegion.getNodeValue())).getZValue();
        figure.setZValue(zIndex);
      }

      // set the properties of the user.
      figure.setScriptableProperties(loadScriptableProperties(node));
    }
    // ****************************************************
    // users zones
    // ****************************************************
    else if (node!=null && node.getAttributes()!=null) {
      // getting the action link to know what to create
      Node nodeRegion = node.getAttributes().getNamedItem("region");
      Node nodeLink = node.getAttributes().getNamedItem("xlink:href");
      ZoneView figure = null;

      if (nodeRegion!=null) {
        // remove claims the zone, so it is not added again as an unlinked zone. If another element
        // already claimed this region, the lookup returns null and this element is skipped
        // with the warning below.
        figure = (ZoneView) regionZone.remove(nodeRegion.getNodeValue());
        // since we peek in the region, may be a duplicated zone !
        if (figure!=null) {
          // The xlink:href target is URL-decoded; the action ID is null when the element has no
          // href.
          figure.getModel().setActionID((nodeLink!=null ? URLDecoder.decode(nodeLink.getNodeValue(),"UTF-8") : null));
          figureRoot.add(figure);
        } else {
          log.warn("loadNode - "+nodeRegion.getNodeValue()+" is probably a duplicated zone");
        }
      }
      // which type of zone do we have here ?
      if (figure!=null && node.getNodeName().equals("miranda:panel")) {
        // Each element name maps to one action string. An element not listed here that names a
        // region becomes an "empty zone", which getXMLElement does not write back.
        figure.getModel().setAction("service panel");
      } else if (figure!=null && node.getNodeName().equals("miranda:page")) {
        figure.getModel().setAction("page");
      } else if (figure!=null && node.getNodeName().equals("miranda:zone_widget")) {
        figure.getModel().setAction("widget");
      } else if (figure!=null && node.getNodeName().equals("miranda:global_log")) {
        figure.getModel().setAction("global log");
      } else if (figure!=null && node.getNodeName().equals("miranda:service_log")) {
        figure.getModel().setAction("service log");
      } else if (figure!=null && node.getNodeName().equals("miranda:incident_log")) {
        figure.getModel().setAction("incident log");
      } else if (figure!=null && node.getNodeName().equals("miranda:navigator")) {
        figure.getModel().setAction("navigator");
      } else if (figure!=null && node.getNodeName().equals("miranda:vnc")) {
        figure.getModel().setAction("VNC viewer");
      } else if (figure!=null && node.getNodeName().equals("miranda:mib_browser")) {
        figure.getModel().setAction("mib browser");
      } else if (figure!=null && node.getNodeName().equals("miranda:web_browser")) {
        figure.getModel().setAction("Web Browser");
      } else if (figure!=null && node.getNodeName().equals("miranda:alarm_browser")) {
        figure.getModel().setAction("alarm browser");
      } else if (figure!=null && node.getNodeName().equals("applet")) {
        // An applet element keeps its details in an AppletModel set as the zone's content model.
        AppletModel appletModel = new AppletModel(node);
        figure.getModel().setAction("applet");
        figure.getModel().setContentModel(appletModel);
      }
      else if (figure!=null) {
        figure.getModel().setAction("empty zone");
      }

      // placing the default properties based on the map file for figures and zones
      if (figure!=null) {
        figure.setScriptableProperties(loadScriptableProperties(node));
      }
    }
    return bounds;
  }

    /**
     * Appends the elements of c that are not already in v, keeping their order. contains makes
     * this quadratic in the list size.
     */
    private static void addCollection2Vector(List v, Collection c) {
        for (Iterator i = c.iterator(); i.hasNext(); ) {
            Object o = i.next();
            if (!v.contains(o)) {
                    v.add(o);
            }
        }
    }

    /**
    * Like getFlatFigures but will not unpack the widgets.
    * @return an Vector of FigureViews
    */
    public static List getClusteredFigure(FigureEnumeration enumeration, List v) {
      while (enumeration.hasMoreElements()) {
        Figure figure = enumeration.nextFigure();
        // Widgets stay as one entry instead of being unpacked. Other figures that are not groups
        // are kept only if they are GenericViews, and only once each.
        if (figure instanceof GroupFigureView && ! (figure instanceof WidgetView)) {
          // The recursive call appends directly into v and returns v itself, so this merge finds
          // every entry already present.
          addCollection2Vector(v, getClusteredFigure(figure.figures(), v));
        } else if (figure instanceof GenericView && !v.contains(figure)) {     // just consider the genericView
          // get all the GType individually
          v.add(figure);
        }
      }
      return v;
    }

    /**
    * Flatten (i.e. unpackage) the given enumeration of figures.
    * Perform a depth-first traversal and place all atomic FigureViews at the top level (of the collection).
    * @return an Vector of FigureViews
    */
    public static Vector getFlatFigures(FigureEnumeration enumeration, Vector v) {
      while (enumeration.hasMoreElements()) {
        Figure figure = enumeration.nextFigure();
        // Unlike getClusteredFigure, this unpacks widgets as well as groups.
        if (figure instanceof WidgetView || figure instanceof GroupFigureView) {
          addCollection2Vector(v, getFlatFigures(figure.figures(), v));
        } else {
          // at this level only keep the genericView figures
          if (figure instanceof GenericView && !v.contains(figure)) {
            v.add(figure);
          }
        }
      }
      return v;
    }

  /**
   * Function that create an XML element from the given figure depending of its type.
   * @param htFigureRegion, lookup table to get the region for the given figure
   * @param site, the site describing the web site
   * @param document, the destination DOM
   * @param builder, the document builder used to generate the document
   * @param figure, the concerned figure
   * @param isWidget, true if this is a widget
   * @return the generated element, or null if nothing has to be saved
   * @throws Exception
   */
  private static Element getXMLElement(Hashtable htFigureRegion,
                                       Site site,
                                       Document document,
                                       DocumentBuilder builder,
                                       Figure figure,
                                       boolean isWidget) throws Exception {

    // function that create an XML element from the given figure depending of its type
    Element element = null;

    // check to see what kind of figure it is and generate the appropriate element
    if (figure instanceof WidgetView) {
      // a WIDGET
      element = document.createElement("miranda:widget");
      Attr a;

      // set the region
      a = document.createAttribute("region");
      // Every figure written with a region must have been given one in convert2XML.
      a.setValue(htFigureRegion.get(figure).toString());
      element.setAttributeNode(a);

      // set the location
      a = document.createAttribute("location");
      a.setValue(((WidgetView)figure).getDirLocation());
      element.setAttributeNode(a);

      // set the id of the widget, the instance ID
      a = document.createAttribute("name");
      a.setValue(((WidgetView) figure).getScriptID());
      element.setAttributeNode(a);

      // Here we inspect to see if any properties need to be saved
      Enumeration anEnum = ((WidgetView) figure).getScriptableProperties().elements();
      // Only properties whose value or default value differs from the original template are
      // written. An unchanged widget instance saves no params and takes the template values again
      // when the page is loaded.
      if (anEnum.hasMoreElements()) {

        // we have some properties to save, get the template and leave out
        // any properties that haven't changed
        Vector props = new Vector();
        WidgetView originalWidget = CreatorTemplates.getInstance().getOriginalTemplate(((WidgetView) figure).getWidgetFileLocation());

        // now go through the properties and see if we have anything
        while (anEnum.hasMoreElements()) {
          ScriptableProperty wp = (ScriptableProperty)anEnum.nextElement();
          String value = originalWidget.getPropertyValue(wp.getName());
          String defValue = originalWidget.getPropertyDefaultValue(wp.getName());

          // instances of properties sometimes don't have a value and default values
          if ((value!=null && !wp.getValue().equals(value)) || (defValue!=null && !wp.getDefaultValue().equals(defValue))) {
            props.add(wp);
          }
        }
        // saveScriptableProperties writes the value only for aliases, so for a non-alias property
        // only a changed defaultValue is kept in the file.
        saveScriptableProperties(props, document, element);
      }

    } else if (figure instanceof GroupFigureView) {
      // simple group
      element = document.createElement("miranda:group");
      FigureEnumeration enumeration = figure.figures();
      while (enumeration.hasMoreElements()) {
        Figure subFigure = enumeration.nextFigure();
        Element subElt = getXMLElement(htFigureRegion, site, document, builder, subFigure, isWidget);
        // add this subelement to the group
        element.appendChild(subElt);
      }
    } else if (figure instanceof Link) {
      // simple link
      Link link = (Link)figure;

      element = document.createElement("smil:text");
      // the region
      Attr a = document.createAttribute("region");
      a.setValue(htFigureRegion.get(figure).toString());
      element.setAttributeNode(a);

      // depending of the type of the destination
      if (link.getDestination() instanceof PageLink) {
        a = document.createAttribute("xlink:href");
        // link field
        a.setValue(URLEncoder.encode(link.getDestination().getLinkString()!=null ?
                                     Utils.url2Filename(((PageLink)link.getDestination()).getLink(), site.getPagesPath().toString()) : "","UTF-8"));

        element.setAttributeNode(a);
        a = document.createAttribute("action");
        a.setValue("page");
        element.setAttributeNode(a);
      } else if (link.getDestination() instanceof DeviceLink) {
        a = document.createAttribute("xlink:href");
        a.setValue(URLEncoder.encode(link.getDestination().getLinkString()!=null ? link.getDestination().getLinkString() : "","UTF-8"));
        element.setAttributeNode(a);
        a = document.createAttribute("action");
        a.setValue("panel");
        element.setAttributeNode(a);
      }

      // info field
      a = document.createAttribute("src");
      // The text is stored as "data:," followed by its URL-encoded form; for example "A&B" becomes
      // "data:,A%26B".
      a.setValue("data:,"+URLEncoder.encode(link.getTextFigure().getText(), "UTF-8"));
      element.setAttributeNode(a);
      a = document.createAttribute("position");
      a.setValue(Integer.toString(link.getTextFigure().getVerticalTextPosition()));
      element.setAttributeNode(a);
      a = document.createAttribute("alignment");
      a.setValue(Integer.toString(link.getTextFigure().getAlignment()));
      element.setAttributeNode(a);
      a = document.createAttribute("font-family");
      a.setValue(link.getTextFigure().getFont().getFamily());
      element.setAttributeNode(a);
      a = document.createAttribute("font-style");
      // Font style is compared with exact values. ITALIC (2) and BOLD+ITALIC (3) give italic, BOLD
      // (1) and 3 give bold, and PLAIN (0) gives normal for both attributes.
      a.setValue((link.getTextFigure().getFont().getStyle() == Font.ITALIC ||
                  link.getTextFigure().getFont().getStyle() == (Font.BOLD + Font.ITALIC) ? "italic" : "normal"));
      element.setAttributeNode(a);
      a = document.createAttribute("font-weight");
      a.setValue((link.getTextFigure().getFont().getStyle() == Font.BOLD ||
                  link.getTextFigure().getFont().getStyle() == (Font.BOLD + Font.ITALIC) ? "bold" : "normal"));
      element.setAttributeNode(a);
      // auto exec
      a = document.createAttribute("app2Load");
      a.setValue(link.getModellerClass().getApp2Load()==null ? null : URLEncoder.encode(link.getModellerClass().getApp2Load(), "UTF-8"));
      element.setAttributeNode(a);
      a = document.createAttribute("appArgs");
      a.setValue(link.getModellerClass().getAppArgs()==null ? null : URLEncoder.encode(link.getModellerClass().getAppArgs(), "UTF-8"));
      element.setAttributeNode(a);
      a = document.createAttribute("font-size");
      a.setValue(String.valueOf(link.getTextFigure().getFont().getSize()));
      element.setAttributeNode(a);
      a = document.createAttribute("color");
      // getRGB packs alpha into the top byte, so the saved value is a signed int; opaque red is
      // saved as -65536.
      a.setValue(String.valueOf(link.getTextFigure().getTextColor().getRGB()));
      element.setAttributeNode(a);

      Element subElt = document.createElement("miranda:alarm");
      a = document.createAttribute("belong2PageStatus");
      a.setValue(Boolean.toString(link.belongs2GlobalStatus()));
      subElt.setAttributeNode(a);
      a = document.createAttribute("latched");
      a.setValue(String.valueOf(link.getModellerClass().getLatched()));
      subElt.setAttributeNode(a);

      // the region of the image of a link
      a = document.createAttribute("region");
      // The image region exists because Link is an ImageLink, and convert2XML registered its image
      // figure under "<region>.image".
      a.setValue(htFigureRegion.get(link.getImageFigure()).toString());
      subElt.setAttributeNode(a);

      // associated alarm
      a = document.createAttribute("src");
      a.setValue(link.getModellerClass().getGSMID()==null ? null : URLEncoder.encode(link.getModellerClass().getGSMID(), "UTF-8"));
      subElt.setAttributeNode(a);

      Element status = document.createElement("miranda:status");
      a = document.createAttribute("Type");
      a.setValue("ok");
      status.setAttributeNode(a);

      // image location (internal or external to the map)
      a = document.createAttribute("location");
      // Images bundled in the application jar are stored by name relative to the links image
      // package. For example, ".../com/briberia/icontrol/web/images/links/ok.gif" is stored as
      // "ok.gif". Other images are stored relative to the site's links images path, or under
      // Images/ for a widget.
      if (link.getImageOfOK().getProtocol().equals("jar")) {
        a.setValue("internal");
        status.setAttributeNode(a);
        // image link name
        a = document.createAttribute("ImageName");
        // saving only the filename of the file to not store the absolute path this would be a problem for moving the web page!
        a.setValue(link.getImageOfOK().getFile().substring(
                link.getImageOfOK().getFile().indexOf("/com/briberia/icontrol/web/images/links/")+
                "/com/briberia/icontrol/web/images/links/".length()));
      } else {
        if (!isWidget) {
          a.setValue("external");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          a.setValue(Utils.url2Filename(link.getImageOfOK(), site.getLinksImagesPath().toString()));
        } else if (isWidget){
          a.setValue("widget");
          status.setAttributeNode(a);
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          String urlFile = link.getImageOfOK().getFile();
          // For a widget the path is cut at "/Images/" and the leading slash is dropped. For
          // example, "/x/Widgets/w/Images/ok.png" becomes "Images/ok.png". If "/Images/" is
          // absent, index is -1 and the whole path is kept.
          int index = urlFile.indexOf("/Images/");
          //take out the extra "/" because we don't want it now
          String fileName = urlFile.substring(index+1);
          a.setValue(fileName);
        }
      }
      // In every branch above, a has been replaced by the ImageName attribute before this point.
      // This line therefore attaches ImageName; the location attribute was attached inside the
      // branch.
      status.setAttributeNode(a);
      subElt.appendChild(status);

      status = document.createElement("miranda:status");
      a = document.createAttribute("Type");
      a.setValue("error");
      status.setAttributeNode(a);

      // image location (internal or external to the map)
      a = document.createAttribute("location");
      if (link.getImageOfError().getProtocol().equals("jar")) {
        a.setValue("internal");
        status.setAttributeNode(a);
        // image link name
        a = document.createAttribute("ImageName");
        // saving only the filename of the file to not store the absolute path this would be a problem for moving the web page!
        a.setValue(link.getImageOfError().getFile().substring(
          link.getImageOfError().getFile().indexOf("/com/briberia/icontrol/web/images/links/")+"/com/briberia/icontrol/web/images/links/".length()));
      } else {
        if (!isWidget) {
          a.setValue("external");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          a.setValue(Utils.url2Filename(link.getImageOfError(), site.getLinksImagesPath().toString()));
        } else if (isWidget){
          a.setValue("widget");
          status.setAttributeNode(a);
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          String urlFile = link.getImageOfError().getFile();
          int index = urlFile.indexOf("/Images/");
          //take out the extra "/" because we don't want it now
          String fileName = urlFile.substring(index+1);
          a.setValue(fileName);
        }
      }
      // As above, a holds the ImageName attribute here in every branch.
      status.setAttributeNode(a);
      subElt.appendChild(status);

      status = document.createElement("miranda:status");
      a = document.createAttribute("Type");
      a.setValue("warning");
      status.setAttributeNode(a);

      // image location (internal or external to the map)
      a = document.createAttribute("location");
      if (link.getImageOfWarning().getProtocol().equals("jar")) {
        a.setValue("internal");
        status.setAttributeNode(a);
        // image link name
        a = document.createAttribute("ImageName");
        // saving only the filename of the file to not store the absolute path this would be a problem for moving the web page!
        a.setValue(link.getImageOfWarning().getFile().substring(link.getImageOfWarning().getFile().indexOf("/com/briberia/icontrol/web/images/links/")+"/com/briberia/icontrol/web/images/links/".length()));
      } else {
        if (!isWidget) {
          a.setValue("external");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          a.setValue(Utils.url2Filename(link.getImageOfWarning(), site.getLinksImagesPath().toString()));
        } else if (isWidget){
          a.setValue("widget");
          status.setAttributeNode(a);
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          String urlFile = link.getImageOfWarning().getFile();
          int index = urlFile.indexOf("/Images/");
          //take out the extra "/" because we don't want it now
          String fileName = urlFile.substring(index+1);
          a.setValue(fileName);
        }
      }
      // As above, a holds the ImageName attribute here in every branch.
      status.setAttributeNode(a);
      subElt.appendChild(status);

      status = document.createElement("miranda:status");
      a = document.createAttribute("Type");
      a.setValue("disabled");
      status.setAttributeNode(a);

      // image location (internal or external to the map)
      a = document.createAttribute("location");
      if (link.getImageOfDisable().getProtocol().equals("jar")) {
        a.setValue("internal");
        status.setAttributeNode(a);
        // image link name
        a = document.createAttribute("ImageName");
        // saving only the filename of the file to not store the absolute path this would be a problem for moving the web page!
        a.setValue(link.getImageOfDisable().getFile().substring(link.getImageOfDisable().getFile().indexOf("/com/briberia/icontrol/web/images/links/")+"/com/briberia/icontrol/web/images/links/".length()));
      } else {
        if (!isWidget) {
          a.setValue("external");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          a.setValue(Utils.url2Filename(link.getImageOfDisable(), site.getLinksImagesPath().toString()));
        } else if (isWidget){
          a.setValue("widget");
          status.setAttributeNode(a);
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          String urlFile = link.getImageOfDisable().getFile();
          int index = urlFile.indexOf("/Images/");
          //take out the extra "/" because we don't want it now
          String fileName = urlFile.substring(index+1);
          a.setValue(fileName);
        }
      }
      // As above, a holds the ImageName attribute here in every branch.
      status.setAttributeNode(a);
      subElt.appendChild(status);

      element.appendChild(subElt);

      // set the properties of the user.
      saveScriptableProperties(link.getScriptableProperties(), document, element);

    } else if (figure instanceof PlayerView) {
      PlayerView view = (PlayerView)figure;
      // hack in order to pack the player and respect the DTD:
      // parse the string generated by the PlayerModel

      // We have to check the VBI and see if anything has to be substituted, if so we do it now
      // basically if it is an "iControl://" then we look at the IP address and scroll through the list of
      // services looking for one whose ID matches, and then switch out the VBI text there.
      String vbiURL = view.getModel().vbiURL();
      if (vbiURL!=null && vbiURL.startsWith("iControl://")) {
        // found one so now snip out the IP address
        String shortID = vbiURL.substring("iControl://".length());
        int index = shortID.indexOf('/');
        if (index!=-1) {
          String as_IP = shortID.substring(0, index);
          shortID = shortID.substring(index+1);

          // now that we have the IP and the short ID we look through
          // all the services to find one that has a match for the short ID
          Collection allServices = WebSiteCreator.allServices.values();
          String longID = null;

          for (Iterator i = allServices.iterator(); i.hasNext(); ) {
            TreeItem ti = (TreeItem)i.next();
            if (ti.mirandaID==null) {
              continue;
            }
            // found one to check against, see if they match, note we add the separator back to make the match!
            String tmp = ti.mirandaID.longId;
            // The "_" separator keeps a short ID "AB" from matching a service whose longId starts
            // with "ABC_".
            if (tmp.startsWith(shortID+"_")) {
              longID = tmp;
              break;
            }
          }

          // now we check to see if we have found anything that can work, if so we
          // substitute out the appropriate VBI URL
          if (longID!=null) {
            String newVbiURL = "rtsp://"+as_IP+"/"+longID+"_Line21";
            view.getModel().vbiURL(newVbiURL);
          }
        }
      }

      // now just normally save the data out.
      Element playerElt = document.createElement("miranda:player");
      // The player model's layout XML is parsed again with the same builder, and its param
      // elements are copied into this document. importNode is required because a DOM node from
      // tmpDoc cannot be appended to a different document.
      Document tmpDoc = builder.parse(new ByteArrayInputStream(view.getModel().generateXmlLayout().getBytes()));
      NodeList list = tmpDoc.getElementsByTagName("param");
      for (int j=0; j<list.getLength(); j++) {
        playerElt.appendChild(document.importNode(list.item(j), true));
      }
      // now get the top node, and copy out the attributes we need to the higher
      // node and set this to the new element at the end
      element = document.createElement("smil:video");

      // We have to setup the player properties of the user here in the element
      // (aka smil:video) instead of in the element
      // miranda:player because the 1st is allowed to have "param"
      // not the second.
      saveScriptableProperties(view.getScriptableProperties(), document, element);

      // the region
      Attr a = document.createAttribute("region");
      a.setValue(htFigureRegion.get(figure).toString());
      element.setAttributeNode(a);
      // Save the name, used to apply some alias to the player
      a = document.createAttribute("name");
      a.setValue(view.getModel().getName()==null ? null : URLEncoder.encode(view.getModel().getName(), "UTF-8"));
      element.setAttributeNode(a);

      // a rough hack to get the 1st level ID to be recognized in the scripting at the web site level!
      String templateName = tmpDoc.getElementsByTagName("MirandaMediaPlayer").item(0).getAttributes().getNamedItem("Template").getNodeValue();
      // The template name comes from the first MirandaMediaPlayer element of that layout, so the
      // layout must contain one.
      a = document.createAttribute("Template");
      a.setValue(templateName);
      element.setAttributeNode(a);

      element.appendChild(playerElt);

    // VTR
    } else if (figure instanceof VTRView ) {
      VTRView vtr = (VTRView)figure;

      // Get VTR model to generate
      // VTR element
      element = vtr.getModel().getElement(document, htFigureRegion.get(figure).toString());

      // set the properties of the user.
      saveScriptableProperties(vtr.getScriptableProperties(), document, element);
    // Clock
    } else if (figure instanceof ClockView ) {
      ClockView clock = (ClockView)figure;

      // Get Clock model to generate
      // Clock element
      element = clock.getModel().getElement(document, htFigureRegion.get(figure).toString());

      // set the properties of the user.
      saveScriptableProperties(clock.getScriptableProperties(), document, element);

    } else if (figure instanceof ZoneView ) {

      // 1st get the zone
      ZoneView zone = (ZoneView)figure;
      ZoneModel model = zone.getModel();
      // and do the generation stuff
      if (model.getAction()!=null && !model.getAction().equals("") && !model.getAction().equals("empty zone")) {
        // Only a zone with an action other than null, "" or "empty zone" writes a body element. An
        // empty zone keeps only its layout region, and loadFromXML brings it back from that region
        // as an unclaimed zone.
        element = model.getElement(document, htFigureRegion.get(figure).toString());
      }
    } else if (figure instanceof MacroButtonView ) {
      // UMD or StatusIcon
      MacroButtonView macro = (MacroButtonView)figure;
      MacroButtonModel model = macro.getModel();

      // define the smil:text String
      element = document.createElement("smil:text");

      // set the properties of the user.
      saveScriptableProperties(((GenericView)figure).getScriptableProperties(), document, element);

      Attr a = document.createAttribute("region");
      a.setValue(htFigureRegion.get(figure).toString());
      element.setAttributeNode(a);

      // scripting calls
        if (model.getOnClick()!=null && !model.getOnClick().equals("")) {
          a = document.createAttribute("onClick");
          // Handler scripts are saved with a "javascript:" prefix and XML-attribute encoding. A
          // blank or null handler writes no attribute at all.
          a.setValue("javascript:"+XmlUtil.encodeXMLAttribute(model.getOnClick()));
          element.setAttributeNode(a);
        }
        if (model.getOnStatusChange()!=null && !model.getOnStatusChange().equals("")) {
          a = document.createAttribute("onStatusChange");
          a.setValue("javascript:"+XmlUtil.encodeXMLAttribute(model.getOnStatusChange()));
          element.setAttributeNode(a);
        }
        if (model.getMouseOver()!=null && !model.getMouseOver().equals("")) {
          a = document.createAttribute("onMouseOver");
          a.setValue("javascript:"+XmlUtil.encodeXMLAttribute(model.getMouseOver()));
          element.setAttributeNode(a);
        }
        if (model.getMouseOut()!=null && !model.getMouseOut().equals("")) {
          a = document.createAttribute("onMouseOut");
          a.setValue("javascript:"+XmlUtil.encodeXMLAttribute(model.getMouseOut()));
          element.setAttributeNode(a);
        }

      // the name of the icon used to select in scripting
      a = document.createAttribute("name");
      a.setValue(URLEncoder.encode(model.getName(), "UTF-8"));
      element.setAttributeNode(a);

      // the group of the icon used to select in scripting
      a = document.createAttribute("group");
      a.setValue(URLEncoder.encode(model.getGroup(), "UTF-8"));
      element.setAttributeNode(a);

      // tooltip of the macro
      if (model.getTextFigureModel().getToolTipValue()!=null && !model.getTextFigureModel().getToolTipValue().equals("")) {
        a = document.createAttribute("toolTip");
        a.setValue(model.getTextFigureModel().getToolTipValue());
        element.setAttributeNode(a);
      }

      // Here we check to see if the value of the text should be a dynamic
      // call to the alarm status or a static call
      a = document.createAttribute("src");
      String textValue = model.getTextFigureModel().getTextValue();
      AlarmDescriptor tad = model.getTextAlarmDescriptor();
      // A non-blank alarm URI makes the text dynamic: src holds "uri:," plus the encoded URI, and
      // static_src keeps the typed text. Otherwise src is "data:," plus the encoded text; for
      // example "Cam 1" becomes "data:,Cam+1", since URLEncoder turns a space into '+'.
      if (tad!=null && !tad.getURI().toString().trim().equals("")) {
        // a dynamic text for this figure
        a.setValue("uri:,"+URLEncoder.encode(tad.getURI().toString(), "UTF-8"));
        element.setAttributeNode(a);
        a = document.createAttribute("static_src");
        a.setValue("data:,"+(textValue == null ? "" : URLEncoder.encode(textValue,"UTF-8")));
        element.setAttributeNode(a);
      } else {
        a.setValue("data:,"+(textValue == null ? "" : URLEncoder.encode(textValue,"UTF-8")));
        element.setAttributeNode(a);
      }

      a = document.createAttribute("position");
      a.setValue(Integer.toString(model.getVerticalTextPosition()));
      element.setAttributeNode(a);
      a = document.createAttribute("horizontalTextPosition");
      a.setValue(Integer.toString(model.getHorizontalTextPosition()));
      element.setAttributeNode(a);
      a = document.createAttribute("alignment");
      a.setValue(Integer.toString(model.getAlignment()));
      element.setAttributeNode(a);
      a = document.createAttribute("font-family");
      a.setValue(model.getTextFigureModel().getFont().getFamily());
      element.setAttributeNode(a);
      a = document.createAttribute("font-style");
      a.setValue((model.getTextFigureModel().getFont().getStyle() == Font.ITALIC ||
                  model.getTextFigureModel().getFont().getStyle() == (Font.BOLD + Font.ITALIC) ? "italic" : "normal"));
      element.setAttributeNode(a);
      a = document.createAttribute("font-weight");
      a.setValue((model.getTextFigureModel().getFont().getStyle() == Font.BOLD ||
                  model.getTextFigureModel().getFont().getStyle() == (Font.BOLD + Font.ITALIC) ? "bold" : "normal"));
      element.setAttributeNode(a);

      a = document.createAttribute("font-size");
      a.setValue(String.valueOf(model.getTextFigureModel().getFont().getSize()));
      element.setAttributeNode(a);
      a = document.createAttribute("color");
      a.setValue(String.valueOf(macro.getModel().getTextFigureModel().getForegroundColor().getRGB()));
      element.setAttributeNode(a);

      Element subElt = document.createElement("miranda:alarm");
      a = document.createAttribute("pageContribution");
      a.setValue(Byte.toString(model.getContributionToPageStatus()));
      subElt.setAttributeNode(a);
      a = document.createAttribute("belong2PageStatus");
      // belong2PageStatus is derived rather than stored: a contribution of -1 means the icon does
      // not count toward the page status.
      a.setValue(Boolean.toString(model.getContributionToPageStatus()!=-1));
      subElt.setAttributeNode(a);
      a = document.createAttribute("latched");
      a.setValue(Integer.toString(model.getLatched()));
      subElt.setAttributeNode(a);
      a = document.createAttribute("src");
      a.setValue(model.getAlarmDescriptor()==null ? null : URLEncoder.encode(model.getAlarmDescriptor().getURI().toString(), "UTF-8"));
      subElt.setAttributeNode(a);
      element.appendChild(subElt);

      Element status = document.createElement("miranda:status");
      // save the different color of the status
      if (model.getMinorColor() != null) {
        // Only colors that are set are written, each as its own status element under
        // miranda:alarm.
        status = document.createElement("miranda:status");
        a = document.createAttribute("Type");
        a.setValue("warningColor");
        status.setAttributeNode(a);
        a = document.createAttribute("color");
        a.setValue(Utils.colorToText(model.getMinorColor()));
        status.setAttributeNode(a);
        subElt.appendChild(status);
      }

      if (model.getMajorColor() != null) {
        status = document.createElement("miranda:status");
        a = document.createAttribute("Type");
        a.setValue("majorColor");
        status.setAttributeNode(a);
        a = document.createAttribute("color");
        a.setValue(Utils.colorToText(model.getMajorColor()));
        status.setAttributeNode(a);
        subElt.appendChild(status);
      }

      if (model.getUnknownColor() != null) {
        status = document.createElement("miranda:status");
        a = document.createAttribute("Type");
        a.setValue("unknownColor");
        status.setAttributeNode(a);
        a = document.createAttribute("color");
        a.setValue(Utils.colorToText(model.getUnknownColor()));
        status.setAttributeNode(a);
        subElt.appendChild(status);
      }

      if (model.getNormalColor() != null) {
        status = document.createElement("miranda:status");
        a = document.createAttribute("Type");
        a.setValue("normalColor");
        status.setAttributeNode(a);
        a = document.createAttribute("color");
        a.setValue(Utils.colorToText(model.getNormalColor()));
        status.setAttributeNode(a);
        subElt.appendChild(status);
      }

      if (model.getNonExistentColor() != null) {
        status = document.createElement("miranda:status");
        a = document.createAttribute("Type");
        a.setValue("nonExistentColor");
        status.setAttributeNode(a);
        a = document.createAttribute("color");
        a.setValue(Utils.colorToText(model.getNonExistentColor()));
        status.setAttributeNode(a);
        subElt.appendChild(status);
      }

      if (model.getCriticalColor() != null) {
        status = document.createElement("miranda:status");
        a = document.createAttribute("Type");
        a.setValue("errorColor");
        status.setAttributeNode(a);
        a = document.createAttribute("color");
        a.setValue(Utils.colorToText(model.getCriticalColor()));
        status.setAttributeNode(a);
        subElt.appendChild(status);
      }

      if (model.getPendingColor() != null) {
        status = document.createElement("miranda:status");
        a = document.createAttribute("Type");
        a.setValue("pendingColor");
        status.setAttributeNode(a);
        a = document.createAttribute("color");
        a.setValue(Utils.colorToText(model.getPendingColor()));
        status.setAttributeNode(a);
        subElt.appendChild(status);
      }

      if (model.getDisabledColor() != null) {
        status = document.createElement("miranda:status");
        a = document.createAttribute("Type");
        a.setValue("disabledColor");
        status.setAttributeNode(a);
        a = document.createAttribute("color");
        a.setValue(Utils.colorToText(model.getDisabledColor()));
        status.setAttributeNode(a);
        subElt.appendChild(status);
      }

      // the figure can be a status icon or UMD ? Save the associate images
      if (figure instanceof StatusIconView) {
        // name of the button
        status = document.createElement("miranda:status");
        a = document.createAttribute("Type");
        a.setValue("composite");
        status.setAttributeNode(a);

        StatusIconModel statusIconModel = (StatusIconModel)((StatusIconView)figure).getModel();

        //save the offset
        a = document.createAttribute("action");
        a.setValue("macroStatusIcon");
        element.setAttributeNode(a);
        a = document.createAttribute("offsetX");
        a.setValue(Integer.toString(statusIconModel.getOffset().x));
        element.setAttributeNode(a);
        a = document.createAttribute("offsetY");
        a.setValue(Integer.toString(statusIconModel.getOffset().y));
        element.setAttributeNode(a);
        a = document.createAttribute("compositedImageScalingMode");
        a.setValue(Integer.toString(statusIconModel.getCompositedImageScalingMode()));
        element.setAttributeNode(a);
        a = document.createAttribute("baseImageScalingMode");
        a.setValue(Integer.toString(statusIconModel.getBaseImageScalingMode()));
        element.setAttributeNode(a);
        a = document.createAttribute("anchorPoint");
        a.setValue(Integer.toString(statusIconModel.getAnchorPoint()));
        element.setAttributeNode(a);

        // first the position of the composite image
        // location
        a = document.createAttribute("location");
        URL compositeImage = statusIconModel.getCompositeImage();
        // Without a composite image, the status is saved as "external" with an empty ImageName.
        if (compositeImage==null) {
          a.setValue("external");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          a.setValue("");
        } else if (compositeImage.getProtocol().equals("jar") || compositeImage.toString().indexOf("file:")>0 ) {
          a.setValue("internal");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          // saving only the filename of the file to not store the absolute path this would be a problem for moving the web page!
          a.setValue(compositeImage.getFile().substring(
                  compositeImage.getFile().indexOf("/com/briberia/icontrol/web/images/macro/")+
                  "/com/briberia/icontrol/web/images/links/".length()));
        } else {
          if (!isWidget) {
            a.setValue("external");
            status.setAttributeNode(a);
            // image link name
            a = document.createAttribute("ImageName");
            // No Encoding With assumption we have a valid link
            a.setValue(Utils.url2Filename(compositeImage, site.getLinksImagesPath().toString()));
          } else {
            a.setValue("widget");
            status.setAttributeNode(a);
            // image link name
            a = document.createAttribute("ImageName");
            // No Encoding With assumption we have a valid link
            String urlFile = compositeImage.getFile();
            int index = urlFile.indexOf("/Images/");
            //take out the extra "/" because we don't want it now
            String fileName = urlFile.substring(index+1);
            a.setValue(fileName);
          }
        }
        // As above, a holds the ImageName attribute here in every branch, including the empty name
        // used when there is no composite image.
        status.setAttributeNode(a);
        subElt.appendChild(status);

        status = document.createElement("miranda:status");
        a = document.createAttribute("Type");
        a.setValue("base");
        status.setAttributeNode(a);

        // image location (internal or external to the map)
        a = document.createAttribute("location");
        if (statusIconModel.getBaseImage()==null) {
          a.setValue("external");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          a.setValue("");
        } else if (statusIconModel.getBaseImage().getProtocol().equals("jar")) {
          a.setValue("internal");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          // saving only the filename of the file to not store the absolute path this would be a problem for moving the web page!
          a.setValue(statusIconModel.getBaseImage().getFile().substring(
                  statusIconModel.getBaseImage().getFile().indexOf("/com/briberia/icontrol/web/images/macro/")+
                  "/com/briberia/icontrol/web/images/links/".length()));
        } else {
          if (!isWidget) {
            a.setValue("external");
            status.setAttributeNode(a);
            // image link name
            a = document.createAttribute("ImageName");
            // No Encoding With assumption we have a valid link
            a.setValue(Utils.url2Filename(statusIconModel.getBaseImage(), site.getLinksImagesPath().toString()));
          } else {
            a.setValue("widget");
            status.setAttributeNode(a);
            // image link name
            a = document.createAttribute("ImageName");
            // No Encoding With assumption we have a valid link
            String urlFile = statusIconModel.getBaseImage().getFile();
            int index = urlFile.indexOf("/Images/");
            //take out the extra "/" because we don't want it now
            String fileName = urlFile.substring(index+1);
            a.setValue(fileName);
          }
        }
        status.setAttributeNode(a);
        // The base image status is appended to the smil:text element itself, not to miranda:alarm
        // as the composite one is. The selected image below follows the same placement.
        element.appendChild(status);

        status = document.createElement("miranda:status");
        a = document.createAttribute("Type");
        a.setValue("selected");
        status.setAttributeNode(a);

        // image location (internal or external to the map)
        a = document.createAttribute("location");
        if (statusIconModel.getSelectedImage()==null) {
          a.setValue("external");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          a.setValue("");
        } else if (statusIconModel.getSelectedImage().getProtocol().equals("jar")) {
          a.setValue("internal");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          // saving only the filename of the file to not store the absolute path this would be a problem for moving the web page!
          a.setValue(statusIconModel.getSelectedImage().getFile().substring(
                  statusIconModel.getSelectedImage().getFile().indexOf("/com/briberia/icontrol/web/images/macro/")+
                  "/com/briberia/icontrol/web/images/links/".length()));
        } else {
          if (!isWidget) {
            a.setValue("external");
            status.setAttributeNode(a);
            // image link name
            a = document.createAttribute("ImageName");
            // No Encoding With assumption we have a valid link
            a.setValue(Utils.url2Filename(statusIconModel.getSelectedImage(), site.getLinksImagesPath().toString()));
          } else {
            a.setValue("widget");
            status.setAttributeNode(a);
            // image link name
            a = document.createAttribute("ImageName");
            // No Encoding With assumption we have a valid link
            String urlFile = statusIconModel.getSelectedImage().getFile();
            int index = urlFile.indexOf("/Images/");
            //take out the extra "/" because we don't want it now
            String fileName = urlFile.substring(index+1);
            a.setValue(fileName);
          }
        }
        status.setAttributeNode(a);
        element.appendChild(status);
      } else if (figure instanceof UMDView) {
        UMDModel umdModel = (UMDModel)((UMDView)figure).getModel();

        a = document.createAttribute("action");
        a.setValue("macroUMD");
        element.setAttributeNode(a);

        // status and background colors
        a = document.createAttribute("statusColor");
        a.setValue(Utils.colorToText(umdModel.getStatusColor()));
        element.setAttributeNode(a);
        a = document.createAttribute("backgroundColor");
        a.setValue(Utils.colorToText(umdModel.getBackgroundColor()));
        element.setAttributeNode(a);

        // values
        a = document.createAttribute("top");
        a.setValue(Integer.toString(umdModel.getTop()));
        element.setAttributeNode(a);
        a = document.createAttribute("left");
        a.setValue(Integer.toString(umdModel.getLeft()));
        element.setAttributeNode(a);
        a = document.createAttribute("right");
        a.setValue(Integer.toString(umdModel.getRight()));
        element.setAttributeNode(a);
        a = document.createAttribute("bottom");
        a.setValue(Integer.toString(umdModel.getBottom()));
        element.setAttributeNode(a);
      } // if Status Icon
    } else if (figure instanceof CrossPointSetFigure) {
      // pure CP set
      CrossPointSetFigure cps  = (CrossPointSetFigure)figure;

      element = document.createElement("smil:text");

      // the region
      Attr a = document.createAttribute("region");
      a.setValue(htFigureRegion.get(figure).toString());
      element.setAttributeNode(a);
      a = document.createAttribute("xlink:href");

      // The switcher ID is optional, and the xlink:href attribute is written even when it stays
      // empty.
      if (cps.getSwitcherID() != null) {
        a.setValue(cps.getSwitcherID());
      }
      element.setAttributeNode(a);
      a = document.createAttribute("action");
      a.setValue("crosspoint");
      element.setAttributeNode(a);

      // text field
      a = document.createAttribute("src");
      a.setValue("data:,"+URLEncoder.encode(cps.getTextFigure().getText(), "UTF-8"));
      element.setAttributeNode(a);
      a = document.createAttribute("position");
      a.setValue(Integer.toString(cps.getTextFigure().getVerticalTextPosition()));
      element.setAttributeNode(a);
      a = document.createAttribute("alignment");
      a.setValue(Integer.toString(cps.getTextFigure().getAlignment()));
      element.setAttributeNode(a);
      a = document.createAttribute("font-family");
      a.setValue(cps.getTextFigure().getFont().getFamily());
      element.setAttributeNode(a);
      a = document.createAttribute("font-style");
      a.setValue((cps.getTextFigure().getFont().getStyle() == Font.ITALIC ||
                  cps.getTextFigure().getFont().getStyle() == (Font.BOLD + Font.ITALIC) ? "italic" : "normal"));
      element.setAttributeNode(a);
      a = document.createAttribute("font-weight");
      a.setValue((cps.getTextFigure().getFont().getStyle() == Font.BOLD ||
                  cps.getTextFigure().getFont().getStyle() == (Font.BOLD + Font.ITALIC) ? "bold" : "normal"));
      element.setAttributeNode(a);

      a = document.createAttribute("font-size");
      a.setValue(String.valueOf(cps.getTextFigure().getFont().getSize()));
      element.setAttributeNode(a);

      a = document.createAttribute("color");
      a.setValue(String.valueOf(cps.getTextFigure().getTextColor().getRGB()));
      element.setAttributeNode(a);

      Element subElt = document.createElement("miranda:crosspointset");
      // here save the list of all CP for this CPSET figure
      HashMap allCps = cps.getAllCrossPoints();
      // The map is nested as level to destination to SourceClass, with one miranda:crosspoint per
      // pair. statused and switched are written only when true, so their absence means false. No
      // crosspointset element is written when there is no map.
      if (allCps!=null) {
        Set allLevels = allCps.keySet();
        Iterator it = allLevels.iterator();
        while (it.hasNext()) {
          Integer level = (Integer)it.next();
          HashMap allDest = (HashMap)allCps.get(level);
          Set allDestinations = allDest.keySet();
          Iterator j = allDestinations.iterator();
          while (j.hasNext()) {
            Integer dest = (Integer)j.next();
            SourceClass cp = (SourceClass)allDest.get(dest);
            Element cpElt = document.createElement("miranda:crosspoint");

            a  = document.createAttribute("level");
            a.setValue(String.valueOf(level.intValue()));
            cpElt.setAttributeNode(a);

            a  = document.createAttribute("source");
            a.setValue(String.valueOf(cp.source.intValue()));
            cpElt.setAttributeNode(a);

            a  = document.createAttribute("destination");
            a.setValue(String.valueOf(dest.intValue()));
            cpElt.setAttributeNode(a);

            if (cp.isStatused.booleanValue()) {
              a  = document.createAttribute("statused");
              a.setValue(String.valueOf(cp.isStatused.booleanValue()));
              cpElt.setAttributeNode(a);
            }
            if (cp.isSwitched.booleanValue()) {
              a  = document.createAttribute("switched");
              a.setValue(String.valueOf(cp.isSwitched.booleanValue()));
              cpElt.setAttributeNode(a);
            }
            subElt.appendChild(cpElt);
          }
        }
        element.appendChild(subElt);
      }

      subElt = document.createElement("miranda:alarm");
      a = document.createAttribute("belong2PageStatus");
      a.setValue("false");
      subElt.setAttributeNode(a);
      a = document.createAttribute("latched");
      a.setValue("false");
      subElt.setAttributeNode(a);

      // the region of the image of a link
      a = document.createAttribute("region");
      a.setValue(htFigureRegion.get(cps.getImageFigure()).toString());
      subElt.setAttributeNode(a);


      // associated alarm
      a = document.createAttribute("src");
      a.setValue(cps.getGSMID()==null ? null : URLEncoder.encode(cps.getGSMID(), "UTF-8"));
      subElt.setAttributeNode(a);

      Element  status = document.createElement("miranda:status");
      a = document.createAttribute("Type");
      a.setValue("ok");
      status.setAttributeNode(a);

      // image location (internal or external to the map)
      a = document.createAttribute("location");
      // Crosspoint set images from the application jar are stored relative to the CrossPointSet
      // image package. Other images are stored relative to the site's crosspoint set images path,
      // or under Images/ for a widget.
      if (cps.getImageSelected().getProtocol().equals("jar")) {
        a.setValue("internal");
        status.setAttributeNode(a);
        // image link name
        a = document.createAttribute("ImageName");
        // saving only the filename of the file to not store the absolute path this would be a problem for moving the web page!
        a.setValue(cps.getImageSelected().getFile().substring(
          cps.getImageSelected().getFile().indexOf("/com/briberia/icontrol/web/images/CrossPointSet/")+
          "/com/briberia/icontrol/web/images/CrossPointSet/".length()));
      } else {
        if (!isWidget) {
          a.setValue("external");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          a.setValue(Utils.url2Filename(cps.getImageSelected(), site.getCPSetImagesPath().toString()));
        } else if (isWidget){
          a.setValue("widget");
          status.setAttributeNode(a);
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          String urlFile = cps.getImageSelected().getFile();
          int index = urlFile.indexOf("/Images/");
          //take out the extra "/" because we don't want it now
          String fileName = urlFile.substring(index+1);
          a.setValue(fileName);
        }
      }
      // As above, a holds the ImageName attribute here in every branch.
      status.setAttributeNode(a);
      subElt.appendChild(status);

      status = document.createElement("miranda:status");
      a = document.createAttribute("Type");
      a.setValue("error");
      status.setAttributeNode(a);

      // image location (internal or external to the map)
      a = document.createAttribute("location");
      if (cps.getImageNotSelected().getProtocol().equals("jar")) {
        a.setValue("internal");
        status.setAttributeNode(a);
        // image link name
        a = document.createAttribute("ImageName");
        // saving only the filename of the file to not store the absolute path this would be a problem for moving the web page!
        a.setValue(cps.getImageNotSelected().getFile().substring(
          cps.getImageNotSelected().getFile().indexOf("/com/briberia/icontrol/web/images/CrossPointSet/")+
          "/com/briberia/icontrol/web/images/CrossPointSet/".length()));
      } else {
        if (!isWidget) {
          a.setValue("external");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          a.setValue(Utils.url2Filename(cps.getImageNotSelected(), site.getCPSetImagesPath().toString()));
        } else if (isWidget){
          a.setValue("widget");
          status.setAttributeNode(a);
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          String urlFile = cps.getImageNotSelected().getFile();
          int index = urlFile.indexOf("/Images/");
          //take out the extra "/" because we don't want it now
          String fileName = urlFile.substring(index+1);
          a.setValue(fileName);
        }
      }
      // As above, a holds the ImageName attribute here in every branch.
      status.setAttributeNode(a);
      subElt.appendChild(status);

      status = document.createElement("miranda:status");
      a = document.createAttribute("Type");
      a.setValue("disabled");
      status.setAttributeNode(a);

      // image location (internal or external to the map)
      a = document.createAttribute("location");
      if (cps.getImageNotResponding().getProtocol().equals("jar")) {
        a.setValue("internal");
        status.setAttributeNode(a);
        // image link name
        a = document.createAttribute("ImageName");
        // saving only the filename of the file to not store the absolute path this would be a problem for moving the web page!
        a.setValue(cps.getImageNotResponding().getFile().substring(
          cps.getImageNotResponding().getFile().indexOf("/com/briberia/icontrol/web/images/CrossPointSet/")+
          "/com/briberia/icontrol/web/images/CrossPointSet/".length()));
      } else {
        if (!isWidget) {
          a.setValue("external");
          status.setAttributeNode(a);
          // image link name
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          a.setValue(Utils.url2Filename(cps.getImageNotResponding(), site.getCPSetImagesPath().toString()));
        } else if (isWidget){
          a.setValue("widget");
          status.setAttributeNode(a);
          a = document.createAttribute("ImageName");
          // No Encoding With assumption we have a valid link
          String urlFile = cps.getImageNotResponding().getFile();
          int index = urlFile.indexOf("/Images/");
          //take out the extra "/" because we don't want it now
          String fileName = urlFile.substring(index+1);
          a.setValue(fileName);
        }
      }
      // As above, a holds the ImageName attribute here in every branch.
      status.setAttributeNode(a);
      subElt.appendChild(status);

      element.appendChild(subElt);

      // set the properties of the user.
      saveScriptableProperties(cps.getScriptableProperties(), document, element);

    } else if (figure instanceof BackgroundFigure) {
      // simple image
      BackgroundFigure background = (BackgroundFigure)figure;
      element = document.createElement("smil:img");

      // the region
      Attr a = document.createAttribute("region");
      a.setValue(htFigureRegion.get(figure).toString());
      element.setAttributeNode(a);

      // image link name
      a = document.createAttribute("src");
      // A widget's background src is cut down to "Images/..."; otherwise it is stored relative to
      // the background path. loadNode picks the base from the location attribute written below.
      if (isWidget) {
        String urlFile = background.getImageLocation().getFile();
        int index = urlFile.indexOf("/Images/");
        //take out the extra "/" because we don't want it now
        String fileName = urlFile.substring(index+1);
        a.setValue(fileName);
        a.setValue(fileName);
      } else {
        // No Encoding With assumption we have a valid link
        a.setValue(Utils.url2Filename(background.getImageLocation(), site.getBackgroundPath().toString()));
      }
      element.setAttributeNode(a);

      // image location (internal to the map or widget)
      a = document.createAttribute("location");
      if (isWidget) {
        a.setValue("widget");
      } else {
        a.setValue("internal");
      }
      element.setAttributeNode(a);

    } else if (figure instanceof AlarmPanelView) {

      // generate directly from the model
      element = ((AlarmPanelView)figure).getModel().getElement(document, null);

      // the region of the figure
      Attr a = document.createAttribute("region");
      a.setValue(htFigureRegion.get(figure).toString());
      element.setAttributeNode(a);

      // set the properties of the user
      saveScriptableProperties(((AlarmPanelView)figure).getScriptableProperties(), document, element);

    }
    return element;
  }

  /**
   * This function save the given drawing into an XML file corresponding to our SMIL DTD.
   * @param drawing, the drawing to save
   * @param site, the site that defines the map
   * @param file, the file to save the map into
   * @throws Exception, something went wrong much be linked to a non existing URL or the generation of the map
   */
  public static void save2XML(Drawing drawing, Site site, File file) throws Exception {
    save2XML(drawing, site, file, false);
  }

  /**
   * This function save the given drawing into an XML file corresponding to our SMIL DTD.
   * If this is a widget then isWidget must be set to true.
   * @param drawing, the drawing to save
   * @param site, the site that defines the map
   * @param file, the file to save the map into
   * @param isWidget, shall be set to true if we are saving a widget based drawing.
   * @throws Exception, something went wrong much be linked to a non existing URL or the generation of the map
   */
  public static void save2XML(Drawing drawing, Site site, File file, boolean isWidget) throws Exception {
    Document document = convert2XML(drawing, site, isWidget);

    TransformerFactory tFactory = TransformerFactory.newInstance();
    Transformer transformer = tFactory.newTransformer();
    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
    transformer.setOutputProperty("indent", "yes");
    transformer.setOutputProperty("method", "xml");

    DOMSource source = new DOMSource(document);
    FileOutputStream fos = new FileOutputStream(file);
    StreamResult result = new StreamResult(fos);
    transformer.transform(source, result);

    fos.flush();
    fos.close();
  }

  /**
   * This function save the given drawing into an XML file corresponding to our SMIL DTD.
   * The file is saved in memory.
   * If this is a widget then isWidget must be set to true.
   * @param drawing, the drawing to save
   * @param site, the site that defines the map
   * @param isWidget, shall be set to true if we are saving a widget based drawing.
   * @throws Exception, something went wrong much be linked to a non existing URL or the generation of the map
   */
  public static ByteArrayOutputStream convert2XML2Memory(Drawing drawing, Site site, boolean isWidget) throws Exception {
    Document document = convert2XML(drawing, site, isWidget);

    TransformerFactory tFactory = TransformerFactory.newInstance();
    Transformer transformer = tFactory.newTransformer();
    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
    transformer.setOutputProperty("indent", "yes");
    transformer.setOutputProperty("method", "xml");

    DOMSource source = new DOMSource(document);
    // Closing a ByteArrayOutputStream has no effect, so the returned stream can still be read with
    // toByteArray.
    ByteArrayOutputStream fos = new ByteArrayOutputStream();
    StreamResult result = new StreamResult(fos);
    transformer.transform(source, result);

    fos.flush();
    fos.close();

    return fos;
  }

  /**
   * Convert the given drawing into an XML document compliant with the iControl W3C smil DTD.
   * The user shall set isWidget to TRUE if he produce a Widget out of this page.
   * @param drawing, the content of the map
   * @param site, the data regarding the map
   * @param isWidget, boolean, true if the drawing represent a widget
   * @return generate the document
   * @throws Exception, something went wrong: XML creation, file access..
   */
  public static Document convert2XML(Drawing drawing, Site site, boolean isWidget) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    Document document = null;
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      document = builder.newDocument();

      // SMIL Node
      Element root = document.createElement("smil:smil");
      // Elements are created with the prefix inside their names and the xmlns declarations as
      // plain attributes. loadFromXML matches these prefixed names literally, so the prefixes must
      // stay as they are.
      Attr a = document.createAttribute("xmlns:smil");
      a.setValue("http://www.w3.org/2001/SMIL20/Language/");
      root.setAttributeNode(a);

      a = document.createAttribute("xmlns:miranda");
      a.setValue("http://www.briberia.com");
      root.setAttributeNode(a);

      a = document.createAttribute("xmlns:xlink");
      a.setValue("http://www.w3.org/1999/xlink");
      root.setAttributeNode(a);

      // document version compliant with site version
      a = document.createAttribute("version");
      // This version is read back in loadFromXML as pageVersion.
      a.setValue(SiteManager.getSiteFactory().getSiteVersion());
      root.setAttributeNode(a);

      // load javascript event handlers associated with this drawing
      // function name set as value
      a = document.createAttribute("onLoad");
      // drawing must be a MyStandardDrawing, and a MyWidgetDrawing when isWidget is true;
      // otherwise these casts throw ClassCastException.
      a.setValue(((MyStandardDrawing)drawing).getOnLoadEventHandler());
      root.setAttributeNode(a);
      a = document.createAttribute("onUnload");
      a.setValue(((MyStandardDrawing)drawing).getOnUnloadEventHandler());
      root.setAttributeNode(a);
      a = document.createAttribute("onInit");
      a.setValue(((MyStandardDrawing)drawing).getOnInitEventHandler());
      root.setAttributeNode(a);

      // set the background color
      a = document.createAttribute("backgroundColor");
      Color c = ((MyStandardDrawing)drawing).getBackgroundColor();
      // An empty string is written when no color is set. loadFromXML ignores an empty
      // backgroundColor and keeps the drawing's default.
      a.setValue(c==null ? "" : Utils.colorToText(c));
      root.setAttributeNode(a);

      // here puts the widget identifier and any other property that comes up with creating
      // a widget
      if (isWidget) {
        a = document.createAttribute("scriptName");
        a.setValue(((MyWidgetDrawing)drawing).getScriptName());
        root.setAttributeNode(a);
        a = document.createAttribute("userReadableName");
        a.setValue(((MyWidgetDrawing)drawing).getReadableName());
        root.setAttributeNode(a);
      }

      // save the user defined properties of the page/widget
      saveScriptableProperties(((MyStandardDrawing)drawing).getScriptableProperties(), document, root);

      document.appendChild(root);

      Element layout = document.createElement("smil:layout");
      root.appendChild(layout);

      // Get the dimension of the drawing
      Dimension d = getDimension(drawing.figures());

      // Root layout Node
      Element root_layout = document.createElement("smil:root-layout");
      // The root layout size is the bottom-right extent of all top-level figures, as computed by
      // getDimension.
      a = document.createAttribute("width");
      a.setValue(Integer.toString(d.width));
      root_layout.setAttributeNode(a);
      a = document.createAttribute("height");
      a.setValue(Integer.toString(d.height));
      root_layout.setAttributeNode(a);
      layout.appendChild(root_layout);

      int i=0;

      // store the region name of each figure to get it later on
      Hashtable htFigureRegion = new Hashtable();

      // and now for us note that we are using "all" since we have to check ALL the figures for a
      // region creation.
      // First, create the list of the clustered figures
      List allFlatFigures = getClusteredFigure(drawing.figures(), new Vector());

      // Important Note for Widget
      // we are working on flatten elements but we don't want a Widget Figure to be flatten
      for (Iterator iterator = allFlatFigures.iterator(); iterator.hasNext(); i++) {
        // Regions come from the clustered list. Groups are unpacked there, but widgets stay whole,
        // so each widget gets a single region. The body written below still nests groups.
        Figure figure = (Figure)iterator.next();

        String regionName;
        if (figure instanceof ZoneView) {
          // A zone keeps its own ID, so "region." + zoneID is read back to the same zone ID. Every
          // other figure gets a generated "region.component" + i.
          regionName = "region."+((ZoneView)figure).getModel().getZoneID();
        } else {
          regionName =  "region.component"+i;
        }
        Element region = document.createElement("smil:region");
        // adding zone element
        // now we are going to need to save any of the zone specific properties for this particular
        // zone
        if (figure instanceof ZoneView) {
          // we allow any item that is a zone to have properties
          saveScriptableProperties(((ZoneView) figure).getScriptableProperties(), document, region);
        }

        a = document.createAttribute("id");
        a.setValue(regionName);
        region.setAttributeNode(a);
        // for each zone save the name in the table to get it later on when generating
        // each element
        htFigureRegion.put(figure, regionName);

        a = document.createAttribute("left");
        a.setValue(Integer.toString(figure.displayBox().x));
        region.setAttributeNode(a);
        a = document.createAttribute("top");
        a.setValue(Integer.toString(figure.displayBox().y));
        region.setAttributeNode(a);
        a = document.createAttribute("width");
        a.setValue(Integer.toString(figure.displayBox().width));
        region.setAttributeNode(a);
        a = document.createAttribute("height");
        a.setValue(Integer.toString(figure.displayBox().height));
        region.setAttributeNode(a);
        a = document.createAttribute("z-index");
        // The z-index written here is the position i in the clustered list, not the figure's own
        // z-value. loadFromXML turns it back into the figure's z-value, so every save renumbers
        // z-values as 0, 1, 2 and so on in list order.
        a.setValue(Integer.toString(i));
        region.setAttributeNode(a);
        layout.appendChild(region);

        // the image contained in the link gets its own region
        if(figure instanceof ImageLink) {
          ImageLink il = (ImageLink) figure;
          MyImageFigure imageFigure = il.getImageFigure();

          regionName = "region.component"+i+".image";
          region = document.createElement("smil:region");
          a = document.createAttribute("id");
          a.setValue(regionName);
          region.setAttributeNode(a);
          // for each zone save the name in the table to get it later on when generating
          // each element
          htFigureRegion.put(imageFigure, regionName);

          a = document.createAttribute("left");
          a.setValue(Integer.toString(imageFigure.displayBox().x));
          region.setAttributeNode(a);
          a = document.createAttribute("top");
          a.setValue(Integer.toString(imageFigure.displayBox().y));
          region.setAttributeNode(a);
          a = document.createAttribute("width");
          a.setValue(Integer.toString(imageFigure.displayBox().width));
          region.setAttributeNode(a);
          a = document.createAttribute("height");
          a.setValue(Integer.toString(imageFigure.displayBox().height));
          region.setAttributeNode(a);
          a = document.createAttribute("z-index");
          // The image region reuses i as its z-index, so a link and its image share one z-value.
          // loadNode removes the ".image" zone when the link claims its region, so the shared
          // value never reaches the ordering map twice.
          a.setValue(Integer.toString(i));
          region.setAttributeNode(a);
          layout.appendChild(region);
        }
      }

      Element body = document.createElement("smil:body");
      root.appendChild(body);

      // The body walks only the top-level figures. Groups are written recursively by
      // getXMLElement, and every figure looks up the region assigned to it above.
      FigureEnumeration enumeration = drawing.figures();
      while (enumeration.hasMoreElements()) {
        i++;
        Figure figure  = enumeration.nextFigure();
        // get the equivalent XML element
        Element element = getXMLElement(htFigureRegion, site, document, builder, figure, isWidget);
        // A null element means nothing to write, such as an empty zone. Its region is already in
        // the layout.
        if (element!=null) {
          body.appendChild(element);
        }
      }
    } catch(ParserConfigurationException pce) {
      // On a parser configuration failure the error is only logged, and the document returned is
      // null.
      log.error(pce);
    }
    return document;
  }

  /**
   * Function used to save any user defined scriptable properties to the document.
   * @param properties and array of properties to save
   * @param document, the document class that is saving them the MAP
   * @param root, the attacment point in the node of the document where these are going to be saved
   */
  private static void saveScriptableProperties(Vector properties, Document document, Element root) {
    // Nothing is written for a null or empty property list, so elements without properties carry
    // no param children.
    if (properties==null || properties.size()==0) {
      // if there is nothing to save then return this way we don't clog up the file
      return;
    }

    // then just save what is there
    Enumeration anEnum = properties.elements();
    Attr a = null;
    while (anEnum.hasMoreElements()) {
      ScriptableProperty wp = (ScriptableProperty) anEnum.nextElement();
      Element aProp = document.createElement("param");

      // set the type
      a = document.createAttribute("type");
      a.setValue(wp.getType());
      aProp.setAttributeNode(a);

      // set the name
      a = document.createAttribute("name");
      a.setValue(wp.getName());
      aProp.setAttributeNode(a);

      // set the default value
      a = document.createAttribute("defaultValue");
      a.setValue(wp.getDefaultValue());
      aProp.setAttributeNode(a);

      // set the alias status
      a = document.createAttribute("alias");
      a.setValue(Boolean.toString(wp.isAlias()));
      aProp.setAttributeNode(a);

      // set the value, this will be blank unless it is an alias
      a = document.createAttribute("value");
      a.setValue(wp.isAlias() ? wp.getValue() : "");
      aProp.setAttributeNode(a);

      // add the custom property
      root.appendChild(aProp);
    }
  }

  /**
   * Load the scriptable properties stored as "param" children of the given node.
   */
  private static Vector loadScriptableProperties(Node node) {
    Vector props = new Vector();

    // looking at each property for us to extract
    NodeList propNodes = node.getChildNodes();
    for (int j = 0; j < propNodes.getLength(); j++) {
      // Only direct "param" children are read; params nested deeper are ignored. Attributes that
      // are missing leave the property's own defaults in place.
      node = propNodes.item(j);

      // must wait till it is a "param" come up
      if (node!=null && node.getNodeName().equals("param")) {
        // geting the user given custom properties
        ScriptableProperty wp = new ScriptableProperty();
        NamedNodeMap map = node.getAttributes();

        // set the type
        Node att = map.getNamedItem("type");
        if (att!=null) {
          wp.setType(att.getNodeValue());
        }

        // set the name
        att = map.getNamedItem("name");
        if (att!=null) {
          wp.setName(att.getNodeValue());
        }

        // set the value
        att = map.getNamedItem("value");
        if (att!=null) {
          wp.setValue(att.getNodeValue());
        }

        // set the default value
        att = map.getNamedItem("defaultValue");
        if (att!=null) {
          wp.setDefaultValue(att.getNodeValue());
        }

        // set the alias status
        att = map.getNamedItem("alias");
        if (att!=null) {
          // Boolean.valueOf is true only for "true" in any letter case; any other text, including
          // an empty value, gives false.
          wp.setAlias(Boolean.valueOf(att.getNodeValue()));
        }

        // add the custom property
        props.add(wp);
      }
    }
    return props;
  }


  /**
   * Return the minimum dimension of the drawing.
   */
  public static Dimension getDimension(FigureEnumeration allFigures) {
    double width=0;
    double height=0;
    while (allFigures.hasMoreElements()) {
      Figure figure = allFigures.nextFigure();
      // Center plus half the size is the bottom-right corner. A box at (10,20) sized 100x50 has
      // center (60,45) and gives (110,70). The result is the maximum over all figures measured
      // from the origin, so it includes any empty margin on the left and top. An empty drawing
      // gives 0x0.
      Point tmp= figure.center();
      tmp.translate((int)( figure.size().getWidth()/2 ),(int)(figure.size().getHeight()/2));
      if(tmp.getX()>width) {
        width=tmp.getX();
      }
      if(tmp.getY()>height) {
        height = tmp.getY();
      }
    }

    Dimension dim= new Dimension((int)width,(int)height);
    return dim;
  }

  /**
   * Return the 1st element that is a BackgroundFigure element from the drawing.
   */
  public static BackgroundFigure getBackgroundFigure(Drawing drawing) {
      FigureEnumeration enumeration = drawing.figures();
        // Only top-level figures are checked, so a background inside a group is not found. The
        // first match is returned.
        while (enumeration.hasMoreElements()) {
          Figure figure  = enumeration.nextFigure();
          if (figure instanceof BackgroundFigure) {
            return (BackgroundFigure)figure;
          }
      }
  return null;
  }

  /**
   * Get the list of resources needed by the drawing, resource will be of type URL
   * @param enumeration of the drawing.
   * @return a Vector of URL.
   */
  public static Vector getResourcesNeed(FigureEnumeration enumeration) {

    List v = getClusteredFigure(enumeration,new Vector());
    Iterator anEnum = v.iterator();
    Vector resources = new Vector();
    while (anEnum.hasNext()) {
      Figure fig = (Figure)anEnum.next();

      // now for each type of figure
      if (fig instanceof StatusIconView) {
        StatusIconModel sim = (StatusIconModel) ((StatusIconView)fig).getModel();
        // Jar URLs are skipped because they ship with the application. Duplicates are dropped with
        // Vector.contains, which compares with URL.equals.
        if (sim.getCompositeImage()!=null && !sim.getCompositeImage().getProtocol().equals("jar") &&
            !resources.contains(sim.getCompositeImage())) {
          resources.add(sim.getCompositeImage());
        }
        if (sim.getBaseImage()!=null && !sim.getBaseImage().getProtocol().equals("jar") &&
            !resources.contains(sim.getBaseImage())) {
          resources.add(sim.getBaseImage());
        }
        if (sim.getSelectedImage()!=null && !sim.getSelectedImage().getProtocol().equals("jar") &&
            !resources.contains(sim.getSelectedImage())) {
          resources.add(sim.getSelectedImage());
        }
      } else if (fig instanceof BackgroundFigure) {
        // Background images are added whatever their protocol, including jar URLs.
        if (((BackgroundFigure)fig).getImageLocation()!=null &&
            !resources.contains(((BackgroundFigure)fig).getImageLocation())) {
          resources.add(((BackgroundFigure)fig).getImageLocation());
        }
      } else if (fig instanceof CrossPointSetFigure) {
        CrossPointSetFigure cps = ((CrossPointSetFigure)fig);
        if (cps.getImageSelected()!=null && !cps.getImageSelected().getProtocol().equals("jar") &&
            !resources.contains(cps.getImageSelected())) {
          resources.add(cps.getImageSelected());
        }
        if (cps.getImageNotSelected()!=null && !cps.getImageNotSelected().getProtocol().equals("jar") &&
            !resources.contains(cps.getImageNotSelected())) {
          resources.add(cps.getImageNotSelected());
        }
        if (cps.getImageNotResponding()!=null && !cps.getImageNotResponding().getProtocol().equals("jar") &&
            !resources.contains(cps.getImageNotResponding())) {
          resources.add(cps.getImageNotResponding());
        }
      } else if (fig instanceof Link) {
        Link link = ((Link)fig);
        if (link.getImageOfOK()!=null && !link.getImageOfOK().getProtocol().equals("jar") &&
            !resources.contains(link.getImageOfOK())) {
          resources.add(link.getImageOfOK());
        }
        if (link.getImageOfError()!=null && !link.getImageOfError().getProtocol().equals("jar") &&
            !resources.contains(link.getImageOfError())) {
          resources.add(link.getImageOfError());
        }
        if (link.getImageOfWarning()!=null && !link.getImageOfWarning().getProtocol().equals("jar") &&
            !resources.contains(link.getImageOfWarning())) {
          resources.add(link.getImageOfWarning());
        }
        if (link.getImageOfDisable()!=null && !link.getImageOfDisable().getProtocol().equals("jar") &&
            !resources.contains(link.getImageOfDisable())) {
          resources.add(link.getImageOfDisable());
        }
      } else if (fig instanceof WidgetView) {
        // in this function we check all the widget templates found in the Page MAP
        if (!resources.contains(((WidgetView)fig).getWidgetFileLocation())) {
          // A widget contributes its jar location. The images inside it are not listed, because
          // the clustered list keeps widgets whole.
          resources.add(((WidgetView)fig).getWidgetFileLocation());
        }
      }
    }
    return resources;
  }

  /**
   * the aPath will contain the absolute File path to be scanned. All the files with their sub-dirs
   * will be added to the vector.
   *
   * @param aPath,
   * @param resources,a Vector to add the resources to
   * @return a Vector of URL
   */
  public static Vector getResourcesHave(File aPath, Vector resources) {

    // then the Files and serialized object
    File[] allDirs = aPath.listFiles();
    // aPath must be a readable directory; otherwise listFiles returns null and this loop throws
    // NullPointerException. Files whose URL cannot be built are skipped.
    for(int i=0; i<allDirs.length; i++) {
      if(allDirs[i].isFile()) {
        try {
          resources.add(allDirs[i].toURL());
        } catch (Exception e) {
          // the file is skipped
        }
      } else {
        // then this is a regular directory, recursive call
        getResourcesHave(allDirs[i], resources);
      }
    }
    return resources;
  }

  /**
   * This function create the icon for the widget, scaled down to fit in 256 x 256
   * while retaining the aspect ratio.
   */
  public static void createWidgetIcon(File pathToWorkingDir, WebCreatorDrawingView wdv) {
    try {
      // The selection is cleared before painting so that selection handles are not drawn into the
      // icon.
      wdv.clearSelection();

      // get the size of the given drawing
      Dimension dim = getDimension(wdv.drawing().figures());
      Point topLeft = new Point(0,0);
      // A drawing with zero width or height makes the BufferedImage constructor throw. The
      // exception is logged below and no icon is written.
      BufferedImage img = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2d = img.createGraphics();
      wdv.paint(g2d);

      // now grab that part of the drawing that shows the widget
      dim.width  = ((int)dim.getWidth()-topLeft.x);
      dim.height = ((int)dim.getHeight()-topLeft.y);

      // topLeft is (0,0), so the subimage covers the whole painted area.
      img = img.getSubimage(topLeft.x, topLeft.y, dim.width, dim.height);

      // because write doesn't understand the img class we need to get into an "Image" to apply
      // the param variable and redraw the thing pleasantly :)
      double scaleFactor = 1.0;
      // Starting values above 256 force at least one pass. The first pass uses a factor of 1.0, so
      // a drawing that already fits in 256x256 keeps its size. Each further pass lowers the factor
      // by 0.01 until both sides fit; a 512x300 drawing stops near 0.50, giving about 256x150.
      int width  = 10000;
      int height = 10000;

      // scaling the image here
      while (width>256 || height>256) {
        width  = (int)(dim.getWidth()*scaleFactor);
        height = (int)(dim.getHeight()*scaleFactor);
        scaleFactor-= 0.01;
      }
      // The scaled Image is drawn into a new RGB BufferedImage because ImageIO.write needs a
      // RenderedImage.
      Image scaleImg = img.getScaledInstance(width, height, Image.SCALE_SMOOTH);

      // we need to reset the buffered image to a new scale
      img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      // and now we need to draw into that image
      g2d = img.createGraphics();
      g2d.drawImage(scaleImg,0,0, null);
      // outputting the file to the directory specified
      ImageIO.write(img, "png", new File(pathToWorkingDir, "icon.png"));
    } catch (Exception e) {
      log.error("createWidgetIcon - Could not create icons", e);
    }
  }

  /**
   * Initializes the models of all the flattened figures contained in the given figure.
   */
  public static void initFigures(Figure wv) {
    FigureEnumerator fEnum = new FigureEnumerator(getFlatFigures(wv.figures(), new Vector()));
    while (fEnum.hasMoreElements()) {
      Figure fig = fEnum.nextFigure();
      if (fig instanceof MacroButtonView) {
        MacroButtonView mv = (MacroButtonView) fig;
        // The model is initialized and then set again on its view, so the view is bound to the
        // freshly initialized model.
        mv.getModel().initialize();
        mv.setModel(mv.getModel());
      } else if (fig instanceof PlayerView) {
        PlayerView player = (PlayerView) fig;
        // The audio scale is replaced with a new AudioScaleModel before the player is initialized.
        player.getModel().setAudioScale(new AudioScaleModel());
        player.initialize(player.getModel());
      } else if (fig instanceof AlarmPanelView) {
        AlarmPanelView figure = (AlarmPanelView) fig;

        // NOTE: In case of Alarm Panel,
        //      transient objects are the StatusIconModel ( data of the Alarm Panel )
        //      so they have to be initialized as well.
        Rectangle r = figure.displayBox();
        AlarmPanelModel mod = figure.getModel();
        mod.initialize();
        Object[] mods = mod.getData();
        // This is why we take data object and NOT Vector ...
        for ( int i=0; i< mods.length; i++) {
          if (mods[i] instanceof StatusIconModelLight)
            ((StatusIconModelLight)mods[i]).initialize();
        }
        figure.setModel(mod);
        figure.displayBox(r);
      }
    }
  }

  /**
   * Restore the widget from its jar file.
   * The nested widgets are processed first, from the innermost to the outermost.
   *
   * @param widgetJar File object of the jar widget.
   * @return the restored Widget as a WidgetView
   */
  public static WidgetView restoreWidget(File widgetJar, String widgetName) throws Exception {
    // upacking the widget, first we need some bookeeping
    WidgetFileManager.getInstance().removeDropPath(widgetJar);
    File flattenedJarFileDir = WidgetFileManager.getInstance().getDropWidgetPath(widgetJar, MirandaPageMaker.getSite());
    Vector widgetFiles = WidgetFileManager.getInstance().deflateAll(flattenedJarFileDir, new Vector());
    // Sorting the File paths and then reversing them puts a nested jar before the jar whose folder
    // holds it. For example, "w/a.jar" sorts before "w/a/b.jar" because '.' comes before '/', so
    // the reversed list handles "w/a/b.jar" first. Each processWidget call registers a template,
    // so inner widgets exist before the page of their container is loaded.
    Collections.sort(widgetFiles);
    Collections.reverse(widgetFiles);

    // now we start with all of the innest files first and build our way out to the big guy, the outest
    for (int i=0; i<widgetFiles.size(); i++) {
      // unpack them all!
      File subWidget = (File)widgetFiles.elementAt(i);
      File subJar = WidgetFileManager.getInstance().getDropWidgetPath(subWidget, MirandaPageMaker.getSite());
      String subFileName = WidgetFileManager.getInstance().extractWidgetName(subWidget.getName());
      // This call registers each nested widget as a template; its returned view is not used here.
      processWidget(subWidget, subJar, subFileName);
    }

    // finally we work on our real widget, the one we came to work on!
    return processWidget(widgetJar, flattenedJarFileDir, widgetName);
  }

  /**
   * The workhorse that pulls apart the widget jar into chunks that we can rebuild, this uses foxtrot
   * to do some stuff in the background with respect to Swing
   */
  private static WidgetView processWidget(File widgetJar, File flattenedJarFileDir, String widgetName) throws Exception {
    WidgetView wv = null;
    try {
      // location of the widget page file inside the deflated directory
      URL fileLocation = new URL(flattenedJarFileDir.toURL(), widgetName+".mpf");

      // making a brand new drawing here
      MyWidgetDrawing restoredDrawing = null;

      // we need to create the restored drawing in a different thread
      class UpAndGoJob extends Task {
        private URL fileLocation;
        private Site newSite;
        public UpAndGoJob(URL fl, Site s) {
          fileLocation = fl;
          newSite = s;
        }
        public Object run() throws Exception {
          return loadFromXML(fileLocation, newSite);
        }
      }

      // The widget page is read through a site rooted at the deflated directory, so paths relative
      // to the site location resolve inside that directory.
      Site newSite = SiteManager.getSiteFactory().getSite(flattenedJarFileDir.toURL());
      try {
        // Worker.post runs the task away from the calling thread and blocks until it ends, while
        // Swing events keep being dispatched; an exception from run is rethrown here. The cast
        // needs newSite to be a WidgetSite, since only then does loadFromXML build a
        // MyWidgetDrawing.
        restoredDrawing = (MyWidgetDrawing) Worker.post(new UpAndGoJob(fileLocation, newSite));
      } catch (Exception e) {
        log.error("processWidget - could not load file '"+fileLocation+"'", e);
        throw e;
      }

      // instantiate the widget view
      wv = new WidgetView();

      // set the widget
      wv.addAll(restoredDrawing.figures());

      // set the scriptable properties
      wv.setScriptableProperties(restoredDrawing.getScriptableProperties());

      // the location of the actual jar widget and where it's pointing
      wv.setWidgetFileLocation(widgetJar.toURL());
      // dirLoc is "parent folder/jar name"; for example ".../Widgets/Meters/meter.jar" gives
      // "Meters/meter.jar". loadNode resolves this value against a Widgets location when the page
      // is read back.
      String dirLoc = widgetJar.getParentFile().getName()+"/"+widgetJar.getName();
      wv.setDirLocation(dirLoc);

      // get the readableName from the drawing
      if(restoredDrawing.getReadableName()!=null && !restoredDrawing.getReadableName().equals("")) {
        // Falls back to the widget name when the page has no readable name. A missing script name
        // leaves the widget's script prefix unchanged.
        wv.setUserReadableName(restoredDrawing.getReadableName());
      } else {
        wv.setUserReadableName(widgetName);
      }

      // get the scriptName from the drawing
      if(restoredDrawing.getScriptName()!=null && !restoredDrawing.getScriptName().equals("")) {
        wv.setScriptPrefix(restoredDrawing.getScriptName());
      }

      // get a time stamp on it
      wv.setTimeCreated(System.currentTimeMillis());

      // set the background
      wv.setBackgroundColor(restoredDrawing.getBackgroundColor());

      // add to the list of templates
      CreatorTemplates.getInstance().addWidgetTemplate(wv.getWidgetFileLocation(), wv);

      return wv;
    } catch (Exception e) {
      log.error("A widget could not be processed.", e);
      throw e;
    }
  }

  /**
   * Transfer any scriptable props that have changed from the original to the new widget.
   *
   * @param newWid WidgetView of the new widget that will have it's values taken off of.
   * @param oldWid WidgetView of the old widget whose changed values are transfered to the new one
   * @return new New vector of WidgetProperties with any changed properties in place
   */
  public static Vector transferScriptableProperties(WidgetView newWid, WidgetView oldWid) {
    Hashtable newProps = newWid.getScriptablePropertiesTable();
    Hashtable oldProps = oldWid.getScriptablePropertiesTable();
    // If the old is empty but the new isn't then we want
    // to keep all the values there including THE DEFAULT VALUES
    if (newProps==null) {
      // Returns null when the new widget has no property table. When only the old one has none,
      // all of the new widget's properties are kept, default values included.
      return null;
    } else if (newProps!=null && oldProps==null) {
      return newWid.getScriptableProperties();
    }
    // now we are in a state where we have to check the current widget in the page vs. the original
    // in THE LIBRARY!
    WidgetView originalWidget = CreatorTemplates.getInstance().getOriginalTemplate(oldWid.getWidgetFileLocation());

    // do the compare
    Vector toTrans = new Vector();
    Vector originalProps = originalWidget.getScriptableProperties();
    for (Enumeration anEnum = originalProps.elements(); anEnum.hasMoreElements(); ) {
      ScriptableProperty oriProp = (ScriptableProperty)anEnum.nextElement();
      // Only properties whose instance differs from the library original are carried over. Only
      // their defaultValue is copied to the new widget, and properties the new widget lacks are
      // dropped.
      ScriptableProperty oldProp = (ScriptableProperty)oldProps.get(oriProp.getName());
      if (oriProp!=null && oldProp!=null && !oriProp.equals(oldProp)) {
        toTrans.add(oldProp);
      }
    }

    for (Enumeration toEnum = toTrans.elements(); toEnum.hasMoreElements(); ) {
      ScriptableProperty transProp = (ScriptableProperty)toEnum.nextElement();
      ScriptableProperty newProp = (ScriptableProperty)newProps.get(transProp.getName());
      if (newProp!=null) {
        newProp.setDefaultValue(transProp.getDefaultValue());
      }
    }

    // The result follows Hashtable order, not the widget's own property order.
    return makeVectorFromTable(newProps);
  }

  /**
   * Set any of the modified, as in from the original, values in the given widget property template.
   * Set the given properties to the new widget
   */
  public static void setTransfereValues(WidgetView wid, Vector transProp) {
    // get the meat out of the widget
    Hashtable table = wid.getScriptablePropertiesTable();

    // now get throught and transfer only those that are non-null
    for (Enumeration anEnum = transProp.elements(); anEnum.hasMoreElements(); ) {
      ScriptableProperty trans = (ScriptableProperty)anEnum.nextElement();
      ScriptableProperty sp    = (ScriptableProperty)table.get(trans.getName());
      if (sp!=null && trans!=null) {
        // Only default values are transferred; each property keeps the value it already has in
        // wid.
        if (!sp.getDefaultValue().equals(trans.getDefaultValue())) {
          sp.setDefaultValue(trans.getDefaultValue());
        }
      }
    }
    wid.setScriptableProperties(makeVectorFromTable(table));
  }

  /**
   * Get the user changed properties of an object into a vector.
   */
  public static Vector getUserChangedProperties(WidgetView wid) {
    // load in the original widget template which we will use to
    // test against the table we have loaded
    WidgetView originalWidget = CreatorTemplates.getInstance().getOriginalTemplate(wid.getWidgetFileLocation());
    Hashtable newProps = wid.getScriptablePropertiesTable();
    Hashtable oldProps = originalWidget.getScriptablePropertiesTable();

    // now we are just getting the ones that are changed
    Vector diff = new Vector();
    for (Enumeration anEnum = newProps.elements(); anEnum.hasMoreElements(); ) {
      ScriptableProperty newProp = (ScriptableProperty)anEnum.nextElement();
      ScriptableProperty oldProp = (ScriptableProperty)oldProps.get(newProp.getName());
      // Properties missing from the original template are left out of the result.
      if (newProp==null || oldProp==null) {
        continue;
      }

      // now just check the difference and add if it is different
      if (!newProp.equals(oldProp)) {
        diff.add(newProp);
      }
    }
    return diff;
  }

  /**
   * Return the values of the given table as a Vector.
   * @return a Vector of the table values, empty if the table is null.
   */
  public static Vector makeVectorFromTable(Hashtable prpos) {
    Vector v = new Vector();
    // A null table gives an empty Vector.
    if (prpos != null) {
      for (Enumeration anEnum = prpos.elements(); anEnum.hasMoreElements(); ) {
        v.add(anEnum.nextElement());
      }
    }
    return v;
  }

}
