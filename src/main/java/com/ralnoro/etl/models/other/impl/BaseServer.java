/*
 * Holds a server name given at construction and returns it unchanged from getName.
 */
package com.ralnoro.etl.models.other.impl;

import com.ralnoro.etl.models.other.IServer;

/**
 * A server, by its name.
 */
public class BaseServer implements IServer
{
	private String m_sName;

	public BaseServer(String name)
	{
		m_sName = name;
	}

	public String getName()
	{
		return m_sName;
	}
}
