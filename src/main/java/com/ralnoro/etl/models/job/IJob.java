package com.ralnoro.etl.models.job;

/**
 * The job that holds transforms.
 */
public interface IJob
{
	/**
	 * @return whether a step's return code is also put into SYSCC
	 */
	boolean isRCSetSYSCCEnabled();
}
