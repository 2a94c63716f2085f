package com.ralnoro.etl.models.job.impl;

import java.util.ResourceBundle;

/**
 * The texts of this package, from messages.properties beside it.
 */
public class RB
{
	public static String getStringResource(String key)
	{
		return ResourceBundle.getBundle("com.ralnoro.etl.models.job.impl.messages").getString(key);
	}
}
