/*
 * Drives auto-play for a ViewPager and a row of indicator dots. getImagePoint builds one dot per
 * image and starts a Handler timer; mRunnable then moves the pager to currentItem + 1 and reposts
 * itself every defaultPlayTime milliseconds. onPageChangeListener, which the caller sets on the
 * pager, keeps currentItem and the selected dot in step, restarts the timer on each selection,
 * pauses it while the user drags and forwards events to an optional OnPageScrollListener. The
 * attach listener stops the timer when the pager leaves the window and restarts it on return if
 * dots exist.
 */
package cn.com.talvonia.gstandard.common.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.baseframework.R;

import java.util.ArrayList;
import java.util.List;

public class PageChangeHandler {
    private Context context;
    private OnPageScrollListener mOnPageScrollListener;
    /**
     * One dot per image; its size also decides which page counts as the last one in
     * onPageSelected.
     */
    private List<ImageView> imagePointList = new ArrayList<>();
    private LinearLayout llPoint;
    private ViewPager mViewPager;
    private Handler mHandler = new Handler();
    public int currentItem;// 当前图片的索引号
    
    // 默认的播放时间
    private int defaultPlayTime = 3000;

    public PageChangeHandler(Context context , LinearLayout llPoint , ViewPager homeAdvertising) {
        this.context = context;
        this.llPoint = llPoint;
        mViewPager = homeAdvertising;
        if (mViewPager != null) {
            mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // With no dots built, no timer is restarted; removing first leaves at most one
                    // pending callback from this path.
                    if (!imagePointList.isEmpty()) {
                        mHandler.removeCallbacks(mRunnable);
                        timerPostDelayed();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mHandler.removeCallbacks(mRunnable);
                }
            });
        }
    }
    
    public void getImagePoint(int maxItem , int time) {
    	if(time > 0) {
    		defaultPlayTime = time;
    	}
        // 清除之前的数据
        clearView();
        // A single image gets no dots and no timer; the old dots were already cleared above.
        if (maxItem == 1) {
            return;
        }
        for (int i = 0; i < maxItem; i++) {
            ImageView mImageView = new ImageView(context);// 小圆点控件
            if (i == 0) {// 设置首次进入, 小圆点的初始样式
                mImageView.setImageResource(R.drawable.selected_point);
            } else {
                mImageView.setImageResource(R.drawable.not_selected_point);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // The margins are 5 raw pixels, not scaled for screen density.
            layoutParams.leftMargin = (int)5f;// 改变布局的  左  和  右  边距
            layoutParams.rightMargin = (int)5f;
            llPoint.addView(mImageView, layoutParams);// 把小圆点View 添加到线性布局
            imagePointList.add(mImageView);
        }
        // 计时器启动, 也可以用定时器
        timerPostDelayed();
    }
    
    private void clearView() {
        mHandler.removeCallbacks(mRunnable);
        if(llPoint != null) {
            llPoint.removeAllViews();
        }
        if(imagePointList != null) {
            imagePointList.clear();
        }
    }

    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (mOnPageScrollListener != null) {
                mOnPageScrollListener.onPageSelected(position);
                // Start and end are judged on the raw position against the dot count: with 5 dots,
                // position 4 reports onEndPage and position 0 onStartPage.
                if(position == imagePointList.size() - 1){
                    mOnPageScrollListener.onEndPage();
                }else if(position == 0){
                    mOnPageScrollListener.onStartPage();
                }else {
                    mOnPageScrollListener.onOtherPage(position);
                }
            }
            // 重要, 每次选择的时候, 删除之前所有的轮询, 这样就不会乱了
            mHandler.removeCallbacks(mRunnable);
            currentItem = position;// 记录每次变化的时候, currentItem, 下面的轮播会继续轮播
            if (llPoint != null) {
                // The modulo maps a cycling position to its dot: with 5 dots, position 12 selects
                // dot 2. The zero check avoids a division by zero when there are no dots.
                changePoint(imagePointList.size() == 0 ? 0 : position % imagePointList.size());// 点会跟着动
            }
            timerPostDelayed();
        }

        /**
         * 改变点的样式
         * 
         * @param point
         */
        private void changePoint(int point) {
            for (int i = 0; i < imagePointList.size(); i++) {
                if (i == point) {
                    imagePointList.get(i).setImageResource(R.drawable.selected_point);
                } else {
                    imagePointList.get(i).setImageResource(R.drawable.not_selected_point);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mOnPageScrollListener != null) {
                mOnPageScrollListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOnPageScrollListener != null) {
                mOnPageScrollListener.onPageScrollStateChanged(state);
            }

            // Auto-play pauses while the user drags and resumes when the pager is idle.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {// 表示正在滑动, 删除所有, 下面timerPostDelayed()方法又会自动将队列轮询起来
                mHandler.removeCallbacks(mRunnable);
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                timerPostDelayed();
            }
        }
    };

    // 使用定时器控制ViewPager线程的切换
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
        	// currentItem is updated in onPageSelected, so each run moves one page on from
        	// wherever the user left the pager.
        	mViewPager.setCurrentItem(currentItem + 1);// 重复调用, 但会一直加 1 , 所以效果就是自动播放
        	mHandler.postDelayed(mRunnable, defaultPlayTime);// 延时 defaultPlayTime, 实现轮询调用
        }
    };
    
    /**
     * 计时器启动, 效果就是轮询一次, 后面会轮询调用, 实现轮询效果
     */
    private void timerPostDelayed() {
        mHandler.postDelayed(mRunnable, defaultPlayTime);
    }
    
    //给自定义的OnPageScrollListener设置监听
    public void setOnPageScrollListener(OnPageScrollListener onPageScrollListener){
        this.mOnPageScrollListener = onPageScrollListener;
    }
}
