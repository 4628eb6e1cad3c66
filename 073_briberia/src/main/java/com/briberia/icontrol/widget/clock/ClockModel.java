/*
 * Holds a clock widget's display settings, loads them from the attributes of an XML node and
 * writes them back out as a "miranda:clock" element. The node constructor starts from the field
 * defaults and overwrites only the settings whose attribute is present. getElement writes nearly
 * every setting back, but leaves out the time zone when it is null or auto-detected, and leaves
 * out a color or logo when it is null. Each setter except setInternalClockFallback fires a
 * property change keyed by the same tag constant used as the XML attribute name. initSrc keeps the
 * loaded source so that restore can put it back.
 */
package com.briberia.icontrol.widget.clock;

import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.widget.MouseActionModel;
import com.briberia.icontrol.widget.SourceAssignable;
import com.briberia.icontrol.widget.types.BevelType;
import com.briberia.icontrol.widget.types.Transparency;
import com.briberia.miro.clock.DateFormatEnum;

import java.awt.Color;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This model holds clock component related configuration.<br>
 * Properties of this model are rather self explaining according to their names and/or attribute doc.
 *
 * @see com.briberia.icontrol.widget.clock.ClockType
 */
public class ClockModel extends MouseActionModel implements SourceAssignable {

  private static final Log log = LogFactory.getLog(ClockModel.class);


  public static final Color RED_COLOR = new Color(153, 0, 0);
  public static final Color LIGHT_VIOLET_COLOR = new Color(204, 204, 255);
  public static final Color DARK_GRAY_COLOR = new Color(7, 7, 7);
  public static final Color LIGHT_GRAY_COLOR = new Color(204, 204, 204);

  /**
   * Shared time zone meaning "detect automatically". The constructor recognises it by its ID, and
   * getElement recognises it by equals; in either case no explicit zone is stored.
   */
  public static final TimeZone AUTODETECT_TIMEZONE = new AutoDetectTimezone();

  /**
   * Starts empty rather than null. After restore with no loaded source it can become null, which
   * is why getElement passes it through defaultString.
   */
  private String src = "";

  /**
   * Source value read from the XML node. It stays null when the attribute is absent or the
   * no-argument constructor is used, and restore writes it back into src.
   */
  private String initSrc;

  public static final String SRC_TAG = "src";
  /**
   * Alias name that setAliasValue maps onto the src property.
   */
  private static final String SRC_ALIAS_VALUE = "src";

  /**
   * Offset applied to the displayed time.
   *
   * @see #getOffset()
   * @see #setOffset(double)
   */
  private double offset = 0.0;

  public static final String OFFSET_TAG = "offset";

  /**
   * Defaults to the auto-detect zone, so a clock loaded without a timeZone attribute keeps it.
   */
  private TimeZone timeZone = ClockModel.AUTODETECT_TIMEZONE;

  public static final String TIME_ZONE_TAG = "timeZone";

  private ClockType clockType = ClockType.COMBO;

  public static final String CLOCK_TYPE_TAG = "clockType";

  /**
   * Default bevel.
   *
   * @see #getBevel()
   * @see #setBevel(BevelType)
   */
  private BevelType bevel = BevelType.RAISED;

  public static final String BEVEL_TAG = "bevel";

  /**
   * Values: true=am/ pm format, false=24 hour format.
   */
  private boolean is12HourFormat = true;

  public static final String HOUR_FORMAT_TAG = "hourFormat";

  private Color backgroundColor = DARK_GRAY_COLOR;

  public static final String BACKGROUND_COLOR_TAG = "backgroundColor";

  private Color minuteHourColor = RED_COLOR;

  public static final String MINUTE_HOUR_COLOR_TAG = "minuteHourColor";

  private Color secondColor = LIGHT_GRAY_COLOR;

  public static final String SECOND_COLOR_TAG = "secondColor";

  private Color scaleColor = LIGHT_VIOLET_COLOR;

  public static final String SCALE_COLOR_TAG = "scaleColor";

  private Color borderColor = Color.BLACK;

  public static final String BORDER_COLOR_TAG = "borderColor";
  public static final String BORDER_ANTIALIASED_TAG = "borderAntiAliased";
  public static final String INTERNAL_CLOCK_FALLBACK_TAG = "internalClockFallback";

  private boolean showDate = true;

  public static final String SHOW_DATE_TAG = "showDate";

