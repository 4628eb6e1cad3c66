/*
 * Shows a file chooser limited to the site's stored background images, plus width and height
 * spinners and a preview panel, and imports new backgrounds into the site. The constructor fetches
 * background names through Foxtrot's Worker.post, turns them into File objects for the chooser's
 * file-system view, and presets the spinners from the current frame's size or from its existing
 * background figure. importFiles uploads each accepted file, evicts its URL from the image cache,
 * reloads it in any open frame that shows it, and asks the BitmapTabBackground to refresh its
 * preview. cleanUp only asks for that refresh.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.creator.MyMDI_InternalFrame;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.filesystemviews.ImagesView;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;

public class BackgroundFileChooser extends GenericFileChooser implements Properties {
  private static final Logger log = Logger.getLogger(BackgroundFileChooser.class);
  /**
   * Public because BackgroundImagePreview reads and writes these spinners; both must be created
   * before buildPreviewPanel runs.
   */
  public JSpinner widthSpin = null;
  public JSpinner heightSpin = null;
  /**
   * Subtracted from the content pane size to get the default background size, e.g. an 800x600 pane
   * gives 780x581.
   */
  private static final Dimension MIN_DIM = new Dimension( 20, 19 );
  private BitmapTabBackground btb;
  
  public BackgroundFileChooser(MirandaPageMaker mpm, BitmapTabBackground btb) {
    super(mpm);
    this.btb = btb;
    
    // retrieve the appropriate files
    Collection allBGs = null;
    try {
      allBGs = (Collection)Worker.post(new Task() {
        public Object run() throws Exception {
          return MirandaPageMaker.getSite().getAllBackgrounds();
        }
      });
    } catch (Exception e) {
      log.error("Could not get backgrounds from site", e);
      ErrorDialog.showErrorDialog(this.mpm, "iControlWeb", "Could not get backgrounds from site", e);
      // On failure the remaining setup, including the spinners, the file view and the preview
      // panel, is skipped.
      return;
    }
    
    // build new collection
    Vector allBGsFiles = null;
    // A null result leaves allBGsFiles null, and that null is passed on to fileSystemViewFactory.
    if (allBGs != null) {
      allBGsFiles = new Vector(allBGs.size());
      int j = 0;
      Iterator i = allBGs.iterator();
      while(i.hasNext()) {
        // Each site entry is cast to String, so the site must return background names as strings.
        allBGsFiles.add(new File((String)i.next()));
        j++;
      }
    }
      
    fc.setFileSystemView(fileSystemViewFactory(allBGsFiles));
    fc.setFileView(new ImageFileView(MirandaPageMaker.getSite().getBackgroundPath()));
    fc.setControlButtonsAreShown(true);
    fc.setApproveButtonText("Select");

    BackgroundFigure figure = MyMDI_DrawApplication.getCurrentFrame().getBackgroundFigure();
    Container contentPane = MyMDI_DrawApplication.getCurrentFrame().getContentPane();
    // The spinner models below need these values within 0..8000 and 0..6000, or SpinnerNumberModel
    // throws, so the pane must be at least 20 wide and 19 high.
    int width = contentPane.getWidth() - MIN_DIM.width;
    int height = contentPane.getHeight() - MIN_DIM.height;

    widthSpin = new JSpinner( new SpinnerNumberModel( width, 0, 8000, 1 ) );
    heightSpin = new JSpinner( new SpinnerNumberModel( height, 0, 6000, 1 ) );

    // Must follow the spinner creation because the preview's size panel writes to both spinners
    // while it is being built.
    getContentPane().add(buildPreviewPanel(), BorderLayout.CENTER);
    if (figure != null) {
      String bg = figure.getImageLocation().getFile();
      // Keeps the URL path from its last '/' on, slash included, e.g. "/site/bg/sky.png" gives
      // "/sky.png".
      fc.setSelectedFile(new File(bg.substring(bg.lastIndexOf('/'))));
      // Replaces the frame-size defaults with the existing background's size so the dialog opens
      // at the current values.
      widthSpin.getModel().setValue(new Integer(figure.displayBox().width));
      heightSpin.getModel().setValue(new Integer(figure.displayBox().height));
    }

    setTitle("Background Properties");

  }
  
  /**
   * Shows the wait cursor for the whole batch and restores the default cursor at the end.
   */
  public void importFiles(Collection allFiles) {
    // Set Cursor
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Assumes the view installed by fileSystemViewFactory is an ImagesView.
    ImagesView imagesView = (ImagesView)fc.getFileSystemView();
    
    Iterator i = allFiles.iterator();
    while(i.hasNext()) {
      
      //get file
      final File file = new File(((File)i.next()).getAbsolutePath());
      
      // Is this an "admited" filename?
      if (file.getName().indexOf(' ') == -1) {
        // Add to site
        try {
          // Worker.post blocks here until the task ends while still pumping events. An exception
          // from the task is rethrown and caught below, so that file is not added to the view, but
          // the loop still goes on.
          Worker.post(new Task() {
            public Object run() throws Exception {
              final URL fURL = MirandaPageMaker.getSite().addBackground(file);
              // delete from image cache
              ImageCache.remove(fURL);
              
              // update all existing frames if pointing to this image as background
              final JInternalFrame[] frames = mpm.getDesktop().getAllFrames();
              for (int j = 0; j < frames.length; j++) {
                MyMDI_InternalFrame aframe = (MyMDI_InternalFrame)frames[j];
                BackgroundFigure bg = aframe.getBackgroundFigure();
                // Every desktop frame is cast to MyMDI_InternalFrame, and only frames whose
                // background URL equals the returned URL reload the image.
                if (bg != null && bg.getImageLocation().equals(fURL)) {
                  bg.setImage(fURL);
                  aframe.repaint();
                }
              }
              
              // update preview
              btb.previewChanged();
              return null;
            }
          });
          // Only the bare name is added because the view lists site names, not local paths.
          imagesView.addFile(new File(file.getName()));
        } catch(Exception e) {
          log.error("importFiles - Could not add background", e);
          ErrorDialog.showErrorDialog(this.mpm, "iControlWeb", "Could not add background", e);
        }
      } else {
        JOptionPane.showMessageDialog(
          this.mpm,
          "Filename contains spaces.\n"+
          "Impossible to import file:\n"+
          file.getName(),
          "iControlWeb",
          JOptionPane.WARNING_MESSAGE);
      }
    }
    // Refreshes the chooser so it lists the added names.
    fc.updateUI();
    
    // Reset Cursor
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Uses the same frame-size sum as the constructor; the resulting size is the target of the
   * preview's "Adjust to frame size" button.
   */
  protected JComponent buildPreviewPanel() {
    Container contentPane = MyMDI_DrawApplication.getCurrentFrame().getContentPane();
    int width = contentPane.getWidth() - MIN_DIM.width;
    int height = contentPane.getHeight() - MIN_DIM.height;
    return new BackgroundImagePreview(this, MirandaPageMaker.getSite().getBackgroundPath(), new Dimension(width, height));
  }

  public void cleanUp() {
    btb.previewChanged();
  }
  
}
