/*
 * Represents a link figure that points to a page, a device panel or a status target. Its settings
 * live in a ModelLink and its target in a LinkDestination. The constructors fill the model with
 * default state images loaded from the classpath. init rebuilds the model and destination from the
 * attributes and alarm children of a parsed XML element, then hands over to the superclass. read
 * and write store the same state in a StorableInput/StorableOutput stream and must stay in step
 * field for field. Each state-image accessor goes through the current model, so replacing the
 * model also replaces the images the figure reports.
 */
package com.briberia.icontrol.web.view;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.figures.MyImageFigure;
import com.briberia.icontrol.web.model.ModelDeviceLink;
import com.briberia.icontrol.web.model.ModelLink;
import com.briberia.icontrol.web.model.ModelPageLink;
import com.briberia.icontrol.web.model.ModelStatusLink;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.ServicePropertiesFrame;
import com.briberia.icontrol.web.util.MyIconkit;
import com.briberia.icontrol.web.util.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.JDialog;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title:Link </p>
 * <p>Description: Represents a link figure</p>
 */
public class Link extends ImageLink implements SiteVariables {

    private final static Logger log = Logger.getLogger(Link.class);

    /**
     * Starts null and every constructor leaves it null unless a destination is passed in; write
     * and clone call methods on it, so it must be set before either runs.
     */
    private LinkDestination destination = null;
    private ModelLink myClass;

    /**
     * Leaves the figure with an empty model, no images and no destination; read installs its own
     * fresh model anyway.
     */
    public Link() {
        super();
        setDestination(null);
        myClass = new ModelLink();

    }

    /**
     * Constructs a Link object according to the model object passed in param.
     */
    public Link(LinkDestination destination, ModelLink model) throws Exception {
        // Runs the model constructor first so the default images are in place, then replaces the
        // null destination that constructor leaves.
        this(model);
        setDestination(destination);
    }

    public Link(ModelLink model) {
        super(model.getClass().getResource("/com/briberia/icontrol/web/images/links/ok.gif"));
        textFigure.setVerticalTextPosition(SwingConstants.CENTER);
        textFigure.setSize(16);
        textFigure.setTextColor(Color.black);
        textFigure.setPolice("Tahoma");
        // The image setters below write through getModellerClass, so the model must be stored
        // before them; until this line myClass is null and the setters would throw a
        // NullPointerException.
        myClass = model;
        // Any exception from these three setters is only logged, and construction goes on with
        // whatever images were set.
        try {
            setImageOfDisable(this.getClass().getResource("/com/briberia/icontrol/web/images/links/disable.gif"));
            setImageOfWarning(this.getClass().getResource("/com/briberia/icontrol/web/images/links/warning.gif"));
            setImageOfError(this.getClass().getResource("/com/briberia/icontrol/web/images/links/error.gif"));
        } catch (Exception ex) {
            log.error("<init> - Could not set a link default images", ex);
        }
        // The OK image uses the same classpath path as the superclass call, so the visible image
        // figure starts out showing the OK state.
        setImageOfOK(model.getClass().getResource("/com/briberia/icontrol/web/images/links/ok.gif"));
        imageFigure.setImage(model.getClass().getResource("/com/briberia/icontrol/web/images/links/ok.gif"));
        // Each of the four current image URLs, including any left unset after a logged failure, is
        // handed to the shared MyIconkit instance.
        MyIconkit.instance().registerImage(getImageOfError());
        MyIconkit.instance().registerImage(getImageOfDisable());
        MyIconkit.instance().registerImage(getImageOfOK());
        MyIconkit.instance().registerImage(getImageOfWarning());
        setDestination(null);
    }