  private String logo = "com/briberia/miro/clock/clock_logo.gif";

  public static final String LOGO_TAG = "logo";

  private Transparency transparency = Transparency.OPAQUE;

  public static final String TRANSPARENCY_TAG = "transparency";


  public static final String DATE_FORMAT_TAG = "dateFormat";
  public static final String DISPLAY_LEADING_ZERO_TAG = "displayLeadingZero";

  private DateFormatEnum dateFormat = DateFormatEnum.MEDIUM;

  /**
   * Indicates whether border should be antialiased or not.
   */
  private boolean borderAntiAliased = true;

  /**
   * Whether clock may fall back to the internal clock.<br>
   * Default is false.
   *
   */
  private boolean internalClockFallback = false;

  /**
   * Whether a leading zero is displayed. Default false
   */
  private boolean displayLeadingZero = false;

  /**
   * Leaves every setting at its field default and initSrc null.
   */
  public ClockModel() {
  }


  /**
   * The superclass reads its own part of the node first. After that, each attribute below is
   * looked up by its tag, and an absent attribute leaves the field default in place.
   */
  public ClockModel(Node node) {
    super(node);

    NamedNodeMap attribs = node.getAttributes();

    // The source is saved in initSrc as well as applied, so that restore can return to it.
    Node attribNode = attribs.getNamedItem(SRC_TAG);
    if (attribNode != null) {
      initSrc = attribNode.getNodeValue();
      setSrc(initSrc);
    }
    // The offset is parsed as a double, so "1.5" becomes 1.5. A value such as "abc" only logs a
    // warning, and the offset stays 0.0.
    attribNode = attribs.getNamedItem(OFFSET_TAG);
    if (attribNode != null) {
      try {
        setOffset(Double.parseDouble(attribNode.getNodeValue()));
      } catch (NumberFormatException ex) {
        log.warn("Offset [" + attribNode.getNodeValue() + "] is malformed - attribute will be ignored.", ex);
      }
    }

    // A zone ID equal to the auto-detect zone's ID keeps the default instance. Any other ID goes
    // through TimeZone.getTimeZone, which returns GMT for an ID it does not recognise.
    attribNode = attribs.getNamedItem(TIME_ZONE_TAG);
    if (attribNode != null) {
      String zoneID = attribNode.getNodeValue();
      if (!StringUtils.equals(zoneID, AUTODETECT_TIMEZONE.getID())) {
        setTimeZone(TimeZone.getTimeZone(attribNode.getNodeValue()));
      }
    }

    // An all-digit value such as "2" is looked up by number through ClockType.getEnum(int). Any
    // other text is looked up by name.
    attribNode = attribs.getNamedItem(CLOCK_TYPE_TAG);
    if (attribNode != null) {
      final String type = attribNode.getNodeValue();
      if (StringUtils.isNumeric(type)) {
        // use numeric type descriptor
        setClockType(ClockType.getEnum(Integer.parseInt(type)));
      } else {
        // use xml String type descriptor
        setClockType(ClockType.getEnum(type));
      }
    }

    attribNode = attribs.getNamedItem(BEVEL_TAG);
    if (attribNode != null) {
      setBevel(BevelType.getEnum(attribNode.getNodeValue()));
    }

    // Only the exact text "12" selects the 12-hour format. "24", or any other value, selects the
    // 24-hour format, which matches the "12"/"24" that getElement writes.
    attribNode = attribs.getNamedItem(HOUR_FORMAT_TAG);
    if (attribNode != null) {
      final String format = attribNode.getNodeValue();
      if (format.equals("12")) {
        set12HourFormat(true);
      } else {
        set12HourFormat(false);
      }
    }

    // Colors are converted from text by ColorUtils. The same helper turns them back into text in
    // getElement, so a written value reads back the same way.
    attribNode = attribs.getNamedItem(BACKGROUND_COLOR_TAG);
    if (attribNode != null) {
      setBackgroundColor(ColorUtils.textToColor(attribNode.getNodeValue()));
    }

    attribNode = attribs.getNamedItem(MINUTE_HOUR_COLOR_TAG);
    if (attribNode != null) {
      setMinuteHourColor(ColorUtils.textToColor(attribNode.getNodeValue()));
    }

    attribNode = attribs.getNamedItem(SECOND_COLOR_TAG);
    if (attribNode != null) {
      setSecondColor(ColorUtils.textToColor(attribNode.getNodeValue()));
    }

    attribNode = attribs.getNamedItem(SCALE_COLOR_TAG);
    if (attribNode != null) {
      setScaleColor(ColorUtils.textToColor(attribNode.getNodeValue()));
    }

    attribNode = attribs.getNamedItem(BORDER_COLOR_TAG);
    if (attribNode != null) {
      setBorderColor(ColorUtils.textToColor(attribNode.getNodeValue()));
    }

    // Boolean.valueOf yields true only for "true" in any letter case. Any other text, such as
    // "yes", sets the flag to false.
    attribNode = attribs.getNamedItem(SHOW_DATE_TAG);
    if (attribNode != null) {
      setShowDate(Boolean.valueOf(attribNode.getNodeValue()));
    }

    attribNode = attribs.getNamedItem(LOGO_TAG);
    if (attribNode != null) {
      setLogo(attribNode.getNodeValue());
    }

    // The text is converted through Transparency.valueOf. getElement writes it back with toString.
    attribNode = attribs.getNamedItem(TRANSPARENCY_TAG);
    if (attribNode != null) {
      try {
        setTransparency(Transparency.valueOf(attribNode.getNodeValue()));
      } catch (NumberFormatException ex) {
        log.warn("Transparency [" + attribNode.getNodeValue() + "] is malformed - attribute will be ignored.", ex);
      }
    }

    // The date format is looked up by name, and getElement writes it back with getName.
    attribNode = attribs.getNamedItem(DATE_FORMAT_TAG);
    if (attribNode != null) {
      setDateFormat(DateFormatEnum.getEnum(attribNode.getNodeValue()));
    }

    attribNode = attribs.getNamedItem(BORDER_ANTIALIASED_TAG);
    if (attribNode != null) {
      setBorderAntiAliased(Boolean.valueOf(attribNode.getNodeValue()));
    }

    attribNode = attribs.getNamedItem(INTERNAL_CLOCK_FALLBACK_TAG);
    if (attribNode != null) {
      setInternalClockFallback(Boolean.valueOf(attribNode.getNodeValue()));
    }

    attribNode = attribs.getNamedItem(DISPLAY_LEADING_ZERO_TAG);
    if (attribNode != null) {
      setDisplayLeadingZero(Boolean.valueOf(attribNode.getNodeValue()));
    }

  }

