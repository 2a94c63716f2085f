package com.ralnoro.etl.models.job.transforms.edmflow.mapping;

import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.data.edmflow.IEDMFlowTable;

/**
 * An object that maps source columns to the columns of EDM flow tables.
 */
public interface IEDMFlowMappingsContainer
{
	/**
	 * Maps the source table's columns to the same-named columns of the input table.
	 */
	void mapAllEDMFlowColumnsByName(ITable sourceTable, IEDMFlowTable inputTable);

	IEDMFlowMapping[] getEDMFlowMappings();

	int getSourceEDMFlowTableCount();

	IEDMFlowTable[] getSourceEDMFlowTables();
}
