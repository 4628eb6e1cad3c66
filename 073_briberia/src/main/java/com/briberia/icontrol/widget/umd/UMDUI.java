/*
 * Renders a text display as a trapezoid-shaped text area, optionally flanked by a left and a right
 * tally, and keeps it in step with a UMDModel. initialize wires the model, builds the layout
 * regions from the given size and attaches the channel resolver; after that, setBounds and model
 * property events rebuild regions, shapes, colours and text. Text is shown whole, cycled one
 * newline-separated piece at a time, or scrolled as a marquee by a Swing Timer that calls
 * changeText. When the model has a status alarm, alarm events drive colours and register this
 * widget with BlinkUpdater, which calls blink; clean stops the timer and detaches the listeners
 * added here.
 */
package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.web.region.InvalidRegionAlignmentException;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RegionAlign;
import com.briberia.icontrol.web.region.RegionPoint;
import com.briberia.icontrol.web.region.RootLayout;
import com.briberia.commons.scaling.ScalerManager;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.alarm.BlinkMode;
import com.briberia.icontrol.widget.alarm.Unlatchable;
import com.briberia.icontrol.widget.channel.ChannelResolverFactory;
import com.briberia.icontrol.widget.js.WidgetStatusListener;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.region.TrapezoidRegion;
import com.briberia.icontrol.widget.text.HorizontalTextPosition;
import com.briberia.icontrol.widget.text.TextFormat;
import com.briberia.icontrol.widget.text.VerticalTextPosition;
import com.briberia.icontrol.widget.types.BevelType;
import com.briberia.icontrol.widget.types.CycleType;
import com.briberia.icontrol.widget.util.BlinkUpdater;
import com.briberia.icontrol.widget.util.Blinker;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.icontrol.widget.util.MBeanConnectors;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.miro.text.TextHandling;
import com.briberia.miro.text.TextHelperInterface;
import com.briberia.miro.text.TextWidget;
import com.briberia.miro.text.TextWidgetEvent;
import com.briberia.miro.text.TextWidgetListener;
import com.briberia.miro.umd.UMDWidget;
import com.briberia.icontrol.widget.util.RepaintHandler;
import com.briberia.riverdance.RiverdanceRepaintManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Scriptable;

public class UMDUI extends KaleidoWidgetUI implements TextWidgetListener, Blinker, Unlatchable {

  private static final long serialVersionUID = 1L;
  private static Log logger = LogFactory.getLog(UMDUI.class);

  /**
   * Smallest size given to the in-place text editor, so a tiny or fully clipped text area still
   * gets a usable editing box.
   */
  private static final int MINIMUM_TEXT_EDITOR_WIDTH = 75;
  private static final int MINIMUM_TEXT_EDITOR_HEIGHT = 25;

  /**
   * Listens to the UMDModel itself; added in initialize and removed in clean.
   */
  protected PropertyChangeListenerImpl modelEventListener;

  /**
   * Script-facing status listener, created in initStatusAlarm and removed again in
   * cleanStatusAlarm.
   */
  private WidgetStatusListener statusListener4Script;

  private transient UMDModel model;

  /**
   * The tally components are created once and reused; initializeTallies and removeTallies only
   * attach, detach and clean them, while the matching regions are rebuilt by updateRegions.
   */
  private final TallyUI leftTallyUI = new TallyUI();
  private TallyRegion leftTallyRegion;

  private final TallyUI rightTallyUI = new TallyUI();
  private TallyRegion rightTallyRegion;

  private transient UMDWidget umd;
  private TrapezoidRegion umdRegion;

  private Region leftSpacingRegion;
  private Region rightSpacingRegion;
  /**
   * Anchor used when there are no tallies: horizontally at 50% of the root layout and at its top,
   * so the text area is centred.
   */
  private static final RegionPoint center = new RegionPoint("center", "50%", "0", RegionAlign.TOP_MID);

  private static ResourceBundle i18n = ResourceBundle.getBundle("UMDUI");
  private static String widgetName = i18n.getString("com.briberia.icontrol.widget.UMDUI.widgetName");

  private final ChangeTextListener changeTextListener = new ChangeTextListener();

