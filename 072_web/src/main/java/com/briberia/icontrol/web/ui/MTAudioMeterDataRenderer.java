/*
 * Draws a stereo audio level meter into an off-screen image and copies that image onto a lazily
 * created Swing component. getComponent builds the component and hooks resizing to
 * recomputeBounds. That method lays out rectangles for the overload counter, the left and right
 * cursor and meter columns, the phase meter and the labels, then calls initDrawingStuff.
 * initDrawingStuff reads zone colours, zone levels and ticks from the meter's audio scale, paints
 * the static parts into a background image and calls displayMeters, which stacks background,
 * counter, bars, phase bar, ticks and labels into the stored frame that paint copies. The two
 * control classes change the shared layout and threshold fields and then rerun layout or drawing;
 * no images are built until the component can supply a Graphics.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl;
import com.briberia.streaming.tools.media.controls.MTOverloadCounterControl;
import com.briberia.streaming.tools.media.renderer.video.AudioMeter;
import com.briberia.streaming.tools.media.renderer.video.AudioScale;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.ImageObserver;
import java.io.Serializable;

import javax.media.Format;
import javax.media.ResourceUnavailableException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/** Data renderer for the audio display.
 * The same renderer displays left/right peaks and vu-meters,
 * together with a phase meter and an (overload) counter. */
public class MTAudioMeterDataRenderer implements ImageObserver, Serializable {
    private static final Logger log = Logger.getLogger(PageModel.class);
    /**
     * Created on the first getComponent call; until then, and while it has no Graphics, layout
     * still runs but no images are drawn.
     */
    private Component myComponent = null;
    /**
     * Supplies the size factor, font, audio scale, ballistics and tick and label visibility that
     * layout and drawing read on every recompute.
     */
    private transient AudioMeter mAudioMeter = new AudioMeter();
    
    /**
     * Column widths in pixels start at size-factor 1 values (7, 3, 2 and 5); recomputeBounds
     * multiplies the base constants by the meter size, so size 2 gives 14, 6, 4 and 10.
     */
    int currSingleChannelWidth = BASIC_SINGLE_CHANNEL_WIDTH;
    int currSingleChannelInnerWidth = BASIC_SINGLE_CHANNEL_INNER_WIDTH;
    int currSingleChannelInnerSpace = (currSingleChannelWidth - currSingleChannelInnerWidth) / 2;
    int currSingleChannelCursorWidth = BASIC_SINGLE_CHANNEL_CURSOR_WIDTH;
    /**
     * Smallest usable width, recomputed by recomputeBounds and reported by both component classes
     * as their minimum and preferred width.
     */
    int MIN_WIDTH = 20;
    
    /**
     * Pixel size of both off-screen images; recomputeBounds never lets these drop below MIN_WIDTH
     * and MIN_HEIGHT.
     */
    private int mAudioHeight;
    private int mAudioWidth;
        

	private static final int BASIC_SINGLE_CHANNEL_WIDTH = 7;
	private static final int BASIC_SINGLE_CHANNEL_INNER_WIDTH = 3;
	private static final int OVERLOAD_COUNTER_HEIGHT = 20;
	private static final int PHASE_METER_MIN_WIDTH = 14;
	private static final int PHASE_METER_HEIGHT = 5;
	private static final int MIN_HEIGHT = 20;
	private static final int BASIC_SINGLE_CHANNEL_CURSOR_WIDTH = 5;
        
	/**
	 * Layout area supplied through setBounds; while null, the component's own size is used
	 * instead.
	 */
	private Rectangle bounds = null;
		
	/**
	 * Sub-areas in component coordinates, rebuilt by each recomputeBounds call and read by the
	 * drawing methods; boundOverload and boundPhase are only refreshed while their part is shown.
	 */
	private Rectangle boundMeterLeft = null;
	private Rectangle boundMeterRight = null;
	private Rectangle boundOverload = null;
	private Rectangle boundPhase = null;
	private Rectangle boundCursorLeft = null;
	private Rectangle boundCursorRight = null;
	private Rectangle boundLabels = null;
	
	private static final int BORDER_WIDTH_TOP = 5;
	private static final int BORDER_WIDTH_BOTTOM = 5;
	
	/**
	 * Index 0 is the left channel and 1 the right; values are treated as percentages of meter
	 * height.
	 */
	private double[] currentPeakLevel = {0.0, 0.0};
	
	private double[] currentVULevel = {0.0,0.0};
	
	/**
	 * Meaningful range is 0 to 15; 7 and 8 mean no deviation and draw nothing.
	 */
	private int currentPhaseLevel = 7; // midscale
	
	private boolean showOverloadCounter = true;
	private boolean showPhaseMeter = true;
	
	/**
	 * Shown as text in the overload box and cleared by OCA.reset.
	 */
	private int currentOverloadCount = 0;
	
	/**
	 * Clamped to 0..99 by OCA.setThreshold and turned by the meter's getStaticLevel into the
	 * height of the cursor triangles.
	 */
	private int overloadThreshold_abs_dBFS_Left = 0;
	private int overloadThreshold_abs_dBFS_Right = 0;
		
	/**
	 * 1 places the meter at the left edge; 0 and every other value centre it.
	 */
	private int meterAlignment = 0;
	
