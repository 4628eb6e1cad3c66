package com.briberia.icontrol.web.view;

import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.ModelPageLink;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Utils;

import java.awt.Cursor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * This is the link class for a MacroButton linked to a page
 */
public class PageLink implements LinkDestination, SiteVariables {

    private static final Logger log = Logger.getLogger(PageLink.class);
    private ModelPageLink myClass;

    public PageLink() {
        myClass = new ModelPageLink();
    }

    public Object clone() {
        PageLink figure = new PageLink();
        // The copy gets its own model, so the two links do not share a target.
        figure.setModellerClass((ModelPageLink)myClass.clone());
        return figure;
    }

    /**
     * Default construction
     */
    public void initialize() {
        // This replaces the model, which drops any link that was set.
        setModellerClass(new ModelPageLink());
    }

    public ModelPageLink getModellerClass() {
        return myClass;
    }

    public String getLinkString() {
        URL link = getLink();

        if (link == null) {
            return null;
        } else {
            return link.toString();
        }
    }

    public void setLinkString(String link) {
        try {
            setLink(new URL(link));
        } catch (Exception e) {
            // A malformed or null string is logged and clears the link instead of throwing.
            log.error("setLinkString - Could not set page link: " + link);
            setLink(null);
        }
    }

    public String getDescription() {
        if (getLink() == null) {
            return "";
        }

        return getLink().toString();
    }

    public int getCursorType() {
        if (getLink() == null) {
            // The hand cursor shows only when a link target exists.
            return Cursor.DEFAULT_CURSOR;
        }

        return Cursor.HAND_CURSOR;
    }

    /** @param newClass
     * This passes in the ModelPageLink this particular instance will use.
     */
    public void setModellerClass(ModelPageLink newClass) {
        myClass = newClass;
    }

    /**
     * @param link
     * This sets the Link in the model view
     */
    public void setLink(URL link) {
        getModellerClass().setLink(link);
    }

    /**
     * @return URL Link of the model view
     */
    public URL getLink() {
        return getModellerClass().getLink();
    }

    /**
     * This reads in the data stored in the persistent file.
     * @param dr This is the reference to the persistent file
     * @exception IOException Should this exception occur in the reading of this object.
     */
    public void read(StorableInput dr) throws IOException {
        try {
            String stringRead = dr.readString();

            // don't forget that the page may not have been loaded, so we only create a link, we don't load the file
            if (stringRead.equals("null")) {
                setLink(null);
            } else {
                try {
                    setLink(new URL(stringRead));
                } catch (Exception e) {
                    // not an absolute URL: resolve it against the site's pages path
                    setLink(new URL(MirandaPageMaker.getSite().getPagesPath(), stringRead.replaceAll(".icp", ".mpf")));
                }
            }
        } catch (Exception e) {
            // Any failure is logged and leaves the previous link in place.
            log.error("read - Could not create PageLink", e);
        }
    }

    /**
     * This writes the data within this model view in the correct format for the file (*.mpf) save
     * @param dw
     */
    public void write(StorableOutput dw) {
        if (getLink() != null) {
            // The link is stored through Utils.url2Filename against the pages path, and read
            // resolves it against the pages path again.
            dw.writeString(Utils.url2Filename(this.getLink(),
                    WebSiteCreator.getSite().getPagesPath().toString()));
        } else {
            dw.writeString("null");
        }
    }

    // to be serializable
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    // to be serializable
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}
