/*
 * Saves a service's ID, attribute entries, groups and lookup locators to an XML file and reads
 * them back. writeData builds the whole document as text, using reflection over each entry's
 * public fields and writing each value through its toString. parse runs the SAX reader set up in
 * the constructor over a file. The handler callbacks gather raw text into buffers and lists, which
 * startDocument resets, and processData then rebuilds the objects from them. Both public methods
 * are synchronized because one call to either uses that shared mutable state.
 */
package com.briberia.icontrol.service;

import com.briberia.common.util.XmlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Saves and loads the service persistent data in an XML format.
 */
public class ServiceSAXHandler extends DefaultHandler {


    private static Logger log = Logger.getLogger(ServiceSAXHandler.class);


    ////////
    // Member data used while parsing the xml file
    //

    // current tags
    String anteriorTag = null;
    /**
     * currentTag is not cleared at an end tag, so text between an end tag and the next start tag
     * still goes to that element's buffer. The trimming done when the buffers are read removes
     * this extra whitespace.
     */
    String currentTag = null;
    String internTag = null;

    // for temporary keep all the entrys,field and their attrbutes
    MyEntry tempEntry;
    /**
     * Entry and field being built. A field is attached to tempEntry only when its end tag arrives.
     */
    MyField tempField;

    // character buffers
    StringBuffer tempGroup = new StringBuffer();
    /**
     * The group and locator buffers are replaced after each end tag, while sid collects text over
     * the whole document.
     */
    StringBuffer tempLocator = new StringBuffer();
    StringBuffer sid = new StringBuffer();

    /**
     * Filled by endElement and read by processData. They are recreated in startDocument so that
     * the results of two parses never mix.
     */
    List entrys;
    List groups;
    List locators;

    // XML parser
    XMLReader xmlReader;

    ////////
    // Constructor
    //
    public ServiceSAXHandler()
    {

        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        // external entities are never needed in the persisted data
        try
        {
            // Turning off external entities stops the parser from loading resources the file
            // refers to. A parser that rejects these features only logs a warning, and
            // construction goes on.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception exc) {
            log.warn("<init>",exc);
        }
        try
        {
            SAXParser saxParser = spf.newSAXParser();
            xmlReader = saxParser.getXMLReader();
        } catch (Exception exc) {
            log.error("<init>",exc);
        }

        // The handler receives its own content callbacks. MyErrorHandler turns recoverable errors
        // into exceptions, so a bad file ends the parse.
        xmlReader.setContentHandler(this);
        xmlReader.setErrorHandler(new MyErrorHandler());

    }


    ////////
    // Some of our own inner classes
    //
    class MyField {
        /**
         * Text of the name, type and value child elements, appended piece by piece by characters.
         */
        StringBuffer name = new StringBuffer();
        StringBuffer type = new StringBuffer();
        StringBuffer value = new StringBuffer();
    }

    class MyEntry {
        StringBuffer className = new StringBuffer();
        /**
         * MyField objects in document order. The list is created in startElement, not here.
         */
        ArrayList publicFields;
    }


    ////////
    // ContentHandler methods
    //

    /**
     *  Report the start of a document and reset the collected data
     */
    public void startDocument() throws SAXException
    {
        log.debug("startDocument");

        // Fresh buffers and lists, so each parse with the same handler starts empty.
        sid = new StringBuffer();
        tempGroup = new StringBuffer();
        tempLocator = new StringBuffer();
        entrys = new ArrayList();
        groups = new ArrayList();
        locators = new ArrayList();
    }


    /**
     *  Report the end of a document
     */
    public void endDocument() throws SAXException
    {
        log.debug("endDocument");
    }

