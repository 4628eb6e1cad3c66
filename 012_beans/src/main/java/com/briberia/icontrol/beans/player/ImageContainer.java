/*
 * Shows decoded video frames in a Swing panel, with optional closed captions and a VITC timecode
 * overlay. A worker thread running run() waits on the shared Sync monitor until the renderer marks
 * a frame prepared, draws it, clears the flag and notifies the renderer so it can produce the next
 * frame. Each draw builds the off-screen backImage (video scaled and centered, then caption lines
 * on top) and copies it centered onto the panel. Until createBackImage, setVideoInputFormat or
 * setScaleAll(true) creates backImage, drawing does nothing. The size methods map the renderer's
 * input height to a window of zoom indexes reported to one VideoSizeListener.
 */
package com.briberia.icontrol.beans.player;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

class ImageContainer extends JPanel implements Runnable {

	private static final long serialVersionUID = -7839980162192979983L;
	private static final Logger log = Logger.getLogger(ImageContainer.class);
	/**
	 * Latest frame taken from the renderer; while null, a draw shows only the black background and
	 * captions.
	 */
	BufferedImage img;
	BufferedImage backImage;
	BufferedImage xdsImage;
	Sync sync;
	JPEGRend renderer;
	boolean ccRenderer;
	AttributedString text;
	int downLine;
	int column;
	int crPositions[];
	AffineTransform at;
	AffineTransform atALL;
	boolean trEn;
	boolean ccPresent;
	boolean videoPresent;
	CCProcessor3 ccProcessor;
	Dimension sizes[] = {new Dimension(88,60), new Dimension(176,120), new Dimension(352,240)};
	VideoSizeListener videoSizeListener=null;
	/**
	 * Back-buffer size recorded by createBackImage; used for clearing, centering on the panel and
	 * scaling the frame.
	 */
	int w;
	int h;
	boolean scalable;
	boolean centered;
	boolean running=true;
	boolean sizeSimulted = false;
	@SuppressWarnings("rawtypes")
	Map map = new Hashtable();
	boolean vitc;
	boolean needRefresh;
	boolean scaleAll = false;
	boolean usePnlSize;
	boolean paused;
	int inputFormat;
	int changeSizeSelection;
	/**
	 * Zoom indexes last reported to the listener; -1 entries until a size method fills them.
	 */
	int suppSizes[] = {-1,-1,-1};

	static final int SMALL = 0;
	static final int MEDIUM = 1;
	static final int LARGE = 2;
	static final String VITC = "VITC: ";
	static final String FPS = " fps";
	/**
	 * -1 means no maximum width, which selects prepareBackImage and the fixed 352-wide buffers in
	 * setVideoInputFormat.
	 */
	int MAX_W = -1;
	/**
	 * Width-to-height ratios, row 0 for input format 0 and row 1 otherwise; only column 2 is read,
	 * e.g. 352 / (22/15) = 240 rows and 352 / (11/9) = 288 rows.
	 */
	static double proportions [][] = {{22./14., 22./15. , 22./15.}, {11./9. , 11./9., 11./9.}};

	/**
	 * Position of the VITC text in back-buffer pixels; setMaxWidth rescales both values.
	 */
	int leftVITC = 176;
	int bottomVITC = 10;

	/**
	 * The text attribute map starts as 12-point white on black; sync and renderer are later used
	 * by run and by every draw while videoPresent is true.
	 */
	ImageContainer(Sync sync, JPEGRend renderer, boolean scalable, boolean centered) {
		this.sync = sync;
		this.renderer = renderer;
		this.setBackground(Color.lightGray);
		videoPresent=true;
		this.scalable = scalable;
		this.centered = centered;
		map.put(TextAttribute.SIZE, new Float(12.));
		map.put(TextAttribute.FOREGROUND, Color.white);
		map.put(TextAttribute.BACKGROUND, Color.black);
	}

	/**
	 * Without video, videoPresent stays false, so drawing and killIt do not touch sync until
	 * setParameters supplies one.
	 */
	ImageContainer(boolean scalable, boolean centered) {
		this.setBackground(Color.lightGray);
		this.scalable = scalable;
		this.centered = centered;
		map.put(TextAttribute.SIZE, new Float(12.));
		map.put(TextAttribute.FOREGROUND, Color.white);
		map.put(TextAttribute.BACKGROUND, Color.black);
	}

	/**
	 * Scales relative to a 352x288 reference, e.g. maxWidth 704 gives factor 2.0, a 704x576 panel,
	 * 24-point text and VITC at (352, 20).
	 */
	public void setMaxWidth(int maxWidth) {
		MAX_W = maxWidth;
		double factorH = MAX_W/352.;
		int hei = (int)(factorH*288);
		double factorV = hei/288.;
		map.put(TextAttribute.SIZE, new Float(12.*factorV));
		leftVITC = (int)(176. * factorH);
		bottomVITC = (int)(10. * factorV);
		setSize(MAX_W,hei);
	}

