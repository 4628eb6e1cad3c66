/*
 * Stand-in for the SNMP library's logging and utility classes (no registry serves them): the
 * members the project calls, logging through log4j.
 */
package com.adventnet.afp.log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Reads an XML logging set-up: each Logger element (attributes name, file, className,
 * logLevel; other attributes are custom settings) is a logger, and the attributes of a LogWriter
 * element are the writer's settings.
 */
public class LogConfigFileReader implements LogConfigReader {
    private final List<LoggerProperties> loggers = new ArrayList<LoggerProperties>();
    private final Properties writerProperties = new Properties();

    public LogConfigFileReader(String fileName) throws LogException {
        try {
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
            NodeList l = d.getElementsByTagName("Logger");
            for (int i = 0; i < l.getLength(); i++) {
                Element e = (Element) l.item(i);
                LoggerProperties p = new LoggerProperties(e.getAttribute("name"), e.getAttribute("file"));
                if (e.hasAttribute("className")) {
                    p.setClassName(e.getAttribute("className"));
                }
                if (e.hasAttribute("logLevel")) {
                    p.setLogLevel(Integer.parseInt(e.getAttribute("logLevel")));
                }
                NamedNodeMap a = e.getAttributes();
                for (int j = 0; j < a.getLength(); j++) {
                    String k = a.item(j).getNodeName();
                    if (!"name".equals(k) && !"file".equals(k) && !"className".equals(k) && !"logLevel".equals(k)) {
                        p.addCustomProperty(k, a.item(j).getNodeValue());
                    }
                }
                loggers.add(p);
            }
            NodeList w = d.getElementsByTagName("LogWriter");
            if (w.getLength() > 0) {
                NamedNodeMap a = w.item(0).getAttributes();
                for (int j = 0; j < a.getLength(); j++) {
                    writerProperties.setProperty(a.item(j).getNodeName(), a.item(j).getNodeValue());
                }
            }
        } catch (Exception e) {
            throw new LogException("Cannot read the logging set-up " + fileName, e);
        }
    }

    public LoggerProperties[] getLoggerProperties() {
        return loggers.toArray(new LoggerProperties[loggers.size()]);
    }

    public Properties getLogWriterProperties() {
        return writerProperties;
    }
}
