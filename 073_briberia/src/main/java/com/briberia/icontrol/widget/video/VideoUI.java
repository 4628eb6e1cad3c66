/*
 * Builds and drives the Swing user interface of a video widget, which shows a VideoWidget view
 * under three stacked text layers: subtitles, an error overlay and a destination label. initialize
 * casts the generic model to VideoModel and builds the view, text models and layout. It then
 * creates a set of mediators that keep the model and view in step, chaining the AFD/WSS mediator
 * to cropping and cropping to safe-area and position handling. A single property listener rebinds
 * those mediators when the model swaps sub-models or its source, while getPopupMenu rebuilds the
 * right-click menu from current model state on each call. clean, release and restore tear down,
 * suspend and resume the mediators, widgets and destination-label subscription.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.adapters.inputmanager.remote.InputManagerClient;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.swing.JLongMenu;
import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.alarm.AlarmModel;
import com.briberia.icontrol.widget.alarm.Unlatchable;
import com.briberia.icontrol.widget.categoryindex.ui.DestinationResolver;
import com.briberia.icontrol.widget.categoryindex.ui.RouterInputCategoryIndexDialog;
import com.briberia.icontrol.widget.js.ICWScriptable;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.page.PageRuntimeUI;
import com.briberia.icontrol.widget.types.BevelType;
import com.briberia.icontrol.widget.util.AspectRatioLayout;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.miro.video.VideoWidget;
import com.briberia.miro.video.subtitling.SubtitlingWidget;
import com.briberia.monako.data.decoder.Cropping;
import com.briberia.monako.data.types.AspectRatio;
import com.briberia.monako.data.types.TextModelPen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.OverlayLayout;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * MVC User Interface - UI.
 */
public class VideoUI extends KaleidoWidgetUI implements Unlatchable {

    private static final Log log = LogFactory.getLog(VideoUI.class);

    /**
     * Icons are loaded once, when the class is initialised, from resource paths built from a
     * prefix, ICON_SIZE and ICON_CROPPING_TYPE. Each "_disabled" variant is set as the disabled
     * icon of a menu item, so Swing swaps it in when that item is not enabled.
     */
    private static Icon ASPECT_RATIO_ENABLED_ICON = UIUtils.getIcon(VideoUI.class, "icons/AR" + ICON_SIZE + "_opaque" + ICON_CROPPING_TYPE + ".png");
    private static Icon UNDERSCAN_ICON = UIUtils.getIcon(VideoUI.class, "icons/UN" + ICON_SIZE + "_opaque" + ICON_CROPPING_TYPE + ".png");
    private static Icon OVERSCAN_ICON = UIUtils.getIcon(VideoUI.class, "icons/OV" + ICON_SIZE + "_opaque" + ICON_CROPPING_TYPE + ".png");
    /**
     * Closed Caption Enabled Icon
     */
    public static Icon CC_ENABLED_ICON = UIUtils.getIcon(VideoUI.class, "icons/CC" + ICON_SIZE + "_opaque" + ICON_CROPPING_TYPE + ".png");
    /**
     * Closed Caption Disabled Icon
     */
    public static Icon CC_DISABLED_ICON =UIUtils.getIcon(VideoUI.class, "icons/CC" + ICON_SIZE + "_opaque_disabled" + ICON_CROPPING_TYPE + ".png");
    /**
     * WST Enabled Icon
     */
    public static Icon WST_ENABLED_ICON = UIUtils.getIcon(VideoUI.class, "icons/WST" + ICON_SIZE + "_opaque" + ICON_CROPPING_TYPE + ".png");
    /**
     * DVB Enabled Icon
     */
    public static Icon DVB_ENABLED_ICON = UIUtils.getIcon(VideoUI.class, "icons/DVB" + ICON_SIZE + "_opaque" + ICON_CROPPING_TYPE + ".png");
    /**
     * SCTE27 Enabled Icon
     */
    public static Icon SCTE27_ENABLED_ICON = UIUtils.getIcon(VideoUI.class, "icons/SCTE27" + ICON_SIZE + "_opaque" + ICON_CROPPING_TYPE + ".png");    
    private static Icon SAFE_AREA_ENABLED_ICON = UIUtils.getIcon(VideoUI.class, "icons/SA" + ICON_SIZE + "_opaque" + ICON_CROPPING_TYPE + ".png");    
    /**
     * The assign-router-input icons are set on both the active and the locked assign items in
     * initialize. The send-to-router-output pair goes on the internal router submenu.
     */
    private static Icon ASSIGN_ROUTER_INPUT_ENABLED_ICON = UIUtils.getIcon(VideoUI.class, "icons/ARI" + ICON_SIZE + "_opaque" + ICON_CROPPING_TYPE + ".png");
    private static Icon ASSIGN_ROUTER_INPUT_DISABLED_ICON = UIUtils.getIcon(VideoUI.class, "icons/ARI" + ICON_SIZE + "_opaque_disabled" + ICON_CROPPING_TYPE + ".png");    
    private static Icon SEND_TO_ROUTER_OUTPUT_ENABLED_ICON = UIUtils.getIcon(VideoUI.class, "icons/SRO" + ICON_SIZE + "_opaque" + ICON_CROPPING_TYPE + ".png");
    private static Icon SEND_TO_ROUTER_OUTPUT_DISABLED_ICON = UIUtils.getIcon(VideoUI.class, "icons/SRO" + ICON_SIZE + "_opaque_disabled" + ICON_CROPPING_TYPE + ".png");    

