package com.briberia.icontrol.widget.config;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.briberia.icontrol.web.region.Layout;
import com.briberia.icontrol.widget.model.GenericModel;

/**
 * The widgets that the wall's pages hold: for each page element name (such as "smil:video", or
 * the action of a "smil:text"), the model class and the UI class. They are read from an XML
 * resource, VIEWER_FILE unless the system property VIEWER_PROP names another:
 * <pre>
 * &lt;viewer&gt;
 *   &lt;node name="miranda:clock"&gt;
 *     &lt;model class="com.briberia.icontrol.widget.clock.ClockModel"/&gt;
 *     &lt;ui class="com.briberia.icontrol.widget.clock.ClockUI"/&gt;
 *   &lt;/node&gt;
 * &lt;/viewer&gt;
 * </pre>
 */
public final class ViewerConfig {

    private static final Logger log = Logger.getLogger(ViewerConfig.class);

    public static final String VIEWER_PROP = "com.briberia.icontrol.widget.viewer.FileName";

    public static final String VIEWER_FILE = "com/briberia/icontrol/widget/config/viewer.xml";

    private static ViewerConfig instance;

    /** Model and UI class names by element name. */
    private final Map<String, String[]> nodes = new HashMap<String, String[]>();

    private ViewerConfig() {
    }

    public static synchronized ViewerConfig getInstance() throws InvalidConfigException {
        if (instance == null) {
            String file = System.getProperty(VIEWER_PROP, VIEWER_FILE);
            InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(file);
            if (in == null) {
                throw new InvalidConfigException("No viewer configuration " + file);
            }
            ViewerConfig config = new ViewerConfig();
            config.load(in);
            instance = config;
        }
        return instance;
    }

    private void load(InputStream in) throws InvalidConfigException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            document = factory.newDocumentBuilder().parse(in);
            in.close();
        } catch (Exception e) {
            throw new InvalidConfigException("Invalid viewer configuration", e);
        }
        NodeList children = document.getDocumentElement().getElementsByTagName("node");
        for (int i = 0; i < children.getLength(); i++) {
            Element node = (Element) children.item(i);
            String name = node.getAttribute("name");
            if (name.length() == 0) {
                throw new InvalidConfigException("A node has no name");
            }
            nodes.put(name, new String[] {classOf(node, "model"), classOf(node, "ui")});
        }
    }

    private static String classOf(Element node, String child) {
        NodeList list = node.getElementsByTagName(child);
        return list.getLength() == 0 ? null : ((Element) list.item(0)).getAttribute("class");
    }

    /** A new model of the element name's class, without content; null for an unknown name. */
    public GenericModel createContentModel(String name) throws Exception {
        String[] classes = nodes.get(name);
        return classes == null || classes[0] == null ? null : (GenericModel) Class.forName(classes[0]).newInstance();
    }

    /**
     * The model of a page element, made by its class's (Node, Layout) constructor, else its (Node)
     * one; null for an unknown name.
     */
    public GenericModel createContentModel(String name, Node node, Layout layout) throws Exception {
        String[] classes = nodes.get(name);
        if (classes == null || classes[0] == null) {
            return null;
        }
        Class<?> type = Class.forName(classes[0]);
        try {
            Constructor<?> constructor = type.getConstructor(Node.class, Layout.class);
            return (GenericModel) constructor.newInstance(node, layout);
        } catch (NoSuchMethodException e) {
            return (GenericModel) type.getConstructor(Node.class).newInstance(node);
        }
    }

    /** A new UI for the model, of the UI class configured with the model's class; or null. */
    public Object createContentUI(GenericModel model) throws Exception {
        String className = model.getClass().getName();
        for (String[] classes : nodes.values()) {
            if (className.equals(classes[0]) && classes[1] != null) {
                return Class.forName(classes[1]).newInstance();
            }
        }
        log.debug("No UI configured for " + className);
        return null;
    }
}
