package com.ralnoro.etl.models.other;

/**
 * A server is not defined well enough to run code on.
 */
public class BadServerDefinitionException extends Exception
{
	public BadServerDefinitionException(String message)
	{
		super(message);
	}
}
