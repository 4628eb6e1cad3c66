package com.briberia.monako.data.bean.calibration;

import com.briberia.monako.data.bean.XmlBeanConverter;

/**
 * The XML converter that the DAO configuration names for the CalibrationBeans.
 */
public class CalibrationBeanFastXmlConverter extends XmlBeanConverter {
}
