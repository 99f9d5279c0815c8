/*
 * Home page fragment that fills three dynamic areas by layout tag, shows a tax-modular entry only
 * for certain logged-in users, and renders the tax-guide list delivered by its controller. The
 * constructor creates CtrlHomeFragmentImp with this fragment as its view, so results arrive
 * through resultTaxGuiderSuccess or resultTaxGuiderFailure. betweenCreateView sets the title and
 * then registers and loads the tagged areas. onResume re-evaluates the tax-modular entry on every
 * resume. Tax-guide entries are turned into a DynamicLayoutBean, so the same dynamic renderer that
 * draws the tagged areas also draws them.
 */
package com.cn.talvonia.hebei.fragment.homefragment.imps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.talvonia.dynamiclayout.DynamicEvent;
import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.taxmodular.imps.TaxModularActivity;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.hebei.fragment.homefragment.bean.TaxGuiderBean;
import com.cn.talvonia.hebei.fragment.homefragment.define.ICtrlHomeFragment;
import com.cn.talvonia.hebei.fragment.homefragment.define.IViewHomeFragment;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends AppBaseFragment implements IViewHomeFragment {

    private final String TAG = "HomeFragment";

    private ICtrlHomeFragment mCtrl;

    @ViewFinder(R.id.div_home_tax_guider) private ViewGroup div_home_tax_guider;
    @ViewFinder(R.id.appbar) private AppBarLayout appbar;
    @ViewFinder(R.id.gv_home_function) private ViewGroup gv_home_function;
    @ViewFinder(R.id.gv_home_service) private ViewGroup gv_home_service;
    @ViewFinder(R.id.diamic_home_tax_second) private ViewGroup diamic_home_tax_second;
    @ViewFinder(R.id.diamic_home_tax_modular)
    private LinearLayout diamic_home_tax_modular;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_homepage);
    }

    public HomeFragment() {
        // The controller is built before any view exists; its constructor only stores this
        // reference and creates the model, so no view method is called yet.
        mCtrl = new CtrlHomeFragmentImp(this);
    }

    @Override
    public void betweenCreateView(View view) {
        // The base class handles the created view first, and only then are the title and the
        // dynamic areas set up.
        super.betweenCreateView(view);
        initTitle();
        initView();
        initDynamicData();
    }

    private void initTitle() {
        onShowCenterTitle(R.string.app_name_cn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The entry is hidden first on every resume, so a logout or a user change since the last
        // visit removes it; it becomes visible again only if the check below passes.
        if (diamic_home_tax_modular != null) {
            diamic_home_tax_modular.setVisibility(View.GONE);
        }
        if (UserManager.getInstance().isLoginStatus()) {
            // Cast to UserCommonBean to reach getSwrybz; the current user must be of that type.
            UserCommonBean bean = (UserCommonBean) UserManager.getInstance().getCurrentUser();
            // Only the exact value "Y" shows the entry, while null, "N" or "y" leave it hidden;
            // the null check comes first so equals is never called on null.
            if (bean.getSwrybz() != null && bean.getSwrybz().equals("Y")) {
                diamic_home_tax_modular.setVisibility(View.VISIBLE);
                // setOnClickListener replaces any earlier listener, so repeated resumes do not
                // stack click handlers.
                diamic_home_tax_modular.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AcSwitchBean bean = AcSwitchBean.obtain(getActivity())
                                .addActivity(TaxModularActivity.class);
                        SwitchController.switchActivity(bean);
                    }
                });
            }
        }
    }

    private void initView() {
    }

    /**
     * 为各区域的表格注册布局并加载动态视图
     */
    private void initDynamicData() {
        // For each tag, its layouts are registered before setDynamicView is called for that tag.
        DynamicEvent.getInstance().setGridViewResIdByTag("001", R.layout.nine_grid_noline);
        DynamicEvent.getInstance().setGridItemViewResIdByTag("001", R.layout.nine_grid_item_custom_onlyicon);
        DynamicUtil.setDynamicView(getActivity(), "001", gv_home_function);

        DynamicEvent.getInstance().setGridViewResIdByTag("002", R.layout.nine_grid_noline_padding);
        DynamicEvent.getInstance().setGridItemViewResIdByTag("002", R.layout.nine_grid_item_custom);
        // Tag "002" passes true as the extra setDynamicView argument, as tag "004" does, while tag
        // "001" uses the three-argument form.
        DynamicUtil.setDynamicView(getActivity(), "002", gv_home_service, true);

        DynamicEvent.getInstance().setGridViewResIdByTag("004", R.layout.nine_grid_noline);
        // Tag "004" registers a list item layout instead of a grid item layout, and it draws into
        // diamic_home_tax_second, the same area that the tax-guide results later clear and refill.
        DynamicEvent.getInstance().setListItemViewResIdByTag("004", R.layout.nine_list_item_custom_button);
        DynamicUtil.setDynamicView(getActivity(), "004", diamic_home_tax_second, true);
    }


    /**
     * 在线办税指引API的返回结果渲染
     */
    @Override
    public void resultTaxGuiderSuccess(List<TaxGuiderBean> list) {
        // The progress view and all children are removed, so the area is rebuilt from scratch for
        // each result.
        DynamicUtil.clearProgressView(diamic_home_tax_second);
        diamic_home_tax_second.removeAllViews();
        // A null or empty list shows the item_default_notask placeholder; for example, three
        // entries produce one dynamic view holding three items.
        if (list != null && list.size() > 0)
            diamic_home_tax_second.addView(DynamicUtil.getViewByData(getActivity(), parserDynamicLayoutBean(list), true));
        else {
            View noTask = LayoutInflater.from(getActivity()).inflate(R.layout.item_default_notask, null);
            // The placeholder is added full width and at its content height, using
            // RelativeLayout.LayoutParams.
            diamic_home_tax_second.addView(noTask, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    @Override
    public void resultTaxGuiderFailure() {
        DynamicUtil.clearProgressView(diamic_home_tax_second);
        // On failure the area is only emptied, with no placeholder, unlike an empty success.
        diamic_home_tax_second.removeAllViews();
    }

    /**
     * Builds one DynamicLayoutBean with data id "010" and layout type 1, whose items follow the
     * guide entries in list order; for a null or empty list it returns a bean with nothing set.
     */
    private DynamicLayoutBean parserDynamicLayoutBean(List<TaxGuiderBean> list) {
        DynamicLayoutBean d = new DynamicLayoutBean();
        if (list != null && list.size() > 0) {
            d.setDataID("010");
            d.setLayoutType(1);

            List<DynamicLayoutContentBean> clist = new ArrayList<DynamicLayoutContentBean>();
            DynamicLayoutContentBean c;
            TaxGuiderBean item;
            for (int i = 0; i < list.size(); i++) {
                item = list.get(i);
                // Image, name, url, id and extra info are copied from each entry, but code is not.
                c = new DynamicLayoutContentBean();
                c.setImageURL(item.imageUrl);
                c.setItemName(item.name);
                // The order is the list index, so entries A, B and C get orders 0, 1 and 2.
                c.setOrder(i);
                c.setPath(item.url);
                c.setItemID(item.id);
                c.setExtraInfo(item.extrainfo);
                clist.add(c);
            }
            d.setItems(clist);
        }
        return d;
    }


    /**
     * Reports whether this app holds the permission. On API 23 and later it calls
     * Context.checkSelfPermission through reflection, and any exception in that lookup or call
     * yields false; below API 23 it asks the PackageManager about the app's own package name.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                // invoke returns the int result boxed as an Integer, which is then compared with
                // PERMISSION_GRANTED.
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    public void onClickTaxModular(View v) {

    }

}
