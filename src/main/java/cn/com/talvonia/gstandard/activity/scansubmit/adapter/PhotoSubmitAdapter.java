/*
 * Grid adapter for PhotoBean thumbnails, in which a bean with a null URI acts as the "add" cell.
 * convert binds the image and stores the bean and its position as view tags. onClick reads those
 * tags back and either asks for a new photo or opens the details. Details receive only the beans
 * that have URIs, together with the position stored for the tapped item.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.common.utils.TakePictureUtils;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoSubmitAdapter extends AbsCommonAdapter<PhotoBean> implements View.OnClickListener {

    /**
     * Resource ids are used as tag keys so that two values can be kept on the same view.
     */
    private final int TAG_ID_DATA = R.id.tag_photo_data_standard;
    private final int TAG_ID_POSITION = R.id.tag_photo_position_standard;

    public PhotoSubmitAdapter(Context context, List<PhotoBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    /**
     * Swaps in the given list reference rather than a copy, then redraws.
     */
    public void onResetData(List<PhotoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, PhotoBean data, int position) {
        // A null entry gets no image, tags or listener.
        if (data != null) {
            ImageView iv = (ImageView) holder.getView(R.id.iv_submit_item);
            if (data.getUri() != null) {
                try {
                    // Decoded at 300 by 300 to limit memory. A decode failure is printed and the cell cleared.
                    iv.setImageBitmap(TakePictureUtils.getBitmapFromUri(context,
                            Uri.parse(data.getUri()),
                            300,
                            300));
                } catch (Exception e) {
                    e.printStackTrace();
                    iv.setImageDrawable(null);
                }
            } else {
                iv.setImageResource(R.drawable.ic_grid_add_standard);
            }

            iv.setOnClickListener(this);
            // Views are reused across positions, so the tags are written on every bind for onClick
            // to read.
            iv.setTag(TAG_ID_DATA, data);
            iv.setTag(TAG_ID_POSITION, position);
        }

    }

    private ISumbitPhotoClickListener mClickListener;

    public void onSetSumbitPhotoClickListener(ISumbitPhotoClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void onClick(View arg0) {
        // Views without a PhotoBean tag are ignored.
        if (arg0.getTag(TAG_ID_DATA) != null && arg0.getTag(TAG_ID_DATA) instanceof PhotoBean) {
            PhotoBean bean = (PhotoBean) arg0.getTag(TAG_ID_DATA);
            if (mClickListener != null) {
                // A null URI marks the add cell, so the tap asks for a new photo instead of
                // opening details.
                if (bean.getUri() == null) {
                    mClickListener.onSubmitPhotoClick();
                } else {
                    // The position is the index in the adapter's own list, as stored in convert.
                    mClickListener.onPhotoDetailsClick(getPhotoList(), (Integer) arg0.getTag(TAG_ID_POSITION));
                }
            }
        }
    }

    /**
     * 过滤掉没有图片地址的添加项，只保留已有图片
     */
    private List<PhotoBean> getPhotoList() {
        // For example, beans with URIs A and B followed by an add cell give the list [A, B].
        List<PhotoBean> result = new ArrayList<>();
        for (PhotoBean p : datas) {
            if (p.getUri() != null) {
                result.add(p);
            }
        }
        return result;
    }


    /**
     * One callback for each kind of tap: the add cell and an existing photo.
     */
    public interface ISumbitPhotoClickListener {
        void onSubmitPhotoClick();

        void onPhotoDetailsClick(List<PhotoBean> photos, int position);
    }


}
