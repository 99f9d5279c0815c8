/*
 * Binds dynamic-layout items to grid or list rows. In the default modes each row shows one item.
 * In magic mode each row shows two items, left and right, taken in pairs from the data list.
 * bindItem sets the icon and name, hides the badges, wires a debounced click to DynamicUtil, and
 * finally lets an optional DynamicRenderListener change the row.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.view.ViewHolder;
import com.talvonia.imageloader.ImageLoader;

import java.util.List;

/**
 * <pre>
 *     desc   : 动态布局适配器，Grid、List每行一项，魔方(mode 2)每行左右两项
 * </pre>
 */
public class DynamicAdapter extends AbsCommonAdapter<DynamicLayoutContentBean> {

    /**
     * In this mode the count, item lookup and binding all work on pairs of data items.
     */
    private static final int MODE_MAGIC = 2;

    private final int mode;

    private int imageLoadingResId = 0;//图片加载默认显示图片，0为DynamicConstantValue默认图

    private DynamicRenderListener dynamicRenderListener;

    /**
     * One timestamp is shared by every item. A click on any item therefore blocks clicks on all
     * items until the delay has passed.
     */
    private long lastClickTime = 0;

    public DynamicAdapter(Context context, List<DynamicLayoutContentBean> datas, int itemLayoutId) {
        this(context, datas, itemLayoutId, 0);
    }

    public DynamicAdapter(Context context, List<DynamicLayoutContentBean> datas, int itemLayoutId, int mode) {
        super(context, datas, itemLayoutId);
        this.mode = mode;
    }

    public void setImageLoadingResId(int imageLoadingResId) {
        this.imageLoadingResId = imageLoadingResId;
    }

    public void setDynamicRenderListener(DynamicRenderListener dynamicRenderListener) {
        this.dynamicRenderListener = dynamicRenderListener;
    }

    @Override
    public int getCount() {
        if (mode == MODE_MAGIC) {
            // Rounds up, so an odd item count still gets a row. For example, 5 items give 3 rows.
            return (super.getCount() + 1) / 2;
        }
        return super.getCount();
    }

    /**
     * 魔方模式下返回该行左侧一项
     */
    @Override
    public DynamicLayoutContentBean getItem(int position) {
        // Row r maps to data index 2r. For example, row 2 gives index 4.
        return super.getItem(mode == MODE_MAGIC ? position * 2 : position);
    }

    @Override
    public void convert(ViewHolder holder, DynamicLayoutContentBean data, int position) {
        if (mode != MODE_MAGIC) {
            bindItem(holder, holder.getConvertView(), R.id.icon_image, R.id.icon_name_text,
                    R.id.remind_image, R.id.unread_count_text, data, 0, position);
            return;
        }
        // The left cell gets the data passed in, indexed 2·position, and its name is cut to the
        // magic-layout word limit.
        bindItem(holder, holder.getView(R.id.llLeftContent), R.id.ivLeftIcon, R.id.tvLeftIconNameText,
                R.id.tvLeftRemindImage, R.id.tvLeftUnreadCountText, data,
                DynamicConstantValue.INSTANCE.getMagicLayoutMaxWords(), position * 2);
        View right = holder.getView(R.id.llRightContent);
        // With 5 items, row 2 has a left index of 4 and a right index of 5. Since 5 is not below
        // 5, the right cell is hidden.
        if (position * 2 + 1 < datas.size()) {
            // Rows are reused, so a cell hidden for an earlier short row must be made visible
            // again.
            right.setVisibility(View.VISIBLE);
            bindItem(holder, right, R.id.ivRightIcon, R.id.tvRightIconNameText, R.id.tvRightRemindImage,
                    R.id.tvRightUnreadCountText, datas.get(position * 2 + 1),
                    DynamicConstantValue.INSTANCE.getMagicLayoutMaxWords(), position * 2 + 1);
        } else {
            // INVISIBLE keeps the cell's space, unlike GONE, and removing the listener stops a
            // reused view from reacting with an earlier row's item.
            right.setVisibility(View.INVISIBLE);
            right.setOnClickListener(null);
        }
    }

    /**
     * 绑定一项：图标、名称（maxWords大于0时截取）、隐藏红点与未读数，点击交给DynamicUtil
     */
    private void bindItem(ViewHolder holder, View clickView, int iconId, int nameId, int remindId, int unreadId,
                          final DynamicLayoutContentBean data, int maxWords, int index) {
        ImageView icon = holder.getView(iconId);
        if (icon != null) {
            // A per-adapter image overrides the shared default. The chosen image serves as both
            // the placeholder and the error image.
            int loadingResId = imageLoadingResId != 0 ? imageLoadingResId
                    : DynamicConstantValue.INSTANCE.getDefaultLoadingImg();
            // A local resource takes priority, and the URL is loaded only when the resource id is
            // 0.
            if (data.getImageResId() != 0) {
                icon.setImageResource(data.getImageResId());
            } else {
                ImageLoader.getInstance().load(data.getImageURL()).placeholder(loadingResId).error(loadingResId)
                        .dontAnimate().into(icon);
            }
        }
        TextView name = holder.getView(nameId);
        if (name != null) {
            String itemName = data.getItemName();
            // Truncation applies only when maxWords is positive, so the default modes (passing 0)
            // show the full name. For example, a limit of 4 turns a six-character name into its
            // first four characters.
            if (maxWords > 0 && itemName != null && itemName.length() > maxWords) {
                itemName = itemName.substring(0, maxWords);
            }
            name.setText(itemName);
        }
        View remind = holder.getView(remindId);
        if (remind != null) {
            // The badges are always hidden here. The render listener runs afterwards, so it can
            // show them again.
            remind.setVisibility(View.GONE);
        }
        View unread = holder.getView(unreadId);
        if (unread != null) {
            unread.setVisibility(View.GONE);
        }
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                long now = SystemClock.elapsedRealtime();
                // A first click always passes because lastClickTime starts at 0.
                if (lastClickTime != 0 && now - lastClickTime < DynamicUtil.MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = now;
                DynamicUtil.onDynamicClickEvent(context, v, data);
            }
        });
        if (dynamicRenderListener != null) {
            // Runs last, so its changes override the default binding. The index points into the
            // full data list.
            dynamicRenderListener.convert(holder, data, index);
        }
    }
}
