/*
 * Wraps either one content item or a header string as an entry for a sectioned list. The
 * three-argument constructor also records whether the header is the first one.
 */
package cn.com.talvonia.dynamiclayout.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 首页数据绑定所需的Section
 * 一个参数为数据的section（图标、标题）
 * 两个参数为标题的section（标题）
 */
public class NineGridSection extends SectionEntity<DynamicLayoutContentBean> {

    public boolean isFirstHeader = false;

    public NineGridSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public NineGridSection(DynamicLayoutContentBean layoutContent) {
        super(layoutContent);
    }

    public NineGridSection(boolean isHeader, String header, boolean needHeader) {
        super(isHeader, header);
        isFirstHeader = needHeader;
    }


}
