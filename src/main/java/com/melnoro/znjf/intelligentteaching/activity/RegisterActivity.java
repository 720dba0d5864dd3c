/*
 * Runs the account registration screen, where the user picks a role of student or teacher and
 * fills in an account name, a password twice, and either a grade or a subject. The role is held in
 * the flag field, which the two role tabs switch between 1 and 2. Grade and subject are chosen on
 * RegistSelectionActivity, opened for a result and written back in onActivityResult. tv_register
 * checks the network, then the fields in a fixed order, stopping at the first failure with a
 * toast. It then hands everything to RegisterManager.register, using the text of the chosen role's
 * tab as the user type.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.collect.RegisterManager;
import com.melnoro.znjf.intelligentteaching.support.ChineseCharUtils;
import com.melnoro.znjf.intelligentteaching.support.NetworkUtils;
import com.melnoro.znjf.intelligentteaching.support.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.commons.lang3.StringUtils;

public class RegisterActivity extends BaseActivity {

	@ViewInject(click = "ll_btn_back", id = R.id.ll_btn_back)
	LinearLayout ll_btn_back;//返回按钮
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;//标题
	@ViewInject(id = R.id.rl_btn_list)
	RelativeLayout rl_btn_list;
	@ViewInject(id = R.id.img_stu)
	RelativeLayout rl_img_stu;
	@ViewInject(id = R.id.img_tea)
	RelativeLayout rl_img_tea;
	@ViewInject(click = "tv_register", id = R.id.tv_register)
	TextView tv_register;//注册
	@ViewInject(id = R.id.et_username)
	EditText et_username;//用户名
	@ViewInject(id = R.id.et_password)
	TextView et_password;//密码
	@ViewInject(id = R.id.et_password_two)
	EditText et_password_two;//确认密码
	@ViewInject(click = "rl_student_grade", id = R.id.rl_student_grade)
	RelativeLayout rl_student_grade;//选择学生年级
	@ViewInject(click = "rl_subject_teacher", id = R.id.rl_subject_teacher)
	RelativeLayout rl_subject_teacher;//选择教师科目
	@ViewInject(id = R.id.tv_grade_title)
	TextView tv_Grade;//年级
	@ViewInject(id = R.id.tv_grade)
	TextView tv_grade;//年级,值
	@ViewInject(id = R.id.tv_subject_item)
	TextView tv_subject_item;//科目 值
	
	@ViewInject(click = "tv_studentReigster", id = R.id.tv_studentReigster)
	TextView tv_studentReigster;//学生注册
	@ViewInject(click = "tv_teacherReigster", id = R.id.tv_teacherReigster)
	TextView tv_teacherReigster;//老师注册
	/**
	 * The request codes let onActivityResult tell whether the grade picker or the subject picker
	 * returned.
	 */
	public static final int GRADE_REQUEST_CODE = 100;
	public static final int TEACHER_REQUEST_CODE = 200;
	/**
	 * One list serves both pickers and is refilled on each open, so it only ever holds the options
	 * of the picker being launched.
	 */
	private ArrayList<String> itemList;
	/**
	 * Built at the end of onCreate; tv_register relies on it being set before any click arrives.
	 */
	private RegisterManager engine;
	/**
	 * 1代表学生按钮，当点击学生按钮时，此值为1 2代表老师按钮，当点击老师按钮时，此值为2
	 */
	private int flag = 1;
	FinalHttp http;


	/**
	 * 设置监听
	 */
	private void init() {
		// Each input field gets its own focus listener, built with this activity.
		et_username.setOnFocusChangeListener(new UsernameFocusListener(this));
		et_password.setOnFocusChangeListener(new PasswordFocusListener(this));
		et_password_two.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
	}
	private void initView() {
		// Gives the student tab its selected look at start, matching the initial flag value of 1.
		tv_studentReigster.setBackgroundResource(R.drawable.stu_shape_nor);
		tv_studentReigster.setTextColor(Color.WHITE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_register);
		http = new FinalHttp();
		tv_title.setText("创建会员号");
		rl_btn_list.setVisibility(View.GONE);
		initView();
		init();
		// flag still holds its initial value 1 at this point, so the subject row is always hidden
		// at start; tv_teacherReigster shows it later.
		if(flag ==1){
			rl_subject_teacher.setVisibility(View.GONE);
		}else{
			rl_student_grade.setVisibility(View.GONE);
		}
		engine = new RegisterManager(this);
		
	}


	/**
	 * 检查用户名格式是否正确
	 * 
	 * @param u
	 : 用户名
	 * @return true 用户名不合法，false 用户名合法
	 */
	private boolean checkUsername(String u) {
		boolean invalid = true;
		// The rules run in order and only the first broken one shows a toast. For example,
		// "1abcdef" passes the length check (7 characters) but fails the pattern, because it
		// starts with a digit. "a1_bcd" passes every rule.
		if (StringUtils.isEmpty(u)) {
			ToastUtils.showToast(this, "账号不能为空");
		} else if (u.length() < 6 || u.length() > 18) {
			ToastUtils.showToast(this, "帐号长度在6-18之间");
		} else if (!u.matches("^[a-zA-Z][a-zA-Z0-9_]*$")) {
			ToastUtils.showToast(this, "会员号只能包含数字、英文字母和下划线，且以字母开头");
		} else {
			invalid = false;
		}
		return invalid;
	}

	/**
	 * 检查密码格式是否正确
	 * 
	 * @param p
	 : 密码
	 * @return true 密码不合法，false 密码合法
	 */
	final boolean checkPassword(String p) {
		boolean invalid = true;
		// Same true-means-invalid convention as checkUsername. The length must be 6 to 16, and a
		// password is rejected when ChineseCharUtils.containsChinese reports true for it.
		if (StringUtils.isEmpty(p)) {
			ToastUtils.showToast(this, "密码不能为空");
		} else if (p.length() < 6 || p.length() > 16) {
			ToastUtils.showToast(this, "密码个数在6-16之间");
		} else if (ChineseCharUtils.containsChinese(p)) {
			ToastUtils.showToast(this, "密码不能输入汉字");
		} else {
			invalid = false;
		}
		return invalid;
	}

	/**
	 * 检查两次输入的密码是否一致
	 * 
	 * @param password
	 * @param confirmPassword
	 * @return true 两次密码不一致，false 两次密码一致
	 */
	final boolean checkConPassword(String password, String confirmPassword) {
		boolean invalid = false;
		// The comparison is exact and case-sensitive. Neither value is trimmed, so a trailing
		// space in only one field counts as a mismatch.
		if (!password.equals(confirmPassword)) {
			ToastUtils.showToast(this, "两次密码不一致");
			invalid = true;
		}
		return invalid;
	}

	/**
	 * 点击学生年级选择列表
	 */
	private void rl_student_grade() {
		if (itemList == null) {
			itemList = new ArrayList<String>();
		}
		// Clearing before adding keeps the subject options from staying behind after the subject
		// picker used the list.
		itemList.clear();
		itemList.add("高一年级");
		itemList.add("高二年级");
		itemList.add("高三年级");
		Intent intent = new Intent(RegisterActivity.this, RegistSelectionActivity.class);
		intent.putExtra("title", "选择年级");
		intent.putExtra("list", itemList);
		// The result comes back through onActivityResult under GRADE_REQUEST_CODE.
		startActivityForResult(intent, GRADE_REQUEST_CODE);
	}

	/**
	 * 点击学生年级选择列表的监听器
	 * 
	 * @param view
	 */
	public void rl_student_grade(View view) {
		// Click entry point wired by the ViewInject click name; the work is in the no-argument
		// overload.
		rl_student_grade();
	}

	/**
	 * 点击老师所教科目选择列表
	 * 
	 * @param view
	 */
	public void rl_subject_teacher(View view) {
		if (itemList == null) {
			itemList = new ArrayList<String>();
		}
		itemList.clear();
		itemList.add("语文");
		itemList.add("数学");
		itemList.add("英语");
		itemList.add("政治");
		itemList.add("化学");
		itemList.add("物理");
		itemList.add("历史");
		itemList.add("生物");
		itemList.add("地理");
		Intent intent = new Intent(RegisterActivity.this, RegistSelectionActivity.class);
		intent.putExtra("title", "所教学科");
		intent.putExtra("list", itemList);
		// The chosen subject returns under TEACHER_REQUEST_CODE and is written into
		// tv_subject_item.
		startActivityForResult(intent, TEACHER_REQUEST_CODE);
	}

	/**
	 * 当前年级，所教科目选择器
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A null data intent, as when the picker closes without sending
		// one, leaves the current text unchanged.
		if (requestCode == GRADE_REQUEST_CODE) {
			if (data != null) {
				String name = data.getStringExtra("name");
				tv_grade.setText(name);
			}
		} else if (requestCode == TEACHER_REQUEST_CODE) {
			if (data != null) {
				// The subject picker's answer is read from the "name2" extra, while the grade
				// answer uses "name".
				String name = data.getStringExtra("name2");
				tv_subject_item.setText(name);
			}
		}
	}



	/**
	 * 点击注册按钮
	 */
	public void tv_register(View v) {
		// With no network, nothing is validated and only a toast is shown.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, "网络未打开");
		} else {
			// Only the username is trimmed; passwords are kept exactly as typed.
			String username = et_username.getText().toString().trim();
			String password = et_password.getText().toString();
			String confirmPassword = et_password_two.getText().toString();
			String grade = tv_grade.getText().toString();
			String subject_teacher = tv_subject_item.getText().toString();
			// This local flag hides the role field, so role tests below must use this.flag. Here
			// it only carries each check's invalid result.
			boolean flag = true;
			// When all three text fields are empty and the current role's selection is also empty,
			// a single generic prompt replaces the per-field messages. If a selection was made,
			// the flow goes on to checkUsername, which reports the empty account.
			if (StringUtils.isEmpty(confirmPassword) && StringUtils.isEmpty(password)
					&& StringUtils.isEmpty(username)) {
				if (this.flag == 1) {
					if (StringUtils.isEmpty(grade)) {
						ToastUtils.showToast(this, "请填写信息");
						return;
					}
				} else {
					if (StringUtils.isEmpty(subject_teacher)) {
						ToastUtils.showToast(this, "请填写信息");
						return;
					}
				}
			}
			// Each check returns true on failure and has already shown its toast, so the method
			// just returns.
			flag = checkUsername(username);
			if (flag) {
				return;
			}
			flag = checkPassword(password);
			if (flag) {
				return;
			}
			flag = checkConPassword(password, confirmPassword);
			if (flag) {
				return;
			}
			// Only the selection for the current role is required. For example, a teacher with an
			// empty grade still gets through.
			if (this.flag == 1) {
				if (StringUtils.isEmpty(grade)) {
					ToastUtils.showToast(this, "请选择所在年级");
					return;
				}
			} else {
				if (StringUtils.isEmpty(subject_teacher)) {
					ToastUtils.showToast(this, "请选择所教学科");
					return;
				}
			}

			// 普通学生提交的是学生
			String studentType = tv_studentReigster.getText().toString();
			// 老师提交的是老师
			String teacherType = tv_teacherReigster.getText().toString();
			// Both grade and subject are always passed. The row for the other role may be empty,
			// or may hold a value picked before the user switched tabs.
			if (this.flag == 1) {
				engine.register(username, password, studentType, grade, subject_teacher);
			} else {
				engine.register(username, password, teacherType, grade, subject_teacher);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计模块
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计模块
		MobclickAgent.onPause(this);
	}
	public void ll_btn_back(View v) {
		// Hides the soft keyboard for each field's window before closing, so it does not stay on
		// screen over the previous activity.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(et_username.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(et_password_two.getWindowToken(), 0);
		finish();
	}

	/**
	 * 点击学生按钮时的监听器
	 * 
	 * @param v
	 */
	public void tv_studentReigster(View v) {
		tv_studentReigster();
	}
	/**
	 * 点击教师按钮时的监听器
	 * 
	 * @param v
	 */
	public void tv_teacherReigster(View v) {
		tv_teacherReigster();
	}
	/**
	 * 当前选择为学生
	 */
	private void tv_studentReigster() {
		// Sets the role to student and swaps the tab styles. It shows the grade row and hides the
		// subject row, so only the grade row can be opened.
		flag = 1;
		tv_studentReigster.setBackgroundResource(R.drawable.stu_shape_nor);
		tv_studentReigster.setTextColor(Color.parseColor("#ffffff"));
		tv_teacherReigster.setBackgroundResource(R.drawable.teacher_shape_press);
		tv_teacherReigster.setTextColor(Color.parseColor("#0779C6"));
		
		rl_student_grade.setVisibility(View.VISIBLE);
		rl_subject_teacher.setVisibility(View.GONE);
		rl_img_stu.setVisibility(View.VISIBLE);
		rl_img_tea.setVisibility(View.INVISIBLE);
	}

	/**
	 * 当前选择为老师
	 */
	private void tv_teacherReigster() {
		// Mirror of the student case: the role becomes 2, the teacher tab is highlighted, and the
		// subject row replaces the grade row.
		flag = 2;
		tv_studentReigster.setBackgroundResource(R.drawable.stu_shape_press);
		tv_studentReigster.setTextColor(Color.parseColor("#0779C6"));
		tv_teacherReigster.setBackgroundResource(R.drawable.teacher_shape_nor);
		tv_teacherReigster.setTextColor(Color.parseColor("#ffffff"));
		
		rl_student_grade.setVisibility(View.GONE);
		rl_subject_teacher.setVisibility(View.VISIBLE);

		rl_img_stu.setVisibility(View.INVISIBLE);
		rl_img_tea.setVisibility(View.VISIBLE);
	}

}
