package com.ralnoro.etl.models.data;

/**
 * A column of a generated table's definition.
 */
public interface IGeneratedTableColumn
{
	String getName();
}
