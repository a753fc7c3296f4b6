/*
 * Holds one message-center record as nineteen string properties, each with a plain getter and
 * setter and no validation, conversion or cross-field logic. Every field starts null until a
 * setter or a reflective mapper fills it, and nothing here requires any fields to be set together.
 * The class is Serializable with no declared serialVersionUID, so the runtime derives one from the
 * class shape. Adding, removing or renaming a field therefore changes it and stops older
 * serialized instances from being read.
 */
package com.valvalio.ech.woxin.model.msgcenter;

import java.io.Serializable;

public class MessageActBean implements Serializable{

    private String f_content;
    private String f_end_time;
    private String f_id;
    private String f_image;
    private String f_image_index;
    private String f_jump;
    private String f_login;
    private String f_name;
    private String f_platform;
    private String f_sharingcontent;
    private String f_sharinglink;
    /**
     * Kept as a string, so ordering by comparing these values directly is lexicographic: "10"
     * sorts before "9" unless the caller parses them as numbers first.
     */
    private String f_sort;
    /**
     * Start and end times are raw strings with no format check here, and nothing checks that one
     * precedes the other, so any range test belongs to the code that reads them.
     */
    private String f_start_time;
    private String f_state;
    private String f_style;
    private String f_subtitle;
    private String f_type;
    private String f_url;
    /**
     * Also a string, so comparing versions needs parsing by the caller; compared as strings,
     * "1.10" comes before "1.9".
     */
    private String f_version;

    public String getF_content() {
        return f_content;
    }

    public void setF_content(String f_content) {
        this.f_content = f_content;
    }

    public String getF_end_time() {
        return f_end_time;
    }

    public void setF_end_time(String f_end_time) {
        this.f_end_time = f_end_time;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getF_image() {
        return f_image;
    }

    public void setF_image(String f_image) {
        this.f_image = f_image;
    }

    public String getF_image_index() {
        return f_image_index;
    }

    public void setF_image_index(String f_image_index) {
        this.f_image_index = f_image_index;
    }

    public String getF_jump() {
        return f_jump;
    }

    public void setF_jump(String f_jump) {
        this.f_jump = f_jump;
    }

    public String getF_login() {
        return f_login;
    }

    public void setF_login(String f_login) {
        this.f_login = f_login;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getF_platform() {
        return f_platform;
    }

    public void setF_platform(String f_platform) {
        this.f_platform = f_platform;
    }

    public String getF_sharingcontent() {
        return f_sharingcontent;
    }

    public void setF_sharingcontent(String f_sharingcontent) {
        this.f_sharingcontent = f_sharingcontent;
    }

    public String getF_sharinglink() {
        return f_sharinglink;
    }

    public void setF_sharinglink(String f_sharinglink) {
        this.f_sharinglink = f_sharinglink;
    }

    public String getF_sort() {
        return f_sort;
    }

    public void setF_sort(String f_sort) {
        this.f_sort = f_sort;
    }

    public String getF_start_time() {
        return f_start_time;
    }

    public void setF_start_time(String f_start_time) {
        this.f_start_time = f_start_time;
    }

    public String getF_state() {
        return f_state;
    }

    public void setF_state(String f_state) {
        this.f_state = f_state;
    }

    public String getF_style() {
        return f_style;
    }

    public void setF_style(String f_style) {
        this.f_style = f_style;
    }

    public String getF_subtitle() {
        return f_subtitle;
    }

    public void setF_subtitle(String f_subtitle) {
        this.f_subtitle = f_subtitle;
    }

    public String getF_type() {
        return f_type;
    }

    public void setF_type(String f_type) {
        this.f_type = f_type;
    }

    public String getF_url() {
        return f_url;
    }

    public void setF_url(String f_url) {
        this.f_url = f_url;
    }

    public String getF_version() {
        return f_version;
    }

    public void setF_version(String f_version) {
        this.f_version = f_version;
    }
}
