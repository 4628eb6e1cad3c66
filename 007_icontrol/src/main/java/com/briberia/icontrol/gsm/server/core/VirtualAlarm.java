package com.briberia.icontrol.gsm.server.core;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;

/**
 * A <b>virtual AlarmProcessor</b> is a container of sub-alarms.<p>
 *
 * When a virtual AlarmProcessor is published, it adds its own AlarmDescriptor to the
 * repository. Sub-alarms are subscribed with the sub-alarm repository when they
 * are added.
 *
 * @see Alarm
 * @see AlarmDescriptor
 */
public class VirtualAlarm implements AlarmConsumer {
    /** Class logger. */
    private final static Logger log = Logger.getLogger(VirtualAlarm.class);
    private final static Logger logMode = Logger.getLogger(VirtualAlarm.class.getName() + ".mode");

    /**
     * Indicates whether an error supercedes an unknown status.
     * Initialized from the GSM configuration when the class is loaded.
     */
    static boolean ERROR_SUPERCEDES_UNKNOWN = GSMConfig.getInstance().isErrorSupercedesUnknown();

    /**
     * Indicates whether modes on virtual alarms should be restored to their desired
     * state.
     */
    private final static boolean RESTORE_VIRTUAL_ALARM_MODES =
        Boolean.getBoolean("icontrol.gsm.restoreVirtualAlarmOpMode");

    /**
     * Value (textLogic) requesting that the sub-alarm text be displayed as
     * a list of sub-alarm names.
     *
     * @see #calculateStatus()
     */
    private final static String LOGIC_LIST_ERRORS = "errors";

    /**
     * Whether to list errors unsorted (as opposed to sorted by
     * modification time).
     *
     * Disabled by default; enable by setting system property
     * icontrol.gsm.virtualAlarm.listErrorsUnsorted to true.
     */
    public static boolean LIST_ERRORS_UNSORTED =
        Boolean.getBoolean("icontrol.gsm.virtualAlarm.listErrorsUnsorted");

    /**
     * For sub-alarms contributing only their faults: whether a non-fault
     * sub-alarm only gets its status part replaced by the healthy status (true),
     * or its whole state (false). Can be overridden by system property
     * icontrol.gsm.virtualAlarm.blockOnlyStatusInFaultsOnly.
     */
    public static boolean BLOCK_ONLY_STATUS_IN_FAULT_ONLY  = true;
    
    /**
     * System property listing the severities that are considered faults.
     */
    private static final String FAULT_SEVERITIES_PROPERTY = "icontrol.gsm.incident.faultSeverities";
    
    /** Defaults for fault severities. */
    public static final int[] FAULT_SEVERITIES_DEFAULT =
        new int[] { 20, 25, 30 };

    /** Fault severities. */
    public static int[] FAULT_SEVERITIES;
    
    static {
      // The property replaces the defaults entirely. Entries are separated by commas or spaces,
      // and entries that are 0 or not numbers are dropped. Example: "20, 30,x" gives {20, 30}, and
      // an empty value gives no fault severities.
      String property = System.getProperty(FAULT_SEVERITIES_PROPERTY);
      int[] faults;
      
      if (property == null) {
        faults = FAULT_SEVERITIES_DEFAULT;
      } else {
        faults = new int[0];
        String[] strValues;
        
        strValues = StringUtils.split(property, ", ");
        for (int i = 0; i < strValues.length; i++) {
          int value;

          value = NumberUtils.toInt(strValues[i], 0);
          if (value != 0) {
            faults = ArrayUtils.add(faults, value);
          }
        }
      }
      
      FAULT_SEVERITIES = faults;
    }

    /**
     * Enforce status of sub-alarms after virtual alarm mode submode 0
     * changes to submode value greater than zero.
     */
    public final static boolean REACTIVATE_OUT_OF_SYNC_ALARMS = false;

    /**
     * Whether ABCD flags should be propagated verbatim from sub-alarms
     * to their virtual containers.
     *
     * Disabled by default, unless you set system property
     * icontrol.gsm.virtualAlarm.propagateAllFlags to true.
     */
    public final static boolean PROPAGATE_ALL_FLAGS =
        Boolean.getBoolean("icontrol.gsm.virtualAlarm.propagateAllFlags");

    /** Property name for text separator. */
    private static final String PROPERTY_TEXT_SEPARATOR = "icontrol.gsm.virtualAlarm.textSeparator";

    /** Property name for name separator. */
    private static final String PROPERTY_NAME_SEPARATOR = "icontrol.gsm.virtualAlarm.nameSeparator";
    
    /**
     * Separator between alarm texts. By default, alarm texts are
     * separated by a blank space.
     */
    private final static String TEXT_SEPARATOR =
      System.getProperty(PROPERTY_TEXT_SEPARATOR, " ");

    /**
     * Separator between alarm names (in case of generated alarm text).
     * By default, alarm names are separated by a newline.
     */
    private final static String NAME_SEPARATOR =
      System.getProperty(PROPERTY_NAME_SEPARATOR, "\n");

    /**
     * Sleep time (in milliseconds) between validation runs performed by
     * the virtual alarm status validator on the "status hierarchy".
     */
    public final static long VALIDATOR_SLEEP_TIME = 10000L;

    /**
     * Pacing (millis) between status checks performed by the virtual alarm status
     * validator.
     *
     * No pacing by default; set through system property icontrol.gsm.virtualAlarm.validatorPacing.
     */
    public final static int VALIDATOR_PACING = Integer.getInteger("icontrol.gsm.virtualAlarm.validatorPacing", 0);

    /** Tracked instances of virtual alarm plug-ins. */
    private static final List<VirtualAlarm> instances = new Vector<VirtualAlarm>();

    /**
     * Thread that continuously validates our status hierarchy
     * against the GSM. There must be one (and only one) virtual alarm
     * validator active. It is initialized lazily.
     */
    private static Thread statusValidator;

    /** Metadata. */
    private MetaDataValues metadata;

    /**
     * Status logic, specifies how substatus determine
     * our virtual alarm status.
     */
    public String statusLogic = "OR";

    /**
     * Whether we compute the alarm description as a list of sub-alarm names.
     */
    public String textLogic = "null";

    /** Our descriptor. */
    private AlarmDescriptor myDescriptor;

    /** Our current status. */
    private int currentStatus = AlarmImpl.buildStatus((byte) -4);

    /** Our current text. null == default. */
    private String currentText = null;

    /**
     * Mode flag last dispatched (combination of the sub-alarm mode flags).
     */
    private int currentModeFlag = 0;

    /**
     * Combination of all our sub-actions flags.
     */
    private int currentActionsFlag = 0;

    /**
     * Whether this virtual alarm is really a folder made of other (virtual) alarms
     * or "only" an abstraction (virtual alarm) of a diffused plant alarm.
     */
    private final boolean folderAlarm;

    /**
     * Table mapping the descriptors of our sub-alarms to the current states associated with
     * such sub-alarms.
     */
    private final Map<AlarmDescriptor, SubAlarm> subAlarms =
        new Hashtable<AlarmDescriptor, SubAlarm>();

    /**
     * Used to sort alarms by timestamp.
     */
    private final SubAlarmTimeComparator subAlarmTimeComparator;

    /** Owner of this virtual AlarmProcessor. */
    private AlarmRepository virtualAlarmOwner;

    /**
     * Delegate to which we will subscribe ourselves with the
     * sole intent of providing updates about the status of
     * the sub-alarms that we want to monitor.
     */
    private AlarmRepository subAlarmsManager;

