/*
 * Creates the model's columns, properties, work tables and physical tables; each method takes the
 * id of the object the new one belongs to, and a caller may pass null, as the example does for a
 * top-level table.
 */
package com.ralnoro.etl.models;

import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.other.IProperty;

/**
 * Creates the model's objects, each with a new id.
 */
public interface IObjectFactory
{
	IColumn createNewColumn(String containerId);

	IProperty createNewProperty(String containerId);

	IWorkTable createNewWorkTable(String containerId);

	IPhysicalTable createNewPhysicalTable(String containerId);
}
