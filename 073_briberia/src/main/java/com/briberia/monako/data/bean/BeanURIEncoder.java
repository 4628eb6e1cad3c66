package com.briberia.monako.data.bean;

import com.briberia.monako.dao.DaoUrlEncoder;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Builds and reads the URIs of beans, in the form of the DAO URLs (protocol:BeanType/uuid). A bean
 * of another frame carries the frame's name: protocol://frame/BeanType/uuid.
 */
public class BeanURIEncoder {

    /** The URI of the bean of this machine. */
    public URI getBeanURI(BeanClassEnum<?> beanType, String uuid) throws BeanURIEncoderException {
        return getBeanURI(null, beanType, uuid);
    }

    /** The URI of the bean of the given frame (null for this machine). */
    public URI getBeanURI(String frameName, BeanClassEnum<?> beanType, String uuid) throws BeanURIEncoderException {
        if (beanType == null || uuid == null) {
            throw new BeanURIEncoderException("A bean URI needs a bean type and a uuid");
        }
        try {
            if (frameName == null) {
                return new URI(DaoUrlEncoder.DAO_PROTOCOL, beanType.getName() + "/" + uuid, null);
            }
            return new URI(DaoUrlEncoder.DAO_PROTOCOL, frameName, "/" + beanType.getName() + "/" + uuid, null);
        } catch (URISyntaxException e) {
            throw new BeanURIEncoderException("Invalid bean URI for " + beanType + " " + uuid, e);
        }
    }

    /** The uuid of the bean, the last segment of the URI; null for no URI or an empty one. */
    public String getBeanUUID(URI uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.isOpaque() ? uri.getSchemeSpecificPart() : uri.getPath();
        if (path == null || path.length() == 0) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The name of the frame of the bean, or null for a bean of this machine. */
    public String getFrameName(URI uri) {
        return uri == null || uri.isOpaque() ? null : uri.getAuthority();
    }
}
