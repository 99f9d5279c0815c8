package com.cn.talvonia.taxtemplatebase.common.base.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.talvonia.taxtemplatebase.R;

/**
 * Restyles one tab toggle: the selected or unselected image and text color, plus a badge view that
 * is shown or hidden.
 */
public class SwitchStatusChange extends BaseViewStatusChange {

    public ImageView ivLinkImageView = null;
    public TextView tvLinkTextView = null;
    public TextView tvLinkPoint = null;
    /**
     * -1 means no image; selectStatusChange acts only when both ids are positive.
     */
    public Integer selectRes = -1;
    public Integer unselectRes = -1;

    public SwitchStatusChange(ImageView imageView,TextView textView,TextView point,Integer selectRes,Integer unselectRes){
        this.ivLinkImageView = imageView;
        this.tvLinkTextView = textView;
        this.tvLinkPoint = point;
        this.selectRes = selectRes;
        this.unselectRes = unselectRes;
    }
    @Override
    public void selectStatusChange(boolean status) {
        // Without an image view or with either id not positive the call does nothing, including
        // the text color and badge changes.
        if(ivLinkImageView!=null&&selectRes>0&&unselectRes>0){
            if(status){
                ivLinkImageView.setImageResource(selectRes);
                tvLinkTextView.setTextColor(tvLinkTextView.getContext().getResources().getColor(R.color.colorPrimary));
                // Selecting a tab also hides its badge, so setPointIndex's point disappears once
                // that tab is opened.
                pointStatusChange(false);
            }else{
                ivLinkImageView.setImageResource(unselectRes);
                tvLinkTextView.setTextColor(tvLinkTextView.getContext().getResources().getColor(R.color.tab_select_un));
            }
        }
    }

    @Override
    public void pointStatusChange(boolean status) {
        if(tvLinkPoint!=null){
            if(status){
                tvLinkPoint.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the badge's layout space, so the toggle does
                // not shift.
                tvLinkPoint.setVisibility(View.INVISIBLE);
            }
        }
    }
}
