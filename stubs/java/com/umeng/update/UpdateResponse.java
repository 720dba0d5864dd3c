/*
 * Plain stand-in for the Umeng update library's UpdateResponse, written from the app's callers,
 * which only pass it on. Tests create one to make {@link UmengUpdateAgent} answer "update".
 */
package com.umeng.update;

public class UpdateResponse {
	public UpdateResponse() {
	}
}
