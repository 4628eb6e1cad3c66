package com.briberia.icontrol.densite.apps.hmp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class DiskUsageComponent extends JPanel {
	private static final Logger log = Logger.getLogger(DiskUsageComponent.class);
	private static final long serialVersionUID = 320L;
	
	private List elements = new ArrayList();
	private JPanel legend = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
	private JLabel info = new JLabel("Info", JLabel.LEFT);
	
	public DiskUsageComponent() {
		setLayout(new BorderLayout());
		
		add(legend, BorderLayout.SOUTH);
		add(info, BorderLayout.EAST);
		
		Chart chart = new Chart();
		add(chart, BorderLayout.CENTER);
	}
	
	public void addElement(Element e) {
		assert EventQueue.isDispatchThread();
		if (log.isDebugEnabled())
			log.debug("addElement - " + e);
		elements.add(e);
		updateLegend();
	}
	
	private void updateLegend() {
		legend.removeAll();
		
		for (Iterator i = elements.iterator(); i.hasNext();) {
			Element e = (Element)i.next();
			if (e.size > 0) {
				JLabel label = new JLabel(e.label, new ColoredSquareIcon(e.paint), JLabel.LEFT);
				legend.add(label);
			}
		}
		
		legend.repaint();
		repaint(); // in case it's smaller

	}
	
	public void setInfo(String text) {
		info.setText(text);
		repaint(); // in case it's smaller
	}
	
	public void reset() {
		assert EventQueue.isDispatchThread();
		
		elements.clear();
		repaint();
	}
	
	/* (non-Javadoc)
	 * This represents one logical disk partition (eg. "F:\")
	 */
	public class Element {
		public String label;
		public long size;
		public Paint paint;
		
		public Element(String l, long s, Paint p) {
			label = l;
			size = s;
			paint = p;
		}
		
		public String toString() {
			return label + "=" + size;
		}
	}
	
	public long getTotalSize() {
		long size = 0;
		
		for (Iterator i = elements.iterator(); i.hasNext();) {
			Element e = (Element)i.next();
			size += e.size;
		}
		
		return size;
	}
	
	private static final NumberFormat format = NumberFormat.getNumberInstance();
	

	/** 
	 * Formats a size in bytes using BINARY prefixes
	 *  
	 *    2^10 = 1,024 kilobyte. (KB)
	 *    2^20 = 1,048,576 megabyte. (MB)
	 *    2^30 = 1,073,741,824 gigabyte. (GB)
	 *    2^40 = 1,099,511,627,776 terabyte. (TB)
	 * Sizes below 10000 are printed in bytes without a fraction.
	 */

	public static final synchronized String formatDiskSize(long size) {
		long threshold = 10000;
		if (Math.abs(size) < threshold) {
			format.setMinimumFractionDigits(0);
			format.setMaximumFractionDigits(0);
			return format.format(size) + " bytes";
		}
		else {
			format.setMinimumFractionDigits(1);
			format.setMaximumFractionDigits(1);
		}
		
		if (Math.abs(size) < 1024 * 1024L) {
			return format.format(size / 1024.0) + " KB";
		}
		else if (Math.abs(size) < 1024 * 1024 * 1024L) {
			return format.format(size / 1024.0 / 1024.0) + " MB"; 
		}
		else if (Math.abs(size) < 1024 * 1024L * 1024L * 1024L) {
			return format.format(size / 1024.0 / 1024.0 / 1024.0) + " GB";
		}
		else {
			return format.format(size / 1024.0 / 1024.0 / 1024.0 / 1024.0) + " TB";
		}
	}	
	
	/* (non-Javadoc)
	 * This is an icon that shows a square filled with the given paint
	 */
	public class ColoredSquareIcon implements Icon {
		
		Paint paint = Color.WHITE;
	
		public ColoredSquareIcon(Paint p) {
			paint = p;
		}
		
		public int getIconHeight() {
			return 16;
		}
	
		public int getIconWidth() {
			return 16;
		}
		
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D)g;
			
			// now draw
			int w = 10;
			int h = 10;
			int offset = 3;
			g2.setPaint(paint);
			g2.fillRect(offset, offset, w, h);
			
			g2.setColor(Color.BLACK);
			g2.drawRect(offset, offset, w, h);
		}
	}
	
	/* (non-Javadoc)
	 * This does the actual charting.
	 * Each element gets a bar whose width is proportional to its share of the total size
	 */
	public class Chart extends JComponent {
		private static final long serialVersionUID = 320L;
		
		public void paintComponent(Graphics g) 
		{
			Graphics2D g2 = (Graphics2D)g;
			Iterator i = elements.iterator();
			
			int w = getWidth() - 1;
			int h = getHeight() - 1;
			
			long total = getTotalSize();
			if (total == 0) {
				log.warn("Chart.paintComponent - total size not available");
				total = 1000000L;
			}
			
			int x = 0;
			while (i.hasNext()) 
			{
				Element e = (Element) i.next();
				g2.setPaint(e.paint);
				
				//  x * total = e.size * w	-- cross product
				// x = e.size * w / total
				int width = (int)(e.size * w / total);
				g2.fillRect(x, 0, width, h);
				
				g2.setColor(Color.BLACK);
				g2.drawRect(x, 0, width, h);
				
				x += width;
			}
		}
	} // end Chart Class
} // end DiskUsageComponent Class
