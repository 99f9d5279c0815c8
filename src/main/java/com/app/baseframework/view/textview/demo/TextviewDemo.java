/*
 * Shows a CustomTextView in an activity. It appends two pictures, one given by an int and one by a
 * path under the external storage directory. It then appends four text segments, each described by
 * a map, and finally calls setMarqueeForever.
 */
package com.app.baseframework.view.textview.demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;

import com.app.baseframework.view.textview.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * TextView 跑马灯 详情参照demo
 *
 */
public class TextviewDemo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(null);
        CustomTextView tv_Test = findViewById(0);
        //获取存储卡路径
        String path = Environment.getExternalStorageDirectory()
                + "/a/1425808478348.jpg";
        //字符串中添加第一张图片
        tv_Test.appendPicture(0);
        //字符串中添加第二张图片
        tv_Test.appendPicture(path);
        //String列表，用来往CustomTextView中添加字符串
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        // One variable is reused, but every segment gets a new map, so the list holds four
        // separate maps. Each map has a "string" key and may add "color", "size", "underline" or
        // "delete".
        HashMap<String, Object> item;

        item = new HashMap<String, Object>();
        item.put("string", "第1部分正常");
        item.put("delete", "");
        data.add(item);

        item = new HashMap<String, Object>();
        item.put("string", "第2部分红色");
        item.put("color", new Integer(Color.RED));
        data.add(item);

        item = new HashMap<String, Object>();
        item.put("string", "第3部分30号字");
        item.put("size", new Integer(30));
        data.add(item);

        item = new HashMap<String, Object>();
        item.put("string", "第4部分蓝色加大35");
        item.put("color", new Integer(Color.BLUE));
        // Colour and size are combined in one segment, each boxed as an Integer; "underline" is
        // set with only an empty string as its value.
        item.put("size", new Integer(35));
        item.put("underline", "");
        data.add(item);
        //CustomTextView填充上列表字符串
        tv_Test.appendSpannableStringFromList(data);
        //跑马灯自动开启
        tv_Test.setMarqueeForever();

    }

}
