/*
 * Describes the editable properties of MetadataModel to java.beans introspection, so that a
 * builder tool can list, label and group them. getPropertyDescriptors fills a fixed-size array of
 * 21 descriptors, one block per property. Each block takes its display name and short description
 * from the com.briberia.icontrol.widget.beaninfos resource bundle at the default locale, and tags
 * the descriptor with a category. Every property except src also gets a paintBrush attribute.
 * getAdditionalBeanInfo supplies four more BeanInfo objects whose descriptors the Introspector
 * merges in. Nothing is kept between calls, so each call builds its result again.
 */
package com.briberia.icontrol.widget.metadata;

import com.briberia.icontrol.widget.BeanInfoConstants;
import com.briberia.icontrol.widget.GenericModelBeanInfo;
import com.briberia.icontrol.widget.MouseActionModelBeanInfo;
import com.briberia.icontrol.widget.NamedModelBeanInfo;
import com.briberia.icontrol.widget.text.TextModelBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Extends SimpleBeanInfo, so every BeanInfo method not overridden here keeps the base behaviour of
 * returning null or default values. The Introspector then falls back to reflection or to the
 * additional BeanInfo objects for those parts.
 */
public class MetadataModelBeanInfo extends SimpleBeanInfo {

	/**
	 * Each NAME/DESC pair below is a key into the beaninfos bundle. The NAME key supplies the
	 * display name, and the DESC key supplies the short description of one descriptor. The keys
	 * are looked up verbatim by getString, so the bundle must contain each key character for
	 * character.
	 */
	private static final String SHOW_LEGEND_NAME = "com.briberia.icontrol.widget.metadata.xds.showLegend.name";
	private static final String SHOW_LEGEND_DESC = "com.briberia.icontrol.widget.metadata.xds.showLegend.desc";

	private static final String XDS_TRANSPARENCY_NAME = "com.briberia.icontrol.widget.metadata.xds.transparency.name";
	private static final String XDS_TRANSPARENCY_DESC = "com.briberia.icontrol.widget.metadata.xds.transparency.desc";
	
	
	private static final String SHOW_NETWORK_NAME_NAME = "com.briberia.icontrol.widget.metadata.xds.showNetworkName.name";
	private static final String SHOW_NETWORK_NAME_DESC = "com.briberia.icontrol.widget.metadata.xds.showNetworkName.desc";
	
	private static final String SHOW_CHANNEL_NUMBER_NAME = "com.briberia.icontrol.widget.metadata.xds.showChannelNumber.name";
	private static final String SHOW_CHANNEL_NUMBER_DESC = "com.briberia.icontrol.widget.metadata.xds.showChannelNumber.desc";
	
	private static final String SHOW_PROGRAM_NAME_NAME = "com.briberia.icontrol.widget.metadata.xds.showProgramName.name";
	private static final String SHOW_PROGRAM_NAME_DESC = "com.briberia.icontrol.widget.metadata.xds.showProgramName.desc";
	
	private static final String SHOW_VCHIP_RATING_NAME = "com.briberia.icontrol.widget.metadata.xds.showVchipRating.name";
	private static final String SHOW_VCHIP_RATING_DESC = "com.briberia.icontrol.widget.metadata.xds.showVchipRating.desc";
	
	/**
	 * The key text reads showProgramLenght. It is looked up exactly as written, independently of
	 * the property name showProgramLength registered further down, so the bundle entry must use
	 * this same spelling.
	 */
	private static final String SHOW_PROGRAM_LENGTH_NAME = "com.briberia.icontrol.widget.metadata.xds.showProgramLenght.name";
	private static final String SHOW_PROGRAM_LENGTH_DESC = "com.briberia.icontrol.widget.metadata.xds.showProgramLenght.desc";
	
	private static final String SHOW_PROGRAM_ID_NAME = "com.briberia.icontrol.widget.metadata.xds.showProgramId.name";
	private static final String SHOW_PROGRAM_ID_DESC = "com.briberia.icontrol.widget.metadata.xds.showProgramId.desc";
	
