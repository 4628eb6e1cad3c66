package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

/**
 * One rule of an alarm map: when the polled value compares with its MIB value by its operator,
 * the alarm takes its status and text. The MIB value "Any" catches every value.
 */
public class AlarmMapRule implements Cloneable {

    private String operator = "";
    private String mibValue = "";

    private byte status = SNMPMap.DEFAULT_GSM_STATUS;
    private String text = "";

    public Object clone() {
        AlarmMapRule cloneRule = new AlarmMapRule();
        cloneRule.setMibValue(mibValue);
        cloneRule.setOperator(operator);
        cloneRule.setStatus(status);
        cloneRule.setText(text);
        return cloneRule;
    }

    public final String getOperator() {
        return operator;
    }

    public final void setOperator(String operator) {
        this.operator = operator;
    }

    public final String getMibValue() {
        return mibValue;
    }

    public final void setMibValue(String mibValue) {
        this.mibValue = mibValue;
    }

    public final byte getStatus() {
        return status;
    }

    public final void setStatus(byte status) {
        this.status = status;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
