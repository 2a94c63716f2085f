// Does the host's part: the job designer window that creates the model, the job and the
// transforms, and shows them. Run with the built classes on the class path.

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.job.impl.AbstractMultiplePortTransformModel;
import com.ralnoro.etl.models.job.impl.BaseJob;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;
import com.ralnoro.etl.models.job.transforms.edmflow.EDMFlowTransformModel;
import com.ralnoro.etl.models.job.transforms.waitforcompletion.WaitForCompletionTransformModel;

import java.util.List;

public class Example
{
	public static void main(String[] args) throws Exception
	{
		IModel model = new BaseModel();
		BaseJob job = new BaseJob();

		EDMFlowTransformModel edm = new EDMFlowTransformModel(model.createIDForNewObject(null), model);
		edm.setJob(job);
		edm.addDefaultSettings();

		WaitForCompletionTransformModel wfc = new WaitForCompletionTransformModel(model.createIDForNewObject(null), model);
		wfc.setJob(job);
		wfc.addDefaultSettings();

		print(edm);
		print(wfc);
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
			if (port.getObject() instanceof ITable)
			{
				ITable table = (ITable)port.getObject();
				System.out.println("    table " + table.getName());
				for (IColumn column : table.getColumns())
				{
					System.out.println("      " + column.getName() + " " + (column.getType() == 0 ? "character" : "numeric") + "(" + column.getLength() + ")" + (column.getFormat() == null || column.getFormat().isEmpty() ? "" : " format " + column.getFormat()) + "  " + column.getDescription());
				}
			}
		}
	}
}
