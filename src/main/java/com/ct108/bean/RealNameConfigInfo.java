package com.ct108.bean;

public class RealNameConfigInfo {
	boolean isOpen;
	boolean isForce;
	boolean isAllowDefault;
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public boolean isForce() {
		return isForce;
	}
	public void setForce(boolean isForce) {
		this.isForce = isForce;
	}
	public boolean isAllowDefault() {
		return isAllowDefault;
	}
	public void setAllowDefault(boolean isAllowDefault) {
		this.isAllowDefault = isAllowDefault;
	}
}
