/*
 * Robolectric tests of DynamicUtil. One renders layouts from a bundled asset file and follows item
 * clicks. The other fetches layouts from a MockWebServer and checks the encrypted request body and
 * the per-tag replacement of a section. Both read views built into FrameLayout containers
 * registered by data id, taking rows straight from the adapters. DynamicEvent listeners are
 * reached through getInstance, so tearDown clears them after each test along with the server.
 */
package cn.com.talvonia.dynamiclayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.crypt.AESCrypt;
import com.app.baseframework.web.WebNewActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DynamicUtilTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * mapped and clicked capture the beans seen by the mapping and click listeners; answer is
     * written by the network listener and polled by load.
     */
    private DynamicLayoutContentBean mapped, clicked;
    private String answer;

    @After
    public void tearDown() throws Exception {
        DynamicEvent.getInstance().setDynamicClickListener(null);
        DynamicEvent.getInstance().setDynamicMappingListener(null);
        server.shutdown();
    }

    /**
     * Builds a row straight from the adapter, without layout or scrolling, so rows that are never
     * drawn can be checked.
     */
    private static View item(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }

    @Test
    public void assetLayoutRendersSectionsAndClicksGoByItemData() {
        // Makes activity starts fail for activities missing from the manifest, so the started
        // components below are checked against declared activities.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        DynamicUtil.initDynamicLocalData(activity, "dynamic_layout_sample.json");
        FrameLayout home = new FrameLayout(activity), news = new FrameLayout(activity),
                magic = new FrameLayout(activity), tabs = new FrameLayout(activity);
        DynamicUtil.setDynamicView(activity, "home", home);
        DynamicUtil.setDynamicView(activity, "news", news);
        DynamicUtil.setDynamicView(activity, "magic", magic);
        DynamicUtil.setDynamicView(activity, "tabs", tabs);
        // Only home is attached to the window; the other containers are checked through their
        // adapters without being laid out.
        LinearLayout root = new LinearLayout(activity);
        root.addView(home);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        // grid: sorted by order, names and icons (placeholder while the URL loads)
        GridView grid = (GridView) ((DynamicView) home.getChildAt(0)).getChildAt(0);
        assertEquals(LineGridView.class, grid.getClass());
        assertEquals(4, grid.getNumColumns());
        View h2 = grid.getAdapter().getView(0, null, grid);
        assertEquals("个税申报", text(h2, R.id.icon_name_text));
        assertNotNull(((ImageView) h2.findViewById(R.id.icon_image)).getDrawable());
        // list and magic (two items a row, long names cut to MagicLayoutMaxWords)
        ListView list = (ListView) ((DynamicView) news.getChildAt(0)).getChildAt(0);
        assertEquals("通知公告", text(item(list, 0), R.id.icon_name_text));
        ListView magicList = (ListView) ((DynamicView) magic.getChildAt(0)).getChildAt(0);
        // Magic rows hold two items each. Two rows with the second row's right half invisible
        // means three items.
        assertEquals(2, magicList.getAdapter().getCount());
        View row = item(magicList, 0);
        assertEquals("一二三四五六七八九十", text(row, R.id.tvLeftIconNameText));
        assertEquals("社保缴费", text(row, R.id.tvRightIconNameText));
        assertEquals(View.INVISIBLE, item(magicList, 1).findViewById(R.id.llRightContent).getVisibility());
        // tabbed: child sections by parent order, a tab and a title each
        DynamicView tabbed = (DynamicView) tabs.getChildAt(0);
        TabLayout tabLayout = tabbed.findViewById(R.id.tab_layout);
        assertEquals("办税", tabLayout.getTabAt(0).getText());
        assertEquals("查", tabLayout.getTabAt(1).getText());
        LinearLayout sections = tabbed.findViewById(R.id.list_container);
        // Sections are stacked as title and list views in one container; children 4 and 5 are the
        // title and list of the section titled 查询.
        assertEquals("查询", text(sections.getChildAt(4), R.id.title_text));
        assertEquals("发票查询", text(item((ListView) sections.getChildAt(5), 0), R.id.icon_name_text));
        // custom icons
        ListView own = (ListView) ((DynamicView) DynamicUtil.getViewByData(activity,
                DynamicUtil.getDynamicLayoutByDataId("news"), new int[]{R.drawable.dynamic_icon_more})).getChildAt(0);
        ImageView icon = item(own, 0).findViewById(R.id.icon_image);
        assertEquals(R.drawable.dynamic_icon_more, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // clicks: web page, native mapping, class name, then the listener takes over
        DynamicEvent.getInstance().setDynamicMappingListener((context, bean) ->
                "mine/info".equals(bean.getPath()) && (mapped = bean) != null);
        // Item 1 has a web link, so WebNewActivity opens with its url and with the item name as
        // title.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/web/h1", web.getStringExtra("url"));
        assertEquals("发票查验", web.getStringExtra("title"));
        // Clicks in this test are spaced one second apart on the main looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        h2.performClick();
        assertEquals("h2", mapped.getItemID());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Item 2's target resolves to AppCompatActivity, which is then started.
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(AppCompatActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With a click listener returning true, the right item of the first magic row (m2) reaches
        // the listener and nothing is started.
        DynamicEvent.getInstance().setDynamicClickListener((v, bean) -> (clicked = bean) != null);
        row.findViewById(R.id.llRightContent).performClick();
        assertEquals("m2", clicked.getItemID());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverLayoutReplacesTheSectionAndTheBodyIsEncrypted() throws Exception {
        // A server answer with tags, a timestamp and one list layout for data id service.
        String data = "{\"tags\":{\"role\":\"company\"},\"timestamp\":\"2\",\"dataList\":[{\"dataID\":\"service\","
                + "\"layoutType\":1,\"items\":[{\"itemID\":\"s1\",\"itemName\":\"预约办税\",\"order\":1}]}]}";
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":" + data + "}"));
        server.start();
        String url = server.url("").toString();
        // server.url ends in a slash, which is removed here; the request path asserted below then
        // follows the host directly.
        DynamicConstantValue.INSTANCE.setRequestDebugBaseUrl(url.substring(0, url.length() - 1));
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        FrameLayout service = new FrameLayout(activity);
        DynamicUtil.setDynamicView(activity, "service", service);
        // Nothing is stored for service yet, so the container stays empty rather than showing a
        // progress view.
        assertEquals(0, service.getChildCount());

        // load returns the tag given to iResultSuccess, which here is the request's tags as JSON.
        assertEquals("{\"role\":\"company\"}", load("company"));
        okhttp3.mockwebserver.RecordedRequest request = server.takeRequest();
        assertEquals("/serviceApi/api/v1/dynamic/layout/get", request.getPath());
        // The body is AES-encrypted text; once decrypted, it holds the appid, versionCode and tags
        // passed to requestDynamicData.
        JSONObject body = new JSONObject(AESCrypt.getInstance().decrypt("YOUR_AES_KEY_16B", request.getBody().readUtf8()));
        assertEquals("app1", body.getString("appid"));
        assertEquals(3, body.getInt("versionCode"));
        assertEquals("company", body.getJSONObject("tags").getString("role"));
        ListView list = (ListView) ((DynamicView) service.getChildAt(0)).getChildAt(0);
        // The fetched layout fills the registered container without another setDynamicView call.
        assertEquals("预约办税", text(item(list, 0), R.id.icon_name_text));

        // another tag's layout, then "unchanged" for the first tag: its stored layout is current again
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":" + data.replace("company", "person")
                .replace("预约办税", "个税申报") + "}"));
        // A second tag brings its own layout, which replaces the service section.
        load("person");
        assertEquals("个税申报", text(item((ListView) ((DynamicView) service.getChildAt(0)).getChildAt(0), 0), R.id.icon_name_text));
        // An answer with tags and timestamp but no dataList makes the layout stored for company
        // show again and become the current data list.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"tags\":{\"role\":\"company\"},\"timestamp\":\"2\"}}"));
        load("company");
        assertEquals("预约办税", text(item((ListView) ((DynamicView) service.getChildAt(0)).getChildAt(0), 0), R.id.icon_name_text));
        assertEquals("预约办税", DynamicUtil.getCurrentDynamicDataList().get(0).getItems().get(0).getItemName());
    }

    /**
     * Starts a debug request for the given role tag and returns the success tag, "failure ..."
     * with the exception, or null if no answer came.
     */
    private String load(String role) throws InterruptedException {
        answer = null;
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("role", role);
        // The version name is 1.0 and the versionCode is 3; only versionCode is checked in the
        // request body.
        DynamicUtil.requestDynamicData(DynamicUtil.NetRequestType.debug, "app1", "1.0", 3, tags,
                new com.app.baseframework.net.define.INetResultListener() {
                    public void iResultStart(String tag) {
                    }

                    public void iResultSuccess(com.app.baseframework.net.NetResponse response, String tag) {
                        answer = tag;
                    }

                    public void iResultFailure(com.app.baseframework.net.bean.NetException ex, String tag) {
                        answer = "failure " + ex;
                    }
                });
        // Waits up to 500 rounds of 10 ms (about 5 s), idling the main looper each round so
        // results posted there are delivered.
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }
}
