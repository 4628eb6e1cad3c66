/*
 * Draws a stereo audio level meter as a JMF video renderer, taking a custom "mtralm" data stream
 * instead of picture frames. process parses each buffer's 4-byte header and 5-byte level block,
 * updates the overload counter and the level fields, then composites a frame into an offscreen
 * image and asks the component to repaint. recomputeBounds lays out the rectangles for the
 * counter, cursors, bars, phase meter and labels, and initDrawingStuff then derives zone colors
 * and heights, tick lines and a cached background image. displayMeters draws the background plus
 * the live levels into imageStore, which the lightweight or heavyweight component copies to the
 * screen. Two inner control classes build Swing panels whose changes write the shared fields and
 * then re-run layout or drawing setup.
 */
package com.briberia.streaming.tools.media.renderer.video;

import com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl;
import com.briberia.streaming.tools.media.controls.MTOverloadCounterControl;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.ImageObserver;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.Manager;
import javax.media.ResourceUnavailableException;
import javax.media.format.VideoFormat;
import javax.media.renderer.VideoRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * A video renderer for AL meters
 */
public class MTAudioMeterDataRenderer implements VideoRenderer, ImageObserver
{
	private static final Logger log = Logger.getLogger(MTAudioMeterDataRenderer.class);

	/** The name of the plugin */
	protected static final String PLUGIN_NAME = "MT RALM Renderer";

	/** Encoding name of the supported input format */
	protected static final String CUSTOM_MTRALM = "mtralm";

	/** Version number associated to MT RALM buffers header */
	private static final int IN_BUFFER_VERSION_NUMBER = 2;
	/** Size of RALM buffers header */
	private static final int IN_BUFFER_HEADER_SIZE = 4;
	/** Size of one RALM block read */
	private static final int IN_BUFFER_RALM_BLOCK_SIZE = 5;
	/** Minimum size of RALM buffers */
	private static final int IN_BUFFER_MIN_SIZE = IN_BUFFER_HEADER_SIZE + IN_BUFFER_RALM_BLOCK_SIZE;

	/** Metrics in pixels to enforce rendering */
	private static final int BASIC_SINGLE_CHANNEL_WIDTH = 7;
	/**
	 * Base widths apply at size factor 1; recomputeBounds multiplies each one by the AudioMeter
	 * size to get the curr* values.
	 */
	private static final int BASIC_SINGLE_CHANNEL_INNER_WIDTH = 3;
	/**
	 * Height of the strip kept at the top for the overload counter, reserved only while
	 * showOverloadCounter is true.
	 */
	private static final int OVERLOAD_COUNTER_HEIGHT = 15;
	/**
	 * Lower bound for MIN_WIDTH, so the phase meter keeps some width even when the bars are
	 * narrow.
	 */
	private static final int PHASE_METER_MIN_WIDTH = 12;
	private static final int PHASE_METER_HEIGHT = 5;
	/**
	 * Floor for mAudioHeight and the height reported by both components' getMinimumSize.
	 */
	private static final int MIN_HEIGHT = 20;
	private static final int BASIC_SINGLE_CHANNEL_CURSOR_WIDTH = 5;
	/**
	 * Top and bottom gaps taken out of the bar height in recomputeBounds.
	 */
	private static final int BORDER_WIDTH_TOP = 5;
	private static final int BORDER_WIDTH_BOTTOM = 5;

	/** Supported input formats */
	private Format[] supportedInputFormats;
	/** Input format */
	private Format inFormat;

	/** Component we render to */
	private Component myComponent = null;
	/** Paused state */
	private volatile boolean paused;
	/** The scale meter displayed */
	private AudioMeter mAudioMeter = new AudioMeter();
	/** Metrics in pixels */
	int currSingleChannelWidth = BASIC_SINGLE_CHANNEL_WIDTH;
	/**
	 * Start values match size factor 1; recomputeBounds overwrites all four on every layout.
	 */
	int currSingleChannelInnerWidth = BASIC_SINGLE_CHANNEL_INNER_WIDTH;
	/**
	 * Margin on each side of the lit strip inside a channel column, for example (7 - 3) / 2 = 2 at
	 * size 1.
	 */
	int currSingleChannelInnerSpace = (currSingleChannelWidth - currSingleChannelInnerWidth) / 2;
	int currSingleChannelCursorWidth = BASIC_SINGLE_CHANNEL_CURSOR_WIDTH;
	/**
	 * Recomputed by recomputeBounds despite its constant-style name; both components report it as
	 * their minimum and preferred width.
	 */
	int MIN_WIDTH = 20;
	/**
	 * Drawing area after clamping to MIN_WIDTH and MIN_HEIGHT; both offscreen images are created
	 * at this size and paint scales imageStore to it.
	 */
	private int mAudioHeight;
	private int mAudioWidth;

	/** Bound area for this component */
	private Rectangle bounds = null;
	/** Bound area for left VU component */
	private Rectangle boundMeterLeft = null;
	/** Bound area for right VU component */
	private Rectangle boundMeterRight = null;
	/** Bound area for overload counter component */
	private Rectangle boundOverload = null;
	/** Bound area for the phase meter component */
	private Rectangle boundPhase = null;
	/** Bound area for left cursor component */
	private Rectangle boundCursorLeft = null;
	/** Bound area for right cursor component */
	private Rectangle boundCursorRight = null;
	/** Bound area for labels component */
	private Rectangle boundLabels = null;
	/** Track left and right peak levels (sample peak mode) */
	private double[] currentPeakLevel = new double[] { 0, 0 };
	/** Track left and right levels (VU mode) */
	private double[] currentVULevel = new double[] { 0, 0 };
	/** Track current phase level */
	private int currentPhaseLevel = 0x7;
	/** Display overload counter ? */
	private boolean showOverloadCounter = true;
	/** Display phase meter ? */
	private boolean showPhaseMeter = true;
	/** Current overload counter indicator */
	private int currentOverloadCount = 0;
	/** Have we already triggered an overload ? */
	private boolean[] currentlyOverloaded = new boolean[] { false, false };
	/** Overload threshold value */
	private int overloadThreshold_abs_dBFS_Left = 0;
	/** Overload threshold value */
	private int overloadThreshold_abs_dBFS_Right = 0;
	/** Level when to reset the overload counter to 0 */
	private int overloadCounterResetThreshold = 999;
	/** Keep track of 0 dBFS to recalibrate counter */
	private int last_0dbfs = Integer.MAX_VALUE;
	/** How do we align this component ? */
	private int meterAlignment = 0;
	/** Protected color for the VU GREEN off **/
	protected Color mGreenOffColor = new Color(40, 110, 40);
	/** Protected color for the VU GREEN on **/
	protected Color mGreenOnColor = new Color(0, 255, 0);
	/** Protected color for the VU YELLOW off **/
	protected Color mYellowOffColor = new Color(110, 110, 40);
	/** Protected color for the VU YELLOW on **/
	protected Color mYellowOnColor = new Color(255, 255, 0);
	/** Protected color for the VU RED off **/
	protected Color mRedOffColor = new Color(110, 40, 40);
	/** Protected color for the VU RED on **/
	protected Color mRedOnColor = new Color(255, 0, 0);
	/** Parameter: Protected color for the background color **/
	protected Color mBackgroundColor = new Color(0, 0, 0, 0);
	/** Parameter: Color for label **/
	protected Color mLabelColor = Color.gray;
	protected Color mErrorColorOk = new Color(0, 255, 0);
	protected Color mErrorColorOff = new Color(255, 0, 0);
	protected Color mErrorColorOn = new Color(255, 0, 0);
	protected Color mErrorColorDisable = Color.gray;
	/** Parameter: Green zone high limit (in percentage of total height) **/
	private double mGreenLevel;
	/** Parameter: Yellow zone high limit (in percentage of total height) **/
	private double mYellowLevel;
	/** Parameter: Green zone height (in pixels) **/
	private double mGreenHeight;
	/** Parameter: Yellow zone height (in pixels) **/
	private double mYellowHeight;
	/** Parameter: Red zone height (in pixels) **/
	private double mRedHeight;
	/** Parameter: dynamic value of ticks **/
	private double[] mTicksIndex;
	/** Parameter: color of ticks **/
	private Color[] mTicksColor;
	/** Parameter: tick count **/
	private int mTickCount = 0;
	/** Background image */
	private Image imgBackground = null;

