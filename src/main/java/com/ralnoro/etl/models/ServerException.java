package com.ralnoro.etl.models;

/**
 * A server needed for code generation could not be found.
 */
public class ServerException extends Exception
{
	public ServerException(String message)
	{
		super(message);
	}
}
