package com.briberia.common.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM, XPath and XML text helpers.
 */
public class XmlUtil {

    private XmlUtil() {
    }

    private static DocumentBuilder builder() throws ParserConfigurationException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder();
    }

    public static Document createDomDocument() throws ParserConfigurationException {
        return builder().newDocument();
    }

    public static Document parseText(String text) throws ParserConfigurationException, SAXException, IOException {
        return builder().parse(new InputSource(new java.io.StringReader(text)));
    }

    public static Document parseFile(File file) throws ParserConfigurationException, SAXException, IOException {
        return builder().parse(file);
    }

    /** The document of the XML text, parsed from its UTF-8 bytes. */
    public static Node getContentAsDOM(String xml) throws ParserConfigurationException, SAXException, IOException {
        return builder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    /** The text of the node with its XML declaration, unindented. */
    public static String toXmlText(Node node) throws TransformerException {
        return toXmlText(node, 0, "no");
    }

    /**
     * The text of the node, indented by indent spaces a level when indent is above 0, with no
     * XML declaration when omitXmlDeclaration is "yes".
     */
    public static String toXmlText(Node node, int indent, String omitXmlDeclaration) throws TransformerException {
        StringWriter out = new StringWriter();
        transformer(indent, omitXmlDeclaration).transform(new DOMSource(node), new StreamResult(out));
        return out.toString();
    }

    /** As toXmlText(document), for callers that can't take a checked exception here. */
    public static String documentAsText(Document document) {
        try {
            return toXmlText(document);
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the node's text, indented by indent spaces a level, to out. */
    public static void printDocumentToOutput(Node node, int indent, OutputStream out) throws IOException {
        try {
            transformer(indent, "no").transform(new DOMSource(node), new StreamResult(out));
            out.flush();
        } catch (TransformerException e) {
            throw new IOException(e.toString());
        }
    }

    private static Transformer transformer(int indent, String omitXmlDeclaration) throws TransformerException {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitXmlDeclaration);
        if (indent > 0) {
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(indent));
        }
        return t;
    }

    /** The value of the node's attribute; null if the node has none of that name. */
    public static String getAttributeValue(Node node, String name) {
        NamedNodeMap atts = node.getAttributes();
        Node att = atts == null ? null : atts.getNamedItem(name);
        return att == null ? null : att.getNodeValue();
    }

    /** The node's attributes as name to value. */
    public static Properties getAttributes(Node node) {
        Properties props = new Properties();
        NamedNodeMap atts = node.getAttributes();
        for (int i = 0; atts != null && i < atts.getLength(); i++) {
            props.setProperty(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
        }
        return props;
    }

    /** The text value of the expression; "" when it selects nothing. */
    public static String xpathString(Node node, String expression) throws XPathExpressionException {
        return (String) XPathFactory.newInstance().newXPath().evaluate(expression, node, XPathConstants.STRING);
    }

    private static boolean exists(Node node, String expression) throws XPathExpressionException {
        String value = xpathString(node, expression);
        return value != null && value.trim().length() > 0;
    }

    /**
     * The number value of the expression, as an int.
     * @throws NumberFormatException if it has no number value
     */
    public static int xpathInt(Node node, String expression) throws XPathExpressionException {
        return Integer.parseInt(xpathString(node, expression).trim());
    }

    /** As xpathInt, def when the expression selects nothing or can't be evaluated. */
    public static int xpathInt(Node node, String expression, int def) {
        try {
            return exists(node, expression) ? xpathInt(node, expression) : def;
        } catch (XPathExpressionException e) {
            return def;
        }
    }

    /** As xpathInt, null when the expression selects nothing. */
    public static Integer xpathInteger(Node node, String expression) throws XPathExpressionException {
        return exists(node, expression) ? Integer.valueOf(xpathInt(node, expression)) : null;
    }

    public static long xpathLong(Node node, String expression) throws XPathExpressionException {
        return Long.parseLong(xpathString(node, expression).trim());
    }

    /** As xpathLong, def when the expression selects nothing or can't be evaluated. */
    public static long xpathLong(Node node, String expression, long def) {
        try {
            return exists(node, expression) ? xpathLong(node, expression) : def;
        } catch (XPathExpressionException e) {
            return def;
        }
    }

    /** The text with the characters XML reserves written as entities; null as "". */
    public static String encodeXMLAttribute(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder buf = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&': buf.append("&amp;"); break;
            case '<': buf.append("&lt;"); break;
            case '>': buf.append("&gt;"); break;
            case '"': buf.append("&quot;"); break;
            case '\'': buf.append("&apos;"); break;
            default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /** As encodeXMLAttribute, def encoded when the text is null. */
    public static String encodeXMLAttribute(String text, String def) {
        return encodeXMLAttribute(text == null ? def : text);
    }

    /** As decodeXMLAttribute, def when the text is null. */
    public static String decodeXMLAttribute(String text, String def) {
        return text == null ? def : decodeXMLAttribute(text);
    }

    /** Reverses encodeXMLAttribute. */
    public static String decodeXMLAttribute(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
