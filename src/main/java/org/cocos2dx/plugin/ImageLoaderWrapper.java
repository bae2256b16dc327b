package org.cocos2dx.plugin;

public class ImageLoaderWrapper {

	private native static void nativeOnImageLoaderLoadOnlineResult(String className, String session, int code, String path);
	public static void onImageLoaderLoadOnlineResult(InterfaceImageLoader obj, final String session, final int code, final String path) {
		final String cpath = PluginWrapper.classPath(obj);
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnImageLoaderLoadOnlineResult(cpath, session, code, path);
			}
		});
	}
}
