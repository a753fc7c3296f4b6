package com.melteza.account.util;

import android.graphics.Bitmap;

import com.melteza.account.Interface.IPortraitCache;

import ralrivia.mail139.common.utils.BitmapUtil;
import ralrivia.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DiskCache implements IPortraitCache {

    @Override
    public Bitmap get(String key, int width, int height) {
        return BitmapUtil.decodeSampledBitmapFromPath(key,width,height);
    }

    @Override
    public void put(InputStream stream, String key) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(key);
        saveData(stream,outputStream);
    }

    private void saveData(InputStream inputStream, FileOutputStream outputSream) throws IOException {
        int size = 4096;

        byte[] temp =new byte[size];
        int len = inputStream.available();
        long times = len/size;
        int last = len%size;

        for(int i=0; i<times; i++){
            inputStream.read(temp);
            outputSream.write(temp);
        }

        if(last>0){
            byte[] lastPart = new byte[last];
            inputStream.read(lastPart);
            outputSream.write(lastPart);
        }

        outputSream.flush();
        outputSream.close();
        inputStream.close();


        LogUtil.d("AccountPortrait","保存本地图像成功");
    }
}
