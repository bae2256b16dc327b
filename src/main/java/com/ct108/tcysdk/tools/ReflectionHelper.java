/*
 * Dispatches a click by view ID to a method marked with InjectHandlerEvent whose name lists
 * matching resource ID names. It searches the object's class, then its direct superclass, and
 * invokes the first match with no arguments.
 */
package com.ct108.tcysdk.tools;

import com.ct108.tcysdk.Tcysdk;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class ReflectionHelper {

	/**
	 *-----------------------------------------------------------------------------
	 * 通过反射注解用来执行点击事件
	 */
	public static void onExecuteClick(Object object, int id) {
		// Only declared methods of these two classes are searched; handlers further up the
		// hierarchy are not found.
		Method m = getMethod(object.getClass().getDeclaredMethods(), id, idCompare);
		if ((m == null) && (object.getClass().getSuperclass() != null)) {
			Method[] methods = object.getClass().getSuperclass().getDeclaredMethods();
			m = getMethod(methods, id, idCompare);
		}

		if (m != null) {
			try {
				// Lets private handlers be invoked; exceptions thrown by the handler are printed
				// and swallowed.
				m.setAccessible(true);
				m.invoke(object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 *-----------------------------------------------------------------------------
	 * 从类的方法中选出相应的那一个方法
	 */
	public static <T> Method getMethod(Method[] methods, T val, MethodCompare<T> compare) {
		if (compare == null)
			return null;

		if (val == null)
			return null;

		if (methods == null)
			return null;

		for (Method method : methods) {
			Annotation annotation = method.getAnnotation(InjectHandlerEvent.class);
			if (annotation != null) {
				InjectHandlerEvent inject = (InjectHandlerEvent) annotation;
				String name = inject.name();
				// An annotated method with a blank name ends the whole search with null, even if a
				// later method would have matched.
				if ((name == null) || (name.trim().length() == 0))
					return null;

				if (compare.isCurrentMethod(name.trim(), val)) {
					return method;
				}
			}
		}

		return null;
	}

	/**
	 *-----------------------------------------------------------------------------
	 * 用于判断反射的方法是否跟相应的ID值相等
	 */
	static MethodCompare<Integer> idCompare = new MethodCompare<Integer>() {

		public boolean isCurrentMethod(String name, Integer value) {
			int id = value;
			// The name may list several IDs separated by commas, for example "btn_ok,btn_close".
			// Each piece is resolved in the id resource type of Tcysdk's context, and empty pieces
			// are skipped.
			String[] tmps = name.split(",");
			for (String n : tmps) {
				if (n.trim().length() == 0)
					continue;

				int rid = Tools.getIdByName(Tcysdk.getInstance().getContext(), "id", n);
				if (rid == id) {
					return true;
				}
			}

			return false;
		}
	};

	/**
	 * 
	 *-----------------------------------------------------------------------------
	 * 用于判断是否是需要执行的方法
	 *
	 * @param <T>
	 */
	private interface MethodCompare<T> {
		boolean isCurrentMethod(String name, T value);
	}
}
