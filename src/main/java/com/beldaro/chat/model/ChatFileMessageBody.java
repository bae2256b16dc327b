/*
 * Abstract base for message bodies that carry a file. It declares the URL, secret and file-name
 * accessors for subclasses and holds the shared fields plus the file-length and download-status
 * accessors.
 */
package com.beldaro.chat.model;

/**
 * 文件类消息体的基类
 *
 */
public abstract  class ChatFileMessageBody extends  ChatMessageBody{

	public abstract void setLocalUrl(String url);

	public abstract String getLocalUrl();

	public abstract String getRemoteUrl();

	public abstract void setRemoteUrl(String url);
	public abstract String getSecret();
	public abstract void setSecret(String secret);
	public abstract String getFileName();
	public abstract void setFileName(String fileName);

	/**
	 * Subclasses such as the image body read and write these fields directly. Their getters may
	 * apply their own defaults.
	 */
	protected int attachmentDownloadStatus;
	protected String fileName;
	protected int file_length;
	protected String localUrl;
	protected String remoteUrl;
	protected String secret;

    public int getFile_length() {
        return file_length;
    }

    public void setFile_length(int file_length) {
        this.file_length = file_length;
    }

    public int getAttachmentDownloadStatus() {
        return attachmentDownloadStatus;
    }

    public void setAttachmentDownloadStatus(int downloadStatus) {
        this.attachmentDownloadStatus = downloadStatus;
    }
}
