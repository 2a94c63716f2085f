/*
 * Holds one shared wrapper around the java.util.logging logger of the models package; debug logs
 * at FINE with the throwable's own message, error at SEVERE.
 */
package com.ralnoro.etl.models.impl;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The models' logger.
 */
public class ModelLogger
{
	private static final ModelLogger s_default = new ModelLogger(Logger.getLogger("com.ralnoro.etl.models"));

	private Logger m_logger;

	private ModelLogger(Logger logger)
	{
		m_logger = logger;
	}

	public static ModelLogger getDefaultLogger()
	{
		return s_default;
	}

	public void debug(Throwable t)
	{
		m_logger.log(Level.FINE, t.getMessage(), t);
	}

	public void error(String message, Throwable t)
	{
		m_logger.log(Level.SEVERE, message, t);
	}
}
