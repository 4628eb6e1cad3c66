package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.web.mvcFigures.model.SIModelLight;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;
import com.briberia.icontrol.web.mvcFigures.model.TextTitleModelLight;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.mozilla.javascript.Scriptable;

/**
 * The text and title component is used to display light weight textual
 * information that can be read at runtime.
 * 
 * The TextTitleUI is a generic ability for a figure to display text. It
 * plays the role of the <em>view</em> within the MVC triad.
 * 
 */
public class TextTitleUILight extends StatusAlarm {




    private static Color TEXT_COLOR_BG = new Color(157, 157, 157);

    public TextTitleUILight() {
        super();
    }

    public void clean() {
        super.clean();
    }

    public void initialize(StatusIconModelLight model,
            Scriptable parentScope) {
        super.initialize(model, parentScope);
    }

    protected void setHint(Graphics2D g) {
        super.setHint(g);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /**
     * super.paint() is not called, so only the text is drawn and no status icons.
     */
    public void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        setHint(g);
        Dimension size = getPreferredSize();
        // The width follows the actual component width, while the height comes from the font's
        // preferred height.
        this.width = this.getWidth();
        this.height = size.height;
        drawText(g);
    }

	/*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        // TODO: this can be optimized a lot by using a static
        // FontMetric object
        SIModelLight m = (SIModelLight) getModel();

        FontMetrics fm = getFontMetrics(getFont());
        int textWidth = 0;
        if (text != null)
            textWidth = fm.stringWidth(text);
        textWidth = textWidth + 6; //padding
        int valueWidth = 0;
        if (((TextTitleModelLight) getModel()).getDisplayText() != null)
            valueWidth = fm.stringWidth(((TextTitleModelLight) getModel())
                    .getOverRiddenText());
        // a + b + |b - a| equals 2*max(a, b). For example, text 50+6=56 and value 80 give 56+80+24
        // = 160.
        textWidth = textWidth + valueWidth + Math.abs(valueWidth - textWidth);
        reuse.width = textWidth;
        reuse.height = getFontMetrics(getFont()).getHeight();
        return reuse;
    }
}
