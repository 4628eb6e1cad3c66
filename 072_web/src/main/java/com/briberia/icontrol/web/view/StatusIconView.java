/*
 * A macro-button figure whose model is a StatusIconModel and whose renderer is a StatusIconUI,
 * saved as the superclass data followed by its own fields. write stores the anchor point, two
 * scaling modes and the offset, then three image URLs in the order selected, composite, base, and
 * read must take them back in that same order. Each image is saved as a marker string and, unless
 * the marker is null, a name: jar for an image in the application's macro image folder, no_jar for
 * one under the site's link images path. read rebuilds each URL from that name, registers it with
 * the icon kit, and then reinitializes the renderer at the figure's display box size.
 */
package com.briberia.icontrol.web.view;

import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.mvcFigures.view.StatusIconUI;
import com.briberia.icontrol.web.ui.StatusIconPropertiesFrame;
import com.briberia.icontrol.web.util.MyIconkit;
import com.briberia.icontrol.web.util.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JDialog;

/**
 * A MacroButtonView subclass that has a model of StatusIconModel instead
 * of ButtonModel
 *
 */
public class StatusIconView extends MacroButtonView implements Serializable {

  /**
   * The no-arg form starts with an empty model, so the figure exists before read supplies the
   * saved values.
   */
  public StatusIconView() {
    this (new StatusIconModel());
  }
	public StatusIconView(StatusIconModel model) {
		super();
		this.model = model;
		macroRenderer = new StatusIconUI();
		macroRenderer.setSuppressToolTip (true);
		// The renderer starts at the minimum size of 80x60, and read later reinitializes it at the
		// display box size.
		macroRenderer.initialize(model, getMinimumSize(), null);
	}

  /**
   * Default and minimum are both 80x60, so a new icon is placed at the smallest size allowed.
   */
  public Dimension getDefaultSize() {
    return new Dimension(80,60);
  }
  public Dimension getMinimumSize() {
    return new Dimension(80,60);
  }

  public void draw (Graphics g) {
    // A missing renderer is rebuilt the same way the constructor builds it, and added is reset to
    // false before the superclass draw runs.
    if (macroRenderer == null) {
      macroRenderer = new StatusIconUI();
      macroRenderer.setSuppressToolTip (true);
      macroRenderer.initialize(model, getMinimumSize(), null);
      added = false;
    }
    super.draw(g);
  }

  /**
   * Load the localized resources specific to this macrobutton
   * @param dr StorableInput
   * @throws IOException
   */
  public void read(StorableInput dr) throws IOException {
    // have to create the model first, so we can set its params through super.read()
    setModel(new StatusIconModel());
    super.read(dr);
    StatusIconModel statusIconModel = (StatusIconModel)model;
    // These five ints come back in the order write stored them: anchor, base scaling, composited
    // scaling, offset x, offset y.
    statusIconModel.setAnchorPoint(dr.readInt());
    statusIconModel.setBaseImageScalingMode(dr.readInt());
    statusIconModel.setCompositedImageScalingMode(dr.readInt());
    int x = dr.readInt();
    int y = dr.readInt();
    statusIconModel.setOffset(new Point(x, y));
    String stringRead = dr.readString();
    // With the marker null there is no selected image; with jar the next string is a file name in
    // the macro image folder on the classpath; with any other marker the next string is appended
    // to the site's link images path.
    if(stringRead.equals("null")) {
      statusIconModel.setSelectedImage(null);
    }
    else {
      if(stringRead.equals("jar")) {
        // getResource returns null when the name is not found on the classpath.
        statusIconModel.setSelectedImage(getClass().getResource("/com/briberia/icontrol/web/images/macro/" + dr.readString()));
      }
      else {
        statusIconModel.setSelectedImage(new URL(MirandaPageMaker.getSite().getLinksImagesPath() + dr.readString()));
      }
      // The image is registered with the shared icon kit only on the non-null branches.
      MyIconkit.instance().registerImage(statusIconModel.getSelectedImage());
    }
    // The composite image and then the base image use the same marker scheme.
    stringRead = dr.readString();
    if(stringRead.equals("null")) {
      statusIconModel.setCompositeImage(null);
    }
    else {
      if(stringRead.equals("jar")) {
        statusIconModel.setCompositeImage(getClass().getResource("/com/briberia/icontrol/web/images/macro/" + dr.readString()));
      }
      else {
        statusIconModel.setCompositeImage(new URL(MirandaPageMaker.getSite().getLinksImagesPath() + dr.readString()));
      }
      MyIconkit.instance().registerImage(statusIconModel.getCompositeImage());
    }
    stringRead = dr.readString();
    if(stringRead.equals("null")) {
      statusIconModel.setBaseImage(null);
    }
    else {
      if(stringRead.equals("jar")) {
        statusIconModel.setBaseImage(getClass().getResource("/com/briberia/icontrol/web/images/macro/" + dr.readString()));
      }
      else {
        statusIconModel.setBaseImage(new URL(MirandaPageMaker.getSite().getLinksImagesPath() + dr.readString()));
      }
      MyIconkit.instance().registerImage(statusIconModel.getBaseImage());
    }
    // The renderer is rebuilt at the figure's display box size, for example 120x90, in place of
    // the 80x60 set at construction.
    macroRenderer.initialize(model, new Dimension(displayBox().width, displayBox().height), null);
  }

