/*
 * Shows a link figure whose image follows its model's selected status and handles mouse events
 * through a listener.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.web.mvcFigures.event.LinkUIListener;
import com.briberia.icontrol.web.mvcFigures.model.LinkModel;

import java.net.URL;

public class LinkUI extends FigureUI
{
    private static final long serialVersionUID = 300L;

    protected LinkUIListener linkUIListener = new LinkUIListener();

    public LinkUI()
    {
        super();
        // The same listener instance is removed in clean.
        addMouseListener( linkUIListener );
        setOpaque(false);
    }


    public URL getImage2Display()
    {
        LinkModel linkModel = (LinkModel)model;

        // Statuses -1 and 10 show OK, 20 shows warning, and 25 and 30 show error. Any other value,
        // for example 0, shows the disabled image.
        switch (linkModel.getSelectedStatus())
        {
            case -1:
            case 10:
                return linkModel.getOkImage();

            case 20:
                return linkModel.getWarningImage();

            case 25:
            case 30:
                return linkModel.getErrorImage();

            default:
                return linkModel.getDisabledImage();
        }
    }

    public void clean()
    {
        super.clean();
        removeMouseListener( linkUIListener );
    }

}