    /**
     * Integer.getInteger reads a system property named after this class's canonical name plus the
     * constant's name, and falls back to the given default. The destination label grid is
     * therefore 8 rows by 16 columns unless overridden at JVM start.
     */
    private static final int DESTINATION_OVERLAY_TEXT_ROW_COUNT = 
        Integer.getInteger(VideoUI.class.getCanonicalName() + ".DESTINATION_OVERLAY_TEXT_ROW_COUNT", 8);
    private static final int DESTINATION_OVERLAY_TEXT_COLUMN_COUNT = 
        Integer.getInteger(VideoUI.class.getCanonicalName() + ".DESTINATION_OVERLAY_TEXT_COLUMN_COUNT", 16);

    /**
     * The error overlay grid defaults to 10 rows by 25 columns, with the same system-property
     * override scheme as the destination grid.
     */
    private static final int ERROR_OVERLAY_TEXT_ROW_COUNT = 
        Integer.getInteger(VideoUI.class.getCanonicalName() + ".ERROR_OVERLAY_TEXT_ROW_COUNT", 10);
    private static final int ERROR_OVERLAY_TEXT_COLUMN_COUNT = 
        Integer.getInteger(VideoUI.class.getCanonicalName() + ".ERROR_OVERLAY_TEXT_COLUMN_COUNT", 25);
    private static final int ERROR_OVERLAY_TEXT_HIGHEST_LINE = 
        Integer.getInteger(VideoUI.class.getCanonicalName() + ".ERROR_OVERLAY_TEXT_HIGHEST_LINE", 0);
    private static final int ERROR_OVERLAY_TEXT_LOWEST_LINE = 
        Integer.getInteger(VideoUI.class.getCanonicalName() + ".ERROR_OVERLAY_TEXT_LOWEST_LINE", ERROR_OVERLAY_TEXT_ROW_COUNT - 1);

    /**
     * This layout is applied to the widget itself. It stays null in subtitling-only mode, which
     * turns updateAspectRatio into a no-op there.
     */
    private AspectRatioLayout aspectRatioLayout;

    /**
     * This layout is applied to blackPanel around the stacked video panel. Like aspectRatioLayout
     * it is only created for the non-subtitling layout.
     */
    private AspectRatioLayout aspectRatioLayoutWithPixelParity;

    private VideoWidget view;

    private VideoModel model;

    private VideoAlarmMediator alarmMediator;
    
    /**
     * The same listener instance is registered on both the video model and its aspect ratio model.
     * clean can unregister it only because it removes that very instance.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListenerImpl();
    
    private SafeAreaMarkersMediator safeAreaMediator;
    
    private CroppingMediator croppingMediator;
    
    private AfdWssMediator afdWssMediator;

    private VideoPositionMediator videoPositionMediator;

    /**
     * Created at construction, but its doLayout calls into videoPositionMediator, which exists
     * only after initialize. Layout passes are expected only once initialize has run.
     */
    private JPanel videoWidgetPanel = new VideoWidgetPanel();

    private JPanel blackPanel = new JPanel();
    
    /**
     * The main subtitling widget associated with this video page used for
     * closed captions and teletext.
     */
    private SubtitlingWidget subtitlingWidget;
    
    /**
     * The main text model - corresponds to the subtitling widget.
     */
    private TextModel textModel;

    /*
     * If big font is enabled use a shrinked text model as the base for
     * the subtitling widget.
     */
    private TextModel shrinkedTextModel;
    
    /**
     * Present only when big font is enabled. It links the full textModel to shrinkedTextModel,
     * which is the one the subtitling widget displays.
     */
    private TextModelShrinker textModelShrinker;
    
    /**
     * The destination overlay corresponds to a subtitling widget
     * which maintains the destination text model.
     */
    private SubtitlingWidget destinationOverlay;
    
    /**
     * The destination overlay text. This model is kept updated for the
     * subtitling widget which maintains the destination overlay.
     */
    private TextModel destinationOverlayText;
    
    /**
     * The error overlay corresponds to a subtitling widget
     * which is used to display error messages reported by the model.
     */
    private SubtitlingWidget errorOverlay;
    
    /**
     * The error overlay text. This model is kept updated for the
     * subtitling widget which maintains the error overlay.
     */
    private TextModel errorOverlayText;

    /**
     * The latest error message from the left output.
     * Is null if there is no error.
     */
    private String leftErrorMessage;
    
    /**
     * The latest error message from the right output.
     * Is null if there is no error
     */
    private String rightErrorMessage;
    
    /**
     * Kept across release and restore, so restore knows whether to re-subscribe to destination
     * changes and redraw the label.
     */
    private boolean showDestination;
    
    /**
     * Created in initialize and re-added or removed on DestinationResolver as the label is
     * toggled, released or restored. Each change triggers updateDestination.
     */
    private DestinationResolver.DestinationResolverListener destLabelListener;
    
    /**
     * Pen for the destination label row: yellow text on dark grey.
     */
    private static final TextModelPen destLabelPen = new TextModelPen() {

        public Color getFgColor() {
            return Color.YELLOW;
        }

        public Color getBgColor() {
            return Color.DARK_GRAY;
        }
    };

    /**
     * Pen handed to VideoTextModelFormatter for error text: red on dark grey.
     */
    private static final TextModelPen errorPen = new TextModelPen() {

        public Color getFgColor() {
            return Color.RED;
        }

        public Color getBgColor() {
            return Color.DARK_GRAY;
        }
    
    };

    private AspectRatioMediator aspectRatioMediator;

    private TextMediator textMediator;
    
    /**
     * Static initialisers run in textual order, so this bundle must stay above the name fields
     * that read from it. A missing bundle or key throws MissingResourceException and fails class
     * initialisation.
     */
    private static ResourceBundle i18n = ResourceBundle.getBundle("videoUI");

