/*
 * Static helpers shared by widget UIs: font scaling, classpath icons, finding the enclosing page,
 * per-thread display context, aspect-ratio sizing, legacy UMD colour migration and default values
 * for JavaScript scopes. Slot, head, room and cursor size are kept in ThreadLocals. Each thread
 * must therefore call encodeSlotAndHeadNumber and encodeCursorSize before the decode methods or
 * adjustFontSize. Otherwise slot and head decode to -1 and room to null, each with a warning, and
 * cursor size is silently null. The sizing methods turn a requested aspect ratio into pixel counts
 * using the head's pixel aspect ratio from DisplayProperties, then optionally force even widths or
 * heights.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.commons.scaling.ScalerManager;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.alarm.OverridableTransparencyColor;
import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.WidgetJs;
import com.briberia.icontrol.widget.js.debugger.ICWDebugger;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.monitor.WidgetModel;
import com.briberia.icontrol.widget.page.PageRuntimeUI;
import com.briberia.icontrol.widget.ui.GenericUI;
import com.briberia.icontrol.widget.umd.UMDAlarmModel;
import com.briberia.icontrol.widget.umd.UMDModel;
import com.briberia.icontrol.widget.zone.ZoneModel;
import com.briberia.icontrol.widget.zone.ZoneUI;
import com.briberia.monako.data.types.AspectRatio;
import com.briberia.monako.data.types.CursorSize;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UIUtils {

	private static final Log log = LogFactory.getLog(UIUtils.class);

	/**
	 * Even pixel constraints used by
	 * {@link #getMaximumComponentSize(int, Dimension, com.briberia.monako.data.types.AspectRatio, EvenPixelConstraint)}
	 */
	public static enum EvenPixelConstraint {
		/**
		 * Each constant records whether the width, the height, both or neither must be rounded to
		 * an even pixel count.
		 */
		NONE(false, false), HORIZONTAL(true, false), VERTICAL(false, true), BOTH(true, true);

		private EvenPixelConstraint(boolean horizontal, boolean vertical) {
			this.horizontal = horizontal;
			this.vertical = vertical;
		}

		private final boolean horizontal;
		private final boolean vertical;

		public boolean isHorizontal() {
			return horizontal;
		}

		public boolean isVertical() {
			return vertical;
		}
	}

	/**
	 * Per-thread context written by the encode methods; a value set on one thread is not visible
	 * on any other.
	 */
	private static final ThreadLocal<Integer> headNumber = new ThreadLocal<Integer>();
	private static final ThreadLocal<Integer> slotNumber = new ThreadLocal<Integer>();
	private static final ThreadLocal<CursorSize> cursorSize = new ThreadLocal<CursorSize>();
	private static final ThreadLocal<String> roomUUID = new ThreadLocal<String>();

	/**
	 * Doubles the size only for a LARGE cursor on the calling thread, then always passes the
	 * result through the UI scaler. A 12pt font with a LARGE cursor therefore becomes the scaled
	 * form of 24pt.
	 */
	public static void adjustFontSize(Component component) {
		Font currentFont = component.getFont();

		// Large cursors get doubled text
		if (decodeCursorSize() == CursorSize.LARGE) {
			component.setFont(currentFont.deriveFont(currentFont.getSize2D() * 2));
		}

		// The next statement is mandatory
		component.setFont(ScalerManager.getProvider().getUIScaledFont(component.getFont()));
	}

	/**
	 * The path resolves relative to context as Class.getResource does. A missing resource throws
	 * RuntimeException instead of returning null.
	 */
	public static Icon getIcon(Class<?> context, String icon) {
		URL imgURL = context.getResource(icon);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			throw new RuntimeException("Icon not found '" + icon + "'");
		}
	}

	/**
	 * Gets the PageRuntime object that contain the monitorwall defined by the
	 * UI or model passed down to this method.
	 * 
	 * @param ui
	 * @return
	 */
	public static PageRuntimeUI getParentCompositeWidget(KaleidoWidgetUI ui) {

		// A page is returned only when the scope is a WidgetJs whose document peer is a
		// PageRuntimeUI backed by a WidgetModel; every other case yields null.
		Scriptable scope = ui.getJsScope();
		if (scope instanceof WidgetJs) {
			WidgetJs kaleidoScope = (WidgetJs) scope;
			Document doc = kaleidoScope.jsGet_document();
			Object parent = doc.getPeer();

			if (parent instanceof PageRuntimeUI) {
				PageRuntimeUI parentUI = (PageRuntimeUI) parent;
				if (parentUI.getModel() instanceof WidgetModel) {
					return (PageRuntimeUI) parent;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Stores the values for the calling thread only, so each thread that later decodes must call
	 * this itself.
	 */
	public static void encodeSlotAndHeadNumber(int slotNumber, int headNumber, String roomUUID) {
		if (log.isDebugEnabled()) {
			log.debug("encodeSlotAndHeadNumber(" + slotNumber + "," + headNumber + "," + roomUUID + ") called from thread '" + Thread.currentThread().getName() + "'");
		}
		UIUtils.headNumber.set(headNumber);
		UIUtils.slotNumber.set(slotNumber);
		UIUtils.roomUUID.set(roomUUID);
	}

	public static void encodeCursorSize(CursorSize cursorSize) {
		UIUtils.cursorSize.set(cursorSize);
	}

	/**
	 * -1 marks a thread that never called encodeSlotAndHeadNumber, and the warning is logged on
	 * every such call.
	 */
	public static int decodeSlotNumber() {
		Integer slotNumber = UIUtils.slotNumber.get();
		if (slotNumber == null) {
			slotNumber = -1;
			log.warn("Slot number not found. Be sure that UIUtils.encodeSlotAndHeadNumber was called from thread '" + Thread.currentThread().getName() + "'");
		}
		return slotNumber;
	}

	public static int decodeHeadNumber() {
		Integer headNumber = UIUtils.headNumber.get();
		if (headNumber == null) {
			headNumber = -1;
			log.warn("Head number not found. Be sure that UIUtils.encodeSlotAndHeadNumber was called from thread '" + Thread.currentThread().getName() + "'");
		}
		return headNumber;
	}

	public static String decodeRoomUUID() {
		String roomUUID = UIUtils.roomUUID.get();
		if (roomUUID == null) {
			log.warn("Room UUID not found. Be sure that UIUtils.encodeSlotAndHeadNumber was called from thread '" + Thread.currentThread().getName() + "'");
		}
		return roomUUID;
	}

	/**
	 * Logs nothing: null means encodeCursorSize was never called on this thread, and
	 * adjustFontSize then leaves the font size unchanged.
	 */
	public static CursorSize decodeCursorSize() {
		return cursorSize.get();
	}

	/**
	 * Post-processes a component dimension to respect no-zero aspect ratios and odd/even pixel number.     
	 * @param headNumber The display head whose pixel aspect ratio is used
	 * @param containerDimension The dimension of the box in which a component has to fit
	 * @param aConstraint The component aspect ration constraint (can be null)
	 * @param evenPixelConstraint Requests even pixel rounding of component dimesion  
	 * @return
	 */
	public static Dimension getMaximumComponentSize(int headNumber, Dimension containerDimension, AspectRatio aConstraint, EvenPixelConstraint evenPixelConstraint) {

		// This check runs only when assertions are enabled.
		assert containerDimension != null : "The containerDimension cannot be null!";

		// A null constraint is tolerated: it is logged with a stack trace and then treated as
		// NONE.
		if (evenPixelConstraint == null) {
			log.error("Must use EvenPixelConstraint.NONE instead of null, please fix your code", new Throwable());
			evenPixelConstraint = EvenPixelConstraint.NONE;
		}

		// Return full container when there is no aspect ratio constraint
		if ((aConstraint == null) || (aConstraint.getNumerator() == 0) || (aConstraint.getDenominator() == 0)) {
			// Without a usable ratio the whole container is used, trimmed by one pixel on each
			// axis that must be even; 801×601 with BOTH gives 800×600.
			Dimension resultDimension = new Dimension(containerDimension);

			if (evenPixelConstraint.isHorizontal()) {
				log.debug("Applying EvenPixelContstraint.HORIZONTAL.");
				if (resultDimension.width % 2 != 0) {
					resultDimension.width = resultDimension.width - 1;
					log.debug("Width adjusted.");
				}
			}
			if (evenPixelConstraint.isVertical()) {
				log.debug("Applying EvenPixelContstraint.VERTICAL.");
				if (resultDimension.height % 2 != 0) {
					resultDimension.height = resultDimension.height - 1;
					log.debug("Height adjusted.");
				}
			}

			return resultDimension;
		}

		// Dividing by the head's pixel aspect ratio turns the requested shape into pixel counts;
		// 16:9 on square 1:1 pixels stays 16 and 9.
		double ratioNumerator = ((double) aConstraint.getNumerator() / (double) DisplayProperties.getPixelAspectRatio(headNumber).getNumerator());
		double ratioDenominator = ((double) aConstraint.getDenominator() / (double) DisplayProperties.getPixelAspectRatio(headNumber).getDenominator());

		// Find the pixel threshold for which the prescribed aspect ratio is preserved 
		double ratio = Math.min(containerDimension.width / ratioNumerator, containerDimension.height / ratioDenominator);

		// Example: a 1000×700 container at 16:9 with square pixels gives ratio = min(62.5, 77.8) =
		// 62.5. Adding 0.5 before truncating rounds half up, so the result is 1000×563, from
		// 562.5.
		Dimension resultDimension = new Dimension((int) (ratioNumerator * ratio + 0.5), (int) (ratioDenominator * ratio + 0.5));

		if (evenPixelConstraint.isHorizontal()) {
			log.debug("Applying EvenPixelContstraint.HORIZONTAL.");
			if (resultDimension.width % 2 != 0) {
				// An odd width drops by one and the height is recomputed from it. For a 1001×700
				// container at 16:9, 1001×563 becomes 1000×563.
				resultDimension.width = resultDimension.width - 1;
				ratio = resultDimension.width / ratioNumerator;
				resultDimension.height = (int) (ratioDenominator * ratio + 0.5);
				log.debug("Width adjusted, height recomputed.");
				// When height must also be even, it grows by one if the container allows, else it
				// shrinks by one, bending the ratio by a pixel; 563 becomes 564 in a 700-high
				// container.
				if (evenPixelConstraint.isVertical() && resultDimension.height % 2 != 0) {
					log.debug("Applying EvenPixelContstraint.VERTICAL.");
					if ((resultDimension.height + 1) <= containerDimension.height) {
						resultDimension.height = resultDimension.height + 1;
					} else {
						resultDimension.height = resultDimension.height - 1;
					}
					log.debug("Height adjusted.");
				}
			} else if (evenPixelConstraint.isVertical() && resultDimension.height % 2 != 0) {
				log.debug("Applying EvenPixelContstraint.VERTICAL.");
				if ((resultDimension.height + 1) <= containerDimension.height) {
					resultDimension.height = resultDimension.height + 1;
				} else {
					resultDimension.height = resultDimension.height - 1;
				}
				log.debug("Height adjusted.");
			} else {
				log.debug("Dimensions are fine.");
			}
		} else {
			// VERTICAL alone mirrors the horizontal case: an odd height drops by one and the width
			// is recomputed from it.
			if (evenPixelConstraint.isVertical()) {
				log.debug("Applying EvenPixelContstraint.VERTICAL.");
				if (resultDimension.height % 2 != 0) {
					resultDimension.height = resultDimension.height - 1;
					ratio = resultDimension.height / ratioDenominator;
					resultDimension.width = (int) (ratioNumerator * ratio + 0.5);
					log.debug("Height adjusted, width recomputed.");
				} else {
					log.debug("Dimensions are fine.");
				}
			}
		}

		return resultDimension;
	}

	/**
	 * Post-processes a component dimension to respect no-zero aspect ratios        
	 * @param headNumber
	 * @param minimumDimension
	 * @param aConstraint
	 * @return
	 */
	public static Dimension getMinimumComponentSize(int headNumber, Dimension minimumDimension, AspectRatio aConstraint) {

		// This check runs only when assertions are enabled. Without a usable ratio the same
		// Dimension object is returned, not a copy.
		assert minimumDimension != null : "The minimumDimension cannot be null!";

		if (aConstraint == null) {
			return minimumDimension;
		} else {
			if ((aConstraint.getNumerator() == 0) || (aConstraint.getDenominator() == 0)) {
				return minimumDimension;
			} else {
				double ratioNum = ((double) aConstraint.getNumerator() / (double) DisplayProperties.getPixelAspectRatio(headNumber).getNumerator());
				double ratioDen = ((double) aConstraint.getDenominator() / (double) DisplayProperties.getPixelAspectRatio(headNumber).getDenominator());

				//New aspect ratio used as double free from integer roundings
				double ratio = Math.max(minimumDimension.width / ratioNum, minimumDimension.height / ratioDen);
				// max makes both axes at least the minimum, then truncation applies; a 160×80
				// minimum at 16:9 with square pixels gives ratio = max(10, 8.89) = 10, so 160×90.
				Dimension dim = new Dimension((int) (ratioNum * ratio), (int) (ratioDen * ratio));

				return dim;
			}
		}
	}

	/**
	 * Migrates the colors of UMD models saved in the older PageModel
	 * serialization format to the status alarm.
	 * @param model
	 * @param node
	 */
	public static void updateLegacyColors(GenericModel model, Node node) {

		// UMD Model tweaks
		if (model instanceof UMDModel) {
			// A direct child named miranda:alarm marks the newer format; the model's foreground
			// and background colours are copied into the status alarm only when no such child is
			// found.
			boolean oldSetWithStatusAlarm = false;
			NodeList childNodes = node.getChildNodes();

			Node aNode = null;
			for (int x = 0; x < childNodes.getLength(); x++) {
				aNode = childNodes.item(x);
				if (aNode.getNodeName().equals("miranda:alarm")) {
					oldSetWithStatusAlarm = true;
					break;
				}
			}

			if (!oldSetWithStatusAlarm) {
				UMDModel mod = (UMDModel) model;
				boolean status = mod.isWithStatusAlarm();
				// The flag is switched off here (oldSetWithStatusAlarm is false on this path) for
				// the colour update, then restored, so it ends as it started.
				mod.setWithStatusAlarm(oldSetWithStatusAlarm);

				UMDAlarmModel am = mod.getStatusAlarm();
				am.legacyColorUpdate(new OverridableTransparencyColor(mod.getForegroundColor()), new OverridableTransparencyColor(mod.getBackgroundColor()));

				mod.setWithStatusAlarm(status);
			}
		}
	}

	/**
	 * This method is used by the progam page to parse and set the scriptable values.
	 */
	public static void setDefaultScriptableValue(List<ZoneUI> zones) {
		// Declared outside the try so the catch block can name the model being processed.
		GenericModel gm = null;
		try {
			// Paired with Context.exit in finally. setDefaultValue enters again for each zone, and
			// Rhino counts such nested entries on one thread.
			Context cx = Context.enter();
			if (ICWDebugger.ENABLED) {
				cx.setDebugger(ICWDebugger.getInstance(), cx.getDebuggerContextData());
			}
			for (ZoneUI zoneUI : zones){
				JComponent comp = zoneUI.getContentUI();
				//we don't want to reiterate for pagezones
				if (comp instanceof GenericUI && !(comp instanceof PageRuntimeUI)){
					Scriptable jsScope = ((GenericUI)comp).getJsScope();
					gm = ((ZoneModel)zoneUI.getModel()).getContentModel();
					setDefaultValue(gm.getScriptableProperties(), jsScope);	
				}
			}
		}catch(Exception e){
			// The script name comes from a public getName looked up reflectively; any failure
			// there leaves it empty. An exception from the loop ends it, so later zones get no
			// defaults.
			String name = "";
			if (gm!=null){
				try {
					Method m = gm.getClass().getMethod("getName");
					if (m!=null){
						name = (String)m.invoke(gm);
					}
				}catch(Exception ex){
					//TODO: Exception ignored
				}
			}
			 log.error("setDefaultScriptableValue - could not set default values while parsing component with script name: "+name, e);
		}finally{
			Context.exit();			
		}
	}
	
	/**
	 * This method is used by setDefaultScriptableValue method 
	 * to set the scriptable values to a jsScope. 
	 */
	public static void setDefaultValue(List<ScriptableProperty> props, Scriptable jsScope) {
		// Tracks the current property so the error log can name it.
		ScriptableProperty wp = null;
		try{			
			Context cx = Context.enter();
			if (ICWDebugger.ENABLED) {
				cx.setDebugger(ICWDebugger.getInstance(), cx.getDebuggerContextData());
			}
			// This early return still runs the finally block, so the Context entered above is
			// exited.
			if (props == null || jsScope == null)
				return;
			
			for (ScriptableProperty scriptableProperty : props){
				wp = scriptableProperty;
				String defaultValue = scriptableProperty.getDefaultValue();
				// A null or empty default is skipped, leaving any existing scope value in place.
				if (defaultValue != null && !defaultValue.equals("")){
					//Sets default value as js property if default value != ""
					jsScope.put(scriptableProperty.getName(), jsScope, defaultValue);
				}
			}
		 }
		 catch(Exception e){
			 // The failure is logged here and not passed on to setDefaultScriptableValue;
			 // properties after the failing one are not set.
			 log.error("setDefaultScriptableValue - could not set default value for property: "+(wp==null ? "" : wp.getName())+" defualt value: "+(wp == null ? "":wp.getDefaultValue()), e);	
		 }finally{
			Context.exit();			
		 }	
	}

}
