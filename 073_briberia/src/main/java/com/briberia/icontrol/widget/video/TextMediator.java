/*
 * Connects a video widget to subtitle and caption data from the data service, and builds the Swing
 * menu where the user picks the text mode, DTVCC service, WST page or bitmap subtitle language.
 * Any watched VideoModel property change, video format change or data loss leads to
 * updateTextMode. That method unbinds the current listeners, clears the text models and calls
 * init, which resolves the mode and binds new listeners. Incoming packets fill a primary or
 * secondary scratch TextModel, and one of the two is copied into the caller's TextModel; secondary
 * is used only after primary has stayed empty for TIMEOUT. The menu builders read the bound
 * registrations through getCurrentTextMode. Once clean has run, every subscribe path returns
 * without binding.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.adapters.streaming.resolver.data.LanguageSetting;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.swing.JLongMenu;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.gsm.common.ui.swing.SpringUtilities;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.icontrol.widget.video.VideoModel.CCMode;
import com.briberia.icontrol.widget.video.VideoModel.TextMode;
import com.briberia.icontrol.widget.video.WstPageCalibrationManager.WstEntityTags;
import com.briberia.monako.data.CC;
import com.briberia.monako.data.DTVCC;
import com.briberia.monako.data.DVB;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.WST;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.data.types.dtvcc.ServiceDescriptor;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.im.InputContext;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manage text data and associated actions.
 */
public final class TextMediator {

  private static final Log log = LogFactory.getLog(TextMediator.class);

  // menu resource literals
  private static final String TEXT_OFF_LABEL = "com.briberia.icontrol.widget.videoUI.popupmenu.textOff";
  /**
   * Resource keys into the videoUI bundle; each is resolved through i18n at the moment a menu item
   * is created, not when the class loads.
   */
  private static final String TEXT_ENABLED_LABEL = "com.briberia.icontrol.widget.videoUI.popupmenu.textEnabled";
  private static final String TEXT_MODE_LABEL = "com.briberia.icontrol.widget.videoUI.popupmenu.textMode";
  private static final String TEXT_MODE_LABEL_AUTO = "com.briberia.icontrol.widget.videoUI.popupmenu.textMode.auto";
  private static final String TEXT_MODE_LABEL_WST = "com.briberia.icontrol.widget.videoUI.popupmenu.textMode.wst";
  private static final String TEXT_MODE_LABEL_DTVCC708 = "com.briberia.icontrol.widget.videoUI.popupmenu.textMode.dtvcc708";
  private static final String TEXT_MODE_LABEL_CC608 = "com.briberia.icontrol.widget.videoUI.popupmenu.textMode.cc608";
  private static final String TEXT_MODE_LABEL_UNKNOWN = "com.briberia.icontrol.widget.videoUI.popupmenu.textMode.unknown";
  private static final String TEXT_MODE_LABEL_DVB = "com.briberia.icontrol.widget.videoUI.popupmenu.textMode.dvb";
  private static final String TEXT_MODE_LABEL_SCTE27 = "com.briberia.icontrol.widget.videoUI.popupmenu.textMode.scte27";
 
  private static final String DTVCC_LABEL = "com.briberia.icontrol.widget.videoUI.popupmenu.dtvcc";
  private static final String DTVCC_LABEL_EXTENDED = "com.briberia.icontrol.widget.videoUI.popupmenu.dtvcc.extended";
  /**
   * The range key is a MessageFormat pattern filled with the first and last service number of a
   * block; the service key is filled with a service number and a bracketed language string.
   */
  private static final String DTVCC_LABEL_RANGE = "com.briberia.icontrol.widget.videoUI.popupmenu.dtvcc.range";
  private static final String DTVCC_LABEL_SERVICE = "com.briberia.icontrol.widget.videoUI.popupmenu.dtvcc.service";

  private static final String WST_LABEL = "com.briberia.icontrol.widget.videoUI.popupmenu.wst";
  private static final String WST_LABEL_EDIT = "com.briberia.icontrol.widget.videoUI.popupmenu.wst.edit";
  /**
   * The page pattern takes the page letter and either the calibrated page value or the word
   * Disabled; the edit-page pattern takes only the letter.
   */
  private static final String WST_LABEL_PAGE = "com.briberia.icontrol.widget.videoUI.popupmenu.wst.page";
  private static final String WST_LABEL_EDIT_PAGE = "com.briberia.icontrol.widget.videoUI.popupmenu.wst.edit.page";

  private static final String CC_LABEL_CC1 = "com.briberia.icontrol.widget.videoUI.popupmenu.cc.cc1";
  private static final String CC_LABEL = "com.briberia.icontrol.widget.videoUI.popupmenu.cc";
  /**
   * Loaded once when the class initialises; if the videoUI bundle cannot be found, class
   * initialisation fails with a MissingResourceException.
   */
  private static ResourceBundle i18n = ResourceBundle.getBundle("videoUI");
  
  /**
   * Created lazily by getDataServiceInterface; every access goes through that method.
   */
  private DataServiceInterface dsi;
  private final VideoModel videoModel;
  /**
   * The mode resolved by init from the model. It is never AUTO because getTextMode resolves AUTO,
   * and unsubscribeText sets it back to null when it releases a registration.
   */
  private VideoModel.TextMode currentTextMode;
  // Text model
  private final TextModel textModel;
  /**
   * Private buffers for the two streams that can be bound at once; only the chosen one is copied
   * into the caller-owned textModel.
   */
  private final TextModel primaryTextModel;
  private final TextModel secondaryTextModel;
  // Video format data
  private VideoFormats videoFormat;
  // element used to position Popped menu
  Insets insets;
  /**
   * Saved by getMenu so that every submenu built afterwards is positioned inside the same display
   * area.
   */
  Rectangle displayBounds;
  
  /**
   * When true, the first menu entry is an Off radio item instead of an enable checkbox, and
   * service or page items show as selected only while text is enabled (see
   * shouldServiceSelectionBeSet).
   */
  boolean mergeServiceSelectionAndTextEnabled = false;
  // video format data
  private String videoFormatRegistredSource;
  // subtitling data
  private String textRegistredSource;
  /**
   * Timestamp of the last non-null primary model, compared with the timestamps of later packets to
   * decide when to fall back to secondary.
   */
  private long primaryTimeStamp = 0;
  /**
   * The registered entity names and data types are non-null only while a listener is bound; the
   * data listener routes each packet by comparing its type with these.
   */
  private String primaryTextRegistredDataName;
  private DataClassEnum primaryTextRegistredDataType;
  private ElementaryStreamType primaryStreamType;
  private String secondaryTextRegistredDataName;
  private DataClassEnum secondaryTextRegistredDataType;
  /**
   * Chooses which buffer feeds textModel; init resets it to true, and the fallback rule in
   * updateText can set it to false.
   */
  private boolean displayPrimary = true;
  /**
   * Threshold, in the units of Data timestamps, for how long primary must stay silent or empty
   * before a non-empty secondary is shown.
   */
  private static final int TIMEOUT = 500;
  /**
   * Zero means no DTVCC service has been activated. The field is volatile because the
   * data-listener thread reads it without holding the mediator's monitor.
   */
  private volatile int activeServiceNumber;
  /**
   * Guards textSourceBinded so that packets delivered after unsubscribeText has started are
   * dropped instead of refilling the cleared models.
   */
  private Object textSourceLock = new Object();
  private boolean textSourceBinded = false;
  /**
   * Volatile so that init and the subscribe methods see the flag set by clean, whichever thread
   * runs them.
   */
  private volatile boolean cleaned = false;

