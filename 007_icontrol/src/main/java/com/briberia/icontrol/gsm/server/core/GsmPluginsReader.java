package com.briberia.icontrol.gsm.server.core;

import com.briberia.icontrol.gsm.common.PluginContainer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.server.plugins.custom.UserPluginDescriptor;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a plug-in list (gsmPlugins.xml): a root element holding one <code>provider</code> or
 * <code>consumer</code> element a plug-in, with the attributes <code>class</code>,
 * <code>description</code>, and optionally <code>feature</code> (its licence feature),
 * <code>hidden</code> and <code>id</code> (the template id of a user plug-in).
 */
public class GsmPluginsReader {

    private GsmPluginsReader() {
    }

    /**
     * Reads the list and closes the stream. With ignoreMirandaPlugins, only the user plug-ins
     * (those with an id) are taken: the others were read from the system list already.
     */
    public static PluginContainer read(InputStream in, boolean ignoreMirandaPlugins)
    throws IOException, ParserConfigurationException, SAXException {
        PluginContainer container = new PluginContainer();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList list = root.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node n = list.item(i);
                if (!(n instanceof Element)) {
                    continue;
                }
                Element e = (Element) n;
                PluginDescriptor desc = toDescriptor(e);
                if (desc == null || (ignoreMirandaPlugins && !(desc instanceof UserPluginDescriptor))) {
                    continue;
                }
                if ("provider".equals(e.getTagName())) {
                    container.getProviders().add(desc);
                } else if ("consumer".equals(e.getTagName())) {
                    container.getConsumers().add(desc);
                }
            }
        } finally {
            in.close();
        }
        return container;
    }

    static PluginDescriptor toDescriptor(Element e) {
        String className = e.getAttribute("class").trim();
        if (className.length() == 0) {
            return null;
        }
        String description = e.hasAttribute("description") ? e.getAttribute("description") : className;
        String feature = e.hasAttribute("feature") ? e.getAttribute("feature") : null;
        PluginDescriptor desc = e.hasAttribute("id")
            ? new UserPluginDescriptor(className, description, feature, e.getAttribute("id"))
            : new PluginDescriptor(className, description, feature);
        desc.setHidden(Boolean.parseBoolean(e.getAttribute("hidden")));
        return desc;
    }
}
