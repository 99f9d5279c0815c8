/*
 * List adapter for choosing among role entries. Each row shows the name and mobile text, an
 * optional bracketed role label and a portrait picked by the type code, and tapping a row reports
 * its entry to the registered listener. The whole list can be replaced, and single entries can be
 * read by position.
 */
package cn.com.talvonia.gstandard.activity.role.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.user.RoleUtil;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.view.ViewHolder;

import java.util.List;

public class RoleAdapter extends AbsCommonAdapter<StandardRoleBean> {

    private StandardRoleBean selectedRole = null;

    public RoleAdapter(Context mContext, List<StandardRoleBean> datas, StandardRoleBean role, int layoutId) {
        super(mContext, datas, layoutId);
        this.selectedRole = role;
    }

    @Override
    public void convert(ViewHolder holder, final StandardRoleBean data, int userPosition) {
        ((TextView) holder.getView(R.id.tv_role_select_title)).setText(RoleUtil.INSTANCE.getNameAndMobile(data));
        // An empty or null type hides the label with INVISIBLE rather than GONE, so the row keeps
        // its space.
        if (!TextUtils.isEmpty(data.getBsrType())) {
            holder.getView(R.id.tv_role_select_role).setVisibility(View.VISIBLE);
            // RoleUtil maps the type code to the display text, which is then wrapped in
            // parentheses.
            String role = RoleUtil.INSTANCE.getRoleText(data.getBsrType());
            ((TextView) holder.getView(R.id.tv_role_select_role)).setText("(" + role + ")");
        } else {
            holder.getView(R.id.tv_role_select_role).setVisibility(View.INVISIBLE);
        }

        ImageView portrait = (ImageView) holder.getView(R.id.iv_role_portrait);
        // TextUtils.equals accepts a null type. Null, like any code other than 2 or 3, falls
        // through to the company portrait.
        if (TextUtils.equals(data.getBsrType(), "2")) {
            portrait.setImageResource(R.drawable.ic_user_portrait_boss_standard);
        } else if (TextUtils.equals(data.getBsrType(), "3")) {
            portrait.setImageResource(R.drawable.ic_user_portrait_finance_standard);
        } else {
            portrait.setImageResource(R.drawable.ic_user_portrait_company_standard);
        }

        ((ViewGroup) holder.getView(R.id.div_role_select)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is registered are dropped.
                if (mOnSelectCompanyListener != null) {
                    mOnSelectCompanyListener.onSelectCompany(data);
                }
            }
        });
    }

    /**
     * Swaps in the given list reference without copying it, then redraws every row.
     */
    public void setDataFresh(List<StandardRoleBean> companyListBeans) {
        this.datas = companyListBeans;
        notifyDataSetChanged();
    }

    private OnSelectCompanyListener mOnSelectCompanyListener;

    public void setOnSelectCompanyListener(OnSelectCompanyListener onSelectCompanyListener) {
        this.mOnSelectCompanyListener = onSelectCompanyListener;
    }

    /**
     * A position outside the current list throws IndexOutOfBoundsException.
     */
    public StandardRoleBean getPositionItem(int position) {
        return datas.get(position);
    }

    public interface OnSelectCompanyListener {
        void onSelectCompany(StandardRoleBean role);
    }
}
