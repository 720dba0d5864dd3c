/*
 * The three states a background task can be in: pending, running, finished.
 */
package com.melnoro.znjf.intelligentteaching.support;

public enum TaskStatus {
	PENDING, RUNNING, FINISHED
}
