/*
 * Splits driver script text into comment blocks and "_alarmmap_" sections, and turns each
 * section's if/else branches into AlarmMapRule objects on an AlarmMap. parse walks the text one
 * character at a time with a set of state flags for comment, header, body, condition and quote. It
 * calls processFunctionParameter once per header, processConditionString when each if(...) closes,
 * and processBody on closing braces. The rule field is shared: a condition or an else creates it,
 * and the branch body later fills its text and status. Results are keyed by start offset, so
 * getAlarmMaps returns comments and maps in source order once parse has run.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.SNMPUtil;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.AlarmMap;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.AlarmMapRule;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.SNMPMap;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class AlarmMapParser {
	/**
	 * Map currently being filled; replaced at each "_alarmmap_" marker, and every helper writes
	 * into it.
	 */
	private AlarmMap alarmMap;
	/**
	 * Rule that the next closing brace completes; set by processConditionString or by an else
	 * branch, cleared at the start of parse.
	 */
	private AlarmMapRule rule;
	/**
	 * Values are either comment text (String) or an AlarmMap, keyed by the offset where each
	 * starts in the parsed text.
	 */
	private SortedMap<Integer, Object> commentAndAllAlarmMaps;

	public void parse(String alarmMapCode) throws Exception {
		rule = null;
		int rl = alarmMapCode.length();
		boolean insideMultiLineCom = false;
		boolean insideSingleLineCom = false;
		int multiLineStart = 0;
		int singleLineStart = 0;
		boolean ifConditionGot = false;
		boolean quoteStarted = false;
		char quoteChar = 0;
		int braceCount = 0;
		int bracketCount = 0;
		StringBuilder tokenHolder = new StringBuilder();
		boolean alarmMapStart = false;
		boolean bodyStart = false;
		boolean conditionBodyStart = false;
		boolean ifConditionStart = false;
		String functionParam = "";
		boolean elseConditionGot = false;
		StringBuilder conditionString = new StringBuilder();
		int startOffset = 0;
		// Recreated on each call, so results of an earlier parse are dropped.
		commentAndAllAlarmMaps = new TreeMap<Integer, Object>();
		int i = 0;
		while (i < rl) {
			char inspect = alarmMapCode.charAt(i);

			// are we inside a comment? It could be single or multi line comment
			if (insideMultiLineCom) {
				// try to stop when we reach the end of comment
				while (i != rl && (alarmMapCode.charAt(i) != '*' || alarmMapCode.charAt(i + 1) != '/')) {
					i++;
				}
				insideMultiLineCom = false;
				// store the comment block against a key
				commentAndAllAlarmMaps.put(new Integer(multiLineStart), alarmMapCode.substring(multiLineStart, i + 2));
				i += 2;
				continue;
			} else if (insideSingleLineCom) {
				// single line comment stops at '\n' character
				do {
					i++;
				} while (i < rl && alarmMapCode.charAt(i) != '\n');
				insideSingleLineCom = false;
				// store the comment block against a key
				commentAndAllAlarmMaps.put(new Integer(singleLineStart), alarmMapCode.substring(singleLineStart, i));
				continue;
			}
			// determine if comment is about to start
			else if (inspect == '/' && (alarmMapCode.charAt(i + 1) == '/' || alarmMapCode.charAt(i + 1) == '*')) {
				// we will now enter inside a comment
				if (alarmMapCode.charAt(i + 1) == '*') {
					insideMultiLineCom = true;
					multiLineStart = i;
				} else {
					insideSingleLineCom = true;
					singleLineStart = i;
				}
				// Only moves onto the second comment character; the comment branches above consume
				// the rest on the next pass.
				i++;
				continue;
			}
			if (bodyStart) {
				// Quote tracking keeps braces and newlines inside string literals as plain text.
				if (!quoteStarted && (inspect == '"' || inspect == '\'')) {
					quoteStarted = true;
					quoteChar = inspect;
				} else if (quoteStarted && inspect == quoteChar)
					quoteStarted = false;
				// Newlines outside quotes, and tabs or carriage returns anywhere, are dropped.
				if (!quoteStarted && inspect == '\n' || inspect == '\t' || inspect == '\r') {
					i++;
					continue;
				} else if (!quoteStarted && inspect == '{') {
					// The brace after else adds a catch-all rule with mib value "Any" and default
					// operator and status; the body then fills it through the rule field.
					if (elseConditionGot) {
						rule = new AlarmMapRule();
						rule.setMibValue("Any");
						rule.setOperator(SNMPMap.DEFAULT_OPERATOR);
						rule.setText("{value}");
						rule.setStatus(SNMPMap.DEFAULT_GSM_STATUS);
						alarmMap.addAlarmMapRule(rule);
					} else if (!ifConditionGot && !elseConditionGot) {
						tokenHolder = new StringBuilder();
						conditionBodyStart = true;
					}
					braceCount++;
					i++;
					continue;
				} else if (!quoteStarted && inspect == '}') {
					braceCount--;
					i++;
					// While still nested, the collected body is applied to the current rule.
					if (braceCount > 0) {
						processBody(tokenHolder, false, rule);
						tokenHolder.delete(0, tokenHolder.toString().length());
					}
					if (braceCount == 0) {
						// At depth zero the map ends; leftover text outside branches goes to
						// processBody with no rule, so a text or status assignment there creates
						// an "Any" rule. A code-only map keeps its raw source from the marker
						// through this brace.
						if (!ifConditionGot) {
							processBody(tokenHolder, false, null);
							tokenHolder.delete(0, tokenHolder.toString().length());
						}
						braceCount = 0;
						bodyStart = false;
						if (alarmMap.isCodeOnly())
							alarmMap.setCode(alarmMapCode.substring(startOffset, i));
					}
					conditionBodyStart = false;
					continue;
				} else if (conditionBodyStart) {
					tokenHolder.append(inspect);
					i++;
					continue;
				} else if (!quoteStarted && inspect == 'i' && alarmMapCode.charAt(i + 1) == 'f'
						&& (i == 0 || !Character.isJavaIdentifierPart(alarmMapCode.charAt(i - 1)))
						&& (i + 2 >= rl || !Character.isJavaIdentifierPart(alarmMapCode.charAt(i + 2)))) {
					i += 2;
					ifConditionGot = true;
					elseConditionGot = false;
					continue;
				} else if (inspect == 'e' && alarmMapCode.charAt(i + 1) == 'l' && alarmMapCode.charAt(i + 2) == 's'
						&& alarmMapCode.charAt(i + 3) == 'e') {
					elseConditionGot = true;
					i += 4;
					continue;
				} else if (ifConditionGot && inspect == '(') {
					ifConditionStart = true;
					bracketCount++;
					i++;
					continue;
				} else if (ifConditionGot && inspect == ')') {
					bracketCount--;
					if (bracketCount == 0) {
						ifConditionStart = false;
						processConditionString(conditionString, functionParam);
						conditionString.delete(0, conditionString.toString().length());
						ifConditionGot = false;
					}
					i++;
					continue;
				} else if (ifConditionStart) {
					conditionString.append(inspect);
					i++;
					continue;
				}
				if (braceCount >= 0) {
					i++;
					tokenHolder.append(inspect);
				}
				continue;
			}
			// header of an alarm map: script name and function parameters up to the opening brace
			if (alarmMapStart) {
				// Header text before '=' becomes the script name; the rest up to '{' holds the
				// function signature.
				if (inspect == '\n' || inspect == '\t') {
					i++;
					continue;
				} else if (inspect == '{') {
					bodyStart = true;
					alarmMapStart = false;
					// The first parameter of the signature is the name every if condition must
					// compare against.
					functionParam = processFunctionParameter(tokenHolder);
					tokenHolder.delete(0, tokenHolder.toString().length());
					braceCount++;
					i++;
					continue;
				} else if (inspect == '=') {
					alarmMap.setAlarmMapScriptName(tokenHolder.toString());
					tokenHolder = new StringBuilder();
					i++;
					continue;
				} else {
					tokenHolder.append(inspect);
					i++;
					continue;
				}
			}
			// a new alarm map starts at the "_alarmmap_" marker
			if (!bodyStart && i + "_alarmmap_".length() < alarmMapCode.length()
					&& alarmMapCode.subSequence(i, i + "_alarmmap_".length()).equals("_alarmmap_")) {
				// i is not advanced, so the marker characters are collected by the header branch
				// as part of the script name text.
				startOffset = i;
				alarmMapStart = true;
				alarmMap = new AlarmMap();
				commentAndAllAlarmMaps.put(new Integer(i), alarmMap);
				continue;
			}
			i++;
		}
	}

	/**
	 * Returns the characters between the first '(' and the next ',' or ')', with spaces kept:
	 * "f(value, x)" gives "value"; no '(' gives "".
	 */
	private String processFunctionParameter(CharSequence tokenHolder) throws Exception {
		StringBuilder param = new StringBuilder();
		boolean paramStart = false;
		for (int i = 0, l = tokenHolder.length(); i < l; i++) {
			if (tokenHolder.charAt(i) == '(') {
				paramStart = true;
				continue;
			} else if (tokenHolder.charAt(i) == ',' || tokenHolder.charAt(i) == ')')
				break;
			else if (paramStart)
				param.append(tokenHolder.charAt(i));
		}
		return param.toString();
	}

	/**
	 * Splits on ';' and recognises statements starting with this.gsmAlarm.text or
	 * this.gsmAlarm.status; any other statement marks the map code-only. With no rule given, a
	 * fresh "Any" rule is added only once such a statement appears.
	 */
	private void processBody(CharSequence tokenHolder, boolean setRule, AlarmMapRule rule) throws Exception {
		byte alarmType = 0;
		boolean roolAlreadyAdded = rule != null;
		StringTokenizer tokenizer = new StringTokenizer(tokenHolder.toString(), ";");
		if (rule == null) {
			rule = new AlarmMapRule();
			rule.setMibValue("Any");
			rule.setOperator(SNMPMap.DEFAULT_OPERATOR);
			rule.setText("{value}");
			rule.setStatus(SNMPMap.DEFAULT_GSM_STATUS);
			if (setRule)
				alarmMap.addAlarmMapRule(rule);
		}
		while (tokenizer.hasMoreTokens()) {
			String data = tokenizer.nextToken().trim();
			if (data.indexOf("this.gsmAlarm.text") == 0) {
				boolean doubleQuoteStarted = false;
				// Bit 0x01 records a text assignment and 0x02 a status one; the map takes this
				// type only when it has no rules or its type is still 0.
				alarmType = (byte) (alarmType | 0x01);
				data = data.substring(data.indexOf('=') + 1).trim();

				// Replaces result, with any surrounding `" +` and `+ "`, by {value}: `"Temp " +
				// result + " C"` becomes `"Temp {value} C"`.
				data = data.replaceAll("(\\\"\\s*\\+)?\\s*result\\s*(\\+\\s*\\\")?", "{value}");

				// Add quotes in case of unquoted expressions
				if (!data.startsWith("\"")) {
					data = "\"" + data;
				}
				if (!data.endsWith("\"")) {
					data += "\"";
				}

				// Keeps only characters inside double quotes, minus tabs and line breaks, so `"a"
				// + "b"` gives "ab".
				StringBuilder result = new StringBuilder();
				for (int j = 0, length = data.length(); j < length; j++) {

					char ch = data.charAt(j);
					if (ch == '"') {
						doubleQuoteStarted = !doubleQuoteStarted;
					} else if (doubleQuoteStarted) {

						if (ch == '\t' || ch == '\r' || ch == '\n')
							continue;

						result.append(ch);
					}

				}

				setRule = true;
				if (!roolAlreadyAdded) {
					alarmMap.addAlarmMapRule(rule);
					roolAlreadyAdded = true;
				}
				if (setRule)
					rule.setText(result.toString().trim());
				continue;
			} else if (data.indexOf("this.gsmAlarm.status") == 0) {
				alarmType = (byte) (alarmType | 0x02);
				// Keeps the name after the last dot, e.g. "X.NAME" gives "NAME", which
				// SNMPUtil.valueForName converts.
				data = data.substring(data.lastIndexOf('.') + 1);
				setRule = true;
				if (setRule) {
					if (!roolAlreadyAdded) {
						alarmMap.addAlarmMapRule(rule);
						roolAlreadyAdded = true;
					}
					rule.setStatus(SNMPUtil.valueForName(data));
				}
				continue;
			} else
				alarmMap.setCodeOnly(true);
		}
		if (alarmMap.getAlarmMapRules().size() == 0 || alarmMap.getAlarmMapType() == 0)
			alarmMap.setAlarmMapType(alarmType);
		rule = null;
	}

	/**
	 * Characters '!', '=', '<' and '>' build the operator; text before the first of them is the
	 * compared parameter and text after, with quotes removed, is the mib value. "value >= '5'"
	 * gives parameter "value", operator ">=", mib value "5". An operator of length 0 or above 2,
	 * or a parameter other than functionParam, marks the map code-only.
	 */
	private String processConditionString(CharSequence conditionString, String functionParam) throws Exception {
		StringBuffer buffer = new StringBuffer();
		StringBuffer mibValue = new StringBuffer();
		boolean mibValueStart = false;
		StringBuffer conditionParam = new StringBuffer();
		for (int i = 0, rl = conditionString.toString().length(); i < rl; i++) {
			if (conditionString.charAt(i) == '!' || conditionString.charAt(i) == '='
					|| conditionString.charAt(i) == '<' || conditionString.charAt(i) == '>') {
				buffer.append(conditionString.charAt(i));
				mibValueStart = true;
			} else {
				if (mibValueStart) {
					if (conditionString.charAt(i) == '"' || conditionString.charAt(i) == '\'')
						continue;
					mibValue.append(conditionString.charAt(i));
				} else if (!mibValueStart) {
					conditionParam.append(conditionString.charAt(i));
				}
			}
		}
		if (buffer.length() < 1 || buffer.length() > 2) {
			alarmMap.setCodeOnly(true);
		}
		if (conditionParam.toString().trim().equals(functionParam)) {
			// The new rule becomes the field rule, so the following branch body sets its text and
			// status.
			rule = new AlarmMapRule();
			rule.setOperator(buffer.toString().trim());
			rule.setMibValue(mibValue.toString().trim());
			rule.setText("{value}");
			rule.setStatus(SNMPMap.DEFAULT_GSM_STATUS);
			alarmMap.addAlarmMapRule(rule);
		} else {
			alarmMap.setCodeOnly(true);
		}
		return conditionParam.toString().trim();
	}

	public List<Object> getAlarmMaps() {
		List<Object> commentAndAlarmMaps = new ArrayList<Object>(commentAndAllAlarmMaps.values());
		return commentAndAlarmMaps;
	}

}
