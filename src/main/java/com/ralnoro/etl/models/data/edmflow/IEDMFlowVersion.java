package com.ralnoro.etl.models.data.edmflow;

import com.ralnoro.etl.models.DISUsageVersion;
import com.ralnoro.services.ServiceException;

/**
 * One version of a decision flow: its code and its tables.
 */
public interface IEDMFlowVersion
{
	DISUsageVersion getVersion();

	/**
	 * @return the SAS code the version runs, reading the macro variables the transform sets
	 */
	String getEDMCode();

	/**
	 * @return the input table, id "SOURCE_TABLE"
	 */
	IEDMFlowTable getInput();

	/**
	 * @return the output tables, ids "RESULTS_TABLE" then "STATS_TABLE"
	 */
	IEDMFlowTable[] getOutputs();

	/**
	 * @return the output table with this id, or null
	 */
	IEDMFlowTable findOutputTable(String id);

	/**
	 * Reads the version from the metadata repository; a version read already keeps its tables
	 * and columns.
	 */
	void loadFromOMR() throws ServiceException;
}