    /**
     *  Tracks the current element and starts a new entry or field
     */
    public void startElement(
        String namespaceURI, String localName,
        String qName, Attributes attr) throws SAXException
    {
        currentTag = qName;

        // Tag names are matched ignoring case, so Entry and ENTRY are handled like entry.
        if (qName.equalsIgnoreCase("entry")) {
            tempEntry = new MyEntry();
            tempEntry.publicFields = new ArrayList();
            anteriorTag = "entry";
        } else if (qName.equalsIgnoreCase("field")) {
            tempField = new MyField();
            internTag = "field";
        }

    }


    /**
     * Gets the character string for the current element
     */
    public void characters(char[] ch,int start,int length) throws SAXException
    {
        StringBuffer buf;
        // SAX may split one element's text over several calls, so text is appended, never
        // assigned. Before the first start tag currentTag is null and the text is dropped.
        if (currentTag != null)
        {           
            // name, type and value text is kept only inside both an entry and a field, and
            // className only inside an entry. Text of any other element, such as persistentData,
            // is ignored.
            if (currentTag.equalsIgnoreCase("serviceID")) {
                buf = sid;
            } else if (currentTag.equalsIgnoreCase("className") &&
                anteriorTag.equalsIgnoreCase("entry")) {
                buf = tempEntry.className;
            } else if (currentTag.equalsIgnoreCase("name") &&
                anteriorTag.equalsIgnoreCase("entry") && internTag.equalsIgnoreCase("field")) {
                buf = tempField.name;
            } else if (currentTag.equalsIgnoreCase("type") &&
                anteriorTag.equalsIgnoreCase("entry") && internTag.equalsIgnoreCase("field")) {
                buf = tempField.type;
            } else if (currentTag.equalsIgnoreCase("value") &&
                anteriorTag.equalsIgnoreCase("entry") && internTag.equalsIgnoreCase("field")) {
                buf = tempField.value;
            } else if (currentTag.equalsIgnoreCase("group")) {
                buf = tempGroup;
            } else if (currentTag.equalsIgnoreCase("locator")) {
                buf = tempLocator;
            } else {
                return;
            }

            // Append it to the buffer used
            buf.append(ch,start,length);
        }
    }


    /**
     * No document locator is needed
     */
     public void setDocumentLocator(Locator locator) { }


    /**
     * Gets the end of an element
     */
    public void endElement(
        String namespaceURI, String localName, String qName) throws SAXException
    {
        if(log.isDebugEnabled())
            log.debug("endElement - "+qName);


        if (qName.equalsIgnoreCase("entry")) {
            // Clearing anteriorTag stops later field text from being routed to an entry that is
            // already stored.
            anteriorTag = "";
            entrys.add(tempEntry);
        } else if (qName.equalsIgnoreCase("field")) {
            internTag = "";
            // A field that appears outside an entry is dropped.
            if (anteriorTag.equalsIgnoreCase("entry"))
                tempEntry.publicFields.add(tempField);
        } else if (qName.equalsIgnoreCase("group")) {
            // The trimmed text is stored and the buffer replaced, so the next group starts empty.
            groups.add(tempGroup.toString().trim());
            tempGroup = new StringBuffer();
        } else if (qName.equalsIgnoreCase("locator")) {
            locators.add(tempLocator.toString().trim());
            tempLocator = new StringBuffer();
        }
    }


    /**
     * No implementation for ignorable white space
     */
    public void ignorableWhitespace(char[] ch,int start,int length) throws SAXException { }


    /**
     * Report the start of a processing instruction
     */
    public void processingInstruction(String target,String data) throws SAXException
    {
        if(log.isDebugEnabled())
            log.debug("processingInstruction - target: " +
                target + " data: " + data);
    }


