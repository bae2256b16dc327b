/*
 * One entry of a layered key-value table; equality checks level, parent key and key, never value.
 */
package com.uc108.mobile.commentsdk.model;

public class KeyValue {
	public KeyValue(){}

	public int leave = 0;		//键值在kv表的哪个层面
	public String parentkey = "";
	public String key = "";
	public String value = "";
	
	@Override
	public boolean equals(Object o) {
		KeyValue kv = (KeyValue)o;
		return leave == kv.leave && parentkey.equals(kv.parentkey) && key.equals(kv.key);
	}
}
