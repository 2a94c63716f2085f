/*
 * Stand-in for the services library's ServiceException: a checked exception raised by a
 * failed service call.
 */
package com.ralnoro.services;

public class ServiceException extends Exception
{
	public ServiceException(String message)
	{
		super(message);
	}
}