    /** Our plug-in instance. */
    private AlarmProviderPlugin plugin;

    /** Most recent timestamp that was successfully used for an alarm. */
    long lastTimestampUsed = 0L;

    /**
     * Starts the virtual alarm validator thread.
     */
    private static synchronized void startValidatorThread() {
      // Only one validator thread is ever created. It serves all published instances and is never
      // restarted.
      if (statusValidator == null) {
        statusValidator = new Thread(new StatusValidator(), "Virtual alarm status validator");
        statusValidator.start();
      }
    }

    /**
     * Returns the inversion of a status code.
     */
    public final static byte not(byte state) {
        return AlarmUtils.invert(state);
    }

    /**
     * Creates the alarm plug-in.
     *
     * No immediate interaction with the GSM is performed.
     *
     * @param virtualAlarmOwner the repository which we will publish ourselves to.
     * @param subAlarmsManager the repository that we use do mediate with sub-alarmsManager.
     * @param alarmPlugin our plug-in instance
     * @param folderAlarm whether this virtual alarm is a folder
     */
    public VirtualAlarm(AlarmRepository virtualAlarmOwner, AlarmRepository subAlarmsManager,
                        AlarmProviderPlugin alarmPlugin, boolean folderAlarm) {
        try {
            // Re-read on every construction. The field is static, so the latest value applies to
            // every instance.
            BLOCK_ONLY_STATUS_IN_FAULT_ONLY = Boolean.valueOf(
                System.getProperty(
                    "icontrol.gsm.virtualAlarm.blockOnlyStatusInFaultsOnly",
                    "true")).booleanValue();
        } catch(Exception ex) {
            //do nothing
        }

        this.virtualAlarmOwner = virtualAlarmOwner;
        this.subAlarmsManager = subAlarmsManager;
        this.plugin = alarmPlugin;

        this.folderAlarm = folderAlarm;

        this.subAlarmTimeComparator = new SubAlarmTimeComparator();
    }

    /**
     * Creates the alarm plug-in.
     *
     * No immediate interaction with the GSM is performed.
     *
     * @param virtualAlarmOwner the repository which we will publish ourselves to.
     * @param subAlarmsManager the repository that we use do mediate with sub-alarmsManager.
     * @param alarmPlugin our plug-in instance
     */
    public VirtualAlarm(AlarmRepository virtualAlarmOwner, AlarmRepository subAlarmsManager,
                        AlarmProviderPlugin alarmPlugin) {
      this(virtualAlarmOwner, subAlarmsManager, alarmPlugin, false);
    }

    /**
     * @return a readable representation of the virtual alarm instance
     */
    public String toString() {
        if (myDescriptor != null) {
            return "Virtual alarm - " + myDescriptor.getFriendlyName(null) + " (" + statusLogic + ')';
        } else {
            return "Virtual alarm (" + statusLogic + ')';
        }
    }

    /**
     * @return our current set of sub-alarms
     */
    public Map<AlarmDescriptor, SubAlarm> getSubAlarms() {
        return subAlarms;
    }

    /**
     * This method indicates whether ABCD flags should be propagated
     * verbatim from sub-alarms to their description.
     *
     * @return true if ABCD contributions should be propagated unmodified
     */
    public boolean isPropagateAllFlags() {
        // if it is a folder we want to display all the flags
        return folderAlarm || PROPAGATE_ALL_FLAGS;
    }

    /**
     * Sets our alarm descriptor.
     * @param desc our new alarm descriptor.
     */
    public void setAlarmDescriptor(AlarmDescriptor desc) {
        myDescriptor = desc;
    }

    /**
     * Returns this virtual AlarmProcessor's descriptor.
     * @return <b>this</b> vrtual AlarmProcessor's alarm descriptor.
     */
    public AlarmDescriptor getAlarmDescriptor() {
        return myDescriptor;
    }

    public MetaDataValues getMetadata() {
        return metadata;
    }

    public void setMetadata(MetaDataValues values) {
        metadata = values;
    }

    /**
     * Adds an array of sub-alarms to the virtual AlarmProcessor.
     *
     * @param descriptors the set of sub-alarm descriptors that
     *         should be added to this virtual AlarmProcessor.
     * @param contributions contribution statuses
     */
    public void addSubAlarms(AlarmDescriptor[] descriptors, byte[] contributions) {
      // contributions must be at least as long as descriptors. Existing sub-alarms keep their
      // state and only change contribution. Null entries are skipped here but still passed to
      // activateAlarms.
      for (int i=0; i<descriptors.length; i++) {
        if (descriptors[i] == null) {
          log.warn("addSubAlarms - null descriptor at index " + i
                   + " for virtual alarm " + myDescriptor.getURI());
        } else {
          SubAlarm subAlarm;
          synchronized (subAlarms) {
            subAlarm = subAlarms.get(descriptors[i]);
            if (subAlarm == null) {
              subAlarm = new SubAlarm(getAlarmDescriptor());
              subAlarms.put(descriptors[i], subAlarm);
            }
          }
          subAlarm.setContributedStatus(contributions[i]);
        } // end if
      } // end for

        if (subAlarmsManager != null) {
            try {
                AlarmProducer.SubscriptionResult result = subAlarmsManager.activateAlarms(this, descriptors, null);

                // XXX is this really needed here?
                if (result.currentStatus != null)
                    dispatchAlarms(result.currentStatus);
            } catch (RemoteException xcpt) {
                log.error("addSubAlarms", xcpt);
            }
        }
    }

    /**
     * Removes all sub-alarms, for instance in case we
     * need to resynch the alarm definitions that we
     * manage.
     */
    public void removeAllSubAlarms() {
        AlarmDescriptor[] oldAlarmSet;

        synchronized (subAlarms) {
            // The key set is copied under the lock. Removal and deactivation then run outside it.
            Set<AlarmDescriptor> oldAlarms = subAlarms.keySet();

            if (oldAlarms.size() <= 0)
                return;

            oldAlarmSet = oldAlarms.toArray(new AlarmDescriptor[oldAlarms.size()]);
        }

        removeSubAlarms(oldAlarmSet);
    }

    /**
     * Removes a sub-alarm from the plug-in.
     *
     * @param desc the sub-alarms to be removed
     */
    public void removeSubAlarms(AlarmDescriptor[] desc) {
        synchronized (subAlarms) {
          for(int i=0; i<desc.length; i++)
            subAlarms.remove(desc[i]);
        }

        if (subAlarmsManager != null) {
            try {
                subAlarmsManager.deactivateAlarms(this, desc);
            } catch (RemoteException xcpt) {
                log.error("removeSubAlarms", xcpt);
            }
        }

        // Recalculated even when the removed descriptors were not present. An emptied container
        // reports 10.
        recalculateStatus(null);
    }

    /**
     * Publishes this alarm plug-in, and starts to maintain its mapping.
     */
    public void publish() {
        // The descriptor is registered before the first status is dispatched. The instance joins
        // validation only after its initial status exists.
        virtualAlarmOwner.addAlarmDescriptors(new AlarmDescriptor[] { myDescriptor }, plugin,
                                              getTimestamp());
        recalculateStatus(null);
        startValidatorThread();
        instances.add(this);
    }

    /**
     * Retires the virtual alarm: it is no longer validated and its
     * descriptor is removed from the owner repository.
     */
    public void retire() {
        log.info("retire - " + myDescriptor);

        // Leaves validation before its descriptor is removed, so the validator no longer touches
        // it after that.
        instances.remove(this);

        if (myDescriptor != null) {
            virtualAlarmOwner.removeAlarmDescriptors(new AlarmDescriptor[] { myDescriptor }, plugin,
                                                     getTimestamp());
        }
    }

