/*
 * Routes an audio source to the session's audio output through the audio-out manager, picking the
 * source by the type parameter. Setters fill the request fields before execute is called. Execute
 * requires an opened session with a room context and maps the type name to a code through the
 * static types table. It then either unassigns the output or builds a source URI. The URI comes
 * from SourceUriGenerator for embedded and audio-card sources, directly from the uri parameter, or
 * from a channel bean's item at an audio level. That channel is found either by path and friendly
 * name or through an input mapping of the logical router "KX Router". Every failure is rethrown as
 * a GatewayException that wraps the cause.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.adapters.agent.audioout.util.AudioOutFactory;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.gateway.SourceUriGenerator;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.LevelData;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.LevelBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Set K audio out.
 * 
 */
public class SetKAudioOut extends AbstractAudioOutCommand
{   
    /**
     * Shared static table filled once by the static block. Keys match case-sensitively, so "none"
     * is not found and execute reports "type undefined".
     */
    static Map<String, Integer> types  = new HashMap<String, Integer>();
    
    private String              type;
    private String              input;
    private String              group;
    private String              aes;
    private String              uri;
    private String              channel;
    private String              level;
    
    // Map to logical router on top of KX Router. 
    private static final String KX_ROUTER_LOGICAL_NAME = "KX Router";
    /**
     * Input numbers are resolved through the source mappings of this level of the logical router.
     */
    private static final int    KX_ROUTER_LOGICAL_LEVEL_ID = 0;
    /**
     * getAudioLevelBean considers only levels whose data type equals this string exactly.
     */
    private static final String AUDIO_DATA_TYPE = "audio";

    static
    {
        types.put("NONE", new Integer(0));
        types.put("EMBEDDED", new Integer(1));
        types.put("AUDIOCARD", new Integer(2));
        types.put("URI", new Integer(3));
        types.put("CHANNELNAME", new Integer(4));
        types.put("KXROUTER", new Integer(5));

    }

    @Override
    public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
    {
        if (!session.isOpened())
        {
            throw new GatewayException("invalid state. Session not opened ");
        }

        if (session.getContext() == null)
        {
            throw new GatewayException("invalid state. No room context");
        }

        try
        {
            AudioOutManagerMBean manager = AudioOutFactory.getInstance();

            // HashMap.get(null) returns null, so a missing type parameter ends in the same "type
            // undefined" error.
            Integer t = types.get(type);
            if (t == null)
                throw new GatewayException("type undefined");

            // This local hides the uri field, which is why case 3 reads this.uri to reach the
            // request parameter.
            String uri;
            LevelBean levelBean;
            ChannelBean channelBean;
            
            switch (t.intValue())
            {
                case 0:
                    manager.unassignAudioOut(session.getAudioOutUri());
                    break;
                case 1:
                    // The last argument is true for embedded sources and false for the audio card
                    // in case 2. input, group and aes are passed exactly as received.
                    uri = SourceUriGenerator.getURI(input, group, aes, true);
                    manager.assignAudioOut(uri, session.getAudioOutUri());
                    break;
                case 2:
                    uri = SourceUriGenerator.getURI(input, group, aes, false);
                    manager.assignAudioOut(uri, session.getAudioOutUri());
                    break;
                case 3:
                    manager.assignAudioOut(this.uri, session.getAudioOutUri());
                    break;
                case 4:
                    // The level and channel are both resolved before the lookup, because
                    // getAudioUriFromChannelBean rejects either one being null.
                    levelBean = getAudioLevelBean(level);
                    channelBean = getChannelBean(channel);
                    uri = getAudioUriFromChannelBean(levelBean, channelBean);
                    manager.assignAudioOut(uri, session.getAudioOutUri());
                    break;         
                case 5:
                    levelBean = getAudioLevelBean(level);
                    // The input text is 1-based; for example, "3" becomes router input index 2.
                    channelBean = getChannelBeanForRouterInput(input);
                    uri = getAudioUriFromChannelBean(levelBean, channelBean);
                    manager.assignAudioOut(uri, session.getAudioOutUri());
                    break;
                // Only reachable if the types table gains a code that this switch does not handle,
                // so the table and the switch must be changed together.
                default:
                    throw new GatewayException("invalid type: " + type);
            }
            return "<ack/>";
        }
        catch (Exception e)
        {
            // This also catches the GatewayExceptions thrown above. Callers therefore see an outer
            // exception with an empty message that carries the specific error as its cause.
            throw new GatewayException("", e);
        }
    }

    /**
     * Returns the value of the channel item stored under the level's id, for example the source
     * URI that the channel holds for its audio level.
     */
    private String getAudioUriFromChannelBean(LevelBean levelBean, ChannelBean channelBean)
            throws GatewayException
    {
        if (levelBean == null || channelBean == null)
            throw new GatewayException("levelBean or channelBean cannot be null.");
        
        return channelBean.getChannelItem(levelBean.retrieveLevelId()).getValue();
    }

