package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.job.IJob;

/**
 * A job, whose transforms are given it with setJob.
 */
public class BaseJob implements IJob
{
	private boolean m_bRCSetSYSCCEnabled;

	public boolean isRCSetSYSCCEnabled()
	{
		return m_bRCSetSYSCCEnabled;
	}

	public void setRCSetSYSCCEnabled(boolean enabled)
	{
		m_bRCSetSYSCCEnabled = enabled;
	}
}
