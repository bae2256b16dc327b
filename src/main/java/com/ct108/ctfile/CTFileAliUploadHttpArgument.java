package com.ct108.ctfile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;

public class CTFileAliUploadHttpArgument<T> extends CTFileHttpArgument {
	private String fileKey;
	private CTUploadProcess process;
	private T param;
	public CTFileAliUploadHttpArgument(T param)
	{
		this.param=param;
	}
	@Override
	public HttpRequestBase getRequest() {
		HttpPut put=null;
		try {
			
			InputStreamEntity inputStreamEntity=getEntity(param);
			put=new HttpPut(getUrl());
			put.setEntity(inputStreamEntity);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			put=null;
		}
		return put;
	}
	
	private InputStreamEntity getFileInputStreamEntity(File file) throws FileNotFoundException
	{
		FileInputStream in=new FileInputStream(file);
		InputStreamEntity entity=new InputStreamEntity(in, file.length());
		return entity;
	}
	private InputStreamEntity getFileInputStreamEntity(String filePath)  throws FileNotFoundException
	{
		File file=new File(filePath);
		return getFileInputStreamEntity(file);
	}
	private InputStreamEntity getFileInputStreamEntity(byte[] bytes)
	{	
		int length=bytes.length;
		
		InputStream in=new ByteArrayInputStream(bytes);
		InputStreamEntity entity=new InputStreamEntity(in, length);
		return entity;
	}
	private InputStreamEntity getEntity(Object obj) throws FileNotFoundException
	{
		InputStreamEntity entity=null;
		if (obj != null) {
			if (obj.getClass().equals(String.class)) {
				entity=getFileInputStreamEntity((String)obj);
			}else if (obj.getClass().equals(File.class)) {
				entity=getFileInputStreamEntity((File)obj);
			}else if (obj.getClass().equals(byte[].class)) {
				entity=getFileInputStreamEntity((byte[])obj);
			}
		}
		return entity;
	}
}
