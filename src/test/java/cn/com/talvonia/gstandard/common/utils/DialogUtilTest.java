/*
 * Checks that the tip dialog shows its text with a single positive button and closes when it is
 * clicked. It also checks that the confirm dialog reports a negative click once to its listener
 * and then closes.
 */
package cn.com.talvonia.gstandard.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.dialog.GstandardAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    /**
     * Casts the found view, so the id must belong to a TextView in the dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void tipHasOneButtonAndConfirmReportsTheChoice() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogUtil.showTip(activity, "已提交", "知道了");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("已提交", text(tip, R.id.tv_dialog_content));
        assertEquals(View.VISIBLE, tip.findViewById(R.id.tv_dialog_content).getVisibility());
        assertEquals("知道了", text(tip, R.id.btn_dialog_positive));
        // A tip hides the negative button instead of leaving it empty.
        assertEquals(View.GONE, tip.findViewById(R.id.btn_dialog_negtive).getVisibility());
        tip.findViewById(R.id.btn_dialog_positive).performClick();
        assertFalse(tip.isShowing());

        List<String> clicks = new ArrayList<>();
        // Arguments are the dialog type, title, content, positive and negative labels, and the
        // click listener.
        DialogUtil.showDialog(activity, GstandardAlertDialog.CONFIRM, "提示", "是否删除", "删除", "取消",
                new GstandardAlertDialog.OnTalvoniaDialogClick() {
                    public void onClickPositive() {
                        clicks.add("positive");
                    }

                    public void onClickNegative() {
                        clicks.add("negative");
                    }
                });
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("提示", text(confirm, R.id.tv_dialog_title));
        assertEquals("取消", text(confirm, R.id.btn_dialog_negtive));
        confirm.findViewById(R.id.btn_dialog_negtive).performClick();
        // Only the negative callback ran, and it ran exactly once.
        assertEquals("[negative]", clicks.toString());
        assertFalse(confirm.isShowing());
    }
}