    /**
     * Initializes object from parsed document
     */
    public void init(Node rootNode, Site site, Rectangle figureBox, Rectangle imageBox) {
        // Any exception in the body is logged at the end, and the remaining steps are skipped,
        // including super.init. Examples are a malformed URL, or an action other than panel or
        // page, which leaves destination null.
        try {
            Node nodeAction = rootNode.getAttributes().getNamedItem("action");
            Node nodeLink = rootNode.getAttributes().getNamedItem("xlink:href");
            if (nodeLink == null) {
                //deal with old pages
                nodeLink = rootNode.getAttributes().getNamedItem("href:xlink");
            }
            ModelLink modelLink = null;
            String link = null;
            LinkDestination destination = null;
            // The action attribute picks the kind. No action gives a status link with no link
            // string. "panel" keeps the raw href, and "page" resolves the href against the site's
            // pages path using URL(URL, String).
            if (nodeAction == null) {
                modelLink = new ModelStatusLink();
                destination = new StatusLink();
            } else if (nodeAction.getNodeValue().equals("panel")) {
                modelLink = new ModelDeviceLink();
                link = nodeLink != null ? nodeLink.getNodeValue() : null;
                destination = new DeviceLink();
            } else if (nodeAction.getNodeValue().equals("page")) {
                modelLink = new ModelPageLink();
                link = nodeLink != null ? new URL(site.getPagesPath(), nodeLink.getNodeValue()).toString() : null;
                destination = new PageLink();
            }
            // The link string is URL-decoded as UTF-8, so "a%20b" or "a+b" becomes "a b"; a null
            // link stays null.
            destination.setLinkString(link == null ? null : URLDecoder.decode(link, "UTF-8"));
            // The model is replaced before app2Load, the alarm settings and the images are
            // written, since all of them go through getModellerClass. Images set by the
            // constructor are no longer seen through the getters after this.
            setModellerClass(modelLink);
            setDestination(destination);
            Node app2Load = rootNode.getAttributes().getNamedItem("app2Load");
            // app2Load and appArgs are decoded the same way, and an absent attribute stores null.
            getModellerClass().setApp2Load(app2Load != null ? URLDecoder.decode(app2Load.getNodeValue(), "UTF-8") : null);
            Node appArgs = rootNode.getAttributes().getNamedItem("appArgs");
            getModellerClass().setAppArgs(appArgs != null ? URLDecoder.decode(appArgs.getNodeValue(), "UTF-8") : null);
            NodeList textNodes = rootNode.getChildNodes();
            // Only miranda:alarm children are read. If there are several, each one overwrites the
            // flag, latch, GSMID and images, so the last one wins.
            for (int j = 0; j < textNodes.getLength(); j++) {
                Node node = textNodes.item(j);
                if ((node != null) && (node.getNodeName().equals("miranda:alarm"))) {
                    Node belong = node.getAttributes().getNamedItem("belong2PageStatus");
                    // Boolean.valueOf yields true only for "true" in any letter case, so "yes" or
                    // "1" gives false; an absent attribute also gives false.
                    set2GlobalStatus(belong == null ? false : Boolean.valueOf(belong.getNodeValue()).booleanValue());
                    Node latched = node.getAttributes().getNamedItem("latched");
                    int value;
                    // An absent latched attribute gives 0. An integer string is kept as is, so "2"
                    // gives 2. Any other text is read as a boolean, so "true" gives 1 and "on"
                    // gives 0.
                    if (latched == null) {
                        value = 0;
                    } else {
                        String nodeValue = latched.getNodeValue();
                        try {
                            value = Integer.parseInt(nodeValue);
                        } catch (Exception xcpt) {
                            value = Boolean.valueOf(nodeValue).booleanValue() ? 1 : 0;

                        }
                    }
                    getModellerClass().setLatched(value);
                    Node alarm = node.getAttributes().getNamedItem("src");
                    // The src attribute is decoded into the model's GSMID; if it is absent, GSMID
                    // is null.
                    getModellerClass().setGSMID(alarm != null ? URLDecoder.decode(alarm.getNodeValue(), "UTF-8") : null);
                    NodeList alarmNodes = node.getChildNodes();
                    for (int k = 0; k < alarmNodes.getLength(); k++) {
                        // Reusing node here does not disturb the outer loop, which reloads it from
                        // textNodes on each pass.
                        node = alarmNodes.item(k);
                        if ((node != null) && (node.getNodeName().equals("miranda:status"))) {
                            Node type = node.getAttributes().getNamedItem("Type");
                            Node location = node.getAttributes().getNamedItem("location");
                            Node image = node.getAttributes().getNamedItem("ImageName");
                            URL imageLocation = null;
                            // location picks the base for ImageName. "internal" is a classpath
                            // resource in the links image folder, so "ok.gif" loads links/ok.gif.
                            // "external" is plain string concatenation onto the site's links
                            // images path, so that path must end with a separator. "widget"
                            // resolves against the site location, and an empty name gives null.
                            // Any other or missing location leaves null.
                            if ((location != null) && (location.getNodeValue().equals("internal"))) {
                                imageLocation = image != null ? this.getClass().getResource("/com/briberia/icontrol/web/images/links/" + image.getNodeValue()) : null;
                            } else if ((location != null) && (location.getNodeValue().equals("external"))) {
                                imageLocation = image != null ? new URL(site.getLinksImagesPath() + image.getNodeValue()) : null;
                            } else if ((location != null) && (location.getNodeValue().equals("widget"))) {
                                imageLocation = image != null && !image.getNodeValue().equals("") ? new URL(site.getLocation(), image.getNodeValue()) : null;
                            }
                            // Type chooses which of the four images receives the URL, and a null
                            // URL clears that image. An unknown or missing Type ignores the entry.
                            if ((type != null) && (type.getNodeValue().equals("ok"))) {
                                setImageOfOK(imageLocation);
                            } else if ((type != null) && (type.getNodeValue().equals("error"))) {
                                setImageOfError(imageLocation);
                            } else if ((type != null) && (type.getNodeValue().equals("warning"))) {
                                setImageOfWarning(imageLocation);
                            } else if ((type != null) && (type.getNodeValue().equals("disabled"))) {
                                setImageOfDisable(imageLocation);
                            }
                        }
                    }
                }
            }
            // This is built only after all status entries are read, so it shows the final OK
            // image. It is placed at the figure box origin and sized to imageBox, and it replaces
            // the image figure made by the constructor.
            MyImageFigure imgf = new MyImageFigure(getImageOfOK(), new Point(figureBox.x, figureBox.y));
            imgf.displayBox(imageBox);
            setImageFigure(imgf);
            super.init(rootNode, site, figureBox, imageBox);
        } catch (Exception e) {
            log.error("", e);
        }
    }


