package com.briberia.icontrol.widget.text;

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

/**
 * This is the bean info associated with {@code TextModel} objects.
 * For Javadoc documentation on interfaces implemented, please refer to the
 * {@code BeanInfo} interface documentation.
 */
public class TextModelBeanInfo extends SimpleBeanInfo {

    /** Property resource identifier, used to get localized Strings. */
    private static final String FONT_NAME =
        "com.briberia.icontrol.widget.text.font.name";
    /** Property resource identifier, used to get localized Strings. */
    private static final String FONT_DESC =
        "com.briberia.icontrol.widget.text.font.desc";
    /** Property resource identifier, used to get localized Strings. */
    private static final String TEXT_FORMAT_NAME =
        "com.briberia.icontrol.widget.text.textFormat.name";
    /** Property resource identifier, used to get localized Strings. */
    private static final String TEXT_FORMAT_DESC =
        "com.briberia.icontrol.widget.text.textFormat.desc";
    /** Property resource identifier, used to get localized Strings. */
    private static final String VERTICAL_POS_NAME =
        "com.briberia.icontrol.widget.text.verticalPos.name";
    /** Property resource identifier, used to get localized Strings. */
    private static final String VERTICAL_POS_DESC =
        "com.briberia.icontrol.widget.text.verticalPos.desc";
    /** Property resource identifier, used to get localized Strings. */
    private static final String HORIZONTAL_POS_NAME =
        "com.briberia.icontrol.widget.text.horizontalPos.name";
    /** Property resource identifier, used to get localized Strings. */
    private static final String HORIZONTAL_POS_DESC =
        "com.briberia.icontrol.widget.text.horizontalPos.desc";
    /** Property resource identifier, used to get localized Strings. */
    private static final String TOOLTIP_NAME =
        "com.briberia.icontrol.widget.text.toolTip.name";
    /** Property resource identifier, used to get localized Strings. */
    private static final String TOOLTIP_DESC =
        "com.briberia.icontrol.widget.text.toolTip.desc";
    /** Property resource identifier, used to get localized Strings. */
    private static final String TEXT_COLOR_NAME =
        "com.briberia.icontrol.widget.text.textColor.name";
    /** Property resource identifier, used to get localized Strings. */
    private static final String TEXT_COLOR_DESC =
        "com.briberia.icontrol.widget.text.textColor.desc";

