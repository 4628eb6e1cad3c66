package com.briberia.monako.dao.constraints;

import com.briberia.monako.data.bean.Bean;

/**
 * Throws when a data constraint is not respected
 * 
 * 
 */
public class DataConstraintException extends Exception {
	/**
	 * Generated serialversion UID
	 */
	private static final long serialVersionUID = 5030201206870694614L;
	private DataConstraintErrorEnum error;
	private Bean bean;
	
	/**
	 * 
	 * @param error
	 * @param bean
	 */
	public DataConstraintException(DataConstraintErrorEnum error, Bean bean) {
		// Same as below, with no cause.
		this(error, bean, null);
	}

	public DataConstraintException(DataConstraintErrorEnum error, Bean bean, Throwable e) {
		// error must not be null, because its name becomes the base message.
		super(error.getName(), e);
		this.error = error;
		this.bean = bean;
	}
	
	/**
	 * Gets the error value inside this exception
	 * 
	 * @return	The error value inside this exception
	 */
	public DataConstraintErrorEnum getError() {
		return error;
	}
	
	/**
	 * Gets the Bean that throws the error.
	 * Note that this can be the one that has been modified or deleted instead
	 * of the conflicting Bean.
	 * 
	 * @return	The Bean that throws the error or null is there is no bean attatched to this exception.
	 */
	public Bean getBean() {
		return bean;
	}

	public String getMessage() {
		if (bean == null) 
			return super.getMessage();
		// With a bean attached the message reads like "USER_NAME_NOT_UNIQUE: path=<path>,
		// friendlyName=<name>"; without a bean it is the bare name.
		return super.getMessage()+": path="+bean.getPath()+", friendlyName="+bean.getFriendlyName();
	}
}
