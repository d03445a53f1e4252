/*
 * Writes a value into a Gson JSON tree at the places named by a list of rules, mutating the tree
 * in place and returning it. Each rule carries a dotted key path whose segments may carry an
 * [index], an optional start_index/end_index slice of the input string, and a replace_value. The
 * walk descends through objects and arrays until it reaches a primitive. That primitive is then
 * either replaced whole or has replace_value substituted inside its text, with the untouched
 * original cached in the tree so later runs start from it.
 */
package com.yy.bi.videoeditor.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public class JsonReplacer {

    /**
     * Returns obj itself after the in-place edits, not a copy.
     */
    public static JsonElement applyReplacements(String string, @NonNull JsonElement obj, @NonNull JsonArray replaceInfo) {
        return replaceValues(obj, string, replaceInfo);
    }

    private static JsonElement replaceValues(JsonElement obj, Object newVal, JsonArray replaceInfo) {
        // A null value or an absent or empty rule list leaves obj untouched. Values other than
        // String, Float or Integer also leave it untouched.
        if (newVal == null || replaceInfo == null || replaceInfo.isJsonNull() || replaceInfo.size() <= 0) {
            return obj;
        }
        if (!(newVal instanceof String) && !(newVal instanceof Float) && !(newVal instanceof Integer)) {
            return obj;
        }

        for (JsonElement json : replaceInfo) {
            Object value = newVal;
            if (newVal instanceof String) {
                String s = (String) newVal;
                int start = json.getAsJsonObject().getAsJsonPrimitive("start_index").getAsInt();
                int end = json.getAsJsonObject().getAsJsonPrimitive("end_index").getAsInt();
                // The slice is used only when it is a valid half-open range inside the string. For
                // "HelloWorld", 0..5 gives "Hello", while 5..20 fails end < 11 and the whole
                // string is used.
                if (start < end && start < s.length() && end < s.length() + 1) {
                    value = s.substring(start, end);
                }
            }

            String field = json.getAsJsonObject().getAsJsonPrimitive("key").getAsString();
            String oldVal = json.getAsJsonObject().getAsJsonPrimitive("replace_value").getAsString();
            if (field == null) {
                continue;
            }
            // key 为以 '.' 分隔的路径，每一级可带 [index] 下标
            String[] args = field.split("\\.");
            if (args.length <= 0) {
                continue;
            }
            // Each rule starts again at the root, and next moves down one level per segment.
            JsonElement next = obj;
            for (String arg : args) {
                int left = arg.indexOf("[");
                int right = arg.indexOf("]");
                String indexs;
                // A segment like "texts[1]" yields the index text "1". Without a bracket pair in
                // the right order, the segment is a plain member name.
                if (left != -1 && right != -1 && left < right) {
                    indexs = arg.substring(left + 1, right);
                } else {
                    indexs = null;
                }

                int listIndex;
                if (indexs != null) {
                    try {
                        listIndex = Integer.parseInt(indexs);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                        // A non-numeric index such as "[abc]" falls back to -1. The whole segment,
                        // brackets included, is then looked up as a member name.
                        listIndex = -1;
                    }
                } else {
                    listIndex = -1;
                }
                if (listIndex != -1) {
                    String name = arg.substring(0, left);
                    JsonElement ele;
                    if (!TextUtils.isEmpty(name)) {
                        // For "texts[1]" the array member texts is fetched and element 1 is taken.
                        // A bare "[1]" indexes next directly, which must then be an array.
                        next = next.getAsJsonObject().getAsJsonArray(name);
                        if (next != null) {
                            ele = next.getAsJsonArray().get(listIndex);
                        } else {
                            ele = null;
                        }
                    } else {
                        ele = next.getAsJsonArray().get(listIndex);
                    }
                    // A missing element ends this rule without any write.
                    if (ele == null) {
                        break;
                    }
                    // When isJsonPrimitive() holds the slot is written and this entry stops; otherwise the
                    // walk descends into ele.
                    if (ele.isJsonPrimitive()) {
                        if (value instanceof String) {
                            if (oldVal.equals("")) {
                                // An empty replace_value replaces the slot's whole value with the
                                // sliced string.
                                next.getAsJsonArray().set(listIndex, new JsonPrimitive((String) value));
                            } else {
                                // Here the cache key on the root object is the full path, such as
                                // "tags[1]". On first use the original text is stored and then
                                // substituted. Later uses substitute into the stored original, and
                                // nothing is written if that original lacks replace_value.
                                if (obj.getAsJsonObject().has(field)) {
                                    String origin = obj.getAsJsonObject().getAsJsonPrimitive(field).getAsString();
                                    if (!TextUtils.isEmpty(origin) && origin.contains(oldVal)) {
                                        next.getAsJsonArray().set(listIndex, new JsonPrimitive(origin.replace(oldVal, (String) value)));
                                    }
                                } else {
                                    obj.getAsJsonObject().add(field, new JsonPrimitive(ele.getAsString()));
                                    next.getAsJsonArray().set(listIndex, new JsonPrimitive(ele.getAsString().replace(oldVal, (String) value)));
                                }
                            }
                        } else if (value instanceof Integer) {
                            next.getAsJsonArray().set(listIndex, new JsonPrimitive((Integer) value));
                        } else if (value instanceof Float) {
                            next.getAsJsonArray().set(listIndex, new JsonPrimitive((Float) value));
                        }
                        break;
                    } else {
                        next = ele;
                    }
                } else {
                    JsonElement ele;
                    // Object segments look up the member by its exact name, and a missing member
                    // ends this rule.
                    ele = next.getAsJsonObject().get(arg);
                    if (ele == null) {
                        break;
                    }
                    if (ele.isJsonPrimitive()) {
                        if (value instanceof String) {
                            if (oldVal.equals("")) {
                                next.getAsJsonObject().add(arg, new JsonPrimitive((String) value));
                            } else {
                                // Same cached-original rule as the array branch; the cache entry
                                // stays in obj and is serialized with it. A single top-level key
                                // is cached under the key plus a trailing '.' so it never
                                // overwrites the field itself.
                                String cacheKey = field.equals(arg) ? field + "." : field;
                                // Take key "title" with replace_value "{name}" and value "Tom":
                                // the title "Hi {name}" is cached under "title." and set to "Hi
                                // Tom". A later run with "Ann" rebuilds from the cache to "Hi
                                // Ann".
                                if (obj.getAsJsonObject().has(cacheKey)) {
                                    String origin = obj.getAsJsonObject().getAsJsonPrimitive(cacheKey).getAsString();
                                    if (!TextUtils.isEmpty(origin) && origin.contains(oldVal)) {
                                        next.getAsJsonObject().add(arg, new JsonPrimitive(origin.replace(oldVal, (String) value)));
                                    }
                                } else {
                                    obj.getAsJsonObject().add(cacheKey, new JsonPrimitive(ele.getAsString()));
                                    next.getAsJsonObject().add(arg, new JsonPrimitive(ele.getAsString().replace(oldVal, (String) value)));
                                }
                            }
                        } else if (value instanceof Integer) {
                            // Numeric values overwrite the primitive outright, whatever
                            // replace_value says.
                            next.getAsJsonObject().add(arg, new JsonPrimitive((Integer) value));
                        } else if (value instanceof Float) {
                            next.getAsJsonObject().add(arg, new JsonPrimitive((Float) value));
                        }
                    } else {
                        // A non-primitive member becomes the level for the next segment.
                        next = ele;
                    }

                }
            }
        }

        return obj;
    }
}