  /**
   * Save the resources associated with this button
   *
   * @param dw CH.ifa.draw.util.StorableOutput
   */
  public void write(StorableOutput dw) {
    // Mirrors read: superclass data, five ints, then three images, each stored as a marker plus a
    // name.
    super.write(dw);
    StatusIconModel statusIconModel = (StatusIconModel)model;
    dw.writeInt(statusIconModel.getAnchorPoint());
    dw.writeInt(statusIconModel.getBaseImageScalingMode());
    dw.writeInt(statusIconModel.getCompositedImageScalingMode());
    dw.writeInt(statusIconModel.getOffset().x);
    dw.writeInt(statusIconModel.getOffset().y);
    if (statusIconModel.getSelectedImage() != null) {
      // A jar protocol marks an image inside the application archive, and only the name after the
      // macro folder is saved.
      if (statusIconModel.getSelectedImage().getProtocol().equals("jar")) {
        dw.writeString("jar");
        // Keeps only the part after the macro folder. For example,
        // ".../x.jar!/com/briberia/icontrol/web/images/macro/a.gif" is written as "a.gif".
        dw.writeString(
            statusIconModel.getSelectedImage().getFile().substring(
                statusIconModel.getSelectedImage().getFile().indexOf(
                    "/com/briberia/icontrol/web/images/macro/") +
                "/com/briberia/icontrol/web/images/macro/".length()
            )
        );
      }
      else {
        // For other protocols the saved name is whatever Utils.url2Filename returns for the URL
        // and the site's link images path, and read appends that name to the link images path
        // again.
        dw.writeString("no_jar");
        dw.writeString(
            Utils.url2Filename(statusIconModel.getSelectedImage(),
                               WebSiteCreator.getSite().
                               getLinksImagesPath().toString()
            )
        );
      }
    }
    else {
      // The null marker is written with no name after it, and read tests for this exact string.
      dw.writeString("null");
    }
    // The composite image uses the same jar, no_jar or null scheme.
    if (statusIconModel.getCompositeImage() != null) {
      if (statusIconModel.getCompositeImage().getProtocol().equals("jar")) {
        dw.writeString("jar");
        dw.writeString(
            statusIconModel.getCompositeImage().getFile().substring(
                statusIconModel.getCompositeImage().getFile().indexOf(
                    "/com/briberia/icontrol/web/images/macro/") +
                "/com/briberia/icontrol/web/images/macro/".length()
            )
        );
      }
      else {
        dw.writeString("no_jar");
        dw.writeString(
            Utils.url2Filename(statusIconModel.getCompositeImage(),
                               WebSiteCreator.getSite().
                               getLinksImagesPath().toString()
            )
        );
      }
    }
    else {
      dw.writeString("null");
    }
    // The base image is stored last, matching the order in which read takes it.
    if (statusIconModel.getBaseImage() != null) {
      if (statusIconModel.getBaseImage().getProtocol().equals("jar")) {
        dw.writeString("jar");
        dw.writeString(
            statusIconModel.getBaseImage().getFile().substring(
                statusIconModel.getBaseImage().getFile().indexOf(
                    "/com/briberia/icontrol/web/images/macro/") +
                "/com/briberia/icontrol/web/images/macro/".length()
            )
        );
      }
      else {
        dw.writeString("no_jar");
        dw.writeString(
            Utils.url2Filename(statusIconModel.getBaseImage(),
                               WebSiteCreator.getSite().
                               getLinksImagesPath().toString()
            )
        );
      }
    }
    else {
      dw.writeString("null");
    }
  }

  /**
   * Create a properties popup if someone tries to see properties of this
   * figure
   *
   * @param editor MirandaPageMaker
   * @return JDialog
   */
  public JDialog getPropertiesFrame(MirandaPageMaker editor) {
    // The dialog is sized from the figure's current display box, and the editor must be a
    // WebSiteCreator for the cast.
    return new StatusIconPropertiesFrame(this, (WebSiteCreator)editor, displayBox().getSize());
  }
}
