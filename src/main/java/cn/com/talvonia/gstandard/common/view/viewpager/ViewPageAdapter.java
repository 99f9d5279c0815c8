/*
 * Supplies ImageViews from a fixed list to a ViewPager, optionally as an endless cycle. With
 * canCycle and more than one image, getCount reports Integer.MAX_VALUE and each position reuses
 * the view at position % size.
 */
package cn.com.talvonia.gstandard.common.view.viewpager;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter{

    List<ImageView> ivList;
    boolean canCycle = true;
    
    public ViewPageAdapter(List<ImageView> ivList,boolean canCycle) {
        this.ivList = ivList;
        this.canCycle = canCycle;
    }
    
    @Override
    public int getCount() {
    	if(canCycle) {
    		if(ivList.size() == 1) {//一张图片不循环
    			return ivList.size();
    		}else {
    			return Integer.MAX_VALUE;     
    		}
    	}else {//不循环
    		return ivList.size();
    	}
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        //动态从 页卡队列中, 取出imageView
    	ImageView view = null;
    	try {
    		view = ivList.get(position%ivList.size());

    		ViewParent vp =  view .getParent();

    		// A reused ImageView may still sit in the pager from an earlier position; it has to be
    		// detached first, because addView rejects a child that already has a parent.
    		if (vp!=null){

    			ViewGroup parent = (ViewGroup)vp;

    			parent.removeView(view);

    		}

    		((ViewPager)container).addView(view,0);

    	} catch (Exception e){
    		e.printStackTrace();
    	}

        // If anything above threw, the container is returned as the page key.
        return view != null ? view : container;
    }

    /**
     * In cycling mode views stay attached, since one ImageView serves many positions and is
     * re-parented in instantiateItem instead.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        //动态将 ImageView 滑出当前页卡, 删除即可
    	if(!canCycle) {
    		((ViewPager)container).removeView(ivList.get(position%ivList.size()));
    	}
    }
    
}
