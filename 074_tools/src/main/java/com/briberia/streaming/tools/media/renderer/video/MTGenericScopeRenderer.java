package com.briberia.streaming.tools.media.renderer.video;

import com.briberia.streaming.tools.media.util.scope.AbstractSubRenderer;
import com.briberia.streaming.tools.media.util.scope.SourceInfo;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.Manager;
import javax.media.ResourceUnavailableException;
import javax.media.renderer.VideoRenderer;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Base for scope renderers. Incoming buffers carry a 4-byte header followed by byte pairs, each
 * pair packing one 10-bit sample; a subclass supplies the sub-renderer that draws them.
 */
public abstract class MTGenericScopeRenderer implements VideoRenderer {

	private static final Logger log = Logger.getLogger(MTGenericScopeRenderer.class);

	protected Format[] supportedInputFormats;
	protected int IN_BUFFER_VERSION_NUMBER = 0;
	private Format inFormat;
	/**
	 * Written by the component listener on the AWT event thread and read in process(), so it is
	 * volatile.
	 */
	private volatile boolean paused;
	
	private int[] holdBuffer;
	private int holdBufferLen;
	private Object holdBufferLock = new Object();

	protected boolean enableScopeInfo = true;
	protected int scopeInfoX = 20;
	protected int scopeInfoY = 20;
	protected Font scopeInfoFont;
	protected Color scopeInfoColor;

	private SourceInfo sourceInfo = new SourceInfo();
	protected Component myComponent = null;
	protected AbstractSubRenderer subRenderer;

	private Graphics bufferG;

	// Off-screen image.
	private Image offScrImg;

	
	public static boolean matches(Format input, Format[] supported) {
		for (int i = 0; i < supported.length; i++) {
			if (input.matches(supported[i])) {
				return true;
			}
		}
		return false;
	}
	
	public Format[] getSupportedInputFormats() {
		return supportedInputFormats;
	}

	/**
	 * A rejected format returns null and keeps the previously accepted one.
	 */
	public Format setInputFormat(Format format) {
		if (!matches(format, supportedInputFormats)) {
			return null;
		}
		inFormat = format;
		return format;
	}

	protected Format getInputFormat() {
		return inFormat;
	}
	public void open() throws ResourceUnavailableException {
	}

	/**
	 * The sub-renderer is disposed here; getComponent() creates a new one on its next call.
	 */
	public void close() {
		reset();
		if (subRenderer != null) {
			subRenderer.dispose();
			subRenderer = null;
		}
		offScrImg = null;
	}

	/**
	 * Clears the hold buffer; the sub-renderer is kept so the component keeps drawing.
	 */
	public void reset() {
		holdBuffer = null;
	}

	/**
	 * Matches by class name against getControls() in order, so the master control adaptor wins
	 * over sub-renderer controls of the same type. An unknown class name returns null.
	 */
	public Object getControl(String controlType) {
		try {
			Class cls = Class.forName(controlType);
			Object cs[] = getControls();
			for (int i = 0; i < cs.length; i++) {
				if (cls.isInstance(cs[i])) {
					return cs[i];
				}
			}
			return null;
		} catch (Exception e) { // no such controlType or such control
			return null;
		}
	}

	public Object[] getControls() {
		Object[] subRendCtrls = null;
		int addIndex = 0;
		
		if (subRenderer != null) {
			subRendCtrls = subRenderer.getControls();
		} else {
			log.warn("getControls - SubRenderer not available");
		}
		
		Object[] newArray = null;
		
		// Prepare an array that will contain the sub-renderer controls plus the Master Control adaptor
		if ( (subRendCtrls != null) && (subRendCtrls.length > 0) ) {
			newArray = new Object[ subRendCtrls.length + 1 ];
		} else {
			newArray = new Object[ 1 ];
		}
		
		// Add Master Control adaptor for each sub-renderer impl
		Object masterControl = getMasterControlAdaptor();
		if ( masterControl != null ) {
			newArray[addIndex++] = masterControl;	
		}
		
		// Add sub-renderer defined controls
		if ( (subRendCtrls != null) && (subRendCtrls.length > 0) ) {
			System.arraycopy(subRendCtrls, 0, newArray, addIndex, subRendCtrls.length);
			addIndex += subRendCtrls.length;	
		}
		
		
		return newArray;
	}

