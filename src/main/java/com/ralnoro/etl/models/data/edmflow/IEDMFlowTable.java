package com.ralnoro.etl.models.data.edmflow;

import com.ralnoro.etl.models.data.IGeneratedTable;

/**
 * A table of a decision flow version.
 */
public interface IEDMFlowTable extends IGeneratedTable<IEDMFlowColumn>
{
	String getID();

	String getName();

	String getDescription();

	/**
	 * @return the output's type, the default of the port's OUTPUT_TYPE property
	 */
	String getType();

	IEDMFlowColumn[] getColumns();
}
