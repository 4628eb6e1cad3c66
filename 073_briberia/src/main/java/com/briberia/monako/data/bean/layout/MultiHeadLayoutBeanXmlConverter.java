package com.briberia.monako.data.bean.layout;

import com.briberia.monako.data.bean.XmlBeanConverter;

/**
 * The XML converter that the DAO configuration names for the MultiHeadLayoutBeans.
 */
public class MultiHeadLayoutBeanXmlConverter extends XmlBeanConverter {
}
