/*
 * Eager singleton that reads users from the local FinalDb obtained through DbManager and treats
 * the first stored User as the current one.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.content.Context;

import com.melnoro.znjf.intelligentteaching.bean.User;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 用户管理
 * loadUser方法一次只返回一个用户（表User中的第一个用户）
 */
public class UserManager {
	private User currentUser;
	private static UserManager instance = new UserManager();
	private static FinalDb db;
	private UserManager() {

	}

	public static UserManager getInstance() {
		return instance;
	}

	/**
	 * 从表User中加载一个用户
	 * @param _context
	 * @return
	 */
	public User loadUser(Context _context) {
		// The database handle is fetched again on each call and stored in the static db.
		db = DbManager.getDb(_context);
		List<User> userList = db.findAll(User.class);
		// On an empty table null is returned, and currentUser keeps its previous value.
		if (userList.size() > 0) {
			currentUser = userList.get(0);
			return currentUser;
		} else {
			return null;
		}
	}
	/**
	 * 获取用户的mid
	 * @param _context
	 * @return
	 */
	public int getUserMid(Context _context) {
		db = DbManager.getDb(_context);
		List<User> userList = db.findAll(User.class);
		// An empty table gives 0 and leaves currentUser unchanged.
		if (userList.size() == 0) {
			return 0;
		}
		currentUser = userList.get(0);
		return currentUser.getMid();
	}
}
