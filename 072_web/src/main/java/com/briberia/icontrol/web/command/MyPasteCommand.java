/*
 * Pastes the figures held by the application clipboard into the current drawing view, placing them
 * relative to the point of the last copy instead of at their stored positions. The clipboard
 * figures are flattened and walked three times. The first pass initialises each figure. The second
 * collects the distinct external image URLs of status icons. The third rewrites each icon's image
 * URLs to copies in the site's link images folder, prompting before an existing file is
 * overwritten. It then records an undo activity, makes figure IDs unique in the target drawing,
 * and inserts the figures with an offset. The nested UndoActivity removes the pasted figures on
 * undo and reinserts them unmoved on redo.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractCommand;
import CH.ifa.draw.standard.FigureEnumerator;
import CH.ifa.draw.util.Undoable;
import CH.ifa.draw.util.UndoableAdapter;

import com.briberia.common.util.FileUtilities;
import com.briberia.icontrol.common.gui.ClipboardManager;
import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.StatusIconView;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Pastes the clipboard figures relative to the last copied position rather than
 * at the position of 0,0.
 */
public class MyPasteCommand extends AbstractCommand {
    /** Logger for this class. */
    private static final Logger log = Logger.getLogger(MyPasteCommand.class);

    /**
     * Constructs a paste figures command.
     */
    public MyPasteCommand(String name, DrawingEditor newDrawingEditor) {
        super(name, newDrawingEditor);
    }