	public void start() {
	}

	public void stop() {
	}

	public void setBounds(Rectangle rect) {
	}

	public boolean setComponent(Component comp) {
		return false;
	}

	public Rectangle getBounds() {
		return null;
	}

	/**
	 * The sub-renderer is created first because addNotify() and the resize listener call it.
	 */
	public Component getComponent() {
		if (subRenderer == null) {
			subRenderer = createSubRenderer();
		}

		if (myComponent == null) {
			boolean blw = false;
			Boolean lw;
			lw = (Boolean) Manager.getHint(Manager.LIGHTWEIGHT_RENDERER);
			if (lw != null && lw.booleanValue()) {
				blw = true;
			}
	
			if (blw) {
				myComponent = new LightComponent();
			} else {
				myComponent = new HeavyComponent();
			}
				
			myComponent.addComponentListener(new ComponentListener() {
	
				public void componentHidden(ComponentEvent componentEvent) {
					paused = true;
				}
	
				public void componentResized(ComponentEvent componentEvent) {
					if (subRenderer != null) {
						Dimension mySize = myComponent.getSize();
						// The off-screen buffer is created again whenever the size changes to a
						// non-empty one. Other resizes only update the drawing context.
						if (offScrImg == null || mySize.width > 0 && mySize.height > 0
								&& (offScrImg.getWidth(null) != mySize.width
								|| offScrImg.getHeight(null) != mySize.height)) {
							// Prepare a buffer for graticule/grid paint
							createGraticuleBuffer(mySize);
							subRenderer.updateDrawingContext(mySize);
						}
						subRenderer.updateDrawingContext(mySize);
					}
				}
	
				public void componentShown(ComponentEvent componentEvent) {
					paused = false;
				}
	
				public void componentMoved(ComponentEvent componentEvent) { }
			});
		}
		return myComponent;
	}

	public int process(Buffer buffer) {
		
		// Until a component exists, or while it is hidden, frames are dropped but reported as
		// processed.
		if (myComponent == null ) {
			return BUFFER_PROCESSED_OK;
		}
		if ( paused ) {
			return BUFFER_PROCESSED_OK;
		}
		
		// The subclass fills sourceInfo here. The sub-renderer and the scope info overlay both
		// read it later.
		if (!preProcessValidate(buffer, sourceInfo)) {
			return BUFFER_PROCESSED_FAILED;
		}
		byte[] inData = (byte[]) buffer.getData();
		int inLength = buffer.getLength();
		int inOffset = buffer.getOffset();
		// Allocated on the first processed buffer and kept until reset(). The loop writes
		// holdBufferLen entries, so getHoldBufferSize() must be at least (length - 4) / 2.
		if (holdBuffer == null) {
			int size = getHoldBufferSize(); 
			log.debug("["+"process"+"] Initialize hold buffer, size="+size); 
			holdBuffer = new int[ size ];
		}
		synchronized (holdBufferLock) {
			// Skip the 4-byte header
			inOffset += 4;
			inLength -= 4;
			// An odd trailing byte is dropped. Example: a length of 1445 leaves 1441 after the
			// header, giving 720 samples.
			holdBufferLen = inLength / 2;
			// Before repaint, convert each byte pair into a 10-bit value
			for (int i = 0; i < holdBufferLen; i++) {
				// The low 2 bits of the first byte become the high bits of the sample, and the
				// second byte gives the low 8 bits. Example: 0x02, 0x5A gives (2 << 8) | 0x5A =
				// 602. Results range from 0 to 1023.
				holdBuffer[i] = (((int) inData[inOffset + i * 2] & 0x03) << 8) | ((int) inData[inOffset + i * 2 + 1] & 0xFF);
			}
		}
		
		if (subRenderer != null) {
			// Send the converted samples to the sub-renderer
			subRenderer.process(sourceInfo, holdBuffer, holdBufferLen);
		}
		// Repaint current UI will take that recent buffer and paint it
		if (myComponent != null) {
			myComponent.repaint();
		}
		
		return BUFFER_PROCESSED_OK;
	}
	
	/**
	 * @return the minimum value that can be accepted by the processing buffer kept inside the process method.
	 */
	protected abstract int getHoldBufferSize();

