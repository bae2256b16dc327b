package org.cocos2dx.plugin;

public class UploaderWrapper {

	private native static void nativeOnUploadComplete(String className, String session, int code, String msg, String url, String path);
	public static void OnUplodComplete(InterfaceUploader obj, final String session, final int code, final String msg, final String url, final String path) {
		final String cpath = PluginWrapper.classPath(obj);
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnUploadComplete(cpath, session, code, msg, url, path);
			}
		});
	}
}
