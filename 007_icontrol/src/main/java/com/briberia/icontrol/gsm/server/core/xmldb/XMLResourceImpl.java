/*
 * Represents one XML document stored as a file in a CollectionImpl directory and held in memory
 * either as a DOM node or as a content object. setContent and setContentAsDOM each clear the other
 * form and mark the resource dirty, while the getters build a missing form lazily from the file or
 * from the other form. Nothing reaches disk until save, called by CollectionImpl.storeResource,
 * which writes the DOM if present, else the content, else leaves an empty file. The constructor
 * refuses names whose canonical path leaves the collection directory.
 */
package com.briberia.icontrol.gsm.server.core.xmldb;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

    // XML resource stored as a file inside the collection directory
    public class XMLResourceImpl 
        implements org.xmldb.api.modules.XMLResource
    {
        private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(XMLResourceImpl.class);
        
        /**
         * Shared by all resources, with a new DocumentBuilder made for each parse.
         */
        private static DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        static {
            // do not resolve external entities or DTDs when parsing resources
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch(ParserConfigurationException xcpt) {
                // setFeature stops at the first unsupported feature, so the later ones are not
                // applied; the factory is still used with whatever settings did take effect.
                log.error("XML parser features not supported", xcpt);
            }
        }
        private CollectionImpl coll;
        private java.io.File   file;
        private String         name;
        /**
         * A parsed or caller-supplied DOM; when set, it takes precedence over content in save.
         */
        private Node           node;
        /**
         * Set by either setter and cleared only when save completes.
         */
        private boolean        dirty;
        /**
         * The text form, usually a String; only its toString is used when writing or parsing.
         */
        private Object         content;
                
        public XMLResourceImpl(CollectionImpl coll, String name, boolean create)
           throws java.io.IOException
        {
            this.coll = coll;
            file = new File(coll.directory, name);
            // Same containment rule as CollectionImpl.childFile: the canonical path must lie under
            // the directory path plus a separator, so ../x or a sibling sharing the prefix is
            // refused.
            String base = coll.directory.getCanonicalPath();
            if(!base.endsWith(File.separator)) base = base + File.separator;
            if(!file.getCanonicalPath().startsWith(base)) {
                throw new IllegalArgumentException("XML resource is outside the collection: " + name);
            }
            if(!file.exists()) {
                if(create) {
                    // Creates an empty file immediately, so the resource is on disk and listed
                    // even if it is never saved.
                    file.createNewFile();
                } else {
                    throw new IllegalArgumentException("XML resource does not exist: " + name);
                }
            }
            this.name     = name;
        }
        public String getDocumentId()
            throws org.xmldb.api.base.XMLDBException
        {
            return name;
        }
        public org.w3c.dom.Node getContentAsDOM()
            throws org.xmldb.api.base.XMLDBException
        {
            log.info("getContentAsDOM");
            if(node == null) {
                try {
                    InputStream is;
                    // Unsaved text content is parsed in preference to the file, so the DOM
                    // reflects setContent even before save.
                    if(content != null) {
                        is = new java.io.ByteArrayInputStream(content.toString().getBytes("UTF-8"));
                    } else {
                        is = new java.io.FileInputStream(file);
                    }
                    DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
                    // name is passed as the system id used to resolve relative references.
                    node = builder.parse(is, name);
                } catch(java.io.FileNotFoundException xcpt) {
                    // Parse and I/O errors are only logged; node stays null and null is returned,
                    // so the next call tries again.
                    log.error("getContentAsDOM - " + name, xcpt);
                } catch(org.xml.sax.SAXException xcpt) {
                    log.error("getContentAsDOM - " + name, xcpt);
                } catch(java.io.IOException xcpt) {
                    log.error("getContentAsDOM - " + name, xcpt);
                } catch(ParserConfigurationException xcpt) {
                    log.error("getContentAsDOM - " + name, xcpt);
                }
            }
            return node;
        }
        public void setContentAsDOM(Node node) 
            throws org.xmldb.api.base.XMLDBException
        {
            // The reference is kept as given, so later changes to this node are what save writes.
            this.node = node;
            this.content = null;
            dirty = true;
        }
        public void getContentAsSAX(org.xml.sax.ContentHandler handler) 
            throws org.xmldb.api.base.XMLDBException
        {
            // not supported
        }
        public org.xml.sax.ContentHandler setContentAsSAX() 
            throws org.xmldb.api.base.XMLDBException
        {
            // not supported
            return null;
        }
        public void setSAXFeature(String arg0, boolean arg1)
            throws org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException
        {
            // SAX access is not provided, so every feature query or change is refused.
            throw new org.xml.sax.SAXNotSupportedException("SAX not supported, including '" + arg0 + "' feature");
        }
        public boolean getSAXFeature(String arg0)
            throws org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException
        {
            throw new org.xml.sax.SAXNotSupportedException("SAX not supported, including '" + arg0 + "' feature");
        }
        public org.xmldb.api.base.Collection getParentCollection() 
            throws org.xmldb.api.base.XMLDBException
        {
            log.info("getParentCollection");
            return coll;
        }
        public String getId()
            throws org.xmldb.api.base.XMLDBException
        {
            return name;
        }
        public String getResourceType()
            throws org.xmldb.api.base.XMLDBException
        {
            return "XMLResource";
        }
        public Object getContent()
            throws org.xmldb.api.base.XMLDBException
        {
            log.info("getContent");
            if(content == null) {
                if(node == null) {
                    try {
                        // The file length sets the buffer size, and it is cast to int so the whole
                        // file is read into one array.
                        int filelen = (int) file.length();
                        if (filelen == 0) {
                            // An empty file, such as one just made by createResource, gives null
                            // and nothing is cached, so the next call reads the file again.
                            return null;
                        }
                        byte [] buffer = new byte[filelen];
                        DataInputStream file_in = new DataInputStream(new java.io.FileInputStream(file));
                        file_in.readFully(buffer);
                        file_in.close();
                        // Bytes are decoded with the platform default charset, while
                        // getContentAsDOM encodes content as UTF-8 before parsing.
                        content = new String(buffer);
                    } catch(Throwable xcpt) {
                        throw new org.xmldb.api.base.XMLDBException(222,  xcpt);
                    }
                } else {
                    StringWriter w = new StringWriter();
                    try {
                        // Serializes the DOM with an identity transformer; the text is cached in
                        // content, so later calls return it without serializing again.
                        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(w));
                        content = w.toString();
                    } catch(Throwable xcpt) {
                        throw new org.xmldb.api.base.XMLDBException(222, xcpt);
                    }
                }
            }
            return content;
        }
        public void setContent(Object content) 
            throws org.xmldb.api.base.XMLDBException
        {
            log.info("setContent");
            dirty = true;
            this.content = content;
            // Clearing node makes both save and getContentAsDOM use the new content.
            node = null;
        }

        public void save() 
            throws javax.xml.transform.TransformerConfigurationException, 
                   javax.xml.transform.TransformerException, 
                   javax.xml.transform.TransformerFactoryConfigurationError,
                   java.io.IOException
        {
            // A clean resource is not written, so storing an unchanged resource leaves the file
            // untouched.
            if(dirty) {
                if(node != null) {
                    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(file));
                } else if(content != null) {
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(content.toString().getBytes()); // limited to client endcoding
                    fos.flush();
                    fos.close();
                } else {
                    // With neither form set, the file is replaced by an empty one.
                    file.delete();
                    file.createNewFile();
                }
                // Reached only when the write did not throw, so a failed save leaves the resource
                // dirty for another attempt.
                dirty     = false;
            }
        }

        public void remove()
        {
            // Only the file is deleted; the in-memory node and content remain.
            file.delete();
        }       
    }
