package com.briberia.icontrol.widget.types;

/**
 * The script a widget runs when clicked, and whether the user deleted it (a deleted script is
 * kept but not run).
 */
public class OnClickScript extends ScriptType {

    private boolean deleted;

    public OnClickScript() {
    }

    public OnClickScript(String aScript, boolean deleted) {
        super();
        setScript(aScript);
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
