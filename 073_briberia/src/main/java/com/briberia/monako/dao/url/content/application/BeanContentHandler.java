package com.briberia.monako.dao.url.content.application;

import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URL;
import java.net.URLConnection;

/**
 * The content of a bean URL (of the bean MIME type, BeanDaoUrlConnection.BEAN_MIME_TYPE): the
 * bean itself, as the DAO of its type retrieves it by the UUID of the URL.
 */
public class BeanContentHandler extends ContentHandler {

    public Object getContent(URLConnection connection) throws IOException {
        URL url = connection.getURL();
        BeanClassEnum<?> beanType = DaoUrlEncoder.getInstance().decodeBeanType(url);
        if (beanType == null) {
            throw new IOException("The url does not belong to a valid Bean resource: " + url);
        }
        try {
            return DAOManager.getFactory().getBeanDAO(beanType).retrieve(DaoUrlEncoder.getInstance().decodeUuid(url));
        } catch (NotFoundException e) {
            IOException ioex = new FileNotFoundException("the Bean resource doesn't exists: " + url);
            ioex.initCause(e);
            throw ioex;
        } catch (DAOException e) {
            throw new IOException("Cannot retrieve the bean of " + url, e);
        } catch (DAOManagerException e) {
            throw new IOException("Cannot get the DAOManager.", e);
        }
    }
}