	/** Draw offscreen buffer */
	private Image imageStore = null;
	/**
	 * Graphics of imageStore, reused for every frame; it stays null until initDrawingStuff
	 * succeeds, and displayMeters checks it before drawing.
	 */
	private Graphics imageStoreGraphics = null;

	/**
	 * Ballistic modes copied from the AudioMeter in initDrawingStuff; displayLevelVertical chooses
	 * between VU bars, VU bars with peak dots, and peak bars from them.
	 */
	private boolean isPeak;
	private boolean isVU;



	public MTAudioMeterDataRenderer()
	{
		// The single accepted format has only its encoding set, and setInputFormat checks
		// candidates against it through Format.matches.
		supportedInputFormats = new VideoFormat[] { new VideoFormat(CUSTOM_MTRALM) };
	}

	/**
	 * @see javax.media.renderer.VideoRenderer#getName()
	 */
	public String getName()
	{
		return PLUGIN_NAME;
	}

	/**
	 * Calculates whether an input format can be accepted or not.
	 * @param input
	 * @param supported
	 * @return true if the format is matched by the array
	 */
	public static boolean matches(Format input, Format[] supported)
	{
		// Returns at the first supported format the input matches; an empty array gives false.
		for (int i = 0; i < supported.length; i++)
		{
			if (input.matches(supported[i]))
				return true;
		}
		return false;
	}

	public Format[] getSupportedInputFormats()
	{
		return supportedInputFormats;
	}

	public Format setInputFormat(Format format)
	{
		// A null return tells JMF the format is rejected; inFormat keeps its previous value in
		// that case.
		if (!matches(format, supportedInputFormats))
			return null;

		inFormat = format;
		return format;
	}

	protected Format getInputFormat()
	{
		return inFormat;
	}

	/*
	 * Nothing to do for open
	 */
	public void open() throws ResourceUnavailableException
	{
	}

	/*
	 * Nothing to do for close
	 */
	public void close()
	{
	}

	/*
	 * Nothing to do for reset
	 */
	public void reset()
	{
	}

	public Object getControl(String controlType)
	{
		try
		{
			// Resolves the name to a class and returns the first control that is an instance of
			// it; an unknown class name or any other exception gives null.
			Class controlClass = Class.forName(controlType);
			Object[] controls = getControls();
			for (int i = 0; i < controls.length; i++)
			{
				if (controlClass.isInstance(controls[i]))
					return controls[i];
			}
			return null;
		}
		catch (Exception e)
		{ // no such controlType or such control
			return null;
		}
	}

	public Object[] getControls()
	{
		// Each call builds new control objects, so two calls return different instances; the
		// settings they change live in the renderer's own fields.
		return new Object[] { new OCA(), new MtDataRendererControl() };
	}

	public void start()
	{
	}


	public void stop()
	{
	}


	/*
	 * Set to the passed in bounds.
	 */
	public void setBounds(Rectangle rectangle)
	{
		// A non-null rectangle takes priority over the component's size in recomputeBounds; null
		// makes it fall back to the component.
		bounds = rectangle;
		recomputeBounds();
	}

	/*
	 * Can't use external components.
	 */
	public boolean setComponent(Component component)
	{
		// Returning false refuses outside components, so the one from getComponent is used.
		return false;
	}

	/*
	 * Return the specified bounds
	 */
	public Rectangle getBounds()
	{
		return bounds;
	}

	/*
	 * Return the Component that will be used as the
	 * output display.
	 */
	public Component getComponent()
	{
		if (myComponent == null)
		{
			// Created once: the LIGHTWEIGHT_RENDERER hint set to true gives a Swing JComponent,
			// and anything else gives an AWT Canvas.
			Boolean hint = (Boolean) Manager.getHint(Manager.LIGHTWEIGHT_RENDERER);
			boolean useLightweight = (hint != null) && hint.booleanValue();
			if (useLightweight)
			{
				myComponent = new LightComponent();
			}
			else
			{
				myComponent = new HeavyComponent();
			}
			// The new component usually has no Graphics yet, so this computes only the rectangles;
			// the images are built later from addNotify or the resize listener.
			recomputeBounds();
			myComponent.setBackground(Color.BLACK);

			// listen to pause/resume
			myComponent.addComponentListener(new ComponentListener()
			{
				public void componentHidden(ComponentEvent componentEvent)
				{
					// Hiding sets paused so process consumes buffers without parsing or drawing;
					// showing the component resumes normal work.
					paused = true;
				}

				public void componentMoved(ComponentEvent componentEvent)
				{
				}

				public void componentResized(ComponentEvent componentEvent)
				{
					// A resize rebuilds the layout and recreates both offscreen images at the new
					// size.
					recomputeBounds();
				}

				public void componentShown(ComponentEvent componentEvent)
				{
					paused = false;
				}
			});
		}
		return myComponent;
	}

