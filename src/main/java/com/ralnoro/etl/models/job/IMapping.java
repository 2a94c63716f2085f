package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IPersistableObject;

/**
 * A mapping of source columns to target columns of a transform.
 */
public interface IMapping extends IPersistableObject
{
	/**
	 * @return whether the mapping lost its target, so that it maps nothing
	 */
	boolean isDead();

	/**
	 * @return whether the mapping was made by hand rather than by matching names
	 */
	boolean isOrdinary();

	void addNotifyListener(IModelListener listener);

	void removeNotifyListener(IModelListener listener);
}
