package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class HCO1831_67 
	extends MultiMenuCollapsablePanel
	implements HCO1821_0066Interface, OptionPanelListener, ActionListener,
	    SelectionListener, AudioScaleControlParent, CustomizedTextProvider, ChangeListener,
	    YCbCrPaletteListener, SlateOverlayPanel.Listener {

	/**
	 * Output timing offsets in lines; outTiming is an index into this table, so it must stay
	 * within 0..6.
	 */
	static final double[] TIMING_OUT = { -2,-1,-.5,0,.5,1,2};

	static AttributedString atRef;
	static Map mapText12;
	static Map mapText15;
	public static final Border ALARM_BORDER;
	private static final Color DIAPLY_REF;

	private int DISPLAY_LINES = 6;
	final static Font fntStatus;
	static DecimalFormat decimalTimingFormat;
	private int outTiming;
	private double[] inToRefTiming;
	private boolean allDataInProgress;
	private int inToOut;
	private int timingAlarm1;
	private int timingAlarm2;
	
		int panelOpMode = -1;
	private int refStatus;
    
    class PanelLevelUI extends PanelUI {
	public void paint(Graphics g, JComponent c) {
		if (allDataInProgress)
			return;

		JLevelPanel btnPanel = (JLevelPanel)c;
		int w = c.getWidth();
		int h = c.getHeight();
		if (w > 0 && h > 0) {
			FontRenderContext frc = new FontRenderContext(null, true, true);
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			drawLevels(g2D, btnPanel, frc);
			
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}
	}

	/**
	 * Draws the two level indicators (when showLevels is set) and the connector for this panel's
	 * input, green when selected, black otherwise.
	 */
	void drawLevels(Graphics2D g, JLevelPanel c, FontRenderContext frc) {
	    if (c.levels != null) {
	       // Circle diameter leaves a gap for the bar between the circles; e.g. height 60 gives
	       // hLevel 20, circles at y 5..25 and 35..55, bar at y 27..33.
	       int hLevel = c.getHeight() / 2 - 10;
	       // This writes back into the array given to setLevels, since the panel keeps that array
	       // rather than a copy.
	       if (c.showLevels) {
	        // negative levels fall back to status 3
	        if (c.levels[0] < 0)
	           c.levels[0] = 3;
	        g.setColor(getColor(c.levels[0]));
			drawCircle(g, "Level 1", 2, 5, hLevel, frc);

	        if (c.levels[1] < 0)
	           c.levels[1] = 3;
	        g.setColor(getColor(c.levels[1]));
			drawCircle(g, "Level 2", 2, c.getHeight()- hLevel - 5,
				   hLevel, frc);
	       }
	       g.setPaint(c.selected ? Color.GREEN : Color.BLACK);
	       int w2 = 2 * c.getWidth() / 3;
	       g.fillRect(0, hLevel+7, w2, 6);
           // Input 0 runs its stub from the bar down to the bottom edge; any other input runs it
           // from the top down to the bar's lower edge.
           if (c.input == 0)
	          g.fillRect(w2, hLevel+7, 6, c.getHeight());
	       else
	          g.fillRect(w2, 0, 6, hLevel+7+6);
           }
	}

	void drawCircle(Graphics2D g, String text, int startX, int startY,
		int rad, FontRenderContext frc) {
		g.fillOval(startX, startY, rad, rad);
		AttributedString as = new AttributedString(text, mapText15);
		TextLayout tl = new TextLayout(text, mapText15, frc);
		Rectangle2D r = tl.getBounds();
		// The baseline sits halfway through circle plus text height, so the label is vertically
		// centred; e.g. rad 20 and text height 10 put it at startY + 15.
		g.drawString(as.getIterator(), (int)(startX + rad + 2),
			(int)(startY + (rad + r.getHeight()) / 2));
	}
    }

    class ConnectionPanelUI extends PanelUI {
	public void paint(Graphics g, JComponent c) {
		if (allDataInProgress)
			return;

		int w = c.getWidth();
		int h = c.getHeight();
		if (w > 0 && h > 0) {
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	       int w2 = 2 * c.getWidth() / 3;
	       int h2 = c.getHeight() / 2;
	       // The green half shows which input feeds the output: inToOut 0 lights the upper half,
	       // any other value the lower half.
	       if (inToOut == 0) {
		  g2D.setPaint(Color.BLACK);
		  g2D.fillRect(w2, h2, 6, h2+10);
		  g2D.setPaint(Color.GREEN);
		  g2D.fillRect(w2, 0, 6, h2);
		  g2D.fillRect(w2, h2, w2, 6);
	       } else {
		  g2D.setPaint(Color.BLACK);
		  g2D.fillRect(w2, 0, 6, h2);
		  g2D.setPaint(Color.GREEN);
	          g2D.fillRect(w2, h2, 6, h2+10);
		  g2D.fillRect(w2, h2, w2, 6);
	       }
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}
	}
    }

    class JButtonPanel extends JPanel {
	String input;
	String format = "N/A";
	boolean inError;

	JButtonPanel(String input) {
	    this.input = input;
	}

	void setFormat(String f, boolean inError) {
	    format = f;
	    this.inError = inError;
	}
    }

    class JLevelPanel extends JPanel {
	int[] levels;
	boolean selected;
	int input;
	boolean showLevels = true;

	JLevelPanel(int input) {
	    this.input = input;
	}

	void setLevels(int[] l) {
	    levels = l;          
	}
	
	void setSelected(boolean b) {
	    selected = b;
	}
    }

	class JPanelSwitch extends InsetPanel {
		JButtonPanel btnIn1;
		JButtonPanel btnIn2;
		JButtonPanel btnOut;
		JLevelPanel lvlPanel1;
		JLevelPanel lvlPanel2;
		JPanel conPanel;
		PanelSwitchUI ui = new PanelSwitchUI();
		PanelLevelUI lvlUI = new PanelLevelUI();
		ConnectionPanelUI conPanelUI = new ConnectionPanelUI();
		int output;

		JPanelSwitch() {
			super(10, 10, 10, 10);
			setOpaque(true);
			setLayout(new MTGridLayout(3, 3));
			btnIn1 = new JButtonPanel("Input 1");
			btnIn2 = new JButtonPanel("Input 2");
			btnOut = new JButtonPanel("Output");

			add(btnIn1, new MTGridLayoutConstraint(0, 0, 1, 1));
			add(btnIn2, new MTGridLayoutConstraint(2, 0, 1, 1));
			add(btnOut, new MTGridLayoutConstraint(1, 2, 1, 1));

			btnIn1.setUI(ui);
			btnIn2.setUI(ui);
			btnOut.setUI(ui);

			lvlPanel1 = new JLevelPanel(0);
			lvlPanel2 = new JLevelPanel(1);

			lvlPanel1.setUI(lvlUI);
			lvlPanel2.setUI(lvlUI);

			add(lvlPanel1, new MTGridLayoutConstraint(0, 1, 1, 1));
			add(lvlPanel2, new MTGridLayoutConstraint(2, 1, 1, 1));

			conPanel = new JPanel();
			conPanel.setUI(conPanelUI);
			add(conPanel, new MTGridLayoutConstraint(1, 1, 1, 1));

			btnIn1.setOpaque(false);
			btnIn2.setOpaque(false);
			btnOut.setOpaque(false);
			lvlPanel1.setOpaque(false);
			lvlPanel2.setOpaque(false);
			conPanel.setOpaque(false);
		}

		void setFormat(int in, String format, boolean inError) {
			if (in == 0) {
				btnIn1.setFormat(format,inError);
			} else if (in == 1) {
				btnIn2.setFormat(format,inError);
			}

			// The output button mirrors whichever input inToOut points at, not the output field.
			if (inToOut == in)
				btnOut.setFormat(format,inError);
		}

		void setLevels(int in, int[] levels) {
			if (in == 0) {
				lvlPanel1.setLevels(levels);
			} else {
				lvlPanel2.setLevels(levels);
			}
		}

		void setOutput(int out) {
			output = out;
			// Any output other than 0 copies input 2's format and error flag.
			btnOut.setFormat(output == 0 ? btnIn1.format :
			btnIn2.format, output == 0 ? btnIn1.inError : btnIn2.inError);
			lvlPanel1.setSelected(output == 0);
			lvlPanel2.setSelected(output == 1);
		}
	}

	class TimingDiaplyUI extends PanelUI {
		int w, h;
		int middleW;
		double lineW;
		int lineH;
		int hSection;
		RoundRectangle2D.Double rrBack;
		RoundRectangle2D.Double rrRef;
		LCDUI lcdUI = new LCDUI();

		TimingDiaplyUI() {
			lcdUI.setCorner(0);
			lcdUI.setInsideGradientPixelsWidth(0);
			lcdUI.setOutsidePixelsWidth(0);
		}

		private void buildGui() {
			middleW = w / 2;

			rrBack = new RoundRectangle2D.Double(0,0,w,h,0,0);

			// Half the width spans DISPLAY_LINES lines; e.g. w 240 gives lineW 20 and middleW 120.
			lineW = (double)w / (DISPLAY_LINES * 2.0);

			// Top strip reserved for the reference label drawn at y 15; the rest is split into
			// four bar rows.
			int refTop = 20;
			hSection =  (h - refTop) / 4;
			rrRef = new RoundRectangle2D.Double(
					middleW-3,refTop,
					6,h-refTop-2,3,3);
		}

		public void paint(Graphics g, JComponent c) {
			lcdUI.paint(g, c);
			// Check if the component is initialized
			w = c.getWidth();
			h = c.getHeight();
			if(w == 0 || h == 0) return;
			// Geometry is rebuilt on every paint so it follows the current size.
			buildGui();
			
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			
			g2D.setPaint(DIAPLY_REF);
			g2D.fill(rrRef);
			g2D.drawString(atRef.getIterator(), w / 2 - 6, 15);

			AttributedString outAS = new AttributedString(
				"Output [" + TIMING_OUT[outTiming] + " line]", mapText12);
			draw(TIMING_OUT[outTiming], g2D, 2, Color.BLUE,
				 new AttributedString[] { outAS });

			drawVerticalLine(g2D,TIMING_OUT[outTiming]);

			String text;
			// A grey alarm color or a reference status other than 1 shows the input as not
			// applicable and draws its bar in grey.
			if (getColor(timingAlarm1) != Color.GRAY && refStatus == 1) {
				// Zero is kept as is, because negating 0.0 gives -0.0, which would be formatted
				// with a minus sign.
				text = "Input 1 [" +
					decimalTimingFormat.format(inToRefTiming[0]==0?0:-inToRefTiming[0])
					+ " line]";
			} else
				text = "Input 1: Not applicable";
			AttributedString in1_1As = new AttributedString(text, mapText12);

			if (getColor(timingAlarm2) != Color.GRAY && refStatus == 1) {
				text = "Input 2 [" +
					decimalTimingFormat.format(-inToRefTiming[1]==0?0:-inToRefTiming[1])
					+ " line]";
			} else
				text = "Input 2: Not applicable";
			AttributedString in2_1As = new AttributedString(text, mapText12);

			double x = -inToRefTiming[0];
			Color color = refStatus != 1 ? Color.GRAY :
					getColor(timingAlarm1);
			draw(x, g2D, 1, color, new AttributedString[] { in1_1As });

			x = -inToRefTiming[1];
			color = refStatus != 1 ? Color.GRAY :
					getColor(timingAlarm2);
			draw(x, g2D, 3, color, new AttributedString[] { in2_1As });
			
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			super.paint(g,c);
		}

		void drawVerticalLine(Graphics2D g2D, double value) {
			double hPosLeftLine = 0;
			double hPosRightLine = 0;
			if (value == 0) {
				hPosRightLine = middleW;
			} else if (value > 0) {
				hPosRightLine = middleW + value * lineW;
			} else {
				hPosRightLine = middleW + value * lineW;
			}
			// Unlike draw, this value is not clamped; the left line is always two lines' width
			// left of the right one. E.g. value 0.5 with w 240 puts the lines at 130 and 90.
			hPosLeftLine = hPosRightLine - 2 * lineW;
			g2D.setPaint(Color.GREEN);
			int hGap = h / 20;
			// Ten dashes, every other twentieth of the height.
			for (int i = 0; i < 20; i += 2) {
				g2D.drawLine((int)hPosRightLine, i * hGap,
					(int)hPosRightLine, (i+1)*hGap);
				g2D.drawLine((int)hPosLeftLine, i * hGap,
					(int)hPosLeftLine, (i+1)*hGap);
			}
			g2D.setPaint(Color.RED);
			g2D.fillRect(0, h-10, w, 10);
			g2D.setPaint(Color.GREEN);
			// Green marks the window between the two lines on the red bottom strip.
			g2D.fillRect((int)hPosLeftLine, h-10,
				(int)(hPosRightLine - hPosLeftLine + 1), 10);
		}

		void draw(double value, Graphics2D g2D, double section, Color p,
			AttributedString[] text) {
			double hStart = 0;
			double hLen = 0;
			int vStart = 0;
			int hTextStart = 0;
			int vTextStart = 0;

			// Values within 0.1 of zero draw a 6 px marker centred on the reference instead of a
			// bar.
			if (Math.abs(value) < 0.1) {
				hStart = middleW - 3;
				hLen = 6;
				hTextStart = middleW + 15;
			} else {
				if (value < 0) {
					hTextStart = middleW - 125;

					// Bars are clamped to the half width; beyond DISPLAY_LINES they stop at the
					// edge.
					if (value < -DISPLAY_LINES)
					   value = -DISPLAY_LINES;

					// Equals middleW + value * lineW, so a negative bar ends at the centre; e.g.
					// value -2 with lineW 20 gives hStart 80 and length 40.
					hStart = (DISPLAY_LINES + value)
						 * lineW;
				} else if (value > 0) {
					hTextStart = middleW + 15;
					if (value > DISPLAY_LINES)
					   value = DISPLAY_LINES;

					hStart = middleW;
				}
				hLen = Math.abs(value) * lineW;

			}
			g2D.setPaint(p);
			// section counts rows from the top; e.g. h 120 gives hSection 25, so sections 1, 2 and
			// 3 start at y 45, 70 and 95.
			vStart = (int)(h - (4 - section) * hSection);
			RoundRectangle2D.Double r = new RoundRectangle2D.Double(
					hStart, vStart, hLen, 5,0,0);
			g2D.fill(r);
			if (text != null) {
				if (text.length == 1) {
					// One label sits 5 px above the bar; a second label goes 15 px below it.
					vTextStart = vStart - 10 + 5;
					g2D.drawString(text[0].getIterator(), hTextStart,
								vTextStart);
				} else if (text.length == 2) {
					vTextStart = vStart - 10 + 5;
					g2D.drawString(text[0].getIterator(), hTextStart,
							vTextStart);

					vTextStart = vStart + 10 + 5;
					g2D.drawString(text[1].getIterator(), hTextStart,
							vTextStart);
				}
			}

		}
	}

	class GlobalAlarmCellRenderer extends JPanel
	    implements TableCellRenderer {

        JLabel lblCurrent = new JLabel();

	GlobalAlarmCellRenderer() {
	   setLayout(new MTGridLayout(1, 10));
	   lblCurrent.setFont(fntStatus);
	   lblCurrent.setBorder(ALARM_BORDER);
	   lblCurrent.setOpaque(true);
	   add(lblCurrent, new MTGridLayoutConstraint(0, 4, 1, 2));
	}

	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column) {
	   // value must be a GlobalStatusItem or the cast throws.
	   GlobalStatusItem stItem = (GlobalStatusItem)value;
           // Only column 3 sets the color; other columns return this shared panel with whatever
           // background was set last.
           if (column == 3) {
	      lblCurrent.setBackground(getColor(stItem.current1));
	   }
	   return this;
	}
    }


    class GlobalAlarmCellRendererTxt extends DefaultTableCellRenderer {
	public Component getTableCellRendererComponent(JTable table,
	Object value, boolean isSelected, boolean hasFocus, int row,
	int column) {
	   Component c = super.getTableCellRendererComponent(
		table, value, isSelected, hasFocus, row, column);
	   boolean enabled = true;
	   // In mode 1, columns 0 and 2 are shown disabled for the first two rows.
	   if (panelOpMode == 1 && (column == 0 || column == 2))
	      enabled =  row > 1;
	   c.setEnabled(enabled);
	   return c;
	}
    }

    class GlobalStatusItem {
		int current1;
		String title;
		int alarmIndex;
		int enable1;
		int ledColor;

		GlobalStatusItem(String title, int alarmIndex) {
			this.title = title;
			this.alarmIndex = alarmIndex;
		}

		/**
		 * Only the first matching key for this alarm index is stored; other keys are ignored. A
		 * null key throws.
		 */
		void processMsg(String key, int value) {
			if (key.equals(PARAMS_ST[alarmIndex])) {
			    current1 = value;
			} else if (key.equals(PARAMS_E[alarmIndex])) {
			    enable1 = value;
			} else if (key.equals(PARAMS_LED[alarmIndex])) {
			    ledColor = value;
			}
		}
    }

}