	/**
	 * The key says showTimeZone, but the descriptor registers the property name showTimezone. Bean
	 * property names are case-sensitive, so the accessor names on MetadataModel must follow the
	 * descriptor's spelling, not this key's.
	 */
	private static final String SHOW_TIME_ZONE_NAME = "com.briberia.icontrol.widget.metadata.xds.showTimeZone.name";
	private static final String SHOW_TIME_ZONE_DESC = "com.briberia.icontrol.widget.metadata.xds.showTimeZone.desc";
	
	private static final String SHOW_STATION_ID_NAME = "com.briberia.icontrol.widget.metadata.xds.showStationId.name";
	private static final String SHOW_STATION_ID_DESC = "com.briberia.icontrol.widget.metadata.xds.showStationId.desc";
	
	private static final String SHOW_TSID_NAME = "com.briberia.icontrol.widget.metadata.xds.showTSID.name";
	private static final String SHOW_TSID_DESC = "com.briberia.icontrol.widget.metadata.xds.showTSID.desc";
	
	private static final String SHOW_PROGRAM_TYPE_NAME = "com.briberia.icontrol.widget.metadata.xds.showProgramType.name";
	private static final String SHOW_PROGRAM_TYPE_DESC = "com.briberia.icontrol.widget.metadata.xds.showProgramType.desc";
	
	private static final String SHOW_PROGRAM_DESC_NAME = "com.briberia.icontrol.widget.metadata.xds.showProgramDesc.name";
	private static final String SHOW_PROGRAM_DESC_DESC = "com.briberia.icontrol.widget.metadata.xds.showProgramDesc.desc";
	
	private static final String SHOW_ELAPSE_TIME_NAME = "com.briberia.icontrol.widget.metadata.xds.showElapseTime.name";
	private static final String SHOW_ELAPSE_TIME_DESC = "com.briberia.icontrol.widget.metadata.xds.showElapseTime.desc";
	
	/**
	 * This key pair labels the property that the code below registers as showTimeDate. Keys and
	 * property names are linked only by the pairing in getPropertyDescriptors.
	 */
	private static final String SHOW_TIME_DAY_NAME = "com.briberia.icontrol.widget.metadata.xds.showTimeDay.name";
	private static final String SHOW_TIME_DAY_DESC = "com.briberia.icontrol.widget.metadata.xds.showTimeDay.desc";
	
	private static final String SHOW_CGMS_A_NAME = "com.briberia.icontrol.widget.metadata.xds.showCgmsA.name";
	private static final String SHOW_CGMS_A_DESC = "com.briberia.icontrol.widget.metadata.xds.showCgmsA.desc";
	
	private static final String SHOW_APS_NAME = "com.briberia.icontrol.widget.metadata.xds.showAps.name";
	private static final String SHOW_APS_DESC = "com.briberia.icontrol.widget.metadata.xds.showAps.desc";
	
	private static final String SHOW_ANALOG_SOURCE_NAME = "com.briberia.icontrol.widget.metadata.xds.showAnalogSource.name";
	private static final String SHOW_ANALOG_SOURCE_DESC = "com.briberia.icontrol.widget.metadata.xds.showAnalogSource.desc";
	
	/**
	 * The two CAD pairs sit under the metadata.cad prefix instead of metadata.xds. They are shown
	 * under the separate category read from metadata.cad.category.
	 */
	private static final String SHOW_CAD_US_NAME = "com.briberia.icontrol.widget.metadata.cad.us.name";
	private static final String SHOW_CAD_US_DESC = "com.briberia.icontrol.widget.metadata.cad.us.desc";

	private static final String SHOW_CAD_CANADA_NAME = "com.briberia.icontrol.widget.metadata.cad.canada.name";
	private static final String SHOW_CAD_CANADA_DESC = "com.briberia.icontrol.widget.metadata.cad.canada.desc";

	/**
	 * Returns a new array with new instances on each call. When information overlaps, this class's
	 * own descriptors win over these, and later entries in the array win over earlier ones.
	 * Reordering the four entries can therefore change which definition of a shared property is
	 * used.
	 */
	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		BeanInfo[] beanInfos = new BeanInfo[] { new TextModelBeanInfo(),
												new MouseActionModelBeanInfo(),
												new NamedModelBeanInfo(),
												new GenericModelBeanInfo() 
												};

