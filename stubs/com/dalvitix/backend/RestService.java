// Stand-in for the app's material REST backend (GET /api?funcName=...), which is not to be had:
// answers the material, image-library and font calls from data/rest.json, wrapped as
// {"code": 1, "msg": .., "data": ..}; an unknown function or item gives a negative code.
package com.dalvitix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class RestService {
    private static final int PAGE = 10;
    private final JsonObject data;

    RestService(JsonObject data) {
        this.data = data;
    }

    synchronized JsonObject handle(Map<String, String> query) {
        String func = String.valueOf(query.get("funcName"));
        switch (func) {
            case "getMaterialCate":
                return ok(data.get("materialCate"));
            case "getMaterialList":
                return ok(page(data.getAsJsonArray("materials"), query.get("page")));
            case "getMaterialInfoByPush":
                for (JsonElement item : data.getAsJsonArray("materials")) {
                    if (item.getAsJsonObject().get("bi_id").getAsString().equals(query.get("biId"))) {
                        return ok(item);
                    }
                }
                return error(-2, "no such material");
            case "getTuKuCateList":
                return ok(list(names(data.getAsJsonObject("tukuTypes"))));
            case "getTuKuSmallTypeList": {
                JsonObject types = data.getAsJsonObject("tukuTypes");
                JsonArray small = types.getAsJsonArray(String.valueOf(query.get("category")));
                return small == null ? error(-2, "no such category") : ok(list(small));
            }
            case "getTuKuList": {
                String type = query.get("type");
                String filter = query.get("filter");
                JsonArray found = new JsonArray();
                for (JsonElement item : data.getAsJsonArray("tuku")) {
                    JsonObject o = item.getAsJsonObject();
                    boolean tagged = filter == null || filter.isEmpty() || "null".equals(filter)
                            || filter.equals(o.get("tag").getAsString());
                    if (o.get("type").getAsString().equals(type) && tagged) {
                        found.add(o);
                    }
                }
                return ok(page(found, query.get("page")));
            }
            case "getFontByName": {
                JsonArray result = new JsonArray();
                for (String name : String.valueOf(query.get("names")).split("\\|")) {
                    JsonObject font = new JsonObject();
                    font.addProperty("code", -1);
                    font.addProperty("font_name", name);
                    for (JsonElement known : data.getAsJsonArray("fonts")) {
                        if (known.getAsJsonObject().get("font_name").getAsString().equals(name)) {
                            font.addProperty("code", 0);
                            font.add("font_path", known.getAsJsonObject().get("font_path"));
                        }
                    }
                    result.add(font);
                }
                return ok(result);
            }
            default:
                return error(-1, "unknown function " + func);
        }
    }

    /** Page n (from 1) as {"list", "totalPageCount", "totalCount"}. */
    private static JsonObject page(JsonArray all, String pageText) {
        int page = pageText == null ? 1 : Math.max(1, Integer.parseInt(pageText));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, all.size()); i++) {
            items.add(all.get(i));
        }
        JsonObject result = list(items);
        result.addProperty("totalPageCount", (all.size() + PAGE - 1) / PAGE);
        result.addProperty("totalCount", all.size());
        return result;
    }

    private static JsonArray names(JsonObject object) {
        JsonArray names = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            names.add(entry.getKey());
        }
        return names;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("list", items);
        return result;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject reply = error(1, "ok");
        reply.add("data", payload);
        return reply;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }
}
