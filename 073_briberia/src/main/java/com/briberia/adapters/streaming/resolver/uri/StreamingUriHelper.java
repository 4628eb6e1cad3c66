package com.briberia.adapters.streaming.resolver.uri;

import java.net.URI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;

/**
 * Reads the streaming video URIs of the wall: such a URI names its stream source by the source's
 * UUID, as its host or one of its path segments.
 */
public final class StreamingUriHelper {

    private static final Log log = LogFactory.getLog(StreamingUriHelper.class);

    private StreamingUriHelper() {
    }

    /** The friendly name of the stream source of that URI; null when it names none. */
    public static String getStreamSourceFriendlyName(String uri) {
        try {
            URI parsed = URI.create(uri);
            BeanDAO<StreamSourceBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
            String path = parsed.getPath() == null ? "" : parsed.getPath();
            String candidates = (parsed.getHost() == null ? "" : parsed.getHost()) + "/" + path;
            for (String candidate : candidates.split("/")) {
                if (candidate.length() == 0) {
                    continue;
                }
                try {
                    StreamSourceBean source = dao.retrieve(candidate);
                    if (source != null) {
                        return source.getFriendlyName();
                    }
                } catch (NotFoundException e) {
                    // not this segment
                }
            }
        } catch (Exception e) {
            log.warn("getStreamSourceFriendlyName - cannot read " + uri + ": " + e);
        }
        return null;
    }
}
