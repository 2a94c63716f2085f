/*
 * Stand-in for the metadata client's Transformation: a metadata object with a public type.
 */
package com.ralnoro.metadata.remote;

public class Transformation extends Root
{
	public Transformation(MdRepository repository, String fqid) throws MdException
	{
		super(repository, fqid);
	}

	public String getPublicType()
	{
		return getAttribute("PublicType");
	}

	public void setPublicType(String type)
	{
		setAttribute("PublicType", type);
	}
}