  /**
   * Builds the element for the given region. The superclass fills in its shared attributes first,
   * then every clock setting is added under its tag. A null color or logo is left out, so reading
   * the element back gives that field its default again rather than null.
   */
  @Override
  public Element getElement(Document document, String region) {
    Element element = document.createElement("miranda:clock");

    super.completeElement(document, element);

    Attr a = document.createAttribute("region");
    a.setValue(region);
    element.setAttributeNode(a);

    a = document.createAttribute(SRC_TAG);
    a.setValue(StringUtils.defaultString(getSrc()));
    element.setAttributeNode(a);

    a = document.createAttribute(OFFSET_TAG);
    a.setValue(String.valueOf(getOffset()));
    element.setAttributeNode(a);

    // The zone is written only when it is set and is not the auto-detect instance. An absent
    // attribute therefore reloads as auto-detect.
    a = document.createAttribute(TIME_ZONE_TAG);
    final TimeZone zone = getTimeZone();
    if (zone != null && !zone.equals(AUTODETECT_TIMEZONE)) {
      a.setValue(StringUtils.defaultString(zone.getID()));
      element.setAttributeNode(a);
    }

    a = document.createAttribute(CLOCK_TYPE_TAG);
    a.setValue(getClockType().getName());
    element.setAttributeNode(a);

    a = document.createAttribute(BEVEL_TAG);
    a.setNodeValue(getBevel().getName());
    element.setAttributeNode(a);

    // The flag is stored as "12" or "24", the two values the constructor tells apart.
    final boolean format = is12HourFormat();
    String formatString = "24";
    if (format) {
      formatString = "12";
    }
    a = document.createAttribute(HOUR_FORMAT_TAG);
    a.setValue(formatString);
    element.setAttributeNode(a);

    if (getBackgroundColor() != null) {
      a = document.createAttribute(BACKGROUND_COLOR_TAG);
      a.setValue(ColorUtils.colorToText(getBackgroundColor()));
      element.setAttributeNode(a);
    }

    if (getMinuteHourColor() != null) {
      a = document.createAttribute(MINUTE_HOUR_COLOR_TAG);
      a.setValue(ColorUtils.colorToText(getMinuteHourColor()));
      element.setAttributeNode(a);
    }

    if (getSecondColor() != null) {
      a = document.createAttribute(SECOND_COLOR_TAG);
      a.setValue(ColorUtils.colorToText(getSecondColor()));
      element.setAttributeNode(a);
    }

    if (getScaleColor() != null) {
      a = document.createAttribute(SCALE_COLOR_TAG);
      a.setValue(ColorUtils.colorToText(getScaleColor()));
      element.setAttributeNode(a);
    }

    if (getBorderColor() != null) {
      a = document.createAttribute(BORDER_COLOR_TAG);
      a.setValue(ColorUtils.colorToText(getBorderColor()));
      element.setAttributeNode(a);
    }

    a = document.createAttribute(SHOW_DATE_TAG);
    a.setValue(String.valueOf(isShowDate()));
    element.setAttributeNode(a);

    // The logo is written only when it is set. A null logo therefore reloads as the default logo
    // path.
    if (getLogo() != null) {
      a = document.createAttribute(LOGO_TAG);
      a.setValue(StringUtils.defaultString(getLogo()));
      element.setAttributeNode(a);
    }

    // Unlike the colors, transparency, clock type, bevel and date format are written without a
    // null check.
    a = document.createAttribute(TRANSPARENCY_TAG);
    a.setValue(getTransparency().toString());
    element.setAttributeNode(a);

    a = document.createAttribute(DATE_FORMAT_TAG);
    a.setValue(getDateFormat().getName());
    element.setAttributeNode(a);

    a = document.createAttribute(BORDER_ANTIALIASED_TAG);
    a.setValue(String.valueOf(isBorderAntiAliased()));
    element.setAttributeNode(a);

    a = document.createAttribute(INTERNAL_CLOCK_FALLBACK_TAG);
    a.setValue(String.valueOf(isInternalClockFallback()));
    element.setAttributeNode(a);

    a = document.createAttribute(DISPLAY_LEADING_ZERO_TAG);
    a.setValue(String.valueOf(isDisplayLeadingZero()));
    element.setAttributeNode(a);

    return element;
  }