	/**
	 * Method to provide a Descendant extra controls.
	 * Base control report the internally built sub-renderer controls (if any).<br>
	 * Return 'null' if no specific master control is available.
	 * @return an Object which represents specific control supported by this concrete scope implementation or 'null'.
	 */
	protected abstract Object getMasterControlAdaptor();
		
	/**
	 * Allows to the concrete implementation to create its own SubRenderer.
	 */
	protected abstract AbstractSubRenderer createSubRenderer();
	
	protected abstract boolean preProcessValidate(Buffer buffer, SourceInfo sourceInfo);	

	
	class LightComponent extends JComponent {
		
		private static final long serialVersionUID = 1047847927784240883L;

		public LightComponent() {
			setPreferredSize(new Dimension(320, 256));
		}

		public synchronized void paint(Graphics g) {
			MTGenericScopeRenderer.this.paint(g);
		}

		public synchronized void update(Graphics g) {
		}

		public Dimension getPreferredSize() {
			return new Dimension(320, 240);
		}

		public void addNotify() {
			super.addNotify();
			subRenderer.updateDrawingContext( getSize() );
		}
	}

	class HeavyComponent extends Canvas {
		
		private static final long serialVersionUID = 7981475018719910247L;

		public HeavyComponent() {
		}

		public synchronized void paint(Graphics g) {
			MTGenericScopeRenderer.this.paint(g);
		}

		/**
		 * Canvas.update would clear the background before painting; painting directly skips that
		 * clear.
		 */
		public synchronized void update(Graphics g) {
			MTGenericScopeRenderer.this.paint(g);
		}

		public Dimension getPreferredSize() {
			return new Dimension(320, 240);
		}

		public void addNotify() {
			super.addNotify();
			subRenderer.updateDrawingContext( getSize() );
		}
	}

	private void paint(Graphics g) {
		if (subRenderer == null) {
			return;
		}
		if (myComponent != null) {
			// The first paint only builds the graticule buffer. Every later paint draws it first,
			// then the sub-renderer's data, then the scope info on top.
			if ( offScrImg == null ) {
				// Prepare a buffer for graticule/grid paint
				Dimension mySize = myComponent.getSize();
				createGraticuleBuffer(mySize);
				subRenderer.updateDrawingContext(mySize);
			} else {
				// Paint current Graticule picture
				g.drawImage(offScrImg, 0, 0, myComponent);
			}
		}
		// Since background(s) are painted, paint foreground data...
		subRenderer.paint(g);
		
		// Paint Scope Info in foreground
		if (enableScopeInfo){
			paintScopeInfo(g);
		}
	}

	private void createGraticuleBuffer(Dimension size) {
		if ( myComponent != null ) {
			
			offScrImg = myComponent.createImage(size.width, size.height);
			
			// Anti-aliasing rendering mode
			bufferG = offScrImg.getGraphics();
			((Graphics2D)bufferG).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			// The sub-renderer draws the graticule into this anti-aliased off-screen graphics.
			subRenderer.setBuffG(bufferG, size.width, size.height);
		}
	}

	private void paintScopeInfo(Graphics g) {

		if (scopeInfoFont == null) {
			// Lazy init
			scopeInfoFont = new Font("Arial", Font.BOLD, 9); 
		}
		g.setFont(scopeInfoFont);

		FontMetrics fm = g.getFontMetrics();
		if (fm == null) {
			// Not up...
			return;
		}
		Color aColor;

		if (scopeInfoColor != null) {
			aColor = scopeInfoColor;
		} else {
			aColor = Color.white;
		}

		// Text positions below are relative to (scopeInfoX, scopeInfoY). Each line's baseline sits
		// one ascent below its top, and lines are one font height apart.
		g.translate(scopeInfoX, scopeInfoY);

		g.setColor(aColor);

		int lineSeparation = fm.getHeight();
		int ascent = fm.getAscent();

		int currY = 0;

		String text = sourceInfo.getFormatDescription();

		g.drawString(text, 0, currY + ascent);

		currY += lineSeparation;

		text = "LINE: " + sourceInfo.getLineDescription();
		g.drawString(text, 0, currY + ascent);

		currY += lineSeparation;

	}

	
}