    public void setDestination(LinkDestination destination) {
        this.destination = destination;
    }

    public LinkDestination getDestination() {
        return destination;
    }

    public ModelLink getModellerClass() {
        return myClass;
    }

    /**
     * Because the image and global-status accessors delegate to the model, swapping it here
     * changes what they all return.
     */
    public void setModellerClass(ModelLink newClass) {
        myClass = newClass;
    }

    /**
     * super.clone shares the model and destination with the original, so both are replaced by
     * their own clones. Any exception, for example from a null destination, is logged and null is
     * returned.
     */
    public Object clone() {
        try {
            Object o = super.clone();

            Link link = (Link) o;
            link.setModellerClass((ModelLink) myClass.clone());
            link.setDestination((LinkDestination) (getDestination().clone()));
            return link;
        } catch (Exception e) {
            log.error("clone", e);
            return null;
        }
    }

    /**
     * The global-status flag and the four images below are held in the model, not in this figure.
     */
    public boolean belongs2GlobalStatus() {
        return getModellerClass().belongs2GlobalStatus();
    }

    public void set2GlobalStatus(boolean b) {
        getModellerClass().set2GlobalStatus(b);
    }

    public URL getImageOfError() {
        return getModellerClass().getImageOfError();
    }

    public URL getImageOfWarning() {
        return getModellerClass().getImageOfWarning();
    }

    public URL getImageOfOK() {
        return getModellerClass().getImageOfOK();
    }

    public URL getImageOfDisable() {
        return getModellerClass().getImageOfDisable();
    }

    public void setImageOfError(URL image) {
        getModellerClass().setImageOfError(image);
    }

    public void setImageOfWarning(URL image) {
        getModellerClass().setImageOfWarning(image);
    }

    public void setImageOfOK(URL image) {
        getModellerClass().setImageOfOK(image);
    }

    public void setImageOfDisable(URL image) {
        getModellerClass().setImageOfDisable(image);
    }


    /**
     * Returns this figure if it contains the given coordinates.
     */
    public Figure findFigureInside(int x, int y) {
        // Returns the link as a whole rather than any inner text or image figure.
        if (containsPoint(x, y)) {
            return this;
        }
        return null;
    }

    /**
     * Gets the properties frame for this figure
     */

    public JDialog getPropertiesFrame(MirandaPageMaker editor) {
        // The editor is cast to WebSiteCreator for both arguments, so passing any other
        // MirandaPageMaker throws ClassCastException.
        return new ServicePropertiesFrame(this, (WebSiteCreator) editor, (WebSiteCreator) editor);
    }


