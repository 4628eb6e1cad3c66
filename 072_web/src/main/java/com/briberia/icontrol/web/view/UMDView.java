package com.briberia.icontrol.web.view;

import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.mvcFigures.model.UMDModel;
import com.briberia.icontrol.web.mvcFigures.view.UMDUI;
import com.briberia.icontrol.web.ui.UMDPropertiesFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.JDialog;

/**
 * A MacroButtonView subclass that has a model of UMDModel instead
 * of ButtonModel
 *
 */
public class UMDView extends MacroButtonView implements Serializable {
  /**
   * No renderer is created here. draw builds a UMDUI on first use.
   */
  public UMDView() {
    model = new UMDModel();
  }

  public UMDView(UMDModel model) {
    super();
    this.model = model;
  }

  public Dimension getDefaultSize() {
    return new Dimension(320, 40);
  }

  public Dimension getMinimumSize() {
    return new Dimension(160, 20);
  }

  public void draw(Graphics g) {
    // The renderer is built lazily at minimum size and marked as not yet added.
    if(macroRenderer == null) {
      macroRenderer = new UMDUI();
      macroRenderer.setSuppressToolTip(true);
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
    setModel(new UMDModel());
    // Layout after the parent data: left, right, bottom, top, background RGB and status RGB.
    super.read(dr);
    UMDModel umdModel = (UMDModel)model;
    umdModel.setLeft(dr.readInt());
    umdModel.setRight(dr.readInt());
    umdModel.setBottom(dr.readInt());
    umdModel.setTop(dr.readInt());
    // Color(int) makes an opaque color, so alpha is not kept. For example, 0x80FF0000 reads back
    // as opaque red.
    umdModel.setBackgroundColor(new Color(dr.readInt()));
    umdModel.setStatusColor(new Color(dr.readInt()));
  }

  /**
   * Save the resources associated with this button
   *
   * @param dw CH.ifa.draw.util.StorableOutput
   */
  public void write(StorableOutput dw) {
    super.write(dw);
    UMDModel umdModel = (UMDModel)model;
    dw.writeInt(umdModel.getLeft());
    dw.writeInt(umdModel.getRight());
    dw.writeInt(umdModel.getBottom());
    dw.writeInt(umdModel.getTop());
    // Both colors must be non-null here.
    dw.writeInt(umdModel.getBackgroundColor().getRGB());
    dw.writeInt(umdModel.getStatusColor().getRGB());
  }

  /**
   * Create a properties popup if someone tries to see properties of this
   * figure
   *
   * @param editor MirandaPageMaker
   * @return JDialog
   */
  public JDialog getPropertiesFrame(MirandaPageMaker editor) {
    // macroRenderer is null until the first draw, and the editor must be a WebSiteCreator.
    return new UMDPropertiesFrame(this, (WebSiteCreator)editor, macroRenderer.getPreferredSize());
  }
}
