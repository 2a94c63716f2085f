package com.ralnoro.etl.models;

import com.ralnoro.etl.models.impl.ModelEvent;

/**
 * Listens to the change events of model objects.
 */
public interface IModelListener
{
	void modelChanged(ModelEvent ev);
}
