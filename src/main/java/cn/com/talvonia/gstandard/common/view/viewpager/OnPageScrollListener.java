/*
 * Callbacks for ViewPager page changes: three page-position events plus the three raw ViewPager
 * events, which PageChangeHandler forwards unchanged.
 */
package cn.com.talvonia.gstandard.common.view.viewpager;

public interface OnPageScrollListener {
    public void onStartPage();
    public void onOtherPage(int position);
    public void onEndPage();
    
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    public void onPageSelected(int position);
    public void onPageScrollStateChanged(int state);
}
