package com.briberia.adapters.agent.router.monitorwall;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;

/**
 * Resolves the sources of a channel from the data layer: its video is the value of the channel's
 * first video item ("video_1").
 */
public final class ChannelResolver {

    private static final Log log = LogFactory.getLog(ChannelResolver.class);

    /** The channel item that holds the URI of the channel's video. */
    public static final String VIDEO_ITEM = "video_1";

    private static final ChannelResolver INSTANCE = new ChannelResolver();

    private ChannelResolver() {
    }

    public static ChannelResolver getInstance() {
        return INSTANCE;
    }

    /** The URI of the video of the channel of that UUID; null when it has none or is not found. */
    public String getVideoUri(String channelUuid) {
        try {
            BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
            ChannelBean channel = dao.retrieve(channelUuid);
            ChannelItemBean item = channel == null ? null : channel.getChannelItem(VIDEO_ITEM);
            return item == null ? null : item.getValue();
        } catch (Exception e) {
            log.warn("getVideoUri - no channel " + channelUuid + ": " + e);
            return null;
        }
    }
}
