package cn.com.talvonia.gstandard.common.net.parser.bean;

/**
 * 首页待办红点：itemId 对应动态布局项的 itemID，num 为显示的数量
 */
public class RedPointBean {

    public String itemId;
    public String num;
}
