package com.briberia.icontrol.gsm.server.scheduling;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.scheduling.ScheduleAction;
import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.util.SchedulingGuiUtils;

import java.net.InetAddress;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.log4j.Logger;

/**
 * Provides utility methods related to alarm scheduling.
 *
 */
public final class AlarmSchedulingUtils {
	private static final Logger log = Logger.getLogger(AlarmSchedulingUtils.class);
	/**
	 * Codes understood by getInfoTypeText; any other value is shown as "?".
	 */
	public static final int INFO_INVALID_DATA = -1;
	public static final int INFO_EXEC_SUCCESS = 0;
	public static final int INFO_EXEC_FAILURE  = 1;
	public static final String EVENT_URI_PREFIX ="event://schedule/alarm/";
	public static final String EVENT_DEVICE_CLASS ="Alarm scheduler";

	private AlarmSchedulingUtils() {
		// prevent instantiation
	}

	/**
	 * Gets the event device uri.
	 *
	 * @param gsm the gsm
	 *
	 * @return the event device uri
	 */
	public static URI getEventDeviceURI(GSMServer gsm) {
		URI uri = null;
		if (gsm!=null) {
			try {
				Object obj = gsm.getPluginConfiguration(null, "host");

				String host;
				if (obj instanceof InetAddress) {
					host = ((InetAddress) obj).getHostAddress();
				}
				else {
					host = ObjectUtils.toString(obj);
				}

				uri = new URI("gsm://" + host + "/scheduler");
			}
			catch (Exception x) {
				log.warn("getEventDeviceURI",x);
			}
		}

		return uri;
	}

	/**
	 * Gets the event descriptor.
	 *
	 * @param gsm the gsm
	 * @param source the source
	 *
	 * @return the event descriptor
	 */
	public static AlarmDescriptor getEventDescriptor(GSMServer gsm,Object source) {
		URI uri;
		String name;
		String prefix =  EVENT_URI_PREFIX;
		// May be null when gsm is null or the URI cannot be built; it is passed on as is.
		URI deviceUri = getEventDeviceURI(gsm);

		if (source instanceof ScheduleEntry) {
			ScheduleEntry entry = (ScheduleEntry) source;

			// use the entry id in the uri
			uri = URI.create(prefix + entry.getId());
			name = entry.getName();
		}
		else {
			// Every event whose owner is not a ScheduleEntry shares this one URI and has an empty
			// name.
			uri = URI.create(prefix + '?');
			name = "";
		}

		AlarmDescriptor desc = new AlarmDescriptorImpl(uri,name,
			new String[0],EVENT_DEVICE_CLASS,deviceUri,
			2);

		return desc;
	}

	/**
	 * Creates an alarm event text.
	 *
	 * @param action the action
	 * @param infoType the info type
	 * @return the string
	 */
	public static String createEventText(ScheduleAction action,int infoType) {
		final String nil = "-";
		String str;

		// base info
		StringBuffer buf = new StringBuffer(action.getDescription());
		buf.append(" : ").append(getInfoTypeText(infoType));

		// check if we have an entry we can use to add more details
		Object owner = action.getOwner();
		if (owner instanceof ScheduleEntry) {
			ScheduleEntry e = (ScheduleEntry) owner;

			// from
			str = DateFormatUtils.format(e.getStartDate(),SchedulingGuiUtils.PATTERN_DATE_TIME);
			// Each field adds " [" and "] ", so the result reads "desc : Success [start]  [-]  [-]
			// [Scheduled] ", with double spaces between fields.
			buf.append(" [").append(str).append("] ");

			// duration
			if (e.isDurationBased()) {
				if (e.isDurationFinite()) {
					str = DurationFormatUtils.formatDuration(e.getDuration(),SchedulingGuiUtils.PATTERN_DURATION);
				}
				else {
					str = "infinite";
				}
			}
			else {
				str = nil;
			}
			buf.append(" [").append(str).append("] ");

			// days
			if (e.isRecurrent()) {
				StringBuffer recBuf = new StringBuffer();
				// The leading space is kept inside the brackets, e.g. "[ Mon,Wed/end] ".
				recBuf.append(" ").append(getDaysLabel(e.getDays()));

				// recurrence end
				Date endDate = e.getRecurrenceEnd();
				if (endDate!=null) {
					String end = DateFormatUtils.format(endDate,SchedulingGuiUtils.PATTERN_DATE);
					recBuf.append("/").append(end);
				}

				str = recBuf.toString();
			}
			else {
				str = nil;
			}
			buf.append(" [").append(str).append("] ");

			// add state
			buf.append(" [").append(getStateLabel(e.getState())).append("] ");
		}

		return buf.toString();
	}

	/**
	 * Gets the info type text.
	 *
	 * @param infoType the info type
	 * @return the info type text
	 */
	public static String getInfoTypeText(int infoType) {
		switch(infoType) {
		case INFO_INVALID_DATA:		return "Invalid schedule data";
		case INFO_EXEC_SUCCESS:		return "Success";
		case INFO_EXEC_FAILURE:		return "Failure";
		}

		// not found
		return "?";
	}

	/**
	 * Gets the state label.
	 *
	 * @param state the state
	 * @return the state label
	 */
	public static String getStateLabel(int state) {
		// Values outside 0..5 are shown as "Unknown".
		switch(state) {
		case 0:		return "New";
		case 1:		return "Scheduled";
		case 2:		return "Executed";
		case 3:		return "Failed";
		case 4:		return "Aborted";
		case 5:		return "Ignored";
		}

		return "Unknown";
	}

	/**
	 * Gets the days label.
	 *
	 * @param days the days
	 * @return the days label
	 */
	public static String getDaysLabel(int[] days) {
		if (days==null) {
			days = new int[0];
		}
		// getDayLabel never returns null, so every slot is filled. {2,4} gives "Mon,Wed"; a null
		// or empty array gives "".
		String str[] = new String[days.length];
		for (int i=0;i<days.length;++i) {
			String day = AlarmSchedulingUtils.getDayLabel(days[i]);
			if (day!=null) {
				str[i] = day;
			}
		}

		return StringUtils.join(str,',');
	}

	/**
	 * Gets the day label.
	 *
	 * @param day the day
	 * @return the day label
	 */
	public static String getDayLabel(int day) {
		// Uses the Calendar constants, SUNDAY=1 through SATURDAY=7; any other value gives "?".
		switch (day) {
		case Calendar.SUNDAY:
			return "Sun";
		case Calendar.MONDAY:
			return "Mon";
		case Calendar.TUESDAY:
			return "Tue";
		case Calendar.WEDNESDAY:
			return "Wed";
		case Calendar.THURSDAY:
			return "Thu";
		case Calendar.FRIDAY:
			return "Fri";
		case Calendar.SATURDAY:
			return "Sat";
		}

		// not found
		return "?";
	}
}
