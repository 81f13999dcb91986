/*
 * Sends a card image path to BCR_Service.RecognizeCard and reports the outcome to an
 * IUploadVcardResponse as a status: 0 with the card, 1 on an exception, 2 for a null path.
 * getVcardResult passes the static user, password and company fields to the recognition call. test
 * shows a caller that maps each status to a message and hands it to showTips, which posts a toast
 * through MainActivity's handler. isJpgFile is separate and only reads a file's first two bytes.
 */
package com.garrenia.vcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garrenia.activity.MainActivity;
import com.pelrofen.BCR_Service_SDK.BCR_Service;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * @描述: 拍照或从手机中选择的名片上传到服务器解析回来
 */
public class UploadVcardUtil {

    /**
     * Public and mutable, so assigning this or PASS changes every later recognition call.
     */
    public static String USER = "user@mail.example";

    public static String PASS = "YOUR_PASSWORD";

    public static Integer lang = 7;

    public static String company = "Example Company";

    /**
     * 拍照或从手机中选择的名片上传到服务器解析回来 的结果
     *
     * @param context 当前Activity的上下文环境
     * @param path 从相机、或图库选取的图片的路径
     */
    public static void getVcardResult(Context context, String path,
                                       IUploadVcardResponse response) {
        // A null context skips everything, including the callback.
        if (context != null)
            try {
                // Only a null path gives status 2; an empty or nonexistent path still goes to
                // RecognizeCard.
                if (path == null) {
                    // 文件不存在
                    response.OnResponseGetData(2, null);
                    return;
                }
                // The status 0 callback runs inside this try, so if it throws, the catch then
                // calls back again with status 1.
                BCR_Service.ResultCard rs_card = BCR_Service.RecognizeCard(
                        context, USER, PASS, company, path, 7, true, false);
                // A null result produces no callback.
                if (rs_card != null) {
                    // 解析成功
                    response.OnResponseGetData(0, rs_card);
                }
            } catch (Exception e) {
                // 解析失败
                response.OnResponseGetData(1, null);
            }
    }

    /**
     * @描述: 判断一个文件是否是JPEG图片
     * @参数 filePath 文件路径
     * @返回值: 是 返回 true,否 返回false
     */
    public static boolean isJpgFile(String filePath) {
        // Stays false for an empty path, a missing file, a read error or a mismatch.
        boolean flag = false;
        if (!TextUtils.isEmpty(filePath)) {
            byte[] buf = new byte[2];
            FileInputStream fis = null;
            DataInputStream dis = null;
            try {
                fis = new FileInputStream(filePath);
                dis = new DataInputStream(fis);
                // If the file holds fewer than two bytes, the unfilled slots stay zero and fail
                // the check below.
                dis.read(buf, 0, 2);
                // The casts are needed because Java bytes are signed: 0xFF as an int is 255, while
                // the byte read is -1.
                if (buf[0] == (byte) 0xFF && buf[1] == (byte) 0xD8) {
                    flag = true;
                }
            } catch (FileNotFoundException e) {
                System.out.println("File missing: " + filePath);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing the DataInputStream also closes the FileInputStream it wraps, so fis
                    // is closed on its own only when the wrapper was never made.
                    if (dis != null) {
                        dis.close();
                    } else if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 测试：
     */
    public static void test(final Context context) {

        getVcardResult(context,
                "/storage/sdcard0/DCIM/20141117_102931.jpg",
                new IUploadVcardResponse() {

                    @Override
                    public void OnResponseGetData(int status,
                                                  BCR_Service.ResultCard rs_card) {
                        String s = null;
                        if (status == 2) {
                            s = "文件不存在";
                        } else if (status == 1) {
                            s = "解析失败";
                        } else if (status == 0) {
                            for (BCR_Service.CardItem item : rs_card
                                    .getCardItems()) {
                                String out = "item-->label:" + item.getLabel()
                                        + ",data:" + item.getData() + ",type:"
                                        + item.getType();
                                Log.i("info", out);
                            }
                            s = "解析成功";
                        }
                        showTips(context, s);
                    }
                });
    }
    
    public static void showTips(final Context context, final String s) {
        // The context and message are captured by the Runnable, and the toast runs on the
        // handler's thread, whichever thread delivered the callback.
        MainActivity.mainActivity.handler.post(new Runnable() {
            public void run() {
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