    /**
     * Executes the command.
     * It pastes the contents of the internal clipboard into the drawing view.
     */
    public void execute() {
        super.execute();

        // The cast requires the editor's view to be a WebCreatorDrawingView; any other view type
        // fails here with a ClassCastException before anything is pasted.
        WebCreatorDrawingView view = (WebCreatorDrawingView) getDrawingEditor().view();

        //The point at which the last copy command was initiated.
        Point lastClick = view.getLastCopiedElt();
        // With no recorded copy point the anchor is the origin, so the offset below becomes 20
        // minus the group's own top-left corner.
        if (lastClick == null){ //never been copied
            lastClick = new Point(0,0);
        }

        FigureEnumeration selection = null;
        Vector clipElems;
        try {
            // Any exception inside this block, such as an empty or unreadable clipboard, is logged
            // and ends the paste with no undo activity and no change to the anchor point.
            clipElems = ClipboardManager.get().getContentOfFigureEnumeration();
            selection = new FigureEnumerator(clipElems);
            FigureEnumerator fEnum = new FigureEnumerator(CreatorUtils.getFlatFigures(selection, new Vector()));

            while (fEnum.hasMoreElements()) {
                Figure fig = fEnum.nextFigure();
                // Every figure is initialised before its image URLs are examined or rewritten in
                // the passes below.
                CreatorUtils.initFigures(fig);
            }

            // The set keeps one entry per distinct external image URL. An image shared by several
            // icons or image slots is therefore copied into the site only once.
            HashSet hs = new HashSet();
            // A fresh enumerator is needed because the previous one is exhausted; the same
            // flattening of clipElems is rebuilt.
            fEnum = new FigureEnumerator(CreatorUtils.getFlatFigures(new FigureEnumerator(clipElems), new Vector()));

            while (fEnum.hasMoreElements()) {
                Figure fig = fEnum.nextFigure();

                if (fig instanceof StatusIconView) {
                    StatusIconModel model = (StatusIconModel) ((StatusIconView) fig).getModel();

                    // An image URL is collected only when it is present, not loaded from a jar,
                    // and not already under the site's link images path or the bundled links image
                    // folder. The same test is repeated for the base and selected images.
                    if ((model.getCompositeImage() != null)&& !model.getCompositeImage().getProtocol().equals("jar") && (model.getCompositeImage()
                            .toString().indexOf(MirandaPageMaker.getSite().getLinksImagesPath().toString()) <= -1)
                            && (model.getCompositeImage().toString().indexOf("/com/briberia/icontrol/web/images/links/") <= -1)) {
                        hs.add(model.getCompositeImage());
                    }

                    if ((model.getBaseImage() != null)&& !model.getBaseImage().getProtocol().equals("jar") && (model.getBaseImage().toString()
                            .indexOf(MirandaPageMaker.getSite().getLinksImagesPath().toString()) <= -1)
                            && (model.getBaseImage().toString().indexOf("/com/briberia/icontrol/web/images/links/") <= -1)) {
                        hs.add(model.getBaseImage());
                    }

                    if ((model.getSelectedImage() != null)&& !model.getSelectedImage().getProtocol().equals("jar") && (model.getSelectedImage().toString()
                            .indexOf(MirandaPageMaker.getSite().getLinksImagesPath().toString()) <= -1)
                            && (model.getSelectedImage().toString().indexOf(
                                    "/com/briberia/icontrol/web/images/links/") <= -1)) {
                        hs.add(model.getSelectedImage());
                    }
                }
            }

            // The third pass points every status icon image at its location in the site's link
            // images folder.
            fEnum = new FigureEnumerator(CreatorUtils.getFlatFigures(new FigureEnumerator(clipElems), new Vector()));

            while (fEnum.hasMoreElements()) {
                Figure fig = fEnum.nextFigure();

                if (fig instanceof StatusIconView) {
                    StatusIconModel model = (StatusIconModel) ((StatusIconView) fig).getModel();
                    URL aUrl = null;
                    // A null result, from a missing or jar URL or a URL that cannot be built,
                    // leaves the model's current image unchanged.
                    aUrl = getAdjustedImageURL(hs, model.getCompositeImage());

                    if (aUrl != null) {
                        model.setCompositeImage(aUrl);
                    }

                    aUrl = getAdjustedImageURL(hs, model.getBaseImage());

                    if (aUrl != null) {
                        model.setBaseImage(aUrl);
                    }

                    aUrl = getAdjustedImageURL(hs, model.getSelectedImage());

                    if (aUrl != null) {
                        model.setSelectedImage(aUrl);
                    }
                }
            }
        } catch (Exception e) {
            log.error("execute - no figures to paste from clipboard", e);
            return;
        }

        if (selection != null) {
            Vector figures = new Vector(clipElems);
            setUndoActivity(createUndoActivity());
            getUndoActivity().setAffectedFigures(new FigureEnumerator(figures));

            // With nothing to paste the undo activity is discarded. The early return also skips
            // updating the anchor point at the end.
            if (!getUndoActivity().getAffectedFigures().hasMoreElements()) {
                setUndoActivity(null);

                return;
            } 

            // r is the union of the display boxes and needs at least one figure, which the check
            // above ensures. Example: last copy at (100,50) and r at (30,40) give dx = 100-30+20 =
            // 90 and dy = 50-40+20 = 30. The group's top-left lands at (120,70), 20 pixels right
            // of and below the copy point.
            Rectangle r = bounds(getUndoActivity().getAffectedFigures());
            view().clearSelection();

            List fv = CreatorUtils.getClusteredFigure(new FigureEnumerator(figures),
                                                      new Vector());
            MyStandardDrawing drawing = (MyStandardDrawing) view().drawing();
            boolean changeFlag = false;
            for (int i = 0; i < fv.size(); i++) {
                Figure subFig = (Figure) fv.get(i);
                // adjustId reports whether it changed a figure's ID. Any change raises the flag
                // that triggers the notice below, and each figure's ID is then registered with the
                // drawing.
                if (drawing.adjustId(subFig)) {
                    changeFlag = true;
                }
                //now add the ids back on
                drawing.addID(subFig);
            }
            
            // The enumeration returned by the view replaces the affected figures, so undo removes
            // exactly the inserted figures.
            FigureEnumeration fe = insertFigures(getUndoActivity().getAffectedFigures(),
                                                 lastClick.x - r.x+20,
                                                 lastClick.y - r.y+20);
            
           
            getUndoActivity().setAffectedFigures(fe);
           view.checkDamage();
    
            // The notice appears only when IDs changed and the copy came from a different page.
            // Pages are compared by the site pages path plus the current frame title.
            if (changeFlag){
                String origin = ClipboardManager.get().copyFromLocation();
                String current = WebSiteCreator.site.getPagesPath().getPath() + WebSiteCreator.getCurrentFrame()
                        .getTitle();
                if (!origin.equals(current)){
                    JOptionPane.showMessageDialog((WebSiteCreator) getDrawingEditor(), "During the copy process some components' script names were renamed to ensure uniqueness.");
                }
            }
        }
        // The top-left of the view's selection after insertion becomes the anchor for the next
        // paste.
        view.setLastCopiedElt(CreatorUtils.getTopLeft(view().selectionElements()));

    
    }
    
    FigureEnumeration insertFigures(FigureEnumeration fe, int dx, int dy) {
      // The trailing false is passed straight to the view's insertFigures; redo uses the same
      // flag.
      return view().insertFigures(fe, dx, dy, false);
}

    public boolean isExecutable() {
        // Pasting is enabled only while a current frame exists and is the selected one.
        return ((MirandaPageMaker.getCurrentFrame() != null) && MirandaPageMaker.getCurrentFrame().isSelected());
    }

    /**
     * Gets the bounding box of Figures.
     */
    Rectangle bounds(Enumeration enumeration) {
        Figure f;
        // The first element seeds the rectangle, so an empty enumeration throws
        // NoSuchElementException.
        Rectangle r = ((Figure) enumeration.nextElement()).displayBox();

        while (enumeration.hasMoreElements()) {
            f = (Figure) enumeration.nextElement();
            r.add(f.displayBox());
        }

        return r;
    }

    protected Undoable createUndoActivity() {
        return new UndoActivity(view());
    }

