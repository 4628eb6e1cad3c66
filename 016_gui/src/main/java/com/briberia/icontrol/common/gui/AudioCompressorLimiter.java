/*
 * Draws a dynamics transfer curve, with input level on the x axis against output level on the y
 * axis, both running from 0 to |maxDB| dB and scaled to fit the smaller side of the component. The
 * component only holds threshold, gain, ratio and bypass values. One UI instance, shared by every
 * component, reads these values at paint time, turns them into segment endpoints in dB units, and
 * maps each endpoint to pixels with convert. Green marks the expander, yellow the compressor, red
 * the limiter, white the one-to-one span between the expander and the next stage, and pink an
 * optional bypass diagonal.
 */
package com.briberia.icontrol.common.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class AudioCompressorLimiter extends JComponent {

    private static final long serialVersionUID = 7644432549367281480L;
    
    /**
     * Shared by all instances; it keeps no fields, so everything it draws comes from the component
     * passed to paint.
     */
    private static final UI ui = new UI(); 

    private static final Color BYPASS_COLOR = Color.PINK;
    private static final Color LIMITER_COLOR = Color.RED;
    private static final Color COMPRESSOR_COLOR = Color.YELLOW;
    private static final Color EXPANDER_COLOR = Color.GREEN;
    private static final Color NORMAL_COLOR = Color.WHITE;
    
    private int minDB;
    /**
     * Its absolute value is the length of both axes in dB, so the default gives an 80 dB square;
     * the thresholds are offsets from the top of that range.
     */
    private int maxDB = -80;
    /**
     * Added to the output level of each threshold point, lifting the expander, compressor and
     * limiter segments together.
     */
    private int gainValue;
    
    private int limiterValue;
    private int compressorValue;
    private int expanderValue;

    /**
     * Ratios scale the slopes in paint, so 1 gives a 45 degree line for that stage.
     */
    private double compressorRatio = 1;
    private double expanderRatio = 1;
    
    private boolean bypass;

    public AudioCompressorLimiter() {

        setBackground(Color.BLACK);
        setOpaque(true);
        
        setUI(ui);
    }

    /**
     * @param minDB The minDB to set.
     */
    public void setMinDB(int minDB) {
        // Setters only store values and request no repaint, so a change shows once the component
        // is next repainted.
        this.minDB = minDB;
    }

    /**
     * @return Returns the minDB.
     */
    public int getMinDB() {
        return minDB;
    }

    /**
     * @param maxDB The maxDB to set.
     */
    public void setMaxDB(int maxDB) {
        this.maxDB = maxDB;
    }

    /**
     * @return Returns the maxDB.
     */
    public int getMaxDB() {
        return maxDB;
    }

    /**
     * @param gainValue The gainValue to set.
     */
    public void setGainValue(int gainValue) {
        this.gainValue = gainValue;
    }

    /**
     * @return Returns the gainValue.
     */
    public int getGainValue() {
        return gainValue;
    }

    /**
     * @param limiterValue The limiterValue to set.
     */
    public void setLimiterValue(int limiterValue) {
        this.limiterValue = limiterValue;
    }

    /**
     * @return Returns the limiterValue.
     */
    public int getLimiterValue() {
        return limiterValue;
    }

    /**
     * @param compressorValue The compressorValue to set.
     */
    public void setCompressorValue(int compressorValue) {
        this.compressorValue = compressorValue;
    }

    /**
     * @return Returns the compressorValue.
     */
    public int getCompressorValue() {
        return compressorValue;
    }

    /**
     * @param expanderValue The expanderValue to set.
     */
    public void setExpanderValue(int expanderValue) {
        this.expanderValue = expanderValue;
    }

    /**
     * @return Returns the expanderValue.
     */
    public int getExpanderValue() {
        return expanderValue;
    }

    /**
     * @param compressorRatio the compressorRatio to set
     */
    public void setCompressorRatio(double compressorRatio) {
        this.compressorRatio = compressorRatio;
    }

    /**
     * @return the compressorRatio
     */
    public double getCompressorRatio() {
        return compressorRatio;
    }

    /**
     * @param expanderRatio the expanderRatio to set
     */
    public void setExpanderRatio(double expanderRatio) {
        this.expanderRatio = expanderRatio;
    }

    /**
     * @return the expanderRatio
     */
    public double getExpanderRatio() {
        return expanderRatio;
    }

    public void setBypass(boolean b) {
        this.bypass = b;
    }

    public boolean isBypass() {
        return bypass;
    }

    
    static class UI extends ComponentUI{
        
        
        public void paint(Graphics g, JComponent c) {

            AudioCompressorLimiter acl = (AudioCompressorLimiter) c;
                        
            // A zero size would make a zero scale, so nothing is painted.
            if (c.getWidth() == 0 || c.getHeight() == 0) {
                return;
            }

            // For this opaque component, ComponentUI.update has already filled the black
            // background before calling paint; ComponentUI.paint itself draws nothing.
            super.paint(g, c);
            
            Graphics2D g2D = (Graphics2D) g;

            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_ON);
            
            int mx = Math.abs(acl.maxDB);
            // Pixels per dB; with a 200 by 300 component and maxDB -80 this is 200 / 80 = 2.5,
            // which keeps the plot square.
            double dbDim = Math.min(c.getWidth(), c.getHeight()) / (double) mx;

            g2D.setColor(Color.GRAY);
            
            double yExp ;
            double yExpT;
            double yExpB;
            double xExpT;
            double xExpB;

            // The expander threshold is moved onto the 0..mx axis, so -40 dB becomes 40. The top
            // point sits at that input, with gain added to the output, and the line runs down with
            // slope expanderRatio to zero output: threshold -40, gain 0 and ratio 2 give (40,40)
            // to (20,0).
            yExp = acl.expanderValue - acl.maxDB;
            xExpT = yExp;
            yExpT = yExp + acl.gainValue;
            xExpB = xExpT - yExpT / acl.expanderRatio;
            yExpB = 0;
            // If the slope would reach zero output left of the axis, the bottom point is moved
            // onto x = 0 at the output the line has there.
            if (xExpB < 0) {
                yExpB = -xExpB * acl.expanderRatio;
                xExpB = 0;
            }
            
            double yComp;
            double yCompT;
            double xCompT;
            double yCompB;
            double xCompB;
            
            // The compressor's bottom point is its threshold, with gain on the output; the top
            // reaches output mx with slope 1/compressorRatio and is clipped at input mx. For -20
            // dB, gain 0 and ratio 2: bottom (60,60), unclipped top x 60 + 20 * 2 = 100, so the
            // top becomes (80, 80 - 20 / 2 = 70).
            yComp = mx + acl.compressorValue;
            xCompB = yComp;
            yCompB = yComp + acl.gainValue;
            xCompT = xCompB + (mx - yCompB) * acl.compressorRatio;
            yCompT = mx;
            if (xCompT > mx) {
                yCompT = mx - (xCompT - mx) / acl.compressorRatio; 
                xCompT = mx;
            }			
            
         
            Point pTExp = convert(xExpT, yExpT, dbDim, c.getHeight());
            Point pBExp = convert(xExpB, yExpB, dbDim, c.getHeight());
            
            g2D.setPaint(EXPANDER_COLOR);
            g2D.drawLine(pTExp.x, pTExp.y, pBExp.x, pBExp.y);

            
            double yLimiter = -1; 
            double xLimiterB = -1;
            double yLimiterB = -1;
            // A limiter is drawn only for a negative threshold; zero or above falls to the last
            // branch, which draws only the compressor and the middle line.
            if (acl.limiterValue < 0) {
                yLimiter = mx + acl.limiterValue; 
                xLimiterB = yLimiter;
                yLimiterB = yLimiter + acl.gainValue;
                
                // When the limiter output is above the compressor's start, the limiter is either
                // cut into the compressor slope or, if it is also above the compressor's top, not
                // drawn at all.
                if (yLimiterB > yCompB) {
                    
                    if (yLimiterB > yCompT) {
                        //out of the compressor range
                        

                        
                        Point pTComp = convert(xCompT, yCompT, dbDim, c.getHeight());
                        Point pBComp = convert(xCompB, yCompB, dbDim, c.getHeight());

                        g2D.setPaint(COMPRESSOR_COLOR);
                        g2D.drawLine(pTComp.x, pTComp.y, pBComp.x, pBComp.y);
                        if (canDisplayMiddleLine(xExpT, yExpT, xCompB, yCompB)) {
                            g2D.setPaint(NORMAL_COLOR);
                            g2D.drawLine(pTExp.x, pTExp.y, pBComp.x, pBComp.y);
                        }
                    }
                    else {
                        
                        //limiter start but compressor is active before
                        
                        double a = (yCompT - yCompB) / (xCompT - xCompB);
                        // Slope a and intercept b of the compressor line, used to find the input
                        // at which that line reaches the limiter output. With the compressor at
                        // (60,60)-(80,70) and the limiter at -15 dB, a = 0.5 and b = 30, so y 65
                        // gives x (65 - 30) / 0.5 = 70.
                        double b = (xCompT * yCompB - yCompT * xCompB) / (xCompT - xCompB);
                        
                        double yIntersect = yLimiterB;
                        double xIntersect = (yIntersect - b) / a;
                        
                        Point pBComp = convert(xCompB, yCompB, dbDim, c.getHeight());
                        Point pIntersect = convert(xIntersect, yIntersect, dbDim, c.getHeight());
                        
                        g2D.setPaint(COMPRESSOR_COLOR);
                        g2D.drawLine(pBComp.x, pBComp.y, pIntersect.x, pIntersect.y);
                        

                        Point pLimiterEnd = convert(mx, yLimiterB, dbDim, c.getHeight());

                        g2D.setPaint(LIMITER_COLOR);
                        // The flat limiter segment runs from the intersection to the right edge at
                        // a constant output.
                        g2D.drawLine(pIntersect.x, pIntersect.y, pLimiterEnd.x, pLimiterEnd.y);                        

                        if (canDisplayMiddleLine(xExpT, yExpT, xCompB, yCompB)) {
                            g2D.setPaint(NORMAL_COLOR);
                            g2D.drawLine(pTExp.x, pTExp.y, pBComp.x, pBComp.y);
                        }
                        
                        
                    }

                }
                else {
//                  before compressor Active
                    
                    g2D.setPaint(LIMITER_COLOR);
                    // A limiter at or below the compressor's start takes over from its own
                    // threshold, so no compressor segment is drawn and the red line runs flat from
                    // there to the right edge.
                    Point pBLimiter = convert(xLimiterB, yLimiterB, dbDim, c.getHeight());
                    Point pTLimiter = convert(mx, yLimiterB, dbDim, c.getHeight());
                    g2D.drawLine(pBLimiter.x, pBLimiter.y, pTLimiter.x, pTLimiter.y);
                    if (canDisplayMiddleLine(xExpT, yExpT, xLimiterB, yLimiterB)) {
                        g2D.setPaint(NORMAL_COLOR);
                        g2D.drawLine(pTExp.x, pTExp.y, pBLimiter.x, pBLimiter.y);
                    }
                    
                }
                
            }
            else {
                // affiche la zone compressor et normal
                                
                Point pTComp = convert(xCompT, yCompT, dbDim, c.getHeight());
                Point pBComp = convert(xCompB, yCompB, dbDim, c.getHeight());

                g2D.setPaint(COMPRESSOR_COLOR);
                g2D.drawLine(pTComp.x, pTComp.y, pBComp.x, pBComp.y);

                if (canDisplayMiddleLine(xExpT, yExpT, xCompB, yCompB)) {
                    g2D.setPaint(NORMAL_COLOR);
                    g2D.drawLine(pTExp.x, pTExp.y, pBComp.x, pBComp.y);
                }

            }
            
            // A 45 degree line from (0,0) to (mx,mx), drawn over the other segments.
            if (acl.bypass) {

                // affiche la diagonale liée au bypass 
                g2D.setColor(BYPASS_COLOR);
                
                Point pB = convert(0, 0, dbDim, c.getHeight());
                Point pT = convert(mx, mx, dbDim, c.getHeight());
                g2D.drawLine(pB.x, pB.y, pT.x, pT.y);
            }
            

           // Resets antialiasing so that later painting with the same Graphics does not inherit
           // it.
           g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            
        }
        
        
    }
    
    /**
     * in fonction d'une valeur Y et X et d'un dim (pixel/dB), retourne un point correspondant au vrai coordonnées
     * @param x
     * @param y
     * @param dimDB
     * @param h
     * @return
     */
    private static Point convert(double x, double y, double dimDB, int h) {
        // Scales dB to pixels and flips y, because screen y grows downward: with dimDB 2.5 and h
        // 200, (60,60) maps to (150,50).
        return new Point((int)(x * dimDB), h - (int)(y * dimDB));
    }
    
    /**
     * retourne un boolean permettant de dire si on peut dessinner la ligne central ddb X par X fonction de la ligne 
     * au premier parametre et de la ligne se terminant au 2 parametre
     * @param xP1Top
     * @param yP1Top
     * @param xP2Bot
     * @param yP2Bot
     * @return
     */
    private static boolean canDisplayMiddleLine(double xP1Top, double yP1Top, double xP2Bot, double yP2Bot) {
        // The white segment is drawn only when its start lies strictly left of and below its end,
        // so stages that meet or cross produce no one-to-one span.
        return (xP1Top < xP2Bot) && (yP1Top < yP2Bot);
    }
}
