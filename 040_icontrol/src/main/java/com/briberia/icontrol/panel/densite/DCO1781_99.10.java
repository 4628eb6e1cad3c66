package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.rmi.RemoteException;
import java.text.AttributedString;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.plaf.PanelUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * The icontrol panel for the DCO 1781/99
 * 
 */
public class DCO1781_99 extends MultiMenuCollapsablePanel implements DCO17x1_0099Interface,
SelectionListener, ActionListener, CustomizedTextProvider,
OptionPanelListener, BeanValueChangeListener, AudioScaleControlParent {

    /**
     * The cyclic gradients repeat every 5 px; the _H paints vary vertically for the 6 px-high
     * bars, and the _V paints vary horizontally for the 6 px-wide bars.
     */
    private GradientPaint BLACK_PAINT_H = new GradientPaint(0, 0, Color.BLACK, 0, 5, Color.GRAY,
			true);
	private GradientPaint GREEN_PAINT_H = new GradientPaint(0, 0, Color.GREEN.darker(), 0, 5, Color.GREEN,
			true);
	private GradientPaint BLACK_PAINT_V = new GradientPaint(0, 0, Color.BLACK, 5, 0, Color.GRAY,
			true);
	private GradientPaint GREEN_PAINT_V = new GradientPaint(0, 0, Color.GREEN.darker(), 5, 0, Color.GREEN,
			true);
	private static Map mapText15;
	private static Map mapText10;
	private boolean allDataInProgress; // while set, painting is skipped
	private int inToOut;
	private int payLoad;
	private Slider2 spin1Interval;
	private int spin1IntervalValue;
	private AlarmsPanel pnlAES;
	private AlarmsPanel pnlLevels;
	private AlarmsPanel pnlDYN;
	private AlarmsPanel pnlMeta;
	private int alarmMode;
	// apologise values
	private Slider2 sldrApology1;
	private Slider2 sldrApology2;
	private int sldrApoloy1Value;
	private int sldrApoloy2Value;
	private int testProgVal;
	private int levels[][];
	private int testPgm[];
	private int testStatus[];
	private int cr_revMode_val[];
	boolean audioPathPassive;
	private int mxAES;

	public interface AlarmSelectListener {

		void alarmSelected(AlarmsPanel source, int row);
	}

	class TitleTableHeaderRenderer implements TableCellRenderer {

		JPanel pnl;

		TitleTableHeaderRenderer(String input) {
			pnl = new JPanel();
			pnl.setLayout(new MTGridLayout(2, 1));
			JLabel lblInput1 = new JLabel(input);
			lblInput1.setHorizontalAlignment(SwingConstants.CENTER);
			lblInput1.setFont(MTBeanConstants.fnt10);
			pnl.add(lblInput1, new MTGridLayoutConstraint(0, 0, 1, 1));
			JPanel pnlEL1 = new InputTableHeader();
			pnl.add(pnlEL1, new MTGridLayoutConstraint(1, 0, 1, 1));
		}

		/**
		 * The same panel is returned for every cell, and value is ignored, so the header text
		 * always comes from the constructor.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			return pnl;
		}
	}

	class AlarmsPanel extends JPanel {

		JTable table;
		AlarmsTableModel model;
		JLabel lblAlarmControlName;
		AlarmSelectListener listener;
		MTGenericPanel.InsetBorderedPanel borderPanel1;
		MTGenericPanel.InsetBorderedPanel borderPanel2;

		AlarmsPanel(AlarmSelectListener listener) {
			this.listener = listener;
			// Rows are shared so the spans add up to 20: the table takes rows 0 to 7, the label
			// row 8, and the two input boxes rows 9 to 19.
			setLayout(new MTGridLayout(20, 2));
			model = new AlarmsTableModel();
			table = new JTable(model);
			table.getTableHeader().setReorderingAllowed(false);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JTableHeader th = table.getTableHeader();
			// The header is fixed at 30 px high so the two-row header renderer fits, and the
			// preferred width is kept.
			th.setPreferredSize(new Dimension(th.getPreferredSize().width, 30));
			TitleTableHeaderRenderer tableHeadRend = new TitleTableHeaderRenderer(
					"INPUT 1");
			// The model must have at least three columns, or getColumn throws here.
			table.getColumnModel().getColumn(1).setHeaderRenderer(
					tableHeadRend);
			TitleTableHeaderRenderer tableHeadRend2 = new TitleTableHeaderRenderer(
					"INPUT 2");
			table.getColumnModel().getColumn(2).setHeaderRenderer(
					tableHeadRend2);
			AlarmCellRenderer cellRenderer = new AlarmCellRenderer();
			table.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
			table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
			JScrollPane scrollPane = new JScrollPane(table);
			add(scrollPane, new MTGridLayoutConstraint(0, 0, 8, 2));
			// Selection is read on release, after the click has updated it; keyboard selection
			// changes do not reach clickEvent.
			table.addMouseListener(new MouseAdapter() {

				public void mouseReleased(MouseEvent me) {
					clickEvent();
				}
			});
			lblAlarmControlName = new JLabel();
			add(lblAlarmControlName, new MTGridLayoutConstraint(8, 0, 1, 1));
			lblAlarmControlName.setHorizontalAlignment(SwingConstants.CENTER);
			borderPanel1 = new MTGenericPanel.InsetBorderedPanel(15, 5, 5, 5, "Input 1");
			borderPanel2 = new MTGenericPanel.InsetBorderedPanel(15, 5, 5, 5, "Input 2");
			borderPanel1.setLayout(new MTGridLayout(1, 1));
			borderPanel2.setLayout(new MTGridLayout(1, 1));
			add(borderPanel1, new MTGridLayoutConstraint(9, 0, 11, 1));
			add(borderPanel2, new MTGridLayoutConstraint(9, 1, 11, 1));
		}

		void setAlarmName(String txt) {
			lblAlarmControlName.setText(txt);
		}

		void addPanels(JPanel panel1, JPanel panel2) {
			borderPanel1.add(panel1, new MTGridLayoutConstraint(0, 0, 1, 1));
			borderPanel2.add(panel2, new MTGridLayoutConstraint(0, 0, 1, 1));
			borderPanel1.validate();
			borderPanel1.invalidate();
			borderPanel2.validate();
			borderPanel2.invalidate();
			panel1.validate();
			panel2.validate();
		}

		void clickEvent() {
			int row = table.getSelectedRow();
			// -1 means nothing is selected, so no listener is called.
			if (row != -1) {
				if (listener != null) {
					listener.alarmSelected(this, row);
				}
				if (pnlAES == this) {
					// the second input panel is only shown when alarmMode is 0
					borderPanel2.setVisible(alarmMode == 0);
				}
			}
		}
	}

	class AlarmSelectListenerImpl implements AlarmSelectListener {

		public void alarmSelected(AlarmsPanel source, int row) {
			if (source == pnlAES) {
				refreshAlarmControl_AES(row);
			} else if (source == pnlLevels) {
				refreshAlarmControl_Level(row);
			} else if (source == pnlDYN) {
				refreshAlarmControl_DYN(row);
			} else if (source == pnlMeta) {
				refreshAlarmControl_Meta(row);
			}
		}
	}

	class RangeListenerImpl implements RangeControlledListener {

		public void valueSelected(RangeControlledObject source, int value) {
			if (source == spin1Interval) {
				// A failed send is only logged; the slider keeps the value the user chose.
				try {
					proxy.setParameter("dSwitchToRet_D",
							"SET",
							new Integer(value));
				} catch (RemoteException rex) {
					log.error("sendProxyMessage", rex);
				}
			} else if (source == sldrApology1) {
				try {
					proxy.setParameter("dRevConfig_Rep_1",
							"SET",
							new Integer(value));
				} catch (RemoteException rex) {
					log.error("sendProxyMessage", rex);
				}
			} else if (source == sldrApology2) {
				try {
					proxy.setParameter("dRevConfig_Rep_2",
							"SET",
							new Integer(value));
				} catch (RemoteException rex) {
					log.error("sendProxyMessage", rex);
				}
			}
		}

		public int getLastReceivedValue(RangeControlledObject source) {
			if (source == spin1Interval) {
				return spin1IntervalValue;
			} else if (source == sldrApology1) {
				return sldrApoloy1Value;
			} else if (source == sldrApology2) {
				return sldrApoloy2Value;
			}
			// unknown source
			return -1;
		}
	}

	class Status_Choice_Adapter implements ProxyProcessorListener {

		public void newVal(String key, Object val) {
			// Null keys are dropped before dispatch.
			if (key != null) {
				invokeMethod(key, val);
			}
		}

		public void newInfo(String key, Object val) {
		}
	}

	class LCDPanelUI extends PanelUI {

		LCDUI lcdUI = new LCDUI();

		public void paint(Graphics g, JComponent c) {
			if (allDataInProgress) {
				return;
			}
			lcdUI.paint(g, c);
			super.paint(g, c);
		}
	}

	class PanelSwitchUI extends PanelUI {

		LCDUI lcdUI = new LCDUI();

		public void paint(Graphics g, JComponent c) {
			if (allDataInProgress) {
				return;
			}
			lcdUI.paint(g, c);
			JButtonPanel btnPanel = (JButtonPanel) c;
			int w = c.getWidth();
			int h = c.getHeight();
			// Nothing is drawn until the component has a non-zero size.
			if (w > 0 && h > 0) {
				FontRenderContext frc = new FontRenderContext(null, true, true);
				Graphics2D g2D = (Graphics2D) g;
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				drawButton(g2D, 0, 1, w, h - 2, btnPanel.input,
						btnPanel.format, btnPanel.inError, frc);
				// Antialiasing is reset so the hint does not carry into later painting with the
				// same Graphics.
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			}
		}

		void drawButton(Graphics2D g, int x, int y, int w, int h,
				String name, String text[], boolean inError,
				FontRenderContext frc) {
			g.setColor(inError ? Color.RED : Color.WHITE);
			// Line spacing is a fifth of the height; for h 98, hGap is 17, the name baseline is at
			// 23, and the format lines are at 35 and 52.
			int hGap = h / 5 - 2;
			y += 5;
			// The name and every non-null format entry must be non-empty, since TextLayout rejects
			// a zero-length string; mapText15 and mapText10 must also be set before any button
			// paints.
			TextLayout tName = new TextLayout(name, mapText15, frc);
			AttributedString as = new AttributedString(name, mapText15);
			Rectangle2D r = tName.getBounds();
			g.drawString(as.getIterator(),
					(int) (x + (w - r.getWidth()) / 2.0), y + hGap);
			y += 12;
			if (text != null) {
				// Lines drawn are capped by both mxAES and the array length, so a short array
				// cannot be overrun.
				int mx = mxAES;
				if (text.length < mx) {
					mx = text.length;
				}
				for (int i = 0; i < mx; ++i) {
					if (text[i] != null) {
						TextLayout tl = new TextLayout(text[i], mapText10, frc);
						as = new AttributedString(text[i], mapText10);
						r = tl.getBounds();
						g.drawString(as.getIterator(), (int) (x + (w - r.getWidth()) / 2.0),
								y + (i + 1) * hGap);
					}
				}
			}
		}
	}

	class PanelLevelUI extends PanelUI {

		public void paint(Graphics g, JComponent c) {
			if (allDataInProgress) {
				return;
			}
			JLevelPanel btnPanel = (JLevelPanel) c;
			int w = c.getWidth();
			int h = c.getHeight();
			if (w > 0 && h > 0) {
				FontRenderContext frc = new FontRenderContext(null, true, true);
				Graphics2D g2D = (Graphics2D) g;
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				drawLevels(g2D, btnPanel, frc);
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			}
		}

		void drawLevels(Graphics2D g, JLevelPanel c,
				FontRenderContext frc) {
			// Circle size and positions come from the height; for a height of 60, hLevel is 20,
			// level 2 sits at y 35, and the bar spans y 27 to 33.
			int hLevel = c.getHeight() / 2 - 10;
			if (c.levels != null) {
				// A negative level is replaced with 3 in place; the array is the same row passed
				// to setLevels, so the caller's levels array changes too.
				if (c.levels[0] < 0) {
					c.levels[0] = 3;
				}
				g.setColor(getColor(c.levels[0]));
				drawCircle(g, "Level 1", 2, 5, hLevel, frc);
				if (c.levels[1] < 0) {
					c.levels[1] = 3;
				}
				g.setColor(getColor(c.levels[1]));
				drawCircle(g, "Level 2", 2, c.getHeight() - hLevel - 5, hLevel, frc);
			}
			g.setPaint(c.selected ? GREEN_PAINT_H : BLACK_PAINT_H);
			int w2 = 2 * c.getWidth() / 3;
			g.fillRect(0, hLevel + 7, w2, 6);
			g.setPaint(c.selected ? GREEN_PAINT_V : BLACK_PAINT_V);
			// Input 0 (top row) runs its vertical bar down to the bottom edge, and input 1 (bottom
			// row) runs it up from the top to the bar's lower edge, so both meet the connection
			// panel between them.
			if (c.input == 0) {
				g.fillRect(w2, hLevel + 7, 6, c.getHeight());
			} else {
				g.fillRect(w2, 0, 6, hLevel + 7 + 6);
			}
		}

		void drawCircle(Graphics2D g, String text, int startX, int startY, int rad,
				FontRenderContext frc) {
			g.fillOval(startX, startY, rad, rad);
			AttributedString as = new AttributedString(text, mapText15);
			TextLayout tl = new TextLayout(text, mapText15, frc);
			Rectangle2D r = tl.getBounds();
			// The text baseline is centred on the circle; a radius of 20 and a text height of 10
			// give startY + 15.
			g.drawString(as.getIterator(), startX + rad + 2, (int) (startY + (rad + r.getHeight()) / 2.0));
		}
	}

	class ConnectionPanelUI extends PanelUI {

		public void paint(Graphics g, JComponent c) {
			if (allDataInProgress) {
				return;
			}
			int w = c.getWidth();
			int h = c.getHeight();
			if (w > 0 && h > 0) {
				Graphics2D g2D = (Graphics2D) g;
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				int w2 = 2 * c.getWidth() / 3;
				int h2 = c.getHeight() / 2;
				// inToOut 0 lights the upper half (toward input 1), and any other value lights the
				// lower half; the lower bar is 10 px taller than h2 so it still reaches the bottom
				// when the height is odd.
				if (inToOut == 0) {
					g2D.setPaint(BLACK_PAINT_V);
					g2D.fillRect(w2, h2, 6, h2 + 10);
					g2D.setPaint(GREEN_PAINT_V);
					g2D.fillRect(w2, 0, 6, h2);
					g2D.setPaint(GREEN_PAINT_H);
					g2D.fillRect(w2, h2, w2, 6);
				} else {
					g2D.setPaint(BLACK_PAINT_V);
					g2D.fillRect(w2, 0, 6, h2);
					g2D.setPaint(GREEN_PAINT_V);
					g2D.fillRect(w2, h2, 6, h2 + 10);
					g2D.setPaint(GREEN_PAINT_H);
					g2D.fillRect(w2, h2, w2, 6);
				}
				g2D.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			}
		}
	}

	class JButtonPanel extends JPanel {

		String input;
		/**
		 * This default lets a button show two lines before any format arrives.
		 */
		String format[] = new String[]{"N/A", "N/A"};
		boolean inError;

		JButtonPanel(String input) {
			this.input = input;
		}

		void setFormat(String[] f, boolean inError) {
			format = f;
			this.inError = inError;
		}
	}

	class JLevelPanel extends JPanel {

		int levels[];
		boolean selected;
		int input;

		JLevelPanel(int input) {
			this.input = input;
		}

		void setLevels(int[] l) {
			levels = l;
			repaint();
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
			JPanel pnlLeft = new JPanel();
			pnlLeft.setOpaque(false);
			add(pnlLeft, new MTGridLayoutConstraint(0, 0, 3, 1));
			pnlLeft.setLayout(new MTGridLayout(2, 1));
			pnlLeft.add(btnIn1, new MTGridLayoutConstraint(0, 0, 1, 1));
			pnlLeft.add(btnIn2, new MTGridLayoutConstraint(1, 0, 1, 1));
			JPanel pnlRight = new JPanel();
			pnlRight.setOpaque(false);
			add(pnlRight, new MTGridLayoutConstraint(0, 2, 3, 1));
			pnlRight.setLayout(new MTGridLayout(4, 1));
			pnlRight.add(btnOut, new MTGridLayoutConstraint(1, 0, 2, 1));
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

		/**
		 * Input values other than 0 or 1 are ignored.
		 */
		void setFormat(int in, String[] format, boolean inError) {
			if (in == 0) {
				btnIn1.setFormat(format, inError);
			} else if (in == 1) {
				btnIn2.setFormat(format, inError);
			}
		}

		/**
		 * levels must hold at least two rows.
		 */
		void setLevels(int[][] levels) {
			lvlPanel1.setLevels(levels[0]);
			lvlPanel2.setLevels(levels[1]);
		}

		/**
		 * Output 0 highlights level panel 1 and output 1 highlights level panel 2; any other value
		 * highlights neither.
		 */
		void setOutput(int out) {
			output = out;
			lvlPanel1.setSelected(output == 0);
			lvlPanel2.setSelected(output == 1);
		}

		private void processOutputPCM() {
			// There are four slots, so a source format with more than four entries makes arraycopy
			// throw; with the default two-entry format, slots 2 and 3 stay null unless a test
			// entry fills them, and drawButton skips nulls.
			String out[] = new String[4];
			if (inToOut == 0) {
				// inToOut 0 takes the output format from input 1, and any other value takes it
				// from input 2.
				System.arraycopy(btnIn1.format, 0, out, 0,
						btnIn1.format.length);
			} else {
				System.arraycopy(btnIn2.format, 0, out, 0,
						btnIn2.format.length);
			}
			// Output slots are overridden only when the audio path is not passive and payLoad is
			// not 2; the loop reads four entries each from testStatus, cr_revMode_val and testPgm,
			// so each needs at least four.
			if (!audioPathPassive && payLoad != 2) {
				for (int i = 0; i < 4; ++i) {
					if (testStatus[i] == 0) {
						// cr_revMode_val = reverse mode
						out[i] = TEST_AES_OUT[cr_revMode_val[i] == 0 ? 3 : cr_revMode_val[i]];
					} else if (payLoad == 0 && testProgVal == 1 && testPgm[i] > 0) {
						// The testPgm value is 1-based here; the guard above keeps the index at 0
						// or more, so a value of 1 picks entry 0.
						out[i] = TEST_AES_OUT[testPgm[i] - 1];
					}
				}
			}
			// The output button is never drawn in the error colour.
			btnOut.setFormat(out, false);
			repaint();
		}
	}
	static final String TEST_AES_OUT[];
}
