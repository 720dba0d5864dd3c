/*
 * Shows and edits the signed-in user's profile details. onCreate clears the static area text. init
 * then reads the current user from the application object, reshapes the form by user type and
 * attaches the name-focus and save listeners, and getUserInfo posts the user's mid to the server
 * with a UserInfoCallBack. The grade or subject choice and the 文/理 choice come back from child
 * screens through onActivityResult, each under its own request code. The area screen is started
 * without a result, so onResume shows provinceStr and cityStr instead. hasChanged compares the
 * form against the baseline that cacheUser stores.
 */
package com.melnoro.znjf.intelligentteaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoro.znjf.intelligentteaching.GloableParams;
import com.melnoro.znjf.intelligentteaching.R;
import com.melnoro.znjf.intelligentteaching.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

public class SetDetailActivity extends BaseActivity {
	/**
	 * Views are bound by annotation. Where click is given, it names the public method of this
	 * class that receives that view's clicks, so the two names must stay equal.
	 */
	@ViewInject(id=R.id.et_uname) EditText et_username;
	@ViewInject(id=R.id.tv_province) TextView tv_province;
	@ViewInject(id=R.id.et_school) EditText et_school;
	@ViewInject(id=R.id.tv_grade) TextView tv_grade;
	@ViewInject(id = R.id.tv_subject2) TextView tv_subject;
	@ViewInject(id=R.id.iv_subjectline)ImageView iv_subjectline;
	@ViewInject(id=R.id.iv_lastLine)ImageView iv_lastLine;
	@ViewInject(id=R.id.tv_title) TextView tv_title;
	@ViewInject(id=R.id.rl_btn_list)RelativeLayout rl_btn_list;
	@ViewInject(id=R.id.ll_btn_back,click="ll_btn_back") 
	LinearLayout ll_btn_back;
	@ViewInject(id=R.id.tv_ok,click="tv_ok") TextView tv_ok;
	@ViewInject(id=R.id.rl_tWenOrLi,click="rl_tWenOrLi")RelativeLayout rl_tWenOrLi;
	/**
	 * Matches a run of one or more CJK unified ideographs (U+4E00 to U+9FA5) or word characters,
	 * and is compiled once into pattern below.
	 */
	private final String reg = "[\u4e00-\u9fa5\\w]+";
	@ViewInject(id = R.id.rl_setgrade,click="rl_setgrade") RelativeLayout rl_setgrade;
	@ViewInject(id = R.id.rl_setadress,click="rl_setadress") RelativeLayout rl_setadress;
	/**
	 * The two request codes differ so that onActivityResult can tell a grade or subject reply from
	 * a 文/理 reply.
	 */
	public static final int GRADE_REQUEST_CODE = 100;
	public static final int SCIENCE_REQUEST_CODE = 101;
	Pattern pattern = Pattern.compile(reg);
	FinalHttp http;
	  int mid;
	  String school;
	  int gradeId;
	  String subject;
	  int type;
	  int wenorli;
	  private Intent intent;
	  /**
	   * These are static and onResume reads them, so they outlive this screen. Both back exits and
	   * onCreate reset them so an earlier area choice does not reappear on the next visit.
	   */
	  public static String provinceStr = "";
	  public static String cityStr = "";
	  public static int provinceId = 0;
	  public static int cityId = 0;
	  boolean areaText;
	  private String lastName;
	  private String lastProvince;
	  private String lastSchool;
	  private String lastGrade;
	  private String lastSubject;
	  User user;
	  GloableParams params;
	public void ll_btn_back(View v){
		finish();
		provinceId = 0;
		cityId = 0;
		provinceStr = null;
		cityStr =null;
	}
	/**
	 * Records the server's copy of the user as the baseline for hasChanged, and also loads its
	 * area ids, subject code and grade id into the working fields. The province baseline joins the
	 * names with the same "——" separator that onResume writes into tv_province, so an unchanged
	 * area compares equal: province A and city B give "A——B" on both sides.
	 */
	final void cacheUser(User u) {
		lastName = u.getName();
		lastProvince = u.getProvinceName() + "——" + u.getCityName();
		lastSchool = u.getSchool();
		lastGrade = u.getGrade();
		provinceId = u.getProvince();
		cityId = u.getCity();
		lastSubject = u.getSubject();
		subject = u.getSubjectId();
		gradeId = u.getGradeId();
	}
	
	/**
	 * Sends mid as text in a POST body, and the reply goes to a UserInfoCallBack that holds this
	 * activity.
	 */
	private void getUserInfo(){
		AjaxParams params = new AjaxParams();
		params.put("mid", mid + "");
		http.post("http://api.example/service/user/appBindActiveCode/getInfoByMid", params, new UserInfoCallBack(this));
	}
	/**
	 * Which fields are compared depends on type. Type 2 compares the subject text and type 1 the
	 * grade text, both against tv_grade, and type 1 also the 文/理 choice; types 3 to 5 compare only
	 * the name. cacheUser must have run first, because lastSubject, lastGrade, lastProvince and user
	 * are dereferenced here.
	 */
	final boolean hasChanged(){
		boolean flag = false;
		String newName = et_username.getText().toString();
		String newSchool = et_school.getText().toString();
		// The placeholder replaces the cached province text, so for types 1 and 2 the area counts
		// as unchanged only while tv_province still shows that placeholder.
		if(areaText){
			lastProvince="请选择地区";
		}
		if (type == 2) {
			if (!newName.equals(lastName) ||!newSchool.equals(lastSchool)||!lastSubject.equals(tv_grade.getText().toString())
					||!lastProvince.equals(tv_province.getText().toString())) {
				flag = true;
			}
		}else if (type == 1) {
			if (!newName.equals(lastName) ||!newSchool.equals(lastSchool)||!lastGrade.equals(tv_grade.getText().toString())
					||!lastProvince.equals(tv_province.getText().toString()) || wenorli != user.getScience()) {
				flag = true;
			}
		}else if(type == 3||type ==4||type ==5){
			if (!newName.equals(lastName) ){
				flag = true;
			}
		}else {
			// other user types are always treated as changed
			flag = true;
		}
		return flag;
	}