  /**
   * Like the other setters, this one keeps the old value so that the change event carries both the
   * old and the new value.
   */
  public void setDisplayLeadingZero(boolean displayLeadingZero) {
    final boolean oldDisplayLeadingZero = this.displayLeadingZero;
    this.displayLeadingZero = displayLeadingZero;
    firePropertyChange(DISPLAY_LEADING_ZERO_TAG, oldDisplayLeadingZero, this.displayLeadingZero);
  }

  public boolean isDisplayLeadingZero() {
    return displayLeadingZero;
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(Color aBackgroundColor) {
    final Color oldBackgroundColor = backgroundColor;
    backgroundColor = aBackgroundColor;
    firePropertyChange(BACKGROUND_COLOR_TAG, oldBackgroundColor, backgroundColor);
  }

  public Color getBorderColor() {
    return borderColor;
  }

  public void setBorderColor(Color aBorderColor) {
    final Color oldBorderColor = borderColor;
    borderColor = aBorderColor;
    firePropertyChange(BORDER_COLOR_TAG, oldBorderColor, borderColor);
  }

  public boolean isShowDate() {
    return showDate;
  }

  public void setShowDate(boolean aShowDate) {
    final boolean oldShowDate = showDate;
    showDate = aShowDate;
    firePropertyChange(SHOW_DATE_TAG, oldShowDate, showDate);
  }

  public Color getMinuteHourColor() {
    return minuteHourColor;
  }

  public void setMinuteHourColor(Color aMinuteHourColor) {
    final Color oldMinuteHourColor = minuteHourColor;
    minuteHourColor = aMinuteHourColor;
    firePropertyChange(MINUTE_HOUR_COLOR_TAG, oldMinuteHourColor, minuteHourColor);
  }

  public String getSrc() {
    return src;
  }

  /**
   * Fires under SRC_TAG, so listeners see direct assignments, restores and alias updates of the
   * source the same way.
   */
  public void setSrc(String aSrc) {
    final String oldSrc = src;
    src = aSrc;
    firePropertyChange(SRC_TAG, oldSrc, src);
  }

  public Transparency getTransparency() {
    return transparency;
  }

  public void setTransparency(Transparency aTransparency) {
    final Transparency oldTransparency = transparency;
    transparency = aTransparency;
    firePropertyChange(TRANSPARENCY_TAG, oldTransparency, transparency);
  }

  public BevelType getBevel() {
    return bevel;
  }

  public void setBevel(BevelType aBevelOption) {
    final BevelType oldBevelOption = bevel;
    bevel = aBevelOption;
    firePropertyChange(BEVEL_TAG, oldBevelOption, bevel);
  }


  public ClockType getClockType() {
    return clockType;
  }

  public void setClockType(ClockType aClockType) {
    final ClockType oldClockType = clockType;
    clockType = aClockType;
    firePropertyChange(CLOCK_TYPE_TAG, oldClockType, clockType);
  }

  public boolean is12HourFormat() {
    return is12HourFormat;
  }

  public void set12HourFormat(boolean a12HourFormat) {
    final boolean old12HourFormat = is12HourFormat;
    is12HourFormat = a12HourFormat;
    firePropertyChange(HOUR_FORMAT_TAG, old12HourFormat, is12HourFormat);
  }

  public String getLogo() {
    return logo;
  }

  public void setLogo(String aLogo) {
    final String oldLogo = logo;
    logo = aLogo;
    firePropertyChange(LOGO_TAG, oldLogo, logo);
  }

  public double getOffset() {
    return offset;
  }

  /**
   * The doubles are boxed before firing so that the generic property-change call receives objects.
   */
  public void setOffset(double aOffset) {
    final double oldOffset = offset;
    offset = aOffset;
    firePropertyChange(OFFSET_TAG, Double.valueOf(oldOffset), Double.valueOf(offset));
  }

  public Color getScaleColor() {
    return scaleColor;
  }

  public void setScaleColor(Color aScaleColor) {
    final Color oldColor = scaleColor;
    scaleColor = aScaleColor;
    firePropertyChange(SCALE_COLOR_TAG, oldColor, scaleColor);
  }

  public Color getSecondColor() {
    return secondColor;
  }

  public void setSecondColor(Color aSecondColor) {
    final Color oldColor = secondColor;
    secondColor = aSecondColor;
    firePropertyChange(SECOND_COLOR_TAG, oldColor, secondColor);
  }

  public TimeZone getTimeZone() {
    return timeZone;
  }

  /**
   * A null zone is accepted here. getElement then leaves the timeZone attribute out, and the clock
   * reloads as auto-detect.
   */
  public void setTimeZone(TimeZone aTimeZone) {
    final TimeZone oldTimeZone = timeZone;
    timeZone = aTimeZone;
    firePropertyChange(TIME_ZONE_TAG, oldTimeZone, timeZone);
  }

  public DateFormatEnum getDateFormat() {
    return dateFormat;
  }

  public void setDateFormat(DateFormatEnum aDateFormat) {
    final DateFormatEnum oldValue = dateFormat;
    dateFormat = aDateFormat;
    firePropertyChange(DATE_FORMAT_TAG, oldValue, dateFormat);
  }

  public boolean isBorderAntiAliased() {
    return borderAntiAliased;
  }

  public void setBorderAntiAliased(boolean aBorderAntiAliased) {
    final boolean oldBorderAntiAliased = this.borderAntiAliased;
    this.borderAntiAliased = aBorderAntiAliased;
    firePropertyChange(BORDER_ANTIALIASED_TAG, oldBorderAntiAliased, this.borderAntiAliased);
  }

  public boolean isInternalClockFallback() {
    return internalClockFallback;
  }

  /**
   * Unlike the other setters, this one changes the field without firing a property change, so
   * listeners are not notified.
   */
  public void setInternalClockFallback(boolean aInternalClockFallback) {
    internalClockFallback = aInternalClockFallback;
  }

  /**
   * restore model
   *
   */
  @Override
  public void restore() {
    // The source goes back to the value loaded from XML, or null if none was loaded, before the
    // superclass restores its own state.
    setSrc(initSrc);
    super.restore();
  }

  /**
   * set value of alias property
   *
   * @param aliasValue alias value
   * @param newValue   new value
   */
  @Override
  public void setAliasValue(String aliasValue, String newValue) {
    // Only the "src" alias is handled. Any other alias value is ignored.
    if (StringUtils.equals(aliasValue, SRC_ALIAS_VALUE)) {
      setSrc(newValue);
    }
  }

}