    /**
     * Reads the objectHeader and fields to the StorableInput.
     */
    public void read(StorableInput dr) throws IOException {
        // Fields must be read in exactly the order write produces them. A fresh ModelLink discards
        // the current model and its images. When oldContext is set, the five model fields written
        // only outside that context are skipped.
        super.read(dr);
        setModellerClass(new ModelLink());
        set2GlobalStatus(dr.readBoolean());

        if (!oldContext) {
            String stringRead = dr.readString();
            getModellerClass().setGSMID(stringRead);
            getModellerClass().setActionnable(dr.readBoolean());
            getModellerClass().setLatched(dr.readInt());
            getModellerClass().setApp2Load(dr.readString());
            getModellerClass().setAppArgs(dr.readString());
        }
        // The tag picks the destination class. An unrecognised tag keeps the current destination
        // object, which may be null, and that object then reads its own fields.
        String stringRead = dr.readString();
        if (stringRead.equals("PageLink")) {
            destination = new PageLink();
        } else if (stringRead.equals("DeviceLink")) {
            destination = new DeviceLink();
        } else if (stringRead.equals("StatusLink")) {
            destination = new StatusLink();
        }

        destination.read(dr);
        // Each image is stored as a marker and, unless the marker is "null", a name. "jar" names a
        // file in the classpath links folder, so "jar" then "ok.gif" gives links/ok.gif. Any other
        // marker appends the name to MirandaPageMaker's site links images path. The order is
        // error, warning, OK, then disable, as in write.
        stringRead = dr.readString();
        if (stringRead.equals("null")) {
            setImageOfError(null);
        } else {
            if (stringRead.equals("jar")) {
                setImageOfError(this.getClass().getResource("/com/briberia/icontrol/web/images/links/" + dr.readString()));
            } else {
                setImageOfError(new URL(MirandaPageMaker.getSite().getLinksImagesPath() + dr.readString()));
            }
            MyIconkit.instance().registerImage(getImageOfError());
        }
        stringRead = dr.readString();
        if (stringRead.equals("null")) {
            setImageOfWarning(null);
        } else {
            if (stringRead.equals("jar")) {
                setImageOfWarning(this.getClass().getResource("/com/briberia/icontrol/web/images/links/" + dr.readString()));
            } else {
                setImageOfWarning(new URL(MirandaPageMaker.getSite().getLinksImagesPath() + dr.readString()));
            }
            MyIconkit.instance().registerImage(getImageOfWarning());
        }
        stringRead = dr.readString();
        if (stringRead.equals("null")) {
            setImageOfOK(null);
        } else {
            if (stringRead.equals("jar")) {
                setImageOfOK(this.getClass().getResource("/com/briberia/icontrol/web/images/links/" + dr.readString()));
            } else {
                setImageOfOK(new URL(MirandaPageMaker.getSite().getLinksImagesPath() + dr.readString()));
            }
            MyIconkit.instance().registerImage(getImageOfOK());
        }
        stringRead = dr.readString();
        if (stringRead.equals("null")) {
            setImageOfDisable(null);
        } else {
            if (stringRead.equals("jar")) {
                setImageOfDisable(this.getClass().getResource("/com/briberia/icontrol/web/images/links/" + dr.readString()));
            } else {
                setImageOfDisable(new URL(MirandaPageMaker.getSite().getLinksImagesPath() + dr.readString()));
            }
            MyIconkit.instance().registerImage(getImageOfDisable());
        }
    }

