package com.briberia.icontrol.panel.tools;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that shows one image, centred; none until setImage is called.
 */
public class PaintImagePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private ImageIcon image;

    public void setImage(ImageIcon image) {
        this.image = image;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            image.paintIcon(this, g, (getWidth() - image.getIconWidth()) / 2,
                    (getHeight() - image.getIconHeight()) / 2);
        }
    }
}
