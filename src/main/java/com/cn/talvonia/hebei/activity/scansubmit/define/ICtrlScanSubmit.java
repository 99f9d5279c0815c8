/*
 * Contract for the scan-upload controller: it reads the scanned content, supplies camera output
 * paths, handles activity results, submits or deletes photos, and receives upload outcomes.
 */
package com.cn.talvonia.hebei.activity.scansubmit.define;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

public interface ICtrlScanSubmit {


    void parserExtra(Intent intent);

    String createUidPath();

    void iActivityResult(int requestCode, int resultCode, Intent data, Context context);

    void sumbitPhotos(Context context);

    void submitFailure(String filure);

    void submitSuccess();

    void deletePhoto(PhotoBean bean);
}
