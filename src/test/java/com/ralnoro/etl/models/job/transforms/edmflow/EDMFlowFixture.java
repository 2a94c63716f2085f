/*
 * Builds an in-memory decision flow in the repository. It is a Transformation with a name, a
 * folder path and a default version, and two version objects hang under its Versions association.
 * Each version has an input table, a results table and a statistics table, each with its columns.
 * Every child object's id is made by appending a suffix to its parent's getFQID(), so one call can
 * build the whole tree.
 */
package com.ralnoro.etl.models.job.transforms.edmflow;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdRepository;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Transformation;

/**
 * Registers a decision flow in the metadata repository, as the product that makes flows does.
 * Version 1.0 reads the columns id, income, age; version 2.0 reads id and income.
 */
class EDMFlowFixture
{
	static Transformation registerFlow(MdRepository repo, String id) throws MdException
	{
		Transformation flow = new Transformation(repo, id);
		flow.setPublicType("DecisionLogic");
		flow.setAttribute("Name", "Credit");
		flow.setAttribute("FolderPath", "/Shared Data/Decisions");
		flow.setAttribute("DefaultVersion", "1.0");
		// Both versions get results and statistics tables of the same shape; only the input
		// differs, and the version-switch checks rely on that.
		flow.getAssociation("Versions").add(version(repo, flow, "1.0", "id:1:8", "income:1:8", "age:1:8"));
		flow.getAssociation("Versions").add(version(repo, flow, "2.0", "id:1:8", "income:1:8"));
		return flow;
	}

	private static Root version(MdRepository repo, Root flow, String number, String... inputColumns) throws MdException
	{
		Root version = new Root(repo, flow.getFQID() + ".V" + number);
		version.setAttribute("Version", number);
		// The EDMCode text is what the generated-code checks look for inside the macro, so it has
		// to stay in step with those assertions.
		version.setAttribute("EDMCode", "%put EDM flow version " + number + ";\n");
		// The input table gets a null Type and the name INPUT_ plus the number, such as INPUT_1.0,
		// which later shows up as the input port's name.
		version.getAssociation("Tables").add(table(repo, version, "SOURCE_TABLE", "INPUT_" + number, null, inputColumns));
		version.getAssociation("Tables").add(table(repo, version, "RESULTS_TABLE", "RESULTS", "Output", "id:1:8", "decision:0:16"));
		version.getAssociation("Tables").add(table(repo, version, "STATS_TABLE", "STATS", "Statistics", "rule:0:32", "count:1:8"));
		return version;
	}

	private static Root table(MdRepository repo, Root version, String id, String name, String type, String... columns) throws MdException
	{
		Root table = new Root(repo, version.getFQID() + "." + id);
		table.setAttribute("ID", id);
		table.setAttribute("Name", name);
		table.setAttribute("Type", type);
		for (String c : columns)
		{
			// Each spec must be in name:type:length form; no default is filled in here, so a bare
			// name gives a one-element array and parts[1] throws ArrayIndexOutOfBoundsException.
			String[] parts = c.split(":");
			Root column = new Root(repo, table.getFQID() + "." + parts[0]);
			column.setAttribute("Name", parts[0]);
			column.setAttribute("Type", parts[1]);
			column.setAttribute("Length", parts[2]);
			table.getAssociation("Columns").add(column);
		}
		return table;
	}
}