	/**
	 * Copies the current user's ids into the working fields that onActivityResult later
	 * overwrites. Types 2 to 5 relabel the grade row as the taught subject and hide the 文/理 row.
	 * Types 3 to 5 also lock the area, school and grade rows. Type 6 hides the grade row, and any
	 * other type keeps the grade label and the 文/理 row.
	 */
	private void init(){
		mid = params.getCurrentUser().getMid();
		type = params.getCurrentUser().getType();
		provinceId = params.getCurrentUser().getProvince();
		cityId = params.getCurrentUser().getCity();
		school = params.getCurrentUser().getSchool();
		gradeId = params.getCurrentUser().getGradeId();
		subject=params.getCurrentUser().getSubjectId();
		wenorli=params.getCurrentUser().getScience();
		if (type == 2 ||type == 3||type == 4||type==5) {
			tv_subject.setText("所教学科 :");
			rl_tWenOrLi.setVisibility(View.GONE);	
			iv_subjectline.setVisibility(View.GONE);
			iv_lastLine.setVisibility(View.VISIBLE);
		} else {
			tv_subject.setText("所在年级 :");
		}
		if(type==3||type==4||type==5){ 
			rl_setadress.setClickable(false);
			et_school.setFocusable(false);
			et_school.setEnabled(false);
			rl_setgrade.setClickable(false);
		}
		if(type==6){ 
			rl_setgrade.setVisibility(View.GONE);
		}
		et_username.setOnFocusChangeListener(new NameFocusListener(this));
		tv_ok.setOnClickListener(new SaveDetailClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The grade screen returns either a grade or a subject name. 高一, 高二 and 高三 set gradeId to
		// 1, 2 or 3, and each subject name sets a two-letter code, so 数学 gives SX and leaves
		// gradeId unchanged. An unmatched name changes neither value but is still shown in
		// tv_grade.
		if(requestCode == GRADE_REQUEST_CODE && data !=null){
			String grade = data.getStringExtra("grade");
			if ("高一年级".equals(grade)) {
				gradeId = 1;
			} else if ("高二年级".equals(grade)) {
				gradeId = 2;
			} else if ("高三年级".equals(grade)) {
				gradeId = 3;
				} 
			else if ("语文".equals(grade)) {
					subject= "YW";
				} 
			else if ("数学".equals(grade)) {
					subject= "SX";
				} 
			else if ("英语".equals(grade)) {
				subject= "YY";
				} 
			else if ("政治".equals(grade)) {
					subject= "ZZ";
				} 
			else if ("物理".equals(grade)) {
					subject= "WL";
				} 
			else if ("化学".equals(grade)) {
					subject= "HX";
				} 
			else if ("生物".equals(grade)) {
				subject= "SW";
				} 
			else if ("历史".equals(grade)) {
					subject= "LS";
				} 
			else if ("地理".equals(grade)) {
				subject= "DL";
				} 
			tv_grade.setText(grade);
		}
		if(requestCode == SCIENCE_REQUEST_CODE && data !=null){
			// 文科 maps to 1; any other value, including a missing extra, maps to 2.
			wenorli = "文科".equals(data.getStringExtra("science")) ? 1 : 2;
		}
	}
    @Override
    public void onBackPressed() {

    	super.onBackPressed();
		provinceId = 0;
		cityId = 0;
		provinceStr=null;
		cityStr=null;
		
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setdetail);
		http = new FinalHttp();
		tv_title.setText("详细资料设置");
		rl_btn_list.setVisibility(View.GONE);
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText("完成");
		params = (GloableParams) getApplicationContext();
		provinceStr = null;
		cityStr = null;
		init();
		getUserInfo();



	}
	@Override
    protected void onPause() {
            super.onPause();
            MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
            super.onResume();
            MobclickAgent.onResume(this);
        	// Both names must be non-empty, so the null values left by onCreate or a back exit
        	// leave tv_province showing what it already had.
        	if (!StringUtils.isEmpty(SetDetailActivity.provinceStr)&&!StringUtils.isEmpty(SetDetailActivity.cityStr)){		
        		tv_province.setText(SetDetailActivity.provinceStr+"——"+SetDetailActivity.cityStr);}
    }
    public void rl_setadress(View v){   
    	intent=new Intent(this,AeraActivity.class);
		startActivity(intent);	
	}

	/**
	 * The user type goes to the grade screen under the key type, and its reply arrives in
	 * onActivityResult under GRADE_REQUEST_CODE.
	 */
	public void rl_setgrade(View v){
		intent = new Intent(this,GradeActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, GRADE_REQUEST_CODE);
		
	}

	   public void rl_tWenOrLi(View v){
		intent = new Intent(this,ScienceActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, SCIENCE_REQUEST_CODE);
		
	}
}
