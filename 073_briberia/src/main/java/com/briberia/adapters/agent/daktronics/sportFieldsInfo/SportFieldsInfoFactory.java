/*
 * Creates the SportFieldsInfo for a sport by loading the class the enum names from this package
 * and calling its single-String constructor with the base URI.
 */
package com.briberia.adapters.agent.daktronics.sportFieldsInfo;

import com.briberia.adapters.agent.daktronics.DaktronicsSportsEnum;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

public class SportFieldsInfoFactory {

	private static final Logger log = Logger.getLogger(SportFieldsInfoFactory.class);
	private static final String SPORT_FIELD_INFO_CLASS_PACKAGE = "com.briberia.adapters.agent.daktronics.sportFieldsInfo.";
	public static SportFieldsInfo createSportFieldsInfo(DaktronicsSportsEnum sportEnum, String baseURI) {
		
		String sportClassName = SPORT_FIELD_INFO_CLASS_PACKAGE + sportEnum.getFieldsInfoClassName();
		
		// Any failure here is logged and turns into a null result, such as a missing class or
		// constructor, a class that does not implement SportFieldsInfo, or a null baseURI. A null
		// sportEnum throws before the try.
		try {
			Class<?> curr = Class.forName(sportClassName);
			Class<?>[] argTypes = new Class[] { String.class };
			Constructor<?> constructor = curr.getDeclaredConstructor(argTypes);
			Object[] arguments = new Object[] {new String(baseURI)};
			return (SportFieldsInfo) constructor.newInstance(arguments);
		}
		catch (Exception ex) {
			log.error("Error creating the SportFieldsInfo classes for this type of sport: " + sportEnum.getFieldsInfoClassName());
			return null;
		}
		
	}
}
