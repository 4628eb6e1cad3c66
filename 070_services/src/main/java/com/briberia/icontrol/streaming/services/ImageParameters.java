/*
 * Turns a capture device's controls into slider parameters and remembers the last-seen state of
 * each control by name. updateParameters uses that state to report only controls that are new or
 * have changed, and convertToSliderVal uses the stored minimum to shift a real value onto the
 * slider.
 */
package com.briberia.icontrol.streaming.services;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.streaming.tools.media.capture.MTCaptureDevice;

import java.util.HashMap;

class ImageParameters implements EncoderParameterKeys {
  HashMap m_CaptureControls;

  ImageParameters() {
    m_CaptureControls = new HashMap();
  }

  synchronized HashMap getCaptureControls() {
    return m_CaptureControls;
  }

  /**
   * On the first call, adds a parameter for every capture control to all_parameters.
   * Afterwards, returns the parameters of the controls that are new or have changed.
   */
  synchronized HashMap updateParameters(MTCaptureDevice captureDevice, HashMap all_parameters) {
    MTCaptureDevice.CaptureControl[] controls = captureDevice.getCaptureControls();
    int numControls = controls.length;
    HashMap newInfo = new HashMap();
    // The first call is recognized by an empty map, so if the device reports no controls, the next
    // call is again treated as the first.
    boolean init = (m_CaptureControls.size()==0);
    for (int i=0; i<numControls; i++) {
      MTCaptureDevice.CaptureControl control = controls[i];
      if (init) {
        MTParameter mtParam = createParameter(control);
        all_parameters.put(mtParam.getKey(), mtParam);
        // The map stores a CaptureControl built from the device's one, keyed by control.name,
        // while the parameter key adds "_INFO".
        m_CaptureControls.put(control.name, new MTCaptureDevice.CaptureControl(control));
      } else if (!m_CaptureControls.containsKey(control.name) ||
          !((MTCaptureDevice.CaptureControl)m_CaptureControls.get(control.name)).equals(control)) {
        // inconsistent value or key
        MTParameter mtParam = createParameter(control);
        newInfo.put(mtParam.getKey(), mtParam);
        m_CaptureControls.put(control.name, new MTCaptureDevice.CaptureControl(control));
      }
    }
    return newInfo;
  }

  int convertToSliderVal(String key, int realVal) {
    Object val = m_CaptureControls.get(key);
    MTCaptureDevice.CaptureControl aControl;
    if (val != null) {
      aControl = (MTCaptureDevice.CaptureControl)val;
      // Example: with a stored min of -50, a real value of 10 gives slider value 60; an unknown
      // key gives 0.
      int convertedVal = (int)(realVal - aControl.min);
      return convertedVal;
    } else {
      return 0;
    }

  }

  private MTParameter createParameter(MTCaptureDevice.CaptureControl control) {
    // Integer division of the range: min 0 and max 255 give a step of 2, and any range under 100
    // gives 0.
    int fstep = ((int)Math.abs(control.max - control.min))/100;
    MTSliderInfo sliderInfo = new MTSliderInfo(control.desc,
        control.min,
        control.max,
        1.0,
        fstep,
        control.def,
        "");
    MTParameter mtParam =
      new MTParameter(sliderInfo, 21, true, 2);
    mtParam.setKey(control.name+"_INFO");
    return mtParam;

  }

}
