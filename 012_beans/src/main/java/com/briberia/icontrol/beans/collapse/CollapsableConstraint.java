/*
 * Holds one panel's size rule: a percentage of the container extent or a fixed pixel length, with
 * -1 marking whichever is unused.
 */
package com.briberia.icontrol.beans.collapse;

import java.io.Serializable;

public class CollapsableConstraint implements Serializable
{

private static final long	serialVersionUID	= -1369419569186952033L;

int							idx;

double						percentage			= -1;

int							length				= -1;

public CollapsableConstraint(int idx, double percentage)
{
	this.idx = idx;
	this.percentage = percentage;

}

public CollapsableConstraint(int idx, int length)
{
	this.idx = idx;
	this.length = length;
}

}