    /**
     * Calculates the new indicator action and alarm state.
     *
     * @param status combined alarm state
     * @param latch combined latch value
     * @param ack combined acknowledgement
     * @param mode combined op mode modifier
     * @param subStatus alarm status
     * @param subLatch latched status
     * @param subAck acknowledgement
     * @param subMode mode/flag selector
     * @param statusLogic logic to combine alarm/opMode
     *
     * @return new combined alarm state
     */
    static byte[] statusLogicWithMode(byte status, byte latch, byte ack, byte mode,
                                      byte subStatus, byte subLatch, byte subAck, byte subMode,
                                      String statusLogic) {
        boolean DEBUG = log.isDebugEnabled();

        if (DEBUG)
            log.debug("statusLogicWithMode - " + status + '/' + mode + ", "
                      + subStatus + '/' + subMode + " - " + statusLogic);

        // Compute new mode value
        if ("OR".equals(statusLogic)) {
          // Under OR, a mode present on both sides is merged bitwise. A mode on one side only is
          // kept or dropped by isModeSticky.
          if (mode != 0 && subMode != 0) {
            /*
             * There is a sub-alarm and we have an operational mode.
             *
             * Here, we OR operational modes. Mode values are selected in such
             * a way that each bit represents a flag (ORing is commutative).
             */
            mode |= subMode;
          } else if (subMode != 0) {
            /*
             * Either this is the first alarm that we get, or we had no mode
             * and now there is one.
             */
            if (isModeSticky(status, latch, ack, subStatus, subMode)) {
              // The incoming mode is taken only if it is sticky. Otherwise, once a real status
              // exists (not -4), the sub-status is masked by its mode before it is combined.
              mode = subMode;
            } else if (status != -4) {
              // Mask out the out of service contribution
              subStatus = OpMode.getMaskedStatus(subStatus, subMode);
            }
          } else if (mode != 0) {
            // Here, mode is non-zero and sub-mode is zero
            if (!isModeSticky(subStatus, subLatch, subAck, status, mode)) {
              // Remove out of service for good
              // TODO: would need to verify if some other, inferior sub-alarm has a
              // more relevant condition

              // Contribute the masked status
              status = OpMode.getMaskedStatus(status, mode);

              // No more out of service
              mode = 0;
            }
          }
        } else {
          // Under AND and XOR, modes are always merged bitwise, whatever the statuses.
          mode |= subMode;
        }

        // Calculate condition
        status = statusLogic(status, subStatus, statusLogic);

        if (DEBUG)
            log.debug("statusLogicWithMode - result: " + status + '/' + mode);

        return new byte[] { status, mode };
    }

    /**
     * Tells whether an operational mode is kept against another alarm state.
     * @param status alarm status
     * @param latch latched status
     * @param ack acknowledgement
     * @param otherStatus status of the other alarm
     * @param otherMode mode of the other alarm
     * @return true if the status is healthy and acknowledged, or not above the masked other status
     */
    final static boolean isModeSticky(byte status, byte latch, byte ack, byte otherStatus, byte otherMode) {
      byte maskedStatus = OpMode.getMaskedStatus(otherStatus, otherMode);

      // Sticky when status and ack are both at most 10, or when the status does not exceed the
      // other alarm's masked status. Example: status 20 and ack 20 against a masked 30 is sticky,
      // and against a masked 10 it is not.
      return (status <= 10 && ack <= 10) ||
             (status <= maskedStatus);
    }

    /**
     * Computes the alarm status of applying a given status logic to two
     * alarm states.
     *
     * @param root alarm state
     * @param alarmStatus alarm status
     * @param statusLogic ORed or ANDed
     */
    public static byte statusLogic(byte root, byte alarmStatus, String statusLogic) {
        byte status;

        /*
         * Treat undetermined as the neutral element
         */
        if (alarmStatus == -4)
            return root;

        // If root is undetermined, then we return the operand
        if (alarmStatus == -1)
            return ((root == -4)? (byte) -1 :
                                  root);

        // Treat -3 as 40
        if (alarmStatus == -3)
            alarmStatus = 40;

        final boolean or =
            "OR".equals(statusLogic);

        /*
         * Calculate aggregated alarm status
         */
        if (or) {
            // OR takes the maximum, except that with ERROR_SUPERCEDES_UNKNOWN a 30 on either side
            // forces 30. Example: OR(20, 40) gives 40, or 30 when the flag is set and one side is
            // 30.
            if (ERROR_SUPERCEDES_UNKNOWN &&
                ((root == 30) ||
                 (alarmStatus == 30)))
                status = 30;
            else
                status = (byte)Math.max(root, alarmStatus);
        } else {
            /*
             * If we're first aggregating, then we have a neutral element.
             */
            if (root == -1 || root == -4) {
                status = alarmStatus;
            } else {
                /*
                 * First check for the 30/40 combination
                 */
                if (((root == 40) &&
                     (alarmStatus == 30)) ||
                    ((alarmStatus == 40) &&
                     (root == 30))) {
                  if (ERROR_SUPERCEDES_UNKNOWN)
                    status = 40;
                  else
                    status = 30;
                } else {
                  status = (byte)Math.min(root, alarmStatus);
                }
            }
        }

        return status;
    }

    /**
     * Computes the alarm latch of applying a given latch logic to two
     * alarm latches.
     *
     * @param root latch state
     * @param alarmLatch latch value
     * @param statusLogic ORed or ANDed
     */
    public static byte latchLogic(byte root, byte alarmLatch, String statusLogic) {
        return statusLogic(root, alarmLatch, statusLogic);
    }

    /**
     * Computes the alarm acknowledgement of applying the basic logic to
     * two acknowledgements.
     *
     * @param ack ack state
     * @param alarmAck ack value
     */
    public static byte ackLogic(byte ack, byte alarmAck) {
        /*
         * -3 maps to 10
         */
        if (ack == -3)
            ack = 10;

        if (alarmAck == -3)
            alarmAck = 10;

        return (byte)Math.max(ack, alarmAck);
    }