    /**
     * File URLs are used in place. Any other URL is downloaded into the temporary directory under
     * its file name; a failed download is logged and the method continues.
     */
    private URL checkAndCopyImages(URL aUrl) {
        File aFile = null;

        if (aUrl.toString().indexOf("file:") > -1) {
            aFile = new File(aUrl.getFile());
        } else {
            String fileName = Utils.getFileName(aUrl.getPath());
            aFile = new File(MirandaPageMaker.tmpDir + File.separator + fileName);

            try {
                BufferedInputStream in = new BufferedInputStream(aUrl.openStream());
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(aFile));
                FileUtilities.copy(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                log.error("checkAndCopyImages - copy of image failed");
            }
        }

        Collection linkImages = null;
        // foxtrot's Worker.post runs the job off the event thread while the caller waits and Swing
        // events keep being dispatched. If listing the link images fails, null skips the overwrite
        // prompt.
        linkImages = (Collection) Worker.post(new Job() {
                    public Object run() {
                        try {
                            return MirandaPageMaker.getSite().getAllLinksImages();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                });

        if ((linkImages != null) && linkImages.contains(aFile.getName())) {
            final int optionSelected = JOptionPane.showOptionDialog((WebCreatorDrawingView) getDrawingEditor().view(),
                    "Image " + "Links/" + aFile.getName() + " exists within the "
                    + "site, overwriting this file will \n "
                    + "replace every use of the old file with " + "this new version.  Overwrite existing "
                    + "file?", "Overwrite file?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null,
                    null);

            // Declining or closing the dialog returns null. The caller then falls back to the
            // existing link image with the same file name.
            if ((optionSelected == JOptionPane.CLOSED_OPTION) || (optionSelected == JOptionPane.NO_OPTION)) {
                return null;
            }
        }

        URL imageLocation = null;

        try {
            // The cached image for the target URL is dropped so the new file's content is shown. A
            // failure is only logged, and the URL built so far, possibly null, is returned.
            imageLocation = new URL(MirandaPageMaker.getSite().getLinksImagesPath(), aFile.getName());
            ImageCache.remove(imageLocation);
            MirandaPageMaker.getSite().addLinkImage(aFile);
        } catch (Exception e) {
            log.error("checkAndCopyImages - bad URL");
        }

        // Only a temporary download is deleted; a source file referenced by a file URL is left in
        // place.
        if (aFile.toString().indexOf(MirandaPageMaker.tmpDir.toString()) > -1) {
            aFile.delete();
        }

        return imageLocation;
    }

    private URL getAdjustedImageURL(HashSet hs, URL aUrl) {
        URL newUrl = null;

        // hs.remove succeeds only for the first occurrence of a collected URL, so each image is
        // copied once. Example: two icons sharing file:/x/a.png. The first copies the file and
        // gets the link images URL for a.png; the second finds nothing to remove and maps directly
        // to that same URL below.
        if ((aUrl != null) && !aUrl.getProtocol().equals("jar") && hs.remove(aUrl)) {
            newUrl = checkAndCopyImages(aUrl);
        }

        // Covers images already in the site, repeated URLs, and declined overwrites by resolving
        // the file name against the link images path.
        if ((newUrl == null) && (aUrl != null) && !aUrl.getProtocol().equals("jar")) {
            String fileName = Utils.getFileName(aUrl.getPath());

            try {
                newUrl = new URL(MirandaPageMaker.getSite().getLinksImagesPath(), fileName);
            } catch (Exception e) {
                log.error("getAdjustedImageURL - bad URL");
            }
        }

        return newUrl;
    }

    /**
     * This undo activity is used for pasting figures from the clipboard.
     */
    public static class UndoActivity extends UndoableAdapter {
        /**
         * Constructs the undo activity with the given view.
         */
        public UndoActivity(DrawingView newDrawingView) {
            super(newDrawingView);
            // Both flags are set so the paste can be undone and then redone.
            setUndoable(true);
            setRedoable(true);
        }

        /**
         * Undoes the command. It unpastes the contents by deleting them.
         */
        public boolean undo() {
            Figure f;
            // The superclass decides whether undo is allowed; if it refuses, nothing is removed.
            if (!super.undo()) {
                return false;
            }

            FigureEnumeration fe = getAffectedFigures();

            while (fe.hasMoreElements()) {
                f = fe.nextFigure();
                // Each figure is detached from the drawing. A GenericView also gets its own
                // remove() call.
                getDrawingView().drawing().orphan(f);

                if (f instanceof GenericView) {
                    ((GenericView) f).remove();
                }
            }

            getDrawingView().clearSelection();

            return true;
        }

        /**
         * Redoes the command. It pastes contents by adding them to the drawing.
         */
        public boolean redo() {
            if (!isRedoable()) {
                return false;
            }

            getDrawingView().clearSelection();
            // The offset is zero because the affected figures already hold their pasted positions.
            // The returned figures replace them so a later undo removes the reinserted ones.
            setAffectedFigures(getDrawingView().insertFigures(getAffectedFigures(), 0, 0, false));

            return true;
        }
    }
}
