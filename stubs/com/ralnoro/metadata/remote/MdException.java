/*
 * Stand-in for the metadata client's MdException: a failed metadata read or write.
 */
package com.ralnoro.metadata.remote;

public class MdException extends Exception
{
	public MdException(String message)
	{
		super(message);
	}

	public MdException(Throwable cause)
	{
		super(cause);
	}
}
