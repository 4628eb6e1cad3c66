/*
 * Configures the service for a card with two inputs and AES outputs, on top of
 * MTDensiteService_99. doExtraInit hands data to the parameter adapter and builds five lookup
 * attributes. It then picks the UI type from the parsed firmware version, loads saved card data
 * and builds the alarm tree before calling init(). initAlarms hangs named subgroups under one root
 * group, and in most of them each parameter index yields a pair of critical alarms, one per input
 * prefix, kept in logsID[0] and logsID[1]. Alarm factories receive mapAccessAlarms, and the
 * finished root group is published in parameters.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Declares only the two version constants; every other field it writes, such as entrys,
 * serviceVersion, deprecated, logsID and the alarm fields, comes from the superclass.
 */
public class MTDensiteService_104 extends MTDensiteService_99
{

    /**
     * Highest firmware major version accepted with the normal panel; any major above it switches
     * the card to the firmware warning panel.
     */
    private static final int SUPPRTED_MAJOR = 1;
    /**
     * Middle version this service matches; when the major equals SUPPRTED_MAJOR, a higher middle
     * still loads normally but marks the service deprecated.
     */
    private static final int SUPPRTED_MIDDLE = 0;

    public MTDensiteService_104() throws RemoteException
    {
        super();
    }

    protected void doExtraInit()
    {
        // The adapter receives data before initializeParameters_Data runs, which passes the card's
        // name strings and the two output labels.
        msbAdapter.setData(data);
        msbAdapter.initializeParameters_Data("DCO-1741", "DCO-1741",
                "DCO-1741", new String[]
                { "OUT: AES1", "OUT: AES2" }, -1);

        // Five Jini lookup attributes; slot 2 stays empty here and is filled by the firmware check
        // below, which sets it in each of its three branches.
        entrys = new Entry[5];

        entrys[0] = new Name("DCO-1741");
        entrys[1] = new Comment("AES Changeover");
        entrys[3] = new MirandaServiceStatus("OK");
        // The last argument embeds firmware_version as it reads at this moment, so the advertised
        // string reflects the field's value when doExtraInit runs.
        entrys[4] = new ServiceInfo("DCO-1741", "Northwind Broadcast Corp.",
                                    "Northwind Broadcast Corp.", "1.0",
                                    "DCO-1741", "0879-9900-100 [1.0.0] (fw: "
                                            + firmware_version + ")");
        // The checks below read majorVersion and middleVersion only after this call.
        parseVersion();
        // Major 0 gets serviceVersion 100 and the normal panel like the supported major, but the
        // deprecated check is never reached for it.
        if (majorVersion == 0)
        {
            serviceVersion = 100;
            entrys[2] = new BasicServiceType("densite.DCO1741_104");
        }
        else if (SUPPRTED_MAJOR >= majorVersion)// supported firmware version
        {
            // This branch also takes any major below SUPPRTED_MAJOR other than 0; only a major
            // equal to it sets serviceVersion here, so a negative major leaves serviceVersion
            // unchanged.
            if (majorVersion == SUPPRTED_MAJOR)
            {
                serviceVersion = 100;
            }
            // Example: firmware 1.0.x leaves deprecated untouched, while 1.3.x has middle 3
            // greater than 0 and sets deprecated to true yet still gets the normal panel.
            if (SUPPRTED_MAJOR == majorVersion
                    && SUPPRTED_MIDDLE < middleVersion)
            {
                deprecated = true;
            }
            entrys[2] = new BasicServiceType("densite.DCO1741_104");

        }
        else
        // not supported firmware version: show the firmware warning panel
        // and stop processing updates
        {
            // Example: firmware 2.0 has major 2, above the supported 1, so serviceVersion becomes
            // -1, the lookup type points at the warning panel and canProcessUpdate is cleared.
            serviceVersion = -1;
            entrys[2] = new BasicServiceType(
                    "densite.FirmwareWarningPanel");
            canProcessUpdate = false;

        }

        // read persistant data if exists
        LatchUtilities.createDirectoryForCard(data.token);
        // The per-token directory is created before the read. A null map leaves dataToSave as it
        // was; otherwise the read entries are merged in, replacing any existing entries with the
        // same keys.
        HashMap map = LatchUtilities.readPresistantData(data.token);
        if (map != null)
            dataToSave.putAll(map);

        // Initialize alarms
        initAlarms("DCO-1741");
        // init() runs last, after the attributes, saved data and alarm tree are all in place.
        init();
    }

