package com.zendano.incommon;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Class for evaluation of parameters of different types
 */

public class FieldSet extends Properties
{

	/**
	 * Creates empty FieldSet object.
	 */
	public FieldSet() {
		super();
	}

	/**
	 * Creates FieldSet object from Map parameter.
	 * @param defaults Map containing parameters
	 */
	public FieldSet(Map defaults) {
		super();
		String key;
		Object value;
		// Every key must be a String or the cast throws ClassCastException. Null values are
		// skipped. A one-element String[] is stored as its String, so {"a": ["5"]} stores "5".
		// Longer or empty arrays are stored as arrays.
		for (Iterator i = defaults.keySet().iterator(); i.hasNext();)
		{
			key = (String)i.next();
			value = defaults.get(key);
			if (value == null) continue;
			if (value instanceof String []) {
				String val [] = (String [])value;
				put(key, val.length == 1 ? val[0] : val);
			}
			else{
				put(key, value);
			}
		}
	}

	@Override
	public synchronized Object put(Object key, Object value) {
		// Null keys or values are silently dropped and null is returned, instead of the
		// NullPointerException Hashtable would throw. setProperty goes through this method too.
		if ((key == null) || (value == null)) return null;
		return super.put(key, value);
	}

	/**
	 * Checks integer type from properties of name parameter.
	 * @param name String - name of the parameter
	 * @param nullable boolean value showing if parameter can be implied
	 * @return true if integer type is correct
	 */
	public boolean checkInteger(String name, boolean nullable)
	{
		// getProperty returns null for non-String values, so a key holding a String[] counts as
		// absent here.
		String val = getProperty(name);
		// A missing or blank value passes only when nullable is true. " 12 " is not blank, but
		// parseInt rejects the spaces, so it fails.
		if (val == null || val.trim().equals("")) return nullable;
		try {
			Integer.parseInt(val);
			return true;
		} catch(NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Checks integer type from properties of name parameter.
	 * @param name String - name of the parameter
	 * @return true if integer type is correct
	 */

	public boolean checkInteger(String name) {
		return checkInteger(name, true);
	}

	/**
	 * Checks float type from properties of name parameter.
	 * @param name String - name of the parameter
	 * @param nullable boolean - value showing if parameter can be implied
	 * @return true if float type is correct
	 */

	public boolean checkFloat(String name, boolean nullable)
	{
		String val = getProperty(name);
		if (val == null || val.trim().equals("")) return nullable;
		try {
			Float.parseFloat(val);
			return true;
		} catch(NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Checks float type from properties of name parameter.
	 * @param name String - name of the parameter
	 * @return true if float type is correct
	 */

	public boolean checkFloat(String name) {
		return checkFloat(name, true);
	}

	/**
	 * Checks string type from properties of name parameter.
	 * @param name String - name of the parameter
	 * @param nullable boolean - value showing if parameter can be implied
	 * @return true if string type is correct
	 */

	public boolean checkString(String name, boolean nullable)
	{
		String val = getProperty(name);
		// Only emptiness is checked; any non-blank text passes.
		if ((val == null || val.trim().equals("")) && !nullable)
			return false;
		else return true;
	}

	/**
	 * Checks string type from properties of name parameter.
	 * @param name String - name of the parameter
	 * @return true if string type is correct
	 */

	public boolean checkString(String name) {
		return checkString(name, true);
	}

	/**
	 * Returns integer value of parameter name
	 * @param name String - name of the parameter
	 * @return integer value of parameter name
	 */

	public Integer getInteger(String name)
	{
		try {
			String value = getProperty(name);
			if (value == null) return null;
			// Unlike checkInteger, blank is not treated as absent. "" throws NumberFormatException
			// and gives null.
			Integer integerValue = new Integer(value);
			return integerValue;
		} catch(NumberFormatException e){
			return null;
		}
	}

	/**
	 * Returns integer value of parameter name
	 * @param name String - name of the parameter
	 * @param defValue integer value of default parameter
	 * @return integer value of parameter name
	 */

	public Integer getInteger(String name, int defValue)
	{
		// Present but unparsable text gives null; missing or blank text gives defValue. So "abc"
		// gives null, "" gives defValue and "7" gives 7.
		if (checkInteger(name) == false)
			return null;
		Integer value = getInteger(name);
		if (value == null)
			return new Integer(defValue);
		else return value;
	}

	/**
	 * Returns integer array  of parameter name
	 * @param name String - name of the parameter
	 * @return integer array  of parameter name
	 */

	public Integer [] getIntegerArray(String name)
	{
		// A single parsable String gives a one-element array. A String[] is parsed element by
		// element, and one bad element makes the whole result null.
		Object value = get(name);
		if (value == null) return null;
		Integer intVal = getInteger(name);
		if (intVal != null) return new Integer [] {intVal};
		if (!(value instanceof String [])) return null;
		String [] val = (String [])value;
		Integer arVal[] = new Integer[val.length];
		try {
			for (int i=0;i<val.length;i++) {
				arVal[i] = new Integer(val[i]);
			}
			return arVal;
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Returns string of values from delm.
	 * @param name String - name of the parameter
	 * @param delm values delimeter
	 * @return string of values from delm.
	 */

	public String getIntegerFieldValues(String name, char delm) {
		Integer [] arIntValues = getIntegerArray(name);
		if (arIntValues == null) return null;
		// For example, ["1","2","3"] with ',' gives "1,2,3", with no delimiter after the last
		// value. An empty array gives "".
		String value = "";
		for(int i=0;i<arIntValues.length;i++) {
			value += arIntValues[i].intValue();
			if (i<(arIntValues.length - 1)) value += delm;
		}
		return value;
	}

	/**
	 * Returns string of values from ",".
	 * @param name String - name of the parameter
	 * @return string of values from ",".
	 */

	public String getIntegerFieldValues(String name) {
		return getIntegerFieldValues(name, ',');
	}

	/**
	 * Returns float value of parameter name.
	 * @param name String - name of the parameter
	 * @return float value of parameter name.
	 */

	public Float getFloat(String name)
	{
		try {
			String value = getProperty(name);
			if (value == null) return null;
			Float floatValue = new Float(value);
			return floatValue;
		} catch(NumberFormatException e){
			return null;
		}
	}

	/**
	 * Returns float value of parameter name.
	 * @param name String - name of the parameter
	 * @param defValue float value of default parameter
	 * @return float value of parameter name.
	 */

	public Float getFloat(String name, float defValue)
	{
		// Same rules as getInteger(name, int): null for unparsable text, defValue for missing or
		// blank text.
		if (checkFloat(name) == false)
			return null;
		Float value = getFloat(name);
		if (value == null)
			return new Float(defValue);
		else return value;
	}

	/**
	 * Returns boolean value of parameter name.
	 * @param name String - name of the parameter
	 * @return boolean value of parameter name.
	 */

	public Boolean getBoolean(String name)
	{
		// Only "true", in any letter case, gives true. A missing value or any other text gives
		// false.
		Boolean boolValue = new Boolean(getProperty(name));
		return boolValue;
	}

	/**
	 * Returns string value of parameter name.
	 * @param name String - name of the parameter
	 * @return string value of parameter name.
	 */

	public String getString(String name)
	{
		String value = getProperty(name);
		return value;
	}

	/**
	 * Returns  value of parameter name.
	 * @param name String - name of the parameter
	 * @param defValue value returned when the parameter is empty
	 * @return value of parameter name.
	 */

	public String getString(String name, String defValue)
	{
		String value = getProperty(name);
		// Blank values such as "  " are also replaced by defValue.
		if (value == null || value.trim().equals("")) return defValue;
		else return value;
	}

	/**
	 * Returns string array of parameter name.
	 * @param name String - name of the parameter
	 * @return string array of parameter name.
	 */

	public String [] getStringArray(String name)
	{
		// get() is used so that a String[] comes back whole. A single String is wrapped in a
		// one-element array. Any other value type fails the cast.
		Object value = get(name);
		if (value == null) return null;
		if (value instanceof String [])
			return (String [])value;
		else return new String [] {(String)value};
	}

	/*==========================================================================
	* SETTING FIELD
	 *==========================================================================
	 */

	/**
	 * Sets value of parameter name.
	 * @param name name of the parameter
	 * @param value value of the parameter
	 */

	public void setField(String name, int value)
	{
		// A null name is ignored. The value is stored as its decimal text so getInteger can read
		// it back.
		if (name != null)
			setProperty(name, String.valueOf(value));
	}

	/**
	 * Sets value of parameter name.
	 * @param name name of the parameter
	 * @param value value of the parameter
	 */

	public void setField(String name, float value)
	{
		if (name != null)
			setProperty(name, String.valueOf(value));
	}

	/**
	 * Sets value of parameter name.
	 * @param name name of the parameter
	 * @param value value of the parameter
	 */

	public void setField(String name, boolean value)
	{
		if (name != null)
			setProperty(name, String.valueOf(value));
	}

	/**
	 * Sets value of parameter name.
	 * @param name name of the parameter
	 * @param value value of the parameter
	 */

	public void setField(String name, String value)
	{
		// A null value leaves any existing entry unchanged.
		if ((name != null) && (value != null))
			setProperty(name, value);
	}
}