    /**
     * Returns without touching the file when there is no serviceID. The file is opened, and so
     * truncated, before the content is built. Any reflection or I/O exception is logged, not
     * thrown.
     */
    public synchronized void writeData( File serviceAttributesFile,
                                        PersistentData state )
    {
        try {
            if (state.serviceID == null) {
                return;
            }

            Writer fw = new OutputStreamWriter(new FileOutputStream(serviceAttributesFile),"UTF-8");
            StringBuffer toSave = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<persistentData>\n\t<serviceID>");
            // The ID is written as two signed longs joined by '*'. For example, most bits 5 and
            // least bits -3 give "5*-3", which processData splits at the '*'.
            toSave.append(state.serviceID.getMostSignificantBits());
            toSave.append('*');
            toSave.append(state.serviceID.getLeastSignificantBits());
            toSave.append("</serviceID>\n");
            for (int i = 0; i < state.attrs.length; i++) {
                if (state.attrs[i] == null)
                    continue;
                toSave.append("\t<entry>\n");
                Class clazz = state.attrs[i].getClass();
                toSave.append("\t\t<className>").append(clazz.getName()).append("</className>\n");
                // getFields returns the public fields, including inherited ones.
                Field[] fields = clazz.getFields();

                for (int j = 0; j < fields.length; j++) {
                    // The modifier equality accepts only fields whose sole modifier is public, so
                    // public static, final or transient fields are skipped. Fields whose value is
                    // null are also left out, so on load they keep whatever the no-argument
                    // constructor gives them.
                    if (!fields[j].getName().equals("serialVersionUID") &&
                        (fields[j].getModifiers() == Modifier.PUBLIC) &&
                        (fields[j].get(state.attrs[i])) != null) {
                        toSave.append("\t\t<field>\n\t\t\t<name>");
                        toSave.append(fields[j].getName());
                        toSave.append("</name>\n\t\t\t<type>");
                        // The type's class name is what processData uses to find a String
                        // constructor for the value.
                        toSave.append(fields[j].getType().getName());
                        toSave.append("</type>\n\t\t\t<value>");

                        // The toString result must be something the type's String constructor can
                        // read back. For example, Integer 42 is written as "42" and rebuilt as new
                        // Integer("42").
                        String tp = fields[j].get(state.attrs[i]).toString();
                        // Include properly encoded XML PCDATA in the file
                        tp = XmlUtil.encodeXMLAttribute( tp );

                        toSave.append(tp);
                        toSave.append("</value>\n\t\t</field>\n");
                    }
                }
                toSave.append("\t</entry>\n");
            }
            if (state.groups != null) {
                for (int i = 0; i < state.groups.length; i++) {
                    toSave.append("\t<group>");
                    // Groups and locators are written as given, one element each.
                    toSave.append(state.groups[i]);
                    toSave.append("</group>\n");
                }
            }
            if (state.locators != null) {
                for (int i = 0; i < state.locators.length; i++) {
                    toSave.append("\t<locator>");
                    toSave.append(state.locators[i]);
                    toSave.append("</locator>\n");
                }
            }

            toSave.append("</persistentData>");
            fw.write(toSave.toString());
            fw.flush();
            fw.close();
        } catch (Exception exc) {
            log.error("writeData",exc);
        }

    }



    /**
     * Passes the URL text to the reader as the system ID. Returns null on any SAX or I/O error,
     * including the ones MyErrorHandler raises; otherwise returns the processData result.
     */
    public synchronized PersistentData parse(URL fileLoc)
    {
        try {
            xmlReader.parse(fileLoc.toString());
            return processData();
        } catch (SAXException se) {
            log.error("parse",se);
        } catch (IOException ioe) {
            log.error("parse",ioe);
        }
        return null;
    }

    /**
     * Reports parser warnings and turns errors into exceptions.
     */
    private static class MyErrorHandler implements ErrorHandler {

        /**
         * Builds "URI=<id> Line=<n>: <message>", using the text "null" when the exception has no
         * system ID.
         */
        private String getParseExceptionInfo( SAXParseException spe )
        {

            String systemId = spe.getSystemId();

            if( systemId == null )
                systemId = "null";

            String info =
                "URI=" + systemId
                + " Line=" + spe.getLineNumber() + ": " + spe.getMessage();

            return info;
        }

        public void warning( SAXParseException spe ) throws SAXException {
            log.warn( "MyErrorHandler.warning - " + getParseExceptionInfo( spe ) );
        }

