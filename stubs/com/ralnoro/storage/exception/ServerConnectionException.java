/*
 * Stand-in for the storage library's ServerConnectionException: a checked exception raised
 * when a server cannot be reached.
 */
package com.ralnoro.storage.exception;

public class ServerConnectionException extends Exception
{
	public ServerConnectionException(String message)
	{
		super(message);
	}
}
