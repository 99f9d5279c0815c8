/*
 * Tests the two function search pages against a MockWebServer that serves the hot-key list, with
 * searchable function data loaded from a local sample JSON. The new page runs a query on the
 * keyboard's search action. It keeps a newest-first search history in preferences, offers a
 * category filter popup, and shows an empty state when nothing matches. The old page searches as
 * the text changes, opens a tapped result's URL, and moves a tapped hot key to the front as the
 * latest key. Hot keys arrive asynchronously, so each test waits for them before asserting.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.imps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.GsMainTestSupport;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager;

import com.app.baseframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StandardSearchDynamicActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The dispatcher answers only the hot-key path with two items; any other request gets a
        // 404, so an unexpected call cannot return data.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/zmpt/function/listYddAppRdssgn")) {
                    return new MockResponse().setBody("{\"success\":true,\"value\":["
                            + "{\"itemID\":\"t1\",\"itemName\":\"增值税申报\"},{\"itemID\":\"s1\",\"itemName\":\"纳税信用查询\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        GsMainTestSupport.init(server);
        // Loads the searchable functions from the named sample file; the names asserted below,
        // such as the two invoice functions, come from that data.
        DynamicUtil.initDynamicLocalData(RuntimeEnvironment.getApplication(), "gstandard_dynamic_sample.json");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Reads the text of each child in order. Every child must be a TextView, or the cast throws.
     */
    private static List<String> labels(View flow) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) flow).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) flow).getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static List<String> names(List<DynamicLayoutContentBean> beans) {
        List<String> texts = new ArrayList<>();
        for (DynamicLayoutContentBean bean : beans) texts.add(bean.getItemName());
        return texts;
    }

    /**
     * Goes through the editor action rather than a button, because the new page runs its query on
     * IME_ACTION_SEARCH.
     */
    private static void search(StandardNewSearchDynamicActivity page, String text) {
        EditText ev = page.findViewById(R.id.search_dynamic_ev);
        ev.setText(text);
        ev.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void newSearchHotKeysHistoryPinyinAndCategory() throws Exception {
        // History is seeded before the activity is created, so the page shows it on first display.
        PreferencesStandardManager.getInstance().setSearchHistoryListV1(Arrays.asList("纳税"));
        StandardNewSearchDynamicActivity page = Robolectric.setupActivity(StandardNewSearchDynamicActivity.class);
        View hot = page.findViewById(R.id.id_flowlayout_hot);
        // Waits until both hot keys from the mock response have been turned into views.
        GsMainTestSupport.waitFor(() -> ((ViewGroup) hot).getChildCount() == 2);

        assertEquals(Arrays.asList("增值税申报", "纳税信用查询"), labels(hot));
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_dynamic_hot).getVisibility());
        assertEquals(Arrays.asList("纳税"), labels(page.findViewById(R.id.id_flowlayout_history)));

        // pinyin initials find both invoice functions; the query becomes the newest history entry
        search(page, "fp");
        assertEquals(Arrays.asList("发票查验", "发票领用"), names(page.getDynamicLayoutContentBeanListSearch()));
        // While results are shown, the history and hot-key container is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_flowlayout_container).getVisibility());
        // The submitted query goes to the front, ahead of the seeded entry.
        assertEquals(Arrays.asList("fp", "纳税"), PreferencesStandardManager.getInstance().getSearchHistoryListV1());
        // Full pinyin also matches, here narrowing the results to one function.
        search(page, "shenbao");
        assertEquals(Arrays.asList("增值税申报"), names(page.getDynamicLayoutContentBeanListSearch()));

        // category "发票" narrows the same query to its own functions
        search(page, "fp");
        page.findViewById(R.id.search_dynamic_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_popup);
        // The popup list is not laid out, so each position is bound into a fresh holder (view type
        // 0), and the holder whose label matches the category is clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            if ("发票".contentEquals(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText())) {
                holder.itemView.performClick();
            }
        }
        assertEquals("发票", ((TextView) page.findViewById(R.id.search_dynamic_filter)).getText().toString());
        // The category keeps only one of the two "fp" matches.
        assertEquals(Arrays.asList("发票领用"), names(page.getDynamicLayoutContentBeanListSearch()));

        // no match shows the empty state; clearing brings back history and hot keys
        search(page, "xyz");
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_detail_empty_tv).getVisibility());
        page.findViewById(R.id.search_dynamic_clear).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_flowlayout_container).getVisibility());
        // A repeated query moves to the front instead of being listed twice. History goes [fp, 纳税]
        // → [shenbao, fp, 纳税] → [fp, shenbao, 纳税] → [xyz, fp, shenbao, 纳税].
        assertEquals(Arrays.asList("xyz", "fp", "shenbao", "纳税"), labels(page.findViewById(R.id.id_flowlayout_history)));
    }

    @Test
    public void oldSearchTypesAndKeepsLatestKey() throws Exception {
        StandardSearchDynamicActivity page = Robolectric.setupActivity(StandardSearchDynamicActivity.class);
        View flow = page.findViewById(R.id.id_flowlayout);
        GsMainTestSupport.waitFor(() -> ((ViewGroup) flow).getChildCount() == 2);
        assertEquals(Arrays.asList("增值税申报", "纳税信用查询"), labels(flow));

        ((EditText) page.findViewById(R.id.search_dynamic_ev)).setText("发票");
        assertEquals(Arrays.asList("发票查验", "发票领用"), names(page.getDynamicLayoutContentBeanListSearch()));
        // a tapped result opens its page
        RecyclerView results = page.findViewById(R.id.search_dynamic_result_rv);
        // Lets the RecyclerView lay out, so that findViewHolderForAdapterPosition can return the
        // holder at position 1.
        shadowOf(Looper.getMainLooper()).idle();
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 is the second result, and its page URL is passed in the "url" extra.
        assertEquals("http://localhost/web/t2", shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        // a tapped hot key is searched and kept as the latest key, shown first in blue
        ((ViewGroup) flow).getChildAt(1).performClick();
        assertEquals(Arrays.asList("纳税信用查询"), names(page.getDynamicLayoutContentBeanListSearch()));
        assertEquals("纳税信用查询", PreferencesStandardManager.getInstance().getSearchHistoryLatest());
        // The tapped key is moved ahead of the other hot key in the flow layout.
        assertEquals(Arrays.asList("纳税信用查询", "增值税申报"), labels(flow));
    }
}
