/*
 * Stateful handle to one filter session. Each method checks the session id, then forwards to the
 * FilterCenter singleton with that id, so the center works on this session's filters. With the -1
 * id, methods return -1, null or false, or do nothing. Parameter ids assigned by the center are
 * written back into the passed FilterParameter. updateFilterParams reads a filter's config and
 * then calls addParameter or updateParameter.
 */
package com.zalsaza.gpuimagefilter.dispatch;

import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.utils.FilterConfig;
import com.zalsaza.gpuimagefilter.utils.FilterConfigBuilder;
import com.zalsaza.utils.YYLog;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 管理filter的session，有状态
 */
public class FilterSession {
    /**
     * -1 marks a session without a valid id, and the guards below compare against it.
     */
    public int sessionId = -1;

    /**
     * Package-private, so only code in the dispatch package can construct a session.
     */
    FilterSession(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionId() {
        return sessionId;
    }

    /**
     * 设置filter
     *
     * @param filter
     */
    public void attachFilter(com.zalsaza.gpuimagefilter.utils.Filter filter) {
        if (sessionId == -1) {
            return;
        }
        FilterCenter.getInstance().addChain(filter, sessionId);
    }

    /**
     * 创建滤镜
     *
     * @param filterType
     * @param filterGroup
     * @return
     */
    public int addFilter(int filterType, String filterGroup) {
        if (sessionId == -1) {
            return -1;
        }
        return FilterCenter.getInstance().createFilter(filterType, filterGroup, sessionId);
    }

    /**
     * 用于查询当前filter 个结构中是否包含其中子滤镜
     *
     * @param filtername:filter名称
     * @param exact:是否考虑childfilter包含的滤镜
     * @return
     */
    public List<Integer> queryIds(String filtername, boolean exact) {
        if (sessionId == -1) {
            return null;
        }
        return FilterCenter.getInstance().loadFilters(filtername, sessionId, exact);
    }

    public boolean removeFilter(int filterId) {
        if (sessionId == -1) {
            return false;
        }
        return FilterCenter.getInstance().removeFilter(filterId, sessionId);
    }

    /**
     * 清除滤镜
     */
    public void removeAllFilters() {
        if (sessionId == -1) {
            return;
        }
        FilterCenter.getInstance().deleteChain(sessionId);
    }

    /**
     * clear所有的filter
     */
    public void clear(){
        if (sessionId == -1) {
            return;
        }
        FilterCenter.getInstance().notifyLast(sessionId);
    }

    /**
     * 添加parameter
     *
     * @param filterId
     * @param param
     * @return
     */
    public int addParameter(int filterId, FilterParameter param) {
        if (sessionId == -1) {
            return -1;
        }
        // The center's id is stored on the parameter as well as returned, so the same object
        // carries the id for later updateParameter or applyParameter calls.
        int pId = FilterCenter.getInstance().addParameter(filterId, param, sessionId);
        param.mParameterID = pId;
        return param.mParameterID;
    }

    /**
     * Applies each configuration entry to the filter's parameter, or to a new parameter of the
     * class registered for the filter's type when it has none yet.
     */
    public int updateFilterParams(int filterId, Map<Integer, Object> params) {
        // There is no session check here. getFilterData returns null for the -1 id or an unknown
        // filter, which ends the call with -1.
        FilterConfig filterConfig = getFilterData(filterId);
        if (filterConfig == null) {
            return -1;
        }
        List<FilterParameter> parameters = filterConfig.getParameters();
        FilterParameter param;
        try {
            // If the filter has no parameter yet, a new one is created by reflection from the
            // secondaryClass registered for its filter type. Otherwise only the first parameter is
            // edited. A failed type lookup or instantiation is logged and gives -1.
            param = parameters.isEmpty()
                    ? (FilterParameter) FilterCenter.getInstance().getFilterType(filterConfig.filterType).secondaryClass.newInstance()
                    : parameters.get(0);
        } catch (Exception e) {
            YYLog.error(this, "updateFilterParams exception:" + e.getMessage());
            return -1;
        }
        // Each entry, key and value together, is applied to the parameter in the map's iteration
        // order.
        for (Map.Entry<Integer, Object> entry : params.entrySet()) {
            param.updateWithConf(entry);
        }
        // Repeats the choice made above: a newly created parameter is registered with
        // addParameter, and an existing one is pushed with updateParameter.
        return parameters.isEmpty() ? addParameter(filterId, param) : updateParameter(filterId, param);
    }

    public int updateParameter(int filterId, FilterParameter param){
        if (sessionId == -1) {
            return -1;
        }
        int pId = FilterCenter.getInstance().updateParameter(filterId, param, sessionId);
        param.mParameterID = pId;
        return param.mParameterID;
    }

    /**
     * 应用滤镜
     */
    public boolean applyParameter(int filterId, int parameterId, FilterParameter param) {
        if (sessionId == -1) {
            return false;
        }
        return FilterCenter.getInstance().setParameter(filterId, parameterId, param, sessionId, true);
    }

    /**
     * 获取滤镜的参数列表
     *
     * @param filterId
     * @return
     */
    public List<FilterParameter> getParameters(int filterId) {
        if (sessionId == -1) {
            return null;
        }
        FilterConfig filterConfig = getFilterData(filterId);
        if (filterConfig == null) {
            return null;
        }
        return filterConfig.getParameters();
    }

    public FilterConfig getFilterData(Integer filterId) {
        if (sessionId == -1) {
            return null;
        }
        return FilterCenter.getInstance().getFilterAt(filterId, sessionId);
    }

    public String getFilterConfig() {
        if (sessionId == -1) {
            return null;
        }
        FilterConfigBuilder builder = new FilterConfigBuilder();
        // If the center returns null, the loop is skipped and the builder is built with nothing
        // added.
        ArrayList<FilterConfig> filters = FilterCenter.getInstance().getFiltersOf(sessionId);
        if (filters != null) {
            ListIterator<FilterConfig> it = filters.listIterator();
            while (it.hasNext()) {
                FilterConfig filterConfig = it.next();
                if (filterConfig != null) {
                    try {
                        // Only the first parameter decides visibility. An empty parameter list
                        // fails at get(0), and a null list fails on the call. Both are caught and
                        // logged, and that filter is left out while the rest are still checked.
                        FilterParameter fp = getParameters(filterConfig.filterId).get(0);
                        if (fp != null && fp.mVisible) {
                            builder.add(filterConfig);
                        }
                    } catch (Exception ex) {
                        YYLog.error(this, "getFilterConfig exception:" + ex.getMessage());
                    }
                }
            }
        }
        String result = builder.build();
        // The logged count is the number of filters added to the builder, not the session's total.
        YYLog.info(this, "getFilterConfig: filter num of this session=" + builder.filters.size());
        return result;
    }
}
