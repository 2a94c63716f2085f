package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.job.ICodeSegment;
import com.ralnoro.etl.models.other.IServer;

import java.util.List;

/**
 * Gathers generated SAS code, indenting each line by three blanks per level.
 */
public class BaseCodeSegment implements ICodeSegment
{
	private static final String INDENT = "   ";

	private StringBuilder m_code = new StringBuilder();
	private int m_iIndent;
	private boolean m_bLineStart = true;
	private IServer m_defaultServer;
	private int m_iWorkTables;
	private String m_sTableExistMacroVar;

	public BaseCodeSegment(IServer defaultServer)
	{
		m_defaultServer = defaultServer;
	}

	/**
	 * @return the code gathered
	 */
	public String toString()
	{
		return m_code.toString();
	}

	/**
	 * Adds the code; null adds nothing.
	 */
	public ICodeSegment addSourceCode(String code)
	{
		for (char c : code == null ? new char[0] : code.toCharArray())
		{
			if (m_bLineStart && c != '\n')
			{
				for (int i = 0; i < m_iIndent; i++)
				{
					m_code.append(INDENT);
				}
			}
			m_code.append(c);
			m_bLineStart = c == '\n';
		}
		return this;
	}

	public ICodeSegment indent()
	{
		m_iIndent++;
		return this;
	}

	public ICodeSegment unIndent()
	{
		m_iIndent = Math.max(0, m_iIndent - 1);
		return this;
	}

	public void addCommentLine(String text)
	{
		addSourceCode("/* " + text + " */\n");
	}

	public String getCommentLine(String text1, String text2, String text3)
	{
		String text = text1 + text2 + (text3.length() > 0 ? " " + text3 : "");
		return "/* " + text.replaceAll("\\s+$", "") + " */\n";
	}

	public void genCommentLine(String text1, String text2, String text3)
	{
		addSourceCode(getCommentLine(text1, text2, text3));
	}

	/**
	 * Marks quotes and parentheses with %, so that unmatched ones are safe inside %nrquote.
	 */
	public String getEscapedMacroValue(String value)
	{
		return value.replaceAll("(['\"()%])", "%$1");
	}

	/**
	 * @return true: names that need quotes are always quoted
	 */
	public boolean isQuoting()
	{
		return true;
	}

	public IServer getDefaultServer()
	{
		return m_defaultServer;
	}

	public IServer getCurrentServer()
	{
		return m_defaultServer;
	}

	public String getUniqueWorkTableName()
	{
		return "etls_work" + (++m_iWorkTables);
	}

	/**
	 * Puts 1 into the macro variable when the table or view exists, else 0.
	 */
	public void genTableExist(String table, String macroVar)
	{
		m_sTableExistMacroVar = macroVar;
		addSourceCode("%let " + macroVar + " = %eval(%sysfunc(exist(" + table + ")) or %sysfunc(exist(" + table + ", VIEW)));\n");
	}

	public String getTableExistMacroVar()
	{
		return m_sTableExistMacroVar;
	}

	public String makeColumnList(List columns, String separator, boolean quoting)
	{
		StringBuilder list = new StringBuilder();
		for (Object column : columns)
		{
			list.append(list.length() > 0 ? separator : "").append(((IColumn)column).getColumnName(quoting, true));
		}
		return list.toString();
	}

	public void genRCSetCall(String value)
	{
		addSourceCode("%rcSet(" + value + ");\n\n");
	}

	/**
	 * Defines etls_waitFor, whose status settings come quoted: it waits for any or all of the jobs whose status is running in the
	 * status table, signs them off when asked, and writes their end time, status and return
	 * code (the macro variable handle_rc the job returned, else the unknown return code) back.
	 */
	public void genParallelMacros(IServer server, boolean signon, boolean rcSetSysccEnabled)
	{
		addSourceCode("%macro etls_waitFor(statusTable=, statusVariable=, runningStatusSetting=, handleVariable=,\n"
				+ "   completeStatusSetting=, endTimeVariable=, startTimeVariable=, waitType=_ALL_, signoff=1,\n"
				+ "   returnCodeVariable=, statusUnknownReturnCode=.);\n"
				+ "   %local handles i;\n"
				+ "   proc sql noprint;\n"
				+ "      select &handleVariable into :handles separated by ' ' from &statusTable\n"
				+ "         where &statusVariable = &runningStatusSetting and not missing(&startTimeVariable);\n"
				+ "   quit;\n"
				+ "   %if %length(&handles) = 0 %then %return;\n"
				+ "   waitfor &waitType &handles;\n"
				+ "   %if &signoff = 1 %then %do i = 1 %to %sysfunc(countw(&handles, %str( )));\n"
				+ "      signoff %scan(&handles, &i, %str( ));\n"
				+ "   %end;\n"
				+ "   data &statusTable;\n"
				+ "      modify &statusTable;\n"
				+ "      if &statusVariable = &runningStatusSetting then do;\n"
				+ "         &statusVariable = &completeStatusSetting;\n"
				+ "         &endTimeVariable = datetime();\n"
				+ "         if symexist(cats(&handleVariable, '_rc')) then &returnCodeVariable = input(symget(cats(&handleVariable, '_rc')), best.);\n"
				+ "         else &returnCodeVariable = &statusUnknownReturnCode;\n"
				+ "         replace;\n"
				+ "      end;\n"
				+ "   run;\n");
		if (rcSetSysccEnabled)
		{
			addSourceCode("   proc sql noprint;\n"
					+ "      select max(max(&returnCodeVariable), &syscc) into :syscc trimmed from &statusTable;\n"
					+ "   quit;\n");
		}
		addSourceCode("%mend etls_waitFor;\n\n");
	}
}
