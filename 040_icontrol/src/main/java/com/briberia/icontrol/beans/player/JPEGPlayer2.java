/*
 * Shows a streamed video feed in a Swing panel and implements the StreamReader2Listener callbacks
 * of the StreamReader2 it creates for itself. In configure, it installs a JPEGRend as the renderer
 * of the processor's video track. It also builds or reuses an ImageContainer that shares a Sync
 * object with that renderer, and runs the container on its own thread. In prefetch, it adds the
 * processor's visual component and starts the processor. The status callbacks pass fixed text to
 * an optional PlayerStateListener. Closed-caption calls reach the ImageContainer only while
 * ccActivated is set.
 */
package com.briberia.icontrol.beans.player;

import java.awt.Component;

import javax.media.Control;
import javax.media.Processor;
import javax.media.control.BitRateControl;
import javax.media.control.TrackControl;
import javax.media.format.VideoFormat;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class JPEGPlayer2 extends JPanel implements StreamReader2Listener {
	
	private static final Logger log = Logger.getLogger(JPEGPlayer2.class);
	
	/**
	 * Monitor held by configure, prefetch and stop, so a stop cannot interleave with renderer
	 * setup or processor start.
	 */
	Object syncObj = new Object();
	boolean stateTransOK = true;
	/** manages and shows the image */
	JPEGRend jpegRenderer;

	/** dimesions of display */
	int w, h;

	/** visual component from JMF */
	Component vc;

	/** has video been activated */
	boolean videoActivated = false;
	/** has CC been activated */
	boolean ccActivated = false;

	/** this panel contains drawing area and maybe CC */
	ImageContainer imageContainer;

	/** is the image drawn scalable */
	boolean scalable;

	/** is the display drawn centred */
	boolean centered;

	boolean videoCreated = false;

	StreamReader2 sr;

	String text;

	PlayerStateListener pstateLisner;

	boolean vitc;

	boolean scaleAll;

	boolean usePnlSize;

	boolean retryConnection = false;

	boolean connectionFinished = false;

	boolean connectioAborted = false;

	XDSExternalListener xdsDataListener;

	StreamingRateListener rateListener;

	/**
	 * A value of -1 means no limit; the width is passed to the ImageContainer only when it differs
	 * from -1.
	 */
	int maxW = -1;

	BitRateControl bitRateCntrl;

	/** thread running the image container */
	Thread containerThread;

	/**
	 * Set a 'connection' status listener to be notifed of status
	 * changes to the streaming connection.
	 */
	public void setPlayerStateListener(PlayerStateListener pstateLisner) {
		this.pstateLisner = pstateLisner;
	}
	
	/**
	 * Only builds the panel and the stream reader; no connection is attempted until activateVideo.
	 */
	public JPEGPlayer2(int w, int h, boolean scalable, boolean centered) {
		
		this.w = w;
		this.h = h;
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.scalable = scalable;
		this.centered = centered;
		
		sr = new StreamReader2(this);
	}

	/**
	 * Same as the four-argument constructor, plus a maximum width that each ImageContainer created
	 * later receives.
	 */
	public JPEGPlayer2(int w, int h, boolean scalable, boolean centered, int maxW) {
		
		this.w = w;
		this.h = h;
		this.maxW = maxW;
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.scalable = scalable;
		this.centered = centered;
		
		sr = new StreamReader2(this);
	}

	/**
	 * activate the player - starts the stream reader connection
	 * when retrying is enabled
	 */
	public void activateVideo(String url) throws Exception {
		
		// The abort flag is cleared before the early return, so calling this after stop re-enables
		// the configure and prefetch callbacks even while video is still marked active.
		connectioAborted = false;
		
		if (videoActivated)
			return;
		
		try {
			
			if (null != pstateLisner) {
				if (videoCreated)
					pstateLisner.status("Streaming connected");
				else
					pstateLisner.status("Connecting...");
			}
			
			// With no video yet and retrying disabled, no connection is attempted and only "Not
			// Connected" is reported; with existing video the renderer is simply resumed.
			if (!videoCreated) {
				if (retryConnection)
					sr.initConnection(url);
				else {
					idleStatus();
				}
			} else {
				jpegRenderer.setActivated(true);
			}

		} catch(Exception ex) {
			log.error("activateVideo", ex);
			throw ex;
		}
	}

	public void setScaleAll(boolean b) {
		scaleAll = b;
	}

	public void usePanelSize(boolean b) {
		usePnlSize = b;
	}

	public boolean processorRealized(Processor processor) {
		return true;
	}

	/**
	 * Each status callback reports its fixed text when a listener is set and returns true.
	 */
	public boolean idleStatus() {
		if (null != pstateLisner)
			pstateLisner.status("Not Connected");
		return true;
	}
	
	public boolean connectionStatus() {
		if (null != pstateLisner)
			pstateLisner.status("Connecting...");
		return true;
	}

	public boolean connectionFailedStatus() {
		if (null != pstateLisner)
			pstateLisner.status("Connection Failed");
		return true;
	}
	
	public boolean restartedStatus() {
		if (null != pstateLisner)
			pstateLisner.status("Retrying...");
		return true;
	}
	
	public boolean exitedStatus() {
		if (null != pstateLisner)
			pstateLisner.status("Unable To Make Connection...");
		return true;
	}
	
	public boolean configuredStatus() {
		return true;
	}

	public boolean configure(Processor processor) {
		// Once stop has set the abort flag, configuration is refused so an aborted connection
		// never gets a renderer.
		if (connectioAborted)
			return false;
		synchronized (syncObj) {
			try {
				// no content seperation required, we read raw data from stream reader
				processor.setContentDescriptor(null);
				TrackControl tc[] = processor.getTrackControls();
				if (null == tc)
					throw new Exception("Failed to get the track control");

				TrackControl vtc = null;
				// If several tracks carry a VideoFormat, the last one found is used.
				for (int i = 0; i < tc.length; i++) {
					if (tc[i].getFormat() instanceof VideoFormat)
						vtc = tc[i];
				}
				if (null == vtc)
					throw new Exception("Can't find video track");
				// Each pass with videoCreated false builds a new JPEGRend, whose thread starts in
				// its constructor, and kills the old one. Since stop() clears videoCreated, every
				// reconnect goes through here. A running container thread waits on its Sync, so
				// the new renderer shares that Sync.
				if (!videoCreated) {
					// start to create drawing area
					if (null != jpegRenderer)
						jpegRenderer.killIt();
					Sync s = (null != containerThread && containerThread.isAlive()) ? imageContainer.sync : new Sync();
					// create custom renderer
					jpegRenderer = new JPEGRend(s);
					jpegRenderer.showVITC(vitc);
					
					jpegRenderer.setStreamingRateListener(rateListener);
					// create a container that will contain the drawing area and maybe 
					// another CC Panel
					if (null == imageContainer) {
						// On the first pass the container is built with the renderer's Sync and
						// added to this panel; validate lays it out.
						imageContainer = new ImageContainer(s, jpegRenderer, scalable, centered);
						add(imageContainer);
						validate();
					} else {
						imageContainer.setParameters(s, jpegRenderer);
					}
					
					imageContainer.showVITC(vitc);

					imageContainer.setScaleAll(scaleAll);

					imageContainer.usePanelSize(usePnlSize);

					if (maxW != -1)
						imageContainer.setMaxWidth(maxW);

					// setting the listener (this container) for
					// drawing area that will be repainted
					// after one image is rendered.
					jpegRenderer.setImageContainer(imageContainer);
					// start the image container thread
					if (null == containerThread || !containerThread.isAlive()) {
						// A new container thread is made only when none is alive, so one thread
						// keeps serving the container across reconnects.
						containerThread = new Thread(imageContainer, "JPEGPlayer2 imageContainer");
						containerThread.start();
					}
					// set track renderer
					vtc.setRenderer(jpegRenderer);
				} else { // drawing area already exists
					vtc.setRenderer(jpegRenderer);
				}
				
				// The bit rate control is optional; without one, getBitRate returns -1.
				Control cntrls[] = processor.getControls();
				if (null == cntrls)
					return true;
				
				for (int i = 0; i < cntrls.length; i++) {
					if (cntrls[i] instanceof BitRateControl) {
						bitRateCntrl = (BitRateControl) cntrls[i];
						break;
					}
				}
			} catch(Exception e) {
				log.error("configure", e);
				// Any failure is logged and reported to the caller as false.
				return false;
			}
		}
		return true;
	}
	
	public boolean realizedStatus() {
		return true;
	}

	public boolean prefetchedStatus() {
		return true;
	}
	
	public boolean prefetch(Processor processor) {
		if (connectioAborted)
			return false;
		synchronized (syncObj) {
			// A null processor counts as success and changes nothing.
			if (processor == null)
				return true;
			try {
				vc = processor.getVisualComponent();
				if (null == vc)
					return false;// it can return null
				// add the visual component only once
				if (!videoCreated)
					add(vc);
				if (videoCreated){
					imageContainer.setActivated(true);
					jpegRenderer.setActivated(true);
				}
				videoActivated = true;
				videoCreated = true;
				// videoCreated is set before start, so if start throws, videoCreated stays true
				// while connectionFinished stays false, the state stopVideo checks for.
				processor.start();
			} catch(Exception e) {
				log.error("prefetch", e);
				return false;
			}
			connectionFinished = true;
			if (null != pstateLisner)
				pstateLisner.status("Streaming connected");
			return true;
		}
	}
	
	public boolean isConnected() {
		return connectionFinished;
	}

	/**
	 * Sets the abort flag so pending configure and prefetch callbacks return false, and clears
	 * videoCreated so the next configure rebuilds the renderer. It then reports "Not Connected"
	 * and closes the reader. Renderer and container threads keep running; killAllThreads ends
	 * them.
	 */
	public void stop() {
		
		synchronized (syncObj) {
			
			connectioAborted = true;
			videoCreated = false;
			connectionFinished = false;
			idleStatus();
			
			if (sr != null)
				sr.close();
		}
	}

	public boolean isRestartAfterConnectioFailed_Required() {
		return retryConnection;
	}

	public void stopVideo() {
		
		// Stops the connection only when video was created but the connection never finished, for
		// example when processor.start threw in prefetch.
		if (!connectionFinished && videoCreated) {
			stop();
		}
		// Stops drawing in the container without closing the stream connection.
		if (videoActivated) {
			if (null != imageContainer)
				imageContainer.stopVideo();
			videoActivated = false;
		}
	}

	public void setRetryConnectionEnabled(boolean retry) {
		retryConnection = retry;
	}

	public void pauseDrawing(boolean b) {
		if (null != imageContainer)
			imageContainer.pauseDrawing(b);
		repaint();
	}
	
	public int getBitRate() {
		// Returns -1 both before any video exists and when the processor offered no
		// BitRateControl.
		if (!videoCreated)
			return -1;
		
		if (null != bitRateCntrl)
			return bitRateCntrl.getBitRate();
		return -1;
	}
	

	/**
	 * The flag is stored so that a renderer and container built later in configure pick it up.
	 */
	public void showVITC(boolean _vitc) {
		vitc = _vitc;
		if (null != imageContainer)
			imageContainer.showVITC(vitc);
		if (null != jpegRenderer)
			jpegRenderer.showVITC(vitc);
	}

	/**
	 * Stored so that each renderer configure creates later gets the same listener.
	 */
	public void setStreamingRateListener(StreamingRateListener rateListener) {
		this.rateListener = rateListener;
		if (null != jpegRenderer)
			jpegRenderer.setStreamingRateListener(rateListener);
	}

	//************************************ CC *********************************

	public void setCCParameters(int style, int category, int numberOfLines) {
		// Each CC method returns early until createCCRenderer has set ccActivated.
		if (!ccActivated)
			return;

		if (null != imageContainer)
			imageContainer.setCCParameters(style, category, numberOfLines);
	}

	public void clearCC() {
		if (!ccActivated)
			return;
		if (null != imageContainer)
			imageContainer.clearCC();
	}

	public void createCCRenderer(boolean fitInVideo) {
		if (ccActivated)
			return;
		ccActivated = true;

		// CC can start before any video exists. The container is then built without a Sync or
		// renderer, and configure later supplies them through setParameters.
		if (null == imageContainer) {
			imageContainer = new ImageContainer(scalable, centered);

			if (maxW != -1)
				imageContainer.setMaxWidth(maxW);

			imageContainer.setCCPresence(true);
			add(imageContainer);
			validate();
			imageContainer.validate();
			imageContainer.showVITC(vitc);
			imageContainer.setScaleAll(scaleAll);
			imageContainer.usePanelSize(usePnlSize);
			// Passes the listener kept from an earlier setXDSExternalListener call, or null if
			// there was none.
			imageContainer.setXDSExternalListener(xdsDataListener);
		} else
			imageContainer.setCCPresence(true);
	}

	public void setParserType(int type) {
		if (!ccActivated)
			return;
		// Relies on createCCRenderer having created the container, since there is no null check
		// here.
		imageContainer.setParserType(type);
	}

	public void setXDSExternalListener(XDSExternalListener l) {
		if (!ccActivated)
			return;
		if (null != imageContainer)
			imageContainer.setXDSExternalListener(l);
		// The listener is remembered only while CC is active.
		xdsDataListener = l;
	}

	/**
	 * remove CC panel
	 */
	public void stopCCRenderer() {
		if (!ccActivated)
			return;
		// The container is kept; only its CC presence is switched off.
		ccActivated = false;
		if (null != imageContainer)
			imageContainer.setCCPresence(false);
	}

	public void pauseCC(boolean b) {
		if (!ccActivated)
			return;
		if (null != imageContainer)
			imageContainer.pauseCC(b);
	}

	public void newData(byte b[]) {
		if (!ccActivated)
			return;
		if (null != imageContainer)
			imageContainer.newData(b);
	}

	public void setTransformEnabled(boolean b) {
		if (null != imageContainer)
			imageContainer.setTransformEnabled(b);
	}

	public void addVideoSizeListener(VideoSizeListener listener) {
		if (null != imageContainer)
			imageContainer.addVideoSizeListener(listener);
	}

	//******************************* SIZE CHANGING *************************

	public void changeSize(int x) {
		if (null != imageContainer)
			imageContainer.changeSize(x);
	}

	public void clearImage() {
		if (null != jpegRenderer)
			jpegRenderer.clearImage();
		if (null != pstateLisner)
			pstateLisner.status("Not Connected");

		repaint();
	}

	/**
	 * Kills the container, renderer and reader threads and drops their references. Only the
	 * container thread reference is reset here; the constructor is the only place a reader is
	 * created.
	 */
	public void killAllThreads() {


		if (null != imageContainer) {
			imageContainer.killIt();
			// Detaches the size listener before the container reference is dropped.
			imageContainer.addVideoSizeListener(null);
			
			imageContainer = null;
			containerThread = null;
		}

		if (null != jpegRenderer) {
			jpegRenderer.killIt();
			jpegRenderer = null;
		}
		if (null != sr) {
			sr.killIt();
			sr = null;
		}
		
		if (null != vc) {
			vc = null;
		}
		
		if (null != xdsDataListener)
			xdsDataListener = null;
	}

	public void resetParser() {
		if (!ccActivated)
			return;
		imageContainer.resetParser();
	}
	
	/**
	 * Passes the format index (0 or 1 for the renderer's NTSC and PAL size rows) to both the
	 * container and the renderer.
	 */
	public void setVideoInputFormat(int i) {
		if (null != imageContainer)
			imageContainer.setVideoInputFormat(i);
		if (null != jpegRenderer)
			jpegRenderer.setVideoInputFormat(i);
	}
	
}