    /**
     * Create the event tree.
     */
    protected void initAlarms(String root)
    {
        // The root group gets the given root label. Each subgroup below follows one pattern: for
        // every index i in its range and each input prefix k of 0 and 1, it creates a critical
        // alarm keyed INPUT_PREFIX2[k] + PARAMS_ST[i] and labelled PARAMS_NAME_2[i][k], stores it
        // in logsID[k][i] and adds it as a leaf.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", root);
        // AES group covers indices 0 and 1, giving four leaves; indices 2 and 3 are not touched in
        // this method.
        ServiceAlarmGroup grpAES = new ServiceAlarmGroup("GRP_AES", "AES");

        alarmGrp.addAlarmGroup(grpAES);
        for (int i = 0; i <= 1; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpAES.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpAES.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpDataType = new ServiceAlarmGroup("GRP_DATATYPE",
                "Data Type");
        alarmGrp.addAlarmGroup(grpDataType);
        // Example: i = 4 creates logsID[0][4] from INPUT_PREFIX2[0] + PARAMS_ST[4] and
        // logsID[1][4] from INPUT_PREFIX2[1] + PARAMS_ST[4]; the range 4 to 7 gives eight leaves.
        for (int i = 4; i <= 7; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpDataType.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpDataType.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpOverload = new ServiceAlarmGroup("GRP_OVERLOAD",
                "Overload");
        alarmGrp.addAlarmGroup(grpOverload);
        // Overload starts at 12, so indices 8 to 11 between the groups get no alarm here.
        for (int i = 12; i <= 15; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpOverload.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpOverload.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpMxLevels = new ServiceAlarmGroup("GRP_MXLVL",
                "Max Level");
        alarmGrp.addAlarmGroup(grpMxLevels);
        // Max level covers 20 to 23, skipping 16 to 19.
        for (int i = 20; i <= 23; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpMxLevels.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpMxLevels.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpMnLevels = new ServiceAlarmGroup("GRP_MNLVL",
                "Min Level");
        alarmGrp.addAlarmGroup(grpMnLevels);
        // Min level covers 28 to 31, again four indices, each with two leaves.
        for (int i = 28; i <= 31; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpMnLevels.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpMnLevels.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpSilence = new ServiceAlarmGroup("GRP_SILENCE",
                "Silence");
        alarmGrp.addAlarmGroup(grpSilence);
        // Silence covers 36 to 39, eight leaves in all.
        for (int i = 36; i <= 39; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpSilence.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpSilence.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpDynamics = new ServiceAlarmGroup("GRP_DYNA",
                "Low Dynamics");
        alarmGrp.addAlarmGroup(grpDynamics);
        // Low dynamics covers 44 to 47, the last group with four indices per loop.
        for (int i = 44; i <= 47; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpDynamics.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpDynamics.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpImb = new ServiceAlarmGroup("GRP_IMB", "Imbalance");
        alarmGrp.addAlarmGroup(grpImb);
        // From here each group spans two indices, so it holds four leaves.
        for (int i = 52; i <= 53; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpImb.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpImb.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpPhase = new ServiceAlarmGroup("GRP_PHASE", "Phase");
        alarmGrp.addAlarmGroup(grpPhase);
        // Phase covers 56 and 57.
        for (int i = 56; i <= 57; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpPhase.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpPhase.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpStw = new ServiceAlarmGroup("GRP_PSTW",
                "Stereo Width");
        alarmGrp.addAlarmGroup(grpStw);
        // Stereo width covers 60 and 61.
        for (int i = 60; i <= 61; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpStw.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpStw.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpProgConfig = new ServiceAlarmGroup("GRP_PROGCONFIG",
                "Program Config");
        alarmGrp.addAlarmGroup(grpProgConfig);
        // Program config covers 64 and 65.
        for (int i = 64; i <= 65; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpProgConfig.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpProgConfig.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpDialnorm = new ServiceAlarmGroup("GRP_DIALNORM",
                "Dialnorm");
        alarmGrp.addAlarmGroup(grpDialnorm);
        // Dialnorm covers 68 and 69, the last pair before the global keys at 72.
        for (int i = 68; i <= 69; i++)
        {
            logsID[0][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[0]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][0], root,
                                                       mapAccessAlarms);
            grpDialnorm.addLeafAlarm(logsID[0][i]);
            logsID[1][i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(INPUT_PREFIX2[1]
                            + PARAMS_ST[i], PARAMS_NAME_2[i][1], root,
                                                       mapAccessAlarms);
            grpDialnorm.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup grpGlobal = new ServiceAlarmGroup("GRP_Global",
                "Global");
        alarmGrp.addAlarmGroup(grpGlobal);
        // global alarms use the keys starting at PARAMS_ST[72]
        for (int i = 0, j = 72; i < logsID2.length; i++, j++)
        {
            // Global alarms are single, not paired per input, and there are as many as logsID2 has
            // slots. Example: i = 0 uses key PARAMS_ST[72] with label
            // PARAMS_NAME2[GLOBAL_ALARM_RODER[0]], and i = 1 uses PARAMS_ST[73]. Labels go through
            // the order table, so label order can differ from key order.
            logsID2[i] = ServiceAlarmHandler
                    .createOverallStatusAlarm_Critical(PARAMS_ST[j],
                                                       PARAMS_NAME2[GLOBAL_ALARM_RODER[i]],
                                                       root, mapAccessAlarms);
        }
        // Leaves are attached in the order 1, 2, 3, 0, 4, so the alarm in slot 0 shows fourth in
        // the Global group; only slots 0 to 4 are attached.
        grpGlobal.addLeafAlarm(logsID2[1]);
        grpGlobal.addLeafAlarm(logsID2[2]);
        grpGlobal.addLeafAlarm(logsID2[3]);
        grpGlobal.addLeafAlarm(logsID2[0]);

        grpGlobal.addLeafAlarm(logsID2[4]);

        // Both text alarms hang straight off the root group, not a subgroup; the first takes its
        // label from entry 302 of LEX.GenericTitles.
        csSelectedInput = ServiceAlarmHandler.createTextAlarm(
                "vOutput1",
                com.briberia.icontrol.service.LEX.GenericTitles[302],
                root, mapAccessAlarms);
        switchModeAlarm = ServiceAlarmHandler.createTextAlarm("aSwitchConfig",
                "Switch Mode", root, mapAccessAlarms);
        this.alarmGrp.addLeafAlarm(csSelectedInput);
        this.alarmGrp.addLeafAlarm(switchModeAlarm);

        // One critical alarm for each input being selected, also attached directly to the root.
        logID_In1Sel = ServiceAlarmHandler
                .createOverallStatusAlarm_Critical("dInput1Selected",
                                                   "Input 1 Selected", root,
                                                   mapAccessAlarms);
        logID_In2Sel = ServiceAlarmHandler
                .createOverallStatusAlarm_Critical("dInput2Selected",
                                                   "Input 2 Selected", root,
                                                   mapAccessAlarms);
        alarmGrp.addLeafAlarm(logID_In1Sel);
        alarmGrp.addLeafAlarm(logID_In2Sel);
        // Unlike the other factory calls, this one gets only root and not mapAccessAlarms, which
        // is why the LED alarm is put into that map by its own key at the end.
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(root);

        alarmGrp.addLeafAlarm(cardLedAlarm);

        // The root group is published under the same name it was given when created,
        // "dServiceAlarmGroup".
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

    }

}
