/*
 * Shows a digital clock: an SVG face is loaded into a Batik canvas, and an overlay paints the
 * hour, minute, second and date over it. The positions come from four SVG text elements, which are
 * then hidden. The constructor sets up the overlay, a load listener and a repaint thread inside a
 * Foxtrot task. initialize() must then supply the model and calendar, which the overlay reads on
 * every paint. The repaint thread redraws every 100 ms until clean() clears the field it checks.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.web.mvcFigures.event.ClockUIListener;
import com.briberia.icontrol.web.mvcFigures.model.ClockModel;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.runtime.js.ICWScriptable;
import com.briberia.icontrol.web.ui.SoftLargeBevelBorder;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.JPanel;

import org.apache.batik.css.engine.StyleMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.dom.svg.SVGOMTextElement;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.Overlay;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * @see FigureUI
 */
public class ClockUI extends JPanel implements GenericUI {
	private static final Logger log = Logger.getLogger(ClockUI.class);

	private JSVGCanvas svgCanvas;
	private SVGDocument document;
	/**
	 * Both fonts stay null until the first paint after loading finds the SVG's date font; a null
	 * hourFont is what triggers that lookup.
	 */
	private Font hourFont = null;
	private Font dateFont = null;
	private ClockModel model;
	/**
	 * Created by initialize() in the model's time zone and refilled on every paint.
	 */
	private Calendar cal;

	/**
	 * Baseline anchors in SVG user units, read when the document finishes loading; the overlay
	 * maps them to the screen through the view-box transform.
	 */
	private int dateX, dateY;
	private int hourX, hourY;
	private int minuteX, minuteY;
	private int secondX, secondY;

	protected Scriptable jsScope;
	protected Thread updateThread;

	private ClockUIListener clockUIListener = new ClockUIListener();


