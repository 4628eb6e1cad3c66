/*
 * Holds the settings and runtime state of a video widget: picture adjustments, closed caption and
 * subtitle options, cropping, the alarm, safe area and aspect ratio sub-models, and a left and a
 * right video source. The Node constructor reads every setting from XML attributes and child
 * elements, and getElement writes them back under the same tag constants, so a new property needs
 * both sides changed. Each setter stores its value and fires a property change named by its tag.
 * Sources are set as unresolved URIs; a SourceListener per side resolves each one through the data
 * service, the input manager or a chain of router crosspoints, and the resolved URI is stored and
 * announced later on the Swing event thread. The subtitle URI and the effective text mode are
 * derived on demand from the resolved left source.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.adapters.agent.router.RemoteRouterManagerMBean;
import com.briberia.adapters.agent.routercard.equipment.KXO24RouterUtil;
import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.MonitorWallDestination;
import com.briberia.adapters.inputmanager.Priority;
import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.adapters.inputmanager.remote.InputManagerClient;
import com.briberia.adapters.streaming.resolver.data.LanguageSetting;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.commons.util.ui.Utils;
import com.briberia.icontrol.system.remote.PhysicalPort;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean;
import com.briberia.icontrol.widget.MouseActionModel;
import com.briberia.icontrol.widget.SourceAssignable;
import com.briberia.icontrol.widget.alarm.OverridableTransparencyColor;
import com.briberia.icontrol.widget.alarm.StatusEnum;
import com.briberia.icontrol.widget.alarm.Unlatchable;
import com.briberia.icontrol.widget.categoryindex.ui.ChannelCategoryIndexDialog;
import com.briberia.icontrol.widget.types.BevelType;
import com.briberia.icontrol.widget.types.OnClickScript;
import com.briberia.icontrol.widget.types.Transparency;
import com.briberia.icontrol.widget.util.AttributeConverter;
import com.briberia.icontrol.widget.util.MBeanConnectors;
import com.briberia.icontrol.widget.util.ScriptableProperty;
import com.briberia.icontrol.widget.util.SystemFlags;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.XPoint;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.decoder.Cropping;
import com.briberia.monako.data.entity.impl.XPointDataImpl;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.FrameModelFactory;

import java.awt.Color;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Model of a video widget (video, subtitling, cropping, alarm and sources).
 */
public class VideoModel extends MouseActionModel implements SourceAssignable, Unlatchable {
    
    private static final long serialVersionUID = 5013441379752038246L;

    /** the log */
    private static final Log log = LogFactory.getLog(VideoModel.class);
 

    //***********************************
    // CUSTOM LANGUAGE PROPERTIES STUFF *
    //***********************************
    
    private static Map<ElementaryStreamType, String> mapBitmapTag = new HashMap<ElementaryStreamType, String>();
    
    /**
     * Matches alias names ending in ChannelLevelId; group 1 is the prefix before that suffix,
     * which setAliasValue turns into a StatusEnum, e.g. fooChannelLevelId yields foo.
     */
    private final static String CHANNEL_LEVEL_ALIAS_REGEX = "^(.*)ChannelLevelId$";
    private final static Pattern CHANNEL_LEVEL_ALIAS_PATTERN = Pattern.compile(CHANNEL_LEVEL_ALIAS_REGEX);

    static {
        // These names are both the XML attribute names for each bitmap language setting and the
        // property names fired by setBitmapSubtitleLang; any other stream type maps to null.
        mapBitmapTag.put(ElementaryStreamType.DVB_SUBTITLING, "dvbLanguage");
        mapBitmapTag.put(ElementaryStreamType.SCTE27_SUBTITLING, "scte27Language");
    }

    //*********************
    // VBI CC PROPERTIES *
    //*********************
    
    /** DTVCC service number minimum value */
    public static final int DTVCC_SERVICE_NUMBER_MIN = 1;
    /** DTVCC service number maximum value */
    public static final int DTVCC_SERVICE_NUMBER_MAX = 63;
    /** DTVCC service number primary caption */
    public static final int DTVCC_SERVICE_NUMBER_PRIMARY = 1;
    /** DTVCC service number first extended */
    public static final int DTVCC_SERVICE_NUMBER_FIRST_EXTENDED = 7;

    /** WST page minimum value */
    public static final int WST_PAGE_MIN = 1;

    /** WST page maximum value */
    public static final int WST_PAGE_MAX = NativeInfo.isRainbow() || SystemFlags.XEDIT_IS_RUNNING ? 8 : 1;

    /**
     * Default click script installed by the Node constructor when the stored onClick is the bare
     * javascript: marker: a single left click calls navigator.connectAudioOut with audioSrc, and
     * the double click block has no action. The START and END comment lines mark the blocks inside
     * the script text.
     */
    public static final String onClick = 
    "templateName=\"/com/briberia/medit/plugins/action/onClickScript.js\";\n" +
    "if( event.detail == 1  && event.button == 1) {\n" +
    "//START_BLOCK\n" +
    "blockName=\"Single Click\";\n" +
    "//START\n" +
    "name=\"com.briberia.medit.plugins.action.audio.MonitorAudioActionModel\";\n" +
    "navigator.connectAudioOut(audioSrc);\n" +
    "//END\n" +
    "//END_BLOCK\n" +
    "}\n" +
    "if( event.detail == 2  && event.button == 1) {\n" +
    "//START_BLOCK\n" +
    "blockName=\"Double Click\";\n" +
    "//END_BLOCK\n" +
    "}";
    
    /**
     * Alias names recognised by setAliasValue; audioSrc is also the value given to the default
     * audio scriptable property added in addMissingScriptableProperties.
     */
    private static final String AUDIO_SRC_ALIAS_VALUE = "audioSrc";
    private static final String STATUS_SRC_ALIAS_VALUE = "statusSrc";
    private static final String SRC_ALIAS_VALUE = "src";
    private static final String RIGHT_SRC_ALIAS_VALUE = "rightSrc";

    /** the XML tag for the source */
    public static final String SRC_TAG = "src";
    
    /** the XML tag for the right source */
    public static final String RIGHT_SRC_TAG = "rightSrc";

    /**
     * One resolver per side, replaced by setSrc or setRightSrc and released by clean; each is null
     * while its side has no unresolved source. Transient, so a deserialized model has none until a
     * source is set again.
     */
    private transient SourceListener sourceListener;
    private transient SourceListener rightSourceListener;

    /** the XML tag for the audio source */
    public static final String AUDIO_SRC_TAG = "audioSrc";

    /** the audio source */
    private String audioSrc = "";

    /** the router source default value */
    public static final int NO_ROUTER_SOURCE = -1;

    /** the XML tag for the router source */
    public static final String ROUTER_SRC_TAG = "routerSrc";

    /** the router source */
    private int routerSrc = NO_ROUTER_SOURCE;

    /** the XML tag for "hideWhenLoss" */
    public static final String HIDE_WHEN_LOSS_TAG = "hideWhenLoss";

    /** hide when loss flag */
    private boolean hideWhenLoss = true;

    /** default value BevelType.None */
    private BevelType bevel = BevelType.NONE;

    /** the XML tag for the "Bevel Type" */
    public static final String BEVEL_TAG = "bevel";

    /** the safe area markers model */
    private SafeAreaMarkersModel safeAreaMarkersModel = new SafeAreaMarkersModel();
    
    /** the aspect ratio model */
    private AspectRatioModel aspectRatioModel = new AspectRatioModel();

    /** the alarm model */
    private VideoAlarmModel alarmModel;

    /** the current cropping */
    private Cropping currentCropping = Cropping.UNDERSCAN;

    /** the custom overscan */
    private Cropping customOverscan = Cropping.DEFAULT_OVERSCAN;

    /** the XML tag for the "current Cropping" */
    public static final String CURRENT_CROPPING_TAG = "currentCropping";

    /** the XML tag for the "custom overscan" */
    public static final String CUSTOM_OVERSCAN_TAG = "customOverscan";

    /** the XML tag for the dynamic range */
    public static final String DYNAMIC_RANGE_TAG = "dynamicRange";
    
    /** the XML tag for the dynamic range override flag */
    public static final String OVERRIDE_DYNAMIC_RANGE_TAG = "overrideDynamicRange";

    /** override the dynamic range */
    private boolean overrideDynamicRange = false;

    /** the dynamic range */
    private DynamicRange dynamicRange = DynamicRange.FULL_RANGE;

    /** the XML tag for the kill chroma */
    public static final String KILL_CHROMA_TAG = "killChroma";
    
    /** Kill Chroma */
    private boolean killChroma = false;

    /** the XML tag for the detail enhancer */
    public static final String DETAIL_ENHANCER_TAG = "detailEnhancer";
    
    /** the XML tag for the detail enhancer override flag */
    public static final String OVERRIDE_DETAIL_ENHANCER_TAG = "overrideDetailEnhancer";

    /** override the detail enhancer */
    private boolean overrideDetailEnhancer = false;

    /** the detail enhancer */
    private int detailEnhancer = 0;

    /** the XML tag for horizontal shaprness */
    public static final String H_SHARPNESS_TAG = "horizontalSharpness";
    /** the XML tag for vertical sharpness */
    public static final String V_SHARPNESS_TAG = "verticalSharpness";

    /**
     * Bounds used by both sharpness setters to clamp; values outside 0..7 are pulled to the
     * nearest bound instead of being rejected.
     */
    public static final int SHARPNESS_MAX_VALUE = 7;
    public static final int SHARPNESS_DEFAULT_VALUE = 4;
    public static final int SHARPNESS_MIN_VALUE = 0;

    /** sharpness on horizontal axis */
    private int horizontalSharpness = SHARPNESS_DEFAULT_VALUE;

    /** sharpness on vertical axis */
    private int verticalSharpness = SHARPNESS_DEFAULT_VALUE;

    /** text enabled indicator, default: false */
    private boolean textEnabled = false;

    /** XML tag for the key text active */
    public static final String TEXT_ENABLED_TAG = "textEnabled";

    /** the cc mode */
    private CCMode ccMode = CCMode.CC1;

    /** the XML tag for the cc mode */
    public static final String CC_MODE_TAG = "ccMode";

    /** type of active text */
    private TextMode textMode = TextMode.AUTO;
    
    /** text mode XML tag */
    public static final String TEXT_MODE_TAG = "textMode";

    /** text color mode */
    private TextColorMode textColorMode = TextColorMode.AUTO;

    /** the XML tag for the text color mode */
    public static final String TEXT_COLOR_MODE_TAG = "textColorMode";

    public static enum TextColorMode {
        AUTO,
        BLACK_AND_WHITE
    } // TextColorMode

    /** the DTVCC service number currently processed (default = 1) */
    private int dtvccServiceNumber = DTVCC_SERVICE_NUMBER_PRIMARY;

    /** the XML tag for the DTVCC service number */
    public static final String DTVCC_SERVICE_NUMBER_TAG = "dtvccServiceNumber";

    /** the WST page number currently processed (default = 1) */
    private int wstPageNumber = WST_PAGE_MIN;

