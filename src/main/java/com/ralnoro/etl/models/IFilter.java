package com.ralnoro.etl.models;

/**
 * Decides which objects pass.
 */
public interface IFilter
{
	boolean pass(Object obj);
}
