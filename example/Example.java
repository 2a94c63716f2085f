// Does the host's part: the job designer window that creates the model, the job and the
// transforms, and shows them. Run with the built classes on the class path.

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.data.edmflow.IEDMFlow;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformModel;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformOptionModel;
import com.ralnoro.etl.models.job.impl.BaseCodeSegment;
import com.ralnoro.etl.models.job.impl.BaseJob;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;
import com.ralnoro.etl.models.job.transforms.edmflow.EDMFlowTransformModel;
import com.ralnoro.etl.models.job.transforms.waitforcompletion.WaitForCompletionTransformModel;
import com.ralnoro.etl.models.other.impl.BaseServer;
import com.ralnoro.etl.models.prompts.IPromptDefinitionValue;
import com.ralnoro.metadata.remote.MdRepository;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Transformation;

import java.util.List;

public class Example
{
	/**
	 * Builds two transforms in one job, gives them a decision flow and source tables, prints their
	 * ports and code, then saves them and loads them into a second model to show that the loaded
	 * copies still give code and prompts.
	 */
	public static void main(String[] args) throws Exception
	{
		IModel model = new BaseModel();
		BaseJob job = new BaseJob();

		// Each transform takes a new id from the model; null is passed because the transform is
		// given no container id.
		EDMFlowTransformModel edm = new EDMFlowTransformModel(model.createIDForNewObject(null), model);
		edm.setJob(job);
		edm.addDefaultSettings();

		WaitForCompletionTransformModel wfc = new WaitForCompletionTransformModel(model.createIDForNewObject(null), model);
		wfc.setJob(job);
		wfc.addDefaultSettings();

		// Printed before any table is attached, so only the default ports show.
		print(edm);
		print(wfc);

		// The product that makes decision flows registers one in the metadata repository
		MdRepository repository = new MdRepository();
		// The adapter pairs a model with the repository; acquireObject turns a repository object
		// into a model object of that model.
		OMRAdapter omr = new OMRAdapter(model, repository);
		// registerFlow gives the Transformation PublicType DecisionLogic, the kind BaseEDMFlow
		// loads, which is why the cast to IEDMFlow is made.
		IEDMFlow flow = (IEDMFlow)omr.acquireObject(registerFlow(repository));
		edm.setEDMFlow(flow);
		// The version prints through DISUsageVersion.toString as major.minor, so the registered
		// "1.0" prints as 1.0.
		System.out.println("EDM flow " + flow.getName() + ", version " + edm.getEDMFlowVersion().getVersion());

		// Source tables: customers for the flow, two job status tables to wait on
		edm.addDataSource(edm.getSourcePorts().get(0), table(model, "CUSTOMERS", "id", "income", "age"));
		// Names with a colon give type and length, so the first three are character columns of
		// length 32; the last three have no colon and become numeric columns of length 8.
		String[] status = {"etls_handleName:0:32", "etls_machineId:0:32", "etls_status:0:32", "etls_startTime", "etls_endTime", "etls_jobRC"};
		wfc.addDataSource(wfc.getSourcePorts().get(0), table(model, "STATUS_A", status));
		// get(1) needs the transform to have at least two source ports by now.
		wfc.addDataSource(wfc.getSourcePorts().get(1), table(model, "STATUS_B", status));
		print(edm);
		System.out.println("EDM mappings: " + edm.getEDMFlowMappings().length);
		print(wfc);

		// The code of both transforms, for the default server
		for (AbstractMultiplePortTransformModel transform : new AbstractMultiplePortTransformModel[] {edm, wfc})
		{
			// A new segment per transform keeps the two transforms' code apart.
			BaseCodeSegment cs = new BaseCodeSegment(new BaseServer("SASApp"));
			transform.getCode(cs, false);
			System.out.println(cs);
		}

		// Save both transforms, then load them into a new model
		edm.saveToOMR(omr);
		wfc.saveToOMR(omr);
		// A second model with its own adapter over the same repository, so the loaded transforms
		// are new objects, not the ones saved.
		IModel model2 = new BaseModel();
		OMRAdapter omr2 = new OMRAdapter(model2, repository);
		// Saved objects are found again in the repository under the transform's id.
		EDMFlowTransformModel loadedEdm = (EDMFlowTransformModel)omr2.acquireObject(repository.getObject(edm.getID()));
		WaitForCompletionTransformModel loadedWfc = (WaitForCompletionTransformModel)omr2.acquireObject(repository.getObject(wfc.getID()));
		System.out.println("Loaded " + loadedEdm.getName() + " and " + loadedWfc.getName() + "; the loaded EDM transform's code:");
		BaseCodeSegment cs = new BaseCodeSegment(new BaseServer("SASApp"));
		loadedEdm.getCode(cs, false);
		System.out.println(cs);

		// The options dialog: the loaded wait-for-completion transform's prompts, then its wait type set to any job
		AbstractMultiplePortTransformOptionModel prompts = (AbstractMultiplePortTransformOptionModel)loadedWfc.getOptionModel();
		for (Object pdv : prompts.getPromptDefinitionValues())
		{
			IPromptDefinitionValue value = (IPromptDefinitionValue)pdv;
			System.out.println("Prompt " + value.getPromptDefinition().getPromptName() + " = " + value.getValue() + (value.isHidden() ? " (hidden)" : ""));
		}
		// The wait type is set through the option model and then read back from the transform.
		prompts.setOptionValue("WAITFORCOMPLETION", "_ANY_");
		System.out.println("Wait type: " + loadedWfc.getAnyOrAll());
	}

