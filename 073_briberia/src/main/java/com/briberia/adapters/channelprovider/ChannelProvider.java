/*
 * Contract for channel providers: a provider claims element URIs through isOwner, builds channels
 * for a URI it owns, reapplies a template's items to an existing channel, and picks a display
 * colour.
 */
package com.briberia.adapters.channelprovider;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.monako.data.bean.channel.ChannelBean;

import java.awt.Color;
import java.util.List;

public interface ChannelProvider
{
	/**
	 * Level ids key channel items. AbstractChannelProvider matches other items against the video_1
	 * value.
	 */
	String VIDEO1_LEVEL_ID = "video_1";
	String AUDIO1_LEVEL_ID = "audio_1";
	String AUDIO2_LEVEL_ID = "audio_2";
	String TEXT1_LEVEL_ID = "text_1";
	String TEXT2_LEVEL_ID = "text_2";
	String ALARM1_LEVEL_ID = "alarm_1";
	String TIMECODE1_LEVEL_ID = "timecode_1";
	
	boolean isOwner(String elementUri);
		
	List<ChannelBean> createChannels(String elementUri, ProgressMonitorInterface monitor)
		throws Exception;
	
	boolean updateChannelWithTemplate(ChannelBean template, ChannelBean channel, String levelId)
		throws Exception;
	
	Color getProviderColor(ChannelBean channel);
}
