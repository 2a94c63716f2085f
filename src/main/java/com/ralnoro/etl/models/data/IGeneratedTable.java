package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IModel;

/**
 * The definition of a table that a transform port generates.
 */
public interface IGeneratedTable<C extends IGeneratedTableColumn>
{
	/**
	 * @param source the transform's source table, or null
	 * @param model the model of the new table
	 * @param containerId the id of the object the new table belongs to
	 * @return a new table holding the definition's columns
	 */
	IPhysicalTable createNewTable(IPhysicalTable source, IModel model, String containerId);
}
