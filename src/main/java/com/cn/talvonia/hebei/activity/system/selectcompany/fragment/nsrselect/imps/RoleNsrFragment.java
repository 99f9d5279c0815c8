/*
 * Fragment that lists the user's companies and switches the current one. Tapping a row other than
 * the current company records the list and position, then asks the controller for the QySmrzxx
 * query. The result callbacks build msgs and post a message to the handler. Message 3 shows a tip
 * that lists the people returned; message 1 asks for confirmation and, on the positive button,
 * calls requestNsrSelect; message 2 toasts the failure. msgs, position_ and companyBeans_ carry
 * state from the callbacks to the handler.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.imps;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.define.ICtrlRoleNsr;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.define.IViewRoleNsr;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;
import com.talvonia.bundle.account.bean.CompanyBean;

import java.util.List;

public class RoleNsrFragment extends AppBaseFragment implements IViewRoleNsr {

    @ViewFinder(value = R.id.rv_company_list)
    private RecyclerView rv_company_list;

    /**
     * Null until the first row tap; the handler reads it together with position_.
     */
    private List<CompanyBean> companyBeans_ = null;

    private RecyclerAdapter mAdapter;

    /**
     * Collects names for message 3 or the failure reason for message 2. It is reset after each so
     * the next query starts empty.
     */
    String msgs = "";

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Dialogs
     * and toasts therefore run on that thread, whichever thread delivers the network result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The activity may be gone by the time the message is handled; then no dialog
                    // is shown.
                    if (null != getActivity()) {
                        new TalvoniaAlertDialog(getActivity(), TalvoniaAlertDialog.CONFIRM)
                                .setContent("是否选择" + companyBeans_.get(position_).getCompanyName() + "?")
                                .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                                    @Override
                                    public void onClickPositive() {
                                        // Uses the list and position saved at tap time, not the
                                        // adapter's current state.
                                        mCtrl.requestNsrSelect(companyBeans_.get(position_));
                                    }

                                    @Override
                                    public void onClickNegative() {

                                    }
                                }).show();
                    }
                    break;
                case 2:
                    ToastTools.showToast(msgs);
                    msgs = "";
                    break;
                case 3:
                    if (null != getActivity()) {
                        new TalvoniaAlertDialog(getActivity(), TalvoniaAlertDialog.TIP)
                                .setConfrimText("确定")
                                .setContent("尊敬的纳税人您好：你企业的" + msgs + "，" +
                                        "未完成实名认证，请在电子税务局进行实名认证，也可以到大厅去完成。")
                                .show();
                    }
                    // Cleared even when no dialog could be shown.
                    msgs = "";
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Built during field initialization with this fragment as its view, so it exists before any
     * view callback.
     */
    private ICtrlRoleNsr mCtrl = new CtrlRoleNsrImpl(this);

    @Override
    public void betweenCreateView(View view) {
        super.betweenCreateView(view);
        rv_company_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a 12-pixel top offset to every row except the first.
        rv_company_list.addItemDecoration(new DefaultDecoration(12));
        // The rows come from UserManager's company list as it stands when the view is created.
        rv_company_list.setAdapter(mAdapter = new RecyclerAdapter(R.layout.item_company_names, UserManager.getInstance().getCompanyList()));
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
        private int src;
        private List<CompanyBean> companyBeans = null;

        public RecyclerAdapter(int src, List<CompanyBean> companyBeans) {
            this.src = src;
            this.companyBeans = companyBeans;
        }

        @Override
        public RecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item_view = LayoutInflater.from(parent.getContext()).inflate(src, parent, false);
            RecyclerAdapter.MyViewHolder holder = new RecyclerAdapter.MyViewHolder(item_view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Rows are matched to the current company by company id. With no current company,
            // every row is clickable.
            holder.tv_role_nsr_name.setText(companyBeans.get(position).getCompanyName());
            if (UserManager.getInstance().getCurrentCompany() != null
                    && UserManager.getInstance().getCurrentCompany().getCompanyId().equals(companyBeans.get(position).getCompanyId())) {
                // The current company shows the check icon. Its click listener is cleared because
                // a recycled holder may still carry one from another row.
                holder.ib_role_nsr_select.setVisibility(View.VISIBLE);
                ((ViewGroup) holder.tv_role_nsr_name.getParent()).setOnClickListener(null);
            } else {
                holder.ib_role_nsr_select.setVisibility(View.INVISIBLE);
                ((ViewGroup) holder.tv_role_nsr_name.getParent())
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Copied into fragment fields because the handler later reads
                                // them. position is the value captured at bind time.
                                position_ = position;
                                companyBeans_ = companyBeans;
                                mCtrl.requestQySmrzxx(companyBeans_.get(position_));
                            }
                        });
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return companyBeans == null ? 0 : companyBeans.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_role_nsr_name;
            public ImageButton ib_role_nsr_select;

            public MyViewHolder(View itemView) {
                super(itemView);
                ib_role_nsr_select = (ImageButton) itemView.findViewById(R.id.ib_role_nsr_select);
                tv_role_nsr_name = (TextView) itemView.findViewById(R.id.tv_role_nsr_name);
            }
        }
    }

    int position_;

    /**
     * The response is serialized and reparsed as a JSONArray. Each element appends "、" + rysf + xm
     * to msgs. For elements (rysf "A", xm "B") and (rysf "C", xm "D"), msgs becomes "、AB、CD", then
     * "AB、CD" after substring(1).
     */
    @Override
    public void resultQySmrzxxSuccess(Object data) {
        // 有未实名认证的人员时列出他们，否则直接询问是否切换
        JSONArray array = JSONObject.parseArray(JSON.toJSONString(data));
        // An empty array skips the tip and goes straight to the confirmation dialog.
        if (array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jb = array.getJSONObject(i);
                msgs = msgs + "、" + jb.getString("rysf") + jb.getString("xm");
            }
            // Drops the single leading separator character.
            msgs = msgs.substring(1);
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void resultQySmrzxxFailure(String reason) {
        // Stored for message 2, which toasts it and clears it.
        msgs = reason;
        handler.sendEmptyMessage(2);
    }

    @Override
    public void resultNsrSelectSuccess() {
        // The controller sets the current company before calling this, so the new company is read
        // here. It must be the hebei subtype for the cast to succeed.
        com.cn.talvonia.hebei.common.user.bean.CompanyBean companyBean = (com.cn.talvonia.hebei.common.user.bean.CompanyBean) UserManager.getInstance().getCurrentCompany();
        String djxh = companyBean.getDjxh();
        Log.d("TPush", "绑定账号" + djxh);
    }

    public void delaccount(String djxh) {
        Log.d("TPush", "绑定成功进入解绑" + djxh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_role_nsr through the base class's four-argument overload.
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_role_nsr);
    }

    /**
     * Spaces rows apart. With space 12, row 0 gets a top offset of 0 and each later row gets 12
     * pixels.
     */
    public class DefaultDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public DefaultDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
        }

    }

}
