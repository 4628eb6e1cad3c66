package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

/**
 * One condition on a variable binding: when the value at varbind compares to mibValue by operator,
 * status and text are applied. A mibValue of "Any" marks the catch-all rule that TrapMap keeps
 * last.
 */
public class TrapMapVariableBindingRule implements Cloneable {

    private String varbind = "";

    /**
     * Operator used in comparisons.
     */
    private String operator = "";
    /**
     * Written unquoted into the script when it is all digits, otherwise between double quotes.
     */
    private String mibValue = "";

    /**
     * GSM code of the severity/status that will be generated for the
     * SNMPEvent when the specified OID in the rule has the specified
     * MIB value.
     */
    private byte status = SNMPMap.DEFAULT_GSM_STATUS;
    /**
     * Text representation for the alarm that will be generated
     * if the SNMPEvent OID/value match the rule definition.
     */
    private String text = "";

    /**
     * All fields are strings or a byte, so the copy shares no mutable state.
     */
    public Object clone() {
        TrapMapVariableBindingRule cloneRule = new TrapMapVariableBindingRule();
        cloneRule.setMibValue(mibValue);
        cloneRule.setOperator(operator);
        cloneRule.setStatus(status);
        cloneRule.setText(text);
        cloneRule.setVarbind(varbind);
        return cloneRule;
    }

    public final String getVarbind() {
        return varbind;
    }

    public final void setVarbind(String varbind) {
        this.varbind = varbind;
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
