package com.briberia.icontrol.web.mvcFigures.model;

import foxtrot.Task;
import foxtrot.Worker;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A model for providing the content of a Java Applet within the ICWeb context.
 * The model provides a method <code>getApplet</code> which returns a local
 * instance of the applet, running within the AWT of the current JVM.
 */
public class AppletModel extends GenericModel {

    /**
     * One logger is shared by every instance and by the nested context class.
     */
    private static final Logger log = Logger.getLogger(AppletModel.class);


    /**
     * The class name of the Applet
     */
    protected String code;

    /**
     * The URL of the folder in which the Applet's JAR files are located
     */
    protected URL codebase;

    /**
     * A comma-separated list of JAR file names, which provide all classes
     * for the Applet itself. The path used to locate these files will be:
     * <code>codebase</code> + <code>archives[i]</code>
     */
    protected String archive;

    /**
     * An array of full URLs, representing the archives list.
     */
    protected URL[] urls;

    /**
     * The parameters to pass to the Applet.
     */
    protected Properties parameters = new Properties();

    /**
     * Default constructor.
     */
    public AppletModel() {
    }

    /**
     * Constructor which parses an XML representation of the Applet's settings,
     * as described in an SMIL document.
     * @param node the relevant section of SMIL, of the form:
     * <pre><applet region="top" code="helloWorld" codebase="./helloWorld/"
     * archive="HelloWorldApplet.jar">
     *    <param name="param1" value="param1Value"/>
     *    <param name="param2" value="param2Value"/>
     * </applet></pre>

     */
	public AppletModel(Node node) throws MalformedURLException {

        super ( node );

        // Get the code
        Node nodeAttr = node.getAttributes().getNamedItem("code");
		// The code attribute is required: if it is absent, getNamedItem returns null and this line
		// throws.
		code = nodeAttr.getNodeValue();
        // A trailing ".class" is removed so loadClass gets a class name, e.g. "helloWorld.class"
        // becomes "helloWorld".
        if ( code!=null && code.endsWith(".class") ) {
            code = code.substring ( 0, code.length() - ".class".length() );
        }

        // Get the codebase
        nodeAttr = node.getAttributes().getNamedItem("codebase");
        // Codebase is optional. Without it each archive entry below must be an absolute URL, or
        // the URL constructor throws.
        codebase = ( nodeAttr==null
            ?   null
            :   new URL ( nodeAttr.getNodeValue() ) );

        // Get the archive
        nodeAttr = node.getAttributes().getNamedItem("archive");
        // The archive attribute is required, in the same way as code.
        archive = nodeAttr.getNodeValue();

        String[] archives = archive.split(",");
        urls = new URL[archives.length];
        for ( int i=0; i<archives.length; i++ ) {
            urls[i] = new URL ( codebase, archives[i].trim() );
        }

        // Get the parameter list
		NodeList childNodes = node.getChildNodes();
		for ( int i=0; i<childNodes.getLength(); i++ ) {

			Node childNode = childNodes.item(i);
			log.debug("<init> - " + childNode );
			// Text and whitespace children fail this check and are skipped.
			if ( childNode instanceof Element ) {
                Element childElement = (Element)childNode;
                // The element name is matched case-insensitively. Each param needs both name and
                // value attributes, and a repeated name keeps the last value.
                if (    "param".equalsIgnoreCase ( childElement.getNodeName() ) ) {
                    nodeAttr = childElement.getAttributes().getNamedItem("name");
                    String name = nodeAttr.getNodeValue();
                    nodeAttr = childElement.getAttributes().getNamedItem("value");
                    String value = nodeAttr.getNodeValue();
                    parameters.setProperty(name,value);
                }
            }
        }
    }

    /**
     * Create a local instance of the applet, which can be displayed within
     * the current AWT client area.
     */
    public Applet getApplet() throws Exception {
        // A new loader is built on each call, so every applet gets its own copy of the archive
        // classes. Classes the parent loader can already find take precedence.
        String[] archives = archive.split(",");
        urls = new URL[archives.length];
        for ( int i=0; i<archives.length; i++ ) {
            urls[i] = new URL ( codebase, archives[i].trim() );
        }
        URLClassLoader cl = new URLClassLoader ( urls );

        Class appletClass = cl.loadClass ( code );
        // The applet class must have a public no-argument constructor.
        final Applet applet = (Applet)appletClass.newInstance();

        // The stub must be set before init, because init may ask for parameters or the codebase.
        // The document base is reported as the codebase too.
        applet.setStub ( new AppletStub() {
            public boolean isActive () {
                return true;
            }
            public URL getDocumentBase () {
                log.info("getApplet.<AppletStub>.getDocumentBase - " + codebase );
                return codebase;
            }
            public URL getCodeBase () {
                log.info("getApplet.<AppletStub>.getCodeBase - " + codebase );
                return codebase;
            }
            public String getParameter ( String name ) {
                // The lookup reads the parameters field at call time and is case-sensitive. An
                // unknown name gives null.
                String value = parameters.getProperty ( name );
                log.info("getApplet.<AppletStub>.getParameter - " + name + "=" + value );
                return value;
            }
            public AppletContext getAppletContext () {
                log.info("getApplet.<AppletStub>.getAppletContext");
                // Every applet gets the same static context, so its streams are shared between
                // them.
                return context;
            }
            public void appletResize ( int width, int height ) {
                log.warn("getApplet.<AppletStub>.appletResize" +
                    "(" + width + "," + height + ")" +
                    " - not supported");
            }
        });

        // Worker.post returns only after init has finished, and it rethrows anything init throws.
        // So start never runs before init completes.
        Worker.post ( new Task() {
            public Object run() throws Exception {
                applet.init();
                return null;
            }
        } );
        applet.start();

        return applet;
    }