	public void setScaleAll(boolean b) {
		scaleAll = b;
		if (b) backImage = new BufferedImage(375, 266, BufferedImage.TYPE_INT_RGB);
	}

	public void usePanelSize(boolean b) {
		usePnlSize = b;
	}

	/**
	 * When an earlier buffer exists and a monitor is set, the swap happens under sync, so it
	 * cannot interleave with run drawing a frame under the same lock.
	 */
	void createBackImage(int w, int h) {

		this.w = w;
		this.h = h;

		if (backImage != null) {
			if (sync != null) {
				synchronized (sync) {
					backImage = new BufferedImage(this.w, this.h, BufferedImage.TYPE_INT_RGB);
				}
			} else {
				backImage = new BufferedImage(this.w, this.h, BufferedImage.TYPE_INT_RGB);
			}
		} else {
			backImage = new BufferedImage(this.w, this.h, BufferedImage.TYPE_INT_RGB);
		}
	}

	void setCCPresence(boolean b) {
		ccPresent = b;
		// Each true call makes a new processor; a false call keeps any existing one but stops
		// drawImg, clearCC and newData from using it.
		if (b) ccProcessor = new CCProcessor3(this);
	}

	public void setParserType(int type) {
		if (ccProcessor == null) return;
		ccProcessor.setParserType(type);
	}

	public void resetParser() {
		if (ccProcessor == null) return;
		ccProcessor.resetParser();
		refreshImageContent(true);
	}

	public void setXDSExternalListener(XDSExternalListener xdsDataListener) {
		ccProcessor.setXDSExternalListener(xdsDataListener);
	}
	
	public void setCCParameters(int style, int category, int numberOfLines) {
		
	}

	public void setParameters(Sync sync, JPEGRend jpegRenderer) {
		this.sync = sync;
		renderer = jpegRenderer;
		videoPresent = true;

	}

	public void stopVideo() {

	}

	/**
	 * Stops the caption processor first, then clears running and wakes threads waiting on sync so
	 * run sees the flag and returns.
	 */
	public void killIt() {
		
		if (ccProcessor != null) {
			ccProcessor.killIt();
			ccProcessor = null;
		}

		running=false;
		if (videoPresent) {
			try {
				synchronized (sync) {
					sync.notifyAll();
				}
			} catch (Exception e) {
				log.error("killIt", e);
			}
		}
	}

	/*
	 * Esecuzione del Thread
	 */
	public void run() {

		// The monitor is held for the whole loop and released only inside wait(), which is when
		// the renderer can set prepared and notify.
		synchronized (sync) {
			
			try {
				while (videoPresent && running) {
					// Rechecked after every wake-up, since notifyAll from killIt or setActivated
					// can wake the thread with no new frame.
					while (!renderer.prepared) {
						//	jpegRenderer prepared has issued a sync.notify(). Wait for next prepared.
						sync.wait();
						if (!videoPresent || !running){
							return;
						}
					}
					img = renderer.bimg;
					// A paused frame is still consumed, so prepared is cleared and the renderer
					// keeps producing.
					if (!paused) drawImg(true);
					renderer.prepared = false;
					//	Reenable the jpegRenderer's next prepared frame
					// and allow the jpegRenderer thread to notify us.
					sync.notify();
				}
			} catch (Exception e) {
				log.error("run", e);
			}
		}
	}

