/*
 * Screen where the user picks one role. The controller is built in the constructor, and onCreate
 * hands the intent extras to it; the controller calls back onInitSelect with the role list.
 * onInitSelect adds a SelectRoleFragment and wires a search bar that filters the fragment's full
 * list by substring on getXm and feeds the result to updateDatas. Tapping a role checks
 * certification, asks for confirmation in a dialog, and finishes with the role in the result
 * intent. While the controller reports a forced selection, back is ignored.
 */
package cn.com.talvonia.gstandard.activity.role.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.role.define.ICtrlSelectRole;
import cn.com.talvonia.gstandard.activity.role.define.IViewSelectRole;
import cn.com.talvonia.gstandard.activity.role.fragment.SelectRoleFragment;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.user.RoleUtil;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.common.view.RoleSelectAlertDialog;
import cn.com.talvonia.gstandard.common.view.searchview.custom.SearchBarLayoutCustom;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchLayoutListener;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectRoleActivity extends AppBaseActivity implements IViewSelectRole {

    private ICtrlSelectRole mPresent;
    private SearchBarLayoutCustom searchLayout;
    private SelectRoleFragment companyFragment;

    public SelectRoleActivity() {
        // The controller is created here so mPresent already exists when onCreate and
        // onBackPressed use it.
        mPresent = new CtrlSelectRoleImps(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role_standard);
        initTitle();

        // Must come after setContentView, because onInitSelect, reached from this call, looks up
        // R.id.container and R.id.container_search.
        mPresent.iStartParserBundle(getIntent().getExtras());
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_select_role_standard);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectRoleActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onInitSelect(List<StandardRoleBean> companys) {
        companyFragment = new SelectRoleFragment();
        Bundle bundle = new Bundle();
        // The cast relies on the list being Serializable; it reaches here from getSerializable on
        // the launch bundle.
        bundle.putSerializable("ALL_DATA", (Serializable) companys);
        companyFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, companyFragment);
        // Fragment transactions run asynchronously, so the fragment may have no view yet when
        // initView runs just after this.
        fragmentTransaction.commitAllowingStateLoss();
        initView();
    }


    private void initView() {
        onShowCenterTitle(R.string.title_choose_company_standard);

        // The search bar is given the fragment, and convertView below supplies the fragment's root
        // view as the bar's content.
        searchLayout = new SearchBarLayoutCustom(this, companyFragment);
        searchLayout.setInstantSearch(true);
        searchLayout.setISearchLayoutListener(new ISearchLayoutListener() {
            @Override
            public void iInstantText(CharSequence s) {
                // Empty text restores the full list instance, which brings the footer back.
                // Otherwise a new list keeps each bean whose getXm contains the text according to
                // StringUtil.contains. For example, "ab" against "abc", "xab" and "cd" keeps the
                // first two.
                List<StandardRoleBean> searchList = new ArrayList<>();
                if (TextUtils.isEmpty(s)) {
                    searchList = companyFragment.getAllCompanys();
                } else {
                    if (companyFragment.getAllCompanys() != null) {
                        for (StandardRoleBean companyBean : companyFragment.getAllCompanys()) {
                            if (StringUtil.contains(companyBean.getXm(), s.toString())) {
                                searchList.add(companyBean);
                            }
                        }
                    }
                }
                companyFragment.updateDatas(searchList);
            }

            @Override
            public void iNotInstantConfirm(String content) {
                // Applies the same filter as iInstantText, but to a confirmed query instead of
                // each keystroke.
                List<StandardRoleBean> searchList = new ArrayList<>();
                if (TextUtils.isEmpty(content)) {
                    searchList = companyFragment.getAllCompanys();
                } else {
                    if (companyFragment.getAllCompanys() != null) {
                        for (StandardRoleBean companyBean : companyFragment.getAllCompanys()) {
                            if (StringUtil.contains(companyBean.getXm(), content)) {
                                searchList.add(companyBean);
                            }
                        }
                    }
                }
                companyFragment.updateDatas(searchList);
            }

            @Override
            public View convertView(String content) {
                return companyFragment.getRootView();
            }

            @Override
            public void iLongClickHistory(int position) {
                // A long press on a history entry removes it from the bar.
                searchLayout.removeHistory(position);
            }
        });
        companyFragment.setISelectedCompanyListener(new SelectRoleFragment.ISelectedCompanyListener() {
            @Override
            public void iSelectCompany(StandardRoleBean companyBean) {
                if (companyBean != null) {
                    // Search history is only recorded in instant-search mode.
                    if (searchLayout.isInstantSearch()) {
                        searchLayout.addSearchHistory(companyBean.getXm());
                    }

                    // A role with an empty name opens no dialog.
                    if (StringUtil.isNotEmpty(companyBean.getXm())) {
                        showChangeIdentity(companyBean);
                    }
                }
            }
        });


        FrameLayout fl_container_search = (FrameLayout) findViewById(R.id.container_search);
        // The separate search container is hidden, so results appear in the fragment's list.
        fl_container_search.setVisibility(View.GONE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresent.iStartParserResult(requestCode, resultCode, data);
        try {
            // Errors from scan result handling are printed and not rethrown, so the screen stays
            // open.
            ScanResultManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When selection is forced, back does nothing, and that includes the title bar's back
        // button, which calls this method. Otherwise the search bar handles back; before initView
        // has created it, the default back runs.
        if (!mPresent.isForce()) {
            if (searchLayout != null) {
                searchLayout.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void showChangeIdentity(final StandardRoleBean companyBean) {
        // A role that needs certification but is not certified gets a toast and no dialog.
        if (RoleUtil.INSTANCE.isNeedCert(companyBean) && !RoleUtil.INSTANCE.isCerted(companyBean)) {
            ToastTools.showToast(R.string.role_uncert_tip);
        } else {
            new RoleSelectAlertDialog(this, RoleSelectAlertDialog.CONFIRM)
                    .setContentBean(companyBean)
                    .setOnTalvoniaDialogClickListener(new RoleSelectAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(GStandardConstantValue.KEY_SELECTED_ROLE, companyBean);
                            intent.putExtras(bundle);
                            // The caller must match this result code and read the role under
                            // KEY_SELECTED_ROLE.
                            setResult(37273, intent);
                            finish();
                        }

                        @Override
                        public void onClickNegative() {
                        }
                    })
                    .show();

        }
    }
}