  private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent evt) {
      // Text enablement, mode, CC mode, DTVCC service, WST page, the DVB and SCTE27 language tags
      // and the colour mode all change what should be bound. Each of them triggers a full rebuild,
      // not a partial update.
      if (evt.getPropertyName().equals("textEnabled")
      || evt.getPropertyName().equals("textMode")
          || evt.getPropertyName().equals("ccMode")
          || evt.getPropertyName().equals("dtvccServiceNumber")
          || evt.getPropertyName().equals("wstPageNumber")
          || evt.getPropertyName().equals(VideoModel.getLanguageTag(ElementaryStreamType.DVB_SUBTITLING))
          || evt.getPropertyName().equals(VideoModel.getLanguageTag(ElementaryStreamType.SCTE27_SUBTITLING))
          || evt.getPropertyName().equals("textColorMode")) {
        updateTextMode();
      }
    }
  };
  /**
   * Receives every subtitle packet for both the primary and the secondary registration and turns
   * it into a TextModel update.
   */
  private DataListener subtitlingDataListener = new DataListener() {
    public void handle(Data data, Object parameter) {
      // Service activation runs only after the textSourceLock block has been left. updateTextMode
      // holds the mediator monitor and then takes textSourceLock in unsubscribeText, so the
      // opposite order here could deadlock.
      boolean activate = false;
      synchronized (textSourceLock) {
        // False once unbinding has begun or before anything was bound, so such packets are ignored
        // completely.
        if (textSourceBinded) {
          TextModel newTextModel = null;
          DataClassEnum type = null;

          if (data instanceof CC) {
            CC ccData = (CC) data;
            newTextModel = ccData.getTextModel();
            // CC packets are tagged CCWSTPage so that they match the type registered for the CC608
            // entity.
            type = DataClassEnum.CCWSTPage;
          } else if (data instanceof DTVCC) {
            DTVCC dtvccData = (DTVCC) data;
            // The service could not be activated at subscribe time, so a retry is made after the
            // lock is released. newTextModel stays null, so this packet changes nothing.
            if (activeServiceNumber == 0) {
              // no active service yet, lets try to activate the service
              activate = true;
            } else if (dtvccData.hasTextModelChanged(activeServiceNumber)) {
              // An unchanged service leaves newTextModel null, which makes updateText skip the
              // packet.
              newTextModel = dtvccData.getTextModel(activeServiceNumber);
            }
            type = DataClassEnum.DTVCC;
          } else if (data instanceof WST) {
            WST wstData = (WST) data;
            newTextModel = wstData.getTextModel();
            type = DataClassEnum.WST;
          } else if (data instanceof DVB) {
            // nothing to be done
            type = DataClassEnum.DVB;
          } else {
            // With assertions disabled, an unknown packet leaves type null and is simply dropped.
            assert false : "Unknown subtitling mode.";
          }

          if (type != null) {
            // For example, in AUTO_708 the primary type is DTVCC and the secondary is CCWSTPage,
            // so a CC packet updates the secondary buffer.
            if (type == primaryTextRegistredDataType) {
              updateText(newTextModel, true, data.getTimestamp());
            } else if (type == secondaryTextRegistredDataType) {
              updateText(newTextModel, false, data.getTimestamp());
            } else {
              log.error("Received data of type " + type
                  + " expected " + primaryTextRegistredDataType
                  + " or " + secondaryTextRegistredDataType);
            }
          }
        }
      }
      if (activate) {
        activateServiceDecoding();
      }
    }

    // Losing the stream rebuilds all subscriptions; updateTextMode also clears every text model,
    // which removes the subtitles from the screen.
    public void handleDataLoss(URINode theLostData) {
      // remove all subtitles
     updateTextMode();
    }

    // A null model changes nothing. A primary model always brings the display back to primary. The
    // switch to secondary happens only when primary is empty, has been silent for at least
    // TIMEOUT, and secondary has text. For example, with an empty primary at 1000, a secondary at
    // 1400 is not shown (400 < 500), but one at 1500 is. A new primary packet at 1600 switches
    // back.
    private void updateText(TextModel newTextModel, boolean primary,
        long timeStamp) {
      if (newTextModel != null) {
        if (primary) {
          primaryTextModel.update(newTextModel);
          primaryTimeStamp = timeStamp;
          if (log.isDebugEnabled() && !displayPrimary){
            log.debug("Swithing from " + getCorrespondingTextMode(secondaryTextRegistredDataType) + " to " + getCorrespondingTextMode(primaryTextRegistredDataType));
          }
          displayPrimary = true;
        } else {
          secondaryTextModel.update(newTextModel);
        }

        // lets decide which text we have to display, primary or secondary
        if (displayPrimary){
          // This test effectively matters only for secondary packets: after a primary packet,
          // timeStamp equals primaryTimeStamp, so the difference is zero.
          if (!primaryTextModel.isNotEmpty() && (timeStamp - primaryTimeStamp >= TIMEOUT) && secondaryTextModel.isNotEmpty()){
            // we have to switch to secondary!!!
            displayPrimary = false;
            if (log.isDebugEnabled()){
              log.debug("Swithing from " + getCorrespondingTextMode(primaryTextRegistredDataType) + " to " + getCorrespondingTextMode(secondaryTextRegistredDataType));
            }
          }
        }

        // The caller's model is always refreshed from the chosen buffer, even if only the other
        // buffer changed.
        if (displayPrimary){
          textModel.update(primaryTextModel);
        } else {
          textModel.update(secondaryTextModel);
        }
      }
    }
  };

  /**
   * Tracks the current video format, which AUTO mode uses as the last resort when it resolves a
   * text mode.
   */
  private DataListener videoFormatDataListener = new DataListener() {
    public void handle(Data data, Object parameter) {
      if (data instanceof VideoFormat) {
        VideoFormat vfd = (VideoFormat) data;
        VideoFormats newFormat = vfd.getCurrentFormat();
        if (log.isDebugEnabled()) {
          log.debug("videoFormat.handle - Got video format: " + newFormat);
        }
        // Formats are compared by identity. A rebuild happens only when the resolved mode actually
        // changes, so format changes that keep the same mode cause no rebinding.
        if (newFormat != videoFormat) {
          videoFormat = newFormat;
          // For example, in AUTO with no DVB, SCTE27 or teletext streams, a format text code going
          // from 1 to 2 turns CC608 into AUTO_708 and causes a rebuild.
          TextMode newTextMode = getTextMode();

          if (log.isDebugEnabled()) {
            log.debug("videoFormat.handle - current text mode: "
                + currentTextMode + ", new text mode: " + newTextMode);
          }
          if (currentTextMode != newTextMode) {
            updateTextMode();
          }
        }
      }
    }

    // Without a format, getTextModeFromVideoFormat returns null, so an AUTO setting that relied on
    // the format ends with no text bound.
    public void handleDataLoss(URINode theLostData) {
      log.debug("videoFormat.handleDataLoss - Loss our video format. Reset to null");
      videoFormat = null;
      TextMode newTextMode = getTextMode();
      if (log.isDebugEnabled()) {
        log.debug("videoFormat.handleDataLoss - current text mode: "
            + currentTextMode + ", new text mode: " + newTextMode);
      }
      if (currentTextMode != newTextMode) {
        updateTextMode();
      }
    }
  };

  /**
   * Default constructor.
   * 
   * @param videoModel the video model to use to persist our state.
   * @param textModel the text model to use.
   */
  public TextMediator(VideoModel videoModel, TextModel textModel) {
    // The listener is added before updateVideoSource, so any model change made during construction
    // is already seen. updateVideoSource then binds the video format and runs the first
    // updateTextMode.
    this.videoModel = videoModel;
    this.textModel = textModel;
    primaryTextModel = new TextModel();
    secondaryTextModel = new TextModel();
    this.videoModel.addPropertyChangeListener(propertyChangeListener);
    updateVideoSource();
  }

  /**
   * Requires that unsubscribeText has just run, because subscribeText asserts that no registration
   * is left. A null resolved mode leaves nothing bound.
   */
  private void init() {
    if (cleaned)
      return;

    if (!videoModel.isTextEnabled()) {
      return;
    }
    currentTextMode = getTextMode();
    if (currentTextMode == null) {
      return;
    }
    // Each new subscription starts on the primary stream, whatever was displayed before.
    displayPrimary = true;
    switch (currentTextMode) {
    // AUTO_708 binds DTVCC as primary and the CC608 entity as secondary fallback; an explicit
    // DTVCC708 binds only the primary.
    case AUTO_708   :
      subscribeText("DTVCCData", DataClassEnum.DTVCC, "CCWSTpage1", DataClassEnum.CCWSTPage);
      break;
      
    case CC608   :
      subscribeText("CCWSTpage1", DataClassEnum.CCWSTPage, null, null);
      break;
    case DTVCC708 :
      subscribeText("DTVCCData", DataClassEnum.DTVCC, null, null);
      break;
    case WST:
      // A page number with no tag leaves WST unbound, so text stays blank until another page is
      // chosen.
      WstEntityTags wstTag = WstEntityTags.getTag(videoModel.getWstPageNumber());
      if (wstTag != null) {
        subscribeText(wstTag.tag, DataClassEnum.WST, null, null);
      }
      break;
    case DVB:
      // DVB and SCTE27 are bound only when NativeInfo.isRainbow is true. Both use the DVB data
      // class and are told apart by primaryStreamType.
      if (NativeInfo.isRainbow()) {
        subscribeBitmapText(DataClassEnum.DVB, ElementaryStreamType.DVB_SUBTITLING);
      }
      break;
    case SCTE27:
      if (NativeInfo.isRainbow()) {
        subscribeBitmapText(DataClassEnum.DVB, ElementaryStreamType.SCTE27_SUBTITLING);
      }
      break;
    case AUTO   :
      assert (false) : "Auto mode should have been resolved with the video format.";
      break;
    default         :
      assert (false) : "Unsupported text mode: " + currentTextMode;
      break;
    }
  }

  /**
   * AUTO is resolved in order: DVB subtitle languages on the source, then SCTE27, then teletext
   * streams, and finally the video format's text code. Explicit modes are returned unchanged.
   */
  private TextMode getTextMode() {
    TextMode textMode = videoModel.getTextMode();
    switch (textMode) {
    case CC608  : 
    case DTVCC708 : 
    case WST : 
    case DVB: 
    case SCTE27: 
      return textMode;
    case AUTO   : {
      // #1 find out if the resource as DVB subtitling
      TextMode autoMode = null;
      List<String> subtitleLanguages = StreamingUriHelper.getAvailableSubtitleLanguages(videoModel.getSrc(),
          ElementaryStreamType.DVB_SUBTITLING);

      if (subtitleLanguages.size() > 0) {
        return TextMode.DVB;
      } else {
        subtitleLanguages = StreamingUriHelper.getAvailableSubtitleLanguages(videoModel.getSrc(),
            ElementaryStreamType.SCTE27_SUBTITLING);
        if (subtitleLanguages.size() > 0) {
          return TextMode.SCTE27;
        } else {
          // #2 find out if the resource as WST
          List<ElementaryStreamBean> esBeans = StreamingUriHelper.getAvailableElementaryStreams(videoModel.getSrc(),
              ElementaryStreamType.TELETEXT);

          if (esBeans.size() > 0) {
            return TextMode.WST;
          } else {

            // #3 get it from the video format
            autoMode = getTextModeFromVideoFormat();
            // A format that reports DTVCC becomes AUTO_708 so that the CC608 fallback is bound as
            // well.
            if (autoMode == TextMode.DTVCC708) {
              return TextMode.AUTO_708;
            }
            return autoMode;
          }
        }
      }
    }
    default         :
      assert (false) : "Unsupported text mode: " + textMode;
      return null;
    }
  }
  
  /**
   * Derives the mode from what is bound and displayed, not from the model. In AUTO_708 it
   * therefore reports DTVCC708 or CC608 depending on displayPrimary, and it reports null when
   * nothing is bound.
   */
  private TextMode getCurrentTextMode() {
    if (displayPrimary) {
      // DVB and SCTE27 share the DVB data class, so the stream type remembered by
      // subscribeBitmapText decides which one it is.
      if (primaryTextRegistredDataType == DataClassEnum.DVB) {
          assert primaryStreamType != null;
          if (primaryStreamType == ElementaryStreamType.DVB_SUBTITLING) {
              return TextMode.DVB;
          } else if (primaryStreamType == ElementaryStreamType.SCTE27_SUBTITLING) {
              return TextMode.SCTE27;
          } else {
              assert (false) : "Unsupported primaryStreamType: " + primaryStreamType.name();
              return null;
          }
      } else {
          return getCorrespondingTextMode(primaryTextRegistredDataType);
      }
    } else {
      return getCorrespondingTextMode(secondaryTextRegistredDataType);
    }
  }
  
  /**
   * A plain mapping from data class to mode. DVB always maps to DVB here, because only
   * getCurrentTextMode can tell SCTE27 apart.
   */
  private TextMode getCorrespondingTextMode(DataClassEnum type){
    if (type == null){
      return null;
    } else if (type == DataClassEnum.DTVCC) {
      return TextMode.DTVCC708;
    } else if (type == DataClassEnum.CCWSTPage) {
      return TextMode.CC608;
    } else if (type == DataClassEnum.WST) {
      return TextMode.WST;
    } else if (type == DataClassEnum.DVB) {
      return TextMode.DVB;
    } else {
      log.error("Unsuported data type for text mode: " + type);
      return null;
    }
  }

  /**
   * Maps the format's text code as the switch lists it: 0 gives null, 1 CC608, 2 DTVCC708, 3 WST;
   * any other code asserts and gives null.
   */
  private TextMode getTextModeFromVideoFormat() {
    if (videoFormat == null) {
      return null;
    }
    int videoFormatTextMode = videoFormat.getTextMode();

    switch (videoFormatTextMode) {
    case 0 : return null;
    case 1 : return TextMode.CC608;
    case 2 : return TextMode.DTVCC708;
    case 3 : return TextMode.WST;
    default : assert (false) : "Unsupported video format text mode: " + videoFormatTextMode;
    return null;
    }
  }

  /**
   * Synchronized like updateTextMode, so the two cannot interleave. After cleaned is set, later
   * rebuilds triggered by data loss or format events reach init and return without binding
   * anything.
   */
  public synchronized void clean() {
    videoModel.removePropertyChangeListener(propertyChangeListener);
    unsubscribeText();
    unsubscribeVideoFormat();
    this.textModel.clear();
    primaryTextModel.clear();
    secondaryTextModel.clear();
    cleaned = true;
  }

  /**
   * The stream type is stored before subscribing so that getCurrentTextMode can tell DVB from
   * SCTE27 once the DVB class is registered.
   */
  private void subscribeBitmapText(DataClassEnum dataType, ElementaryStreamType streamType) {
    primaryStreamType = streamType;
    subscribeText("", dataType, null, null);
  }
  
  /**
   * Binds the primary entity and, if given, a secondary entity on the model's subtitling source;
   * an empty source binds nothing. The registration fields are filled before bindListener, so the
   * first packet already routes correctly. A primary failure resets them and is logged by the
   * outer catch, so callers never see an exception.
   */
  private void subscribeText(String dataName, DataClassEnum dataType, String secondaryDataName, DataClassEnum secondaryDataType) {
    assert (textRegistredSource == null);
    assert (primaryTextRegistredDataName == null);
    assert (primaryTextRegistredDataType == null);
    assert (secondaryTextRegistredDataName == null);
    assert (secondaryTextRegistredDataType == null);

    // DTVCC is accepted only as primary, so a DTVCC secondary is dropped and only the primary is
    // bound.
    if (secondaryDataType == DataClassEnum.DTVCC){
      log.error("Secondary text mode set to DTVCC. The text mediator assumes that CC708 can only be found as a primary text mode. Secondary text mode will be ignored");
      secondaryDataName = null;
      secondaryDataType = null;
    }
    
    if (cleaned)
      return;

    try {
      String source = videoModel.getSubtitlingSrc();
      if (StringUtils.isNotEmpty(source)) {

        URINode uri = URIManager.getURIEncoder().encodeURIEntityId(
            URITreeNode.create(source), dataName);

        if (log.isDebugEnabled()) {
          log.debug("subscribeText - Subscribing to " + uri);
        }
        try {
          synchronized (textSourceLock) {
            textSourceBinded = true;
          }
          textRegistredSource = source;
          primaryTextRegistredDataName = dataName;
          primaryTextRegistredDataType = dataType;
          getDataServiceInterface().bindListener(uri,
              subtitlingDataListener, dataType);
          // Does nothing unless the resolved mode is DTVCC708 or AUTO_708. If no DTVCC data exists
          // yet, the listener retries on the first packet.
          activateServiceDecoding();
          
          // If the secondary cannot be bound, the primary stays bound; only the fallback is lost,
          // because the secondary type is reset to null.
          if (StringUtils.isNotBlank(secondaryDataName) && secondaryDataType != null){
            URINode secondaryUri = URIManager.getURIEncoder().encodeURIEntityId(
                URITreeNode.create(source), secondaryDataName);
            try{
              secondaryTextRegistredDataName = secondaryDataName;
              secondaryTextRegistredDataType = secondaryDataType;
              getDataServiceInterface().bindListener(secondaryUri,
                  subtitlingDataListener, secondaryDataType);
            } catch (DataServiceException e) {
              secondaryTextRegistredDataName = null;
              secondaryTextRegistredDataType = null;
              log.error("Unable to bind to secondary text data" + secondaryUri + " [Wont be hable to fall back]", e);
            }
          }
        } catch (DataServiceException e) {
          textRegistredSource = null;
          primaryTextRegistredDataName = null;
          primaryTextRegistredDataType = null;
          log.error("Unable to bind to " + uri, e);
          throw e;
        }
      }
    } catch (Exception e) {
      log.error("Unable to register text", e);
    }
  }

  /**
   * Binds to the model's main source, which may differ from the subtitling source. The source is
   * recorded only after a successful bind, so unsubscribeVideoFormat never unbinds something that
   * was not bound.
   */
  private void subscribeVideoFormat() {
    assert (videoFormatRegistredSource == null);
    if (cleaned)
      return;
    try {
      String source = videoModel.getSrc();
      if (StringUtils.isNotEmpty(source)) {

        URINode uri = URIManager.getURIEncoder().encodeURIEntityId(
            URITreeNode.create(source), "videoFormat");

        try {
          getDataServiceInterface().bindListener(uri,
              videoFormatDataListener, DataClassEnum.VIDEO_FORMAT);
          videoFormatRegistredSource = source;
        } catch (DataServiceException e) {
          log.error("Unable to bind to " + uri, e);
          throw e;
        }
      }
    } catch (Exception e) {
      log.error("Unable to register video format", e);
    }
  }

  /**
   * Clears textSourceBinded first so that packets already in flight are dropped. It deactivates
   * the DTVCC service before the names are nulled, because deactivation builds its URI from them.
   * If the primary unbind throws, the registration fields keep their values.
   */
  private void unsubscribeText() {
    if (textRegistredSource != null) {
      assert (primaryTextRegistredDataName != null);
      assert (primaryTextRegistredDataType != null);
      try {
        URINode uri = URIManager.getURIEncoder().encodeURIEntityId(
            URITreeNode.create(textRegistredSource),
            primaryTextRegistredDataName);

        synchronized (textSourceLock) {
          textSourceBinded = false;
        }

        getDataServiceInterface().unBindListener(uri,
            subtitlingDataListener);
        deactivateServiceDecoding();
        primaryTextRegistredDataName = null;
        primaryTextRegistredDataType = null;
        primaryStreamType = null;
        
        if (StringUtils.isNotBlank(secondaryTextRegistredDataName)){
          URINode secondaryUri = URIManager.getURIEncoder().encodeURIEntityId(
              URITreeNode.create(textRegistredSource), secondaryTextRegistredDataName);
          try{
            getDataServiceInterface().unBindListener(secondaryUri, subtitlingDataListener);
            secondaryTextRegistredDataName = null;
            secondaryTextRegistredDataType = null;
          } catch (DataServiceException e) {
            log.error("Unable to unregister from the secondary text data source: " + secondaryUri, e);
          }
        }

        textRegistredSource = null;
        // Also resets the mode, so getCurrentTextMode and the menu report nothing bound until init
        // runs again.
        currentTextMode = null;
      } catch (DataServiceException e) {
        log.error("Unable to unregister from the text data source: "
            + textRegistredSource, e);
      }
    }
  }

  /**
   * Returns at once if a service is already active. It acts only in DTVCC modes with a nonzero
   * service number from the model; it fetches the current DTVCC data, activates that service, and
   * records the number so the listener starts copying its model.
   */
  private synchronized void activateServiceDecoding() {
    if (activeServiceNumber != 0) {
      // already activated
      return;
    }
    TextMode mode = currentTextMode;
    if (mode == TextMode.DTVCC708 || mode == TextMode.AUTO_708) {
      int serviceNumber = videoModel.getDtvccServiceNumber();
      if (serviceNumber != 0) {
        URINode uri = URIManager.getURIEncoder().encodeURIEntityId(URITreeNode.create(textRegistredSource), primaryTextRegistredDataName);
        try {
          Data data = getDataServiceInterface().getCurrentData(uri);
          if (data == null) {
            log.error("Data not found: " + uri.getURIString());
            return;
          }
          if (data instanceof DTVCC) {
            DTVCC dtvccData = (DTVCC) data;
            dtvccData.activateService(serviceNumber);
            activeServiceNumber = serviceNumber;
          } else {
            log.error("Data is not an instance of DTVCC: " + uri.getURIString());
            return;
          }
        } catch (DataServiceException e) {
          log.error("Unable to activate service decoding.", e);
        }
      }
    }
  }

  /**
   * Turns off the recorded service on the current DTVCC data. The counter is reset when the data
   * is missing too, but stays set if the data service throws.
   */
  private synchronized void deactivateServiceDecoding() {
    if (activeServiceNumber != 0) {
      URINode uri = URIManager.getURIEncoder().encodeURIEntityId(
          URITreeNode.create(textRegistredSource),
          primaryTextRegistredDataName);

      try {
        DTVCC dtvccData = (DTVCC) getDataServiceInterface().getCurrentData(uri);
        if (dtvccData != null) {
          dtvccData.deactivateService(activeServiceNumber);
          activeServiceNumber = 0;
        } else {
          log.error("Data not found: " + uri.getURIString());
          activeServiceNumber = 0;
          return;
        }
      } catch (DataServiceException e) {
        log.error("Unable to deactivate service decoding.", e);
      }
    }
  }

  /**
   * Also forgets the last known format, so the next getTextMode cannot rely on a format from the
   * old source.
   */
  private void unsubscribeVideoFormat() {
    if (videoFormatRegistredSource != null) {
      try {
        if (StringUtils.isNotEmpty(videoFormatRegistredSource)) {
          URINode uri = URIManager.getURIEncoder()
              .encodeURIEntityId(
                  URITreeNode.create(videoFormatRegistredSource),
                  "videoFormat");

          getDataServiceInterface().unBindListener(uri,
              videoFormatDataListener);
          videoFormat = null;
          videoFormatRegistredSource = null;
        }
      } catch (DataServiceException e) {
        log.error("Unable to unregister from the video format data source: "
            + videoFormatRegistredSource, e);
      }

    }
  }

  /**
   * Returns service number to language from the DTVCC service descriptors, only while DTVCC708 is
   * the displayed mode; otherwise, or on any failure, it returns an empty map.
   */
  private Map<Integer, String> getLanguageMap() {
    Map<Integer, String> languageMap = new HashMap<Integer, String>();
    
    if (getCurrentTextMode() == TextMode.DTVCC708) {
      if (textRegistredSource != null && primaryTextRegistredDataName != null) {
        URINode uri = URIManager.getURIEncoder().encodeURIEntityId(URITreeNode.create(textRegistredSource), primaryTextRegistredDataName);
        try {
          DTVCC dtvccData = (DTVCC) getDataServiceInterface().getCurrentData(uri);
          if (dtvccData == null) {
            log.error("Data not found: " + uri.getURIString());
          } else {
            Map<Integer, ServiceDescriptor> serviceDescriptors = dtvccData.getServiceDescriptors();
  
            for (int serviceNumber : serviceDescriptors.keySet()) {
              ServiceDescriptor serviceDescriptor = serviceDescriptors.get(serviceNumber);
              languageMap.put(serviceNumber, serviceDescriptor.getLanguage());
            }
          }
        } catch (DataServiceException e) {
          log.error("Unable get the language map.", e);
        }
      }
    }
    
    return languageMap;
  }
  
  /**
   * Call this when the model's source changes: it moves the video format binding to the new source
   * and then rebuilds the text subscription.
   */
  public void updateVideoSource() {
    unsubscribeVideoFormat();
    subscribeVideoFormat();
    updateTextMode();
  }

  /**
   * The pen is enabled only for the AUTO colour mode. Unbinding comes before clearing, so no late
   * packet refills the models; init then binds according to the current model.
   */
  public synchronized void updateTextMode() {
    boolean penEnabled = videoModel.getTextColorMode() == VideoModel.TextColorMode.AUTO;
    textModel.setPenEnabled(penEnabled);
    unsubscribeText();
    textModel.clear();
    primaryTextModel.clear();
    secondaryTextModel.clear();
    
    init();
  }

  /**
   * Synchronized so that concurrent first calls create only one service interface.
   */
  private synchronized DataServiceInterface getDataServiceInterface() {
    if (dsi == null) {
      dsi = DSIManager.getDSIFactory().getDataService();
    }
    return dsi;
  }

  /**
   * The icon follows the bound mode; with nothing bound it shows the disabled icon.
   */
  private Icon getMenuIcon() {
    TextMode textMode = getCurrentTextMode(); 
    
    if (textMode == null) {
      return VideoUI.CC_DISABLED_ICON;
    } else {
      switch (textMode) {
      case CC608  : 
      case DTVCC708 : return VideoUI.CC_ENABLED_ICON;
      case WST: return VideoUI.WST_ENABLED_ICON;
      case DVB: return VideoUI.DVB_ENABLED_ICON;
      case SCTE27: return VideoUI.SCTE27_ENABLED_ICON;
      case AUTO   : {
        assert (false) : "Auto mode should have been resolved with the video format.";
        return VideoUI.CC_DISABLED_ICON;
      }
      default : {
        assert (false) : "Unsupported video format text mode: " + videoModel.getTextMode();
        return VideoUI.CC_DISABLED_ICON;
      }
      }
    }
  }

  /**
   * The label follows the bound mode, so in AUTO it names the mode actually found, or the unknown
   * label when nothing is bound.
   */
  private String getMenuLabel() {
    TextMode textMode = getCurrentTextMode();
    
    if (textMode == null) {
      return i18n.getString(TEXT_MODE_LABEL_UNKNOWN);
    } else {
      switch (textMode) {
      case CC608  : return i18n.getString(TEXT_MODE_LABEL_CC608);
      case DTVCC708 : return i18n.getString(TEXT_MODE_LABEL_DTVCC708);
      case WST : return i18n.getString(TEXT_MODE_LABEL_WST);
      case DVB : return i18n.getString(TEXT_MODE_LABEL_DVB);
      case SCTE27 : return i18n.getString(TEXT_MODE_LABEL_SCTE27);
      case AUTO   : {
        assert (false) : "Auto mode should have been resolved with the video format.";
        return i18n.getString(TEXT_MODE_LABEL_UNKNOWN);
      }
      default :
        assert (false) : "Unsupported video format text mode: " + videoModel.getTextMode();
        return i18n.getString(TEXT_MODE_LABEL_UNKNOWN);
      }
    }
  }

  /**
   * The text mode menu.
   */
  public JMenu getMenu(Insets insets, Rectangle displayBounds) {
    // Saved so that the submenus built by the helper methods use the same positioning.
    this.insets = insets;
    this.displayBounds = displayBounds;
    JMenu textModeMenu = new JLongMenu(getMenuLabel(), insets, displayBounds);
    textModeMenu.setDisabledIcon(VideoUI.CC_DISABLED_ICON);
    textModeMenu.setIcon(getMenuIcon());
    UIUtils.adjustFontSize(textModeMenu);
    buildDefaultMenu(textModeMenu);
    return textModeMenu;
  }

  /**
   * Rebuilds from scratch: an Off or Enable entry, then the items for the bound mode, then the
   * mode choices, which sit at top level when nothing is bound and in a submenu otherwise.
   */
  private void buildDefaultMenu(JMenu menu) {
    menu.removeAll();
    TextMode textMode = getCurrentTextMode();
    // Merging applies only while a mode is bound; with nothing bound, the menu offers a separate
    // enable checkbox instead.
    mergeServiceSelectionAndTextEnabled = (textMode != null);
    addEnableTextOrOffMenuItem(menu);

    if (textMode != null) {
      switch (textMode) {
      case CC608  : buildCC608Menu(menu); break;
      case DTVCC708 : buildDTVCC708Menu(menu); break;
      case WST : buildWstMenu(menu); break;
      case DVB : buildBitmapMenu(menu, ElementaryStreamType.DVB_SUBTITLING); break;
      case SCTE27 : buildBitmapMenu(menu, ElementaryStreamType.SCTE27_SUBTITLING); break;
      case AUTO   : {
        assert (false) : "Auto mode should have been resolved with the video format.";
        break;
      }
      default :
        assert (false) : "Unsupported video format text mode: " + videoModel.getTextMode();
      break;
      }
    }

    if (textMode == null) {
      addTextModeSelectionMenuItems(menu);
    } else {
      menu.addSeparator();
      JMenu textModeMenu = new JLongMenu(i18n.getString(TEXT_MODE_LABEL), insets, displayBounds);
      UIUtils.adjustFontSize(textModeMenu);
      menu.add(textModeMenu);
      addTextModeSelectionMenuItems(textModeMenu);
    }
  }

  private void buildCC608Menu(JMenu menu) {
    addCcServiceSelectionMenuItems(menu);
  }

  private void buildDTVCC708Menu(JMenu menu) {
    addDtvccServiceSelectionMenuItems(menu);
  }

  private void buildWstMenu(JMenu menu) {
    addWstPageSelectionMenuItems(menu);
  }

  /**
   * Selects the first available language that matches the stored setting. Index-based settings
   * count every entry, while code-based ones count only entries with the same code. For example,
   * with entries eng, fra, fra and a stored fra at index 1, the third entry is chosen. The match's
   * pid, index and sub-index are then written back into the stored setting in place.
   */
  private void buildBitmapMenu(JMenu menu, ElementaryStreamType streamType) {
    // Get stored language setting
    final LanguageSetting modelLanguageSetting = videoModel.getSubtitleLanguage(streamType);
    final int modelLangIndex = modelLanguageSetting.getIndex();
    final String modelLangCode = modelLanguageSetting.getLangIsoCode();
    int languageIndex = 0;
    boolean selected = false;
    List<LanguageSetting> languageSettings = StreamingUriHelper.getAvailableBitmapLanguages(videoModel.getSrc(), streamType);
    for (LanguageSetting languageSetting : languageSettings) {

      final JRadioButtonMenuItem bitmapLanguageItem = new JRadioButtonMenuItem(languageSetting.toStringLangPid());
      bitmapLanguageItem.addActionListener(new BitmapSubtitleSelectionActionListener(languageSetting));
      UIUtils.adjustFontSize(bitmapLanguageItem);
      menu.add(bitmapLanguageItem);
      /*
       * Initiate the default current selection with the stored (or updated)
       * language setting
       */
      if (!selected) {
        if (modelLanguageSetting.getLanguageSettingType() == LanguageSetting.LanguageSettingType.streamIndexBased) {
          if (languageIndex++ == modelLangIndex)
            selected = true;
        } else {
          if (languageSetting.getLangIsoCode().equals(modelLangCode)) {
            if (languageIndex++ == modelLangIndex)
              selected = true;
          }
        }
        if (selected) {
          modelLanguageSetting.setPidStream(languageSetting.getPidStream());
          modelLanguageSetting.setIndex(languageSetting.getIndex());
          modelLanguageSetting.setSubIndex(languageSetting.getSubIndex());
          if (videoModel.isTextEnabled()) {
            bitmapLanguageItem.setSelected(true);
          }
        }
      }
    }
  }

  /**
   * Builds a flat menu holding the CC, DTVCC and WST submenus whatever mode is bound. Merging is
   * forced off, so selections show even while text is disabled.
   */
  private void buildDebugMenu(JMenu menu) {
    mergeServiceSelectionAndTextEnabled = false;
    menu.removeAll();
    addEnableTextOrOffMenuItem(menu);
    addTextModeSelectionMenuItems(menu);

    menu.addSeparator();

    // CC sub menu
    JMenu ccMenu = new JLongMenu(i18n.getString(CC_LABEL), insets, displayBounds);
    UIUtils.adjustFontSize(ccMenu);
    menu.add(ccMenu);
    addCcServiceSelectionMenuItems(ccMenu);
    
    // DTVCC sub menu
    JMenu dtvccMenu = new JLongMenu(i18n.getString(DTVCC_LABEL), insets, displayBounds);
    UIUtils.adjustFontSize(dtvccMenu);
    menu.add(dtvccMenu);
    addDtvccServiceSelectionMenuItems(dtvccMenu);
    
    // WST sub menu
    JMenu wstMenu = new JLongMenu(i18n.getString(WST_LABEL), insets, displayBounds);
    UIUtils.adjustFontSize(wstMenu);
    menu.add(wstMenu);
    addWstPageSelectionMenuItems(wstMenu);
  }
  
  /**
   * For example, "eng" becomes "(eng)", and a missing entry becomes an empty string so the service
   * label has no language part.
   */
  private String getLanguageString(Map<Integer, String> languageMap, int serviceNumber) {
    String language = languageMap.get(serviceNumber);
    
    if (language == null) {
      language = "";
    } else {
      language = "(" + language + ")";
    }
    return language;
  }
  
  /**
   * Both properties set here are watched by propertyChangeListener, so the selection takes effect
   * through updateTextMode.
   */
  final class ServiceSelectionActionListener implements ActionListener {
    private final int serviceNumber;

    public ServiceSelectionActionListener(int serviceNumber) {
      this.serviceNumber = serviceNumber;
    }

    public void actionPerformed(ActionEvent e) {
      videoModel.setDtvccServiceNumber(serviceNumber);
      videoModel.setTextEnabled(true);
    }
  }

  /**
   * Stores the chosen WST page and enables text; both properties are watched, so the new page
   * takes effect through a rebuild.
   */
  final class PageSelectionActionListener implements ActionListener {
    private final int page;

    public PageSelectionActionListener(int page) {
      this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
      videoModel.setWstPageNumber(page);
      videoModel.setTextEnabled(true);
    }
  }

  /**
   * Stores the chosen bitmap language and enables text; the language tags are watched, so the new
   * stream is bound through a rebuild.
   */
  final class BitmapSubtitleSelectionActionListener implements ActionListener {
    private final LanguageSetting languageSetting;

    public BitmapSubtitleSelectionActionListener(LanguageSetting languageSetting) {
      this.languageSetting = languageSetting;
    }

    public void actionPerformed(ActionEvent e) {
      videoModel.setBitmapSubtitleLang(languageSetting);
      videoModel.setTextEnabled(true);
    }
  }

  /**
   * Lists services 1 to 6 directly and 7 to 63 in an Extended submenu split into blocks: 7–9,
   * 10–19, and so on up to 60–63. All items share one button group, so at most one is selected.
   */
  private void addDtvccServiceSelectionMenuItems(JMenu menu) {
    int selectedService = videoModel.getDtvccServiceNumber();
    Map<Integer, String> languageMap = getLanguageMap();
    ButtonGroup dtvccGroup = new ButtonGroup();
    
    // First deal with the 6 first services
    for (int serviceNumber = 1; serviceNumber < 7; serviceNumber++) {
      String format = i18n.getString(DTVCC_LABEL_SERVICE);
      String language = getLanguageString(languageMap, serviceNumber);
      String itemString = MessageFormat.format(format, serviceNumber, language);
      JRadioButtonMenuItem service = new JRadioButtonMenuItem(itemString);
      UIUtils.adjustFontSize(service);
      menu.add(service);
      dtvccGroup.add(service);
      service.addActionListener(new ServiceSelectionActionListener(serviceNumber));
      if (selectedService == serviceNumber && shouldServiceSelectionBeSet()) {
        service.setSelected(true);
      }
    }
    
    // if the current selected service is not 1--6, lets add it
    if (videoModel.getDtvccServiceNumber() >= 7 && shouldServiceSelectionBeSet()) {
      String format = i18n.getString(DTVCC_LABEL_SERVICE);
      String language = getLanguageString(languageMap, selectedService);
      String itemString = MessageFormat.format(format, selectedService, language);
      JRadioButtonMenuItem service = new JRadioButtonMenuItem(itemString);
      UIUtils.adjustFontSize(service);
      service.setSelected(true);
      menu.add(service);
    }
    
    // Just add an extended sub menu
    JMenu dtvccExtendedMenu = new JLongMenu(i18n.getString(DTVCC_LABEL_EXTENDED), insets, displayBounds);
    UIUtils.adjustFontSize(dtvccExtendedMenu );
    menu.addSeparator();
    menu.add(dtvccExtendedMenu);

    // Lets deal now with extended service numbers.
    // Add a sub menu for each chunk of 10 services
    JMenu extendedSubMenu = null;
    for (int serviceNumber = 7; serviceNumber <= 63; serviceNumber++) {
      if (extendedSubMenu == null || serviceNumber % 10 == 0) {
        int from = serviceNumber;
        // careful: menu must end at 63
        int to = Math.min(((serviceNumber / 10) + 1) * 10 - 1, 63);
        String format = i18n.getString(DTVCC_LABEL_RANGE);
        String itemString = MessageFormat.format(format, from, to);
        extendedSubMenu = new JLongMenu(itemString, insets, displayBounds);
        UIUtils.adjustFontSize(extendedSubMenu);
        dtvccExtendedMenu.add(extendedSubMenu);
      }
      String format = i18n.getString(DTVCC_LABEL_SERVICE);
      String language = getLanguageString(languageMap, serviceNumber);
      String itemString = MessageFormat.format(format, serviceNumber, language);
      JRadioButtonMenuItem service = new JRadioButtonMenuItem(itemString);
      UIUtils.adjustFontSize(service);
      extendedSubMenu.add(service);
      dtvccGroup.add(service);
      service.addActionListener(new ServiceSelectionActionListener(serviceNumber));
      if (selectedService == serviceNumber && shouldServiceSelectionBeSet()) {
        service.setSelected(true);
      }
    }
  }
  
  /**
   * One radio item per page up to WST_PAGE_MAX, labelled by letter (page 1 is A) and by its
   * calibrated value, or Disabled when the calibration manager returns -1.
   */
  private void addWstPageSelectionMenuItems(JMenu menu) {
    String src = videoModel.getSubtitlingSrc();
    
    ButtonGroup wstGroup = new ButtonGroup();
    for (int page = 1; page <= VideoModel.WST_PAGE_MAX; page++) {
      String format = i18n.getString(WST_LABEL_PAGE);
      String pageString = Character.toString((char)(page - 1 + 'A'));
      int pageValue = WstPageCalibrationManager.getInstance().getValue(src, page);
      String itemString = MessageFormat.format(format, pageString, pageValue == -1 ? "Disabled" : pageValue);
      JRadioButtonMenuItem pageItem = new JRadioButtonMenuItem(itemString);
      UIUtils.adjustFontSize(pageItem);
      menu.add(pageItem);
      wstGroup.add(pageItem);
      pageItem.addActionListener(new PageSelectionActionListener(page));
      if (videoModel.getWstPageNumber() == page && shouldServiceSelectionBeSet()) {
        pageItem.setSelected(true);
      }
    }

    // calibration disabled on rainbow platforms
    if (!NativeInfo.isRainbow()) {
      // These local values hide the saved fields: the edit submenu uses zero insets and the bounds
      // of the model's head.
      Insets insets = new Insets(0, 0, 0, 0);
      Rectangle displayBounds = DisplayProperties.getDisplayBounds(videoModel.getHeadNumber()); 
      // Lets now add an "edit" sub menu with which the page mapping
      // can be calibrated
      menu.addSeparator();
      String itemString = i18n.getString(WST_LABEL_EDIT);
      JMenu editItem = new JLongMenu(itemString, insets, displayBounds);
      UIUtils.adjustFontSize(editItem);
      menu.add(editItem);
      final WSTEditMenuPanel pane = new WSTEditMenuPanel(src);
      editItem.add(pane);
    
      // the calibrations are applied when the popup menu disappears
      editItem.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
  
        // Calibrations are applied only when the edit popup closes, not on each spinner change.
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
          pane.performCalibrations();
        }
  
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }
      });
    }
  }
  
  /**
   * Only CC1 is offered; choosing it sets the CC mode and enables text.
   */
  private void addCcServiceSelectionMenuItems(JMenu menu) {
    ButtonGroup ccGroup = new ButtonGroup();
    JRadioButtonMenuItem cc1 = new JRadioButtonMenuItem(i18n.getString(CC_LABEL_CC1));
    UIUtils.adjustFontSize(cc1);
    menu.add(cc1);
    ccGroup.add(cc1);
    cc1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        videoModel.setCcMode(CCMode.CC1);
        videoModel.setTextEnabled(true);
      }
    });
    if (videoModel.getCcMode() == CCMode.CC1 && shouldServiceSelectionBeSet()) {
      cc1.setSelected(true);
    }
  }
  
  /**
   * The selection marks the mode requested in the model, which may be AUTO, while the label above
   * shows the resolved mode. These items change only the mode and leave enablement alone.
   */
  private void addTextModeSelectionMenuItems(JMenu menu) {
    // Auto menu item
    ButtonGroup textModeGroup = new ButtonGroup();
    JRadioButtonMenuItem autoSense = new JRadioButtonMenuItem(i18n.getString(TEXT_MODE_LABEL_AUTO));
    UIUtils.adjustFontSize(autoSense);
    menu.add(autoSense);
    textModeGroup.add(autoSense);
    autoSense.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        videoModel.setTextMode(TextMode.AUTO);
      }
    });
    if (videoModel.getTextMode() == TextMode.AUTO) {
      autoSense.setSelected(true);
    }

    // 608 menu item
    JRadioButtonMenuItem textModeCC608 = new JRadioButtonMenuItem(
        i18n.getString(TEXT_MODE_LABEL_CC608));
    UIUtils.adjustFontSize(textModeCC608);
    menu.add(textModeCC608);
    textModeGroup.add(textModeCC608);
    textModeCC608.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        videoModel.setTextMode(TextMode.CC608);
      }
    });
    if (videoModel.getTextMode() == TextMode.CC608) {
      textModeCC608.setSelected(true);
    }

    // 708 menu item
    JRadioButtonMenuItem textModeDTVCC708 = new JRadioButtonMenuItem(
        i18n.getString(TEXT_MODE_LABEL_DTVCC708));
    UIUtils.adjustFontSize(textModeDTVCC708);
    menu.add(textModeDTVCC708);
    textModeGroup.add(textModeDTVCC708);
    textModeDTVCC708.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        videoModel.setTextMode(TextMode.DTVCC708);
      }
    });
    if (videoModel.getTextMode() == TextMode.DTVCC708) {
      textModeDTVCC708.setSelected(true);
    }

    // wst menu item
    JRadioButtonMenuItem textModeWST = new JRadioButtonMenuItem(i18n.getString(TEXT_MODE_LABEL_WST));
    UIUtils.adjustFontSize(textModeWST);
    menu.add(textModeWST);
    textModeGroup.add(textModeWST);
    textModeWST.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        videoModel.setTextMode(TextMode.WST);
      }
    });
    if (videoModel.getTextMode() == TextMode.WST) {
      textModeWST.setSelected(true);
    }

    // dvb menu item
    JRadioButtonMenuItem textModeDVB = new JRadioButtonMenuItem(i18n.getString(TEXT_MODE_LABEL_DVB));
    UIUtils.adjustFontSize(textModeDVB);
    menu.add(textModeDVB);
    textModeGroup.add(textModeDVB);
    textModeDVB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        videoModel.setTextMode(TextMode.DVB);
      }
    });
    if (videoModel.getTextMode() == TextMode.DVB) {
      textModeDVB.setSelected(true);
    }

    // scte27 menu item
    JRadioButtonMenuItem textModeSCTE27 = new JRadioButtonMenuItem(i18n.getString(TEXT_MODE_LABEL_SCTE27));
    UIUtils.adjustFontSize(textModeSCTE27);
    menu.add(textModeSCTE27);
    textModeGroup.add(textModeSCTE27);
    textModeSCTE27.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        videoModel.setTextMode(TextMode.SCTE27);
      }
    });
    if (videoModel.getTextMode() == TextMode.SCTE27) {
      textModeSCTE27.setSelected(true);
    }    
  }
  
  /**
   * In merged mode the Off radio stands in for the enable checkbox, and no separator follows it.
   */
  private void addEnableTextOrOffMenuItem(JMenu menu) {
    if (mergeServiceSelectionAndTextEnabled) {
      addOffMenuItem(menu);
    } else {
      addEnableTextMenuMenuItem(menu);
      menu.addSeparator();
    }
  }
  
  private void addEnableTextMenuMenuItem(JMenu menu) {
    JCheckBoxMenuItem textEnabled = new JCheckBoxMenuItem(i18n.getString(TEXT_ENABLED_LABEL));
    UIUtils.adjustFontSize(textEnabled);
    menu.add(textEnabled);
    textEnabled.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JCheckBoxMenuItem textEnabled = (JCheckBoxMenuItem) e.getSource();
        videoModel.setTextEnabled(textEnabled.isSelected());
      }
    });
    if (videoModel.isTextEnabled()) {
      textEnabled.setSelected(true);
    }      
  }

  private void addOffMenuItem(JMenu menu) {
    JRadioButtonMenuItem off = new JRadioButtonMenuItem(i18n.getString(TEXT_OFF_LABEL));
    UIUtils.adjustFontSize(off);
    menu.add(off);
    off.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        videoModel.setTextEnabled(false);
      }
    });
    if (!videoModel.isTextEnabled()) {
      off.setSelected(true);
    }
  }

  /**
   * In merged mode, showing a selected service while text is off would suggest text is on, so
   * selection marks appear only while text is enabled.
   */
  private boolean shouldServiceSelectionBeSet() {
    return !mergeServiceSelectionAndTextEnabled || videoModel.isTextEnabled();
  }

  /**
   * Builds one spinner per page, ranging from 100 to 899. A page reported as -1 starts at 100.
   * currentValues keeps each spinner's starting value, so only pages the user changed are
   * calibrated.
   */
  private class WSTEditMenuPanel extends JPanel {

    private Map<Integer, Integer> currentValues = new HashMap<Integer, Integer>();
    private Map<Integer, JSpinner> editors = new HashMap<Integer, JSpinner>();
    private final String src; 
    public WSTEditMenuPanel(String src) {
      super(new BorderLayout());
      this.src = src;
      
      JPanel editor = new JPanel();
      
      editor.setLayout(new SpringLayout());
      for (int page = 1; page <= VideoModel.WST_PAGE_MAX; page++) {
        String pageString = Character.toString((char)(page - 1 + 'A'));
        String format = i18n.getString(WST_LABEL_EDIT_PAGE);
        String itemString = MessageFormat.format(format, pageString);
        JLabel spinnerLabel = new JLabel(itemString);
        UIUtils.adjustFontSize(spinnerLabel);
        int currentPage = WstPageCalibrationManager.getInstance().getValue(src, page);
        int spinnerPage = currentPage == -1 ? 100 : currentPage;
        JSpinner spinner = new MenuJSPinner(new SpinnerNumberModel(spinnerPage, 100, 899, 1));
        JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(spinner, "#");
        spinner.setEditor(numberEditor);
        UIUtils.adjustFontSize(spinner);
        editor.add(spinnerLabel);
        spinnerLabel.setLabelFor(spinner);
        editor.add(spinner);
        currentValues.put(page, spinnerPage);
        editors.put(page, spinner);
      }

      SpringUtilities.makeCompactGrid(editor,
                                      VideoModel.WST_PAGE_MAX, 2,
                                      5, 5,
                                      5, 5);

      add(editor, BorderLayout.CENTER);
    }
    
    public void performCalibrations() {
      for (Integer key : currentValues.keySet()) {
        int value = commitEditor(editors.get(key));
  
        // currentValues is updated only when calibrate reports success, so a failed page is tried
        // again the next time the popup closes.
        if ((value != currentValues.get(key))) {
          if (WstPageCalibrationManager.getInstance().calibrate(src, key, value)) {
            currentValues.put(key, value);
          }
        } 
      }
    }
    /**
     * If the typed text cannot be parsed, the field is reset to the last valid value, and that
     * value is returned instead.
     */
    private int commitEditor(JSpinner spinner) {
      try{
        spinner.commitEdit();
      } catch (ParseException pe) {
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.NumberEditor) {
          ((JSpinner.NumberEditor)editor).getTextField().setValue(spinner.getValue());
        }
      }
      return ((Integer)spinner.getValue()).intValue();
    }
  }

  /**
   * Spinner used in the WST edit panel; it reports no input context, whatever its parent would
   * supply.
   */
  private class MenuJSPinner extends JSpinner {

    public MenuJSPinner(SpinnerModel model) {
      super(model);
    }

    @Override
    public InputContext getInputContext() {
      return null;
    }
  }
}
