// Stand-in for ImageCacheTatics' ImageCacheManager, which no registry serves: only the two
// members the app calls, keeping the memory limit it is given; the app loads its pictures
// through Volley.
package com.superbearman6.imagecachetatics;

import android.content.Context;

public class ImageCacheManager {
	private int maxMemory;

	public static ImageCacheManager getImageCacheService(Context context, int mode, String name) {
		return new ImageCacheManager();
	}

	public void setMax_Memory(int maxMemory) {
		this.maxMemory = maxMemory;
	}
}
