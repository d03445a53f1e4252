package com.zalsaza.gpuimagefilter.utils;

import com.zalsaza.gpuimagefilter.param.FilterParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the media SDK's filter description (the SDK is not available): the filter's type,
 * group, id, order and session, and its parameters by parameter id. Copies hold copies of the
 * parameters, so a copy handed to a listener does not change with the stored one.
 */
public class FilterConfig {
    public int filterType;
    public String groupType;
    public int filterId = FilterConstants.NO_ID;
    public int order;
    public int sessionId = FilterConstants.NO_ID;
    public Map<Integer, FilterParameter> filterParams = new TreeMap<>();

    public FilterConfig(int filterType, String groupType) {
        this.filterType = filterType;
        this.groupType = groupType;
    }

    public List<FilterParameter> getParameters() {
        return new ArrayList<>(filterParams.values());
    }

    /** Adds or replaces the other configuration's parameters in this one. */
    public void mergeFrom(FilterConfig other) {
        for (Map.Entry<Integer, FilterParameter> entry : other.filterParams.entrySet()) {
            filterParams.put(entry.getKey(), copyOf(entry.getValue()));
        }
    }

    public FilterConfig snapshot() {
        FilterConfig copy = new FilterConfig(filterType, groupType);
        copy.filterId = filterId;
        copy.order = order;
        copy.sessionId = sessionId;
        copy.mergeFrom(this);
        return copy;
    }

    public FilterConfig cloneConfig() {
        return snapshot();
    }

    static FilterParameter copyOf(FilterParameter parameter) {
        try {
            FilterParameter copy = parameter.getClass().newInstance();
            copy.assign(parameter);
            return copy;
        } catch (ReflectiveOperationException e) {
            return parameter;
        }
    }
}
