/*
 * Wraps one report-sheet JSON and parses a response's list array into these wrappers for display.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 报告单列表的一项：sheetId、sheetName、checkDate。 */
public class ReportListDataNew {

	private final JSONObject json;

	public ReportListDataNew(JSONObject json) {
		// May be null when a list element is not an object; the getters then return null.
		this.json = json;
	}

	/** The items under "list"; empty, never null. */
	public static List<ReportListDataNew> parseReportListDataNew(JSONObject value) {
		List<ReportListDataNew> list = new ArrayList<ReportListDataNew>();
		JSONArray array = value == null ? null : value.optJSONArray("list");
		// Example: a list of one object and the number 5 gives two items, the second over null.
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new ReportListDataNew(array.optJSONObject(i)));
		}
		return list;
	}

	public String getSheetName() {
		return JsonUtils.getStr(json, "sheetName");
	}

	public String getCheckDate() {
		return JsonUtils.getStr(json, "checkDate");
	}

	public JSONObject toJson() {
		return json;
	}
}
