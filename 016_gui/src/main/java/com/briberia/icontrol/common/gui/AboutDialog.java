/*
 * Shows a modal, non-resizable dialog whose content is either a splash image or a supplied
 * component, with a version string in a label floated above it at fixed bounds. Both constructors
 * store their arguments and then build everything in initComponents. A mouse release on the label
 * or on the splash content disposes the dialog.
 */
package com.briberia.icontrol.common.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

public class AboutDialog extends JDialog
{
    private static final long serialVersionUID = -8983955805875699469L;
    /**
     * Only one of these two is set, depending on which constructor ran; initComponents checks the
     * image first when filling the content pane.
     */
    private ImageIcon splashScreen = null;        
    private JComponent splashScreenComponent = null;        

    /**
     * Absolute position and size of the version label inside the layered pane, in pixels from the
     * dialog's top-left corner.
     */
    private Rectangle bounds = null;
    private String versionNumber = "";
    private String title = null;
    
    private JLabel imageLabel;
    private JLabel versionLabel;
    
    public AboutDialog(JFrame owner, String title, ImageIcon splashScreen, 
                       Rectangle bounds, String versionNumber) {
        super(owner);
        this.splashScreen = splashScreen;
        this.bounds = bounds;
        this.versionNumber = versionNumber;
        this.title = title;
        initComponents();
    }

     public AboutDialog(JFrame owner, String title, JComponent splashScreenComponent, 
                        Rectangle bounds, String versionNumber) {
         super(owner);
         this.splashScreenComponent = splashScreenComponent;
         this.bounds = bounds;
         this.versionNumber = versionNumber;
         this.title = title;
         initComponents();
}
    
    private void initComponents() {
        // One listener is shared by the label and the splash content, so releasing the mouse over
        // either one closes the dialog; since the dialog is modal, that is also what lets
        // setVisible(true) return.
        MouseListener mouser = new MouseAdapter() {
            public void mouseReleased(MouseEvent ev) {
                AboutDialog.this.dispose();
            }
        };
        
        versionLabel = new JLabel();
        versionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        
        // we want white by default, but this can be overridden by a system property
        versionLabel.setForeground(Color.WHITE);
        String fgColor = System.getProperty("icontrol.solo.splash.foregroundColor");
        if(fgColor != null) {
            versionLabel.setForeground(ColorUtils.textToColor(fgColor));
        }
            
        versionLabel.setText(versionNumber);
        // The layered pane has no layout manager, so these bounds alone place and size the label;
        // an empty rectangle leaves it invisible.
        versionLabel.setBounds(bounds);

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
        
        setTitle(title);
        setLocationRelativeTo(this);
        setModal(true);
        setResizable(false);
        versionLabel.addMouseListener(mouser);

        // The label goes in the layered pane rather than the content pane, so pack sizes the
        // dialog from the splash content alone and the label overlays it.
        JLayeredPane layeredPane = this.getLayeredPane();
        
        // put the version label above the splash content
        layeredPane.add(versionLabel, layeredPane.highestLayer());
        
        if(this.splashScreen != null) {
            imageLabel = new JLabel();
            imageLabel.setIcon(this.splashScreen);
            imageLabel.addMouseListener(mouser);
            
            getContentPane().add(imageLabel);
        } else if(splashScreenComponent != null) {
            splashScreenComponent.addMouseListener(mouser);
            getContentPane().add(splashScreenComponent);
        }

        // Must come after the content is added; with neither splash set the content pane is empty
        // and the dialog packs to little more than its decorations.
        pack();
    }

    /**
     * Test method
     */
    public static void main(String[] args) {
        // Opens the dialog with no owner, an image loaded from the classpath and the label at x
        // 467, y 150, 150 by 20 pixels; the call blocks until the dialog is clicked.
        new AboutDialog(null, 
                        "title", 
                        new ImageIcon(AboutDialog.class.getResource(
                                "/com/briberia/icontrol/web/images/logos/splashscreen_WC.jpg")),
                        new Rectangle(467, 150, 150, 20), "VersionNumber").setVisible(true);    
    }
}