	/**
	 * @param columns each "name" (numeric, 8) or "name:type:length"
	 */
	static IPhysicalTable table(IModel model, String name, String... columns)
	{
		IPhysicalTable table = model.getObjectFactory().createNewPhysicalTable(null);
		table.setName(name);
		table.setLibref("DATA");
		for (String c : columns)
		{
			// A spec without a colon gets ":1:8" appended, so "income" splits to income, 1, 8:
			// numeric, length 8; a spec with a colon must give both type and length, or parts[2]
			// does not exist.
			String[] parts = (c.contains(":") ? c : c + ":1:8").split(":");
			// Each column is created with the table's id as its container.
			IColumn column = model.getObjectFactory().createNewColumn(table.getID());
			column.setName(parts[0]);
			column.setType(Integer.parseInt(parts[1]));
			column.setLength(Integer.parseInt(parts[2]));
			table.addColumn(column);
		}
		return table;
	}

	static Transformation registerFlow(MdRepository repository) throws Exception
	{
		Transformation flow = new Transformation(repository, "FLOW1");
		flow.setPublicType("DecisionLogic");
		flow.setAttribute("Name", "Credit");
		flow.setAttribute("FolderPath", "/Shared Data/Decisions");
		// DefaultVersion matches the Version set below, so the flow's default version is found:
		// "1.0" converts to DISUsageVersion(1, 0), equal to the loaded version.
		flow.setAttribute("DefaultVersion", "1.0");
		Root version = new Root(repository, "FLOW1.V1");
		version.setAttribute("Version", "1.0");
		// The code reads the macro variables ds_input_table and ds_output_table, which the
		// transform is to set.
		version.setAttribute("EDMCode", "proc sql; create table &ds_output_table as select id, case when income > 2*age then 'ACCEPT' else 'REFER' end as decision length=16 from &ds_input_table; quit;\n");
		flow.getAssociation("Versions").add(version);
		// Each row holds the table id, name and Type, then column specs "name:type:length";
		// SOURCE_TABLE becomes the flow's input, the other two its outputs in this order.
		String[][] tables = {{"SOURCE_TABLE", "CUSTOMERS", "", "id:1:8", "income:1:8", "age:1:8"},
				{"RESULTS_TABLE", "DECISIONS", "Output", "id:1:8", "decision:0:16"}, {"STATS_TABLE", "RULE_STATS", "Statistics", "rule:0:32", "count:1:8"}};
		for (String[] t : tables)
		{
			Root table = new Root(repository, "FLOW1.V1." + t[0]);
			table.setAttribute("ID", t[0]);
			table.setAttribute("Name", t[1]);
			table.setAttribute("Type", t[2]);
			// Starts at 3 to skip the id, name and type entries.
			for (int i = 3; i < t.length; i++)
			{
				String[] c = t[i].split(":");
				Root column = new Root(repository, table.getFQID() + "." + c[0]);
				column.setAttribute("Name", c[0]);
				column.setAttribute("Type", c[1]);
				column.setAttribute("Length", c[2]);
				table.getAssociation("Columns").add(column);
			}
			version.getAssociation("Tables").add(table);
		}
		return flow;
	}

	static void print(AbstractMultiplePortTransformModel transform)
	{
		System.out.println("Transform " + transform.getName());
		printPorts("source", transform.getSourcePorts());
		printPorts("target", transform.getTargetPorts());
		System.out.println();
	}

	static void printPorts(String kind, List<ITransformPort<?>> ports)
	{
		for (ITransformPort<?> port : ports)
		{
			System.out.println("  " + kind + " port " + port.getName() + ", partner " + port.getPartnerName() + ", " + (port.isOptional() ? "optional" : "required"));
			// A port without an object, or with one that is no table, prints only its summary
			// line.
			if (port.getObject() instanceof ITable)
			{
				ITable table = (ITable)port.getObject();
				System.out.println("    table " + table.getName());
				for (IColumn column : table.getColumns())
				{
					// Type 0 prints as character and any other type as numeric; a format shows
					// only when non-null and non-empty, a description when non-null.
					System.out.println("      " + column.getName() + " " + (column.getType() == 0 ? "character" : "numeric") + "(" + column.getLength() + ")" + (column.getFormat() == null || column.getFormat().isEmpty() ? "" : " format " + column.getFormat()) + (column.getDescription() == null ? "" : "  " + column.getDescription()));
				}
			}
		}
	}
}
