package com.briberia.monako.data.bean.room;

import com.briberia.monako.data.bean.XmlBeanConverter;

/**
 * The XML converter that the DAO configuration names for the RoomBeans.
 */
public class RoomBeanXmlConverter extends XmlBeanConverter {
}
