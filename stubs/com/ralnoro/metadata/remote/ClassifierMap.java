/*
 * Stand-in for the metadata client's ClassifierMap: the transformation that a transform step
 * holds, with its role, its source specifications and its feature maps (mappings).
 */
package com.ralnoro.metadata.remote;

public class ClassifierMap extends Transformation
{
	public ClassifierMap(MdRepository repository, String fqid) throws MdException
	{
		super(repository, fqid);
	}

	public void setTransformRole(String role)
	{
		setAttribute("TransformRole", role);
	}

	public AssociationList getSourceSpecifications()
	{
		return getAssociation("SourceSpecifications");
	}

	public AssociationList getFeatureMaps()
	{
		return getAssociation("FeatureMaps");
	}
}
