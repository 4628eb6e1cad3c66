/*
 * Shows an undecorated, always-on-top frame with one bold, centered text label inside an etched
 * border, anchored to a given screen rectangle. Callers set the text with setMessage, which
 * re-packs the frame, then call showAlert to place and show it and hideAlert to hide it; the same
 * frame is reused for every alert.
 */
package com.briberia.kaleido.app.alert;

import com.briberia.commons.scaling.ScalerManager;
import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.kaleido.app.dashboard.OpaqueEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class AlertMessagePopup
    extends JFrame
{
    /**
     * Screen area whose bottom-left corner the popup's bottom-left corner is placed on; it is read
     * again on every showAlert call.
     */
    private final Rectangle headBounds;
    private JLabel alertLabel;

    public AlertMessagePopup(final GraphicsConfiguration gc, final Rectangle headBounds)
    {
        super(gc);
        this.headBounds = headBounds;
        initGui();
    }

    private void initGui()
    {
        setUndecorated(true);
        // Closing this frame only hides the popup, so showAlert can display it again.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        setAlwaysOnTop(true);

        final JPanel alertPanel = new JPanel(new BorderLayout());
        alertPanel.setBorder(new OpaqueEtchedBorder());
        alertPanel.setBackground(TransparencyHelper.computeTransparency(Color.YELLOW, 0));
        getContentPane().add(alertPanel);

        final JPanel panel = new JPanel(new BorderLayout());
        // The 10-pixel padding goes through the scaling provider first, so the margin grows with
        // the display scale.
        final int gap = ScalerManager.getProvider().getScaled(10);
        panel.setBorder(new EmptyBorder(gap, gap, gap, gap));
        panel.setOpaque(false);

        alertLabel = new JLabel("");
        alertLabel.setFont(alertLabel.getFont().deriveFont(Font.BOLD, 14.0f));
        UIUtils.adjustFontSize(alertLabel);
        alertLabel.setHorizontalAlignment(SwingConstants.CENTER);
        alertLabel.setForeground(TransparencyHelper.computeTransparency(Color.BLACK, 0));
        panel.add(alertLabel, BorderLayout.CENTER);

        alertPanel.add(panel, BorderLayout.CENTER);

        pack();
    }

    public void showAlert()
    {
        // The location uses the size at call time: with headBounds (0, 0, 1920, 1080) and a packed
        // height of 40, the popup goes to (0, 1040). It is not recomputed when setMessage resizes
        // a popup that is already visible.
        final Dimension size = getSize();
        final int x = headBounds.x;
        final int y = headBounds.y +headBounds.height -size.height;
        setLocation(x, y);
        setVisible(true);
    }

    public void hideAlert()
    {
        setVisible(false);
    }

    public void setMessage(final String message)
    {
        alertLabel.setText(message);
        // Re-packing fits the frame to the new text, so call this before showAlert for the anchor
        // to use the new height.
        pack();
    }

    /**
     * Manual demo on the default screen that ends with System.exit, because a hidden but
     * undisposed frame keeps the AWT threads running.
     */
    public static void main(String[] args) throws InterruptedException
    {
        final GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        final AlertMessagePopup alert = new AlertMessagePopup(gc, gc.getBounds());

        alert.setMessage("the message");
        alert.showAlert();
        Thread.sleep(2000);
        alert.setMessage("the second message");
        Thread.sleep(2000);
        alert.hideAlert();
        Thread.sleep(2000);
        alert.showAlert();
        Thread.sleep(2000);

        System.exit(0);
    }
}
