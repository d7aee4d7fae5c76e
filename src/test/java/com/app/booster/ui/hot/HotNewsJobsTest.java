/*
 * Covers the hot news tab: its channel tabs and pages, the video and novel fragments, the ad
 * loader builders, and the news item view. host() places fragments into a bare AppCompatActivity
 * with synchronous commits, so each one is created, attached and resumed before a test looks at
 * it. Data for the news view comes from a dynamic proxy of the feed item interface, so no feed has
 * to be loaded. The loaders' private size fields are read by reflection.
 */
package com.app.booster.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.ui.CustomizeStoryFragment;
import com.app.booster.ui.CustomizeTinyVideoFragment;
import com.app.booster.ui.CustomizeVideoFragment;
import com.app.booster.view.NewsNativeCpuView;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fl.ad.FLAdLoader;
import com.fl.ad.SyncFLAdLoader;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import app.ad.ChannelRegistry;
import app.ad.ImageRequestManager;

@RunWith(RobolectricTestRunner.class)
public class HotNewsJobsTest {

    /**
     * commitNow runs each add at once and in order, all into the content view; the final idle
     * drains work the fragments post while starting.
     */
    private static ActivityController<AppCompatActivity> host(Fragment... fragments) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        for (Fragment fragment : fragments) {
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void newsTabShowsTheChannelTabsAndAnEmptyFeedPage() {
        // as the main screen makes its hot news tab
        HotNewsFragment fragment = HotNewsFragment.newInstance(true, false, false, false, "", "", "");
        // Only the first flag is set and the strings are blank; with this setup the tab builds one
        // tab per registered channel.
        host(fragment);

        TabLayout tabs = fragment.requireView().findViewById(R.id.tab_layout);
        // The expected count comes from the registry itself, so adding a channel needs no change
        // here.
        assertEquals(ChannelRegistry.channels.size(), tabs.getTabCount());
        // Page 0 is the news list page; with no feed loaded, its empty view is shown.
        Fragment page = fragment.pageAdapter.getItem(0);
        assertTrue(page instanceof NewsListFragment);
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.emptyView).getVisibility());
        // Page 1 is the novel page.
        assertTrue(fragment.pageAdapter.getItem(1) instanceof CustomizeStoryFragment);
    }

    @Test
    public void videoAndNovelTabsHostTheirContentFragments() {
        Fragment tiny = new CustomizeTinyVideoFragment();
        Fragment video = CustomizeVideoFragment.newInstance();
        Fragment story = CustomizeStoryFragment.newInstance("");
        ActivityController<AppCompatActivity> controller = host(tiny, video, story);

        // All three fragments share one activity, and all of them reach the resumed state.
        assertTrue(tiny.isResumed() && video.isResumed() && story.isResumed());
        // After pause and stop the fragments stay added; sending the host to the background does
        // not remove them.
        controller.pause().stop();
        assertTrue(tiny.isAdded() && video.isAdded() && story.isAdded());
    }

    @Test
    public void adLoadersKeepTheSlotAndTheSizesTheyAreBuiltWith() {
        // host() with no fragments gives a plain activity to build the loaders with.
        AppCompatActivity activity = host().get();
        // as the news tab builds its native ad loader, with a width this time
        SyncFLAdLoader sync = new SyncFLAdLoader.Builder(activity).setLifecycleOwner(activity)
                .setSlotId("slot").setPlacementId("placement").setExpressWidth(300).build();
        assertEquals("slot", sync.getSlotId());
        assertEquals("placement", sync.getPlacementId());
        // The width set on the builder is kept, while the height left unset stays at -1.
        assertEquals(300, (int) ReflectionHelpers.getField(sync, "expressWidth"));
        assertEquals(-1, (int) ReflectionHelpers.getField(sync, "expressHeight"));

        FLAdLoader loader = new FLAdLoader.Builder(activity).setSlotId("slot").setPosition("position").build();
        // A loader built with no sizes keeps -1 for both width and height.
        assertEquals(-1, (int) ReflectionHelpers.getField(loader, "expressWidth"));
        assertEquals(-1, (int) ReflectionHelpers.getField(loader, "expressHeight"));
    }

    @Test
    public void newsItemShowsItsThreeImagesAfterShowingOneImageItem() {
        AppCompatActivity activity = host().get();
        NewsNativeCpuView view = new NewsNativeCpuView(activity);
        ImageRequestManager images = new ImageRequestManager(activity);
        // With one image, the three-image row and the video count card stay hidden.
        view.setData(news("file:///a.png"), images);
        assertEquals(View.GONE, view.threeImageLayout.getVisibility());
        assertEquals(View.GONE, view.videoCountCard.getVisibility());
        // The same view is reused with three images, so it has to switch the three-image row back
        // on rather than set it up only once.
        view.setData(news("file:///a.png", "file:///b.png", "file:///c.png"), images);
        assertEquals(View.VISIBLE, view.threeImageLayout.getVisibility());
        assertEquals(View.VISIBLE, view.bottomLayout.getVisibility());
    }

    // A news feed item (not a video) with these small images.
    private static IBasicCPUData news(String... images) {
        // Answers every call the view makes. The small image list returns the given URLs, String
        // getters return "news", int getters return 0, and any other return type gets null.
        return (IBasicCPUData) Proxy.newProxyInstance(IBasicCPUData.class.getClassLoader(), new Class<?>[]{IBasicCPUData.class},
                (proxy, method, args) -> method.getName().equals("getSmallImageUrls") ? Arrays.asList(images)
                        : method.getReturnType() == String.class ? "news" : method.getReturnType() == int.class ? 0 : null);
    }
}
