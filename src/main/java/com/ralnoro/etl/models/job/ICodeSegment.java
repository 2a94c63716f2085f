package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.other.IServer;

import java.util.List;

/**
 * Gathers generated SAS code.
 */
public interface ICodeSegment
{
	ICodeSegment addSourceCode(String code);

	/**
	 * Indents the lines that follow one step more.
	 */
	ICodeSegment indent();

	ICodeSegment unIndent();

	/**
	 * Adds the text as a comment line.
	 */
	void addCommentLine(String text);

	/**
	 * @return a comment line of the three texts
	 */
	String getCommentLine(String text1, String text2, String text3);

	/**
	 * Adds a comment line of the three texts.
	 */
	void genCommentLine(String text1, String text2, String text3);

	/**
	 * @return the value, made safe inside %nrquote
	 */
	String getEscapedMacroValue(String value);

	/**
	 * @return whether names that need it are quoted
	 */
	boolean isQuoting();

	IServer getDefaultServer();

	IServer getCurrentServer();

	/**
	 * @return a work table name not given before
	 */
	String getUniqueWorkTableName();

	/**
	 * Adds code that puts into the macro variable whether the table exists.
	 */
	void genTableExist(String table, String macroVar);

	/**
	 * @return the macro variable the last genTableExist set
	 */
	String getTableExistMacroVar();

	/**
	 * @return the names of the columns, quoted as needed, between the separator
	 */
	String makeColumnList(List columns, String separator, boolean quoting);

	/**
	 * Adds a call that sets the job's return code from the value.
	 */
	void genRCSetCall(String value);

	/**
	 * Defines the macros that parallel code calls, etls_waitFor among them.
	 */
	void genParallelMacros(IServer server, boolean signon, boolean rcSetSysccEnabled);
}