    private static String widgetName = i18n.getString("com.briberia.icontrol.widget.videoUI.widgetName");

    private static String subtitlingWidgetName = i18n.getString("com.briberia.icontrol.widget.videoUI.subtitlingWidgetName");

    private JMenuItem assignRouterInputMenu;

    private JMenuItem lockedAssignRouterInputMenu;

    private SourceRouterMediator sourceRouterMediator;

    private JMenu sendToRouterOutputMenu;

    private InternalRouterMediator internalRouterMediator;
    
    /**
     * Creates a VideoUI. 
     */
    public VideoUI() {
        // Passes the fixed type string "KVideo" to the widget base class.
        super("KVideo");
    }
    
    /*
     * To build the popup menu.
     * @see com.briberia.icontrol.widget.KaleidoWidgetUI#getPopupMenu()
     */
    protected JPopupMenu getPopupMenu() {
        // Builds a fresh menu on each call, appending video-specific items to the base menu. Item
        // states therefore reflect the model at the moment the popup opens, and initialize must
        // have run first so that model is set.
        JPopupMenu popup = super.getPopupMenu();
        
        Insets insets = new Insets(0,0,0,0);
        // Lets the long submenus size themselves to the bounds of the display that shows this
        // widget's head.
        Rectangle displayBounds = DisplayProperties.getDisplayBounds(model.getHeadNumber());

        JMenuItem acknowledge = new JMenuItem(i18n.getString("com.briberia.icontrol.widget.videoUI.popupmenu.unlatch"));
        acknowledge.setIcon(UNLATCH_ENABLED_ICON);
        acknowledge.setDisabledIcon(UNLATCH_DISABLED_ICON);
        // Unlatch is greyed out unless the alarm is currently latched.
        acknowledge.setEnabled(model.getAlarmModel().isLatched());
        UIUtils.adjustFontSize(acknowledge);
        popup.add(acknowledge);
        acknowledge.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)  {
                unlatch();
            }
        });

        // Router input items are offered only when the model has a non-empty source and
        // NativeInfo.isRainbow() is false.
        if(!StringUtils.isEmpty(model.getSrc()) && !NativeInfo.isRainbow()) {
            // If the source input is already assigned, only the disabled locked item is shown,
            // relabelled with the reason "locked: used".
            if(InputManagerClient.getInstance().isInputAssigned(model.getSrc())) {
                if(lockedAssignRouterInputMenu != null) {
                    popup.add(lockedAssignRouterInputMenu);
                    setAssignRouterInputMenuDisableReason("locked: used");
                }
            } else if (assignRouterInputMenu == null || sourceRouterMediator.getNumberOfSources() != 0) {
                if (model.isStereoscopic()) {
                    if (lockedAssignRouterInputMenu != null) {
                        popup.add(lockedAssignRouterInputMenu);
                        // The locked item is a single shared instance, so its text keeps the
                        // reason from the most recent call until another reason replaces it.
                        setAssignRouterInputMenuDisableReason("locked: stereoscopic");
                    }
                } else if (assignRouterInputMenu != null) {
                    popup.add(assignRouterInputMenu);
                }
            }
        }
        
        // The send-to-output submenu is skipped while it holds no items, so an empty submenu never
        // appears.
        if(sendToRouterOutputMenu != null && sendToRouterOutputMenu.getItemCount() != 0) {
            popup.add(sendToRouterOutputMenu);
        }
        
        JMenu aspectratio = new JLongMenu(i18n.getString("com.briberia.icontrol.widget.videoUI.popupmenu.aspectratio"), insets, displayBounds);
        aspectratio.setIcon(ASPECT_RATIO_ENABLED_ICON);
        UIUtils.adjustFontSize(aspectratio);
        // The ButtonGroup makes the ratio items mutually exclusive. The item matching the model's
        // current ratio is pre-selected, and clicking an item writes its ratio back to the aspect
        // ratio model.
        ButtonGroup aspectratioGroup = new ButtonGroup();
        JRadioButtonMenuItem ratio4_3 = new JRadioButtonMenuItem(AspectRatioModel.ASPECT_4_3.toString());
        UIUtils.adjustFontSize(ratio4_3);
        aspectratio.add(ratio4_3);
        aspectratioGroup.add(ratio4_3);
        ratio4_3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AspectRatioModel arm = model.getAspectRatioModel();
                arm.setCurrentAspectRatio(AspectRatioModel.ASPECT_4_3);
            }
        });
        if(AspectRatioModel.ASPECT_4_3.equals(model.getAspectRatioModel().getCurrentAspectRatio())) {
            ratio4_3.setSelected(true);
        }
        JRadioButtonMenuItem ratio16_9 = new JRadioButtonMenuItem(AspectRatioModel.ASPECT_16_9.toString());
        UIUtils.adjustFontSize(ratio16_9);
        aspectratio.add(ratio16_9);
        aspectratioGroup.add(ratio16_9);
        ratio16_9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AspectRatioModel arm = model.getAspectRatioModel();
                arm.setCurrentAspectRatio(AspectRatioModel.ASPECT_16_9);
            }
        });
        if(AspectRatioModel.ASPECT_16_9.equals(model.getAspectRatioModel().getCurrentAspectRatio())) {
            ratio16_9.setSelected(true);
        }
        // A custom ratio gets its own item only if it is set and differs from both fixed ratios,
        // which avoids a duplicate entry. The submenu therefore holds two to four items.
        final AspectRatio custom = model.getAspectRatioModel().getCustomAspectRatio();
        if(custom != null && !AspectRatioModel.ASPECT_4_3.equals(custom) && !AspectRatioModel.ASPECT_16_9.equals(custom)) {
            JRadioButtonMenuItem customAspectRatio = new JRadioButtonMenuItem(model.getAspectRatioModel().getCustomAspectRatio().toString());
            UIUtils.adjustFontSize(customAspectRatio);
            aspectratio.add(customAspectRatio);
            aspectratioGroup.add(customAspectRatio);
            customAspectRatio.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    AspectRatioModel arm = model.getAspectRatioModel();
                    arm.setCurrentAspectRatio(arm.getCustomAspectRatio());
                    
                }
            });
            if(custom.equals(model.getAspectRatioModel().getCurrentAspectRatio())) {
                customAspectRatio.setSelected(true);
            }
        }
        // The ratio last applied by the aspect ratio mediator gets an extra item unless it is
        // null, invalid or equal to one already listed. For example, if the last applied ratio
        // equals the custom one, only three items appear.
        final AspectRatio nativeAspectRatio = aspectRatioMediator.getLastAppliedAspectRatio();
        if(nativeAspectRatio != null
            && !nativeAspectRatio.equals(AspectRatioModel.INVALID_ASPECT_RATIO)
            && !nativeAspectRatio.equals(AspectRatioModel.ASPECT_4_3)
            && !nativeAspectRatio.equals(AspectRatioModel.ASPECT_16_9)
            && !nativeAspectRatio.equals(custom)) {
            JRadioButtonMenuItem nativeAspectRatioItem = new JRadioButtonMenuItem(nativeAspectRatio.toString());
            UIUtils.adjustFontSize(nativeAspectRatioItem);
            aspectratio.add(nativeAspectRatioItem);
            aspectratioGroup.add(nativeAspectRatioItem);
            nativeAspectRatioItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    AspectRatioModel arm = model.getAspectRatioModel();
                    // The listener uses the ratio captured when the popup was built, not a value
                    // re-read at click time.
                    arm.setCurrentAspectRatio(nativeAspectRatio);
                }
            });
            if(nativeAspectRatio.equals(model.getAspectRatioModel().getCurrentAspectRatio())) {
                nativeAspectRatioItem.setSelected(true);
            }
        }
        popup.add(aspectratio);
        
        String itemString;

        // The cropping item offers the opposite of the current state. When the view is
        // underscanned it offers the defaulted overscan, and otherwise it offers underscan.
        // Subtitling-only widgets get no cropping or safe-area items.
        if(!model.isSubtitlingOnly()) {
            if(model.getCurrentCropping().equals(Cropping.UNDERSCAN)) {
                Cropping customOverscan = model.getDefaultedOverscan();
                String format = i18n.getString("com.briberia.icontrol.widget.videoUI.popupmenu.cropping.overscan");
                // The four overscan margins are boxed as Floats and substituted into the localised
                // pattern's placeholders in the order left, top, right, bottom.
                itemString = MessageFormat.format(format, new Object[]{
                    new Float(customOverscan.getLeft()),
                    new Float(customOverscan.getTop()),
                    new Float(customOverscan.getRight()),
                    new Float(customOverscan.getBottom())
                    });
                JMenuItem cropping = new JMenuItem(itemString);
                cropping.setIcon(OVERSCAN_ICON);
                UIUtils.adjustFontSize(cropping);
                cropping.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)  {
                        model.setCurrentCropping(model.getDefaultedOverscan());
                    }
                });
                popup.add(cropping);
            } else {
                JMenuItem cropping = new JMenuItem(i18n.getString("com.briberia.icontrol.widget.videoUI.popupmenu.cropping.underscan"));
                cropping.setIcon(UNDERSCAN_ICON);
                UIUtils.adjustFontSize(cropping);
                cropping.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)  {
                        model.setCurrentCropping(Cropping.UNDERSCAN);
                    }
                });
                popup.add(cropping);
            }
        }
        if(!model.isSubtitlingOnly()) {
            JCheckBoxMenuItem safearea = new JCheckBoxMenuItem(i18n.getString("com.briberia.icontrol.widget.videoUI.popupmenu.safearea"), SAFE_AREA_ENABLED_ICON);
            UIUtils.adjustFontSize(safearea);
            popup.add(safearea);
            // The listener reads the new check state from the event source and pushes it into the
            // safe-area markers model.
            safearea.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)  {
                    JCheckBoxMenuItem safearea = (JCheckBoxMenuItem) e.getSource();
                    model.getSafeAreaMarkersModel().setShowMarkers(safearea.isSelected());
                }
            });
            // Setting the selection programmatically does not fire ActionListeners, so syncing the
            // initial check state here does not write back to the model.
            safearea.setSelected(model.getSafeAreaMarkersModel().isShowMarkers());
        }        
        // textMediator is null when the DISABLE_TEXT_MEDIATOR system property is true, in which
        // case no text submenu is offered.
        if(textMediator != null) {
            JMenu textMenu = textMediator.getMenu(insets, displayBounds);
            popup.add(textMenu);
        }
        
        JMenu infoMenu = new JLongMenu("Info", insets, displayBounds);
        UIUtils.adjustFontSize(infoMenu);

        String systemName = NativeInfo.getFrameName();
        JMenuItem system = new JMenuItem("Sys: " + systemName);
        UIUtils.adjustFontSize(system);
        infoMenu.add(system);

        // getDestinationName never returns null; it falls back to "Unassigned", so this label
        // always has a value.
        String destinationName = getDestinationName();
        JMenuItem monitorWallDestination = new JMenuItem("Dest: " + destinationName);
        UIUtils.adjustFontSize(monitorWallDestination);
        infoMenu.add(monitorWallDestination);

        String channelFriendlyName = model.getChannelFriendlyName();
        JMenuItem channelName = new JMenuItem("Src: " + channelFriendlyName);
        UIUtils.adjustFontSize(channelName);
        infoMenu.add(channelName);
        
        // Stereoscopic models label the physical input of "src" as the left one and add a separate
        // "Phy-R" entry for "rightSrc". Each entry is omitted when its name does not resolve.
        String resolvedInputName = model.getResolvedInputFriendlyName("src");
        if(resolvedInputName != null) {
            String label = model.isStereoscopic() ? "Phy-L: " : "Phy: ";
            JMenuItem resolvedInput = new JMenuItem(label + resolvedInputName);
            UIUtils.adjustFontSize(resolvedInput);
            infoMenu.add(resolvedInput);
        }
        if(model.isStereoscopic()) {
            String resolvedRightInputName = model.getResolvedInputFriendlyName("rightSrc");
            if(resolvedRightInputName != null) {
                JMenuItem resolvedRightInput = new JMenuItem("Phy-R: " + resolvedRightInputName);
                UIUtils.adjustFontSize(resolvedRightInput);
                infoMenu.add(resolvedRightInput);
            }
        }
        popup.add(infoMenu);
        return popup;
    }

    /*
     * To initialize the view and mediators.
     */
    public void initialize(GenericModel aModel, Dimension size, Scriptable jsScope) {
        // The superclass is initialised first, then the model is cast to VideoModel, so any other
        // model type fails here with a ClassCastException.
        super.initialize(aModel, size, jsScope);

        if (log.isDebugEnabled()) log.debug("initialize - start initializing the Video UI [" + this + "]");
        
        model = (VideoModel)aModel;
        // Each side stores its latest message and redraws the overlay. Passing null clears that
        // side's message, and the left side is shown in preference to the right.
        model.setErrorListener(VideoModel.Side.LEFT, new ErrorListener() {
            public void onError(String message) {
                leftErrorMessage = message;
                updateErrorMessage();
            }
        });
        model.setErrorListener(VideoModel.Side.RIGHT, new ErrorListener() {
            public void onError(String message) {
                rightErrorMessage = message;
                updateErrorMessage();
            }
        });
        model.addPropertyChangeListener(propertyChangeListener);
        model.getAspectRatioModel().addPropertyChangeListener(propertyChangeListener);
        
        view = new VideoWidget();
       
        // The model's bevel is applied once here. Later changes arrive through the "bevel"
        // property event.
        view.setBevel(model.getBevel().getValue());

        if (model.isSubtitlingOnly()) {
            // when in subtitling only mode we need a different configuration
            view.setupSubtitlingWidget(model.getBackgroundColor().getColor(), subtitlingWidgetName);
        }
        
        textModel = new TextModel(model.getHeadNumber(), model.getAspectRatioModel().getCurrentAspectRatio());
        textModel.setTransparency(model.getTextTransparencyValue());
        // With big font enabled, the shrinker feeds shrinkedTextModel from textModel with a
        // requested row count of 10, and the subtitling widget displays the shrunk copy. The text
        // mediator is still given the full textModel.
        if(model.isBigFontEnabled()) {
        	shrinkedTextModel = new TextModel(model.getHeadNumber(), model.getAspectRatioModel().getCurrentAspectRatio()); 
        	textModelShrinker = new TextModelShrinker(textModel, shrinkedTextModel);
            textModelShrinker.setRequestedRowCount(10);
            
            subtitlingWidget = new SubtitlingWidget(shrinkedTextModel);
        } else {
            subtitlingWidget = new SubtitlingWidget(textModel);
        }
        
        // Both overlays get fixed grids sized by the class constants rather than the aspect ratio
        // based constructor used for the main text model.
        destinationOverlayText = new TextModel(new com.briberia.monako.data.types.TextModel.TextMode(DESTINATION_OVERLAY_TEXT_ROW_COUNT, DESTINATION_OVERLAY_TEXT_COLUMN_COUNT), model.getHeadNumber());
        destinationOverlay = new SubtitlingWidget(destinationOverlayText);

        destLabelListener = new DestinationResolver.DestinationResolverListener() {

            public void handleDestinationChanged() {
                updateDestination();
            }
            
        };
        
        errorOverlayText = new TextModel(new com.briberia.monako.data.types.TextModel.TextMode(ERROR_OVERLAY_TEXT_ROW_COUNT, ERROR_OVERLAY_TEXT_COLUMN_COUNT), model.getHeadNumber());
        errorOverlay = new SubtitlingWidget(errorOverlayText);
        
        videoWidgetPanel.setOpaque(false);
        // With OverlayLayout all four components share the same area. Swing paints lower child
        // indices on top, so the add order stacks the destination label over errors, errors over
        // subtitles, and subtitles over the video view.
        videoWidgetPanel.setLayout(new OverlayLayout(videoWidgetPanel));
        videoWidgetPanel.add(destinationOverlay);
        videoWidgetPanel.add(errorOverlay);
        videoWidgetPanel.add(subtitlingWidget);
        videoWidgetPanel.add(view);

        // The layout must exist before updateAspectRatio, which does nothing while either aspect
        // ratio layout is null. Only the non-subtitling layout creates them.
        initLayout();
        
        updateAspectRatio();
        
        // Each mediator is constructed and then init is called, the same pairing the property
        // listener repeats when it rebinds one.
        aspectRatioMediator = new AspectRatioMediator(model.getAspectRatioModel(), model.getSrc());
        aspectRatioMediator.init();
        
        alarmMediator = new VideoAlarmMediator(model.getAlarmModel(), view);
        alarmMediator.init();
        
        safeAreaMediator = new SafeAreaMarkersMediator(model.getHeadNumber(), model.getSafeAreaMarkersModel(), view);
        safeAreaMediator.init();
        
        afdWssMediator = new AfdWssMediator(model.getAspectRatioModel(), model.getSrc());
        afdWssMediator.init();
        
        croppingMediator = new CroppingMediator(model);
        croppingMediator.init();
        
        videoPositionMediator = new VideoPositionMediator(model,  this, view);
        videoPositionMediator.init();
        
        if(!Boolean.getBoolean("com.briberia.icontrol.widget.video.DISABLE_TEXT_MEDIATOR")) {
            textMediator = new TextMediator(model, textModel);
        }
        
        // Cropping changes derived from AFD/WSS flow on to the safe-area and video-position
        // mediators. clean detaches these links before cleaning the mediators.
        afdWssMediator.attach(croppingMediator);
        croppingMediator.attach(safeAreaMediator);
        croppingMediator.attach(videoPositionMediator);
        
        Insets insets = new Insets(0,0,0,0);
        Rectangle displayBounds = DisplayProperties.getDisplayBounds(model.getHeadNumber());

        String assignRouterInputFormat = i18n.getString("com.briberia.icontrol.widget.videoUI.popupmenu.external_router");
        // The external-router pattern is filled with the literal "router" for the initial titles.
        // The pattern itself is also handed to the source router mediator.
        String menuTitle = MessageFormat.format(assignRouterInputFormat, new Object[]{"router"});
        assignRouterInputMenu = new JMenuItem(menuTitle);
        assignRouterInputMenu.setIcon(ASSIGN_ROUTER_INPUT_ENABLED_ICON);
        assignRouterInputMenu.setDisabledIcon(ASSIGN_ROUTER_INPUT_DISABLED_ICON);
        
        // The locked variant shares the title, is permanently disabled, and gets a "(Locked)"
        // suffix until getPopupMenu sets a more specific reason.
        lockedAssignRouterInputMenu = new JMenuItem(menuTitle);
        setAssignRouterInputMenuDisableReason("Locked");
        lockedAssignRouterInputMenu.setIcon(ASSIGN_ROUTER_INPUT_ENABLED_ICON);
        lockedAssignRouterInputMenu.setDisabledIcon(ASSIGN_ROUTER_INPUT_DISABLED_ICON);
        lockedAssignRouterInputMenu.setEnabled(false);
        UIUtils.adjustFontSize(lockedAssignRouterInputMenu);
        
        assignRouterInputMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The field is read when the item is clicked, by which time the mediator created
                // just below has been assigned.
                RouterInputCategoryIndexDialog.show(VideoUI.this, sourceRouterMediator);
            }
        });
        sourceRouterMediator = new SourceRouterMediator(this, assignRouterInputFormat, assignRouterInputMenu);
        sourceRouterMediator.init();
        
        String sendToRouterOutputFormat = i18n.getString("com.briberia.icontrol.widget.videoUI.popupmenu.internal_router");
        // The output submenu starts empty and is given, with its format, to the internal router
        // mediator. getPopupMenu shows it only once it has items.
        sendToRouterOutputMenu = new JLongMenu(MessageFormat.format(sendToRouterOutputFormat, new Object[]{"router"}), insets, displayBounds);
        sendToRouterOutputMenu.setIcon(SEND_TO_ROUTER_OUTPUT_ENABLED_ICON);
        sendToRouterOutputMenu.setDisabledIcon(SEND_TO_ROUTER_OUTPUT_DISABLED_ICON);
        internalRouterMediator = new InternalRouterMediator(this, sendToRouterOutputFormat, sendToRouterOutputMenu);
        internalRouterMediator.init();
    }
    
    protected void initLayout() {
        // Subtitling-only widgets simply fill their area with the stacked panel. Otherwise the
        // widget's own aspect ratio layout holds blackPanel, which in turn holds the stacked panel
        // under a second layout, so both levels follow the current ratio.
        if(model.isSubtitlingOnly()) {
            setLayout(new BorderLayout());
            setOpaque(false);
            add(videoWidgetPanel, BorderLayout.CENTER);
        } else {
            aspectRatioLayoutWithPixelParity = new AspectRatioLayout(model.getHeadNumber(), true);
            blackPanel.setOpaque(true);
            blackPanel.setBackground(TransparencyHelper.computeTransparency(Color.BLACK, 0));
            
            blackPanel.setLayout(aspectRatioLayoutWithPixelParity);
            blackPanel.add(videoWidgetPanel);
            
            aspectRatioLayout = new AspectRatioLayout(model.getHeadNumber(), true);
            setLayout(aspectRatioLayout);
            setOpaque(false);
            add(blackPanel, null);
        }
    }
 
    /**
     * Silently does nothing before the locked item exists. Otherwise it rebuilds the title from
     * the same pattern and appends the reason in parentheses, for example " (locked: used)".
     */
    private void setAssignRouterInputMenuDisableReason(String reason) {
        if(lockedAssignRouterInputMenu == null) return;
        String assignRouterInputFormat = i18n.getString("com.briberia.icontrol.widget.videoUI.popupmenu.external_router");
        lockedAssignRouterInputMenu.setText(MessageFormat.format(assignRouterInputFormat, new Object[]{"router"}) + " (" + reason + ")");
    }

    /*
     * To initialize scripting.
     */
    public void initializeScripting(Scriptable parentScope) {
        super.initializeScripting(parentScope);

        // A Rhino Context is entered for the alias work, and the finally block always exits it,
        // including on the early return below.
        if ( isScriptingEnabled() ) {
            Context.enter();
            try {
                Object[] aliases = ((ICWScriptable) getJsScope()).getAliases();
                // Any existing alias that starts with "audio_" ends the method without changes.
                // Only when none is found is "audio_1" added as an alias of "audioSrc".
                for (Object alias : aliases) {
                    String alias_name = (String)alias;
                    if ( alias_name.startsWith("audio_") ) {
                        // old config found, do nothing
                        return;
                    }
                }

                ((ICWScriptable) getJsScope()).putAlias("audio_1", "audioSrc");
                
            } catch (Exception e) {
                // Failures are logged and swallowed, so the widget stays usable without the alias.
                log.error("Unable to initialize scripting for Widget", e);
            } finally {
                Context.exit();
            }
        }
    }
    
    /*
     * To set the bounds  
     * @param x
     * @param y
     * @param width
     * @param height 
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Validating first lays out the children at the new size, so the safe area is recomputed
        // from the updated geometry. safeAreaMediator exists only after initialize.
        validate();

        safeAreaMediator.computeSafeAreaBound(model.getHeadNumber());
    }


    private void updateAspectRatio() {
        if((aspectRatioLayout != null) && (aspectRatioLayoutWithPixelParity != null)) {
            // The subtitle text model is told the new ratio and its change listener is fired, then
            // both layout levels get the same constraint and the tree is revalidated.
            textModel.setAspectRatio(model.getAspectRatioModel().getCurrentAspectRatio());
            
            textModel.getChangeListener().onModelChanged();

            aspectRatioLayout.setConstraint(model.getAspectRatioModel().getCurrentAspectRatio());
            aspectRatioLayoutWithPixelParity.setConstraint(model.getAspectRatioModel().getCurrentAspectRatio());
            validate();
        }
    }


    /*
     * To clean up the mediators.
     */
    public void clean() {
        super.clean();
        
        // Removal mirrors the registration in initialize. If the model has since been given a
        // different aspect ratio model, this removes from that current one.
        model.removePropertyChangeListener(propertyChangeListener);
        model.getAspectRatioModel().removePropertyChangeListener(propertyChangeListener);
        
        // alarmMediator is null after overrideVideoBorderColor, hence the check.
        if (alarmMediator != null) {
            alarmMediator.clean();
        }
        
        // The mediator links are undone in reverse order of attach before any mediator is cleaned.
        croppingMediator.detach(safeAreaMediator);
        croppingMediator.detach(videoPositionMediator);            
        afdWssMediator.detach(croppingMediator);            

        videoPositionMediator.clean();
        
        safeAreaMediator.clean();
        croppingMediator.clean();
        afdWssMediator.clean();
        aspectRatioMediator.clean();
        if(textMediator != null) {
            textMediator.clean();
        }
        if(sourceRouterMediator != null) {
            sourceRouterMediator.clean();
        }
        if(internalRouterMediator != null) {
            internalRouterMediator.clean();
        }
        if(subtitlingWidget != null) {
            subtitlingWidget.release();
        }
        if(destinationOverlay != null) {
            destinationOverlay.release();
        }
        if (errorOverlay != null) {
            errorOverlay.release();
        }
        
        // Unsubscribing is done whether or not the label was shown.
        DestinationResolver.removeDestinationLabelListener(destLabelListener);
    }
    
    public void setZOrder(String priority) {
        videoPositionMediator.setPriority(priority);
    }
    
    /**
     * Property change listener to the underlying model.
     */
    private final class PropertyChangeListenerImpl implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            // Sub-model swaps are handled by clean, then swapping the model, then init on the
            // existing mediator, so it unhooks from the old model before hooking to the new one.
            if (evt.getPropertyName().equals("alarmModel")) {
                if (alarmMediator != null) {
                    alarmMediator.clean();
                    alarmMediator.setAlarmModel((AlarmModel)evt.getNewValue());
                    alarmMediator.init();
                }

            } else if (evt.getPropertyName().equals("bevel")) {
                view.setBevel( ((BevelType)evt.getNewValue()).getValue() );
            } else if (evt.getPropertyName().equals("safeAreaMarkersModel")) {
                if (safeAreaMediator != null) {
                    safeAreaMediator.clean();
                    safeAreaMediator.setModel((SafeAreaMarkersModel)evt.getNewValue());
                    safeAreaMediator.init();
                }
            } else if (evt.getPropertyName().equals("subtitlingBackgroundColor") && model.isSubtitlingOnly()) {
                view.setupSubtitlingWidget(model.getBackgroundColor().getColor(), subtitlingWidgetName);
            } else if (evt.getPropertyName().equals("aspectRatioModel")) {
                if(aspectRatioMediator != null) {
                    aspectRatioMediator.clean();
                    aspectRatioMediator.setAspectRatioModel( (AspectRatioModel)evt.getNewValue());
                    aspectRatioMediator.init();
                }
                if(afdWssMediator != null) {
                    afdWssMediator.clean();
                    afdWssMediator.setAspectRatioModel((AspectRatioModel)evt.getNewValue());
                    afdWssMediator.init();
                }
                updateAspectRatio();
            } else if (evt.getPropertyName().equals("currentAspectRatio")) {
                updateAspectRatio();
            } else if(evt.getPropertyName().equals("src")) {
                if(aspectRatioMediator != null) {
                    aspectRatioMediator.clean();
                    aspectRatioMediator.setVideoSource((String)evt.getNewValue());
                    aspectRatioMediator.init();
                }
                if(afdWssMediator != null) {
                    afdWssMediator.clean();
                    afdWssMediator.setVideoSource((String)evt.getNewValue());
                    afdWssMediator.init();
                }
                if(textMediator != null) {
                    textMediator.updateVideoSource();
                }
            }
        }
    }

    /*
     * To get the widget name.
     */
    public String getWidgetName() {
        // The name follows the mode, so subtitling-only widgets report the subtitling name from
        // the bundle.
        return (model.isSubtitlingOnly() ? subtitlingWidgetName : widgetName);
    }
    
    /**
     *  Returns the underlying view.
     */
    public VideoWidget getView() {
        return view;
    }
    
    /**
     * Runs the normal layout, then asks the position mediator to re-check the view's bounds after
     * each layout pass.
     */
    private class VideoWidgetPanel extends JPanel {

        /*
         * (non-Javadoc)
         * @see java.awt.Container#doLayout()
         */
        public void doLayout() {
            super.doLayout();            
            videoPositionMediator.checkViewBounds();            
        }
        
    }
    
    public void unlatch(){
        model.unlatch();
    }
    
    public void release() {
        super.release();
        
        // The position mediator's window is released before the text widgets and the destination
        // subscription.
        videoPositionMediator.releaseWindow(true, true);
        
        if (sourceRouterMediator != null) {
            sourceRouterMediator.onRelease();
        }
        
        if(subtitlingWidget != null) {
            subtitlingWidget.release();   
        }
        
        if(destinationOverlay != null) {
        	destinationOverlay.release();
        }
        
        if(errorOverlay != null) {
        	errorOverlay.release();
        }
        
        DestinationResolver.removeDestinationLabelListener(destLabelListener);
        
        // Only the overlay text is cleared; showDestination is kept, so restore() re-adds the
        // listener and the label when the destination was shown before release.
        destinationOverlayText.clear();
    }
    
    public void restore() {
        // Resume runs in roughly the reverse order of release. The router mediator refreshes its
        // connected router, the three text widgets are restored, and the destination label is
        // re-subscribed and redrawn only if it was on.
        super.restore();
        if (sourceRouterMediator != null) {
            sourceRouterMediator.updateConnectedRouter();
        }
        
        if (subtitlingWidget != null) {
            subtitlingWidget.restore();
        }
        
        if(destinationOverlay != null) {
        	destinationOverlay.restore();
        }
        
        if(errorOverlay != null) {
        	errorOverlay.restore();
        }

        if(showDestination) {
            DestinationResolver.addDestinationLabelListener(destLabelListener);
            updateDestination();
        }
    }
    
    public String getDestinationName() {
        GenericModel widgetModel;
        // Inside a page, the destination is resolved from the page's model rather than this
        // widget's own. A null result becomes "Unassigned".
        PageRuntimeUI page = UIUtils.getParentCompositeWidget(this);
        if(page != null) {
            widgetModel = page.getModel();
        } else {
            widgetModel = model;
        }
        
        String destinationId = DestinationResolver.getDestination(widgetModel);
        
        if (destinationId == null) {
            destinationId = "Unassigned";
        }
        
        return destinationId;
    }
    
    public void setShowDestination(boolean aShowDestination) {
        showDestination = aShowDestination;
        // When turning on, the label is drawn before subscribing; when turning off, the listener
        // is removed before the text is cleared.
        if(showDestination) {
            updateDestination();
            DestinationResolver.addDestinationLabelListener(destLabelListener);
        } else {
            DestinationResolver.removeDestinationLabelListener(destLabelListener);
            destinationOverlayText.clear();
        }
    }
    
    public void toggleShowDestination() {
        setShowDestination(!getShowDestination());
    }
    
    public boolean getShowDestination() {
        return showDestination;
    }
    
    /**
     * Does nothing while the label is off. Otherwise it fits the name to exactly the column count
     * of row 0.
     */
    public void updateDestination() {
        if(showDestination) {
            String destinationString = getDestinationName();
            // Names that are too long are cut; with the default 16 columns a 20-character name
            // keeps its first 16.
            if(destinationString.length() > destinationOverlayText.getColumnCount()) {
                destinationString = destinationString.substring(0, destinationOverlayText.getColumnCount());
            }
            // Shorter names are left-padded with NUL characters. A 5-character name gets 11 of
            // them, so the text sits against the right edge.
            while (destinationString.length() < destinationOverlayText.getColumnCount()) {
                destinationString = "\0" + destinationString;
            }
            destinationOverlayText.setPen(0, destLabelPen);
            destinationOverlayText.setRow(0, destinationString);
        }
    }
    
    public void updateErrorMessage() {
        // Only one message is shown: the left side wins when both sides report errors, and null is
        // passed when neither does.
        String message = null;
        if (leftErrorMessage != null) {
            message = leftErrorMessage;
        } else if (rightErrorMessage != null){
            message = rightErrorMessage;
        }
        
        // The formatter writes the message with the error pen between the configured highest and
        // lowest lines, which are 0 and 9 by default.
        VideoTextModelFormatter.setText(errorOverlayText, ERROR_OVERLAY_TEXT_HIGHEST_LINE, ERROR_OVERLAY_TEXT_LOWEST_LINE, errorPen, message);
    }
    
    /**
     * Override the border color.
     * @param newColor The new color.
     */
    public void overrideVideoBorderColor(Color newColor){
        
        if (newColor == null ){
            log.error("setVideoBorderColor - unable to setVideoBorderColor, Color parameter is null.");    
        }
        
        // The alarm mediator is cleaned and dropped so it no longer drives the border. After this,
        // clean skips it and "alarmModel" events no longer rebind it.
        if (alarmMediator != null) {
            alarmMediator.clean();
            alarmMediator = null;
        }
        // The border thickness still comes from the alarm model's error thickness, applied with
        // the new color.
        int thickness =  model.getAlarmModel().getThicknessModel().getErrorThickness();
        view.setCurrentState(newColor, thickness, 0);
    }

}
