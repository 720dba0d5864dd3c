/*
 * Plain stand-in for the SuperToasts library's animation type (obfuscated name j), written from the
 * app's only caller, support/ToastUtils. The stand-in toast does not animate; the value is kept only.
 */
package com.github.johnpersano.supertoasts;

public enum j {
	SCALE
}
