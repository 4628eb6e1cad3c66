/*
 * Serves as the shared base for the streaming tabs: each subclass fills the protected panel field
 * in its constructor, and the static factory methods give labels, buttons, text fields, toggle
 * buttons and check boxes the same fnt10 font and black text. A static initializer loads six icons
 * from the images resource directory when the class is initialized, resolving resources through a
 * class found by name. The status combo box draws on those icons and uses short text items for any
 * icon left null.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

class Panel {

    static ImageIcon okIcon = null;
    static ImageIcon warningIcon = null;
    static ImageIcon errorIcon = null;
    static ImageIcon disabledIcon = null;
    static ImageIcon playIcon = null;
    static ImageIcon pauseIcon = null;

    private static final String IMAGES_DIRECTORY =
        "/com/briberia/icontrol/panel/streaming/images/";

    /**
     * Set by each subclass constructor, for example NetworkPanel through createTab; getPanel
     * returns null until then.
     */
    protected JPanel m_Panel;

    static {
        // Runs once when the class is initialized, so the icons exist before any status combo box
        // is built.
        loadIconImages();
    }
    
    JPanel getPanel()
    {
        return m_Panel;
    }

    public static JButton createButton(String text)
    {
        JButton button = new JButton();

        button.setFont(MTBeanConstants.fnt10);
        button.setText(text);
        button.setHorizontalAlignment(SwingConstants.CENTER);
        // Caps the height at 22, while the width limit of 1000 lets layouts stretch the button
        // horizontally.
        button.setMaximumSize(new Dimension(1000, 22));
        button.setForeground(Color.black);

        return button;
    }

    public static JTextField createTextField()
    {
        JTextField textField = new JTextField();

        textField.setFont(MTBeanConstants.fnt10);
        textField.setForeground(Color.black);

        return textField;
    }

    public static JLabel createLabel(String text, int alignment)
    {
        JLabel label = new JLabel(text);

        label.setFont(MTBeanConstants.fnt10);
        label.setForeground(Color.black);
        label.setHorizontalAlignment(alignment);

        return label;
    }

    /**
     * Items are added in the order error, warning, disabled, so index 0 is error and index 2 is
     * disabled. For example, if only warningIcon is null, the items are errorIcon, "wrn" and
     * disabledIcon.
     */
    public static JComboBox createStatusComboBox()
    {
        JComboBox comboBox = new JComboBox();

        if (errorIcon != null)
            comboBox.addItem(errorIcon);
        else
            comboBox.addItem("err");

        if (warningIcon != null)
            comboBox.addItem(warningIcon);
        else
            comboBox.addItem("wrn");

        if (disabledIcon != null)
            comboBox.addItem(disabledIcon);
        else
            comboBox.addItem("dis");

        return comboBox;
    }

    public static JLabel createLabel(String text)
    {
        return createLabel(text, SwingConstants.LEFT);
    }

    public static JToggleButton createToggleButton(String text)
    {
        JToggleButton toggleButton = new JToggleButton(text);

        toggleButton.setFont(MTBeanConstants.fnt10);
        // Zero margins keep the text tight to the button edges.
        toggleButton.setMargin(new Insets(0, 0, 0, 0));
        toggleButton.setForeground(Color.black);

        return toggleButton;
    }

    public static JCheckBox createCheckBox(String text)
    {
        JCheckBox checkBox = new JCheckBox(text);

        checkBox.setFont(MTBeanConstants.fnt10);
        checkBox.setForeground(Color.black);
        checkBox.setHorizontalTextPosition(SwingConstants.RIGHT);
        checkBox.setMinimumSize(new Dimension(15, 32));

        return checkBox;
    }

    /**
     * Load the images used by the panel.
     */
    private static void loadIconImages()
    {
        // Loads only the icons that are still null, so a repeated call leaves icons that are
        // already loaded in place.
        if (okIcon == null ||
            warningIcon == null ||
            errorIcon == null ||
            disabledIcon == null ||
            playIcon == null ||
            pauseIcon == null)
        {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            // Resolves the encoder class once and caches it in streamingEncoderClass; getResource
            // on that class then looks up each absolute path under the images directory.
            Class classe = streamingEncoderClass == null ? (streamingEncoderClass = loadClass("com.briberia.icontrol.panel.streaming.StreamingEncoder")) : streamingEncoderClass;

            if (toolkit == null)
                System.err.println("toolkit == null");

            if (classe == null)
                System.err.println("classe == null");

            // Without a toolkit or a class, every icon stays null and createStatusComboBox falls
            // back to its text items.
            if (toolkit == null || classe == null)
                return;

            if (okIcon == null)
                okIcon = new ImageIcon(toolkit.createImage(
                    classe.getResource(IMAGES_DIRECTORY + "ok.gif")));

            if (warningIcon == null)
                warningIcon = new ImageIcon(toolkit.createImage(
                    classe.getResource(IMAGES_DIRECTORY + "warning.gif")));

            if (errorIcon == null)
                errorIcon = new ImageIcon(toolkit.createImage(
                    classe.getResource(IMAGES_DIRECTORY + "error.gif")));

            if (disabledIcon == null)
                disabledIcon = new ImageIcon(toolkit.createImage(
                    classe.getResource(IMAGES_DIRECTORY + "disabled.gif")));

            if (playIcon == null)
                playIcon = new ImageIcon(toolkit.createImage(
                    classe.getResource(IMAGES_DIRECTORY + "play.png")));

            if (pauseIcon == null)
                pauseIcon = new ImageIcon(toolkit.createImage(
                    classe.getResource(IMAGES_DIRECTORY + "pause.png")));
        }
    }
    /**
     * This field is used to keep the Class of the StreamingEncoder.
     * It also serves as a flag, indicating whether or not the Class has
     * already been loaded.
     */
    static Class streamingEncoderClass;

    /**
     * Loads a Class, rethrowing a ClassNotFoundException as NoClassDefFoundError.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception as the cause of an unchecked error, so callers in static
            // initializers need no try block.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
