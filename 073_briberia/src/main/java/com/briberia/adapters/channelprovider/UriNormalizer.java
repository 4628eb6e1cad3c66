/*
 * Converts router source URIs between a fragment form, where name, source, level and alias are
 * joined by underscores after '#', and a path form that has level and source as segments. Each
 * direction tries the label pattern first and then the alias pattern. The input is returned
 * unchanged when neither pattern matches or an index does not fit in an int. Source and alias
 * indexes shift by one in each direction.
 */
package com.briberia.adapters.channelprovider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriNormalizer
{
	/**
	 * Group 1 is the name before '#', group 3 the zero-based source and group 4 the level; group 2
	 * is not used.
	 */
	private static final Pattern routerSourceLabelUriPattern = Pattern.compile("agent.9000://local/([^#]+)#([^_]+)_(\\d+)_(\\d+)_SRC");
	/**
	 * %1$s is written twice, so the name is also used as the fragment prefix.
	 */
	private static final String routerSourceLabelUriFormat = "agent.9000://local/%1$s#%1$s_%2$s_%3$s_SRC";
		
	private static final Pattern normalizedRouterSourceLabelUriPattern = Pattern.compile("agent.9000://local/([^/]+)/level(\\d+)/source(\\d+)/video#label");
	private static final String normalizedRouterSourceLabelUriFormat = "agent.9000://local/%s/level%s/source%s/video#label";
		
	private static final Pattern routerSourceAliasUriPattern = Pattern.compile("agent.9000://local/([^#]+)#([^_]+)_(\\d+)_(\\d+)_(\\d+)_src-alias");
	private static final String routerSourceAliasUriFormat = "agent.9000://local/%1$s#%1$s_%2$s_%3$s_%4$s_src-alias";
		
	private static final Pattern normalizedRouterSourceAliasUriPattern = Pattern.compile("agent.9000://local/([^/]+)/level(\\d+)/source(\\d+)/video#alias(\\d+)");
	private static final String normalizedRouterSourceAliasUriFormat = "agent.9000://local/%s/level%s/source%s/video#alias%s";

	public static String normalizeValue(String value)
	{
		if(value == null)
			return null;

		try
		{
			Matcher matcher = routerSourceLabelUriPattern.matcher(value);
			if(matcher.matches())
			{
				// Source index is zero-based here, one-based in the normalized form
				
				int level = Integer.parseInt(matcher.group(4));
				int source = Integer.parseInt(matcher.group(3)) + 1;
				return String.format(
					normalizedRouterSourceLabelUriFormat,
					matcher.group(1), level, source);
			}
			
			matcher = routerSourceAliasUriPattern.matcher(value);
			if(matcher.matches())
			{
				// Source and alias indexes are zero-based here, one-based in the normalized form
				
				int level = Integer.parseInt(matcher.group(4));
				int source = Integer.parseInt(matcher.group(3)) + 1;
				int aliasId = Integer.parseInt(matcher.group(5)) + 1;
				return String.format(
					normalizedRouterSourceAliasUriFormat,
					matcher.group(1), level, source, aliasId);
			}
		}
		catch(Exception e) {}

		return value;
	}
	
	public static String deNormalizeValue(String value)
	{
		if(value == null)
			return null;

		try
		{
			Matcher matcher = normalizedRouterSourceLabelUriPattern.matcher(value);
			if(matcher.matches())
			{
				// Source index is one-based here, zero-based in the router form
				
				int level = Integer.parseInt(matcher.group(2));
				int source = Integer.parseInt(matcher.group(3)) - 1;
				return String.format(
					routerSourceLabelUriFormat,
					matcher.group(1), source, level);
			}
			
			matcher = normalizedRouterSourceAliasUriPattern.matcher(value);
			if(matcher.matches())
			{
				// Source and alias indexes are one-based here, zero-based in the router form
				
				int level = Integer.parseInt(matcher.group(2));
				int source = Integer.parseInt(matcher.group(3)) - 1;
				int aliasId = Integer.parseInt(matcher.group(4)) - 1;
				return String.format(
					routerSourceAliasUriFormat,
					matcher.group(1), source, level, aliasId);
			}
		}
		catch(Exception e) {}

		return value;
	}
}