    /** the XML tag for the WST page number */
    public static final String WST_PAGE_NUMBER_TAG = "wstPageNumber";

    /** the text transparency */
    private Transparency textTransparency = Transparency.OPAQUE;

    /** the XML tag for the text transparency level */
    public static final String TEXT_TRANSPARENCY_TAG = "textTransparency";

    /** bitmap subtitle languages (DVB and SCTE-27) */
    private Map<ElementaryStreamType, LanguageSetting> mapSubtitleLanguage = Collections.synchronizedMap(new HashMap<ElementaryStreamType, LanguageSetting>());
        
    /** the background color */
    private OverridableTransparencyColor subtitlingBackgroundColor = new OverridableTransparencyColor(
            Color.BLACK);

    /** the background color received from the channel */
    private OverridableTransparencyColor subtitlingBackgroundChannelColor = null;

    /** the XML tag for the subtitling background color */
    public static final String SUBTITLING_BACKGROUND_COLOR_TAG = "subtitlingBackgroundColor";

    /** the name of the tool - default = "video" */
    public String tool = "video";

    /** the XML tag for the tool */
    public static final String TOOL_TAG = "action";

    /** the name of the video tool */
    public static final String VIDEO_TOOL = "video";

    /** the name of the subtitling tool */
    public static final String SUBTITLING_TOOL = "subtitling";

    /** the big font enabled status value - false */
    private boolean bigFontEnabled = false;

    /** the XML tag for the big font enabled flag */
    public static final String BIG_FONT_ENABLED_TAG = "bigFontEnabled";

    /** the left (main) source */
    private SourceInfo left;

    /** the right source */
    private SourceInfo right;

    /**
     * Full-string regex for streaming URIs; SourceListener resolves such sources at once without
     * binding, and getResolvedInputFriendlyName returns null for them.
     */
    private static final String STREAMING_URI_PATTERN = "miranda\\.streaming://.*";

    @Override
    public void initialize() {
        super.initialize();
        // left and right are created here and not in the constructors, so every source accessor
        // depends on initialize having run; the names given are the property names fired when that
        // side's resolved source changes.
        left = new SourceInfo(SRC_TAG, Side.LEFT);
        right = new SourceInfo(RIGHT_SRC_TAG, Side.RIGHT);
    }

    /**
     * Default constructor.
     */
    public VideoModel() {

        // Only this constructor always creates an alarm model; the Node constructor leaves it null
        // unless an alarm child element exists, which is why its users check for null.
        alarmModel = new VideoAlarmModel();

        // Each constructor fills both bitmap subtitle entries, so getSubtitleLanguage,
        // getSubtitlingSrc and getElement find a setting for both stream types.
        initMapSubtitle();
                 
    } // VideoModel

    /**
     * Build the model based on a DOM node.
     * 
     * @param aNode
     *            the DOM node
     */
    public VideoModel(Node aNode) {
        // Initialize the parameters coming from the MouseActionModel
        super(aNode);

                 
        // Runs before the attribute parsing so the language attributes read further down replace
        // these defaults.
        initMapSubtitle();

        // attributes
        NamedNodeMap attribs = aNode.getAttributes();
        // The tool is read first because the onClick handling below depends on isSubtitlingOnly.
        Node node = attribs.getNamedItem(TOOL_TAG);
        if (node != null) {
            setTool(node.getNodeValue());
        }

        node = attribs.getNamedItem("onClick");
        if (node != null) {
            String script = node.getNodeValue();
            // Only the bare javascript: marker triggers the default script; any other stored
            // script stays as the superclass parsed it, and a deleted or subtitling-only widget
            // keeps its own.
            if (script.equals("javascript:")) {
                boolean isDeleted = getOnClick().isDeleted();
                if (!isDeleted && !isSubtitlingOnly()) {
                    // fill in the default script
                    super.setOnClick(new OnClickScript(onClick, isDeleted));
                }
            }
        }

        node = attribs.getNamedItem(ROUTER_SRC_TAG);
        if (node != null) {
            // Integer.parseInt throws NumberFormatException on non-numeric text, and nothing here
            // catches it, so construction fails on such a value.
            routerSrc = Integer.parseInt(node.getNodeValue());
        }
        node = attribs.getNamedItem(HIDE_WHEN_LOSS_TAG);
        if (node != null) {
            // Boolean.valueOf yields true only for true in any letter case; any other text gives
            // false.
            hideWhenLoss = Boolean.valueOf(node.getNodeValue()).booleanValue();
        }

        node = attribs.getNamedItem(BEVEL_TAG);
        if (node != null) {
            setBevel(BevelType.getEnum(node.getNodeValue()));
        }

        // Backward compatibility: when the override flag attribute is absent, a dynamic range
        // attribute that differs from the field default FULL_RANGE turns the override on, so a
        // stored non-default range still takes effect. dynamicRange still holds its initializer
        // value when compared, since nothing earlier sets it.
        boolean checkBackwardCompatibilityDynamicRange = false; // if
        // "overrideDynamicRange"
        // attribute is missing
        // check the role of the
        // new attribute
        node = attribs.getNamedItem(OVERRIDE_DYNAMIC_RANGE_TAG);
        if (node != null) {
            setOverrideDynamicRange(BooleanUtils.toBoolean(node.getNodeValue()));
        } else {
            checkBackwardCompatibilityDynamicRange = true;
        }

        node = attribs.getNamedItem(DYNAMIC_RANGE_TAG);
        if (node != null) {
            DynamicRange newDynamicRange = DynamicRange.getEnum(node.getNodeValue());
            if (checkBackwardCompatibilityDynamicRange) {
                // the attribute is present and it is not the default value
                if (dynamicRange != newDynamicRange) {
                    setOverrideDynamicRange(true);
                }
            }
            setDynamicRange(newDynamicRange);
        }

        node = attribs.getNamedItem(KILL_CHROMA_TAG);
        if (node != null) {
            setKillChroma(BooleanUtils.toBoolean(node.getNodeValue()));
        }

        // Same rule as for dynamic range: without the override attribute, a detail enhancer other
        // than the default 0 enables the override, e.g. detailEnhancer=5 sets the override and
        // then the value 5, while detailEnhancer=0 leaves it off.
        boolean checkBackwardCompatibilityDetailEnhancer = false; // if
        // "overrideDetailEnhancer"
        // attribute is missing
        // check the role of the
        // new attribute
        node = attribs.getNamedItem(OVERRIDE_DETAIL_ENHANCER_TAG);
        if (node != null) {
            setOverrideDetailEnhancer(BooleanUtils.toBoolean(node.getNodeValue()));
        } else {
            checkBackwardCompatibilityDetailEnhancer = true;
        }

        node = attribs.getNamedItem(DETAIL_ENHANCER_TAG);
        if (node != null) {
            int newDetailEnhancer = Integer.parseInt(node.getNodeValue());
            if (checkBackwardCompatibilityDetailEnhancer) {
                // the attribute is present and it is not the default value
                if (detailEnhancer != newDetailEnhancer) {
                    setOverrideDetailEnhancer(true);
                }
            }
            // The setter clamps to 0..15, so 20 is stored as 15; the comparison above uses the raw
            // parsed number.
            setDetailEnhancer(newDetailEnhancer);
        }

        node = attribs.getNamedItem(H_SHARPNESS_TAG);
        if (node != null) {
            setHorizontalSharpness(Integer.parseInt(node.getNodeValue()));
        }

        node = attribs.getNamedItem(V_SHARPNESS_TAG);
        if (node != null) {
            setVerticalSharpness(Integer.parseInt(node.getNodeValue()));
        }

        node = attribs.getNamedItem(CC_MODE_TAG);
        // ccModeOff stays true when the attribute is absent or OFF; only another value marks
        // captioning as on, which then drives the defaults for text enabled, text mode and text
        // color mode below. OFF and unknown names both end at CC1, the only constant.
        boolean ccModeOff = true;
        if (node != null) {
            if (node.getNodeValue().equals("OFF")) {
                setCcMode(CCMode.CC1);
                ccModeOff = true;
            } else {
                try {
                    setCcMode(CCMode.valueOf(node.getNodeValue()));
                } catch (Exception e) {
                    log.error("Invalid CCMode:" + node.getNodeValue());
                    setCcMode(CCMode.CC1);
                }
                ccModeOff = false;
            }
        }

        node = attribs.getNamedItem(TEXT_ENABLED_TAG);
        if (node != null) {
            // Goes through Boolean.valueOf, so only true in any case enables text; without the
            // attribute, a non-OFF cc mode enables it.
            setTextEnabled(node.getNodeValue());
        } else if (!ccModeOff) {
            setTextEnabled(true);
        }

        node = attribs.getNamedItem(TEXT_MODE_TAG);
        if (node != null) {
            // A stored OFF keeps the AUTO default and an unknown name is logged and replaced by
            // AUTO; without the attribute, a non-OFF cc mode selects CC608.
            if (!node.getNodeValue().equals("OFF")) {
                try {
                    setTextMode(TextMode.valueOf(node.getNodeValue()));
                } catch (Exception e) {
                    log.error("Invalid TextMode:" + node.getNodeValue());
                    setTextMode(TextMode.AUTO);
                }
            }
        } else if (!ccModeOff) {
            // backward compatibility
            setTextMode(TextMode.CC608);
        }

        node = attribs.getNamedItem(TEXT_COLOR_MODE_TAG);
        if (node != null) {
            try {
                setTextColorMode(TextColorMode.valueOf(node.getNodeValue()));
            } catch (Exception e) {
                log.error("Invalid TextColorMode:" + node.getNodeValue());
                setTextColorMode(TextColorMode.AUTO);
            }
        } else if (!ccModeOff) {
            // backward compatibility
            setTextColorMode(TextColorMode.AUTO);
        }

        node = attribs.getNamedItem(DTVCC_SERVICE_NUMBER_TAG);
        if (node != null) {
            // setDtvccServiceNumber throws IllegalArgumentException outside 1..63 and nothing
            // catches it here, so such a value aborts construction.
            setDtvccServiceNumber(Integer.parseInt(node.getNodeValue()));
        }

        node = attribs.getNamedItem(WST_PAGE_NUMBER_TAG);
        if (node != null) {
            // Out-of-range pages are not rejected: the setter logs and stores WST_PAGE_MAX, e.g.
            // page 0 with a maximum of 8 becomes 8.
            setWstPageNumber(Integer.parseInt(node.getNodeValue()));
        }

        // The attribute name comes from mapBitmapTag, the same lookup getElement uses when writing
        // it.
        node = attribs.getNamedItem(mapBitmapTag.get(ElementaryStreamType.DVB_SUBTITLING));
        if (node != null) {
            setBitmapSubtitleLang(new LanguageSetting(node.getNodeValue(),
                    ElementaryStreamType.DVB_SUBTITLING));
        }
        
        node = attribs.getNamedItem(mapBitmapTag.get(ElementaryStreamType.SCTE27_SUBTITLING));
        if (node != null) {
            setBitmapSubtitleLang(new LanguageSetting(node.getNodeValue(),
                    ElementaryStreamType.SCTE27_SUBTITLING));
        }
                 
                node = attribs.getNamedItem(BIG_FONT_ENABLED_TAG);
        if (node != null) {
                        try {
                                bigFontEnabled = Boolean.valueOf(node.getNodeValue()).booleanValue();
                        } catch (Exception e) {
                                // keep original value
            }
        }

        node = attribs.getNamedItem(TEXT_TRANSPARENCY_TAG);
        if (node != null) {
            // Any exception from Transparency.valueOf is not caught here and leaves the
            // constructor.
            setTextTransparency(Transparency.valueOf(node.getNodeValue()));
        }

        // elements

        NodeList children = aNode.getChildNodes();
        // Child elements are matched by exact qualified name; unknown names are skipped and a
        // repeated name replaces the earlier result, so the last one wins.
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);

