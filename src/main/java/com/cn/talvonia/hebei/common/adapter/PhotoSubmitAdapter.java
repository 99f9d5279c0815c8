/*
 * Shows a grid of photo cells, where a cell whose bean has a non-empty URI displays the loaded
 * image and a cell with an empty URI displays an add icon. The URI check also decides what a click
 * does: an add cell reports the current item count to the listener, and a photo cell passes the
 * listener only the URI-bearing beans plus the clicked position. onResetData swaps the backing
 * list and redraws the grid.
 */
package com.cn.talvonia.hebei.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.ViewHolder;
import com.cn.talvonia.hebei.R;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import com.talvonia.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:创建上传选择图片
 **/

public class PhotoSubmitAdapter extends AbsCommonAdapter<PhotoBean> {

    /**
     * Stays null until onSetSumbitPhotoClickListener is called, and every click is ignored while
     * it is null.
     */
    private ISumbitPhotoClickListener mClickListener;

    public PhotoSubmitAdapter(Context context, List<PhotoBean> datas) {
        super(context, datas, R.layout.item_scansubmit_grid);
    }

    @Override
    public void convert(ViewHolder holder, final PhotoBean data, final int position) {
        ImageView iv = (ImageView) holder.getView(R.id.iv_submit_item);
        // The same empty-URI test is repeated in the click handler, so how a cell looks always
        // matches what a click on it does.
        if (!StringUtil.isEmpty(data.getUri())){
            ImageLoader.getInstance().load(data.getUri()).into(iv);
        }else{
            iv.setImageResource(R.drawable.ic_grid_add);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null){
                    if (StringUtil.isEmpty(data.getUri())){
                        // getCount() counts every cell, including add cells, so three photos plus
                        // one add cell report 4.
                        mClickListener.onSubmitPhotoClick(getCount());
                    }else{
                        // position is the index in the full list, and it matches the index in the
                        // filtered list only while no empty-URI bean comes before the clicked one.
                        mClickListener.onPhotoDetailsClick(getPhotoList(), position);
                    }
                }
            }
        });
    }

    /**
     * Builds a new list on each click, so [a, b, empty] yields [a, b], and changes to it do not
     * touch the adapter's data.
     */
    private List<PhotoBean> getPhotoList(){
        List<PhotoBean> photos = new ArrayList<>();

        int size = getCount();
        if (size > 0){
            for (PhotoBean photo : datas){
                if (StringUtil.isNotEmpty(photo.getUri())){
                    photos.add(photo);
                }
            }

        }

        return photos;
    }

    /**
     * Replaces the list reference without copying it, then redraws every cell from the new list.
     */
    public void onResetData(List<PhotoBean> photos){
        this.datas = photos;
        notifyDataSetChanged();
    }

    public void onSetSumbitPhotoClickListener(ISumbitPhotoClickListener listener){
        this.mClickListener = listener;
    }

    public interface ISumbitPhotoClickListener{
        void onSubmitPhotoClick(int count);

        void onPhotoDetailsClick(List<PhotoBean> photos, int position);
    }
}
