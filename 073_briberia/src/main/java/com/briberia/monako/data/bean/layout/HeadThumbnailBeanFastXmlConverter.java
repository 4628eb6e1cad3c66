package com.briberia.monako.data.bean.layout;

import com.briberia.monako.data.bean.XmlBeanConverter;

/**
 * The XML converter that the DAO configuration names for the HeadThumbnailBeans.
 */
public class HeadThumbnailBeanFastXmlConverter extends XmlBeanConverter {
}
