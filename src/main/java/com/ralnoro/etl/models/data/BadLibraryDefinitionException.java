package com.ralnoro.etl.models.data;

/**
 * A table's library is not defined well enough to name the table.
 */
public class BadLibraryDefinitionException extends Exception
{
	public BadLibraryDefinitionException(String message)
	{
		super(message);
	}
}
