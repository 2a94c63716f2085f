/*
 * Marks objects that transforms read and produce: each keeps a collection of producer transforms
 * that can be checked, added to and removed from, plus change listeners registered and removed
 * through the notify pair.
 */
package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IModelListener;
import com.ralnoro.etl.models.IPersistableObject;
import com.ralnoro.etl.models.job.IDataTransform;

/**
 * An object that transforms read and produce.
 */
public interface IDataObject extends IPersistableObject
{
	boolean containsInProducerTransforms(IDataTransform transform);

	void addProducerTransform(IDataTransform transform);

	void removeProducerTransform(IDataTransform transform);

	void addNotifyListener(IModelListener listener);

	void removeNotifyListener(IModelListener listener);
}
