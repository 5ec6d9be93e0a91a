package tr.beldeza.com.Util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Reads the JSON that the web service writes back into objects.
 */
public class ObjectJSONConverter {

	/** JSONObject writes the dates of the database as yyyy-MM-dd. */
	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

	public static Object JsonToObject(String json, Class<?> type) {
		return gson.fromJson(json, type);
	}
}
