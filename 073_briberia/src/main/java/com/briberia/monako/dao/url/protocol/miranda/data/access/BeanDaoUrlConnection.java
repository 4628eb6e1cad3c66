/*
 * Serves a local bean, named by the bean type and uuid that the URL encodes, as a readable stream
 * through the URLConnection API. The constructor pulls optional head selectors out of the query
 * string. connect() checks the URL, gets the DAO for the bean type and picks what to stream: the
 * raw bean, one head's SMIL layout, a blank layout, or a text bean's UTF-8 text. It then fills the
 * content-type and content-length headers. getInputStream() in the base class calls connect()
 * before returning the stream, so the selectors are parsed before any read.
 */
package com.briberia.monako.dao.url.protocol.miranda.data.access;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.TextBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.layout.SingleHeadLayout;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import org.apache.commons.configuration.ConfigurationUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Connection to a local Bean resource. Layouts may be narrowed to a single
 * head through the <code>headID</code> or <code>logicalId</code> URL parameters.
 * <p>
 */
public class BeanDaoUrlConnection extends DaoUrlConnection
{

    private static final Log log = LogFactory.getLog(BeanDaoUrlConnection.class);
    /**
     *   Layout headID parameter.
     */
    public final static String PARAMETER_HEAD_ID = "headID";
    /**
     *   Display logical id parameter.
     */
    public final static String PARAMETER_DISPLAY_LOGICAL_ID = "logicalId";
    /**
     * Parameter undefined.
     */
    public final static int PARAMETER_UNDEFINED = -1;
    /**
     *   Smil layout returned when no matching head layout is available.
     */
    private static final String BLANK_SMIL_LAYOUT = "BlankSmilLayout.xml";
    private final static String CONTENT_LENGTH = "content-length";
    private final static String CONTENT_TYPE = "content-type";
    /**
     * Set once the content-type and content-length headers have been added, so a repeated call
     * adds no duplicates; it stays false while no stream exists.
     */
    private boolean initializedHeaders = false;
    /**
     * MIME type for a Bean (Layout, RotorBlades, Convert...)
     */
    public static final String BEAN_MIME_TYPE = "application/x-miranda-monako-bean";
    /**
     * MIME parameter specifying the type.
     */
    public final static String MIME_PARAM = ";type=";
    /**
     * Decoded from the URL in connect() and read again by initializeHeaders to build the type
     * parameter of the content type, so headers can only be built after connect() has set it.
     */
    private BeanClassEnum beanType;
    /**
     * Last Modified Date.
     */
    private long lastModified = 0;
    /** The headID option */
    protected int headID = PARAMETER_UNDEFINED;
    /** The display logical id option */    
    private int displayLogicalId = PARAMETER_UNDEFINED;