	/**
	 * Defaults until initDrawingStuff replaces them: each On colour comes from the scale's zone
	 * colours and each Off colour is that colour darkened twice.
	 */
	protected Color mGreenOffColor = new Color(40, 110, 40);
    protected Color mGreenOnColor = new Color(0, 255, 0);
    protected Color mYellowOffColor = new Color(110, 110, 40);
    protected Color mYellowOnColor = new Color(255, 255, 0);
    protected Color mRedOffColor = new Color(110, 40, 40);
    protected Color mRedOnColor = new Color(255, 0, 0);
    
    protected Color mBackgroundColor = new Color(0, 0, 0, 0);
    protected Color mLabelColor = Color.gray;
    protected Color mErrorColorOk = new Color(0, 255, 0);
    protected Color mErrorColorOff = new Color(255, 0, 0);
    protected Color mErrorColorOn = new Color(255, 0, 0);
    protected Color mErrorColorDisable = Color.gray;
    
    /**
     * Zone boundaries as percentages of meter height (green ends at mGreenLevel, yellow at
     * mYellowLevel) and the resulting pixel heights of the three zones, with red taking the
     * remainder.
     */
    private double mGreenLevel;
    private double mYellowLevel;
    private double mGreenHeight;
    private double mYellowHeight;
    private double mRedHeight;

    /**
     * Tick line endpoints stored as four doubles per tick (x1, y1, x2, y2) relative to a meter's
     * origin, with one colour per tick; only the first mTickCount entries are valid.
     */
    private double[] mTicksIndex;
    private Color[] mTicksColor;
    private int mTickCount = 0;
    /**
     * imgBackground holds the parts that change only on layout or setting changes; imageStore is
     * the frame composed from it that paint copies to the screen.
     */
    private Image imgBackground = null;
    private Image imageStore = null;
    private Graphics imageStoreGraphics = null;

	/**
	 * Ballistics flags copied from the meter in initDrawingStuff; they choose between VU bars with
	 * peak dots and plain peak bars.
	 */
	private boolean isPeak;
    private boolean isVU;
    
    
    /**
     * Returns true as soon as input matches one entry of supported; an empty array yields false.
     */
    public static boolean matches(Format input, Format [] supported) {
        for (int i = 0; i < supported.length; i++) {
            if (input.matches(supported[i]))
                return true;
        }
        return false;
    }

    public MTAudioMeterDataRenderer() {
        super();
    }
    
    /**
     * open, close, reset, start and stop do nothing; images are rebuilt only through layout,
     * resize and control calls.
     */
    public void open() throws ResourceUnavailableException {
    }

    public void close() {
    }

    public void reset() {}

