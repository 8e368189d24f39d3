package com.ixleza.imaging.webcontrols;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON text through Jackson: an object read becomes a JsonObject, an array an ArrayList; numbers, Booleans,
 * strings and null stay as they are.
 */
public class JSON {
	/**
	 * Shared by all calls. A configured ObjectMapper can be reused across threads.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * A JSON object that was read: its members by name.
	 */
	public static class JsonObject extends HashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		/**
		 * Returns this map itself, not a copy.
		 */
		public HashMap<String, Object> getHashMap() {
			return this;
		}
	}

	/**
	 * @throws IllegalArgumentException when the text is not JSON
	 */
	public static Object parse(String text) {
		try {
			// Reading as Object gives Jackson's own maps and lists, which convert rewraps. A
			// top-level scalar comes back unchanged.
			return convert(MAPPER.readValue(text, Object.class));
		}
		catch (JsonProcessingException e) {
			// Keeps only the parser's message, without the location in the text.
			throw new IllegalArgumentException(e.getOriginalMessage());
		}
	}

	/**
	 * The JSON text of maps, lists, numbers, Booleans, strings and null.
	 */
	public static String stringify(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		}
		catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e.getOriginalMessage());
		}
	}

	private static Object convert(Object value) {
		if (value instanceof Map) {
			JsonObject object = new JsonObject();
			for (Map.Entry<?, ?> member : ((Map<?, ?>) value).entrySet())
				object.put(String.valueOf(member.getKey()), convert(member.getValue()));
			return object;
		}
		if (value instanceof List) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (Object item : (List<?>) value)
				list.add(convert(item));
			return list;
		}
		return value;
	}
}
