package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IWorkTable;

/**
 * A temporary table in the WORK library.
 */
public class BaseWorkTable extends BasePhysicalTable implements IWorkTable
{
	public BaseWorkTable(String sID, IModel model)
	{
		super(sID, model);
	}
}
