/*
 * Paints one alarm row: up to four LED indicators aligned to the right edge, an optional header
 * shape, and the model's display text cut to fit the space left over. paint computes the geometry
 * into fields that drawText then reads, so drawText relies on paint having run first. When the
 * panel is enabled, paint switches the model's latch mode before each LED so that getColor returns
 * that column's colour, and afterwards sets it back to current status. The text is refreshed from
 * the model on initialize and on each status change. The size methods use the same widths as
 * paint.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.web.mvcFigures.model.SIModelLight;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import org.mozilla.javascript.Scriptable;

public class StatusAlarm extends StatusIconUILight
{

    /**
     * Appended by getTruncatedText whenever text has to be cut.
     */
    public static String THREE_DOTS = "...";
    private static final String EMPTY = "";
    private static final Color HEADER = new Color(61, 61, 61);
    private static final Color HEADER_1 = new Color(222, 222, 222);
    private static final Color HEADER_2 = new Color(155, 155, 155);
    private static final Color HEADER_3 = new Color(24, 24, 24);

    protected String text = EMPTY;
    /**
     * The same Dimension instance is returned by getPreferredSize, getMinimumSize and
     * getMaximumSize, so each call overwrites the values from the previous one.
     */
    protected Dimension reuse = new Dimension();
    protected boolean shouldBeRemoved;

    protected boolean panelEnabled = true;

    /**
     * Geometry written by paint and read by drawText; offSetX ends up as the total width the LEDs
     * use.
     */
    int width;
    int height;
    int ledHeight;
    int yLocation;
    int offSetX;
    private Color textColor = Color.WHITE;

    protected void setHint(Graphics2D g)
    {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
    }

    public void paint(Graphics graphics)
    {

        Graphics2D g = (Graphics2D)graphics;
        setHint(g);
        width = getWidth();
        height = getHeight();
        ledHeight = 8;
        // The LED bottom sits 2 px above the lower edge: height 20 gives 20 - 8 - 2 = 10; abs
        // keeps small heights non-negative, so height 6 gives |-4| = 4.
        yLocation = Math.abs((height - ledHeight) - 2);
        offSetX = 0;

        SIModelLight sm = (SIModelLight)getModel();

        if (isPanelEnabled())
        {

            //one LED per shown column, each painted in that column's latch state
            if (sm.isClientLatchColumn())
            {
                // The model's latch mode is set per column so getColor reflects that column; LEDs
                // are 17 px wide on a 20 px step, placed right to left, so width 200 puts the
                // first at x 181 and the second at x 161.
                sm.setLatched(StatusIconModelLight.ALARM_CLIENT_LATCH);
                paintLED(g, getColor(), width - 19 - offSetX, yLocation, 17, ledHeight);
                offSetX += 20;
            }


            if (sm.isAckowledgeColumn())
            {
                sm.setLatched(StatusIconModelLight.ALARM_ACKNOWLEDGEMENT);
                paintLED(g, getColor(), width - 19 - offSetX, yLocation, 17, ledHeight);
                offSetX += 20;
            }

            if (sm.isLatchedColumn())
            {
                sm.setLatched(StatusIconModelLight.ALARM_SERVER_LATCH);
                paintLED(g, getColor(), width - 19 - offSetX, yLocation, 17, ledHeight);
                offSetX += 20;
            }

            if (sm.isCurrentColumn())
            {
                sm.setLatched(StatusIconModelLight.ALARM_CURRENT_STATUS);
                paintLED(g, getColor(), width - 19 - offSetX, yLocation, 17, ledHeight);
                offSetX += 20;
            }



            ((StatusIconModelLight)getModel()).setLatched(StatusIconModelLight.ALARM_CURRENT_STATUS); //reset default state..
        }
        else
        {

            if (sm.isClientLatchColumn())
            {
                // Disabled rows keep the same LED positions but paint them grey and leave the
                // model's latch mode untouched.
                paintLED(g, Color.GRAY, width - 19 - offSetX, yLocation, 17, ledHeight);
                offSetX += 20;
            }

            if (sm.isAckowledgeColumn())
            {
                paintLED(g, Color.GRAY, width - 19 - offSetX, yLocation, 17, ledHeight);
                offSetX += 20;
            }

            if (sm.isLatchedColumn())
            {
                paintLED(g, Color.GRAY, width - 19 - offSetX, yLocation, 17, ledHeight);
                offSetX += 20;
            }

            if (sm.isCurrentColumn())
            {
                paintLED(g, Color.GRAY, width - 19 - offSetX, yLocation, 17, ledHeight);
                offSetX += 20;
            }



        }

        // Drawn after the LEDs because drawText uses the offSetX they accumulated.
        drawText(g);
    }

    protected void drawText(Graphics2D g)
    {

        SIModelLight sm = (SIModelLight)getModel();

        g.setFont(getFont());

        if (sm.isHeaderStyle())
        {


            g.setColor(HEADER);
            // Tab-shaped header: for width 200 and offSetX 40 the points are (2,0), (100,0),
            // (104,6), (158,6), (158,h), (2,h), a 4 px step down at the middle that stops short of
            // the LEDs.
            g.fillPolygon(new int[]{2, width / 2, (width / 2) + 4, width - offSetX - 2, width - offSetX - 2, 2},
                    new int[]{0, 0, 6, 6, height, height},
                    6);


            // Bevel edges trace the polygon outline: light on the top edges, mid grey on the left
            // and on the diagonal step, dark on the right and bottom.
            g.setColor(HEADER_1);
            g.drawLine(2, 0, width / 2, 0); //header-1

            g.setColor(HEADER_2);
            g.drawLine(2, 0, 2, height); //header-2	


            g.setColor(HEADER_2);
            g.drawLine(width / 2, 0, (width / 2) + 4, 6);//header-2

            g.setColor(HEADER_1);
            g.drawLine((width / 2) + 4, 6, width - offSetX - 2, 6);//header-1


            g.setColor(HEADER_3);
            g.drawLine(width - offSetX - 2, 6, width - offSetX - 2, height);//header-3	

            g.setColor(HEADER_3);
            g.drawLine(2, height - 1, width - offSetX - 2, height - 1);//header-3
        }

        prepareTextColor(g);

        // Text starts at x 5 and may use width - offSetX - 5 px; the baseline is raised by 22% of
        // the height, so height 20 puts it at y 16.
        g.drawString(getTruncatedText((text != null ? text : EMPTY), this,
                width - offSetX - 5, getFont()), 5, height - ((int)(height * 0.22)));
    }

    protected void prepareTextColor(Graphics2D g)
    {
        //op modes 1 and 2 get orange text, all others white
        byte mode = OpMode.modePart(((StatusIconModelLight)getModel()).getStatus());

        if ((mode == 2) || (mode == 1))
        {
            g.setColor(AlarmRenderer.OpModeOrange);
        }
        else
        {
            g.setColor(Color.WHITE);
        }
    }

    public AlarmDescriptor getAlarmDescriptor()
    {
        return ((StatusIconModelLight)getModel()).getAlarmDescriptor();
    }

    /**
     * Text width plus 6 px padding plus 20 px for each shown column, matching the LED step in
     * paint; text 80 px wide with two columns gives 126.
     */
    public Dimension getPreferredSize()
    {
        FontMetrics fm = getFontMetrics(getFont());
        int textWidth = 0;
        // text may be null
        if (text != null)
        {
            textWidth = fm.stringWidth(text);
        }

        textWidth += 6;

        SIModelLight model = (SIModelLight)getModel();
        if (model.isClientLatchColumn())
        {
            textWidth += 20;
        }
        if (model.isAckowledgeColumn())
        {
            textWidth += 20;
        }
        if (model.isLatchedColumn())
        {
            textWidth += 20;
        }
        if (model.isCurrentColumn())
        {
            textWidth += 20;
        }

        reuse.width = textWidth;

        reuse.height = getFontMetrics(getFont()).getHeight();
        return reuse;
    }

    public Dimension getMinimumSize()
    {
        // Fixed minimum width of 100 px, one font line high.
        reuse.width = 100;
        reuse.height = getFontMetrics(getFont()).getHeight();
        return reuse;
    }

    public Dimension getMaximumSize()
    {
        // Takes its width from the superclass but keeps the height at one font line, so a layout
        // cannot stretch the row vertically.
        reuse.width = super.getMaximumSize().width;
        reuse.height = getFontMetrics(getFont()).getHeight();
        return reuse;
    }

    protected void statusChanged()
    {
        // The text is refreshed before the superclass handling runs.
        updateText();
        super.statusChanged();
    }

    public void initialize(StatusIconModelLight model, Scriptable parentScope)
    {
        // updateText reads getModel, so it runs after the superclass has been given the model.
        super.initialize(model, parentScope);
        updateText();
    }

    public boolean isShouldBeRemoved()
    {
        return shouldBeRemoved;
    }

    public void setShouldBeRemoved(boolean shouldBeRemoved)
    {
        this.shouldBeRemoved = shouldBeRemoved;
    }

    public boolean isPanelEnabled()
    {
        return panelEnabled;
    }

    public void setPanelEnabled(boolean panelEnabled)
    {
        this.panelEnabled = panelEnabled;
    }

    /**
     * Refresh text from the model's display text
     */
    public void updateText()
    {
        SIModelLight sm = (SIModelLight)getModel();
        text = sm.getDisplayText();

    }

    /**
     * Null comes back as null and text that fits comes back unchanged. Otherwise characters are
     * added onto the width of "..." until the sum reaches width, and the character that reaches it
     * is left out. Example: width 30, "..." 9 px, 7 px characters give 16, 23, 30, so two
     * characters are kept and the result is 23 px wide.
     */
    public String getTruncatedText(String text, JComponent component, int width, Font font)
    {
        if (text == null)
        {
            return text;
        }
        FontMetrics fm = getFontMetrics(font);

        if (fm.stringWidth(text) > width)
        {
            StringBuffer trucText = new StringBuffer();
            int textWidth = fm.stringWidth(THREE_DOTS), nChars;
            for (nChars = 0; nChars < text.length(); nChars++)
            {
                textWidth += fm.charWidth(text.charAt(nChars));
                if (textWidth >= width)
                {
                    break;
                }
            }
            trucText.append(text.substring(0, nChars));
            trucText.append(THREE_DOTS);
            return trucText.toString();
        }
        return text;
    }

    public Color getTextColor()
    {
        return textColor;
    }

    public void setTextColor(Color textColor)
    {
        this.textColor = textColor;
    }
}
