/*
 * Serves the raw binary data of a local binary bean, named by the type and uuid encoded in the
 * URL, as a stream. connect() checks the URL, loads the whole bean through its DAO, keeps its
 * friendly name and wraps its bytes in an in-memory stream. initializeHeaders then derives the
 * content type and length from that name and those bytes. The Handler opens this connection for
 * types whose bean class is a BinaryBean.
 */
package com.briberia.monako.dao.url.protocol.miranda.data.access;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BinaryBean;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Connection to a local BinaryBean resource, serving the bean's binary data.
 * <p>
 */
public class BinaryBeanDaoUrlConnection extends DaoUrlConnection {
    private static final Log log = LogFactory.getLog(BinaryBeanDaoUrlConnection.class);
    private final static String CONTENT_LENGTH = "content-length";
    private final static String CONTENT_TYPE = "content-type";
    private boolean initializedHeaders = false;
    private BeanClassEnum binaryType;
    /**
     * Set in connect() before initializeHeaders runs, which uses it to guess the content type from
     * the name's file extension.
     */
    private String friendlyName;
    
    /**
     * Last Modified Date.
     */
    private long lastModified = 0;

    /**
     * @param aUrl 
     */
    public BinaryBeanDaoUrlConnection(URL aUrl) {
        super(aUrl);
    }

    /**
     * Opens a connection to this URL and reads the binary data of the bean.
     * The content type is guessed from the bean's friendly name, or from the
     * data itself if the name gives none.
     *
     * @throws IOException (FileNotFoundException) if the resource was not found.
     */
    public void connect() throws IOException {

        if (log.isDebugEnabled()) {
            if( binaryType != null ) {
                log.debug("Connecting to URL: " + this.getURL() + ". Connected?" + this.connected + " Bean Type: " + this.binaryType.getName());
            }else{
                log.debug("Connecting to URL: " + this.getURL() + ". Connected?" + this.connected);
            }
        }
        // Runs only while not connected; connected is set only after the stream and headers are
        // ready, so a failure leaves a later call free to retry.
        if (!connected) {
            try {
                BeanDAO dao;
                //1. Retrieve the content of the Bean Resource
                binaryType = DaoUrlEncoder.getInstance().decodeBeanType(url);
                if (binaryType == null) {
                    throw new MalformedURLException("The url does not belong to a valid BinaryBean resource.");
                }
                // (1.1) Verify that we don't handle remote URL
                if (!StringUtils.isEmpty(getURL().getHost())) {
                    throw new IOException("connect on remote url(host='" + getURL().getHost() + "') is not supported");
                }
                dao = DAOManager.getFactory().getBeanDAO(binaryType);
                String uuid = DaoUrlEncoder.getInstance().decodeUuid(url);
                // Load the composite.
                if (log.isDebugEnabled()) {
                    log.debug("Reading composite " + uuid);
                }

                // retrieve comes before getLastModified, so an unknown uuid fails here with
                // NotFoundException, which is mapped to FileNotFoundException below.
                BinaryBean bean = (BinaryBean) dao.retrieve(uuid);
                lastModified = dao.getLastModified(uuid);
                friendlyName = bean.getFriendlyName();
                // Read the Composite's data
                byte[] data = bean.getBinary().getBinaryData();
                is = new ByteArrayInputStream(data);
                // Must follow the assignments of is and friendlyName, because initializeHeaders
                // reads both.
                initializeHeaders();

            } catch (DAOException ex) {
                IOException ioex = new IOException("A problem occured while retrieving the BeanDAO.");
                ioex.initCause(ex);
                throw ioex;
            } catch (DAOManagerException ex) {
                IOException ioex = new IOException("Cannot get the DAOManager.");
                ioex.initCause(ex);
                throw ioex;
            } catch (NotFoundException ex) {
                IOException ioex = new FileNotFoundException("the BinaryBean resource doesn't exists.");
                ioex.initCause(ex);
                throw ioex;
            }

            connected = true;
        }
    }

    private void initializeHeaders() {
        if (!initializedHeaders && is != null) {
            int length = -1;

            try {
                // For a ByteArrayInputStream available() is the full byte count, e.g. 1024 for a
                // 1024-byte binary, so content-length is exact here.
                length = is.available();
            } catch (IOException ex) {
            }
            String contentType = guessContentTypeFromName(friendlyName);
            if(StringUtils.isBlank(contentType)){
                try {
                    // Sniffing the bytes is tried only when the name gives no type. It relies on
                    // mark/reset, which ByteArrayInputStream supports, so the stream is left at
                    // its start. If neither guess works, the header value stays null or blank.
                    contentType = guessContentTypeFromStream(is);
                } catch (IOException ex) {
                }
            }
            properties.add(CONTENT_TYPE, contentType);
            properties.add(CONTENT_LENGTH, String.valueOf(length));
            initializedHeaders = true;
        }
    }

    /**
     * Returns the last-modified-date of the connection.
     *
     * @return the date as long or 0 if the last modification cannot be retrieved.
     */
    public long getLastModified() {
        long modified = 0;

        // 0 means unknown, so a DAO answer of 0 is never cached and every call asks the DAO again;
        // after a successful connect() the stored value is returned directly.
        if (lastModified == 0) {
            try {
                BeanClassEnum beanType = DaoUrlEncoder.getInstance().decodeBeanType(getURL());
                if (beanType != null) {
                    BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);
                    String uuid = DaoUrlEncoder.getInstance().decodeUuid(getURL());
                    lastModified = dao.getLastModified(uuid);
                    modified =  lastModified;
                } else {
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