    /**
     * Resolves a 1-based router input to a channel bean in steps: parse and decrement, then router
     * manager, its data, the "KX Router" logical router, level 0, the source mapping for that
     * input, the port id, and finally a DAO retrieve by that id as a channel UUID. Each missing
     * link throws a GatewayException that names it.
     */
    private ChannelBean getChannelBeanForRouterInput(String inputNumberString) throws DAOException, NotFoundException,
            GatewayException
    {
        int inputNumber;
        try
        {
            // parseInt also throws NumberFormatException for null, so a missing input gets the
            // same error. Input "0" passes -1 to getSourceMapping.
            inputNumber = Integer.parseInt(inputNumberString);
            inputNumber--;  // internally, the router input numbers start at 0.
        }
        catch (NumberFormatException e)
        {
            throw new GatewayException("Invalid inputNumberString value provided: [" + inputNumberString + "]");
        }

        RouterManager routerManager = RouterManager.getInstance();
        if (routerManager == null)
            throw new GatewayException("RouterManager unavailable.");
        
        RouterManagerData routerManagerData = routerManager.getRouterManagerData();
        if (routerManagerData == null)
            throw new GatewayException("RouterManagerData unavailable.");

        LogicalRouterData logicalRouterData = routerManagerData.getLogicalRouter(KX_ROUTER_LOGICAL_NAME);
        if (logicalRouterData == null)
            throw new GatewayException("LogicalRouterData unavailable for router name [" + KX_ROUTER_LOGICAL_NAME
                    + "]");

        LevelData levelData = logicalRouterData.getLevel(KX_ROUTER_LOGICAL_LEVEL_ID);
        // instanceof is false for null, so a missing level and a level of the wrong kind give the
        // same error.
        if (!(levelData instanceof LogicalLevelData))
            throw new GatewayException("LogicalLevelData unavailable for level [" + KX_ROUTER_LOGICAL_LEVEL_ID + "]");
        
        LogicalLevelData logicalLevelData = (LogicalLevelData) levelData;
        PhysicalPortData port = logicalLevelData.getSourceMapping(inputNumber);
        if (port == null)
            throw new GatewayException("PhysicalPortData unavailable for number [" + inputNumber + "]");
        
        String channelUUID = port.getPortID();
        if (StringUtils.isEmpty(channelUUID))
            throw new GatewayException("Empty channel UUID configured for Port");

        BeanDAO<ChannelBean> channelDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
        return channelDAO.retrieve(channelUUID);
    }

    /**
     * Splits the channel text at its last '/' into a bean path and a friendly name. "/Studio/Cam
     * 1" gives path "/Studio" and name "Cam 1". "/Cam1" gives an empty path, which becomes "/".
     * Text with no '/' is rejected.
     */
    private ChannelBean getChannelBean(String channelName) throws GatewayException
    {
        if (StringUtils.isEmpty(channelName))
            throw new GatewayException("'channel' parameter cannot be empty [" + channelName + "]");

        int separatorPosition = channel.lastIndexOf('/');
        if (separatorPosition == -1)
            throw new GatewayException("'/' separator missing in channel name");

        String path = channel.substring(0, separatorPosition);
        String beanPath = (StringUtils.isEmpty(path)) ? "/" : path;

        String source = channel.substring(separatorPosition + 1);

        // The criteria text begins with " and", so getAllBeans is expected to append it to its own
        // query condition.
        BeanDAO<ChannelBean> channelDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
        // quotes are doubled so the values cannot break out of the query literals
        List<ChannelBean> channels = channelDAO.getAllBeans(" and path='" + StringUtils.replace(beanPath, "'", "''")
                + "' and friendlyname='" + StringUtils.replace(source, "'", "''") + "'");

        if (channels.size() < 1)
            throw new GatewayException("No channel with path/name [" + beanPath + "/" + source + "] found in database.");

        // When several channels match, the first one in the order the DAO returns them is used.
        return channels.get(0);
    }

    /**
     * Among levels whose data type is "audio" and whose friendly name equals levelName exactly,
     * returns the one with the lowest sequence. Ties keep the earlier bean in list order; for
     * sequences 3, 1, 1 the first bean with sequence 1 wins.
     */
    private LevelBean getAudioLevelBean(final String levelName) throws GatewayException, DAOException
    {
        if (StringUtils.isEmpty(levelName))
            throw new GatewayException("'level' parameter cannot be empty [" + levelName + "]");

        BeanDAO<LevelBean> levelDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LEVEL);
        List<LevelBean> levelBeans = levelDAO.getBeans(new BeanMatcher()
        {
            public boolean accept(Bean bean)
            {
                if (bean instanceof LevelBean)
                {
                    LevelBean levelBean = (LevelBean) bean;
                    if (levelBean.getDataType().equals(AUDIO_DATA_TYPE))
                    {
                        if (bean.getFriendlyName().equals(levelName))
                            return true;
                    }
                }
                return false;
            }
        });

        if (levelBeans.size() == 0)
            throw new GatewayException("No audio level matches the name: [" + levelName + "]");

        LevelBean resultBean = null;
        for (LevelBean bean : levelBeans)
        {
            if (resultBean == null)
            {
                resultBean = bean;
                continue;
            }
            // check for lowest sequence number
            if (bean.getSequence() < resultBean.getSequence())
            {
                resultBean = bean;
            }
        }
        return resultBean;
    }

    /**
     * Returns the same tag as the other audio-out commands.
     */
    protected String getRemoteBeanTag()
    {
        return "AudioOut";
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setAes(String eas)
    {
        this.aes = eas;
    }

    public void setGroup(String group)
    {
        this.group = group;
    }

    public void setInput(String input)
    {
        this.input = input;
    }

    public void setIp(String ip)
    {
        // the IP parameter is ignored.
    }

    public void setUri(String uri)
    {
        this.uri = uri;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }
}
