package com.zalsaza.gpuimagefilter.utils;

import com.zalsaza.gpuimagefilter.dispatch.FilterCenter;
import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.utils.YYLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media SDK's filter file reader and writer (the SDK is not available). build()
 * writes the added filters as {"filter_count": n, "filter_list": [...]}, each with its type, group,
 * id, order and parameters; parseFile reads such a file back into filterList, making each
 * parameter of the class FilterCenter registers for the filter's type.
 */
public class FilterConfigBuilder {

    public List<FilterConfig> filters = new ArrayList<>();
    public ArrayList<FilterConfig> filterList;

    public void add(FilterConfig filter) {
        filters.add(filter);
    }

    public String build() {
        JSONObject root = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (FilterConfig filter : filters) {
                JSONObject item = new JSONObject();
                item.put("filter_type", filter.filterType);
                item.put("filter_group", filter.groupType);
                item.put("filter_id", filter.filterId);
                item.put("order", filter.order);
                JSONArray params = new JSONArray();
                for (FilterParameter param : filter.getParameters()) {
                    JSONObject p = new JSONObject();
                    param.marshall(p);
                    params.put(p);
                }
                item.put("params", params);
                list.put(item);
            }
            root.put("filter_count", filters.size());
            root.put("filter_list", list);
        } catch (JSONException e) {
            YYLog.error(this, "build: " + e);
        }
        return root.toString();
    }

    public void parseFile(String path) {
        filterList = new ArrayList<>();
        File file = new File(path);
        if (!file.isFile()) {
            YYLog.error(this, "parseFile: no file " + path);
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONArray list = new JSONObject(new String(bytes, 0, read, "UTF-8")).getJSONArray("filter_list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                FilterConfig filter = new FilterConfig(item.getInt("filter_type"), item.optString("filter_group", "-1"));
                filter.filterId = item.optInt("filter_id", FilterConstants.NO_ID);
                filter.order = item.optInt("order");
                JSONArray params = item.optJSONArray("params");
                for (int j = 0; params != null && j < params.length(); j++) {
                    FilterParameter param = newParameter(filter.filterType);
                    param.unmarshall(params.getJSONObject(j));
                    filter.filterParams.put(param.mParameterID, param);
                }
                filterList.add(filter);
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            YYLog.error(this, "parseFile " + path + ": " + e);
            filterList.clear();
        }
    }

    private static FilterParameter newParameter(int filterType) throws ReflectiveOperationException {
        ClassPair pair = FilterCenter.getInstance().getFilterType(filterType);
        Class<?> type = pair == null || pair.secondaryClass == null ? FilterParameter.class : pair.secondaryClass;
        return (FilterParameter) type.newInstance();
    }
}