    /**
     * Create an XML representation of this models data, as a portion of a SMIL
     * document. The format of the XML will be:
     * <pre>
     * <applet region="top" code="helloWorld" codebase="./helloWorld/"
     * archive="HelloWorldApplet.jar">
     *    <param name="param1" value="param1Value"/>
     *    <param name="param2" value="param2Value"/>
     * </applet>
     * </pre>
     */
    public Element getElement ( Document document, String region ) {

        Element element = document.createElement("applet");
        Attr attr = document.createAttribute("region");
        attr.setValue(region);
        element.setAttributeNode(attr);

        attr = document.createAttribute("code");
        attr.setValue(code);
        element.setAttributeNode(attr);

        if ( codebase!=null ) {
            attr = document.createAttribute("codebase");
            attr.setValue(codebase.toString());
            element.setAttributeNode(attr);
        }

        attr = document.createAttribute("archive");
        attr.setValue(archive);
        element.setAttributeNode(attr);

        // Parameters come out in Properties hash order, not in the order they were read.
        Enumeration e = parameters.keys();
        while ( e.hasMoreElements() ) {
            String name = (String)e.nextElement();
            String value = parameters.getProperty(name);

            Element element2 = document.createElement("param");
            attr = document.createAttribute("name");
            attr.setValue(name);
            element2.setAttributeNode(attr);
            attr = document.createAttribute("value");
            attr.setValue(value);
            element2.setAttributeNode(attr);

            element.appendChild(element2);
        }

        return element;
    }

    /**
     * Returns the description of this model, as a text string.
     */
    public String getDescription() {
        return "Applet";
    }

    /**
     * Get the value of the <code>code</code> property.
     */
    public String getCode() {
        return code;
    }

    /**
     * Get the value of the <code>codebase</code> property.
     */
    public URL getCodeBase() {
        return codebase;
    }

    /**
     * Get the value of the <code>archive</code> property.
     */
    public String getArchive() {
        return archive;
    }

    /**
     * Get the value of the <code>parameters</code> property.
     */
    public Properties getParameters() {
        // This is the live Properties object; changes to it are seen by applets already created.
        return parameters;
    }

    /**
     * Set the value of the <code>code</code> property.
     */
    public void setCode ( String text ) {
        code = text;
    }

    /**
     * Set the value of the <code>codebase</code> property.
     */
    public void setCodeBase ( String text ) throws MalformedURLException {
        codebase = new URL(text);
    }

    /**
     * Set the value of the <code>archive</code> property.
     */
    public void setArchive ( String text ) {
        // Only the string is stored. getApplet builds the urls it loads from using the current
        // archive and codebase.
        archive = text;
    }

    /**
     * Set the value of the <code>parameters</code> property.
     */
    public void setParameters ( Properties props ) {
        parameters = props;
    }

    /**
     * An implementation of the AppletContext interface.
     */
    private static class ICWAppletContext implements AppletContext {

        /**
         * Hashtable rejects null keys and values, so setStream with either one throws
         * NullPointerException.
         */
        private Map streams = new Hashtable ();

        public AudioClip getAudioClip ( URL url ) {
            return Applet.newAudioClip ( url );
        }

        public Image getImage ( URL url ) {
            return Toolkit.getDefaultToolkit().createImage ( url );
        }

        public Applet getApplet ( String name ) {
            // No other applet can be looked up by name.
            return null;
        }

        public Enumeration getApplets () {
            // This enumeration is always empty.
            return new Enumeration () {
                public boolean hasMoreElements() {
                    return false;
                }
                public Object nextElement() {
                    return null;
                }
            };
        }

        public void showDocument ( URL url ) {
            log.warn("ICWAppletContext.showDocument(" + url + ")"+
                " - not supported");
        }

        public void showDocument ( URL url, String target ) {
            log.warn("ICWAppletContext.showDocument(" + url + "," + target + ")" +
                " - not supported");
        }

        public void showStatus ( String status ) {
            log.warn("ICWAppletContext.showStatus(" + status + ")"+
                " - not supported");
        }

        public void setStream ( String key, InputStream stream )
        throws IOException {
            streams.put ( key, stream );
        }

        public InputStream getStream ( String key ) {
            return (InputStream)streams.get ( key );
        }

        public Iterator getStreamKeys () {
            return streams.keySet().iterator();
        }
    }

    /**
     * A static AppletContext instance.
     */
    protected final static AppletContext context = new ICWAppletContext ();
}
