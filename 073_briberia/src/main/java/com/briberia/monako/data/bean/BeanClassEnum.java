package com.briberia.monako.data.bean;

import com.briberia.monako.data.AudioScale;
import com.briberia.monako.data.bean.alarm.VirtualAlarmBean;
import com.briberia.monako.data.bean.alarmlevel.AlarmLevelConfigBean;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelCreationActivationBean;
import com.briberia.monako.data.bean.channel.LevelBean;
import com.briberia.monako.data.bean.device.DeviceBean;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.federation.FederationBean;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.icontrol.IcontrolXmlResourceBean;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.monako.data.bean.layout.HeadThumbnailBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.router.MonitorWallRouterStatusTableBean;
import com.briberia.monako.data.bean.router.RouterReferenceTableEntryBean;
import com.briberia.monako.data.bean.script.ActionBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.NmosInputBean;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.configbean.JoinLeaveConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.monako.data.bean.version.DbVersionBean;
import com.briberia.monako.data.bean.widget.WidgetBean;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The kinds of bean that the DAOs store, one DAO each. A kind is named by the simple name of its
 * bean class, as the DAO configuration (BeanDaoConfig.xml) names it; the type parameter is the
 * bean class, so a DAO got for a kind hands back beans of that class.
 */
public final class BeanClassEnum<T extends Bean> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, BeanClassEnum<?>> byName = new LinkedHashMap<String, BeanClassEnum<?>>();

    public static final BeanClassEnum<ChannelBean> CHANNEL = new BeanClassEnum<ChannelBean>(ChannelBean.class);
    public static final BeanClassEnum<LevelBean> LEVEL = new BeanClassEnum<LevelBean>(LevelBean.class);
    public static final BeanClassEnum<ChannelCreationActivationBean> CHANNEL_CREATION_ACTIVATION_BEAN = new BeanClassEnum<ChannelCreationActivationBean>(ChannelCreationActivationBean.class);
    public static final BeanClassEnum<RoomBean> ROOM = new BeanClassEnum<RoomBean>(RoomBean.class);
    public static final BeanClassEnum<FullscreenZoneBean> FULLSCREEN_ZONE = new BeanClassEnum<FullscreenZoneBean>(FullscreenZoneBean.class);
    public static final BeanClassEnum<ResolutionSettingsBean> RESOLUTION = new BeanClassEnum<ResolutionSettingsBean>(ResolutionSettingsBean.class);
    public static final BeanClassEnum<MultiHeadLayoutBean> LAYOUT = new BeanClassEnum<MultiHeadLayoutBean>(MultiHeadLayoutBean.class);
    public static final BeanClassEnum<HeadLessLayoutBean> HEADLESS_LAYOUT = new BeanClassEnum<HeadLessLayoutBean>(HeadLessLayoutBean.class);
    public static final BeanClassEnum<HeadThumbnailBean> HEADTHUMBNAIL_BEAN = new BeanClassEnum<HeadThumbnailBean>(HeadThumbnailBean.class);
    public static final BeanClassEnum<NetworkStreamConfigBean> NETWORK_STREAM_CONFIG_BEAN = new BeanClassEnum<NetworkStreamConfigBean>(NetworkStreamConfigBean.class);
    public static final BeanClassEnum<JoinLeaveConfigBean> JOIN_LEAVE_CONFIG_BEAN = new BeanClassEnum<JoinLeaveConfigBean>(JoinLeaveConfigBean.class);
    public static final BeanClassEnum<ElementaryStreamBean> ELEMENTARY_STREAM_BEAN = new BeanClassEnum<ElementaryStreamBean>(ElementaryStreamBean.class);
    public static final BeanClassEnum<StreamSourceBean> STREAM_SOURCE_BEAN = new BeanClassEnum<StreamSourceBean>(StreamSourceBean.class);
    public static final BeanClassEnum<ProgramBean> PROGRAM_BEAN = new BeanClassEnum<ProgramBean>(ProgramBean.class);
    public static final BeanClassEnum<NmosInputBean> NMOS_INPUT_BEAN = new BeanClassEnum<NmosInputBean>(NmosInputBean.class);
    public static final BeanClassEnum<ActionBean> ACTION_BEAN = new BeanClassEnum<ActionBean>(ActionBean.class);
    public static final BeanClassEnum<IcontrolXmlResourceBean> ICONTROL_XML_RESOURCE_BEAN = new BeanClassEnum<IcontrolXmlResourceBean>(IcontrolXmlResourceBean.class);
    public static final BeanClassEnum<VirtualAlarmBean> VIRTUAL_ALARM = new BeanClassEnum<VirtualAlarmBean>(VirtualAlarmBean.class);
    public static final BeanClassEnum<AlarmLevelConfigBean> ALARM_LEVEL_CONFIG = new BeanClassEnum<AlarmLevelConfigBean>(AlarmLevelConfigBean.class);
    public static final BeanClassEnum<EquipmentLayoutBean> EQUIPMENT = new BeanClassEnum<EquipmentLayoutBean>(EquipmentLayoutBean.class);
    public static final BeanClassEnum<DeviceBean> DEVICE = new BeanClassEnum<DeviceBean>(DeviceBean.class);
    public static final BeanClassEnum<CalibrationBean> CALIBRATION = new BeanClassEnum<CalibrationBean>(CalibrationBean.class);
    public static final BeanClassEnum<FederationBean> FEDERATION_BEAN = new BeanClassEnum<FederationBean>(FederationBean.class);
    public static final BeanClassEnum<RouterReferenceTableEntryBean> ROUTER_REFERENCE_TABLE_ENTRY = new BeanClassEnum<RouterReferenceTableEntryBean>(RouterReferenceTableEntryBean.class);
    public static final BeanClassEnum<MonitorWallRouterStatusTableBean> MONITOR_WALL_ROUTER_STATUS_TABLE_BEAN = new BeanClassEnum<MonitorWallRouterStatusTableBean>(MonitorWallRouterStatusTableBean.class);
    public static final BeanClassEnum<DbVersionBean> DB_VERSION = new BeanClassEnum<DbVersionBean>(DbVersionBean.class);
    public static final BeanClassEnum<WidgetBean> WIDGETS = new BeanClassEnum<WidgetBean>(WidgetBean.class);
    public static final BeanClassEnum<AudioScale> AUDIO_SCALE = new BeanClassEnum<AudioScale>(AudioScale.class);

    private final String name;

    private final transient Class<T> beanClass;

    private BeanClassEnum(Class<T> beanClass) {
        this.beanClass = beanClass;
        this.name = beanClass.getSimpleName();
        byName.put(name, this);
    }

    /** The simple name of the bean class, the key of the DAO configuration. */
    public String getName() {
        return name;
    }

    public Class<T> getBeanClass() {
        return beanClass;
    }

    /** The kind of the given name, or null when no kind has that name. */
    @SuppressWarnings("unchecked")
    public static <B extends Bean> BeanClassEnum<B> getEnum(String name) {
        return name == null ? null : (BeanClassEnum<B>) byName.get(name);
    }

    /** The kind whose bean class is the given class, or null when none is. */
    @SuppressWarnings("unchecked")
    public static <B extends Bean> BeanClassEnum<B> getEnum(Class<?> beanClass) {
        for (BeanClassEnum<?> e : byName.values()) {
            if (e.beanClass == beanClass) {
                return (BeanClassEnum<B>) e;
            }
        }
        return null;
    }

    /** Every kind, in the order they are declared. */
    public static Iterator<BeanClassEnum<?>> iterator() {
        List<BeanClassEnum<?>> all = new ArrayList<BeanClassEnum<?>>(byName.values());
        return Collections.unmodifiableList(all).iterator();
    }

    /** Keeps one instance per kind when a kind travels through RMI. */
    private Object readResolve() throws ObjectStreamException {
        return byName.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
