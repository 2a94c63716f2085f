/*
 * Holds a version as two ints compared by value: equals and hashCode use both parts, so versions
 * parsed from equal numbers match in list lookups, and toString writes major.minor.
 */
package com.ralnoro.etl.models;

/**
 * A version number of the form major.minor.
 */
public class DISUsageVersion
{
	private int m_iMajor;
	private int m_iMinor;

	public DISUsageVersion(int major, int minor)
	{
		m_iMajor = major;
		m_iMinor = minor;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof DISUsageVersion))
		{
			return false;
		}
		DISUsageVersion other = (DISUsageVersion)obj;
		return m_iMajor == other.m_iMajor && m_iMinor == other.m_iMinor;
	}

	public int hashCode()
	{
		// For version 2.1 this gives 2 * 31 + 1 = 63.
		return m_iMajor * 31 + m_iMinor;
	}

	public String toString()
	{
		return m_iMajor + "." + m_iMinor;
	}
}
