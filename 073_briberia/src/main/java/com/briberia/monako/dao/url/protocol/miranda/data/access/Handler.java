package com.briberia.monako.dao.url.protocol.miranda.data.access;

import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BinaryBean;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.apache.commons.lang.StringUtils;

/**
 * This Handler must be loaded and added to the java URLStreamHandler registry,
 * usually through the system property
 * <code>java.protocol.handler.pkgs</code>.
 * It opens the connection matching the bean type named by the first
 * segment of the URL's path.
 */
public class Handler extends URLStreamHandler {

    /**
     * Creates the implementation of the available URLConnection based on the
     * <code>url</code>'s path. 
     * 
     * @return A {@link URLConnection} according to the path of the url
     * @throws RuntimeException If the URL's path is not valid to produce a URLConnection
     */
    @Override
    public synchronized URLConnection openConnection(URL url) 
    {
        // The bean type is named by the text before the first '/' in the path. For path "X/id" the
        // name is "X". A path beginning with '/' gives an empty name.
        String path = url.getPath();
        String daoType = StringUtils.substringBefore(path, "/");
        BeanClassEnum type = BeanClassEnum.getEnum(daoType);
        if (type != null) {
            // Binary bean types are served as raw data. All other types are served through the
            // bean connection.
            if (BinaryBean.class.isAssignableFrom(type.getBeanClass())) {
                return new BinaryBeanDaoUrlConnection(url);
            } else {
                return new BeanDaoUrlConnection(url);
            }
        } else {
            // An unknown type is reported unchecked, since openConnection here declares no
            // IOException.
            throw new RuntimeException("The Url is not well formed to be handled by this URLStreamHandler.");
        }
    }
}
