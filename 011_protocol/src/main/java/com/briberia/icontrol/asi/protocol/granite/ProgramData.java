/*
 * Keeps one program's state in step with XML reports by copying attributes from DOM elements into
 * inherited fields, then calling setChanged with each field's flag and whether the value moved.
 * update reads the program attributes and passes its first PROTOCOL descendant to updateProtocol,
 * which handles the PCR and PTS statuses. updateTS reads is_present and four named LEDs from a
 * transport stream element. The fields keep their values between calls, so each comparison is
 * against what earlier calls stored.
 */
package com.briberia.icontrol.asi.protocol.granite;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProgramData extends com.briberia.icontrol.asi.ProgramData {

    public void updateTS(Element doc) {
        NodeList ledList;
        Element led;
        int num;
        String stringValue;
        boolean changed = false;

        // DOM getAttribute returns an empty string, not null, for an absent attribute, so a
        // missing is_present still counts as a value and can overwrite the stored one.
        stringValue = doc.getAttribute("is_present");
        if ((stringValue != null) && (stringValue.equals(isPresent) == false)) {
            isPresent = stringValue;
            changed = true;
        }
        setChanged(changed, ISPRESENT);
        
        // Only direct children are scanned, not deeper descendants. The instanceof test skips text
        // and comment nodes between elements before the cast.
        ledList = doc.getChildNodes();        
        num = ledList.getLength();
        for (int i = 0; i < num; i++) {
            if (!(ledList.item(i) instanceof Element)) {
                continue;
            }
            led = (Element)ledList.item(i);
            if (led.getTagName().equals("LED")) {
                stringValue = led.getAttribute("name");
                String id = led.getAttribute("id");
                if (stringValue != null) {
                    String value;
                    long bitFlag = 0L;
                    changed = false;
                    // Status and error count are joined into one string, e.g. status "2" and
                    // nb_error "5" give "2,5", so a change in either counts as a change.
                    value = led.getAttribute("status") + ',' + led.getAttribute("nb_error");
                    if (stringValue.equals("multiplex")) {
                        if (value.equals(multiplex) == false) {
                            multiplex = value;
                            // The LED id is stored only when the value changes, so each log id
                            // stays paired with the report that set the current value.
                            multiplexLogId = id;
                            changed = true;
                        }
                        bitFlag = MULTIPLEX;
                    }
                    else if (stringValue.equals("syntax")) {
                        if (value.equals(syntax) == false) {
                            syntax = value;
                            syntaxLogId = id;
                            changed = true;
                        }
                        bitFlag = SYNTAX;
                    }
                    else if (stringValue.equals("repetition")) {
                        if (value.equals(repetition) == false) {
                            repetition = value;
                            repetitionLogId = id;
                            changed = true;
                        }
                        bitFlag = REPETITION;
                    }
                    else if (stringValue.equals("timing")) {
                        if (value.equals(timing) == false) {
                            timing = value;
                            timingLogId = id;
                            changed = true;
                        }
                        bitFlag = TIMING;
                    }                                                                             
                    // A name outside the four recognised ones leaves bitFlag at 0 and gets no
                    // setChanged call. A recognised LED is reported even when its value is
                    // unchanged.
                    if (bitFlag != 0L) {
                        setChanged(changed, bitFlag);
                    }
                }
            }
        }
    }

    public void update(Element doc) {
        boolean changed = false;
        NodeList nodeList;

        // Each attribute below follows the same steps: compare it with the stored field, replace
        // the field if they differ, and report under that field's own flag.
        String stringValue = doc.getAttribute("id");
        if ((stringValue != null) && (stringValue.equals(id) == false)) {
            id = stringValue;
            changed = true;
        }
        setChanged(changed, ID);

        stringValue = doc.getAttribute("sid");
        changed = false;
        if ((stringValue != null) && (stringValue.equals(sid) == false)) {
            sid = stringValue;
            changed = true;
        }
        setChanged(changed, SID);

        stringValue = doc.getAttribute("name");
        changed = false;
        if ((stringValue != null) && (stringValue.equals(name) == false)) {
            name = stringValue;
            changed = true;
        }
        setChanged(changed, NAME);

        stringValue = doc.getAttribute("type");
        changed = false;
        if ((stringValue != null) && (stringValue.equals(type) == false)) {
            type = stringValue;
            changed = true;
        }
        setChanged(changed, TYPE);

        stringValue = doc.getAttribute("pmt_pid");
        changed = false;
        if ((stringValue != null) && (stringValue.equals(pmtPid) == false)) {
            pmtPid = stringValue;
            changed = true;
        }
        setChanged(changed, PMTPID);

        stringValue = doc.getAttribute("nb_error");
        changed = false;
        if ((stringValue != null) && (stringValue.equals(nbError) == false)) {
            nbError = stringValue;
            changed = true;
        }
        setChanged(changed, NBERROR);

        // getElementsByTagName searches all descendants in document order, so only the first
        // PROTOCOL found at any depth is used. With none, the PCR and PTS fields keep their
        // values.
        nodeList = doc.getElementsByTagName("PROTOCOL");
        if (nodeList.getLength() >= 1) {
            Element protocol = (Element)nodeList.item(0);
            updateProtocol(protocol);
        }
    }

    public void updateProtocol(Element doc) {
        NodeList nodeList = doc.getElementsByTagName("LED");
        Element element;
        String stringValue;
        int num = nodeList.getLength();
        for (int i = 0; i < num; i++) {
            element = (Element)nodeList.item(i);
            stringValue = element.getAttribute("name");
            String id = element.getAttribute("id");
            if (stringValue != null) {
                try {
                    // If status is absent or not a decimal integer, parseInt throws. The catch
                    // then skips this LED without touching any field.
                    int value = Integer.parseInt(element.getAttribute("status"));
                    boolean changed = false;
                    long bitFlag = 0L;
                    // Unlike updateTS, setChanged runs here only when the status differs. For
                    // example, stored pcrStatus 0 and status "1" set it to 1 and report PCR, while
                    // a repeated "1" reports nothing.
                    if ((stringValue.equals("PCR")) && (value != pcrStatus)) {
                        pcrLogId = id;
                        pcrStatus = value;
                        bitFlag = PCR;
                        changed = true;
                    }
                    else if ((stringValue.equals("PTS")) && (value != ptsStatus)) {
                        ptsLogId = id;
                        ptsStatus = value;
                        bitFlag = PTS;
                        changed = true;
                    }
                    if (bitFlag != 0L) {
                        setChanged(changed, bitFlag);
                    }
                }
                catch (Exception ex) {
                    // do nothing
                }
            }
        }
    }

}
