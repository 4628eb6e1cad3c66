/*
 * Draws one of several status panels as rows of label and value: CPU, RAM, JVM heap, power
 * supplies, or a mixed panel with network carrier, fan, board temperatures and packet errors.
 * bindTo picks the mode from the bound name. CPU, RAM and JVM modes start a runnable that repaints
 * once a second, so each paint reads fresh values from SysConfig or the Runtime. PSU and misc
 * modes register a status event handler with CommManager; its callbacks store values in this
 * component's fields and repaint. paintComponent dispatches on mode, and unbind stops the runnable
 * or unregisters the handler.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.rcp200.adapter.StatusEventAdapter;
import com.briberia.icontrol.rcp200.event.StatusEvent;
import com.briberia.rcp200.manager.CommManager;
import com.briberia.rcp200.manager.NetConfig;
import com.briberia.rcp200.manager.SysConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class RCP200SystemStatus extends JComponent {

	private static final long serialVersionUID = 201006021455001L;

	/** Apache logging instance */
	private static final Logger log = Logger.getLogger(RCP200SystemStatus.class);
	private static final String VERSION = "0.1";

	// Fonts and default drawing positions
	private static Font LABEL_FONT = new Font("Arial Narrow", Font.BOLD, 15);
	private static Font FIELD_FONT = new Font("Arial Narrow", Font.BOLD, 14);
	/**
	 * DEFAULT_X and DEFAULT_Y place the first row; values start at FIELD_X, to the right of the
	 * colon that paintLabel puts at x=110.
	 */
	private final int DEFAULT_X = 15;
	private final int DEFAULT_Y = 25;
	private final int FIELD_X = 140;

	// Display modes
	private static final int CPU_MODE = 0;
	private static final int RAM_MODE = 1;
	private static final int PSU_MODE = 2;
	private static final int JVM_MODE = 3;
	/**
	 * Any mode value other than these constants is painted by paintUnknownMode.
	 */
	private static final int MISC_MODE = 9;

	// Units
	private static final String MB = "MB";
	private static final String GB = "GB";
	private static final String KB = "KB";
	/**
	 * Units are decimal (powers of 1000, not 1024); GIGA is 1,000,000,000, which still fits in an
	 * int.
	 */
	private static final int KILO = 1000;
	private static final int MEGA = KILO * KILO;
	private static final int GIGA = KILO * KILO * KILO;

	/**
	 * Written by bindTo and read on every paint, so it decides which panel is drawn.
	 */
	private int mode = 0;
	/**
	 * bindTo sets at most one of these two fields, and unbind checks each for null.
	 */
	private MyUpdateThread updateThread = null;
	private MyStatusEventHandler statusHandler = null;

	// PSU info
	private boolean psu1Plugged = false;
	private boolean psu1Powered = false;
	private boolean psu2Plugged = false;
	private boolean psu2Powered = false;
	// FAN and LC Temperatures
	private int fanDutyCycle = 0;
	private int lc1Temp = 0;
	private int lc2Temp = 0;
	// Network carrier
	private boolean netCarrier = false;
	// Packet error
	private int packetErrors = 0;
	/**
	 * packetErrors counts every error reported since binding; packetErrorID keeps only the latest
	 * error's id.
	 */
	private int packetErrorID = 0;

	// -------------------------------------------------------------------------
	//
	// -------------------------------------------------------------------------
	/**
	 * RCP System View constructor.
	 */
	public RCP200SystemStatus() {
		// Until bindTo picks another mode, an unbound component paints RAM values.
		log.debug("Creating an RCP200 system view (v" + VERSION + ")");

		// Start in RAM mode
		mode = RAM_MODE;
	}

	// -------------------------------------------------------------------------
	// Binding and Unbinding the Fields
	// -------------------------------------------------------------------------
	/*
	* Selects the display mode from the bound name and starts either a
	* periodic repaint thread or a status event handler for that mode.
	*/
	public void bindTo(Object jsi, String name, String key) throws RemoteException, InterruptedException {
		// Only name selects the behaviour; key appears only in this log message and jsi is not
		// read.
		log.debug("Binding to name '" + name + "', key '" + key + "'");

		// A name that matches none of the branches leaves the mode and the workers unchanged, so
		// the repaint below redraws the previous panel.
		if ("cpuMode".equals(name)) {
			mode = CPU_MODE;
			updateThread = new MyUpdateThread();
			ThreadPool.start(updateThread, "RCP200 CPU Status");
		} else if ("ramMode".equals(name)) {
			mode = RAM_MODE;
			updateThread = new MyUpdateThread();
			ThreadPool.start(updateThread, "RCP200 RAM Status");
		} else if ("jvmMode".equals(name)) {
			mode = JVM_MODE;
			updateThread = new MyUpdateThread();
			ThreadPool.start(updateThread, "RCP200 JVM Status");
		} else if ("psuMode".equals(name)) {
			mode = PSU_MODE;
			// Add the STATUS event handler and request status
			statusHandler = new MyStatusEventHandler();
			// The handler is registered before the requests, so replies that come back as status
			// events reach it.
			CommManager.getInstance().registerEventHandler(statusHandler);
			CommManager.getInstance().getPSUConfig();
		} else if ("miscMode".equals(name)) {
			mode = MISC_MODE;
			// Add the STATUS event handler and request status
			statusHandler = new MyStatusEventHandler();
			CommManager.getInstance().registerEventHandler(statusHandler);
			// After these requests, fields such as the fan duty cycle keep their initial zero
			// until the handler receives a reply.
			CommManager.getInstance().getFanConfig(0);
			CommManager.getInstance().getSensorTemperature();
			// Get the network carrier state
			this.netCarrier = NetConfig.getInstance().hasCarrier();
		}
		// Draws the chosen mode at once instead of waiting for the first update or event.
		repaint();
	}

	// Stores incoming status values and repaints
	public class MyStatusEventHandler extends StatusEventAdapter {

		public void psu1Status(boolean psPluggedIn, boolean psPowerGood) {
			psu1Plugged = psPluggedIn;
			psu1Powered = psPowerGood;
			repaint();
		}

		public void psu2Status(boolean psPluggedIn, boolean psPowerGood) {
			psu2Plugged = psPluggedIn;
			psu2Powered = psPowerGood;
			repaint();
		}

		/**
		 * A report from any fan overwrites the single duty-cycle field, whatever fanID it carries.
		 */
		public void fanStatus(int fanID, int dutyCycle) {
			fanDutyCycle = dutyCycle;
			repaint();
		}

		public void packetError(int errorID) {
			packetErrors++;
			packetErrorID = errorID;
			repaint();
		}

		public void lcTemperatureSensor(int lc1, int lc2) {
			lc1Temp = lc1;
			lc2Temp = lc2;
			repaint();
		}

		public void networkCarrier(StatusEvent event) {
			netCarrier = event.getCarrier();
			repaint();
		}
	}

	// Repaints the component once per second until stopped
	public class MyUpdateThread implements Runnable {
		/**
		 * Set by stop() from another thread; the loop checks it once per pass.
		 */
		private boolean done = false;
		public void stop() {
			done = true;
		}
		public void run() {
			// Cancel thread when done == true
			while (!done) {
				repaint();
				// An interrupt only ends the current sleep early; the loop ends only when done is
				// set.
				try { Thread.sleep(1000); } catch (InterruptedException e) { }
			}
			log.debug("Leaving thread");
		}
	}

	/**
	 * The repaint loop ends after its current sleep, up to one second later. Stored status fields
	 * and the error count are not reset.
	 */
	public void unbind() throws RemoteException, InterruptedException {
		log.debug("Completed cleanup!");
		if (updateThread != null) {
			updateThread.stop();
		}
		if (statusHandler != null) {
			CommManager.getInstance().unregisterEventHandler(statusHandler);
		}
	}

	// -------------------------------------------------------------------------
	// Implement this method to control how your component is drawn
	// -------------------------------------------------------------------------
	/**
	* Here you can control how your component will be drawn.
	* <p>  
	*
	* @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	*/
	@Override
	public void paintComponent(Graphics g) {

		// Antialias on
		Graphics2D gx = (Graphics2D) g;
		gx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// FIELD_FONT is the default for values; paintLabel switches to LABEL_FONT only while it
		// draws a label.
		gx.setFont(FIELD_FONT);

		if (mode == CPU_MODE) {
			paintCPUMode(gx);
		} else if (mode == RAM_MODE) {
			paintRAMMode(gx);
		} else if (mode == JVM_MODE) {
			paintJVMMode(gx);
		} else if (mode == PSU_MODE) {
			// Current PSU status
			paintPSUMode(gx);
		} else if (mode == MISC_MODE) {
			paintMiscMode(gx);
		} else {
			paintUnknownMode(gx);
		}
	}

	/**
	 * The colon is drawn at a fixed x=110 whatever x is given. The font is restored, but the
	 * colour stays black, so a value drawn without its own setColor comes out black.
	 */
	public void paintLabel(Graphics2D gx, int x, int y, String text) {
		// paint label 
		Font old = gx.getFont();
		gx.setFont(LABEL_FONT);
		gx.setColor(Color.BLACK);
		gx.drawString(text, x, y);
		gx.drawString(":", 110, y);
		gx.setFont(old);
	}

	public void paintCPUMode(Graphics2D gx) {

		int x = DEFAULT_X;
		int y = DEFAULT_Y;
		String text = null;

		// --- Temperature ---
		int temp = SysConfig.getInstance().getCPUTemperature();
		paintLabel(gx, x, y, "Temperature");
		// Below 70 the value is black; at 80 the red channel is 80/90*255, truncated to 226.
		gx.setColor(getColor(temp, 70, 90));
		// toF truncates; for example 75 C gives 75*1.8+32 = 167 F.
		text = temp + " C  (" + toF(temp) + " F)";
		gx.drawString(text, FIELD_X, y);
		
		// --- Idle & Usage ---
		y += 20;
		paintLabel(gx, x, y, "Idle");
		text = toPct(SysConfig.getInstance().getCPUIdleness());
		gx.drawString(text, FIELD_X, y);

		y += 20;
		paintLabel(gx, x, y, "Used");
		// Paint red between 80 and 100% usage
		gx.setColor(getColor(SysConfig.getInstance().getCPUUsage(), 0.8, 1.0));
		text = toPct(SysConfig.getInstance().getCPUUsage());
		gx.drawString(text, FIELD_X, y);

		// --- Load Average ---
		y += 20;
		double avg1 = SysConfig.getInstance().getCPULoadAverage1m();
		double avg5 = SysConfig.getInstance().getCPULoadAverage5m();
		double avg15 = SysConfig.getInstance().getCPULoadAverage15m();
		paintLabel(gx, x, y, "Load Avg");
		// Colour by the longest average that exceeds its threshold
		if (avg15 > 0.8) {
			gx.setColor(getColor(avg15, 0.8, 1.4));
		} else if (avg5 > 0.9) {
			gx.setColor(getColor(avg5, 0.9, 1.4));
		} else if (avg1 > 1.2) {
			gx.setColor(getColor(avg1, 1.2, 1.4));
		} else {
			gx.setColor(Color.BLACK);
		}
		// toAvg prints two decimals, for example 0.5 as 0.50.
		text = toAvg(avg1) + ",  " + toAvg(avg5) + ",  " + toAvg(avg15) + "  (1, 5 & 15 minutes)";
		gx.drawString(text, FIELD_X, y);
	}

	/**
	 * Paints the current RAM on the screen.
	 * @param gx
	 */
	public void paintRAMMode(Graphics2D gx) {

		int x = DEFAULT_X;
		int y = DEFAULT_Y;
		int z = 100;
		String text = null;
		Color col = null;

		// --- Total ---
		paintLabel(gx, x, y, "Total");
		text = toRam(SysConfig.getInstance().getTotalRAM());
		gx.drawString(text, FIELD_X, y);

		y += 20;

		// Shade red from 80% RAM usage upwards
		int total = SysConfig.getInstance().getTotalRAM();
		// Shading starts at 80% of total, truncated to an int. The Used and Free rows share this
		// colour, so both are shaded by the amount used. For example, total 1,000,000,000 and used
		// 900,000,000 give red 229.
		col = getColor(SysConfig.getInstance().getUsedRAM(), (int) (0.8 * total), total);
		// --- Used ---
		paintLabel(gx, x, y, "Used");
		gx.setColor(col);
		text = toRam(SysConfig.getInstance().getUsedRAM());
		text += "  (" + toPct(SysConfig.getInstance().getUsedRAMPercent()) + ")";
		gx.drawString(text, FIELD_X, y);

		// --- Free ---
		y += 20;
		paintLabel(gx, x, y, "Free");
		gx.setColor(col);
		text = toRam(SysConfig.getInstance().getFreeRAM());
		text += "  (" + toPct(SysConfig.getInstance().getFreeRAMPercent()) + ")";
		gx.drawString(text, FIELD_X, y);
	}

	public void paintJVMMode(Graphics2D gx) {

		int x = DEFAULT_X;
		int y = DEFAULT_Y;
		String text = null;
		Color col = Color.BLACK;

		// JVM Memory
		Runtime rt = Runtime.getRuntime();
		// These are the heap the JVM has reserved so far and its free part, not the maximum heap.
		long total = rt.totalMemory();
		long free = rt.freeMemory();
		long used = total-free;
		
		// --- JVM Information ---
		paintLabel(gx, x, y, "Version");
		gx.setColor(col);

		text = System.getProperty("java.runtime.version");

		// Display
		gx.drawString(text, FIELD_X, y);
		// The 40-pixel step leaves an empty row between the version and the memory rows.
		y += 40;

		// --- Total ---
		paintLabel(gx, x, y, "Total");
		gx.setColor(col);
		text = toRam(total);
		gx.drawString(text, FIELD_X, y);
		y += 20;

		// --- Used ---
		paintLabel(gx, x, y, "Used");
		col = getColor(used, (int) (0.8*total), total);
		gx.setColor(col);
		text = toRam(used);
		text += "  (" + toPct((double)used/(double)total) + ")";
		gx.drawString(text, FIELD_X, y);
		y += 20;

		// --- Free ---
		paintLabel(gx, x, y, "Free");
		// Free is shaded by its own size, so it turns red when 80% or more of the reserved heap is
		// free.
		col = getColor(free, (int) (0.8*total), total);
		gx.setColor(col);
		text = toRam(free);
		text += "  (" + toPct((double)free/(double)total) + ")";
		gx.drawString(text, FIELD_X, y);
	}
	
	/**
	 * Draw the PSU state to the screen.
	 * @param gx
	 */
	public void paintPSUMode(Graphics2D gx) {

		int x = DEFAULT_X;
		int y = DEFAULT_Y;
		String text = null;

		// --- PSU 1 ---
		paintLabel(gx, x, y, "PSU 1");
		if (psu1Plugged) {
			// For example, plugged but not powered gives "Plugged, not powered", drawn in red by
			// the colour set below.
			text = "Plugged" + (psu1Powered ? " and" : ", not") + " powered";
		} else {
			text = "Not Plugged";
		}
		gx.setColor(getColor(psu1Plugged, psu1Powered));
		gx.drawString(text, FIELD_X, y);

		// --- PSU 2 ---
		y += 20;
		paintLabel(gx, x, y, "PSU 2");
		if (psu2Plugged) {
			text = "Plugged" + (psu2Powered ? " and" : ", not") + " powered";
		} else {
			text = "Not plugged";
		}
		gx.setColor(getColor(psu2Plugged, psu2Powered));
		gx.drawString(text, FIELD_X, y);
	}
	
	/**
	 * Draw network carrier, fan duty cycle, temperatures and packet errors to the screen.
	 * @param gx
	 */
	public void paintMiscMode(Graphics2D gx) {

		int x = DEFAULT_X;
		int y = DEFAULT_Y;
		String text = null;
		
		// --- Network ---
		paintLabel(gx, x, y, "Network");
		// With a carrier the text keeps the black left by paintLabel.
		if (netCarrier) {
			text = "Carrier detected";
		} else {
			gx.setColor(Color.RED);
			text = "No carrier detected";
		}
		gx.drawString(text, FIELD_X, y);
		
		// --- Fan ---
		y += 25;
		paintLabel(gx, x, y, "FAN");
		text = fanDutyCycle + " %  (duty cycle)";
		// Shading uses 100 minus the duty cycle, so a low duty cycle turns red. For example, 10%
		// gives 90, which is red 229; anything above 15% stays black.
		gx.setColor(getColor(100 - fanDutyCycle, 85, 100));
		gx.drawString(text, FIELD_X, y);
		y += 25;
		paintLabel(gx, x, y, "Sys. Temp.");
		text = lc1Temp + " C (" + toF(lc1Temp) + " F),  " + lc2Temp + " C (" + toF(lc2Temp) + " F)";
		// The two temperatures are averaged with integer division; for example 60 and 75 give 67,
		// which is red 213.
		gx.setColor(getColor((lc1Temp + lc2Temp) / 2, 50, 80));
		gx.drawString(text, FIELD_X, y);
		y += 25;
		paintLabel(gx, x, y, "Comm");
		if (packetErrors > 0) {
			// For example, three errors with last id 7 give "3 errors (last=7)". This row is black
			// because paintLabel reset the colour.
			text = packetErrors + " error" + (packetErrors > 1 ? "s" : "") + " (last=" + packetErrorID + ")";
		} else {
			text = "Ok";
		}
		gx.drawString(text, FIELD_X, y);
	}
	
	/**
	 * Draw a message for an unknown mode to the screen.
	 * @param gx
	 */
	public void paintUnknownMode(Graphics2D gx) {
		int x = DEFAULT_X;
		int y = DEFAULT_Y;
		gx.drawString("Unknown status request!", x, y);
	}
	
	/**
	 * Both measures use the current font of gx and are truncated to whole pixels.
	 */
	private int getTextWidth(Graphics2D gx, String text) {
		FontMetrics metrics = gx.getFontMetrics();
		Rectangle2D r = metrics.getStringBounds(text, gx);
		return (int) r.getWidth();
	}
	
	private int getTextHeight(Graphics2D gx, String text) {
		FontMetrics metrics = gx.getFontMetrics();
		Rectangle2D r = metrics.getStringBounds(text, gx);
		return (int) r.getHeight();
	}
	
	/**
	 * Black when plugged and powered, red when plugged without power, orange when unplugged.
	 */
	private Color getColor(boolean plugged, boolean powered) {
		Color col = Color.BLACK;
		if (plugged) {
			col = powered ? Color.BLACK : Color.RED;
		} else {
			col = Color.ORANGE;
		}
		return col;
	}

	/**
	 * The default range is 50 to 100 for ints and 0.5 to 1.0 for doubles.
	 */
	private Color getColor(int value) {
		return getColor(value, 50, 100);
	}

	private Color getColor(int value, int min, int max) {
		return getColor((double)value, (double)min, (double)max);
	}

	private Color getColor(double value) {
		return getColor(value, 0.5, 1.0);
	}

	/**
	 * Below min the colour is black. From min up, the red channel is value/max*255, capped at 255,
	 * so the shade starts at min/max of full red, not at zero. For example, min 70 and max 90
	 * start at 198.
	 */
	private Color getColor(double value, double min, double max) {
		Color col = Color.BLACK;
		if (value >= min) {
			int red = (int)Math.min((value / max) * 255, 255);
			col = new Color(red, 0, 0);
		}
		return col;
	}

	private int toF(int temp) {
		float f = temp;
		// The result is truncated toward zero; for example 21 C gives 69.8, which prints as 69 F.
		return (int)((temp*1.8)+32);
	}

	private String toRam(int value) {
		return toRam((long)value);
	}

	private String toRam(long value) {
		String val = "";
		double d = 0;
		NumberFormat fmt = new DecimalFormat("##0.0");

		// The GB test includes its boundary, but the MB and KB tests do not. So 1,000,000 prints
		// as "1000.0 KB", 1,500,000 as "1.5 MB" and 1000 as "1,000 bytes".
		if (value >= GIGA) {
			d = value/(double)GIGA;
			val = fmt.format(d) + " " + GB;
		} else if (value > MEGA) {
			d = value/(double)MEGA;
			val = fmt.format(d) + " " + MB;
		} else if (value > KILO) {
			d = value/(double)KILO;
			val = fmt.format(d) + " " + KB;
		} else {
			fmt = new DecimalFormat("###,###,##0");
			val = ""+fmt.format(value);
			val += " bytes";
		}

		return val;
	}

	private String toPct(int value) {
		// Treats the int as a whole percentage; for example 45 becomes 0.45, which prints as "45.0
		// %".
		return toPct(value/100.0);
	}
	
	private String toPct(double value) {
		// A fraction is scaled by 100 and printed with one decimal using DecimalFormat's half-even
		// rounding and the default locale's separator; for example 0.123 prints as "12.3 %".
		NumberFormat fmt = new DecimalFormat("##0.0");
		return (fmt.format(value*100) + " %");
	}
	

	private String toAvg(double value) {
		NumberFormat fmt = new DecimalFormat("0.00");
		return fmt.format(value);
	}

	// -------------------------------------------------------------------------
	// Helper Functions
	// -------------------------------------------------------------------------
	protected void paintField(Graphics2D gx, int x, int y, String label, String field) {
		gx.drawString(label, x, y);
		gx.drawString(":", x + 50, y);
		gx.drawString(field, x + 60, y);
	}

	// -------------------------------------------------------------------------
	// Main Method for Testing
	// -------------------------------------------------------------------------
	/**
	 * Use the main method only for testing purpose.
	 */
	public static void main(String[] args) {

		// Configure log4j
		PropertyConfigurator.configure("c:\\miranda\\resources\\config\\log4j.conf");

		// The plug-in component
		RCP200SystemStatus panel = new RCP200SystemStatus();
		// The component has no size of its own: the flow layout would show it 1x1
		panel.setPreferredSize(new Dimension(400, 100));

		// Create a frame for testing
		JFrame frame = new JFrame("RCP System View");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		frame.setLayout(new FlowLayout());
		// main never calls bindTo, so the panel shows RAM mode and repaints only when Swing asks
		// it to.
		frame.add(panel);

		frame.setSize(800, 400);
		frame.setVisible(true);
	}
}
