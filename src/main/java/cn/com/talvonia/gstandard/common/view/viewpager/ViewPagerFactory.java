/*
 * Builds an image carousel on a ViewPager from either a list of image URLs or an array of drawable
 * resource ids, with indicator dots in llPoint and auto-play run by a PageChangeHandler.
 * setViewPager does the work: it creates one ImageView per source, builds the dots, wraps the
 * views in a ViewPageAdapter and installs the handler's page listener. addMore and setNewPicture
 * change the source and call it again with the settings saved from the last call. Clicks on a page
 * report the image's index to an OnSelectItemListener.
 */
package cn.com.talvonia.gstandard.common.view.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvonia.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPagerFactory {
	
    /**
     * 网络图片地址
     */
    private List<String> mUrls;
    /**
     * 本地图片地址
     */
    private int[] mUrlArray;

    /**
     * 存入小圆点View 的容器, 方便后期 根据图片数量, 动态显示, 这里动态的new一个ImageView显示在小圆点的位置
     */
    private LinearLayout llPoint;
    /**
     * 用来显示图片的ViewPager
     */
    private ViewPager mPager;
    private Context mContext;
    private PageChangeHandler mPageChangeHandler;
    /**
     * 一个用来存放 加载到页卡View的容器
     */
    List<ImageView> ivList;
    ViewPageAdapter adapter;
    /**
     * Last settings passed to setViewPager, reused by addMore and setNewPicture; before the first
     * call they are false, 0 and 0.
     */
    boolean canRecycled;
    int defaultImg;
    int playTime;
    
    private OnPageScrollListener mOnPageScrollListener;
    
    private OnSelectItemListener mOnSelectItemListener;

    /**
     * 所有网络图片组合
     * 
     * @param vPager
     *            用来显示图片的那个容器
     * @param urls
     *            图片的所有url地址
     * @param llPoint
     *            用来存放小圆点View的容器
     * @param onPageScrollListener
     *            ViewPager的滑动页面转换监听器
     */
    public ViewPagerFactory(ViewPager vPager, List<String> urls, LinearLayout llPoint,
            OnPageScrollListener onPageScrollListener) {
        this(vPager, llPoint);
        // The list is kept by reference, so addMore and setNewPicture change the caller's list as
        // well.
        this.mUrls = urls;
        this.mOnPageScrollListener = onPageScrollListener;
    }
    
    /**
     * 所有本地图片组合
     * 
     * @param vPager
     *            用来显示图片的那个容器
     * @param urls
     *            图片的所有资源id
     * @param llPoint
     *            用来存放小圆点View的容器
     * @param onPageScrollListener
     *            ViewPager的滑动页面转换监听器
     */
    public ViewPagerFactory(ViewPager vPager, int[] urls, LinearLayout llPoint,
            OnPageScrollListener onPageScrollListener) {
        this(vPager, llPoint);
        this.mUrlArray = urls;
        this.mOnPageScrollListener = onPageScrollListener;
    }
    
    private ViewPagerFactory(ViewPager vPager, LinearLayout llPoint) {
        this.mPager = vPager;
        // The pager must be non-null; its Context creates every ImageView and dot.
        this.mContext = vPager.getContext();
        this.llPoint = llPoint;
        // Created once, so currentItem survives rebuilds and setViewPager can return to the last
        // page.
        mPageChangeHandler = new PageChangeHandler(mContext, llPoint, mPager);
    }

    /**
     * 设置ViewPager
     * 
     * @param canRecycled 是否循环, 只有在图片张数多余1张的情况起作用
     * @param defaultImg 设置默认加载的图片
     */
    public void setViewPager(boolean canRecycled, int defaultImg) {
    	setViewPager(canRecycled, defaultImg, 3000);
    }

    /**
     * @param playTime 自动轮播间隔(毫秒), 不大于0时沿用上次的间隔
     */
    public void setViewPager(boolean canRecycled, int defaultImg, int playTime) {
    	this.defaultImg = defaultImg;
    	this.canRecycled = canRecycled;
    	this.playTime = playTime;
    	// Rebuilt from scratch on each call; if both sources are empty the list is empty and
    	// nothing below runs, leaving the old adapter in place.
    	ivList = getIvList(defaultImg);
        if(ivList != null && ivList.size() > 0){
        	if(llPoint != null) {
        		// The dot count uses the real image count taken before the duplication below. The
        		// auto-play interval is playTime (3000 ms from the two-argument call).
        		mPageChangeHandler.getImagePoint(ivList.size() , playTime);
        	}

        	if (mUrls != null) {
        		// With two images, positions p-1 and p+1 fall on the same view under the adapter's
        		// position % size, and one ImageView can have only one parent. A second set gives
        		// four views while the dots stay at two; the copies keep ids 0 and 1.
        		if(canRecycled && mUrls.size() == 2){
        			ivList.addAll(getIvList(defaultImg));
        		}
        	} else if (mUrlArray != null) {
        		if(canRecycled && mUrlArray.length == 2){
        			ivList.addAll(getIvList(defaultImg));
        		}
            }

        	if(mOnPageScrollListener != null) {
        		mPageChangeHandler.setOnPageScrollListener(mOnPageScrollListener);
        	}

            ViewPageAdapter adapter = new ViewPageAdapter(ivList,canRecycled);
            mPager.setAdapter(adapter);
            mPager.setOnPageChangeListener(mPageChangeHandler.onPageChangeListener);
            // currentItem comes from the handler, so a rebuild returns to the page shown before;
            // on the first call it is 0.
            mPager.setCurrentItem(mPageChangeHandler.currentItem); 
        }
    }

    /**
     * 加载更多图片, 只适用于网络图片地址
     * 
     * @param newUrlList
     *            新图片的地址组合
     */
    public void addMore(List<String> newUrlList) {
		if(mUrls != null && newUrlList != null && newUrlList.size() > 0 ) {
			mUrls.addAll(newUrlList);
			// Rebuilds every view and dot with the saved settings; a playTime of 0, as before any
			// setViewPager call, keeps the handler's current interval.
			setViewPager(canRecycled , defaultImg, playTime);
		}
    }

    /**
     * 加载更多图片, 只适用于本地图片地址
     * 
     * @param newUrlArray
     *            新图片的地址组合
     */
    public void addMore(int[] newUrlArray) {
		if(mUrlArray != null && newUrlArray != null && newUrlArray.length > 0) {
			// The field is replaced by a new combined array; the old array is not changed.
			mUrlArray = concat(mUrlArray, newUrlArray);
			setViewPager(canRecycled , defaultImg, playTime);
		}
    }

    /**
     * 刷新ViewPager, 只适用于网络图片地址
     * 
     * @param newUrlList
     *            新图片的地址组合
     */
    public void setNewPicture(List<String> newUrlList) {
		if(mUrls != null && newUrlList != null && newUrlList.size() > 0) {
			mUrls.clear();
			mUrls.addAll(newUrlList);
			setViewPager(canRecycled , defaultImg, playTime);
		}
    }

    /**
     * 刷新ViewPager, 只适用于本地图片地址
     * 
     * @param newUrlArray
     *            新图片的地址组合
     */
    public void setNewPicture(int[] newUrlArray) {
		// Works only when the factory was built from resource ids, since mUrlArray stays null
		// otherwise.
		if(mUrlArray != null && newUrlArray != null && newUrlArray.length > 0) {
			mUrlArray = null;
			mUrlArray = newUrlArray;
			setViewPager(canRecycled , defaultImg, playTime);
		}
    }

    private int[] concat(int[] urlArray, int[] newUrlArray) {
    	// Example: [A, B] plus [C] is copied to [A, B, 0], then index 2 is filled, giving [A, B,
    	// C].
    	int[] result = Arrays.copyOf(urlArray, urlArray.length + newUrlArray.length);
		System.arraycopy(newUrlArray, 0, result, urlArray.length, newUrlArray.length);
		return result;
	}
    
    /**
     * 生成页卡的ImageView列表
     * 
     * @return
     */
    private List<ImageView> getIvList(int defaultImg) {
        ImageView iv;
        List<ImageView> ivList = new ArrayList<>();
        // 网络图片地址
        if (mUrls != null && mUrls.size() > 0) {
            int len = mUrls.size();
            for (int i = 0; i < len; i++) {
                iv = new ImageView(mContext);
                setImageView(mUrls.get(i), iv, defaultImg);
                // The id is the index in the source, which the click listener reports; the ids
                // restart at 0 in each call.
                iv.setId(i);
                iv.setOnClickListener(mOnClickListener);
                ivList.add(iv);
            }// 本地图片地址
        } else if (mUrlArray != null && mUrlArray.length > 0) {
        	int len = mUrlArray.length;
        	for (int i = 0; i < len; i++) {
        		iv = new ImageView(mContext);
        		setImageView(mUrlArray[i], iv, defaultImg);
        		iv.setId(i);
        		iv.setOnClickListener(mOnClickListener);
        		ivList.add(iv);
        	}
        }
        return ivList;
    }
    
    /**
     * Activity创建的时候, 调用这个方法, 就可以设置监听
     * 
     * @param onSelectItemListener
     *            用来监听用户点击了哪个页卡
     */
    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.mOnSelectItemListener = onSelectItemListener;
    }

	private void setImageView(String url, ImageView imageView, int defaultImg) {
		// The placeholder defaultImg shows until the URL loads into the view.
		ImageLoader.getInstance()
		.load(url)
		.placeholder(defaultImg)
		.into(imageView);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

    private void setImageView(int resId, ImageView imageView, int defaultImg) {
    	// A resource image is set as the background rather than as the image content.
    	imageView.setBackgroundResource(resId);
    	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	imageView.setLayoutParams(params);
    	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    
    /**
     * 页卡单击事件的监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnSelectItemListener != null) {
                // Reports the view's id, which getIvList set to the image's index in the source.
                mOnSelectItemListener.onSelectItemImage(v, v.getId());
            }
        }
    };

    /**
     * ViewPager 选择监听接口
     */
    public interface OnSelectItemListener {
        void onSelectItemImage(View v, int id);
    }
}
