/*
 * Shows a list of roles taken from the "ALL_DATA" argument and passes a tap on a row up to a
 * registered listener. initViews builds the RoleAdapter with no data, registers the fragment as
 * its selection listener, and then loads the argument list through updateDatas. The hosting screen
 * also calls updateDatas with search results. A footer holding an area tip is shown only while the
 * list on screen equals the full list in allCompanys, and is removed otherwise. Selections go from
 * the adapter to onSelectCompany and then to ISelectedCompanyListener, which may be unset.
 */
package cn.com.talvonia.gstandard.activity.role.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.role.adapter.RoleAdapter;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;

import java.util.List;

public class SelectRoleFragment extends AppBaseFragment implements RoleAdapter.OnSelectCompanyListener {

    private View rootView;
    private ListView lv_selectcompany_section;
    private WebView wb_company;

    private RoleAdapter mAdapter;
    private View footerView;
    private int screenWidth;
    private List<StandardRoleBean> allCompanys;
    private ISelectedCompanyListener selectedCompanyListener;
    StandardRoleBean companyBean;
    String content;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment inflates the given layout here, and initViews needs rootView to be set
        // before it runs.
        rootView = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_select_role_standard);
        initViews();
        return rootView;
    }

    @Override
    public void betweenCreateView(View rootView) {
        super.betweenCreateView(rootView);
    }


    public void setISelectedCompanyListener(ISelectedCompanyListener selectedCompanyListener) {
        this.selectedCompanyListener = selectedCompanyListener;
    }

    private void initViews() {
        lv_selectcompany_section = (ListView) rootView.findViewById(R.id.lv_selectcompany_section);
        wb_company = (WebView) rootView.findViewById(R.id.wb_company);

        // The adapter starts with null data; its contents arrive later through setDataFresh in
        // updateDatas.
        mAdapter = new RoleAdapter(getActivity(), null, null, R.layout.item_role_select_standard);
        mAdapter.setOnSelectCompanyListener(this);
        lv_selectcompany_section.setAdapter(mAdapter);
        // Without arguments, allCompanys stays null and the list stays empty.
        if (this.getArguments() != null) {
            allCompanys = (List<StandardRoleBean>) this.getArguments().getSerializable("ALL_DATA");
            updateDatas(allCompanys);
        }
    }


    /**
     * Pushes the list to the adapter, then adds or removes the footer. List.equals is used, so any
     * list with the same beans in the same order counts as the full list. For example, an empty
     * query passes getAllCompanys() itself, and a query that matches every item builds an equal
     * new list, so the footer shows in both cases.
     */
    public void updateDatas(List<StandardRoleBean> companys) {
        mAdapter.setDataFresh(companys);
        if (allCompanys.equals(companys)) {
            // Both checks keep a second footer from being added when the full list is shown
            // several times in a row.
            if (lv_selectcompany_section.getFooterViewsCount() == 0 && footerView == null) {
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_select_role_tv_standard, null);
                // If the config or its app info is missing, the footer is still added but keeps
                // the text from its layout.
                if (GStandardManager.INSTANCE.getConfig() != null && GStandardManager.INSTANCE.getConfig().getAppInfo() != null) {
                    String area = GStandardManager.INSTANCE.getConfig().getAppInfo().getArea();
                    String areaEnglish = GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish();
                    ((TextView) footerView.findViewById(R.id.company_botton_tv)).setText(String.format(getString(R.string.tip_select_company1_standard), area, areaEnglish));
                }
                lv_selectcompany_section.addFooterView(footerView);
            }
        } else {
            // Clearing footerView lets the next full-list update inflate a fresh footer.
            lv_selectcompany_section.removeFooterView(footerView);
            footerView = null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * This is the unfiltered list from the arguments, which the activity filters for search.
     */
    public List<StandardRoleBean> getAllCompanys() {
        return allCompanys;
    }

    @Override
    public void onSelectCompany(StandardRoleBean companyBean) {
        if (null != selectedCompanyListener) {
            selectedCompanyListener.iSelectCompany(companyBean);
        }
    }

    public interface ISelectedCompanyListener {
        void iSelectCompany(StandardRoleBean companyBean);
    }
}
