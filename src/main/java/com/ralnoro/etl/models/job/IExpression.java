package com.ralnoro.etl.models.job;

/**
 * An expression a mapping computes its target with.
 */
public interface IExpression
{
}
