/*
 * Draws one trace of byte samples on a black grid, with a row of alarm ticks near the top and a
 * picker crosshair that follows mouse presses and drags. paint records the component size and
 * tells the parent MBDViewer through displayAreaChanged whenever it changes, then render draws the
 * grid and, once setData has supplied samples, the trace. renderBG also recomputes the grid row
 * height each paint and notifies the parent again when it changes; getLineHeight returns that
 * height. renderFG reads one sample and one alarm per pixel column and reports the picked sample's
 * value to the registered listener.
 */
package com.briberia.icontrol.panel.tools.mbd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Renders just one graph on a surface
 *
 */
public class GraphRenderer extends JComponent {

	
	private static final long serialVersionUID = -4918946964309160250L;
	
	public static final int STATE_FREEZING = 0;
	public static final int STATE_SCROLLING = 1;
	
	static Color CLR_BACK = Color.GREEN.darker().darker();
	static Color CLR_FORE = Color.GREEN;
	
	private int width;
	private int height;
	private byte[] data;
	private int[] alarms;
	private int startPixel; // screen pixel number where the data starts
	private int gapPixels;
	
	private int numberOfLinesGrid = 16;
	private float alarmLineHeight = 0.0714F;
	private int state = STATE_SCROLLING;
	
	/**
	 * Picker column and row from the last press or drag; -1 means nothing has been picked, so no
	 * crosshair is drawn and the listener is not called.
	 */
	private int xPicker = -1;
	private int yPicker = -1;
	
	private MousePointerInfoListener listener;
	
	private MBDViewer parent;
	/**
	 * Grid row height in pixels as computed by the last renderBG; 0 before the first paint.
	 */
	private int h16;
	