    /**
     * Computes a virtual alarm's <b>alarm</b> status.
     *
     * @return an array containing the new global alarm status ([0]),
     *  the new description ([1]), the mode flag ([2]) and the actions flag ([3])
     */
    public Object[] calculateStatus() {
        byte status = -4;  // master status depends on sub-status
        byte mode = 0;

        byte ack = 10;
        byte noOpModeAck = 10;

        byte latch = -4;  // depends on sub status
        byte noOpModeLatch = -4;

        // By default contribute button in normal state
        byte modeFlagTotal = 0;
        byte actionsFlagTotal = 0;

        StringBuilder text = null;

        synchronized (subAlarms) {
            // With no sub-alarms the container reports a plain 10 status, no text and zero flags.
            if (subAlarms.size() <= 0)
                return new Object[] { new Integer(AlarmImpl.buildStatus((byte) 10)),
                    null, new Byte(modeFlagTotal),  new Byte(actionsFlagTotal) };

            /*
             * Whether we should concatenate alarm texts or generate its
             * text based on the sub-alarms' names.
             */
            boolean isText = (myDescriptor.getType() & 4) != 0;
            boolean listNames = LOGIC_LIST_ERRORS.equals(textLogic);
            boolean listTexts = isText && !listNames;

            /*
             * If XOR is specified in the virtual alarm's statusLogic, we
             * compute status and text on a second pass. Latch is then combined
             * with OR.
             */
            String latchLogic = "XOR".equals(statusLogic) ? "OR" : statusLogic;

            Set<AlarmDescriptor> subAlarmKeySet = subAlarms.keySet();
            Iterator<AlarmDescriptor> iterator = subAlarmKeySet.iterator();

            while (iterator.hasNext()) {
                AlarmDescriptor desc = iterator.next();

                SubAlarm alarm = subAlarms.get(desc);

                int alarmStatuses =
                    alarm.getStatus();

                byte alarmStatus =
                    AlarmImpl.statusPart(alarmStatuses);

                byte alarmLatch =
                    AlarmImpl.latchPart(alarmStatuses);

                byte alarmAck =
                    AlarmImpl.ackPart(alarmStatuses);

                byte alarmMode =
                    OpMode.modePart(alarmStatuses);

                /*
                 * Perform the status logic and operational mode handling.
                 */
                byte[] values = statusLogicWithMode(status, latch, ack, mode,
                                                    alarmStatus, alarmLatch, alarmAck, alarmMode,
                                                    statusLogic);

                status = values[0];
                mode = values[1];

                modeFlagTotal |=
                    alarm.getSubModeFlag();

                // Actions flags are combined only for folders or when
                // icontrol.gsm.virtualAlarm.propagateAllFlags is set. Otherwise the container
                // reports 0.
                if (isPropagateAllFlags())
                  actionsFlagTotal |=
                      alarm.getSubActionsFlag();

                ack = ackLogic(ack, alarmAck);
                latch = latchLogic(latch, alarmLatch, latchLogic);

                /*
                 * In case out of service is one of the sub-alarms,
                 * then compute which ACK/LATCH state would have been, should
                 * it not have been the case.
                 */
                if (alarmMode == 0) {
                  noOpModeAck = ackLogic(noOpModeAck, alarmAck);
                  noOpModeLatch = latchLogic(noOpModeLatch, alarmLatch, latchLogic);
                }

                /*
                 * For text alarms, concatenate the texts of the sub-alarms,
                 * skipping the non-contributing ones (-1).
                 */
                if (alarmStatus == -1) {
                  // Do nothing
                } else if (!listTexts) {
                  // Do nothing
                } else {
                  String alarmText =
                      alarm.getText();

                  if (alarmText == null) {
                    // Do not include a null alarm text
                  } else if (text == null) {
                    // Start concatenating a text
                    text = new StringBuilder(alarmText);
                  } else {
                    // And concatenate
                    text.append(TEXT_SEPARATOR).append(alarmText);
                  }
                }
            }

            /*
             * Text logic is "errors"
             */
            if (listNames) {
                AlarmDescriptor[] array =
                    subAlarmKeySet.toArray(new AlarmDescriptor[subAlarmKeySet.size()]);

                // Sorting uses lastModified, ascending unless
                // icontrol.gsm.virtualAlarm.listErrors.descending is set. Unsorted lists follow
                // the table's iteration order.
                if (!LIST_ERRORS_UNSORTED)
                    Arrays.sort(array, subAlarmTimeComparator);

                for(int i=0; i<array.length; i++) {
                    AlarmDescriptor desc = array[i];

                    SubAlarm alarm =
                        subAlarms.get(desc);

                    int alarmFullStatus =
                        alarm.getStatus();

                    if (OpMode.hasMaskingModeInStates(alarmFullStatus)) {
                      // We do not consider masked alarms in alarm lists
                    } else {
                      byte alarmStatus =
                          AlarmImpl.statusPart(alarmFullStatus);

                      // Alarm must be as important
                      boolean important =
                          alarmStatus >= status;

                      /*
                       * If 40 wins, consider 30 and above;
                       * if 30 wins, consider only 30.
                       */
                      if (ERROR_SUPERCEDES_UNKNOWN &&
                          alarmStatus != status) {
                        switch (status) {
                          case 40:
                            // Exclude everything less than 30
                            important = alarmStatus >= 30;
                            break;
                          case 30:
                            // Only 30 is ok
                            important = alarmStatus == 30;
                            break;
                        }
                      }

                      // Include only non-healthy alarms of alarm importance
                      if ((alarmStatus > 10) && important) {
                        String alarmText =
                            desc.getFriendlyName("en_US");

                        if (alarmText != null) {
                          if (text == null)
                            text = new StringBuilder(alarmText);
                          else
                            text.append(NAME_SEPARATOR).append(alarmText);
                        }
                      }
                    }
                }
            }

            /*
             * Special rules for XOR logic, considering only sub-alarms that
             * are neither -4 nor -1:
             * 1. If their statuses differ, the result is 30
             * 2. Else, if all are text alarms and their texts differ, the result is 30
             * 3. Else, the result is 10
             */
            if ("XOR".equals(statusLogic)) {
                byte referenceStatus = 0;
                String referenceStatusAlarmName = null;
                String referenceText = "<ReFeReNcE>";
                String referenceTextAlarmName = null;
                byte statusFromDifferentTexts = 10;

                // XOR discards the status from the first pass. With no sub-alarm other than -4 or
                // -1 the result stays 10.
                status = 10;

                iterator = subAlarmKeySet.iterator();

                boolean allText = true;
                String differentAlarmName = null;

                while(iterator.hasNext()) {
                    AlarmDescriptor desc = iterator.next();

                    SubAlarm alarm =
                        subAlarms.get(desc);

                    byte alarmStatus =
                        AlarmImpl.statusPart(alarm.getStatus());

                    // Only consider "meaningful" alarms
                    if (alarmStatus != -4 && alarmStatus != -1) {
                        String alarmName = desc.getFriendlyName("en_US");

                        if (alarmName == null)
                            alarmName = desc.getURI().toString();

                        // A referenceStatus of 0 means "not yet set". Status values compared here
                        // are never 0, so the first meaningful sub-alarm becomes the reference.
                        if (referenceStatus == 0) {
                            referenceStatus = alarmStatus;

                            assert (alarmName != null):"No name for " + desc;
                            referenceStatusAlarmName = alarmName;
                        } else if (alarmStatus != referenceStatus) {
                            // When names are listed, the text is replaced by just the two
                            // sub-alarms whose statuses differed.
                            if (listNames) {
                                text = new StringBuilder(referenceStatusAlarmName);
                                text.append(NAME_SEPARATOR).append(alarmName);
                            }

                            status = 30;

                            break;
                        }

                        if (allText && (desc.getType() & 4) != 0) {
                          // The sentinel is tested by identity. referenceText stays at the
                          // sentinel only until the first text sub-alarm assigns its own text,
                          // even when that text is null.
                          if (referenceText == "<ReFeReNcE>") {
                              referenceText = alarm.getText();
                              referenceTextAlarmName = alarmName;
                          } else {
                            if (!StringUtils.equals(referenceText, alarm.getText())) {
                              differentAlarmName = alarmName;
                              statusFromDifferentTexts = 30;
                            }
                          }
                        } else {
                          allText = false;
                        }
                    }
                }

                // If we got only text alarms, the status depends on whether their texts differ.
                // Otherwise, we already got the right decision.
                if (allText && status != 30) {
                    status = statusFromDifferentTexts;
                    if (listNames && differentAlarmName != null)
                      text = new StringBuilder(referenceTextAlarmName).append(NAME_SEPARATOR).append(differentAlarmName);
                }
            }

          // When the combined mode is 0, latch and ack come only from sub-alarms without a mode. A
          // sub-alarm in a mode then cannot leave its latch or ack on the container.
          latch = (mode == 0) ?
              noOpModeLatch :
              latch;

          ack = (mode == 0) ?
              noOpModeAck :
              ack;
        }

        // Build alarm indicator/condition
        int statuses = GSMServer.buildStatus(status, latch, ack, mode);

        // Return by reference
        return new Object[] { new Integer(statuses),
                              text==null?null:text.toString(),
                              new Byte(modeFlagTotal),
                              new Byte(actionsFlagTotal) };
    }

