/*
 * Stand-in for the metadata client's TransformationStep: a job step, holding its
 * transformations (its classifier map first).
 */
package com.ralnoro.metadata.remote;

public class TransformationStep extends Transformation
{
	public TransformationStep(MdRepository repository, String fqid) throws MdException
	{
		super(repository, fqid);
	}

	public AssociationList getTransformations()
	{
		return getAssociation("Transformations");
	}
}