            if (child.getNodeName().equals("miranda:alarm")) {
                alarmModel = new VideoAlarmModel(child);
            } else if (child.getNodeName().equals("miranda:safeAreaMarkers")) {
                safeAreaMarkersModel = new SafeAreaMarkersModel(child);
            } else if (child.getNodeName().equals("miranda:aspectRatio")) {
                aspectRatioModel = new AspectRatioModel(child);
            } else if (child.getNodeName().equals("miranda:cropping")) {

                // These locals shadow the left and right SourceInfo fields within this branch.
                // Missing right and bottom mirror left and top. A ConverterException stops at the
                // failing attribute and keeps what was read: if left parses to L and top fails,
                // the result is Cropping(L, 0, 0, 0), since right is never copied from left.
                float right = 0;
                float bottom = 0;
                float top = 0;
                float left = 0;
                attribs = child.getAttributes();

                try {
                    node = attribs.getNamedItem("left");
                    if (node != null) {
                        left = AttributeConverter.parsePercent(node
                                .getNodeValue());
                    }

                    node = attribs.getNamedItem("top");
                    if (node != null) {
                        top = AttributeConverter.parsePercent(node
                                .getNodeValue());
                    }

                    node = attribs.getNamedItem("right");
                    if (node != null) {
                        right = AttributeConverter.parsePercent(node
                                .getNodeValue());
                    } else {
                        right = left;
                    }

                    node = attribs.getNamedItem("bottom");
                    if (node != null) {
                        bottom = AttributeConverter.parsePercent(node
                                .getNodeValue());
                    } else {
                        bottom = top;
                    }

                } catch (AttributeConverter.ConverterException ex) {
                    log.warn("Cropping values cannot be parsed. ", ex);
                }
                currentCropping = new Cropping(left, top, right, bottom);
            } else if (child.getNodeName().equals("miranda:customOverscan")) {

                // Parsed with the same rules as the cropping element, but assigned straight to the
                // field, so setCustomOverscan's UNDERSCAN replacement does not run and no change
                // event fires.
                float right = 0;
                float bottom = 0;
                float top = 0;
                float left = 0;
                attribs = child.getAttributes();

                try {
                    node = attribs.getNamedItem("left");
                    if (node != null) {
                        left = AttributeConverter.parsePercent(node
                                .getNodeValue());
                    }

                    node = attribs.getNamedItem("top");
                    if (node != null) {
                        top = AttributeConverter.parsePercent(node
                                .getNodeValue());
                    }

                    node = attribs.getNamedItem("right");
                    if (node != null) {
                        right = AttributeConverter.parsePercent(node
                                .getNodeValue());
                    } else {
                        right = left;
                    }

                    node = attribs.getNamedItem("bottom");
                    if (node != null) {
                        bottom = AttributeConverter.parsePercent(node
                                .getNodeValue());
                    } else {
                        bottom = top;
                    }

                } catch (AttributeConverter.ConverterException ex) {
                    log.warn("Cropping values cannot be parsed. ", ex);
                }
                customOverscan = new Cropping(left, top, right, bottom);
            } else if (child.getNodeName().equals("miranda:subtitlingBackgroundColor")) { 
                attribs = child.getAttributes();

                // Each attribute of this element is optional: missing or empty val gives black,
                // missing or unparsable transparency gives 0 with the parse error logged, a
                // missing override flag gives false and a missing levelId gives an empty id.
                String colorString = null;
                node =  attribs.getNamedItem("val");
                if (node != null) {
                    colorString = node.getNodeValue();
                }
                Color color = Color.BLACK;
                if (!StringUtils.isEmpty(colorString)) {
                    color = Utils.textToColor(colorString);
                }

                String transparencyString = null;
                node = attribs.getNamedItem("transparency");
                if (node != null) {
                    transparencyString = node.getNodeValue();
                }
                int transparency = 0;
                if (!StringUtils.isEmpty(transparencyString)) {
                    try {
                        transparency = Integer.parseInt(transparencyString);
                    } catch (NumberFormatException e) {
                        log.error("Cannot parse '" + transparencyString + "'", e);
                    }
                }

                String overrideParentTransparencyString = null;
                node = attribs.getNamedItem("overrideParentTransparency");
                if (node != null) {
                    overrideParentTransparencyString = node.getNodeValue();
                }
                boolean overrideParentTransparency = false;
                if (!StringUtils.isEmpty(overrideParentTransparencyString)) {
                    overrideParentTransparency = Boolean.parseBoolean(overrideParentTransparencyString);
                }
                
                String channelLevelId = "";
                node = attribs.getNamedItem("levelId");
                if (node != null) {
                    channelLevelId = node.getNodeValue();
                }
                OverridableTransparencyColor bckgColor = new OverridableTransparencyColor(overrideParentTransparency, color, transparency, channelLevelId);
                // Using the setter means an empty levelId also clears any channel supplied color.
                setSubtitlingBackgroundColor(bckgColor);
            }
        }

    } // Constructor

    /**
     * Get a DOM element compliant with W3C SMIL specifications.
     * 
     * @param aDocument
     *            the W3C DOM document
     * @param aRegion
     *            the name of the parent region
     * 
     * @return the corresponding DOM element
     */
    public Element getElement(Document aDocument, String aRegion) {

        // Element
        Element element = aDocument.createElement("smil:video");

        // Parameters coming from the MouseActionModel
        super.completeElement(aDocument, element);

        // attributes
        Attr attr = aDocument.createAttribute("region");
        // Every setting is written, defaults included, and both override flags are always present,
        // so reloading the element never takes the backward compatibility paths of the Node
        // constructor.
        attr.setValue(aRegion);
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(TOOL_TAG);
        attr.setNodeValue(getTool());
        element.setAttributeNode(attr);
        
        attr = aDocument.createAttribute(SRC_TAG);
        // The unresolved source is saved, not the resolved one, so resolution runs again after
        // loading; a null source is written as an empty string.
        attr.setValue(StringUtils.defaultString(getUnresolvedSrc()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(ROUTER_SRC_TAG);
        attr.setValue("" + getRouterSrc());
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(HIDE_WHEN_LOSS_TAG);
        attr.setValue(String.valueOf(isHideWhenLoss()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(BEVEL_TAG);
        attr.setNodeValue(getBevel().getName());
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(OVERRIDE_DYNAMIC_RANGE_TAG);
        attr.setNodeValue(String.valueOf(isOverrideDynamicRange()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(DYNAMIC_RANGE_TAG);
        attr.setNodeValue(getDynamicRange().getName());
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(KILL_CHROMA_TAG);
        attr.setValue(String.valueOf(isKillChroma()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(OVERRIDE_DETAIL_ENHANCER_TAG);
        attr.setValue(String.valueOf(isOverrideDetailEnhancer()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(DETAIL_ENHANCER_TAG);
        attr.setValue(String.valueOf(getDetailEnhancer()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(H_SHARPNESS_TAG);
        attr.setValue(String.valueOf(getHorizontalSharpness()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(V_SHARPNESS_TAG);
        attr.setValue(String.valueOf(getVerticalSharpness()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(TEXT_ENABLED_TAG);
        attr.setValue(Boolean.toString(isTextEnabled()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(TEXT_MODE_TAG);
        attr.setValue(getTextMode().toString());
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(TEXT_COLOR_MODE_TAG);
        attr.setValue(getTextColorMode().toString());
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(CC_MODE_TAG);
        attr.setValue(getCcMode().toString());
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(DTVCC_SERVICE_NUMBER_TAG);
        attr.setValue(String.valueOf(getDtvccServiceNumber()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(WST_PAGE_NUMBER_TAG);
        attr.setValue(String.valueOf(getWstPageNumber()));
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(mapBitmapTag.get(ElementaryStreamType.DVB_SUBTITLING));
        // Both lookups find a setting, because each constructor fills both entries and
        // setBitmapSubtitleLang dereferences its argument before storing it, so no null entry can
        // be put there.
        attr.setValue(getSubtitleLanguage(ElementaryStreamType.DVB_SUBTITLING).getLangSettingCode());
        element.setAttributeNode(attr);

        attr = aDocument.createAttribute(mapBitmapTag.get(ElementaryStreamType.SCTE27_SUBTITLING));
        attr.setValue(getSubtitleLanguage(ElementaryStreamType.SCTE27_SUBTITLING).getLangSettingCode());
        element.setAttributeNode(attr);

                 attr = aDocument.createAttribute(BIG_FONT_ENABLED_TAG);
            attr.setValue(Boolean.toString(isBigFontEnabled()));
            element.setAttributeNode(attr);   

        attr = aDocument.createAttribute(TEXT_TRANSPARENCY_TAG);
        attr.setNodeValue(getTextTransparency().toString());
        element.setAttributeNode(attr);

        // Sub-models and the two cropping elements are appended only when non-null; on reading, a
        // missing child keeps the default, or null for the alarm model.
        if (alarmModel != null) {
            Node child = alarmModel.getElement(aDocument, aRegion);
            element.appendChild(child);
        }

        if (safeAreaMarkersModel != null) {
            Element child = safeAreaMarkersModel.getElement(aDocument, aRegion);
            element.appendChild(child);
        }

        if (aspectRatioModel != null) {
            Element child = aspectRatioModel.getElement(aDocument, aRegion);
            element.appendChild(child);
        }

        if (currentCropping != null) {
            Element child = aDocument.createElement("miranda:cropping");

            attr = aDocument.createAttribute("left");
            // All four sides are written through AttributeConverter.parsePercent, so the
            // right-from-left and bottom-from-top defaults of the reader are not needed on reload.
            attr.setNodeValue(AttributeConverter.parsePercent(currentCropping
                    .getLeft()));
            child.setAttributeNode(attr);

            attr = aDocument.createAttribute("right");
            attr.setNodeValue(AttributeConverter.parsePercent(currentCropping
                    .getRight()));
            child.setAttributeNode(attr);

            attr = aDocument.createAttribute("top");
            attr.setNodeValue(AttributeConverter.parsePercent(currentCropping
                    .getTop()));
            child.setAttributeNode(attr);

            attr = aDocument.createAttribute("bottom");
            attr.setNodeValue(AttributeConverter.parsePercent(currentCropping
                    .getBottom()));
            child.setAttributeNode(attr);

            element.appendChild(child);
        }

        if (customOverscan != null) {
            Element child = aDocument.createElement("miranda:customOverscan");

            attr = aDocument.createAttribute("left");
            attr.setNodeValue(AttributeConverter.parsePercent(customOverscan
                    .getLeft()));
            child.setAttributeNode(attr);

            attr = aDocument.createAttribute("right");
            attr.setNodeValue(AttributeConverter.parsePercent(customOverscan
                    .getRight()));
            child.setAttributeNode(attr);

            attr = aDocument.createAttribute("top");
            attr.setNodeValue(AttributeConverter.parsePercent(customOverscan
                    .getTop()));
            child.setAttributeNode(attr);

            attr = aDocument.createAttribute("bottom");
            attr.setNodeValue(AttributeConverter.parsePercent(customOverscan
                    .getBottom()));
            child.setAttributeNode(attr);

            element.appendChild(child);
        }

        if (subtitlingBackgroundColor != null) {
            Element child = aDocument
                    .createElement("miranda:subtitlingBackgroundColor");

            // Only the configured color is saved; a channel color set through the alias lives in a
            // separate field and is not written.
            child.setAttribute("val", Utils.colorToText(
                    subtitlingBackgroundColor.getColor()));
            child.setAttribute("overrideParentTransparency",
                    "" + subtitlingBackgroundColor.isOverrideParentTransparency());
            child.setAttribute("transparency", ""
                    + subtitlingBackgroundColor.getTransparency());
            child.setAttribute("levelId", "" + subtitlingBackgroundColor
                    .getChannelLevelId());

            element.appendChild(child);
        }


        return element;

    } // getElement

    /**
     * Getter for "Hide when Loss"
     * 
     * @return the hide when loss flag
     */
    public boolean isHideWhenLoss() {
        return hideWhenLoss;
    } // isHideWhenLoss

    /**
     * @param aHideWhenLoss
     *            flag
     */
    public void setHideWhenLoss(boolean aHideWhenLoss) {

        boolean oldValue = hideWhenLoss;
        hideWhenLoss = aHideWhenLoss;
        // As in the other setters, the XML tag doubles as the property name, so persistence and
        // listeners use one set of names.
        firePropertyChange(HIDE_WHEN_LOSS_TAG, oldValue, hideWhenLoss);

    } // setHideWhenLos

    /**
     * Getter for "Bevel" property
     * 
     * @return the bevel type
     */
    public BevelType getBevel() {
        return bevel;
    }

    /**
     * Setter for "Bevel" property
     * 
     * @param bevel
     *            the bevel type
     */
    public void setBevel(BevelType bevel) {
        BevelType oldBevelOption = this.bevel;
        this.bevel = bevel;
        firePropertyChange(BEVEL_TAG, oldBevelOption, this.bevel);
    }

    /**
     * Get the physical input
     * 
     * @return the physical input
     */
    public PhysicalPort getPhysicalInput() {
        String src = getSrc();
        if (StringUtils.isEmpty(src)) {
            return null;
        }
        int index = src.lastIndexOf('/');

        // extract cardURI from uri
        String cardURI = src.substring(0, index);

        // extract inputID from uri and then replace "av" with "v"
        String inputID = "port:"
                + src.substring(index + 1).replace("av", "v");

        return new PhysicalPort(1, cardURI, inputID);
    }

    /**
     * Get the source
     * 
     * @return the source
     */
    public String getSrc() {
        return left.getResolvedSrc();
    }
    
    /**
     * Builds the URI the subtitle decoder uses from the resolved left source, or null without a
     * source. The fallback is the video source itself, or null for a subtitling-only tool. When
     * NativeInfo.isRainbow() is true the computed text mode overrides that: DVB and SCTE27 give a
     * bitmap subtitling URI for the chosen language, WST gives the first teletext stream URI, and
     * a setting that cannot be matched on the current signal gives null.
     */
    public String getSubtitlingSrc() {
        String videoSrc = getSrc();
        if (StringUtils.isEmpty(videoSrc)) {
            return null;
        }
        String subtitlingSrc = isSubtitlingOnly() ? null : videoSrc;
        if (NativeInfo.isRainbow()) {
            TextMode crtTextMode = getComputedTextMode();
            if (crtTextMode == TextMode.DVB || crtTextMode == TextMode.SCTE27) {
                // we need to know the first available subtitling stream.
                // otherwise we do not have a valid subtitling URI
                ElementaryStreamType streamType = crtTextMode == TextMode.DVB ? ElementaryStreamType.DVB_SUBTITLING : ElementaryStreamType.SCTE27_SUBTITLING;
                LanguageSetting langSetting = getSubtitleLanguage(streamType);
                // A PID of 0 means the setting is not yet bound to a stream. The PID found below
                // is written into the LanguageSetting held in mapSubtitleLanguage, so later calls
                // skip the search until that setting is replaced. pidSet follows the key order of
                // the returned map.
                if (langSetting.getPidStream().intValue() == 0) {
                    // setting has no assigned PID.
                    Map<Integer, String> contextLanguagesPid = StreamingUriHelper.getAvailableBitmapLanguagesWithPID(videoSrc, streamType);
                    Integer[] pidSet = contextLanguagesPid.keySet().toArray(new Integer[contextLanguagesPid.size()]);
                    // Stream index based: the index picks a PID by position, e.g. index 1 over
                    // PIDs [100, 200] selects 200, while index 2 over the same set returns null.
                    if (langSetting.getLanguageSettingType() == LanguageSetting.LanguageSettingType.streamIndexBased) {
                        if (langSetting.getIndex() < pidSet.length) {
                            langSetting.setPidStream(pidSet[langSetting.getIndex()]);
                        } else {
                            // index out of bounds on the current signal
                            return null;
                        }
                    } else if (langSetting.getLanguageSettingType() 
                            == LanguageSetting.LanguageSettingType.languageIndexBased) {
                        // now try to find the PID that has the language that the setting indicates
                        boolean found = false;
                        // Language index based: matches of the ISO code are counted across all
                        // PIDs in order, each PID listing comma-separated codes, and index N picks
                        // match N+1. With 100 mapped to eng,fra and 200 to eng, eng with index 1
                        // skips the eng of 100 as count 0 and matches 200 with subIndex 0, the
                        // code's position within that PID's list.
                        int langIndex = 0;
                        main_for: for (Integer pid : pidSet) {
                            String langCodes = contextLanguagesPid.get(pid);
                            int subIndex = 0;
                            for (String langCode : langCodes.split(",")) {
                                if (StringUtils.equals(langCode, langSetting.getLangIsoCode())) {
                                    if (langIndex++ == langSetting.getIndex()) {
                                        // found the index
                                        langSetting.setPidStream(pid);
                                        langSetting.setSubIndex(subIndex);
                                        langSetting.setLangSettingType(LanguageSetting.LanguageSettingType.languageIndexBased);
                                        found = true;
                                        break main_for;
                                    }
                                }
                                // subIndex counts every code of the current PID, matching or not,
                                // and restarts at 0 for each PID.
                                subIndex++;
                            }
                        }
                        if (!found) {
                            // language index out of bounds on the current signal
                            return null;
                        }
                    }
                }
                // Reached with a PID already stored or just found; a setting of any other type
                // with PID 0 arrives here unchanged.
                return StreamingUriHelper.buildBitmapSubtitlingUri(videoSrc, langSetting);
            } // bitmap
            
            if (crtTextMode == TextMode.WST) {
                List<String> uris = StreamingUriHelper.getAvailableElementaryStreamUris(videoSrc, ElementaryStreamType.TELETEXT);
                // More than one teletext URI logs a warning and the first is used; none at all
                // gives null.
                if (uris.size() > 1) {
                    // we expect only one WST stream
                    log.warn("More then one WST elementry stream found in program, only support one, will use the first one, video src: "+ videoSrc);
                } else if (uris.isEmpty()) {
                    return null;
                }
                return uris.get(0);
            }

        }
        return subtitlingSrc;
    }

    /**
     * Get the right source
     * 
     * @return the right source
     */
    public String getRightSrc() {
        return right.getResolvedSrc();
    }

    /**
     * Set the source
     * 
     * @param unresolvedSrc
     *            the source URI
     */
    public synchronized void setSrc(String unresolvedSrc) {
        // Synchronized with setRightSrc. Passing the current unresolved URI again does nothing, so
        // no new resolution starts. Otherwise the old listener is cleaned, which queues a null
        // resolved source on the event thread, and a new listener is built only for a non-empty
        // URI. Because resolution is posted to the event thread, getSrc may still return the old
        // value right after this call.
        log.debug("setSrc: unresolvedSrc=" + unresolvedSrc);

        if (!StringUtils.equals(unresolvedSrc, left.getUnresolvedSrc())) {
            if (sourceListener != null) {
                sourceListener.clean();
                sourceListener = null;
            }
            left.setUnresolvedSrc(unresolvedSrc);
            if (StringUtils.isNotEmpty(left.getUnresolvedSrc())) {
                sourceListener = new SourceListener(left);
            }
        } 

    } // setSrc

    /**
     * Set the right source
     * 
     * @param unresolvedSrc
     *            the source URI
     */
    public synchronized void setRightSrc(String unresolvedSrc) {
        // Same sequence as setSrc for the right side, with its own listener, property name and
        // error channel.
        log.debug("setSrc: unresolvedRightSrc=" + unresolvedSrc);

        if (!StringUtils.equals(unresolvedSrc, right.getUnresolvedSrc())) {
            if (rightSourceListener != null) {
                rightSourceListener.clean();
                rightSourceListener = null;
            }
            right.setUnresolvedSrc(unresolvedSrc);
            if (StringUtils.isNotEmpty(right.getUnresolvedSrc())) {
                rightSourceListener = new SourceListener(right);
            }
        }
    }

    public String getUnresolvedSrc() {
        return left.getUnresolvedSrc();
    }

    public String getUnresolvedRightSrc() {
        return right.getUnresolvedSrc();
    }
    
    public boolean isMonoscopic() {
        // True when left is set and right empty, or when both are equal. StringUtils.equals treats
        // two nulls or two empty strings as equal, so a widget with no source counts as
        // monoscopic; left empty with right set is neither monoscopic nor stereoscopic.
        return (StringUtils.isNotEmpty(getUnresolvedSrc()) &&
               StringUtils.isEmpty(getUnresolvedRightSrc()))
               || StringUtils.equals(getUnresolvedSrc(), getUnresolvedRightSrc());
    }
    
    public boolean isStereoscopic() {
        // Compares unresolved URIs, so two different configured URIs count as stereoscopic even if
        // they later resolve to the same input.
        return StringUtils.isNotEmpty(getUnresolvedSrc()) &&
               StringUtils.isNotEmpty(getUnresolvedRightSrc()) &&
               !StringUtils.equals(getUnresolvedSrc(), getUnresolvedRightSrc());
    }
    
    public boolean isResolvedStereoscopic() {
        // Uses the resolved URIs instead, so it is false while either side is unresolved or when
        // both resolve to the same URI.
        return StringUtils.isNotEmpty(getSrc()) &&
        StringUtils.isNotEmpty(getRightSrc()) &&
        !StringUtils.equals(getSrc(), getRightSrc());
    }
    /**
     * Set the resolved URI and fire a property change event.
     * 
     * @param resolvedSrc the resolved URI
     */
    private void setResolvedSrc(final SourceInfo sourceInfo, final String resolvedSrc) {
        // Always posts to the Swing event thread, even when already on it, so the store and the
        // property change happen later, in posting order.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setResolvedSrcAWT(sourceInfo, resolvedSrc);
            }
        });
    }
    
    public String getResolvedInputFriendlyName(String sourceTag) {
        SourceInfo sourceInfo;
        // Gives a display label for one side: Error for an unknown tag, null for a streaming URI,
        // Unassigned or Unresolved when the unresolved or resolved source is empty, N/A when the
        // resolved data is not a Video, and ? when the lookup throws.
        if (SRC_TAG.equals(sourceTag)) {
            sourceInfo = left;
        } else if (RIGHT_SRC_TAG.equals(sourceTag)) {
            sourceInfo = right;
        } else {
            return "Error";
        }
        String unresolvedSrc = sourceInfo.getUnresolvedSrc();
        boolean streamingUri = unresolvedSrc != null && unresolvedSrc.toString().matches(STREAMING_URI_PATTERN);
        
        if (streamingUri) {
            return null;
        }
        if (StringUtils.isEmpty(unresolvedSrc)) {
            return "Unassigned";
        }
        if (StringUtils.isEmpty(sourceInfo.getResolvedSrc())) {
            return "Unresolved";
        }
         
        try {
            URINode uri = URITreeNode.create(sourceInfo.getResolvedSrc());
            Data data = DSIManager.getDSIFactory().getDataService().getCurrentData(uri);
            if (data == null) {
                throw new Exception("Data is null.");
            }
            if (!(data instanceof Video)) {
                return "N/A";
            }
            Video video = (Video)data;
            // replaceAll with two spaces collapses each pair once, so four spaces become two, not
            // one.
            String videoName = video.getFriendlyName().replaceAll("  ", " ");
            String friendlyName = videoName;
            
            // On a multi-node system the Video's grandparent is cast to Slot, and when
            // NativeInfo.isFR7EXP() the slot's parent to Frame, giving frame/slot/video; another
            // tree shape throws ClassCastException, which the catch below turns into ?.
            if (!NativeInfo.isSingleNode()) {
                Slot slot = (Slot)data.getParent().getParent();
                String slotName = slot.getFriendlyName();
                friendlyName = slotName + "/" + friendlyName;
                if (NativeInfo.isFR7EXP()) {
                    Frame frame = (Frame)slot.getParent();
                    String frameName = frame.getFriendlyName();
                    friendlyName = frameName + "/" + friendlyName;
                }
            }
            return friendlyName;
            
        } catch (Exception e) {
            log.error("Unable to resolve the input friendly name.", e);
            return "?";
        }
    }
    
    /**
     * Set the resolved URI and fire a property change event.
     * 
     * @param resolvedSrc the resolved URI
     */
    private void setResolvedSrcAWT(final SourceInfo sourceInfo, final String resolvedSrc) {
        // Must run on the event thread; setResolvedSrc and the destination callbacks both post
        // here. The event uses the side's property name, src or rightSrc, and
        // SourceInfo.setResolvedSrc also clears that side's error message.
        assert SwingUtilities.isEventDispatchThread();
        String oldValue = sourceInfo.getResolvedSrc();        
        sourceInfo.setResolvedSrc(resolvedSrc);
        firePropertyChange(sourceInfo.getPropertyName(), oldValue, sourceInfo.getResolvedSrc()); 
    }

    /**
     * Get the audio source
     * 
     * @return the audio source
     */
    public String getAudioSrc() {
        return audioSrc;
    } // getAudioSrc

    /**
     * Set the audio source
     * 
     * @param aSrc
     *            the audio source
     */
    public void setAudioSrc(String aSrc) {

        String oldValue = audioSrc;
        audioSrc = aSrc;
        firePropertyChange(AUDIO_SRC_TAG, oldValue, audioSrc);

    } // setAudioSrc

    /**
     * Get the router source
     * 
     * @return the router source
     */
    public int getRouterSrc() {
        return routerSrc;
    } // getRouterSrc

    /**
     * Set the router source
     * 
     * @param aSrc
     *            the router source
     */
    public void setRouterSrc(int aSrc) {

        int oldValue = routerSrc;
        routerSrc = aSrc;
        firePropertyChange(ROUTER_SRC_TAG, oldValue, routerSrc);

    } // setRouterSrc

    /**
     * Get the aspectRatio.
     * 
     * @return the aspectRatio
     */
    public AspectRatioModel getAspectRatioModel() {
        return aspectRatioModel;
    } // getAspectRatio

    /**
     * Set the aspectRatio.
     * 
     * @param aAspectRatio
     *            the aspect ratio
     */
    public void setAspectRatioModel(AspectRatioModel aAspectRatio) {

        AspectRatioModel oldValue = aspectRatioModel;
        aspectRatioModel = aAspectRatio;
        // The sub-model setters fire under literal field names rather than tag constants.
        firePropertyChange("aspectRatioModel", oldValue, aspectRatioModel);
    } // setAspectRatio

    /**
     * Get the SafeAreaMarkers.
     * 
     * @return the safe area markers
     */
    public SafeAreaMarkersModel getSafeAreaMarkersModel() {

        return safeAreaMarkersModel;
    } // getSafeAreaMarkers

    /**
     * Set the SafeAreaMarkers.
     * 
     * @param aSafeAreaMarkers
     *            the safe area markers
     */
    public void setSafeAreaMarkersModel(SafeAreaMarkersModel aSafeAreaMarkers) {

        SafeAreaMarkersModel oldValue = safeAreaMarkersModel;
        safeAreaMarkersModel = aSafeAreaMarkers;
        firePropertyChange("safeAreaMarkersModel", oldValue,
                safeAreaMarkersModel);
    } // setSafeAreaMarkers

    /**
     * Getter for currentCropping property
     * 
     * @return the current Cropping
     */
    public Cropping getCurrentCropping() {
        return currentCropping;
    }

    /**
     * Setter for currentCropping property
     * 
     * @param aCropping
     *            the current cropping
     */
    public void setCurrentCropping(Cropping aCropping) {
        Cropping oldValue = currentCropping;
        currentCropping = aCropping;
        firePropertyChange(CURRENT_CROPPING_TAG, oldValue, currentCropping);
    }

    /**
     * Getter for customOverscan property
     * 
     * @return the custom overscan
     */
    public Cropping getCustomOverscan() {
        return customOverscan;
    }

    /**
     * Setter for customOverscan property
     * 
     * @param customOverscan
     *            the custom overscan
     */
    public void setCustomOverscan(Cropping customOverscan) {
        Cropping oldValue = this.customOverscan;
        // UNDERSCAN is swapped for DEFAULT_OVERSCAN before storing; null is stored as given, and
        // getDefaultedOverscan maps it to the default.
        if (Cropping.UNDERSCAN.equals(customOverscan)) {
            // underscan is never a valid input.
            customOverscan = Cropping.DEFAULT_OVERSCAN;
        }
        this.customOverscan = customOverscan;
        firePropertyChange(CUSTOM_OVERSCAN_TAG, oldValue, this.customOverscan);
    }

    public Cropping getDefaultedOverscan() {
        // Unlike getCustomOverscan, never returns null or UNDERSCAN.
        if (customOverscan == null || customOverscan.equals(Cropping.UNDERSCAN)) {
            return Cropping.DEFAULT_OVERSCAN;
        }
        return getCustomOverscan();
    }

    /**
     * Getter for AlarmModel property
     * 
     * @return the Alarm Model
     */
    public VideoAlarmModel getAlarmModel() {
        return alarmModel;
    } // getAlarm

    /**
     * Setter for AlarmModel property
     * 
     * @param aAlarm
     *            the Alarm Model
     */
    public void setAlarmModel(VideoAlarmModel aAlarm) {

        VideoAlarmModel oldValue = alarmModel;
        alarmModel = aAlarm;
        firePropertyChange("alarmModel", oldValue, alarmModel);
    } // setAlarm

    /**
     * Clean up the model
     */
    public void clean() {
        // Must run on the event thread unless MBeanConnectors.XEDIT_IS_RUNNING is set. Cleaning
        // each source listener unbinds it, removes its destination from the input manager and
        // queues a null resolved source; the sub-models are cleaned but stay referenced.
        assert MBeanConnectors.XEDIT_IS_RUNNING || SwingUtilities.isEventDispatchThread();
        super.clean();
        
        if (sourceListener != null) {
            sourceListener.clean();
            sourceListener = null;
        }
        
        if (rightSourceListener != null) {
            rightSourceListener.clean();
            rightSourceListener = null;
        }
        if (alarmModel != null) {
            alarmModel.clean();

        }

        if (aspectRatioModel != null) {
            aspectRatioModel.clean();
        }

        if (safeAreaMarkersModel != null) {
            safeAreaMarkersModel.clean();
        }

    } // clean

    /**
     * Getter for the Dynamic Range
     * 
     * @return the dynamic range
     */
    public DynamicRange getDynamicRange() {
        return dynamicRange;
    }

    /**
     * Setter for the Dynamic Range
     * 
     * @param aDynamicRange
     *            the dynamic range
     */
    public void setDynamicRange(DynamicRange aDynamicRange) {
        DynamicRange oldValue = dynamicRange;
        dynamicRange = aDynamicRange;
        firePropertyChange(DYNAMIC_RANGE_TAG, oldValue, dynamicRange);
    }

    /**
     * Getter for the Detail Enhancer value
     * 
     * @return the detail enhancer (from 0 to 15)
     */
    public int getDetailEnhancer() {
        return detailEnhancer;
    }

    /**
     * Setter for the Detail Enhancer value
     * 
     * @param aDetailEnhancer
     *            the detail enhancer (between 0 and 15)
     */
    public void setDetailEnhancer(int aDetailEnhancer) {
        int oldValue = detailEnhancer;
        // keep the dev detail enhancer value between the valid ranges
        detailEnhancer = Math.max(Math.min(aDetailEnhancer, 15), 0);
        firePropertyChange(DETAIL_ENHANCER_TAG, oldValue, detailEnhancer);
    }

    /**
     * Getter for the Horizontal Sharpness value
     * 
     * @return the horizontal sharpness (from 0 to 7)
     */
    public int getHorizontalSharpness() {
        return horizontalSharpness;
    }

    /**
     * Setter for the Horizontal Sharpness value
     * 
     * @param aHorizontalSharpness
     *            the horizontal sharpness
     */
    public void setHorizontalSharpness(int aHorizontalSharpness) {
        int oldValue = horizontalSharpness;
        // keep the sharpness between the valid ranges
        horizontalSharpness = Math.max(Math.min(aHorizontalSharpness,
                SHARPNESS_MAX_VALUE), SHARPNESS_MIN_VALUE);
        firePropertyChange(H_SHARPNESS_TAG, oldValue, horizontalSharpness);
    }

    /**
     * Getter for the Kill Chroma status
     * 
     * @return the kill chroma status
     */
    public boolean isKillChroma() {
        return killChroma;
    }

    /**
     * Setter for the Kill Chroma status
     * 
     * @param aKillChroma
     *            the new Kill Chroma status
     */
    public void setKillChroma(boolean aKillChroma) {
        boolean oldValue = killChroma;
        killChroma = aKillChroma;
        firePropertyChange(KILL_CHROMA_TAG, oldValue, killChroma);
    }

    /**
     * Getter for the Vertical Sharpness value
     * 
     * @return the vertical sharpness
     */
    public int getVerticalSharpness() {
        return verticalSharpness;
    }

    /**
     * Setter for the Vertical Sharpness value
     * 
     * @param aVerticalSharpness
     *            the vertical sharpness
     */
    public void setVerticalSharpness(int aVerticalSharpness) {
        int oldValue = verticalSharpness;
        // keep the sharpness between the valid ranges
        verticalSharpness = Math.max(Math.min(aVerticalSharpness,
                SHARPNESS_MAX_VALUE), SHARPNESS_MIN_VALUE);
        firePropertyChange(V_SHARPNESS_TAG, oldValue, verticalSharpness);
    }

    /**
     * Set the CC mode.
     * 
     * @param ccMode
     *            the CC mode
     */
    public void setCcMode(CCMode ccMode) {
        CCMode oldValue = this.ccMode;
        this.ccMode = ccMode;
        firePropertyChange(CC_MODE_TAG, oldValue, this.ccMode);
    }

    /**
     * Get the CC mode.
     * 
     * @return the CC mode
     */
    public CCMode getCcMode() {
        return ccMode;
    }

    /**
     * Set the text mode.
     * 
     * @param textMode
     *            the text mode
     */
    public void setTextMode(TextMode textMode) {
        TextMode oldValue = this.textMode;
        this.textMode = textMode;
        firePropertyChange(TEXT_MODE_TAG, oldValue, this.textMode);
    }

    /**
     * Get the text mode.
     * 
     * @return the text mode
     */
    public TextMode getTextMode() {
        return textMode;
    }

    /**
     * Infer the text mode if needed.
     * 
     * @return the text mode, inferred from the available streams when set to AUTO
     */
    public TextMode getComputedTextMode() {
        // AUTO is resolved by probing the resolved left source in a fixed order: DVB subtitles,
        // then SCTE-27, then a teletext stream, else CC608. Any other mode, AUTO_708 included, is
        // returned unchanged; the probe runs on each call, so the result follows the current
        // signal.
        if (textMode == TextMode.AUTO) {
            // infer the type of data needed.
            // the bitmap subtitles have precedence
            List<String> subtitleLanguages = StreamingUriHelper
                    .getAvailableSubtitleLanguages(getSrc(),
                            ElementaryStreamType.DVB_SUBTITLING);
            if (subtitleLanguages.size() > 0) {
                return TextMode.DVB;
            }
            subtitleLanguages = StreamingUriHelper
                    .getAvailableSubtitleLanguages(getSrc(),
                            ElementaryStreamType.SCTE27_SUBTITLING);
            if (subtitleLanguages.size() > 0) {
                return TextMode.SCTE27;
            }

            // then the WST Teletext stream
            List<ElementaryStreamBean> esBeans = StreamingUriHelper
                    .getAvailableElementaryStreams(getSrc(),
                            ElementaryStreamType.TELETEXT);
            if (esBeans.size() > 0) {
                return TextMode.WST;
            }
            // fall back to 608
            return TextMode.CC608;
        }

        return textMode;
    }
    
    /**
     * Set the text color mode.
     * 
     * @param textColorMode
     *            the text color mode (AUTO, B/W)
     */
    public void setTextColorMode(TextColorMode textColorMode) {
        TextColorMode oldValue = this.textColorMode;
        this.textColorMode = textColorMode;
        firePropertyChange(TEXT_COLOR_MODE_TAG, oldValue, this.textColorMode);
    }

    /**
     * Get the text color mode.
     * 
     * @return the text color mode
     */
    public TextColorMode getTextColorMode() {
        return textColorMode;
    }
    
    /**
     * Enable/disable active text with string value.
     *
     * @param textEnabled    text enabled
     */
    public void setTextEnabled(String textEnabled) {
        // Boolean.valueOf makes only true, in any case, enable text; any other text disables it.
        setTextEnabled(Boolean.valueOf(textEnabled));
    }

    /**
     * Enable/disable active text.
     *
     * @param textEnabled    text enabled
     */
    public void setTextEnabled(boolean textEnabled) {
        boolean oldValue = this.textEnabled;
        this.textEnabled = textEnabled;
        firePropertyChange(TEXT_ENABLED_TAG, oldValue, this.textEnabled);
    }
    
    /**
     * Get the text enabled.
     *
     * @return text enabled
     */
    public boolean isTextEnabled() {
        return textEnabled;
    }

    /**
     * Set the DTVCC service number.
     * 
     * @param dtvccServiceNumber
     *            the DTVCC service number (1-63 with 1 being the primary
     *            caption service)
     */
    public void setDtvccServiceNumber(int dtvccServiceNumber) {
        // Out-of-range values throw instead of being clamped, e.g. 0 or 64, and the current value
        // and listeners are left untouched.
        if ((dtvccServiceNumber >= DTVCC_SERVICE_NUMBER_MIN)
                && (dtvccServiceNumber <= DTVCC_SERVICE_NUMBER_MAX)) {
            int oldValue = this.dtvccServiceNumber;
            this.dtvccServiceNumber = dtvccServiceNumber;
            firePropertyChange(DTVCC_SERVICE_NUMBER_TAG, oldValue,
                    this.dtvccServiceNumber);
        } else {
            throw new IllegalArgumentException("Invalid DTVCC Service number:"
                    + dtvccServiceNumber);
        }
    }

    /**
     * Get the DTVCC service number.
     * 
     * @return the DTVCC service number
     */
    public int getDtvccServiceNumber() {
        return dtvccServiceNumber;
    }

    /**
     * Set the WST page number.
     * 
     * @param wstPageNumber
     *            the WST page to decode
     */
    public void setWstPageNumber(int wstPageNumber) {
        // Out-of-range pages fall back to WST_PAGE_MAX, not the minimum: with a maximum of 1 page
        // 5 becomes 1, and with a maximum of 8 page 0 becomes 8. WST_PAGE_MAX is 8 when
        // NativeInfo.isRainbow() or SystemFlags.XEDIT_IS_RUNNING holds, else 1.
        if (wstPageNumber < WST_PAGE_MIN || wstPageNumber > WST_PAGE_MAX) {
            log.warn("Invalid WST page number: " + wstPageNumber + " fall back to page: " + WST_PAGE_MAX);
            wstPageNumber = WST_PAGE_MAX;
        }
        int oldValue = this.wstPageNumber;
        this.wstPageNumber = wstPageNumber;
        firePropertyChange(WST_PAGE_NUMBER_TAG, oldValue, this.wstPageNumber);
    }

    /**
     * Get the WST page number.
     * 
     * @return the WST page number
     */
    public int getWstPageNumber() {
        return wstPageNumber;
    }

    /**
     * Both named setters delegate to setBitmapSubtitleLang, which stores by the setting's own
     * stream type, so an SCTE-27 setting passed here updates the SCTE-27 entry.
     */
    public void setDvbLanguage(LanguageSetting languageSetting) {
        setBitmapSubtitleLang(languageSetting);
    }

    public void setScte27Language(LanguageSetting languageSetting) {
        setBitmapSubtitleLang(languageSetting);
    }

    public void setBitmapSubtitleLang(LanguageSetting languageSetting) {
        // Key and fired property name both come from the setting's stream type; a type outside
        // mapBitmapTag is stored but fired under a null name.
        ElementaryStreamType streamType = languageSetting.getStreamType();
        LanguageSetting oldValue = mapSubtitleLanguage.get(streamType);
        mapSubtitleLanguage.put(streamType, languageSetting);
        firePropertyChange(mapBitmapTag.get(streamType), oldValue, languageSetting);
    }
   
    /**
     * Set the text transparency level.
     * 
     * @param textTransparency
     *            the transparency level
     */
    public void setTextTransparency(Transparency textTransparency) {
        Transparency oldTransparency = this.textTransparency;
        this.textTransparency = textTransparency;
        firePropertyChange(TEXT_TRANSPARENCY_TAG, oldTransparency,
                this.textTransparency);
    }

    /**
     * Get the text transparency level.
     * 
     * @return the transparency transparency level
     */
    public Transparency getTextTransparency() {
        return textTransparency;
    }

    /**
     * Get the text transparency value.
     * 
     * @return the transparency value
     */
    public int getTextTransparencyValue() {
        // Reports the numeric transparency held by the current Transparency level.
        return getTextTransparency().getTransparency();
    }

    public OverridableTransparencyColor getBackgroundColor() {
        // the channel color has precedence over the configured color
        OverridableTransparencyColor c = getSubtitlingBackgroundChannelColor();
        if (c == null) {
            c = getSubtitlingBackgroundColor();
        }

        return c;
    }

    private void setSubtitlingBackgroungChannelColor(OverridableTransparencyColor channelColor) {
        // Fires under the same name as the configured color with null as the old value, so a
        // listener sees both kinds of change under one name and reads getBackgroundColor for the
        // effective color.
        this.subtitlingBackgroundChannelColor = channelColor;
        firePropertyChange(SUBTITLING_BACKGROUND_COLOR_TAG, null, subtitlingBackgroundChannelColor);
    }

    private OverridableTransparencyColor getSubtitlingBackgroundChannelColor() {
        return subtitlingBackgroundChannelColor;
    }

    public OverridableTransparencyColor getSubtitlingBackgroundColor() {
        return subtitlingBackgroundColor;
    }

    /**
     * Set the subtitling background color
     *
     * @param color    the color
     */
    public void setSubtitlingBackgroundColor(OverridableTransparencyColor color) {
        // A color tied to a channel level keeps any channel color; one with an empty levelId drops
        // it, so getBackgroundColor then returns this color.
        if (StringUtils.isEmpty(color.getChannelLevelId())) {
            // if the color does not use channel color, then the channel color (if set) will be nulled
            subtitlingBackgroundChannelColor = null;
        }
        this.subtitlingBackgroundColor = color;
        firePropertyChange(SUBTITLING_BACKGROUND_COLOR_TAG, null, subtitlingBackgroundColor);
    }

    /**
     * Get the DVB language setting.
     *
     * @return the language
     */
    public LanguageSetting getDvbLanguage() {
        return mapSubtitleLanguage.get(ElementaryStreamType.DVB_SUBTITLING);
    }
            
    public LanguageSetting getScte27Language() {
        return mapSubtitleLanguage.get(ElementaryStreamType.SCTE27_SUBTITLING);
    }
    
    public LanguageSetting getSubtitleLanguage(ElementaryStreamType streamType) {
        return mapSubtitleLanguage.get(streamType);
    }
    
    /**
     * Return True if this is a subtitling only tool.
     * @return true if the tool is the subtitling tool
     */
    public boolean isSubtitlingOnly() {
        // Calls equals on the field, so tool must not be null; setTool stores any text, including
        // names other than video and subtitling.
        return tool.equals(SUBTITLING_TOOL);
    }

    public String getTool() {
        return tool;
    }

    public void setTool(String tool) {
        this.tool = tool;
    }

    public boolean isOverrideDetailEnhancer() {
        return overrideDetailEnhancer;
    }

    public void setOverrideDetailEnhancer(boolean overrideDetailEnhancer) {
        boolean oldValue = this.overrideDetailEnhancer;
        this.overrideDetailEnhancer = overrideDetailEnhancer;
        firePropertyChange(OVERRIDE_DETAIL_ENHANCER_TAG, oldValue,
                this.overrideDetailEnhancer);
    }

    public boolean isOverrideDynamicRange() {
        return overrideDynamicRange;
    }

    public void setOverrideDynamicRange(boolean overrideDynamicRange) {
        boolean oldValue = this.overrideDynamicRange;
        this.overrideDynamicRange = overrideDynamicRange;
        firePropertyChange(OVERRIDE_DYNAMIC_RANGE_TAG, oldValue,
                this.overrideDynamicRange);
    }

    public boolean isBigFontEnabled() {
        return bigFontEnabled;
    }

    public void setBigFontEnabled(boolean bigFontEnabled) {
        this.bigFontEnabled = bigFontEnabled;
    }

    public void unlatch() {
        if (alarmModel != null) {
            alarmModel.unlatch();
        }
    }

    public boolean isRouterUri() {
        // True only while a left listener exists and its URI matched the router pattern; the right
        // side is not consulted, and clean resets the flag.
        return sourceListener != null && sourceListener.isRouterUri();
    }

    /**
     * Apply the value of an alias.
     */
    @Override
    public void setAliasValue(String aliasValue, String newValue) {

        // Aliases are dispatched by exact name in this order: src, rightSrc, statusSrc, audioSrc,
        // the subtitling background color tag, then any name ending in ChannelLevelId; other names
        // are ignored.
        if (StringUtils.equals(aliasValue, SRC_ALIAS_VALUE)) {
            setSrc(newValue); 
            return;
        }

        if (StringUtils.equals(aliasValue, RIGHT_SRC_ALIAS_VALUE)) {
            setRightSrc(newValue);
            return;    
        }

        if (StringUtils.equals(aliasValue, STATUS_SRC_ALIAS_VALUE)) {            
            // Without an alarm model the status source is skipped; an invalid URI is logged and
            // dropped.
            if (getAlarmModel() == null) {
                return;
            }
            try {
                getAlarmModel().setSrc(newValue);    
            } catch (URISyntaxException ex) {
                log.error(
                        "setLevelValue - The statusSrc to set is invalid.",
                        ex);
            }
            return;
        }

        if (StringUtils.equals(aliasValue, AUDIO_SRC_ALIAS_VALUE)) {
            setAudioSrc(newValue);
            return;
        }

        if (StringUtils.equals(aliasValue, SUBTITLING_BACKGROUND_COLOR_TAG)) {
            // The color text is what follows data:, in newValue, e.g. data:,abc gives abc; without
            // that prefix substringAfter returns an empty string, which is passed to createOTColor
            // as is.
            OverridableTransparencyColor channelColor = OverridableTransparencyColor.createOTColor(
                    StringUtils.substringAfter(newValue, "data:,"));
            setSubtitlingBackgroungChannelColor(channelColor);
            return;
        }

        Matcher m = CHANNEL_LEVEL_ALIAS_PATTERN.matcher(aliasValue);
        if (m.matches()) {
            // The captured prefix names the alarm status whose channel color is set, e.g.
            // fooChannelLevelId targets the status for foo.
            StatusEnum status = StatusEnum.getEnum(m.group(1));
            OverridableTransparencyColor channelColor = OverridableTransparencyColor.createOTColor(
                    StringUtils.substringAfter(newValue, "data:,"));
            getAlarmModel().getColorModel().setChannelColor(status, channelColor);
        }
    }


           
    /**
     * Process the scriptable properties and add the missing default ones.
     */
    @Override
    public void processScriptableProperties(Node node) {
        // The superclass reads the properties from the node first; defaults are added afterwards,
        // only where none of that kind exists.
        super.processScriptableProperties(node);
        addMissingScriptableProperties();
    }

    private void addMissingScriptableProperties() {
        List<ScriptableProperty> scriptableProperties = getScriptableProperties();
        if (scriptableProperties == null) {
            scriptableProperties = new Vector<ScriptableProperty>();
        }

        // The audio check looks at names starting with audio_, the right-source check at values
        // equal to rightSrc; because of the else-if, a property whose name starts with audio_
        // never counts as the right source.
        boolean audioMissing = true;
        boolean srcRightMissing = true;
        for (ScriptableProperty property : scriptableProperties) {
            String name = property.getName();
            if (name.startsWith("audio_")) {
                audioMissing = false;
            } else if (StringUtils.equals(property.getValue(), RIGHT_SRC_TAG)) {
                srcRightMissing = false;
            }
        }
        
        // The defaults are the alias audio_1 bound to audioSrc and the alias video_2 bound to
        // rightSrc; the list, created here when the superclass had none, is stored back through
        // the setter.
        if (audioMissing) {
            ScriptableProperty audioProperty = new ScriptableProperty();
            audioProperty.setAlias(true);
            audioProperty.setName("audio_" + 1);
            audioProperty.setValue(AUDIO_SRC_ALIAS_VALUE);
            audioProperty.setType("audio");
            scriptableProperties.add(audioProperty);
        }

        if (srcRightMissing) {
            ScriptableProperty srcRightProperty = new ScriptableProperty();
            srcRightProperty.setAlias(true);
            srcRightProperty.setName("video_" + 2);
            srcRightProperty.setValue(RIGHT_SRC_TAG);
            srcRightProperty.setType("video");
            scriptableProperties.add(srcRightProperty);
        }
        
        super.setScriptableProperties(scriptableProperties);
    }


    public String getChannelFriendlyName() {
        String currentChannelPath = "";
        try {
            // Maps the inherited channel URI to a bean UUID, loads the channel bean and returns
            // its normalized path without leading slashes, e.g. //News/Sports becomes News/Sports.
            // No URI or no UUID gives Unassigned; any exception, a null bean included, gives ? and
            // is logged with a stack trace only at debug level.
            URI currentChannelUri = this.getChannelURI();
            if (currentChannelUri == null) {
                return "Unassigned";
            }

            String uuid = BeanURIEncoderManager.getURIEncoder().getBeanUUID(currentChannelUri);
            if (StringUtils.isEmpty(uuid)) {
                return "Unassigned";
            }

            BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);   
            ChannelBean currentChannelBean = dao.retrieve(uuid);
            currentChannelPath = ChannelCategoryIndexDialog.getNormalizedPath(currentChannelBean.getPath(), currentChannelBean.getFriendlyName());
            currentChannelPath = currentChannelPath.replaceFirst("^/+", "");
            return currentChannelPath;
        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.error("getChannelFriendlyName - Unable to retrieve the current channel path", e);
            } else {
                log.warn("getChannelFriendlyName - Unable to retrieve the current channel path - " + e.getMessage());
            }
        }
        return "?";
    }


    /**
     * Initialize the bitmap subtitle languages.
     */
    private void initMapSubtitle() {
        // Both entries start from the same fixed code, one per stream type; the setters replace
        // entries, while getSubtitlingSrc changes the stored setting in place when it binds a PID.
        mapSubtitleLanguage.put(ElementaryStreamType.DVB_SUBTITLING, new LanguageSetting(" 1", ElementaryStreamType.DVB_SUBTITLING));
        mapSubtitleLanguage.put(ElementaryStreamType.SCTE27_SUBTITLING, new LanguageSetting(" 1", ElementaryStreamType.SCTE27_SUBTITLING));
    }

    /**
     * Resolves one unresolved URI into the URI actually shown and hands it to its SourceInfo
     * through setResolvedSrc. Depending on the URI it registers the side's destination with the
     * input manager, resolves at once, or binds to the data service and waits for handle; a
     * crosspoint fed from another router chains a second listener for the same SourceInfo.
     */
    private class SourceListener implements DataListener {

        private final transient URINode uri;
        /**
         * True only between a successful bindListener and unbind; handle ignores notifications
         * while it is false.
         */
        private boolean binded;
        private boolean routerUri = false;

        /**
         * Crosspoint whose input device id equals its hard slot id, kept while the upstream source
         * is being traced.
         */
        private XPointDataImpl xpoint = null;

        private final SourceInfo sourceInfo;

        /**
         * Listener on the upstream crosspoint; it writes to the same SourceInfo, so the final
         * resolved URI comes from the last hop.
         */
        private SourceListener secondLevelSourceListener;

        public SourceListener(SourceInfo sourceInfo) {
            this(sourceInfo, sourceInfo.getUnresolvedSrc());
        }
        
        public SourceListener(SourceInfo sourceInfo, String uriString) {
            this.sourceInfo = sourceInfo;
            this.uri = URITreeNode.create(uriString);

            // Router URIs match a fixed agent URI shape with host local or a dotted numeric
            // address and level, source and video path segments; they are resolved by the input
            // manager through the side's MonitorWallDestination callbacks, not by the data
            // service.
            routerUri = uri != null && uri.toString().matches(
                    "agent.9000://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/video(.*)");
            
            boolean streamingUri = uri != null && uri.toString().matches(STREAMING_URI_PATTERN);

            if (routerUri) {
                
                try {
                   
                    sourceInfo.getDestination().setRequestedRouterUri(uri.toString());
                    InputManagerClient.getInstance().addDestination(sourceInfo.getDestination());
                    
                } catch (RouterSource.InvalidRouterURIException e) {
                    log.error("Invalid router uri.", e);
                    // An invalid router URI falls back to showing the unresolved URI directly; the
                    // same fallback is used when the data service throws below.
                    setResolvedSrc(sourceInfo, sourceInfo.getUnresolvedSrc());
                }
            } else {
                try {

                    // First, we check if it's possible to get the current data
                    // for this URI.
                    // If not, a binding is done to receive notifications.
                    Data data = DSIManager.getDSIFactory().getDataService().getCurrentData(uri);

                    // Video data or a streaming URI resolves at once to the unresolved URI;
                    // anything else, such as a crosspoint, is bound so handle receives the data
                    // when it becomes available.
                    if ((data instanceof Video) || streamingUri) {
                        setResolvedSrc(sourceInfo, sourceInfo.getUnresolvedSrc());

                    } else {
                        // Bind to the DataService in order to be able to track
                        // loss
                        DSIManager.getDSIFactory().getDataService().bindListener(uri, this, null);

                        binded = true;
                    }
                } catch (DataServiceException e) {
                    log.error("Could not bind to '" + sourceInfo.getUnresolvedSrc() + "'", e);
                    setResolvedSrc(sourceInfo, sourceInfo.getUnresolvedSrc());
                }
            }
        }

        public synchronized void handle(Data data, Object arg) {
            // Synchronized with clean. Crosspoint notifications keep the binding so later routing
            // changes are followed; any other data resolves to the listened URI itself and ends
            // the binding.
            if (!binded) {
                return;
            }

            if (data instanceof XPoint) {
                // Previous crosspoint state and any second-level listener are dropped before the
                // new crosspoint is examined, so each notification rebuilds the chain.
                clearCrosspoint();
                XPointDataImpl xpoint = (XPointDataImpl) data;

                if (!xpoint.isConnected()) {
                    setResolvedSrc(sourceInfo, null);
                    return;
                }

                // When the input device id equals the hard slot id, the source is traced further
                // through the system graph and router manager MBeans; otherwise the crosspoint's
                // input video URI becomes the resolved source.
                if (xpoint.getInputDeviceId() == xpoint.getHardSlotId()) {
                    this.xpoint = xpoint;
                    // The MBean listeners rerun updateXPoint when either MBean is found, since
                    // updateXPoint returns early while one is missing.
                    MBeanConnectors.systemGraphConnector.addMBeanConnectorListener(systemGraphListener);
                    MBeanConnectors.routerManagerConnector.addMBeanConnectorListener(routerManagerListener);
                    updateXPoint();

                } else {
                    URINode sourceURI = xpoint.getInputVideoURI();
                    setResolvedSrc(sourceInfo, sourceURI.toString());
                    log.debug("Crosspoint to bound to '" + sourceURI + "'");
                }

                return;
            }

            // Save the video data
            setResolvedSrc(sourceInfo, uri.toString());

            // We have been notified, so we can unbind.
            unbind();
        }

        /**
         * Loss notifications are ignored; only handle and clean change the resolved source.
         */
        public void handleDataLoss(URINode theLostData) {
        }

        private void clearCrosspoint() {
            xpoint = null;
            MBeanConnectors.systemGraphConnector.removeMBeanConnectorListener(systemGraphListener);
            MBeanConnectors.routerManagerConnector.removeMBeanConnectorListener(routerManagerListener);
            
            if (secondLevelSourceListener != null) {
                secondLevelSourceListener.unbind();
                secondLevelSourceListener = null;
            }
        }

        private MBeanConnectorListener<RemoteSystemGraphAnalyserMBean> systemGraphListener = new MBeanConnectorListener<RemoteSystemGraphAnalyserMBean>() {
            public void mbeanFound(RemoteSystemGraphAnalyserMBean systemGraph) {
                updateXPoint();
            }

            public void mbeanLost() {
            }
        };
        
        private MBeanConnectorListener<RemoteRouterManagerMBean> routerManagerListener = new MBeanConnectorListener<RemoteRouterManagerMBean>() {
            public void mbeanFound(RemoteRouterManagerMBean systemGraph) {
                updateXPoint();
            }

            public void mbeanLost() {
            }
        };
        
        private void updateXPoint() {
            // Has an effect only when no second-level listener exists yet, a qualifying crosspoint
            // is held and both MBeans are present; it runs from handle and from each mbeanFound,
            // and this first guard stops a second chain once one exists.
            if (secondLevelSourceListener != null) {
                // already connected to the second level crosspoint source
                return;
            }

            if (xpoint == null) {
                return;
            }

            RemoteSystemGraphAnalyserMBean systemGraph = MBeanConnectors.systemGraphConnector.getMBean();
            if (systemGraph == null) {
                return;
            }
            
            RemoteRouterManagerMBean routerManager = MBeanConnectors.routerManagerConnector.getMBean();
            if (routerManager == null) {
                return;
            }

            if (xpoint.getInputDeviceId() != xpoint.getHardSlotId()) {
                return;
            }

            // The router card's UUID and the lane-link input id of the crosspoint input identify
            // the port in the system graph; only the first connected port is followed, and with
            // none the resolved source stays as it was.
            String routerCardUUID = routerManager.getRouterCardEquipmentUUID(getCardURI(xpoint));
            String routerCardInputID = KXO24RouterUtil.getLaneLinkInputID(xpoint.getInputId());
            
            // find the connected port
            PhysicalPort[] ports = systemGraph.getConnectedPorts(new PhysicalPort(1, 
                    routerCardUUID, routerCardInputID));
            if (ports.length > 0) {
                PhysicalPort port = ports[0];

                String secondLevelRouterCardURI = routerManager.getCardURI(port.getEquipmentUUID());
                // The upstream crosspoint URI is the connected equipment's card URI, a slash and
                // the port id, resolved by a nested listener in the same way as a configured URI.
                String secondLevelXPoint = secondLevelRouterCardURI + "/" + port.getPortID();

                secondLevelSourceListener =  new SourceListener(sourceInfo, secondLevelXPoint);    

            }
        }

        private String getCardURI(Data data) {
            Card card = getCard(data);

            // Rebuilds the card URI with host local, keeping scheme, user info, port, path, query
            // and fragment; a syntax error is logged and gives null. The data must have a Card
            // ancestor, since getCard returns null otherwise.
            URI resolvedURI = card.getURI().toURI();
            try {
                URI localURI = new URI(resolvedURI.getScheme(), resolvedURI.getUserInfo(),
                        "local", resolvedURI.getPort(), resolvedURI.getPath(), resolvedURI
                                .getQuery(), resolvedURI.getFragment());
                return localURI.toString();
            } catch (URISyntaxException e) {
                log.error("Could not create local URI", e);
                return null;
            }
        }

        private Card getCard(Data data) {
            // Walks up the parent chain until a Card is found, returning null after the root.
            if (data instanceof Card) {
                return (Card)data;
            } else if (data != null) {
                return getCard(data.getParent());
            } else {
                return null;
            }
        }

        private void unbind() {
            // Releases the data service binding and both MBean listeners only when bound; a
            // DataServiceException leaves binded true. The second-level listener is unbound in
            // either case but stays in its field.
            if (!binded) {
                return;
            }

            try {

                // We don't want to track anymore for changes on this card
                DSIManager.getDSIFactory().getDataService().unBindListener(uri, this);
                MBeanConnectors.systemGraphConnector.removeMBeanConnectorListener(systemGraphListener);
                MBeanConnectors.routerManagerConnector.removeMBeanConnectorListener(routerManagerListener);
                binded = false;

            } catch (DataServiceException e) {
                log.error("Could not unbind from '" + uri + "'", e);
            }

            if (secondLevelSourceListener != null) {
                secondLevelSourceListener.unbind();
            }

        }

        public void clean() {
            // Unbinds outside the lock, then under it queues a null resolved source and removes
            // the side's destination from the input manager; the removal runs for every listener,
            // router or not.
            unbind();

            synchronized (this) {
                setResolvedSrc(sourceInfo, null);
                InputManagerClient.getInstance().removeDestination(sourceInfo.getDestination());
                this.routerUri = false;
            }
        }

        public boolean isRouterUri() {
            return routerUri;
        }

    }

    /**
     * Indexes errorListeners by ordinal, so the array size follows the number of constants.
     */
    public enum Side { 
        LEFT,
        RIGHT
    };

    /**
     * AUTO is resolved by getComputedTextMode; AUTO_708 is not and is returned as is.
     */
    public enum TextMode {
        AUTO,
        CC608,
        DTVCC708,
        WST,
        DVB,
        SCTE27,
        AUTO_708
    }

    /**
     * Single constant; the Node constructor maps both OFF and unknown names onto it.
     */
    public enum CCMode {
        CC1
    }
    
    /**
     * One error listener per Side, indexed by ordinal; a null side is ignored on set and yields
     * null on get.
     */
    private ErrorListener[] errorListeners = new ErrorListener[Side.values().length];
    public void setErrorListener(Side side, ErrorListener errorListener) {
        if (side == null) {
            return;
        }
        errorListeners[side.ordinal()] = errorListener;
    }
    public ErrorListener getErrorListener(Side side) {
        if (side == null) {
            return null;
        }
        return errorListeners[side.ordinal()];
    }

    /**
     * Per-side state: the configured URI, the URI resolved from it, the property name fired on
     * change and the destination registered with the input manager for router URIs. Every change
     * to either URI clears the side's error message.
     */
    private class SourceInfo implements Serializable {
        private final Side side;
        private String unresolvedSrc = "";    
        private String resolvedSrc = "";
        private final String propertyName;
        
        public SourceInfo(String propertyName, Side side) {
            this.propertyName = propertyName;
            this.side = side;
        }
        
        public String getUnresolvedSrc() {
            return unresolvedSrc;
        }
        
        public void setUnresolvedSrc(String unresolvedSrc) {
            this.unresolvedSrc = unresolvedSrc;
            // The message is cleared through the side's ErrorListener, when one is set.
            setErrorMessage(null);
        }
        
        public String getResolvedSrc() {
            return resolvedSrc;
        }
        
        public void setResolvedSrc(String resolvedSrc) {
            this.resolvedSrc = resolvedSrc;
            setErrorMessage(null);
        }
        
        public String getPropertyName() {
            return propertyName;
        }
        
        private MonitorWallDestination monitorWallDestination = new MonitorWallDestination() {
            @Override
            public Priority getPriority() {
                // NORMAL_VIDEO is forced unless the current frame model allows source repeat, in
                // which case the base priority applies; the frame model is looked up on every
                // call.
                if (isAllowSourceRepeat()) {
                    return super.getPriority();
                }
                return Priority.NORMAL_VIDEO;
            }
            
            private boolean isAllowSourceRepeat() {

                String frameModelId = NativeInfo.getFrameModelId();
                FrameModel frameModel = FrameModelFactory.getModel(frameModelId);
                return frameModel.isAllowSourceRepeat();

            }
            @Override
            public void onInputAssigned(final String requestedURI, final String resolvedURI) {

                // Input manager callbacks post to the event thread before updating the resolved
                // URI, matching the thread rule of setResolvedSrcAWT; the requested URI is not
                // compared with the current one.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setResolvedSrcAWT(SourceInfo.this, resolvedURI);
                    }
                });
            }

            @Override
            public void onInputUnassigned(String requestedURI) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setResolvedSrcAWT(SourceInfo.this, null);
                    }
                });
            }

            @Override
            public void onError(final KXDestination.ErrorStatus errorStatus) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // A null status clears the message; otherwise its toString text is
                        // reported.
                        if (errorStatus == null) {
                            setErrorMessage(null);
                        } else {
                            setErrorMessage(errorStatus.toString());
                        }
                    }
                });
            }
            @Override
            public boolean isErrorListener() {
                return true;
            }
        };
        
       
        public MonitorWallDestination getDestination() {
            return monitorWallDestination;
        }
        
        private void setErrorMessage(String message) {
            // Looked up by side on each call, so a listener set later receives later messages.
            ErrorListener errorListener = getErrorListener(side);
            if (errorListener == null) {
                return;
            }
            errorListener.onError(message);
        } 
    }
    
    /**
     * Get the XML tag of the bitmap subtitle language for the given stream type.
     * 
     * @return the language tag
     */
    public static String getLanguageTag(ElementaryStreamType streamType) {
        // Returns the attribute name for DVB or SCTE-27 subtitling, null for any other type.
        return mapBitmapTag.get(streamType);
    }
    
}
