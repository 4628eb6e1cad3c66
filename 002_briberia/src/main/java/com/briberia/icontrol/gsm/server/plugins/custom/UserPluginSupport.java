package com.briberia.icontrol.gsm.server.plugins.custom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The files of user plug-ins: the template configuration of a packaged driver, the MIB files it
 * brings, and its entry in the plug-in list (see GsmPluginsReader for the list's form).
 */
public class UserPluginSupport {

    private static final Logger log = Logger.getLogger(UserPluginSupport.class);

    /** The attributes of the driver information that the template configuration keeps. */
    private static final String[] ATTRIBUTES = {
        "host", "readCommunity", "port", "timeout", "refresh", "retries", "pollInterval", "trapPort",
        "deviceUri", "deviceType", "deviceSource", "deviceFrame", "deviceLabel", "deviceShortLabel",
        "deviceComments", "deviceSlot", "deviceRack"
    };

    private UserPluginSupport() {
    }

    /**
     * The template configuration of a driver: an <code>snmp</code> element with its name and path
     * (URL-encoded), its other settings as attributes, the MIB files it brings and its script.
     */
    public static String buildContent(Map<String, Object> driverInfo, Map<String, PluginConfig.FileEntry> fileMap,
        String script) throws UnsupportedEncodingException {
        StringBuilder b = new StringBuilder("<snmp name='");
        b.append(URLEncoder.encode(String.valueOf(driverInfo.get("name")), "UTF-8")).append("' path='");
        b.append(URLEncoder.encode(String.valueOf(driverInfo.get("path")), "UTF-8")).append('\'');
        for (String attribute : ATTRIBUTES) {
            Object value = driverInfo.get(attribute);
            if (value != null) {
                b.append(' ').append(attribute).append("='").append(StringEscapeUtils.escapeXml(value.toString())).append('\'');
            }
        }
        b.append("><mibs>");
        if (fileMap != null) {
            for (String name : fileMap.keySet()) {
                b.append("<mib name='").append(StringEscapeUtils.escapeXml(name)).append("'/>");
            }
        }
        b.append("</mibs><script><![CDATA[");
        b.append(script == null ? "" : script.replace("]]>", "]]]]><![CDATA[>"));
        b.append("]]></script></snmp>");
        return b.toString();
    }

    /**
     * Writes the files of a driver where their names say. A file with data is written when it is
     * new or marked "overwrite"; one without data but with a reference name is a copy of that file.
     * A file that can't be written is logged and the others are still written.
     */
    public static void storeFiles(Map<String, PluginConfig.FileEntry> fileMap) {
        if (fileMap == null) {
            return;
        }
        for (PluginConfig.FileEntry entry : fileMap.values()) {
            File file = new File(entry.getName());
            boolean overwrite = Boolean.TRUE.equals(entry.getAttribute("overwrite"));
            if (file.exists() && !overwrite) {
                continue;
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try {
                if (entry.getData() != null) {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        out.write(entry.getData());
                    } finally {
                        out.close();
                    }
                } else if (entry.getRefName() != null && new File(entry.getRefName()).exists()) {
                    java.nio.file.Files.copy(new File(entry.getRefName()).toPath(), file.toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                log.error("storeFiles - could not write " + file, e);
            }
        }
    }

    /**
     * Adds the descriptor to the list file as a plug-in of this type ("provider" or "consumer"),
     * in place of an entry with its id; true when the file changed.
     */
    public static boolean updateDescriptorFile(UserPluginDescriptor desc, String pluginType, File file)
    throws Exception {
        Document doc = load(file);
        Element old = find(doc, desc, pluginType);
        Element e = doc.createElement(pluginType);
        e.setAttribute("class", desc.getClassName());
        e.setAttribute("description", desc.getDescription());
        if (desc.getFeatureID() != null) {
            e.setAttribute("feature", desc.getFeatureID());
        }
        e.setAttribute("id", desc.getId());
        if (old != null) {
            if (old.getAttribute("description").equals(desc.getDescription())
                && old.getAttribute("class").equals(desc.getClassName())) {
                return false;
            }
            doc.getDocumentElement().replaceChild(e, old);
        } else {
            doc.getDocumentElement().appendChild(e);
        }
        save(doc, file);
        return true;
    }

    /** Takes the descriptor's entry out of the list file; true when it was there. */
    public static boolean removeDescriptorFromFile(UserPluginDescriptor desc, String pluginType, File file)
    throws Exception {
        if (!file.exists()) {
            return false;
        }
        Document doc = load(file);
        Element old = find(doc, desc, pluginType);
        if (old == null) {
            return false;
        }
        doc.getDocumentElement().removeChild(old);
        save(doc, file);
        return true;
    }

    private static Element find(Document doc, UserPluginDescriptor desc, String pluginType) {
        NodeList list = doc.getDocumentElement().getElementsByTagName(pluginType);
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            if (desc.getId().equals(e.getAttribute("id"))) {
                return e;
            }
        }
        return null;
    }

    private static Document load(File file) throws Exception {
        if (file.exists()) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(doc.createElement("gsmPlugins"));
        return doc;
    }

    private static void save(Document doc, File file) throws Exception {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        OutputStream out = new FileOutputStream(file);
        try {
            t.transform(new DOMSource(doc), new StreamResult(out));
        } finally {
            out.close();
        }
        log.info("save - " + file);
    }
}
