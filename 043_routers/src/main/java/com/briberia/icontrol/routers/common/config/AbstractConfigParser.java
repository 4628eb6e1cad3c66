package com.briberia.icontrol.routers.common.config;

import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This is a helper class for XML parsing.
 * 
 */
public class AbstractConfigParser extends DefaultHandler {

    /**
     * Shared by all parsers, so log lines do not show which subclass produced them.
     */
    private static final Logger log = Logger.getLogger(AbstractConfigParser.class);
    /**
     * Handler map.
     */
    protected Map m_handlers;

    /**
     * Constructor.
     */
    public AbstractConfigParser() {
        // Keys are upper-case element names, because lookups upper-case the element name first.
        // Subclasses fill the map in their constructors. Elements without an entry are ignored.
        m_handlers = new HashMap();
    }

    /**
     * Parses the XML document at the given system id.
     * 
     * @param file the system id of the xml document.
     * @throws Exception if anything should gone wrong.
     */
    public void doParse(String file) throws Exception {
        log.info("doParse - parsing " + file);
        // The string is taken as a system id (a URI), not opened as a file path here.
        doParse(new InputSource(file));
    }

    /**
     * Parses the XML document read from the given stream.
     * 
     * @param inputStream the xml document.
     * @throws Exception if anything should gone wrong.
     */
    public void doParse(InputStream inputStream) throws Exception {
        doParse(new InputSource(inputStream));
    }

    /**
     * Parses the XML document read from the given reader.
     * 
     * @param reader the xml document.
     * @throws Exception if anything should gone wrong.
     */
    public void doParse(Reader reader) throws Exception {
        doParse(new InputSource(reader));
    }

    /**
     * Performs the parsing.
     * 
     * @param inputSource the xml document to be parsed.
     * @throws Exception if anything should gone wrong.
     */
    public void doParse(InputSource inputSource) throws Exception {
        // A new reader is created on every call, so one parser object can parse several documents
        // in turn.
        XMLReader parser = XMLReaderFactory.createXMLReader();

        // Each feature is set in its own try, so an unsupported feature is only logged and parsing
        // continues with the reader's default.
        try {
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
        } catch (SAXException e) {
            log.error("doParse", e);
        }
        try {
            // Validation errors are reported to this handler. DefaultHandler.error does nothing,
            // so only fatal errors stop the parse.
            parser.setFeature("http://xml.org/sax/features/validation", true);
        } catch (SAXException e) {
            log.error("doParse", e);
        }
        try {
            // External general entities are not expanded into the document.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (SAXException e) {
            log.error("doParse", e);
        }

        parser.setContentHandler(this);
        parser.setErrorHandler(this);

        parser.parse(inputSource);
    }

    /**
     * Checks if a level is really existing.
     * 
     * @param arr an array of valid integers.
     * @param i the integer to be checked.
     * @return true if i is in arr, false otherwise.
     */
    protected boolean checkValue(int[] arr, int i) {
        // Linear scan. An empty array always gives false.
        for (int j = 0; j < arr.length; j++) {
            if (arr[j] == i) {
                return true;
            }
        }

        return false;
    }

    // ==============================================================
    // Implementation of ContentHandler
    // ==============================================================

    /**
     * {@inheritDoc}.
     */
    public void startElement(String uri, String localpart, String rawname, Attributes attributes) throws SAXException {
        // The match ignores case because the local name is upper-cased.
        ElementHandler h = (ElementHandler) m_handlers.get(localpart.toUpperCase());
        try {
            if (h != null) {
                h.startElement(attributes);
            }

        } catch (SAXException e) {
            // SAXExceptions pass through unwrapped. Any other failure is logged and wrapped, so
            // the parse stops at the first bad element.
            throw e;
        } catch (Exception e) {
            log.error("startElement - Could not parse config", e);
            throw new SAXException(e);
        }
    }

    /**
     * {@inheritDoc}.
     */
    public void endElement(String uri, String localpart, String rawname) throws SAXException {
        // The end lookup keys on the qualified name, while the start lookup uses the local name.
        ElementHandler h = (ElementHandler) m_handlers.get(rawname.toUpperCase());
        try {
            if (h != null) {
                h.endElement();
            }
        } catch (SAXException e) {
            throw e;
        } catch (Exception e) {
            log.error("endElement - Could not parse config", e);
            throw new SAXException(e);
        }
    }

}
