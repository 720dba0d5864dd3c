/*
 * Plain stand-in for the SuperToasts library's background styles (obfuscated name k), written from
 * the app's only caller, support/ToastUtils, which passes k.c to i.c(int). The stand-in toast uses
 * the system toast background; the value is kept only.
 */
package com.github.johnpersano.supertoasts;

public class k {
	public static final int c = 2;
}
