package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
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
import javax.swing.border.BevelBorder;
import javax.swing.plaf.PanelUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class HCO1821_66 extends MultiMenuCollapsablePanel
    implements HCO1821_0066Interface, OptionPanelListener,
    ActionListener, SelectionListener, AudioScaleControlParent, CustomizedTextProvider {

  /**
   * Timing offsets in lines; outTiming is an index into this array, so it must stay within 0..6,
   * where index 3 is 0.0.
   */
  static final double[] TIMING_OUT = {-2.0, -1.0, -0.5, 0.0, 0.5, 1.0, 2.0};
  static AttributedString atRef;
  static Map mapText12;
  static Map mapText15;

  public static final BevelBorder ALARM_BORDER;
  private static final Color DIAPLY_REF;

  /**
   * Lines shown on each side of the timing display's centre: lineW = width/12, so a 600 px panel
   * gives 50 px per line.
   */
  private int DISPLAY_LINES = 6;
  static final Font fntStatus;
  static DecimalFormat decimalTimingFormat;
  private int timingAlarm1;
  private int timingAlarm2;


  class BeanConfirmationListenerImpl implements BeanConfirmationListener {
    /**
     * Only the operation-mode choice and the alarm-mode checkbox get a title and an HTML message;
     * every other control gets null.
     */
    public String[] getConfirmationMessage (ProxyProcessor source, Object valueToSend) {
      if (source == chOpMode) {
        return new String[] {"Confirmation", "<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
      } else if (source == chkAlarmMode) {
        return new String[] {"Confirmation", "<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
      } else {
        return null;
      }
    }
  }

    class LCDPanelUI extends PanelUI {
        LCDUI lcdUI = new LCDUI();
        public void paint (Graphics g, JComponent c) {
            // Nothing is painted while allDataInProgress is set.
            if (allDataInProgress) return;
            lcdUI.paint (g, c);
            super.paint (g, c);
        }
    }

    class PanelSwitchUI extends PanelUI {
        LCDUI lcdUI = new LCDUI();
        public void paint (Graphics g, JComponent c) {
            if (allDataInProgress) return;
            lcdUI.paint (g, c);
            JButtonPanel btnPanel = (JButtonPanel)c;
            int w = c.getWidth();
            int h = c.getHeight();
            if ((w <= 0) || (h <= 0)) return;

            // Identity transform with antialiased text and fractional metrics, so text bounds
            // match what drawString renders.
            FontRenderContext frc = new FontRenderContext (null, true, true);
            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            drawButton(g2D, 0, 1, w, h-2, new String[] {btnPanel.input, btnPanel.format}, btnPanel.inError, frc);
            // The hint is put back so later painting on the same Graphics is not antialiased.
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        void drawButton (Graphics2D g, int x, int y, int w, int h, String[] text, boolean inError, FontRenderContext frc) {
            g.setColor(inError ? Color.RED : Color.WHITE);
            if (text != null) {
                // Each line gets an equal slot; with h = 40 and two lines, hGap = 18 and the
                // baselines fall at y+18 and y+36. A null entry is skipped but keeps its slot.
                int hGap = (h/(text.length))-2;
                for (int i=0; i<text.length; i++) {
                    if (text[i] != null) {
                        TextLayout tl = new TextLayout (text[i], mapText15, frc);
                        AttributedString as = new AttributedString (text[i], mapText15);
                        Rectangle2D r = tl.getBounds();
                        // Centred horizontally using the TextLayout bounds of the same text and
                        // font map.
                        g.drawString (as.getIterator(), (int)(x+(w-r.getWidth())/2.0), y+((i+1)*hGap));
                    }
                }
            }
        }
    }

    class PanelLevelUI extends PanelUI {
        public void paint (Graphics g, JComponent c) {
            if (allDataInProgress) return;
            JLevelPanel btnPanel = (JLevelPanel)c;
            int w = c.getWidth();
            int h = c.getHeight();
            if ((w <= 0) || (h <= 0)) return;

            FontRenderContext frc = new FontRenderContext (null, true, true);
            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            drawLevels(g2D, btnPanel, frc);
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        void drawLevels (Graphics2D g, JLevelPanel c, FontRenderContext frc) {
            // levels needs at least two entries, one per circle.
            if (c.levels != null) {

                // Circle diameter is half the height less 10, so both circles and the 6 px bar
                // between them fit.
                int hLevel = (c.getHeight()/2) - 10;
                // A negative level is written back into the array as 3, so later paints see 3.
                if (c.levels[0] < 0) c.levels[0] = 3;
                g.setColor(getColor(c.levels[0]));
                drawCircle(g, "Level 1", 2, 5, hLevel, frc);
                if (c.levels[1] < 0) c.levels[1] = 3;
                g.setColor(getColor(c.levels[1]));
                drawCircle(g, "Level 2", 2, c.getHeight()-hLevel-5, hLevel, frc);

                g.setPaint(c.selected ? Color.GREEN : Color.BLACK);
                int w2 = 2*c.getWidth()/3;
                // The horizontal bar turns green when this input drives the output.
                g.fillRect(0, hLevel+7, w2, 6);

                // Input 0's vertical leg runs down from the bar and input 1's runs up, so both
                // legs point at the shared connection panel.
                if (c.input == 0) {
                    g.fillRect (w2, hLevel+7, 6, c.getHeight());
                } else {
                    g.fillRect (w2, 0, 6, hLevel+7+6);
                }
            }
        }

        void drawCircle (Graphics2D g, String text, int startX, int startY, int rad, FontRenderContext frc) {
            g.fillOval(startX, startY, rad, rad);
            AttributedString as = new AttributedString (text, mapText15);
            TextLayout tl = new TextLayout (text, mapText15, frc);
            Rectangle2D r = tl.getBounds();
            g.drawString (as.getIterator(), startX+rad+2, (int)(startY+(rad+r.getHeight())/2.0));
        }

    }

    class ConnectionPanelUI extends PanelUI {
        public void paint (Graphics g, JComponent c) {
            if (allDataInProgress) return;
            int w = c.getWidth();
            int h = c.getHeight();
            if ((w <= 0) || (h <= 0)) return;

            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            int w2 = 2*c.getWidth()/3;
            int h2 = c.getHeight()/2;
            // The inactive leg is painted black before the active path is painted green, so the
            // green horizontal at h2 stays on top.
            if (inToOut == 0) {
                g2D.setPaint(Color.BLACK);
                g2D.fillRect (w2, h2, 6, h2+10);
                g2D.setPaint (Color.GREEN);
                g2D.fillRect (w2, 0, 6, h2);
                g2D.fillRect (w2, h2, w2, 6);
            } else {
                g2D.setPaint(Color.BLACK);
                g2D.fillRect (w2, 0, 6, h2);
                g2D.setPaint(Color.GREEN);
                g2D.fillRect (w2, h2, 6, h2+10);
                g2D.fillRect (w2, h2, w2, 6);
            }
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }

    class JLevelPanel extends JPanel {
        int[] levels;
        boolean selected;
        int input;

        JLevelPanel (int input) {
            this.input = input;
        }

        void setLevels (int[] levelValues) {
            levels = levelValues;
        }

        void setSelected (boolean isSelected) {
            selected = isSelected;
        }
    }

    class JButtonPanel extends JPanel {
        String input;
        String format = "N/A";
        boolean inError;

        JButtonPanel (String input) {
            this.input = input;
        }

        void setFormat (String formatText, boolean inError) {
            format = formatText;
            this.inError = inError;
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
            super (10, 10, 10, 10);
            setOpaque (true);
            setLayout (new MTGridLayout (3, 3));
            btnIn1 = new JButtonPanel("Input 1");
            btnIn2 = new JButtonPanel("Input 2");
            btnOut = new JButtonPanel("Output");
            add (btnIn1, new MTGridLayoutConstraint(0, 0, 1, 1));
            add (btnIn2, new MTGridLayoutConstraint(2, 0, 1, 1));
            add (btnOut, new MTGridLayoutConstraint(1, 2, 1, 1));
            btnIn1.setUI (ui);
            btnIn2.setUI (ui);
            btnOut.setUI (ui);

            lvlPanel1 = new JLevelPanel(0);
            lvlPanel2 = new JLevelPanel(1);
            lvlPanel1.setUI (lvlUI);
            lvlPanel2.setUI (lvlUI);
            add(lvlPanel1, new MTGridLayoutConstraint (0, 1, 1, 1));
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
         * The output button mirrors whichever input inToOut names, independent of the output field
         * set by setOutput.
         */
        void setFormat (int in, String format, boolean inError) {
            if (in == 0) btnIn1.setFormat(format, inError);
            else if (in == 1) btnIn2.setFormat(format, inError);
            if (inToOut == in) btnOut.setFormat(format, inError);
        }

        void setLevels (int in, int[] levels) {
            // Any value other than 0 updates the second level panel.
            if (in == 0) lvlPanel1.setLevels(levels);
            else lvlPanel2.setLevels(levels);
        }

        void setOutput (int out) {
            output = out;
            // The output shows the format and error state of the selected input; any value other
            // than 0 picks input 2.
            btnOut.setFormat(output==0 ? btnIn1.format: btnIn2.format, output==0 ? btnIn1.inError: btnIn2.inError);
            lvlPanel1.setSelected(output == 0);
            lvlPanel2.setSelected(output == 1);
        }
    }

    class TimingDiaplyUI extends PanelUI {

        int w;
        int h;
        int middleW;
        double lineW;
        int lineH;
        int hSection;
        RoundRectangle2D.Double rrBack;
        RoundRectangle2D.Double rrRef;
        LCDUI lcdUI = new LCDUI();

        TimingDiaplyUI () {
            // These settings change only this display's own LCDUI instance.
            lcdUI.setCorner(0);
            lcdUI.setInsideGradientPixelsWidth(0);
            lcdUI.setOutsidePixelsWidth(0);
        }

        private void buildGui () {
            middleW = w / 2;
            rrBack = new RoundRectangle2D.Double(0, 0, w, h, 0, 0);
            // Example with w = 600, h = 100: middleW = 300, lineW = 50, hSection = 20; the 20 px
            // top band holds the reference label.
            lineW = ((double)w)/(DISPLAY_LINES*2);
            int refTop = 20;
            hSection = (h-refTop)/4;
            rrRef = new RoundRectangle2D.Double(middleW-3, refTop, 6, h-refTop-2, 3, 3);
        }

        public void paint (Graphics g, JComponent c) {
            lcdUI.paint (g, c);
            w = c.getWidth();
            h = c.getHeight();
            // Layout depends on the current size, so it is rebuilt on every paint.
            if (w==0 || h==0) return;
            buildGui();
            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2D.setPaint(DIAPLY_REF);
            g2D.fill (rrRef);
            g2D.drawString(atRef.getIterator(), (int)(w/2)-6, 15);
            AttributedString outAS = new AttributedString ("Output [" + TIMING_OUT [outTiming] + " line]", mapText12);
            draw(TIMING_OUT [outTiming], g2D, 2, Color.BLUE, new AttributedString[]{outAS});
            drawVerticalLine(g2D, TIMING_OUT[outTiming]);
            String text;
            if (getColor(timingAlarm1) == Color.GRAY) {
                text = "Input 1: Not applicable";
            } else {
                // Zero is formatted without negation so the label does not read "-0".
                text = "Input 1 [" + decimalTimingFormat.format((inToRefTiming[0] == 0) ? 0 : (-inToRefTiming[0])) + " line]";
            }
            AttributedString in1_1As = new AttributedString (text, mapText12);
            if (getColor(timingAlarm2) == Color.GRAY) {
                text = "Input 2: Not applicable";
            } else {
                text = "Input 2 [" + decimalTimingFormat.format((-inToRefTiming[1] == 0) ? 0 : (-inToRefTiming[1])) + " line]";
            }
            AttributedString in2_1As = new AttributedString (text, mapText12);
            // Input offsets are drawn negated, matching the labels above.
            double x = -inToRefTiming[0];
            draw(x, g2D, 1, getColor(timingAlarm1), new AttributedString[]{in1_1As});
            x = -inToRefTiming[1];
            draw(x, g2D, 3, getColor(timingAlarm2), new AttributedString[]{in2_1As});
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            super.paint (g, c);
            }

        void drawVerticalLine (Graphics2D g2D, double value) {
            double hPosRightLine = 0, hPosLeftLine = 0;
            if (value == 0) {
                hPosRightLine = middleW;
            } else {
                    // Example: value 1.0 with middleW 300 and lineW 50 puts the right dashed line
                    // at 350 and the left one two lines earlier at 250.
                    hPosRightLine = middleW + (value*lineW);
            }
            hPosLeftLine = hPosRightLine - (2*lineW);

            g2D.setPaint(Color.GREEN);
            int hGap = h/20;
            // Twenty slots, drawn on even slots only, give ten dashes per line.
            for (int i=0; i<20; i+=2) {
                g2D.drawLine((int)hPosRightLine, i*hGap, (int)hPosRightLine, (i+1)*hGap);
                g2D.drawLine((int)hPosLeftLine, i*hGap, (int)hPosLeftLine, (i+1)*hGap);
            }

            g2D.setPaint(Color.RED);
            // The red strip marks the whole width; the green window between the two dashed lines
            // is painted over it.
            g2D.fillRect (0, h-10, w, 10);
            g2D.setPaint(Color.GREEN);
            g2D.fillRect ((int)hPosLeftLine, h-10, (int)(hPosRightLine-hPosLeftLine+1), 10);
        }

        void draw (double value, Graphics2D g2D, double section, Color color, AttributedString[] text) {
            double hStart = 0, hLen = 0;
            int vStart = 0, hTextStart = 0, vTextStart = 0;
            // Values within 0.1 line of zero are drawn as a 6 px marker centred on the reference.
            if (Math.abs(value) < 0.1) {
                hStart = middleW - 3;
                hLen = 6;
                hTextStart = middleW + 15;
            } else {
                if (value < 0) {
                    // Text for negative values goes 125 px left of centre so it sits beside the
                    // bar, not over it.
                    hTextStart = middleW - 125;
                    if (value < -DISPLAY_LINES) value = -DISPLAY_LINES;
                    // A negative bar ends at the centre: value -2 with lineW 50 gives hStart 200,
                    // length 100, ending at 300. Values are clamped to six lines so the bar stays
                    // inside the panel.
                    hStart = (DISPLAY_LINES + value) * lineW;
                } else if (value > 0) {
                    hTextStart = middleW + 15;
                    if (value > DISPLAY_LINES) value = DISPLAY_LINES;
                    hStart = middleW;
                }
                hLen = Math.abs(value) * lineW;
            }

            g2D.setPaint(color);
            // section 1..3 picks the row: with h = 100 and hSection = 20, rows start at 40, 60 and
            // 80.
            vStart = (int)(h-((4-section)*hSection));
            RoundRectangle2D.Double r = new RoundRectangle2D.Double(hStart, vStart, hLen, 5, 0, 0);
            g2D.fill(r);
            if (text != null) {
                // Only one or two labels are drawn; other array lengths draw the bar alone.
                if (text.length == 1) {
                    vTextStart = vStart - 10 + 5;
                    g2D.drawString (text[0].getIterator(), hTextStart, vTextStart);
                } else if (text.length == 2) {
                    vTextStart = vStart - 10 + 5;
                    g2D.drawString (text[0].getIterator(), hTextStart, vTextStart);
                    vTextStart = vStart + 10 + 5;
                    g2D.drawString (text[1].getIterator(), hTextStart, vTextStart);
                }
            }

        }
    }

    class GlobalAlarmCellRenderer extends JPanel implements TableCellRenderer {
        JLabel lblCurrent = new JLabel();

        GlobalAlarmCellRenderer () {
            setLayout (new MTGridLayout(1, 10));
            lblCurrent.setFont(fntStatus);
            lblCurrent.setBorder(ALARM_BORDER);
            lblCurrent.setOpaque(true);
            add (lblCurrent, new MTGridLayoutConstraint(0, 4, 1, 2));
        }

        public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Cell values must be GlobalStatusItem instances.
            GlobalStatusItem stItem = (GlobalStatusItem)value;
            // Only column 3 sets the colour; other columns leave the label background as it was
            // last set.
            if (column == 3) {
                lblCurrent.setBackground(getColor(stItem.current1));
            }
            return this;
        }
    }

    class GlobalStatusItem {
        int current1;
        String title;
        int alarmIndex;
        int enable1;
        int ledColor;

        GlobalStatusItem (String title, int alarmIndex) {
            this.title = title;
            this.alarmIndex = alarmIndex;
        }

        void processMsg (String key, int value) {
            // The key is compared against the three parameter arrays at this item's alarmIndex;
            // the first match wins and unmatched keys are ignored.
            if (key.equals(PARAMS_ST[alarmIndex])) {
                current1 = value;
            } else if (key.equals(PARAMS_E[alarmIndex])) {
                enable1 = value;
            } else if (key.equals(PARAMS_LED[alarmIndex])) {
                ledColor = value;
            }
        }
    }

    class GlobalAlarmCellRendererTxt extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(
                                                JTable table, Object value,
                                                boolean isSelected, boolean hasFocus,
                                                int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            boolean enabled = true;
            // In operation mode 1, columns 0 and 2 of the first two rows are shown disabled; the
            // initial -1 leaves every cell enabled.
            if (panelOpMode == 1 &&
                (column == 0 || column == 2)) {
                enabled = row > 1;
           }
            c.setEnabled(enabled);
           return c;
       }
    }

    int panelOpMode = -1;
    private int outTiming;
    private double[] inToRefTiming;
    private boolean allDataInProgress;
    private int inToOut;
    private MTBChoice chOpMode;
    private MTCheckBox chkAlarmMode;

}
