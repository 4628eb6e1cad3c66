package com.briberia.icontrol.common.gui.plaf;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * Tabbed pane look with an image at the left of the tab row and a title at its right, so the tab
 * row serves as the panel's title bar.
 */
public class TabbedPaneUI_Rect extends MetalTabbedPaneUI {

    private Image leftIcon;
    private Map<?, ?> titleAttributes;
    private String titleText;
    private int titleExtraX;
    private int titleExtraY;

    public void setLeftIcon(Image icon) {
        this.leftIcon = icon;
        if (tabPane != null) {
            tabPane.revalidate();
        }
    }

    /**
     * @param textAttributes the font of the title, as java.awt.font.TextAttribute values
     */
    public void setTitleText(Map<?, ?> textAttributes, String text) {
        this.titleAttributes = textAttributes;
        this.titleText = text;
    }

    public void setTitle_ExtraXPosition(int x) {
        this.titleExtraX = x;
    }

    public void setTitle_ExtraYPosition(int y) {
        this.titleExtraY = y;
    }

    protected Insets getTabAreaInsets(int tabPlacement) {
        Insets insets = super.getTabAreaInsets(tabPlacement);
        if (leftIcon == null) {
            return insets;
        }
        return new Insets(insets.top, insets.left + leftIcon.getWidth(null) + 5, insets.bottom, insets.right);
    }

    @SuppressWarnings("unchecked")
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        Insets insets = c.getInsets();
        if (leftIcon != null) {
            g.drawImage(leftIcon, insets.left + 2, insets.top + 2, null);
        }
        if (titleText != null) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            Font font = c.getFont();
            if (titleAttributes != null) {
                font = font.deriveFont((Map<TextAttribute, ?>) titleAttributes);
            }
            g2.setFont(font);
            g2.setColor(c.getForeground());
            FontMetrics fm = g2.getFontMetrics();
            int x = c.getWidth() - insets.right - fm.stringWidth(titleText) - titleExtraX;
            int y = insets.top + fm.getAscent() + titleExtraY;
            g2.drawString(titleText, x, y);
            g2.dispose();
        }
    }
}
