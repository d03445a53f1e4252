/*
 * Routes a JavaScript call by module name to a Transformer from a registry and returns the
 * transformer's string result. It passes along the method name, the raw params and a callback
 * marker. A missing module or any thrown error falls back to a serialized error response.
 */
package com.yy.mobile.util.js;

import android.webkit.JavascriptInterface;

import com.yy.mobile.util.cache.registry.ProcessorRegistry;
import com.yy.mobile.util.cache.registry.Transformer;
import com.yy.mobile.util.json.GsonUtil;
import com.yy.mobile.util.log.LogFacade;

public class JsBridge {

    private ProcessorRegistry moduleRegistry = new ProcessorRegistry();

    @JavascriptInterface
    public String invoke(String module, String name, String params, String callback) {
        try {
            Transformer transformer = moduleRegistry.getTransformer(module);

            if (transformer != null) {
                String result = transformer.transform(name, params, createCallback(callback));
                if (!LogFacade.isInfoEnabled()) {
                    LogFacade.debug("JavaScriptInterface", "module %s name %s params %s callback %s result %s", module, name, params, callback, result);
                }
                return result;
            }
        } catch (Throwable e) {
            String msg = "invoke module = " + module + ", name = " + name + ", parameters = " + params + ", error happen e = " + e;
            LogFacade.logThrowable("JavaScriptInterface", msg, e);
        }
        // Reached when no transformer is found for the module, or when anything in the try block
        // throws.
        return GsonUtil.toJson(new JsResponse(-1));
    }

    /**
     * A null or empty callback name yields null, so the transformer gets no marker; any other name
     * yields an empty marker.
     */
    private Transformer.OutputMarker createCallback(final String cb) {
        if (cb != null) {
            if (cb.length() > 0) {
                return new Transformer.OutputMarker() {

                };
            }
        }
        return null;
    }


}
