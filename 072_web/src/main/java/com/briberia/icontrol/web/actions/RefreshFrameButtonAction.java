/*
 * Frame refresh action for a toolbar button; a Control-click also empties the shared image cache
 * before refreshing.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.event.ActionEvent;

public class RefreshFrameButtonAction extends RefreshFrameAction
{
	public RefreshFrameButtonAction( ICWFrame framePanel )
	{
		super( framePanel );
	}

	public void actionPerformed( ActionEvent ev )
	{
		// CTRL held down == also clear the image cache
		if( ( ev.getModifiers() & ActionEvent.CTRL_MASK ) != 0 )
		{
			// The cache is emptied before the inherited refresh runs, not after, so the refresh
			// starts with an empty cache.
			ImageCache.clearCache();
		}
		
		super.actionPerformed( ev );
	}
}