    /** {@inheritDoc} */
    @Override
    public BeanInfo[] getAdditionalBeanInfo() {
        // These supply the properties of the model's superclasses, which introspection merges with
        // the seven declared here. A new array is built on each call.
        BeanInfo[] beanInfos =
            { new MouseActionModelBeanInfo(),
                new NamedModelBeanInfo(),
                new GenericModelBeanInfo() };
        return beanInfos;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // creates a bundle based on the current locale, if it exists.
        ResourceBundle labels =
            ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos",
                Locale.getDefault());
        // The size must equal the number of entries filled below, or an unfilled slot stays null
        // in the returned array.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[7];
        // Only IntrospectionException is caught here. A missing bundle key makes getString throw
        // MissingResourceException, which passes straight out of this method.
        try {
            // get the category name.
            String appearanceCategory =
                labels.getString("com.briberia.icontrol.widget.category.appearance");

            // tooltip description
            propDescriptors[0] =
                new PropertyDescriptor(TextModel.TOOLTIP_VALUE_TAG,
                    TextModel.class);
            // sets some properties.
            propDescriptors[0].setBound(true);
            // Every key used below must exist in the beaninfos bundle for the default locale or
            // its fallbacks.
            propDescriptors[0].setDisplayName(labels.getString(TOOLTIP_NAME));
            propDescriptors[0]
                .setShortDescription(labels.getString(TOOLTIP_DESC));
            // sets the category name.
            propDescriptors[0].setValue(
                "CategoryName",
                appearanceCategory);
            // The tooltip is the only expert property here and the only one without a "paintBrush"
            // value.
            propDescriptors[0].setExpert(true);

            // font description.
            propDescriptors[1] =
                new PropertyDescriptor(TextModel.FONT_TAG, TextModel.class);
            // sets some properties.
            propDescriptors[1].setBound(true);
            // Each PropertyDescriptor(name, TextModel.class) needs a matching public getter and
            // setter, such as getFont and setFont.
            propDescriptors[1].setDisplayName(labels.getString(FONT_NAME));
            propDescriptors[1]
                .setShortDescription(labels.getString(FONT_DESC));
            // sets the category name.
            propDescriptors[1].setValue(
                "CategoryName",
                appearanceCategory);
            // sets how this property will get cloned.
            propDescriptors[1].setValue(
                "paintBrush",
                BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            // text color description
            propDescriptors[2] =
                new PropertyDescriptor(
                    TextModel.FOREGROUND_COLOR_TAG,
                    TextModel.class);
            // sets some properties.
            propDescriptors[2].setBound(true);
            propDescriptors[2].setDisplayName(labels
                .getString(TEXT_COLOR_NAME));
            propDescriptors[2]
                .setShortDescription(labels.getString(TEXT_COLOR_DESC));
            // sets the category name.
            propDescriptors[2].setValue(
                "CategoryName",
                appearanceCategory);
            // sets how this property will get cloned.
            propDescriptors[2].setValue(
                "paintBrush",
                BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            // textFormat description
            propDescriptors[3] =
                new PropertyDescriptor(TextModel.TEXT_FMT_HANDLING_TAG,
                    TextModel.class);
            // sets some properties.
            propDescriptors[3].setBound(true);
            propDescriptors[3].setDisplayName(labels
                .getString(TEXT_FORMAT_NAME));
            propDescriptors[3].setShortDescription(labels
                .getString(TEXT_FORMAT_DESC));
            // sets the category name.
            propDescriptors[3].setValue(
                "CategoryName",
                appearanceCategory);
            // sets how this property will get cloned.
            propDescriptors[3].setValue(
                "paintBrush",
                BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            // verticalPos description
            propDescriptors[4] =
                new PropertyDescriptor("verticalPos",
                    TextModel.class);
            // sets some properties.
            propDescriptors[4].setBound(true);
            // The descriptor above uses the literal "verticalPos" because VERT_TEXT_POS_TAG is
            // "position", and TextModel has no getPosition/setPosition.
            propDescriptors[4].setDisplayName(labels
                .getString(VERTICAL_POS_NAME));
            propDescriptors[4].setShortDescription(labels
                .getString(VERTICAL_POS_DESC));
            // sets the category name.
            propDescriptors[4].setValue(
                "CategoryName",
                appearanceCategory);
            // sets how this property will get cloned.
            propDescriptors[4].setValue(
                "paintBrush",
                BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            // horizontalPos description
            propDescriptors[5] =
                new PropertyDescriptor("horizontalPos",
                    TextModel.class);
            // sets some properties.
            propDescriptors[5].setBound(true);
            // The descriptor above uses the literal "horizontalPos" because HRZ_TEXT_POS_TAG is
            // "horizontalTextPos", and TextModel has no accessors under that name.
            propDescriptors[5].setDisplayName(labels
                .getString(HORIZONTAL_POS_NAME));
            propDescriptors[5].setShortDescription(labels
                .getString(HORIZONTAL_POS_DESC));
            // sets the category name.
            propDescriptors[5].setValue(
                "CategoryName",
                appearanceCategory);
            // sets how this property will get cloned.
            propDescriptors[5].setValue(
                "paintBrush",
                BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            // background Color
            propDescriptors[6] =
                new PropertyDescriptor(
                    TextModel.BACKGROUND_COLOR_TAG,
                    TextModel.class);
            // sets some properties.
            propDescriptors[6].setBound(true);
            // The background uses widget-level resource keys rather than the text-specific ones
            // above.
            propDescriptors[6]
                .setDisplayName(labels
                    .getString("com.briberia.icontrol.widget.background.name"));
            propDescriptors[6]
                .setShortDescription(labels
                    .getString("com.briberia.icontrol.widget.background.desc"));
            // sets the category name.
            propDescriptors[6].setValue(
                "CategoryName",
                appearanceCategory);
            // sets how this property will get cloned.
            propDescriptors[6].setValue(
                "paintBrush",
                BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            return propDescriptors;
        } catch (IntrospectionException e) {
            // An IntrospectionException means a getter or setter named above is missing. The
            // method cannot declare the checked exception, so it is wrapped in an Error.
            throw new Error(e);
        }
    }
}
