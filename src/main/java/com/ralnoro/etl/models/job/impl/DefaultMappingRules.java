package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.job.IMappingRule;

/**
 * The mapping rules used when none are given.
 */
public class DefaultMappingRules
{
	private static final IMappingRule[] s_aRules = new IMappingRule[0];

	/**
	 * @return the default rules: none, so that the transform alone decides what may be mapped
	 */
	public static IMappingRule[] getRules()
	{
		return s_aRules;
	}
}
