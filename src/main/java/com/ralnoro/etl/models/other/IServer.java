package com.ralnoro.etl.models.other;

/**
 * A server that runs generated code or holds libraries.
 */
public interface IServer
{
	String getName();
}
