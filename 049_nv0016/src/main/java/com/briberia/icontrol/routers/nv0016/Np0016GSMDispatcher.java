/*
 * Turns the router's system status replies and IOXM card status replies into health alarms and
 * publishes only what changed to the registry from
 * AlarmPublisher.getInstance().getLocalAlarmRegistry(). updateGSMHealthAlarms reads the device
 * type and this controller's state. For an Active controller it routes format 0x02 or 0x04 replies
 * through the publish* helpers; for any other state it unregisters every alarm. The two
 * updateGSMCards* methods do nothing until that call has stored a device type and marked the card
 * active, so it must come first. All paths meet in the synchronized publishAlarmChanges, which
 * compares each alarm with the last value kept per URI in uriAlarmContentMap and keeps the
 * descriptor lists that unregisterAlarms later removes.
 */
package com.briberia.icontrol.routers.nv0016;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import com.nvision.utils.share.NvSharedEnums;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class Np0016GSMDispatcher
{
    private static final Logger log = Logger.getLogger(Np0016GSMDispatcher.class);

    /**
     * Fixed positions in the int array of a system status reply, where each int holds one reply
     * byte. Position 5 carries the format flag (0x02 or 0x04) that picks the parser in
     * updateGSMHealthAlarms.
     */
    public static final int GET_SYS_STATUS_CMD_RESP_SYS_FORMAT_FLAG_INDEX = 5;
    public static final int GET_SYS_STATUS_CMD_RESP_DEVICE_TYPE_ID_INDEX = 6;
    public static final int GET_SYS_STATUS_CMD_RESP_FRAME_ID_INDEX = 7;
    public static final int GET_SYS_STATUS_CMD_RESP_CARD_ID_INDEX = 8;
    public static final int GET_SYS_STATUS_CMD_RESP_CARD_REVISION_INDEX = 9;
    public static final int GET_SYS_STATUS_CMD_RESP_CONTROLLER_STATE_INDEX = 10;
    public static final int GET_SYS_STATUS_CMD_RESP_CONTROLLER_ISPRIMARY_INDEX = 11;
    public static final int GET_SYS_STATUS_CMD_RESP_CONTROLLER_ISHEALTHY_INDEX = 12;
    public static final int GET_SYS_STATUS_CMD_RESP_CONTROLLER_OTHER_ISHEALTHY_INDEX = 13;
    public static final int GET_SYS_STATUS_CMD_RESP_CONTROLLER_OTHER_ISACTIVE_INDEX = 14;

    /**
     * Counts of the variable-length sections in the system status reply. These positions are
     * always used with an indexShift added: 0 for format 0x02 and 3 for format 0x04. The sections
     * start at DYNAMIC_DATA_START in this order: alarm pairs (type, state), power supply pairs
     * (presence, temperature), one entry per fan, per video reference, per AES reference and per
     * TDM, and then the overall IOXM status.
     */
    public static final int SYS_STATUS_RESP_NUMB_ALARMS_INDEX = 16;
    public static final int SYS_STATUS_RESP_NUMB_POWER_SUPPLIES_INDEX = 17;
    public static final int SYS_STATUS_RESP_NUMB_FANS_INDEX = 18;
    public static final int SYS_STATUS_RESP_NUMB_VERT_REF_INDEX = 19;
    public static final int SYS_STATUS_RESP_NUMB_AES_REF_INDEX = 20;
    public static final int SYS_STATUS_RESP_NUMB_TDM_INDEX = 21;
    public static final int SYS_STATUS_RESP_DYNAMIC_DATA_START_INDEX = 22;

    /**
     * Layout of the IOXM status reply read by updateGSMCardsHealthAlarms: the report count is at
     * 6, and fixed-size reports of IOXM_DATA_LENGHT entries start at 7.
     */
    public static final int IOXM_STATUS_FORMAT_INDEX_RESP = 5;
    public static final int IOXM_STATUS_RESP_NUMB_REPORTS_INDEX = 6;
    public static final int IOXM_STATUS_RESP_DYNAMIC_DATA_START_INDEX = 7;
    public static final int IOXM_DATA_LENGHT = 8;


    /**
     * Offsets inside one IOXM report. updateGSMCardsHealthAlarms reads offset 0 as the EM number,
     * offset 6 as the slot and offset 7 as the card state.
     */
    public static final int IOXM_DATA_PCB_ASSEMBLY_PART_NUMB_INDEX = 0;
    public static final int IOXM_DATA_PCB_ASSEMBLY_PART_VERSION_INDEX = 1;
    public static final int IOXM_DATA_PLD_FIRMWARE_PART_NUMB_INDEX = 2;
    public static final int IOXM_DATA_PCB_FIRMWARE_PART_VERSION_INDEX = 3;
    public static final int IOXM_DATA_PCB_FIRMWARE_PART_REVISION_INDEX = 4;
    public static final int IOXM_DATA_FRAME_INDEX = 5;
    public static final int IOXM_DATA_SLOT_ADDRESS_INDEX = 6;
    public static final int IOXM_DATA_CARD_STATE_INDEX = 7;


    /**
     * Marks deviceType as not yet known. publishIOXMStatus also compares the raw overall IOXM
     * status with this value.
     */
    public static final int UNDEFINED = -1;



    /**
     * Alarm text returned by getCardStateString for the card state codes 0 to 3.
     */
    private static String CARD_STATE_ACTIVE = "Active";
    private static String CARD_STATE_STANDBY = "Standby";
    private static String CARD_STATE_OFFLINE = "Offline";
    private static String CARD_STATE_INELIGIBLE = "Ineligible";

    /**
     * Alarm text returned by getSystemStatusFlagString for the status flag codes 0 to 4 and for
     * 0xFFFF.
     */
    private static String SYSTEM_STATUS_FLAG_UNKNOWN = "Unknown";
    private static String SYSTEM_STATUS_FLAG_PRESENT = "Present";
    private static String SYSTEM_STATUS_FLAG_MISSING = "Missing";
    private static String SYSTEM_STATUS_FLAG_PENDING = "Pending";
    private static String SYSTEM_STATUS_FLAG_UNEXPECTED = "Unexpected";
    private static String SYSTEM_STATUS_FLAG_NOTAPPLY = "Does not apply";

    /**
     * Alarm text returned by getAlarmTypeString for the control card alarm type codes 0 to 7.
     */
    private static String ALARM_TYPE_UNKNOWN = "Unknown";
    private static String ALARM_TYPE_MAJOR = "Major";
    private static String ALARM_TYPE_MINOR= "Minor";
    private static String ALARM_TYPE_POWERSUPPLY = "Power Supply";
    private static String ALARM_TYPE_VIDEOREF = "Video Reference";
    private static String ALARM_TYPE_AESREFCLOCK = "AES Ref Clock";
    private static String ALARM_TYPE_FANTEMP = "Fan and Temperature";
    private static String ALARM_TYPE_ACTIVECARDHEALTH = "Active Card Health";



    /**
     * Returned by the three code-to-text helpers for any code they do not list.
     */
    private static String UNDEFINED_STR = "UNDEFINED";

    /**
     * Raw router name, shown in each descriptor's display path and friendly text.
     */
    private final String m_routerName;
    /**
     * URL-encoded router name, used only inside alarm URIs so that spaces and similar characters
     * don't break URI parsing.
     */
    private final String m_encodedRouterName;

	/**
	 * Device type byte from the latest system status reply. Both card update methods return early
	 * while it is UNDEFINED. It is also passed to slotToAscii and to parseExtendedStatus.
	 */
	private int deviceType = UNDEFINED;
	/**
	 * Set by publishControlCardStatusAlarms and read by the power supply and fan publishers. When
	 * it is true those alarms carry a fixed text in place of the reported values.
	 */
	private boolean ignoreFanPowerSupplyAlarms = false;

    /**
     * Last published Alarm for each descriptor URI string. publishAlarmChanges uses it to decide
     * whether a descriptor is new and whether a value changed. unregisterAlarms and card removal
     * take entries out of it.
     */
    Map<String, Alarm> uriAlarmContentMap = Collections.synchronizedMap(new HashMap());

    /**
     * Maps a device type byte to display text for the "Device ID" alarm. A missing key falls back
     * to "Unknown" in publishControlCardStatusAlarms. Keys are byte casts, so codes above 0x7F are
     * stored as negative bytes, and lookups must go through toByte to match them.
     */
    private static Map<Byte, String> deviceIDText = Collections.synchronizedMap(new HashMap<Byte, String>());
    static
    {
        deviceIDText.put((byte)0x00, "Unknown");
        deviceIDText.put((byte)0x01, "NV9301");
        deviceIDText.put((byte)0x02, "NV9302");
        deviceIDText.put((byte)0x03, "NV9303");
        deviceIDText.put((byte)0x04, "NV9304");
        deviceIDText.put((byte)0x05, "NV9601");
        deviceIDText.put((byte)0x06, "NV9602");
        deviceIDText.put((byte)0x0C, "NV3512");
        deviceIDText.put((byte)0x10, "MCPM-SD");
        deviceIDText.put((byte)0x11, "MCPM-HD");
        deviceIDText.put((byte)0x12, "MCPM-SDHD");
        deviceIDText.put((byte)0x13, "MCPM-MK-SD");
        deviceIDText.put((byte)0x14, "MCPM-HD2");
        deviceIDText.put((byte)0x15, "MCPM-SD2");
        deviceIDText.put((byte)0x16, "MCPM-MK-HD");
        deviceIDText.put((byte)0x17, "MCE");
        deviceIDText.put((byte)0x1C, "NV3128");
        deviceIDText.put((byte)0x20, "MC-FFCP");
        deviceIDText.put((byte)0x21, "MC-FFCP-TBS");
        deviceIDText.put((byte)0x22, "MC-FFCP-1LAN");
        deviceIDText.put((byte)0x23, "MC-FFCP");
        deviceIDText.put((byte)0x37, "NV1055");
        deviceIDText.put((byte)0x38, "NV3256");
        deviceIDText.put((byte)0x3C, "NV1060");
        deviceIDText.put((byte)0x3D, "NV1061");
        deviceIDText.put((byte)0x3E, "NV1062");
        deviceIDText.put((byte)0x3F, "NV8256");
        deviceIDText.put((byte)0x40, "NV3064");
        deviceIDText.put((byte)0x41, "NV5128");
        deviceIDText.put((byte)0x42, "NV5256");
        deviceIDText.put((byte)0x43, "NV8256 Plus");
        deviceIDText.put((byte)0x44, "NV8904");
        deviceIDText.put((byte)0x45, "NV6904");
        deviceIDText.put((byte)0x46, "NV9370-NV9570");
        deviceIDText.put((byte)0x47, "NV8288");
        deviceIDText.put((byte)0x48, "NV8288 Plus");
        deviceIDText.put((byte)0x49, "NV8576");
       	deviceIDText.put((byte)0x4a, "NV8280");
   	    deviceIDText.put((byte)0x4b, "NV8144");
   	    deviceIDText.put((byte)0x4c, "NV8576 Plus");
   	    deviceIDText.put((byte)0x4d, "NV8280 Plus");
   	    deviceIDText.put((byte)0x4e, "NV5100");
   	    deviceIDText.put((byte)0x4f, "NV8140");
       	deviceIDText.put((byte)0x5a, "NV9000");
   	    deviceIDText.put((byte)0x5f, "NV9055");
        deviceIDText.put((byte)0x60, "NV6064");
   	    deviceIDText.put((byte)0x61, "NV6128");
   	    deviceIDText.put((byte)0x62, "NV6256");
   	    deviceIDText.put((byte)0x63, "NV7256");
   	    deviceIDText.put((byte)0x64, "NV7512");
   	    deviceIDText.put((byte)0x65, "QMOC");
   	    deviceIDText.put((byte)0x66, "EC9535");
       	deviceIDText.put((byte)0x90, "NV9000 Primary");
   	    deviceIDText.put((byte)0x91, "NV9000 Secondary");
   	    deviceIDText.put((byte)0x92, "NV9000 Additional");
        deviceIDText.put((byte)0x93, "NV900");
        deviceIDText.put((byte)0x94, "NV990");
        deviceIDText.put((byte)0xFB, "Address ID");
        deviceIDText.put((byte)0xFC, "Direct ID");
        deviceIDText.put((byte)0xFD, "Volunteer ID");
        deviceIDText.put((byte)0xFE, "Global ID");
        deviceIDText.put((byte)0xFF, "Invalid ID");
    }

	/**
	 * Registered descriptors that are not IOXM card alarms. They are added the first time
	 * publishAlarmChanges sees the URI with isIOXMCardAlarms false, and removed only by
	 * unregisterAlarms.
	 */
	Collection<AlarmDescriptor> alarmDescriptors = Collections.synchronizedList(new ArrayList<AlarmDescriptor>());
	/**
	 * Registered IOXM card descriptors. On each card publish, publishAlarmChanges drops any of
	 * them that are missing from the new set. unregisterAlarms removes the rest.
	 */
	Collection<AlarmDescriptor> cardsAlarmDescriptors = Collections.synchronizedList(new ArrayList<AlarmDescriptor>());

    /**
     * True only while the latest system status reply reported this controller as Active. The card
     * update methods return early while it is false.
     */
    private boolean isActiveCard = false;


    /**
     * Stores the router name in raw form and in URL-encoded form, before any alarm URI is built.
     */
    public Np0016GSMDispatcher(String routerName)
    {
        m_routerName = routerName;

        String encodedRouterName;
        try
        {
            // URLEncoder uses form encoding, so for example "Main Router" becomes "Main+Router"
            // inside the URIs.
            encodedRouterName = URLEncoder.encode(routerName, "UTF-8");

        } catch (UnsupportedEncodingException e)
        {
            // Falling back to the raw name keeps the dispatcher usable. The URI constructors later
            // in the class may then throw URISyntaxException for names that contain illegal
            // characters.
            log.error("Cannot encode router name, using unencoded version: " + routerName, e);
            encodedRouterName = routerName;
        }

        m_encodedRouterName = encodedRouterName;

    }

    /**
     * this - controller locks
     */
    public synchronized void unregisterAlarms()
    {
    	log.debug("unregisterAlarms - removing driver alarms");
    	// The array is sized from both lists so that the registry receives a single removal call
    	// covering general and card descriptors alike.
    	AlarmDescriptor[] descToRemoveArray = new AlarmDescriptor[alarmDescriptors.size() + cardsAlarmDescriptors.size()];
    	Iterator it = alarmDescriptors.iterator();
    	int i = 0;
    	while (it.hasNext()) {
    		descToRemoveArray[i] = (AlarmDescriptor)it.next();
    		i ++;
    	}

    	it = cardsAlarmDescriptors.iterator();
    	while (it.hasNext()) {
    		descToRemoveArray[i] = (AlarmDescriptor)it.next();
    		i ++;
    	}
        // The registry is only called when at least one descriptor is tracked.
        if(descToRemoveArray.length > 0) {
	        AlarmPublisher.getInstance().getLocalAlarmRegistry().removeAlarmDescriptors(descToRemoveArray);
        }
        // All three collections are cleared after the registry removal. The next publish will
        // therefore treat every URI as new, register it again and dispatch its value again.
        alarmDescriptors.clear();
        cardsAlarmDescriptors.clear();
        uriAlarmContentMap.clear();
    }

    /**
     * Builds one health alarm per report in a basic IOXM status reply and publishes them as the
     * complete set of card alarms. Any card alarm already tracked whose URI is not in this set is
     * removed and gets a removal event.
     */
    public void updateGSMCardsHealthAlarms( int[] intFromByte){
    	if (log.isDebugEnabled()) {
    		log.debug("updateGSMCardsHealthAlarms - getting cards statuses for deviceType "+ deviceType );
    	}

    	// Nothing is published before a device type is known, while the card is not active, or
    	// when the reply's format flag is 0x04 or higher.
    	if (deviceType == UNDEFINED || !isActiveCard || intFromByte[GET_SYS_STATUS_CMD_RESP_SYS_FORMAT_FLAG_INDEX] >= 0x04 ) return;


    	// The report count sets the size of both arrays. A count of 0 publishes an empty set,
    	// which removes every tracked card alarm.
    	int numbOfReports = intFromByte[IOXM_STATUS_RESP_NUMB_REPORTS_INDEX];

    	AlarmDescriptor alarmDescArray[] = new AlarmDescriptor[numbOfReports];
    	Alarm alarmValuesArray[] = new Alarm[numbOfReports];
    	 if (log.isDebugEnabled()) {
    		 log.debug("updateGSMCardsHealthAlarms - numb of reports "+ numbOfReports );
    	 }
		 for(int i = 0; i < numbOfReports; i++) {
			// Report i starts at 7 + 8*i. For i = 2 the base is 23, so the EM number is read at
			// 23, the slot at 29 and the card state at 30.
			int iEmNumber = intFromByte[IOXM_STATUS_RESP_DYNAMIC_DATA_START_INDEX + i*IOXM_DATA_LENGHT];
			int iSlot = intFromByte[IOXM_STATUS_RESP_DYNAMIC_DATA_START_INDEX + IOXM_DATA_SLOT_ADDRESS_INDEX + i*IOXM_DATA_LENGHT];
			int iCardState = intFromByte[IOXM_STATUS_RESP_DYNAMIC_DATA_START_INDEX + IOXM_DATA_CARD_STATE_INDEX + i*IOXM_DATA_LENGHT];

			// Health, text and slot label all come from IOXMStatus, computed from the slot, EM
			// number and card state (plus the device type for the label).
			boolean isCardHealthy = IOXMStatus.isCardHealthy(iSlot, iEmNumber, iCardState);

			String cardHealth = IOXMStatus.getHealthString(iSlot, iEmNumber, iCardState);
			String slotAscii = IOXMStatus.slotToAscii(deviceType, iSlot);

			if (log.isDebugEnabled()) {
				log.debug("updateGSMCardsHealthAlarms - isCardHealthy "+ isCardHealthy +" health string: "+ cardHealth+" slotAscii: "+ slotAscii);
			}
			try {
				// The URI is keyed by slot number, so two reports for the same slot share one URI
				// and one tracked value.
				alarmDescArray [i] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/cardioxm_" + iSlot),"IOXM Status " + slotAscii ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"IOXM Modules", slotAscii}, "Physical router", new URI("router://physical"),5);
			} catch (URISyntaxException e) {
				log.debug("updateGSMCardsHealthAlarms - error creating URI "+ e);
			}
			alarmValuesArray[i] = new AlarmImpl(alarmDescArray[i], cardHealth, System.currentTimeMillis());
			// A healthy card gets state 10 and any other card gets 30.
			alarmValuesArray[i].setCurrentStates(isCardHealthy?10:30);
		}
		// Passing true makes publishAlarmChanges treat these descriptors as the full current card
		// set.
		publishAlarmChanges( alarmDescArray, alarmValuesArray, true);
    }

    /**
     * Parses an extended IOXM status payload and publishes one health alarm per distinct slot,
     * followed by one text alarm for each extended status entry that Ioxm2 returns for that slot.
     * The whole batch is published as the complete set of card alarms.
     */
    public void updateGSMCardsExtStatusHealthAlarms( byte[] rspPayloadBytes) {

    	if (deviceType == UNDEFINED || !isActiveCard) return;
    	// The payload is copied into a new ByteBuffer of the same length before it is handed to
    	// the reply parser.
    	ByteBuffer oReceiveBuffer = ByteBuffer.allocate(rspPayloadBytes.length);

    	oReceiveBuffer.put(rspPayloadBytes);

    	NvepRtrIoxStatus.NvepRtrIoxStatusRspParser parser = new NvepRtrIoxStatus.NvepRtrIoxStatusRspParser();

    	parser.ParseResponse(oReceiveBuffer);

    	// A null result publishes nothing, so the existing card alarms stay as they are.
    	NvepRtrIoxStatus.NvRtrIoxStatus[] reportsArray = parser.getIoxStatuses();
    	if (reportsArray != null) {
    		// Holds slot numbers as boxed Integers. contains relies on Integer.equals, so equal
    		// slot numbers match.
    		Collection usedSlotsNumber = new ArrayList(reportsArray.length);


    		// The first pass only counts entries to size the arrays: one per distinct slot plus
    		// that slot's extended status entries. For example, two distinct slots with 3 and 0
    		// extended entries give 2 + 3 = 5.
    		int numberOfAlarms = 0;
			for(int i = 0; i < reportsArray.length; i++) {

				log.debug("updateGSMCardsExtStatusHealthAlarms - IOXM status at "+ i);

				NvepRtrIoxStatus.NvRtrIoxStatus tempCardStatus = reportsArray[i];

				int iSlot = tempCardStatus.iSlot;
				// Only the first report for a slot counts. Later duplicates are skipped here and
				// in the second pass alike, so the two passes stay aligned.
				if (usedSlotsNumber.contains(iSlot)) continue;
				usedSlotsNumber.add(iSlot);
				numberOfAlarms ++;
				ItemPairReceiverImpl tempItemPairImpl = new ItemPairReceiverImpl();

		    	Ioxm2.parseExtendedStatus(NvSharedEnums.NvDeviceIDs.getEnumByValue(deviceType), tempCardStatus.iCardState, tempCardStatus.iExtendedState, tempItemPairImpl);
				// The count assumes that parseExtendedStatus returns the same number of entries
				// for the same inputs in the second pass. Otherwise j would not match the array
				// length.
				numberOfAlarms += tempItemPairImpl.getEntrySet().size();
			}
	    	AlarmDescriptor alarmDescArray[] = new AlarmDescriptor[numberOfAlarms];
	    	Alarm alarmValuesArray[] = new Alarm[numberOfAlarms];

	    	int j = 0;

	    	// The same set is reused so that the second pass applies the same first-occurrence
	    	// rule as the first.
	    	usedSlotsNumber.clear();

			for(int i = 0; i < reportsArray.length; i++) {

				log.debug("updateGSMCardsExtStatusHealthAlarms - IOXM status at "+ i);

				NvepRtrIoxStatus.NvRtrIoxStatus tempCardStatus = reportsArray[i];

				int iEmNumber = tempCardStatus.getEmNum();
				int iSlot = tempCardStatus.iSlot;

				// Skips duplicate slots exactly as the counting pass does.
				if (usedSlotsNumber.contains(iSlot)) continue;
				usedSlotsNumber.add(iSlot);
				int iCardState = tempCardStatus.iCardState;

				boolean isCardHealthy = IOXMStatus.isCardHealthy(iSlot, iEmNumber, iCardState);

				String cardHealth = IOXMStatus.getHealthString(iSlot, iEmNumber, iCardState);
				String slotAscii = IOXMStatus.slotToAscii(deviceType, iSlot);


				if (log.isDebugEnabled()) {
					log.debug("updateGSMCardsExtStatusHealthAlarms - isCardHealthy "+ isCardHealthy +" health string: "+ cardHealth+" slotAscii: "+ slotAscii);
				}
				try {
					// The slot health descriptor uses the same URI form as
					// updateGSMCardsHealthAlarms, and its name adds the EM string in parentheses.
					alarmDescArray [j] =
						new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/cardioxm_" + iSlot),
							"IOXM Status " + slotAscii + " (" + tempCardStatus.getEmStr() + ")" ,
							new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"IOXM Modules", slotAscii},
							"Physical router",
							new URI("router://physical"),5);
					log.debug("updateGSMCardsExtStatusHealthAlarms - creating Descriptor for text/status alarm: " + alarmDescArray [j].getURI().toString());
				} catch (URISyntaxException e) {
					log.debug("updateGSMCardsExtStatusHealthAlarms - error creating URI "+ e);
				}

				alarmValuesArray[j] = new AlarmImpl(alarmDescArray[j], cardHealth, System.currentTimeMillis());
				alarmValuesArray[j].setCurrentStates(isCardHealthy?10:30);
				// j is the shared write position for slot and extended entries. It advances once
				// for the slot alarm and once for each entry below.
				j++;

				log.debug("updateGSMCardsExtStatusHealthAlarms - iExtendedState array: " + Arrays.toString(tempCardStatus.iExtendedState));
				ItemPairReceiverImpl tempItemPairImpl = new ItemPairReceiverImpl();

		    	// Parsed again with identical arguments to fill the entries that the first pass
		    	// counted.
		    	Ioxm2.parseExtendedStatus(NvSharedEnums.NvDeviceIDs.getEnumByValue(deviceType), tempCardStatus.iCardState, tempCardStatus.iExtendedState, tempItemPairImpl);

		    	log.debug("updateGSMCardsExtStatusHealthAlarms - after parse extended status: " + tempItemPairImpl.toString());

		    	Set<Map.Entry<String, String>> extendedStatusSet = tempItemPairImpl.getEntrySet();
				// The per-slot index gives each extended entry its own URI, such as
				// cardioxm_4_ioxm2_0 and cardioxm_4_ioxm2_1 for slot 4. It follows the iteration
				// order of the entry set.
				int extAlarmIndex = 0;
				for (Map.Entry<String, String> entry : extendedStatusSet) {
					String statusKey   = entry.getKey();
				    String statusValue = entry.getValue();
					try {
						// The status key becomes the descriptor name and the value becomes the
						// alarm text.
						alarmDescArray [j] = new AlarmDescriptorImpl(
								new URI("router://physical/" + m_encodedRouterName + "/cardioxm_" + iSlot + "_ioxm2_" + extAlarmIndex),
								statusKey ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"IOXM Modules", slotAscii}, "Physical router", new URI("router://physical"),4);
						log.debug("updateGSMCardsExtStatusHealthAlarms - creating Descriptor for text alarm: " + alarmDescArray [j].getURI().toString());

					} catch (URISyntaxException e) {
						log.debug("updateGSMCardsExtStatusHealthAlarms - error creating URI "+ e);
					}

					// No current state is set on these text alarms, unlike the slot health alarm
					// above.
					alarmValuesArray[j] = new AlarmImpl(alarmDescArray[j], statusValue, System.currentTimeMillis());
					j++;
					extAlarmIndex++;
				}
			}
			// Publishes the whole batch as the card set. Card URIs not in it, including extended
			// entries that have disappeared, are removed with a removal event.
			publishAlarmChanges( alarmDescArray, alarmValuesArray, true);

    	}

    }

    /**
     * Entry point for a system status reply. It stores the device type and then acts on this
     * controller's state. It returns true only when a format 0x04 reply reports a nonzero overall
     * IOXM status.
     */
    public boolean updateGSMHealthAlarms(int[] intFromByte)
    {
    	// deviceType is stored before the state check, so it is updated even when the controller
    	// is not active.
    	deviceType = intFromByte[GET_SYS_STATUS_CMD_RESP_DEVICE_TYPE_ID_INDEX];

    	int cardState = intFromByte[GET_SYS_STATUS_CMD_RESP_CONTROLLER_STATE_INDEX];

    	// Only state 0 ("Active") publishes. State codes outside 0 to 3 map to "UNDEFINED" and
    	// take the else branch.
    	if(getCardStateString(cardState).equals(CARD_STATE_ACTIVE)) {

    		isActiveCard = true;
    	    // Format 0x02 places the counts at their base positions (shift 0).
    	    if (intFromByte[GET_SYS_STATUS_CMD_RESP_SYS_FORMAT_FLAG_INDEX] == 0x02) {
    	    	 return parseFormatRouterResponse(intFromByte);
    	    } else if (intFromByte[GET_SYS_STATUS_CMD_RESP_SYS_FORMAT_FLAG_INDEX] == 0x04) {
    	    	return parseFormatIOXMResponse(intFromByte);
    	    }
    	} else {
    		// A controller that is not active drops every registered alarm and stops the card
    		// updates until it becomes Active again.
    		isActiveCard = false;
    		unregisterAlarms();
    	}
    	// Reached for non-active states and for unknown format flags.
    	return false;
    }

    /**
     * Publishes all format 0x02 sections with a shift of 0. This format has no overall IOXM
     * status, so the method always returns false.
     */
    private boolean parseFormatRouterResponse(int[] intFromByte) {

        //Do Alarms processing here
    	if (log.isDebugEnabled()) {
    		log.debug("parseFormatRouterResponse - Parsing system status health for Format 2");
    	}
        int indexShift = 0;
    	// publishControlCardStatusAlarms runs before the power supply and fan publishers because
    	// it sets ignoreFanPowerSupplyAlarms, which they read.
    	publishControlCardAlarmsOnGSM(intFromByte, indexShift );
        publishControlCardStatusAlarms( intFromByte );
    	publishPowerSupplyAlarmsOnGSM(intFromByte, indexShift );
        publishFansAlarmsOnGSM(intFromByte, indexShift );
        publishVideoRefAlarmsOnGSM(intFromByte, indexShift );
        publishAESRefAlarmsOnGSM(intFromByte, indexShift );
        return false;
    }
    /**
     * Same sequence as format 0x02 with every count and dynamic position shifted by 3, followed by
     * the overall IOXM status.
     */
    private boolean parseFormatIOXMResponse(int[] intFromByte) {

        //Do Alarms processing here
    	if (log.isDebugEnabled()) {
    		log.debug("parseFormatRouterResponse - Parsing system status health for Format 4");
    	}

        // For example, the alarm count is read at 3 + 16 = 19 and the dynamic data starts at 3 +
        // 22 = 25.
        int indexShift = 3;
    	publishControlCardAlarmsOnGSM(intFromByte, indexShift );
        publishControlCardStatusAlarms(intFromByte);
    	publishPowerSupplyAlarmsOnGSM(intFromByte, indexShift );
        publishFansAlarmsOnGSM(intFromByte, indexShift );
        publishVideoRefAlarmsOnGSM(intFromByte, indexShift );
        publishAESRefAlarmsOnGSM(intFromByte, indexShift );
        // The overall IOXM status result becomes the return value of updateGSMHealthAlarms.
        return publishIOXMStatus(intFromByte, indexShift);
    }


    /**
     * Publishes nine fixed control card, peer card and frame information alarms, read from the
     * fixed header positions, which indexShift never moves. It also sets
     * ignoreFanPowerSupplyAlarms from this controller's state.
     */
    private void publishControlCardStatusAlarms(int[] intFromByte)
    {
        // The nine slots are filled in a fixed order, and each URI suffix, such as cardid or
        // peerstate, identifies one alarm across calls.
        final AlarmDescriptor alarmDescArray[] = new AlarmDescriptor[9];
        final Alarm alarmValuesArray[] = new Alarm[9];

    	try {
			alarmDescArray [0] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/cardid"),"Control Card" ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Control Card Status"}, "Physical router", new URI("router://physical"),4);
			int cardID = intFromByte[GET_SYS_STATUS_CMD_RESP_CARD_ID_INDEX];
			int cardRev = intFromByte[GET_SYS_STATUS_CMD_RESP_CARD_REVISION_INDEX];
			// The text joins card ID and revision, so card ID 3 with revision 2 gives "EM03-2".
			alarmValuesArray[0] = new AlarmImpl(alarmDescArray[0], "EM0"+cardID+"-"+cardRev, System.currentTimeMillis());

			alarmDescArray [1] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/cardrevision"),"Card Revision" ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Control Card Status"}, "Physical router", new URI("router://physical"),4);
			alarmValuesArray[1] = new AlarmImpl(alarmDescArray[1], ""+cardRev, System.currentTimeMillis());

        	int healthValue = intFromByte[GET_SYS_STATUS_CMD_RESP_CONTROLLER_ISHEALTHY_INDEX];
            alarmDescArray [2] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/cardhealth"),"Health" ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Control Card Status"}, "Physical router", new URI("router://physical"),5);
			// A health byte of 0 means "Not healthy" with state 30. Any nonzero byte means
			// "Healthy" with state 10.
			alarmValuesArray[2] = new AlarmImpl(alarmDescArray[2], healthValue==0?"Not healthy":"Healthy", System.currentTimeMillis());
			if(healthValue==0) alarmValuesArray[2].setCurrentStates(30);
			else alarmValuesArray[2].setCurrentStates(10);

			alarmDescArray [3] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/cardstate"),"State" ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Control Card Status"}, "Physical router", new URI("router://physical"),4);
			int cardState = intFromByte[GET_SYS_STATUS_CMD_RESP_CONTROLLER_STATE_INDEX];
			alarmValuesArray[3] = new AlarmImpl(alarmDescArray[3], getCardStateString(cardState), System.currentTimeMillis());

			alarmDescArray [4] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/cardslot"),"Card slot" ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Control Card Status"}, "Physical router", new URI("router://physical"),4);
			// A value of 0 is shown as "Secondary" and any other value as "Primary".
			int cardSlot = intFromByte[GET_SYS_STATUS_CMD_RESP_CONTROLLER_ISPRIMARY_INDEX];
			alarmValuesArray[4] = new AlarmImpl(alarmDescArray[4], cardSlot==0? "Secondary" : "Primary", System.currentTimeMillis());

			// Own state 1 ("Standby") sets the flag and any other state clears it. The power
			// supply and fan publishers called after this method then use the current value.
			if (cardState == 1 ) ignoreFanPowerSupplyAlarms = true;
			else ignoreFanPowerSupplyAlarms = false;

			alarmDescArray [5] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/peerhealth"),"Health" ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Peer Card Status"}, "Physical router", new URI("router://physical"),5);
        	int peerIsHealthy = intFromByte[GET_SYS_STATUS_CMD_RESP_CONTROLLER_OTHER_ISHEALTHY_INDEX];
			alarmValuesArray[5] = new AlarmImpl(alarmDescArray[5], peerIsHealthy==0?"Not healthy":"Healthy", System.currentTimeMillis());
			if(peerIsHealthy==0) alarmValuesArray[5].setCurrentStates(30);
			else alarmValuesArray[5].setCurrentStates(10);

			alarmDescArray [6] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/peerstate"),"State" ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Peer Card Status"}, "Physical router", new URI("router://physical"),4);
			int peerState = intFromByte[GET_SYS_STATUS_CMD_RESP_CONTROLLER_OTHER_ISACTIVE_INDEX];
			alarmValuesArray[6] = new AlarmImpl(alarmDescArray[6], getCardStateString(peerState), System.currentTimeMillis());

			alarmDescArray [7] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/deviceid"),"Device ID" ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Frame Information"}, "Physical router", new URI("router://physical"),4);
			// toByte keeps the low 8 bits so the value matches the byte keys of deviceIDText. For
			// example, 0x90 (144) becomes the byte -112, which is the key stored for 0x90.
			byte deviceID = toByte(intFromByte[GET_SYS_STATUS_CMD_RESP_DEVICE_TYPE_ID_INDEX]);
			String deviceIDString = deviceIDText.get(deviceID);
			if(deviceIDString == null) deviceIDString = "Unknown";
			alarmValuesArray[7] = new AlarmImpl(alarmDescArray[7], deviceIDString, System.currentTimeMillis());

			alarmDescArray [8] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/frameid"),"Frame ID" ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Frame Information"}, "Physical router", new URI("router://physical"),4);
			int frameID = intFromByte[GET_SYS_STATUS_CMD_RESP_FRAME_ID_INDEX];
			// The hex digits follow a fixed "0x0" prefix, so frame ID 5 is shown as "0x05".
			String frameIDText = "0x0" + Integer.toHexString(frameID);
			alarmValuesArray[8] = new AlarmImpl(alarmDescArray[8], frameIDText, System.currentTimeMillis());

		} catch (URISyntaxException e1) {
			log.error("publishControlCardStatusAlarms",e1);
		}

        // This uses the non-card path, so these descriptors go into alarmDescriptors.
        publishAlarmChanges( alarmDescArray, alarmValuesArray);
    }

    /**
     * Publishes one alarm per entry in the alarm section. Each entry is a type byte and a state
     * byte.
     */
    private void publishControlCardAlarmsOnGSM(int[] intFromByte, int indexShift )
    {

    	int numbOfAlarms = intFromByte[indexShift+SYS_STATUS_RESP_NUMB_ALARMS_INDEX];
    	final AlarmDescriptor alarmDescArray[] = new AlarmDescriptor[numbOfAlarms];
    	final Alarm alarmValuesArray[] = new Alarm[numbOfAlarms];
		for(int i = 0; i < numbOfAlarms; i++) {
			// Entry i sits at shift + 22 + 2*i. With shift 3 and i = 1, the type is at 27 and the
			// state at 28.
			int alarmType = intFromByte[indexShift + SYS_STATUS_RESP_DYNAMIC_DATA_START_INDEX + 2*i];
			int alarmState = intFromByte[indexShift + SYS_STATUS_RESP_DYNAMIC_DATA_START_INDEX + 2*i + 1];

			try {
				// URIs are numbered by position starting at 1. If the reported count shrinks,
				// higher-numbered alarms stay registered with their last value.
				alarmDescArray [i] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/alarm_" + ( i + 1 ) ),"Alarm " + (i+1) ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Control Card Alarms"}, "Physical router", new URI("router://physical"),5);
			} catch (URISyntaxException e1) {
				log.error("publishAlarmOnGSM",e1);
			}

            alarmValuesArray[i] = new AlarmImpl(alarmDescArray[i], this.getAlarmTypeString(alarmType), System.currentTimeMillis());
            // State 0 gives the text "OFF -" plus the type with state 10. Any other value gives
            // "ON -" plus the type with state 30.
            if(alarmState == 0) {
                alarmValuesArray[i].setText("OFF -"+this.getAlarmTypeString(alarmType));
             	alarmValuesArray[i].setCurrentStates(10);
            } else {
            	alarmValuesArray[i].setText("ON -"+this.getAlarmTypeString(alarmType));
            	alarmValuesArray[i].setCurrentStates(30);
            }
		}
		publishAlarmChanges(alarmDescArray, alarmValuesArray);
    }

    /**
     * Publishes one alarm per power supply. Each entry is a presence flag and a temperature code,
     * placed after the alarm pairs.
     */
    private void publishPowerSupplyAlarmsOnGSM(int[] intFromByte, int indexShift) {

    	int numbOfAlarms = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_ALARMS_INDEX];
    	int numbOfPowerSupplies = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_POWER_SUPPLIES_INDEX];
    	final AlarmDescriptor alarmDescArray[] = new AlarmDescriptor[numbOfPowerSupplies];
    	final Alarm alarmValuesArray[] = new Alarm[numbOfPowerSupplies];
		for(int i = 0; i < numbOfPowerSupplies; i++) {

			// With shift 0, 2 alarms and i = 1, presence is read at 22 + 4 + 2 = 28 and
			// temperature at 29.
			int powerSupplyPresent = intFromByte[indexShift + SYS_STATUS_RESP_DYNAMIC_DATA_START_INDEX + numbOfAlarms*2 + 2*i];
			int powerSupplyTemperature = intFromByte[indexShift + SYS_STATUS_RESP_DYNAMIC_DATA_START_INDEX + numbOfAlarms*2 + 2*i +1 ];

			try {
				alarmDescArray [i] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/powersupply_" + ( i + 1 ) ),"PS " + (i+1) ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Power Supplies"},"Physical router", new URI("router://physical"),5);
			} catch (URISyntaxException e1) {
				log.error("publishPowerSupplyAlarmsOnGSM",e1);
			}

			// When the flag is set, the reported values are not read, and every supply shows the
			// fixed text with state 40.
			if(ignoreFanPowerSupplyAlarms) {
				alarmValuesArray[i] = new AlarmImpl(alarmDescArray[i], "This is available only on Active Cards", System.currentTimeMillis());
				alarmValuesArray[i].setCurrentStates(40);
			} else {
    			alarmValuesArray[i] = new AlarmImpl(alarmDescArray[i], this.getSystemStatusFlagString(powerSupplyPresent), System.currentTimeMillis());
    			// A presence value of 0xFFFF gets state -1 and the text "Does not apply".
    			if(powerSupplyPresent == 0xFFFF) alarmValuesArray[i].setCurrentStates(-1);
    			else {
	    			// Presence 0 gives state 40, and 2, 3 or 4 give state 30. For other presence
	    			// values no state is set.
	    			switch (powerSupplyPresent) {
	    				case 0:	alarmValuesArray[i].setCurrentStates(40);
	    						break;
	    				// A present supply takes its state from the temperature code: 0 gives 40,
	    				// 1 gives 10, 2 gives 20 and 3 gives 25. Other codes leave the state
	    				// unset.
	    				case 1: switch ( powerSupplyTemperature ) {
	    							case 0 : alarmValuesArray[i].setCurrentStates(40);
	    									 break;
	    							case 1 : alarmValuesArray[i].setCurrentStates(10);
	    	 								 break;
	    							case 2 : alarmValuesArray[i].setCurrentStates(20);
	    							   		 break;
	    							case 3 : alarmValuesArray[i].setCurrentStates(25);
	    							   		 break;
	    						}
	    	    				break;
	    				case 2:
	    				case 3:
	    				case 4:	alarmValuesArray[i].setCurrentStates(30);
	    	    				break;
	    			}
    			}
			}
		}
		publishAlarmChanges( alarmDescArray, alarmValuesArray );

    }
    /**
     * Publishes one alarm per fan, with one status entry each, placed after the power supply
     * pairs.
     */
    private void publishFansAlarmsOnGSM(int[] intFromByte, int indexShift) {

    	int numbOfAlarms = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_ALARMS_INDEX];
    	int numbOfPowerSupplies = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_POWER_SUPPLIES_INDEX];
    	int numbOfFans = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_FANS_INDEX];
    	final AlarmDescriptor alarmDescArray[] = new AlarmDescriptor[numbOfFans];
    	final Alarm alarmValuesArray[] = new Alarm[numbOfFans];
		for(int i = 0; i < numbOfFans; i++) {
			// With shift 0, 2 alarms, 2 supplies and i = 0, the status is read at 22 + 4 + 4 = 30.
			int fanStatus = intFromByte[indexShift + SYS_STATUS_RESP_DYNAMIC_DATA_START_INDEX + numbOfAlarms*2 + numbOfPowerSupplies*2 + i];
			try {
				alarmDescArray [i] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/fan_" + ( i + 1 ) ),"Fan " + (i+1) ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Fans"}, "Physical router", new URI("router://physical"),5);
			} catch (URISyntaxException e1) {
				log.error("publishFansAlarmsOnGSM",e1);
			}

			if(ignoreFanPowerSupplyAlarms) {
				alarmValuesArray[i] = new AlarmImpl(alarmDescArray[i], "This is available only on Active Cards", System.currentTimeMillis());
				alarmValuesArray[i].setCurrentStates(40);
			} else {
            // Only status 1 is shown as "Present" with state 10. Status 2 is "Missing" with state
            // 30, and every other value is "Missing" with state 40.
            alarmValuesArray[i] = new AlarmImpl(alarmDescArray[i], (fanStatus==1)? "Present" : "Missing", System.currentTimeMillis());
			switch (fanStatus) {
				case 1: alarmValuesArray[i].setCurrentStates(10);
						break;
				case 2: alarmValuesArray[i].setCurrentStates(30);
						break;
				default: alarmValuesArray[i].setCurrentStates(40);
    				break;
			}
			}
		}
		publishAlarmChanges( alarmDescArray, alarmValuesArray );

    }

    /**
     * Publishes one alarm per video reference, placed after the fan entries. Text and state come
     * from the shared status flag helpers.
     */
    private void publishVideoRefAlarmsOnGSM(int[] intFromByte, int indexShift) {

    	int numbOfAlarms = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_ALARMS_INDEX];
    	int numbOfPowerSupplies = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_POWER_SUPPLIES_INDEX];
    	int numbOfFans = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_FANS_INDEX];
    	int numOfVerticalRef = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_VERT_REF_INDEX];
    	final AlarmDescriptor alarmDescArray[] = new AlarmDescriptor[numOfVerticalRef];
    	final Alarm alarmValuesArray[] = new Alarm[numOfVerticalRef];
		for(int i = 0; i < numOfVerticalRef; i++) {
			// Reference i is read at shift + 22 + 2*alarms + 2*supplies + fans + i.
			int statusFlag = intFromByte[indexShift + SYS_STATUS_RESP_DYNAMIC_DATA_START_INDEX + numbOfAlarms*2 + numbOfPowerSupplies*2 + numbOfFans + i];
			try {
				alarmDescArray [i] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/videoref_" + ( i + 1 ) ),"Video Reference " + (i+1) ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Frame Information"}, "Physical router", new URI("router://physical"),5);
			} catch (URISyntaxException e1) {
				log.error("publishVideoRefAlarmsOnGSM",e1);
			}

			alarmValuesArray[i] = new AlarmImpl(alarmDescArray[i], this.getSystemStatusFlagString(statusFlag), System.currentTimeMillis());
			// setAlarmState maps the flag to a current state, so for example flag 2 ("Missing")
			// gives state 30.
			this.setAlarmState(alarmValuesArray[i], statusFlag);
		}
		publishAlarmChanges(alarmDescArray, alarmValuesArray);
    }

    /**
     * Publishes one alarm per AES reference, placed after the video reference entries. Text and
     * state follow the same flag rules as video references.
     */
    private void publishAESRefAlarmsOnGSM(int[] intFromByte, int indexShift) {

    	int numbOfAlarms = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_ALARMS_INDEX];
    	int numbOfPowerSupplies = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_POWER_SUPPLIES_INDEX];
    	int numbOfFans = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_FANS_INDEX];
    	int numOfVerticalRef = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_VERT_REF_INDEX];
    	int numOfAESRef = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_AES_REF_INDEX];
    	final AlarmDescriptor alarmDescArray[] = new AlarmDescriptor[numOfAESRef];
    	final Alarm alarmValuesArray[] = new Alarm[numOfAESRef];
		for(int i = 0; i < numOfAESRef; i++) {
			// Reference i is read at shift + 22 + 2*alarms + 2*supplies + fans + video refs + i.
			int statusFlag = intFromByte[indexShift + SYS_STATUS_RESP_DYNAMIC_DATA_START_INDEX + numbOfAlarms*2 + numbOfPowerSupplies*2 + numbOfFans + numOfVerticalRef + i];
			try {
				alarmDescArray [i] = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/aesref_" + ( i + 1 ) ),"AES Reference " + (i+1) ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Frame Information"}, "Physical router", new URI("router://physical"),5);
			} catch (URISyntaxException e1) {
				log.error("TCPDataSource",e1);
			}

			alarmValuesArray[i] = new AlarmImpl(alarmDescArray[i], this.getSystemStatusFlagString(statusFlag), System.currentTimeMillis());
			this.setAlarmState(alarmValuesArray[i], statusFlag);
		}
		publishAlarmChanges(alarmDescArray, alarmValuesArray);
    }

    /**
     * Publishes alarms that are not IOXM card alarms, so nothing is removed because it is absent
     * from this batch.
     */
    private void publishAlarmChanges(AlarmDescriptor[] descArray, Alarm[] valuesArray) {
    	publishAlarmChanges(descArray, valuesArray, false);
    }

    /**
     * Publishes the batch by difference. A descriptor whose URI is new is registered and its value
     * dispatched. A known URI is dispatched again only when its state or text differs from the
     * stored value. descArray and valuesArray are matched by index. When isIOXMCardAlarms is true,
     * the batch is taken as the full card set: tracked card URIs not in it are removed, and insert
     * and removal events are dispatched.
     */
    private synchronized void publishAlarmChanges(AlarmDescriptor[] descArray, Alarm[] valuesArray, boolean isIOXMCardAlarms) {
    	if (log.isDebugEnabled()) {
    		log.debug("publishAlarmChanges - start checking if something new");
    	}


    	// The removal step runs before the update loop, so a card URI can be removed and added
    	// again in the same call.
    	if(isIOXMCardAlarms) {
    		log.debug("publishAlarmChanges - isIOXMCardAlarms call so remove if slot change");
    		Collection cardDescToRemoveList = new ArrayList();
    		// URIs are compared as strings, matching the keys of uriAlarmContentMap.
    		Collection<String> newCardsIOXMURIs = new ArrayList(descArray.length);
    		int i = 0;
			for(; i<descArray.length; i++) {
        		newCardsIOXMURIs.add(descArray[i].getURI().toString());
			}

    		// Any tracked card descriptor whose URI is not in this batch is selected for removal.
    		for(AlarmDescriptor cardDesc : cardsAlarmDescriptors) {
    			if(!newCardsIOXMURIs.contains(cardDesc.getURI().toString())) {
    				cardDescToRemoveList.add(cardDesc);
    			}
    		}
	    	AlarmDescriptor descToRemoveArray[] = new AlarmDescriptor[cardDescToRemoveList.size()];
	    	AlarmDescriptor descEventTemp = null;
	    	Alarm descEventsValueArray[] = new Alarm[cardDescToRemoveList.size()];
	    	i = 0;
	    	Iterator it = cardDescToRemoveList.iterator();
	    	while(it.hasNext()) {
	    		descToRemoveArray[i] = (AlarmDescriptor)it.next();
				try {
					// The removal event gets its own descriptor, with an "event:" URI prefix and
					// the removed card's path. Only its value is dispatched; the event descriptor
					// is not added to the registry.
					descEventTemp = new AlarmDescriptorImpl(new URI("event:"+descToRemoveArray[i].getURI()),descToRemoveArray[i].getFriendlyName(null) + " Event" ,descToRemoveArray[i].getPath(), "IOXM card", new URI("router://physical"),2);
				} catch (URISyntaxException e) {
					log.error("publishAlarmChanges - ", e);
				}
				descEventsValueArray[i] = new AlarmImpl(descEventTemp, "IOXM card has been removed", System.currentTimeMillis());
	    		cardsAlarmDescriptors.remove(descToRemoveArray[i]);
	    		uriAlarmContentMap.remove(descToRemoveArray[i].getURI().toString());
	    		log.debug("publishAlarmChanges - isIOXMCardAlarms remove alarm "+ descToRemoveArray[i].getURI().toString());
	    		i++;
	    	}

	        // The registry is only called when there is something to remove.
	        if(descToRemoveArray.length > 0) {
		        AlarmPublisher.getInstance().getLocalAlarmRegistry().removeAlarmDescriptors(descToRemoveArray);
	        }

	        // Removal events are dispatched after the descriptors are removed.
	        if(descEventsValueArray.length > 0) {
		        AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(descEventsValueArray);
	        }
    	}

    	// These collect the descriptors to register and the values to dispatch, so that the
    	// registry gets one batched call for each.
    	List<AlarmDescriptor> newDescriptorsList = new ArrayList<AlarmDescriptor>();
    	List<Alarm> newValuesList = new ArrayList<Alarm>();


    	AlarmDescriptor newIOXMCardDesc = null;
    	List<Alarm> newIOXMCardValuesList = new ArrayList<Alarm>();
    	int newIOXMCardAlarms = 0;

		// Each descriptor is matched with the value at the same index.
		for(int i = 0; i < descArray.length; i++) {
			String alarmUri = descArray[i].getURI().toString();
			// For a known URI, a new value is dispatched and stored when its state differs from
			// the stored one, or else when its text differs. An identical value is dropped.
			if(uriAlarmContentMap.containsKey(alarmUri)) {
		    	if (log.isDebugEnabled()) {
		    		log.debug("publishAlarmChanges - updating alarm with URI: " + alarmUri );
		    	}
				Alarm alarmData = uriAlarmContentMap.get(alarmUri);
				// State is compared first. If it changed, the text is not checked, and the new
				// value is stored in either case.
				if(alarmData.getState() != valuesArray[i].getState()) {
			    	if (log.isDebugEnabled()) {
			    		log.debug("publishAlarmChanges - update state" + alarmData);
			    	}
					newValuesList.add(valuesArray[i]);
					uriAlarmContentMap.put(alarmUri, valuesArray[i]);
				} else if ( !alarmData.getText().equals(valuesArray[i].getText()) ) {
					if(log.isDebugEnabled()) {
						log.debug("publishAlarmChanges - update value" + alarmData);
					}
					newValuesList.add(valuesArray[i]);
					uriAlarmContentMap.put(alarmUri, valuesArray[i]);
				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug("publishAlarmChanges - adding new alarm with URI: " + alarmUri );
				}
				// A new URI is stored and then tracked in the card list or the general list,
				// depending on the flag.
				uriAlarmContentMap.put(alarmUri, valuesArray[i]);
				// A card URI seen for the first time also gets an "IOXM card has been inserted"
				// event. Its descriptor uses the same "event:" form as the removal events.
				if(isIOXMCardAlarms) {
					cardsAlarmDescriptors.add(descArray[i]);
					try {
						// The event descriptor is built from the card descriptor's friendly name
						// and path, with " Event" appended to the name.
						newIOXMCardDesc = new AlarmDescriptorImpl(new URI("event:"+descArray[i].getURI().toString()),descArray[i].getFriendlyName(null) + " Event" ,descArray[i].getPath(), "IOXM card", new URI("router://physical"),2);
						newIOXMCardValuesList.add (new AlarmImpl(newIOXMCardDesc, "IOXM card has been inserted", System.currentTimeMillis()));
					} catch (URISyntaxException e) {
						log.error("publishAlarmChanges - ", e);
					}
					newIOXMCardAlarms ++;
				} else {
					alarmDescriptors.add(descArray[i]);
				}
				newDescriptorsList.add(descArray[i]);
				newValuesList.add(valuesArray[i]);
			}
		}
        // The collected descriptors are copied into an array for the registry. New descriptors are
        // added before any value is dispatched.
        AlarmDescriptor descFinalArray[] = new AlarmDescriptor[newDescriptorsList.size()];
        int i = 0;
        Iterator it = newDescriptorsList.iterator();
        while (it.hasNext()) {
        	descFinalArray[i] = (AlarmDescriptor)it.next();
        	i++;
        }
        // With no new descriptors, the registry is not called.
        if(descFinalArray.length > 0) {
	        AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(descFinalArray);
        }

        Alarm valuesFinalArray[] = new Alarm[newValuesList.size()];
        i = 0;
        it = newValuesList.iterator();
        while (it.hasNext()) {
        	valuesFinalArray[i] = (Alarm)it.next();
        	i++;
        }
        // Changed values and the values of new descriptors go out in a single dispatch.
        if(valuesFinalArray.length > 0) {
        	AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(valuesFinalArray);
        }
        // The size comes from the number of new card URIs, which matches the event list when every
        // event URI is built.
        Alarm eventsFinalArray[] = new Alarm[newIOXMCardAlarms];

        i = 0;
        it = newIOXMCardValuesList.iterator();
        while (it.hasNext()) {
        	eventsFinalArray[i] = (Alarm)it.next();
        	i++;
        }

        if(eventsFinalArray.length > 0) {
        	AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(eventsFinalArray);
        }
    	if (log.isDebugEnabled()) {
    		log.debug("publishAlarmChanges - end check");
    	}
    }

    /**
     * Reads the overall IOXM status that follows all the other dynamic sections and publishes it
     * as one alarm. It returns true when the status is not 0.
     */
    private boolean publishIOXMStatus(int[] intFromByte, int indexShift) {

    	boolean getCardIOXMStatus = false;

    	int numbOfAlarms = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_ALARMS_INDEX];
    	int numbOfPowerSupplies = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_POWER_SUPPLIES_INDEX];
    	int numbOfFans = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_FANS_INDEX];
    	int numOfVerticalRef = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_VERT_REF_INDEX];
    	int numOfAESRef = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_AES_REF_INDEX];
    	int numofTDM = intFromByte[indexShift + SYS_STATUS_RESP_NUMB_TDM_INDEX];
		// With shift 3, 1 alarm, 2 supplies, 2 fans, 1 video ref, 1 AES ref and 0 TDM entries, the
		// status is read at 3 + 22 + 2 + 4 + 2 + 1 + 1 = 35. TDM entries are only skipped over.
		int ioxmStatus = intFromByte[indexShift + SYS_STATUS_RESP_DYNAMIC_DATA_START_INDEX + numbOfAlarms*2 +
		                             numbOfPowerSupplies*2 + numbOfFans + numOfVerticalRef + numOfAESRef + numofTDM];
		try {
			AlarmDescriptor desc;
			desc = new AlarmDescriptorImpl(new URI("router://physical/" + m_encodedRouterName + "/overalliomxstatus"),"Overall IOXM Status" ,new String[]{"Health monitoring","Routers","Physical routers",m_routerName,"Frame Information"},"Physical router",new URI("router://physical"),5);
			Alarm alarmValue = new AlarmImpl(desc, "", System.currentTimeMillis());
			// -1 gives "Unexpected Change" and 0 gives "OK" with state 10. Every other value gives
			// "Unhealthy Module". Both non-zero cases set state 30 and make the method return
			// true.
			switch(ioxmStatus) {
				case UNDEFINED: alarmValue.setCurrentStates(30);
			     				alarmValue.setText("Unexpected Change");
			     				getCardIOXMStatus = true;
			     				break;
				case 0X00: alarmValue.setCurrentStates(10);
		     				  alarmValue.setText("OK");
		     				 getCardIOXMStatus = false;
		     				  break;
		     	default: alarmValue.setCurrentStates(30);
		     			  alarmValue.setText("Unhealthy Module");
		     			 getCardIOXMStatus = true;
		     			  break;
			}
			// The alarm is published on its own through the non-card path, so it is only
			// re-dispatched when its state or text changes.
			publishAlarmChanges(new AlarmDescriptor[]{desc}, new Alarm[]{alarmValue});
		} catch (URISyntaxException e1) {
			log.error("TCPDataSource",e1);
		}
		// When the URI cannot be built the alarm is not published, and false is returned.
		return getCardIOXMStatus;
    }

    /**
     * Codes 0 to 7 map to fixed type names. Any other code yields "UNDEFINED", which then appears
     * in the "ON -" or "OFF -" text.
     */
    private String getAlarmTypeString(int alarmType) {
    	String typeString = UNDEFINED_STR;
    	switch(alarmType) {
	    	case 0: typeString = ALARM_TYPE_UNKNOWN;
	    			break;
			case 1: typeString = ALARM_TYPE_MAJOR;
					break;
			case 2: typeString = ALARM_TYPE_MINOR;
					break;
			case 3: typeString = ALARM_TYPE_POWERSUPPLY;
					break;

			case 4: typeString = ALARM_TYPE_VIDEOREF;
					break;
			case 5: typeString = ALARM_TYPE_AESREFCLOCK;
					break;
			case 6: typeString = ALARM_TYPE_FANTEMP;
					break;
			case 7: typeString = ALARM_TYPE_ACTIVECARDHEALTH;
					break;
    	}
    	return typeString;
    }

    /**
     * Codes 0 to 4 and 0xFFFF map to flag names. Any other code yields "UNDEFINED", and
     * setAlarmState assigns such a code state 30.
     */
    private String getSystemStatusFlagString(int statusFlag) {
    	String statusString = UNDEFINED_STR;
    	switch(statusFlag) {
	    	case 0: statusString = SYSTEM_STATUS_FLAG_UNKNOWN;
	    			break;
	    	case 1: statusString = SYSTEM_STATUS_FLAG_PRESENT;
	    			break;
	    	case 2: statusString = SYSTEM_STATUS_FLAG_MISSING;
	    			break;
	    	case 3: statusString = SYSTEM_STATUS_FLAG_PENDING;
	    			break;
	    	case 4: statusString = SYSTEM_STATUS_FLAG_UNEXPECTED;
	    			break;
	    	case 0xFFFF: statusString = SYSTEM_STATUS_FLAG_NOTAPPLY;
	    			break;
    	}
    	return statusString;
    }

    /**
     * Codes 0 to 3 map to state names. updateGSMHealthAlarms treats only the "Active" result as
     * active.
     */
    private String getCardStateString(int state) {
    	String stateString = UNDEFINED_STR;
    	switch (state) {
    		case 0x00 : stateString = CARD_STATE_ACTIVE;
    					break;
    		case 0x01 : stateString = CARD_STATE_STANDBY;
    					break;
    		case 0x02 : stateString = CARD_STATE_OFFLINE;
    					break;
    		case 0x03 : stateString = CARD_STATE_INELIGIBLE;
    					break;
    	}
    	return stateString;
    }

    /**
     * Flags 1 ("Present") and 3 ("Pending") give state 10, 0 gives 40 and 0xFFFF gives -1. Every
     * other flag, including 2 ("Missing") and 4 ("Unexpected"), gives 30.
     */
    private void setAlarmState(Alarm alarmValue, int systemStatusFlag) {

    	switch(systemStatusFlag) {
    		case 0: alarmValue.setCurrentStates(40);
    			    break;
    		case 1: alarmValue.setCurrentStates(10);
    			    break;
    		case 3: alarmValue.setCurrentStates(10);
				    break;
    		case 0xFFFF: alarmValue.setCurrentStates(-1);
    			   	     break;
    		default: 	    alarmValue.setCurrentStates(30);
	    				break;
    	}

    }

    /**
     * Keeps only the low 8 bits of n as a signed byte, since the mask is applied before the result
     * is cast back to byte. For example, 0x1FC gives the same byte as 0xFC.
     */
    private static byte toByte(int n) {
        byte temp = (byte) n;
        return (byte) (temp & 0xff  );
    }

}