		return beanInfos;
	}

	
	/**
	 * Builds all 21 descriptors in a fixed order, transparency first and showCadCanada last, and
	 * returns them in that order. Any missing accessor ends the call with an Error rather than
	 * returning a partly filled array.
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// The bundle is resolved for the JVM default locale at the time of each call. If the
		// bundle cannot be found, getBundle throws MissingResourceException, which the catch below
		// does not handle.
		ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());


		// Must equal the number of property blocks in the try. The count is 2 before the XDS
		// groups, plus 1 legend, plus 16 XDS entries, plus 2 CAD entries, giving 21. A block added
		// without raising this value throws ArrayIndexOutOfBoundsException. A block removed leaves
		// a null slot at the end of the returned array.
		final int maxPropDescs = 21;
		PropertyDescriptor[] propDescriptors = new PropertyDescriptor[maxPropDescs];
		
		// Write cursor into propDescriptors, shared by every block whatever its category. Each
		// block fills the slot at the cursor, and its final setShortDescription call advances the
		// cursor with a post-increment.
		int xdsProp = 0;
		try {
			// getString throws MissingResourceException when a key is absent from the bundle. That
			// exception is unchecked and passes straight out of this method, because the catch
			// only handles IntrospectionException.
			String assignmentCategory = labels.getString("com.briberia.icontrol.widget.category.assignment");
			String appearanceCategory = labels.getString("com.briberia.icontrol.widget.category.appearance");
			String xdsCat = labels.getString("com.briberia.icontrol.widget.metadata.xds.category");

			
			/*******************************
			 * Transparency 
			 *******************************/
			propDescriptors[xdsProp] = new PropertyDescriptor("transparency", MetadataModel.class);
			// The PropertyDescriptor constructor above looks up an is- or get- reader and a set-
			// writer for the capitalised name on MetadataModel. It throws IntrospectionException
			// if they are missing. setBound declares to tools that changes to this property fire
			// PropertyChangeEvents.
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.XDS_TRANSPARENCY_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", appearanceCategory);
			// setValue stores a named attribute in the descriptor, which tools can read back with
			// getValue. CategoryName holds the localized group label, and paintBrush holds a
			// constant from BeanInfoConstants.
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			// The post-increment happens on the last call of the block. With the cursor at 0 here,
			// transparency stays in slot 0 and src is written to slot 1. If this line were moved
			// above another setter in the block, that setter would act on the next, still-null
			// slot.
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.XDS_TRANSPARENCY_DESC));


			/*******************************
			 * Source
			 *******************************/
			propDescriptors[xdsProp] = new PropertyDescriptor("src", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString("com.briberia.icontrol.widget.src.name"));
			// src alone is marked expert and placed in the assignment category. It is also the
			// only descriptor given no paintBrush attribute.
			propDescriptors[xdsProp].setExpert(true);
			propDescriptors[xdsProp].setValue("CategoryName", assignmentCategory);
			propDescriptors[xdsProp++].setShortDescription(labels.getString("com.briberia.icontrol.widget.src.desc"));

			
			/********************************************
			 * XDS - appearence
			 ********************************************/
			propDescriptors[xdsProp] = new PropertyDescriptor("showLegend", MetadataModel.class);
			// showLegend takes slot 2 and joins transparency in the appearance category, not the
			// XDS category used by the entries that follow.
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_LEGEND_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", appearanceCategory);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_LEGEND_DESC));

			
			/*******************************
			 * XDS - OTHER
			 *******************************/
			propDescriptors[xdsProp] = new PropertyDescriptor("showNetworkName", MetadataModel.class);
			// First of sixteen XDS entries, filling slots 3 through 18. Every one of them shares
			// the same pattern: bound, the xdsCat category, and the same paintBrush value.
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_NETWORK_NAME_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_NETWORK_NAME_DESC));

			
			propDescriptors[xdsProp] = new PropertyDescriptor("showChannelNumber", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_CHANNEL_NUMBER_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_CHANNEL_NUMBER_DESC));
			
			propDescriptors[xdsProp] = new PropertyDescriptor("showProgramName", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_PROGRAM_NAME_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_PROGRAM_NAME_DESC));
			
			propDescriptors[xdsProp] = new PropertyDescriptor("showVchipRating", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_VCHIP_RATING_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_VCHIP_RATING_DESC));
			
			propDescriptors[xdsProp] = new PropertyDescriptor("showProgramLength", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_PROGRAM_LENGTH_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_PROGRAM_LENGTH_DESC));
			
			propDescriptors[xdsProp] = new PropertyDescriptor("showProgramId", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_PROGRAM_ID_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_PROGRAM_ID_DESC));
			
			// The descriptor name showTimezone requires accessors spelled with that exact casing
			// on MetadataModel, for example setShowTimezone.
			propDescriptors[xdsProp] = new PropertyDescriptor("showTimezone", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_TIME_ZONE_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_TIME_ZONE_DESC));
			
			
			propDescriptors[xdsProp] = new PropertyDescriptor("showStationId", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_STATION_ID_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_STATION_ID_DESC));
			
			propDescriptors[xdsProp] = new PropertyDescriptor("showTsid", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_TSID_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_TSID_DESC));
			
			propDescriptors[xdsProp] = new PropertyDescriptor("showProgramType", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_PROGRAM_TYPE_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_PROGRAM_TYPE_DESC));
		
			propDescriptors[xdsProp] = new PropertyDescriptor("showProgramDesc", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_PROGRAM_DESC_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_PROGRAM_DESC_DESC));
		
			propDescriptors[xdsProp] = new PropertyDescriptor("showElapseTime", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_ELAPSE_TIME_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_ELAPSE_TIME_DESC));

			// Registers the property showTimeDate, while its label and description come from the
			// showTimeDay keys.
			propDescriptors[xdsProp] = new PropertyDescriptor("showTimeDate", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_TIME_DAY_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_TIME_DAY_DESC));
			
			propDescriptors[xdsProp] = new PropertyDescriptor("showCgmsA", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_CGMS_A_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_CGMS_A_DESC));
			
			propDescriptors[xdsProp] = new PropertyDescriptor("showAps", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_APS_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_APS_DESC));
			
			// Last XDS entry, in slot 18. After this block the cursor stands at 19.
			propDescriptors[xdsProp] = new PropertyDescriptor("showAnalogSource", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_ANALOG_SOURCE_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", xdsCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_ANALOG_SOURCE_DESC));
			
			
			
			/*******************************
			 * CAD - US / Canada
			 *******************************/
			String cadCat = labels.getString("com.briberia.icontrol.widget.metadata.cad.category");
			// The category label cadCat is fetched only at this point, after nineteen descriptors
			// are built. A missing cad.category key still discards all of them, because the
			// exception leaves the method before the return. The two CAD entries take slots 19 and
			// 20.
			propDescriptors[xdsProp] = new PropertyDescriptor("showCadUs", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_CAD_US_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", cadCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_CAD_US_DESC));
			
			propDescriptors[xdsProp] = new PropertyDescriptor("showCadCanada", MetadataModel.class);
			propDescriptors[xdsProp].setBound(true);
			propDescriptors[xdsProp].setDisplayName(labels.getString(MetadataModelBeanInfo.SHOW_CAD_CANADA_NAME));
			propDescriptors[xdsProp].setValue("CategoryName", cadCat);
			propDescriptors[xdsProp].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
			// After this post-increment the cursor equals 21, matching maxPropDescs exactly. That
			// leaves no null slots in the returned array.
			propDescriptors[xdsProp++].setShortDescription(labels.getString(MetadataModelBeanInfo.SHOW_CAD_CANADA_DESC));
			
			
		} catch (IntrospectionException exc) {
			// Wraps the checked IntrospectionException in an unchecked Error. The caller receives
			// no descriptors at all, instead of a partial set from the slots filled before the
			// failing property.
			throw new Error(exc);
		}

		// The array is returned as built: the same 21 entries on every successful call, with no
		// copy kept in this class.
		return propDescriptors;
	}
}