  /**
   * Stays null unless the static block below manages to create an instance; changeText only
   * notifies it when it is non-null.
   */
  private static CyclingListenerInterface cyclingListener = null;
  // optional listener class named by a system property
  static {
    // The property holds a class name that must implement CyclingListenerInterface and have a
    // no-argument constructor; any failure, including a wrong type from asSubclass, is logged and
    // leaves the listener null.
    String className = System.getProperty("com.briberia.icontrol.widget.umd.CyclingListener");
    if (className != null) {
      try {
        Class<? extends CyclingListenerInterface> clazz = Class.forName(className).asSubclass(CyclingListenerInterface.class);
        cyclingListener = clazz.newInstance();
      } catch (Exception e) {
        logger.error("Could not instantiate CyclingListener : " + className);
      }
    }
  }

  private final RootLayout rootLayout = new RootLayout();

  /**
   * The model listener must exist before initialize can register it, and initializeUI creates the
   * text display that every later method uses.
   */
  public UMDUI() {
    super("KUMD");
    modelEventListener = new PropertyChangeListenerImpl();
    initializeUI();
  }

  private void initializeUI() {
    setOpaque(false);
    // Null layout: children are positioned by hand in updateShapes from the computed regions.
    setLayout(null);
    umd = new UMDWidget();
    // Registers this widget for textChanged, which writes edited text back into the model.
    umd.getTextWidget().addTextWidgetListener(this);
    // sets the text helper unless XEdit is running
    if (!MBeanConnectors.XEDIT_IS_RUNNING) {
      setTextHelperInterface(KXTextHelper.getInstance());
    }
    add(umd);
  }

  public void setTextHelperInterface(TextHelperInterface helper) {
    umd.getTextWidget().setTextHelper(helper);
  }