    /**
     * Resolves controlType as a class name and returns the first control that is an instance of
     * it; an unknown class name or any other exception yields null.
     */
    public Object getControl(String controlType) {
        try {
            Class cls = Class.forName(controlType);
            Object cs[] = getControls();
            for (int i = 0; i < cs.length; i++) {
                if (cls.isInstance(cs[i]))
                    return cs[i];
            }
            return null;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds fresh control objects on every call, so each control's cached panel belongs only to
     * the instance returned.
     */
    public Object[] getControls() {
        return new Object[] {new OCA(),
        					 new MtDataRendererControl()};
    }       
    
    public void start() {
    	
    }
    
    
    public void stop() {
    }
    
    
    /**
     * Stored bounds take precedence over the component size in the layout that follows; null makes
     * layout fall back to the component's width and height.
     */
    public void setBounds(Rectangle rectangle) {
			bounds = rectangle;
			recomputeBounds();

    }


    public boolean setComponent(Component component) {
    	return false;
    }

    public Rectangle getBounds() {
        return bounds;
    }


    /**
     * Created once; later calls return the same component.
     */
    public Component getComponent() {
    	if (myComponent == null){
    		myComponent = new LightComponent();
    		
    		
    		// Runs layout right away so the rectangles exist before the first paint; images are
    		// only built once the component can hand out a Graphics.
    		recomputeBounds();
    		myComponent.setBackground(Color.black);
    		 
    		// add a listener that calls recomputeBounds() on componentResized() 
    		myComponent.addComponentListener(new ComponentListener(){

    			public void componentHidden(ComponentEvent componentEvent) {
    				// nop
    			}

    			public void componentMoved(ComponentEvent componentEvent) {
    				// nop
    			}

    			// A resize changes the available width and height, so the whole layout and both
    			// images are rebuilt.
    			public void componentResized(ComponentEvent componentEvent) {
    				// recompute the logical bounds of the mtAudioMeter
    				recomputeBounds();
    			}

    			public void componentShown(ComponentEvent componentEvent) {
    				// nop
    			}
    			
    		});
    	}
    	return myComponent;
    }


    /**
     * Lays out the meter parts, then rebuilds the images. With size 1, no labels, both parts shown
     * and a 100 by 200 area: overload box at x 35, width 30, height 20; meters from y 25 with
     * height 160; phase bar at y 190; left cursor at x 38, left meter 43, right meter 50, right
     * cursor 57, labels from 63.
     */
    private void recomputeBounds() {
    	
    	//set up the basic widths
    	int meterSize = mAudioMeter.getSize();
    	// Each width scales linearly with the size factor; the inner space centres the lit strip
    	// inside its column.
    	currSingleChannelWidth =  BASIC_SINGLE_CHANNEL_WIDTH * meterSize;
    	currSingleChannelInnerWidth = BASIC_SINGLE_CHANNEL_INNER_WIDTH * meterSize;
    	currSingleChannelInnerSpace = (currSingleChannelWidth - currSingleChannelInnerWidth) / 2;
    	currSingleChannelCursorWidth = BASIC_SINGLE_CHANNEL_CURSOR_WIDTH * meterSize;
    	
    	//determine min width
    	int labelWidth = 0;
    	
    	// 30 pixels is the fallback when no Graphics exists yet; otherwise four characters of the
    	// meter's font are measured.
    	if (mAudioMeter.isLabelsVisible()){
    		labelWidth = 30;
    		try {
    			if ((myComponent != null) && (myComponent.getGraphics() != null)) {
    				myComponent.getGraphics().setFont(mAudioMeter.getFont());
    				labelWidth = myComponent.getGraphics().getFontMetrics().stringWidth("XXXX"); // get the width of 4 characters as min width of labels
    			} 
    		} catch (Exception npe){
    			log.error("recomputeBounds - Exception while computing label width", npe);
    		}
    	}

    	// Width must fit labels plus two cursor and two meter columns, but never less than the
    	// phase meter minimum; size 1 without labels gives max(24, 14) = 24.
    	MIN_WIDTH = Math.max(labelWidth + 2 * (currSingleChannelCursorWidth + currSingleChannelWidth), PHASE_METER_MIN_WIDTH);
    	
    	mAudioWidth = 0;
    	mAudioHeight = 0;

    	// Explicit bounds win; without them the component size is used, and with neither the sizes
    	// stay 0 and are raised to the minimums below.
    	if (bounds == null){
    		if (myComponent != null){
    			mAudioWidth = myComponent.getWidth();
    			mAudioHeight = myComponent.getHeight();
    		}
    	} else {
    		mAudioWidth = bounds.width;
    		mAudioHeight = bounds.height;
    	}
    	if (mAudioWidth < MIN_WIDTH)
    		mAudioWidth = MIN_WIDTH;
    	if (mAudioHeight < MIN_HEIGHT)
    		mAudioHeight = MIN_HEIGHT;

    	int anchorX = 0;
    	int anchorY = 0;
    	int middleHeight = mAudioHeight;
    	
    	// The counter box takes a fixed 20-pixel strip at the top and pushes the meters down by
    	// that much.
    	if (showOverloadCounter){
        	int overloadCounterMinWidth = 30;
    		try {
    			if ((myComponent != null) && (myComponent.getGraphics() != null)) {
    				myComponent.getGraphics().setFont(mAudioMeter.getFont());
    				labelWidth = myComponent.getGraphics().getFontMetrics().stringWidth("###"); // width of the overflow marker
    			} 
    		} catch (Exception npe){
    			log.error("recomputeBounds - Exception while computing OverloadCounter min width", npe);
    		}
    		
    		// Box is as wide as the meter row but at least 30 pixels; size 1 gives max(30, 24) =
    		// 30.
    		int ocWidth = 2 * (currSingleChannelCursorWidth + currSingleChannelWidth);
    		ocWidth = Math.max(overloadCounterMinWidth, ocWidth);
    		
    		switch (meterAlignment){
    		case 0: // center
    			
    			anchorX = (mAudioWidth - ocWidth) / 2;
    			break;
    		case 1: // left
    			anchorX = 0;
    			break;
    		default: // center
    			anchorX = (mAudioWidth - ocWidth) / 2;
    			break;
    		}
    		
    		boundOverload = new Rectangle(anchorX, 0, ocWidth, OVERLOAD_COUNTER_HEIGHT);
    		anchorY = anchorY + OVERLOAD_COUNTER_HEIGHT;
    		middleHeight = middleHeight - OVERLOAD_COUNTER_HEIGHT;
    	} // end if show overload counter
    	
    	// The top border applies whether or not the counter is shown.
    	anchorY += BORDER_WIDTH_TOP;
    	middleHeight -= BORDER_WIDTH_TOP;
    	
		// Centring puts the split between left and right meter on the vertical midline, e.g. width
		// 100 at size 1 gives 50 - 5 - 7 = 38.
		switch (meterAlignment){
		case 0: // center
			anchorX = (mAudioWidth/2 - currSingleChannelCursorWidth - currSingleChannelWidth);
			break;
		case 1: // left
			anchorX = 0;
			break;
		default: // center
			anchorX = (mAudioWidth/2 - currSingleChannelCursorWidth - currSingleChannelWidth);
			break;
		}

    	// The phase bar sits 5 pixels above the bottom and spans both meter columns but not the
    	// cursors; its height and the border below it are taken from the meter height.
    	if (showPhaseMeter){
    		boundPhase = new Rectangle(anchorX + currSingleChannelCursorWidth, (mAudioHeight - BORDER_WIDTH_BOTTOM - PHASE_METER_HEIGHT), 2*currSingleChannelWidth, PHASE_METER_HEIGHT);
    		middleHeight = middleHeight - PHASE_METER_HEIGHT - BORDER_WIDTH_BOTTOM;
    	}
    	
		// The bottom border is removed in every case, so with both parts shown a 200-pixel area
		// leaves 200 - 20 - 5 - 5 - 5 - 5 = 160 for the meters.
		middleHeight -= BORDER_WIDTH_BOTTOM;
		
    	// Columns are placed side by side in this order; the labels start one pixel right of the
    	// right cursor.
    	boundCursorLeft = new Rectangle(anchorX, anchorY, currSingleChannelCursorWidth, middleHeight);
    	anchorX += currSingleChannelCursorWidth;
    	boundMeterLeft = new Rectangle(anchorX, anchorY, currSingleChannelWidth, middleHeight);
    	anchorX += currSingleChannelWidth;
    	boundMeterRight = new Rectangle(anchorX, anchorY, currSingleChannelWidth, middleHeight);
    	anchorX += currSingleChannelWidth;
    	boundCursorRight = new Rectangle(anchorX, anchorY, currSingleChannelCursorWidth, middleHeight);
    	anchorX += currSingleChannelCursorWidth;
    	boundLabels =  new Rectangle(anchorX + 1, anchorY, mAudioWidth, middleHeight);
    	
    	// Rebuilds colours, zone heights, ticks and both images from the new rectangles.
    	initDrawingStuff();
    }


	/**
	 * Does nothing until the component exists and can return a Graphics; each call creates new
	 * off-screen images of the current size.
	 */
	private void initDrawingStuff() {
		if ((myComponent != null) && (myComponent.getGraphics() != null)){
			
			/* *************************
			 * first, initialize color variables */
			imageStore = myComponent.createImage(mAudioWidth, mAudioHeight);
			imageStoreGraphics = imageStore.getGraphics();
			
			isPeak = mAudioMeter.isBallisticPeak();
			isVU = mAudioMeter.isBallisticVU();

			// Index 0, 1 and 2 are taken as the green, yellow and red zones.
			Color[] asColors = mAudioMeter.getAudioScale().getZoneColors();
			
			mGreenOnColor = asColors[0];
			mGreenOffColor = asColors[0].darker().darker();
			
			mYellowOnColor = asColors[1];
			mYellowOffColor = asColors[1].darker().darker();
			
			mRedOnColor = asColors[2];
			mRedOffColor = asColors[2].darker().darker();
			
			double[] lLevels = mAudioMeter.getAudioScale().getZoneLevelsInPercent();
			
			mGreenLevel = lLevels[0];
			mYellowLevel = lLevels[1];
		
			// Zone heights in pixels come from the left meter height, which equals the right one;
			// height 160 with levels 70 and 90 gives green 112, yellow 32 and red 16.
			mGreenHeight = boundMeterLeft.height * mGreenLevel / 100.0;
			mYellowHeight = boundMeterLeft.height * (mYellowLevel - mGreenLevel) / 100.0;
			mRedHeight = boundMeterLeft.height - mGreenHeight - mYellowHeight;

            double[] lDyn = mAudioMeter.getAudioScale().getDynamicTable();

			// Reset so that ticks hidden now leave no lines from an earlier run.
			mTickCount = 0;
			if (mAudioMeter.isTicksVisible()){
				
				boolean[] lTicks = mAudioMeter.getAudioScale().getTicks();
				
				mTicksIndex = new double[4 * lTicks.length];
		        mTicksColor = new Color[lTicks.length];
		        
		        int[] lScaleLevels = mAudioMeter.getAudioScale().getZoneLevelsInScaleUnit();
		        for (int i = 0; i < lTicks.length; i++) {
                    if (lTicks[i]) {
                        Color lTickColor;
                        // A tick whose index equals the first zone boundary is drawn yellow, one
                        // at the second boundary red, all others black, so every enabled tick is
                        // stored.
                        if (lScaleLevels[0] == i) // YELLOW
                            lTickColor = mYellowOnColor;
                        else if (lScaleLevels[1] == i) // RED
                            lTickColor = mRedOnColor;
                        else
                            lTickColor = Color.black;
                        
                        if (lTickColor != null) {
                            mTicksIndex[4 * mTickCount] = 0.0;
                            // Dynamic value 100 maps to the top of the meter and 0 to the bottom;
                            // 75 on a 160-pixel meter gives y 40.
                            mTicksIndex[4 * mTickCount + 1] = boundMeterLeft.height * (1.0 - (lDyn[i] / 100.0));
                            mTicksIndex[4 * mTickCount + 2] = (double) (currSingleChannelWidth - 1);
                            mTicksIndex[4 * mTickCount + 3] = boundMeterLeft.height * (1.0 - (lDyn[i] / 100.0));

                            mTicksColor[mTickCount] = lTickColor;
                            mTickCount++;
                        }
                    }
		        }
			} 
	        
            
			/* *************************
			 * Second : prepare background image */
            
			imgBackground = myComponent.createImage(mAudioWidth, mAudioHeight);
            // The background is painted opaque black first, then cursors, unlit zones and the
            // phase background are drawn on top.
            Graphics bgGr = imgBackground.getGraphics();
            
            bgGr.setColor(Color.black);
            bgGr.fillRect(0, 0, mAudioWidth, mAudioHeight);
            drawVerticalStereoAudioBackground(bgGr);
            
            // Composes the first frame immediately so paint has something to copy.
            displayMeters();
            
            // after initialization, repaint component 
            myComponent.repaint();
		}
    }
            
    
    /**
     * Layer order matters: the background copy erases the previous frame, and ticks and labels
     * come last so bars never cover them. Skips silently until initDrawingStuff has created both
     * images.
     */
    protected void displayMeters() {
    	if ((imageStoreGraphics != null) && (imgBackground != null)){
    		// start from the prepared background image
    		imageStoreGraphics.drawImage(this.imgBackground, 0, 0, this);

			if (showOverloadCounter)
				displayOverloadCounter(imageStoreGraphics);
    		
    		displayLevelVertical(imageStoreGraphics);
    		
    		if (showPhaseMeter)
    			displayPhaseLevel(imageStoreGraphics);

    		drawVerticalTicksAndLabels(imageStoreGraphics);
    		
    		
    	} 
	}
	
    /**
     * When nothing is stored yet, first tries a full layout; drawing still waits if the component
     * cannot supply a Graphics. Null pointers during painting are logged instead of thrown.
     */
    private void paint(Graphics gr) {

		try {
			if (gr != null){
				if (imageStore == null)
					recomputeBounds();
				if (imageStore != null)				
					gr.drawImage(this.imageStore, 0, 0, mAudioWidth, mAudioHeight, this); 
			}
		} catch (NullPointerException npe){
			log.error("paint", npe);
		}		
	}



    /**
     * Draws two triangles, nine pixels tall, at the threshold heights: the left one points right
     * at the left meter, the right one points left at the right meter. getStaticLevel's result is
     * treated as a percentage from the bottom, so 80 on a 160-pixel column puts the tip 32 pixels
     * below the top.
     */
    private void drawOverloadCounterCursors(Graphics gr){
            
    	int[] coordsX = {0,0,0};
    	int[] coordsY = {0,0,0};
    	
    	gr.setColor(mGreenOnColor);
    	
		Rectangle rec = boundCursorLeft;

		int y = rec.y + (int)(rec.height * (100.0 - mAudioMeter.getStaticLevel(overloadThreshold_abs_dBFS_Left))/100.0);
		
		coordsX[0] = rec.x; coordsX[1] = rec.x; coordsX[2] = rec.x + currSingleChannelCursorWidth - 1;
		coordsY[0] = y - 4; coordsY[1] = y + 4; coordsY[2] = y;
		gr.fillPolygon(coordsX, coordsY, 3);
		gr.drawPolygon(coordsX, coordsY, 3);
			
		rec = boundCursorRight;
		y = rec.y + (int)(rec.height * (100.0 - mAudioMeter.getStaticLevel(overloadThreshold_abs_dBFS_Right))/100.0);
			
		coordsX[0] = rec.x + currSingleChannelCursorWidth - 1; coordsX[1] = rec.x + currSingleChannelCursorWidth - 1; coordsX[2] = rec.x;
		coordsY[0] = y - 4; coordsY[1] = y + 4; coordsY[2] = y;
		gr.fillPolygon(coordsX, coordsY, 3);
		gr.drawPolygon(coordsX, coordsY, 3);
    }
    
    
    /**
     * Centres the count horizontally; the baseline sits 4 pixels plus the font descent above the
     * box bottom.
     */
    private void displayOverloadCounter(Graphics gr){
    	
    	Rectangle rec = boundOverload;
    	gr.setFont(mAudioMeter.getFont());
    	gr.setColor(mGreenOnColor);
    	
        String countText = Integer.toString(currentOverloadCount);
        int strW = gr.getFontMetrics().stringWidth(countText);
        
        // if the overload count is to big, we simply set the count text to "###"
        if (strW >= (rec.width - 8)){
        	countText = "###";
        	strW = gr.getFontMetrics().stringWidth(countText);
        }
        
        int strH = gr.getFontMetrics().getDescent();
        int x = rec.x + (rec.width - strW)/2;
        int y = rec.y + rec.height - 4 - strH;
        
        gr.drawString(countText, x, y);
    }
    
    
    /**
     * Left half is unlit red, right half unlit green; the lit part from displayPhaseLevel is later
     * drawn over it.
     */
    private void drawPhaseMeterBackground(Graphics gr){
    	
		Rectangle rec = boundPhase;
		
		int phaseMeterHalfWidth = rec.width / 2;
		int offset = rec.x;
		int phaseMeterHeight = rec.height;
		

		gr.setColor(mRedOffColor);
		gr.fillRect(offset, rec.y, phaseMeterHalfWidth, phaseMeterHeight);
		
		gr.setColor(mGreenOffColor);
		gr.fillRect(offset + phaseMeterHalfWidth, rec.y, phaseMeterHalfWidth, phaseMeterHeight);
    }
    
    /**
     * Values 0 to 6 light red from their position to the centre: with width 14, level 3 fills x+3
     * to x+7. Values 9 to 15 are shifted down by two and light green from the centre outwards, so
     * 9 fills one fourteenth and 15 the whole right half.
     */
    private void displayPhaseLevel(Graphics gr){
	
		if ( (currentPhaseLevel < 0) || (currentPhaseLevel == 7) || (currentPhaseLevel == 8) || (currentPhaseLevel > 15))
			return;
		
		Rectangle rec = boundPhase;
		int x, y, w, h;
		
		if (currentPhaseLevel < 7) {
			gr.setColor(mRedOnColor);
			x = rec.x + currentPhaseLevel * rec.width / 14;
			y = rec.y;
			w = (7 - currentPhaseLevel) * rec.width / 14;
			h = rec.height;
		} else {
			currentPhaseLevel = currentPhaseLevel - 2;
			gr.setColor(mGreenOnColor);
			x = rec.x + rec.width / 2;
			y = rec.y;
			w = (currentPhaseLevel - 6) * rec.width / 14;
			h = rec.height;
		}

		gr.fillRect(x, y, w, h);
	}

    private void drawPhaseMeterTick(Graphics gr){
    }
    
    
    /**
     * Unlit zones are stacked top to bottom as red, yellow, green, starting one pixel below the
     * column top and inset by the inner space; cursor triangles come first and the phase
     * background last, each only if shown.
     */
    private void drawVerticalStereoAudioBackground(Graphics gr){
    	
    	if (showOverloadCounter)
    		drawOverloadCounterCursors(gr);
        
		Rectangle rec = boundMeterLeft;
	    for (int i = 0; i < 2; i++) {
	    	if (i == 1)
	    		rec = boundMeterRight;
	    	
	    	
	    	gr.setColor(Color.black);
	    	gr.fillRect(rec.x, rec.y, rec.width, rec.height);
	    	
            gr.setColor(mRedOffColor);
            gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + 1, currSingleChannelInnerWidth, (int) mRedHeight);
            gr.setColor(mYellowOffColor);
            gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + 1 + (int) mRedHeight, currSingleChannelInnerWidth, (int) mYellowHeight);
            gr.setColor(mGreenOffColor);
            gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + 1 + (int) (mRedHeight + mYellowHeight), currSingleChannelInnerWidth, (int) mGreenHeight);
        }
	    
