package com.briberia.icontrol.beans.view.plaf;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.io.Serializable;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JSlider;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * An MTSlider is used to show a slider displaying some infos, as the nominal 
 * position and the text. Few parameters are not set as defaults and can be changed
 * with show or set methods.
 *
 */
public class SmallSliderUI extends MetalSliderUI implements Serializable {

    public JSlider ssl;
    AttributedString as;
    Map mapValue = new Hashtable();
    static Color backValue;
    Dimension d = new Dimension(10, 20);

    private boolean sliderReady = false;
    private double min;
    private double max;
    private double nominal;
    private double step;
    private boolean showMM = true;
    private boolean showNom = false;
    private String pattern = "#.##";

    /**
     * x position at which the nominal box is drawn
     */
    public int nominalPosition;

    private int nominalWidth = 5;
    private int nominalHeight = 17;
    private boolean highLightNominal = false;

    private SliderI mtSlider;
    static {
	backValue = new Color(204, 204, 204);
    }

    public SmallSliderUI(JSlider sl, SliderI mtSlider) {
	super();
	this.ssl = sl;
	// Every label drawn by this UI uses 9-point SansSerif.
	mapValue.put(TextAttribute.SIZE, new Float(9));
	mapValue.put(TextAttribute.FAMILY, "SansSerif");
	this.mtSlider = mtSlider;
    }

    public void setSliderInfoParameters(double min, double max, double step,
	    double nominal) {
	this.min = min;
	this.max = max;
	this.step = step;
	this.nominal = nominal;
    }

    public void showMM(boolean show) {
	showMM = show;
    }

    public void showNominal(boolean show) {
	showNom = show;
    }

    // until this is called nothing is drawn by paintTicks
    public void setSliderReady() {
	sliderReady = true;
    }

    @Override
    public void paintTicks(Graphics g) {
	if (!sliderReady)
	    return;

	// Uses the default locale's symbols; "#.##" shows at most two decimals, e.g. 3.456 becomes
	// "3.46".
	DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
	temp.applyPattern(pattern);
	int w = ssl.getWidth();

	// draw the minimum and the maximum set for the slider
	g.setColor(MTBeanConstants.SLIDER_MINMAX_TEXTCOLOR);

	if (showMM) {
	    as = new AttributedString(temp.format(min), mapValue);
	    g.drawString(as.getIterator(), 0, 25);

	    String maxS = temp.format(max);
	    // approximate text width: 6 pixels per character
	    int maxW = maxS.length() * 6;
	    as = new AttributedString(maxS, mapValue);
	    // Right-aligns the max label using the estimated width, so long labels may overflow left.
	    g.drawString(as.getIterator(), w - maxW, 25);
	}
	// Index of the nominal in slider steps, truncated; e.g. min 0, step 0.5, nominal 2.5 gives 5.
	int posVal = (int) ((nominal - min) / step);
	int sliderVals = ssl.getMaximum();
	if (sliderVals == 0)// no range to place the nominal in
	    return;
	// Multiplies before dividing so integer math keeps precision; e.g. width 114, posVal 5,
	// maximum 20 gives 100*5/20 = 25.
	int pos = (ssl.getWidth() - 14) * posVal / sliderVals;
	if (highLightNominal) {
	    g.setColor(MTBeanConstants.SLIDER_NOMINAL_SELECTED_BOXCOLOR);
	} else {
	    g.setColor(MTBeanConstants.SLIDER_NOMINAL_BOXCOLOR);
	}

	// Stored for callers reading the nominal box position; the example above gives 30.
	nominalPosition = pos + 5;
	// posVal is the figure in the slider vals, which are (max-min)/step

	// draw the nominal
	if (showNom) {
	    g
		    .fillRect(nominalPosition, 0, nominalWidth,
			    nominalHeight);

	    as = new AttributedString(temp.format(nominal), mapValue);
	    g.setColor(MTBeanConstants.SLIDER_NOMINAL_TEXTCOLOR);
	    g.drawString(as.getIterator(), pos + 12, 8);
	}
    }

    /**
     * Showing the thumb icon.
     */
    @Override
    public void paintThumb(Graphics g) {
	// Drawn one pixel below the thumb rectangle to line up with the track.
	horizThumbIcon.paintIcon(ssl, g, thumbRect.x, thumbRect.y + 1);
    }

    /**
     * Draws the track, the slider text if any, and then the min/max and
     * nominal information.
     */
    @Override
    public void paintTrack(Graphics g) {
	Color trackColor = !ssl.isEnabled() ? MetalLookAndFeel
		.getControlShadow() : ssl.getForeground();
	g.setColor(trackColor);
	g.fill3DRect(0, 11, ssl.getWidth(), 4, false);
	String text = mtSlider.getText();
	if (text != null && !text.trim().equals("")) {
	    as = new AttributedString(text, mapValue);
	    g.setColor(mtSlider.getTextColor());
	    g.drawString(as.getIterator(), ssl.getWidth() / 2, 25);
	}
	// Ticks are painted here from paintTrack, so the min/max and nominal labels appear together
	// with the track.
	paintTicks(g);

    }

}
