package com.briberia.icontrol.browser;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;

/**
 * The scroll pane the Navigator and the viewers show their trees and tables in.
 */
public class MTImageJScrollPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    /** The image drawn behind the view, or null. */
    private ImageIcon background;

    public MTImageJScrollPane(Component view) {
        super(view);
    }

    /**
     * Takes the current theme's background image and draws it behind the view, tiled: none while
     * the system property icontrol.client.scrollpane.noBackgroundImage is set, else the image that
     * the UIManager key inavigator.background.image names, else the bundled background.gif.
     */
    public void setBackgroundImage() {
        background = null;
        if (!Boolean.getBoolean("icontrol.client.scrollpane.noBackgroundImage")) {
            String name = UIManager.getString("inavigator.background.image");
            URL url = MTImageJScrollPane.class.getResource(name != null ? name : "/com/briberia/icontrol/browser/images/background.gif");
            if (url != null) {
                background = new ImageIcon(url);
            }
        }
        repaint();
    }

    protected JViewport createViewport() {
        return new JViewport() {
            private static final long serialVersionUID = 1L;

            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                ImageIcon image = background;
                if (image != null && image.getIconWidth() > 0 && image.getIconHeight() > 0) {
                    for (int x = 0; x < getWidth(); x += image.getIconWidth()) {
                        for (int y = 0; y < getHeight(); y += image.getIconHeight()) {
                            image.paintIcon(this, g, x, y);
                        }
                    }
                }
            }
        };
    }
}