        /**
         * Throwing here ends the parse, and parse then returns null.
         */
        public void error( SAXParseException spe ) throws SAXException {

            String message = "Error: " + getParseExceptionInfo( spe );
            throw new SAXException( message );
        }

        public void fatalError( SAXParseException spe ) throws SAXException {

            // A fatal error is logged with its stack trace and then raised like an error.
            log.fatal( "MyErrorHandler.fatalError", spe );
            String message = "Fatal Error: " + getParseExceptionInfo( spe );
            throw new SAXException( message );
        }
    }


    /**
     * Must run after a complete parse. Each entry class is loaded through this class's loader and
     * created with its no-argument constructor. Each stored field is then set to an object built
     * by passing the value text to its type's String constructor.
     */
    protected PersistentData processData()
    {
        log.debug("processData");
        PersistentData pd = new PersistentData();
        ArrayList al = new ArrayList();
        String sid = this.sid.toString().trim();
            // Splits at the first '*': "5*-3" gives mso "5" and lso "-3". The remaining text is
            // all of lso, so a sign is kept.
            String mso = sid.substring(0,sid.indexOf('*'));
            String lso = sid.substring(mso.length()+1);
            pd.serviceID = new ServiceID(Long.parseLong(mso),
                                    Long.parseLong(lso));

        // Process all of the entries
        for (int i = 0; i < entrys.size(); i++) {
            try {
                MyEntry tempE = (MyEntry)entrys.get(i);
                Class cC = Class.forName(tempE.className.toString().trim(),
                                         true,
                                         getClass().getClassLoader() );
                if (cC != null) {
                    Object obj = cC.newInstance();
                    for (int j = 0; j < tempE.publicFields.size(); j++) {
                        MyField tempF = (MyField)tempE.publicFields.get(j);
                        // The one-argument forName loads the field type through the caller's class
                        // loader, not the entry's.
                        Class fT =
                            Class.forName(tempF.type.toString().trim());
                        Class[] cT = {String.class};
                        // The field's type needs a public constructor that takes one String.
                        Constructor cn = fT.getConstructor(cT);
                        if (cn != null) {
                            Object[] vs = new Object[1];
                            vs[0] = tempF.value.toString().trim();
                            Object o = cn.newInstance(vs);
                            // getField looks up a public field by its stored name, including
                            // inherited fields.
                            Field f = cC.getField(tempF.name.toString().trim());
                            if (f != null)
                                f.set(obj,o);
                        }
                    }
                    al.add(obj);
                }
            } catch (Exception exc) {
                // A failure in any entry or field makes the whole result null, throwing away the
                // service ID and every other entry.
                log.error("processData",exc);
                return null;
            }
        }


        // Process all of the groups and locators
        try {
            Object[] att = al.toArray();
            // The rebuilt objects are copied into an Entry array. A failure anywhere in this block
            // is only logged, and pd is still returned with what it has been given up to that
            // point.
            pd.attrs = new Entry[att.length];
            System.arraycopy(att, 0, pd.attrs, 0, att.length);
            // An empty list gives null, not an empty array.
            if (groups.size() > 0) {
                pd.groups = null;
                String[] grp = new String[groups.size()];
                for (int i = 0; i < groups.size(); i++) {
                    grp[i] = (String)groups.get(i);
                }
                pd.groups = grp;
            } else {
                pd.groups = null;
            }
            if (locators.size() > 0) {
                pd.locators = new LookupLocator[locators.size()];
                for (int i = 0; i < locators.size(); i++) {
                    // Each locator string is passed to the LookupLocator constructor, which parses
                    // it; if parsing throws, the catch below handles it.
                    pd.locators[i] =
                        new LookupLocator((String) locators.get(i));
                }
            } else {
                pd.locators = null;
            }
        } catch (Exception exc) {
            log.error("processData",exc);
        }

        return pd;
    }
}
