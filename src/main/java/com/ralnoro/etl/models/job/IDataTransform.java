package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IPersistableObject;

/**
 * A transform that reads data objects and produces others.
 */
public interface IDataTransform extends IPersistableObject
{
	/**
	 * @return the option's value, or null when it was never set
	 */
	Object getOption(String name);
}
