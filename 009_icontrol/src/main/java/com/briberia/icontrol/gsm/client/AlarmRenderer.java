/*
 * Renders alarm states as icons and text for Swing lists, tables and trees, and keeps a per-server
 * cache of alarm statuses that drives repaints. getInstance hands out a shared renderer, and
 * static tables map a status byte through indexForValue to an icon and a display name. A component
 * registers through activateStatusUpdates, which creates one AlarmRendererEntry per GSMServer.
 * That entry subscribes to alarms as their consumer, queues incoming alarm arrays onto its own
 * dispatch thread, updates its statuses map and schedules tree, table or renderer updates on the
 * event dispatch thread. The tri-state and folder icons are shared fields, so each
 * get...RendererComponent call reconfigures them before returning this label.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.table.TableChangeTracker;
import com.briberia.icontrol.common.gui.table.TrackerJTable;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.tools.MTQueue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTreeTable;

/**
 * One JLabel serves as list, table and tree cell renderer; each call overwrites its icon, text,
 * colors and currentComponent, so the returned component reflects only the latest call.
 */
public class AlarmRenderer extends JLabel implements
		ListCellRenderer,
		TableCellRenderer,
		TreeCellRenderer {

	private static final long serialVersionUID = 7316189584466509189L;

	private static final Logger log = Logger.getLogger(AlarmRenderer.class);

	/**
	 * Base URI for folder listener descriptors; registerForFolderUpdates resolves encoded path
	 * elements against it, and handleDispatchAlarms treats incoming alarms whose URI scheme is
	 * folder-update as tree structure changes.
	 */
	static public URI FOLDER_LISTENER_URI = URI.create("folder-update://listener/");

	/**
	 * Size in pixels of every icon in the static table and of TriStateIcon; FolderIcon inherits
	 * its reported size.
	 */
	public static final int ICON_SIZE = 16;

	private static AlarmRenderer singleton;

	/**
	 * Lazily creates the singleton, preferring the class named by the system property formed from
	 * this class name plus ".class". Any failure to load or instantiate it, including a class that
	 * is not an AlarmRenderer (ClassCastException), logs a warning and falls back to a default
	 * renderer. The synchronized modifier keeps concurrent first calls from creating two
	 * instances.
	 */
	public synchronized static AlarmRenderer getInstance() {
		if(singleton == null) {
			String sRendererClass = System.getProperty(AlarmRenderer.class.getName() + ".class");
			if (sRendererClass != null) {
				try {
					Class rendererClass = Class.forName(sRendererClass);
					singleton = (AlarmRenderer)rendererClass.newInstance();
				} catch (Exception e) {
					log.warn(
						"getInstance - Could not instantiate custom alarm renderer: " + sRendererClass +
						", falling back to " + "default one.", e
					);
					singleton = new AlarmRenderer();
				}
			}
			else
				singleton = new AlarmRenderer();
		}
		return singleton;
	}

	/**
	 * Builds a fresh renderer rather than the singleton, showing the packed states and the
	 * descriptor's text; unlike getVisualDescriptionOfStatus it registers for no updates, so it
	 * never changes afterwards.
	 */
	public static AlarmRenderer createGenericInstance(AlarmDescriptor desc, int state) {
		AlarmRenderer r = new AlarmRenderer();
		r.updateVisualDescriptionOfStatus(state, desc);
		return r;
	}

	/**
	 * Tree labels switch to this foreground when OpMode.modePart of an alarm's states is nonzero,
	 * overriding the selection foreground.
	 */
	public static final Color OpModeOrange = new Color(192,96,0);

	/**
	 * MODE_TEXTS[i] is the letter printed for bit MODE_VALUES[i], and the array order sets the
	 * output order.
	 */
	private static final char[] MODE_TEXTS = { 'i', 'O', 'M', 'Z' };
	private static final byte[] MODE_VALUES = { 8, 1, 2, 4 };
	/**
	 * Appends the letter of each set bit in table order, so modes 11 (8|1|2) gives "iOM" and modes
	 * 0 gives an empty string; bits outside the table, such as 16, are ignored.
	 */
	public static String modeToString(byte modes) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < MODE_VALUES.length; i++) {
			if ((modes & MODE_VALUES[i]) > 0)
				buf.append(MODE_TEXTS[i]);
		}
		return buf.toString();
	}

	/**
	 * Narrows the Integer with byteValue, so values beyond byte range wrap before lookup; unknown
	 * values land on index 0 through indexForValue, and indexForValue never returns the null slots
	 * 3 or 10.
	 */
	public static Icon getIconForStatus(Integer status) {
		int selectedIndex = indexForValue(status.byteValue());
		return icons[selectedIndex];
	}

	/**
	 * Draws a shaded disc at the graphics origin; the x and y arguments are not used.
	 */
	public static class ColoredCircleIcon implements Icon {
		private Color color;
		private int size;
		public ColoredCircleIcon(Color color, int size) {
			this.color=color;
			this.size=size;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			((Graphics2D)g).setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON
			);
			// Layers, for size 16: a darker full disc, a 11-pixel disc of the base color at offset
			// 1, a 2-pixel white highlight at offset 4 and a black outline from 0 to 15.
			g.setColor(color.darker());
			g.fillOval(0,0,size,size);
			g.setColor(color);
			g.fillOval(size/16,size/16,size*11/16,size*11/16);
			g.setColor(Color.WHITE);
			g.fillOval(size/4,size/4,size/8,size/8);
			g.setColor(Color.BLACK);
			g.drawOval(0,0,size-1,size-1);
			((Graphics2D)g).setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT
			);
		}
		public int getIconWidth() { return size; }
		public int getIconHeight() { return size; }
	}

	/**
	 * Same layering as ColoredCircleIcon but filled with vertical gradients, again ignoring x and
	 * y.
	 */
	public static class GradientCircleIcon implements Icon {
		private Color colorTop;
		private Color colorBottom;
		private int size;

		/**
		 * The arguments are stored swapped: color2 paints the top and color1 the bottom, so
		 * icons[0] fades from the status 20 color at the top to the status 30 color.
		 */
		public GradientCircleIcon(Color color1, Color color2, int size) {
			colorTop = color2;
			colorBottom = color1;
			this.size = size;
		}

		public void paintIcon(Component c, Graphics g1, int x, int y) {
			Graphics2D g = (Graphics2D)g1;
			g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON
			);

			// The gradient runs from y 0 to size*7/8, which is 14 for a 16-pixel icon, and the
			// outer ring uses darker shades of both colors.
			g.setPaint( new GradientPaint(0, 0, colorTop.darker(), 0, size*7/8, colorBottom.darker()));
			g.fillOval(0,0,size,size);

			g.setPaint( new GradientPaint(0, 0, colorTop, 0, size*7/8, colorBottom));
			g.fillOval(size/16,size/16,size*11/16,size*11/16);

			g.setColor(Color.WHITE);
			g.fillOval(size/4,size/4,size/8,size/8);

			g.setColor(Color.BLACK);
			g.drawOval(0,0,size-1,size-1);
			g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT
			);
		}
		public int getIconWidth() { return size; }
		public int getIconHeight() { return size; }
	}

	/**
	 * Paints a grey ring with a white center and a six-armed asterisk, at the graphics origin.
	 */
	public static class StarIcon implements Icon {
		private int size;
		public StarIcon(int size) {
			this.size=size;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2d=(Graphics2D)g;
			g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON
			);
			g.setColor(Color.LIGHT_GRAY);
			g.fillOval(0,0,size,size);
			g.setColor(Color.WHITE);
			g.fillOval(size/16,size/16,size*11/16,size*11/16);
			g.setColor(Color.BLACK);
			// For size 16 the strokes are x 7 from y 3 to 12, then (3,5) to (12,10) and (12,5) to
			// (3,10), since each fraction is truncated by the int casts.
			g.drawLine((size>>1)-1,(int)(.2*size),(size>>1)-1,(int)(.8*size));
			g.drawLine((int)(.24*size),(int)(.35*size),(int)(.76*size),(int)(.65*size));
			g.drawLine((int)(.76*size),(int)(.35*size),(int)(.24*size),(int)(.65*size));
			g.drawOval(0,0,size-1,size-1);
			g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT
			);
		}
		public int getIconWidth() { return size; }
		public int getIconHeight() { return size; }
	}

	/**
	 * Unlike the circle icons, this one honors x and y: a white disc inside a black ring with the
	 * label letter drawn over it.
	 */
	public static class TextIcon implements Icon {

		/**
		 * Subclasses replace the letter after construction, as EventIcon does.
		 */
		protected String label = "t";
		private Font font;
		private int size;

		public TextIcon(int size) {
			this.size=size;
			// The font's point size equals the icon size, so the letter fills most of the circle.
			font = new Font("Serif", java.awt.Font.BOLD | java.awt.Font.ITALIC, size);
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D)g;
			g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON
			);

			g.setColor(Color.WHITE);
			g.fillOval(x+2, y+2, size-3, size-3);

			g.setColor(Color.BLACK);
			g.drawOval(x+1, y+1, size-2, size-2);

			Font oldFont = g.getFont();
			g.setFont(font);
			g.setColor(Color.BLACK);
			// For size 16 the letter's baseline starts at (x+6, y+13); the previous font is
			// restored because the Graphics is shared.
			g.drawString(label,x+size*6/16,y+size*13/16);
			g.setFont(oldFont);

			g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_DEFAULT
			);

		}

		public int getIconWidth() { return size; }
		public int getIconHeight() { return size; }
	}

	/**
	 * TextIcon showing "e"; icons[12] holds one and trees use it for descriptors of type 2.
	 */
	public static class EventIcon extends TextIcon {
		public EventIcon(int size) {
			super(size);
			label = "e";
		}
	}

	/**
	 * Paints packed alarm states as a shaded sphere from part 0 of the states and, when the
	 * renderer shows acks and latches, overlays the right-hand quarters from parts 2 and 3. It is
	 * an inner class so it can read acksAndLatchesVisible and currentComponent. The alarm field is
	 * optional: setStates clears it, so descriptor-specific colors and mode indicators appear only
	 * after setAlarm.
	 */
	public class TriStateIcon implements Icon {
		/**
		 * paintCircle draws STEPS+1 circles, six in all.
		 */
		private final int STEPS=5;
		protected Font font = new Font("SansSerif", java.awt.Font.BOLD, 9 );

		protected Alarm alarm;
		/**
		 * Packed state int, as produced by AlarmImpl.buildStatus or this class's buildStatus.
		 */
		protected int states;
		private boolean textStatus = false;

		public TriStateIcon() {
		}

		public void setAlarm(Alarm alarm) {
			setAlarm(alarm, false);
		}

		/**
		 * Copies the alarm's current states at call time; later changes to the alarm are not seen
		 * until setAlarm is called again. textStatus requests the "T" mark outside tables.
		 */
		public void setAlarm(Alarm alarm, boolean textStatus) {
			this.alarm = alarm;
			this.states = alarm.getCurrentStates();
			this.textStatus = textStatus;
		}

		public void clear() {
			clear(false);
		}

		/**
		 * Shows state -4 in every part, because buildStatus(-4) becomes
		 * AlarmImpl.buildStatus(-4,-4,-4). The flag is assigned after setState so the new value is
		 * the one kept.
		 */
		public void clear(boolean textStatus) {
			setState((byte)-4);
			this.textStatus = textStatus;
		}

		public void setStates(int states) {
			alarm = null;
			this.states=states;
		}

		/**
		 * Uses the outer buildStatus, so -1 gets acknowledgement part 10 and 40 gets 30 rather
		 * than repeating the state.
		 */
		public void setState(byte state) {
			setStates(buildStatus(state));
		}

		/**
		 * Scales one channel and clamps it to 0..255, e.g. 200*1.5 = 300 becomes 255.
		 */
		private int mix(int color, double mixValue) {
			return Math.max(0,Math.min(255,(int)(color*mixValue)));
		}

		/**
		 * Fakes a lit sphere with circles that shrink and brighten: step i has light i/5, color
		 * factor light+0.5, diameter (int)(14-12*light) and offset (int)(1+5*light). Step 0 is a
		 * 14-pixel circle at offset 1 at half brightness; step 5 is 2 pixels at offset 6 at 1.5
		 * times. Channels are raised to at least 55 first so black still shows shading (55*1.5 =
		 * 82).
		 */
		private void paintCircle(Graphics2D g2, Color color, int x, int y) {
			int r = Math.max(color.getRed(),  55);
			int g = Math.max(color.getGreen(),55);
			int b = Math.max(color.getBlue(), 55);
			for(int i=0; i<=STEPS; i++) {
				double light=(double)i/(double)STEPS;
				double mixValue=light+0.5;
				Color c=new Color(mix(r, mixValue), mix(g, mixValue), mix(b, mixValue));
				g2.setColor(c);
				int size=(int)(14-12*light);
				int offset=(int)(1+5*light);
				g2.fillOval(x+offset,y+offset, size,size);
			}
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D)g;
			g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON
			);
			// Without an alarm the descriptor is null, and AlarmColor picks colors from the states
			// alone.
			AlarmDescriptor desc=(alarm!=null)?alarm.getDescriptor():null;
			paintCircle(g2, AlarmColor.getColorForStatus(desc, states, 0), x ,y);
			// Each overlay clips to one right-hand 8x8 quarter and repaints the whole sphere in
			// another part's color. The original clip is restored between them because clipRect
			// intersects with the current clip, so the second quarter would otherwise end up
			// empty.
			if(acksAndLatchesVisible) {
				Shape previousClip = g.getClip();
				g.clipRect(x+8,y,8,8);
				paintCircle(g2, AlarmColor.getColorForStatus(desc, states, 2), x ,y);
				g.setClip(previousClip);
				g.clipRect(x+8,y+8,8,8);
				paintCircle(g2, AlarmColor.getColorForStatus(desc, states, 3), x, y);
				g.setClip(previousClip);
			}
			g.setColor(Color.WHITE);
			g.fillOval(x+5,y+5,2,1);
			g.setColor(Color.BLACK);
			g.drawOval(x+1,y+1,14,14);

			// The "T" mark appears only when painting for an AlarmRenderer whose last render
			// target was not a JTable; the small disc is filled in black, the color left by the
			// outline.
			if(c instanceof AlarmRenderer) {
				if(!(((AlarmRenderer)c).currentComponent instanceof JTable) && textStatus) {
					Font oldFont = g.getFont();
					g.setFont(font);
					g.fillOval(x+4,y+4,8,8);
					g.setColor(Color.WHITE);
					g.drawString("T", x+6,y+12 );
					g.setFont(oldFont);
				}
			}
			g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_DEFAULT
			);

			// Indicators are drawn at fixed coordinates 16,10, just right of the 16-pixel icon,
			// independent of x and y.
			int padx = 16;
			int pady = 10;
			decorateWithIndicators(g, padx, pady);
		}

		public int getIconWidth() { return ICON_SIZE; }

		public int getIconHeight() { return ICON_SIZE; }

		protected byte decodeStatus() {
			return AlarmHelper.decodeClientStatus(states);
		}

		/**
		 * Writes the mode letters and then '@' when the actions flag is set, e.g. modes 2 with
		 * actions gives "M@". Nothing is drawn without an alarm, so icons set through setStates or
		 * clear carry no indicators; adjustTextForIndicators pads label text to leave room for
		 * these characters.
		 */
		protected void decorateWithIndicators(Graphics g, int x, int y) {
			if(alarm != null && isShowAcksAndLatches()) {
				StringBuilder buf = new StringBuilder();
				byte modes = alarm.getModeFlag();
				if(modes != 0)
					buf.append(modeToString(modes));
				if(alarm.getActionsFlag() != 0)
					buf.append('@');
				if(buf.length() > 0) {
					char[] chars = buf.toString().toCharArray();
					g.setColor(AlarmColor.indicatorColor);
					g.drawChars(chars,0,chars.length,x,y);
				}
			}
		}
	}

	/**
	 * Draws a folder outline filled with a gradient from the part 0 status color to black, adding
	 * an open flap when expanded; it ignores x and y.
	 */
	public class FolderIcon extends TriStateIcon {

		/**
		 * Set by getTreeCellRendererComponent just before each use, since this icon instance is
		 * shared by all folder rows.
		 */
		protected boolean expanded = false;

		/**
		 * xs/ys outline the closed folder with its tab; xx/yy outline the flap drawn only when
		 * expanded.
		 */
		final int[] xs = { 0,  2, 5, 7, 12, 12, 0 };
		final int[] ys = { 4,  2, 2, 4, 4,  12,  12 };
		final int[] xx = { 0,  3,16, 13};
		final int[] yy = {12,  7,  6, 12 };

		public FolderIcon() {
			super();
		}

		public void paintIcon(Component c, Graphics g1, int x, int y) {
			Graphics2D g = (Graphics2D)g1;
			Color statusColor = AlarmColor.getColorForStatus(
				(alarm!=null)?  alarm.getDescriptor():null, states, 0);
			g.setPaint( new GradientPaint(3, 3, statusColor, 7, 16, Color.BLACK));
			g.fillPolygon(xs, ys, xs.length );
			g.setColor(Color.BLACK);
			g.drawPolygon( xs, ys, xs.length );

			if(expanded) {
				g.setPaint( new GradientPaint(3, 6, statusColor, 16, 16, Color.BLACK));
				g.fillPolygon(xx, yy, xx.length);
				g.setColor(Color.BLACK);
				g.drawPolygon( xx, yy, xx.length );
			} else {
				// A collapsed folder gets a line across the top of its body instead of the flap.
				g.drawLine(0, 5, 6, 5);
			}

			// Indicators go to (15,10), derived from the last flap point (13,12).
			int padx = xx[xx.length - 1] + 2;
			int pady = yy[yy.length - 1] - 2;
			decorateWithIndicators(g, padx, pady);
		}
	}

	/**
	 * Each render call reconfigures these shared icons, and the component returned for some table
	 * cells paints triStateIcon at paint time, using whatever state it holds then.
	 */
	private TriStateIcon triStateIcon= new TriStateIcon();
	private FolderIcon folderIcon = new FolderIcon();
	/**
	 * Maps each GSMServer to its AlarmRendererEntry; Hashtable synchronizes single calls, and the
	 * scan by listener locks the map explicitly while iterating.
	 */
	private Map alarmRendererEntryMap = new Hashtable();
	/**
	 * Indexed by indexForValue; slots 3 and 10 stay null and no mapped value reaches them, and
	 * slot 4 repeats the state -4 color of slot 13, which is the one returned for -4. Colors are
	 * computed once when the class loads.
	 */
	static Icon[] icons={
		/*0*/ new GradientCircleIcon(AlarmColor.getColorForStatus( (byte)30 ), AlarmColor.getColorForStatus( (byte)20 ), ICON_SIZE ),  //passthrough (gradient)
		/*1*/ new ColoredCircleIcon(AlarmColor.getColorForStatus( (byte)20 ), ICON_SIZE ),
		/*2*/ new ColoredCircleIcon(AlarmColor.getColorForStatus( (byte)30 ), ICON_SIZE ),
		/*3*/ null,
		/*4*/ new ColoredCircleIcon(AlarmColor.getColorForStatus( (byte)-4 ), ICON_SIZE ),
		/*5*/ new ColoredCircleIcon(AlarmColor.getColorForStatus( (byte)10 ), ICON_SIZE ),
		/*6*/ new ColoredCircleIcon(AlarmColor.getColorForStatus( (byte)40 ), ICON_SIZE ),
		/*7*/ new ColoredCircleIcon(AlarmColor.getColorForStatus( (byte)-1 ), ICON_SIZE ),
		/*8*/ new ColoredCircleIcon(AlarmColor.getColorForStatus( (byte)-3 ), ICON_SIZE ),
		/*9*/ new StarIcon(ICON_SIZE),    //any alarm level (star icon)
		/*A*/ null,
		/*B*/ new TextIcon(ICON_SIZE),
		/*C*/ new EventIcon(ICON_SIZE),
		/*D*/ new ColoredCircleIcon(AlarmColor.getColorForStatus( (byte)-4 ), ICON_SIZE ),
		/*E*/ new ColoredCircleIcon(AlarmColor.getColorForStatus( (byte)25 ), ICON_SIZE ),
		/*F*/ new GradientCircleIcon(AlarmColor.getColorForStatus( (byte)10 ), AlarmColor.getColorForStatus( (byte)25 ), ICON_SIZE ),
		/*10*/ new GradientCircleIcon(AlarmColor.getColorForStatus( (byte)10 ), AlarmColor.getColorForStatus( (byte)-4 ), ICON_SIZE )
	};

	/**
	 * Parallel to icons: status 25 maps to index 14, "Major", and -6 maps to index 16, "Faults
	 * only".
	 */
	static String[] names={
		"Passthrough", "Minor", "Critical", null, "Custom", "Normal", "Unknown", "Disabled", "Non-existent", "Any alarm level", null, "Text", "Event",
		"Pending", "Major", "Invert", "Faults only"
	};

	/**
	 * When true, TriStateIcon paints the acknowledgement and latch quarters, and indicators plus
	 * text padding are added.
	 */
	private boolean acksAndLatchesVisible;

	/**
	 * Protected so getInstance can load subclasses; centring set here is later overridden to LEFT
	 * by the list and table paths.
	 */
	protected AlarmRenderer() {
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		setVerticalAlignment(CENTER);
	}

	public void showAcksAndLatches(boolean b) {
		acksAndLatchesVisible = b;
	}

	public boolean isShowAcksAndLatches() {
		return acksAndLatchesVisible;
	}

	protected AlarmRendererEntry getAlarmRendererEntry(GSMServer gsm) {
		return (AlarmRendererEntry)alarmRendererEntryMap.get(gsm);
	}

	/**
	 * Linear scan returning the first entry whose listeners contain the component, or null. It
	 * locks the map and then each listeners set, the same order disableStatusUpdates relies on
	 * through this call.
	 */
	protected AlarmRendererEntry getAlarmRendererEntry(JComponent listener) {
		synchronized(alarmRendererEntryMap) {
			for(Iterator alarmRendererEntryIterator = alarmRendererEntryMap.values().iterator();
				alarmRendererEntryIterator.hasNext();) {
				AlarmRendererEntry alarmRendererEntry = (AlarmRendererEntry)alarmRendererEntryIterator.next();
				synchronized(alarmRendererEntry.listeners) {
					if(alarmRendererEntry.listeners.contains(listener))
						return alarmRendererEntry;
				}
			}
		}
		return null;
	}

	protected void addAlarmRendererEntry(AlarmRendererEntry alarmRendererEntry) {
		alarmRendererEntryMap.put(alarmRendererEntry.gsm, alarmRendererEntry);
	}

	/**
	 * Closing the entry's queue stops its dispatch thread and makes later dispatchAlarms calls
	 * unsubscribe instead of queueing.
	 */
	protected void removeAlarmRendererEntry(AlarmRendererEntry alarmRendererEntry) {
		alarmRendererEntryMap.remove(alarmRendererEntry.gsm);
		alarmRendererEntry.clean();
	}

	@Deprecated
	final public static Color getColorForStatus(byte status) {
		return AlarmColor.getColorForStatus(status);
	}

	/**
	 * Unknown values fall back to names[0], "Passthrough", after indexForValue logs a warning.
	 */
	public static String getNameForStatus(byte status) {
		return names[indexForValue(status)];
	}

	/**
	 * Values must be Numbers, narrowed to byte; a null value yields an empty cell, though the font
	 * and alignment are still set.
	 */
	public Component getListCellRendererComponent(JList list, Object value,
												  int index, boolean isSelected, boolean cellHasFocus) {
		currentComponent=list;
		if (value == null) {
			setIcon(null);
			setText(null);
		} else {
			int selectedIndex = indexForValue(((Number) value).byteValue());
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setIcon(icons[selectedIndex]);
			setText(names[selectedIndex]);
		}

		setFont(list.getFont());
		setHorizontalAlignment(LEFT);
		return this;
	}

	/**
	 * Last list, table or tree rendered for; TriStateIcon reads it to suppress the "T" mark in
	 * tables.
	 */
	private JComponent currentComponent;

	/**
	 * Descriptor shown by getVisualDescriptionOfStatus; only alarms for it redraw this renderer.
	 */
	private volatile AlarmDescriptor visualDescriptor;

	/**
	 * Accepts null, an AlarmDescriptor or a Number; any other value gets a throwaway JLabel with
	 * its string. For descriptors the status comes from the entry registered for this table. A
	 * cache miss runs loadAlarm synchronously on the calling thread, but this call still shows
	 * state -4 because the icon was cleared; the cached status is used on the next repaint.
	 */
	public Component getTableCellRendererComponent(final JTable table, Object value,
												   boolean isSelected, boolean hasFocus, int row, int column) {
		currentComponent = table;
		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}
		setFont(table.getFont());
		setHorizontalAlignment(LEFT);


		final byte state;
		AlarmDescriptor desc;
		if(value == null) {
			state = 0;
			desc = null;
		}
		else if(value instanceof AlarmDescriptor) {
			final AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(table);
			desc = (AlarmDescriptor)value;
			triStateIcon.clear();
			// Descriptors of type 2 are never looked up, so the code below shows them with state
			// -4.
			if(desc.getType() != 2) {
				if(alarmRendererEntry != null) {
					Object status = alarmRendererEntry.statuses.get(value);
					if(status == null) {
						triStateIcon.clear();
						// shortcut - loading data immediately for display
						loadAlarm(desc, alarmRendererEntry);
					} else {
						triStateIcon.setAlarm( (Alarm)status );
						desc = triStateIcon.alarm.getDescriptor();
					}
				} else {
					log.warn("getTableCellRendererComponent - null alarmRendererEntry for " + table );
				}
			}
			if(triStateIcon.alarm != null)
				state = triStateIcon.alarm.getState();
			else {
				triStateIcon.setState((byte)-4);
				state = -4;
			}
		} else if(value instanceof Number) {
			// Number values repeat the byte in all three parts through AlarmImpl.buildStatus
			// directly, without the -1 and 40 substitutions of this class's buildStatus.
			state = ((Number)value).byteValue();
			desc = null;
			triStateIcon.setStates(AlarmImpl.buildStatus(state,state,state));
		}
		else {
			log.error("getTableCellRendererComponent - unknown value type: " + value + " (a " + value.getClass() + ")");
			return new JLabel(String.valueOf(value)); // fall back mechanism
		}

		// States 0, -2, -5 and -6 have fixed presentations; -6 resolves through indexForValue to
		// icons[16].
		if(state == 0) {
			setIcon(null);
			setText(null);
		}
		else if(state == -2) {
			setIcon(icons[0]);
			setText("Passthrough");
		}
		else if(state == -5) {
			setIcon(icons[15]);
			setText("Invert");
		}
		else if (state == -6) {
			setIcon(icons[indexForValue(state)]);
			setText("Faults only");
		}
		else
		{
			// Bit 1 of the descriptor type decides whether the sphere icon is shown at all.
			if(desc != null && (desc.getType() & 1) == 0)
				setIcon(null);
			else
				setIcon(triStateIcon);

			if(desc != null) {
				if(0 == (desc.getType() & 4)) {
					// With bit 4 of the type clear, a fresh component is returned instead of this
					// label: no text, and the icon centred at x (width-16)/2, e.g. 22 for a
					// 60-pixel cell.
					return new JComponent() {
						private static final long serialVersionUID = 1L;

						public void paintComponent(Graphics g) {
							final int width = getWidth();
							final int height=getHeight();
							g.setColor(getBackground());
							g.fillRect(0,0,width,height);
							triStateIcon.paintIcon(AlarmRenderer.this, g,(width-ICON_SIZE)/2 , 0);
						}
					};
				} else {
					// With bit 4 set the cell shows the alarm text, newlines joined by ", ", or
					// "pending..." until a status has arrived.
					if(triStateIcon.alarm != null) {
						String text = triStateIcon.alarm.getText();
						if(text != null)
							setText(text.replaceAll("\n", ", "));
						else
							setText("");
					}
					else
						setText("pending...");
				}
			} else {
				// Without a descriptor the label comes from the names table, e.g. state 30 shows
				// "Critical".
				setText(names[indexForValue(state)]);
			}
		}
		return this;
	}

	/**
	 * Subscribes the entry to one descriptor synchronously over RMI, caches every current status
	 * returned and hands back the first one. It returns null when handler is null, the result is
	 * empty or the remote call fails.
	 */
	private Alarm loadAlarm(final AlarmDescriptor desc, final AlarmRendererEntry handler) {
		if(log.isInfoEnabled())
			log.info("loadAlarm - " + desc + " - " + handler);

		if(handler != null) {
			Alarm alarm = null;
			try {
				GSMServer gsm = handler.gsm;
				AlarmProducer.SubscriptionResult sr =
					gsm.activateAlarms(
						handler,
						new AlarmDescriptor[]{desc},
						null
					);
				handler.updateStatuses(sr);
				Alarm[] data = sr.currentStatus;
				if(data != null && data.length > 0)
					alarm = data[0];
			} catch(RemoteException e) {
				log.error("loadAlarm - failed: " + desc, e);
			}

			return alarm;
		}
		else
			return null;
	}

	/**
	 * Turns this renderer into a standalone status label and subscribes it through the aggregator,
	 * so later alarms for alarmDescriptor repaint it via handleDispatchAlarms. visualDescriptor is
	 * assigned before registering so an alarm dispatched right after registration already matches.
	 */
	public Component getVisualDescriptionOfStatus(int value, AlarmDescriptor alarmDescriptor) throws RemoteException {
		triStateIcon.setStates(value);
		setIcon(triStateIcon);
		setBackground(null);
		setText(alarmDescriptor.toString());
		visualDescriptor = alarmDescriptor;
		registerForComponentUpdates(GSMAggregator.getInstance(), this, alarmDescriptor);
		return this;
	}

	/**
	 * Same display as getVisualDescriptionOfStatus without registering; handleDispatchAlarms calls
	 * it on the event dispatch thread.
	 */
	protected void updateVisualDescriptionOfStatus(
		int value, AlarmDescriptor aAlarmDescriptor) {
		triStateIcon.setStates(value);
		setIcon(triStateIcon);
		setBackground(null);
		setText(aAlarmDescriptor.toString());
	}

	/**
	 * Moves the component to the entry for gsm. It first removes the component from any entry,
	 * which may tear that entry down if it was the last listener, then activateStatusUpdates
	 * guarantees an entry exists before activateAlarms uses it. The subscription result is not
	 * cached here.
	 */
	protected void registerForComponentUpdates(GSMServer gsm, JComponent aComponent, AlarmDescriptor aAlarmDescriptor) throws RemoteException {
		if (gsm == null) {
			log.warn(
				"registerForComponentUpdates - gsm is null, " +
					"ignoring registration request"
			);
		} else {
			disableStatusUpdates(aComponent);
			activateStatusUpdates(aComponent, gsm);
			AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(gsm);
			gsm.activateAlarms(alarmRendererEntry, new AlarmDescriptor[]{aAlarmDescriptor}, null);
		}
	}

	/**
	 * Gets or creates the entry for gsm and adds the listener. A JTree also subscribes to folder
	 * updates for its root; with a one-element path the listener URI is FOLDER_LISTENER_URI
	 * itself.
	 */
	public void activateStatusUpdates(JComponent listener, GSMServer gsm) {
		if(log.isInfoEnabled()) {
			String strListener = null;
			if(listener != null) {
				// Builds the same class@hash text Object.toString would give, without calling a
				// component's overridden toString.
				StringBuilder buf = new StringBuilder( listener.getClass().getName() );
				buf.append('@').append(Integer.toHexString(listener.hashCode()));
				strListener = buf.toString();
			}
			log.info("activateStatusUpdates - " + strListener + " - " + gsm);
		}
		AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(gsm);

		if(alarmRendererEntry == null) {
			alarmRendererEntry = this.new AlarmRendererEntry(gsm);
			addAlarmRendererEntry(alarmRendererEntry);
		}

		synchronized(alarmRendererEntry.listeners) {
			alarmRendererEntry.listeners.add(listener);
		}

		if(listener instanceof JTree) {
			JTree tree = (JTree)listener;
			registerForFolderUpdates(gsm, new String[]{ tree.getModel().getRoot().toString() });
		}
	}

	/**
	 * When the last listener leaves, unsubscribes every cached key, converting folder keys to
	 * their folder descriptors, and every folder registration. It then removes the entry and
	 * closes its queue.
	 */
	public void disableStatusUpdates(JComponent listener) {
		AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(listener);
		if(alarmRendererEntry == null) {
			log.debug("disableStatusUpdates - ignoring because component was not registered");
			return;
		}

		synchronized(alarmRendererEntry.listeners) {
			alarmRendererEntry.listeners.remove(listener);
		}

		if(alarmRendererEntry.listeners.size() <= 0) {
			// The size is only a quick check; the array is sized again and filled while holding
			// the statuses lock so a concurrent put cannot change its length mid-copy. Keys of
			// other types leave null slots.
			int size = alarmRendererEntry.statuses.size();
			if(size > 0) {
				try {
					AlarmDescriptor ads[];
					synchronized(alarmRendererEntry.statuses) {
					ads = new AlarmDescriptor[alarmRendererEntry.statuses.size()];
					Iterator iter = alarmRendererEntry.statuses.keySet().iterator();
					for(int i=0; iter.hasNext(); i++) {
						Object statusKey = iter.next();
						if(statusKey instanceof AlarmDescriptor)
							ads[i] = (AlarmDescriptor)statusKey;
						else if(statusKey instanceof AlarmFolder)
							ads[i] = AlarmHelper.getFolderAlarmDescriptor((AlarmFolder)statusKey);
						else
							log.warn("disableStatusUpdates - unexpected " + statusKey.getClass());
					}
					}
					alarmRendererEntry.gsm.deactivateAlarms(alarmRendererEntry, ads);
				} catch (RemoteException e) {
					log.error("disableStatusUpdates - Couldn't deactivate alarms", e);
				}
			}
			size = alarmRendererEntry.folderRegistrations.size();
			if(size > 0) {
				try {
					alarmRendererEntry.gsm.deactivateAlarms(alarmRendererEntry, (AlarmDescriptor[])(AlarmDescriptor[])alarmRendererEntry.folderRegistrations.toArray(new AlarmDescriptor[size]));
				} catch(RemoteException e) {
					log.error("disableStatusUpdates - Couldn't deactivate alarms", e);
				}
			}
			removeAlarmRendererEntry(alarmRendererEntry);
		}
	}

	/**
	 * Unwraps DefaultMutableTreeNode user objects and handles AlarmFolder, AlarmDescriptor and
	 * Alarm values. A missing folder status, or one in state -3, subscribes on a pool thread and
	 * paints cleared meanwhile. Descriptor statuses that need refreshing subscribe synchronously
	 * on the calling thread. The text is the display name, with the alarm text in brackets for
	 * type bit 4, padded for indicators.
	 */
	public Component getTreeCellRendererComponent(
		final JTree tree,
		Object value,
		boolean isSelected,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus) {

		currentComponent = tree;

		if(log.isDebugEnabled())
			log.debug("getTreeCellRendererComponent - Tree cell: value=" + value + "; isSelected=" + isSelected +
				"; expanded=" + expanded + "; hasFocus=" + hasFocus + "; tree.enabled=" + tree.isEnabled());

		final AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(tree);

		Icon icon=null;

		if(value instanceof DefaultMutableTreeNode)
			value = ((DefaultMutableTreeNode)value).getUserObject();

		if(value instanceof AlarmFolder) {
			icon = folderIcon;
			folderIcon.expanded = expanded;
			if(alarmRendererEntry == null) {
				log.warn("getTreeCellRendererComponent - folder=" + value + " - null alarmRendererEntry for " + tree );
			} else {
				Object status = alarmRendererEntry.statuses.get(value);
				// Until the pool thread's subscription fills the cache, every repaint of this
				// folder starts another registration.
				if(status == null || ((Alarm)status).getState() == -3) {
					folderIcon.clear();
					final AlarmDescriptor ad = AlarmHelper.getFolderAlarmDescriptor((AlarmFolder)value);
					ThreadPool.start(
						new Runnable() {
							public void run() {
								try {
									log.info("getTreeCellRendererComponent - registering: " + ad);
									alarmRendererEntry.updateStatuses(
										alarmRendererEntry.gsm.activateAlarms(alarmRendererEntry, new AlarmDescriptor[]{ad}, null)
									);
								} catch (RemoteException e) {
									log.error("getTreeCellRendererComponent - registering: " + ad, e);
								}
							}
						},
						"Activating alarm renderer entry"
					);
				} else {
					folderIcon.alarm = (Alarm)status;
					folderIcon.states = folderIcon.alarm.getCurrentStates();
				}
			}
		} else if(value instanceof AlarmDescriptor) {
			final AlarmDescriptor ad = (AlarmDescriptor)value;
			if(ad.getType() == 2)
				icon = icons[12];
			else if(alarmRendererEntry == null) {
				log.warn("getTreeCellRendererComponent - descriptor=" + ad + " - null alarmRendererEntry for " + tree );
			} else {
				Object status = alarmRendererEntry.statuses.get(value);
				// The cached alarm is used directly unless it is absent, in state 0, or in state
				// -4 on a selected row. In those cases it is still shown, but a fresh synchronous
				// subscription refreshes the cache.
				if(
					status != null &&
						(((Alarm)status).getState() != 0) &&
						!( isSelected && ((Alarm)status).getState() == -4 )
					) {
					triStateIcon.setAlarm( (Alarm)status, AlarmHelper.isText(ad));
				} else {
					triStateIcon.clear(AlarmHelper.isText(ad));
					if(status != null)
						triStateIcon.setAlarm( (Alarm)status, AlarmHelper.isText(ad));
					try {
						log.info("getTreeCellRendererComponent - registering: " + ad);
						alarmRendererEntry.updateStatuses(alarmRendererEntry.gsm.activateAlarms(alarmRendererEntry, new AlarmDescriptor[]{ad}, null));
					} catch (RemoteException e) {
						log.error("getTreeCellRendererComponent - registering: " + ad, e);
					}
				}
			}
		} else if(value instanceof Alarm) {
			// Alarm values are shown as given, not from the cache; folder descriptors get the
			// folder icon.
			Alarm a = (Alarm)value;
			if(AlarmHelper.isAlarmFolder(a.getDescriptor()))
			{
				folderIcon.setAlarm(a);
				icon = folderIcon;
			}
			else
				triStateIcon.setAlarm(a);
		}
		else
		{
			log.warn("getTreeCellRendererComponent - TREE CELL TYPE: " +
				((value!=null)? value.getClass() : null) + " [" + value+"]" );
		}

		setOpaque( true );
		if(isSelected) {
			setBackground(UIManager.getColor("Tree.selectionBackground"));
			setForeground(UIManager.getColor("Tree.selectionForeground"));
		}else {
			setBackground(tree.getBackground());
			setForeground(tree.getForeground());
		}

		// Unknown value types and descriptors without an entry fall back to triStateIcon with
		// whatever state it last held.
		if(icon==null)
			icon=triStateIcon;
		setIcon(icon);

		int fontStyle = Font.PLAIN;
		String text=null;
		if( value != null) {
			Alarm alarm = null;
			String name = null;
			// Alarm values use their friendly name for a null argument; cached ones ask
			// getAlarmDisplayName, and a null name falls back to value.toString().
			if(value instanceof Alarm) {
				alarm = (Alarm) value;
				name = alarm.getDescriptor().getFriendlyName(null);
			}
			else if(alarmRendererEntry != null) {
				alarm = (Alarm)alarmRendererEntry.statuses.get(value);
				name = getAlarmDisplayName(alarm);
			}
			if(name == null)
				name = value.toString();

			if(alarm != null) {
				if((alarm.getDescriptor().getType() & 4) != 0 ) {

					String alarmText = alarm.getText();
					if(alarmText==null)
						alarmText="";
					// For name "Pump" and alarm text "a\nb" this gives "Pump [a, b]".
					text = name + " [" +
						StringUtils.replace(alarmText, "\n", ", ") + ']';
				}
				else {
					text = name;
				}
				int states = alarm.getCurrentStates();
				if(OpMode.modePart(states) != 0)
					setForeground(OpModeOrange);
				text = adjustTextForIndicators(text, alarm);
			}

			if(text == null)
				text = name;

		} else
			text="<NULL>";

		setText(text);
		setFont( tree.getFont().deriveFont(fontStyle) );

		return this;
	}

	/**
	 * Hook for subclasses; returning null makes the tree label use value.toString().
	 */
	protected String getAlarmDisplayName(Alarm alarm) {
		return null;
	}

	/**
	 * Left-pads by three spaces per indicator character, e.g. modes 3 ("OM") plus an actions flag
	 * gives 3 characters and 9 spaces.
	 */
	private String adjustTextForIndicators(String text, Alarm alarm) {
		if(alarm != null && isShowAcksAndLatches()) {
			int pad = 0;
			byte modeFlag = alarm.getModeFlag();
			if(modeFlag != 0)
				pad += modeToString(modeFlag).length();
			if(alarm.getActionsFlag() != 0)
				pad += 1;
			if(pad > 0)
				text = StringUtils.leftPad(text, text.length() + pad * 3);
			return text;
		} else {
			return text;
		}
	}

	/**
	 * Maps status bytes to slots of icons and names; -99 selects the star, "Any alarm level". Any
	 * other value logs a warning and returns 0, "Passthrough".
	 */
	static int indexForValue(byte value) {
		switch(value) {
			case -2  : return 0;
			case 20  : return 1;
			case 30  : return 2;
			case -4  : return 13;
			case 10  : return 5;
			case 40  : return 6;
			case -1  : return 7;
			case -3  : return 8;
			case -6  : return 16;
			case -5  : return 15;
			case 25  : return 14;
			case -99 : return 9;
		}
		log.warn("indexForValue - Unknown value: " + value);
		return 0;
	}

	/**
	 * Subscribes the entry for gsm to changes under a folder path. An entry for gsm must already
	 * exist and path needs at least one element. The subscription runs on a pool thread, but the
	 * descriptor is recorded in folderRegistrations at once so disableStatusUpdates can still
	 * unsubscribe it.
	 */
	public void registerForFolderUpdates(final GSMServer gsm, final String[] path) {
		if(log.isDebugEnabled())
			log.debug("registerForFolderUpdates - " + Arrays.asList(path));

		if(gsm == null) {
			AlarmRenderer.log.warn(
				"registerForFolderUpdates - gsm is null, " +
					"ignoring registration request"
			);
		} else {
			try {
				URI uri = AlarmRenderer.FOLDER_LISTENER_URI;
				StringBuilder pathString = new StringBuilder(URLEncoder.encode(path[0], "UTF-8"));
				for (int i = 1; i < path.length; i++) {
					String encodedPathElement = URLEncoder.encode(path[i], "UTF-8");
					// The trailing slash makes the next resolve append below this element instead
					// of replacing it.
					uri = uri.resolve(encodedPathElement + '/');
					pathString.append('/').append(encodedPathElement);
				}
				final AlarmDescriptor desc = new AlarmDescriptorImpl(
					uri,
					"Folder listener " + pathString,
					path,
					null,
					null
				);
				final AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(gsm);
				ThreadPool.start(new Runnable(){
					public void run() {
						try {
							gsm.activateAlarms(
								alarmRendererEntry,
								new AlarmDescriptor[]{desc},
								null
							);
						} catch(RemoteException xcpt) {
							AlarmRenderer.log.error("registerForFolderUpdates.<Runnable>.run - Couldn't register for updates on a folder", xcpt);
						}
					}
				}, "Registering for folder updates");
				alarmRendererEntry.folderRegistrations.add(desc);

			} catch (UnsupportedEncodingException e) {
				log.error("registerForFolderUpdates", e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Runs on the event dispatch thread only. If node has no children, the search moves to its
	 * parent; the first child whose descriptor URI equals uri loses its cache entry and is removed
	 * with a model event. Ancestors left empty are then removed upward.
	 */
	protected void removeAlarm(Map statuses, URI uri, DefaultMutableTreeNode node, DefaultTreeModel m) {
		assert EventQueue.isDispatchThread();
		if(log.isDebugEnabled())
			log.debug("removeAlarm - Looking to remove " + uri);

		if(uri != null) {
			if(node.getChildCount() <= 0) {
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
				if(parentNode == null) {
					log.info("removeAlarm - parent node of " + node + " is null, I give up");
					return;
				}
				node = parentNode;
			}
			final int nodeChildCount = node.getChildCount();
			for(int i=0; i < nodeChildCount; i++) {
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(i);
				Object toto = childNode.getUserObject();
				if(toto instanceof AlarmDescriptor) {
					AlarmDescriptor alarm = (AlarmDescriptor)toto;
					if(uri.equals(alarm.getURI())) {
						log.info("removeAlarm - Removing cached status for " + alarm);
						statuses.remove(alarm);
						node.remove(i);
						m.nodesWereRemoved(
							node,
							new int[]{i},
							new Object[]{childNode}
						);

						// Climbs while the current folder is empty; when it reaches a node without
						// a parent, removeFolder logs a warning and the loop ends.
						DefaultMutableTreeNode parentNode = node, childFolderNode;
						while(parentNode!=null && parentNode.getChildCount() < 1) {
							childFolderNode = parentNode;
							parentNode = (DefaultMutableTreeNode)childFolderNode.getParent();
							log.info("removeAlarm - Removing empty folder " + childFolderNode + " from " + parentNode);
							removeFolder(m, childFolderNode, parentNode);
						}
						return;
					}
				}
			}
			log.warn("removeAlarm - could not find " + uri);
		}
	}

	/**
	 * Matches children by user-object equality, scanning from the last child, so the childNode
	 * passed in may be a fresh wrapper, as handleDispatchAlarms passes. The model event reports
	 * that passed node as the removed child.
	 */
	public void removeFolder(DefaultTreeModel m, DefaultMutableTreeNode childNode, DefaultMutableTreeNode parentNode) {
		if(parentNode == null) {
			log.warn("removeFolder - ignoring " + childNode + " as it has no parent");
		} else if(childNode == null) {
			log.warn("removeFolder - asked to remove null child from parent " + parentNode);
		} else {
			Object childUserObject = childNode.getUserObject();
			final boolean DEBUG = log.isDebugEnabled();
			for(int i=parentNode.getChildCount()-1; i>=0; i--) {
				if(( (DefaultMutableTreeNode)parentNode.getChildAt(i) ).getUserObject().equals(childUserObject)) {
					if(DEBUG)
						log.debug("removeFolder - removing " + childNode + " from " + parentNode + " at index " + i);
					parentNode.remove(i);
					m.nodesWereRemoved(parentNode, new int[]{i}, new Object[]{childNode});
					return;
				}
				else if(DEBUG) {
					log.debug("removeFolder - could not find " + childNode + " under parent " + parentNode);
				}
			}
		}
	}
	/**
	 * Tries the cache, then the entry map, then a synchronous loadAlarm. If all fail, a URI with
	 * scheme "constant" yields the byte after its first nine characters: "constant:40" gives
	 * buildStatus(40), i.e. parts 40, 40, 30. Other URIs get buildStatus(-4). A constant whose
	 * suffix is not a byte throws NumberFormatException.
	 */
	public int getCurrentStatus(AlarmDescriptor desc, GSMServer gsm) {
		Alarm alarm = getAlarmValue(desc, gsm);
		if(alarm == null) {
			if(gsm != null) {
				AlarmRendererEntry handler = (AlarmRendererEntry)alarmRendererEntryMap.get(gsm);
				if(handler != null) {
					alarm = (Alarm)handler.statuses.get(desc);
					if(alarm == null)
						alarm = loadAlarm(desc, handler);
				}
			}
			if(alarm == null) {
				if(log.isInfoEnabled())
					log.info("getCurrentStatus - " + desc + " not found on " + gsm );
				URI uri = desc.getURI();
				if("constant".equals(
					uri.getScheme()
				)) {
					return buildStatus(Byte.parseByte(uri.toString().substring(9)));
				}
				return buildStatus((byte)-4);
			}
		}
		return alarm.getCurrentStates();
	}

	/**
	 * Reads only the cache, without subscribing. At info level a miss logs the descriptor, the
	 * entry, the whole entry map and, for an aggregator, its getGSMIPs list.
	 */
	public Alarm getAlarmValue(AlarmDescriptor desc, GSMServer gsm) {
		if(gsm == null) {
			log.debug("getAlarmValue - GSM not specified (null)");
			return null;
		} else {
			Alarm alarm = null;
			AlarmRendererEntry handler = getAlarmRendererEntry(gsm);
			if(handler != null)
				alarm = (Alarm)handler.statuses.get(desc);
			else
				log.warn("getAlarmValue - no handler for " + desc.getURI() );
			if(alarm == null) {
				if(log.isInfoEnabled()) {
					StrBuilder str = new StrBuilder();
					str.append('\n').append("alarm=").append( desc.getURI() );
					str.append('\n').append("handler=").append(handler);
					str.append('\n').append("cache=").append(alarmRendererEntryMap);
					if(gsm instanceof GSMAggregator) {
						GSMAggregator agg = (GSMAggregator)gsm;
						Collection ips = agg.getGSMIPs();
						str.append('\n').append(agg).append(":\n\t");
						str.appendWithSeparators(ips, "\n\t");
					}
					log.info("getAlarmValue - [bug 20585] null alarm status - " + str);
				}
			} else if( alarm.getState() == -4 ) {
				log.warn("getAlarmValue - [bug 22545] cached state : " + alarm);
			}
			return alarm;
		}
	}

	/**
	 * Packs one state into the three parts, changing only the acknowledgement part for two values:
	 * -1 gives (-1,-1,10), 40 gives (40,40,30) and 20 gives (20,20,20).
	 */
	public static int buildStatus(byte replicatedStatus) {

		byte ackStatus;
		switch(replicatedStatus) {
			case -1 :
				ackStatus = 10;
				break;
			case 40:
				ackStatus = 30;
				break;
			default:
				ackStatus = replicatedStatus;
		}
		return AlarmImpl.buildStatus(replicatedStatus, replicatedStatus, ackStatus);
	}

	/**
	 * Useful class used for caching purpose
	 */
	public class AlarmRendererEntry implements AlarmConsumer {

		/**
		 * Server this entry subscribes to; also its key in alarmRendererEntryMap.
		 */
		protected GSMServer gsm = null;
		/**
		 * Keys are AlarmDescriptor or AlarmFolder, values the latest Alarm; single calls are
		 * synchronized, but iteration must lock the map as disableStatusUpdates does.
		 */
		protected Map statuses = Collections.synchronizedMap(new HashMap());
		/**
		 * Folder listener descriptors from registerForFolderUpdates, unsubscribed when the entry
		 * is torn down.
		 */
		protected Set folderRegistrations = Collections.synchronizedSet(new HashSet());
		/**
		 * Keyed by device URI or by node hash plus folder name; holds the newest GSM timestamp
		 * applied so older folder-update events are dropped.
		 */
		protected Map lastUpdates = Collections.synchronizedMap(new HashMap());
		/**
		 * Components served by this entry; handleDispatchAlarms copies the set under its lock
		 * before iterating.
		 */
		public Set listeners = Collections.synchronizedSet(new HashSet());

		/**
		 * Started lazily by sendDispatchAlarms and ended when the queue closes.
		 */
		protected Thread dispatchThread;

		public AlarmRendererEntry(GSMServer gsm) {
			this.gsm = gsm;
		}

		/**
		 * Caches every returned alarm by its descriptor; a zero acknowledgement or latch state is
		 * logged but the alarm is still cached.
		 */
		protected void updateStatuses(AlarmProducer.SubscriptionResult result) {
			if(result.currentStatus != null) {
				for(Alarm alarm : result.currentStatus) {
					AlarmDescriptor descriptor = alarm.getDescriptor();
					if(
						alarm.getAcknowledgementState() == 0 ||
						alarm.getLatchedState() == 0
					) {
						log.warn("AlarmRendererEntry.updateStatuses - incorrect value for ack or latch");
					}
					statuses.put(descriptor, alarm);
				}
			}
		}

		protected void updateTimestampFor(Object object, long time) {
			lastUpdates.put(object, new Long(time));
		}

		/**
		 * Unseen keys return 0. Because callers skip only strictly greater stored times, an update
		 * with an equal timestamp is applied again.
		 */
		protected long getTimestamp(Object object) {
			Long time = (Long)lastUpdates.get(object);
			if(time == null)
				return 0;
			else
				return time.longValue();
		}

		/**
		 * Producer callback; queues the batch for the dispatch thread. If the queue is closed, it
		 * unsubscribes the descriptors in this batch. It shares this object's monitor with
		 * handleDispatchAlarms, so an enqueue waits while a batch is being handled.
		 */
		public synchronized void dispatchAlarms(Alarm[] signal) throws RemoteException {
			try {
				sendDispatchAlarms(signal);
			} catch(MTQueue.Closed xcpt) {
				log.warn("AlarmRendererEntry.dispatchAlarms - queue closed, deactivating alarms", xcpt);
				AlarmDescriptor[] desc = new AlarmDescriptor[signal.length];
				for(int i=0; i<signal.length; i++)
					desc[i] = signal[i].getDescriptor();
				gsm.deactivateAlarms(this, desc);
			}
		}

		/**
		 * Runs on the dispatch thread and handles each listener by type: AlarmRenderer labels,
		 * JTrees and any other component. All Swing changes are posted to the event dispatch
		 * thread, while the cache and remote calls happen here.
		 */
		public synchronized void handleDispatchAlarms(final Alarm[] signal)
			throws RemoteException {

			Iterator iter;
			synchronized(listeners) {
				iter = new HashSet(listeners).iterator();
			}
			while(iter.hasNext()) {
				final Object listener = iter.next();
				if(listener instanceof AlarmRenderer) {
					// Only alarms for the renderer's own descriptor redraw it, on the event
					// dispatch thread.
					final AlarmRenderer renderer = (AlarmRenderer)listener;
					// Several alarms in one batch can match, each posting its own repaint in batch
					// order.
					for(final Alarm rendererAlarm : signal) {
						if(rendererAlarm != null && renderer.visualDescriptor != null &&
								renderer.visualDescriptor.equals(rendererAlarm.getDescriptor())) {
							EventQueue.invokeLater(new Runnable() {
								public void run() {
									renderer.updateVisualDescriptionOfStatus(rendererAlarm.getCurrentStates(), rendererAlarm.getDescriptor());
								}
							});
						}
					}
				} else if(listener instanceof JTree) {
					// A tree's alarms come in three kinds: folder-update structure events, folder
					// status alarms and ordinary alarms.
					JTree tree = (JTree)listener;
					final TreeModel model = tree.getModel();
					final boolean DEBUG = log.isDebugEnabled();
					for(Alarm fakeAlarm : signal) {

						if(DEBUG)
							log.debug("AlarmRendererEntry.handleDispatchAlarms - Tree listener alarm: " + fakeAlarm);

						if(fakeAlarm != null && fakeAlarm.getDescriptor() != null
							&& fakeAlarm.getDescriptor().getURI() != null) {

							URI signalURI = fakeAlarm.getDescriptor().getURI();

							// State 10 selects the alarm cases and previous state 10 the add
							// cases: state 10 with previous 10 adds an alarm node, while neither
							// is a folder removal, which is only timestamped and logged.
							if("folder-update".equals(signalURI.getScheme())) {
								final long newTimestamp = fakeAlarm.getGSMTimestamp();
								if(DEBUG)
									log.debug("AlarmRendererEntry.handleDispatchAlarms - Path changed: " + Arrays.asList(fakeAlarm.getDescriptor().getPath()) + " / " + fakeAlarm);

								if(model instanceof DefaultTreeModel) {
									final DefaultTreeModel m = (DefaultTreeModel)model;
									final TreePath nodePath = AlarmTreeModelHandler.getTreePathForFolder(tree, gsm, fakeAlarm.getDescriptor().getPath());
									if(DEBUG)
										log.debug("AlarmRendererEntry.handleDispatchAlarms - node has changed: " + nodePath);
									boolean isAlarm = fakeAlarm.getState() == 10,
										isAdded = fakeAlarm.getPreviousState() == 10;
									if(nodePath == null) {
										log.warn("AlarmRendererEntry.handleDispatchAlarms - Unknown folder " + Arrays.asList(fakeAlarm.getDescriptor().getPath()) + " while "+(isAdded?"adding":"removing") + (isAlarm?" alarm":" folder"));
									} else {
										final DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodePath.getLastPathComponent();
										if(isAdded) {
											if(isAlarm) {
												final URI uri = fakeAlarm.getDescriptor().getDeviceURI();
												if(getTimestamp(uri) > newTimestamp) {
													log.info("AlarmRendererEntry.handleDispatchAlarms - Ignoring outdated update");
												} else {
													updateTimestampFor(uri, newTimestamp);
													log.debug("AlarmRendererEntry.handleDispatchAlarms - Looking to add " + uri);
													AlarmDescriptor desc = new AlarmDescriptorImpl(uri);
													// Fetches the descriptor synchronously with a null
													// consumer, assuming one status comes back. Its
													// states are replaced with
													// AlarmImpl.buildStatus((byte)0) before caching, so
													// the new node starts empty until a real update
													// arrives.
													final AlarmProducer.SubscriptionResult result = gsm.activateAlarms(
														null, new AlarmDescriptor[]{ desc}, null);
													final AlarmDescriptor descriptor = result.currentStatus[0].getDescriptor();
													result.currentStatus[0].setCurrentStates(AlarmImpl.buildStatus((byte)0));
													updateStatuses(result);
													EventQueue.invokeLater(
														new Runnable() {

															// Skips insertion when the node already holds a
															// child with an equal descriptor; otherwise it
															// appends a leaf that does not allow children and
															// reports it at the last index.
															public void run() {
																for(int j=node.getChildCount()-1; j>=0; j--) {
																	DefaultMutableTreeNode someChildNode = (DefaultMutableTreeNode)node.getChildAt(j);
																	if(descriptor.equals(someChildNode.getUserObject()))
																		return;
																}

																node.add(new DefaultMutableTreeNode(descriptor, false));
																int index = node.getChildCount()-1;
																m.nodesWereInserted(node, new int[]{index});
															}

														}
													);
												}
											} else {
												// The device class carries the name of the added
												// folder.
												final String folderName = fakeAlarm.getDescriptor().getDeviceClass();
												final String timestampKey = node.hashCode() + folderName;
												if(getTimestamp(timestampKey) > newTimestamp) {
													log.info("AlarmRendererEntry.handleDispatchAlarms - Ignoring outdated update");
												} else {
													updateTimestampFor(timestampKey, newTimestamp);
													// Builds the folder path from the node's path
													// without the root, using en_US friendly names, and
													// puts the new name in the last slot. For node path
													// [root, A, B] and folder C this gives {A, B, C}.
													Object[] parentNodePath = node.getPath();
													String[] folderPath = new String[parentNodePath.length];
													for(int j=1; j<parentNodePath.length; j++)
														folderPath[j-1] =
															( (AlarmFolder)( (DefaultMutableTreeNode) parentNodePath[j]
														).getUserObject() ).getFriendlyName("en_US");
													folderPath[folderPath.length-1] = folderName;
													if(log.isDebugEnabled()) {
														log.debug("AlarmRendererEntry.handleDispatchAlarms - Looking to add folder " + folderName + " to node " + Arrays.asList(parentNodePath));
														log.debug("AlarmRendererEntry.handleDispatchAlarms - folderPath=" + Arrays.asList(folderPath));
													}

													// Looks up the folder through AlarmTreeModelHandler
													// and inserts a node sharing the found node's user
													// object, unless a folder child with that name
													// already exists.
													final TreePath folderTreePath = AlarmTreeModelHandler.getTreePathForFolder(tree, gsm, folderPath);
													if(folderTreePath==null) {
														log.warn("AlarmRendererEntry.handleDispatchAlarms - Aborting from trying to add unknown folder " + Arrays.asList(folderPath));
													} else {
														if(log.isDebugEnabled())
															log.debug("AlarmRendererEntry.handleDispatchAlarms - folderTreePath=" + folderTreePath);
														EventQueue.invokeLater(
															new Runnable(){
																public void run() {
																	for(int j=node.getChildCount()-1; j>=0; j--) {
																		DefaultMutableTreeNode someChildNode = (DefaultMutableTreeNode)node.getChildAt(j);
																		if(someChildNode.getUserObject() instanceof AlarmFolder) {
																			if(folderName.equals(someChildNode.toString()))
																				return;
																		}
																	}
																	node.add(new DefaultMutableTreeNode(((DefaultMutableTreeNode)folderTreePath.getLastPathComponent()).getUserObject(),true));
																	int index = node.getChildCount()-1;
																	m.nodesWereInserted(node, new int[]{index});
																}
															}
														);

														// Subscribes to the new folder right after posting
														// the insertion, with the root's name in front:
														// {root, A, B, C} in the example above.
														String[] fullFolderPath = new String[folderPath.length+1];
														System.arraycopy(folderPath, 0, fullFolderPath, 1, folderPath.length);
														fullFolderPath[0] = tree.getModel().getRoot().toString();
														registerForFolderUpdates(gsm, fullFolderPath);
													}
												}
											}
										} else {
											// Removal goes through removeAlarm on the event
											// dispatch thread, which also clears the cache entry
											// and prunes empty folders.
											if(isAlarm) {
												final URI uri = fakeAlarm.getDescriptor().getDeviceURI();
												if(getTimestamp(uri) > newTimestamp) {
													log.info("AlarmRendererEntry.handleDispatchAlarms - Ignoring outdated update");
												} else {
													updateTimestampFor(uri, newTimestamp);
													EventQueue.invokeLater(
														new Runnable() {
															public void run() {
																removeAlarm(statuses, uri, node, m);
															}
														}
													);
												}
											} else {
												// Folder removals only advance the timestamp; the
												// tree keeps the folder.
												String folderName = fakeAlarm.getDescriptor().getDeviceClass();
												final String timestampKey = node.hashCode() + folderName;
												if(getTimestamp(timestampKey) > newTimestamp) {
													log.info("AlarmRendererEntry.handleDispatchAlarms - Ignoring outdated update");
												} else {
													updateTimestampFor(timestampKey, newTimestamp);
													log.debug("AlarmRendererEntry.handleDispatchAlarms - Ignoring server request to remove folder " + folderName + " from " + node);
												}
											}
										}
									}

								} else {
									log.warn("AlarmRendererEntry.handleDispatchAlarms - model is not a DefaultTreeModel, ignoring folder update.");
								}

							}
							else if(AlarmHelper.isAlarmFolder(fakeAlarm.getDescriptor())) {

								// Drops the first 15 characters of the URI, splits the rest on '/'
								// and URL-decodes each element below.
								String pathString = signalURI.toString().substring(15);
								String[] path = pathString.split("/");
								if(path.length<1) {
									log.warn("AlarmRendererEntry.handleDispatchAlarms - path too short: " + pathString);
									continue;
								}
								try {
									for(int j=0; j<path.length; j++) {
										path[j] = URLDecoder.decode(path[j], "UTF-8");
									}
									final AlarmFolder folder = new AlarmFolderImpl(path);
									// A folder in state -3 is removed from its parent, found from
									// path elements 1 to length-2: {r, A, B} looks up {A} and
									// removes B by folder equality. Any other state caches the
									// folder status and refreshes the node found from elements 1
									// onward, {A, B}.
									if(fakeAlarm.getState()==-3) {
										// the folder is no longer available
										if(path.length<2) {
											log.warn("AlarmRendererEntry.handleDispatchAlarms - path too short: " + pathString);
											continue;
										}
										String[] pathForTreePath = new String[path.length - 2];
										System.arraycopy(path, 1, pathForTreePath, 0, pathForTreePath.length);
										TreePath treePath = AlarmTreeModelHandler.getTreePathForFolder(tree, gsm, pathForTreePath);
										if(treePath!=null) {
											statuses.remove(folder);
											final TreePath finalTreePath = treePath;
											EventQueue.invokeLater(
												new Runnable() {
													public void run() {
														removeFolder((DefaultTreeModel)model, new DefaultMutableTreeNode(folder), (DefaultMutableTreeNode)finalTreePath.getLastPathComponent());
													}
												}
											);
										}
									} else {
										statuses.put(folder, fakeAlarm);
										String[] pathForTreePath = new String[path.length - 1];
										System.arraycopy(path, 1, pathForTreePath, 0, pathForTreePath.length);
										TreePath treePath = AlarmTreeModelHandler.getTreePathForFolder(tree, gsm, pathForTreePath);
										if(treePath!=null) {
											final TreePath finalTreePath = treePath;
											final TreeModel finalModel = model;
											EventQueue.invokeLater(
												new Runnable() {
													public void run() {
														finalModel.valueForPathChanged(finalTreePath, folder);
													}
												}
											);
										}
									}
								} catch (UnsupportedEncodingException e) {
									log.error("AlarmRendererEntry.handleDispatchAlarms", e); //$NON-NLS-1$
								}
							}
							else {

								// Ordinary alarms in states other than -3 are cached and their
								// node refreshed, except when the previous state was -3, in which
								// case they are only cached. State -3 removes the node on the
								// event dispatch thread.
								AlarmDescriptor desc = fakeAlarm.getDescriptor();
								byte state = fakeAlarm.getState();
								if(state != -3) {
									if(
										fakeAlarm.getAcknowledgementState() == 0 ||
										fakeAlarm.getLatchedState() == 0
									) {
										log.warn("AlarmRendererEntry.handleDispatchAlarms - incorrect ack or latch");
									}
									if(log.isDebugEnabled())
										log.debug("AlarmRendererEntry.handleDispatchAlarms - updating " + signalURI);
									statuses.put(desc, fakeAlarm);

									int previousState = fakeAlarm.getPreviousState();
									if(previousState != -3) {
										TreePath path = AlarmTreeModelHandler.getTreePathForAlarm(tree, gsm, desc);
										if(path != null) {
											final TreeModel myModel = model;
											EventQueue.invokeLater(
												new Runnable() {
													public void run() {
														myModel.valueForPathChanged(path, desc);
													}
												}
											);
										}
									}
								} else {
									final DefaultTreeModel m = (DefaultTreeModel)model;
									final TreePath nodePath = AlarmTreeModelHandler.getTreePathForAlarm(tree, gsm, desc);
									if(nodePath != null) {
										final DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodePath.getLastPathComponent();
										EventQueue.invokeLater(
											new Runnable() {
												public void run() {
													final URI uri = desc.getURI();
													log.info("AlarmRendererEntry.dispatchAlarm - removing alarm " + node);
													removeAlarm(statuses, uri, node, m);
												}
											}
										);
									} else {
										log.warn("AlarmRendererEntry.handleDispatchAlarms - Alarm for invalid path: " + desc);
									}
								}
							}
						} else {
							log.warn("AlarmRendererEntry.handleDispatchAlarms - ignored " + fakeAlarm);
						}
					}
				} else {
					// Other components get every non-null alarm cached. Tables also forward the
					// whole batch to a JXTreeTable model that is an AlarmConsumer, on this thread,
					// and then refresh on the event dispatch thread.
					log.debug("AlarmRendererEntry.handleDispatchAlarms - Need to notify a " + listener);
					boolean changed = false;
					for(Alarm element : signal) {
						if(element!= null) {
							AlarmDescriptor desc = element.getDescriptor();
							statuses.put(desc, element);
							changed = true;
						}
					}
					if(changed && listener instanceof JTable) {
						final JTable table = (JTable)listener;
						if (table instanceof JXTreeTable) {
							JXTreeTable treeTable = (JXTreeTable)table;
							Object model = treeTable.getTreeTableModel();
							if(model instanceof AlarmConsumer) {
								((AlarmConsumer)model).dispatchAlarms(signal);
							}
						}
						EventQueue.invokeLater(
							new Runnable() {
								public void run() {
									updateTable(table, signal);
								}
							}
						);
					}
				}
			}
		}

		/**
		 * A TrackerJTable gets one cell event for each row showing each alarm's descriptor in its
		 * tracked column; a TableChangeTracker handles the batch itself; any other table gets a
		 * full refresh event.
		 */
		private void updateTable(JTable table, Alarm[] signal) {
			if(table instanceof TrackerJTable) {
				for(Alarm element : signal) {
					TrackerJTable trackerJTable = (TrackerJTable)table;
					int col = trackerJTable.getColumnIndex();
					List rowList = trackerJTable.getRows(element.getDescriptor());
					for(int i=0; i < rowList.size(); i++) {
						int row = ((Integer)rowList.get(i)).intValue();
						TableModelEvent e = new TableModelEvent(
							table.getModel(), row, row, col);
						table.tableChanged(e);
					}
				}
			} else if(table instanceof TableChangeTracker) {
				((TableChangeTracker)table).handleTableRefresh(table, signal);
			} else {
				table.tableChanged(new TableModelEvent(table.getModel()));
			}
		}

		/**
		 * Decouples producer callbacks from handling; clean closes it.
		 */
		protected MTQueue dispatchQueue = new MTQueue();

		/**
		 * Starts the single dispatch thread under the queue lock, so concurrent first calls start
		 * only one. The thread loops until the queue reports Closed, logging and continuing after
		 * any other error so one bad batch does not stop delivery.
		 */
		protected void sendDispatchAlarms(final Alarm[] signal) {
			synchronized(dispatchQueue) {
				if(dispatchThread == null) {
					dispatchThread = new Thread(new Runnable() {
						public void run() {
							while(true) {
								try {
									handleDispatchAlarms((Alarm[])dispatchQueue.get());
								} catch(MTQueue.Closed c) {
									log.info(
										"AlarmRendererEntry.sendDispatchAlarms.<Runnable>.run - queue is closed, stopping this thread"
									);
									return;
								} catch(Throwable e) {
									log.error(
										"AlarmRendererEntry.sendDispatchAlarms.<Runnable>.run", e);
								}
							}
						}
					}, "Alarm renderer entry dispatch thread");
					dispatchThread.start();
				}
			}
			dispatchQueue.send(signal);
		}

		/**
		 * After closing, the dispatch thread's get ends with Closed, and dispatchAlarms treats a
		 * Closed from a later send by unsubscribing that batch.
		 */
		public void clean() {
			dispatchQueue.close();
		}
	}
}
