/*
 * Activity that shows the current user's nickname, ID card, mobile and bank card numbers in menu
 * rows, masking the middle of the last three with asterisks. It creates its controller in the
 * constructor and sets the title and back button in onCreate. It then asks the controller to load
 * data, which calls back into initPersonDetail. Masking picks a kept prefix and suffix by string
 * length.
 */
package com.cn.talvonia.hebei.activity.accountinfo.persondetail.imps;

import android.os.Bundle;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.accountinfo.persondetail.define.ICtrlPersonDetail;
import com.cn.talvonia.hebei.activity.accountinfo.persondetail.define.IViewPersonDetail;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import cn.com.talvonia.gstandard.common.view.MenuItemView;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

@ActivityFinder(R.layout.activity_person_detail)
public class PersonDetailActivity extends AppBaseActivity implements IViewPersonDetail {
    private ICtrlPersonDetail mPresent = null;

    /**
     * 个人信息相关
     */
    @ViewFinder(value = R.id.div_detail_nickname, value2 = true)
    private MenuItemView div_detail_nickname;

    @ViewFinder(R.id.div_detail_id)
    private MenuItemView div_detail_id;

    @ViewFinder(R.id.div_detail_mobile)
    private MenuItemView div_detail_mobile;

    /**
     * 银行相关
     */
    @ViewFinder(R.id.div_detail_bankid)
    private MenuItemView div_detail_bankid;

    /**
     * Created here rather than in onCreate so the controller exists before any lifecycle call; it
     * receives this activity as its view.
     */
    public PersonDetailActivity() {
        mPresent = new CtrlPersonDetailImps(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Starts the load that ends in initPersonDetail; null is passed because the controller
        // does not read the bundle.
        mPresent.iStartParserBundle(null);
    }

    private void initView() {
        onShowCenterTitle(R.string.title_person_detail);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG,
                "MENU_CLOSE");
    }

    @Override
    public void onMenuClick(String tag) {
        super.onMenuClick(tag);
    }

    @Override
    public void initPersonDetail(UserCommonBean userBean) {
        // If either the wrapper or its nested bean is missing, the rows keep their layout
        // contents.
        if (userBean == null || userBean.userBean == null) {
            return;
        }
        div_detail_nickname.setRightContentText(userBean.getName());
        div_detail_id.setRightContentText(parserStars(userBean.userBean.identityCardNo));
        div_detail_mobile.setRightContentText(parserStars(userBean.userBean.mobile));
        div_detail_bankid.setRightContentText(parserStars(userBean.userBean.cardNo));
    }

    private String parserStars(String value) {
        if (!StringUtil.isEmpty(value)) {
            // Only lengths 18, 11 and 19 are masked. For example, the 11-character "abcdefghijk"
            // becomes "abc****hijk", and 18 characters keep 8 leading and 3 trailing. Null, empty
            // or any other length is returned unchanged.
            if (18 == value.length()) {
                return splitDuration(value, 8, 15);
            } else if (11 == value.length()) {
                return splitDuration(value, 3, 7);
            } else if (19 == value.length()) {
                return splitDuration(value, 4, 15);
            }
        }
        return value;
    }

    /**
     * Keeps value[0,start) and value[end,length) and puts end-start stars between them; a
     * 19-character value with start 4 and end 15 keeps 4 characters on each side of 11 stars. An
     * empty or inverted range, or one past the end, yields an empty string.
     */
    private String splitDuration(String value, int start, int end) {
        if (end <= start || end > value.length()) {
            return "";
        }
        String start_value = value.substring(0, start);
        String end_value = value.substring(end, value.length());
        return start_value + createStart(end - start) + end_value;
    }

    private String createStart(int count) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < count; i++) {
            str.append("*");
        }
        return str.toString();
    }
}
