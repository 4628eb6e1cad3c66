package com.briberia.monako.data.bean;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts beans to XML and back, as the DAOs store them. The root element is named by the bean's
 * class; each readable and writable property of a simple type (text, number, boolean, enum) is an
 * attribute (uuid, friendlyName, createdTime, version ...), and every other property is a child
 * element holding the value's own element (a nested bean, a holder, a list or a map of them);
 * binary data is written in Base64. The DAO configuration names a converter class per bean type;
 * a subclass only chooses its bean class.
 */
public class XmlBeanConverter {

    private static final String CLASS_ATTRIBUTE = "class";
    private static final String ITEM = "item";
    private static final String ENTRY = "entry";
    private static final String KEY = "key";

    private boolean prettyPrint;

    public void enablePrettyPrint(boolean enable) {
        this.prettyPrint = enable;
    }

    public String toXmlString(Bean bean) {
        return toXmlString(bean, true);
    }

    public String toXmlString(Bean bean, boolean withXmlDeclaration) {
        return toXmlString((Object) bean, withXmlDeclaration);
    }

    /** The XML of any object written the way beans are. */
    protected String toXmlString(Object object, boolean withXmlDeclaration) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            document.appendChild(write(document, object));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, withXmlDeclaration ? "no" : "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, prettyPrint ? "yes" : "no");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot write " + object + " as XML", e);
        }
    }

    public Bean parse(String xmlString) throws XmlParserException {
        if (xmlString == null) {
            throw new XmlParserException("parse - Cannot parse the String to a Bean.");
        }
        try {
            return parse(new ByteArrayInputStream(xmlString.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new XmlParserException("parse - Cannot parse the bean.", e);
        }
    }

    public Bean parse(InputStream in) throws XmlParserException {
        Object result = parseObject(in);
        if (!(result instanceof Bean)) {
            throw new XmlParserException("parse - Cannot parse the String to a Bean.");
        }
        return (Bean) result;
    }

    /** Reads any object written by toXmlString. */
    protected Object parseObject(InputStream in) throws XmlParserException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return read(builder.parse(in).getDocumentElement());
        } catch (XmlParserException e) {
            throw e;
        } catch (Exception e) {
            throw new XmlParserException("parse - Cannot parse the bean.", e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing more to read
            }
        }
    }

    // ---------------------------------------------------------------- writing

    private Element write(Document document, Object object) throws Exception {
        Class<?> type = object.getClass();
        Element element;
        if (object instanceof byte[]) {
            element = document.createElement("bytes");
            element.setTextContent(new String(Base64.encodeBase64((byte[]) object), "US-ASCII"));
        } else if (isSimple(type)) {
            element = document.createElement("value");
            element.setAttribute(CLASS_ATTRIBUTE, type.getName());
            element.setTextContent(toText(object));
        } else if (object instanceof Collection || type.isArray()) {
            element = document.createElement(object instanceof Set ? "set" : "list");
            if (type.isArray()) {
                element.setAttribute(CLASS_ATTRIBUTE, type.getComponentType().getName());
            }
            for (Object item : items(object)) {
                Element itemElement = document.createElement(ITEM);
                if (item != null) {
                    itemElement.appendChild(write(document, item));
                }
                element.appendChild(itemElement);
            }
        } else if (object instanceof Map) {
            element = document.createElement("map");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                Element entryElement = document.createElement(ENTRY);
                Element key = document.createElement(KEY);
                key.appendChild(write(document, entry.getKey()));
                entryElement.appendChild(key);
                Element value = document.createElement("value");
                if (entry.getValue() != null) {
                    value.appendChild(write(document, entry.getValue()));
                }
                entryElement.appendChild(value);
                element.appendChild(entryElement);
            }
        } else {
            element = document.createElement(type.getSimpleName().length() > 0 ? type.getSimpleName() : "object");
            element.setAttribute(CLASS_ATTRIBUTE, type.getName());
            for (PropertyDescriptor property : properties(type)) {
                Object value = property.getReadMethod().invoke(object);
                if (value == null) {
                    continue;
                }
                if (isSimple(value.getClass())) {
                    element.setAttribute(property.getName(), toText(value));
                } else {
                    Element child = document.createElement(property.getName());
                    child.appendChild(write(document, value));
                    element.appendChild(child);
                }
            }
        }
        return element;
    }

    private static List<Object> items(Object collectionOrArray) {
        List<Object> result = new ArrayList<Object>();
        if (collectionOrArray instanceof Collection) {
            result.addAll((Collection<?>) collectionOrArray);
        } else {
            for (int i = 0; i < Array.getLength(collectionOrArray); i++) {
                result.add(Array.get(collectionOrArray, i));
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- reading

    private Object read(Element element) throws Exception {
        String name = element.getTagName();
        if (name.equals("bytes")) {
            return Base64.decodeBase64(element.getTextContent().trim().getBytes("US-ASCII"));
        }
        if (name.equals("value")) {
            return fromText(Class.forName(element.getAttribute(CLASS_ATTRIBUTE)), element.getTextContent());
        }
        if (name.equals("list") || name.equals("set")) {
            Collection<Object> items = name.equals("set") ? new HashSet<Object>() : new ArrayList<Object>();
            for (Element item : children(element)) {
                List<Element> content = children(item);
                items.add(content.isEmpty() ? null : read(content.get(0)));
            }
            if (element.hasAttribute(CLASS_ATTRIBUTE)) {
                Class<?> component = classFor(element.getAttribute(CLASS_ATTRIBUTE));
                Object array = Array.newInstance(component, items.size());
                int i = 0;
                for (Object item : items) {
                    Array.set(array, i++, item);
                }
                return array;
            }
            return items;
        }
        if (name.equals("map")) {
            Map<Object, Object> map = new LinkedHashMap<Object, Object>();
            for (Element entry : children(element)) {
                Object key = null;
                Object value = null;
                for (Element part : children(entry)) {
                    List<Element> content = children(part);
                    Object partValue = content.isEmpty() ? null : read(content.get(0));
                    if (part.getTagName().equals(KEY)) {
                        key = partValue;
                    } else {
                        value = partValue;
                    }
                }
                map.put(key, value);
            }
            return map;
        }
        Class<?> type = Class.forName(element.getAttribute(CLASS_ATTRIBUTE));
        Object object = type.newInstance();
        Map<String, PropertyDescriptor> properties = new HashMap<String, PropertyDescriptor>();
        for (PropertyDescriptor property : properties(type)) {
            properties.put(property.getName(), property);
        }
        for (Map.Entry<String, PropertyDescriptor> entry : properties.entrySet()) {
            if (element.hasAttribute(entry.getKey())) {
                Method setter = entry.getValue().getWriteMethod();
                setter.invoke(object, fromText(entry.getValue().getPropertyType(), element.getAttribute(entry.getKey())));
            }
        }
        for (Element child : children(element)) {
            PropertyDescriptor property = properties.get(child.getTagName());
            List<Element> content = children(child);
            if (property == null || content.isEmpty()) {
                continue;
            }
            Object value = read(content.get(0));
            property.getWriteMethod().invoke(object, adapt(value, property));
        }
        return object;
    }

    /** Fits a read collection to the declared type of the property (a Set, a List ...). */
    private static Object adapt(Object value, PropertyDescriptor property) {
        Class<?> declared = property.getPropertyType();
        if (value instanceof Collection && !declared.isInstance(value)) {
            if (Set.class.isAssignableFrom(declared)) {
                return new HashSet<Object>((Collection<?>) value);
            }
            return new ArrayList<Object>((Collection<?>) value);
        }
        if (value instanceof Map && !declared.isInstance(value)) {
            return new HashMap<Object, Object>((Map<?, ?>) value);
        }
        return value;
    }

    private static List<Element> children(Element element) {
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                result.add((Element) nodes.item(i));
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- types

    private static final Map<Class<?>, List<PropertyDescriptor>> propertyCache = new HashMap<Class<?>, List<PropertyDescriptor>>();

    /** The properties with a getter and a setter, but for the class itself. */
    private static synchronized List<PropertyDescriptor> properties(Class<?> type) throws IntrospectionException {
        List<PropertyDescriptor> result = propertyCache.get(type);
        if (result == null) {
            result = new ArrayList<PropertyDescriptor>();
            BeanInfo info = Introspector.getBeanInfo(type, Object.class);
            for (PropertyDescriptor property : info.getPropertyDescriptors()) {
                if (property.getReadMethod() != null && property.getWriteMethod() != null) {
                    result.add(property);
                }
            }
            propertyCache.put(type, result);
        }
        return result;
    }

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == Character.class || type.isEnum();
    }

    private static Class<?> classFor(String name) throws ClassNotFoundException {
        if (name.equals("byte")) {
            return byte.class;
        } else if (name.equals("short")) {
            return short.class;
        } else if (name.equals("int")) {
            return int.class;
        } else if (name.equals("long")) {
            return long.class;
        } else if (name.equals("float")) {
            return float.class;
        } else if (name.equals("double")) {
            return double.class;
        } else if (name.equals("boolean")) {
            return boolean.class;
        } else if (name.equals("char")) {
            return char.class;
        }
        return Class.forName(name);
    }

    private static String toText(Object value) {
        return value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fromText(Class<?> type, String text) {
        if (type == String.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        } else if (type == short.class || type == Short.class) {
            return Short.valueOf(text);
        } else if (type == byte.class || type == Byte.class) {
            return Byte.valueOf(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(text);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(text);
        } else if (type == char.class || type == Character.class) {
            return text.length() > 0 ? Character.valueOf(text.charAt(0)) : null;
        } else if (type.isEnum()) {
            return Enum.valueOf((Class) type, text);
        }
        throw new IllegalArgumentException("Not a simple type: " + type);
    }
}
