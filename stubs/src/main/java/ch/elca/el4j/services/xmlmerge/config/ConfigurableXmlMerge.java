/*
 * Stand-in for the XML merge module of the EL4J library (not served by a registry), over the
 * JDK's DOM: each patch is laid onto the document so far, from the root down. A patch element
 * that matches an element there (as the configurer says) gives it its attributes and its children
 * are merged in turn; one that matches none is added. Text of a matched element is replaced by the
 * patch's when the patch has text. The patch's attributes in the merge namespace of
 * AttributeMergeConfigurer only steer the merge and are not copied.
 */
package ch.elca.el4j.services.xmlmerge.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ch.elca.el4j.services.xmlmerge.AbstractXmlMergeException;
import ch.elca.el4j.services.xmlmerge.XmlMerge;

public class ConfigurableXmlMerge implements XmlMerge {

    /** A source could not be read or the result written. */
    public static class MergeException extends AbstractXmlMergeException {
        private static final long serialVersionUID = 1L;

        public MergeException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private final Configurer configurer;

    public ConfigurableXmlMerge(Configurer configurer) {
        this.configurer = configurer;
    }

    public InputStream merge(InputStream[] sources) throws AbstractXmlMergeException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document result = null;
            for (InputStream source : sources) {
                if (source == null) {
                    throw new MergeException("missing source", null);
                }
                Document patch = builder.parse(source);
                if (result == null) {
                    result = patch;
                } else {
                    mergeElement(result, result.getDocumentElement(), patch.getDocumentElement());
                }
            }
            if (result == null) {
                throw new MergeException("nothing to merge", null);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(result), new StreamResult(out));
            return new ByteArrayInputStream(out.toByteArray());
        } catch (AbstractXmlMergeException e) {
            throw e;
        } catch (Exception e) {
            throw new MergeException("merge failed: " + e.getMessage(), e);
        }
    }

    private void mergeElement(Document document, Element original, Element patch) {
        NamedNodeMap attributes = patch.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            String namespace = attribute.getNamespaceURI();
            if (AttributeMergeConfigurer.ATTRIBUTE_NAMESPACE.equals(namespace)
                || (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(namespace)
                    && AttributeMergeConfigurer.ATTRIBUTE_NAMESPACE.equals(attribute.getValue()))) {
                continue;
            }
            original.setAttributeNS(attribute.getNamespaceURI(), attribute.getName(), attribute.getValue());
        }
        String text = ownText(patch);
        if (text.trim().length() > 0) {
            NodeList children = original.getChildNodes();
            for (int i = children.getLength() - 1; i >= 0; i--) {
                if (children.item(i).getNodeType() == Node.TEXT_NODE) {
                    original.removeChild(children.item(i));
                }
            }
            original.appendChild(document.createTextNode(text));
        }
        NodeList patchChildren = patch.getChildNodes();
        for (int i = 0; i < patchChildren.getLength(); i++) {
            if (patchChildren.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element patchChild = (Element) patchChildren.item(i);
            Element match = findMatch(original, patchChild);
            if (match != null) {
                mergeElement(document, match, patchChild);
            } else {
                original.appendChild(document.importNode(patchChild, true));
            }
        }
    }

    private Element findMatch(Element original, Element patchChild) {
        NodeList children = original.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && configurer.matches((Element) child, patchChild)) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String ownText(Element element) {
        StringBuilder text = new StringBuilder();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.TEXT_NODE) {
                text.append(children.item(i).getNodeValue());
            }
        }
        return text.toString();
    }
}
