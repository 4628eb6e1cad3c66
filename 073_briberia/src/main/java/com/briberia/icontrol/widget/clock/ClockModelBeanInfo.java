/*
 * Supplies JavaBeans introspection metadata for ClockModel. getPropertyDescriptors builds a fixed
 * array of nineteen bound property descriptors. Their display names and short descriptions come
 * from the localized beaninfos resource bundle, and they are tagged with category and paint-brush
 * attributes, some also with a parent attribute. getAdditionalBeanInfo adds the mouse-action,
 * named and generic descriptor sets, which the Introspector merges in. Neither method keeps state,
 * so each call rebuilds its result and looks the bundle up again under the current default locale.
 */
package com.briberia.icontrol.widget.clock;

import com.briberia.icontrol.widget.BeanInfoConstants;
import com.briberia.icontrol.widget.GenericModelBeanInfo;
import com.briberia.icontrol.widget.MouseActionModelBeanInfo;
import com.briberia.icontrol.widget.NamedModelBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

public class ClockModelBeanInfo
   extends SimpleBeanInfo
   implements BeanInfoConstants
{
   /**
    * Bundle keys for the display names and descriptions of the clock-specific properties, read as
    * pairs in getPropertyDescriptors; a key absent from the bundle makes getString throw
    * MissingResourceException there.
    */
   private static final String OFFSET_NAME = "com.briberia.icontrol.widget.clock.offset.name";
   private static final String OFFSET_DESC = "com.briberia.icontrol.widget.clock.offset.desc";
   private static final String TIME_ZONE_NAME = "com.briberia.icontrol.widget.clock.timeZone.name";
   private static final String TIME_ZONE_DESC = "com.briberia.icontrol.widget.clock.timeZone.desc";

   private static final String TYPE_NAME = "com.briberia.icontrol.widget.clock.type.name";
   private static final String TYPE_DESC = "com.briberia.icontrol.widget.clock.type.desc";
   private static final String HOUR_FMT_NAME = "com.briberia.icontrol.widget.clock.hourFormat.name";
   private static final String HOUR_FMT_DESC = "com.briberia.icontrol.widget.clock.hourFormat.desc";
   private static final String BACKGROUND_NAME = "com.briberia.icontrol.widget.clock.background.name";
   private static final String BACKGROUND_DESC = "com.briberia.icontrol.widget.clock.background.desc";
   private static final String MINUTE_HOUR_NAME = "com.briberia.icontrol.widget.clock.minuteHour.name";
   private static final String MINUTE_HOUR_DESC = "com.briberia.icontrol.widget.clock.minuteHour.desc";
   private static final String SECOND_NAME = "com.briberia.icontrol.widget.clock.second.name";
   private static final String SECOND_DESC = "com.briberia.icontrol.widget.clock.second.desc";
   private static final String SCALE_NAME = "com.briberia.icontrol.widget.clock.scale.name";
   private static final String SCALE_DESC = "com.briberia.icontrol.widget.clock.scale.desc";
   private static final String BORDER_COLOR_NAME = "com.briberia.icontrol.widget.clock.border_color.name";
   private static final String BORDER_COLOR_DESC = "com.briberia.icontrol.widget.clock.border_color.desc";

   private static final String SHOW_DATE_NAME = "com.briberia.icontrol.widget.clock.showDate.name";
   private static final String SHOW_DATE_DESC = "com.briberia.icontrol.widget.clock.showDate.desc";

   private static final String DATE_FORMAT_NAME = "com.briberia.icontrol.widget.clock.dateFormat.name";
   private static final String DATE_FORMAT_DESC = "com.briberia.icontrol.widget.clock.dateFormat.desc";
   private static final String LOGO_NAME = "com.briberia.icontrol.widget.clock.logo.name";
   private static final String LOGO_DESC = "com.briberia.icontrol.widget.clock.logo.desc";

   private static final String BORDER_ANTI_ALIASED_NAME = "com.briberia.icontrol.widget.clock.border_antiAliasing.name";
   private static final String BORDER_ANTI_ALIASED_DESC = "com.briberia.icontrol.widget.clock.border_antiAliasing.desc";

   private static final String INTERNAL_CLOCK_FALLBACK_NAME = "com.briberia.icontrol.widget.clock.internalClockFallback.name";
   private static final String INTERNAL_CLOCK_FALLBACK_DESC = "com.briberia.icontrol.widget.clock.internalClockFallback.desc";

   private static final String DISPLAY_LEADING_ZERO_NAME = "com.briberia.icontrol.widget.clock.displayLeadingZero.name";
   private static final String DISPLAY_LEADING_ZERO_DESC = "com.briberia.icontrol.widget.clock.displayLeadingZero.desc";


   /*
    * (non-Javadoc)
    * 
    * @see java.beans.BeanInfo#getAdditionalBeanInfo()
    */
   public BeanInfo[] getAdditionalBeanInfo()
   {
      // A fresh array of fresh instances is built on every call. The Introspector merges the
      // descriptors these supply with the ones this class returns: this class's own entries take
      // precedence over the additional ones, and later array entries take precedence over earlier
      // ones when names clash.
      BeanInfo[] beanInfos =
      { new MouseActionModelBeanInfo(),
            new NamedModelBeanInfo(),
            new GenericModelBeanInfo() };

      return (beanInfos);
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.beans.SimpleBeanInfo#getPropertyDescriptors()
    */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      // Looked up on every call with the current default locale; if the bundle cannot be found,
      // getBundle throws MissingResourceException, which the catch below does not handle, so the
      // caller gets that unchecked exception instead of a result.
      ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos",
            Locale.getDefault());
      // Sized exactly for the nineteen descriptors created below, with index running 0 through 18.
      // Adding a property means raising this size, or the extra assignment throws
      // ArrayIndexOutOfBoundsException; removing one leaves a trailing null slot.
      PropertyDescriptor[] propDescriptors = new PropertyDescriptor[19];

      // Only IntrospectionException, thrown by a PropertyDescriptor constructor when ClockModel
      // lacks a matching accessor, is caught here; a missing bundle key comes straight out of this
      // method as MissingResourceException.
      try
      {
         // The three category labels are read once and shared among the descriptors. Assignment
         // covers src, offset and timeZone, and behavior covers only internalClockFallback. Every
         // other descriptor that has a category goes under appearance.
         String appearanceCategory = labels.getString("com.briberia.icontrol.widget.category.appearance");
         String assignmentCategory = labels.getString("com.briberia.icontrol.widget.category.assignment");
         String behaviorCategory = labels.getString("com.briberia.icontrol.widget.clock.behavior.category");

         // index is advanced before each new descriptor, so the array order follows the order of
         // the blocks below, starting with src at slot 0.
         int index = 0;
         // The two-argument constructor derives accessor names by capitalizing the property name:
         // src needs isSrc or getSrc, plus setSrc, on ClockModel. If they are absent, it throws
         // IntrospectionException.
         propDescriptors[index] = new PropertyDescriptor("src",
               ClockModel.class);
         // setBound only declares that ClockModel fires PropertyChange events for this property,
         // as a flag for builders and editors; it does not itself make the model fire them.
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels
               .getString("com.briberia.icontrol.widget.src.name"));
         propDescriptors[index].setShortDescription(labels
               .getString("com.briberia.icontrol.widget.src.desc"));
         // CategoryName, paintBrush and ParentProperty are stored as named attributes on the
         // descriptor; java.beans itself does not interpret them, and they are read by whatever
         // tool consumes these descriptors.
         propDescriptors[index].setValue("CategoryName", assignmentCategory);
         // Marks src as an expert feature, which tools may keep out of a basic view; no other
         // descriptor built here is marked expert.
         propDescriptors[index].setExpert(true);

         index++;
         propDescriptors[index] = new PropertyDescriptor("transparency",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels
               .getString("com.briberia.icontrol.widget.transparency.name"));
         propDescriptors[index].setShortDescription(labels
               .getString("com.briberia.icontrol.widget.transparency.desc"));
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         // PAINTBRUSH_COPY_VALUE_VISUAL is inherited from the implemented BeanInfoConstants
         // interface, which is why it needs no qualification here.
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         propDescriptors[index] = new PropertyDescriptor("offset",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels.getString(OFFSET_NAME));
         propDescriptors[index].setShortDescription(labels.getString(OFFSET_DESC));
         propDescriptors[index].setValue("CategoryName", assignmentCategory);
         propDescriptors[index].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         propDescriptors[index] = new PropertyDescriptor("timeZone",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels.getString(TIME_ZONE_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(TIME_ZONE_DESC));
         propDescriptors[index].setValue("CategoryName", assignmentCategory);

         index++;
         propDescriptors[index] = new PropertyDescriptor("clockType",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels.getString(TYPE_NAME));
         propDescriptors[index].setShortDescription(labels.getString(TYPE_DESC));
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         propDescriptors[index] = new PropertyDescriptor("bevel",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels
               .getString("com.briberia.icontrol.widget.bevel.name"));
         propDescriptors[index].setShortDescription(labels
               .getString("com.briberia.icontrol.widget.bevel.desc"));
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         // Capitalizing a leading digit leaves it unchanged, so this property maps to
         // is12HourFormat or get12HourFormat, and to set12HourFormat, on ClockModel.
         propDescriptors[index] = new PropertyDescriptor("12HourFormat",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels.getString(HOUR_FMT_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(HOUR_FMT_DESC));
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         propDescriptors[index] = new PropertyDescriptor("backgroundColor",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels.getString(BACKGROUND_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(BACKGROUND_DESC));
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         propDescriptors[index] = new PropertyDescriptor("minuteHourColor",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels.getString(MINUTE_HOUR_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(MINUTE_HOUR_DESC));
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         propDescriptors[index] = new PropertyDescriptor("secondColor",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels.getString(SECOND_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(SECOND_DESC));
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         propDescriptors[index] = new PropertyDescriptor("scaleColor",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels.getString(SCALE_NAME));
         propDescriptors[index].setShortDescription(labels.getString(SCALE_DESC));
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         propDescriptors[index] = new PropertyDescriptor("borderColor",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index]
               .setDisplayName(labels.getString(BORDER_COLOR_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(BORDER_COLOR_DESC));
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         // Kept in a local variable as well as in the array, so the dependent descriptors further
         // down can point their ParentProperty attribute at this same object.
         PropertyDescriptor showDateProp = new PropertyDescriptor("showDate",
               ClockModel.class);
         showDateProp.setBound(true);
         showDateProp.setDisplayName(labels
               .getString(SHOW_DATE_NAME));
         showDateProp.setShortDescription(labels
               .getString(SHOW_DATE_DESC));
         propDescriptors[index] = showDateProp;
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         // Unlike its neighbours, this descriptor gets no CategoryName attribute, and
         // setHidden(false) restates the default value of the hidden flag.
         propDescriptors[index] = new PropertyDescriptor("logo",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels.getString(LOGO_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(LOGO_DESC));
         propDescriptors[index].setHidden(false);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         //
         // Now the dependent properties of above ones

         index++;
         // ParentProperty holds the showDate descriptor object itself, not its name, so the
         // consuming tool can reach that descriptor directly from this one.
         propDescriptors[index] = new PropertyDescriptor("dateFormat",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels
               .getString(DATE_FORMAT_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(DATE_FORMAT_DESC));
         propDescriptors[index].setValue("ParentProperty", showDateProp);
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         propDescriptors[index] = new PropertyDescriptor("logo",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index].setDisplayName(labels.getString(LOGO_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(LOGO_DESC));
         propDescriptors[index].setValue("ParentProperty", showDateProp);
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         propDescriptors[index] = new PropertyDescriptor("borderAntiAliased",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index]
               .setDisplayName(labels.getString(BORDER_ANTI_ALIASED_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(BORDER_ANTI_ALIASED_DESC));
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         propDescriptors[index] = new PropertyDescriptor("internalClockFallback",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index]
               .setDisplayName(labels.getString(INTERNAL_CLOCK_FALLBACK_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(INTERNAL_CLOCK_FALLBACK_DESC));
         propDescriptors[index].setValue("CategoryName", behaviorCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);

         index++;
         // Fills slot 18, the last of the nineteen, so the array holds no null entries when it is
         // returned.
         propDescriptors[index] = new PropertyDescriptor("displayLeadingZero",
               ClockModel.class);
         propDescriptors[index].setBound(true);
         propDescriptors[index]
               .setDisplayName(labels.getString(DISPLAY_LEADING_ZERO_NAME));
         propDescriptors[index].setShortDescription(labels
               .getString(DISPLAY_LEADING_ZERO_DESC));
         propDescriptors[index].setValue("CategoryName", appearanceCategory);
         propDescriptors[index].setValue("paintBrush",
               PAINTBRUSH_COPY_VALUE_VISUAL);
      }
      catch (IntrospectionException ex)
      {
         // Rethrown as an unchecked Error carrying the exception's toString text, so introspection
         // of ClockModel stops here rather than returning a partly filled array.
         throw (new Error(ex.toString()));
      }
      // Returns the array filled above; since it is rebuilt on each call, callers never share one
      // instance.
      return (propDescriptors);
   }
}
