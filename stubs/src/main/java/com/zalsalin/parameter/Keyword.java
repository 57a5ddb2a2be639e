// Stand-in for the Universal Remote's parameter library (com.zalsalin.parameter), which no registry serves.
package com.zalsalin.parameter;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A group of parameters of the device's parameter document, addressed by its read ID.
 * Keywords whose name begins with '#' live only in the program.
 */
public class Keyword {

	/** Message that asks the device to take new parameter values: SET_PARAMETER, read ID, then
	 * entries as in a parameter value update (number, high, low; or 0xff, number, length, characters). */
	public static final int SET_PARAMETER = 23;

	private final ParameterDocument document;
	private final String name;
	private final int readID;
	private final Map<String, Parameter> byName = new LinkedHashMap<String, Parameter>();
	private final Map<Integer, Parameter> byNumber = new LinkedHashMap<Integer, Parameter>();

	Keyword(ParameterDocument document, String name, int readID) {
		this.document = document;
		this.name = name;
		this.readID = readID;
	}

	void add(Parameter p) {
		byName.put(p.getName(), p);
		byNumber.put(p.getNumber(), p);
	}

	public ParameterDocument getDocument() {
		return document;
	}

	public String getName() {
		return name;
	}

	public int getReadID() {
		return readID;
	}

	public boolean isLocal() {
		return name.startsWith("#");
	}

	public Parameter getParameter(String paramName) {
		return byName.get(paramName);
	}

	public Parameter getParameter(int number) {
		return byNumber.get(number);
	}

	public Iterable<Parameter> getParameters() {
		return byName.values();
	}

	/** The set message for one new value, or null where the value has no form on the line. */
	byte[] setMessage(Parameter p, Object value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(SET_PARAMETER);
		out.write(readID);
		if (value instanceof Number || value instanceof Boolean) {
			int v = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).intValue();
			out.write(p.getNumber());
			out.write(v >> 8);
			out.write(v);
		} else if (value instanceof String) {
			byte[] chars = ((String) value).getBytes();
			out.write(0xff);
			out.write(p.getNumber());
			out.write(chars.length);
			out.write(chars, 0, chars.length);
		} else {
			return null;
		}
		return out.toByteArray();
	}
}
