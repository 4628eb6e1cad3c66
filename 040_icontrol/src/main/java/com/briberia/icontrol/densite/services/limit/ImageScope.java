/*
 * Shows a Swing panel for one slot. The panel holds a thumbnail image with its measured frame rate
 * and bit rate, a label for the time interval or the scope line rate, and two buttons that call
 * test(1) and test(2) on the traffic-control node it was given. Callers push data through
 * showThumbnailImage and showScope together with a slot number, and only calls whose slot matches
 * the one given to the constructor change the display. Each of those two methods keeps its own
 * counters across calls. It recomputes its rate once more than a second has passed since its last
 * window closed, then resets.
 */
package com.briberia.icontrol.densite.services.limit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

import org.apache.log4j.Logger;

public class ImageScope extends JPanel
{
    private static final Logger log = Logger.getLogger(ImageScope.class);
    /**
     * source holds the slot this panel displays; it starts at 1 and takes the constructor argument
     * only after the components are built.
     */
    int source = 1; int scaling = 1;
    /**
     * lastTime, lastSize and frameCount form the current measuring window of showThumbnailImage:
     * its start time in milliseconds, and the bytes and images received since then.
     */
    long lastTime = 0;
    int  lastSize =0;
    int  frameCount = 0;
    double  fps = 0;
    double  bps = 0;

    /**
     * Window start and line count for showScope, kept apart from the thumbnail window so the two
     * rates are measured independently.
     */
    long  lastScopeTime  = 0;
    int   scopeCount   = 0;

    /**
     * audioPipe is connected to playerPipe in the constructor; if connecting throws, the error is
     * logged and playerPipe stays null.
     */
    PipedOutputStream audioPipe     = new PipedOutputStream();
    PipedInputStream playerPipe     = null;
    MTTrafficControl node= null;
    int nodeType = 0;
    /**
     * The constructor takes the slot number which will be displayed.
     * @param s int
     */
    public ImageScope(int s, MTTrafficControl node)
    {
        this.node = node;
        // The slot type is read from the node here, so node must be non-null at construction even
        // though the button handlers check it for null.
        nodeType = this.node.getSlotType();
        try
        {
            System.out.println("beg");
            playerPipe = new PipedInputStream(audioPipe);
            System.out.println("ok");
        }
        catch (Exception exc)
        {
            log.error("<init>", exc);
        }

        initComponents();
        source = s;
    }

