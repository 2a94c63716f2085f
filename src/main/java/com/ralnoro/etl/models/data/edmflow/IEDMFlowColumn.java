package com.ralnoro.etl.models.data.edmflow;

import com.ralnoro.etl.models.data.IGeneratedTableColumn;

/**
 * A column of a decision flow table.
 */
public interface IEDMFlowColumn extends IGeneratedTableColumn
{
}
