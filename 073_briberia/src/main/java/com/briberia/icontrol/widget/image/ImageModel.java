package com.briberia.icontrol.widget.image;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.briberia.icontrol.widget.model.GenericModel;

/**
 * The model of an image of a page (a smil:img): its source, as a URL (relative to the page's
 * document when it has one, else to the working directory), and the image read from it (none when
 * it cannot be read).
 */
public class ImageModel extends GenericModel {

    private static final long serialVersionUID = 1L;

    private static final Log log = LogFactory.getLog(ImageModel.class);

    public static final String SRC_TAG = "src";

    private URL source;

    private transient BufferedImage image;

    public ImageModel(Node aNode) {
        super(aNode);
        Node src = aNode.getAttributes().getNamedItem(SRC_TAG);
        if (src != null) {
            source = toURL(src.getNodeValue(), aNode.getOwnerDocument());
            if (source != null) {
                try {
                    image = ImageIO.read(source);
                } catch (Exception e) {
                    log.warn("ImageModel - cannot read the image " + source + ": " + e);
                }
            }
        }
    }

    private static URL toURL(String src, Document document) {
        try {
            String base = document == null ? null : document.getDocumentURI();
            return base != null ? new URL(new URL(base), src) : new URL(src);
        } catch (MalformedURLException e) {
            try {
                return new File(src).toURI().toURL();
            } catch (MalformedURLException e2) {
                log.warn("ImageModel - not an image source: " + src);
                return null;
            }
        }
    }

    public URL getSource() {
        return source;
    }

    public BufferedImage getImage() {
        return image;
    }

    /** The size of the image; empty when there is none. */
    public Dimension getImageSize() {
        return image == null ? new Dimension() : new Dimension(image.getWidth(), image.getHeight());
    }

    @Override
    public Element getElement(Document document, String region) {
        Element element = document.createElement("smil:img");
        element.setAttribute("region", region);
        if (source != null) {
            element.setAttribute(SRC_TAG, source.toString());
        }
        completeElement(document, element);
        return element;
    }
}
