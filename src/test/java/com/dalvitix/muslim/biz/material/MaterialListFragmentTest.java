/*
 * Hosts MaterialListFragment in a bare BaseActivity while the app's HTTP traffic goes through a
 * local BackendServer. The test waits for the template grid to fill, then checks the banner row
 * and the cover layout. It then taps two templates and the banner, and reads the intents the host
 * was asked to start. Each test gets its own server, and the windows the test showed are closed
 * before that server stops.
 */
package com.dalvitix.muslim.biz.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.TestMuslimApplication;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.biz.material.list.MaterialListFragment;
import com.dalvitix.muslim.biz.material.pojo.MaterialItem;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video tab: the template list, hosted as MainActivity hosts it, from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MaterialListFragmentTest {
    /**
     * Started in startServer and stopped in stopServer, so that no server outlives its test.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so no fixed port can clash between runs.
        server = BackendServer.start(0).useAsHttpProxy();
        // Registered before any activity is built, so that the host's window is made visible when
        // it resumes and Fresco loads the banner image.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new TestMuslimApplication.WindowManagerPart());
    }

    @After
    public void stopServer() {
        // Closes the test's windows first, while the app can still reach the server.
        TestMuslimApplication.WindowManagerPart.hideShown();
        server.stop();
    }

    @Test
    public void listsTemplatesUnderTheBannerAndOpensThem() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so WindowManagerPart has
        // already made its window visible.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout content = new FrameLayout(host);
        content.setId(View.generateViewId());
        host.setContentView(content);
        // commitNow adds the fragment at once, so its recycler_view can be found on the next line.
        host.getSupportFragmentManager().beginTransaction()
                .add(content.getId(), MaterialListFragment.newInstance(), "video").commitNow();

        RecyclerView list = host.findViewById(R.id.recycler_view);
        // The templates arrive from the server on their own time, so the test polls until a known
        // title is on screen.
        Screen.await(() -> Screen.texts(list).contains("Eid Card"));
        assertTrue(Screen.texts(list).contains("Ramadan Greeting"));
        ViewGroup bannerView = host.findViewById(R.id.banner);
        assertTrue(bannerView.isShown());
        ViewPager banner = (ViewPager) bannerView.getChildAt(0);
        // The server's data gives a single banner page.
        assertEquals(1, banner.getAdapter().getCount());
        // the banner takes the grid's whole row and shows its picture; each cover shows above its title
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // The first child is the banner; a span size equal to the span count means it fills the
        // whole grid row.
        assertEquals(grid.getSpanCount(), ((GridLayoutManager.LayoutParams) list.getChildAt(0).getLayoutParams()).getSpanSize());
        SimpleDraweeView bannerImage = host.findViewById(R.id.img_sdv);
        // Waits for the banner picture to decode, which relies on the window made visible above.
        Screen.await(() -> bannerImage.getHierarchy().hasImage());
        // The child at index 1 is the first template cell after the banner.
        View cell = list.getChildAt(1);
        assertTrue(cell.findViewById(R.id.img).getHeight() > 0);
        // The cover's bottom edge must not reach below the top of its title.
        assertTrue(cell.findViewById(R.id.img).getBottom() <= cell.findViewById(R.id.short_desc_tv).getTop());

        Screen.tap(list, "Eid Card");
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals("com.dalvitix.muslim.biz.material.edit.MaterialEditActivity", edit.getComponent().getClassName());
        // "102" is the bi_id of "Eid Card" in the server's data, handed to the editor as a
        // Serializable extra.
        assertEquals("102", ((MaterialItem) edit.getSerializableExtra("ext_material_item")).bi_id);
        // a template without preview pictures opens in the editor all the same
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            // Empties the preview picture of "Ramadan Greeting" (bi_id "101") in the adapter's own
            // data, so the next tap sees an item without previews.
            if ("101".equals(((MaterialItem) item).bi_id)) ((MaterialItem) item).bi_preview_img = "";
        }
        Thread.sleep(600); // past the repeat-tap guard, which reads the wall clock
        Screen.tap(list, "Ramadan Greeting");
        edit = shadowOf(host).getNextStartedActivity();
        assertEquals("101", ((MaterialItem) edit.getSerializableExtra("ext_material_item")).bi_id);

        // The banner page's click opens the material library rather than an editor.
        banner.getChildAt(0).performClick();
        Intent library = shadowOf(host).getNextStartedActivity();
        assertEquals("com.dalvitix.muslim.biz.material.materiallibrary.MaterialMainActivity", library.getComponent().getClassName());
    }
}
