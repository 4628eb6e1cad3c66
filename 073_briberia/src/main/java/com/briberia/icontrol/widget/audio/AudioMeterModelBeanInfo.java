/*
 * Builds the JavaBeans description of AudioMeterModel: fifteen bound descriptors, each given a
 * localized display name and short description from the beaninfos resource bundle and placed under
 * one of three category labels (assignment, appearance, phase meter). getPropertyDescriptors fills
 * a fixed-size array with a running index, and some descriptors name another descriptor as their
 * ParentProperty. The generic, named and mouse-action property sets come in separately through
 * getAdditionalBeanInfo. The string constants are resource-bundle keys, not the text shown to
 * users.
 */
package com.briberia.icontrol.widget.audio;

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

public class AudioMeterModelBeanInfo extends SimpleBeanInfo 
{
    /**
     * Bundle keys for display names (NAME) and short descriptions (DESC); each must exist in the
     * bundle, or getString throws MissingResourceException while the descriptors are built.
     */
    private static final String ORIENTATION_NAME = "com.briberia.icontrol.widget.audio.orientation.name";
    private static final String ORIENTATION_DESC = "com.briberia.icontrol.widget.audio.orientation.desc";
    private static final String AUDIO_SCALE_NAME = "com.briberia.icontrol.widget.audio.audioScaleName.name";
    private static final String AUDIO_SCALE_DESC = "com.briberia.icontrol.widget.audio.audioScaleName.desc";
    private static final String AUDIO_FORMAT_NAME = "com.briberia.icontrol.widget.audio.audioFormat.name";
    private static final String AUDIO_FORMAT_DESC = "com.briberia.icontrol.widget.audio.audioFormat.desc";
    private static final String DOLBY_PROGRAM_NAME = "com.briberia.icontrol.widget.audio.dolbyProgram.name";
    private static final String DOLBY_PROGRAM_DESC = "com.briberia.icontrol.widget.audio.dolbyProgram.desc";
    private static final String AUDIO_CHANNEL_NAME = "com.briberia.icontrol.widget.audio.audioChannel.name";
    private static final String AUDIO_CHANNEL_DESC = "com.briberia.icontrol.widget.audio.audioChannel.desc";
    private static final String TICKS_NAME="com.briberia.icontrol.widget.audio.ticksEnabled.name";
    private static final String TICKS_DESC="com.briberia.icontrol.widget.audio.ticksEnabled.desc";
    private static final String LABELS_NAME = "com.briberia.icontrol.widget.audio.labelsEnabled.name";
    private static final String LABELS_DESC = "com.briberia.icontrol.widget.audio.labelsEnabled.desc";
    private static final String LABELS_COLOR_NAME = "com.briberia.icontrol.widget.audio.labelsColor.name";
    private static final String LABELS_COLOR_DESC = "com.briberia.icontrol.widget.audio.labelsColor.desc";
    private static final String PHASEMETER_ENABLED_NAME = "com.briberia.icontrol.widget.audio.phasemeterEnabled.name";
    private static final String PHASEMETER_ENABLED_DESC = "com.briberia.icontrol.widget.audio.phasemeterEnabled.desc";
    private static final String PHASE_ZONE_LIMIT_NAME = "com.briberia.icontrol.widget.audio.phaseZoneLimit.name";
    private static final String PHASE_ZONE_LIMIT_DESC = "com.briberia.icontrol.widget.audio.phaseZoneLimit.desc";
    private static final String IN_PHASE_COLOR_NAME = "com.briberia.icontrol.widget.audio.inPhaseColor.name";
    private static final String IN_PHASE_COLOR_DESC = "com.briberia.icontrol.widget.audio.inPhaseColor.desc";
    private static final String OUT_OF_PHASE_COLOR_NAME = "com.briberia.icontrol.widget.audio.outOfPhaseColor.name";
    private static final String OUT_OF_PHASE_COLOR_DESC = "com.briberia.icontrol.widget.audio.outOfPhaseColor.desc";
    /**
     * Bundle key for the category label that groups the phase meter switch with its three child
     * settings.
     */
    private static final String PHASE_METER_CATEGORY = "com.briberia.icontrol.widget.audio.category.phaseMeter";
    private static final String MONITORING_ENABLED_NAME = "com.briberia.icontrol.widget.audio.monitoringEnabled.name";
    private static final String MONITORING_ENABLED_DESC = "com.briberia.icontrol.widget.audio.monitoringEnabled.desc";
    
