package com.ralnoro.etl.models.data;

/**
 * A temporary table that a transform makes as its output.
 */
public interface IWorkTable extends IPhysicalTable
{
	String getID();
}
