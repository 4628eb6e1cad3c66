/*
 * Wraps a StreamPlayer and a BasicViewer in a Swing panel. start, stop and restart drive the
 * player, and the connected flag makes start end a running session before starting again. setURL
 * and setPlayerSize forward to the viewer, while setListener and cleanUp attach the panel to the
 * viewer model as an event listener and detach it.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.streaming.mediaplayer.core.ViewerModel;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEventListener;
import com.briberia.streaming.mediaplayer.player.BasicViewer;
import com.briberia.streaming.mediaplayer.player.StreamPlayer;

import javax.swing.JPanel;

public class DensiteMediaPlayer extends JPanel implements ViewerModelEventListener {
	protected StreamPlayer player;
	protected BasicViewer viewer;
	protected String url;

	protected boolean connected;

	public DensiteMediaPlayer() {
		super();		
		player = new StreamPlayer();		
	}

	public void setPlayerSize(int w, int h){
		viewer.setDimension(w, h);
	}

	public void setURL(String url){
		this.url= url;

		viewer.sourceURL(url);
	}

	/**
	 * A connected session is stopped first. connected becomes true only after player.start
	 * returns.
	 */
	public void start(){		
		if (connected)
			stop();

		player.start();

		connected= true;
	}

	public void stop(){
		connected= false;

		player.stop();
	}

	public void restart(){
		stop();
		start();
	}

	public BasicViewer getViewer(){
		return viewer;
	}

	/**
	 * Removing the listener before adding it keeps repeated calls from registering the panel
	 * twice.
	 */
	protected void setListener() {
		ViewerModel vm= viewer.getViewerModel();

		if (vm != null) {
			vm.removeViewerModelEventListener(this);
			vm.addViewerModelEventListener(this);
		}
	}

	/**
	 * Stops and releases the player, then detaches from the viewer model; any exception from the
	 * removal is ignored.
	 */
	public void cleanUp() {		
		if (player!= null) {
			player.stop();
			player= null;
		}

		if (viewer!= null) {
			ViewerModel vm= viewer.getViewerModel();

			if (vm != null) {
				try {
					vm.removeViewerModelEventListener(this);
				}catch(Exception e){}
			}

			viewer= null;
		}
	}

	public void viewerModelEventUpdate(ViewerModelEvent event) {

	}
}
