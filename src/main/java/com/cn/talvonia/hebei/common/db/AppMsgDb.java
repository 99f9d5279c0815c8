/*
 * Stores app update records in a private SQLite database through one shared handle. The
 * constructor creates the database file and then closes it, so open() must be called before any
 * table method. Each table method first runs CREATE TABLE IF NOT EXISTS, so whichever method runs
 * first creates the table. Rows are inserted as "Y", flagged "N" all at once, queried by any mix
 * of columns, or deleted together.
 */
package com.cn.talvonia.hebei.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.talvonia.hebei.common.bean.AppMsgBean;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppMsgDb {
    //数据库名称
    private static final String DATABASE_NAME = "ZHYTBASE";
    /**
     * While the handle is closed, table methods throw IllegalStateException. addAppMsg and
     * deleteAppMsg catch it, but selectAppMsg and updateAppMsg let it reach the caller.
     */
    private SQLiteDatabase db;
    private Context context;

    public AppMsgDb(Context context) {
        this.context = context;
        this.db = this.context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // This leaves db non-null but closed, which is why open() checks isOpen() as well as null.
        this.db.close();
    }

    public void open(){
        try {
            if(this.db == null||!this.db.isOpen()){
                this.db = this.context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            }
        } catch (Exception e) {
            // A failed open is only printed and db stays closed, so the next table call fails as
            // well.
            e.printStackTrace();
        }
    }

    public void close(){
        if(this.db != null){
            this.db.close();
        }
    }


    /**
     * @Description :app消息表插入
     */

    public void addAppMsg(String verCode, String url, String only, String msgCode){
        try {
            String createTableSql="CREATE TABLE IF NOT EXISTS db_zhyt_appmsg (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "verCode text,url text,only text,msgCode text," +
                    "yxbz text)";
            db.execSQL(createTableSql);
            String insertSql = "insert into db_zhyt_appmsg (verCode,url,only,msgCode,yxbz) values(?,?,?,?,?)";
            // Nothing except id is unique, so inserting the same verCode twice leaves two rows,
            // both marked "Y".
            db.execSQL(insertSql, new Object[] { verCode, url, only, msgCode, "Y" });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询可用app消息
     *
     */

    public AppMsgBean selectAppMsg(String verCode,String msgCode,String only,String yxbz){
        //构建表结构
        String createTableSql="CREATE TABLE IF NOT EXISTS db_zhyt_appmsg (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "verCode text,url text,only text,msgCode text," +
                "yxbz text)";
        db.execSQL(createTableSql);
        // Writing "where 1=1" lets every filter be added the same way, and a null argument simply
        // drops its filter. For example, verCode "2.0" and yxbz "Y" give "...where 1=1 and
        // verCode=? and yxbz=?" with args {"2.0","Y"}. If all four arguments are null, every row
        // is selected.
        String selectSql = "select * from db_zhyt_appmsg where 1=1";
        List<String> selectArgs = new ArrayList<>();
        if(verCode != null){
            selectSql += " and verCode=?";
            selectArgs.add(verCode);
        }
        if(msgCode != null){
            selectSql += " and msgCode=?";
            selectArgs.add(msgCode);
        }
        if(only != null){
            selectSql += " and only=?";
            selectArgs.add(only);
        }
        if(yxbz != null){
            selectSql += " and yxbz=?";
            selectArgs.add(yxbz);
        }
        Cursor c = db.rawQuery(selectSql, selectArgs.toArray(new String[0]));
        AppMsgBean appMsgBean;
        appMsgBean = null;
        // Each matching row replaces the bean, so the result is the last row the cursor returns
        // (there is no ORDER BY), or null when nothing matches.
        while (c.moveToNext()) {
            appMsgBean = new AppMsgBean();
            appMsgBean.setVerCode(c.getString(c.getColumnIndex("verCode")));
            appMsgBean.setUrl(c.getString(c.getColumnIndex("url")));
            appMsgBean.setOnly(c.getString(c.getColumnIndex("only")));
            appMsgBean.setMsgCode(c.getString(c.getColumnIndex("msgCode")));
            appMsgBean.setYxbz(c.getString(c.getColumnIndex("yxbz")));
        }
        if(c != null){
            c.close();
        }
        return appMsgBean;
    }

    /**
     * 把所有的app消息都置为不可用
     */
    public void updateAppMsg(){
        //构建表结构
        String createTableSql="CREATE TABLE IF NOT EXISTS db_zhyt_appmsg (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "verCode text,url text,only text,msgCode text," +
                "yxbz text)";
        db.execSQL(createTableSql);
        ContentValues cv = new ContentValues();
        cv.put("yxbz", "N");
        // With no where clause, every row is updated; num counts the rows changed and is 0 on an
        // empty table.
        int num = db.update("db_zhyt_appmsg", cv,null,null);
        Logger.i("updateAppMsg " + num);
    }


    /**
     * 删除所有app消息
     * @return 是否成功
     */
    public boolean deleteAppMsg(){
        boolean boo = true;
        try {
            //构建表结构
            String createTableSql="CREATE TABLE IF NOT EXISTS db_zhyt_appmsg (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "verCode text,url text,only text,msgCode text," +
                    "yxbz text)";
            db.execSQL(createTableSql);
            String deleteSql = "delete from db_zhyt_appmsg";
            db.execSQL(deleteSql);
        } catch (Exception ex) {
            // Returns false only when something threw, such as a call on a closed db; an already
            // empty table still gives true.
            boo = false;
            ex.printStackTrace();
        }
        return boo;
    }



}
