package com.ralnoro.etl.models.job;

/**
 * A rule for mapping source columns to target columns.
 */
public interface IMappingRule
{
}
