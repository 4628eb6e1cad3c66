package com.briberia.icontrol.gsm.common.scheduling;

/**
 * An editor of an alarm schedule: it is given the request to fill, submits it to the alarm
 * server and tells whether that worked.
 */
public interface AlarmScheduleEditor {

    /** Submits the schedule; true when the editor was not cancelled. */
    boolean submitData();

    /** The error of the last submit, or null. */
    Exception getSubmitError();

    void setSubmitError(Exception submitError);

    ClientScheduleRequest getScheduleData();

    void setScheduleData(ClientScheduleRequest data);

    boolean isReadOnly();

    void setReadOnly(boolean readOnly);
}
