package com.ct108.ctfile;

public class CTCloudFdsFactory {
	private static CTCloudFds instance=null;
	
	public synchronized static CTCloudFds getCTCloudFdsInstance()
	{
		if (null == instance) {
			instance=new CTAliOSSCloudFds();
		}
		return instance;
	}
}