    /**
     * writes the object content to the StorableOutput.
     */
    public void write(StorableOutput dw) {
        // This mirrors read field for field. A null GSMID, app2Load or appArgs is written as the
        // string "null".
        super.write(dw);
        dw.writeBoolean(belongs2GlobalStatus());
        if (!oldContext) {
            if (getModellerClass().getGSMID() != null) {
                dw.writeString(getModellerClass().getGSMID());
            } else {
                dw.writeString("null");
            }
            dw.writeBoolean(getModellerClass().isActionnable());
            dw.writeInt(getModellerClass().getLatched());
            if (getModellerClass().getApp2Load() != null) {
                dw.writeString(getModellerClass().getApp2Load());
            } else {
                dw.writeString("null");
            }
            if (getModellerClass().getAppArgs() != null) {
                dw.writeString(getModellerClass().getAppArgs());
            } else {
                dw.writeString("null");
            }
        }
        // Only the three known destination classes get a tag, and read needs that tag to rebuild
        // the right class before calling its read.
        if (destination instanceof PageLink) {
            dw.writeString("PageLink");
        } else if (destination instanceof DeviceLink) {
            dw.writeString("DeviceLink");
        } else if (destination instanceof StatusLink) {
            dw.writeString("StatusLink");
        }
        destination.write(dw);
        if (getImageOfError() != null) {
            // For a classpath image only the part after the links folder is kept. A file ending in
            // ".../com/briberia/icontrol/web/images/links/ok.gif" is stored as "ok.gif".
            if (getImageOfError().getProtocol().equals("jar")) {
                dw.writeString("jar");
                String aFile = getImageOfError().getFile();
                int aIndex = aFile.indexOf("/com/briberia/icontrol/web/images/links/") + "/com/briberia/icontrol/web/images/links/".length();
                dw.writeString(aFile.substring(aIndex));
            } else {
                // Other URLs are reduced by Utils.url2Filename against WebSiteCreator's links
                // images path; read rebuilds them by appending the name back onto that path.
                dw.writeString("no_jar");
                dw.writeString(Utils.url2Filename(getImageOfError(), WebSiteCreator.getSite().getLinksImagesPath().toString()));
            }
        } else {
            // With the "null" marker no name follows, and read sets the image to null without
            // reading further.
            dw.writeString("null");
        }
        // Warning, OK and disable images use the same encoding as the error image, in the order
        // read expects.
        if (getImageOfWarning() != null) {
            if (getImageOfWarning().getProtocol().equals("jar")) {
                dw.writeString("jar");
                String aFile = getImageOfWarning().getFile();
                int aIndex = aFile.indexOf("/com/briberia/icontrol/web/images/links/") + "/com/briberia/icontrol/web/images/links/".length();
                dw.writeString(aFile.substring(aIndex));
            } else {
                dw.writeString("no_jar");
                dw.writeString(Utils.url2Filename(getImageOfWarning(), WebSiteCreator.getSite().getLinksImagesPath().toString()));
            }
        } else {
            dw.writeString("null");
        }
        if (getImageOfOK() != null) {
            if (getImageOfOK().getProtocol().equals("jar")) {
                dw.writeString("jar");
                String aFile = getImageOfOK().getFile();
                int aIndex = aFile.indexOf("/com/briberia/icontrol/web/images/links/") + "/com/briberia/icontrol/web/images/links/".length();
                dw.writeString(aFile.substring(aIndex));
            } else {
                dw.writeString("no_jar");
                dw.writeString(Utils.url2Filename(getImageOfOK(), WebSiteCreator.getSite().getLinksImagesPath().toString()));
            }
        } else {
            dw.writeString("null");
        }
        if (getImageOfDisable() != null) {
            if (getImageOfDisable().getProtocol().equals("jar")) {
                dw.writeString("jar");
                String aFile = getImageOfDisable().getFile();
                int aIndex = aFile.indexOf("/com/briberia/icontrol/web/images/links/") + "/com/briberia/icontrol/web/images/links/".length();
                dw.writeString(aFile.substring(aIndex));
            } else {
                dw.writeString("no_jar");
                dw.writeString(Utils.url2Filename(getImageOfDisable(), WebSiteCreator.getSite().getLinksImagesPath().toString()));
            }
        } else {
            dw.writeString("null");
        }
    }

    public void readObject(ObjectInputStream s)
            throws ClassNotFoundException, IOException {
        // Only default field deserialization is done; nothing extra is restored here.
        s.defaultReadObject();
    }

    public Dimension getDefaultSize() {
        // Default size is 160 by 120; the minimum below is half of that in each dimension.
        return new Dimension(160, 120);
    }

    public Dimension getMinimumSize() {
        return new Dimension(80, 60);
    }

    /**
     * Only device and status models carry an ID. A page model or a plain ModelLink returns null.
     */
    public String getScriptID() {
        ModelLink aModel = getModellerClass();
        if (aModel instanceof ModelDeviceLink) {
            return ((ModelDeviceLink) aModel).getID();
        } else if (aModel instanceof ModelStatusLink) {
            return ((ModelStatusLink) aModel).getID();
        } else if (aModel instanceof ModelPageLink) {
            // page links have no script ID
        }
        return null;
    }

    /**
     * The ID is stored only for device and status models; for any other model the call has no
     * effect.
     */
    public void setScriptID(String aID) {
        ModelLink aModel = getModellerClass();
        if (aModel instanceof ModelDeviceLink) {
            ((ModelDeviceLink) aModel).setID(aID);
        } else if (aModel instanceof ModelStatusLink) {
            ((ModelStatusLink) aModel).setID(aID);
        } else if (aModel instanceof ModelPageLink) {
            // page links have no script ID
        }
    }

}
