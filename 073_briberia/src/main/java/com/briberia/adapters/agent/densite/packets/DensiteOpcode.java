/*
 * Enumerates the protocol's opcodes and turns received opcodes into message objects. Each constant
 * pairs a device id and a numeric value with an optional message class, whose public constructor
 * taking a DensiteOpcode is looked up reflectively while the enum loads. A static block indexes
 * the constants by device id and then by value. The lookup and factory methods read that index,
 * and they treat any value at or below 0x0fff as generic whatever device the caller names. The
 * factories build a new message on each call, return UnknownDensiteMessage for constants without a
 * class, and throw for pairs the index lacks.
 */
package com.briberia.adapters.agent.densite.packets;

import com.briberia.adapters.agent.densite.exceptions.DensiteException;
import com.briberia.adapters.agent.densite.exceptions.UnknownDensiteException;
import com.briberia.adapters.agent.densite.exceptions.UnknownOpcodeDensiteException;
import com.briberia.adapters.agent.densite.messages.AbstractDensiteMessage;
import com.briberia.adapters.agent.densite.messages.AttentionMessage;
import com.briberia.adapters.agent.densite.messages.CardSelectMessage;
import com.briberia.adapters.agent.densite.messages.CloseMenuMessage;
import com.briberia.adapters.agent.densite.messages.DensiteMessage;
import com.briberia.adapters.agent.densite.messages.DevIdMessage;
import com.briberia.adapters.agent.densite.messages.GenericDensiteMessage;
import com.briberia.adapters.agent.densite.messages.GetAlarmEnableMessage;
import com.briberia.adapters.agent.densite.messages.GetAlarmLevelMessage;
import com.briberia.adapters.agent.densite.messages.GetAlarmReportMessage;
import com.briberia.adapters.agent.densite.messages.GetCardStatusMessage;
import com.briberia.adapters.agent.densite.messages.GetCommTestMessage;
import com.briberia.adapters.agent.densite.messages.GetCurrentCardMessage;
import com.briberia.adapters.agent.densite.messages.GetDetectedResolutionMessage;
import com.briberia.adapters.agent.densite.messages.GetDevIdMessage;
import com.briberia.adapters.agent.densite.messages.GetNetworkSettingsMessage;
import com.briberia.adapters.agent.densite.messages.GetResolutionMessage;
import com.briberia.adapters.agent.densite.messages.GetResolutionsMessage;
import com.briberia.adapters.agent.densite.messages.GetS06AlarmContributionMessage;
import com.briberia.adapters.agent.densite.messages.GetS06HeadResolutionMessage;
import com.briberia.adapters.agent.densite.messages.GetS06StatusMessage;
import com.briberia.adapters.agent.densite.messages.GetS06SystemInfo;
import com.briberia.adapters.agent.densite.messages.GetStatusMessage;
import com.briberia.adapters.agent.densite.messages.GetStatusUriMessage;
import com.briberia.adapters.agent.densite.messages.GetSupportedLinkModesMessage;
import com.briberia.adapters.agent.densite.messages.GetUseDetectedResolutionMessage;
import com.briberia.adapters.agent.densite.messages.GuiNavigateMessage;
import com.briberia.adapters.agent.densite.messages.IpConfigV2Message;
import com.briberia.adapters.agent.densite.messages.NewRestorePointStoredMessage;
import com.briberia.adapters.agent.densite.messages.ReadGatewayMessage;
import com.briberia.adapters.agent.densite.messages.ResetFactoryDefaultMessage;
import com.briberia.adapters.agent.densite.messages.SaveRestorePointMessage;
import com.briberia.adapters.agent.densite.messages.SendLegacyHeadResolutionMessage;
import com.briberia.adapters.agent.densite.messages.SendLegacyStatusMessage;
import com.briberia.adapters.agent.densite.messages.SendS06AlarmContributionMessage;
import com.briberia.adapters.agent.densite.messages.SendS06AlarmStatusMessage;
import com.briberia.adapters.agent.densite.messages.SendS06HeadResolutionMessage;
import com.briberia.adapters.agent.densite.messages.SendS06MadiVideoFormatMessage;
import com.briberia.adapters.agent.densite.messages.SendS06SystemInfo;
import com.briberia.adapters.agent.densite.messages.SendS06TextStatusMessage;
import com.briberia.adapters.agent.densite.messages.SendS06VideoFormatMessage;
import com.briberia.adapters.agent.densite.messages.SetAlarmEnableMessage;
import com.briberia.adapters.agent.densite.messages.SetAlarmLevelMessage;
import com.briberia.adapters.agent.densite.messages.SetAlarmReportMessage;
import com.briberia.adapters.agent.densite.messages.SetCardLabelMessage;
import com.briberia.adapters.agent.densite.messages.SetMemBlockMessage;
import com.briberia.adapters.agent.densite.messages.SetNetworkSettingsMessage;
import com.briberia.adapters.agent.densite.messages.SetResolutionMessage;
import com.briberia.adapters.agent.densite.messages.SetS06AlarmContributionMessage;
import com.briberia.adapters.agent.densite.messages.SetS06HeadResolutionMessage;
import com.briberia.adapters.agent.densite.messages.SetSystemConfigMessage;
import com.briberia.adapters.agent.densite.messages.SetUseDetectedResolutionMessage;
import com.briberia.adapters.agent.densite.messages.SystemConfigMessage;
import com.briberia.adapters.agent.densite.messages.UnknownDensiteMessage;
import com.briberia.adapters.agent.densite.messages.WriteGatewayMessage;
import com.briberia.monako.resources.DensiteDeviceId;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.UnhandledException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public enum DensiteOpcode {
	/**
	 * GENERIC uses 0xffff, above GENERIC_OPCODE_MAX_VALUE, so it is keyed in the generic map but
	 * reached only when GENERIC_DEV_ID is passed explicitly, as getDensiteMessage(DensiteOpcode)
	 * does; the int-only lookups never return it.
	 */
	GENERIC(0xffff, GenericDensiteMessage.class),
	/**
	 * Constants declared without a class keep a null messageConstructor, so the factory methods
	 * hand back an UnknownDensiteMessage wrapping the constant instead of failing.
	 */
	ACK(0x00),
	NACK(0x01),
	ATTENTION(0x05, AttentionMessage.class),
	CLOSE_MENU(0x06, CloseMenuMessage.class),
	SET_GPI(0x07),
	SET_COMM_STATE(0x0c),
	REFRESH_GPI(0x0d),
	GET_COMM_TEST(0x10, GetCommTestMessage.class),
	COMM_TEST(0x11),
	GET_DEV_ID(0x12, GetDevIdMessage.class),
	DEV_ID(0x13, DevIdMessage.class),
	GET_MEM_BLOCK(0x14),
	MEM_BLOCK(0x15),
	SET_MEM_BLOCK(0x16, SetMemBlockMessage.class),
	SET_CARD_LABEL(0x19, SetCardLabelMessage.class),
	FACTORY_DEFAULT(0x1c, ResetFactoryDefaultMessage.class),
	DISPLAY_CLR(0x20),
	DISPLAY_WRITE(0x21),
	DISPLAY_SHOW_CUR(0x22),
	DISPLAY_HIDE_CUR(0x23),
	/**
	 * The four display navigation opcodes share GuiNavigateMessage; the factories pass only the
	 * constant to its constructor, so that constant is what separates the four kinds of instance.
	 */
	DISPLAY_PLUS(0x24, GuiNavigateMessage.class),
	DISPLAY_MINUS(0x25, GuiNavigateMessage.class),
	DISPLAY_SELECT(0x26, GuiNavigateMessage.class),
	DISPLAY_ESC(0x27, GuiNavigateMessage.class),
	/**
	 * Declared after the 0x2x display opcodes although its value is 0x08; lookups go by value
	 * through the maps, so declaration order affects only ordinal() and the order of values().
	 */
	GET_CARD_STATUS(0x08, GetCardStatusMessage.class),
	CARD_STATUS(0x09),
	NEW_RESTORE_POINT_STORED(0x0123, NewRestorePointStoredMessage.class),

	//Networking opcodes for standard cards
	SET_FOCUS(0x04),
	UPGRADE_FIRM(0x38),
	GET_CTRL_ERROR_REPORT(0x39),
	CTRL_ERROR_REPORT(0x3a),
	SET_CTRL_ERROR_REPORT(0x3b),
	GET_FRAME_STATUS(0x3c),
	FRAME_STATUS(0x3d),
	/**
	 * These two use the value-only constructor, so they sit in the generic map with values above
	 * 0x0fff and are found only when a caller passes GENERIC_DEV_ID.
	 */
	GET_FRAME_STATUS2(0x1097),
	FRAME_STATUS2(0x1098),
	GET_GPI_OVERWRITE(0x3e),
	GPI_OVERWRITE(0x3f),
	SET_GPI_OVERWRITE(0x40),
	GET_ALL_LABELS(0x41),
	ALL_LABELS(0x42),
	GET_SYSTEM_CONFIG(0x47),
	SYSTEM_CONFIG(0x48, SystemConfigMessage.class),
	SET_SYSTEM_CONFIG(0x49, SetSystemConfigMessage.class),

	// Networking opcodes for KMV cards
	SET_GATEWAY(DensiteDeviceId.KMV_DEV_ID, 0x1000, WriteGatewayMessage.class),
	GET_GATEWAY(DensiteDeviceId.KMV_DEV_ID, 0x1001, ReadGatewayMessage.class),
	GATEWAY(DensiteDeviceId.KMV_DEV_ID, 0x1002),
	GET_RESOLUTIONS(DensiteDeviceId.KMV_DEV_ID, 0x1003, GetResolutionsMessage.class),
	RESOLUTIONS(DensiteDeviceId.KMV_DEV_ID, 0x1004),
	SET_RESOLUTION(DensiteDeviceId.KMV_DEV_ID, 0x1005, SetResolutionMessage.class),
	GET_RESOLUTION(DensiteDeviceId.KMV_DEV_ID, 0x100c, GetResolutionMessage.class),
	/**
	 * RESOLUTION, USE_DETECTED_RESOLUTION and DETECTED_RESOLUTION all build
	 * SendLegacyHeadResolutionMessage; the constant passed to its constructor is what tells them
	 * apart.
	 */
	RESOLUTION(DensiteDeviceId.KMV_DEV_ID, 0x100b, SendLegacyHeadResolutionMessage.class),
	SET_USE_DETECTED_RESOLUTION(DensiteDeviceId.KMV_DEV_ID, 0x100d, SetUseDetectedResolutionMessage.class),
	GET_USE_DETECTED_RESOLUTION(DensiteDeviceId.KMV_DEV_ID, 0x100e, GetUseDetectedResolutionMessage.class),
	USE_DETECTED_RESOLUTION(DensiteDeviceId.KMV_DEV_ID, 0x100f, SendLegacyHeadResolutionMessage.class),
	GET_DETECTED_RESOLUTION(DensiteDeviceId.KMV_DEV_ID, 0x1010, GetDetectedResolutionMessage.class),
	DETECTED_RESOLUTION(DensiteDeviceId.KMV_DEV_ID, 0x1011, SendLegacyHeadResolutionMessage.class),
	SET_NETWORK_SETTINGS(DensiteDeviceId.KMV_DEV_ID, 0x1006, SetNetworkSettingsMessage.class),
	GET_NETWORK_SETTINGS(DensiteDeviceId.KMV_DEV_ID, 0x1007, GetNetworkSettingsMessage.class),
	NETWORK_SETTINGS(DensiteDeviceId.KMV_DEV_ID, 0x1008),
	GET_STATUS(DensiteDeviceId.KMV_DEV_ID, 0x1009, GetStatusMessage.class),
	STATUS(DensiteDeviceId.KMV_DEV_ID, 0x100a, SendLegacyStatusMessage.class),
	GET_ALARM_LEVEL(DensiteDeviceId.KMV_DEV_ID, 0x1020, GetAlarmLevelMessage.class),
	ALARM_LEVEL(DensiteDeviceId.KMV_DEV_ID, 0x1021),
	SET_ALARM_LEVEL(DensiteDeviceId.KMV_DEV_ID, 0x1022, SetAlarmLevelMessage.class),
	GET_ALARM_REPORT(DensiteDeviceId.KMV_DEV_ID, 0x1023, GetAlarmReportMessage.class),
	ALARM_REPORT(DensiteDeviceId.KMV_DEV_ID, 0x1024),
	SET_ALARM_REPORT(DensiteDeviceId.KMV_DEV_ID, 0x1025, SetAlarmReportMessage.class),
	GET_ALARM_ENABLE(DensiteDeviceId.KMV_DEV_ID, 0x1026, GetAlarmEnableMessage.class),
	ALARM_ENABLE(DensiteDeviceId.KMV_DEV_ID, 0x1027),
	SET_ALARM_ENABLE(DensiteDeviceId.KMV_DEV_ID, 0x1028, SetAlarmEnableMessage.class),
	GET_URI_STATUS(DensiteDeviceId.KMV_DEV_ID, 0x2009, GetStatusUriMessage.class),
	URI_STATUS(DensiteDeviceId.KMV_DEV_ID, 0x200a),
	DENSITE_CARD_SELECT_EVENT(DensiteDeviceId.KMV_DEV_ID, 0x4005, CardSelectMessage.class),

	// Networking opcodes for KMX cards
	GET_CURRENT_CARD(DensiteDeviceId.KMX_DEV_ID, 0x3000, GetCurrentCardMessage.class),
	CURRENT_CARD(DensiteDeviceId.KMX_DEV_ID, 0x3001),
	GET_SUPPORTED_LINK_MODES(DensiteDeviceId.KMX_DEV_ID, 0x3002, GetSupportedLinkModesMessage.class),
	SUPPORTED_LINK_MODES(DensiteDeviceId.KMX_DEV_ID, 0x3003),

	/**
	 * Keyed under KMV_DEV_ID although it is declared after the KMX block.
	 */
	IP_CONFIG_V2(DensiteDeviceId.KMV_DEV_ID, 0x400f, IpConfigV2Message.class),

	/**
	 * Despite its name, LAST is an ordinary KMV entry for 0x7FFF; further constants follow it, so
	 * it marks neither the end of values() nor the highest value.
	 */
	LAST(DensiteDeviceId.KMV_DEV_ID, 0x7FFF),
	/**
	 * None of the GPI_1501 constants below carry a message class, so every message the factories
	 * build for them is an UnknownDensiteMessage.
	 */
	GET_HEALTH_STATUS(DensiteDeviceId.GPI_1501_DEV_ID, 0x1126),
	HEALTH_STATUS(DensiteDeviceId.GPI_1501_DEV_ID, 0x1127),

	// Logic Configuration opcodes
	GET_GPIO_CONFIG(DensiteDeviceId.GPI_1501_DEV_ID, 0x1200),
	SET_GPIO_CONFIG(DensiteDeviceId.GPI_1501_DEV_ID, 0x1202),
	GPIO_CONFIG(DensiteDeviceId.GPI_1501_DEV_ID, 0x1201),

	//GPIO State opcodes
	SET_ALL_GPIO_STATE(DensiteDeviceId.GPI_1501_DEV_ID, 0x1203),
	SET_GPIO_STATE(DensiteDeviceId.GPI_1501_DEV_ID, 0x120c),
	GET_GPI_STATUS(DensiteDeviceId.GPI_1501_DEV_ID, 0x1204),
	GPI_STATUS(DensiteDeviceId.GPI_1501_DEV_ID, 0x1205),

	// Timestamp source opcodes
	GET_TIMESTAMP_SOURCE(DensiteDeviceId.GPI_1501_DEV_ID, 0x1206),
	SET_TIMESTAMP_SOURCE(DensiteDeviceId.GPI_1501_DEV_ID, 0x1208),
	TIMESTAMP_SOURCE(DensiteDeviceId.GPI_1501_DEV_ID, 0x1207),

	// URS-TC status opcodes
	GET_URS_TC_STATUS(DensiteDeviceId.GPI_1501_DEV_ID, 0x120d),
	URS_TC_STATUS(DensiteDeviceId.GPI_1501_DEV_ID, 0x120e),

	//SWP-LTC Status opcodes
	GET_LTC_STATUS(DensiteDeviceId.GPI_1501_DEV_ID, 0x120f),
	LTC_STATUS(DensiteDeviceId.GPI_1501_DEV_ID, 0x1210),
	GET_SMPTE309_EN(DensiteDeviceId.GPI_1501_DEV_ID, 0x1211),
	SMPTE309_EN(DensiteDeviceId.GPI_1501_DEV_ID, 0x1212),
	SET_SMPTE309_EN(DensiteDeviceId.GPI_1501_DEV_ID, 0x1213),

	// Routing configuration opcodes
	GET_RAW_DATA_ROUTING_CONFIG(DensiteDeviceId.CPU_ETH2, 0x1034),
	RAW_DATA_ROUTING_CONFIG(DensiteDeviceId.CPU_ETH2, 0x1035),
	SET_RAW_DATA_ROUTING_CONFIG(DensiteDeviceId.CPU_ETH2, 0x1036),
	GET_UNSOLICITED_MESSAGE_ROUTING_CONFIG(DensiteDeviceId.CPU_ETH2, 0x1037),
	UNSOLICITED_MESSAGE_ROUTING_CONFIG(DensiteDeviceId.CPU_ETH2, 0x1038),
	SET_UNSOLICITED_MESSAGE_ROUTING_CONFIG(DensiteDeviceId.CPU_ETH2, 0x1039),

	//Connections info opcodes
	GET_CONNECTIONS_INFO(DensiteDeviceId.CPU_ETH2, 0x103a),
	CONNECTION_INFO(DensiteDeviceId.CPU_ETH2, 0x103b),
	GET_CONNECTIONS_INFO_V2(DensiteDeviceId.CPU_ETH2, 0x1058),
	CONNECTION_INFO_V2(DensiteDeviceId.CPU_ETH2, 0x1059),
	/**
	 * The only CPU_ETH2 constant with a message class; the routing and connection opcodes above
	 * yield UnknownDensiteMessage.
	 */
	SAVE_RESTORE_POINT(DensiteDeviceId.CPU_ETH2, 0x102d, SaveRestorePointMessage.class),

	// Ethernet Control v2
	GET_ETH_COMM_FILTER_V2(DensiteDeviceId.CPU_ETH3, 0x305a),
	ETH_COMM_FILTER_V2(DensiteDeviceId.CPU_ETH3, 0x305b),
	SET_ETH_COMM_FILTER_V2(DensiteDeviceId.CPU_ETH3, 0x305c),

	// X06 Alarm Contribution
	GET_CONTRIBUTION_VIDEO_LOSS(DensiteDeviceId.KMX_4911_DEV_ID, 0x5001, GetS06AlarmContributionMessage.class),
	SEND_CONTRIBUTION_VIDEO_LOSS(DensiteDeviceId.KMX_4911_DEV_ID, 0x5002, SendS06AlarmContributionMessage.class),
	SET_CONTRIBUTION_VIDEO_LOSS(DensiteDeviceId.KMX_4911_DEV_ID, 0x5003, SetS06AlarmContributionMessage.class),

	GET_CONTRIBUTION_VIDEO_ERROR(DensiteDeviceId.KMX_4911_DEV_ID, 0x5004, GetS06AlarmContributionMessage.class),
	SEND_CONTRIBUTION_VIDEO_ERROR(DensiteDeviceId.KMX_4911_DEV_ID, 0x5005, SendS06AlarmContributionMessage.class),
	SET_CONTRIBUTION_VIDEO_ERROR(DensiteDeviceId.KMX_4911_DEV_ID, 0x5006, SetS06AlarmContributionMessage.class),

	GET_CONTRIBUTION_REF_PRESENCE(DensiteDeviceId.KMX_4911_DEV_ID, 0x5007, GetS06AlarmContributionMessage.class),
	SEND_CONTRIBUTION_REF_PRESENCE(DensiteDeviceId.KMX_4911_DEV_ID, 0x5008, SendS06AlarmContributionMessage.class),
	SET_CONTRIBUTION_REF_PRESENCE(DensiteDeviceId.KMX_4911_DEV_ID, 0x5009, SetS06AlarmContributionMessage.class),

	GET_CONTRIBUTION_ETHERNET_LINK(DensiteDeviceId.KMX_4911_DEV_ID, 0x5010, GetS06AlarmContributionMessage.class),
	SEND_CONTRIBUTION_ETHERNET_LINK(DensiteDeviceId.KMX_4911_DEV_ID, 0x5011, SendS06AlarmContributionMessage.class),
	SET_CONTRIBUTION_ETHERNET_LINK(DensiteDeviceId.KMX_4911_DEV_ID, 0x5012, SetS06AlarmContributionMessage.class),

	GET_CONTRIBUTION_SFP_PRESENCE(DensiteDeviceId.KMX_4911_DEV_ID, 0x5013, GetS06AlarmContributionMessage.class),
	SEND_CONTRIBUTION_SFP_PRESENCE(DensiteDeviceId.KMX_4911_DEV_ID, 0x5014, SendS06AlarmContributionMessage.class),
	SET_CONTRIBUTION_SFP_PRESENCE(DensiteDeviceId.KMX_4911_DEV_ID, 0x5015, SetS06AlarmContributionMessage.class),

	GET_CONTRIBUTION_DUPLICATE_IP(DensiteDeviceId.KMX_4911_DEV_ID, 0x5016, GetS06AlarmContributionMessage.class),
	SEND_CONTRIBUTION_DUPLICATE_IP(DensiteDeviceId.KMX_4911_DEV_ID, 0x5017, SendS06AlarmContributionMessage.class),
	SET_CONTRIBUTION_DUPLICATE_IP(DensiteDeviceId.KMX_4911_DEV_ID, 0x5018, SetS06AlarmContributionMessage.class),

	// X06 Alarm Status
	GET_VIDEO_LOSS_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6001, GetS06StatusMessage.class),
	SEND_VIDEO_LOSS_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6002, SendS06AlarmStatusMessage.class),

	GET_VIDEO_ERROR_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6003, GetS06StatusMessage.class),
	SEND_VIDEO_ERROR_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6004, SendS06AlarmStatusMessage.class),

	GET_FAN_ERROR_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6005, GetS06StatusMessage.class),
	SEND_FAN_ERROR_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6006, SendS06AlarmStatusMessage.class),

	GET_REFERENCE_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6007, GetS06StatusMessage.class),
	SEND_REFERENCE_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6008, SendS06AlarmStatusMessage.class),

	GET_CRITICAL_TEMP_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6009, GetS06StatusMessage.class),
	SEND_CRITICAL_TEMP_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6010, SendS06AlarmStatusMessage.class),

	GET_SFP_PRESENCE(DensiteDeviceId.KMX_4911_DEV_ID, 0x6011, GetS06StatusMessage.class),
	SEND_SFP_PRESENCE(DensiteDeviceId.KMX_4911_DEV_ID, 0x6012, SendS06AlarmStatusMessage.class),

	GET_DUPLICATE_IP_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6013, GetS06StatusMessage.class),
	SEND_DUPLICATE_IP_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6014, SendS06AlarmStatusMessage.class),

	GET_ETHERNET_LINK_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6015, GetS06StatusMessage.class),
	SEND_ETHERNET_LINK_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6016, SendS06AlarmStatusMessage.class),

	GET_HARDWARE_FAILURE_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6017, GetS06StatusMessage.class),
	SEND_HARDWARE_FAILURE_STATUS(DensiteDeviceId.KMX_4911_DEV_ID, 0x6018, SendS06AlarmStatusMessage.class),


	/**
	 * Text-valued replies share SendS06TextStatusMessage, except the video format reply, which has
	 * its own class.
	 */
	GET_REFERENCE_FORMAT(DensiteDeviceId.KMX_4911_DEV_ID, 0x6100, GetS06StatusMessage.class),
	SEND_REFERENCE_FORMAT(DensiteDeviceId.KMX_4911_DEV_ID, 0x6101, SendS06TextStatusMessage.class),

	GET_VIDEO_FORMAT(DensiteDeviceId.KMX_4911_DEV_ID, 0x6102, GetS06StatusMessage.class),
	SEND_VIDEO_FORMAT(DensiteDeviceId.KMX_4911_DEV_ID, 0x6103, SendS06VideoFormatMessage.class),

	GET_SFP_VENDOR_NAME(DensiteDeviceId.KMX_4911_DEV_ID, 0x6104, GetS06StatusMessage.class),
	SEND_SFP_VENDOR_NAME(DensiteDeviceId.KMX_4911_DEV_ID, 0x6105, SendS06TextStatusMessage.class),

	GET_HARDWARE_NAME(DensiteDeviceId.KMX_4911_DEV_ID, 0x6106, GetS06StatusMessage.class),
	SEND_HARDWARE_NAME(DensiteDeviceId.KMX_4911_DEV_ID, 0x6107, SendS06TextStatusMessage.class),

	GET_REAR_MODULE_NAME(DensiteDeviceId.KMX_4911_DEV_ID, 0x6108, GetS06StatusMessage.class),
	SEND_REAR_MODULE_NAME(DensiteDeviceId.KMX_4911_DEV_ID, 0x6109, SendS06TextStatusMessage.class),

	GET_SYSTEM_REFRESH_RATE(DensiteDeviceId.KMX_4911_DEV_ID, 0x6110, GetS06StatusMessage.class),
	SEND_SYSTEM_REFRESH_RATE(DensiteDeviceId.KMX_4911_DEV_ID, 0x6111, SendS06TextStatusMessage.class),

	GET_HEAD_RESOLUTION(DensiteDeviceId.KMX_4911_DEV_ID, 0x7000, GetS06HeadResolutionMessage.class),
	SEND_HEAD_RESOLUTION(DensiteDeviceId.KMX_4911_DEV_ID, 0x7001, SendS06HeadResolutionMessage.class),
	SET_HEAD_RESOLUTION(DensiteDeviceId.KMX_4911_DEV_ID, 0x7002, SetS06HeadResolutionMessage.class),

	GET_SYSTEM_INFORMATION(DensiteDeviceId.KMX_4911_DEV_ID, 0x7003, GetS06SystemInfo.class),
	SEND_SYSTEM_INFORMATION(DensiteDeviceId.KMX_4911_DEV_ID, 0x7004, SendS06SystemInfo.class),

	SEND_S06_MADI_STATUS_VIDEO_FORMAT(DensiteDeviceId.KMX_4911_DEV_ID, 0x7007, SendS06MadiVideoFormatMessage.class),
	/**
	 * The lone semicolon ends the constant list; Java accepts the trailing comma on the previous
	 * constant.
	 */
	;

	/**
	 * Used only for debug lines written just before an unknown opcode is reported by exception.
	 */
	private static final Log log = LogFactory.getLog(DensiteOpcode.class);

	/**
	 * Boundary between generic and device-specific opcodes: any value at or below it, negatives
	 * included, is looked up in the GENERIC_DEV_ID map whatever device id the caller supplies.
	 */
	private static final int GENERIC_OPCODE_MAX_VALUE = 0x0fff;
	/**
	 * Two-level index from device id to opcode value to constant, filled once in the static block
	 * and only read afterwards.
	 */
	private static final Map<DensiteDeviceId, Map<Integer, DensiteOpcode>> opcodeMappings;
	private final DensiteDeviceId deviceId;
	private final int value;
	/**
	 * Public one-argument constructor of the message class, or null when the constant has no
	 * class; the factory methods invoke it to create a new message on each call.
	 */
	private final Constructor<?> messageConstructor;

	static {
		// The index is built here rather than in the constructors because Java forbids enum
		// constructors from reading non-constant static fields, and every constant already exists
		// when this block runs, so values() is complete.
		opcodeMappings = new HashMap<DensiteDeviceId, Map<Integer, DensiteOpcode>>(DensiteDeviceId.values().length);
		for (DensiteOpcode opcode: values()) {
			DensiteDeviceId deviceId = opcode.getDeviceId();
			Map<Integer, DensiteOpcode> cardOpcodeMappings = opcodeMappings.get(deviceId);
			// The inner map is created the first time a device id is met.
			if (cardOpcodeMappings == null) {
				cardOpcodeMappings = new HashMap<Integer, DensiteOpcode>();
				opcodeMappings.put(deviceId, cardOpcodeMappings);
			}
			// A second constant with the same device id and value would replace the first here, so
			// the later-declared one would win in every lookup.
			cardOpcodeMappings.put(opcode.value, opcode);
		}
	}

	private DensiteOpcode(int opcode, @SuppressWarnings("rawtypes") Class clazz) {
		// Constants given only a value and a class belong to GENERIC_DEV_ID.
		this(DensiteDeviceId.GENERIC_DEV_ID, opcode, clazz);
	}

	private DensiteOpcode(DensiteDeviceId deviceId, int opcode) {
		// Device-specific constant with no message class.
		this(deviceId, opcode, null);
	}

	private DensiteOpcode(DensiteDeviceId deviceId, int opcode, @SuppressWarnings("rawtypes") Class clazz) {
		this.deviceId = deviceId;
		this.value = opcode;
		if (clazz != null) {
			try {
				@SuppressWarnings("unchecked")
				Class[] constructorParamTypes = { DensiteOpcode.class };
				// getConstructor finds only a public constructor with exactly one DensiteOpcode
				// parameter; if the class has none, the NoSuchMethodException is wrapped in the
				// runtime UnhandledException, and because this runs during enum initialization the
				// enum fails to load with ExceptionInInitializerError.
				this.messageConstructor = clazz.getConstructor(constructorParamTypes);
			} catch (Exception e) {
				throw new UnhandledException(e);
			}
		} else {
			this.messageConstructor = null;
		}
	}

	private DensiteOpcode(int opcode) {
		// Value-only constants are generic and have no message class.
		this(opcode, null);
	}

	/**
	 * Resolves a value without a device id: values at or below 0x0fff come straight from the
	 * generic map, and larger ones are sought in every non-generic map, returning the first match
	 * in HashMap iteration order, which is unspecified if two devices share a value. Unknown
	 * values yield null rather than an exception. For example, 0x1005 is found only in the KMV map
	 * and gives SET_RESOLUTION.
	 */
	@Deprecated
	public static DensiteOpcode getDensiteOpcode(int opcode) {
		if (opcode <= GENERIC_OPCODE_MAX_VALUE) {
			Map<Integer, DensiteOpcode> genericOpcodes = opcodeMappings.get(DensiteDeviceId.GENERIC_DEV_ID);
			return genericOpcodes.get(opcode);
		}

		for(Map.Entry<DensiteDeviceId, Map<Integer, DensiteOpcode>> cardOpcodes : DensiteOpcode.opcodeMappings.entrySet()) {
			if (cardOpcodes.getKey() == DensiteDeviceId.GENERIC_DEV_ID) {
				continue;
			}
			for(Map.Entry<Integer, DensiteOpcode> cardOpcode : cardOpcodes.getValue().entrySet()) {
				// The Integer key is unboxed before the comparison, so this tests numeric
				// equality, not identity.
				if (cardOpcode.getKey() == opcode) {
					return cardOpcode.getValue();
				}
			}
		}
		return null;
	}

	public static DensiteOpcode getDensiteOpcode(DensiteDeviceId deviceId, int opcode) throws UnknownOpcodeDensiteException {
		// Unlike the deprecated variant, a device id is required here.
		if (deviceId == null) {
			throw new IllegalArgumentException("deviceId cannot be null");
		}
		// For example, (KMV_DEV_ID, 0x12) is sent to the generic map and yields GET_DEV_ID, while
		// (KMV_DEV_ID, 0x1005) stays with KMV and yields SET_RESOLUTION.
		if (opcode <= GENERIC_OPCODE_MAX_VALUE) {
			deviceId = DensiteDeviceId.GENERIC_DEV_ID;
		}
		Map<Integer, DensiteOpcode> cardOpcodes = opcodeMappings.get(deviceId);
		// A device id that no constant declares has no inner map and is rejected with the
		// unchecked IllegalArgumentException rather than the checked unknown-opcode exception.
		if (cardOpcodes == null) {
			throw new IllegalArgumentException("Unsupported device Id provided. id="+deviceId);
		}
		DensiteOpcode densiteOpcode = cardOpcodes.get(opcode);
		if (densiteOpcode == null)
		{
			// A known device paired with a value it lacks gives the checked exception, with the
			// value in hex, so 0x9999 appears as "0x9999".
			throw new UnknownOpcodeDensiteException("Unknown opcode for deviceId: "+deviceId+" and opcode: 0x"+Integer.toHexString(opcode));
		}
		return densiteOpcode;
	}

	/**
	 * Builds a message from a bare value through the deprecated lookup, so it shares that method's
	 * scan order and cannot reach generic constants above 0x0fff; a null lookup result is logged
	 * and turned into UnknownOpcodeDensiteException.
	 */
	@Deprecated
	public static AbstractDensiteMessage getDensiteMessage(int opcode) throws DensiteException {
		DensiteOpcode densiteOpcode = getDensiteOpcode(opcode);
		if (densiteOpcode == null) {
			log.debug("Received unknown message. Opcode: 0x" + Integer.toHexString(opcode));
			throw new UnknownOpcodeDensiteException("Received unknown message. Opcode: 0x" + Integer.toHexString(opcode));
		}
		Object[] cArgs = { densiteOpcode };
		if (densiteOpcode.messageConstructor == null) {
			return new UnknownDensiteMessage(densiteOpcode);
		}
		try {
			// Any reflective failure, including an exception thrown inside the message
			// constructor, which reflection wraps in InvocationTargetException, is rethrown as
			// UnknownDensiteException.
			return (AbstractDensiteMessage) densiteOpcode.messageConstructor.newInstance(cArgs);
		} catch (Exception e) {
			throw new UnknownDensiteException(e);
		}
	}

	/**
	 * Main factory for received messages: values at or below 0x0fff are passed to
	 * getGenericMessage without consulting deviceId, and larger values need both a map for
	 * deviceId and an entry in it. An unmapped device gives UnknownOpcodeDensiteException here,
	 * whereas getDensiteOpcode(deviceId, opcode) throws IllegalArgumentException.
	 */
	public static AbstractDensiteMessage getDensiteMessage(DensiteDeviceId deviceId, int opcode) throws DensiteException {
		if (opcode <= GENERIC_OPCODE_MAX_VALUE) {
			return getGenericMessage(opcode);
		}

		Map<Integer, DensiteOpcode> cardOpcodes = opcodeMappings.get(deviceId);
		if (cardOpcodes == null) {
			// The message shows the device's getId() value in hex.
			throw new UnknownOpcodeDensiteException("received unknown DensiteDeviceId. Opcode: 0x" + Integer.toHexString(deviceId.getId()));
		}

		DensiteOpcode op = cardOpcodes.get(opcode);
		if (op == null) {
			log.debug("received unknown message. Opcode: 0x" + Integer.toHexString(opcode));
			throw new UnknownOpcodeDensiteException("received unknown message. Opcode: 0x" + Integer.toHexString(opcode));
		}
		Object[] cArgs = { op };
		// Known opcode without a class: return a wrapper instead of failing, as in the other
		// factories.
		if (op.messageConstructor == null) {
			return new UnknownDensiteMessage(op);
		}
		try {
			return (AbstractDensiteMessage)op.messageConstructor.newInstance(cArgs);
		} catch (Exception e) {
			throw new UnknownDensiteException(e);
		}
	}


	/**
	 * Rebuilds the message from the constant's device id and value, so it follows the same path as
	 * a received message; generic constants above 0x0fff, such as GENERIC at 0xffff, still resolve
	 * because their device id is GENERIC_DEV_ID and the value check sends them to that map
	 * directly.
	 */
	public static DensiteMessage getDensiteMessage(DensiteOpcode opcode) throws DensiteException {
		return getDensiteMessage(opcode.getDeviceId(), opcode.getValue());
	}

	private static AbstractDensiteMessage getGenericMessage(int opcode) throws DensiteException {
		// Repeats the caller's check so a direct call with a device-specific value fails at once;
		// because only values up to 0x0fff pass, generic entries above that limit are never built
		// here.
		if (opcode > GENERIC_OPCODE_MAX_VALUE) {
			throw new IllegalArgumentException("Opcode: " + opcode + " isn't for a generic command.");
		}

		Map<Integer, DensiteOpcode> genericOpcodes = opcodeMappings.get(DensiteDeviceId.GENERIC_DEV_ID);

		DensiteOpcode op = genericOpcodes.get(opcode);
		if (op == null) {
			log.debug("received unknown message. Opcode: 0x" + Integer.toHexString(opcode));
			throw new UnknownOpcodeDensiteException("received unknown message. Opcode: 0x" + Integer.toHexString(opcode));
		}
		Object[] cArgs = { op };
		// Same fallback and reflective construction as the other factories.
		if (op.messageConstructor == null) {
			return new UnknownDensiteMessage(op);
		}
		try {
			return (AbstractDensiteMessage) op.messageConstructor.newInstance(cArgs);
		} catch (Exception e) {
			throw new UnknownDensiteException(e);
		}
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		// Also the key under which the static block stored this constant within its device's map.
		return value;
	}

	/**
	 * @return the deviceId
	 */
	public DensiteDeviceId getDeviceId() {
		// GENERIC_DEV_ID for every constant declared without an explicit device; the static block
		// uses it as the outer map key.
		return deviceId;
	}
}
