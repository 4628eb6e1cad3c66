/*
 * Builds a dialog for choosing the current site's link images and for importing new ones into it.
 * The constructor fetches the site's link image paths through foxtrot's Worker.post, which runs
 * the task off the event thread while still pumping events. It then lists those paths through a
 * custom file system view, the image file view and a preview panel. importFiles later copies
 * chosen files into the site one at a time and adds each to that same view, so it relies on the
 * view being an ImagesView.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.filesystemviews.ImagesView;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ImageLinkFileChooser extends GenericFileChooser {
	
    private static final long serialVersionUID = 300L;
    private static final Logger log = Logger.getLogger(ImageLinkFileChooser.class);

	/**
	 * Constructor
	 */
	public ImageLinkFileChooser(final MirandaPageMaker mpm) {
		super(mpm);
		Collection allImages = null;
		try {
			allImages = (Collection) Worker.post(new Task() {
				public Object run() throws Exception {
                    return MirandaPageMaker.getSite().getAllLinksImages();
				}
			});
		} catch (Exception exception) {
		    log.error("Could not get links images from site", exception);
			ErrorDialog.showErrorDialog(mpm,"iControlWeb", "Could not get links images from site", exception);
			// On failure the dialog is left without its file system view, file view or preview,
			// since setup stops here.
			return;
		}

        Vector allImagesFiles = null;
        // A null result passes a null list to the factory; otherwise each element is cast to a
        // path String and wrapped as a File.
        if (allImages != null) {
            allImagesFiles = new Vector(allImages.size());
            int count = 0;
            for (Iterator iterator = allImages.iterator(); iterator.hasNext(); count++){
                allImagesFiles.add(new File((String)iterator.next()));
            }
        }
        fc.setFileSystemView(fileSystemViewFactory(allImagesFiles));
        fc.setFileView(new ImageFileView(MirandaPageMaker.getSite().getLinksImagesPath()));
        fc.setControlButtonsAreShown(true);
        fc.setApproveButtonText("Select");
        getContentPane().add(buildPreviewPanel(), BorderLayout.CENTER);
        setTitle("Image Properties");

	}
    
    public void importFiles(Collection allFiles){
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final ImagesView imagesView = (ImagesView)fc.getFileSystemView(); 
        for (Iterator filesIter = allFiles.iterator(); filesIter.hasNext();){
            // Held in a final local so the anonymous task can capture it.
            final File file = new File(((File)filesIter.next()).getAbsolutePath());  
            // Names with any space, such as "my logo.png", are refused with a warning and skipped.
            if (file.getName().indexOf(' ') == -1) {
                try {   
                    Worker.post(
                        new Task(){
                            public Object run() throws Exception{
                                MirandaPageMaker.getSite().addLinkImage(file);
                                return null;
                            }
                        });  
                    // Runs only after addLinkImage returned without throwing, and adds just the
                    // bare name, not the full source path.
                    imagesView.addFile(new File(file.getName()));
                } catch (Exception exception) {
                    log.error("Could add background", exception);
                    ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not add background", exception);
                }
            }
            else {
                JOptionPane.showMessageDialog(mpm, "Filename contains spaces.\n" +
                                                "Impossible to import as a new background.\n" + file.getName(),
                                                "iControlWeb", JOptionPane.WARNING_MESSAGE);
            } 
        }  
        // Refreshes the chooser so the newly added names show up before the wait cursor is
        // cleared.
        fc.updateUI();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));     
    }
    
    protected JComponent buildPreviewPanel() {
        return new ImageLinkPreview(this, MirandaPageMaker.getSite().getLinksImagesPath());
    }

}
