/*
 * Holds one user's account, profile, location, school, grade and subject data as a serializable
 * bean with private fields, plain accessors and no other logic. Several values come in pairs of a
 * numeric id and a text name, such as gradeId with grade and province with provinceName, and the
 * class never derives one from the other.
 */
package com.melnoro.znjf.intelligentteaching.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape and any member change
 * makes earlier serialized User objects fail to deserialize.
 */
public class User implements Serializable {

    /**
     * id and mid are separate ints; neither is set from the other here.
     */
    private int id;

    private String loginName;// 用户登录账号

    private String name;// 姓名

    /**
     * Separate from name; neither falls back to the other when null.
     */
    private String nickname;

    private int mid;// 用户id

    private String phone;// 电话

    private String photoPath;// 头像

    private int type; // 类型

    private int teacherId;


    private int gradeId;

    private String school;

    private  int science;
    private int province;

    private String provinceName;

    /**
     * city and district are numeric; cityName is the only text partner, and district has none.
     */
    private int city;

    private int district;

    private String cityName;
    /**
     * Text, while gradeId is numeric; setting one leaves the other unchanged.
     */
    private String grade; // 年级
    /**
     * subject and subjectId are both Strings and are set independently.
     */
    private String subject;
    private String subjectId;


    public int getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public int getDistrict() {
        return district;
    }

    public String getGrade() {
        return grade;
    }

    public int getGradeId() {
        return gradeId;
    }

    public int getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSchool() {
        return school;
    }

    public int getScience() {
        return science;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getType() {
        return type;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setScience(int science) {
        this.science = science;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * Stores any int; no range is enforced for type.
     */
    public void setType(int type) {
        this.type = type;
    }
}
