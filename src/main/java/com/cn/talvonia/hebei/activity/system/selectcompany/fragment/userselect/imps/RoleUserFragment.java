/*
 * Personal identity tab: it shows the account username, and a tap anywhere in its root view asks
 * for confirmation before handing the switch to CtrlRoleUserImpl. Whether a tap does anything
 * depends on the visibility of ib_role_user. betweenCreateView sets that visibility from the login
 * state, the current company and the "key" argument that SelectCompanyActivity supplies.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.imps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.define.ICtrlRoleUser;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.define.IViewRoleUser;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

public class RoleUserFragment extends AppBaseFragment implements IViewRoleUser{

    /**
     * The controller is created with this fragment instance and keeps only a weak reference to it.
     */
    private ICtrlRoleUser mCtrl = new CtrlRoleUserImpl(this);

    @ViewFinder(R.id.ib_role_user)
    ImageButton ib_role_user ;

    @ViewFinder(R.id.tv_role_user_id)
    TextView tv_role_user_id ;

    public RoleUserFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState,R.layout.fragment_role_user);
    }

    @Override
    public void betweenCreateView(View rootView) {
        super.betweenCreateView(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureEvent();
            }
        });
        // A null username is shown as an empty string.
        tv_role_user_id.setText(UserManager.getInstance().getAccountInfo().getUsername() == null ? "" : UserManager.getInstance().getAccountInfo().getUsername());

        // Visibility is set only when the user is logged in and the tab was not opened with key
        // "1"; otherwise the layout's own visibility stands. For example, a logged-in user with no
        // current company gets VISIBLE, and then taps do nothing.
        if(UserManager.getInstance().isLoginStatus() && !checkSource()){
            if(UserManager.getInstance().getCurrentCompany()==null){
                ib_role_user.setVisibility(View.VISIBLE);
            }else{
                ib_role_user.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns true only when the arguments hold a non-empty "key" equal to "1". No arguments, a
     * missing or empty value, or any other value all give false.
     */
    private boolean checkSource(){
        Bundle bundle =getArguments();
        if(bundle!=null){
            String src = bundle.getString("key");
            if(!StringUtil.isEmpty(src))
                return StringUtil.equals(src,"1");
        }
        return false;
    }

    private void onSureEvent() {

        // While ib_role_user is visible the dialog never opens, so no switch request is sent.
        if(ib_role_user.getVisibility() == View.VISIBLE){
            return;
        }
            new TalvoniaAlertDialog(getActivity(), TalvoniaAlertDialog.CONFIRM)
                    .setContent("是否选择个人身份")
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {

                        @Override
                        public void onClickPositive() {
                            // Only the positive button starts the request; the negative button has
                            // no action here.
                            mCtrl.requestUserrSelect();
                        }

                        @Override
                        public void onClickNegative() {

                        }
                    })
                    .show();
    }
}
