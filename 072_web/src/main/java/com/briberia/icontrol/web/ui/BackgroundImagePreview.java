/*
 * Supplies the preview accessory for BackgroundFileChooser: a thumbnail that reloads when the
 * selection changes, and an "Image management" panel with the chooser's size spinners, a
 * frame-size button and a remove button. The thumbnail reacts to selected-file changes from the
 * chooser's two file choosers. A localFC selection is loaded from its local path, and an fc
 * selection is resolved by name against the site's image path. After a load, the spinners take the
 * image's original size. Removal asks for confirmation when the current page uses the image,
 * deletes it through Worker.post, evicts it from the image cache, and picks a new selection in fc.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.filesystemviews.ImagesView;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * ImagePreview is a JComponent that can be added to JFileChooser to show
 * a preview of the image that is currently selected in the file chooser.
 */

public class BackgroundImagePreview extends GenericImagePreview implements Properties {
  private static final Logger log = Logger.getLogger(BackgroundImagePreview.class);
  private BackgroundFileChooser bgFC;
  /**
   * Frame-based size applied by the adjust button and used as the spinners' starting value.
   */
  private Dimension dim;
  
  public BackgroundImagePreview(BackgroundFileChooser bgFC, URL imagePath, Dimension dim) {
    super(bgFC, imagePath);
    this.dim = dim;
    this.bgFC = bgFC;
    // buildSizePanel reads bgFC's spinners, so bgFC must be assigned first and the spinners must
    // already exist.
    add(buildSizePanel() , BorderLayout.EAST);
  }
  
  protected Dimension getThumbnailSize() {
    return new Dimension(480,240);
  }
  
  /**
   * Supplies ImageThumbnail, the listener below, as the thumbnail implementation.
   */
  protected GenericImagePreview.GenericImageThumbnail getGenericImageThumbnailImpl() {
    return new ImageThumbnail();
  }
  
