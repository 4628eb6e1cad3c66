/*
 * Applies device XML replies to the inherited I/O state: updateIO reads attributes of one element,
 * updatePhysical reads the first CONTROLS and DATA elements, and updateSummaryData reads every LED
 * descendant. Each stored field is compared with the incoming value and replaced when it differs.
 * The outcome is then passed to setChanged with a per-field bit value, such as 2 for io_type or
 * 8192 for label. Numeric attributes that fail to parse are skipped silently, so the old value
 * stays and no flag is reported for it.
 */
package com.briberia.icontrol.asi.protocol.granite;

import com.briberia.icontrol.asi.ASIData;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/* default */ class IOData extends com.briberia.icontrol.asi.IOData {

  /**
   * The three string attributes are handled alike, and setChanged is called for each even when
   * nothing changed, passing false; tsid is reported only when it parses.
   */
  public void updateIO(Element doc) {
    String value = doc.getAttribute("io_type");
    boolean isChanged = false;
    if (value != null && !value.equals(this.ioType)) {
      this.ioType = value; 
      isChanged = true;
    }
    setChanged(isChanged, 2L);

    value = doc.getAttribute("analysis_type");
    isChanged = false;
    if (value != null && !value.equals(this.analysisType)) {
      this.analysisType = value; 
      isChanged = true;
    }
    setChanged(isChanged, 64L);

    value = doc.getAttribute("label");
    isChanged = false;
    if (value != null && !value.equals(this.name)) {
      this.name = value; 
      isChanged = true;
    }
    setChanged(isChanged, 8192L);

    value = doc.getAttribute("tsid");
    // A missing or non-numeric tsid makes parseInt throw; the empty catch leaves tsId untouched
    // and skips setChanged for 4096.
    try {
      isChanged = false;
      int tsId = Integer.parseInt(value);
      if (tsId != this.tsId) {
        this.tsId = tsId; 
        isChanged = true;
      }
      setChanged(isChanged, 4096L);
    } catch (Exception e) {
    }
  }

  /**
   * Only the first CONTROLS and first DATA elements are read; item(0) yields null when the tag is
   * absent, which the null checks cover.
   */
  public void updatePhysical(Element doc) {
    Element controls = (Element) doc.getElementsByTagName("CONTROLS").item(0);
    if (controls != null) {
      NodeList leds = controls.getElementsByTagName("LED");
      int num = leds.getLength();
      for (int i=0; i<num; i++) {
        Element led = (Element) leds.item(i);
        String ledName = led.getAttribute("name");
        if (ledName != null) {
          try {
            String status = led.getAttribute("status");
            int val = Integer.parseInt(status);
            boolean isChanged = false;
            // flag stays 0 for an unchanged or unknown LED name, so unlike updateIO no false
            // change is reported for it; e.g. CARRIER going from 0 to 1 stores 1 and reports 128.
            long flag = 0;

            if (ledName.equals("CARRIER") && val != this.carrierStatus) {
              this.carrierStatus = val;
              flag = 128L;
              isChanged = true;
            } else if (ledName.equals("DATA") && val != this.dataStatus) {
              this.dataStatus = val;
              flag = 256L;
              isChanged = true;
            } else if (ledName.equals("SYNC") && val != this.syncStatus) {
              this.syncStatus = val;
              flag = 512L;
              isChanged = true;
            }

            if (flag != 0) {
              setChanged(isChanged, flag);
            }

          } catch (Exception e) {
          }
        }
      }
    }


    Element data = (Element) doc.getElementsByTagName("DATA").item(0);
    if (data != null) {

      String asiMode = data.getAttribute("asi_mode");
      boolean isChanged = false;
      if (asiMode != null) {
        // interfaceData is created lazily; if it already holds a type other than ASIData, asi_mode
        // is ignored.
        if (this.interfaceData == null) {
          this.interfaceData = new ASIData();
        }
        if (this.interfaceData instanceof ASIData) {
          ASIData asiData = (ASIData) this.interfaceData;
          if (!asiMode.equals(asiData.asiMode)) {
            asiData.asiMode = asiMode;
            isChanged = true;
            // The change is recorded on the ASIData object itself with its own flag 1, and only
            // when the mode differs.
            asiData.setChanged(isChanged, 1L);
          }
        }
      }


      // transm_rate and packet_size are parsed in separate try blocks, so a bad rate does not
      // block the packet size update.
      try {
        int val = Integer.parseInt(data.getAttribute("transm_rate"));
        isChanged = false;
        if (val != this.transRate) {
          this.transRate = val;
          isChanged = true;
        }
        setChanged(isChanged, 2048L);
      } catch (Exception e) {
      }

      try {
        int val = Integer.parseInt(data.getAttribute("packet_size"));
        isChanged = false;
        if (val != this.packetSize) {
          this.packetSize = val;
          isChanged = true;
        }
        setChanged(isChanged, 1024L);
      } catch (Exception e) {
      }

    }
  }

  /**
   * Searches all LED descendants of doc, not only one CONTROLS block; if two LEDs share a name,
   * the later one's text is the one kept.
   */
  public void updateSummaryData(Element doc) {
    NodeList leds = doc.getElementsByTagName("LED");
    int num = leds.getLength();
    for (int i=0; i<num; i++) {
      Element led = (Element) leds.item(i);

      String ledName = led.getAttribute("name");
      if (ledName != null) {
        // Summary text is "<status>, <nb_error>"
        String attr = new StringBuffer()
        .append(led.getAttribute("status"))
        .append(", ")
        .append(led.getAttribute("nb_error")).toString();

        // Example: status 1 and nb_error 3 give "1, 3"; if pr1Status already equals that, base
        // stays 0 and setChanged is skipped.
        boolean isChanged = false;
        long base = 0;
        if (ledName.equals("PR1") && !attr.equals(this.pr1Status)) {
          this.pr1Status = attr;
          base = 4L;
          isChanged = true;
        } else if (ledName.equals("PR2") && !attr.equals(this.pr2Status)) {
          this.pr2Status = attr;
          base = 8L;
          isChanged = true;
        } else if (ledName.equals("PR3") && !attr.equals(this.pr3Status)) {
          this.pr3Status = attr;
          base = 16L;
          isChanged = true;
        } else if (ledName.equals("OTHER") && !attr.equals(this.otherStatus)) {
          this.otherStatus = attr;
          base = 32L;
          isChanged = true;
        } 

        if (base != 0) {
          setChanged(isChanged, base);
        }	
      }
    }
  }  
}
