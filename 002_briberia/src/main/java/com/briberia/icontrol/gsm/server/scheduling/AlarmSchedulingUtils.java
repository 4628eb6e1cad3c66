/*
 * Static helpers that turn scheduler activity into GSM alarm events and readable text.
 * getEventDescriptor builds the descriptor of the pseudo-device that reports schedule events,
 * using getEventDeviceURI for the server's own address. createEventText joins an action's
 * description, an outcome label and, for entries, toLogString's summary of start, duration,
 * recurrence and state. The label helpers map numeric codes to short English words and fall back
 * to a placeholder for unknown values.
 */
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

public final class AlarmSchedulingUtils
{
    private static final Logger log = Logger.getLogger(AlarmSchedulingUtils.class);
    
    // outcome types reported for a schedule action when dispatching an event.
    public static final int INFO_UNSPECIFIED = -1;
    /**
     * Outcome codes accepted by createEventText; getInfoTypeText turns them into labels, and
     * INFO_UNSPECIFIED leaves the label out entirely.
     */
    public static final int INFO_EXEC_SUCCESS = 0;
    public static final int INFO_EXEC_FAILURE = 1;
    public static final int INFO_INVALID_DATA = 2;
    
    public static final String EVENT_URI_PREFIX = "event://gsm/schedule/";
    public static final String EVENT_DEVICE_CLASS = "Alarm scheduler";
    
    private AlarmSchedulingUtils()
    {
    }
    
    public static URI getEventDeviceURI(GSMServer gsm)
    {
        URI uri = null;
        if (gsm!=null)
        {
            try
            {
                Object obj = gsm.getPluginConfiguration(null, "host");
                String host;
                if (obj instanceof InetAddress)
                    host = ((InetAddress)obj).getHostAddress();
                else
                    host = ObjectUtils.toString(obj);
                uri = new URI("gsm://" + host + "/scheduler");
            } catch (Exception x)
            {
                log.warn("getEventDeviceURI", x);
            }
        }
        return uri;
    }
    
    public static AlarmDescriptor getEventDescriptor(GSMServer gsm, Object source)
    {
        String prefix = EVENT_URI_PREFIX;
        URI deviceUri = AlarmSchedulingUtils.getEventDeviceURI(gsm);
        URI uri;
        String name;
        if (source instanceof ScheduleEntry)
        {
            ScheduleEntry entry = (ScheduleEntry)source;
            uri = URI.create(prefix + "entry?id=" + entry.getId());
            name = entry.getName();
        } else
        {
            uri = URI.create(prefix + '?');
            name = StringUtils.EMPTY;
        }
        
		int statuses = 2;
        // The device URI passed here is null whenever getEventDeviceURI failed or had no server.
        AlarmDescriptor desc = new AlarmDescriptorImpl(
        	uri, name, new String[0],
			EVENT_DEVICE_CLASS, deviceUri, statuses);

        return desc;   
    }
    
    public static String createEventText(ScheduleAction action, int infoType)
    {
        StringBuffer buf = new StringBuffer(action.getDescription());
        // With the description Purge and the code INFO_EXEC_FAILURE, the text starts "Purge :
        // Failure"; INFO_UNSPECIFIED leaves just the description.
        if (infoType != INFO_UNSPECIFIED)
        {
            String infoLabel = getInfoTypeText(infoType);
            buf.append(" : ").append(infoLabel);
        }
        Object owner = action.getOwner();
        // An action owned by something other than a ScheduleEntry, or by nothing, gets no schedule
        // summary.
        if (owner instanceof ScheduleEntry)
        {
            ScheduleEntry e = (ScheduleEntry)owner;
            buf.append(' ').append(toLogString(e));
        }
        return buf.toString();
    }
    
    public static String toLogString(ScheduleEntry e)
    {
        StringBuilder buf = new StringBuilder();
        
        // The summary has four bracketed fields: the start date-time; the duration, infinite, or -
        // when the entry is not duration based; the recurrence days with an optional end date, or
        // -; and the state. A one-off entry without duration in state 1 ends with "[-] [-]
        // [Scheduled]", where the double space comes from the trailing space after the third
        // field.
        buf.append("[").append(DateFormatUtils.format(e.getStartDate(), SchedulingGuiUtils.PATTERN_DATE_TIME)).append("]");
        buf.append(" [");
        if (e.isDurationBased())
        {
            if (e.isDurationFinite())
                buf.append(DurationFormatUtils.formatDuration(e.getDuration(), SchedulingGuiUtils.PATTERN_DURATION));
            else
                buf.append("infinite");
        } else
        {
            buf.append('-'); 
        }
        buf.append("]");
        buf.append(" [");
        if (e.isRecurrent())
        {
            buf.append(getDaysLabel(e.getDays()));
            Date endDate = e.getRecurrenceEnd();
            if (endDate!=null)
            {
                // unlike the recurrence start date, the end date has no time component
                String end = DateFormatUtils.format(endDate, SchedulingGuiUtils.PATTERN_DATE);
                buf.append('/').append(end);
            }
        }
        else
            buf.append('-');
        buf.append("] ");
        buf.append(" [").append(getStateLabel(e.getState())).append("]");
        
        return buf.toString();
    }
    
    public static String getInfoTypeText(int infoType)
    {
        String infoLabel;
        switch (infoType)
        {
        case INFO_EXEC_FAILURE:
            infoLabel = "Failure";
            break;

        case INFO_EXEC_SUCCESS:
            infoLabel = "Success";
            break;

        case INFO_INVALID_DATA:
            infoLabel = "Invalid schedule data";
            break;
            
        // Codes other than the three outcomes, INFO_UNSPECIFIED included, give ?.
        default:
            infoLabel = "?";
        }
        return infoLabel;
    }
    
    /**
     * Translates a {@link ScheduleEntry} state into a human readable label.
     * @param state a state value of a {@link ScheduleEntry}.
     * @return a label suitable for display.
     */
    public static String getStateLabel(int state)
    {
        String l;
        switch (state)
        {
        case 0:
            l = "New";
            break;
            
        case 1:
            l = "Scheduled";
            break;

        case 2:
            l = "Executed";
            break;

        case 3:
            l = "Failed";
            break;

        case 4:
            l = "Aborted";
            break;

        case 5:
            l = "Ignored";
            break;

        // Any state outside 0 to 5 is shown as Unknown rather than rejected.
        default:
            l = "Unknown";
            break;
        }
        return l;
    }
    
    public static String getDaysLabel(int[] days)
    {
        // A null array is treated as empty and gives an empty label. The Calendar constants
        // {MONDAY, FRIDAY} give Mon,Fri, and unknown values show as ?.
        if (days==null)
            days = new int[0];
        String[] labels = new String[days.length];
        for (int i=0; i<days.length; i++)
        {
            String str = getDayLabel(days[i]);
            if (str!=null)
                labels[i] = str;
        }
        
        String label = StringUtils.join(labels,',');
        return label;
    }
    
    public static String getDayLabel(int day)
    {
        String s;
        switch (day)
        {
        case Calendar.MONDAY:
            s = "Mon";
            break;
            
        case Calendar.TUESDAY:
            s = "Tue";
            break;

        case Calendar.WEDNESDAY:
            s = "Wed";
            break;

        case Calendar.THURSDAY:
            s = "Thu";
            break;

        case Calendar.FRIDAY:
            s = "Fri";
            break;

        case Calendar.SATURDAY:
            s = "Sat";
            break;

        case Calendar.SUNDAY:
            s = "Sun";
            break;

        default:
            s = "?";
            break;
        }
        return s;
    }
}
