/*
 * Scans script text one character at a time and turns each `_trapmap_` block into a TrapMap model,
 * recording every comment it passes along the way. parse drives a state machine of flags and brace
 * counters. Top-level if conditions go to extractTrapOID, ifs inside a for body go to
 * processCondition, nested if/else bodies go to processInnerIfBody, and assignment statements go
 * to processIfBody. These helpers share the trapMap, rule, trapOIDs, isUnderIf and lastOID fields,
 * so they only work during parse after a TrapMap has been started. Anything the parser cannot
 * model marks the map code-only, and then the raw block text is kept instead of the extracted
 * settings.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.SNMPUtil;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.SNMPMap;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.TrapMap;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.TrapMapVariableBindingRule;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.TrapOIDInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class TrapMapParser {

	/**
	 * Map being filled; replaced at each `_trapmap_` marker and read by every helper.
	 */
	private TrapMap trapMap;
	/**
	 * Rule built by processInnerIfBody; processIfBody writes text and status into it. It is set
	 * back to null when a block closes, so later statements go to TrapOIDInfo entries instead.
	 */
	private TrapMapVariableBindingRule rule;
	/**
	 * Null until parse has run.
	 */
	private List<Object> commentAndAllTrapMaps; //Contains comment and TrapMap objects in the code sequence.
	
	/**
	 * OIDs from a top-level if condition that have not been used yet. processIfBody takes them
	 * from the front, and a `for` turns any that remain into TrapOIDInfo entries.
	 */
	List<String> trapOIDs = new ArrayList<String>();
	/**
	 * Set by processCondition; true only when the inner if compared against a concrete OID, which
	 * makes parse hand that if's body to processInnerIfBody.
	 */
	volatile boolean isUnderIf = false;
	/**
	 * OID from the latest such condition; it is the varbind key of every rule built after it.
	 */
	volatile String lastOID = "";
	
	public void parse(String trapMapCode){
		
		boolean trapMapStart = false;
		boolean bodyStart = false;
		boolean forStarted = false;
		boolean forBodyStart = false;
		boolean ifStarted = false;
		boolean ifBodyStart = false;
		boolean quoteStarted = false;
		char quoteChar = 0;
		boolean trapOIDBody = false;
		
		// braceCount is the brace depth in the current trapmap body, and reaching 0 ends the
		// block. bracketCount counts parentheses of for and if headers.
		int braceCount = 0;
		int bracketCount = 0;
		int forBraceCount = 0;
		
		StringBuffer tokenHolder = new StringBuffer();

		boolean insideMultiLineCom = false;
		boolean insideSingleLineCom = false;
		int multiLineStart = 0;
		int singleLineStart = 0;
		// Offset of the current `_trapmap_` marker, used to slice the raw code of code-only maps.
		int startOffset = 0;
		
		// Keyed by start offset, so comments and maps come out in source order.
		SortedMap<Integer, Object> commentAndTrapMaps = 
			new TreeMap<Integer, Object>();
		
		for(int i = 0, length = trapMapCode.length(); i < length;){
			
			char inspect = trapMapCode.charAt(i);
			
			if(insideMultiLineCom){
				for(;i!=length;i++)
					if(trapMapCode.charAt(i)=='*'){
						if(trapMapCode.charAt(i+1)=='/')
							break;
					}
				insideMultiLineCom = false;
				commentAndTrapMaps.put(new Integer(multiLineStart), 
						trapMapCode.substring(multiLineStart, i+2));
				i += 2;
				continue;
			}else if(insideSingleLineCom){
				// The comment ends before the newline, which is left for the main loop.
				while(true){
					i++;
					if(i==length || trapMapCode.charAt(i)=='\n')
						break;
				}
				insideSingleLineCom = false;
				commentAndTrapMaps.put(new Integer(singleLineStart), 
						trapMapCode.substring(singleLineStart, i));
				continue;
			}
			
			// Checked before any body state, so comments are captured both inside and outside
			// trapmap bodies.
			if(inspect=='/' && 
					(trapMapCode.charAt(i+1)=='/' || trapMapCode.charAt(i+1)=='*')){
				if(trapMapCode.charAt(i+1)=='*'){
					insideMultiLineCom = true;
					multiLineStart = i;
				}else{
					insideSingleLineCom = true;
					singleLineStart = i;
				}
				i++;
				continue;
			}
			
			if(bodyStart){
				
				if(!quoteStarted && (inspect=='\"' || inspect=='\'')){
					quoteStarted = true;
					quoteChar = inspect;
				}else if(quoteStarted && inspect==quoteChar){
					quoteStarted = false;
				}
				// Spaces are dropped only outside quotes, for and if headers, and if bodies. This
				// keeps the spaces of a header such as `var oid in event.variables` for the exact
				// comparison below. Newlines and tabs are always dropped.
				if((!quoteStarted && !forStarted && !ifStarted && !ifBodyStart && inspect==' ')||
						inspect=='\n' || inspect=='\t'){
					i++;
					continue;
				}
				else if(inspect=='f' && 
						trapMapCode.charAt(i+1)=='o' && 
						trapMapCode.charAt(i+2)=='r' && 
						!quoteStarted && isKeywordAt(trapMapCode, i, "for")){
					
					i += 3;
					forStarted = true;
					trapOIDBody = false;
					
					// OIDs still queued from a preceding top-level if become TrapOIDInfo entries
					// with no text or status.
					if(trapOIDs.size() > 0){
						int size = trapOIDs.size();
						for(int j=0; j < size; j++){
							TrapOIDInfo trapInfo = new TrapOIDInfo();
							trapInfo.setTrapOID(trapOIDs.get(j));
							trapMap.setTrapOIDInfo(trapInfo);
						}
						trapOIDs.clear();
					}
					continue;
				}				
				else if(forStarted && inspect=='('){
					// Text gathered before a for header is a statement the parser does not model.
					if(tokenHolder.toString().trim().length() > 0){
						trapMap.setCodeOnly(true);
					}
					bracketCount++;
					i++;
					continue;
				}
				else if(forStarted && inspect==')'){
					--bracketCount;
					i++;
					
					if(bracketCount==0){						
						// Only the exact header `var oid in event.variables` is modelled; any
						// other loop makes the map code-only.
						if(!tokenHolder.toString().trim().
								equals("var oid in event.variables")){
							trapMap.setCodeOnly(true);
						}
						
						tokenHolder.delete(0, tokenHolder.length());
					}
					continue;
				}
				else if(!quoteStarted && inspect=='{'){
					
					// forBraceCount is the depth inside the for body, so a closing brace that
					// drops below it ends the body.
					if(!forBodyStart && forStarted){
						forBodyStart = true;
						forBraceCount = braceCount + 1;
						forStarted = false;
					}else if(ifStarted){
						ifBodyStart = true;
						ifStarted = false;
					}					
					braceCount++;
					i++;
					continue;
				}	
				else if(ifBodyStart){

					// Copies the if body up to and including its matching '}', the point where
					// tempBraceCount reaches -1. This consumes the body, so the main loop never
					// sees those braces, and braceCount is lowered for the '{' counted earlier.
					StringBuffer buffer = new StringBuffer();
					int tempBraceCount = 0;
					
					while(tempBraceCount >= 0){
						
						char token = trapMapCode.charAt(i++);
						buffer.append(token);
						
						if(token=='{')
							tempBraceCount++;
						else if(token=='}')
							tempBraceCount--;
					}
					
					--braceCount;
					
					ifBodyStart = false;
					
					// Only bodies whose condition named a concrete OID are parsed; the rest are
					// consumed and ignored.
					if(isUnderIf)
						processInnerIfBody(buffer);
					
					continue;
				}
				else if(!quoteStarted && inspect=='}'){
					--braceCount;
					i++;
					if(forBodyStart && braceCount < forBraceCount)
						forBodyStart = false;
					
					// Statements gathered since the last brace belong to the block just closed,
					// for example a top-level if whose OID is still queued.
					if(StringUtils.isNotBlank(tokenHolder.toString().trim())){
						processIfBody(tokenHolder, trapOIDBody);
						tokenHolder.delete(0, tokenHolder.length());
						trapOIDBody = false;
					}
					
					// The trapmap block has ended. State is reset and, if the map is code-only,
					// the text from the marker through this brace becomes its code while the
					// extracted settings are dropped.
					if(braceCount==0){
						
						trapMapStart = false;
						bodyStart = false;
						forStarted = false;
						forBodyStart = false;
						ifStarted = false;
						ifBodyStart = false;
						quoteStarted = false;
						braceCount = 0;
						bracketCount = 0;
						trapOIDBody = false;	
						rule = null;
						trapOIDs.clear();
						
						if(trapMap.isCodeOnly()){
							trapMap.setCode(trapMapCode.substring(startOffset, i));
							
							//Clear all SNMPTrap Settings
							trapMap.clearTrapOIDInfoList();
							trapMap.clearTrapMapRules();
						}
						
						startOffset = i;	
						
						tokenHolder.delete(0, tokenHolder.length());
						
						continue;
					}else if(ifBodyStart){
						
						processIfBody(tokenHolder, false);
						ifBodyStart = false;
						tokenHolder.delete(0, tokenHolder.length());
					}		
					
					continue;
				}
				else if(inspect=='i' && trapMapCode.charAt(i+1)=='f' && 
						!quoteStarted && isKeywordAt(trapMapCode, i, "if")){
					
					// Inside a for body, an if begins a per-variable condition handled by the '('
					// and ')' branches below.
					if(forBodyStart){
						ifStarted = true;
						i += 2;
						continue;
					}
					
					// Otherwise this is a top-level if on the trap OID: the condition text after
					// '(' up to '{' goes to extractTrapOID, and the statements that follow are
					// flagged as trapOIDBody.
					if(StringUtils.isNotBlank(tokenHolder.toString())){
						trapMap.setCodeOnly(true);
					}
					
					while(trapMapCode.charAt(i++)!='(');
					
					for(;trapMapCode.charAt(i)!='{';i++){
						tokenHolder.append(trapMapCode.charAt(i));
					}
					
					List<String> trapOids = extractTrapOID(tokenHolder);
							
					// Every extracted OID is queued in order; processIfBody consumes one for each
					// body it turns into a TrapOIDInfo.
					if(trapOids.size() > 1){
						int size = trapOids.size();
						for(int j = 0; j < size; j++)
							trapOIDs.add(trapOids.get(j));
					}else{
						trapOIDs.add(trapOids.get(0));
					}
					
					trapOIDBody = true;

					tokenHolder.delete(0, tokenHolder.toString().length());
					continue;
				}
				else if(ifStarted && inspect=='('){
					bracketCount++;
					i++;
					continue;
				}
				else if(ifStarted && inspect==')'){
					
					--bracketCount;
					
					// At the header's closing parenthesis the condition goes to processCondition;
					// for example `oid == "1.2.3"` sets lastOID to 1.2.3.
					if(bracketCount==0){
						processCondition(tokenHolder);
						tokenHolder.delete(0, tokenHolder.length());
					}
					
					i++;
					continue;
				}
				else if(inspect=='e' && trapMapCode.charAt(i+1)=='l' &&
						trapMapCode.charAt(i+2)=='s' && trapMapCode.charAt(i+3)=='e' &&
						!quoteStarted && isKeywordAt(trapMapCode, i, "else"))
				{
					// Only the keyword is skipped; its '{' then goes through the brace branch.
					i+=4;
					continue;
				}
				else{
					tokenHolder.append(inspect);
					i++;
					continue;
				}
			}
			
			if(trapMapStart){
				if(inspect=='\n' || inspect=='\t'){
					i++;
					continue;
				}
				// '{' ends the header and opens the body at depth 1.
				if(inspect=='{'){
					bodyStart = true;
					trapMapStart = false;
					tokenHolder.delete(0, tokenHolder.toString().length());
					braceCount++;
					i++;
					continue;
				}					
				// Everything from the marker up to '=', spaces included, becomes the script name.
				if(inspect=='='){
					trapMap.setTrapMapScriptName(tokenHolder.toString());
					tokenHolder = new StringBuffer();
					i++;
					continue;
				}
				tokenHolder.append(inspect);
				i++;
				continue;
			}

			if(!bodyStart){
				// A marker is only matched outside bodies. i is not advanced on a match, so the
				// marker's own characters are collected by the trapMapStart branch.
				if((i + "_trapmap_".length())<trapMapCode.length()){						
					if(trapMapCode.subSequence(i, i + "_trapmap_".length()).
							equals("_trapmap_"))
					{
						trapMapStart = true;
						startOffset = i;
						
						trapMap = new TrapMap();
						commentAndTrapMaps.put(new Integer(i), trapMap);
						continue;
					}
				}	
			}
			i++;					
		}
		commentAndAllTrapMaps = new ArrayList<Object>(commentAndTrapMaps.values());
	}

	/**
	 * Splits a top-level condition at operator characters, ignoring spaces, newlines and quotes,
	 * with operands alternating from the left side. Operands equal to null or event.trapOID are
	 * dropped. Any other left side marks the map code-only, while right sides and the operand
	 * before ')' are returned. Example: `event.trapOID=="1.2"||event.trapOID=="1.3")` gives [1.2,
	 * 1.3].
	 */
	private List<String> extractTrapOID(StringBuffer conditionString) {

		List<String> trapOids = new ArrayList<String>();
		
		boolean lhs = true;
		StringBuffer conditionParam = new StringBuffer();
		StringBuffer operator = new StringBuffer();
		
		for(int i = 0, length = conditionString.length(); i < length; i++){
			
			char token = conditionString.charAt(i);
			if(token == ' '|| token == '\n'){
				continue;
			}
			else if( token=='!' || token=='=' ||
				token=='<' || token=='>' ||
				token=='&' || token=='|')
			{
				operator.append(token);
				
				if(conditionParam.toString().trim().equals("null") ||
					conditionParam.toString().trim().equals("event.trapOID")){
					conditionParam.delete(0, conditionParam.length());
					lhs = !lhs;
					continue;
				}
				
				String parameter = conditionParam.toString();
				if(parameter.length()>0){
					
					if(lhs){
						if(!parameter.equals("event.trapOID")){
							trapMap.setCodeOnly(true);
						}
					}else{
						trapOids.add(conditionParam.toString());
						conditionParam.delete(0, conditionParam.length());
					}				
					lhs = !lhs;
				}
				
			}else if(token=='\"' || token=='\'' || token==')'){
				if(token==')')
					trapOids.add(conditionParam.toString());
				continue;
			}
			else{
				conditionParam.append(token);
			}
		}		
		
		return trapOids ;
	}
	
	/**
	 * Handles the body of a for-loop if. Each nested `if(event.variables[oid] op value)` or `else`
	 * adds a rule keyed by lastOID at its '{', and the statements before each '}' go to
	 * processIfBody, which writes them into that rule. For `if(event.variables[oid] > 5){`, the
	 * operator is ">" and the MIB value is "5". Without any nested if, each '}' adds a default
	 * "Any" rule.
	 */
	private void processInnerIfBody(StringBuffer buffer) {
		
		boolean ifStarted = false;
		boolean elseStarted = false;
		boolean isUnderQuote  = false;
		char quoteChar = 0;
		boolean ifCountered = false;
		boolean ifConditionStatementStarted = false;
		boolean mibValueStart = false;
		
		StringBuilder tokenBuffer = new StringBuilder();
		StringBuilder operator = new StringBuilder();
		StringBuilder mibValue = new StringBuilder();
		
		for(int i = 0, length = buffer.length(); i < length;){
			
			char token = buffer.charAt(i);
			
			if(!isUnderQuote && 
					(token=='\n' || token=='\t' || token==' ')){
				
				++i;
				continue;
			}
			else if(token=='i' && buffer.charAt(i+1)=='f' && 
					(buffer.charAt(i+2)==' '|| buffer.charAt(i+2)=='(')){
				
				i += 2;
				ifCountered = true;
				ifStarted = true;
				continue;
			}
			else if(token=='e' && buffer.charAt(i+1)=='l' && 
				buffer.charAt(i+2)=='s' && buffer.charAt(i+3)=='e'){
				
				elseStarted = true;
				i += 4;
				continue;
			}
			else if(ifStarted){
				while(buffer.charAt(i++)!='(' && i!=length);
				ifStarted = false;
				ifConditionStatementStarted = true;
				elseStarted = false;
				continue;
			}
			else if(ifConditionStatementStarted){
				
				if(token=='!' || token=='=' ||
					token=='<' || token=='>' )
				{
					operator.append(buffer.charAt(i));
					mibValueStart = true;
					if(tokenBuffer.length() > 0)
						if(!tokenBuffer.toString().equals("event.variables[oid]")){
							trapMap.setCodeOnly(true);
						}
					
					tokenBuffer.delete(0, tokenBuffer.length());
				}
				else if(buffer.charAt(i)==')'){
					ifConditionStatementStarted = false;
				}
				else if(mibValueStart){
					if(buffer.charAt(i)!='\"' && buffer.charAt(i)!='\''){
						mibValue.append(buffer.charAt(i));
					}
				}
				else{
					tokenBuffer.append(buffer.charAt(i));
				}
				
				++i;
				continue;
			}
			
			if((token=='\"' || token=='\'') && (!isUnderQuote || token==quoteChar)){
				
				isUnderQuote = !isUnderQuote;
				quoteChar = token;
				
				tokenBuffer.append(token);
				++i;
				continue;
			}
			else if(buffer.charAt(i)=='{' && !isUnderQuote){
				
				mibValueStart = true;
				
				rule = new TrapMapVariableBindingRule();
				if(elseStarted){
					rule.setMibValue("Any");
					rule.setOperator(SNMPMap.DEFAULT_OPERATOR);
				}else{
					rule.setMibValue(mibValue.toString());
					rule.setOperator(operator.toString());
				}
				
				mibValueStart = false;
				rule.setVarbind(lastOID);
				
				trapMap.setTrapMapRule(lastOID, rule);
				
				mibValue.delete(0, mibValue.length());
				
				operator.delete(0, operator.length());
				tokenBuffer.delete(0, tokenBuffer.length());
				
				++i;
				continue;
			}
			else if(buffer.charAt(i)=='}' && !isUnderQuote){
				
				if(!ifCountered){// In case of 'else'.
					
					rule = new TrapMapVariableBindingRule();
					rule.setMibValue("Any");
					rule.setOperator(SNMPMap.DEFAULT_OPERATOR);
					
					rule.setVarbind(lastOID);
					trapMap.setTrapMapRule(lastOID, rule);
				}
				
				if(StringUtils.isNotBlank(tokenBuffer.toString()))
					processIfBody(tokenBuffer, false);
				tokenBuffer.delete(0, tokenBuffer.length());
				
				++i;
				continue;
			}
			else{
				tokenBuffer.append(token);
				++i;
			}
		}
					
	}

	private void processIfBody(CharSequence ifBodyStatement, boolean trapOIDBody) {
		
		// Bit 1 marks text and bit 2 marks status; the combined flags become the map's type, and a
		// body with neither leaves 0.
		byte alarmType = 0;
		TrapOIDInfo trapInfo = null;
		
		// Statements are split on ';', so a ';' inside a string literal also splits.
		StringTokenizer tokenizer = new StringTokenizer(ifBodyStatement.toString(), ";");
		
		while(tokenizer.hasMoreTokens()){
			
			String data = tokenizer.nextToken().trim();
			boolean doubleQuoteStarted = false;
			
			if(data.indexOf("this.gsmAlarm.text")==0){
				
				// text flag
				alarmType |= 1;
				
				data = data.substring(data.indexOf('=') + 1);
				
				StringBuffer result = new StringBuffer();
				
				// Double quotes are removed, and tabs, CR and LF are kept only inside them. Each
				// event.variables[oid] becomes {value}. Example: ` "Port " + event.variables[oid]`
				// yields `Port  + {value}` after trim.
				for(int j = 0, length = data.length(), i; j < length; j++){
					
					i = j;
					char c = data.charAt(i);
					
					if(c=='\"'){
						doubleQuoteStarted = !doubleQuoteStarted;
					}else{
					
						if(doubleQuoteStarted || !(c=='\t' || c=='\r' || c=='\n'))
							result.append(c);
						
						if(result.indexOf("event.variables[oid]")!=-1){
							String tmp = "event.variables[oid]";
							int index = result.indexOf(tmp);
							result =  result.delete(index, index + tmp.length());
							result.insert(index, "{value}");
						}
					}	
				}
				
				// Top-level OID bodies, and any body when no rule exists, write into one
				// direct-select TrapOIDInfo per call, which takes the next queued OID.
				if(trapOIDBody || rule==null){
					
					if(trapInfo==null){
						trapInfo = new TrapOIDInfo();
						trapInfo.setDirectSelect(true);
						trapInfo.setTrapOID(trapOIDs.remove(0));
						trapMap.setTrapOIDInfo(trapInfo);
					}
					
					trapInfo.setText(result.toString().trim());
				}else{
					rule.setText(result.toString().trim());
				}
				
			}else if(data.indexOf("this.gsmAlarm.status")==0){

				// status flag
				alarmType |= 2;
				
				// The segment after the last '.' is looked up with SNMPUtil.valueForName.
				data = data.substring(data.lastIndexOf('.') + 1);
				
				if(rule!=null){
					rule.setStatus(SNMPUtil.valueForName(data));
				}else{
					
					if(trapInfo==null){
						trapInfo = new TrapOIDInfo();
						trapInfo.setDirectSelect(true);
						trapInfo.setTrapOID(trapOIDs.remove(0));
						trapMap.setTrapOIDInfo(trapInfo);
					}
					
					trapInfo.setStatus(SNMPUtil.valueForName(data));
				}
			}else{
				// Any other statement cannot be represented, so the map becomes code-only.
				trapMap.setCodeOnly(true);
			}
		}
		
		trapMap.setTrapMapType(alarmType);
		
	}

	/**
	 * Collects the characters after the first operator character, without quotes, as the compared
	 * value. "oid" or "this.OID" clears isUnderIf; any other value becomes lastOID and the map's
	 * OID.
	 */
	private void processCondition(CharSequence conditionString) {
		
		StringBuilder buffer = new StringBuilder();
		StringBuilder mibValue = new StringBuilder();
		
		boolean mibValueStart = false;
		
		StringBuilder conditionParam = new StringBuilder();
		
		for(int i = 0, length = conditionString.length(); i < length; i++){
			
			char ithChar = conditionString.charAt(i);
			if(ithChar=='!' || ithChar=='=' ||
				ithChar=='<' || ithChar=='>')
			{
				buffer.append(ithChar);
				mibValueStart = true;
			}
			else if(mibValueStart){
				if(ithChar=='\"' || ithChar=='\''){
					continue;
				}
				mibValue.append(ithChar);
			}else{
				conditionParam.append(ithChar);
			}
		}		
		
		String trimmedMIBValue = mibValue.toString().trim();
		if(trimmedMIBValue.equals("oid") || 
				trimmedMIBValue.equals("this.OID")){
			isUnderIf = false;
		}
		else{
			isUnderIf = true;
			lastOID = trimmedMIBValue;
			trapMap.setOID(lastOID);
		}
	}

	/**
	 * True only if word occurs at i with no identifier character directly before or after it, so
	 * "format" or "elsewhere" do not count.
	 */
	private static boolean isKeywordAt(String code, int i, String word) {
		int end = i + word.length();
		return code.startsWith(word, i)
				&& (i == 0 || !Character.isJavaIdentifierPart(code.charAt(i - 1)))
				&& (end == code.length() || !Character.isJavaIdentifierPart(code.charAt(end)));
	}

	/**
	 * Comment strings and TrapMap objects in order of their start offset.
	 */
	public List<Object> getCommandAndTrapMaps() {
		return commentAndAllTrapMaps;
	}
}