	public ClockUI() {
		svgCanvas = new JSVGCanvas();
		svgCanvas.addMouseListener(clockUIListener);
		svgCanvas.setBackground(new Color(71, 71, 71));
		// add border
		svgCanvas.setBorder(new SoftLargeBevelBorder(8, 0.9));
		// reserve space for clock and shadow
		svgCanvas.setBounds(0, 0, 244, 110);
		setLayout(new BorderLayout());
		setBorder(null);
		add("Center", svgCanvas);
		
		try {
			// Worker.post runs the task away from the event thread; the caller waits for it but
			// keeps dispatching events meanwhile.
			Worker.post(new Task() {
				public Object run() throws Exception {
					// load svg clock data
					final String uri = ClockUI.class.getResource(ClockModel.SVG_LOCATION).toString();
					
					svgCanvas.getOverlays().add(new Overlay() {
						public void paint(Graphics g) {
							// A paint that arrives before the document has loaded fails inside
							// this block, is logged and draws nothing. hourFont stays null, so the
							// lookup is retried on the next paint until it succeeds.
							if (hourFont == null) {
								try {
									SVGOMTextElement e = (SVGOMTextElement) document.getElementById("date");
									e.getStyle();
									StyleMap smap = e.getComputedStyleMap("date");
									// 21 is the font-family property index
									Value val = smap.getValue(21);
									String fontFamily = val.item(0).getStringValue();
									hourFont = new Font(fontFamily, Font.BOLD, 48);
									dateFont = new Font(fontFamily, Font.BOLD, 20);
								} catch (Throwable ex) {
									log.error("<SVGDocumentLoaderAdapter>.documentLoadingCompleted", ex);
									return;
								}
							}
							Graphics2D g2d = (Graphics2D) g.create();
							try {
								// Drawing in SVG user coordinates keeps the digits on the face
								// when the canvas scales it.
								g2d.transform(svgCanvas.getViewBoxTransform());
								// The offset is multiplied by 60000 ms, so it counts minutes: an
								// offset of 90 moves the clock 5,400,000 ms ahead.
								cal.setTimeInMillis(System.currentTimeMillis() + model.getTimeOffset() * 60000);
								int hour = cal.get(Calendar.HOUR_OF_DAY);
								int min = cal.get(Calendar.MINUTE);
								int sec = cal.get(Calendar.SECOND);
								String date = new StringBuffer().
								append(dayArray[cal.get(Calendar.DAY_OF_WEEK)]).
								append(", ").
								append(monthArray[cal.get(Calendar.MONTH)]).
								append(" ").
								append(cal.get(Calendar.DAY_OF_MONTH)).
								append(", ").
								append(cal.get(Calendar.YEAR)).
								toString();

								g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
								g2d.setFont(hourFont);
								// Minutes and seconds are never negative, so the sum is zero only
								// at the top of the hour, e.g. 14:00:00, when the digits are white
								// for that second.
								g2d.setColor((min + sec == 0) ? Color.WHITE : Color.BLACK);

								// 48 is the code of '0', so each field becomes two digits: hour 7
								// is drawn as '0' and '7'.
								time[0] = (char) ((hour / 10) + 48);
								time[1] = (char) ((hour % 10) + 48);
								g2d.drawChars(time, 0, 2, hourX, hourY);
								time[0] = (char) ((min / 10) + 48);
								time[1] = (char) ((min % 10) + 48);
								g2d.drawChars(time, 0, 2, minuteX, minuteY );
								time[0] = (char) ((sec / 10) + 48);
								time[1] = (char) ((sec % 10) + 48);
								g2d.drawChars(time, 0, 2, secondX, secondY );

								g2d.setFont(dateFont);
								TextLayout tl = new TextLayout(date, dateFont, g2d.getFontRenderContext());
								// Subtracting the centre of the text's bounds centres the date on
								// dateX; with dateX 122 and bounds centred at 80, the string
								// starts at 42.
								g2d.drawString(date, (int) (dateX - tl.getBounds().getCenterX()), dateY);
							} finally {
								g2d.dispose();
							}
						}
					});

					updateThread = new Thread(new Runnable() {
						public void run() {
							// The loop runs only while the field still refers to this thread; once
							// clean() nulls it, the loop ends within about 100 ms.
							while (Thread.currentThread() == updateThread) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException xcpt) {
									// An interrupt is only logged, and the loop carries on
									// repainting.
									log.error("<updateThread>.run - interrupted", xcpt);
								}
								svgCanvas.repaint();
							}
						}
					}, "Clock update thread");

					/*
					 * The following code relies on the <code>document</code>
					 * being loaded. So let's add a listener on the
					 * <code>svgCanvas</code> in order to be notified when the
					 * document was fully loaded.
					 */
					svgCanvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {
						// Each of the four text elements gives the anchor for one overlay value
						// and is then hidden, so only the overlay's text is seen. Their x and y
						// attributes must be plain integers, or parseInt throws.
						public void documentLoadingCompleted(SVGDocumentLoaderEvent e) {
							document = svgCanvas.getSVGDocument();

							Element elem = document.getElementById("date");
							dateX = Integer.parseInt(elem.getAttribute("x"));
							dateY = Integer.parseInt(elem.getAttribute("y"));
							elem.setAttribute("visibility", "hidden");

							elem = document.getElementById("hours");
							hourX = Integer.parseInt(elem.getAttribute("x"));
							hourY = Integer.parseInt(elem.getAttribute("y"));
							elem.setAttribute("visibility", "hidden");

							elem = document.getElementById("minutes");
							minuteX = Integer.parseInt(elem.getAttribute("x"));
							minuteY = Integer.parseInt(elem.getAttribute("y"));
							elem.setAttribute("visibility", "hidden");

							elem = document.getElementById("seconds");
							secondX = Integer.parseInt(elem.getAttribute("x"));
							secondY = Integer.parseInt(elem.getAttribute("y"));
							elem.setAttribute("visibility", "hidden");
						}
					});

					svgCanvas.setURI(uri);

					updateThread.start();
					
					return null;
				}
			});
		} catch (Exception e) {
			log.error("<init> - Could not load SVG document", e);
		}
	}

	/**
	 * Must run before the overlay first paints, since paint reads both model and cal; a model
	 * without a time zone falls back to the JVM default.
	 */
	public void initialize(ClockModel model, Scriptable parentScope) {
		this.model = model;
		
		TimeZone tz = model.getTimeZone();
		if (tz == null) {
			tz =  TimeZone.getDefault();
		}
		cal = Calendar.getInstance(tz);
		
		try {
			Worker.post(new Task(){
				public Object run() throws Exception {
					initializeScripting(parentScope);
					return null;
				}
			});
		} catch (Exception e) {
			log.error("initialize - Could not initialize scripting", e);
		}
	}
	
	public void initializeScripting(Scriptable parentScope) {
		log.info("initializeScripting");
		try {
			// Creates a fresh script object under parentScope and also exposes that scope as its
			// "parent" property. When the object is an ICWScriptable, the model's scriptable
			// properties are copied onto it.
			Context ctx = Context.enter();
			jsScope = ctx.newObject(parentScope, "Object");
			jsScope.put("parent", jsScope, parentScope);
			
			if (jsScope instanceof ICWScriptable) {
				Utils.initScriptableProperties((ICWScriptable)jsScope, getModel().getScriptableProperties());
			}
		} catch (final Exception e) {
			log.error("initializeScripting", e);
		} finally {
			Context.exit();
		}
	}
	
	public void cleanScripting() {
		try {
			// Undoes initializeScripting by removing the "parent" link and dropping the scope.
			Context.enter();
			ScriptableObject.deleteProperty(jsScope, "parent");
			jsScope = null;
		} catch (final Exception e) {
			log.error("cleanScripting", e);
		} finally {
			Context.exit();
		}
	}
	
	public Scriptable getJsScope() {
		return jsScope;
	}
	public void setJsScope(Scriptable scriptable) {
		jsScope = scriptable;
	}

	public GenericModel getModel() {
		return model;
	}


	public void clean() {
		// Stops SVG processing, then releases the canvas and the script scope; nulling
		// updateThread is what ends the repaint loop.
		svgCanvas.stopProcessing();
		svgCanvas.dispose();
		cleanScripting();
		updateThread = null;
	}

	static final String[] monthArray = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is never read; MONTH
	 * runs from 0, matching monthArray.
	 */
	static final String[] dayArray = { "Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	/**
	 * Scratch buffer shared by every clock instance, refilled for each two-digit field just before
	 * that field is drawn.
	 */
	static final char[] time = new char[2];
}
