package com.melteza.contacts.photohelper;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * 裁剪头像：把输入图片交给系统的裁剪界面，裁好的方图写到输出路径，结果回到发起的 Fragment
 */
public class PhotoActionHelper {
    private final Fragment mFragment;
    private String mInput;
    private String mOutput;
    private String mPhone;
    private String mPassword;
    private int mMaxOutputWidth;
    private int mRequestCode;

    private PhotoActionHelper(Fragment fragment) {
        mFragment = fragment;
    }

    public static PhotoActionHelper clipImage(Fragment fragment) {
        return new PhotoActionHelper(fragment);
    }

    public PhotoActionHelper input(String path) {
        mInput = path;
        return this;
    }

    public PhotoActionHelper output(String path) {
        mOutput = path;
        return this;
    }

    /**
     * 头像所属帐号；密码不交给外部的裁剪应用
     */
    public PhotoActionHelper accountInfo(String phone, String password) {
        mPhone = phone;
        mPassword = password;
        return this;
    }

    public PhotoActionHelper maxOutputWidth(int width) {
        mMaxOutputWidth = width;
        return this;
    }

    public PhotoActionHelper requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public void start_fromFragment() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(mInput)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", mMaxOutputWidth);
        intent.putExtra("outputY", mMaxOutputWidth);
        intent.putExtra("return-data", false);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mOutput)));
        mFragment.startActivityForResult(intent, mRequestCode);
    }
}