    /**
     * Adds the mouse-action, named and generic property sets to the ones below; unlike
     * TextAlarmModelBeanInfo, it does not include the text-model set.
     */
    public BeanInfo[] getAdditionalBeanInfo()
    {
        BeanInfo[] beanInfos =
            { new MouseActionModelBeanInfo(), new NamedModelBeanInfo(), new GenericModelBeanInfo()
            };

        return beanInfos;
    }

    /**
     * Each block creates one descriptor at index i and ends with propDescriptors[i++], so i
     * advances once per block and finishes at 15; the slot each descriptor lands in follows from
     * block order.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {

        // The bundle is fetched on every call using the JVM default locale, so the labels follow
        // whatever that locale is at introspection time.
        ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());
        // The length must equal the number of blocks below: one block too many throws
        // ArrayIndexOutOfBoundsException, and one too few leaves a null entry at the end.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[15];
        

        int i = 0;
        try {
            // The three category labels are read before any descriptor is built, so a missing
            // category key fails before the array is touched.
            String phaseMeterCategory = labels.getString(PHASE_METER_CATEGORY);
            String appearanceCategory = labels.getString("com.briberia.icontrol.widget.category.appearance");
            String assignmentCategory = labels.getString("com.briberia.icontrol.widget.category.assignment");

            // The src property reads through getUnresolvedSrc instead of the default getter name,
            // so editors see the unresolved form; it is the only descriptor marked expert and the
            // only one with no paintBrush value.
            propDescriptors[i] = new PropertyDescriptor("src", AudioMeterModel.class, "getUnresolvedSrc", "setSrc");
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString("com.briberia.icontrol.widget.src.name"));
            propDescriptors[i].setExpert(true);
            propDescriptors[i].setValue("CategoryName", assignmentCategory);
            propDescriptors[i++].setShortDescription(labels.getString("com.briberia.icontrol.widget.src.desc"));

            // Two-argument constructors rely on default accessor names: orientation needs
            // getOrientation (or isOrientation for a boolean) and setOrientation on
            // AudioMeterModel, or IntrospectionException is thrown.
            propDescriptors[i] = new PropertyDescriptor("orientation", AudioMeterModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(ORIENTATION_NAME));
            propDescriptors[i].setValue("CategoryName", appearanceCategory);
            // Every descriptor except src carries this same paintBrush value from
            // BeanInfoConstants.
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(ORIENTATION_DESC));

            propDescriptors[i] = new PropertyDescriptor("transparency", AudioMeterModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString("com.briberia.icontrol.widget.transparency.name"));
            propDescriptors[i].setValue("CategoryName", appearanceCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString("com.briberia.icontrol.widget.transparency.desc"));

            propDescriptors[i] = new PropertyDescriptor("audioScaleUri", AudioMeterModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(AUDIO_SCALE_NAME));
            propDescriptors[i].setValue("CategoryName", appearanceCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(AUDIO_SCALE_DESC));

            // Like src, audioFormat pairs an unresolved getter with the plain setter, and it joins
            // src in the assignment category.
            propDescriptors[i] = new PropertyDescriptor("audioFormat", AudioMeterModel.class, "getUnresolvedAudioFormat", "setAudioFormat");
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(AUDIO_FORMAT_NAME));
            propDescriptors[i].setValue("CategoryName", assignmentCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(AUDIO_FORMAT_DESC));

            // dolbyProgram and audioChannel use default accessor names and are also filed under
            // the assignment category.
            propDescriptors[i] = new PropertyDescriptor("dolbyProgram", AudioMeterModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(DOLBY_PROGRAM_NAME));
            propDescriptors[i].setValue("CategoryName", assignmentCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(DOLBY_PROGRAM_DESC));

            propDescriptors[i] = new PropertyDescriptor("audioChannel", AudioMeterModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(AUDIO_CHANNEL_NAME));
            propDescriptors[i].setValue("CategoryName", assignmentCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(AUDIO_CHANNEL_DESC));

            propDescriptors[i] = new PropertyDescriptor("labelsEnabled", AudioMeterModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(LABELS_NAME));
            propDescriptors[i].setValue("CategoryName", appearanceCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(LABELS_DESC));

            // The default lookup would expect setMonitoringEnabled, so the isMonitoringEnabled and
            // enableMonitoring names are passed explicitly.
            propDescriptors[i] = new PropertyDescriptor("monitoringEnabled", AudioMeterModel.class, "isMonitoringEnabled", "enableMonitoring");
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(MONITORING_ENABLED_NAME));
            propDescriptors[i].setValue("CategoryName", appearanceCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(MONITORING_ENABLED_DESC));
            
            propDescriptors[i] = new PropertyDescriptor("labelsColor", AudioMeterModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(LABELS_COLOR_NAME));
            // The parent is whatever descriptor comes two places before, currently labelsEnabled.
            // Inserting a descriptor between them changes the parent.
            propDescriptors[i].setValue("ParentProperty", propDescriptors[i - 2]);
            propDescriptors[i].setValue("CategoryName", appearanceCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(LABELS_COLOR_DESC));

            // Unlike labelsColor, ticksEnabled sets no ParentProperty value.
            propDescriptors[i] = new PropertyDescriptor("ticksEnabled", AudioMeterModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(TICKS_NAME));
            propDescriptors[i].setValue("CategoryName", appearanceCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(TICKS_DESC));

            
            // The phase meter descriptor is kept in a local variable so the three descriptors
            // after it can name it as their parent directly instead of by an index offset as
            // labelsColor does; that link holds even if blocks are inserted between them.
            PropertyDescriptor phaseMeter = new PropertyDescriptor("phasemeterEnabled", AudioMeterModel.class);
            phaseMeter.setBound(true);
            phaseMeter.setDisplayName(labels.getString(PHASEMETER_ENABLED_NAME));
            phaseMeter.setShortDescription(labels.getString(PHASEMETER_ENABLED_DESC));
            phaseMeter.setValue("CategoryName", phaseMeterCategory);
            phaseMeter.setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            // It is stored only after it is fully configured, and the index still advances once,
            // as in the other blocks.
            propDescriptors[i++] = phaseMeter;
            
            propDescriptors[i] = new PropertyDescriptor("inPhaseColor", AudioMeterModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(IN_PHASE_COLOR_NAME));
            // inPhaseColor, outOfPhaseColor and phaseZoneLimit all take phaseMeter as parent and
            // share the phase meter category.
            propDescriptors[i].setValue("ParentProperty", phaseMeter);
            propDescriptors[i].setValue("CategoryName", phaseMeterCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(IN_PHASE_COLOR_DESC));

            propDescriptors[i] = new PropertyDescriptor("outOfPhaseColor", AudioMeterModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(OUT_OF_PHASE_COLOR_NAME));
            propDescriptors[i].setValue("ParentProperty", phaseMeter);
            propDescriptors[i].setValue("CategoryName", phaseMeterCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(OUT_OF_PHASE_COLOR_DESC));
            
            // phaseZoneLimit fills index 14, the last slot of the array.
            propDescriptors[i] = new PropertyDescriptor("phaseZoneLimit", AudioMeterModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(PHASE_ZONE_LIMIT_NAME));
            propDescriptors[i].setValue("ParentProperty", phaseMeter);
            propDescriptors[i].setValue("CategoryName", phaseMeterCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[i++].setShortDescription(labels.getString(PHASE_ZONE_LIMIT_DESC));

            
        } catch (IntrospectionException e)
        {
            // A missing or mismatched accessor becomes an Error carrying only the exception text,
            // so introspection of AudioMeterModel fails outright instead of returning a partial
            // list.
            throw new Error(e.toString());
        }
        // A new array with new descriptors is built on every call.
        return propDescriptors;
    }

}
