/*
 * Holds an id and a version number; only the version has a setter here.
 */
package com.melnoro.znjf.intelligentteaching.bean;

/**
 * One-row marker of the local database migration that SplashActivity.initSql runs once.
 */
public class UpdateVersion {
	private int id;
	private int version;

	public void setVersion(int version) {
		this.version = version;
	}
}
