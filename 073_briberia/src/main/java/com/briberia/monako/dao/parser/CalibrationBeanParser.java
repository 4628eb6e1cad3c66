package com.briberia.monako.dao.parser;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BinaryHolder;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.data.bean.calibration.CalibrationBeanFastXmlConverter;
import com.briberia.monako.map.bundle.UriBundleUtil;

import org.apache.commons.lang.SerializationUtils;

/**
 * Maps the slot id held at byte index 4 of a calibration bean's pcode: parsing turns the logical
 * id from the XML into a hard id, and serializing turns it back.
 */
public class CalibrationBeanParser extends CalibrationBeanFastXmlConverter {

    /**
     * The <code>Bean</code> is parsed from the XML string and the pcode for
     * the bean is updated with the correct hard slot ids before its returned
     * 
     * @param aXml Bean represented as a string of XML.
     * @return The deserialized calibration bean.
     */
    public Bean parse(String aXml) throws XmlParserException {
        CalibrationBean bean = (CalibrationBean) super.parse(aXml);

        // read the slot ids from the pcode and update them to
        // the correct hard ids
        BinaryHolder content = bean.getPcode();
        // A null pcode, or one shorter than five bytes, has no byte at index 4 and is returned
        // unchanged.
        if (content != null && content.getBinaryData().length >=5) {
            byte[] binaryContent = content.getBinaryData();
            byte logicalSlotId = binaryContent[4];
            // The mapped id is narrowed to a byte, so values above 127 or below -128 wrap.
            byte hardSlotId = (byte) UriBundleUtil.getInstance().getHardSlotId(logicalSlotId);
            binaryContent[4] = hardSlotId;
        }
        return bean;
    }

    /**
     * Before <code>toXmlString</code> in the super class is called, the pcode
     * of a copy of the bean is updated to have the correct logical ids before its
     * used
     * 
     * @param aBean A bean instance.
     *  
     * @return The XML representation of the calibration bean as a string.
     */
    public String toXmlString(Bean aBean) {
        CalibrationBean calibrationBean = (CalibrationBean) aBean;
        if (calibrationBean.getPcode() != null &&
                calibrationBean.getPcode().getBinaryData().length >=5) {
            // The mapping is written into a serialized clone, not into the caller's bean, whose
            // pcode keeps its hard id.
            CalibrationBean clonedCalibration = (CalibrationBean) SerializationUtils.clone(calibrationBean);
            BinaryHolder content = clonedCalibration.getPcode();
            byte[] binaryContent = content.getBinaryData();
            byte hardSlotId = binaryContent[4];
            byte logicalSlotId = (byte) UriBundleUtil.getInstance().getLogicalSlotId(hardSlotId);
            binaryContent[4] = logicalSlotId;
            return super.toXmlString(clonedCalibration);
        } else {
            // No slot id to map, so the bean is serialized as given.
            return super.toXmlString(calibrationBean);
        }
    }
}
