/*
 * Supplies the JavaBeans metadata that design tools use to edit a LoudnessModel.
 * getPropertyDescriptors builds nine property descriptors whose display names, short descriptions
 * and category names come from a localized resource bundle. Each descriptor is marked bound and
 * tagged with a category, and most also carry a paintBrush attribute. getAdditionalBeanInfo adds
 * three further bean infos, so that introspection merges in the properties they describe.
 */
package com.briberia.icontrol.widget.audio.loudness;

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

public class LoudnessModelBeanInfo extends SimpleBeanInfo {

	/**
	 * Resource bundle keys: each property has a .name key for its display name and a .desc key for
	 * its short description, both read in getPropertyDescriptors.
	 */
	private static final String AUDIO_SCALE_NAME = "com.briberia.icontrol.widget.audio.loudness.audioScaleName.name";

	private static final String AUDIO_SCALE_DESC = "com.briberia.icontrol.widget.audio.loudness.audioScaleName.desc";

	private static final String TICKS_NAME = "com.briberia.icontrol.widget.audio.loudness.ticksEnabled.name";

	private static final String TICKS_DESC = "com.briberia.icontrol.widget.audio.loudness.ticksEnabled.desc";

	private static final String LABELS_NAME = "com.briberia.icontrol.widget.audio.loudness.labelsEnabled.name";

	private static final String LABELS_DESC = "com.briberia.icontrol.widget.audio.loudness.labelsEnabled.desc";

	private static final String SM_LABELS_NAME = "com.briberia.icontrol.widget.audio.loudness.smLabelsEnabled.name";

	private static final String SM_LABELS_DESC = "com.briberia.icontrol.widget.audio.loudness.smLabelsEnabled.desc";

	private static final String LABELS_COLOR_NAME = "com.briberia.icontrol.widget.audio.loudness.labelsColor.name";

	private static final String LABELS_COLOR_DESC = "com.briberia.icontrol.widget.audio.loudness.labelsColor.desc";

	private static final String ORIENTATION_NAME = "com.briberia.icontrol.widget.audio.loudness.orientation.name";

	private static final String ORIENTATION_DESC = "com.briberia.icontrol.widget.audio.loudness.orientation.desc";

	private static final String MOMENTARY_ENABLED_NAME = "com.briberia.icontrol.widget.audio.loudness.momentaryEnabled.name";

	private static final String MOMENTARY_ENABLED_DESC = "com.briberia.icontrol.widget.audio.loudness.momentaryEnabled.desc";


	public LoudnessModelBeanInfo() {
		super();
	}

