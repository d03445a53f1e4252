/*
 * Checks that getFilterConfig writes only the session's filters that are still present and whose
 * first parameter is visible, by reading filter_count and the first filter_list entry's filter_id
 * from its JSON.
 */
package com.zalsaza.gpuimagefilter.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterSessionTest {

    /** The export takes the preview session's filters: one whose first parameter is hidden is left
     *  out, and the watermark removed after adding it is gone. */
    @Test
    public void exportConfigKeepsOnlyVisibleFilters() throws Exception {
        FilterSession session = FilterCenter.getInstance().openSession();
        Map<Integer, Object> effect = new HashMap<>();
        effect.put(1, "/template/effect.ofeffect");
        int shown = session.addFilter(14, "-1");
        session.updateFilterParams(shown, effect);
        int hidden = session.addFilter(14, "-1");
        session.updateFilterParams(hidden, effect);
        // The flag is set on the object that getParameters hands out, so the test relies on that
        // list holding the session's own parameter objects.
        session.getParameters(hidden).get(0).mVisible = false;
        int watermark = session.addFilter(14, "-1");
        session.updateFilterParams(watermark, effect);
        assertTrue(session.removeFilter(watermark));

        JSONObject config = new JSONObject(session.getFilterConfig());
        // The count is 1 rather than 2 or 3 because neither the hidden filter nor the removed one
        // is counted.
        assertEquals(1, config.getInt("filter_count"));
        assertEquals(shown, config.getJSONArray("filter_list").getJSONObject(0).getInt("filter_id"));
    }
}
