/*
 * Panel that shows a fixed text as a centred, bold, white label inside a UmdBorderBean border with
 * a black inside and grey left, right and bottom edges. The constructor must call initComponents
 * before format, because format uses the label and border created there. Preferred size is
 * computed once and cached. main is a demo that configures log4j's basic console output and shows
 * one instance in a frame.
 */
package com.briberia.icontrol.web.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.BasicConfigurator;

public class StaticUMD extends JPanel
{
    private String text = null;
    private Dimension preferredSize;

  /** Creates new form StaticUMD */
  public StaticUMD(String text) {
    initComponents();
    this.text = text;
    format();

  }

    private UmdBorderBean umdBorder;
    private JLabel jLabel1;
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        setLayout(new BorderLayout());

        // initUmdBorder creates the border once and keeps it in umdBorder, so format can later set
        // its colours.
        setBorder(initUmdBorder());
        setBackground(new Color(60, 60, 60));
        // Non-opaque, so the dark background colour set just above is not filled by this panel.
        setOpaque(false);
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setBackground(new Color(60, 60, 60));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        add(jLabel1, BorderLayout.CENTER);

    }

    public Dimension getPreferredSize() {
        // Caches the first computed size, so later text or font changes do not change the
        // preferred size unless setPreferredSize is called with a non-null size.
        if ( preferredSize == null ) {
            preferredSize = super.getPreferredSize();
        }
        return preferredSize;
    }
    public void setPreferredSize( Dimension size ) {
        // A null size clears the superclass setting but keeps the cached value, so
        // getPreferredSize keeps returning the old size.
        if ( size != null ) {
            preferredSize = size;
        }
        super.setPreferredSize( size);
    }

  private void format()
  {
    jLabel1.setText(text);

    jLabel1.setForeground( Color.WHITE);
    umdBorder.setInsideColor( Color.BLACK );
    umdBorder.setLeftColor( Color.GRAY );
    umdBorder.setRightColor( Color.GRAY);
    umdBorder.setBottomColor( Color.GRAY);
    // "default" is not a standard Java font family, so Java substitutes its Dialog font.
    Font fnt = new Font( "default", Font.BOLD, 12 );
    jLabel1.setFont( fnt );
    jLabel1.setAlignmentX( (float)0.5 );
  }
  private Border initUmdBorder() {
    if ( umdBorder == null ) {
       umdBorder = new UmdBorderBean();
    }
    return umdBorder;
  }


    public static void main( String[] args) throws Exception{
        BasicConfigurator.configure();
        JFrame frame = new JFrame();
        StaticUMD umd = new StaticUMD("toto");
        frame.getContentPane().add( umd );
        frame.pack();
        frame.setVisible( true );

    }
}