	    if (showPhaseMeter)
    		drawPhaseMeterBackground(gr);
    }

    
    /**
     * Each stored tick is drawn at the same offsets in both meters. Each non-null label sits at
     * the height of its dynamic-table entry, lowered by half the font ascent so the text is
     * centred on that level.
     */
    private void drawVerticalTicksAndLabels(Graphics gr) {
        
        if (mAudioMeter.isTicksVisible()) {
                int x1,x2,y1,y2;
                for (int i = 0; i < (4 * mTickCount); i += 4) {
                        x1 = (int) mTicksIndex[i];
						y1 = (int) mTicksIndex[i + 1];
						x2 = (int) mTicksIndex[i + 2];
						y2 = (int) mTicksIndex[i + 3];
						
						Color c = mTicksColor[i/4];
						gr.setColor(c);
						gr.drawLine(boundMeterLeft.x + x1, boundMeterLeft.y + y1, boundMeterLeft.x + x2, boundMeterLeft.y + y2);
						gr.drawLine(boundMeterRight.x + x1, boundMeterRight.y + y1, boundMeterRight.x + x2, boundMeterRight.y+y2);
				}
                
                if (showPhaseMeter)
                	drawPhaseMeterTick(gr);
		}
        
        if (mAudioMeter.isLabelsVisible()) {
        	String[] labels = mAudioMeter.getAudioScale().getLabels();
        	double[] lDyn = mAudioMeter.getAudioScale().getDynamicTable();
        	
        	gr.setFont(mAudioMeter.getFont());
            gr.setColor(mLabelColor);
            // Ascent is read from a new Graphics of the component, not from gr.
            int lLabelHeight = myComponent.getGraphics().getFontMetrics().getAscent();
            
            for (int i = 0; i < labels.length; i++) {
                if (labels[i] != null)
                    gr.drawString(labels[i], boundLabels.x, (lLabelHeight / 2) + ((int) (boundLabels.y + boundLabels.height * (1.0 - (lDyn[i] / 100.0)))));
            		
            }
		}
	}
    
    /**
     * In VU mode bars show VU levels and, if peak ballistics are also on, a dot marks each peak;
     * otherwise bars show peak levels.
     */
    private void displayLevelVertical(Graphics gr) {
    	
        if (isVU) {
        	
        	drawVerticalBar(gr, boundMeterLeft, currentVULevel[0]);
        	drawVerticalBar(gr, boundMeterRight, currentVULevel[1]);
        	
        	if (isPeak){
        		drawVerticalDot(gr, boundMeterLeft, currentPeakLevel[0]);
        		drawVerticalDot(gr, boundMeterRight, currentPeakLevel[1]);
        	}
        	
        } else {
        	
        	drawVerticalBar(gr, boundMeterLeft, currentPeakLevel[0]);
        	drawVerticalBar(gr, boundMeterRight, currentPeakLevel[1]);
        	
        	
        }
        
    }
	
    
	/**
	 * Fills from the bottom up, split at the zone limits. The cast binds to level alone, so
	 * fractions are dropped before scaling: 75.9 on a 160-pixel meter gives 75 * 160 / 100 = 120,
	 * which with limits 112 and 144 fills 112 green and 8 yellow pixels.
	 */
	private void drawVerticalBar(Graphics gr, java.awt.Rectangle rec, double level) {
		int lCurrentHeight = ((int) level * rec.height) / 100;
		int higherLimit = (int) (mGreenHeight + mYellowHeight);
		int lowerLimit = (int) mGreenHeight;

		// first check if at least Green
		if (lCurrentHeight <= lowerLimit) {
			// fill Green
			gr.setColor(mGreenOnColor);
			gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + rec.height - lCurrentHeight, currSingleChannelInnerWidth, lCurrentHeight);
		} else {
			//first Green
			gr.setColor(mGreenOnColor);
			gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + rec.height - lowerLimit, currSingleChannelInnerWidth, lowerLimit);

			// check Yellow
			if (lCurrentHeight <= higherLimit) {
				// fill Yellow
				gr.setColor(mYellowOnColor);
				gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + rec.height - lCurrentHeight, currSingleChannelInnerWidth, lCurrentHeight - lowerLimit);
			} else {
				//first yellow
				gr.setColor(mYellowOnColor);
				gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + rec.height - higherLimit, currSingleChannelInnerWidth, higherLimit - lowerLimit);

				// then Red
				gr.setColor(mRedOnColor);
				gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + rec.height - lCurrentHeight, currSingleChannelInnerWidth, lCurrentHeight - higherLimit);
				
			}
		}
	}
    
    /**
     * Uses the same height rule as drawVerticalBar and draws a two-pixel line across the full
     * column width, not just the inner strip, coloured by the zone the level falls in.
     */
    private void drawVerticalDot(Graphics gr, java.awt.Rectangle rec, double level) {
            
            int lCurrentHeight = (int) level *rec.height / 100;
            int higherLimit = (int) (mGreenHeight + mYellowHeight);
            int lowerLimit = (int) mGreenHeight;

            Color dotColor;
            // first check if at least Green
            if (lCurrentHeight <= lowerLimit) {
                    dotColor = mGreenOnColor;
            } else if (lCurrentHeight <= higherLimit) {
                    dotColor = mYellowOnColor;
            } else {
                    dotColor = mRedOnColor;
            }
            
            // display the dot
            gr.setColor(dotColor);
            gr.fillRect(rec.x, rec.y + rec.height - lCurrentHeight, rec.width, 2);
    }


    /**
     * Returning false tells AWT that no further updates of the image are wanted.
     */
    public boolean imageUpdate(Image image, int flags, int x, int y, int w, int h) {
        return false;
    }

	/**
	 * Canvas variant whose update paints without clearing first, so the stored frame replaces the
	 * old one directly.
	 */
	class HeavyComponent extends Canvas {

        public HeavyComponent() {
            super();
        }

        synchronized public void paint(Graphics g) {
        	MTAudioMeterDataRenderer.this.paint(g);
        }

        synchronized public void update(Graphics g) {
        	MTAudioMeterDataRenderer.this.paint(g);
        }

        public Dimension getMinimumSize() {
            return new Dimension(MIN_WIDTH, MIN_HEIGHT);
        }

        /**
         * Width follows the latest layout; preferred height is a fixed 200.
         */
        public Dimension getPreferredSize() {
            return new Dimension(MIN_WIDTH, 200);
        }

        /**
         * A peer now exists, so getGraphics can succeed and layout can also measure fonts and
         * build the images.
         */
        public void addNotify() {
            super.addNotify();
            recomputeBounds();
        }
    }

	/**
	 * The component getComponent hands out; it draws nothing itself and defers to the renderer's
	 * paint.
	 */
	class LightComponent extends JComponent {

        public synchronized void paint(Graphics g) {
        	MTAudioMeterDataRenderer.this.paint(g);
        }

        public synchronized void update(Graphics g) {
            // intentionally empty
        }

        public Dimension getMinimumSize() {
            return new Dimension(MIN_WIDTH, MIN_HEIGHT);
        }

        public Dimension getPreferredSize() {
            return new Dimension(MIN_WIDTH, 200);
        }

        public void addNotify() {
            super.addNotify();
            recomputeBounds();
        }
    }


    /**
     * Control for layout settings; each setter writes to the meter or to renderer fields and then
     * reruns the step that depends on it.
     */
    class MtDataRendererControl implements MTAudioMeterRendererControl {
        JPanel jPanel;

        public MtDataRendererControl(){

        }

        /**
         * Builds the panel once per control object; the selectors start from the current settings.
         */
        public Component getControlComponent() {
            if (jPanel == null) {
                jPanel = new JPanel();
                jPanel.setLayout(new GridBagLayout());

                JComboBox sizeCombo = new JComboBox();
                sizeCombo.addItem("Small");
                sizeCombo.addItem("Medium");
                sizeCombo.addItem("Large");
                sizeCombo.addItem("Extra-large");
                sizeCombo.addItem("Huge");
                sizeCombo.addItem("Super");
                sizeCombo.addItem("Duper");
                sizeCombo.addItem("Mega");
                sizeCombo.addItem("Hyper");
                sizeCombo.addItem("Ultra");
                sizeCombo.addItem("Extreme");
                
                // Size factor 1 selects the first entry, so the factor is one more than the index.
                sizeCombo.setSelectedIndex(mAudioMeter.getSize()-1);
                GridBagConstraints gc = new GridBagConstraints();
                gc.fill = GridBagConstraints.HORIZONTAL;
                gc.gridwidth = GridBagConstraints.REMAINDER;
                jPanel.add(sizeCombo, gc);
                
                JCheckBox ticksCheckBox = new JCheckBox("Ticks", mAudioMeter.isTicksVisible());
                gc = new GridBagConstraints();
                gc.weightx = 1;
                gc.fill = GridBagConstraints.HORIZONTAL;
                jPanel.add(ticksCheckBox, gc);  
                
                JCheckBox labelsCheckBox = new JCheckBox("Labels", mAudioMeter.isLabelsVisible());
                gc = new GridBagConstraints();
                gc.weightx = 1;
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.fill = GridBagConstraints.HORIZONTAL;
                jPanel.add(labelsCheckBox, gc);  
                
                JComboBox scaleCombo = new JComboBox();
                AudioScale [] audioScales = mAudioMeter.getAudioScales();
                for (int i=0; i<audioScales.length; i++ ) { 
                  if (audioScales[i] != null)  
                      scaleCombo.addItem(audioScales[i].getName());
                }      
                // Selects by name among the non-null scales listed above.
                scaleCombo.setSelectedItem(mAudioMeter.getAudioScale().getName());
                
                gc = new GridBagConstraints();
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.fill = GridBagConstraints.HORIZONTAL;
                jPanel.add(scaleCombo, gc);
                
                JCheckBox overloadCheckBox = new JCheckBox("Show Overload Counter", showOverloadCounter);
                gc = new GridBagConstraints();
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.fill = GridBagConstraints.HORIZONTAL;
                jPanel.add(overloadCheckBox, gc);
                
                JCheckBox phaseCheckBox = new JCheckBox("Show Phase Meter", showPhaseMeter);
                gc = new GridBagConstraints();
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.fill = GridBagConstraints.HORIZONTAL;
                jPanel.add(phaseCheckBox, gc);
                
                JComboBox alignmentCombo = new JComboBox();
                alignmentCombo.addItem("Center");
                alignmentCombo.addItem("Left");
                alignmentCombo.addItem("Right");
                alignmentCombo.setSelectedIndex(meterAlignment);
                gc = new GridBagConstraints();
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.fill = GridBagConstraints.HORIZONTAL;
                jPanel.add(alignmentCombo, gc);
            }
            return jPanel;
        }

		/**
		 * A scale changes colours, zone heights and ticks but not geometry, so only the drawing
		 * setup is rerun.
		 */
		public void setAudioScale(AudioScale audioScale) {
			mAudioMeter.setAudioScale(audioScale);
			initDrawingStuff();
		}

		public void setEnableLabels(boolean enabled) {
			mAudioMeter.setLabelsVisible(enabled);
			recomputeBounds();
		}

		public void setEnableOverloadCounter(boolean enabled) {
			showOverloadCounter = enabled;
			recomputeBounds();
			
		}

		public void setEnablePhaseMeter(boolean enabled) {
			showPhaseMeter = enabled;
			recomputeBounds();
			
		}

		public void setEnableTicks(boolean enabled) {
			mAudioMeter.setTicksVisible(enabled);
			recomputeBounds();
		}

		/**
		 * Rejects factors outside 1..10 before the meter is changed.
		 */
		public void setMeterSize(int factor) {
			if (factor <= 0 || factor > 10){
				throw new IllegalArgumentException("Meter size factor must be between 1 and 10");
			}
			mAudioMeter.setSize(factor);
			recomputeBounds();
			
		}

		public void applyChanges() {
			recomputeBounds();
		}

		/**
		 * Value is stored as given; anything except 1 lays out centred.
		 */
		public void setMeterAlignment(int align) {
			//TODO check input value
			meterAlignment = align;
			recomputeBounds();
		}

		public AudioScale getAudioScale() {
			return mAudioMeter.getAudioScale();
		}
    }
	
	/**
	 * Overload counter control; both threshold setters rebuild the background because the cursor
	 * triangles are painted into it.
	 */
	class OCA implements MTOverloadCounterControl {
        
        JPanel jPanel;
        
        public OCA(){
            
        }

        /**
         * Panel is built once and shows the current left and right thresholds.
         */
        public Component getControlComponent() {
            if (jPanel == null) {
                jPanel = new JPanel();
                jPanel.setLayout(new GridBagLayout());

                JLabel thresholdLabel = new JLabel("Threshold (-dBFS):");
                GridBagConstraints gc = new GridBagConstraints();
                gc.weightx = 1.0;
                gc.anchor = GridBagConstraints.EAST;
                jPanel.add(thresholdLabel, gc);


                JTextField leftThresholdField = new JTextField(Integer.toString(overloadThreshold_abs_dBFS_Left));
                leftThresholdField.setEditable(true);
                gc = new GridBagConstraints();
                gc.weightx = 1.0;
                gc.fill = GridBagConstraints.HORIZONTAL;
                jPanel.add(leftThresholdField, gc);
                JTextField rightThresholdField = new JTextField(Integer.toString(overloadThreshold_abs_dBFS_Right));
                rightThresholdField.setEditable(true);
                gc = new GridBagConstraints();
                gc.weightx = 1.0;
                gc.fill = GridBagConstraints.HORIZONTAL;
                jPanel.add(rightThresholdField, gc);

                JButton resetButton = new JButton("Reset Overload Counter");
                gc = new GridBagConstraints();
                gc.gridwidth = GridBagConstraints.REMAINDER;
                jPanel.add(resetButton, gc);
    		}
            return jPanel;
        }
        
        /**
         * Only clears the count; the box shows it at the next displayMeters call.
         */
        public void reset() {
        	 currentOverloadCount = 0;  
        }

        /**
         * Clamps to 0..99 and applies to both channels, so -5 becomes 0 and 120 becomes 99.
         */
        public void setThreshold(int val_dBFS) {
        	if(val_dBFS<0) {
        		val_dBFS = 0; 
        	} else if(val_dBFS>99) {
        		val_dBFS = 99;
        	}
        	overloadThreshold_abs_dBFS_Left = val_dBFS;
        	overloadThreshold_abs_dBFS_Right = val_dBFS;
        	initDrawingStuff();
            
        }

        /**
         * Channel 0 is left and 1 right; other channel numbers change nothing but still rebuild
         * the images.
         */
        public void setThreshold(int channel, int val_dBFS) {
        	if(val_dBFS<0) {
        		val_dBFS = 0; 
        	} else if(val_dBFS>99) {
        		val_dBFS = 99;
        	}
        	switch(channel)
        	{
                case 0: 
                    overloadThreshold_abs_dBFS_Left = val_dBFS;
                    break;
                 case 1:
                    overloadThreshold_abs_dBFS_Right = val_dBFS;
                    break;
        	}
            initDrawingStuff();
        }

    }
	
}
