/*
 * Shows an audio meter that switches between a local idle meter, used while no stream runs, and
 * the streaming player once a stream starts. The constructor builds the idle renderer and its
 * controls, then calls showIdle. start registers the listener after the superclass start. When a
 * StreamStartedEvent arrives from an RALMViewerModel, viewerModelEventUpdate captures that
 * renderer's controls, configures them and swaps the player in. stop goes back to the idle meter.
 * idleState decides which pair of controls refreshScale and refreshOverloadTiks act on.
 * audioScaleIndex and align are kept in fields so both meters get the same settings.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.tools.audioscale.AudioScaleModel;
import com.briberia.streaming.mediaplayer.core.event.StreamStartedEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEvent;
import com.briberia.streaming.mediaplayer.core.viewermodel.RALMViewerModel;
import com.briberia.streaming.mediaplayer.player.RALMViewer;
import com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl;
import com.briberia.streaming.tools.media.controls.MTOverloadCounterControl;
import com.briberia.streaming.tools.media.renderer.video.MTAudioMeterDataRenderer;

import java.awt.Component;

import javax.media.Manager;
import javax.swing.BoxLayout;

/**
 * A streaming mediaplayer for audio meters.
 * Handles also idle state.
 *
 */
public final class AlmPlayer extends DensiteMediaPlayer {

	private AudioScaleModel audioScale;
	/**
	 * Defaults to 0, which matches the scale the constructor gives the idle renderer.
	 */
	private int audioScaleIndex;
	private boolean idleState = true; // set to true if no audio stream

	private Component idleStateMeter;
	private MTAudioMeterRendererControl ctrlRendererIdle;
	private MTOverloadCounterControl ctrlOverloadIdle;
	private MTAudioMeterRendererControl ctrlRenderer;
	private MTOverloadCounterControl ctrlOverload;

	/**
	 * Accepted values are 0, 1 and 2. The stream renderer picks this value up when its stream
	 * starts.
	 */
	private int align = 1;

	public AlmPlayer(String name) {
		this(name, null);
	}

	public AlmPlayer(String name, AudioScaleModel as) {
		Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);

		if (as==null) {
			audioScale = new AudioScaleModel();
		} else {
			audioScale = as;
		}

		viewer = new RALMViewer(name, "SOUTHWEST", 0);
		player.addViewer(viewer);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		MTAudioMeterDataRenderer renderer = new MTAudioMeterDataRenderer();
		idleStateMeter = renderer.getComponent();
		
		// Controls are looked up by their full class name, and the result is cast without a check.
		Object o = renderer.getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl");
		ctrlRendererIdle = (MTAudioMeterRendererControl)o;
		ctrlRendererIdle.setMeterSize(1);
		ctrlRendererIdle.setAudioScale(audioScale.selectAudioScale(0));
		
		o = renderer.getControl("com.briberia.streaming.tools.media.controls.MTOverloadCounterControl");
		ctrlOverloadIdle = (MTOverloadCounterControl)o;

		showIdle();
	}
	
	public void setHorizontalRendererAlignment(int align) {
		// Any other value is ignored. Only the idle renderer is updated here.
		if (align==0 || align==1 || align==2) {
			this.align = align;
			ctrlRendererIdle.setMeterAlignment(align);
		}
	}

	public void start() {
		super.start();
		// Runs after super.start so the listener is attached to the started player.
		setListener();
	}

	public void stop() {
		super.stop();
		// ctrlRenderer and ctrlOverload keep their last references, but while idleState is true
		// they are not touched.
		showIdle();
	}

	/**
	 * @return Returns the audioScale.
	 */
	public AudioScaleModel getAudioScale() {
		return audioScale;
	}

	public void refreshScale() {
		// The stream branch relies on ctrlRenderer having been set by viewerModelEventUpdate
		// before idleState became false.
		if (idleState)  {
			ctrlRendererIdle.setAudioScale(audioScale.selectAudioScale(audioScaleIndex));
		} else {
			ctrlRenderer.setAudioScale(audioScale.selectAudioScale(audioScaleIndex));
			ctrlRenderer.applyChanges();
		}
		refreshOverloadTiks();
		repaint();
	}

	public void setAudioScaleIndex(int idx) {
		audioScaleIndex = idx;
		refreshScale();
	}

	public void resetCounter() {
		// Stays null until the first stream start finds an overload control.
		if (ctrlOverload != null) {
			ctrlOverload.reset();
		}
	}

	private void refreshOverloadTiks() {
		// Entries 0 and 1 become thresholds 0 and 1 of whichever overload control matches the
		// current state.
		int[] values = audioScale.getOverloadValues(audioScaleIndex);
		if (idleState && ctrlOverloadIdle != null) {
			ctrlOverloadIdle.setThreshold(0, values[0]);
			ctrlOverloadIdle.setThreshold(1, values[1]);
		} else if (ctrlOverload != null) {
			ctrlOverload.setThreshold(0, values[0]);
			ctrlOverload.setThreshold(1, values[1]);
		}
	}

	private void showIdle() {
		removeAll();
		add(idleStateMeter);
		validate();
		invalidate();
		// Set before refreshScale so the refresh goes to the idle controls.
		idleState = true;
		refreshScale();
	}

	public void viewerModelEventUpdate(ViewerModelEvent event) {
		Object source = event.getSource();
		if (event instanceof StreamStartedEvent && source instanceof RALMViewerModel) {
			MTAudioMeterDataRenderer r = (MTAudioMeterDataRenderer)
				((RALMViewerModel)source).getRenderer();
			Object[] cntrls = r.getControls();
			// Every control of the stream renderer is scanned. The last match of each type wins.
			for (int i=0; i<cntrls.length; i++) {
				if (cntrls[i] instanceof MTAudioMeterRendererControl) {
					ctrlRenderer = (MTAudioMeterRendererControl)cntrls[i];
					ctrlRenderer.setMeterSize(1);
					ctrlRenderer.setAudioScale(audioScale.selectAudioScale(audioScaleIndex));
					ctrlRenderer.setMeterAlignment(align);
					ctrlRenderer.setEnableOverloadCounter(true);
					ctrlRenderer.setEnableLabels(true);
					ctrlRenderer.setEnablePhaseMeter(true);
					ctrlRenderer.setEnableTicks(true);					
				} else if (cntrls[i] instanceof MTOverloadCounterControl) {
					ctrlOverload = (MTOverloadCounterControl)cntrls[i];
				}
			}
			// Cleared before refreshScale so the refresh reaches the newly captured ctrlRenderer
			// and ctrlOverload.
			idleState = false;
			refreshScale();
			removeAll();
			add(player);
			validate();
			invalidate();
		}
	}

}
