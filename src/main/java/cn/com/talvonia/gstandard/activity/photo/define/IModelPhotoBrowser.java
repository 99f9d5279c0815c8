package cn.com.talvonia.gstandard.activity.photo.define;

/**
 * description: PhotoBrowser 数据层-基类
 */
public interface IModelPhotoBrowser {
}