	/**
	 * While paused or before getComponent is called, buffers are reported as processed but
	 * ignored, so levels and the overload count do not change.
	 */
	public int process(Buffer buffer)
	{
		// don't render if we're paused
		if (myComponent == null || paused)
			return BUFFER_PROCESSED_OK;

		// render
		byte[] inData = (byte[]) buffer.getData();		
		int inLength = buffer.getLength();
		int inOffset = buffer.getOffset();

		// Read RALM buffer Header
		if (inLength < IN_BUFFER_MIN_SIZE)
		{
			// A valid buffer needs the 4-byte header plus one 5-byte block, 9 bytes in all; a
			// shorter one fails before any state changes.
			log.error("process - Input buffer too small, min="+IN_BUFFER_MIN_SIZE);
			return BUFFER_PROCESSED_FAILED;
		}

		// The version sits in the top two bits of the first byte; for example byte 0x80 (-128)
		// gives (-128 >> 6) & 3 = -2 & 3 = 2, the only accepted value.
		int versionNumber = (inData[inOffset+0] >> 6) & 3;
		if (versionNumber != IN_BUFFER_VERSION_NUMBER)
		{
			log.error("process - Input buffer has wrong version, current="+IN_BUFFER_VERSION_NUMBER);
			return BUFFER_PROCESSED_FAILED;
		}

		// Unsigned byte from 0 to 255, used below as the sleep length in milliseconds.
		int almRefreshPeriod = inData[inOffset+1] & 0xFF;

		// Sign-extends a 7-bit two's complement value: byte 0x7E gives 126, bit 0x40 is set, and
		// 126 | 0xFFFFFFC0 = -2.
		int _0dbfs = inData[inOffset + 2] & 0x7F;
		// 7 bits signed value
		if ((_0dbfs & 0x40) != 0)
			_0dbfs = _0dbfs | 0xFFFFFFC0;
		// The value reaches the AudioMeter only when it changes; last_0dbfs starts at
		// Integer.MAX_VALUE, so the first buffer always sends it.
		if (_0dbfs != last_0dbfs)
		{
			last_0dbfs = _0dbfs;
			mAudioMeter.set0dBFS(_0dbfs);
		}

		// Skips the whole header; the fourth header byte is never read.
		inOffset += IN_BUFFER_HEADER_SIZE;
		inLength -= IN_BUFFER_HEADER_SIZE;

		// Read RALM block
		if (inLength >= IN_BUFFER_RALM_BLOCK_SIZE)
		{
			// Each level keeps its low 7 bits. Without a complete block the previous levels are
			// redrawn unchanged.
			int peakLeft = inData[inOffset + 0] & 0x7F;
			int peakRight = inData[inOffset + 1] & 0x7F;
			int vuLeft = inData[inOffset + 2] & 0x7F;
			int vuRight = inData[inOffset + 3] & 0x7F;
			// Phase keeps the low 4 bits, 0 to 15, and is interpreted by displayPhaseLevel.
			int phase = inData[inOffset + 4] & 0xF;

			// Overload counter logic
			boolean overload = peakLeft + mAudioMeter.getOffset_0dBFS() < overloadThreshold_abs_dBFS_Left;
			// Have we crossed the boundary ?
			if (currentlyOverloaded[0] ^ overload)
			{
				// Yes
				// Counts only overload going from false to true
				if (overload)
				{
					// Only a false-to-true change counts: with threshold 3 and offset 0, peak 2
					// counts once, staying at 2 adds nothing, 5 clears the flag, and 1 counts
					// again. Reaching overloadCounterResetThreshold wraps the count to 0, so with
					// 999 it shows 0 to 998.
					currentOverloadCount++;
					// Limit overloadCounter to overloadCounterResetThreshold
					if (currentOverloadCount >= overloadCounterResetThreshold)
						currentOverloadCount = 0;
				}

				// Remember current state
				currentlyOverloaded[0] = overload;
			}

			// The right channel keeps its own threshold and edge flag but adds to the same shared
			// counter as the left.
			overload = peakRight + mAudioMeter.getOffset_0dBFS() < overloadThreshold_abs_dBFS_Right;
			// Have we crossed the boundary ?
			if (currentlyOverloaded[1] ^ overload)
			{
				// Yes
				// Counts only overload going from false to true
				if (overload)
				{
					currentOverloadCount++;
					// Limit overloadCounter to overloadCounterResetThreshold
					if (currentOverloadCount >= overloadCounterResetThreshold)
						currentOverloadCount = 0;
				}

				// Remember current state
				currentlyOverloaded[1] = overload;
			}

			// drawVerticalBar treats the converted levels as percentages of the bar height.
			currentPeakLevel[0] = mAudioMeter.getAudioSignalLevel(peakLeft);
			currentPeakLevel[1] = mAudioMeter.getAudioSignalLevel(peakRight);

			currentVULevel[0] = mAudioMeter.getAudioSignalLevel(vuLeft);
			currentVULevel[1] = mAudioMeter.getAudioSignalLevel(vuRight);

			currentPhaseLevel = phase;			
		}

		// Display the levels
		try
		{
			// Drawing errors are logged at debug level and swallowed, so the buffer still counts
			// as processed.
			displayMeters();
			myComponent.repaint();
		}
		catch (Exception e)
		{
			log.debug("process - Exception during drawing", e);
		}

		// Sleep for the refresh period
		try
		{
			// Blocks the calling thread for 90% of the header's refresh period, for example 40
			// gives 36 ms; an interrupt is logged and processing goes on.
			Thread.sleep(almRefreshPeriod * 9 / 10);
		}
		catch (InterruptedException e)
		{
			log.warn("process - Sleep interrupted");
		}

		return BUFFER_PROCESSED_OK;
	}

