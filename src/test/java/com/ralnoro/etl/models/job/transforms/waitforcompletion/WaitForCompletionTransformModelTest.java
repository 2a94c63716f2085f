package com.ralnoro.etl.models.job.transforms.waitforcompletion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.IPhysicalTable;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.job.transforms.common.ITransformPort;

import org.junit.Test;

public class WaitForCompletionTransformModelTest
{
	private IModel m_model = new BaseModel();

	private WaitForCompletionTransformModel newTransform() throws Exception
	{
		WaitForCompletionTransformModel wfc = new WaitForCompletionTransformModel(m_model.createIDForNewObject(null), m_model);
		wfc.addDefaultSettings();
		return wfc;
	}

	@Test
	public void defaultSettingsGiveTwoSourcesAndAStatusWorkTable() throws Exception
	{
		WaitForCompletionTransformModel wfc = newTransform();
		assertEquals(2, wfc.getSourcePorts().size());
		for (ITransformPort<?> port : wfc.getSourcePorts())
		{
			assertFalse(port.isOptional());
			assertEquals(2, port.getMinimum());
		}
		assertEquals(1, wfc.getTargetPorts().size());
		ITransformPort<?> target = wfc.getTargetPorts().get(0);
		assertFalse(target.isOptional());
		assertEquals(1, target.getMaximum());

		IPhysicalTable table = (IPhysicalTable)target.getObject();
		assertEquals(wfc.getName(), table.getName());
		String[][] expected = {{"etls_handleName", "0", "32", ""}, {"etls_machineId", "0", "32", ""}, {"etls_startTime", "1", "8", "nldatmap."},
				{"etls_endTime", "1", "8", "nldatmap."}, {"etls_status", "0", "32", ""}, {"etls_jobRC", "1", "8", ""}};
		IColumn[] columns = table.getColumns();
		assertEquals(expected.length, columns.length);
		for (int i = 0; i < expected.length; i++)
		{
			assertEquals(expected[i][0], columns[i].getName());
			assertEquals(Integer.parseInt(expected[i][1]), columns[i].getType());
			assertEquals(Integer.parseInt(expected[i][2]), columns[i].getLength());
			assertEquals(expected[i][3], columns[i].getFormat());
			assertEquals(RB.getStringResource("WaitForCompletionTransformModel.Column." + expected[i][0] + ".desc.txt"), columns[i].getDescription());
		}
		assertTrue(wfc.getOptionModel().getPromptDefinitionValue("GENERATEFORMATSINFORMATS").isHidden());
	}
}