  public class ImageThumbnail extends GenericImageThumbnail implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent e) {
      boolean update = false;
      String prop = e.getPropertyName();
      log.debug("ImageThumbnail - propertyChange - "+prop);
      
      if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
        try {
          // Compares the source to tell the two choosers apart; other sources or property names
          // leave update false, so nothing reloads.
          if (e.getSource() == bgFC.localFC) {
            if (e.getNewValue() != null) {
              file = ((File) e.getNewValue()).toURL();
              update = true;
            }
          } else {
            if (e.getSource() == bgFC.fc && e.getNewValue() != null) {
              // Only the file name is resolved against imagePath, e.g. "file:/site/bg/" plus
              // "sky.png" gives "file:/site/bg/sky.png"; without a trailing slash the last path
              // segment would be replaced instead.
              file = new URL(imagePath, ((File) e.getNewValue()).getName());
              update = true;
            }
          }
        } catch(MalformedURLException ex) {
          // A bad URL aborts the update, leaving the thumbnail and spinners unchanged.
          log.error("Could not create URL on "+imagePath+"/"+((File) e.getNewValue()).getAbsolutePath(),ex);
          return;
        }
      }
      
      if(update) {
        loadImage(file);
        repaint();
        
        // The spinners are replaced only when originalDimension is set, so a failed load keeps the
        // previous sizes.
        if (originalDimension != null) {
          bgFC.widthSpin.getModel().setValue(new Integer(originalDimension.width));
          bgFC.heightSpin.getModel().setValue(new Integer(originalDimension.height));
        }
      }
    }
  }
  
  /**
   * Builds the side panel and sets both spinners to the frame size as their starting value.
   */
  private JPanel buildSizePanel() {
    JButton button = new JButton("Adjust to frame size");
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(button);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bgFC.widthSpin.getModel().setValue(new Integer(dim.width));
        bgFC.heightSpin.getModel().setValue(new Integer(dim.height));
      }
    });
    
    bgFC.widthSpin.getModel().setValue(new Integer(dim.width));
    bgFC.heightSpin.getModel().setValue(new Integer(dim.height));
    
    JPanel widthLabelPanel = new JPanel();
    widthLabelPanel.add(new JLabel("Width in pixels"));
    
    JPanel heightLabelPanel = new JPanel();
    heightLabelPanel.add(new JLabel("Height in pixels"));
    
    JPanel widthSpinPanel = new JPanel();
    widthSpinPanel.add(bgFC.widthSpin);
    
    JPanel heightSpinPanel = new JPanel();
    heightSpinPanel.add(bgFC.heightSpin);
    
    JButton removeButton = new JButton("Remove image");
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        WaitingDialog dialog = null;
        try {
          if (bgFC.fc.getSelectedFile() != null) {
            final String image = bgFC.fc.getSelectedFile().getName();
            if (image != null) {
              // check that we are not deleting the current background
              BackgroundFigure bg = MirandaPageMaker.getCurrentFrame().getBackgroundFigure();
              // Matches the page background's file name after its last '/' against the selection.
              // Only Yes goes on with the removal; No or closing the prompt cancels it.
              if (bg != null && bg.getImageLocation().getFile().substring(bg.getImageLocation().getFile().lastIndexOf('/')+1).equals(image)) {
                int answer = JOptionPane.showConfirmDialog(
                  bgFC.mpm,
                  "The background you wish to remove is user by the current page.\n"+
                  "Are you sure you want to remove it?",
                  "iControlWeb", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (answer != JOptionPane.YES_OPTION)
                  return;
              }

              // Create please wait dialog
              dialog = new WaitingDialog(bgFC, "Removing background image ...");
              dialog.pack();
              dialog.setVisible(true);

              // delete background from site
              Worker.post(new Task() {
                public Object run() throws Exception {
                  final URL fURL = MirandaPageMaker.getSite().removeBackground(image);
                  // delete from image cache
                  ImageCache.remove(fURL);
                  return null;
                }
              });

              // update application GUI
              if (bg != null && bg.getImageLocation().getFile().substring(bg.getImageLocation().getFile().lastIndexOf('/')+1).equals(image)) {
                bgFC.cleanUp();
                bg.setImage(bg.getImageLocation());
                MirandaPageMaker.getCurrentFrame().repaint();
              }

              // update JFileChooser
              ImagesView imagesView = (ImagesView)bgFC.fc.getFileSystemView();
              // The list is fetched before removeFile, and the removed file's index in it decides
              // the next selection.
              Vector selectorFiles = imagesView.getFiles();
              File file2Remove = new File(image);
              imagesView.removeFile(file2Remove);
              // With files still left, removing the first one selects the second remaining entry,
              // or clears the selection if only one is left; removing any other entry selects the
              // first. E.g. removing a from [a,b,c,d] leaves [b,c,d] and selects c.
              if (imagesView.getFiles().size() > 0) {
                if (selectorFiles.indexOf(file2Remove) == 0) {
                  if (imagesView.getFiles().size() > 1) {
                    bgFC.fc.setSelectedFile((File)imagesView.getFiles().get(1));
                  } else {
                    bgFC.fc.setSelectedFile(null);
                  }
                } else {
                  bgFC.fc.setSelectedFile((File)imagesView.getFiles().get(0));
                }
              } else {
                bgFC.fc.setSelectedFile(null);
              }
              bgFC.fc.updateUI();
            }
          }
        } catch (Exception e) {
          log.error("Could not remove background", e);
          ErrorDialog.showErrorDialog(bgFC.mpm, "iControlWeb", "Could not remove background", e);
        } finally {
          // Runs on every path once the dialog exists, including errors, so the wait dialog never
          // stays open.
          if (dialog != null)
            dialog.setVisible(false);
        }
      }
    });
    JPanel removePanel = new JPanel();
    removePanel.add(removeButton);
    
    JPanel sizePanel = new JPanel();
    // Rows are fixed at 5, so the six panels take two columns and fill the first three rows: width
    // pair, height pair, then the two buttons.
    sizePanel.setLayout(new GridLayout(5,2));
    sizePanel.add(widthLabelPanel);
    sizePanel.add(widthSpinPanel);
    sizePanel.add(heightLabelPanel);
    sizePanel.add(heightSpinPanel);
    sizePanel.add(buttonPanel);
    sizePanel.add(removePanel);
    sizePanel.setBorder(BorderFactory.createTitledBorder("Image management"));
    sizePanel.setPreferredSize(new Dimension(260, 260));
    return sizePanel;
  }
}