    /**
     * Dispatches a list of alarms to this plug-in.
     *
     * @param signal a list of alarm status
     */
    public synchronized void dispatchAlarms(Alarm[] signal) throws RemoteException {
        boolean DEBUG = log.isDebugEnabled();

        for (int i=0; i<signal.length; i++) {
            if (signal[i] == null)
                continue;

            if (DEBUG)
                log.debug("dispatchAlarms - sub-alarm of " + myDescriptor.getURI() + " - "
                          + signal[i].getDescriptor().getURI() + ": " + signal[i].getState());

            AlarmDescriptor newDescriptor =
                signal[i].getDescriptor();

            SubAlarm alarm;

            synchronized (subAlarms) {
              alarm = subAlarms.get(newDescriptor);

              if (alarm == null) {
                if (DEBUG) {
                  // This may occur in case of deactivation
                  log.debug("dispatchAlarms - " + myDescriptor.getURI() + " could not find a reference to "
                            + newDescriptor + " (" + newDescriptor.getURI() + ") in " + subAlarms.keySet()
                            + "; ignoring.");
                }
              } else {
                // If the local state has status -3 and the incoming one does not, and their modes
                // differ, the locally held mode is pushed back to the remote alarm. The incoming
                // update is not applied in that case. When the remote side later reports the same
                // mode, detectModeLoss returns false and the update goes through normally.
                if (detectModeLoss(alarm, signal[i])) {
                    restoreOpMode(alarm, signal[i].getDescriptor());
                } else {
                  // Update the sub-alarm status
                  alarm.updateStatus(signal[i]);

                  // Re-insert the updated sub-alarm
                  subAlarms.remove(newDescriptor);
                  subAlarms.put(newDescriptor, alarm);
                }
              }
            }
        }

        recalculateStatus(signal);
    }

    private static boolean detectModeLoss(SubAlarm sub, Alarm alarm) {
      int subStates = sub.getCurrentStatus();
      int alarmStates = alarm.getCurrentStates();

      // Local status is -3 while the remote alarm's status is not
      if ((AlarmImpl.statusPart(subStates) == -3) &&
          (AlarmImpl.statusPart(alarmStates) != -3)) {
        byte subMode = OpMode.modePart(subStates);
        byte alarmMode = OpMode.modePart(alarmStates);

        return (subMode != alarmMode);
      } else {
        return false;
      }
    }

    private static void restoreOpMode(SubAlarm sub, final AlarmDescriptor desc) {
      if (log.isDebugEnabled())
        log.debug("restoreOpMode - " + sub + " - " + desc);

      byte subMode = OpMode.modePart(sub.getCurrentStatus());
      final int change = OpMode.encodeModeStatus(subMode);

      /*
       * Only propagate non-zero modes to the remote alarm.
       */
      if (change == 0) {
        if (logMode.isDebugEnabled())
          logMode.debug("restoreOpMode - No mode: " + desc.getURI() + " = " + sub);
      } else if (AlarmUtils.isVirtualAlarm(desc) && !(RESTORE_VIRTUAL_ALARM_MODES)) {
        if (logMode.isDebugEnabled())
          logMode.debug("restoreOpMode - Ignored for virtual alarm: " + desc.getURI() + " = " + sub);
      } else {
        if (logMode.isDebugEnabled())
          logMode.debug("restoreOpMode - Change: " + desc.getURI() + " = " + sub);

        // The mode restore runs on a pool thread, so dispatchAlarms, which holds this alarm's
        // lock, does not wait on the aggregator call.
        ThreadPool.start(
            new Runnable() {
              public void run() {
                GSMAggregator.getInstance().dispatchActionAlarms(
                    new AlarmDescriptor[] { desc },
                    System.currentTimeMillis(),
                    change
                    );
              }
            },
            // Some distinguishable name
            "Restore sub mode: " + desc
            );
      }
    }

    /**
     * Returns a timestamp that is strictly greater than the previously used one.
     * @return the timestamp to use
     */
    private synchronized long getTimestamp() {
      // Timestamps strictly increase per instance. Example: if the clock reads 1000 and 1000 was
      // last used, 1001 is returned.
      long timestamp = System.currentTimeMillis();

      if (timestamp <= lastTimestampUsed)
        timestamp = lastTimestampUsed + 1;

      lastTimestampUsed = timestamp;

      return timestamp;
    }

    /**
     * When a new alarm condition is received
     * from a sub-alarm (and its cascade) we need to
     * recalculate our own alarm status.
     *
     * @param modifiedSubAlarms list of modified alarm values
     */
    public synchronized void recalculateStatus(Alarm[] modifiedSubAlarms) {
        Object[] statuses = calculateStatus();

        int status = ((Integer)statuses[0]).intValue();
        String text = (String)statuses[1];
        byte modeFlagTotal = statuses[2]!=null?((Byte)statuses[2]).byteValue():0;
        byte actionsFlagTotal = statuses[3]!=null?((Byte)statuses[3]).byteValue():0;

        // The result is dispatched only if status, text, mode flag or actions flag changed. The
        // cached values are updated even when the owner rejects the plugin.
        if (status != currentStatus ||
            !equals(text, currentText) ||
            modeFlagTotal != currentModeFlag ||
            actionsFlagTotal != currentActionsFlag) {
            if (log.isDebugEnabled())
                log.debug("recalculateStatus - " + myDescriptor.getURI() + ": "
                          + AlarmImpl.statusPart(status));

            AlarmImpl alarm =
                new AlarmImpl(myDescriptor, currentStatus, status, text,
                              modifiedSubAlarms, getTimestamp());

            alarm.setModeFlag(modeFlagTotal);
            alarm.setActionsFlag(actionsFlagTotal);

            /*
             * Propagate the principal of the first modified sub-alarm
             * that has one.
             */
            if (modifiedSubAlarms != null) {
              // Each non-null modified sub-alarm sets the principal in turn. The loop stops at the
              // first non-null one, so the result is that principal, or null if none has one.
              for (int i=0; i<modifiedSubAlarms.length; i++) {
                if (modifiedSubAlarms[i] != null) {
                  alarm.setPrincipal(
                      modifiedSubAlarms[i].getPrincipal()
                      );

                  if (alarm.getPrincipal() != null) {
                    break;
                  }
                }
              }
            }

            try {
                virtualAlarmOwner.dispatchAlarms(new Alarm[] { alarm }, plugin);
            } catch (GSMServer.PluginNotOwnerException xcpt) {
                // Remove alarm plugin from group
                if (plugin != null) {
                    log.warn("recalculateStatus - removing duplicate plug-in: "
                             + plugin);

                    ((GSMServer)virtualAlarmOwner).destroyPlugin(plugin);
                } else {
                    log.warn("recalculateStatus", xcpt);
                }
            }

            currentStatus = status;
            currentText = text;
            currentModeFlag = modeFlagTotal;
            currentActionsFlag = actionsFlagTotal;
        }
    }

