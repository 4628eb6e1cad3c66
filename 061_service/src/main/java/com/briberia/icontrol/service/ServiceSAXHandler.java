/*
 * Saves and restores a service's persistent state (service ID, lookup entries, groups and
 * locators) as XML. getPersistentDataXML builds the document by reflecting over each entry's
 * public fields, and the two writeData methods send it to a file or to a DAO. The parse methods
 * run the shared XMLReader with this object as its content handler: startElement, characters and
 * endElement fill the sid, entrys, groups and locators accumulators, then processData rebuilds a
 * PersistentData from them by reflection. Because one reader and one set of accumulators are
 * shared, parse and writeData are synchronized, and startDocument clears the accumulators before
 * each parse.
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
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ServiceSAXHandler extends DefaultHandler {
	
    private static Logger log = Logger	.getLogger(ServiceSAXHandler.class);
    
    /**
     * Set to "entry" when an entry element starts and to "" when it ends; characters only routes
     * className, name, type and value text while it reads "entry".
     */
    String anteriorTag = null;
    String currentTag  = null;
    /**
     * Set to "field" when a field element starts and to "" when it ends, so name, type and value
     * text is only captured inside a field of an entry.
     */
    String  internTag  = null;


    
    /**
     * Entry and field under construction; each is replaced when its element starts and added to
     * its parent list when the matching end tag arrives.
     */
    MyEntry  tempEntry;
    MyField  tempField;

    /**
     * Text of the group or locator being read; endElement stores the trimmed content and swaps in
     * a fresh buffer.
     */
    StringBuffer	tempGroup	=	new	StringBuffer();	
    StringBuffer	tempLocator	=	new	StringBuffer();	
    /**
     * Raw serviceID text in the form mostSignificant*leastSignificant, split apart by processData.
     */
    StringBuffer sid			=	new StringBuffer();

    /**
     * MyEntry objects, group strings and locator strings collected during one parse; startDocument
     * recreates them each time.
     */
    List	entrys;
    List	groups;
    List	locators;

    XMLReader xmlReader;
    
    public	ServiceSAXHandler() {
    	
        //	Use the default (non-validating) parser
        SAXParserFactory spf =	SAXParserFactory.newInstance();
        // Non-validating, and with external general and parameter entities switched off, so entity
        // references to outside resources are not fetched while parsing.
        spf.setValidating(false);
        try	{	
            SAXParser saxParser	=	spf.newSAXParser();
            xmlReader	=	saxParser.getXMLReader();
            //	Do not resolve external entities
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch	(Exception exc)	{	
        	log.error("<init>", exc);
        }
    	// This object receives the content events; errors go to MyErrorHandler, which turns errors
    	// and fatal errors into SAXExceptions that end the parse.
    	xmlReader.setContentHandler(this);
    	xmlReader.setErrorHandler(new MyErrorHandler());   

    }

    
    
    //**************************************
    //***********	SAX PARSER ! *************
    //**************************************


    @Override
    public void startDocument() throws SAXException {
    		log.debug("startDocument");

            // Fresh accumulators per document, so a second parse through the same reader sees
            // nothing left over from the first.
            sid =new StringBuffer();
            tempGroup = new StringBuffer();
            tempLocator = new StringBuffer();
            entrys = new ArrayList();
            groups = new ArrayList();
            locators = new ArrayList();
    }
        

    @Override
    public void endDocument() throws SAXException {
    		log.debug("endDocument");
            
    }
        
        
    @Override
    public void startElement(String namespaceURI,	String localName, String qName,	Attributes attr) throws SAXException {

	// Kept after the element ends, so whitespace between tags is routed to the last opened
	// element's buffer; the later trim() calls remove it.
	currentTag = qName;

	// Tag names are compared case-insensitively; a new entry gets an empty field list that
	// endElement fills as each field closes.
	if (qName.equalsIgnoreCase("entry")){
	    tempEntry = new MyEntry();
	    tempEntry.publicFields = new ArrayList();
	    anteriorTag = "entry";
	} else if (qName.equalsIgnoreCase("field")) {
	    
	    //	A field inside the current entry
	    tempField = new MyField(); 
	    internTag = "field";
	    
	}
    }
        
        
    @Override
    public void characters(char	ch[], int start, int length) throws	SAXException {
    		
    			// Text before the first element has no buffer to go to.
    			if (currentTag == null) {
    				return;
    			}


    			// The parser may deliver one element's text in several calls, so text is appended
    			// to the chosen buffer rather than assigned; for example, a value written as
    			// ab&amp;c may arrive as "ab", "&" and "c" and still end up as "ab&c".
    			StringBuffer buf;
    			if (currentTag.equalsIgnoreCase("serviceID")) { 
    				buf = sid; 	
    			} else if (currentTag.equalsIgnoreCase("className")	&& anteriorTag.equalsIgnoreCase("entry")) { 
    				buf = tempEntry.className; 	    							        
    			} else if (currentTag.equalsIgnoreCase("name")	&& anteriorTag.equalsIgnoreCase("entry") && internTag.equalsIgnoreCase("field")) { 
    				buf = tempField.name; 	    							        
    			} else if (currentTag.equalsIgnoreCase("type") && anteriorTag.equalsIgnoreCase("entry") && internTag.equalsIgnoreCase("field")) { 
    				buf = tempField.type; 	    							        
    			} else if (currentTag.equalsIgnoreCase("value")	&& anteriorTag.equalsIgnoreCase("entry") && internTag.equalsIgnoreCase("field")) { 
    				buf = tempField.value; 	    							        
    			} else if (currentTag.equalsIgnoreCase("group")) { 
    				buf = tempGroup;
    			} else if (currentTag.equalsIgnoreCase("locator")) { 
    				buf = tempLocator;	
    			} else {
    				return;
    			}


    			buf.append(ch, start, length);
        
    }
        
    @Override
    public void setDocumentLocator(Locator locator) {
    			// Don't care...
    }
            
    @Override
    public void	endElement(String namespaceURI,	String localName, String qName)	throws SAXException {
            	
            	if (log.isDebugEnabled()) {
            		log.debug("endElement - "+qName);
            	}


            	// Closing an entry leaves entry scope and queues the entry; its fields were
            	// already added as each one closed.
            	if (qName.equalsIgnoreCase("entry")) {
            		anteriorTag = "";
            		entrys.add(tempEntry);
            	} else if (qName.equalsIgnoreCase("field")) {
            		internTag = "";
            		// A field that is not inside an entry is discarded.
            		if (anteriorTag.equalsIgnoreCase("entry")) 
            			tempEntry.publicFields.add(tempField);
            	} else if (qName.equalsIgnoreCase("group")) {
            		// Trimmed because whitespace around the text also lands in the buffer.
            		groups.add(tempGroup.toString().trim());
            		tempGroup = new StringBuffer();
            	} else if (qName.equalsIgnoreCase("locator")) {
            		locators.add(tempLocator.toString().trim());
            		tempLocator = new StringBuffer();
            	}
    }
        
    @Override
    public void	ignorableWhitespace(char ch[], int start, int length) throws SAXException {
    		//	Ignore extra whitespace
    }
        
    @Override
    public void	processingInstruction(String target, String data) throws SAXException {
            	if (log.isDebugEnabled()) {
            		log.debug("processingInstruction - target: " + target + " data: " + data);
            	}
    }
        
    /**
     * Return an XML representation of a PersistentData
     * 
     * @param state	the PersistentData state
     * @return a String containing the XML representation
     */
    public String getPersistentDataXML(PersistentData state) {
    	

            	// Example output: <serviceID>123*-456</serviceID>, then for each entry a className
            	// and one field block (name, type, value) per saved field, then the group and
            	// locator elements.
            	StringBuffer toSave	=	new	StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" + 
            	"<persistentData>\n\t<serviceID>");
            	toSave.append(state.serviceID.getMostSignificantBits()); toSave.append('*');
            	toSave.append(state.serviceID.getLeastSignificantBits()); toSave.append("</serviceID>\n"); // serviceID
            	
            	// EntryS
            	for (int i=0; i<state.attrs.length; i++) {
            		
            		// Null slots in attrs are skipped and leave no entry element.
            		if (state.attrs[i] == null)
            			continue;

            		toSave.append("\t<entry>\n");
            		
            		Class cc = state.attrs[i].getClass();
            		toSave.append("\t\t<className>").append(cc.getName()).append("</className>\n");
            		
            		// getFields returns the public fields, inherited ones included.
            		Field[] fil = cc.getFields();
            		
            		for (int ii=0; ii<fil.length; ii++) {
            			try {
            				// A field is saved only if its modifier set is exactly public (so
            				// static, final or transient public fields are left out), it is not
            				// serialVersionUID and its current value is not null; a null field is
            				// simply absent and keeps its default when read back.
            				if (!fil[ii].getName().equals("serialVersionUID") && fil[ii].getModifiers() == Modifier.PUBLIC && fil[ii].get(state.attrs[i]) != null) {
            					toSave.append("\t\t<field>\n\t\t\t<name>").append(fil[ii].getName()).append("</name>\n");
            					toSave.append("\t\t\t<type>").append(fil[ii].getType().getName()).append("</type>\n");
            					toSave.append("\t\t\t<value>");
            					// Stored as its toString text, which processData must be able to
            					// pass back into the type's one-String constructor.
            					String tp = fil[ii].get(state.attrs[i]).toString();
            					// Process here to accomodate XML characters!
            					tp = XmlUtil.encodeXMLAttribute(tp);
            					toSave.append(tp); 
            					toSave.append("</value>\n"); 
            					toSave.append("\t\t</field>\n");
            					
            				}
            			} catch (IllegalArgumentException e) {
            				log.error("getPersistentDataXML - ", e);
            			} catch (IllegalAccessException e) {
            				log.error("getPersistentDataXML - ", e);
            			}
                    	}

            		
            		
            		toSave.append("\t</entry>\n");
            	}
            	
            	// A null groups or locators array writes no elements; processData reads zero
            	// elements back as null.
            	if (state.groups != null) {
            		for (int i=0; i<state.groups.length; i++) {
            			toSave.append ("\t<group>"); toSave.append(state.groups[i]); toSave.append("</group>\n");
            		}
            	}

            	if (state.locators != null) {
            		for (int i=0; i<state.locators.length; i++) {
            			// Each locator is written as its toString text, which processData hands to
            			// the LookupLocator String constructor.
            			toSave.append ("\t<locator>"); toSave.append(state.locators[i]); toSave.append("</locator>\n");
            		}
            	}
            	
            	toSave.append("</persistentData>");
            	return toSave.toString();

    }
        
        
        
    	
    /**  Write a PersistentData to a file in XML format. 
     * @param serviceAttributesFile The file to write to
     * @param state The PersistentData
     */
    public synchronized void writeData(File serviceAttributesFile, PersistentData state) {
            	try {
            		
            		// Nothing is written while the service has no ID, and the file is not opened,
            		// so an existing file is left as it is.
            		if (state.serviceID == null)
            			return;
            		
            		String toSave = getPersistentDataXML(state);

                	
            		//	Write it to file 
            		Writer fw = new OutputStreamWriter(new FileOutputStream(serviceAttributesFile), "UTF-8");
            		// Written as UTF-8 to match the encoding declared in the XML header.
            		fw.write(toSave.toString());
            		fw.flush();
            		fw.close();

            	} catch (Exception exc) {
            		// Failures are only logged; the caller receives no signal.
            		log.error("writeData", exc);
            	} 
    }


    /**  Write a PersistentData to a ServiceAttributes table in XML format. 
     * @param serviceAttDAO The DAO class
     * @param state The PersistentData
     */
    public synchronized void writeData(ServiceAttributesDAO serviceAttDAO, PersistentData state) {

            		// Same rule as the file variant: with no ID nothing is written.
            		if (state.serviceID == null)
            			return;
            		
            		String toSave = getPersistentDataXML(state);

                	
            		//	Write it through the DAO
            		serviceAttDAO.writeData(toSave);
    }


    /**  Return a PersistentData by parsing a XML document. 
     * @param input The input to parse  
     */
    public synchronized PersistentData parse(InputSource input) {
    	try	{
            	// The callbacks fill the accumulators, then processData builds the result from
            	// them; SAX and I/O errors, including those thrown by MyErrorHandler, are logged
            	// and give null.
            	xmlReader.parse(input);
        		return processData();
        } catch	(SAXException se) {
                	log.error("parse", se);
        } catch	(IOException ioe) {
                	log.error("parse", ioe);
        }   
        return null;
    }

    /**
     * Same as the InputSource variant, but the URL's string form is used as the system ID to read
     * from.
     */
    public synchronized PersistentData parse(URL	fileLoc) {
        try	{
        	
            //	Parse the input
        	xmlReader.parse(fileLoc.toString());

        	return processData();

        } catch	(SAXException se) {
                	log.error("parse", se);
        } catch	(IOException ioe) {
                	log.error("parse", ioe);
        }   
               
        return null;
    }
    
    
    /**  Create and populate PersistentData. 
     */    
    protected PersistentData processData() {
    	log.debug("processData");

    	//	Create new persistentData to hold contents!
            	
    	PersistentData pd = new PersistentData();
            	
    	ArrayList al = new ArrayList();
    	
    	// Note: Create ServiceID!!
    	String sid		= this.sid.toString().trim();
    	// Example: "123*-456" gives mso "123" and lso "-456". A value without '*' makes indexOf
    	// return -1 and substring throw, and that exception is not caught by parse.
    	String mso		= sid.substring(0, sid.indexOf('*'));
    	String lso		= sid.substring(mso.length()+1);
    	pd.serviceID 	= new ServiceID(Long.parseLong(mso), Long.parseLong(lso));
            	
            	for (int i=0; i<entrys.size(); i++) {
            		try {
            			MyEntry tempE = (MyEntry)entrys.get(i);
            			
            			// The entry class is loaded and initialized with this class's loader and
            			// must have an accessible no-argument constructor.
            			Class clazz = Class.forName(tempE.className.toString().trim(), true, getClass().getClassLoader());	    			
            			if (clazz != null) {
            				// null constructor.
                    		Object inst = clazz.newInstance();
                    		for (int	j=0; j<tempE.publicFields.size(); j++) {

                    			
                    			MyField tempF = (MyField)tempE.publicFields.get(j);

                    			// Each field type must name a class with a public one-String
                    			// constructor; for example java.lang.Integer with value "42"
                    			// becomes new Integer("42"). A primitive name such as "int" cannot
                    			// be loaded by Class.forName.
                    			Class field_clazz = Class.forName(tempF.type.toString().trim());

                    			// Pass in "public" constructor of type String.
                    			Class[] c_params = {String.class};
                    			Constructor ccc = field_clazz.getConstructor(c_params);
                    			if (ccc != null){

                    				Object[] constr_params = {tempF.value.toString().trim()};
                    				Object field_inst_value = ccc.newInstance(constr_params);

                    				// getField only finds public fields, which is what
                    				// getPersistentDataXML writes.
                    				Field ff = clazz.getField(tempF.name.toString().trim());
                    				if (ff != null) {
                    					ff.set(inst, field_inst_value);
                    				}
                    			}
			
                    		}
                    		al.add(inst);                			
            			
            			}
            			
            		} catch (Exception exc) {
            			// A failure in any entry discards the whole result: processData returns
            			// null, never a partial entry list.
            			log.error("processData", exc);
            			
            			return null;	    			
            		}
        	    		
            	}	    	            	

            	try {
                // Copying into an Entry[] requires every instance to be an Entry; a failure here
                // or in the group and locator steps is logged, and pd is still returned with
                // whatever was set.
                pd.attrs	=	new Entry[al.toArray().length];
                Object[] att	=	al.toArray() ;
                System.arraycopy(att, 0, pd.attrs, 0, att.length);
                // No group elements gives null rather than an empty array.
                if (this.groups.size() > 0) {
                	pd.groups = null;
                	String[] grp = new String[this.groups.size()];
                	for (int i =	0; i < this.groups.size(); i++) {
                		grp[i] = (String)groups.get(i);
                	}
                	pd.groups =	grp;
                } else
                	pd.groups =	null;

                // Locators are rebuilt from their strings; a malformed one throws and is logged
                // below, leaving the rest of the array unset.
                if (this.locators.size() > 0) {
                	pd.locators	=	new LookupLocator[this.locators.size()];
                	for (int i = 0; i < this.locators.size(); i++) 
                		pd.locators[i] = new LookupLocator((String)this.locators.get(i));

                } else 
                	pd.locators	=	null;
            	} catch (Exception exc) {
            		log.error("processData", exc);
                		    	    	}

                            	return pd;
    }
    
    /**
     * Parse-time holder for one entry: its class name text and its list of MyField.
     */
    class MyEntry {
    	StringBuffer className = new StringBuffer();
    	ArrayList publicFields;
    }
    
    /**
     * Parse-time holder for one field's name, type and value text.
     */
    class MyField {
    	StringBuffer name = new StringBuffer();
    	StringBuffer type = new StringBuffer();
    	StringBuffer value = new StringBuffer();
    }
    
    /**
     * Warnings are only logged; errors and fatal errors throw, which stops the parse and makes
     * parse return null.
     */
    private static class MyErrorHandler	implements ErrorHandler	{
        //**************************************************
        //	ErrorHandler methods

        /**	Returns a string describing	parse exception details	*/
        private	String getParseExceptionInfo(SAXParseException spe)	{
                	String systemId	=	spe.getSystemId();

                        	if	(systemId == null) {
                                		systemId =	"null";
                    	}
                        	
                	// Example: URI=null Line=3: followed by the parser's message.
                	return "URI=" + systemId +" Line="	+spe.getLineNumber() +
                                	": "+ spe.getMessage();
        	}

        /**	The	following methods are standard SAX ErrorHandler	methods.

         See	SAX documentation for more info.	*/

        public void	warning(SAXParseException spe) throws SAXException {
        		log.warn("MyErrorHandler.warning - "+getParseExceptionInfo(spe));
        }

        public void	error(SAXParseException spe)	throws	SAXException	{
                	String message	= "Error: " +	getParseExceptionInfo(spe);
                	throw new SAXException(message);
        }

        public void	fatalError(SAXParseException spe) throws SAXException {
                        		log.fatal("MyErrorHandler.fatalError", spe);
                        		String message	= "Fatal Error: " + getParseExceptionInfo(spe);
                        		throw new SAXException(message);
        }
    }   	

}