	@Override
    public BeanInfo[] getAdditionalBeanInfo() {
        // Under the java.beans contract, descriptors returned by this class take precedence over
        // these, and later entries in the array take precedence over earlier ones.
        BeanInfo[] beanInfo = { new MouseActionModelBeanInfo(), new NamedModelBeanInfo(), new GenericModelBeanInfo() };
        return beanInfo;
    }

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// The bundle is looked up on every call with the default locale; a missing bundle or key
		// throws MissingResourceException, which the IntrospectionException handler below does not
		// catch.
		ResourceBundle l = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());
		// The size must equal the number of blocks below: one more block without raising it throws
		// ArrayIndexOutOfBoundsException, and one fewer leaves a null slot in the returned array.
		PropertyDescriptor[] propDescriptors = new PropertyDescriptor[9];
		// Each block writes to slot i and only its final setShortDescription call post-increments
		// it, so every setting of a block lands on the same descriptor.
		int i = 0;
		// Category names are localized too and are stored under the "CategoryName" attribute; src
		// is the only property placed in the assignment category.
		String appearanceCategory = l.getString("com.briberia.icontrol.widget.category.appearance");
		String assignmentCategory = l.getString("com.briberia.icontrol.widget.category.assignment");
		try {

			// GENERIC INFO
			propDescriptors[i] = new PropertyDescriptor("src", LoudnessModel.class,
					"getUnresolvedSrc", "setSrc");
			// Unlike the other properties, src names its accessors explicitly, so the getter is
			// getUnresolvedSrc rather than getSrc; it is also marked expert and gets no paintBrush
			// attribute.
			propDescriptors[i].setBound(true);
			propDescriptors[i].setDisplayName(l.getString("com.briberia.icontrol.widget.src.name"));
			propDescriptors[i].setExpert(true);
			propDescriptors[i].setValue("CategoryName", assignmentCategory);
			propDescriptors[i++].setShortDescription(l.getString("com.briberia.icontrol.widget.src.desc"));

			// Audio scale name
			propDescriptors[i] = new PropertyDescriptor("loudnessScaleUri", LoudnessModel.class);
			// The two-argument constructor above derives the accessors from the property name
			// (getLoudnessScaleUri or isLoudnessScaleUri, and setLoudnessScaleUri) and throws
			// IntrospectionException if LoudnessModel lacks them.
			propDescriptors[i].setBound(true);
			propDescriptors[i].setDisplayName(l.getString(AUDIO_SCALE_NAME));
			propDescriptors[i].setValue("CategoryName", appearanceCategory);
			propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[i++].setShortDescription(l.getString(AUDIO_SCALE_DESC));

			// Labels enabled

			propDescriptors[i] = new PropertyDescriptor("labelsEnabled", LoudnessModel.class);
			propDescriptors[i].setBound(true);
			propDescriptors[i].setDisplayName(l.getString(LABELS_NAME));
			propDescriptors[i].setValue("CategoryName", appearanceCategory);
			propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[i++].setShortDescription(l.getString(LABELS_DESC));

			// Smaller labels enabled
			propDescriptors[i] = new PropertyDescriptor("smLabelsEnabled", LoudnessModel.class);
			propDescriptors[i].setBound(true);
			propDescriptors[i].setDisplayName(l.getString(SM_LABELS_NAME));
			propDescriptors[i].setValue("CategoryName", appearanceCategory);
			propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[i++].setShortDescription(l.getString(SM_LABELS_DESC));

			// Labels color
			propDescriptors[i] = new PropertyDescriptor("labelsColor", LoudnessModel.class);
			propDescriptors[i].setBound(true);
			propDescriptors[i].setDisplayName(l.getString(LABELS_COLOR_NAME));
			propDescriptors[i].setValue("CategoryName", appearanceCategory);
			propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[i++].setShortDescription(l.getString(LABELS_COLOR_DESC));


			// Ticks enabled
			propDescriptors[i] = new PropertyDescriptor("ticksEnabled", LoudnessModel.class);
			propDescriptors[i].setBound(true);
			propDescriptors[i].setDisplayName(l.getString(TICKS_NAME));
			propDescriptors[i].setValue("CategoryName", appearanceCategory);
			propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[i++].setShortDescription(l.getString(TICKS_DESC));

			// Orientation
			propDescriptors[i] = new PropertyDescriptor("orientation", LoudnessModel.class);
			propDescriptors[i].setBound(true);
			propDescriptors[i].setDisplayName(l.getString(ORIENTATION_NAME));
			propDescriptors[i].setValue("CategoryName", appearanceCategory);
			propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[i++].setShortDescription(l.getString(ORIENTATION_DESC));

			// momentaryEnabled
			propDescriptors[i] = new PropertyDescriptor("momentaryEnabled", LoudnessModel.class);
			// Hidden keeps momentaryEnabled out of ordinary property sheets, while it stays
			// described, bound and categorized like the rest.
			propDescriptors[i].setHidden(true);
			propDescriptors[i].setBound(true);
			propDescriptors[i].setDisplayName(l.getString(MOMENTARY_ENABLED_NAME));
			propDescriptors[i].setValue("CategoryName", appearanceCategory);
			propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[i++].setShortDescription(l.getString(MOMENTARY_ENABLED_DESC));

			// Transparency
			propDescriptors[i] = new PropertyDescriptor("transparency", LoudnessModel.class);
			// Transparency reads shared widget keys instead of loudness-specific constants.
			propDescriptors[i].setBound(true);
			propDescriptors[i].setDisplayName(l.getString("com.briberia.icontrol.widget.transparency.name"));
			propDescriptors[i].setValue("CategoryName", appearanceCategory);
			propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[i++].setShortDescription(l.getString("com.briberia.icontrol.widget.transparency.desc"));

			// Order in the array follows the blocks: src first, transparency last.
			return propDescriptors;
		} catch (IntrospectionException e) {
			// Only the message text of the IntrospectionException is kept; the Error does not
			// chain it as a cause.
			throw new Error(e.toString());
		}
	}

}