    /**
     * Null-safe equality. Two nulls are equal, and a null never equals a non-null.
     */
    public static boolean equals(Object a, Object b) {
        if (a == null)
            return (b == null);
        else if (b == null)
            return false;
        else
            return a.equals(b);
    }

    /**
     * Applies an acknowledgement, latch reset or mode change
     * to the sub-alarms.
     *
     * @param alarm alarm to be applied
     */
    public void applyChange(Alarm alarm) {
        boolean isAck = AlarmUtils.isAcknowledgement(alarm);
        boolean isLatch = AlarmUtils.isLatchReset(alarm);
        boolean isMode = AlarmUtils.isModeChange(alarm);

        // Ack/Latch change by my own
        if (isAck || isLatch)
            acknowledge(alarm, isLatch, isAck);

        // Mode change by my own
        if (isMode) {
            changeMode(alarm);
        }
    }

    /**
     * Changes the operational mode of the alarms.
     */
    public void changeMode(Alarm alarm) {
        if (log.isInfoEnabled())
            log.info("changeMode - " + alarm);

        AlarmDescriptor[] descs;

        synchronized (subAlarms) {
            if (subAlarms.size() <= 0)
                return;

            Set<AlarmDescriptor> alarmSet = subAlarms.keySet();
            descs = alarmSet.toArray(new AlarmDescriptor[alarmSet.size()]);
        }

        Alarm[] alarms = new Alarm[descs.length];

        boolean valid = false;
        boolean opModeOnNonExistents = false;

        for(int i=0; i<descs.length; i++) {
            SubAlarm sub =
                subAlarms.get(descs[i]);

            if (sub == null) {
              log.debug("changeMode - ignored null subalarm: " + alarms);
            } else if (sub.getContributedStatus() == -1) {
                // Non-contributing sub-alarms are left untouched
            } else {
                // Compute the new mode locally for sub-alarms in -3 state
                if (AlarmImpl.statusPart(sub.getCurrentStatus()) == -3) {
                  byte newOpMode =
                    OpMode.computeNewMode(
                        OpMode.modePart(sub.currentStatus),
                        OpMode.modePart(alarm.getCurrentStates()));

                  // Keeps only the low 24 bits and drops the top byte, so the mode from
                  // encodeModeStatus can be ORed in without mixing with the old one. Status, latch
                  // and ack stay as they were, and only the mode changes locally.
                  int statusWithoutOpMode = (sub.currentStatus & 0xffffff);
                  int encodedOpMode = OpMode.encodeModeStatus(newOpMode);

                  sub.currentStatus = statusWithoutOpMode | encodedOpMode;
                  opModeOnNonExistents = true;
                }

                // Forward the mode change to the sub-alarm
                Alarm newAlarm =
                    new AlarmImpl(descs[i], 0, alarm.getCurrentStates(), alarm.getPrincipal(),
                                  alarm.getTimestamp());

                alarms[i] = newAlarm;

                valid = true;
              }
        }

        // The mode change goes to the sub-alarm repository only if at least one sub-alarm
        // contributes. Slots for skipped sub-alarms stay null.
        if (valid)
            subAlarmsManager.dispatchAlarms(alarms);
        else
            log.warn("changeMode - no valid subalarm in " + myDescriptor);

        // Only locally changed -3 sub-alarms need a recalculation here. The others report back
        // through dispatchAlarms.
        if (opModeOnNonExistents)
            recalculateStatus(null);
    }

    /**
     * Acknowledges all the alarms.
     *
     * @param alarm alarm to be applied
     * @param resetLatch whether the latch should be reset
     * @param acknowledge whether the alarm should be acknowledged
     */
    public void acknowledge(Alarm alarm, boolean resetLatch, boolean acknowledge) {
        if (log.isInfoEnabled())
            log.info("acknowledge - alarm=" + alarm + ", resetLatch=" + resetLatch
                     + ", ack=" + acknowledge);

        // Set requested ack mode
        int ackOption = 0;

        if (AlarmUtils.isAckReset(alarm)) {
          // A reset ack takes priority over a plain acknowledgement when both are present.
          ackOption = 65536;
        } else {
          ackOption = AlarmUtils.isAcknowledgement(alarm) ?
                        16711680 :
                        0;
        }

        // ack basic
        boolean ackBasic = (ackOption == 16711680);

        /*
         * Avoid propagating redundant ACK requests: a basic ACK is not
         * propagated if we're already ACKed.
         */
        if (resetLatch || (acknowledge && !((ackBasic && AlarmImpl.ackPart(currentStatus) == 10)))) {
            AlarmDescriptor[] descs;

            synchronized (subAlarms) {
                if (subAlarms.size() <= 0)
                    return;

                Set<AlarmDescriptor> alarmSet = subAlarms.keySet();
                descs = alarmSet.toArray(new AlarmDescriptor[alarmSet.size()]);
            }

            Alarm[] alarms =
                new Alarm[descs.length];

            // If non existents are part of our sub-alarm list then
            // we need to run a recalculation (no dispatch, as they don't exist on remote side)
            boolean acknowledgedNonExistents = false;

            // Set requested latch mode
            int command = (resetLatch ?
                           65280 : 0) | ackOption;

            for(int i=0; i<descs.length; i++) {
                SubAlarm sub =
                    subAlarms.get(descs[i]);

                /*
                 * Don't pass on ACK/RESET to sub-alarms that do not contribute,
                 * nor a basic ACK to sub-alarms that are already acknowledged.
                 */
                if (sub != null && (sub.getContributedStatus() != -1) &&
                    !(ackBasic && (AlarmImpl.ackPart(sub.getCurrentStatus()) == 10))) {
                  // Sub-alarms in -3 are acknowledged locally as well, and a recalculation
                  // follows, because the forwarded command alone does not change their stored
                  // state.
                  if (AlarmImpl.statusPart(sub.getCurrentStatus()) == -3) {
                    sub.acknowledgeNonExistent(ackBasic);
                    acknowledgedNonExistents = true;
                  }

                  Alarm newAlarm =
                      new AlarmImpl(descs[i], 0, command, alarm.getPrincipal(), alarm.getTimestamp());

                  alarms[i] = newAlarm;
                }
            }

            subAlarmsManager.dispatchAlarms(alarms);

            // Orphaned sub-alarms present
            if (acknowledgedNonExistents)
                recalculateStatus(null);
        }
    }

    /**
     * Inner class that manages the status of the sub-alarms.
     */
    public static class SubAlarm {
        /** Class logger. */
        private final static Logger log = Logger.getLogger(SubAlarm.class);

        /** Current sub-alarm status. */
        private int currentStatus =
            AlarmImpl.buildStatus((byte) -4);

        /** Our current (combined) text. null == default. */
        private String currentText = null;

        /** How status of this subalarm propagates to the virtual alarm plugin. */
        private byte contributedStatus = -2;

        /**
         * Contribution to the operational mode of the master supervision
         * modules. By default, there is none.
         */
        private byte subModeFlag = 0;

        /**
         * Contribution to the ABCD indicators of the virtual master supervision modules.
         * Default is no-contribution.
         */
        private byte subActionsFlag = 0;

        /** Timestamp (ms) of our last upadte. */
        private long lastModified = 0;

        /** Descriptor of our parent. */
        private final AlarmDescriptor parentDesc;

        /**
         * Creates the sub-alarm with an initial state.
         */
        public SubAlarm(AlarmDescriptor parentDesc) {
            this.parentDesc = parentDesc;
        }

