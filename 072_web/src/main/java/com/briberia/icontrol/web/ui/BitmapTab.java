/*
 * Builds the "Status images" tab of a link properties dialog, where the user picks four status
 * images (OK, warning, error, unknown) for a cloned link. Each of the four Preview components is
 * bound to one status by its type string. Its changeImage writes the chosen URL into the matching
 * setter of serviceLinkCloned and redraws a thumbnail scaled to fit 80 by 60. The Select buttons
 * open a chooser and pass the picked file's name, resolved against the site's links-image path, to
 * that preview. The default button restores bundled GIF resources.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.view.Link;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class BitmapTab extends JPanel implements CreatorVariables, Properties, SiteVariables {

  private PropertiesFrame frame = null;
  /**
   * Every image change made in this tab is written here. It is the frame's linkCloned cast to
   * Link, so construction fails if that object is not a Link.
   */
  private Link serviceLinkCloned = null;

  /**
   * Each preview's type string decides which link setter changeImage calls, so it must be "OK",
   * "WARNING", "ERROR" or "UNKNOWN"; "UNKNOWN" maps to the disable image.
   */
  private Preview previewOK = new Preview("OK");
  private Preview previewWarning = new Preview("WARNING");
  private Preview previewError = new Preview("ERROR");
  private Preview previewDisabled = new Preview("UNKNOWN");

  public BitmapTab(PropertiesFrame frame) {
    this.frame = frame;
    // Must be assigned before the changeImage calls below, since each Preview writes back into
    // serviceLinkCloned.
    this.serviceLinkCloned = (Link)frame.linkCloned;
    JButton button;
    JPanel panel;

    // **** Preparo parte bitmaps *****
    setBorder(BorderFactory.createTitledBorder("Status images"));
    // The same 80 by 60 box that loadImage scales thumbnails to fit.
    previewOK.setSize(80, 60);
    previewWarning.setSize(80, 60);
    previewError.setSize(80, 60);
    previewDisabled.setSize(80, 60);

    // Seeds each preview with the link's current image. This writes the same URL back to the link
    // and, for OK, also to its image figure.
    previewOK.changeImage(serviceLinkCloned.getImageOfOK());
    previewWarning.changeImage(serviceLinkCloned.getImageOfWarning());
    previewError.changeImage(serviceLinkCloned.getImageOfError());
    previewDisabled.changeImage(serviceLinkCloned.getImageOfDisable());

    // Boton "Default"
    button = new JButton("Use default images");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // Sets the bundled GIF resources on the link. The changeImage calls below then store the
        // same URLs again and rebuild the four thumbnails.
        serviceLinkCloned.setImageOfOK(getClass().getResource("/com/briberia/icontrol/web/images/links/ok.gif"));
        serviceLinkCloned.getImageFigure().setImage(getClass().getResource("/com/briberia/icontrol/web/images/links/ok.gif"));
        serviceLinkCloned.setImageOfWarning(getClass().getResource("/com/briberia/icontrol/web/images/links/warning.gif"));
        serviceLinkCloned.setImageOfError(getClass().getResource("/com/briberia/icontrol/web/images/links/error.gif"));
        serviceLinkCloned.setImageOfDisable(getClass().getResource("/com/briberia/icontrol/web/images/links/disable.gif"));

        previewOK.changeImage(serviceLinkCloned.getImageOfOK());
        previewWarning.changeImage(serviceLinkCloned.getImageOfWarning());
        previewError.changeImage(serviceLinkCloned.getImageOfError());
        previewDisabled.changeImage(serviceLinkCloned.getImageOfDisable());
      }
    });
    panel = new JPanel();
    FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER);
    panel.setLayout(flowLayout);
    panel.add(button);


    // preparo estructura de la pestaña
    this.setLayout(new BorderLayout());
    this.add(buildBitmapPane(), BorderLayout.CENTER);
    this.add(panel, BorderLayout.SOUTH);
  }

  private JPanel buildBitmapPane () {
    // Button actions
    JButton okButton = new JButton("Select...");
    JButton warningButton = new JButton("Select...");
    JButton errorButton = new JButton("Select...");
    JButton disabledButton = new JButton("Select...");

    // accion banderola VERDE
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          ImageLinkFileChooser fc = new ImageLinkFileChooser(frame.owner);
          String nombre = null;

          // Presets the chooser with the current image's name: for a path like /a/links/ok.gif the
          // substring from the last '/' is "/ok.gif". A null image, or a path with no '/', throws
          // here, and the catch below shows the error dialog instead.
          nombre = serviceLinkCloned.getImageOfOK().getFile();

          fc.fc.setSelectedFile(new File(nombre.substring(nombre.lastIndexOf('/'))));
          fc.pack();
          Utils.center(fc);
          fc.setVisible(true);

          File file = null;
          // The preview and link change only when the chooser reports answer type 0 and returns a
          // file; otherwise the link keeps its image.
          if (fc.getAnswerType() == 0 && (file = fc.getSelectedFile()) != null) {
            // Only the file name is kept and is resolved against the site's links-image URL. For
            // example, base .../images/links/ and red.gif give .../images/links/red.gif. If the
            // base has no trailing slash, its last segment is replaced. The folder the user
            // browsed is not used.
            URL fImage = new URL(MirandaPageMaker.getSite().getLinksImagesPath(), file.getName());
            previewOK.changeImage(fImage);
          }

        } catch (Exception ex) {
          // Any failure, including chooser setup or a malformed URL, is reported in a dialog, and
          // the preview stays unchanged.
          ErrorDialog.showErrorDialog(frame, "iControlWeb", "Could not get link images", ex);
        }
      }
    });

    // accion banderola GRIS
    disabledButton.addActionListener(new ActionListener() {
      // Same flow as the OK button, applied to the disable image and its preview.
      public void actionPerformed(ActionEvent e) {
        try {
          ImageLinkFileChooser fc = new ImageLinkFileChooser(frame.owner);
          String nombre = null;

          nombre = serviceLinkCloned.getImageOfDisable().getFile();
          fc.fc.setSelectedFile(new File(nombre.substring(nombre.lastIndexOf('/'))));
          fc.pack(); Utils.center(fc);
          fc.setVisible(true);

          File file = null;
          if (fc.getAnswerType() == 0 && (file = fc.getSelectedFile()) != null) {
            URL fImage = new URL(MirandaPageMaker.getSite().getLinksImagesPath(), file.getName());
            previewDisabled.changeImage(fImage);
          }
        } catch (Exception ex) {
          ErrorDialog.showErrorDialog(frame, "iControlWeb", "Could not get link images", ex);
        }
      }
    });

    // accion banderola AMARILLA
    warningButton.addActionListener(new ActionListener() {
      // Same flow as the OK button, applied to the warning image.
      public void actionPerformed(ActionEvent e) {
        try {
          ImageLinkFileChooser fc = new ImageLinkFileChooser(frame.owner);
          String nombre = null;

          nombre = serviceLinkCloned.getImageOfWarning().getFile();
          fc.fc.setSelectedFile(new File(nombre.substring(nombre.lastIndexOf('/'))));
          fc.pack(); Utils.center(fc);
          fc.setVisible(true);

          File file = null;
          if (fc.getAnswerType() == 0 && (file = fc.getSelectedFile()) != null) {
            URL fImage = new URL(MirandaPageMaker.getSite().getLinksImagesPath(), file.getName());
            previewWarning.changeImage(fImage);
          }
        } catch (Exception ex) {
          ErrorDialog.showErrorDialog(frame, "iControlWeb", "Could not get link images", ex);
        }
      }
    });

    // accion banderola ROJA
    errorButton.addActionListener(new ActionListener() {
      // Same flow as the OK button, applied to the error image.
      public void actionPerformed(ActionEvent e) {
        try {
          ImageLinkFileChooser fc = new ImageLinkFileChooser(frame.owner);
          String nombre = null;

          nombre = serviceLinkCloned.getImageOfError().getFile();
          fc.fc.setSelectedFile(new File(nombre.substring(nombre.lastIndexOf('/'))));
          fc.pack(); Utils.center(fc);
          fc.setVisible(true);

          File file = null;
          if (fc.getAnswerType() == 0 && (file = fc.getSelectedFile()) != null) {
            URL fImage = new URL(MirandaPageMaker.getSite().getLinksImagesPath(), file.getName());
            previewError.changeImage(fImage);
          }
        } catch (Exception ex) {
          ErrorDialog.showErrorDialog(frame, "iControlWeb", "Could not get link images", ex);
        }
      }
    });

    // Three-column grid with one row per status: labels in column 0, previews in column 1 (weight
    // 2, filling their cell), and Select buttons in column 2 anchored east.
    JPanel imagesSelectorPanel = new JPanel();
    imagesSelectorPanel.setLayout(new GridBagLayout());
    // One constraints object is reused. GridBagLayout copies it on each add, so later changes
    // don't affect components already added.
    GridBagConstraints gbcImages = new GridBagConstraints();
    gbcImages.weightx = 1; gbcImages.weighty = 1;
    gbcImages.insets = new Insets(2,2,2,2);
    gbcImages.anchor = GridBagConstraints.WEST;

    gbcImages.gridx = 0; gbcImages.gridy = 0;
    gbcImages.weightx = 1;
    imagesSelectorPanel.add(new JLabel("OK"), gbcImages);

    gbcImages.gridx = 0; gbcImages.gridy = 1;
    gbcImages.weightx = 1;
    imagesSelectorPanel.add(new JLabel("WARNING"), gbcImages);

    gbcImages.gridx = 0; gbcImages.gridy = 2;
    gbcImages.weightx = 1;
    imagesSelectorPanel.add(new JLabel("ERROR"), gbcImages);

    gbcImages.gridx = 0; gbcImages.gridy = 3;
    gbcImages.weightx = 1;
    imagesSelectorPanel.add(new JLabel("UNKNOWN"), gbcImages);

    // Previews
    gbcImages.gridx = 1; gbcImages.gridy = 0;
    gbcImages.weightx = 2;
    // The fill and anchor set here carry over to the remaining previews until the button section
    // resets them.
    gbcImages.fill = GridBagConstraints.BOTH; gbcImages.anchor = GridBagConstraints.CENTER;
    imagesSelectorPanel.add(previewOK, gbcImages);

    gbcImages.gridx = 1; gbcImages.gridy = 1;
    gbcImages.weightx = 2;
    imagesSelectorPanel.add(previewWarning, gbcImages);

    gbcImages.gridx = 1; gbcImages.gridy = 2;
    gbcImages.weightx = 2;
    imagesSelectorPanel.add(previewError, gbcImages);

    gbcImages.gridx = 1; gbcImages.gridy = 3;
    gbcImages.weightx = 2;
    imagesSelectorPanel.add(previewDisabled, gbcImages);


    // Buttons
    gbcImages.gridx = 2; gbcImages.gridy = 0;
    gbcImages.weightx = 1;
    gbcImages.fill = GridBagConstraints.NONE; gbcImages.anchor = GridBagConstraints.EAST;
    imagesSelectorPanel.add(okButton, gbcImages);

    gbcImages.gridx = 2; gbcImages.gridy = 1;
    gbcImages.weightx = 1;
    imagesSelectorPanel.add(warningButton, gbcImages);

    gbcImages.gridx = 2; gbcImages.gridy = 2;
    gbcImages.weightx = 1;
    imagesSelectorPanel.add(errorButton, gbcImages);

    gbcImages.gridx = 2; gbcImages.gridy = 3;
    gbcImages.weightx = 1;
    imagesSelectorPanel.add(disabledButton, gbcImages);

    return imagesSelectorPanel;
  }



  /**
   * Class to preview images
   */
  private class Preview extends JComponent {
    /**
     * Cached scaled icon; null means it is rebuilt from file on the next paint.
     */
    private ImageIcon thumbnail = null;
    /**
     * The URL last passed to changeImage, which is also what the link now holds for this status.
     */
    private URL file = null;

    private String type;

    public Preview (String type) {
      super();
      this.type = type;
    }

    /**
     * Rebuilds thumbnail from file, shrinking it to fit 80 wide and 60 high. Passing -1 to
     * getScaledInstance keeps the aspect ratio.
     */
    public void loadImage() {
      if (file == null) {
        thumbnail = null;
        return;
      }

      ImageIcon tmpIcon = new ImageIcon(file);
      if (tmpIcon != null) {
        // Provisional result; the next block clears thumbnail and computes it again.
        if (tmpIcon.getIconWidth() > 80)
          thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(80, -1, Image.SCALE_DEFAULT));
        else
          thumbnail = tmpIcon;
      }

      // Width is scaled first, then height: a 160x240 image becomes 80x120, then 40x60. A 60x100
      // image skips the width step and is scaled from the original to 36x60. An image already
      // within 80x60 is used as is.
      if (tmpIcon != null) {
        thumbnail = null;

        if (tmpIcon.getIconWidth() > 80)
          thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(80, -1, Image.SCALE_DEFAULT));

        if (thumbnail != null && thumbnail.getIconHeight() > 60)
          thumbnail = new ImageIcon(thumbnail.getImage().getScaledInstance(-1, 60, Image.SCALE_DEFAULT));
        else if (tmpIcon != null && tmpIcon.getIconHeight() > 60)
          thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(-1, 60, Image.SCALE_DEFAULT));

        if (thumbnail == null)
          thumbnail = tmpIcon;
      }
    }

    /**
     * Loads lazily when no thumbnail is cached. With no file, this runs on every paint and draws
     * nothing.
     */
    protected void paintComponent(Graphics g) {
      if (thumbnail == null)
        loadImage();

      if (thumbnail != null) {
        // Centres the icon but keeps at least a 5 px left margin and no negative top. For example,
        // an 80 px thumbnail in an 80 px wide cell gives x 0, which becomes 5.
        int x = getWidth()/2 - thumbnail.getIconWidth()/2;
        int y = getHeight()/2 - thumbnail.getIconHeight()/2;

        if (y < 0)
          y = 0;

        if (x < 5)
          x = 5;

        thumbnail.paintIcon(this, g, x, y);
      }
    }

    /**
     * Change image
     * @param image to change
     */
    public void changeImage(URL image) {
      // The type string picks the link setter. OK also updates the image figure, so the link's
      // shown image follows the OK image. Any other type string updates only the preview.
      if (type.equals("OK")) {
        serviceLinkCloned.setImageOfOK(image);
        serviceLinkCloned.getImageFigure().setImage(image);
      } else if (type.equals("WARNING"))
        serviceLinkCloned.setImageOfWarning(image);
      else if (type.equals("ERROR"))
        serviceLinkCloned.setImageOfError(image);
      else if (type.equals("UNKNOWN"))
        serviceLinkCloned.setImageOfDisable(image);

      // Clearing thumbnail before loadImage makes the new URL take effect, and repaint then shows
      // it.
      file = image;
      thumbnail = null;
      loadImage();
      repaint();
    }
  }
}
