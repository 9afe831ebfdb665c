/*
 * Builds an invite link from the stored invite code and the URL-encoded user name. It renders the
 * link as a 500×500 QR bitmap with the launcher icon added by QRCodeUtil.addLogo. The user can
 * then save that bitmap as a JPEG in the public DCIM folder. initData builds the link and passes
 * it to initStudentCode, which keeps the bitmap in studentBitmap for the save button's click
 * handler.
 */
package com.cydetro.jiwen.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.util.MyToast;
import com.cydetro.jiwen.util.QRCodeUtil;
import com.cydetro.jiwen.util.SPUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyQRCodeActivity extends BaseActivity {

    /**
     * Chooses the file-name label in saveImageToGallery; only TYPE_STUDENT is passed in this
     * class.
     */
    private static final int TYPE_STUDENT = 2;

    @BindView(R.id.studentQrCodeIv)
    ImageView studentQrCodeIv;

    @BindView(R.id.studentSaveTv)
    TextView studentSaveTv;

    private static final int TYPE_TEACHER = 1;
    private Bitmap studentBitmap;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public String titleName() {
        return "邀请二维码";
    }

    @Override
    protected void initData() {

        String EDU_URL = "http://www.edu-site.example";
        // Uri.encode escapes the user name so spaces or non-ASCII characters do not break the
        // query string; the invite code is appended as stored.
        String studentInvisitUrl = EDU_URL + "/customerIndex/studentInviteAndReg?code=" + SPUtil.stringOut("invite_code") + "&name="
                + Uri.encode(SPUtil.getUserName());

        initStudentCode(studentInvisitUrl);
    }

    private void initStudentCode(String studentInvisitUrl) {
        Bitmap codeBitmap = QRCodeUtil.createQRCodeBitmap(studentInvisitUrl, 500, 500);
        studentBitmap = QRCodeUtil.addLogo(codeBitmap, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        studentQrCodeIv.setImageBitmap(studentBitmap);
        // The save button is shown only when addLogo returned a bitmap.
        if (studentBitmap != null) {
            studentSaveTv.setVisibility(View.VISIBLE);
        } else {
            studentSaveTv.setVisibility(View.GONE);
        }

        studentSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentBitmap != null) {
                    saveImageToGallery(MyQRCodeActivity.this, studentBitmap, TYPE_STUDENT);
                } else {
                    showToast("二维码未生成");
                }
            }
        });

    }

    /**
     * 保存图片到相册
     * 
     * @param context 为Activity中的实例
     * @param bmp 图片的Bitmap
     * @param type 老师端，学生端
     */
    public void saveImageToGallery(Context context, Bitmap bmp, int type) {
        // 首先保存图片
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MyToast.show(context, "sdcard未使用");
        } else {
            // mkdir creates only the final directory, not missing parents.
            File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
            if (!appDir.exists()) {
                appDir.mkdir();
            }

            String fileName;
            if (type == TYPE_TEACHER) {
                // The millisecond timestamp gives each save a new name, so repeated saves write
                // separate files.
                fileName = SPUtil.getBSUId() + "老师邀请码" + System.currentTimeMillis() + ".jpg";
            } else {
                fileName = SPUtil.getBSUId() + "学生邀请码" + System.currentTimeMillis() + ".jpg";
            }

            File file = new File(appDir, fileName);
            if (file.exists()) {
                showToast("二维码已保存");
            } else {
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG quality that Bitmap.compress accepts.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    MyToast.show(context, "保存失败");
                    e.printStackTrace();
                    // Returning here skips the success toast and the media scan.
                    return;
                } catch (IOException e) {
                    MyToast.show(context, "保存失败");
                    e.printStackTrace();
                    return;
                }
                MyToast.show(context, "保存成功 , 请到相册查看");

                // 最后通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            }
        }

    }

}
