package com.ralnoro.etl.models.job.impl;

/**
 * Code could not be generated.
 */
public class CodegenException extends Exception
{
	public CodegenException(String message)
	{
		super(message);
	}
}