	private void recomputeBounds()
	{
		// Scaling example at size 2: channel width 14, inner width 6, inner space 4, cursor width
		// 10.
		int meterSize = mAudioMeter.getSize();
		currSingleChannelWidth = BASIC_SINGLE_CHANNEL_WIDTH * meterSize;
		currSingleChannelInnerWidth = BASIC_SINGLE_CHANNEL_INNER_WIDTH * meterSize;
		currSingleChannelInnerSpace = (currSingleChannelWidth - currSingleChannelInnerWidth) / 2;
		currSingleChannelCursorWidth = BASIC_SINGLE_CHANNEL_CURSOR_WIDTH * meterSize;

		int labelWidth = 0;
		if (mAudioMeter.isLabelsVisible())
		{
			// Label width defaults to 30 pixels and is replaced by the width of "XXX" in the meter
			// font once the component can supply Graphics.
			labelWidth = 30;
			try
			{
				if (myComponent != null)
				{
					if (myComponent.getGraphics() != null)
					{
						myComponent.getGraphics().setFont(mAudioMeter.getFont());
						labelWidth = myComponent.getGraphics().getFontMetrics().stringWidth("XXX");
					}
				}
			}
			catch (Exception e)
			{
				log.error("recomputeBounds - Exception while computing label width", e);
			}
		}
		// Example at size 1 with labels hidden: 0 + 5*2 + 7*2 = 24, and max(24, 12) gives 24.
		MIN_WIDTH = Math.max(labelWidth + currSingleChannelCursorWidth * 2 + currSingleChannelWidth * 2, PHASE_METER_MIN_WIDTH);

		mAudioWidth = 0;
		mAudioHeight = 0;
		// With neither bounds nor a component, both sizes stay 0 and are then raised to the
		// minimums.
		if (bounds == null)
		{
			if (myComponent != null)
			{
				mAudioWidth = myComponent.getWidth();
				mAudioHeight = myComponent.getHeight();
			}
		}
		else
		{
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
		// Do we have an overload counter ?
		if (showOverloadCounter)
		{
			int overloadCounterMinWidth = 20;

			try
			{
				if (myComponent != null)
				{
					if (myComponent.getGraphics() != null)
					{
						myComponent.getGraphics().setFont(mAudioMeter.getFont());
						labelWidth = myComponent.getGraphics().getFontMetrics().stringWidth("###");
					}
				}
			}
			catch (Exception e)
			{
				log.error("recomputeBounds - Exception while computing OverloadCounter min width", e);
			}

			// Counter width covers both cursors and both bars, 24 at size 1, and is never below
			// 20.
			int ocWidth = currSingleChannelCursorWidth * 2 + currSingleChannelWidth * 2;
			ocWidth = Math.max(overloadCounterMinWidth, ocWidth);
			// Index 1 anchors at x = 0; 0, 2 and every other value center, for example (100 - 24)
			// / 2 = 38 for a width of 100.
			switch (meterAlignment)
			{
				case 1:
					anchorX = 0;
					break;
				case 2:
				default:
					anchorX = (mAudioWidth - ocWidth) / 2;
					break;
			}
			boundOverload = new Rectangle(anchorX, 0, ocWidth, OVERLOAD_COUNTER_HEIGHT);
			anchorY += OVERLOAD_COUNTER_HEIGHT;
			middleHeight -= OVERLOAD_COUNTER_HEIGHT;
		}
		// The bars start below the counter strip and the top border, for example at y = 15 + 5 =
		// 20 with the counter shown.
		anchorY += BORDER_WIDTH_TOP;
		middleHeight -= BORDER_WIDTH_TOP;

		switch (meterAlignment)
		{
			case 1:
				anchorX = 0;
				break;
			case 2:
			default:
				// Centers the cursor-bar-bar-cursor group around mid-width, for example 100 / 2 -
				// 5 - 7 = 38 at size 1.
				anchorX = mAudioWidth / 2 - currSingleChannelCursorWidth - currSingleChannelWidth;
				break;
		}

		if (showPhaseMeter)
		{
			// The phase bar sits 10 pixels above the bottom edge, for example at y = 190 for a
			// height of 200, and spans both bars from the end of the left cursor.
			boundPhase = new Rectangle(anchorX + currSingleChannelCursorWidth, mAudioHeight - BORDER_WIDTH_TOP - BORDER_WIDTH_BOTTOM,
									   2*currSingleChannelWidth, PHASE_METER_HEIGHT);

			
			// Twice the phase height is taken from the bars. For a height of 200 with the counter
			// and phase meter shown, middleHeight = 200 - 15 - 5 - 10 - 5 = 165.
			middleHeight -= PHASE_METER_HEIGHT * 2;
		}
		middleHeight -= BORDER_WIDTH_BOTTOM;

		boundCursorLeft = new Rectangle(anchorX, anchorY, currSingleChannelCursorWidth, middleHeight);
		anchorX += currSingleChannelCursorWidth;
		boundMeterLeft = new Rectangle(anchorX, anchorY, currSingleChannelWidth, middleHeight);
		anchorX += currSingleChannelWidth;
		// The right bar is narrower by one inner space, for example 7 - 2 = 5 pixels at size 1,
		// which pulls the right cursor closer.
		boundMeterRight = new Rectangle(anchorX, anchorY, currSingleChannelWidth - currSingleChannelInnerSpace, middleHeight);
		anchorX += currSingleChannelWidth - currSingleChannelInnerSpace;
		boundCursorRight = new Rectangle(anchorX, anchorY, currSingleChannelCursorWidth, middleHeight);
		anchorX += currSingleChannelCursorWidth;

		// Labels start one pixel right of the right cursor and share the bars' vertical range, so
		// tick percentages line up with label positions.
		boundLabels = new Rectangle(anchorX + 1, anchorY, mAudioWidth, middleHeight);

		// Every layout change also rebuilds colors, ticks and images, because they depend on
		// boundMeterLeft and the cursor rectangles.
		initDrawingStuff();
	}

	private void initDrawingStuff()
	{
		// Returns without building anything until the component exists, has Graphics and a
		// non-zero size; until then displayMeters and paint draw nothing.
		if (myComponent == null)
			return;
		if (myComponent.getGraphics() == null)
			return;

		if (myComponent.getWidth() == 0 || myComponent.getHeight() == 0)
			return;

		// Both images are recreated on every call at the clamped mAudioWidth by mAudioHeight.
		imageStore = myComponent.createImage(mAudioWidth, mAudioHeight);
		imageStoreGraphics = imageStore.getGraphics();

		isPeak = mAudioMeter.isBallisticPeak();
		isVU = mAudioMeter.isBallisticVU();

		// Zone colors are taken as index 0 green, 1 yellow, 2 red; each "off" shade is the "on"
		// color darkened twice.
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

		// Zone heights come from the percentage limits, for example with height 165, green at 60
		// and yellow at 85: green 99, yellow 41.25, red 24.75.
		mGreenHeight = (double) (boundMeterLeft.height) * mGreenLevel / 100.0;
		mYellowHeight = (double) (boundMeterLeft.height) * (mYellowLevel - mGreenLevel) / 100.0;
		mRedHeight = (double) boundMeterLeft.height - mGreenHeight - mYellowHeight;

		double[] lDyn = mAudioMeter.getAudioScale().getDynamicTable();

		mTickCount = 0;
		// compute ticks
		if (mAudioMeter.isTicksVisible())
		{
			boolean[] lTicks = mAudioMeter.getAudioScale().getTicks();
			// Four doubles per tick, x1, y1, x2, y2, relative to a meter's top-left corner; only
			// the first mTickCount entries are filled.
			mTicksIndex = new double[4 * lTicks.length];
			mTicksColor = new Color[lTicks.length];
			int[] lScaleLevels = mAudioMeter.getAudioScale().getZoneLevelsInScaleUnit();

			for (int i = 0; i < lTicks.length; i++)
			{
				if (lTicks[i])
				{
					Color lTickColor;
					// The tick at the green limit is drawn yellow and the one at the yellow limit
					// red, both full width; other ticks are black and shorter by one inner space.
					if (lScaleLevels[0] == i)
						lTickColor = mYellowOnColor;
					else if (lScaleLevels[1] == i)
						lTickColor = mRedOnColor;
					else
						lTickColor = Color.black;

					if (lTickColor != null)
					{
						mTicksIndex[4 * mTickCount + 0] = 0; // x1
						// y is measured down from the top: a dynamic value of 50 with height 165
						// gives 82.5.
						mTicksIndex[4 * mTickCount + 1] = (double) (boundMeterLeft.height) * (1.0 - lDyn[i] / 100.0); // y1
						if (lScaleLevels[0] == i || lScaleLevels[1] == i)// alignment
							mTicksIndex[4 * mTickCount + 2] = currSingleChannelWidth - 1; // x2
						else
							mTicksIndex[4 * mTickCount + 2] = currSingleChannelWidth - 1 - currSingleChannelInnerSpace; // x2
						mTicksIndex[4 * mTickCount + 3] = (double) (boundMeterLeft.height) * (1.0 - lDyn[i] / 100.0);// y2
						mTicksColor[mTickCount] = lTickColor;
						mTickCount++;
					}
				}
			}
		}

		/* Create the background image */
		imgBackground = myComponent.createImage(mAudioWidth, mAudioHeight);
		// The background holds the static parts: black fill, threshold cursors, unlit zone strips
		// and the phase background, so each frame only copies it and adds the live levels.
		Graphics bgGr = imgBackground.getGraphics();
		bgGr.setColor(Color.black);
		bgGr.fillRect(0, 0, mAudioWidth, mAudioHeight);
		drawVerticalStereoAudioBackground(bgGr);
		// Fills imageStore right away so a repaint after a settings change shows the current
		// levels.
		displayMeters();
	}

	protected void displayMeters()
	{
		if (imageStoreGraphics == null)
			return;

		if (imgBackground == null)
			return;

		// Layers are drawn in order: background, counter, bars, phase level, then ticks and labels
		// on top of the bars.
		imageStoreGraphics.drawImage(imgBackground, 0, 0, this);

		// display overload counter
		if (showOverloadCounter)
			displayOverloadCounter(imageStoreGraphics);

		// compute and display level
		displayLevelVertical(imageStoreGraphics);

		// display phase meter
		if (showPhaseMeter)
			displayPhaseLevel(imageStoreGraphics);

		// display ticks and labels
		drawVerticalTicksAndLabels(imageStoreGraphics);
	}


	/**
	 * When no image exists yet, a layout pass is tried first; imageStore is drawn scaled to the
	 * clamped size, and a NullPointerException is logged instead of being thrown to the UI thread.
	 */
	private void paint(Graphics gr)
	{
		try
		{
			if (gr == null)
				return;

			if (imageStore == null)
				recomputeBounds();
			if (imageStore != null)
			{
				gr.drawImage(imageStore, 0, 0, mAudioWidth, mAudioHeight, this);
			}
		}
		catch (NullPointerException npe)
		{
			log.error("paint", npe);
		}
	}

	private void drawOverloadCounterCursors(Graphics gr)
	{
		int[] coordsX = new int[] { 0, 0, 0 };
		int[] coordsY = new int[] { 0, 0, 0 };

		// Left Triangle
		gr.setColor(mGreenOnColor);
		Rectangle rec = boundCursorLeft;
		// Places the triangle at the threshold's static level: height 165 with a level of 80 gives
		// y = rec.y + 33; each triangle is 9 pixels tall, from y - 4 to y + 4.
		int y = rec.y + (int) ((double) rec.height * (100.0 - mAudioMeter.getStaticLevel(overloadThreshold_abs_dBFS_Left)) / 100.0);

		coordsX[0] = rec.x;
		coordsX[1] = rec.x;
		coordsX[2] = rec.x + currSingleChannelCursorWidth - 1;

		coordsY[0] = y - 4;
		coordsY[1] = y + 4;
		coordsY[2] = y;

		gr.fillPolygon(coordsX, coordsY, 3);
		gr.drawPolygon(coordsX, coordsY, 3);

		// Right Triangle
		rec = boundCursorRight;
		y = rec.y + (int) ((double) rec.height * (100.0 - mAudioMeter.getStaticLevel(overloadThreshold_abs_dBFS_Right)) / 100.0);

		// The right triangle mirrors the left one, its flat side on the outer edge and its tip
		// pointing at the bar.
		coordsX[0] = rec.x + currSingleChannelCursorWidth - 1;
		coordsX[1] = rec.x + currSingleChannelCursorWidth - 1;
		coordsX[2] = rec.x;

		coordsY[0] = y - 4;
		coordsY[1] = y + 4;
		coordsY[2] = y;

		gr.fillPolygon(coordsX, coordsY, 3);
		gr.drawPolygon(coordsX, coordsY, 3);
	}

	private void displayOverloadCounter(Graphics gr)
	{
		Rectangle rec = boundOverload;

		gr.setFont(mAudioMeter.getFont());
		gr.setColor(mGreenOnColor);

		String str = Integer.toString(currentOverloadCount);
		int strW = gr.getFontMetrics().stringWidth(str);

		// A count too wide for the strip, less an 8-pixel margin, is shown as "###".
		if (strW >= rec.width - 8)
		{
			str = "###";
			strW = gr.getFontMetrics().stringWidth(str);
		}

		int strH = gr.getFontMetrics().getDescent();
		// The text offset grows with its own width, plus (7 + 2) / 2 = 4 pixels at size 1.
		int x = rec.x + strW + (currSingleChannelWidth + currSingleChannelInnerSpace) / 2;
		// Baseline set one descent below the strip's bottom edge.
		int y = rec.y + rec.height + strH;

		gr.drawString(str, x, y);
	}

	private void drawPhaseMeterBackground(Graphics gr)
	{
		Rectangle rec = boundPhase;

		// The left half is unlit red and the right half unlit green; displayPhaseLevel lights part
		// of one half.
		int phaseMeterHalfWidth = rec.width / 2;
		int x = rec.x;
		int y = rec.y;
		int phaseMeterHeight = rec.height;

		gr.setColor(mRedOffColor);
		gr.fillRect(x, y, phaseMeterHalfWidth, phaseMeterHeight);
		gr.setColor(mGreenOffColor);
		gr.fillRect(x + phaseMeterHalfWidth, y, phaseMeterHalfWidth, phaseMeterHeight);
	}

	private void displayPhaseLevel(Graphics gr)
	{
		// Don't display if phase < 0, phase == 7, phase == 8 or phase > 15
		if (currentPhaseLevel < 0 || currentPhaseLevel == 0x7 || currentPhaseLevel == 0x8 || currentPhaseLevel > 0xF)
			return;

		Rectangle rec = boundPhase;
		int x, y, w, h;
		// Paint red meter
		if (currentPhaseLevel < 0x7)
		{
			gr.setColor(mRedOnColor);

			// Red grows from the center toward the left: at width 14, phase 3 gives x = rec.x + 3
			// and w = 4, ending at the center; phase 0 fills the whole red half.
			x = rec.x + currentPhaseLevel * rec.width / (0x7 + 0x7);
			y = rec.y;
			w = (0x7 - currentPhaseLevel) * rec.width / (0x7 + 0x7);
			h = rec.height;
		}
		else // Paint Green meter
		{
			// Green grows from the center toward the right: phase 9 gives (7 - 6) * 14 / 14 = 1
			// pixel and phase 15 gives 7, the full half.
			int greenLevel = currentPhaseLevel - 0x2;
			gr.setColor(mGreenOnColor);
			x = rec.x + rec.width / 2;
			y = rec.y;
			w = (greenLevel - 6) * rec.width / (0x7 + 0x7);
			h = rec.height;
		}

		gr.fillRect(x, y, w, h);
	}

	private void drawPhaseMeterTick(Graphics gr)
	{

	}

	private void drawVerticalStereoAudioBackground(Graphics gr)
	{
		// Display overload counter cursors
		if (showOverloadCounter)
			drawOverloadCounterCursors(gr);

		Rectangle rec = boundMeterLeft;

		// The same strips are drawn for the left bar first and the right bar second.
		for (int i = 0; i < 2; i++)
		{
			if (i == 1)
				rec = boundMeterRight;

			gr.setColor(Color.black);
			gr.fillRect(rec.x, rec.y, rec.width, rec.height);

			gr.setColor(mRedOffColor);
			// The unlit zones stack red at the top from y + 1, then yellow, then green, with
			// heights truncated to whole pixels.
			gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + 1, currSingleChannelInnerWidth, (int) mRedHeight);

			gr.setColor(mYellowOffColor);
			gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + 1 + (int) mRedHeight, currSingleChannelInnerWidth, (int) mYellowHeight);

			gr.setColor(mGreenOffColor);
			gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + 1 + (int) (mRedHeight + mYellowHeight), currSingleChannelInnerWidth, (int) mGreenHeight);

		}

		if (showPhaseMeter)
			drawPhaseMeterBackground(gr);
	}

	private void drawVerticalTicksAndLabels(Graphics gr)
	{
		if (mAudioMeter.isTicksVisible())
		{
			// Display Ticks
			int x1, x2, y1, y2;
			for (int i = 0; i < mTickCount; i++)
			{
				// Tick offsets are added to each meter's origin, so both bars share one tick
				// table.
				x1 = (int) mTicksIndex[4 * i];
				y1 = (int) mTicksIndex[4 * i + 1];
				x2 = (int) mTicksIndex[4 * i + 2];
				y2 = (int) mTicksIndex[4 * i + 3];
				Color c = mTicksColor[i];
				gr.setColor(c);
				gr.drawLine(boundMeterLeft.x + x1, boundMeterLeft.y + y1, boundMeterLeft.x + x2, boundMeterLeft.y + y2);
				gr.drawLine(boundMeterRight.x + x1, boundMeterRight.y + y1, boundMeterRight.x + x2, boundMeterRight.y + y2);
			}

			if (showPhaseMeter)
				drawPhaseMeterTick(gr);
		}

		if (mAudioMeter.isLabelsVisible())
		{
			// Display Labels
			String[] labels = mAudioMeter.getAudioScale().getLabels();
			double[] lDyn = mAudioMeter.getAudioScale().getDynamicTable();

			gr.setFont(mAudioMeter.getFont());
			gr.setColor(mLabelColor);
			// Labels are moved down half the font ascent so each one is centered on its tick
			// height.
			int halfFontHeight = myComponent.getGraphics().getFontMetrics().getAscent() / 2;
			for (int i = 0; i < labels.length; i++)
			{
				if (labels[i] != null)
					gr.drawString(labels[i], boundLabels.x, halfFontHeight + (int) (boundLabels.y + boundLabels.height * (1.0 - lDyn[i] / 100.0)));
			}
		}
	}

	private void displayLevelVertical(Graphics gr)
	{
		// VU Meter
		if (isVU)
		{
			drawVerticalBar(gr, boundMeterLeft, currentVULevel[0]);
			drawVerticalBar(gr, boundMeterRight, currentVULevel[1]);

			if (isPeak)
			{
				drawVerticalDot(gr, boundMeterLeft, currentPeakLevel[0]);
				drawVerticalDot(gr, boundMeterRight, currentPeakLevel[1]);
			}
		}
		else
		{
			drawVerticalBar(gr, boundMeterLeft, currentPeakLevel[0]);
			drawVerticalBar(gr, boundMeterRight, currentPeakLevel[1]);
		}
	}

	private void drawVerticalBar(Graphics gr, Rectangle rec, double level)
	{
		// Compute current level, scale, higher and lower limits
		int lCurrentHeight = (int) (level) * rec.height / 100;
		int higherLimit = (int) (mGreenHeight + mYellowHeight);
		int lowerLimit = (int) (mGreenHeight);

		// If the height of the bar is less than the lower limit, display a green bar
		if (lCurrentHeight <= lowerLimit)
		{
			gr.setColor(mGreenOnColor);
			gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + rec.height - lCurrentHeight, currSingleChannelInnerWidth, lCurrentHeight);
		}
		else // If the height of the bar is greater than the lower limit
		{
			// Display the full green bar, then a yellow mark between the lower limit and the height of the bar
			gr.setColor(mGreenOnColor);
			gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + rec.height - lowerLimit, currSingleChannelInnerWidth, lowerLimit);
			if (lCurrentHeight <= higherLimit)
			{
				gr.setColor(mYellowOnColor);
				gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + rec.height - lCurrentHeight, currSingleChannelInnerWidth, lCurrentHeight - lowerLimit);
			}
			else // If the height of the bar is greater than the higher limit
			{
				// Display full yellow mark
				// Display a red mark between the higher limit and the bar height
				gr.setColor(mYellowOnColor);
				gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + rec.height - higherLimit, currSingleChannelInnerWidth, higherLimit - lowerLimit);

				gr.setColor(mRedOnColor);
				gr.fillRect(rec.x + currSingleChannelInnerSpace, rec.y + rec.height - lCurrentHeight, currSingleChannelInnerWidth, lCurrentHeight - higherLimit);
			}
		}
	}

	private void drawVerticalDot(Graphics gr, Rectangle rec, double level)
	{
		// Compute current level, scale, higher and lower limits
		int lCurrentHeight = (int) (level) * rec.height / 100;
		int higherLimit = (int) (mGreenHeight + mYellowHeight);
		int lowerLimit = (int) (mGreenHeight);
		// Set the Dot color
		Color dotColor;
		// The dot takes the color of the zone its height falls in, using the same limits as
		// drawVerticalBar.
		if (lCurrentHeight <= lowerLimit)
			dotColor = mGreenOnColor;
		else if (lCurrentHeight <= higherLimit)
			dotColor = mYellowOnColor;
		else
			dotColor = mRedOnColor;

		gr.setColor(dotColor);
		// A 2-pixel line across the full meter width, not only the inner strip.
		gr.fillRect(rec.x, rec.y + rec.height - lCurrentHeight, rec.width, 2);
	}

	/**
	 * Inherited from ImageObserver; image update notifications are not used, so this always returns false.
	 * @param image Image to observe
	 * @param flags Information on the progress of the drawing of the image
	 * @param x x coordinate
	 * @param y y coordinate
	 * @param w width for scaling
	 * @param h height for scaling
	 * @return false
	 */
	public boolean imageUpdate(Image image, int flags, int x, int y, int w, int h)
	{
		return false;
	}


	/**
	 * Lets users of this renderer set the overload thresholds and reset the overload counter
	 */
	class OCA implements MTOverloadCounterControl
	{
		/**
		 * Built on the first getControlComponent call and returned again on later calls of the
		 * same instance.
		 */
		JPanel jPanel;

		public OCA()
		{
		}


		public Component getControlComponent()
		{
			if (jPanel == null)
			{
				jPanel = new JPanel();
				jPanel.setLayout(new GridBagLayout());

				JLabel thresholdLabel = new JLabel("Threshold (-dBFS):");
				GridBagConstraints gc = new GridBagConstraints();
				gc.weightx = 1.0;
				gc.anchor = GridBagConstraints.EAST;
				jPanel.add(thresholdLabel, gc);

				final JTextField leftThresholdField = new JTextField(Integer.toString(overloadThreshold_abs_dBFS_Left));
				leftThresholdField.setEditable(true);
				leftThresholdField.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						// Non-numeric text makes Integer.parseInt throw, so the threshold stays
						// unchanged.
						setThreshold(0, Integer.parseInt(leftThresholdField.getText()));
						if (myComponent != null)
						{
							myComponent.repaint();
						}
					}
				});
				gc = new GridBagConstraints();
				gc.weightx = 1.0;
				gc.fill = GridBagConstraints.HORIZONTAL;
				jPanel.add(leftThresholdField, gc);

				final JTextField rightThresholdField = new JTextField(Integer.toString(overloadThreshold_abs_dBFS_Right));
				rightThresholdField.setEditable(true);
				rightThresholdField.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						setThreshold(1, Integer.parseInt(rightThresholdField.getText()));
						if (myComponent != null)
						{
							myComponent.repaint();
						}
					}
				});
				gc = new GridBagConstraints();
				gc.weightx = 1.0;
				gc.fill = GridBagConstraints.HORIZONTAL;
				jPanel.add(rightThresholdField, gc);

				JButton resetButton = new JButton("Reset Overload Counter");
				resetButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						// The unqualified call resolves to OCA.reset, which clears the overload
						// counter; the renderer's empty reset is not reached.
						reset();
						if (myComponent != null)
						{
							myComponent.repaint();
						}
					}
				});
				gc = new GridBagConstraints();
				gc.gridwidth = GridBagConstraints.REMAINDER;
				jPanel.add(resetButton, gc);
			}
			return jPanel;
		}

		/**
		 * Reset the overload counter
		 */
		public void reset()
		{
			currentOverloadCount = 0;
		}

		/**
		 * Set the overload threshold in db
		 */
		public void setThreshold(int val_dBFS)
		{
			// Clamps to 0 to 99, so -5 becomes 0 and 120 becomes 99, and sets both channels; the
			// redraw moves the cursor triangles in the cached background.
			if (val_dBFS < 0)
				val_dBFS = 0;
			else if (val_dBFS > 99)
				val_dBFS = 99;
			overloadThreshold_abs_dBFS_Left = val_dBFS;
			overloadThreshold_abs_dBFS_Right = val_dBFS;
			initDrawingStuff();
		}

		/**
		 * Set the overload threshold in db
		 */
		public void setThreshold(int channel, int val_dBFS)
		{
			if (val_dBFS < 0)
				val_dBFS = 0;
			else if (val_dBFS > 99)
				val_dBFS = 99;
			// Channels other than 0 and 1 change nothing but still trigger the redraw.
			if (channel == 0)
				overloadThreshold_abs_dBFS_Left = val_dBFS;
			else if (channel == 1)
				overloadThreshold_abs_dBFS_Right = val_dBFS;
			initDrawingStuff();
		}
	}

	class MtDataRendererControl implements MTAudioMeterRendererControl
	{
		JPanel jPanel;

		public MtDataRendererControl()
		{
		}

		public Component getControlComponent()
		{
			if (jPanel == null)
			{
				jPanel = new JPanel();
				jPanel.setLayout(new GridBagLayout());

				final JComboBox sizeCombo = new JComboBox();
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
				// Combo index i stands for size factor i + 1; setMeterSize accepts only 1 to 10.
				sizeCombo.setSelectedIndex(mAudioMeter.getSize() - 1);
				sizeCombo.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent evt)
					{
						setMeterSize(sizeCombo.getSelectedIndex() + 1);
						if (myComponent != null)
						{
							myComponent.repaint();
						}
					}
				});
				GridBagConstraints gc = new GridBagConstraints();
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.gridwidth = GridBagConstraints.REMAINDER;
				jPanel.add(sizeCombo, gc);

				final JCheckBox ticksBox = new JCheckBox("Ticks", mAudioMeter.isTicksVisible());
				ticksBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent evt)
					{
						setEnableTicks(ticksBox.isSelected());
						if (myComponent != null)
						{
							myComponent.repaint();
						}
					}
				});
				gc = new GridBagConstraints();
				gc.weightx = 1.0;
				gc.fill = GridBagConstraints.HORIZONTAL;
				jPanel.add(ticksBox, gc);

				final JCheckBox labelsBox = new JCheckBox("Labels", mAudioMeter.isLabelsVisible());
				labelsBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent evt)
					{
						setEnableLabels(labelsBox.isSelected());
						if (myComponent != null)
						{
							myComponent.repaint();
						}
					}
				});
				gc = new GridBagConstraints();
				gc.weightx = 1.0;
				gc.gridwidth = GridBagConstraints.REMAINDER;
				gc.fill = GridBagConstraints.HORIZONTAL;
				jPanel.add(labelsBox, gc);

				final JComboBox scaleCombo = new JComboBox();
				AudioScale[] audioScales = mAudioMeter.getAudioScales();
				for (int i = 0; i < audioScales.length; i++)
				{
					if (audioScales[i] != null)
						scaleCombo.addItem(audioScales[i].getName());
				}
				scaleCombo.setSelectedItem(mAudioMeter.getAudioScale().getName());
				scaleCombo.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent evt)
					{
						// The selected index picks the scale from the same getAudioScales array
						// used to fill the combo.
						setAudioScale(mAudioMeter.getAudioScales()[scaleCombo.getSelectedIndex()]);

						if (myComponent != null)
						{
							myComponent.repaint();
						}
					}
				});
				gc = new GridBagConstraints();
				gc.gridwidth = GridBagConstraints.REMAINDER;
				gc.fill = GridBagConstraints.HORIZONTAL;
				jPanel.add(scaleCombo, gc);

				final JCheckBox overloadBox = new JCheckBox("Show Overload Counter", showOverloadCounter);
				overloadBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent evt)
					{
						setEnableOverloadCounter(overloadBox.isSelected());
						if (myComponent != null)
						{
							myComponent.repaint();
						}
					}
				});
				gc = new GridBagConstraints();
				gc.gridwidth = GridBagConstraints.REMAINDER;
				gc.fill = GridBagConstraints.HORIZONTAL;
				jPanel.add(overloadBox, gc);

				final JCheckBox phaseBox = new JCheckBox("Show Phase Meter", showPhaseMeter);
				phaseBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent evt)
					{
						setEnablePhaseMeter(phaseBox.isSelected());
						if (myComponent != null)
						{
							myComponent.repaint();
						}
					}
				});
				gc = new GridBagConstraints();
				gc.gridwidth = GridBagConstraints.REMAINDER;
				gc.fill = GridBagConstraints.HORIZONTAL;
				jPanel.add(phaseBox, gc);

				final JComboBox alignCombo = new JComboBox();
				alignCombo.addItem("Center");
				alignCombo.addItem("Left");
				alignCombo.addItem("Right");
				// Index 0 is Center, 1 Left and 2 Right; recomputeBounds anchors at x = 0 only for
				// 1.
				alignCombo.setSelectedIndex(meterAlignment);
				alignCombo.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent evt)
					{
						setMeterAlignment(alignCombo.getSelectedIndex());
						if (myComponent != null)
						{
							myComponent.repaint();
						}
					}
				});
				gc = new GridBagConstraints();
				gc.gridwidth = GridBagConstraints.REMAINDER;
				gc.fill = GridBagConstraints.HORIZONTAL;
				jPanel.add(alignCombo, gc);
			}
			return jPanel;
		}


		public void setAudioScale(AudioScale baudioScale)
		{
			// Trick to force recalibration
			last_0dbfs = Integer.MAX_VALUE;

			// With last_0dbfs reset, the next buffer's 0 dBFS value always differs and is sent to
			// the meter after the new scale is set.
			mAudioMeter.setAudioScale(baudioScale);
			// A new scale changes only colors, zones, ticks and labels, so the drawing setup is
			// rebuilt without a new layout.
			initDrawingStuff();
		}

		public void setEnableLabels(boolean b)
		{
			mAudioMeter.setLabelsVisible(b);
			recomputeBounds();
		}

		public void setEnableOverloadCounter(boolean enable)
		{
			showOverloadCounter = enable;
			recomputeBounds();
		}

		public void setEnablePhaseMeter(boolean enable)
		{
			showPhaseMeter = enable;
			recomputeBounds();
		}

		public void setEnableTicks(boolean b)
		{
			mAudioMeter.setTicksVisible(b);
			recomputeBounds();
		}

		public void setMeterSize(int factor)
		{
			// Out-of-range factors throw before the meter or the layout changes.
			if (factor < 1 || factor > 10)
				throw new IllegalArgumentException("Meter size factor must be between 1 and 10");
			mAudioMeter.setSize(factor);
			recomputeBounds();
		}

		public void applyChanges()
		{
			// Forces a full layout and drawing rebuild from the current settings.
			recomputeBounds();
		}

		public void setMeterAlignment(int align)
		{
			meterAlignment = align;
			recomputeBounds();
		}

		public AudioScale getAudioScale()
		{
			return mAudioMeter.getAudioScale();
		}
	}

	/**
	 * Lightweight component container
	 */
	class LightComponent extends javax.swing.JComponent
	{
		private static final long serialVersionUID = -4435660630256248572L;

		public synchronized void paint(Graphics g)
		{
			// Painting copies the prepared offscreen image; update is left empty.
			MTAudioMeterDataRenderer.this.paint(g);
		}

		public synchronized void update(Graphics g)
		{
			return;
		}

		public Dimension getMinimumSize()
		{
			return new Dimension(MIN_WIDTH, MIN_HEIGHT);
		}

		public Dimension getPreferredSize()
		{
			// Preferred height is fixed at 200 pixels; the width follows the current MIN_WIDTH.
			return new Dimension(MIN_WIDTH, 200);
		}

		public void addNotify()
		{
			super.addNotify();
			// Once the native peer exists, Graphics may be available, so the layout is redone so
			// the images can be built.
			recomputeBounds();
		}
	}

	/**
	 * Heavyweight component container
	 */
	class HeavyComponent extends java.awt.Canvas
	{
		private static final long serialVersionUID = -7755349292916781234L;

		public synchronized void paint(Graphics g)
		{
			MTAudioMeterDataRenderer.this.paint(g);
		}

		public synchronized void update(Graphics g)
		{
			// In AWT, Canvas.update clears the background before painting; calling paint directly
			// skips that clear.
			MTAudioMeterDataRenderer.this.paint(g);
		}

		public Dimension getMinimumSize()
		{
			return new Dimension(MIN_WIDTH, MIN_HEIGHT);
		}

		public Dimension getPreferredSize()
		{
			return new Dimension(MIN_WIDTH, 200);
		}

		public void addNotify()
		{
			super.addNotify();
			recomputeBounds();
		}
	}
}
