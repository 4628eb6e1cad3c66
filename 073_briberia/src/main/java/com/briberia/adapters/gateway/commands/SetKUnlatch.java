package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.gateway.GatewayURIGenerator;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Unlatches an alarm given by its URI, its id or its channel name.
 */
public final class SetKUnlatch extends AbstractGatewayCommand {

    /** Log. */
    private static final Log log = LogFactory.getLog(SetKUnlatch.class);

    /** OVERALL_ALARM_LEVEL_SEQUENCE. */
    public static final int OVERALL_ALARM_LEVEL_SEQUENCE = 100000;
    public static final String OVERALL_ALARM_LEVEL_TYPE = "alarm";
    /**
     * This evaluates to "alarm_100000", the channel item whose value holds the channel's global
     * alarm URI.
     */
    public static final String OVERALL_ALARM_LEVEL = OVERALL_ALARM_LEVEL_TYPE + "_" + OVERALL_ALARM_LEVEL_SEQUENCE;

    // Setters.
    /** Channel name. */
    private String channelName;
    /** URI. */
    private String uri;
    /** ID. */
    private String id;

    /**
     * Entry point
     * @param gw the gateway instance
     * @return The <ack />
     */
    @Override
    public String execute(final Gateway gw, final GatewaySession session,
            final VroomConnector vroomConnector) {
        // Exactly one of uri, id or channelName must be set. Null and empty strings count as
        // absent.
        int validParameters = 0;
        if (!StringUtils.isEmpty(uri)) {
            validParameters++;
        }
        if (!StringUtils.isEmpty(id)) {
            validParameters++;
        }
        if (!StringUtils.isEmpty(channelName)) {
            validParameters++;
        }

        if (validParameters != 1) {
            log.error("Must specify one and only one parameter : uri, id or channelName");
            return "<nack/>";
        }

        // An id builds the URI the same way SetKStatusMessage does. A channel name goes through
        // the channel lookup.
        if (StringUtils.isEmpty(uri)) {
            if (!StringUtils.isEmpty(id)) {
                uri = GatewayURIGenerator.getInstance().getURI("agent.gateway://local/", id, "state");
            } else {
                uri = resolveURIFromChannelName(channelName);
            }
        }
        // Only a failed channel lookup leaves the URI null here.
        if (uri == null) {
            return "<nack/>";
        }
        // 0xff0000 is the value SetKStatusMessage uses for ACK and UNLATCH. The item name is
        // always built from id, even when uri or channelName was given.
        gw.dispatch(uri, "state_" + id, 0xff0000, "", 1);
        return "<ack/>";
    }

    /**
     * Tries to resolve the URI bound to the channel's global alarm item.
     *
     * @param channelName Full channel name.
     * @return URI not null valid URI string. else returns null.
     */
    private static String resolveURIFromChannelName(final String channelName) {
        try {
            // Everything before the last slash is the path and the rest is the name. "a/b/c" gives
            // path "a/b" and name "c". With no slash the path is null.
            Pattern pattern = Pattern.compile("(?:(.*)/)?(.*)");
            Matcher matcher = pattern.matcher(channelName);
            if (!matcher.matches()) {
                return null;
            }
            String path = matcher.group(1); // NOPMD(LocalVariableCouldBeFinal)
            String name = matcher.group(2); // NOPMD(LocalVariableCouldBeFinal)
            // Retrieve the channel
            BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
            String uuid = dao.getUUID(path, name); // NOPMD(LocalVariableCouldBeFinal)
            ChannelBean channel = dao.retrieve(uuid); // NOPMD(LocalVariableCouldBeFinal)
            // Search the channel item
            ChannelItemBean globalAlarmItem = channel.getChannelItem(SetKUnlatch.OVERALL_ALARM_LEVEL); // NOPMD(LocalVariableCouldBeFinal)
            if (globalAlarmItem == null) {
                log.error("No global alarm defined for this channel: " + channelName);
                return null;
            }

            String uri = globalAlarmItem.getValue();
            if (uri == null) {
                log.error("URI of the channel global alarm is null.");
                return null;
            }
            return uri;
        } catch (Exception e) {
            log.error("Unable to resolve uri from channel name.", e);
            return null;
        }
    }

    /**
     * @param id id to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * @param uri uri to set
     */
    public void setUri(final String uri) {
        this.uri = uri;
    }

    /**
     * @param channelName the channel name to set
     */
    public void setChannelName(final String channelName) {
        this.channelName = channelName;
    }

}
