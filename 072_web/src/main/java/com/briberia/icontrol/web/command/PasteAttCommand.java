/*
 * Applies the attributes of the figure in copyAttClipboard to one destination figure, with undo
 * and redo. execute records what the destination looked like in previousFigure, registers the
 * destination as the single affected figure, then calls copyAtt. copyAtt takes the first branch
 * whose type test both figures pass: image links, macro buttons with their UMD and status-icon
 * subtypes, players, widgets or alarm panels. Undo first saves the current state in nextFigure,
 * then restores from previousFigure through unCopyAtt. Redo pastes nextFigure back, so it has
 * state to apply only after an undo has run; both fields belong to the command and are shared with
 * its inner UndoActivity.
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

import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.figures.CrossPointSetFigure;
import com.briberia.icontrol.web.figures.FormattedTextFigure;
import com.briberia.icontrol.web.model.PlayerModel;
import com.briberia.icontrol.web.model.WidgetModel;
import com.briberia.icontrol.web.mvcFigures.model.AlarmPanelModel;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.mvcFigures.model.UMDModel;
import com.briberia.icontrol.web.util.CreatorTemplates;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.view.AlarmPanelView;
import com.briberia.icontrol.web.view.ImageLink;
import com.briberia.icontrol.web.view.Link;
import com.briberia.icontrol.web.view.MacroButtonView;
import com.briberia.icontrol.web.view.PlayerView;
import com.briberia.icontrol.web.view.StatusIconView;
import com.briberia.icontrol.web.view.UMDView;
import com.briberia.icontrol.web.view.WidgetView;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class PasteAttCommand extends AbstractCommand implements CreatorVariables {

    // utilis√© pour le redo et le undo
    private Figure previousFigure;
    /**
     * State of the destination saved by undo just before restoring it; redo reapplies its
     * attributes. It stays null until the first undo.
     */
    private Figure nextFigure;
    /**
     * Figure that receives the attributes; fixed for the life of the command and the only affected
     * figure of its undo activity.
     */
    private Figure figureDest;

    /**
     * Only the destination is bound here; the source is read from the clipboard when execute runs,
     * so a copy made after construction is what gets pasted.
     */
    public PasteAttCommand(DrawingEditor app, Figure figureDest) {
        super("Paste attribute", app);
        this.figureDest = figureDest;
    }

    public void execute() {

        // A null or non-Figure clipboard makes execute do nothing and leaves no undo activity.
        if (copyAttClipboard.getContents() instanceof Figure) {

            // The activity must exist before setAffectedFigures is called on it below.
            setUndoActivity(createUndoActivity());
            Vector v = new Vector();

            // Taken before copyAtt changes the destination, so undo has the pre-paste attributes
            // to put back.
            previousFigure = CreatorUtils.cloneFigure(figureDest);

            v.add(figureDest);

            getUndoActivity().setAffectedFigures(new FigureEnumerator(v));

            // Pastes from the live clipboard content; redo later pastes from nextFigure instead,
            // so a later clipboard change does not affect redo.
            copyAtt((Figure) copyAttClipboard.getContents(), figureDest);
        }

    }

    protected Undoable createUndoActivity() {
        return new UndoActivity(view());
    }

    public class UndoActivity extends UndoableAdapter {

        public UndoActivity(DrawingView newDrawingView) {
            super(newDrawingView);
            setUndoable(true);
            setRedoable(true);
        }

        public boolean undo() {
            // super.undo() returns false when the activity is not currently undoable, and then
            // nothing is restored.
            if (!super.undo()) {
                return false;
            }
            FigureEnumeration fe = getAffectedFigures();

            while (fe.hasMoreElements()) {
                Figure f = fe.nextFigure();
                // Saved before restoring so redo can bring back the pasted state. With one
                // affected figure, nextFigure ends up holding that figure's state.
                nextFigure = CreatorUtils.cloneFigure(f);
                // unCopyAtt takes previousFigure as the source, reversing the paste.
                unCopyAtt(previousFigure, f);
            }

            return true;
        }

        public boolean redo() {
            // Only the redoable flag is checked here, not super.redo().
            if (!isRedoable()) {
                return false;
            }
            FigureEnumeration fe = getAffectedFigures();

            while (fe.hasMoreElements()) {
                Figure f = fe.nextFigure();
                // Reapplies through copyAtt, so redo takes the same type branches and the same
                // size and position rules as the original paste.
                copyAtt(nextFigure, f);
            }
            return true;
        }
    }

    /**
     * Both figures must pass the same branch's type test; a null figure or a pair of different
     * kinds falls through every branch and changes nothing. Sizes come from the source while
     * positions stay those of the destination.
     */
    private void copyAtt(Figure figureClip, Figure figureDest) {

        if (figureDest != null &&
                figureDest instanceof ImageLink && figureClip != null &&
                figureClip instanceof ImageLink) {

            ImageLink imageLinkDest = (ImageLink) figureDest;

            if (figureClip instanceof ImageLink) {
                ImageLink imageLinkClip = (ImageLink) figureClip;

                FormattedTextFigure textFigure = imageLinkDest.getTextFigure();
                FormattedTextFigure clipTextFigure = imageLinkClip.getTextFigure();

                // Copies text styling field by field onto the destination's existing text figure;
                // its text content and position are left as they were.
                textFigure.setAlignment(clipTextFigure.getAlignment());
                textFigure.setBlockColor(clipTextFigure.getBlockColor());
                textFigure.setPolice(clipTextFigure.getPolice());
                textFigure.setVerticalTextPosition(clipTextFigure.getVerticalTextPosition());
                textFigure.setSize(clipTextFigure.getSize());

                textFigure.setBold(clipTextFigure.isBold());
                textFigure.setItalic(clipTextFigure.isItalic());
                textFigure.setTextColor(clipTextFigure.getTextColor());

                Rectangle clipBox = imageLinkClip.displayBox();
                Rectangle destBox = imageLinkDest.displayBox();

                Rectangle imageClipBox = imageLinkClip.getImageFigure().displayBox();
                Rectangle imageDestBox = imageLinkDest.getImageFigure().displayBox();

                // The destination keeps its own origin and takes the source's size: source box
                // (10,10,200,50) and destination box (300,40,80,20) give (300,40,200,50). The
                // inner image figure is resized the same way.
                imageLinkDest.displayBox(new Rectangle(destBox.x, destBox.y, clipBox.width, clipBox.height));
                imageLinkDest.getImageFigure().displayBox(new Rectangle(imageDestBox.x, imageDestBox.y, imageClipBox.width, imageClipBox.height));

                // Passes the text figure's current box back to its setter, so whatever that setter
                // does runs again after the style and size changes above. The outer box is passed
                // back the same way on the next step.
                textFigure.displayBox(textFigure.displayBox());

                imageLinkDest.displayBox(imageLinkDest.displayBox());
                
                // Per-state images are copied only when both figures are Links, or both are
                // CrossPointSetFigures; a mixed pair keeps its own images.
                if (imageLinkClip instanceof Link && imageLinkDest instanceof Link){
                    Link linkClip = (Link) imageLinkClip;
                    Link linkDest = (Link) imageLinkDest;
                    
                    linkDest.setImageOfDisable(linkClip.getImageOfDisable());
                    linkDest.setImageOfOK(linkClip.getImageOfOK());
                    linkDest.setImageOfError(linkClip.getImageOfError());
                    linkDest.setImageOfWarning(linkClip.getImageOfWarning());
                    
                    // Shows the OK image after the copy, whatever state the destination displayed
                    // before.
                    linkDest.getImageFigure().changeImage(linkDest.getImageOfOK());
                }
                else if (imageLinkClip instanceof CrossPointSetFigure && imageLinkDest instanceof CrossPointSetFigure){
                    CrossPointSetFigure linkClip = (CrossPointSetFigure) imageLinkClip;
                    CrossPointSetFigure linkDest = (CrossPointSetFigure) imageLinkDest;
                    
                    linkDest.setImageNotResponding(linkClip.getImageNotResponding());
                    linkDest.setImageNotSelected(linkClip.getImageNotSelected());
                    linkDest.setImageSelected(linkClip.getImageSelected());
                    
                    // Shows the selected image after the copy.
                    linkDest.getImageFigure().changeImage(linkDest.getImageSelected());
                }

            }

        } else if (figureDest != null &&
                figureDest instanceof MacroButtonView && figureClip != null &&
                figureClip instanceof MacroButtonView) {

            MacroButtonView macroButtonViewDest = (MacroButtonView) figureDest;

            if (figureClip instanceof MacroButtonView) {

                MacroButtonView macroButtonViewClip = (MacroButtonView) figureClip;

                // Text alignment, positions, font, foreground colour and the eight status colours
                // go onto the destination's model, which keeps its own identity.
                MacroButtonModel modelDest = macroButtonViewDest.getModel();
                MacroButtonModel modelClip = macroButtonViewClip.getModel();

                // model
                modelDest.setAlignment(modelClip.getAlignment());
                modelDest.setHorizontalTextPosition(modelClip.getHorizontalTextPosition());
                modelDest.setVerticalTextPosition(modelClip.getVerticalTextPosition());

                TextFigureModel textFigureModelDest = modelDest.getTextFigureModel();
                TextFigureModel textFigureModelClip = modelClip.getTextFigureModel();

                textFigureModelDest.setFont(textFigureModelClip.getFont());
                textFigureModelDest.setForegroundColor(textFigureModelClip.getForegroundColor());

                // Same rule as for image links: the source's size placed at the destination's
                // current location. The box is applied only in the UMD and status-icon branches
                // below.
                Rectangle rect = new Rectangle(macroButtonViewClip.displayBox());
                rect.setLocation(macroButtonViewDest.displayBox().getLocation());

                modelDest.setPendingColor(modelClip.getPendingColor());
                modelDest.setDisabledColor(modelClip.getDisabledColor());
                modelDest.setCriticalColor(modelClip.getCriticalColor());
                modelDest.setNonExistentColor(modelClip.getNonExistentColor());
                modelDest.setNormalColor(modelClip.getNormalColor());
                modelDest.setUnknownColor(modelClip.getUnknownColor());
                modelDest.setMinorColor(modelClip.getMinorColor());
                modelDest.setMajorColor(modelClip.getMajorColor());

                if (figureDest instanceof UMDView && figureClip instanceof UMDView) {

                    // Assumes a UMDView's model is a UMDModel; any other model type makes this
                    // cast throw ClassCastException.
                    UMDModel umdDest = (UMDModel) modelDest;
                    UMDModel umdClip = (UMDModel) modelClip;
                    
                    umdDest.setTop(umdClip.getTop());
                    umdDest.setLeft(umdClip.getLeft());
                    umdDest.setBottom(umdClip.getBottom());
                    umdDest.setRight(umdClip.getRight());

                    umdDest.setBackgroundColor(umdClip.getBackgroundColor());
                    umdDest.setStatusColor(umdClip.getStatusColor());

                    // view
                    macroButtonViewDest.displayBox(rect);

                } else if (figureDest instanceof StatusIconView && figureClip instanceof StatusIconView) {

                    StatusIconModel statusIconDest = (StatusIconModel) modelDest;
                    StatusIconModel statusIconClip = (StatusIconModel) modelClip;

                    statusIconDest.setBaseImage(statusIconClip.getBaseImage());
                    statusIconDest.setCompositeImage(statusIconClip.getCompositeImage());
                    statusIconDest.setSelectedImage(statusIconClip.getSelectedImage());

                    // Copied into a new Point, so moving one figure's offset later does not move
                    // the other's.
                    statusIconDest.setOffset(new Point(statusIconClip.getOffset()));

                    statusIconDest.setAnchorPoint(statusIconClip.getAnchorPoint());

                    statusIconDest.setCompositedImageScalingMode(statusIconClip.getCompositedImageScalingMode());
                    statusIconDest.setBaseImageScalingMode(statusIconClip.getBaseImageScalingMode());

                    // view
                    macroButtonViewDest.displayBox(rect);
                }
            }

        } else if (figureDest != null &&
                figureDest instanceof PlayerView && figureClip != null &&
                figureClip instanceof PlayerView) {

            PlayerView clip = (PlayerView) figureClip;
            PlayerView dest = (PlayerView) figureDest;

            // The destination is initialized with a clone of the source's model, not the source's
            // model itself.
            PlayerModel pm = (PlayerModel) clip.getModel().clone();

            Rectangle rect = new Rectangle(clip.displayBox());
            // Source size at the destination's location, as in the other branches.
            rect.setLocation(dest.displayBox().getLocation());

            ((PlayerView) figureDest).displayBox(rect);

            // The destination keeps its own name; everything else in the cloned model comes from
            // the source.
            pm.setName(dest.getModel().getName());

            ((PlayerView) figureDest).initialize(pm);

        } else if (figureDest != null &&
                figureDest instanceof WidgetView && figureClip != null &&
                figureClip instanceof WidgetView) {

            WidgetView toBeUpdated = (WidgetView) figureDest;
            WidgetView fromClip = (WidgetView) figureClip;

            // Location saved before the teardown, because the rebuilt children come from a
            // template and are moved back here at the end.
            Point loc = toBeUpdated.displayBox().getLocation();

            // Takes the widget apart before it is rebuilt from the source's template.
            toBeUpdated.remove();
            toBeUpdated.clean();
            toBeUpdated.removeAll();

            //Values for non scriptable properties except location
            WidgetView toBePut = CreatorTemplates.getInstance().getWidgetTemplate(fromClip.getWidgetFileLocation());
            // Refills the widget with the template figures for the source's widget file.
            toBeUpdated.addAll(toBePut.figures());

            // Read before the source's scriptable properties replace the destination's, and
            // applied again once they are set.
            Vector changedProps = CreatorUtils.getUserChangedProperties(toBeUpdated);

            toBeUpdated.setDirLocation(fromClip.getDirLocation());
            toBeUpdated.setWidgetFileLocation(fromClip.getWidgetFileLocation());
            toBeUpdated.setUserReadableName(fromClip.getUserReadableName());
            toBeUpdated.setScriptableProperties(fromClip.getScriptableProperties());

            // Reapplies the properties saved above on top of the source's values.
            CreatorUtils.setTransfereValues(toBeUpdated, changedProps);

            // Takes a clone of the source model rather than sharing it.
            toBeUpdated.setModel((WidgetModel) fromClip.getModel().clone());

            // Puts the rebuilt widget back at the location saved above.
            toBeUpdated.moveTo(loc.x, loc.y);

        } else if (figureDest != null &&
                figureDest instanceof AlarmPanelView && figureClip != null &&
                figureClip instanceof AlarmPanelView) {

            AlarmPanelView clip = (AlarmPanelView) figureClip;
            AlarmPanelView dest = (AlarmPanelView) figureDest;

            // The source model is cloned; the box again keeps the destination's location and takes
            // the source's size.
            AlarmPanelModel pm = (AlarmPanelModel) clip.getModel().clone();

            Rectangle rect = new Rectangle(clip.displayBox());
            rect.setLocation(dest.displayBox().getLocation());

            ((AlarmPanelView) figureDest).setModel(pm);
            ((AlarmPanelView) figureDest).displayBox(rect);
        }

    }

    /**
     * Used by undo with the saved previousFigure as the source. Widgets are rebuilt here on their
     * own terms; every other kind goes back through copyAtt.
     */
    private void unCopyAtt(Figure figureClip, Figure figureDest) {

        // Unlike copyAtt's widget branch, this path moves no user-changed properties and sets the
        // saved model without cloning it.
        if (figureDest != null &&
                figureDest instanceof WidgetView) {

            WidgetView toBeUpdated = (WidgetView) figureDest;
            // figureClip is the state saved before the paste, so the widget is rebuilt from its
            // template, properties and model.
            WidgetView fromClip = (WidgetView) figureClip;

            Point loc = toBeUpdated.displayBox().getLocation();

            toBeUpdated.remove();
            toBeUpdated.clean();
            toBeUpdated.removeAll();

            //Values for non scriptable properties except location
            WidgetView toBePut = CreatorTemplates.getInstance().getWidgetTemplate(fromClip.getWidgetFileLocation());
            toBeUpdated.addAll(toBePut.figures());

            toBeUpdated.setDirLocation(fromClip.getDirLocation());
            toBeUpdated.setWidgetFileLocation(fromClip.getWidgetFileLocation());
            toBeUpdated.setUserReadableName(fromClip.getUserReadableName());
            toBeUpdated.setScriptableProperties(fromClip.getScriptableProperties());

            toBeUpdated.setModel(fromClip.getModel());

            toBeUpdated.moveTo(loc.x, loc.y);

        } else {
            // For non-widget figures, copying the saved state back with copyAtt restores the
            // attributes that were pasted over.
            copyAtt(figureClip, figureDest);
        }

    }

}