    /**
     * Constructor
     *
     * @param aUrl 
     */
    public BeanDaoUrlConnection(URL aUrl)
    {
        super(aUrl);

        // Splitting on '?', '&' and '=' makes each parameter name a token followed by its value:
        // "…/abc?headID=2&logicalId=5" yields the URL head, "headID", "2", "logicalId", "5". Names
        // match case-insensitively; a missing or non-numeric value throws from nextToken or
        // parseInt.
        StringTokenizer st = new StringTokenizer(aUrl.toString(),  "?&=");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if(PARAMETER_HEAD_ID.equalsIgnoreCase(token)){
                headID = Integer.parseInt(st.nextToken());
            }else if(PARAMETER_DISPLAY_LOGICAL_ID.equalsIgnoreCase(token)){
                displayLogicalId = Integer.parseInt(st.nextToken());
            }
        }
    }

    /**
     * Opens a connection to this URL. Initializes the conenction if necessary.
     *
     * @throws IOException (FileNotFoundException) if the resource was not found.
     */
    public void connect() throws IOException
    {
        if (log.isDebugEnabled()) {
            if( beanType != null ) {
                log.debug("Connecting to URL: " + this.getURL() + ". Connected?" + this.connected + " Bean Type: " + this.beanType.getName());
            }else{
                log.debug("Connecting to URL: " + this.getURL() + ". Connected?" + this.connected);
            }
        }
        // Work happens only while not connected; connected is set at the very end, so a call that
        // throws leaves a later call free to retry.
        if (!connected) {
            try {
                BeanDAO dao;

                // (1) Retrieve the content of the Bean Resource
                beanType = DaoUrlEncoder.getInstance().decodeBeanType(url);
                // MalformedURLException is an IOException, so it passes through the catch blocks
                // below unchanged.
                if (beanType == null) {
                    throw new MalformedURLException("The url does not belong to a valid Bean resource.");
                }
                // (1.1) Verify that we don't handle remote URL
                if (!StringUtils.isEmpty(getURL().getHost())) {
                    throw new IOException("connect on remote url(host='" + getURL().getHost() + "') is not supported");
                }
                dao = DAOManager.getFactory().getBeanDAO(beanType);

                String uuid = DaoUrlEncoder.getInstance().decodeUuid(url);
                lastModified = dao.getLastModified(uuid);
                if(beanType == BeanClassEnum.LAYOUT) {
                    // With neither selector given, the stored layout is streamed as is; otherwise
                    // the bean is loaded so that a single head can be cut out of it.
                    if(displayLogicalId == -1 && headID == -1){
                        is = dao.getInputStream(uuid);
                    }else{                                              // process the incoming layout... 
                        MultiHeadLayoutBean bean = (MultiHeadLayoutBean)dao.retrieve(uuid);
                        if (log.isDebugEnabled()) {
                            log.debug("Layout: " + bean.getFriendlyName() +
                                      " Ver : " + bean.getVersion() +
                                      " XmlVer: " + bean.getXmlVersion());
                        }
                        properties.add("FRIENDLY_NAME", bean.getFriendlyName());
                        // The logical id is tried first and the head id is used only when no head
                        // matches, so a URL carrying both parameters prefers logicalId.
                        SingleHeadLayout layout = bean.getSingleHeadLayoutByLogicalId(displayLogicalId);
                        if(layout == null) {
                            layout = bean.getSingleHeadLayout(headID);
                        }
                        // A missing head, or an empty or whitespace-only SMIL string, falls back
                        // to the blank layout found through the configuration search path.
                        if (layout != null && StringUtils.isNotBlank(layout.getSmilLayout())) {
                            is = new ByteArrayInputStream(layout.getSmilLayout().getBytes("UTF-8"));
                        } else {
                            URL blankLayout = ConfigurationUtils.locate(BLANK_SMIL_LAYOUT);
                            is = blankLayout.openStream();
                        }                        
                    }
                }else if(TextBean.class.isAssignableFrom(beanType.getBeanClass())){
                    // Text beans are served as their UTF-8 encoded text
                    TextBean bean = (TextBean)dao.retrieve(uuid);                    
                    String text = bean.getText().getString();
                    is = new ByteArrayInputStream(text.getBytes("UTF-8"));
                }else{
                    is = dao.getInputStream(uuid);
                }
                // Called after is has been assigned, because initializeHeaders does nothing while
                // the stream is null.
                initializeHeaders();                
            } catch (DAOException ex) {
                // Each checked DAO failure is rewrapped as an IOException that keeps the original
                // cause; a missing bean becomes FileNotFoundException, the usual not-found signal
                // for URL clients.
                IOException ioex = new IOException("A problem occured while retrieving the BeanDAO.");
                ioex.initCause(ex);
                throw ioex;
            } catch (DAOManagerException ex) {
                IOException ioex = new IOException("Cannot get the DAOManager.");
                ioex.initCause(ex);
                throw ioex;
            } catch (NotFoundException ex) {
                IOException ioex = new FileNotFoundException("the Bean resource doesn't exists.");
                ioex.initCause(ex);
                throw ioex;
            }

            connected = true;
        }
    }

    private void initializeHeaders() {
        if (!initializedHeaders) {
            int length = -1;

            if (is != null) 
            {
                try {
                    // For the ByteArrayInputStream cases available() is the whole payload size;
                    // for streams from the DAO or the blank layout it is whatever that stream
                    // reports. If it throws, the length stays -1.
                    length = is.available();
                } catch (IOException e) {
                    log.error("Cannot get layout length",e);
                }
                // The content type is the bean MIME type followed by ";type=" and the decoded bean
                // type's name, so clients can tell bean kinds apart.
                properties.add(CONTENT_TYPE, BEAN_MIME_TYPE + MIME_PARAM + beanType.getName());
                properties.add(CONTENT_LENGTH, String.valueOf(length));
                initializedHeaders = true;
            }
        }
    }

    /**
     * Returns the last-modified-date of the connection.
     *
     * @return the date as long or 0 if the last modification cannot be retrieved.
     */
    public long getLastModified()
    {
        long modified = 0;

        // A cached 0 counts as not yet known, so the DAO is asked again on each call until it
        // returns a value other than 0; connect() also fills this cache.
        if (lastModified == 0) {
            try {
                BeanClassEnum beanType = DaoUrlEncoder.getInstance().decodeBeanType(getURL());
                if (beanType != null) {
                    BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);
                    String uuid = DaoUrlEncoder.getInstance().decodeUuid(getURL());
                    lastModified = dao.getLastModified(uuid);
                    modified =  lastModified;
                } else {
                    // Both failure paths return 0, whatever the log text says.
                    log.error("Could not get bean type for '" + getURL() + "' returning -1.");
                    modified = 0;

                }
            } catch (Exception e) {
                log.error("Cannot get LastModified for '" + getURL() + "' returning -1.",e);
                modified = 0;
            }
        } else {
            modified = lastModified;
        }

        if (log.isDebugEnabled()) {
            log.debug("LastModified for '" + getURL() + "' is " + modified);
        }
        return modified;
    }
}
