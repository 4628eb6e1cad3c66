/*
 * Reports which audio source currently feeds the audio output of the session's user and room, as
 * key/value pairs inside kAudioOut. The audio-out manager supplies the source, and its type
 * selects the shape of the reply. Streaming sources are translated back to a channel and level by
 * scanTable, which searches every channel for an audio-level item whose value equals the source
 * URI. Embedded and audio-card sources are described by an input number; embedded ones also get a
 * group and an AES pair.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.adapters.agent.audioout.AudioSource;
import com.briberia.adapters.agent.audioout.util.AudioOutFactory;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.gateway.SourceUriGenerator;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import com.briberia.monako.data.bean.channel.LevelBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class GetKAudioOut extends AbstractAudioOutCommand {

	/**
	 * Pairs a matched channel with the audio level whose item held the URI, so the reply can name
	 * both.
	 */
	private class ChannelInfo {
		private ChannelBean channel = null;
		private LevelBean level = null;
		
		public ChannelInfo(){}
		
		public ChannelBean getChannel() {
			return channel;
		}
		
		public void setChannel(ChannelBean channel) {
			this.channel = channel;
		}
		
		public LevelBean getLevel() {
			return level;
		}
		
		public void setLevel(LevelBean level) {
			this.level = level;
		}
		
		
	}
	public GetKAudioOut() {
	}

	public String execute(Gateway agent, GatewaySession session,
			VroomConnector vroomConnector) throws GatewayException {

	// Both an opened session and a room context are required, since the source is looked up by the
	// context's user and room.
	if (!session.isOpened()) {
		throw new GatewayException("invalid state. Session not opened ");
	}
	if (session.getContext()==null) {
		throw new GatewayException("invalid state. No room context");
	}
	StringBuffer buf = new StringBuffer("<kAudioOut>");
	try {
		AudioOutManagerMBean manager = AudioOutFactory.getInstance();
		AudioSource audioSource = manager.getAudioOutData(session.getContext().getUserUid(), session.getContext().getRoomUuid());
		
		//TODO Should give the real sourceType and not only the AudioSignal ??? Check if KX support all possible resolvers. 
		// Probably need a direct access to resolver.
		if (audioSource == null) {
			// A room with no assigned source is reported as Type=NONE rather than as an error.
			addKeyValue(buf, TYPE_KEY, NONE_TYPE_KEY);
		} else {
			switch (audioSource.getType()) {  
			case STREAMING:
				ChannelInfo ci = scanTable(audioSource.getURI());
				if(ci!=null){
					addKeyValue(buf, TYPE_KEY, CHANNEL_NAME_TYPE_KEY);
					buf.append(' ');
					addKeyValue(buf, CHANNEL_KEY, ci.getChannel().getPathAndName());
					buf.append(' ');
					addKeyValue(buf, LEVEL_KEY, ci.getLevel().getFriendlyName());
				}
				else
					addKeyValue(buf, TYPE_KEY, NONE_TYPE_KEY);
				break;
			case EMBEDDED:
				addKeyValue(buf, TYPE_KEY, EMBEDDED_TYPE_KEY);
				buf.append(' ');
				addKeyValue(buf, INPUT_KEY, 
						"" +SourceUriGenerator.inputNumberGenerator(
								audioSource.getSourceHardSlotId(), 
								audioSource.getVideoSignal(), 
								audioSource.getAudioSignal(), true));
				buf.append(' ');
				// Two audio signals form a group and the low bit picks the AES member. Signal 5
				// gives group (5>>1)+1 = 3 and AES (5&1)+1 = 2; signal 0 gives group 1, AES 1.
				addKeyValue(buf, GROUP_KEY, "" + ((audioSource.getAudioSignal() >>1) + 1));
				buf.append(' ');
				addKeyValue(buf, AES_KEY, "" + ((audioSource.getAudioSignal() & 1) + 1));
				break;
			case AUDIO_DISCRET:
				addKeyValue(buf, TYPE_KEY, AUDIOCARD_TYPE_KEY);
				buf.append(' ');
				// Uses the same input numbering as the embedded case, with the last flag false.
				addKeyValue(buf, INPUT_KEY, 
						"" +SourceUriGenerator.inputNumberGenerator(
								audioSource.getSourceHardSlotId(), 
								audioSource.getVideoSignal(), 
								audioSource.getAudioSignal(), false));
				break;
			// Other source types produce an empty kAudioOut element.
			default:
				//Ignore
			}
		}
		buf.append("</kAudioOut>");
	} catch (ServiceException e) {
		throw new GatewayException("", e);
	}
	return buf.toString();
	}
	
	/**
	 * Loads all levels and all channels on each call and keeps only levels whose data type is
	 * 'audio'; StringUtils.equals is null-safe, so untyped levels are skipped. It then returns the
	 * first channel and level pair, in DAO order, whose channel item value equals the URI, or null
	 * when none does.
	 */
	public ChannelInfo scanTable(String uri){
		
		//Fetch all AUDIO Levels
		BeanDAO<LevelBean> levelDAO = (DAOManager.getFactory()).getBeanDAO(BeanClassEnum.LEVEL);
		List<LevelBean> levels = levelDAO.getAllBeans();
		List<LevelBean> audioLevels = new ArrayList<LevelBean>();
		
		//Fetch all channels
		BeanDAO<ChannelBean> channelDAO = (DAOManager.getFactory()).getBeanDAO(BeanClassEnum.CHANNEL);
		List<ChannelBean> channels = channelDAO.getAllBeans();
		
		//Create a list of audio Levels
		for (Iterator iterator = levels.iterator(); iterator.hasNext();) {
			LevelBean level = (LevelBean) iterator.next();
			String levelType = level.getDataType();
			if(StringUtils.equals(levelType, "audio")){
				audioLevels.add(level);
			}		
		}
		
		ChannelInfo firstMatch = new ChannelInfo(); 
		for (Iterator iterator = channels.iterator(); iterator.hasNext();) {
			ChannelBean channelBean = (ChannelBean) iterator.next();
				for (Iterator iterator2 = audioLevels.iterator(); iterator2.hasNext();) {
					LevelBean audioLevel = (LevelBean) iterator2.next();
					ChannelItemBean item = channelBean.getChannelItem(audioLevel.retrieveLevelId());
					if(item!=null){
						if(item.getValue().equals(uri)){
							firstMatch.setChannel(channelBean);
							firstMatch.setLevel(audioLevel);
							return firstMatch;	
						}
					}
				}
		} 
		return null;
	}
}