    private void initComponents()
    {
        jPanel13 = new JPanel();
        jPanel6 = new JPanel();
        jPanel11 = new JPanel();
        scopeRate = new JLabel();
        open = new JButton();
        test2 = new JButton();
        jPanel7 = new JPanel();
        bitRate = new JLabel();
        frameRate = new JLabel();
        image = new JLabel();

        setLayout(new BorderLayout());

        jPanel13.setLayout(new BorderLayout());

        jPanel6.setLayout(new BorderLayout());

        jPanel6.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        jPanel6.setPreferredSize(new Dimension(200, 33));
        // With one row set, GridLayout ignores the column count and gives the label and the two
        // buttons equal widths across the bottom bar.
        jPanel11.setLayout(new GridLayout(1, 1));

        scopeRate.setText("T :");
        scopeRate.setForeground(new Color(0, 0, 0));
        scopeRate.setBackground(new Color(0, 0, 0));
        scopeRate.setFont(new Font("Arial", Font.PLAIN, 12));
        jPanel11.add(scopeRate);

        open.setFont(new Font("Dialog", Font.PLAIN, 12));
        open.setText("Test1");
        open.setMargin(new Insets(0, 0, 0, 0));
        open.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                openActionPerformed(evt);
            }
        });

        jPanel11.add(open);

        test2.setFont(new Font("Dialog", Font.PLAIN, 12));
        test2.setText("Test2");
        test2.setMargin(new Insets(0, 0, 0, 0));
        test2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                test2ActionPerformed(evt);
            }
        });

        jPanel11.add(test2);

        jPanel6.add(jPanel11, BorderLayout.CENTER);

        jPanel13.add(jPanel6, BorderLayout.SOUTH);

        jPanel7.setLayout(new BorderLayout());

        jPanel7.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        jPanel7.setPreferredSize(new Dimension(200, 160));
        bitRate.setText("Bit Rate :");
        bitRate.setForeground(new Color(0, 0, 0));
        bitRate.setFont(new Font("Dialog", Font.PLAIN, 12));
        jPanel7.add(bitRate, BorderLayout.SOUTH);

        frameRate.setText("Frame Rate :");
        frameRate.setForeground(new Color(0, 0, 0));
        frameRate.setFont(new Font("Dialog", Font.PLAIN, 12));
        jPanel7.add(frameRate, BorderLayout.NORTH);

        image.setHorizontalAlignment(SwingConstants.CENTER);
        image.setPreferredSize(new Dimension(200, 100));
        image.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        image.setMaximumSize(new Dimension(352, 241));
        jPanel7.add(image, BorderLayout.CENTER);

        jPanel13.add(jPanel7, BorderLayout.CENTER);

        add(jPanel13, BorderLayout.WEST);
    }

    /**
     * Test2 button: forwards code 2 to the node's test method; nothing happens when no node is
     * set.
     */
    private void test2ActionPerformed(ActionEvent evt)
    {
        if(this.node!=null)
        {
            this.node.test(2);
        }
    }

    /**
     * Test1 button: forwards code 1 to the node's test method; nothing happens when no node is
     * set.
     */
    private void openActionPerformed(ActionEvent evt)
    {
        if(this.node!= null)
        {
            this.node.test(1);
        }
    }

    public void playMP3(byte[] mp3, int s)
    {
    }

    /**
     * Decodes the image bytes j into the thumbnail only when s is this panel's slot, and adds the
     * image and its size to the rate window.
     */
    public void showThumbnailImage(byte[] j, int s)
    {
        if(source == s)
        {
            ImageIcon ii = new ImageIcon(j);


                image.setIcon(ii);

            long   cTime = System.currentTimeMillis();
            frameCount++; lastSize += j.length;

            // Shows the time since the window opened, so this label climbs between updates and
            // overwrites whatever showScope last wrote there.
            scopeRate.setText(String.valueOf(cTime - lastTime) + " ms");

            // Rates are recomputed only once the window exceeds one second; e.g. 30 images in 1500
            // ms give 30 × 1000 / 1500 = 20.0 fps.
            if((cTime - lastTime) > 1000)
            {
                // Set the Frame Rate
                fps = (double)frameCount * (1000. / (double)(cTime - lastTime));
                String st = String.valueOf(fps);
                // The text is cut, not rounded, to five characters: 19.87654 becomes 19.87, while
                // 20.0 stays as it is.
                if(st.length() > 5)
                {
                    st = st.substring(0, 5);
                }
                frameRate.setText(" ---) Frame Rate : " + st +  " fps");

                // Set the bit Rate
                fps = (double)(lastSize * 8 * 1000) / (double)(1024 * (cTime - lastTime));
                // fps now holds the bit rate in units of 1024 bits per second: 150000 bytes in
                // 1500 ms give 150000 × 8 × 1000 / (1024 × 1500) = 781.25, shown as 781.2.
                st = String.valueOf(fps);
                if(st.length() > 5)
                    st = st.substring(0, 5);
                bitRate.setText(" ---) Bit Rate : " + st + " kbps");
                // Closes the window: the next one starts at this call's time with empty counters.
                lastTime = cTime; lastSize = 0; frameCount= 0;
            }
        }
    }

    // Display a scope for a fast check purpose
    public void showScope(byte[] j, int s)
    {
        // Counts a scope line for slot s only; the contents of j are not examined.
        if(source == s)
        {
            double scopeLineRate = 0;
            scopeCount++;
            long time = System.currentTimeMillis();
            if((time - lastScopeTime) > 1000)
            {
                // e.g. 50 lines in 1250 ms give 50 × 1000 / 1250 = 40.0 lines per second; unlike
                // the thumbnail rates, this value is shown untruncated.
                scopeLineRate = ((double)scopeCount * 1000.) / ((double)(time - lastScopeTime));
                scopeRate.setText("Scope : " + String.valueOf(scopeLineRate) + " line/sec ");
                lastScopeTime = time;
                scopeCount     = 0;
            }
        }
    }
    /**
     * Components built by initComponents; image holds the thumbnail, and scopeRate is written by
     * both update methods.
     */
    private javax.swing.JButton test2;
    private javax.swing.JLabel bitRate;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JLabel image;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JLabel scopeRate;
    private javax.swing.JButton open;
    private javax.swing.JLabel frameRate;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel6;
}