        /**
         * Updates a sub-alarm status.
         *
         * @param alarm current alarm reference
         */
        synchronized public void updateStatus(Alarm alarm) {
            long timestamp =
                alarm.getGSMTimestamp();

            // Validate ordering
            if (timestamp == 0) {
                switch(alarm.getState()) {
                    case -4:
                    case -3:
                        break;
                    default:
                        if (lastModified != 0)
                            log.warn("updateStatus - received alarm with timestamp 0 for virtual alarm "
                                     + parentDesc.getURI());
                }
            } else {
              // Updates older than the last applied one are dropped. An equal timestamp is still
              // applied, and a warning is logged when it carries a different state.
              if (lastModified > timestamp) {
                if (log.isDebugEnabled())
                  log.debug("updateStatus - ignoring outdated status " + alarm.getState()
                            + " for sub-alarm of " + parentDesc.getURI() + " - "
                            + alarm.getDescriptor().getURI()
                            + " - " + (lastModified - timestamp) + "ms late");
                return;
              } else if (lastModified == timestamp && alarm.getState() != AlarmImpl.statusPart(currentStatus)) {
                log.warn("updateStatus - duplicate timestamp received for " + alarm.getDescriptor().getURI()
                         + ", sub-alarm of " + parentDesc.getURI());
              }
            }

            int states =
              alarm.getCurrentStates();

            /*
             * Preserve the previous operational mode when a -3 status
             * comes in without any mode.
             */
            if (AlarmImpl.statusPart(states) == -3 &&
                OpMode.modePart(states) == 0) {
              if (log.isDebugEnabled())
                  log.debug("updateStatus - preserving mode for " + this + " against " + alarm);

              states = GSMServer.buildStatus(
                  alarm.getState(),
                  alarm.getLatchedState(),
                  alarm.getAcknowledgementState(),
                  OpMode.modePart(currentStatus)
                  );
            }

            if (log.isDebugEnabled())
                log.debug("updateStatus - sub-alarm of " + parentDesc.getURI() + " status/text changed - "
                          + alarm.getDescriptor().getURI() + " - " + AlarmImpl.toString(currentStatus)
                          + " - " + AlarmImpl.toString(alarm.getCurrentStates())
                          + " - " + alarm.getText());

            currentStatus = states;
            currentText = alarm.getText();
            // A zero timestamp also resets lastModified to 0, so the next timestamped update is
            // accepted whatever its value.
            lastModified = timestamp;
            setSubModeFlag(alarm.getModeFlag());
            setSubActionsFlag(alarm.getActionsFlag());
        }

        /**
         * Returns the status encapsulated by this sub-alarm.
         *
         * @return alarm status
         */
        public int getStatus() {
          // Manage contribution of this sub-alarm to the virtual alarm plug-in
          switch(contributedStatus) {
            case -5:
              // Invert the status part
              return (currentStatus & ~0xff) | (not(AlarmImpl.statusPart(currentStatus)) & 0xff);
            case -2:
              return currentStatus;
            case -1:
              return AlarmImpl.buildStatus((byte) -1);
            case -6:
              byte state =
                  AlarmImpl.statusPart(currentStatus);

              boolean isFault =
                  ArrayUtils.contains(FAULT_SEVERITIES, (int)state);

              // Example with default severities {20, 25, 30}: status 25 passes unchanged. Status
              // 40 becomes 10, and with BLOCK_ONLY_STATUS_IN_FAULT_ONLY it keeps its latch, ack
              // and mode parts.
              if (isFault) {
                return currentStatus;
              } else {
                int resultStatus =
                    AlarmImpl.buildStatus((byte) 10);

                if (!BLOCK_ONLY_STATUS_IN_FAULT_ONLY) {
                  return resultStatus;
                } else {
                  int notStatusPart =
                      AlarmImpl.notStatusPart(currentStatus);

                  // statusPart of the freshly built status gives back the byte 10. Its non-status
                  // parts are then replaced by those of the current state.
                  resultStatus =
                      AlarmImpl.statusPart(resultStatus);

                  resultStatus |=
                      notStatusPart;

                  return resultStatus;
                }
              }

            default:
              /*
               * Statuses 20, 25 and 30 are replaced by the
               * contributed status.
               */
              switch(AlarmImpl.statusPart(currentStatus)) {
                case 20:
                case 25:
                case 30:
                    // Example: a contributed status of 25 with a current status of 30 reports 25
                    // with the current latch, ack and mode parts. Other statuses fall through
                    // unchanged.
                    return (currentStatus & ~0xff) | (contributedStatus & 0xff);
              }
          }


            return currentStatus;
        }

        /**
         * Returns the most recent text contributed by this sub-alarm.
         *
         * @return the sub-alarm text. Only to be used with sub-alarms
         * that have alarm description features!
         */
        public String getText() {
            return currentText;
        }

        /**
         * Prints a debug-friendly representation
         * of the sub-alarm status.
         */
        public String toString() {
            StringBuffer buffer =
              new StringBuffer();

            buffer.append('[')
                  .append(AlarmImpl.toString(currentStatus)).append('/')
                  .append(contributedStatus).append('/')
                  .append(getSubModeFlag())
                  .append(getSubActionsFlag() > 0 ? "/*" : "").append('/')
                  .append(currentText).append(']');

            return buffer.toString();
        }

        /**
         * @return the currentStatus
         */
        public int getCurrentStatus() {
            return currentStatus;
        }

        /**
         * @return the contributedStatus
         */
        public byte getContributedStatus() {
            return contributedStatus;
        }

        /**
         * @param contributedStatus the contributedStatus to set
         */
        public void setContributedStatus(byte contributedStatus) {
            this.contributedStatus = contributedStatus;
        }

        public void acknowledgeNonExistent(boolean ackBasic) {
          // Only a basic ack sets ack to 10. Other commands rebuild the same state with unchanged
          // ack.
          byte newAck = ackBasic ? (byte) 10 :
                                   AlarmImpl.ackPart(currentStatus);

          byte state =
              AlarmImpl.statusPart(currentStatus);

          byte latch =
              AlarmImpl.latchPart(currentStatus);

          byte mode =
              OpMode.modePart(currentStatus);

          currentStatus =
            AlarmUtils.buildAlarmStates(state, latch, newAck, mode);
        }

        /**
         * Getter implementation for the subModeFlag field.
         *
         * @return the subModeFlag
         */
        private byte getSubModeFlag() {
            return subModeFlag;
        }

        /**
         * Setter implementation for the subModeFlag field.
         *
         * @param value the subModeFlag to set
         */
        private void setSubModeFlag(byte value) {
            this.subModeFlag = value;
        }

        /**
         * Getter implementation for the subActionsFlag field.
         *
         * @return the subActionsFlag
         */
        public byte getSubActionsFlag() {
            return subActionsFlag;
        }

        /**
         * Setter implementation for the subActionsFlag field.
         *
         * @param value the subActionsFlag to set
         */
        public void setSubActionsFlag(byte value) {
            this.subActionsFlag = value;
        }
    }

    /**
     * Compares sub-alarms by modification time.
     */
    private class SubAlarmTimeComparator implements Comparator<AlarmDescriptor> {
        /** Sort in descending order (most recent first)? Default is false. */
        private final boolean descending =
            Boolean.getBoolean("icontrol.gsm.virtualAlarm.listErrors.descending");

        SubAlarmTimeComparator() {
            super();
        }

