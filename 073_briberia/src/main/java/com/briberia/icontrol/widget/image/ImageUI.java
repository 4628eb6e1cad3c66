package com.briberia.icontrol.widget.image;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.mozilla.javascript.Scriptable;

import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.ui.InitializableUI;
import com.briberia.miro.image.ImageWidget;

/** Shows the image of an {@link ImageModel}, scaled to the panel with its proportions kept. */
public class ImageUI extends JPanel implements InitializableUI {

    private static final long serialVersionUID = 1L;

    private final ImageWidget view = new ImageWidget();

    public ImageUI() {
        super(new BorderLayout());
        add(view, BorderLayout.CENTER);
    }

    public void initialize(GenericModel aModel, Dimension aMaxSize, Scriptable jsScope) {
        ImageModel model = (ImageModel) aModel;
        view.setImage(model.getImage());
        setSize(aMaxSize);
    }
}
