/*
 * Callable base holding the parameter array that a task's worker passes on.
 */
package com.melnoro.znjf.intelligentteaching.support;

import java.util.concurrent.Callable;

abstract class BaseTaskCallable<Params, Result> implements Callable<Result> {
	Params[] params;
}