        /**
         * Compare implementation.
         *
         * @param o1 first object
         * @param o2 second object
         */
        public int compare(AlarmDescriptor o1, AlarmDescriptor o2) {
            // Equal descriptors, sub-alarms missing from the table and equal lastModified values
            // all compare as 0.
            if (o1.equals(o2))
                return 0;

            SubAlarm a1 = subAlarms.get(o1);
            SubAlarm a2 = subAlarms.get(o2);

            if (a1 != null && a2 != null) {
                long t1 = a1.lastModified;
                long t2 = a2.lastModified;

                if (t1 == t2)
                    return 0;

                int result = (t1<t2) ? -1 : 1;

                return descending ? -result : result;
            } else {
                return 0;
            }
        }

    }

    /**
     * A class that triggers periodic validations of
     * the status of the alarm tree managed by the
     * virtual alarm plug-in.
     */
    static private class StatusValidator implements Runnable {
      /** Class logger. */
      private final static Logger log = Logger.getLogger(StatusValidator.class);

        /**
         * Indicates wether alarm priorities have changed.
         */
        boolean alarmPrioritiesHaveChanged = false;
        boolean lastAlarmPriority = ERROR_SUPERCEDES_UNKNOWN;

        /**
         * Sole constructor for the status validator; validation is
         * performed periodically by {@link #run()}.
         */
        public StatusValidator() {
        }

        /**
         * Validates the status of a virtual alarm plug-in.
         *
         * @param plugin a virtual AlarmProcessor plug-in instance.
         */
        public void validatePlugin(VirtualAlarm plugin) {
          // Locks the plugin before its subAlarms, the same order recalculateStatus and
          // calculateStatus use.
          synchronized (plugin) {
            AlarmRepository subAlarmsManager =
              plugin.subAlarmsManager;

            // Get an array of subalarms
            AlarmDescriptor[] descs;

            boolean statusWasCorrect;

            synchronized (plugin.subAlarms) {
              if (plugin.subAlarms.size() <= 0)
                return;

              Set<AlarmDescriptor> alarmSet = plugin.subAlarms.keySet();
              descs = alarmSet.toArray(new AlarmDescriptor[alarmSet.size()]);

              statusWasCorrect = true;
            }

            /*
             * First validation layer: query the sub-alarms, then compare the
             * value actually reported by the GSM with the locally stored state.
             *
             * We don't have an AlarmConsumer instance here,
             * so we pass null as caller reference.
             */

            try {
              // A null consumer queries the current states without subscribing. Results are read
              // by index, so currentStatus must line up with descs.
              AlarmProducer.SubscriptionResult result =
                  subAlarmsManager.activateAlarms(null, descs, null);

              for (int i=0; i<descs.length; i++) {
                SubAlarm subAlarm =
                    plugin.subAlarms.get(descs[i]);

                if (subAlarm != null) {
                  int gsmStatus =
                      result.currentStatus[i].getCurrentStates();

                  int subStatus = subAlarm.getCurrentStatus();

                  // A mismatch overwrites the local state with the GSM value. Two states that both
                  // have status -3 are not a mismatch, even if other parts differ.
                  if (subStatus != gsmStatus) {
                    // Out of sync, unless both statuses are -3
                    if ((AlarmImpl.statusPart(subStatus) == -3) &&
                        (AlarmImpl.statusPart(gsmStatus) == -3)) {

                    } else {
                      log.warn("validatePlugin - Incorrect status for alarm " + descs[i].getURI()
                               + ", sub-alarm of " + plugin.myDescriptor.getURI() + ": local value="
                               + AlarmImpl.toString(subAlarm.getCurrentStatus()) + "; GSM says "
                               + result.currentStatus[i]);

                      subAlarm.updateStatus(result.currentStatus[i]);

                      statusWasCorrect = false;
                    }
                  }
                }
              }

              /*
               * If there is a mismatch or the priorities changed, redo the
               * whole logic and dispatch the result.
               */
              if (!statusWasCorrect || alarmPrioritiesHaveChanged) {
                plugin.recalculateStatus(result.currentStatus);
              }
            } catch (RemoteException xcpt) {
              log.error("validatePlugin - could not validate sub-alarm status", xcpt);
            }

            /*
             * Second validation layer: query the virtual alarm we are
             * in charge of providing, then compare its current value with the
             * local state.
             */

            try {
              AlarmProducer.SubscriptionResult result =
                  plugin.virtualAlarmOwner.activateAlarms(null, new AlarmDescriptor[] { plugin.myDescriptor }, null);

              int gsmStatus =
                  result.currentStatus[0].getCurrentStates();

              // The container's published state is compared with the local cache. On a mismatch
              // the local state is re-dispatched, with the GSM value as the previous state.
              if (plugin.currentStatus != gsmStatus) {
                log.warn("validatePlugin - Incorrect status for " + plugin.myDescriptor.getURI()
                         + ": local value=" + AlarmImpl.toString(plugin.currentStatus)
                         + "); GSM says " + result.currentStatus[0]);

                try {
                  plugin.virtualAlarmOwner.dispatchAlarms(
                      new Alarm[] { new AlarmImpl(plugin.myDescriptor, gsmStatus, plugin.currentStatus,
                                                  plugin.currentText, plugin.getTimestamp()) }, plugin.plugin);
                } catch (GSMServer.PluginNotOwnerException xcpt) {
                  // Remove alarm plugin from group
                  if (plugin.plugin != null) {
                      log.warn("validatePlugin - removing duplicate plug-in: "
                               + plugin.plugin);

                      ((GSMServer)plugin.virtualAlarmOwner).destroyPlugin(plugin.plugin);
                  } else {
                      log.warn("validatePlugin", xcpt);
                  }
                }
              }
            } catch (RemoteException xcpt) {
              log.error("validatePlugin - could not validate virtual alarm status (shouldn't happen)", xcpt);
            }
          }
        }

        /**
         * Executes status validation runs.
         */
        public void run() {
            // The loop never exits. Interrupts are logged and the round continues, and any
            // exception ends only the current round, so the validator keeps running.
            while(true) {
                try {
                    try {
                      Thread.sleep(VALIDATOR_SLEEP_TIME);
                    } catch (InterruptedException e) {
                      log.warn("run - interrupted", e);
                    }

                    // ERROR_SUPERCEDES_UNKNOWN is not final, so it can change at runtime. The flag
                    // stays true for one round.
                    alarmPrioritiesHaveChanged =
                        (lastAlarmPriority != ERROR_SUPERCEDES_UNKNOWN);

                    if (alarmPrioritiesHaveChanged) {
                        log.info("run - ALARM PRIORITIES HAVE CHANGED!");
                    }

                    lastAlarmPriority = ERROR_SUPERCEDES_UNKNOWN;

                    List<VirtualAlarm> instanceList;
                    
                    // Works on a copy, so publish and retire can change instances while the
                    // validator walks the list.
                    synchronized (VirtualAlarm.instances) {
                      instanceList = new ArrayList<VirtualAlarm>(VirtualAlarm.instances);
                    }

                    log.debug("run - about to validate " + instanceList.size() + " virtual alarms");

                    for (Iterator<VirtualAlarm> iter=instanceList.iterator();iter.hasNext();) {
                        VirtualAlarm p = iter.next();

                        validatePlugin(p);

                        // Pacing between virtual alarm validations
                        if (VALIDATOR_PACING > 0) {
                            try {
                                Thread.sleep(VALIDATOR_PACING);
                            } catch (InterruptedException e) {
                              log.warn("run - interrupted", e);
                            }
                        }
                    }
                } catch (Exception xcpt) {
                    log.error("run", xcpt);
                }
            }
        }
    }

    public String getName() {
      return myDescriptor.getFriendlyName(null);
    }

}