	/**
	 * Wakes one thread waiting on sync; any exception from the lock or notify is dropped.
	 */
	public void setActivated(boolean b) {
		if (b) {
			try {
				synchronized (sync) {
					sync.notify();
				}
			} catch (Exception e) {
			}
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
		refreshImageContent(true);
	}

	public void refreshImageContent(boolean b){
		// Nothing is drawn while paused; with video the draw runs under sync so it cannot overlap
		// a frame drawn by run.
		if (!paused){
			if (videoPresent) {
				synchronized (sync) {
					drawImg(b);
				}
			}
			else {
				drawImg(b);
			}
		}
	}

	/*
	 *	Flags that the GUI needs a refresh.
	 */
	public void refreshGui(){
		needRefresh = true;
	}

	/**
	 * Draw order matters: clear, then video and VITC, then captions, so captions sit over the
	 * picture.
	 */
	public void drawImg(boolean drawLines) {
		if (backImage == null) return;
		Graphics2D gBack = (Graphics2D)backImage.getGraphics();
		
		if (gBack != null) {

			gBack.setBackground(Color.black);
			gBack.clearRect(0,0,w,h);

			if (videoPresent && img != null) {
				// The MAX_W flag chooses between the two scaling paths.
				if (MAX_W == -1) {
					prepareBackImage(gBack);
				}
				else {
					prepareBackImage2(gBack);
				}
			}
			
			if (ccPresent && ccProcessor != null) {
				ccProcessor.showLines(gBack);
			}

			Graphics2D gFront = (Graphics2D)this.getGraphics();
			
			if (gFront != null) {
				
				AffineTransform atFront = null;
				// Centers the buffer in the panel, e.g. a 400x300 panel and a 352x240 buffer give
				// an offset of (24, 30).
				double tx = ((getWidth()-w)/2.);
				double ty = ((getHeight()-h)/2.);
				atFront = new AffineTransform(new double [] {1.d,0.d,0.d,1.d,tx,ty});
				gFront.drawImage(backImage,atFront,null);
			}
		}
	}

	public void clearCC() {
		if (ccPresent) ccProcessor.clearCC();
	}

	public void newData(byte data[]) {
		if (ccPresent) ccProcessor.newData(data);
	}

	public void clearImage() {
		img = null;
		refreshImageContent(true);
	}

	public void pauseDrawing(boolean b){
		paused = b;
	}

	/**
	 * Scales the frame to the renderer's wanted size and centers that area in the buffer, e.g.
	 * wanted 352x240 in a 352x288 buffer gives ty 24.
	 */
	void prepareBackImage(Graphics2D g) {
		if (img != null) {
			if (!centered && !scalable) {
				g.drawImage(img,0,0, null);
			}
			else {
				double sx = 0;
				double sy = 0;
				double tx = 0;
				double ty = 0;
				sx = renderer.wantedW/img.getWidth();
				sy = renderer.wantedH/img.getHeight();
				tx = (w-renderer.wantedW)/2.d;
				ty = (h-renderer.wantedH)/2.d;
				AffineTransform atBack = new AffineTransform(new double [] {sx,0.d,0.d,sy,tx,ty});
				g.drawImage(img,atBack,null);
			}
			// The overlay appears only when both showVITC and the renderer's flag are on.
			if (vitc && renderer.vitcON) {
				AttributedString as = new AttributedString(VITC + renderer.vitcString, map);
				g.drawString(as.getIterator(), leftVITC, bottomVITC);
			}
		}
	}

	/**
	 * With a maximum width, the wanted size is first rescaled by buffer over frame size, e.g.
	 * wanted width 352, buffer 704 and frame width 352 give 704.
	 */
	void prepareBackImage2(Graphics2D g) {
		if (img != null) {
			if (!centered && !scalable) {
				g.drawImage(img,0,0, null);
			}
			else {
				int wantedW = (int)(renderer.wantedW*w/img.getWidth());
				int wantedH = (int)(renderer.wantedH*h/img.getHeight());
				double sx = 1;
				double sy = 1;
				double tx = 0;
				double ty = 0;

				// Input at least as wide as the buffer scales from the input size; narrower input
				// either scales against the buffer and centers on the wanted size, or, when the
				// wanted size exceeds the buffer, scales by rescaled over wanted size with no
				// offset.
				if (renderer.inWidth >= w) {
					sx = (double)wantedW/(double)renderer.inWidth;
					sy = (double)wantedH/(double)renderer.inHeight;
					if (w >= wantedW) {
						// Integer division, so an odd margin loses half a pixel.
						tx = (w-wantedW)/2;
						ty = (h-wantedH)/2;
					}
				} else{
					if (renderer.wantedW<=w) {
						sx = (double)wantedW/(double)w;
						sy = (double)wantedH/(double)h;
						tx = (w-renderer.wantedW)/2.d;
						ty = (h-renderer.wantedH)/2.d;
					}
					else {
						sx = wantedW/renderer.wantedW;
						sy = wantedH/renderer.wantedH;
					}
				}

				AffineTransform atBack = new AffineTransform(new double [] {sx,0.d,0.d,sy,tx,ty});
				g.drawImage(img,atBack,null);
			}
			if (vitc && renderer.vitcON) {
				AttributedString as = new AttributedString(VITC + renderer.vitcString, map);
				g.drawString(as.getIterator(), leftVITC, bottomVITC);
			}
		}
	}

	public void showVITC(boolean _vitc) {
		vitc = _vitc;
	}

	public void setTransformEnabled(boolean b) {
		trEn = b;
	}

	/**
	 * Heights pair up: 240/288, 120/144 and 56/72 map to the windows {0,1,2}, {1,2,3} and {2,3,4},
	 * each preselecting index 2; any other height reports nothing.
	 */
	void notifyListener() {
		if (videoSizeListener == null) return;
		if (renderer == null) return;
		int selected=0;

		switch (renderer.inHeight) {
		case 240:
		case 288:
			suppSizes = new int[] {0, 1, 2};
			selected=LARGE;
			break;

		case 120:
		case 144:
			suppSizes = new int[] {1, 2, 3};
			selected=LARGE;
			break;

		case 56:
		case 72:
			suppSizes = new int[] {2, 3, 4};
			selected=LARGE;
			break;
			
		default:
			return;
		}
		
		videoSizeListener.supportedSizes(suppSizes, selected);
	}

	public void addVideoSizeListener(VideoSizeListener listener) {
		videoSizeListener = listener;
	}

	/**
	 * With selectOneX, size picks the window that notifyListener gives the matching height (LARGE
	 * as 240/288, MEDIUM as 120/144, SMALL as 56/72) and preselects 2; other size values keep the
	 * old window. Otherwise the index last stored by changeSize is reported.
	 */
	public void chageSizeSimulated(int size, boolean selectOneX) {
		if (renderer == null) return;
		int selected = 0;

		if (selectOneX) {
			selected = LARGE;
			if (size == MEDIUM) {
				suppSizes = new int[] {1, 2, 3};
			}
			else if (size == LARGE) {
				suppSizes = new int[] {0, 1, 2};
			}
			else if (size == SMALL) {
				suppSizes = new int[] {2, 3, 4};
			}
		}
		else {
			selected = changeSizeSelection;
		}

		refreshImageContent(true);

		videoSizeListener.supportedSizes(suppSizes, selected);
	}

	void pauseCC(boolean b) {
		ccProcessor.paused = b;
	}

	void processSizeSelection(int selection) {
		changeSizeSelection = selection;
	}

	/**
	 * The renderer dimension equals the zoom index minus the start of the input's window, e.g.
	 * 120-line input at zoom 3 requests LARGE. Outside the window it returns without storing the
	 * selection; unknown heights or indexes do nothing.
	 */
	public void changeSize(int x) {
		if (renderer == null) return;
		int videoDim = renderer.inHeight;

		switch (x) {

		case LARGE:
			if (videoDim == 240 || videoDim == 288) {
				processSizeSelection(x);
				renderer.setVideoDimension(LARGE, false);
			}
			else if (videoDim == 120 || videoDim == 144) {
				processSizeSelection(x);
				renderer.setVideoDimension(MEDIUM, false);
			}
			else if (videoDim == 56 || videoDim == 72) {
				processSizeSelection(x);
				renderer.setVideoDimension(SMALL, false);
			}
			break;

		case MEDIUM:
			if (videoDim == 240 || videoDim == 288) {
				processSizeSelection(x);
				renderer.setVideoDimension(MEDIUM, false);
			}
			else if (videoDim == 120 || videoDim == 144) {
				processSizeSelection(x);
				renderer.setVideoDimension(SMALL, false);
			}
			else if (videoDim == 56 || videoDim == 72) {
				return;
			}
			break;

		case SMALL:
			if (videoDim == 240 || videoDim == 288) {
				processSizeSelection(x);
				renderer.setVideoDimension(SMALL, false);
			}
			else if (videoDim == 120 || videoDim == 144) {
				return;
			}
			else if (videoDim == 56 || videoDim == 72) {
				return;
			}
			break;

		case 3:	//	200 %
			if (videoDim == 240 || videoDim == 288) {
				return;
			}
			else if (videoDim == 120 || videoDim == 144) {
				processSizeSelection(x);
				renderer.setVideoDimension(LARGE, false);
			}
			else if (videoDim == 56 || videoDim == 72) {
				processSizeSelection(x);
				renderer.setVideoDimension(MEDIUM, false);
			}
			break;

		case 4:	//	400 %
			if (videoDim == 240 || videoDim == 288) {
				return;
			}
			else if (videoDim == 120 || videoDim == 144) {
				return;
			}
			else if (videoDim == 56 || videoDim == 72) {
				processSizeSelection(x);
				renderer.setVideoDimension(LARGE, false);
			}
			break;
		}
	}

	/**
	 * The current frame is cleared before resizing; format 0 gives 240 rows, any other 288, or
	 * with a maximum width MAX_W divided by the format's ratio, rounded up.
	 */
	public void setVideoInputFormat(int format) {
		this.clearImage();
		if (format == 0) {
			if (MAX_W == -1) {
				this.createBackImage(352,240);
			}
			else {
				this.createBackImage(MAX_W, (int)Math.ceil(MAX_W/proportions[0][2]));
			}
		}
		else {
			if (MAX_W == -1) {
				this.createBackImage(352,288);
			}
			else {
				this.createBackImage(MAX_W, (int)Math.ceil(MAX_W/proportions[1][2]));
			}
		}
		inputFormat = format;
	}
}