	public GraphRenderer(MBDViewer parent) 
	{
		this.parent = parent;
		
		setLayout(new BorderLayout());
		
		// Picking only reacts while state is STATE_SCROLLING, which is its initial value.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me)
			{
				if (state == STATE_SCROLLING)
					mouseEvent(me);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent me)
			{
				if (state == STATE_SCROLLING)
					mouseEvent(me);
			}
		});
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// NOP
			}
		});
		
	}
	
	/**
	 * Width recorded by the last paint whose size was non-zero; 0 before the first paint.
	 */
	public int getVisibleArea() {
		return width;
	}
	
	/**
	 * The arrays are kept by reference; renderFG indexes values and alarms by pixel column from 0
	 * up to the component width, and startPixel and gapPixels place the vertical grid lines.
	 */
	public void setData(byte[] values, int[] alarms, int startPixel, int gapPixels, long timeForData) {
		this.data = values;
		this.alarms = alarms;
		this.startPixel = startPixel;
		this.gapPixels = gapPixels;
		this.repaint();
	}

	public void setAlarmLineHeight(float lineHeight) {
		this.alarmLineHeight  = lineHeight;
	}
	
	public void setMousePointerInfoListener(MousePointerInfoListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Stores the point and repaints; the crosshair and the listener call happen during the next
	 * renderFG.
	 */
	private void mouseEvent(MouseEvent me) {
		xPicker = me.getX();
		yPicker = me.getY();
		repaint();
	}
	
	public void cleanUp() {
		listener = null;
	}

	/**
	 * Ignored.
	 * @param sampling
	 */
	public void setSampling(int sampling) {
	}
	
	/**
	 * Ignored; the vertical line spacing comes from setData.
	 * @param gap horizontal pixels
	 */
	public void setGridWidth(float gap) {
	}
	
	/**
	 * Sets the number of horizontal lines
	 * @param lines
	 */
	public void setGridHeight(int lines) {
		this.numberOfLinesGrid = lines;
		repaint();
	}
	
	public void setFrameRate(int rate) {
	}
	
	public void setScrolling(boolean scrolling, boolean clearData) {
	}
	
	
	/**
	 * Draws the grid and, if data is set, the graph.
	 * @param g
	 */
	public void render(Graphics2D g, int w, int h) {
		
		renderBG(g, w, h);
		
		// nothing to draw yet
		if (data == null)
			return;
		
		renderFG(g, w, h);
	}
	
	public int getLineHeight() {
		return h16;
	}
	
	private void renderBG(Graphics2D g, int w, int h) {
		
		// background
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, w, h);

		// vertical lines
		if (gapPixels != 0) {
			g.setColor(CLR_BACK); 
			
			int iter = 0;
			for (int i = startPixel; i < w; i += gapPixels, iter++) {
				g.drawLine(i, 0, i, h);
			}
		}
		
		
		// the horizontal lines, from the bottom up
		int _h16 = (h - (int)(h * alarmLineHeight))/numberOfLinesGrid;
		
		// The parent is notified only when the row height changes, and it receives the stored
		// width and height rather than h16.
		if (h16 != _h16) {
			h16 = _h16;
			sizeChanged();
		}
		
		h16 = _h16;
		for (int i = 0; i <= numberOfLinesGrid; i ++) {
			int y = h - (h16 * i);
			Line2D.Double line = new Line2D.Double(0, y, w, y);
			g.draw(line);
		}

		// These two gray bars at y 2 to 5 and 14 to 17 frame the alarm ticks drawn from y 6 to 12.
		g.setColor(Color.LIGHT_GRAY);
		Rectangle2D.Double rect = new Rectangle2D.Double(0, 2, w, 3);
		g.fill(rect);
		rect = new Rectangle2D.Double(0, 14, w, 3);
		g.fill(rect);

	}

	private void renderFG(Graphics2D g, int w, int h) {
		// now the actual data
		int xEnd = 0;
		int xStart = 0;
		// -1 marks that no previous point exists yet, so the first column only sets the start of
		// the polyline.
		int yStart = -1;
		int yEnd;
		
		int scale = h/numberOfLinesGrid;
		
		for (int i = 0; i < w; i++)
		{
			// left aligned
			xEnd = i;
			
			// Masking reads the byte as unsigned, so 0xFF gives 255 rather than -1, and dividing
			// by 16 maps 0..255 onto 0..15.9375 grid rows.
			float val = ((float)(data[i] & 0xff))/16f;
			float f = val*scale;
			
			// Example: with h 320 and 16 lines, scale is 20; byte 255 gives f 318.75, less
			// 318.75*0.0714 (about 22.76) leaves 295 after truncation, so the point sits at y 25.
			yEnd = h - (int)(f - f*alarmLineHeight);

			if (yStart != -1) {
				g.setColor(CLR_FORE);
				Line2D.Double line = new Line2D.Double(xStart, yStart, xEnd, yEnd);
				g.draw(line);
			}
			
			xStart = xEnd;
			yStart = yEnd;

			// display alarms
			g.setColor(alarms[i] == 0 ? Color.GREEN : Color.RED);
			g.drawLine(i, 6, i, 12);				

			if (i == xPicker && xPicker >= 0 && yPicker >= 0)
			{
				g.setColor(Color.RED);
				double y = h - (int)(f - f*alarmLineHeight);
				
				g.drawOval(xPicker-5, (int)(y-5), 10, 10);
				g.setColor(Color.WHITE);
				g.drawLine(xPicker, 0, xPicker, h);
				
				// The listener is called on every repaint that draws the picker column, not just
				// once per mouse event.
				if (listener != null)
					listener.mousePointerInfo(val, xPicker);
			}
		}
	}
	
	
	
	private void sizeChanged() {
		parent.displayAreaChanged(width, height);
	}

	public void paint(Graphics g) {
		int w = this.getWidth();
		int h = this.getHeight();
		// A zero width or height is ignored so the parent is not told about a collapsed area.
		if (w != 0 && h != 0)
			if (width != w || height != h) {
				width = w;
				height = h;
				sizeChanged();

			}
		
		super.paint(g);
		render((Graphics2D)g, w, h);
	}

	
	/**
	 * Modules using this Graphrenderer register as receivers of mouse over info.
	 */
	public interface MousePointerInfoListener {
		
		/**
		 * Provides mouse pointer info.
		 * @param value value pointed out by the mouse pointer
		 * @param position horizontal position of the mouse pointer 
		 */
		public void mousePointerInfo(float value, int position);
	}
}
