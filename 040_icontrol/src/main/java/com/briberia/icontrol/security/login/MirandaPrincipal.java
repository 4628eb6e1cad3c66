package com.briberia.icontrol.security.login;

import java.io.Serializable;
import java.security.Principal;

import javax.naming.directory.DirContext;

/**
 * Authenticated subject capabilities.
 *
 */
public class MirandaPrincipal implements Principal, Serializable  {
	
	private static final long serialVersionUID = -671572634659451303L;
	private DirContext ctx;
	private String uid;
	
	public MirandaPrincipal(DirContext ctx, String uid) {
		this.ctx = ctx;
		this.uid = uid;
	}
	/**
	 * Two principals are equal if they share the same directory context.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else {
			return  (this == o) ||
			(o instanceof MirandaPrincipal) && 
				(((MirandaPrincipal) o).getContext() == getContext());
		}
	}
	/**
	 * @return the directory context of this principal
	 */
	public DirContext getContext() {
		return ctx;
	}

	/**
	 * @param ctx the directory context of this principal
	 */
	public void setContext(DirContext ctx) {
		this.ctx = ctx;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return getContext().hashCode();
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getName();
	}
	
	/**
	 * @return the user id, or null for an anonymous connection
	 */
	public String getName() {
		return this.uid;
	}

}