  @Override
  protected JPopupMenu getPopupMenu() {
    JPopupMenu popup = super.getPopupMenu();
    JMenuItem acknowledge = new JMenuItem(i18n.getString("com.briberia.icontrol.widget.UMDUI.popupmenu.unlatch"));
    acknowledge.setIcon(UNLATCH_ENABLED_ICON);
    acknowledge.setDisabledIcon(UNLATCH_DISABLED_ICON);
    acknowledge.setEnabled(model.getStatusAlarm().isLatched());
    UIUtils.adjustFontSize(acknowledge);
    popup.add(acknowledge);
    acknowledge.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        unlatch();
      }
    });

    if (model.isStaticText()) {
      JMenuItem changeText = new JMenuItem(getTextChange());
      UIUtils.adjustFontSize(changeText);
      popup.add(changeText);
      changeText.addActionListener(changeTextListener);
    }
    return popup;
  }

  protected String getTextChange() {
    return i18n.getString("com.briberia.icontrol.widget.UMDUI.popupmenu.textchange");
  }

  /**
   * Opens the in-place editor over the visible part of the text area, clipped to the current
   * display and pushed back inside its right and bottom edges. Example: display rectangle
   * (0,0,1920,1080) and inner bounds (1900,10,40,20) intersect to (1900,10,20,20), which is
   * widened to 75x25; its right edge 1975 exceeds 1920 by 55, so the box moves left to x=1845.
   */
  private class ChangeTextListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      int headNumber = DisplayProperties.getHeadNumber(UMDUI.this);
      Rectangle displayBounds = DisplayProperties.getDisplayBounds(headNumber);

      Window rootWindow = SwingUtilities.getWindowAncestor(UMDUI.this);
      // Gives the window's top-left corner in the text display's coordinates, so the display
      // rectangle built next is expressed in the same space as the region's inner bounds.
      Point fromCompToScreen = SwingUtilities.convertPoint(rootWindow, 0, 0, umd);
      Rectangle translatedDisplayBounds = new Rectangle(fromCompToScreen, displayBounds.getSize());

      Rectangle innerBounds = umdRegion.getInnerBounds();
      Rectangle clippedBounds = translatedDisplayBounds.intersection(innerBounds);
      clippedBounds.width = Math.max(clippedBounds.width, MINIMUM_TEXT_EDITOR_WIDTH);
      clippedBounds.height = Math.max(clippedBounds.height, MINIMUM_TEXT_EDITOR_HEIGHT);

      // Overflow past the display's right or bottom edge, caused only by the minimum-size
      // widening; a negative difference means no overflow and is clamped to zero.
      int deltaX = Math.max((int) (clippedBounds.getMaxX() - translatedDisplayBounds.getMaxX()), 0);
      int deltaY = Math.max((int) (clippedBounds.getMaxY() - translatedDisplayBounds.getMaxY()), 0);
      clippedBounds.translate(-deltaX, -deltaY);
      umd.requestEditText(clippedBounds);
    }

  }

  @Override
  public void setBounds(int x, int y, int width, int height) {
    // Each resize rebuilds the layout regions, so the text area and tallies track the widget size.
    super.setBounds(x, y, width, height);

    updateRegions(width, height);
  }

  /**
   * Copies the current regions onto the child components. The same Rectangle is reused for each
   * getBounds call, and the tally components are only moved when both tally regions exist, which
   * updateRegions ensures only when tallies are enabled and no exception stopped it midway.
   */
  private void updateShapes() {
    Rectangle bounds = new Rectangle();
    umdRegion.getBounds(bounds);
    umd.setBounds(bounds);
    // The display needs the region's outline, the bevel value and the inner bounds together, so
    // outline and text area stay consistent.
    umd.setShape(umdRegion.getShape(), model.getBevel().getValue(), umdRegion.getInnerBounds());

    if ((leftTallyRegion != null) && (rightTallyRegion != null)) {
      leftTallyRegion.getBounds(bounds);
      leftTallyUI.setBounds(bounds);
      leftTallyUI.setShape(leftTallyRegion.getShape());

      rightTallyRegion.getBounds(bounds);
      rightTallyUI.setBounds(bounds);
      rightTallyUI.setShape(rightTallyRegion.getShape());
    }
  }

  /**
   * Rebuilds all regions in the root layout from the model. With tallies, they are laid out left
   * to right as left tally, spacing, text area, spacing, right tally, each starting at the running
   * sum of the normalized widths before it. Without tallies, only the centred text area exists.
   * Both tally regions are cleared first so stale tally shapes are never applied.
   */
  private void updateRegions() {
    leftTallyRegion = null;
    rightTallyRegion = null;
    try {
      if (model.isWithTallies()) {
        double xPos = 0;
        leftTallyRegion = new TallyRegion(rootLayout, "leftTally", "0", "0", model.getLeftTally().getWidth(), "auto", 0);
        leftTallyRegion.setPosition(TallyPosition.LEFT);
        leftTallyRegion.setLeftAngle(model.getLeftTally().getAngle());
        // The tally edge that faces the text area takes the opposite of the text area's angle, so
        // neighbouring slanted edges run in the same direction across the spacing gap.
        leftTallyRegion.setRightAngle(model.getAngle().getOpposite());
        // calcWidth is a scaled size, while region positions are given in normalized units, so
        // each width is converted back before it is added to xPos.
        xPos += ScalerManager.getProvider().getNormalized(leftTallyRegion.calcWidth());

        leftSpacingRegion = new Region(rootLayout, "leftSpacing", model.getLeftTally().getWidth(), "0", model.getSpacing(), "auto", 0);
        xPos += ScalerManager.getProvider().getNormalized(leftSpacingRegion.calcWidth());
        umdRegion = new TrapezoidRegion(rootLayout, "umd", String.valueOf(xPos), "0", model.getWidth(), "auto", 0);
        umdRegion.setLeftAngle(model.getAngle());
        umdRegion.setRightAngle(model.getAngle());
        xPos += ScalerManager.getProvider().getNormalized(umdRegion.calcWidth());

        rightSpacingRegion = new Region(rootLayout, "rightSpacing", String.valueOf(xPos), "0", model.getSpacing(), "auto", 0);
        xPos += ScalerManager.getProvider().getNormalized(rightSpacingRegion.calcWidth());
        rightTallyRegion = new TallyRegion(rootLayout, "rightTally", String.valueOf(xPos), "0", model.getRightTally().getWidth(), "auto", 0);
        rightTallyRegion.setPosition(TallyPosition.RIGHT);
        rightTallyRegion.setLeftAngle(model.getAngle().getOpposite());
        rightTallyRegion.setRightAngle(model.getRightTally().getAngle());
      } else {
        umdRegion = new TrapezoidRegion(rootLayout, "umd", center, model.getWidth(), "auto", 0);
        umdRegion.setLeftAngle(model.getAngle());
        umdRegion.setRightAngle(model.getAngle());
      }
    } catch (InvalidRegionAlignmentException ex) {
      // After this warning the regions built so far are kept, and updateShapes below still runs
      // with them.
      logger.warn("unable to update regions ex=" + ex);
    }

    updateShapes();
  }

  /**
   * A zero width or height skips the resize and rebuild entirely, so an empty bounds call keeps
   * the previous layout.
   */
  private void updateRegions(int aWidth, int aHeight) {
    if ((aWidth == 0) || (aHeight == 0)) {
      return;
    }
    rootLayout.setSize(aWidth, aHeight);
    updateRegions();
  }

  @Override
  public void initialize(GenericModel aModel, Dimension size, Scriptable jsScope) {
    super.initialize(aModel, size, jsScope);
    model = (UMDModel) aModel;
    model.addPropertyChangeListener(modelEventListener);
    if (model.isWithStatusAlarm()) {
      initStatusAlarm();
    }

    updateColor();

    updateText();
    umd.setFont(model.getFont());
    TextWidget textView = umd.getTextWidget();
    textView.setTextHandling(TextHandling.getEnum(model.getTextFormat().getValue()));
    textView.setHorizontalAlignment(model.getHorizontalPos().getValue());
    textView.setVerticalAlignment(model.getVerticalPos().getValue());
    umd.setTransparency(model.getBackgroundTransparency());
    umd.setOrientation(model.getOrientation());
    umd.setBevel(model.getBevel().getValue());
    if (model.isWithTallies()) {
      initializeTallies();
    }
    updateRegions(size.width, size.height);

    ChannelResolverFactory.getChannelResolver().attach(getModel(), getJsScope());
    updateCurrentState();
  }

  /**
   * Listens to the alarm and to its background and foreground status colours with the same
   * listener, so status, latch and colour events all reach alarmPropertyChangeListener.
   */
  private void initStatusAlarm() {
    model.getStatusAlarm().addPropertyChangeListener(alarmPropertyChangeListener);
    model.getStatusAlarm().getBgStatusColor().addPropertyChangeListener(alarmPropertyChangeListener);
    model.getStatusAlarm().getFgStatusColor().addPropertyChangeListener(alarmPropertyChangeListener);
    statusListener4Script = new WidgetStatusListener(this, model.getStatusAlarm());
    model.getStatusAlarm().addPropertyChangeListener(statusListener4Script);
  }

  private void cleanStatusAlarm() {
    model.getStatusAlarm().removePropertyChangeListener(alarmPropertyChangeListener);
    model.getStatusAlarm().getBgStatusColor().removePropertyChangeListener(alarmPropertyChangeListener);
    model.getStatusAlarm().getFgStatusColor().removePropertyChangeListener(alarmPropertyChangeListener);
    model.getStatusAlarm().removePropertyChangeListener(statusListener4Script);
  }

  /**
   * Configures both tallies with the widget's orientation and bevel, listens for their width and
   * angle changes, and initializes them in the JavaScript scope found under "parent", or in no
   * scope when the widget has none.
   */
  private void initializeTallies() {
    leftTallyUI.setOrientation(model.getOrientation());
    leftTallyUI.setBevel(model.getBevel().getValue());
    model.getLeftTally().addPropertyChangeListener(tallyPropertyChangeListener);
    Scriptable parentScope = (getJsScope() == null) ? null : (Scriptable) getJsScope().get("parent", getJsScope());
    leftTallyUI.initialize(model.getLeftTally(), null, parentScope);
    add(leftTallyUI);
    rightTallyUI.setOrientation(model.getOrientation());
    rightTallyUI.setBevel(model.getBevel().getValue());
    model.getRightTally().addPropertyChangeListener(tallyPropertyChangeListener);
    rightTallyUI.initialize(model.getRightTally(), null, parentScope);
    add(rightTallyUI);
  }

  /**
   * removeFromSwing is false when the whole widget is being cleaned, so only the listeners are
   * detached and the tally components are cleaned without being taken out of this container.
   */
  private void removeTallies(boolean removeFromSwing) {
    model.getLeftTally().removePropertyChangeListener(tallyPropertyChangeListener);
    model.getRightTally().removePropertyChangeListener(tallyPropertyChangeListener);
    if (removeFromSwing) {
      remove(leftTallyUI);
      remove(rightTallyUI);
    }
    leftTallyUI.clean();
    rightTallyUI.clean();
  }

  @Override
  public void clean() {
    // Stopping the timer first keeps changeText from firing while the rest of the widget is torn
    // down.
    if (cycleText != null)
      cycleText.stop();

    super.clean();
    // Any open text editor is closed before the text listener is removed, so no edit result
    // reaches a cleaned model.
    umd.cancelEditText();
    umd.getTextWidget().removeTextWidgetListener(this);
    model.removePropertyChangeListener(modelEventListener);
    if (model.isWithTallies()) {
      removeTallies(false);
    }

    if (model.isWithStatusAlarm()) {
      cleanStatusAlarm();
      model.getStatusAlarm().clean();
    }

    umd.getTextWidget().setTextHelper(null);
    BlinkUpdater.unregisterBlinker(this);
  }

  /**
   * Registers or unregisters this widget with BlinkUpdater from the current alarm state and blink
   * mode. The threshold cases fall through: under MINOR_OR_HIGHER a state of 25 fails the first
   * test, passes the MAJOR test and registers; a state of 10 fails all three tests and reaches the
   * unregister branch. The latch-driven mode is then applied as well.
   */
  protected void updateCurrentState() {
    if (model.isWithStatusAlarm()) {
      Alarm alarm = model.getStatusAlarm().getStatus();

      switch (model.getStatusAlarm().getBlinkMode()) {
        case OFF:
        case FOLLOW_LATCH:
          break;
        case MINOR_OR_HIGHER:
          if (alarm.getState() == 20) {
            BlinkUpdater.registerBlinker(this);
            break;
          };
          // fall through if the first test does not succeed
        case MAJOR_OR_HIGHER:
          if (alarm.getState() == 25) {
            BlinkUpdater.registerBlinker(this);
            break;
          };
          // fall through if the first test does not succeed
        case CRITICAL_OR_HIGHER:
          if (alarm.getState() == 30) {
            BlinkUpdater.registerBlinker(this);
          }
          else {
            BlinkUpdater.unregisterBlinker(this);
          }
          break;
        default: {
          assert (false) : "Unsupported blink mode: " + model.getStatusAlarm().getBlinkMode();
        }
      }

      updateCurrentLatchState();
    }
  }

  /**
   * Only the FOLLOW_LATCH mode ties blinking to the latch; every other mode leaves the blink
   * registration unchanged here.
   */
  protected void updateCurrentLatchState() {
    if (model.isWithStatusAlarm() && (model.getStatusAlarm().getBlinkMode() == BlinkMode.FOLLOW_LATCH)) {
      if (model.getStatusAlarm().isLatched()) {
        BlinkUpdater.registerBlinker(this);
      }
      else {
        BlinkUpdater.unregisterBlinker(this);
      }
    }
  }

  /**
   * Pushes all model colours and both transparencies to the display; called after any colour,
   * latch or alarm change.
   */
  private void updateColor() {
    umd.setStatusColor(model.getBackgroundColor(), model.getForegroundColor());
    umd.setLatchedColor(model.getLatchedColor());
    umd.setTransparency(model.getBackgroundTransparency());
    umd.setTextTransparency(model.getForegroundTransparency());
  }

  /**
   * Timer that drives cycling or marquee; created once in updateText and reused with a new delay
   * afterwards.
   */
  private Timer cycleText = null;
  /**
   * Separator that splits the model text into parts to cycle through.
   */
  private static final String token = "\n";
  private String[] textParts = null;
  private int cycleIdx = 0;

  /**
   * Chooses how the model text is shown and restarts the timer when it has to change over time.
   * For example, "A\nB" with CYCLE and a positive period shows "A" first; with MARQUEE it shows
   * "A, B, ". With no cycle type, or a period of zero or less, it shows "A B" and leaves the timer
   * stopped. A null text clears the display and leaves the timer stopped.
   */
  private synchronized void updateText() {

    if (cycleText != null)
      cycleText.stop();

    // Resetting the index makes every text or cycle change start from the first part.
    cycleIdx = 0;
    // Get the full text, that will be used only if the text is not to be cycled
    String txt = model.getTextValue();

    if (txt != null) {
      String[] parts = txt.split(token);

      UMDModel umdModel = (UMDModel) getModel();
      CycleType cycleType = umdModel.getCycleType();
      int cyclePeriod = umdModel.getCyclePeriod();

      boolean dynamic = true;
      // Cycling needs at least two parts; a single line with CYCLE falls through to the static
      // branch.
      boolean cycling = (CycleType.CYCLE.equals(cycleType)) && (cyclePeriod > 0) && (parts != null)
          && (parts.length > 1);
      boolean marquee = (CycleType.MARQUEE.equals(cycleType)) && (cyclePeriod > 0);

      if (cycling) {
        // One of the pieces of text is visible for cyclePeriod ms
        txt = parts[cycleIdx];
      }
      else if (marquee) {
        // All parts are displayed at the same time, the text
        // is shifted by one character at each cycle
        String separator = ", ";
        txt = StringUtils.join(parts, separator);
        
        // The trailing separator keeps a gap between the end and the start of the text when the
        // marquee wraps around.
        if (parts.length > 1)
          txt += separator;
      }
      else {
        // Display it all, no cycling
        textParts = null;
        txt = txt.replaceAll(token, " ");
        dynamic = false;
      }

      if (dynamic) {
        if (cycleText == null) {
          ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              changeText();
            }
          };
          cycleText = new Timer(cyclePeriod, al);
        }

        textParts = parts;
        // setDelay updates the period on the reused timer, and restart begins the schedule again
        // from now.
        cycleText.setDelay(cyclePeriod);
        cycleText.restart();
      }
    }

    umd.setText(txt);
  }

  /**
   * Timer callback that produces the next text. In marquee mode the first character moves to the
   * end, so "ABC" becomes "BCA"; an empty or null text is passed on unchanged. In cycle mode the
   * index advances and wraps, so with three parts it goes 0, 1, 2, 0. When neither applies,
   * newText stays null and the display is left as is.
   */
  public void changeText() {
    String newText = null;

    UMDModel umdModel = (UMDModel) getModel();
    boolean marquee = (CycleType.MARQUEE.equals(umdModel.getCycleType())) && (umdModel.getCyclePeriod() > 0);

    if (marquee) {
      String oldText = umd.getTextWidget().getText();
      if (StringUtils.isNotEmpty(oldText)) {
        newText = oldText.substring(1) + oldText.charAt(0);
      }
      else {
        newText = oldText;
      }
    }
    else if ((textParts != null) && (textParts.length > 1)) {
      cycleIdx++;
      if (cycleIdx >= textParts.length)
        cycleIdx = 0;

      newText = textParts[cycleIdx];
    }
    else {
      logger.debug("changeText - not enough text parts to cycle");
    }
    if (logger.isDebugEnabled()) {
      logger.debug("changeText - " + umdModel.getCycleType() + " - newText: " + newText);
    }
    if (newText != null) {
      if (cyclingListener != null) {
        // The optional listener sees each new text before it is set on the display.
        cyclingListener.textUpdated(newText, this);
      }
      umd.setText(newText);
    }
  }

  /**
   * Called when the in-place editor commits. The edited text is stored in the model as a data URI,
   * and the channel resolver is told that the model changed.
   */
  public void textChanged(TextWidgetEvent aEvent) {
    try {
      model.setSrc("data:," + aEvent.getText());
    } catch (URISyntaxException ex) {
    }

    ChannelResolverFactory.getChannelResolver().update(getModel(), getJsScope());
  }

  private class PropertyChangeListenerImpl implements PropertyChangeListener, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Dispatches model changes by property name. Text and cycle settings re-run updateText, size
     * and spacing rebuild the regions, angle and bevel only reshape, colour changes re-push
     * colours, and the alarm and blink changes update listeners and blink registration. Names that
     * match no branch are ignored.
     */
    public void propertyChange(PropertyChangeEvent event) {
      String propertyName = event.getPropertyName();

      UMDModel umdModel = UMDUI.this.model;

      if (logger.isDebugEnabled()) {
        logger.debug("propertyChange - " + propertyName + '=' + event.getNewValue());
      }

      if (propertyName.equals("textValue")) {
        updateText();
      }
      else if (propertyName.equals("channelURI")) {
        // A non-blank channel URI moves the widget off the background layer; a null or blank one
        // leaves that setting as it is.
        if (umdModel.getChannelURI() != null && umdModel.getChannelURI().toString().trim().length() != 0) {
          umdModel.setShowOnBackgroundLayer(false);
        }
      }
      else if (propertyName.equals("cycleType") || propertyName.equals("cyclePeriod")) {
        updateText();
      }
      else if (propertyName.equals("textFormat")) {
        umd.getTextWidget().setTextHandling(TextHandling.getEnum(model.getTextFormat().getValue()));
      }
      else if (propertyName.equals("font")) {
        Font font = (Font) event.getNewValue();
        umd.setFont(font);
      }
      else if (propertyName.equals("transparency")) {
        // The text area takes the model's background transparency, while each tally model present
        // receives the overall transparency value.
        umd.setTransparency(umdModel.getBackgroundTransparency());

        TallyModel leftTallyModel = model.getLeftTally();
        if (leftTallyModel != null)
          leftTallyModel.setTransparency(umdModel.getTransparency());
        TallyModel rightTallyModel = model.getRightTally();
        if (rightTallyModel != null)
          rightTallyModel.setTransparency(umdModel.getTransparency());
      }
      else if (propertyName.equals("angle")) {
        umdRegion.setLeftAngle(umdModel.getAngle());
        umdRegion.setRightAngle(umdModel.getAngle());
        updateShapes();
      }
      else if (propertyName.equals("bevel")) {
        updateShapes();
      }
      else if (propertyName.equals("width")) {
        updateRegions();
      }
      else if (propertyName.equals("spacing")) {
        updateRegions();
      }
      else if (propertyName.equals("foregroundColor")) {
        updateColor();
      }
      else if (propertyName.equals("backgroundColor")) {
        updateColor();
      }
      else if (propertyName.equals("leftTally")) {
        // A replaced tally model needs new regions and a fresh initialize so its listeners and
        // component match the new model.
        updateRegions();
        initializeTallies();
      }
      else if (propertyName.equals("rightTally")) {
        updateRegions();
        initializeTallies();
      }
      else if (propertyName.equals("withTallies")) {
        if (model.isWithTallies()) {
          initializeTallies();
        }
        else {
          removeTallies(true);
        }
        // Regions are rebuilt after the tallies are attached or removed, so the text area is laid
        // out again with or without side regions.
        updateRegions();
      }
      else if (propertyName.equals("toolTipValue")) {
        umd.setToolTipText(model.getToolTipValue());
      }
      else if (propertyName.equals("withStatusAlarm")) {
        if (model.isWithStatusAlarm()) {
          initStatusAlarm();
          updateColor();
          updateCurrentState();
        }
        else {
          cleanStatusAlarm();
          // With the alarm gone nothing would unregister the blinker later, so it is unregistered
          // here before colours are reset.
          BlinkUpdater.unregisterBlinker(UMDUI.this);
          updateColor();
        }
      }
      else if (propertyName.equals("horizontalTextPos")) {
        umd.getTextWidget().setHorizontalAlignment(model.getHorizontalPos().getValue());
        repaint();
      }
      else if (propertyName.equals("position")) {
        umd.getTextWidget().setVerticalAlignment(model.getVerticalPos().getValue());
        repaint();
      }
      else if (propertyName.equals("latchColorMode")) {
        updateColor();
      }
      else if (propertyName.equals("blinkMode")) {
        // The blink-mode branches mirror updateCurrentState: OFF always unregisters, FOLLOW_LATCH
        // goes by the latch, and the threshold modes go by the alarm state.
        switch (model.getStatusAlarm().getBlinkMode()) {
          case OFF: {
            BlinkUpdater.unregisterBlinker(UMDUI.this);
            break;
          }
          case FOLLOW_LATCH: {
            updateCurrentLatchState();
            break;
          }
          case MINOR_OR_HIGHER:
          case MAJOR_OR_HIGHER:
          case CRITICAL_OR_HIGHER: {
            updateCurrentState();
            break;
          }
          default: {
            assert (false) : "Unsupported blink mode." + model.getStatusAlarm().getBlinkMode();
          }
        }
      }
    }

  }

  /**
   * Shared listener for the status alarm and its two status colours: a status change updates
   * colours and threshold blinking, a latch change updates colours and latch blinking, and a
   * colour change updates colours only.
   */
  private final PropertyChangeListener alarmPropertyChangeListener = new PropertyChangeListener() {

    public void propertyChange(PropertyChangeEvent evt) {
      if (evt.getPropertyName().equals("status")) {
        logger.debug("property status changed...");
        updateColor();
        updateCurrentState();
      }
      else if (evt.getPropertyName().equals("latched")) {
        logger.debug("property latched changed...");
        updateColor();
        updateCurrentLatchState();
      }
      else if (evt.getPropertyName().equals("colors")) {
        updateColor();
      }
    }

  };

  /**
   * Only tally width or angle affect the layout, so only those two properties trigger a region
   * rebuild.
   */
  private final PropertyChangeListener tallyPropertyChangeListener = new PropertyChangeListener() {

    public void propertyChange(PropertyChangeEvent event) {
      String propertyName = event.getPropertyName();

      if (logger.isDebugEnabled()) {
        logger.debug("propertyChange - " + propertyName + '=' + event.getNewValue());
      }

      if (propertyName.equals("width") || propertyName.equals("angle")) {
        updateRegions();
      }
    }

  };

  /**
   * Stand-alone test harness: sets up the repaint manager with double buffering off, builds a
   * model with tallies and initializes the widget on the event thread. Left click toggles tallies,
   * Ctrl+left click moves the text left and below, and middle click switches the text format from
   * the current value 1, 2 or 3 to the next one.
   */
  public static void main(String[] args) {
    RiverdanceRepaintManager riverdance = new RiverdanceRepaintManager();
    RepaintManager.setCurrentManager(riverdance);
    RepaintManager.currentManager(null).setDoubleBufferingEnabled(false);

    JFrame frame = new JFrame("ClockUI test");
    Container pane = frame.getContentPane();
    final UMDModel model = new UMDModel();
    model.setBackgroundColor(Color.DARK_GRAY);
    model.setBevel(BevelType.LOWERED);
    model.setForegroundColor(Color.WHITE);
    try {
      model.setSrc("data:,test with super long text wow c'est long");
    } catch (URISyntaxException ex) {
    }
    model.setWithTallies(true);
    try {
      model.getLeftTally().setSrc("miranda.data.daq:/local/testAlarm");
      model.getRightTally().setSrc("miranda.data.daq:/local/testAlarm2");
    } catch (URISyntaxException ex1) {
      logger.error("", ex1);
    }

    final UMDUI ui = new UMDUI();
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          ui.initialize(model, new Dimension(300, 50), null);
        }
      });
    } catch (InterruptedException ex) {
      logger.error(ex);
    } catch (InvocationTargetException ex) {
      logger.error(ex);
    }
    // The explicit setBounds runs the same resize path as in a real container, rebuilding regions
    // at 300x50.
    ui.setBounds(50, 50, 300, 50);

    MouseAdapter adapt = new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {

          if ((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != KeyEvent.CTRL_DOWN_MASK) {
            UMDUI umd = (UMDUI) e.getComponent();
            UMDModel model = (UMDModel) umd.getModel();

            model.setWithTallies(!model.isWithTallies());
          }
          else {
            // This branch has no local model variable, so it changes the outer test model
            // directly.
            model.setHorizontalPos(HorizontalTextPosition.LEFT);
            model.setVerticalPos(VerticalTextPosition.BELOW);
          }
        }
        else if (e.getButton() == MouseEvent.BUTTON2) {
          UMDUI umd = (UMDUI) e.getComponent();
          UMDModel model = (UMDModel) umd.getModel();
          int current = model.getTextFormat().getValue();
          switch (current) {
            case 1: {
              model.setTextFormat(TextFormat.CLIP_TEXT);
              break;
            }
            case 2: {
              model.setTextFormat(TextFormat.WRAP_TEXT);
              break;
            }
            case 3: {
              model.setTextFormat(TextFormat.SHRINK_TEXT);
              break;
            }
          }
        }
      }
    };
    ui.addMouseListener(adapt);

    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    pane.setLayout(null);
    pane.setBackground(Color.BLACK);
    JPanel panel = new JPanel(null);
    panel.setOpaque(false);
    panel.add(ui, 0);
    panel.setBounds(0, 0, 640, 480);
    panel.setBackground(Color.lightGray);
    pane.add(panel);
    frame.setSize(new Dimension(640, 480));
    riverdance.createComponentRegionStack(pane);
    new RepaintHandler(riverdance);
    frame.setVisible(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getWidgetName() {
    return widgetName;
  }

  TallyUI getLeftTallyUI() {
    return leftTallyUI;
  }

  TallyUI getRightTallyUI() {
    return rightTallyUI;
  }

  /**
   * Called by BlinkUpdater while this widget is registered: true shows the model's default
   * colours, false restores the current status colours, and a full repaint follows either way.
   */
  public void blink(boolean state) {
    if (state) {
      umd.setBackground(model.getDefaultBackgroundColor());
      umd.setForeground(model.getDefaultForegroundColor());
    }
    else {
      umd.setBackground(model.getBackgroundColor());
      umd.setForeground(model.getForegroundColor());
    }
    umd.fullRepaint();
  }

  /**
   * Delegates to the model; the resulting latch change reaches alarmPropertyChangeListener, which
   * updates colours and latch blinking.
   */
  public void unlatch() {
    model.unlatch();
  }

}
