/*
 * A checked exception that carries only a message string.
 */
package com.beldaro.exception;

public class NoPermissionException extends Exception{
	public NoPermissionException(String string) {
		super(string);
	}
}
