/*
 * Binds each company bean's name into a list row. The layout passed in must contain the
 * tv_bind_company_name text view, or the cast and lookup in convert fail.
 */
package com.cn.talvonia.hebei.common.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.view.ViewHolder;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.common.user.bean.CompanyBean;

import java.util.List;

/**
 * describe:选择公司
 **/

public class SelectCompanyAdapter extends AbsCommonAdapter<CompanyBean> {
    public SelectCompanyAdapter(Context context, List<CompanyBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, CompanyBean data, int position) {
        TextView name = (TextView) holder.getView(R.id.tv_bind_company_name);
        name.setText(data.getCompanyName());
    }
}
