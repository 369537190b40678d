package com.qf365.palmcity00086.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片下载完成时会调用这个回调接口
 */
public interface OnImageDownload {
    /**
     * 将下载好的图片回调给外部，参数分别为：
     * @param bitmap 保存了图片数据的bitmap
     * @param realImageUrl 图片的真实链接，也就是真实要展示位置的图片原始链接
     * @param imageView 需要展示图片的imageview
     */
	public void onDownloadSucc(Bitmap bitmap, String realImageUrl,
			ImageView imageView);
}
